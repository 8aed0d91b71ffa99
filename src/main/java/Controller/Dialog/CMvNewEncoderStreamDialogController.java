package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvCompressedHostNodeModel;
import Model.CMvNodeModel;
import Model.SDK.CMvCompressedHostNodeSettings;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;

import Util.CMvCodecInfo;
import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

//*************************************************************************************************
/**
 * This class represents the Encoder Stream Dialog. It implements the logic for creating 
 * a new Encoder stream. 
 */
//*************************************************************************************************
public class CMvNewEncoderStreamDialogController 
{
	/**
	 * Used to reach the window, which must be a CMvDialog for OK and Cancel and a Stage for the
	 * codec settings dialog.
	 */
	@FXML
	private AnchorPane m_oAnchorPane;
	@FXML
	private TextField m_oStreamNameTextField;
	@FXML
	private ComboBox m_oInputNodeCombo;
	@FXML
	private ComboBox m_oOutputNodeCombo;
	@FXML
	private CheckBox m_oProcessVancCheckBox;
	@FXML
	private TextField m_oAdvancedDelayTextField;
	@FXML
	private ComboBox<CMvCodecInfo> m_oCodecCombo;
	@FXML
	private Button m_oOkButton;

	private CMvTopologyController m_oTopologyController;
	private CMvTabViewController m_oTabViewController;
	private CMvEncoderStreamSettings m_oStreamSettings;
	private CMvID m_oCodecSettingsID; // returned codec settings ID
	private CMvID m_oInputNodeID; // Returned Input NodeID
	private CMvID m_oOutputNodeID; // Returned Output NodeID
	private Object m_oCodecOptions; // codec options used by the selected codec

	/**
	 * Holds the description of the selected input node, refreshed from CMvNodeModel when the input
	 * selection changes. It feeds the codec defaults and the final codec settings.
	 */
	public CMvNodeSettingsVideo m_oInputNodeVideoSettings = new CMvNodeSettingsVideo();
	public CMvNodeSettingsAudio m_oInputNodeAudioSettings = new CMvNodeSettingsAudio();
	public CMvNodeSettingsVanc m_oInputNodeVancSettings = new CMvNodeSettingsVanc();
	/**
	 * Holds the description of the selected output compressed node. Its resolution info is passed
	 * to fillSettingsFromUserOptions on OK.
	 */
	CMvCompressedHostNodeSettings m_oCompressedNodeSettings = new CMvCompressedHostNodeSettings();

	public void init(CMvTopologyController in_TopologyController, CMvTabViewController in_oTabViewController, 
			CMvEncoderStreamSettings in_oStreamSettings, CMvID in_oCodecSettingsID, CMvID in_oInputNodeID, CMvID in_oOutputNodeID)
	{
		m_oTopologyController = in_TopologyController;
		m_oTabViewController = in_oTabViewController;

		m_oStreamSettings = in_oStreamSettings;
		m_oCodecSettingsID = in_oCodecSettingsID;
		m_oInputNodeID = in_oInputNodeID;
		m_oOutputNodeID = in_oOutputNodeID;
		

		// Enable OK first, because either node combo filler disables it again if its list is
		// empty.
		m_oOkButton.setDisable(false);

		// Populate combo box with available Input Nodes
		_initInputNodeComboBox();
		// Populate combo box with available Output Nodes
		_initOutputNodeComboBox();
		// The codec combo is filled after the input combo, so the first input node's description
		// is loaded before the default codec options are computed at the end of init.
		_initCodecComboBox();
		
		m_oStreamNameTextField.setText(m_oStreamSettings.m_strName);
		m_oProcessVancCheckBox.setSelected(in_oStreamSettings.m_bProcessVanc);
		m_oAdvancedDelayTextField.setText(Long.toString(in_oStreamSettings.m_lAdvancedDelayInFrames));
		
		// This requires at least one compressed codec, since the selected codec is used directly.
		CMvCodecInfo selectedCodec = m_oCodecCombo.getSelectionModel().getSelectedItem();
		m_oCodecOptions = selectedCodec.getDefaultCodecOptions(m_oInputNodeVideoSettings, m_oInputNodeAudioSettings);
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

		// Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();

		m_oStreamSettings.m_strName = m_oStreamNameTextField.getText();
		m_oStreamSettings.m_bProcessVanc = m_oProcessVancCheckBox.isSelected();
		m_oStreamSettings.m_lAdvancedDelayInFrames = lAdvancedDelay;

		CMvCodecInfo selectedCodec = m_oCodecCombo.getSelectionModel().getSelectedItem();
		// Combines the input video resolution, the output node resolution and the current options
		// into the settings identified by m_oCodecSettingsID.
		selectedCodec.fillSettingsFromUserOptions( m_oInputNodeVideoSettings.m_oResInfo, 
																m_oCompressedNodeSettings.m_oResInfo, 
																m_oCodecOptions, 
																m_oCodecSettingsID);
		
		//set node ID's
		m_oInputNodeID.setID(((CMvNodeInfo)m_oInputNodeCombo.getSelectionModel().getSelectedItem()).getID().getID());
	    // The casts hold because OK is disabled whenever either combo holds only the "None
	    // available" string.
	    m_oOutputNodeID.setID(((CMvNodeInfo)m_oOutputNodeCombo.getSelectionModel().getSelectedItem()).getID().getID());
	}

	@FXML
	private void onCancelPressed(ActionEvent event) 
	{
		// Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}

	/***************************************************************************
	 * This method is responsible for populating the Input Node Combo-box with
	 * available HostNodes.
	 **************************************************************************/
	private void _initInputNodeComboBox() 
	{
		// Initialize list of HostNodes to be used when creating a new Encoder channel
		m_oInputNodeCombo.getItems().clear();

		//get only free Host nodes for encoding
		ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableInputHostNodeList();

		// Populate combo Input Node box with available HostNodes
		for (CMvNodeInfo nodeInfo : aNodeList) 
		{
			m_oInputNodeCombo.getItems().add(nodeInfo);
		}

		// Disable Ok button if no nodes are available
		if (m_oInputNodeCombo.getItems().size() == 0) 
		{
			m_oInputNodeCombo.getItems().add("None available");
			m_oOkButton.setDisable(true);
		} 
		else 
		{
            // Load the first node's description now so the settings match the entry that
            // selectFirst picks below.
            CMvNodeModel.GetNodeDescription( ((CMvNodeInfo)m_oInputNodeCombo.getItems().get(0)).getID(), 
            		m_oInputNodeVideoSettings, 
            		m_oInputNodeAudioSettings, 
            		m_oInputNodeVancSettings );            
		}

		// Set first HostNode as default Combo-box selection
		m_oInputNodeCombo.getSelectionModel().selectFirst();
	}

	/***************************************************************************
	 * This method handles selection changes to input node. 
	 * @param event
	 **************************************************************************/
	@FXML
    void onInputNodeChanged(ActionEvent event) 
	{
        // Skip the String placeholder so the cast below only sees CMvNodeInfo items.
        if (m_oInputNodeCombo.getSelectionModel().getSelectedItem().equals("None available"))
            return;

        // get descriptions for the input node
        CMvNodeModel.GetNodeDescription( ((CMvNodeInfo)m_oInputNodeCombo.getSelectionModel().getSelectedItem()).getID(), 
        								m_oInputNodeVideoSettings, 
        								m_oInputNodeAudioSettings, 
        								m_oInputNodeVancSettings );
	}

	/***************************************************************************
	 * This method handles selection changes to output node. 
	 * @param event
	 **************************************************************************/
    @FXML
    void onOutputNodeChanged(ActionEvent event) 
    {
        // Same placeholder guard as the input combo.
        if (m_oOutputNodeCombo.getSelectionModel().getSelectedItem().equals("None available"))
            return;

        // get descriptions for the output node
 		CMvCompressedHostNodeModel.GetCompressedHostNodeDescription(((CMvNodeInfo)m_oOutputNodeCombo.getSelectionModel().getSelectedItem()).getID(), 
 																		m_oCompressedNodeSettings);
    }

	/***************************************************************************
	 * This method is responsible for populating the Output Node Combo-box with
	 * available Compressed Nodes.
	 **************************************************************************/
	private void _initOutputNodeComboBox() 
	{
		// Initialize list of Compressed Nodes to be used when creating a new Encoder
		// channel
		m_oOutputNodeCombo.getItems().clear();

		ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableOutputCompressedNodeList();

		// Populate combo Output Node box with available Compressed Nodes
		for (CMvNodeInfo nodeInfo : aNodeList) 
		{
			m_oOutputNodeCombo.getItems().add(nodeInfo);
		}

		// Disable Ok button if no nodes are available
		if (m_oOutputNodeCombo.getItems().size() == 0) 
		{
			m_oOutputNodeCombo.getItems().add("None available");
			m_oOkButton.setDisable(true);
		} else {
             CMvCompressedHostNodeModel.GetCompressedHostNodeDescription(
            		 ((CMvNodeInfo)m_oOutputNodeCombo.getItems().get(0)).getID(), 
            		 m_oCompressedNodeSettings);
        }
		// Set first node as default Combo-box selection
		m_oOutputNodeCombo.getSelectionModel().selectFirst();
	}

	private void _initCodecComboBox() 
	{
		m_oCodecCombo.getItems().clear();
        ArrayList<CMvCodecInfo> aCodecList = CMvApplication.m_MainController.GetCodecList();
        // Sort by display text, ignoring case; for example "avc" lists before "HEVC".
        // Collections.sort reorders the returned list in place.
        Collections.sort(aCodecList, new Comparator<CMvCodecInfo>() {
                @Override public int compare(CMvCodecInfo in_A, CMvCodecInfo in_B) 
                {
                    return in_A.toString().compareToIgnoreCase(in_B.toString());
                }
            });
        
        // Populate codec combo box with compressed codecs only
        for (CMvCodecInfo codecInfo : aCodecList)
        {
        	// Only compressed codecs are offered, since the output side is a compressed node.
        	if(!codecInfo.isUncompressed())
        		m_oCodecCombo.getItems().add(codecInfo);
        }
        
        m_oCodecCombo.getSelectionModel().selectFirst();
	}

	/***************************************************************************
	 * This method resets the codec options to the defaults of the newly
	 * selected codec.
	 *
	 * @param[in] event     ActionEvent handles the codec selection change.
	 **************************************************************************/
	@FXML private void onCodecSelectionChanged(ActionEvent event)
	{
		CMvCodecInfo oSelectedCodec = m_oCodecCombo.getSelectionModel().getSelectedItem();
		// Options set for the previous codec are dropped and replaced by the new codec's defaults
		// for the current input video and audio settings.
		m_oCodecOptions = oSelectedCodec.getDefaultCodecOptions( m_oInputNodeVideoSettings, 
				m_oInputNodeAudioSettings);
	}
	
	/***************************************************************************
	 * This method is responsible for showing the request setting dialog for 
	 * the current selection video codec.
	 *
	 * @param[in] event     ActionEvent handles the click for Codec settings
	 * button.
	 **************************************************************************/
	@FXML private void onCodecButtonPressed(ActionEvent event)
	{
		CMvCodecInfo oSelectedCodec = m_oCodecCombo.getSelectionModel().getSelectedItem();
		CMvDialog.Response response = oSelectedCodec.requestCodecOptions((Stage)m_oAnchorPane.getScene().getWindow(), 
        													m_oInputNodeVideoSettings, 
        													m_oInputNodeAudioSettings, 
        													m_oCodecOptions);
		// The options are saved as this codec's defaults, together with the input video
		// resolution, only when the settings dialog returns OK.
		if ( response == CMvDialog.Response.OK)
		{
			oSelectedCodec.saveDefaultCodecOptions(m_oInputNodeVideoSettings.m_oResInfo, m_oCodecOptions);
		}
	}
	
}
