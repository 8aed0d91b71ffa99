/*
 * Collects the settings for a new transfer stream between card nodes and host nodes and writes
 * them into the settings object given to init. init resets the direction and content choices,
 * fills the node combo boxes through initNodeComboBoxes, and shows the stream name and delay from
 * the settings. Changing the direction, or switching between full and partial content, rebuilds
 * the node lists from the tab view controller and keeps the current node selections where they
 * still appear. onOkPressed checks the delay, closes the owning CMvDialog with OK and stores the
 * selected nodes, name, delay, content and direction.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvTransferStreamSettings;
import Model.SDK.EMvNodeContent;

import Util.CMvNodeInfo;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewTransferStreamDialogController
{
    @FXML
    private AnchorPane m_oAnchorPane;

    @FXML
    private TextField m_oStreamNameTextField;

    @FXML
    private ComboBox m_oInputNodeCombo;

    @FXML
    private ComboBox m_oOutputNodeCombo;

    @FXML
    private ComboBox m_oTransferDirCombo;

    @FXML
    private ComboBox<EMvNodeContent> m_oContentToProcessCombo;

    @FXML
    private TextField m_oAdvancedDelayTextField;

    @FXML
    private Button m_oOkButton;
    
    private CMvTopologyController m_oTopologyController;

    private CMvTabViewController m_oTabViewController;

    private CMvTransferStreamSettings m_oTransferStreamSettings;

    /**
     * Stays false until initNodeComboBoxes has run once, so onTransferDirChanged ignores events
     * that fire before the node lists are first built, such as one from the direction selection in
     * init.
     */
    private boolean m_bComboInitialized=false;

    public void init(CMvTopologyController in_TopologyController,
                     CMvTabViewController in_oTabViewController,
                     CMvTransferStreamSettings in_oTransferStreamSettings)
    {
        m_bComboInitialized = false;
        m_oTopologyController = in_TopologyController;
        m_oTabViewController = in_oTabViewController;
        m_oTransferStreamSettings = in_oTransferStreamSettings;

        //Select Direction
        m_oTransferDirCombo.getSelectionModel().select(0);

        // Initialize NodeContentToProcess combo box
        m_oContentToProcessCombo.getItems().clear();
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentInvalid);
        m_oContentToProcessCombo.getSelectionModel().select(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        // Kept in step with the displayed default because initNodeComboBoxes and
        // onContentToProcessChanged read this field to decide which node lists to load.
        m_oTransferStreamSettings.m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentVideoAudioVanc;

        // Initialize Node combo boxes
        initNodeComboBoxes();

        m_oStreamNameTextField.setText(m_oTransferStreamSettings.m_strName);
        m_oAdvancedDelayTextField.setText(Long.toString(m_oTransferStreamSettings.m_lAdvancedDelayInFrames));
    }

    @FXML
    private void onOkPressed(ActionEvent event)
    {
        // The delay text must parse as a long. For empty or non-numeric text the dialog stays
        // open so the value can be corrected.
        long lAdvancedDelay;
        try
        {
            lAdvancedDelay = Long.valueOf(m_oAdvancedDelayTextField.getText());
        }
        catch (NumberFormatException e)
        {
            return;
        }

        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        // The casts depend on OK being disabled whenever a node combo box holds only the
        // placeholder string.
        m_oTransferStreamSettings.m_oInputNodeID = ((CMvNodeInfo)m_oInputNodeCombo.getSelectionModel().getSelectedItem()).getID();
        m_oTransferStreamSettings.m_oOutputNodeID = ((CMvNodeInfo)m_oOutputNodeCombo.getSelectionModel().getSelectedItem()).getID();
        m_oTransferStreamSettings.m_strName = m_oStreamNameTextField.getText();
        m_oTransferStreamSettings.m_lAdvancedDelayInFrames = lAdvancedDelay;
        m_oTransferStreamSettings.m_eNodeContentToProcess = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();
        // Index 0 of the direction combo box means card to host, the same order initNodeComboBoxes
        // uses when it picks card and host lists.
        if (m_oTransferDirCombo.getSelectionModel().getSelectedIndex() == 0)
            m_oTransferStreamSettings.m_bCardToHostDirection = true;
        else
            m_oTransferStreamSettings.m_bCardToHostDirection = false;
    }

    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    @FXML
    void onInputNodeChanged(ActionEvent event)
    {
    }

    @FXML
    void onOutputNodeChanged(ActionEvent event)
    {
    }

    @FXML
    void onTransferDirChanged(ActionEvent event)
    {
        if (!m_bComboInitialized)
            return;
        initNodeComboBoxes();
    }

    @FXML
    void onContentToProcessChanged(ActionEvent event)
    {
        EMvNodeContent oldValue = m_oTransferStreamSettings.m_eNodeContentToProcess;
        EMvNodeContent newValue = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();

        m_oTransferStreamSettings.m_eNodeContentToProcess = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();

        // If the node lists need a different filtering, refresh the node combo boxes
        if ((oldValue == EMvNodeContent.keMvNodeContentVideoAudioVanc) !=
                (newValue == EMvNodeContent.keMvNodeContentVideoAudioVanc))
        {
            // Example: switching from Video to Audio keeps the current lists, because bGetAllNodes
            // gives the same result for both, while switching from VideoAudioVanc to Video
            // rebuilds them.
            initNodeComboBoxes();
        }
    }

    public void initNodeComboBoxes()
    {
        // The selections are read before the lists are cleared, because clearing drops them, and
        // they are needed both for bGetAllNodes and to reselect afterwards.
        Object inputNode = m_oInputNodeCombo.getSelectionModel().getSelectedItem();
        Object outputNode = m_oOutputNodeCombo.getSelectionModel().getSelectedItem();

        // List all nodes only when processing partial content and a node is already selected,
        // otherwise list only the available nodes
        boolean bGetAllNodes = (m_oTransferStreamSettings.m_eNodeContentToProcess != EMvNodeContent.keMvNodeContentVideoAudioVanc) &&
                                ((inputNode != null) || (outputNode != null));

        // Example: with direction card to host, content Video and a card node already selected,
        // bGetAllNodes is true and every card node and host node is listed. With content
        // VideoAudioVanc, only the available input card nodes and available output host nodes are
        // listed.
        m_oInputNodeCombo.getItems().clear();
        m_oOutputNodeCombo.getItems().clear();
        ArrayList<CMvNodeInfo> in_aInputNodeList = new ArrayList<CMvNodeInfo>();
        ArrayList<CMvNodeInfo> in_aOutputNodeList = new ArrayList<CMvNodeInfo>();
        if (m_oTransferDirCombo.getSelectionModel().getSelectedIndex() == 0)
        {
            if (bGetAllNodes)
            {
                in_aInputNodeList = m_oTabViewController.GetCardNodeList();
                in_aOutputNodeList = m_oTabViewController.GetHostNodeList();
            }
            else
            {
                in_aInputNodeList = m_oTabViewController.GetAvailableInputCardNodeList();
                in_aOutputNodeList = m_oTabViewController.GetAvailableOutputHostNodeList();
            }
        }
        else
        {
            if (bGetAllNodes)
            {
                in_aInputNodeList = m_oTabViewController.GetHostNodeList();
                in_aOutputNodeList = m_oTabViewController.GetCardNodeList();
            }
            else
            {
                in_aInputNodeList = m_oTabViewController.GetAvailableInputHostNodeList();
                in_aOutputNodeList = m_oTabViewController.GetAvailableOutputCardNodeList();
            }
        }

        for (CMvNodeInfo nodeInfo : in_aInputNodeList)
        {
            m_oInputNodeCombo.getItems().add(nodeInfo);
        }

        for (CMvNodeInfo nodeInfo : in_aOutputNodeList)
        {
            m_oOutputNodeCombo.getItems().add(nodeInfo);
        }

        // OK is re-enabled first and then disabled if either list is empty, so its state reflects
        // only the lists just built; the placeholder string keeps an empty combo box from
        // appearing blank.
        m_oOkButton.setDisable(false);
        if (m_oInputNodeCombo.getItems().size() == 0)
        {
            m_oInputNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }
        if (m_oOutputNodeCombo.getItems().size() == 0)
        {
            m_oOutputNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }

        // Both indexes default to 0, so a previous selection missing from the new list, or the
        // placeholder string excluded by the class check, falls back to the first entry; indexOf
        // finds the old node by equals.
        int iInputIndex = 0;
        int iOutputIndex = 0;

        // Select the previously selected node, otherwise select the first node
        if ((inputNode != null) && (inputNode.getClass() == CMvNodeInfo.class))
        {
            iInputIndex = m_oInputNodeCombo.getItems().indexOf(inputNode);
            if (iInputIndex < 0)
                iInputIndex = 0;
        }
        if ((outputNode != null) && (outputNode.getClass() == CMvNodeInfo.class))
        {
            iOutputIndex = m_oOutputNodeCombo.getItems().indexOf(outputNode);
            if (iOutputIndex < 0)
                iOutputIndex = 0;
        }
        m_oInputNodeCombo.getSelectionModel().select(iInputIndex);
        m_oOutputNodeCombo.getSelectionModel().select(iOutputIndex);

        // Set only after the lists exist, so later direction changes are allowed to rebuild them.
        m_bComboInitialized = true;
    }
}
