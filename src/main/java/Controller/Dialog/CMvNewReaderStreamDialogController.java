/*
 * Drives a dialog that builds a reader-stream configuration by editing, in place, the
 * CMvReaderStreamSettings object handed to init. init fills the combo boxes, reloads the last
 * options saved in Java Preferences and wires focus listeners. The browse handler then probes the
 * chosen video through CMvFileInformationModel, fills the read-only information fields, rebuilds
 * the slow-motion and decoder choices and seeds the audio list. The audio table rows and the
 * settings' m_oAudioInfo list are kept index-aligned by the add, remove and move handlers. The OK
 * handler validates the numeric fields, closes the dialog with an OK response, copies the form
 * into the settings and saves the options for the next dialog, and init has to run before any
 * handler since they all read the fields it stores.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvCardConfigModel;
import Model.CMvFileInformationModel;
import Model.CMvModel;
import Model.CMvSystemModel;
import Model.SDK.CMvNodeSettingsVideo.EMvSurfaceFormat;
import Model.SDK.CMvReaderStreamAudioInformation;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvReaderStreamVideoInformation;
import Model.SDK.CMvResolution;
import Model.SDK.CMvResolution.EMvFrameRate;
import Model.SDK.CMvResolution.EMvScanMode;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvPrefObj;
import Util.CMvReaderStreamOptions;
import Util.CMvSystemCardItem;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The form's text fields hold the in point, out point, duration and frame counts until OK parses
 * them into the settings object.
 */
public class CMvNewReaderStreamDialogController
{
    // Controls
    @FXML private AnchorPane m_oAnchorPane;
    @FXML private TextField m_oReaderNameField;
    @FXML private TextField m_oVideoFilePathField;
    /**
     * Set to the frame rate's toInt() value after a successful browse; OK stores it as
     * m_iReadAheadSizeInFrames, with empty text meaning 0.
     */
    @FXML private TextField m_oReadaheadField;
    /**
     * Reset to "0" after each successful browse and stored as m_iReadAheadThresholdInFrames on OK,
     * empty text again meaning 0.
     */
    @FXML private TextField m_oReadaheadThresholdField;
    /**
     * Cue preroll in frames; a successful browse sets it to four times the frame rate's toInt()
     * value and OK stores it as m_iCuePrerollInFrames.
     */
    @FXML private TextField m_CueNextElField;
    /**
     * Row i describes m_oReaderStreamSettings.m_oAudioInfo entry i; each handler that changes one
     * list changes the other at the same index. The remove handler never deletes row 0.
     */
    @FXML private TableView<AudioStream> m_oAudioTable;
    @FXML private TableColumn m_oNameColumn;
    @FXML private TableColumn m_oStreamColumn;
    @FXML private CheckBox m_oVancProcessingCheckBox;
    @FXML private CheckBox m_oAudioProcessingCheckBox;
    @FXML private CheckBox m_oRepeatLastFrameCheckBox;
    @FXML private CheckBox m_oTDIRCheckBox;
    /**
     * Raw-typed because it holds either CMvNodeInfo items or the "None available" placeholder
     * string.
     */
    @FXML private ComboBox m_oHostNodeComboBox;
    @FXML private ComboBox<EMvNodeContent> m_oContentToProcessComboBox;
    /**
     * Its selected index is saved to preferences as is, while OK writes index plus one into the
     * video settings, or 0 when the box is disabled.
     */
    @FXML private ComboBox m_oNTSCClosedCaptionComboBox;
    @FXML private Button m_oOKButton;
    @FXML private Button m_oBrowseButton;
    @FXML private Button m_oAddAudioButton;
    @FXML private Button m_oRemoveAudioButton;
    @FXML private Button m_oMoveUpButton;
    @FXML private Button m_oMoveDownButton;
    
    
    // Video information
    @FXML private TextField m_oDimensionWidth;
    @FXML private TextField m_oDimensionHeight;
    @FXML private TextField m_oAspectRatio;
    @FXML private TextField m_oFrameRate;
    @FXML private TextField m_oScanMode;
    @FXML private TextField m_oPolarity;
    @FXML private TextField m_oFormat;
    @FXML private TextField m_oBitrate;
    @FXML private TextField m_oFileDuration;
    @FXML private TextField m_obpc;
    @FXML private TextField m_oIndexFile;
    @FXML private TextField m_oProvider;
    // Audio information
    @FXML private TextField m_oChannelCount;
    @FXML private TextField m_oBitsPerSample;
    @FXML private TextField m_oType;
    @FXML private TextField m_oSamplesPerSec;
    // Times
    @FXML private TextField m_oActualStart;
    @FXML private TextField m_oInPointField;
    @FXML private TextField m_oOutPointField;
    @FXML private TextField m_oUserDurationField;
    // Slow motion
    @FXML private ComboBox m_oSlowMotionTypeCombo;
    /**
     * Holds plain strings: "H264SWDecoder" and, for AVC sources, one "M264Decoder_<card index>"
     * entry per card supporting that decoder; OK passes the selected string to
     * setH264DecoderCLSID.
     */
    @FXML private ComboBox m_oH264DecoderCombo;
    @FXML private Label m_oH264DecoderLabel;
    // Auto update duration
    @FXML private CheckBox m_oAutoDurationCheckBox;

    /**
     * Options read from preferences in init, or null when reading them threw; the browse handler
     * reads its m_oPath.
     */
    private CMvReaderStreamOptions m_oReaderStreamOptions;
    private CMvTopologyController m_oTopologyController;
    private CMvTabViewController m_oTabViewController;
    /**
     * The caller's settings object, changed directly by browse, the audio handlers, the content
     * choice and OK; no copy is kept to restore on cancel.
     */
    private CMvReaderStreamSettings m_oReaderStreamSettings;
    /**
     * Integer.MAX_VALUE widened to long, 2147483647, shown as out point and duration while TDIR is
     * checked and used as each audio entry's duration in TDIR mode.
     */
    private final long m_TDIRDuration = Integer.MAX_VALUE;
    
    /**
     * Row model for the audio table. PropertyValueFactory finds no nameProperty() or
     * streamProperty() method here, so it reads getName() and getStream(); those getters must keep
     * matching the "Name" and "Stream" strings given in init.
     */
    public static class AudioStream 
    {
        private final SimpleStringProperty Name;
        private final SimpleStringProperty Stream;

        /**
         * Private, so rows are only created within this controller, by the browse and add-audio
         * handlers.
         */
        private AudioStream(String in_strName, String in_strStream) 
        {
            this.Name = new SimpleStringProperty(in_strName);
            this.Stream = new SimpleStringProperty(in_strStream);
        }

        public String getName() 
        {
            return Name.get();
        }
        
        public void setName(String in_strName) 
        {
            Name.set(in_strName);
        }
        
        public String getStream() 
        {
            return Stream.get();
        }
        
        public void setStream(String in_strStream) 
        {
            Stream.set(in_strStream);
        }
    }
    
    /**
     * Must be called once the FXML fields are injected and before the dialog is shown. The
     * settings are stored first because initNodeComboBox reads m_eNodeContentToProcess and asks
     * the tab view controller for nodes.
     */
    public void init(CMvTopologyController in_oTopologyController, CMvTabViewController in_oTabViewController, CMvReaderStreamSettings in_oReaderStreamSettings)
    {
        m_oTopologyController = in_oTopologyController;
        m_oTabViewController = in_oTabViewController;        
        m_oReaderStreamSettings = in_oReaderStreamSettings;
        
        
        //Fill enum values
        m_oContentToProcessComboBox.getItems().clear();
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);
        m_oContentToProcessComboBox.getSelectionModel().select(0);
        
        // Nothing is selected in the host combo yet, so this first fill uses the available-output
        // host list and leaves OK disabled because no video path is set.
        initNodeComboBox();
        
        m_oReaderNameField.setText(m_oReaderStreamSettings.m_strName);
        
        m_oNameColumn.setCellValueFactory(
            new PropertyValueFactory<AudioStream, String>("Name")
        );
        m_oStreamColumn.setCellValueFactory(
            new PropertyValueFactory<AudioStream, String>("Stream")
        );
        // Disable button by default
        m_oAddAudioButton.setDisable(true);
        m_oRemoveAudioButton.setDisable(true);
        m_oMoveUpButton.setDisable(true);
        m_oMoveDownButton.setDisable(true);
        m_oOKButton.setDisable(true);
        // Selecting index 0 gives the closed-caption box a defined index, which OK saves to
        // preferences even while the box stays disabled.
        m_oNTSCClosedCaptionComboBox.getSelectionModel().select(0);
        m_oNTSCClosedCaptionComboBox.setDisable(true);
        
        // The decoder choice stays hidden until a browsed file turns out to be an AVC format.
        m_oH264DecoderCombo.setDisable(true);
        m_oH264DecoderCombo.setVisible(false);
        m_oH264DecoderLabel.setDisable(true);
        m_oH264DecoderLabel.setVisible(false);
        
        // init options from preference
        final Preferences pref = Preferences.userNodeForPackage(this.getClass());        
        boolean optionsSaved = true;
        CMvReaderStreamOptions savedOptions = null;
        try 
        {
            savedOptions = (CMvReaderStreamOptions) CMvPrefObj.getObject(pref, "pref_readerstreamoptions");
        } 
        catch(Exception err) 
        { 
            // Any failure to read or cast the stored object leaves the checkboxes and
            // closed-caption choice at their defaults and m_oReaderStreamOptions null.
            optionsSaved = false; 
        }
        if(optionsSaved)
        {
            m_oReaderStreamOptions = savedOptions;
            m_oAudioProcessingCheckBox.setSelected(savedOptions.m_oAudioOnSeek);
            m_oVancProcessingCheckBox.setSelected(savedOptions.m_oVanceOnSeek);
            m_oRepeatLastFrameCheckBox.setSelected(savedOptions.m_oRepeatAtEndOfFile);
            m_oNTSCClosedCaptionComboBox.getSelectionModel().select(savedOptions.m_iNTSCClosedCaption);
            m_oAutoDurationCheckBox.setSelected(savedOptions.m_oAutoUpdateDuration);
        }
        else
        {
            m_oReaderStreamOptions = null;
        }
        
        
        
        // Set listener to update the all durations (on focus lost)
        m_oInPointField.focusedProperty().addListener(new ChangeListener<Boolean>()
                {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
                    {                       
                        if(newValue == false)
                        {
                            UpdateDuration();
                        }
                    }
                });
        
        m_oOutPointField.focusedProperty().addListener(new ChangeListener<Boolean>()
                {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
                    {                    
                        if(newValue == false)
                        {
                            UpdateDuration();
                        }
                    }
                });
        
        // The duration field works the other way: losing focus recomputes the out point from in
        // point and duration. The event built here is only a placeholder, since
        // OnDurationTextChanged ignores its argument.
        m_oUserDurationField.focusedProperty().addListener(new ChangeListener<Boolean>()
                {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
                    {                    
                        if(newValue == false)
                        {
                            ActionEvent e = new ActionEvent();
                            OnDurationTextChanged(e);
                        }
                    }
                });
        
        // Set listener to update audio table if selection was changed
        m_oAudioTable.focusedProperty().addListener(new ChangeListener<Boolean>()
                {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
                    {                    
                        // Gaining focus with no row selected leaves the audio panel as it is.
                        if(newValue == true && m_oAudioTable.getSelectionModel().getSelectedIndex() >= 0)
                        {
                            UpdateAudioInfo(m_oAudioTable.getSelectionModel().getSelectedIndex());
                        } 
                    }
                });        
    }

    /**
     * Stores the new content choice in the settings at once, then rebuilds the host list only when
     * crossing the keMvNodeContentVideoAudioVanc boundary. For example Video to Audio compares
     * false with false and leaves the list alone, while VideoAudioVanc to Video compares true with
     * false and rebuilds it.
     */
    @FXML
    public void onContentToProcessChanged(ActionEvent event)
    {
        // get previously selected value
        EMvNodeContent oldValue = m_oReaderStreamSettings.m_eNodeContentToProcess;
        EMvNodeContent newValue = m_oContentToProcessComboBox.getSelectionModel().getSelectedItem();
        
        // save selected value
        m_oReaderStreamSettings.m_eNodeContentToProcess = m_oContentToProcessComboBox.getSelectionModel().getSelectedItem();;
        
        // Update node combo box only when we have a difference between Video_Audio_Vanc and all other values
        if((oldValue==EMvNodeContent.keMvNodeContentVideoAudioVanc) != (newValue==EMvNodeContent.keMvNodeContentVideoAudioVanc))
        {
            initNodeComboBox();
        }
    }
    
    @FXML
    private void onBrowsePressed(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open video file");
        fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("All video files", "*.avi", "*.mpg", "*.mxf", "*.mov", "*.gxf", "*.264", "*.ts"), 
                new ExtensionFilter("AVI files", "*.avi"),
                new ExtensionFilter("MPG files", "*.mpg"),
                new ExtensionFilter("MXF Files", "*.mxf"),   
                new ExtensionFilter("MOV files", "*.mov"),
                new ExtensionFilter("GXF files", "*.gxf"),
                new ExtensionFilter("GXF files", "*.264"),
                new ExtensionFilter("GXF files", "*.ts"),
                new ExtensionFilter("All files", "*.*")
            );
        
        try
        {
            // Starting directory: with no path yet, the directory saved in the options; otherwise
            // the part of the current path before its last backslash, so "C:\clips\a.mxf" gives
            // "C:\clips". A path with no backslash makes substring throw, and a null
            // m_oReaderStreamOptions makes the first branch throw; either is caught below and the
            // chooser opens at its default location.
            if(m_oVideoFilePathField.getText().isEmpty())
            {
                // Get saved Directory
                if(m_oReaderStreamOptions.m_oPath != null)
                {
                    File saveDir = new File(m_oReaderStreamOptions.m_oPath);
                    if(saveDir.isDirectory())
                    {
                        fileChooser.setInitialDirectory(saveDir);
                    }
                }
            }
            else
            {
                // Set saved directory
                String filePath = m_oVideoFilePathField.getText();
                filePath = filePath.substring(0, filePath.lastIndexOf("\\"));

                File savedDir = new File(filePath);
                if(savedDir.isDirectory())
                {
                    fileChooser.setInitialDirectory(savedDir);
                }
                    
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
                
        
        // Returns null when the user cancels, in which case nothing in the form or settings
        // changes.
        File selectedFile = fileChooser.showOpenDialog(m_oAnchorPane.getScene().getWindow());
        if (selectedFile != null)
        {                                 
            // A new video information object replaces the previous one before probing, so the
            // settings lose the old file's data even when the probe fails.
            m_oReaderStreamSettings.m_oVideoInfo = new CMvReaderStreamVideoInformation();
            CMvHresult result = CMvFileInformationModel.GetVideoInformation(selectedFile.getAbsolutePath(), m_oReaderStreamSettings.m_oVideoInfo);
            
            // Update TDIR
            m_oReaderStreamSettings.m_oVideoInfo.m_bTDIR = m_oTDIRCheckBox.isSelected();
            
            if(result.DidSucceed())
            {                             
                // Video information
                m_oVideoFilePathField.setText(m_oReaderStreamSettings.m_oVideoInfo.m_strFilePath);
                m_oDimensionWidth.setText(Integer.toString(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_lWidth));
                m_oDimensionHeight.setText(Integer.toString(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_lHeight));
                m_oAspectRatio.setText(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.getAspectRatio());
                m_oFrameRate.setText(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_eFrameRate.toString());
                m_oScanMode.setText(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.getScanMode());
                m_oPolarity.setText(m_oReaderStreamSettings.m_oVideoInfo.m_ePolarity.toString());
                m_oPolarity.setTooltip(new Tooltip(m_oReaderStreamSettings.m_oVideoInfo.m_ePolarity.toString()));
                m_oFormat.setText(m_oReaderStreamSettings.m_oVideoInfo.m_eSurfaceFormat.toString());
                    
                // Times
                m_oInPointField.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint));
                                
                // Keeps the probed duration as the file duration; the duration field is edited
                // separately and only written back to m_lDuration on OK.
                m_oReaderStreamSettings.m_oVideoInfo.m_lFileDuration = m_oReaderStreamSettings.m_oVideoInfo.m_lDuration;
                m_oFileDuration.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lFileDuration));
                
                // With TDIR checked the out point and duration fields show 2147483647 instead of
                // the probed values.
                if(m_oTDIRCheckBox.isSelected()) 
                {
                    m_oOutPointField.setText(Long.toString(m_TDIRDuration));
                    m_oUserDurationField.setText(Long.toString(m_TDIRDuration));
                } 
                else 
                {
                    m_oOutPointField.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint));
                    m_oUserDurationField.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lDuration));
                }
                
                m_oActualStart.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lActualStart));
                // Bits per second divided by 1048576 and truncated, so 52428800 shows as "50 Mb/s"
                // and anything under 1048576 as "0 Mb/s".
                double dBitrate = (double)m_oReaderStreamSettings.m_oVideoInfo.m_lBitRate / (1024.0 * 1024.0);
                m_oBitrate.setText(Long.toString((long)dBitrate) + " Mb/s");
                m_obpc.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lbpc));
                m_oProvider.setText(m_oReaderStreamSettings.m_oVideoInfo.m_strGUID);
                
                // Enable audio buttons
                m_oAddAudioButton.setDisable(false);
                m_oRemoveAudioButton.setDisable(false);
                
                // Blending is always offered and selected first; the second choice is frame repeat
                // for progressive or progressive segmented scan and field repeat for any other
                // scan mode.
                m_oSlowMotionTypeCombo.getItems().clear();
                m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeBlending);
                
                if(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_eScanMode == EMvScanMode.keMvScanModeProgressive ||
                    m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_eScanMode == EMvScanMode.keMvScanModeProgressiveSegmented)
                {
                    m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat);
                }
                else
                {
                    m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFieldRepeat);
                }
                m_oSlowMotionTypeCombo.getSelectionModel().selectFirst();
        
                // Both audio lists are emptied together so the table and m_oAudioInfo start
                // aligned for the new file.
                m_oReaderStreamSettings.m_oAudioInfo.clear();
                m_oAudioTable.getItems().clear();
                
                // The software decoder is always the first entry. For the four AVC surface formats
                // hardware entries are appended and the box is shown with the software decoder
                // selected; otherwise the box is hidden and selectLast picks the single software
                // entry, so OK finds a selection to pass on.
                m_oH264DecoderCombo.getItems().clear();
                m_oH264DecoderCombo.getItems().add("H264SWDecoder");
                if( m_oReaderStreamSettings.m_oVideoInfo.m_eSurfaceFormat == EMvSurfaceFormat.keMvSurfaceFormatAVC ||
                    m_oReaderStreamSettings.m_oVideoInfo.m_eSurfaceFormat == EMvSurfaceFormat.keMvSurfaceFormatAVCIntra ||
                    m_oReaderStreamSettings.m_oVideoInfo.m_eSurfaceFormat == EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass50 ||
                    m_oReaderStreamSettings.m_oVideoInfo.m_eSurfaceFormat == EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass100)
                {
                    CMvID oBackend = CMvModel.getInstance().getSystemBackend();
                    // Walks each card of the system backend by index, looking up its configuration
                    // ID and keeping those that support the M264 decoder.
                    for (int i = 0; i < CMvSystemModel.GetSystemCardCount(oBackend); i++)
                    {
                        CMvID cardID = new CMvID(0);
                        cardID = CMvSystemModel.GetCardConfiguration(oBackend, i);     


                        // Only cards supporting the M264 decoder are listed
                        if (CMvCardConfigModel.IsM264DecoderSupported(cardID))
                        {
                            // Create the M264 card item for the combo box
                            CMvSystemCardItem oCardItem = new CMvSystemCardItem(cardID);
                            // Named after the card's own index, so a card with index 2 appears as
                            // "M264Decoder_2".
                            String sM264BoardIndex = Integer.toString (oCardItem.getCardIndex ());
                            String sM264BoardName = "M264Decoder_"+sM264BoardIndex;
                            
                            m_oH264DecoderCombo.getItems().add(sM264BoardName);
                        }
                    }
                    m_oH264DecoderCombo.setDisable(false);
                    m_oH264DecoderLabel.setDisable(false);
                    m_oH264DecoderCombo.setVisible(true);
                    m_oH264DecoderLabel.setVisible(true);
                    m_oH264DecoderCombo.getSelectionModel().select("H264SWDecoder");
                }
                else
                {
                    m_oH264DecoderCombo.setDisable(true);
                    m_oH264DecoderLabel.setDisable(true);
                    m_oH264DecoderCombo.setVisible(false);
                    m_oH264DecoderLabel.setVisible(false);
                    m_oH264DecoderCombo.getSelectionModel().selectLast();
                }
                
                
                // Audio information
                if(m_oReaderStreamSettings.m_oVideoInfo.m_bAudioInVideoFile)
                {                       
                    m_oReaderStreamSettings.m_oAudioInfo.add(new CMvReaderStreamAudioInformation());
                    result = CMvFileInformationModel.GetAudioInformation(selectedFile.getAbsolutePath(), m_oReaderStreamSettings.m_oVideoInfo, m_oReaderStreamSettings.m_oAudioInfo.get(0));
                    if(result.DidSucceed())
                    {
                        m_oMoveUpButton.setDisable(false);
                        m_oMoveDownButton.setDisable(false);
                        String filePath = m_oReaderStreamSettings.m_oAudioInfo.get(0).m_strFilepath;
                        String nbOfStreams = Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(0).m_iNbOfStreams);
                        String nbOfChannels = Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(0).m_iNbOfChannels);
                        // The stream column shows streams times channels, so a file with 2 streams
                        // of 8 channels shows "2x8".
                        ObservableList<AudioStream> data = FXCollections.observableArrayList(
                            new AudioStream(filePath, nbOfStreams + "x" + nbOfChannels)
                        );
                        
                        m_oAudioTable.setItems(data);  
                        UpdateAudioInfo(0);
                    }
                    else
                    {
                        m_oReaderStreamSettings.m_oAudioInfo.clear();
                    }
                }
                else
                {
                    // No embedded audio: the reorder buttons are disabled and the audio panel
                    // blanked, while add and remove stay enabled so separate audio files can be
                    // added.
                    m_oMoveUpButton.setDisable(true);
                    m_oMoveDownButton.setDisable(true);
                    m_oChannelCount.setText("");
                    m_oBitsPerSample.setText("");
                    m_oType.setText("");
                    m_oSamplesPerSec.setText("");
                }
                
                m_oIndexFile.setText(m_oReaderStreamSettings.m_oVideoInfo.m_strVideoIndexFileName);

                // Example: a frame rate whose toInt() gives 30 sets read-ahead to 30, threshold to
                // 0 and cue preroll to 120.
                m_oReadaheadField.setText(Integer.toString(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_eFrameRate.toInt()));
                m_oReadaheadThresholdField.setText("0");
                m_CueNextElField.setText(Integer.toString(m_oReaderStreamSettings.m_oVideoInfo.m_oResolution.m_eFrameRate.toInt()*4));
                    
                // File has been correctly selected, we can activate the OK button
                if(m_oHostNodeComboBox.getItems().size() != 0)
                {
                    if(!m_oHostNodeComboBox.getSelectionModel().getSelectedItem().toString().equals("None available"))
                    {
                        m_oOKButton.setDisable(false);
                    }
                }
                
                // Closed caption can be changed only for NTSC
                CMvResolution oRes = m_oReaderStreamSettings.m_oVideoInfo.m_oResolution;
                if(oRes.m_lWidth == 720 && (oRes.m_lHeight == 486 || oRes.m_lHeight == 480) && oRes.m_eFrameRate == EMvFrameRate.keMvFrameRate30M )
                {
                    m_oNTSCClosedCaptionComboBox.setDisable(false);
                }
                else
                {
                    m_oNTSCClosedCaptionComboBox.setDisable(true);
                }

            }
            else // the file is not valid
            {
                // On failure the path field is cleared and OK disabled, but the other information
                // fields and the audio buttons keep whatever the previous file set.
                CMvApplication.m_MainController.showMessageDialogOk("Error", "Invalid file.\nError code: " + result.toString());
                m_oVideoFilePathField.setText("");
                m_oOKButton.setDisable(true);
            }
        }
    }
    /**
     * Fills the audio panel from m_oAudioInfo entry index, which must exist. Bits per sample read
     * as valid bits in container bits, such as "24 in 32". The index-file tooltip is only replaced
     * when the entry names an index file, so an earlier tooltip otherwise stays.
     */
    private void UpdateAudioInfo(int index)
    {
        m_oChannelCount.setText(Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_iNbOfChannels));
        if(!m_oReaderStreamSettings.m_oAudioInfo.get(index).m_strAudioIndexFileName.isEmpty())
        {
            m_oIndexFile.setTooltip(new Tooltip(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_strAudioIndexFileName));
        }
        m_oBitsPerSample.setText(Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_iValidBitsPerSample) + " in " +
            Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_iBitsPerSample) );
        m_oSamplesPerSec.setText(Integer.toString(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_iSamplesPerSecond));
        m_oType.setText(m_oReaderStreamSettings.m_oAudioInfo.get(index).m_eDataType.toString());
    }
    
    @FXML
    public void onInPointTextChanged(ActionEvent event)
    {
        UpdateDuration();
    }
    
    @FXML
    public void onOutPointTextChanged(ActionEvent event)
    {
        UpdateDuration();
    }
    
    /**
     * With auto update on, derives the out point from the in point and the typed duration; with it
     * off nothing changes. Forward (out at or after in): in 100, duration 150 gives out 250.
     * Reverse: in 300, out 50, duration 100 gives out 200; if in minus duration would drop below
     * 0, out becomes 0 and in becomes the duration, so in 100, out 50, duration 150 gives out 0,
     * in 150. All three fields must hold integer text, or Long.valueOf throws.
     */
    @FXML
    public void OnDurationTextChanged(ActionEvent event)
    {
        if(m_oAutoDurationCheckBox.isSelected())
        {
            long lInPointval = Long.valueOf(m_oInPointField.getText());
            long lOutPointval = Long.valueOf(m_oOutPointField.getText());
            long lDurationval = Long.valueOf(m_oUserDurationField.getText());
            if(lOutPointval >= lInPointval)
            {
                m_oOutPointField.setText(Long.toString(lInPointval + lDurationval));
            }
            else
            {
                if(lInPointval - lDurationval >= 0)
                {
                    m_oOutPointField.setText(Long.toString(lInPointval - lDurationval));
                }
                else
                {
                    m_oOutPointField.setText(Long.toString(0));
                    m_oInPointField.setText(Long.toString(lDurationval));
                }
            }
        }
    }
    
    @FXML
    public void onTdirChanged(ActionEvent event) 
    {
        // TDIR locks the out point and duration to m_TDIRDuration. Unchecking restores them to the
        // video's m_lOutPoint and m_lDuration, which needs a video to have been read first.
        if(m_oTDIRCheckBox.isSelected()) 
        {
            // The fields are disabled so the user cannot edit the locked TDIR values.
            m_oOutPointField.setDisable(true);
            m_oUserDurationField.setDisable(true);
            
            m_oUserDurationField.setText(Long.toString(m_TDIRDuration));
            m_oOutPointField.setText(Long.toString(m_TDIRDuration));
        } 
        else 
        {
            m_oOutPointField.setDisable(false);
            m_oUserDurationField.setDisable(false);
            m_oUserDurationField.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lDuration));
            m_oOutPointField.setText(Long.toString(m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint));
        }        
    }
    
    /**
     * Toggling recomputes the duration; when the box has just been cleared, UpdateDuration does
     * nothing.
     */
    @FXML
    public void onAutoUpdateChanged(ActionEvent event)
    {
        UpdateDuration();
    }
    
    @FXML
    public void onSlowMotionTypeChanged(ActionEvent event)
    {
    }
    
    /**
     * With auto update on, sets the duration field to the distance between in and out points
     * whichever way round they are: in 100, out 250 gives 150, and in 250, out 100 also gives 150;
     * equal points give 0. Both fields must hold integer text.
     */
    private void UpdateDuration()
    {
        if(m_oAutoDurationCheckBox.isSelected())
        {
            long lInPointval = Long.valueOf(m_oInPointField.getText());
            long lOutPointval = Long.valueOf(m_oOutPointField.getText());
            if( lOutPointval > lInPointval)
            {
                m_oUserDurationField.setText(Long.toString(lOutPointval - lInPointval));
            }
            else
            {
                m_oUserDurationField.setText(Long.toString(lInPointval - lOutPointval));
            }
        }
    }
    
    /**
     * The add button is only enabled after a successful video probe, so m_oVideoInfo describes the
     * current video when this runs.
     */
    @FXML
    private void onAddAudioPressed(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open audio file");
        fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("All audio files", "*.wav", "*.mp3", "*.avi", "*.mpg", "*.mxf", "*.mov", "*.gxf"), 
                new ExtensionFilter("AVI files", "*.wav"),
                new ExtensionFilter("AVI files", "*.mp3"),
                new ExtensionFilter("AVI files", "*.avi"),
                new ExtensionFilter("MPG files", "*.mpg"),
                new ExtensionFilter("MXF Files", "*.mxf"),   
                new ExtensionFilter("MOV files", "*.mov"),
                new ExtensionFilter("GXF files", "*.gxf"),
                new ExtensionFilter("All files", "*.*")
            );
        
        // Set saved directory
        try
        {
            // Starts in the video file's directory. A path with no parent makes getParent return
            // null and the File constructor throw, which is caught and leaves the default
            // location.
            File filePath = new File(m_oReaderStreamSettings.m_oVideoInfo.m_strFilePath);

            File saveDir = new File(filePath.getParent());
            if(saveDir.isDirectory())
            {
                fileChooser.setInitialDirectory(saveDir);
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
        
        File selectedFile = fileChooser.showOpenDialog(m_oAnchorPane.getScene().getWindow());
        if (selectedFile != null)
        {         
            
            
            // check if file is valid or not
            CMvReaderStreamAudioInformation oAudioInfo = new CMvReaderStreamAudioInformation();
            // Audio is probed against the current video information before anything is added, so a
            // rejected file leaves both lists untouched.
            CMvHresult result = CMvFileInformationModel.GetAudioInformation(selectedFile.getAbsolutePath(), m_oReaderStreamSettings.m_oVideoInfo, oAudioInfo);
            if(result.DidSucceed())
            {
                // add audio to internal list
                m_oReaderStreamSettings.m_oAudioInfo.add(oAudioInfo);
                
                // add audio to gui
                String filePath = oAudioInfo.m_strFilepath;
                String nbOfStreams = Integer.toString(oAudioInfo.m_iNbOfStreams);
                String nbOfChannels = Integer.toString(oAudioInfo.m_iNbOfChannels);
                ObservableList<AudioStream> data = m_oAudioTable.getItems();  
                data.add(new AudioStream(filePath, nbOfStreams + "x" + nbOfChannels));
                // The list holds at least one entry after an add, so this branch runs every time
                // and enables the reorder buttons even when the video had no embedded audio.
                if(m_oReaderStreamSettings.m_oAudioInfo.size() >= 1)
                {
                    m_oAddAudioButton.setDisable(false);
                    m_oRemoveAudioButton.setDisable(false);
                    m_oMoveUpButton.setDisable(false);
                    m_oMoveDownButton.setDisable(false);
                }
            }
            else
            {
                // A rejected audio file is reported only on standard error; the dialog shows
                // nothing.
                System.err.println("Invalid File");
            }

        }
    }
    
    @FXML
    private void onRemoveAudioPressed(ActionEvent event)
    {
        // The same index is removed from both lists. Row 0 is protected, and -1 (no selection)
        // also fails the test, so either leaves everything unchanged.
        int index = m_oAudioTable.getSelectionModel().getSelectedIndex();
        if(index > 0) // cant remove main audio file
        {
            // remove from internal list
            m_oReaderStreamSettings.m_oAudioInfo.remove(index);

            // remove from GUI
            ObservableList<AudioStream> data = m_oAudioTable.getItems();
            data.remove(index);
            
            if(m_oReaderStreamSettings.m_oAudioInfo.size() <= 0)
            {
                m_oRemoveAudioButton.setDisable(true);
                m_oMoveUpButton.setDisable(true);
                m_oMoveDownButton.setDisable(true);
            }
            
        }
    }
    
    /**
     * Swaps the selected row with the one above in both the table and m_oAudioInfo, then moves the
     * selection with it; selecting row 2 swaps rows 1 and 2 and selects 1. A row moved into slot 0
     * becomes the one the remove handler refuses to delete.
     */
    @FXML
    private void onMoveUpPressed(ActionEvent event)
    {
        // interchange value.
        int index = m_oAudioTable.getSelectionModel().getSelectedIndex();
        ObservableList<AudioStream> data = m_oAudioTable.getItems();
        if(index > 0) 
        {
            // swap value in GUI list
            AudioStream currentItem = data.get(index);
            CMvReaderStreamAudioInformation audioInfoCurrent = m_oReaderStreamSettings.m_oAudioInfo.get(index);
            
            AudioStream upperItem = data.get(index - 1);
            CMvReaderStreamAudioInformation audioInfoUpper = m_oReaderStreamSettings.m_oAudioInfo.get(index - 1);
            
            data.set(index-1, currentItem);
            m_oReaderStreamSettings.m_oAudioInfo.set(index-1, audioInfoCurrent);
            
            data.set(index, upperItem);
            m_oReaderStreamSettings.m_oAudioInfo.set(index, audioInfoUpper);
            
            // set selected position to the upper position
            m_oAudioTable.getSelectionModel().select(index -1);
        }
    }
    
    @FXML
    private void onMoveDownPressed(ActionEvent event)
    {
        // interchange value.
        int index = m_oAudioTable.getSelectionModel().getSelectedIndex();
        ObservableList<AudioStream> data = m_oAudioTable.getItems();
        // Requires a selection that is not the last row, checked against the table size with
        // m_oAudioInfo assumed the same length; row 1 of 3 swaps with row 2 and the selection
        // follows to 2.
        if(index >= 0 && index < data.size() - 1) 
        {
            // swap value in GUI list
            AudioStream currentItem = data.get(index);
            CMvReaderStreamAudioInformation audioInfoCurrent = m_oReaderStreamSettings.m_oAudioInfo.get(index);
            
            AudioStream lowerItem = data.get(index + 1);
            CMvReaderStreamAudioInformation audioInfoLower = m_oReaderStreamSettings.m_oAudioInfo.get(index + 1);
            
            data.set(index + 1, currentItem);
            m_oReaderStreamSettings.m_oAudioInfo.set(index + 1, audioInfoCurrent);
            
            data.set(index, lowerItem);
            m_oReaderStreamSettings.m_oAudioInfo.set(index, audioInfoLower);
            
            // set selected position to the lower position
            m_oAudioTable.getSelectionModel().select(index + 1);
        }
    }
    
    
    /**
     * Checks the frame fields before closing, so bad input leaves the dialog open with an error.
     * Then it closes with an OK response, copies the form into the settings, applies TDIR and the
     * trim points, aligns embedded audio with the video trim and saves the options to preferences.
     */
    @FXML 
    private void onOKPressed(ActionEvent event) 
    {
        // Read-ahead and cue preroll text must be numeric or empty before the dialog closes.
        try
        {
            if (!m_CueNextElField.getText().equals(""))
            {
                Integer.parseInt(m_CueNextElField.getText());
            }
            if (!m_oReadaheadField.getText().equals(""))
            {
                Integer.parseInt(m_oReadaheadField.getText());
            }
            if (!m_oReadaheadThresholdField.getText().equals(""))
            {
                Integer.parseInt(m_oReadaheadThresholdField.getText());
            }
        }
        catch(NumberFormatException err)
        {
            CMvApplication.m_MainController.showMessageDialogOk("Error", "Invalid read-ahead or cue preroll value.");
            return;
        }
        
        // Close dialog
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
        
        m_oReaderStreamSettings.m_strName = m_oReaderNameField.getText();
        m_oReaderStreamSettings.m_bProcessAudioOnSeek = m_oAudioProcessingCheckBox.isSelected();
        m_oReaderStreamSettings.m_bProcessVancOnSeek = m_oVancProcessingCheckBox.isSelected();
        // OK stays disabled while the placeholder string is the only host item, so the selection
        // here is expected to be a CMvNodeInfo.
        m_oReaderStreamSettings.m_oOutputNodeID = ((CMvNodeInfo)m_oHostNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        // An empty field becomes 0. Any other text was checked as numeric before closing.
        if (m_CueNextElField.getText().equals(""))
        {
            m_oReaderStreamSettings.m_iCuePrerollInFrames = 0;
        }
        else
        {
            m_oReaderStreamSettings.m_iCuePrerollInFrames = Integer.parseInt(m_CueNextElField.getText());  
        }
        
        if (m_oReadaheadField.getText().equals(""))
        {
            m_oReaderStreamSettings.m_iReadAheadSizeInFrames = 0;
        }
        else
        {
            m_oReaderStreamSettings.m_iReadAheadSizeInFrames = Integer.parseInt(m_oReadaheadField.getText());  
        }
        
        if (m_oReadaheadThresholdField.getText().equals(""))
        {
            m_oReaderStreamSettings.m_iReadAheadThresholdInFrames = 0;
        }
        else
        {
            m_oReaderStreamSettings.m_iReadAheadThresholdInFrames = Integer.parseInt(m_oReadaheadThresholdField.getText());  
        }
        
        // The TDIR flag is copied to the video and to each audio entry; in TDIR mode each audio
        // duration becomes 2147483647.
        m_oReaderStreamSettings.m_oVideoInfo.m_bTDIR = m_oTDIRCheckBox.isSelected();
        
        // If the reader is TDIR then all audio files should be TDIR
        for (int i = 0; i< m_oReaderStreamSettings.m_oAudioInfo.size(); i++)
        {
            m_oReaderStreamSettings.m_oAudioInfo.get(i).m_bTDIR =  m_oTDIRCheckBox.isSelected();
            if(m_oReaderStreamSettings.m_oAudioInfo.get(i).m_bTDIR)
            {
                m_oReaderStreamSettings.m_oAudioInfo.get(i).m_lDuration = m_TDIRDuration;
            }
        }
        
        m_oReaderStreamSettings.m_oVideoInfo.m_bRepeatLastFrame = m_oRepeatLastFrameCheckBox.isSelected();
        // Parsed from the field text as it stands, so in TDIR mode the out point and duration are
        // both 2147483647.
        m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint = Long.valueOf(m_oInPointField.getText());
        m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint = Long.valueOf(m_oOutPointField.getText());
        m_oReaderStreamSettings.m_oVideoInfo.m_lDuration = Long.valueOf(m_oUserDurationField.getText());
        m_oReaderStreamSettings.m_eNodeContentToProcess = m_oContentToProcessComboBox.getSelectionModel().getSelectedItem();
        
        // Checks whether the trim plays at normal speed, meaning the duration matches the span
        // between in and out points; in 100, duration 150 and out 250 pass, but out 300 would not.
        boolean bVideoIsUnitySpeed = false;
        if(m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint <= m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint)
        {
            if(m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint + m_oReaderStreamSettings.m_oVideoInfo.m_lDuration == m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint)
            {
                bVideoIsUnitySpeed = true;
            }
        }
        else
        {
            if(m_oReaderStreamSettings.m_oVideoInfo.m_lOutPoint - m_oReaderStreamSettings.m_oVideoInfo.m_lDuration == m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint)
            {
                bVideoIsUnitySpeed = true;
            }
        }
        // At normal speed, audio entries whose path equals the video path, that is audio read from
        // the video file itself, take the video's in point and duration; separate audio files keep
        // their own.
        if(bVideoIsUnitySpeed)
        {
            // Update only if video file and audio file have the same name
            for(int i = 0; i < m_oReaderStreamSettings.m_oAudioInfo.size(); i++)
            {
                if(m_oReaderStreamSettings.m_oVideoInfo.m_strFilePath.equals(m_oReaderStreamSettings.m_oAudioInfo.get(i).m_strFilepath))
                {
                    m_oReaderStreamSettings.m_oAudioInfo.get(i).m_lInPoint = m_oReaderStreamSettings.m_oVideoInfo.m_lInPoint;
                    m_oReaderStreamSettings.m_oAudioInfo.get(i).m_lDuration = m_oReaderStreamSettings.m_oVideoInfo.m_lDuration;
                }

            }
        }
        // Both combos have a selection after a successful browse, which matters because toString
        // is called on the selected item.
        m_oReaderStreamSettings.m_oVideoInfo.setSlowMotionType(m_oSlowMotionTypeCombo.getSelectionModel().getSelectedItem().toString());
        m_oReaderStreamSettings.m_oVideoInfo.setH264DecoderCLSID(m_oH264DecoderCombo.getSelectionModel().getSelectedItem().toString());
        // 0 means no NTSC closed-caption format; an enabled box stores its index plus one, so the
        // first choice becomes 1.
        m_oReaderStreamSettings.m_oVideoInfo.m_lNtscClosedCaptionFormat = 0;
        if(!m_oNTSCClosedCaptionComboBox.isDisabled())
        {
            m_oReaderStreamSettings.m_oVideoInfo.m_lNtscClosedCaptionFormat = m_oNTSCClosedCaptionComboBox.getSelectionModel().getSelectedIndex() + 1;
        }
        
        // Put options into the preferences
        final Preferences pref = Preferences.userNodeForPackage(this.getClass());        
        CMvReaderStreamOptions oReaderOptions = new CMvReaderStreamOptions();
        oReaderOptions.m_oAudioOnSeek = m_oReaderStreamSettings.m_bProcessAudioOnSeek;
        oReaderOptions.m_oVanceOnSeek = m_oReaderStreamSettings.m_bProcessVancOnSeek;
        oReaderOptions.m_oRepeatAtEndOfFile = m_oReaderStreamSettings.m_oVideoInfo.m_bRepeatLastFrame;
        oReaderOptions.m_iNTSCClosedCaption = m_oNTSCClosedCaptionComboBox.getSelectionModel().getSelectedIndex();
        oReaderOptions.m_oAutoUpdateDuration = m_oAutoDurationCheckBox.isSelected();
        File filePath = new File(m_oReaderStreamSettings.m_oVideoInfo.m_strFilePath);
        oReaderOptions.m_oPath = filePath.getParent();

        
        try 
        {
            CMvPrefObj.putObject(pref, "pref_readerstreamoptions", oReaderOptions);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
    }
    
    /**
     * Only the dialog response differs from OK; changes the browse, audio and content handlers
     * already made to the shared settings object stay in place.
     */
    @FXML 
    private void onCancelPressed(ActionEvent event) 
    {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }
    
    
    /**
     * Rebuilds the host node list while keeping the current choice when it is still listed. The
     * full host list is used only when content is not keMvNodeContentVideoAudioVanc and a node was
     * already selected; otherwise the available output host list is used. init and the content
     * handler call it.
     */
    public void initNodeComboBox()
    {
        //Store previously selected option
        Object outputNode = m_oHostNodeComboBox.getSelectionModel().getSelectedItem();
        boolean bGetAllNodes = (m_oReaderStreamSettings.m_eNodeContentToProcess!=EMvNodeContent.keMvNodeContentVideoAudioVanc && outputNode!=null);
        
        //Fill available nodes
        m_oHostNodeComboBox.getItems().clear();
        ArrayList<CMvNodeInfo> aOutputNodeList = new ArrayList<>();
        if(bGetAllNodes)
        {
            aOutputNodeList = m_oTabViewController.GetHostNodeList();
        }
        else
        {
            aOutputNodeList = m_oTabViewController.GetAvailableOutputHostNodeList();
        }
        
        for(CMvNodeInfo nodeInfo : aOutputNodeList)
        {
            m_oHostNodeComboBox.getItems().add(nodeInfo);
        }
        // OK is re-enabled when nodes exist and a video has been chosen.
        m_oOKButton.setDisable(m_oVideoFilePathField.getText().isEmpty());
        // An empty list gets the "None available" placeholder so the box still shows something,
        // and OK is disabled.
        if(m_oHostNodeComboBox.getItems().size() == 0)
        {
            m_oHostNodeComboBox.getItems().add("None available");
            m_oOKButton.setDisable(true);
        }
        
        //Select same value as before
        int iOutputIndex = 0;
        // The class test skips the placeholder string, and indexOf matches by equals; a node no
        // longer listed falls back to index 0.
        if(outputNode!=null && outputNode.getClass()==CMvNodeInfo.class)
        {
            iOutputIndex = m_oHostNodeComboBox.getItems().indexOf(outputNode);
            if(iOutputIndex<0)
            {
                iOutputIndex=0;
            }
        }
        m_oHostNodeComboBox.getSelectionModel().select(iOutputIndex);
    }

}
