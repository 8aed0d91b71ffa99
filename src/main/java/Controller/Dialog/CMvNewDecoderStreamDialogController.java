/*
 * Drives a JavaFX dialog for creating a decoder stream. init must run after FXML loading: it
 * stores the controllers, the caller's settings and two CMvID objects. It then fills the input
 * combo with available compressed input nodes, the output combo with available host input nodes,
 * and the codec combo with the H264 and AAC types. On OK the name, codec and chosen node IDs are
 * written back into those caller-owned objects; Cancel only sets the response.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvDecoderStreamSettings;
import Model.SDK.EMvDecoderStreamType;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewDecoderStreamDialogController
{
    // Member components
    @FXML   private AnchorPane                  m_oAnchorPane;

    @FXML   private TextField                   m_oStreamNameTextField;
    @FXML   private ComboBox                    m_oInputNodeCombo;
    @FXML   private ComboBox                    m_oOutputNodeCombo;
    @FXML   private ComboBox<EMvDecoderStreamType>  m_oCodecCombo;

    @FXML   private Button                      m_oOkButton;

    // Member variables
    private CMvTopologyController       m_oTopologyController;
    private CMvTabViewController        m_oTabViewController;

    private CMvDecoderStreamSettings    m_oStreamSettings;

    /**
     * Caller-owned IDs that onOkPressed overwrites in place with setID, so they serve as outputs
     * of the dialog.
     */
    private CMvID                       m_oInputNodeID;
    private CMvID                       m_oOutputNodeID;

    public void init(CMvTopologyController in_TopologyController, 
                     CMvTabViewController in_oTabViewController, 
                     CMvDecoderStreamSettings in_oStreamSettings,
                     CMvID in_oInputNodeID,
                     CMvID in_oOutputNodeID)
    {
        m_oTopologyController = in_TopologyController;
        m_oTabViewController  = in_oTabViewController;
        m_oStreamSettings     = in_oStreamSettings;
        m_oInputNodeID        = in_oInputNodeID;
        m_oOutputNodeID       = in_oOutputNodeID;

        // Enabled before the combos are filled, so that either combo finding no nodes can disable
        // it.
        m_oOkButton.setDisable(false);

        _initInputNodeComboBox();
        _initOutputNodeComboBox();
        _initCodecComboBox();

        m_oStreamNameTextField.setText(m_oStreamSettings.m_strName);
    }

    @FXML
    private void onOkPressed(ActionEvent event)
    {
        // The response is set and the window closed before the settings are written; the writes
        // still complete within this handler.
        CMvDialog oParentDialog = (CMvDialog) (m_oAnchorPane.getScene().getWindow());
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        m_oStreamSettings.m_strName         = m_oStreamNameTextField.getText();
        m_oStreamSettings.m_strName         = m_oStreamNameTextField.getText();
        // Stores the integer form returned by toInt, not the enum value itself.
        m_oStreamSettings.m_iDecoderType    = m_oCodecCombo.getSelectionModel().getSelectedItem().toInt();

        // Copies the selected ID's value into the caller's CMvID instead of replacing the
        // reference. The cast never meets the None available string, because OK is disabled
        // whenever that placeholder is added.
        m_oInputNodeID.setID(((CMvNodeInfo) m_oInputNodeCombo.getSelectionModel().getSelectedItem()).getID().getID());
        m_oOutputNodeID.setID(((CMvNodeInfo) m_oOutputNodeCombo.getSelectionModel().getSelectedItem()).getID().getID());
    }

    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog) (m_oAnchorPane.getScene().getWindow());
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    private void _initInputNodeComboBox()
    {
        m_oInputNodeCombo.getItems().clear();
        ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableInputCompressedNodeList();
        for (CMvNodeInfo nodeInfo: aNodeList)
            m_oInputNodeCombo.getItems().add(nodeInfo);

        if (m_oInputNodeCombo.getItems().size() == 0)
        {
            // A plain String placeholder in a combo otherwise holding CMvNodeInfo items;
            // selectFirst below selects it.
            m_oInputNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }
        m_oInputNodeCombo.getSelectionModel().selectFirst();
    }

    private void _initOutputNodeComboBox()
    {
        m_oOutputNodeCombo.getItems().clear();
        // The output combo is filled from the available host input node list.
        ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableInputHostNodeList();
        for (CMvNodeInfo nodeInfo : aNodeList)
            m_oOutputNodeCombo.getItems().add(nodeInfo);

        if (m_oOutputNodeCombo.getItems().size() == 0)
        {
            m_oOutputNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }
        m_oOutputNodeCombo.getSelectionModel().selectFirst();
    }

    private void _initCodecComboBox()
    {
        m_oCodecCombo.getItems().clear();
        m_oCodecCombo.getItems().addAll(EMvDecoderStreamType.keMvDecoderStreamTypeH264,
                                        EMvDecoderStreamType.keMvDecoderStreamTypeAAC);
        // H264 is added first, so it is the default codec.
        m_oCodecCombo.getSelectionModel().selectFirst();
    }
}
