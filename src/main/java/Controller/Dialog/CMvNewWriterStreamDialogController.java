/*
 * Collects the settings for a new writer stream into a CMvWriterStreamSettings object that the
 * caller supplies, and closes the hosting CMvDialog with OK or CANCEL. init must run before any
 * handler: it resets the node settings, fills the host node, GUID, VANC location and codec combo
 * boxes, and restores options saved in user Preferences. It then builds default codec option
 * objects. Handlers keep control enablement, codec option objects and some settings flags in step
 * with the user's choices. OnOkpressed copies every field into the settings, lets the selected
 * codecs fill their settings under the two IDs passed to init, and saves the options back to
 * Preferences. Selecting the CMvCodecInfoOthers video entry switches to a path where
 * _RequestMfcSettings fills the settings through CMvWriterStreamConfigurationModel.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.CMvNodeModel;
import Model.CMvTopologyModel;
import Model.CMvWriterStreamConfigurationModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvWriterStreamSettings;

import Util.CMvCodecInfo;
import Util.CMvCodecInfoOthers;
import Util.CMvCodecInfoPCM;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvPrefObj;
import Util.CMvWriterStreamOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvNewWriterStreamDialogController
{
	/**
	 * Used only to look up the system topology in _RequestMfcSettings.
	 */
	private CMvTopologyController	m_oTopologyController;
	/**
	 * Supplies the list of host nodes and tags log messages with the topology name.
	 */
	private CMvTabViewController	m_oTabViewController;

	/**
	 * Owned by the caller and written in place; checkbox handlers and the browse handler write it
	 * before OK, and onCancelPressed does not undo those writes.
	 */
	private CMvWriterStreamSettings m_oWriterStreamSettings;

	/**
	 * Opaque option objects made by the selected codec's getDefaultCodecOptions, passed to
	 * requestCodecOptions and finally to fillSettingsFromUserOptions; a change of codec selection
	 * replaces them with fresh defaults.
	 */
	private Object					m_videoCodecOptions;
	private Object					m_audioCodecOptions;

	/**
	 * Passed in by the caller and handed on to fillSettingsFromUserOptions and configureSettings
	 * along with the codec options.
	 */
	private CMvID					m_oVideoCodecSettingsID;
	private CMvID					m_oAudioCodecSettingsID;

	/***********************************
	* FXML internal state
	***********************************/
	@FXML private AnchorPane 		m_oAnchorPane;
	/**
	 * Raw type because it holds either CMvNodeInfo items or the single placeholder string "None
	 * available"; code compares the selection to that string before casting to CMvNodeInfo.
	 */
	@FXML private ComboBox 			m_oHostNodeComboBox;
	/**
	 * The selected GUID string decides the extension filter offered by OnBrowsePressed and is
	 * stored in the settings on OK.
	 */
	@FXML private ComboBox<String>	m_cmbBoxGUID;
	@FXML private ComboBox<CMvCodecInfo> 	m_oVideoCodecComboBox;
	@FXML private ComboBox<CMvCodecInfo> 	m_oAudioCodecComboBox;
	/**
	 * Holds four location strings whose order matters: saved options store the selected index, and
	 * OnOkpressed maps the text back to an enum value.
	 */
	@FXML private ComboBox 			m_oVANCLocationComboBox;
	
	@FXML private Button 			m_oOKButton;
	@FXML private Button 			m_oBrowseButton;
	@FXML private Button 			m_oVideoCodecButton;
	@FXML private Button 			m_oAudioCodecButton;
	
	@FXML private TextField 		m_oWriterNameTextField;
	@FXML private TextField 		m_oFileSwitchFrames;
	@FXML private TextField 		m_oFileNameField;
	@FXML private TextField 		m_oTDIRInterval;
	@FXML private TextField 		m_oReserveSpaceTextField;
	
	@FXML private CheckBox 			m_oCaptureVideoCheckBox;
	@FXML private CheckBox 			m_oCaptureAudioCheckBox;
	@FXML private CheckBox 			m_oCaptureVancCheckBox;
	@FXML private CheckBox 			m_oEnableFileSwitchCheckBox;
	@FXML private CheckBox 			m_oTDIRCheckbox;
	
	@FXML private Label	 			m_TDIRLabel;
	@FXML private Label	 			m_UpdateIntervalLabel;
	@FXML private Label	 			m_SecondsLabel;
	@FXML private Label 			m_oVANCLocationLabel;
		
		
	/**
	 * Options restored from Preferences in init, or null when none could be read; used to
	 * preselect codecs and the browse directory.
	 */
	private CMvWriterStreamOptions m_oWriterStreamOptions;
	

	/****************************************
	 * Init methods
	 ****************************************/

	private void initNodeComboBox()
	{
		// Clearing first keeps a repeated call from adding duplicate nodes.
		m_oHostNodeComboBox.getItems().clear();
		
		ArrayList<CMvNodeInfo> aInputNodeList;
		
		aInputNodeList = m_oTabViewController.GetAvailableInputHostNodeList();

		
		for (CMvNodeInfo nodeInfo : aInputNodeList)
		{
			((ComboBox<CMvNodeInfo>) m_oHostNodeComboBox).getItems().add(nodeInfo);
		}
		
		// The placeholder keeps the combo non-empty so that selectFirst and updateOKButton always
		// have a selected item.
		if ( m_oHostNodeComboBox.getItems().size() == 0 )
		{
			m_oHostNodeComboBox.getItems().add("None available");
		}
		else
		{
			// Describes the first node into the settings because selectFirst below selects index
			// 0, so the node settings match the initial selection before codec defaults are built
			// from them.
			CMvNodeModel.GetNodeDescription( ((CMvNodeInfo) m_oHostNodeComboBox.getItems().get(0)).getID(),
											 m_oWriterStreamSettings.m_oNodeVideoSettings, 
					                         m_oWriterStreamSettings.m_oNodeAudioSettings, 
					                         m_oWriterStreamSettings.m_oNodeVancSettings );
		}
		m_oHostNodeComboBox.getSelectionModel().selectFirst();
		// With the placeholder selected this disables OK, whatever the file name holds.
		updateOKButton();
	}

	private void initGUIDComboBox()
	{
		List<String> lstGUID = new ArrayList<String>();
		
		CMvWriterStreamModel.getWriterGUIDList(lstGUID);
		m_cmbBoxGUID.getItems().addAll(lstGUID);
		
		m_cmbBoxGUID.getSelectionModel().select(0);
	}

	private void updateOKButton()
	{
		// OK is enabled only when a real node is selected and the file name text is non-empty; a
		// name of spaces still counts as non-empty.
		if ( m_oHostNodeComboBox.getSelectionModel().getSelectedItem().equals("None available") )
		{
			m_oOKButton.setDisable(true);
		}
		else if ( m_oFileNameField.getText().equals("") )
		{
			m_oOKButton.setDisable(true);
		}
		else
		{
			m_oOKButton.setDisable(false);
		}
	}
	
	private void initAudioVideoCodecComboBox()
	{
		m_oVideoCodecComboBox.getItems().clear();
		m_oAudioCodecComboBox.getItems().clear();
		
		int iVideoIndexToSelect = 0;
		int iAudioIndexToSelect = 0;
		
		// Sorted in place by display text, ignoring case, so the index counters below follow the
		// sorted order; for example "b", "A" becomes "A", "b".
		ArrayList<CMvCodecInfo> aCodecList = CMvApplication.m_MainController.GetCodecList();
		Collections.sort(aCodecList, new Comparator<CMvCodecInfo> () {
			@Override
			public int compare(CMvCodecInfo in_A, CMvCodecInfo in_B)
			{
				return in_A.toString().compareToIgnoreCase(in_B.toString());
			}
		});

		int iVideoIndex = 0;
		int iAudioIndex = 0;
		
		// Each entry goes to exactly one combo by isVideoCodec, and each combo has its own
		// counter, so a stored index is a position within that combo.
		for (CMvCodecInfo codecInfo : aCodecList)
		{
			if (codecInfo.isVideoCodec())
			{
				// Saved codecs are stored as getClass().toString(), such as "class
				// Util.CMvCodecInfoPCM", so matching is by class name; if several entries share a
				// class, the last one wins.
				if ( m_oWriterStreamOptions != null && m_oWriterStreamOptions.m_oVideoCodec != null && codecInfo.getClass().toString().equals(m_oWriterStreamOptions.m_oVideoCodec) )
				{
					iVideoIndexToSelect = iVideoIndex;
				}
				m_oVideoCodecComboBox.getItems().add(codecInfo);
				iVideoIndex++;
			}
			else
			{
				if ( m_oWriterStreamOptions != null && m_oWriterStreamOptions.m_oAudioCodec != null && codecInfo.getClass().toString().equals(m_oWriterStreamOptions.m_oAudioCodec) )
				{
					iAudioIndexToSelect = iAudioIndex;
				}
				m_oAudioCodecComboBox.getItems().add(codecInfo);
				iAudioIndex++;
			}
		}
		// The Others entry goes only into the video combo, after all sorted codecs, so its
		// position equals the final value of iVideoIndex.
		if (CMvCodecOptionsModel.CanDoOtherCodecs())
		{
			CMvCodecInfo oCodecInfoOthers = new CMvCodecInfoOthers();
			m_oVideoCodecComboBox.getItems().add(oCodecInfoOthers);
			if ( m_oWriterStreamOptions != null && m_oWriterStreamOptions.m_oVideoCodec != null && oCodecInfoOthers.getClass().toString().equals(m_oWriterStreamOptions.m_oVideoCodec) )
			{
				iVideoIndexToSelect = iVideoIndex;
			}
		}
		
		// With no saved match, index 0 selects the first codec in sorted order.
		m_oVideoCodecComboBox.getSelectionModel().select(iVideoIndexToSelect);
		m_oAudioCodecComboBox.getSelectionModel().select(iAudioIndexToSelect);
	}
	
	public void init( CMvTopologyController in_oTopologyController,
					  CMvTabViewController in_oTabViewController,
					  CMvWriterStreamSettings in_oWriterStreamSettings,
					  CMvID in_oVideoCodecSettingsID,
					  CMvID in_oAudioCodecSettingsID )
	{
		m_oTopologyController 		  = in_oTopologyController;
		m_oTabViewController		  = in_oTabViewController;
		
		m_oWriterStreamSettings 	  = in_oWriterStreamSettings;
		m_oVideoCodecSettingsID 	  = in_oVideoCodecSettingsID;
		m_oAudioCodecSettingsID 	  = in_oAudioCodecSettingsID;
		
		// Fresh node settings objects are needed before initNodeComboBox, which fills them through
		// GetNodeDescription.
		m_oWriterStreamSettings.m_oNodeVideoSettings = new CMvNodeSettingsVideo();
		m_oWriterStreamSettings.m_oNodeAudioSettings = new CMvNodeSettingsAudio();
		m_oWriterStreamSettings.m_oNodeVancSettings = new CMvNodeSettingsVanc();		
		
		initNodeComboBox();
		
		initGUIDComboBox();
		
		m_oVANCLocationComboBox.getItems().clear();
		m_oVANCLocationComboBox.getItems().add("Default");
		m_oVANCLocationComboBox.getItems().add("Essence");
		m_oVANCLocationComboBox.getItems().add("Wrapper");
		m_oVANCLocationComboBox.getItems().add("Essence & Wrapper");
		m_oVANCLocationComboBox.getSelectionModel().selectFirst();
		
		// Zero starting values for reserve space, file switch frames and TDIR interval; saved
		// options may replace them below.
		m_oReserveSpaceTextField.setText(Long.toString(( 0 *1024 *1024 )));
		m_oFileSwitchFrames.setText(Integer.toString( 0 ));
		m_oTDIRInterval.setText(Long.toString(( 0 *1024 *1024 )));
		
    	// Checkboxes start from the caller's flags; saved options, when readable, override them
    	// next.
    	m_oCaptureAudioCheckBox.setSelected(m_oWriterStreamSettings.m_bRecordAudio);
    	m_oCaptureVideoCheckBox.setSelected(m_oWriterStreamSettings.m_bRecordVideo);
    	m_oCaptureVancCheckBox.setSelected(m_oWriterStreamSettings.m_bRecordAncillaryData);
    	m_oEnableFileSwitchCheckBox.setSelected(m_oWriterStreamSettings.m_bFileSwitching);
    	m_oTDIRCheckbox.setSelected(m_oWriterStreamSettings.m_bTDIR);
    	
    	// Get writer stream options from previous use (if they exist)
		Preferences pref = Preferences.userNodeForPackage(this.getClass());
    	CMvWriterStreamOptions savedOptions = null;
    	boolean optionsSaved = true;
    	try
    	{
    		// Any exception while reading or casting the stored object counts as no saved options,
    		// and the defaults above stay.
    		savedOptions = (CMvWriterStreamOptions)CMvPrefObj.getObject(pref, "pref_writerstreamoptions");
    	} catch (Exception e) {
    		optionsSaved = false;
    	}
    	
    	if (optionsSaved) // Set writer stream options as saved
    	{
    		m_oWriterStreamOptions = savedOptions;
        	m_oCaptureAudioCheckBox.setSelected(savedOptions.m_bAudioEnabled);
        	m_oCaptureVideoCheckBox.setSelected(savedOptions.m_bVideoEnabled);
        	m_oCaptureVancCheckBox.setSelected(savedOptions.m_bVancEnabled);
        	m_oEnableFileSwitchCheckBox.setSelected(savedOptions.m_bFileSwitchingEnabled);
        	m_oTDIRCheckbox.setSelected(savedOptions.m_bTdirEnabled);
        	// The saved index selects in the same item order as added above, for example 2 selects
        	// "Wrapper".
        	m_oVANCLocationComboBox.getSelectionModel().select(savedOptions.m_iVancLocation);
        	m_oFileSwitchFrames.setText(Integer.toString(savedOptions.m_iFileSwitchIntervals));
        	m_oTDIRInterval.setText(Long.toString((long)savedOptions.m_dTdirInterval));
			// The reserve value is kept in MB in the saved options, so it is shown as is.
			m_oReserveSpaceTextField.setText(Long.toString(m_oWriterStreamOptions.lEndOfDiskInMB));
			m_cmbBoxGUID.getSelectionModel().select(m_oWriterStreamOptions.m_strGUID);
    	}
    	else // Set default writer stream options
    	{
    		m_oWriterStreamOptions = null;
    	}
		
		// Runs after m_oWriterStreamOptions is set so the saved codec classes can be preselected.
		initAudioVideoCodecComboBox();
		
		m_oWriterNameTextField.setText(m_oWriterStreamSettings.m_strName);
		
		// Audio and VANC controls follow the caller's flags here, while video follows the
		// checkbox, which may now hold the saved value.
		if ( !m_oWriterStreamSettings.m_bRecordAudio )
		{
			m_oAudioCodecComboBox.setDisable(true);
			m_oAudioCodecButton.setDisable(true);
		}
		if ( !m_oCaptureVideoCheckBox.isSelected() )
		{
			m_oVideoCodecComboBox.setDisable(true);
			m_oVideoCodecButton.setDisable(true);
		}
		if ( !m_oWriterStreamSettings.m_bRecordAncillaryData )
		{
			m_oVANCLocationComboBox.setDisable(true);
		}
		
		// create the default codec options objects just in case the user do not change anything about those...
		CMvCodecInfo selectedCodec = m_oVideoCodecComboBox.getSelectionModel().getSelectedItem();
		// Default option objects depend on the node video and audio settings already filled by
		// initNodeComboBox.
		m_videoCodecOptions = selectedCodec.getDefaultCodecOptions( m_oWriterStreamSettings.m_oNodeVideoSettings, 
				                                                    m_oWriterStreamSettings.m_oNodeAudioSettings );
		
		selectedCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
		m_audioCodecOptions = selectedCodec.getDefaultCodecOptions( m_oWriterStreamSettings.m_oNodeVideoSettings, 
																    m_oWriterStreamSettings.m_oNodeAudioSettings );
		
		// now update the buttons
		onVideoCodecChanged(null);
		
		//Add listener for end editing
		m_oFileNameField.focusedProperty().addListener(new ChangeListener<Boolean>()
		{
		     // Pressing Enter runs onFileNameChanged; this listener also refreshes OK when the
		     // field loses focus.
		     @Override
		     public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
		    {
		    	if ( newValue == false ) //Modification final (end editing)
		    	{
		    		updateOKButton();
		    	}
		    }
		});

	}

	/****************************************
	 * Event handlers
	 ****************************************/
	@FXML
	public void onReserveSpaceChange( ActionEvent event)
	{
		if ( m_oReserveSpaceTextField.getText().equals("") )
		{
			// An empty field means no reserve, stored as 0 bytes.
			m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = 0;
		}
		else
		{
			// The field is in MB and the setting in bytes: "500" becomes 500*1024*1024 =
			// 524288000. Text that is not a whole number puts the held value back in the field.
			try
			{
				m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = Long.valueOf(m_oReserveSpaceTextField.getText())*1024*1024;
			}
			catch (NumberFormatException e)
			{
				m_oReserveSpaceTextField.setText(String.valueOf(m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck/1024/1024));
			}
		}
	}
	@FXML
	public void onFileNameChanged( ActionEvent event)
	{
		updateOKButton();
	}
	
	@FXML
	public void OnOkpressed( ActionEvent event)
	{
		// host node
		m_oWriterStreamSettings.m_bRecordVideo = m_oCaptureVideoCheckBox.isSelected();
		// The cast relies on a real node being selected; updateOKButton keeps OK disabled while
		// the placeholder is shown.
		m_oWriterStreamSettings.m_oInputNodeID = ((CMvNodeInfo) m_oHostNodeComboBox.getSelectionModel().getSelectedItem()).getID();
		// Re-read so that the resolution info handed to the codecs matches the node finally
		// chosen.
		CMvNodeModel.GetNodeDescription( m_oWriterStreamSettings.m_oInputNodeID, 
											m_oWriterStreamSettings.m_oNodeVideoSettings,
											m_oWriterStreamSettings.m_oNodeAudioSettings,
											m_oWriterStreamSettings.m_oNodeVancSettings );
		
		// video codec
		if ( m_oWriterStreamSettings.m_bRecordVideo )
		{
			CMvCodecInfo selectedCodec = m_oVideoCodecComboBox.getSelectionModel().getSelectedItem();
			// The Others entry writes no video codec settings here.
			if ( selectedCodec.getClass() != CMvCodecInfoOthers.class )
			{
				// The node's resolution info is passed as both of the first two arguments.
				selectedCodec.fillSettingsFromUserOptions(m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo,
	                                       		m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo,
	                                       		m_videoCodecOptions, 
	                                       		m_oVideoCodecSettingsID);
			}
			// else -- no need to do anything here, we have the default settings which are fine :)
		}
		
		// audio codec
		m_oWriterStreamSettings.m_bRecordAudio = m_oCaptureAudioCheckBox.isSelected();	
		m_oWriterStreamSettings.m_strName = m_oWriterNameTextField.getText();
		m_oWriterStreamSettings.m_strFilename = m_oFileNameField.getText();
		m_oWriterStreamSettings.m_strGUID = m_cmbBoxGUID.getValue();
		// vanc
		m_oWriterStreamSettings.m_bRecordAncillaryData = m_oCaptureVancCheckBox.isSelected();
		if ( m_oWriterStreamSettings.m_bRecordAncillaryData )
		{
			// Text is matched against the four strings added in init; when VANC is not recorded,
			// m_eVancLocation keeps its previous value.
			if ( m_oVANCLocationComboBox.getSelectionModel().getSelectedItem().equals("Default"))
			{
				m_oWriterStreamSettings.m_eVancLocation = CMvNodeSettingsVanc.EMvVANCLocation.keMvVancLocationDefault;
			}
			else if ( m_oVANCLocationComboBox.getSelectionModel().getSelectedItem().equals("Essence"))
			{
				m_oWriterStreamSettings.m_eVancLocation = CMvNodeSettingsVanc.EMvVANCLocation.keMvVancLocationEssence;
			}
			else if ( m_oVANCLocationComboBox.getSelectionModel().getSelectedItem().equals("Wrapper"))
			{
				m_oWriterStreamSettings.m_eVancLocation = CMvNodeSettingsVanc.EMvVANCLocation.keMvVancLocationWrapper;
			}
			else if ( m_oVANCLocationComboBox.getSelectionModel().getSelectedItem().equals("Essence & Wrapper"))
			{
				m_oWriterStreamSettings.m_eVancLocation = CMvNodeSettingsVanc.EMvVANCLocation.keMvVancLocationEssenceWrapper;
			}
		}
		// Enable File switch & TDIR
		m_oWriterStreamSettings.m_bFileSwitching = m_oEnableFileSwitchCheckBox.isSelected();
		m_oWriterStreamSettings.m_bTDIR = m_oTDIRCheckbox.isSelected();
		
		// Same MB-to-bytes rule as onReserveSpaceChange, for example "2" gives 2097152.
		if ( m_oReserveSpaceTextField.getText().equals("") )
		{
			m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = 0;
		}
		else
		{
			m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = Long.valueOf(m_oReserveSpaceTextField.getText())*1024*1024;
		}
		// The interval is read only when TDIR is checked; otherwise the previous value is kept and
		// saved below.
		if ( m_oWriterStreamSettings.m_bTDIR )
		{
			if ( m_oTDIRInterval.getText().equals(""))
			{
				m_oWriterStreamSettings.m_dTDIRFlushFrequencyInSeconds = 0;
			}
			else
			{
				// Whole seconds are parsed as a long into the floating field, so "5" becomes 5.0.
				m_oWriterStreamSettings.m_dTDIRFlushFrequencyInSeconds = Long.valueOf(m_oTDIRInterval.getText());
			}
		}
		// Frame count is read only when file switching is checked; otherwise the previous value is
		// kept.
		if ( m_oWriterStreamSettings.m_bFileSwitching )
		{
			if ( m_oFileSwitchFrames.getText().equals(""))
			{
				m_oWriterStreamSettings.m_iFileSwitchIntervals = 0;
			}
			else
			{
				m_oWriterStreamSettings.m_iFileSwitchIntervals = Integer.valueOf(m_oFileSwitchFrames.getText());
			}
		}
		// Which audio path runs depends on the video selection; with the Others video entry, audio
		// settings are filled only when the audio ID's getID() is 0, making default options first
		// if none exist.
		if ( m_oWriterStreamSettings.m_bRecordAudio )
		{
			if ( m_oVideoCodecComboBox.getSelectionModel().getSelectedItem().getClass() != CMvCodecInfoOthers.class )
			{
				CMvCodecInfo selectedCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
				selectedCodec.fillSettingsFromUserOptions(m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo,
	                                                      m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo, 
	                                                      m_audioCodecOptions, 
														  m_oAudioCodecSettingsID);
			}
			else if (m_oAudioCodecSettingsID.getID() == 0)
			{
				CMvCodecInfo selectedCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
				if (m_audioCodecOptions == null)
					m_audioCodecOptions = selectedCodec.getDefaultCodecOptions( m_oWriterStreamSettings.m_oNodeVideoSettings, 
																				m_oWriterStreamSettings.m_oNodeAudioSettings );
				selectedCodec.fillSettingsFromUserOptions(m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo,
	                                                      m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo,
	                                                      m_audioCodecOptions, 
														  m_oAudioCodecSettingsID);
			}
		}
		
    	//Save dialog options        	
    	Preferences pref = Preferences.userNodeForPackage(this.getClass());
    	CMvWriterStreamOptions oWriterOptions = new CMvWriterStreamOptions();
    	// Only the parent directory is saved, for example "D:\rec\a.avi" gives "D:\rec"; an empty
    	// file name leaves m_oPath unset.
    	if (!m_oWriterStreamSettings.m_strFilename.equals(""))
    	{
			File dirToSave = new File(m_oWriterStreamSettings.m_strFilename);
			oWriterOptions.m_oPath = dirToSave.getParent();
    	}
    	// Save codec list
		CMvCodecInfo selectedAudioCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
		// Class-name strings are what initAudioVideoCodecComboBox compares against on the next
		// open.
		oWriterOptions.m_oAudioCodec = selectedAudioCodec.getClass().toString();
		CMvCodecInfo selectedVideoCodec = m_oVideoCodecComboBox.getSelectionModel().getSelectedItem();
		oWriterOptions.m_oVideoCodec = selectedVideoCodec.getClass().toString();
		// Bytes back to MB by integer division, for example 524288000 gives 500; any remainder
		// below 1 MB is dropped.
		oWriterOptions.lEndOfDiskInMB = m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck /1024/1024;
		oWriterOptions.m_bAudioEnabled = m_oWriterStreamSettings.m_bRecordAudio;
		oWriterOptions.m_bVideoEnabled = m_oWriterStreamSettings.m_bRecordVideo;
		oWriterOptions.m_bFileSwitchingEnabled = m_oWriterStreamSettings.m_bFileSwitching;
		oWriterOptions.m_bVancEnabled = m_oWriterStreamSettings.m_bRecordAncillaryData;
		oWriterOptions.m_bTdirEnabled = m_oWriterStreamSettings.m_bTDIR;
		oWriterOptions.m_dTdirInterval = m_oWriterStreamSettings.m_dTDIRFlushFrequencyInSeconds;
		// The index is saved even when VANC is not recorded, so the next open restores the same
		// location.
		oWriterOptions.m_iVancLocation = m_oVANCLocationComboBox.getSelectionModel().getSelectedIndex();
		oWriterOptions.m_iFileSwitchIntervals = m_oWriterStreamSettings.m_iFileSwitchIntervals;
		oWriterOptions.m_strGUID = m_oWriterStreamSettings.m_strGUID;
		

		try
		{
			// A failed save is only printed. The settings are already filled and the dialog
			// closes afterwards.
			CMvPrefObj.putObject(pref, "pref_writerstreamoptions", oWriterOptions);
		}
		catch (Exception err)
		{
		    err.printStackTrace();
		}
		
		// The response is set and the window closed only after every write to
		// m_oWriterStreamSettings above has completed.
		CMvDialog oParentDialog = (CMvDialog) this.m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
	}
	
	@FXML
	public void onCancelPressed( ActionEvent event)
	{
		// No settings are reverted and no Preferences are written on cancel.
		CMvDialog oParentDialog = (CMvDialog) this.m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}
	
	@FXML
	public void OnBrowsePressed( ActionEvent event)
	{
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Writer stream filename selection");
		// The GUID's extension string is split on commas into the patterns of one filter, for
		// example "*.a,*.b" gives two patterns.
		String[] strListGUID = CMvWriterStreamModel.getExtensionsFromGUID(m_cmbBoxGUID.getValue()).split(",");
		fileChooser.getExtensionFilters().addAll(
			new FileChooser.ExtensionFilter("GUID files", strListGUID));
		fileChooser.getExtensionFilters().add(
			new FileChooser.ExtensionFilter("All files", "*.*"));
		
		// Set initial directory
		// Empty file name: use the directory saved from previous use (if any)
		// Otherwise: use the directory of the current file name (if it exists)
    	if (m_oFileNameField.getText().isEmpty())
    	{
			if (m_oWriterStreamOptions != null && m_oWriterStreamOptions.m_oPath != null)
			{
				File savedDir = new File(m_oWriterStreamOptions.m_oPath);
		    	if (savedDir.isDirectory())
		    	{
					fileChooser.setInitialDirectory(savedDir);
		    	}
			}
    	}
    	else // Use current file path
    	{
    		String filePath = m_oFileNameField.getText();
			// Only a backslash is searched, so a path with only forward slashes sets no initial
			// directory.
			int iSeparator = filePath.lastIndexOf("\\");
			if (iSeparator >= 0)
			{
				filePath = filePath.substring(0, iSeparator);
				File savedDir = new File(filePath);
		    	if (savedDir.isDirectory())
		    	{
					fileChooser.setInitialDirectory(savedDir);
		    	}
			}
    	}
    	
		// Returns null when the user cancels the chooser.
		File savedFile = fileChooser.showSaveDialog(this.m_oAnchorPane.getScene().getWindow());
        if (savedFile != null) 
        {
        	// Get file extension (if any)
        	List<String> listExtensions = new ArrayList<>();
    		int i = savedFile.getName().lastIndexOf('.');
    		String extension = "";
    		// i > 0 also treats a name that only starts with a dot, such as ".avi", as having no
    		// extension.
    		if (i > 0)  // There is a dot in the file name
    		{
    			extension = savedFile.getName().substring(i+1);
    		}
    		else  // No extensions, so append to file based on selected extension filter
    		{
    			FileChooser.ExtensionFilter filter = fileChooser.getSelectedExtensionFilter();
    			if ( filter != null )
    			{
    				listExtensions = filter.getExtensions();    				
    			}
    			// A filter with a single extension: append it to the file path
    			if (listExtensions.size() == 1 && !listExtensions.get(0).replaceFirst("^\\*", "").contains("*"))
    			{
    				extension = listExtensions.get(0).replaceFirst("^\\*", "");
        			savedFile = new File(savedFile.getAbsolutePath().concat(extension));
    			}
    			// Otherwise pick the extension from the capture selection
    			else if (m_oCaptureVideoCheckBox.isSelected())  // Use .avi when video is captured
    			{
    				// Reached with "All files" or a filter of several patterns; video capture
    				// takes priority over audio.
    				savedFile = new File(savedFile.getAbsolutePath().concat(".avi"));
        			extension = "avi";
    			}
    			else if (m_oCaptureAudioCheckBox.isSelected())
    			{
    				// Choose .wav (WAVE) if PCM (no codec), else append .aac.mov to get AAC audio
    				if (m_oAudioCodecComboBox.getSelectionModel().getSelectedItem().getClass() == CMvCodecInfoPCM.class)
    				{
    					savedFile = new File(savedFile.getAbsolutePath().concat(".wav"));
    					extension = "wav";
    				}
    				else
    				{
    					savedFile = new File(savedFile.getAbsolutePath().concat(".aac.mov"));
    					extension = "mov";
    				}
    			}    			
				else	// Must have selected video, audio or both, log an error
				{
					// The name is still stored below without an added extension.
					CMvApplication.m_MainController.logMessageWithTopologyName(m_oTabViewController, "Must select video and/or audio");
				}
    		}
    		
    		// Stored in the settings at once, not only on OK.
    		m_oWriterStreamSettings.m_strFilename = savedFile.getAbsolutePath();
    		m_oFileNameField.setText(m_oWriterStreamSettings.m_strFilename);
    		updateOKButton();
        }
        else
        {
			// On cancel the field is reset to the file name held in the settings.
			m_oFileNameField.setText(m_oWriterStreamSettings.m_strFilename);
			CMvApplication.m_MainController.logMessage( "Invalide file path" );
		}
	}
	
	@FXML
	public void onVideoCodecButtonPressed(ActionEvent e)
	{
		CMvCodecInfo oSelectedCodec = m_oVideoCodecComboBox.getSelectionModel().getSelectedItem();
		// The Others entry goes to the configuration path; any other codec opens its own options
		// dialog with the current option object.
		if ( oSelectedCodec.getClass() == CMvCodecInfoOthers.class )
		{
			_RequestMfcSettings();
		}
		else
		{
			CMvDialog.Response response = oSelectedCodec.requestCodecOptions( (Stage) this.m_oAnchorPane.getScene().getWindow(), 
					 										                  m_oWriterStreamSettings.m_oNodeVideoSettings,
					 										                  m_oWriterStreamSettings.m_oNodeAudioSettings,
					 										                  m_videoCodecOptions );
			if (response == CMvDialog.Response.OK)
			{
				// Only an OK response passes the options, with the node resolution info, to
				// saveDefaultCodecOptions.
				oSelectedCodec.saveDefaultCodecOptions(m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo, m_videoCodecOptions);
			}
		}
	}
	
	private void _RequestMfcSettings()
	{
		// The system topology is looked up from the owning topology controller's ID.
		CMvID      oSystemTopology = CMvTopologyModel.GetSystemTopology( m_oTopologyController.getID() );
		// With the placeholder selected, the node settings keep whatever they last held.
		if( !m_oHostNodeComboBox.getSelectionModel().getSelectedItem().equals("None available") )
		{ 
			CMvID	id = ((CMvNodeInfo) m_oHostNodeComboBox.getSelectionModel().getSelectedItem()).getID();
			CMvNodeModel.GetNodeDescription( id, 
												m_oWriterStreamSettings.m_oNodeVideoSettings,
												m_oWriterStreamSettings.m_oNodeAudioSettings,
												m_oWriterStreamSettings.m_oNodeVancSettings );
		}
		// Current checkbox and reserve values are copied first so configureSettings sees the
		// user's present choices.
		m_oWriterStreamSettings.m_bRecordAncillaryData = m_oCaptureVancCheckBox.isSelected();
		m_oWriterStreamSettings.m_bRecordAudio = m_oCaptureAudioCheckBox.isSelected();
		m_oWriterStreamSettings.m_bTDIR = m_oTDIRCheckbox.isSelected();
		// An empty field leaves the previous reserve value.
		if ( !m_oReserveSpaceTextField.getText().isEmpty() )
		{
			m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = Long.valueOf(m_oReserveSpaceTextField.getText())*1024*1024;
		}		
		// configureSettings may change the settings; TDIR, file name, interval and reserve are
		// read back into the controls below.
		CMvHresult	oHr = CMvWriterStreamConfigurationModel.configureSettings( 	m_oWriterStreamSettings, 
																				oSystemTopology,
																				m_oVideoCodecSettingsID,
																				m_oAudioCodecSettingsID );
		// A failure is logged with the topology name, and the fields are still refreshed from the
		// settings.
		if( !oHr.DidSucceed() )
		{
			CMvApplication.m_MainController.logMessageWithTopologyName( m_oTabViewController, oHr.toString() );
		}
		m_oTDIRCheckbox.setSelected(m_oWriterStreamSettings.m_bTDIR);
		m_oFileNameField.setText(m_oWriterStreamSettings.m_strFilename);
		// The cast drops fractional seconds, for example 2.5 shows as "2".
		m_oTDIRInterval.setText(Long.toString((long)m_oWriterStreamSettings.m_dTDIRFlushFrequencyInSeconds));
		
		// Bytes to MB by integer division, as in OnOkpressed.
		long lEndOfDiskInMB = m_oWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck /1024/1024;
		m_oReserveSpaceTextField.setText(String.valueOf(lEndOfDiskInMB));
		// configureSettings may have set a file name, so OK is re-evaluated.
		updateOKButton();
	}
	
	@FXML
	public void onAudioCodecButtonPressed(ActionEvent e)
	{
		CMvCodecInfo oSelectedCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
		
		// The current audio option object goes to the codec's own dialog; a later audio codec
		// change replaces it with defaults.
		CMvDialog.Response response = oSelectedCodec.requestCodecOptions( (Stage) this.m_oAnchorPane.getScene().getWindow(), 
				                                                          m_oWriterStreamSettings.m_oNodeVideoSettings,
				                                                          m_oWriterStreamSettings.m_oNodeAudioSettings,
				                                                          m_audioCodecOptions );
		if (response == CMvDialog.Response.OK)
		{
			oSelectedCodec.saveDefaultCodecOptions(m_oWriterStreamSettings.m_oNodeVideoSettings.m_oResInfo, m_audioCodecOptions);
		}
	}
	
    @FXML
	void onHostNodeChanged(ActionEvent event) 
    {
		// The placeholder is skipped; a real node reloads the video, audio and VANC settings.
		if( !m_oHostNodeComboBox.getSelectionModel().getSelectedItem().equals("None available") )
		{
			m_oWriterStreamSettings.m_oInputNodeID = ((CMvNodeInfo) m_oHostNodeComboBox.getSelectionModel().getSelectedItem()).getID();
			
			CMvNodeModel.GetNodeDescription( m_oWriterStreamSettings.m_oInputNodeID, 
											 m_oWriterStreamSettings.m_oNodeVideoSettings,
											 m_oWriterStreamSettings.m_oNodeAudioSettings,
											 m_oWriterStreamSettings.m_oNodeVancSettings );
		}
	}
    
    @FXML
	void onVideoCodecChanged(ActionEvent event) 
    {
		// Others disables TDIR, browse and the audio codec controls; its button follows only the
		// video checkbox.
		if ( m_oVideoCodecComboBox.getSelectionModel().getSelectedItem().getClass() == CMvCodecInfoOthers.class )
		{
			m_oVideoCodecButton.setDisable(!m_oCaptureVideoCheckBox.isSelected());
			m_oTDIRCheckbox.setDisable(true);
			m_oTDIRInterval.setDisable(true);
			m_oBrowseButton.setDisable(true);
			m_TDIRLabel.setDisable(true);
			m_UpdateIntervalLabel.setDisable(true);
			m_SecondsLabel.setDisable(true);
    		m_oAudioCodecComboBox.setDisable(true);
    		m_oAudioCodecButton.setDisable(true);
		}
		else
		{
			m_oTDIRCheckbox.setDisable(false);
			m_oTDIRInterval.setDisable(false);
    		m_oFileNameField.setDisable(false);
			m_oBrowseButton.setDisable(false);
			m_TDIRLabel.setDisable(false);
			m_UpdateIntervalLabel.setDisable(false);
			m_SecondsLabel.setDisable(false);
			// With video captured, the button is enabled only for codecs that have a request
			// dialog.
			if (m_oCaptureVideoCheckBox.isSelected())
    			m_oVideoCodecButton.setDisable(!m_oVideoCodecComboBox.getSelectionModel().getSelectedItem().hasRequestDialog());
    		else
    			m_oVideoCodecButton.setDisable(true);
			// Audio controls are enabled here only when audio is captured, and are not disabled
			// here otherwise.
			if (m_oCaptureAudioCheckBox.isSelected())
			{
				m_oAudioCodecComboBox.setDisable(false);
				m_oAudioCodecButton.setDisable(false);
			}
		}
        // Every video codec change builds fresh default options, discarding any edits made for the
        // previous codec.
        CMvCodecInfo selectedCodec = m_oVideoCodecComboBox.getSelectionModel().getSelectedItem();
        m_videoCodecOptions = selectedCodec.getDefaultCodecOptions(m_oWriterStreamSettings.m_oNodeVideoSettings, 
                                                                   m_oWriterStreamSettings.m_oNodeAudioSettings);
    }
    
    @FXML
	void onAudioCodecChanged(ActionEvent event) 
    {
        // Every audio codec change builds fresh default options for the new selection.
        CMvCodecInfo selectedCodec = m_oAudioCodecComboBox.getSelectionModel().getSelectedItem();
        m_audioCodecOptions = selectedCodec.getDefaultCodecOptions(m_oWriterStreamSettings.m_oNodeVideoSettings, 
                                                                   m_oWriterStreamSettings.m_oNodeAudioSettings);
	} 
    
    @FXML
    void onAudioCheckBoxAction(ActionEvent e)
    {
    	if (m_oCaptureAudioCheckBox.isSelected())
    	{
    		// With the Others video entry, audio codec controls stay disabled, but the audio flag
    		// is still set.
    		if ( m_oVideoCodecComboBox.getSelectionModel().getSelectedItem().getClass() != CMvCodecInfoOthers.class )
    		{
	      		m_oAudioCodecComboBox.setDisable(false);
    			m_oAudioCodecButton.setDisable(false);
    		}
			// Written to the settings at once, not only on OK.
			m_oWriterStreamSettings.m_bRecordAudio = true;
    	}
    	else
    	{
			m_oAudioCodecComboBox.setDisable(true);
    		m_oAudioCodecButton.setDisable(true);
			m_oWriterStreamSettings.m_bRecordAudio = false;
    	}
    }
    
    @FXML
    void onVideoCheckBoxAction(ActionEvent e)
    {
    	if (m_oCaptureVideoCheckBox.isSelected())
    	{
			m_oWriterStreamSettings.m_bRecordVideo = true;
      		m_oVideoCodecComboBox.setDisable( false );
      		// The codec button is enabled only when the selected codec has a request dialog.
      		m_oVideoCodecButton.setDisable(!m_oVideoCodecComboBox.getSelectionModel().getSelectedItem().hasRequestDialog());
    	}
    	else
    	{
			m_oWriterStreamSettings.m_bRecordVideo = false;
      		m_oVideoCodecComboBox.setDisable( true );
      		m_oVideoCodecButton.setDisable(true);
    	}
    }
    
    @FXML
    void onVANCCheckBoxAction(ActionEvent e)
    {
    	// Only enablement changes here; the VANC flag and location are read in OnOkpressed.
    	if (m_oCaptureVancCheckBox.isSelected())
    	{
      		m_oVANCLocationLabel.setDisable(false);
      		m_oVANCLocationComboBox.setDisable( false );
    	}
    	else
    	{
      		m_oVANCLocationLabel.setDisable( true );
      		m_oVANCLocationComboBox.setDisable(true);
    	}
    }
}
