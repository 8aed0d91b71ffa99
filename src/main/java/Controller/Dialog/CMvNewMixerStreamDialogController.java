/*
 * Edits a mixer stream settings object through a JavaFX dialog. init copies the settings into the
 * controls and fills the node combos from the tab view controller's node lists. onOkPressed writes
 * the controls back into that same object, and the response stored on the parent CMvDialog tells
 * the caller which button closed it. The content-to-process choice decides whether the node combos
 * list every card node or only available inputs and outputs. Changing that choice to or from the
 * video, audio and Vanc value refills the combos and keeps earlier selections where they are still
 * listed.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvMixerStreamSettings;
import Model.SDK.EMvNodeContent;

import UIComponents.SpinnerUIComponent;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewMixerStreamDialogController {
    @FXML private AnchorPane m_oAnchorPane;
    @FXML private TextField m_oStreamNameTextField;
    @FXML private ComboBox<EMvNodeContent> m_oContentToProcessCombo;
    /**
     * These combos are untyped because they hold CMvNodeInfo entries or, when a list is empty, the
     * plain string "None available". Their items are read back with casts.
     */
    @FXML private ComboBox             m_oOutputNodeCombo;
    @FXML private ComboBox             m_oBackgroundNodeCombo;
    /**
     * This controller never adds items to the compositing, background handling and background
     * color combos. init selects the settings' values in them, and onOkPressed passes the selected
     * item's toString to the matching settings setter.
     */
    @FXML private ComboBox             m_oCompositionModeCombo;
    @FXML private ComboBox             m_BackgroundHandlingCombo;
    @FXML private ComboBox             m_BackgroundColorCombo;
    @FXML private CheckBox             m_shapeOutputCheckBox;
    @FXML private CheckBox             m_backgdARGBFilterCheckBox;
    @FXML private CheckBox             m_processAudioCheckBox;
    @FXML private SpinnerUIComponent   m_oAudioInputSelectSpinner;
    @FXML private CheckBox             m_processVancCheckBox;
    @FXML private SpinnerUIComponent   m_oVancInputSelectSpinner;
    @FXML private SpinnerUIComponent   m_oBkgndAdvancedDelaySpinner;
    @FXML private Button               m_oOkButton;

    private CMvTopologyController m_oTopologyController;
    private CMvTabViewController  m_oTabViewController;
    private CMvMixerStreamSettings m_oMixerStreamSettings;

    /**
     * Set to false when init starts and to true once initNodeComboBoxes has finished filling the
     * node combos.
     */
    private boolean m_bComboInitialized = false;

    /**
     * Must run after FXML injection and before the dialog is shown. The settings object is kept
     * and changed in place, both on OK and whenever the content combo changes.
     */
    public void init(CMvTopologyController in_TopologyController,
                     CMvTabViewController in_oTabViewController,
                     CMvMixerStreamSettings in_oMixerStreamSettings) {
        m_bComboInitialized = false;

        m_oTopologyController = in_TopologyController;
        m_oTabViewController = in_oTabViewController;
        m_oMixerStreamSettings = in_oMixerStreamSettings;

        // The list is rebuilt on each init, so calling init again does not duplicate entries; the
        // selection starts at the value the settings hold.
        m_oContentToProcessCombo.getItems().clear();
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentVanc);
        m_oContentToProcessCombo.getItems().add(EMvNodeContent.keMvNodeContentInvalid);
        m_oContentToProcessCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eNodeContentToProcess);

        // This call must come after the settings are stored, because initNodeComboBoxes reads the
        // content type from them. On a first init both node combos are empty, so nothing is
        // selected and the available-node lists are used.
        initNodeComboBoxes();

        // Composition mode
        m_oCompositionModeCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eCompositingMode);

        // backgorund handling
        m_BackgroundHandlingCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eBackgroundHandling);

        // backgorund color
        m_BackgroundColorCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eBackgroundColor);

        // Stream name
        m_oStreamNameTextField.setText(m_oMixerStreamSettings.m_strName);

        // shape output video
        m_shapeOutputCheckBox.setSelected(m_oMixerStreamSettings.m_bIsOutputVideoShaped);
        // Background ARGB filter
        m_backgdARGBFilterCheckBox.setSelected(m_oMixerStreamSettings.m_bBackgroundChromaFilterARGB);


        // Process audio
        m_processAudioCheckBox.setSelected(m_oMixerStreamSettings.m_bProcessAudio);

        // Input audio select
        m_oAudioInputSelectSpinner.setValues(0, Integer.MAX_VALUE, m_oMixerStreamSettings.m_iAudioSelect);

        // Process Vanc
        m_processVancCheckBox.setSelected(m_oMixerStreamSettings.m_bProcessVanc);

        // Input Vanc select
        m_oVancInputSelectSpinner.setValues(0, Integer.MAX_VALUE, m_oMixerStreamSettings.m_iVancSelect);

        // Background delay
        m_oBkgndAdvancedDelaySpinner.setValues(0L, Long.MAX_VALUE, m_oMixerStreamSettings.m_ui64BackgroundNodeAdvancedDelayInNanoTime);
    }

    /**
     * The response is set and the window is closed before the controls are read; the controls keep
     * their values after closing. The casts below assume CMvNodeInfo selections, and OK is
     * disabled whenever a combo holds only the "None available" string.
     */
    @FXML private void onOkPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        // Choosing the "No background" entry stores an ID built from 0.
        m_oMixerStreamSettings.m_oBackgroundNodeID = ((CMvNodeInfo)m_oBackgroundNodeCombo.getSelectionModel().getSelectedItem()).getID();
        m_oMixerStreamSettings.m_oOutputNodeID = ((CMvNodeInfo)m_oOutputNodeCombo.getSelectionModel().getSelectedItem()).getID();
        m_oMixerStreamSettings.m_strName = m_oStreamNameTextField.getText();
        // The enum-backed settings are passed as the selected item's string form, and the setters
        // take that name.
        m_oMixerStreamSettings.setBackgroundColor(m_BackgroundColorCombo.getSelectionModel().getSelectedItem().toString());
        m_oMixerStreamSettings.setBackgroundHandling(m_BackgroundHandlingCombo.getSelectionModel().getSelectedItem().toString());
        m_oMixerStreamSettings.setCompositingMode(m_oCompositionModeCombo.getSelectionModel().getSelectedItem().toString());

        m_oMixerStreamSettings.m_ui64BackgroundNodeAdvancedDelayInNanoTime = m_oBkgndAdvancedDelaySpinner.getLongValue();
        m_oMixerStreamSettings.m_bProcessAudio = m_processAudioCheckBox.isSelected();
        m_oMixerStreamSettings.m_bProcessVanc = m_processVancCheckBox.isSelected();
        m_oMixerStreamSettings.m_iAudioSelect = m_oAudioInputSelectSpinner.getIntValue();
        m_oMixerStreamSettings.m_iVancSelect = m_oVancInputSelectSpinner.getIntValue();
        m_oMixerStreamSettings.m_eNodeContentToProcess = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();
    }

    /**
     * Cancel writes nothing here, but onContentToProcessChanged has already stored any
     * content-type change in the settings.
     */
    @FXML private void onCancelPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    @FXML
    void onInputNodeChanged(ActionEvent event) {
    }

    @FXML
    void onOutputNodeChanged(ActionEvent event) {
    }
    
    /**
     * Only crossing the video, audio and Vanc boundary refills the node lists. For example,
     * VideoAudioVanc to Video refills them, while Video to Audio does not.
     */
    @FXML public void onContentToProcessChanged(ActionEvent event)
    {
    	
    	// The old value must be read before the settings field is overwritten on the next lines.
    	EMvNodeContent oldValue = m_oMixerStreamSettings.m_eNodeContentToProcess;
    	EMvNodeContent newValue = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();
    	
        m_oMixerStreamSettings.m_eNodeContentToProcess = m_oContentToProcessCombo.getSelectionModel().getSelectedItem();

    	// The two booleans are equal when both values are, or both are not, VideoAudioVanc. In
    	// that case the node filter is unchanged.
    	if ((oldValue == EMvNodeContent.keMvNodeContentVideoAudioVanc) ==  (newValue == EMvNodeContent.keMvNodeContentVideoAudioVanc))
    	{
    		// No need to refill the combo boxes
    	}
    	else
    	{
    		//Value has been changed, need to fill the combo boxes
    		initNodeComboBoxes();
    	}
    }

    /**
     * Rebuilds both node combos from the tab view controller and then restores the earlier
     * selections by index.
     */
    public void initNodeComboBoxes()
    {
        // store selected items
        Object backgroundNode = m_oBackgroundNodeCombo.getSelectionModel().getSelectedItem();
        Object outputNode = m_oOutputNodeCombo.getSelectionModel().getSelectedItem();

    	//All or Selected nodes are valid ?
    	boolean bGetAllNodes =  (m_oMixerStreamSettings.m_eNodeContentToProcess != EMvNodeContent.keMvNodeContentVideoAudioVanc
    			                && (backgroundNode != null ||
    			                		outputNode != null));

        m_oBackgroundNodeCombo.getItems().clear();
        m_oOutputNodeCombo.getItems().clear();

        ArrayList<CMvNodeInfo> backgroundNodeList;
        ArrayList<CMvNodeInfo> outputNodeList;

        if (bGetAllNodes) {
        	// A new list is built here, so adding alias nodes does not change the list that
        	// GetCardNodeList returned.
        	backgroundNodeList = new ArrayList<>(m_oTabViewController.GetCardNodeList());
        	// The output list is a separate copy, so the alias nodes added next stay out of the
        	// output combo.
        	outputNodeList = new ArrayList<>(backgroundNodeList);
        	backgroundNodeList.addAll(m_oTabViewController.GetAliasCardNodeList());
        } else {
        	backgroundNodeList = m_oTabViewController.GetAvailableInputCardNodeList();
        	outputNodeList = m_oTabViewController.GetAvailableOutputCardNodeList();
        	backgroundNodeList.addAll(m_oTabViewController.GetAliasCardNodeList());
        }

        // The background combo always starts with a "No background" entry whose IDs are 0, so
        // index 0 means no background.
        CMvNodeInfo nodeInfoNoBkgnd = new CMvNodeInfo(new CMvID(0), "No background",new CMvID(0));
    	m_oBackgroundNodeCombo.getItems().add(nodeInfoNoBkgnd);
        for (CMvNodeInfo nodeInfo : backgroundNodeList) {
            m_oBackgroundNodeCombo.getItems().add(nodeInfo);
        }
        for (CMvNodeInfo nodeInfo : outputNodeList) {
            m_oOutputNodeCombo.getItems().add(nodeInfo);
        }

        // Adding an empty Item To allow closing the dialog
        CMvID dummyID = new CMvID(0);
        // "No Output" is appended last. It has node ID 0, and its third argument is the topology
        // controller's ID.
        CMvNodeInfo nodeInfoEmpty= new CMvNodeInfo(dummyID, "No Output",m_oTopologyController.getID());
        m_oOutputNodeCombo.getItems().add(nodeInfoEmpty);
        // OK is re-enabled on every rebuild before the emptiness checks, which may disable it
        // again.
        m_oOkButton.setDisable(false);

        // check some nodes are available
        if (m_oBackgroundNodeCombo.getItems().size() == 0) {
            m_oBackgroundNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }
        if (m_oOutputNodeCombo.getItems().size() == 0) {
            m_oOutputNodeCombo.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }

        int iBackgroundIndex = 0;
        int iOutputIndex = 0;

        // The class check skips the "None available" string. indexOf matches by equals, and a node
        // that is no longer listed falls back to index 0.
        if(backgroundNode != null && backgroundNode.getClass() == CMvNodeInfo.class)
        {
            iBackgroundIndex = m_oBackgroundNodeCombo.getItems().indexOf(backgroundNode);
            if (iBackgroundIndex < 0) {
                iBackgroundIndex = 0;
            }
        }

        if(outputNode != null && outputNode.getClass() == CMvNodeInfo.class)
        {
            // When the earlier output is gone, index 0 selects the first listed output node, or
            // "No Output" if that list was empty.
            iOutputIndex = m_oOutputNodeCombo.getItems().indexOf(outputNode);
            if (iOutputIndex < 0) {
            iOutputIndex = 0;
            }
        }

        m_oBackgroundNodeCombo.getSelectionModel().select(iBackgroundIndex);
        m_oOutputNodeCombo.getSelectionModel().select(iOutputIndex);

        m_bComboInitialized = true;

    }
}
