/*
 * Base controller for a dialog that maps up to four video connectors, four optional alpha
 * connectors and four screen quadrants into a stream's settings. The FXML loader calls initialize
 * first, which fills the position lists and names the shared "None" alpha entry. The caller then
 * fills the connector lists with updateConnectorList and calls init, which reads the card info and
 * has the subclass load its current selections. On OK the subclass writes the twelve combo
 * selections back, and the window is closed with OK or CANCEL recorded as its response.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvSystemModel;
import Model.SDK.EMvQuadrant;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvConnectorInfo;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

/**
 * Subclasses decide which settings object the selections come from and go to; the combos, presets
 * and OK/Cancel handling live here.
 */
public abstract class CMvSelectQuadDialogControllerBase implements Initializable {
    @FXML
    private AnchorPane m_AnchorPane;

    @FXML
    protected ComboBox<CMvConnectorInfo> m_Connector0Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Connector1Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Connector2Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Connector3Combo;

    @FXML
    protected ComboBox<CMvConnectorInfo> m_Alpha0Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Alpha1Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Alpha2Combo;
    @FXML
    protected ComboBox<CMvConnectorInfo> m_Alpha3Combo;

    @FXML
    protected ComboBox<EMvQuadrant> m_Position0Combo;
    @FXML
    protected ComboBox<EMvQuadrant> m_Position1Combo;
    @FXML
    protected ComboBox<EMvQuadrant> m_Position2Combo;
    @FXML
    protected ComboBox<EMvQuadrant> m_Position3Combo;

    @FXML
    private Button m_QuadHDAlphaButton;

    /**
     * Text searched for inside connector long names to find this card's connectors; it is assigned
     * only by init.
     */
    private String m_strTopologyCardName;
    /**
     * Set to true only by init and never reset, so calling init again cannot clear it.
     */
    private boolean m_bIsLowProfile = false;

    /**
     * Shared "None" entry held at the head of every alpha list; selecting it means no alpha for
     * that slot, and the alpha lookup falls back to it.
     */
    protected final CMvConnectorInfo m_nilConnectorInfo = new CMvConnectorInfo();

    /**
     * Writes the selections into the settings before closing, so a caller that sees OK also sees
     * the updated settings; the window must be a CMvDialog for the cast to hold.
     */
    @FXML
    private void onOkPressed(ActionEvent event) {
        fillStreamSettings();
        CMvDialog oParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    protected abstract void fillStreamSettings();

    protected abstract void initFromStreamSettings();

    /**
     * Quad HD preset. It finds the first entry whose long name contains the card name and selects
     * it plus the next three, e.g. card entries starting at index 3 give 3, 4, 5, 6. It clears all
     * alphas to None and lays the four slots out top-left, top-right, bottom-left, bottom-right.
     * If no entry matches, firstIndex stays 0.
     */
    public void onQuadHDButtonPressed(ActionEvent event) {
        int numItems = m_Connector0Combo.getItems().size();
        int firstIndex = 0;
        for (int i = 0; i < numItems; ++i) {
            CMvConnectorInfo connectorInfo = m_Connector0Combo.getItems().get(i);
            if (connectorInfo.getLongName().contains(m_strTopologyCardName)) {
                firstIndex = i;
                break;
            }
        }
        m_Connector0Combo.getSelectionModel().select(firstIndex);
        m_Connector1Combo.getSelectionModel().select(firstIndex + 1);
        m_Connector2Combo.getSelectionModel().select(firstIndex + 2);
        m_Connector3Combo.getSelectionModel().select(firstIndex + 3);
        m_Alpha0Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha1Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha2Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha3Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Position0Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position1Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantTopRight);
        m_Position2Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position3Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantBottomRight);
    }

    /**
     * Quad HD with alpha preset, using the same search for the card's first connector. A
     * low-profile card takes four consecutive entries. Otherwise it takes offsets 0, 1, 4 and 5,
     * e.g. a first index of 2 gives 2, 3, 6, 7. Each alpha slot then gets the connector the system
     * model pairs with its video connector.
     */
    public void onQuadHDAlphaButtonPressed(ActionEvent event) {
        int numItems = m_Connector0Combo.getItems().size();
        int firstIndex = 0;
        for (int i = 0; i < numItems; ++i) {
            CMvConnectorInfo connectorInfo = m_Connector0Combo.getItems().get(i);
            if (connectorInfo.getLongName().contains(m_strTopologyCardName)) {
                firstIndex = i;
                break;
            }
        }

        if (m_bIsLowProfile) {
            m_Connector0Combo.getSelectionModel().select(firstIndex);
            m_Connector1Combo.getSelectionModel().select(firstIndex + 1);
            m_Connector2Combo.getSelectionModel().select(firstIndex + 2);
            m_Connector3Combo.getSelectionModel().select(firstIndex + 3);
        }
        else {
            m_Connector0Combo.getSelectionModel().select(firstIndex);
            m_Connector1Combo.getSelectionModel().select(firstIndex + 1);
            m_Connector2Combo.getSelectionModel().select(firstIndex + 4);
            m_Connector3Combo.getSelectionModel().select(firstIndex + 5);
        }

        // Reads back the item the selection model now holds rather than recomputing it from the
        // index.
        CMvConnectorInfo videoConnector = m_Connector0Combo.getSelectionModel().getSelectedItem();
        m_Alpha0Combo.getSelectionModel().select(_getAssociatedAlphaConnector(videoConnector));
        videoConnector = m_Connector1Combo.getSelectionModel().getSelectedItem();
        m_Alpha1Combo.getSelectionModel().select(_getAssociatedAlphaConnector(videoConnector));
        videoConnector = m_Connector2Combo.getSelectionModel().getSelectedItem();
        m_Alpha2Combo.getSelectionModel().select(_getAssociatedAlphaConnector(videoConnector));
        videoConnector = m_Connector3Combo.getSelectionModel().getSelectedItem();
        m_Alpha3Combo.getSelectionModel().select(_getAssociatedAlphaConnector(videoConnector));

        m_Position0Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position1Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantTopRight);
        m_Position2Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position3Combo.getSelectionModel().select(EMvQuadrant.keMvQuadrantBottomRight);
    }

    /**
     * Rebuilds all eight connector lists from the given list. The same instances go into every
     * combo, so one object can be selected in any of them. Entries labelled Multiple are skipped,
     * and each alpha list gets None at index 0 so "no alpha" stays selectable.
     */
    public void updateConnectorList(ArrayList<CMvConnectorInfo> in_ConnectorList) {
        m_Connector0Combo.getItems().clear();
        m_Connector1Combo.getItems().clear();
        m_Connector2Combo.getItems().clear();
        m_Connector3Combo.getItems().clear();

        m_Alpha0Combo.getItems().clear();
        m_Alpha1Combo.getItems().clear();
        m_Alpha2Combo.getItems().clear();
        m_Alpha3Combo.getItems().clear();
        m_Alpha0Combo.getItems().add(m_nilConnectorInfo);
        m_Alpha1Combo.getItems().add(m_nilConnectorInfo);
        m_Alpha2Combo.getItems().add(m_nilConnectorInfo);
        m_Alpha3Combo.getItems().add(m_nilConnectorInfo);

        for (CMvConnectorInfo connectorInfo : in_ConnectorList) {
            if (connectorInfo.getLabel() == EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple)
                continue;
            // Changes the caller's objects in place so they display their long names.
            connectorInfo.useLongName(true);
            m_Connector0Combo.getItems().add(connectorInfo);
            m_Connector1Combo.getItems().add(connectorInfo);
            m_Connector2Combo.getItems().add(connectorInfo);
            m_Connector3Combo.getItems().add(connectorInfo);

            m_Alpha0Combo.getItems().add(connectorInfo);
            m_Alpha1Combo.getItems().add(connectorInfo);
            m_Alpha2Combo.getItems().add(connectorInfo);
            m_Alpha3Combo.getItems().add(connectorInfo);
        }
    }

    /**
     * Closes with CANCEL without calling fillStreamSettings, so the settings object is left as it
     * was.
     */
    @FXML
    private void onCancelPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    /**
     * Counts the card's connectors by long-name match; the first connector combo is enough because
     * all four hold the same entries.
     */
    private int _getNumConnectors() {
        int count = 0;
        for (CMvConnectorInfo item : m_Connector0Combo.getItems()) {
            if (item.getLongName().contains(m_strTopologyCardName))
                count += 1;
        }
        return count;
    }

    /**
     * Stores the card name and detects low-profile, then has the subclass load its selections. It
     * then resets every alpha slot to None and enables the alpha preset only when the card has at
     * least eight listed connectors.
     */
    public void init(String in_strTopologyCardName, String in_strCardVariation) {
        m_strTopologyCardName = in_strTopologyCardName;
        // An 'L' right before the '/' in the card variation marks a low-profile card
        int index = in_strCardVariation.indexOf('/');
        if (index != -1 && in_strCardVariation.charAt(index - 1) == 'L')
            m_bIsLowProfile = true;
        // Subclasses read their settings field here, so they must assign it before calling this
        // method.
        initFromStreamSettings();
        // Overrides whatever alpha the subclass selected, so the dialog always opens with no alpha
        // chosen.
        m_Alpha0Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha1Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha2Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha3Combo.getSelectionModel().select(m_nilConnectorInfo);
        // The count comes from the combo items, so if updateConnectorList has not run yet the
        // count is 0 and the button is disabled.
        if (_getNumConnectors() < 8)
            m_QuadHDAlphaButton.setDisable(true);
        else
            m_QuadHDAlphaButton.setDisable(false);
    }

    /**
     * Asks the system model to write the paired alpha connector's ID into an out-parameter that
     * starts at 0. It then returns the listed entry whose ID matches, comparing numeric IDs rather
     * than CMvID objects, or the None entry when none matches.
     */
    private CMvConnectorInfo _getAssociatedAlphaConnector(CMvConnectorInfo in_video) {
        CMvID alphaID = new CMvID(0L);
        CMvSystemModel.GetAssociatedAlphaConnector(in_video.getCMvID(), alphaID);
        for (CMvConnectorInfo connector : m_Connector0Combo.getItems()) {
            if (connector.getCMvID().getID() == alphaID.getID())
                return connector;
        }
        return m_nilConnectorInfo;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        m_Position0Combo.getItems().clear();
        m_Position0Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position0Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
        m_Position0Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position0Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

        m_Position1Combo.getItems().clear();
        m_Position1Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position1Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
        m_Position1Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position1Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

        m_Position2Combo.getItems().clear();
        m_Position2Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position2Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
        m_Position2Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position2Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

        m_Position3Combo.getItems().clear();
        m_Position3Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
        m_Position3Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
        m_Position3Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
        m_Position3Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

        // Turns on long-name display for "None" so it is shown the same way as the real
        // connectors.
        m_nilConnectorInfo.setLongName("None");
        m_nilConnectorInfo.useLongName(true);
    }
}
