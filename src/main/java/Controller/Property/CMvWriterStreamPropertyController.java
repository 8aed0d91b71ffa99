/*
 * Binds a property panel to one writer stream, identified by the inherited m_ID, and keeps the
 * panel and the stream in step. init() must run after the FXML controls are injected and after
 * m_ID is set: it obtains settings, fills the GUID and codec lists, then refresh() copies the
 * stream's state into every control. Check box and text handlers change one field of
 * m_writerSettings, send the whole object to CMvWriterStreamModel, and restore that field if the
 * model refuses. Codec handlers instead build a codec settings ID and attach it to the stream. A
 * GUID change replaces the stream with a new one and moves m_ID to it.
 */
package Controller.Property;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Dialog.CMvNewWriterStreamDialogController;
import Controller.Item.CMvWriterStreamController;

import Dialog.CMvDialog;

import Model.CMvNodeModel;
import Model.CMvStreamModel;
import Model.CMvTopologyModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvWriterStreamSettings;

import Util.CMvCodecInfo;
import Util.CMvCodecInfoOthers;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvStreamInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvWriterStreamPropertyController  extends CMvPropertyController implements Initializable {
	
	@FXML private AnchorPane                  m_oAnchorPane;
	@FXML private ComboBox<String>            m_cmbBoxGUID;
	@FXML private ComboBox<CMvCodecInfo>      m_comboboxVideoCodec;
	@FXML private ComboBox<CMvCodecInfo>      m_comboboxAudioCodec;
	@FXML private Button 						m_oBrowseButton;	
	@FXML private Button                      m_buttonVideoCodec;
	@FXML private Button                      m_buttonAudioCodec;
	@FXML private TextField                   m_EndOfDisk;
	@FXML private TextField                   m_filenameTextField;
	@FXML private TextField                   m_refFilenameText;
	@FXML private CheckBox                    m_CaptureVideo;
	@FXML private CheckBox                    m_CaptureAudio;
	@FXML private CheckBox                    m_CaptureVanc;
	@FXML private CheckBox                    m_TDIR;
	@FXML private TextArea                    m_CodecSettingsText;
	
	private CMvWriterStreamController           m_writerItemController;
	
	/**
	 * Working copy of the stream's settings, filled by init() and refresh(). Each check box and
	 * text handler edits one field, sends the whole object to the model, and puts only that field
	 * back if the model refuses.
	 */
	private CMvWriterStreamSettings m_writerSettings;
	/**
	 * Starts true so the codec and GUID handlers ignore events until initialize() clears it.
	 * refresh() and onComboBoxGUIDChanged() set it while they change selections themselves, so
	 * those changes are not written back to the stream. The check box handlers do not test it.
	 */
	private boolean m_bIsRefreshing = true;
	/**
	 * Set by disableProperty(); while it is true, _enableVideo() leaves the video codec controls
	 * as they are.
	 */
	private boolean m_isRecording = false;
	/**
	 * Text shown for each codec in the settings area; an empty string leaves that codec out of
	 * _updateCodecDesc().
	 */
	private String sVideoCodecDesc = "";
	private String sAudioCodecDesc = "";
	
	/**
	 * Pushes the new video flag, and on failure returns both the flag and the box to the old
	 * value. The controls below follow whichever value stands. The codec button is enabled only
	 * when video is recorded and the selected codec offers a dialog and is not CMvCodecInfoOthers.
	 */
	@FXML void onCheckCaptureVideo (ActionEvent event)
	{
		boolean oldSetting = m_writerSettings.m_bRecordVideo;
		m_writerSettings.m_bRecordVideo = m_CaptureVideo.isSelected();
		CMvHresult oHr = CMvWriterStreamModel.setWriterStreamSettings(m_ID, m_writerSettings);
		if(!oHr.DidSucceed())
			{
				m_writerSettings.m_bRecordVideo = oldSetting;
				m_CaptureVideo.setSelected(oldSetting);
				CMvApplication.m_MainController.logMessage("Failed to modify Writer Stream settings " + oHr.toString());
			}
		
		CMvCodecInfo oSelectedCodec = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
        _enableVideo(m_writerSettings.m_bRecordVideo, oSelectedCodec.hasRequestDialog() && oSelectedCodec.getClass() != CMvCodecInfoOthers.class);
		

        if (m_writerSettings.m_bRecordVideo)
        {
	        CMvCodecInfo oSelected = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
			// The description is read from the settings interface already attached to the stream,
			// not from defaults, so it reflects the options in place.
			CMvID opionsId = new CMvID(0);
			CMvWriterStreamModel.getVideoCodecSettingsInterface(m_ID, opionsId);
	        Object oOptions =  oSelected.getCodecOptions(opionsId);
	        sVideoCodecDesc = oSelectedCodec.getCodecSettingsDescription(oOptions);
        }
        else
        {
        	sVideoCodecDesc = "";
        }
        _updateCodecDesc();	
	}
	
	/**
	 * Same push-and-roll-back pattern as onCheckCaptureVideo(), for the audio flag.
	 */
	@FXML void onCheckCaptureAudio (ActionEvent event)
	{
		boolean oldSetting = m_writerSettings.m_bRecordAudio;
		m_writerSettings.m_bRecordAudio = m_CaptureAudio.isSelected();
		CMvHresult oHr = CMvWriterStreamModel.setWriterStreamSettings(m_ID, m_writerSettings);
		
		if(!oHr.DidSucceed())
			{
				m_writerSettings.m_bRecordAudio = oldSetting;
				m_CaptureAudio.setSelected(oldSetting);
				CMvApplication.m_MainController.logMessage("Failed to modify Writer Stream settings " + oHr.toString());
			}

		CMvCodecInfo oSelectedCodec = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
		// Audio codec controls depend on the selected video codec's class. In the enabled case,
		// audioCodecChanged() first attaches default settings for the selected audio codec, and
		// the description is then read back from the stream.
		boolean enableAudio = m_writerSettings.m_bRecordAudio && oSelectedCodec.getClass() != CMvCodecInfoOthers.class;
		if(enableAudio)
			audioCodecChanged();
		_enableAudio(enableAudio);
        
        if (m_writerSettings.m_bRecordAudio)
        {
	        CMvCodecInfo oSelected = m_comboboxAudioCodec.getSelectionModel().getSelectedItem();
			CMvID opionsId = new CMvID(0);
			CMvWriterStreamModel.getAudioCodecSettingsInterface(m_ID, opionsId);
	        Object oOptions =  oSelected.getCodecOptions(opionsId);
	        sAudioCodecDesc = oSelected.getCodecSettingsDescription(oOptions);
        }
        else
        {
	        sAudioCodecDesc = "";
        }
        _updateCodecDesc();
	}
		
		/**
		 * Turns the audio codec button and list on or off together, with no recording check,
		 * unlike _enableVideo().
		 */
		private void _enableAudio(boolean in_bEnable) 
		{
			m_buttonAudioCodec.setDisable(!in_bEnable);
			m_comboboxAudioCodec.setDisable(!in_bEnable);
		}

		/**
		 * The button needs both flags. For example, in_bEnable true with in_bHasDialog false
		 * disables the button but enables the list. Nothing changes while m_isRecording is set.
		 */
		private void _enableVideo(boolean in_bEnable, boolean in_bHasDialog)
		{	
			if (!m_isRecording)
			{
				m_buttonVideoCodec.setDisable(!(in_bEnable & in_bHasDialog));
				m_comboboxVideoCodec.setDisable(!in_bEnable);
			}
		}
	
	/**
	 * Push-and-roll-back for the ancillary data flag; no other control depends on it.
	 */
	@FXML void onCheckCaptureVanc (ActionEvent event)
	{
		boolean oldSetting = m_writerSettings.m_bRecordAncillaryData;
		m_writerSettings.m_bRecordAncillaryData = m_CaptureVanc.isSelected();
		CMvHresult oHr = CMvWriterStreamModel.setWriterStreamSettings(m_ID, m_writerSettings);
		if(!oHr.DidSucceed())
		{
			m_writerSettings.m_bRecordAncillaryData = oldSetting;
			m_CaptureVanc.setSelected(oldSetting);
			CMvApplication.m_MainController.logMessage("Failed to modify Writer Stream settings: " + oHr.toString());
		}
	}
	
	/**
	 * Push-and-roll-back for the TDIR flag. m_refFilenameText is enabled or disabled from this
	 * flag only in refresh(), not here.
	 */
	@FXML void onCheckTDIR (ActionEvent event)
	{
		boolean oldSetting = m_writerSettings.m_bTDIR;
		m_writerSettings.m_bTDIR = m_TDIR.isSelected();
		CMvHresult oHr = CMvWriterStreamModel.setWriterStreamSettings(m_ID, m_writerSettings);
		if(!oHr.DidSucceed())
		{
			m_writerSettings.m_bTDIR = oldSetting;
			m_TDIR.setSelected(oldSetting);
			CMvApplication.m_MainController.logMessage("Failed to modify Writer Stream settings: " + oHr.toString());
		}
	}
		
	/**
	 * Runs on action and on focus loss (see initialize()). Some values pass the key filter but are
	 * rejected by Long.valueOf, such as "1.5" or "1,5". These reset the field to the old size in
	 * MB and send nothing to the model.
	 */
	@FXML void onEditSpaceEndOfDisk (ActionEvent event)
	{	
		long oldSetting = m_writerSettings.m_lReserveSpaceForEndOfDiskCheck;
		String strValue = m_EndOfDisk.getText();
		// The field is in megabytes while the stream stores bytes, e.g. "500" becomes 500 * 1024 *
		// 1024 = 524288000. An empty field means no reserved space.
		try
		{
			m_writerSettings.m_lReserveSpaceForEndOfDiskCheck = strValue.isEmpty() ? 0 : Long.valueOf(strValue)*1024*1024;
		}
		catch (NumberFormatException e)
		{
			// Only whole megabytes are shown, so integer division drops any remainder: 1048577
			// bytes shows as 1.
			m_EndOfDisk.setText(String.valueOf(oldSetting/1024/1024));
			return;
		}
		CMvHresult oHr = CMvWriterStreamModel.setWriterStreamSettings(m_ID, m_writerSettings);
		if(!oHr.DidSucceed())
		{
			m_writerSettings.m_lReserveSpaceForEndOfDiskCheck = oldSetting;
			m_EndOfDisk.setText(String.valueOf(oldSetting/1024/1024));
			CMvApplication.m_MainController.logMessage("Failed to modify Writer Stream settings: " + oHr.toString());
		}
	}
	
	
	/**
	 * Reloads the settings and name from the model into m_writerSettings, then sets every control
	 * from them. m_bIsRefreshing stays true throughout so the combo selections made here do not
	 * run onVideoCodecChanged() or audioCodecChanged() and overwrite the stream's codec settings.
	 */
	@Override
	public void refresh() 
	{
		m_bIsRefreshing = true;
		
		CMvWriterStreamModel.getWriterStreamSettings(m_ID, m_writerSettings);
		m_writerSettings.m_strName = CMvWriterStreamModel.getName(m_ID);
		
		CMvCodecInfo videoCodec = CMvWriterStreamModel.getVideoCodecInfo(m_ID);
		CMvCodecInfo audioCodec = CMvWriterStreamModel.getAudioCodecInfo(m_ID);
        
		// With no codec reported by the model, the first list entry is shown and used for the
		// description and enable state; nothing is sent back to the stream.
		if(videoCodec == null)
		{
			m_comboboxVideoCodec.getSelectionModel().selectFirst();
			videoCodec = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
		}
        else
        	m_comboboxVideoCodec.getSelectionModel().select(videoCodec);
        
        if (m_writerSettings.m_bRecordVideo)
        {
	        CMvID opionsId = new CMvID(0);
	        CMvWriterStreamModel.getVideoCodecSettingsInterface(m_ID, opionsId);
			Object oOptions = videoCodec.getCodecOptions(opionsId);
	        sVideoCodecDesc = videoCodec.getCodecSettingsDescription(oOptions);
        }
        else
        {
        	sVideoCodecDesc = "";
        }
        _enableVideo(m_writerSettings.m_bRecordVideo, videoCodec.hasRequestDialog() && videoCodec.getClass() != CMvCodecInfoOthers.class);


    	if(audioCodec == null)
    	{
    		m_comboboxAudioCodec.getSelectionModel().selectFirst();	
    		audioCodec = m_comboboxAudioCodec.getSelectionModel().getSelectedItem();
    	}
    	else
    		m_comboboxAudioCodec.getSelectionModel().select(audioCodec);
    	
    	if (m_writerSettings.m_bRecordAudio)
        {	
    		CMvID opionsId = new CMvID(0);
    		CMvWriterStreamModel.getAudioCodecSettingsInterface(m_ID, opionsId);
    		Object oOptions = audioCodec.getCodecOptions(opionsId);
    		sAudioCodecDesc = audioCodec.getCodecSettingsDescription(oOptions);
        }
        else
        {
        	sAudioCodecDesc = "";
        }
        
        // The audio controls test the video codec's class, as in onCheckCaptureAudio(). So
        // choosing CMvCodecInfoOthers for video keeps the audio codec controls disabled.
        _enableAudio(m_writerSettings.m_bRecordAudio && videoCodec.getClass() != CMvCodecInfoOthers.class);
		
        m_TDIR.setSelected(m_writerSettings.m_bTDIR);
        // The reference filename is written into the field only when TDIR is on. When it is off,
        // the field is disabled and keeps whatever text it had.
        if (m_writerSettings.m_bTDIR == false)
        	m_refFilenameText.setDisable(true);
        else
        {
        	m_refFilenameText.setDisable(false);
        	m_refFilenameText.setText(m_writerSettings.m_strReferenceFilename);
        }
        
    	
        m_filenameTextField.setText(m_writerSettings.m_strFilename);
        m_filenameTextField.setTooltip(new Tooltip(m_writerSettings.m_strFilename));
        m_CaptureVideo.setSelected(m_writerSettings.m_bRecordVideo);
        m_CaptureAudio.setSelected(m_writerSettings.m_bRecordAudio);
        m_CaptureVanc.setSelected(m_writerSettings.m_bRecordAncillaryData);
        
        // Converts bytes back to whole MB for display, the inverse of the conversion in
        // onEditSpaceEndOfDisk().
        long lEndOfDiskInMB = m_writerSettings.m_lReserveSpaceForEndOfDiskCheck/1024/1024;
        m_EndOfDisk.setText(String.valueOf(lEndOfDiskInMB));

        _updateCodecDesc();
		
		m_bIsRefreshing = false;
		
	}

	
	/**
	 * Read from the model on each call, so after a GUID change it reports the name of the stream
	 * now bound to m_ID.
	 */
	@Override
	public String getPropertyName() 
	{
		return CMvWriterStreamModel.getName(m_ID);
	}
	
	
	/**
	 * Builds the text area contents. With video "A" and audio "B" it gives "Video A", a blank
	 * line, then "Audio B". With only audio it gives "Audio B". With both empty, the area is
	 * cleared.
	 */
	private void _updateCodecDesc()
	{
		String sCodecDesc = "";
		if (!"".equals(sVideoCodecDesc))
		{
			sCodecDesc = "Video ";
			sCodecDesc = sCodecDesc.concat(sVideoCodecDesc);
			if (!"".equals(sAudioCodecDesc))
				sCodecDesc = sCodecDesc.concat("\n\n");
		}
		if (!"".equals(sAudioCodecDesc))
		{
			sCodecDesc = sCodecDesc.concat("Audio ");
			sCodecDesc = sCodecDesc.concat(sAudioCodecDesc);
		}
		m_CodecSettingsText.setText(sCodecDesc);
	}
	
	
	/**
	 * Locks or unlocks editing while recording. The codec lists and buttons follow isDisable only
	 * when their capture box is ticked; otherwise they stay disabled. For example, with video
	 * ticked, a codec with a dialog and isDisable false, the video button is enabled; with video
	 * unticked it is disabled whatever isDisable is. The audio codec controls also stay disabled
	 * when the video codec is CMvCodecInfoOthers.
	 */
	public void disableProperty(boolean isDisable)
	{
		m_isRecording = isDisable;
	    m_filenameTextField.setDisable(isDisable);
	    m_oBrowseButton.setDisable(isDisable);
	    m_cmbBoxGUID.setDisable(isDisable);
	    m_CaptureVideo.setDisable(isDisable);
	    CMvCodecInfo oVideoCodec = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
	    // A null selection counts as neither Others nor having a dialog, so both video codec
	    // controls end up disabled.
	    boolean bOthers = oVideoCodec != null && oVideoCodec.getClass() == CMvCodecInfoOthers.class;
	    boolean bHasDialog = oVideoCodec != null && oVideoCodec.hasRequestDialog() && !bOthers;
	    m_comboboxVideoCodec.setDisable(m_CaptureVideo.isSelected()?isDisable:true);
	    m_buttonVideoCodec.setDisable(m_CaptureVideo.isSelected() && bHasDialog?isDisable:true);
	    m_CaptureAudio.setDisable(isDisable);
	    m_comboboxAudioCodec.setDisable(m_CaptureAudio.isSelected() && !bOthers?isDisable:true);
	    m_buttonAudioCodec.setDisable(m_CaptureAudio.isSelected() && !bOthers?isDisable:true);
	    m_CaptureVanc.setDisable(isDisable);
	    m_TDIR.setDisable(isDisable);
	    m_EndOfDisk.setDisable(isDisable);
	}
	
	/**
	 * Opens a save dialog filtered by the extensions the model lists for the selected GUID, split
	 * on commas. A chosen file becomes the stream filename via SetFilename, and its parent folder
	 * is saved for the next browse that starts with an empty field. Cancelling returns null and
	 * changes nothing.
	 */
	@FXML
	public void OnBrowsePressed(ActionEvent e) 
	{
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Writer stream filename selection");
		String[] strListGUID = CMvWriterStreamModel.getExtensionsFromGUID(m_cmbBoxGUID.getValue()).split(",");
		fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("GUID files", strListGUID));
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("All files", "*.*"));

		// Start in the current file's folder, or else in the last used one
		Preferences pref = Preferences.userNodeForPackage(CMvNewWriterStreamDialogController.class);
		String path = pref.get("pref_writerstreampath", null);
		if(m_filenameTextField.getText().isEmpty())
		{
			if(path != null)
			{
				File savedDir = new File(path);
				if(savedDir.isDirectory())
					fileChooser.setInitialDirectory(savedDir);
			}
		}
		else
		{
			String filePath = m_filenameTextField.getText();
			// The folder is taken up to the last backslash, e.g. "C:\cap\a.mov" gives "C:\cap".
			// A path without one leaves the chooser's initial directory unset.
			int iSeparator = filePath.lastIndexOf("\\");
			if(iSeparator >= 0)
			{
				filePath = filePath.substring(0, iSeparator);
				File savedDir = new File(filePath);
				if(savedDir.isDirectory())
					fileChooser.setInitialDirectory(savedDir);
			}
		}
	    	
		// Show save file dialog
		File savedFile = fileChooser.showSaveDialog(m_oAnchorPane.getScene().getWindow());
		// Store directory for when we reopen
		if(savedFile != null)
		{
			m_writerSettings.m_strFilename = savedFile.getAbsolutePath();
			m_filenameTextField.setText(m_writerSettings.m_strFilename);
			m_filenameTextField.setTooltip(new Tooltip(m_writerSettings.m_strFilename));
			CMvHresult oHr = CMvWriterStreamModel.SetFilename(m_ID, m_writerSettings.m_strFilename);
			if(!oHr.DidSucceed())
				CMvApplication.m_MainController.logMessage(oHr.toString());
			
			// The name comes from getAbsolutePath(), so getParent() gives the folder that was
			// browsed to.
			if(!m_writerSettings.m_strFilename.equals(""))
			{
				File dirToSave = new File(m_writerSettings.m_strFilename);
				pref.put("pref_writerstreampath", dirToSave.getParent());
			}
		}
	}
	
	/**
	 * Called by the FXML loader once controls are injected. The key filter drops any typed
	 * character other than digits, '.' and ','. Losing focus on the end-of-disk or filename field
	 * calls that field's edit handler, so leaving a field is enough to apply it. Clearing
	 * m_bIsRefreshing at the end arms the codec and GUID handlers.
	 */
	public void initialize(URL url, ResourceBundle rb) 
	{
		m_EndOfDisk.addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {

                String charTyped = event.getCharacter();

                if (!"0123456789.,".contains(charTyped)) {
                    event.consume();
                }
            }
        });
		
		m_EndOfDisk.focusedProperty().addListener(
				new ChangeListener<Boolean>(){
            public void changed(ObservableValue<? extends Boolean> observable,
                        Boolean oldValue, Boolean newValue)
                {
				 if(!newValue)
				 {
					onEditSpaceEndOfDisk(new ActionEvent());
				 }
                }
			});
		m_filenameTextField.focusedProperty().addListener(
			new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue)
				{
				if (!newValue)
				{
					ActionEvent e = new ActionEvent();
					onFileNameChanged(e);	
				}
				}
		});
		m_bIsRefreshing = false;
	}
	
	
	/**
	 * With null settings, builds a fresh CMvWriterStreamSettings with new node setting objects and
	 * an input node ID, and fills them from the stream at m_ID. The GUID and codec lists are then
	 * filled before refresh(), since refresh() selects codecs from those lists.
	 */
	public void init(CMvWriterStreamSettings oStreamSettings)
	{
		m_writerSettings = oStreamSettings;
		if (m_writerSettings == null)
		{
			m_writerSettings = new CMvWriterStreamSettings();
			m_writerSettings.m_oInputNodeID = new CMvID(0);
			m_writerSettings.m_oNodeAudioSettings = new CMvNodeSettingsAudio();
			m_writerSettings.m_oNodeVancSettings = new CMvNodeSettingsVanc();
			m_writerSettings.m_oNodeVideoSettings = new CMvNodeSettingsVideo();
			CMvWriterStreamModel.getWriterStreamSettings(m_ID, m_writerSettings);
			CMvWriterStreamModel.getInputNode(m_ID, m_writerSettings.m_oInputNodeID);
		}
		m_filenameTextField.setText(m_writerSettings.m_strFilename);
		_initGUID();
		_initAudioVideoCodecComboBox();
		
		refresh();
	}
	
	
	/**
	 * The current GUID is set before the listener is added, so this first setValue() does not run
	 * onComboBoxGUIDChanged(). Later changes do run it, whether they come from the user or from
	 * code.
	 */
	private void _initGUID()
	{
		List<String> lstGUID = new ArrayList<String>();
		CMvWriterStreamModel.getWriterGUIDList(lstGUID);
		m_cmbBoxGUID.getItems().addAll(lstGUID);
		m_cmbBoxGUID.setValue(m_writerSettings.m_strGUID);
		m_cmbBoxGUID.valueProperty().addListener(new ChangeListener<String>() 
		{
	        @Override public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) 
	        {
	        	onComboBoxGUIDChanged();
	        }    
	    });
	}
	
	
	/**
	 * Sorts the list that GetCodecList() returns in place, by display text and ignoring case, then
	 * splits it. Video codecs go to the video list and every other entry to the audio list, each
	 * in sorted order. Clearing first keeps a repeat call from duplicating entries.
	 */
	private void _initAudioVideoCodecComboBox() 
	{	
		m_comboboxVideoCodec.getItems().clear();
		m_comboboxAudioCodec.getItems().clear();
		
		ArrayList<CMvCodecInfo> aCodecList = CMvApplication.m_MainController.GetCodecList();
		Collections.sort(aCodecList, new Comparator<CMvCodecInfo>() {
			@Override
			public int compare(CMvCodecInfo in_A, CMvCodecInfo in_B) {
				return (in_A.toString()).compareToIgnoreCase(in_B.toString());
			}
		});
		for(CMvCodecInfo oInfo : aCodecList) {
			if(oInfo.isVideoCodec())
				m_comboboxVideoCodec.getItems().add(oInfo);
			else	
				m_comboboxAudioCodec.getItems().add(oInfo);
        }
	}
	
	
	/**
	 * Selecting a video codec discards earlier options. Defaults are built from the input node's
	 * current description, turned into a new codec settings ID by fillSettingsFromUserOptions(),
	 * and attached to the stream. The description is shown before the model call. On failure the
	 * error is logged and refreshLater() is called.
	 */
	@FXML
	private void onVideoCodecChanged(ActionEvent e) 
	{
		if( m_bIsRefreshing == false)
		{
	        CMvCodecInfo oSelected = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
	        
	        CMvID nodeId = new CMvID(0);
	        CMvWriterStreamModel.getInputNode(m_ID, nodeId);
	        CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
	        CMvNodeSettingsAudio oNodeInputAudioSettings = new CMvNodeSettingsAudio();
	        CMvNodeSettingsVanc  oNodeInputVancSettings  = new CMvNodeSettingsVanc();
	        CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeInputAudioSettings, oNodeInputVancSettings);
	        	        
	        Object oOptions =  oSelected.getDefaultCodecOptions(oNodeInputVideoSettings, oNodeInputAudioSettings);
	        CMvID codecSettingsID = new CMvID(0);
	        // The node's resolution is passed as both resolution arguments.
	        oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oNodeInputVideoSettings.m_oResInfo, oOptions, codecSettingsID);
	        
	        sVideoCodecDesc = oSelected.getCodecSettingsDescription(oOptions);
	        _updateCodecDesc();
	        
	        CMvHresult oHr = CMvWriterStreamModel.setVideoCodecSettingsInterface(m_ID, codecSettingsID);
	        if(!oHr.DidSucceed())
			{					
				CMvApplication.m_MainController.logMessage(oHr.toString()); 
				refreshLater();
			}
	        
	        _enableVideo(m_writerSettings.m_bRecordVideo, oSelected.hasRequestDialog() && oSelected.getClass() != CMvCodecInfoOthers.class);
		}
	}
	
	
	/**
	 * Applies a new GUID by replacing the stream. A new writer stream is created in the current
	 * tab's topology from the panel's present state. The old one is then destroyed, and the tab's
	 * writer list, m_ID and the item controller are moved to the new ID.
	 */
	private void onComboBoxGUIDChanged()
	{
		if( m_bIsRefreshing == false)
		{
			// Held true so the rollback setValue() below, which fires the GUID listener again,
			// returns at once instead of recursing.
			m_bIsRefreshing = true;
			
			String oldStrGUID = m_writerSettings.m_strGUID;

			//Create a new settings for Writer Stream ID
			CMvID oWriterStreamID = new CMvID(0);
			
			CMvID oVideoCodecSettingID = new CMvID(0);
			CMvID oAudioCodecSettingID = new CMvID(0);
			
			// Also copies the panel's state into m_writerSettings, including the new GUID read
			// from the combo box, which is why the failure path restores m_strGUID.
			createNewCodecSettings(oVideoCodecSettingID, oAudioCodecSettingID);
			
			//Get current topology ID
			CMvTabViewController tabViewController = CMvApplication.m_MainController.getCurrentTabViewController();
			CMvHresult oHr = CMvTopologyModel.CreateWriterStream(tabViewController.getTopologyController().getID(),
					m_writerSettings, oVideoCodecSettingID, oAudioCodecSettingID, oWriterStreamID);
			if(!oHr.DidSucceed())
			{
				m_writerSettings.m_strGUID = oldStrGUID;
				m_cmbBoxGUID.setValue(oldStrGUID);
				CMvApplication.m_MainController.logMessage("Could not change GUID because: " + oHr.toString());
			}
			else
			{
				// The old stream is destroyed only after the new one exists, so a failed create
				// leaves the original in place.
				_deleteStream(m_ID);
				// The tab lists its writers by stream info: that entry follows the new stream too.
				for (CMvStreamInfo oInfo : tabViewController.GetWriterStreamList())
					if (oInfo.getID().equals(m_ID))
						oInfo.setID(oWriterStreamID);
				m_ID = oWriterStreamID;
				m_writerItemController.setID(m_ID);
			}
			
			m_bIsRefreshing = false;
		}
	}

	/**
	 * Gathers the panel's state into m_writerSettings and fills the two IDs with codec settings
	 * built from default options. Each ID is filled only if its capture box is ticked and its
	 * codec is not CMvCodecInfoOthers. Otherwise it keeps what the caller passed, CMvID(0) in
	 * onComboBoxGUIDChanged(). Custom options set earlier through a codec dialog are not carried
	 * over.
	 */
	public void createNewCodecSettings(CMvID oVideoCodecSettingID, CMvID oAudioCodecSettingID)
	{
		m_writerSettings.m_bRecordVideo = m_CaptureVideo.isSelected();	
		CMvCodecInfo selectedVideoCodec = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
		// Default options are taken from the node settings held in m_writerSettings once
		// GetNodeDescription() has refilled them from the input node.
		CMvNodeModel.GetNodeDescription(m_writerSettings.m_oInputNodeID, 
				m_writerSettings.m_oNodeVideoSettings, 
				m_writerSettings.m_oNodeAudioSettings, 
				m_writerSettings.m_oNodeVancSettings);
		Object videoCodecOptions = selectedVideoCodec.getDefaultCodecOptions(m_writerSettings.m_oNodeVideoSettings, m_writerSettings.m_oNodeAudioSettings);
		
		CMvCodecInfo selectedAudioCodec = m_comboboxAudioCodec.getSelectionModel().getSelectedItem();
		// Audio defaults are computed even when audio will not be recorded; they are used only in
		// the last step.
		Object audioCodecOptions = selectedAudioCodec.getDefaultCodecOptions(m_writerSettings.m_oNodeVideoSettings, m_writerSettings.m_oNodeAudioSettings);
		
		if (m_writerSettings.m_bRecordVideo && selectedVideoCodec.getClass() != CMvCodecInfoOthers.class)
			selectedVideoCodec.fillSettingsFromUserOptions(m_writerSettings.m_oNodeVideoSettings.m_oResInfo, m_writerSettings.m_oNodeVideoSettings.m_oResInfo, videoCodecOptions, oVideoCodecSettingID);

		m_writerSettings.m_bRecordAudio = m_CaptureAudio.isSelected();
		
		m_writerSettings.m_strFilename = m_filenameTextField.getText();
		m_writerSettings.m_strGUID = m_cmbBoxGUID.getValue();
		m_writerSettings.m_bTDIR = m_TDIR.isSelected();

		if (m_EndOfDisk.getText().equals(""))
			m_writerSettings.m_lReserveSpaceForEndOfDiskCheck = 0;
		else
		{
			try
			{
				// Same MB-to-bytes conversion as onEditSpaceEndOfDisk().
				m_writerSettings.m_lReserveSpaceForEndOfDiskCheck = Long.valueOf(m_EndOfDisk.getText())*1024*1024;
			}
			catch (NumberFormatException e)
			{
				// A value that is not a whole number keeps the reserved space already held.
			}
		}

		if(m_writerSettings.m_bRecordAudio && selectedAudioCodec.getClass() != CMvCodecInfoOthers.class)
			selectedAudioCodec.fillSettingsFromUserOptions(m_writerSettings.m_oNodeVideoSettings.m_oResInfo, m_writerSettings.m_oNodeVideoSettings.m_oResInfo, audioCodecOptions, oAudioCodecSettingID);
	}

	/**
	 * Destroys the stream and logs the outcome against the current tab's topology name either way.
	 * The result is not returned, so the caller cannot tell success from failure.
	 */
	private void _deleteStream(CMvID streamId)
	{
		CMvHresult ohr = CMvStreamModel.destroyStream(streamId);
		CMvTabViewController tabViewController = CMvApplication.m_MainController.getCurrentTabViewController();
		if (ohr.DidSucceed())
			CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, "Stream deleted with result : " +ohr);
		else
			CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, "Error deleting the stream : " +ohr);
	}
	
	/**
	 * The item controller whose ID is updated when a GUID change replaces the stream. It must be
	 * set before any GUID change succeeds.
	 */
	public void setWriterItemController(CMvWriterStreamController m_writerItemController) {
		this.m_writerItemController = m_writerItemController;
	}
	
	/**
	 * Unlike onVideoCodecChanged(), this starts from the options already attached to the stream
	 * and lets the user edit them in the codec's dialog. Only an OK response creates a new
	 * settings ID and sends it. Any other response leaves the stream and the description
	 * unchanged.
	 */
	@FXML private void onButtonVideoCodec(ActionEvent e)
	{
		if( m_bIsRefreshing == false)
		{
			//Get selected video codec info from the current ComboBox
			CMvCodecInfo oSelected = m_comboboxVideoCodec.getSelectionModel().getSelectedItem();
	        
	        //Get NodeInputSettings from Input node current setting
	        CMvID nodeId = new CMvID(0);
	        CMvWriterStreamModel.getInputNode(m_ID, nodeId);
	        
	        CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
	        CMvNodeSettingsAudio oNodeInputAudioSettings = new CMvNodeSettingsAudio();
	        CMvNodeSettingsVanc  oNodeInputVancSettings = new CMvNodeSettingsVanc();
	        CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeInputAudioSettings, oNodeInputVancSettings);
	        
	        //Get codec options from settings
			CMvID opionsId = new CMvID(0);
			CMvWriterStreamModel.getVideoCodecSettingsInterface(m_ID, opionsId);
	        Object oOptions =  oSelected.getCodecOptions(opionsId);
	        
	        //Load the dialog window with initial params
	        CMvDialog.Response response = oSelected.requestCodecOptions(
	        		(Stage) CMvApplication.m_MainController.getMainWindow(), oNodeInputVideoSettings, oNodeInputAudioSettings, oOptions);
	        
	        if(response == CMvDialog.Response.OK)
	        {
		        //Get new setting ID and save to SDK 
		        CMvID codecSettingsID = new CMvID(0);
		        oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oNodeInputVideoSettings.m_oResInfo, oOptions, codecSettingsID);
		        
		        sVideoCodecDesc = oSelected.getCodecSettingsDescription(oOptions);
		        _updateCodecDesc();
		        
		        CMvHresult oHr = CMvWriterStreamModel.setVideoCodecSettingsInterface(m_ID, codecSettingsID);
		        if(!oHr.DidSucceed())
				{					
					CMvApplication.m_MainController.logMessage(oHr.toString()); 
					refreshLater();
				}	
	        }
		}
	}
	
	/**
	 * Accepts the typed text only when its parent folder exists. A bare name such as "a.mov" has
	 * no parent, so getParentFile() returns null and exists() throws. The catch then puts back the
	 * previous filename and logs, as the missing-folder branch does. Unlike OnBrowsePressed(),
	 * this does not update the saved browse folder or the tooltip.
	 */
	@FXML 
	public void onFileNameChanged (ActionEvent event)
	{
		String strNewFileName = m_filenameTextField.getText();
		File savedFile = new File(strNewFileName).getParentFile();
		try
		{
		if (savedFile.exists())
		{		
			m_writerSettings.m_strFilename = strNewFileName;
			m_filenameTextField.setText(m_writerSettings.m_strFilename);
			CMvHresult oHr = CMvWriterStreamModel.SetFilename(m_ID, m_writerSettings.m_strFilename);
			if(!oHr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage(oHr.toString());				
			}
		}
		else
		{
			m_filenameTextField.setText(m_writerSettings.m_strFilename);
			CMvApplication.m_MainController.logMessage("Invalide file path");
		}	
		}
		catch (Exception e)
		{
			m_filenameTextField.setText(m_writerSettings.m_strFilename);
			CMvApplication.m_MainController.logMessage("Invalide file path");
		}
	} 
	
	/**
	 * Thin wrapper so the combo box action and onCheckCaptureAudio() share one path.
	 */
	@FXML private void onAudioCodecChanged(ActionEvent e)
	{
		audioCodecChanged();
	}
	
	/**
	 * Audio counterpart of onVideoCodecChanged(): attaches default options for the selected audio
	 * codec. The input node's video resolution is still passed as both resolution arguments.
	 */
	private void audioCodecChanged()
	{
		if( m_bIsRefreshing == false)
		{
	        CMvCodecInfo oSelected = m_comboboxAudioCodec.getSelectionModel().getSelectedItem();
	        
	        CMvID nodeId = new CMvID(0);
	        CMvWriterStreamModel.getInputNode(m_ID, nodeId);
	        
	        CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
	        CMvNodeSettingsAudio oNodeInputAudioSettings = new CMvNodeSettingsAudio();
	        CMvNodeSettingsVanc  oNodeInputVancSettings = new CMvNodeSettingsVanc();
	        CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeInputAudioSettings, oNodeInputVancSettings);
	        
	        Object oOptions =  oSelected.getDefaultCodecOptions(oNodeInputVideoSettings, oNodeInputAudioSettings);
	        
	        CMvID codecSettingsID = new CMvID(0);
	        oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oNodeInputVideoSettings.m_oResInfo, oOptions, codecSettingsID);
	        
	        sAudioCodecDesc = oSelected.getCodecSettingsDescription(oOptions);
	        _updateCodecDesc();
	        
	        CMvHresult oHr = CMvWriterStreamModel.setAudioCodecSettingsInterface(m_ID, codecSettingsID);
	        if(!oHr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage(oHr.toString());
				refreshLater();
			}
	    }    
	}
	
	/**
	 * Audio counterpart of onButtonVideoCodec(). It edits the options already on the stream in the
	 * codec's dialog and attaches a new settings ID only on OK.
	 */
	@FXML private void onButtonAudioCodec(ActionEvent e)
	{
		if( m_bIsRefreshing == false)
        {
	        CMvCodecInfo oSelected = m_comboboxAudioCodec.getSelectionModel().getSelectedItem();
	        
	        CMvID nodeId = new CMvID(0);
	        CMvWriterStreamModel.getInputNode(m_ID, nodeId);
	        
	        CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
	        CMvNodeSettingsAudio oNodeInputAudioSettings = new CMvNodeSettingsAudio();
	        CMvNodeSettingsVanc  oNodeInputVancSettings = new CMvNodeSettingsVanc();
	        CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeInputAudioSettings, oNodeInputVancSettings);
	        
	        CMvID opionsId = new CMvID(0);
	        CMvWriterStreamModel.getAudioCodecSettingsInterface(m_ID, opionsId);
	        Object oOptions =  oSelected.getCodecOptions(opionsId);
	        
	        CMvDialog.Response response = oSelected.requestCodecOptions(
	        		(Stage) CMvApplication.m_MainController.getMainWindow(), oNodeInputVideoSettings, oNodeInputAudioSettings, oOptions);
	        
	        if(response == CMvDialog.Response.OK)
	        {
		        CMvID codecSettingsID = new CMvID(0);
		        oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oNodeInputVideoSettings.m_oResInfo, oOptions, codecSettingsID);

		        sAudioCodecDesc = oSelected.getCodecSettingsDescription(oOptions);
		        _updateCodecDesc();
		        
		        CMvHresult oHr = CMvWriterStreamModel.setAudioCodecSettingsInterface(m_ID, codecSettingsID);
		        if(!oHr.DidSucceed())
				{					
					CMvApplication.m_MainController.logMessage(oHr.toString());
					refreshLater();
				}	
	        }
        }
	}
}
