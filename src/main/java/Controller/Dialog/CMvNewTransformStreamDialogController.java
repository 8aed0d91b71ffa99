/*
 * Backs a dialog whose OK and Cancel handlers record a CMvDialog response and close the window.
 * Before it is shown, the opener fills the two node combo boxes and hands over a settings object;
 * OK then writes the typed name and the chosen node IDs into that object in place, while Cancel
 * leaves it as it was.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvTransformStreamSettings;

import Util.CMvNodeInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the dialog that creates a transform stream. The caller passes a settings object
 * through SetSettings, and OK writes the name, input node and output node into it.
 */
public class CMvNewTransformStreamDialogController implements Initializable {

    @FXML
    private AnchorPane m_AnchorPane;
    @FXML
    private TextField m_streamName;
    @FXML
    private ComboBox<CMvNodeInfo> m_inputNodeComboBox;
    @FXML
    private ComboBox<CMvNodeInfo> m_outputNodeComboBox;
    @FXML
    private Button m_OkButton;

    private CMvTransformStreamSettings m_oTransformStreamSettings;
    private CMvTopologyController m_TopologyController;
    private CMvTabViewController m_TabViewController;

    @FXML
    private void onOkPressed(ActionEvent event) {
        // The window is reached through the root pane's scene, and the cast means this FXML must
        // be shown inside a CMvDialog.
        CMvDialog oParentDialog = (CMvDialog) (m_AnchorPane.getScene().getWindow());
        m_oTransformStreamSettings.m_transformParameters.m_transformStreamName = m_streamName.getText();
        // The combo boxes hold CMvNodeInfo items, but only their IDs go into the settings.
        m_oTransformStreamSettings.m_transformParameters.m_inputNodeID = m_inputNodeComboBox.getSelectionModel().getSelectedItem().getID();
        m_oTransformStreamSettings.m_transformParameters.m_outputNodeID = m_outputNodeComboBox.getSelectionModel().getSelectedItem().getID();
        // The response is set before close, so it is already recorded when the window goes away.
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    @FXML
    private void onCancelPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog) (m_AnchorPane.getScene().getWindow());
        // Only the response changes here, and the settings object keeps the values it came in
        // with.
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    public void setTopologyController(CMvTopologyController in_TopologyController) {
        m_TopologyController = in_TopologyController;
    }

    public void setTabViewController(CMvTabViewController in_TabViewController) {
        m_TabViewController = in_TabViewController;
    }

    /**
     * OK is enabled only when there is an input node.
     */
    public void updateInputNodeList(ArrayList<CMvNodeInfo> in_nodeList) {
        // setAll replaces any earlier entries, so calling this again refreshes the choices.
        m_inputNodeComboBox.getItems().setAll(in_nodeList);
        m_inputNodeComboBox.getSelectionModel().select(0);
        m_OkButton.setDisable(in_nodeList.isEmpty());
    }

    /**
     * Index 1 keeps the default output off index 0, where the input defaults.
     */
    public void updateOutputNodeList(ArrayList<CMvNodeInfo> in_nodeList) {
        m_outputNodeComboBox.getItems().setAll(in_nodeList);
        // With three nodes the output starts on the second one; with a single node both combo
        // boxes start on that same node.
        m_outputNodeComboBox.getSelectionModel().select(in_nodeList.size() > 1 ? 1 : 0);
    }

    /**
     * Needs the injected controls, so call it after the FXML load.
     */
    public void SetSettings(CMvTransformStreamSettings in_oTransformStreamSettings) {
        m_oTransformStreamSettings = in_oTransformStreamSettings;
        // The name field starts out with the name already in the settings, so a name the caller
        // set beforehand is offered as the default.
        m_streamName.setText(in_oTransformStreamSettings.m_transformParameters.m_transformStreamName);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }
}
