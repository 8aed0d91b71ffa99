/*
 * Drives the property panel for one reader-stream element. refresh() loads the element's settings
 * from CMvReaderStreamModel by m_ID into m_Settings and fills every control, and each handler or
 * focus-loss listener writes its edit back into m_Settings and sends the whole object to the
 * model. Most edits to the video or audio info go through setReaderStreamElement, usually followed
 * by updateSliderDuration; read-ahead, threshold, preroll, the seek-processing flags and the
 * content choice use setReaderStreamSettings alone. The audio list view and
 * m_Settings.m_oAudioInfo stay index-aligned through every add, remove and move, and
 * UpdateDuration, onDurationChanged and UpdateAudioDurations tie the in point, out point and
 * duration together. initialize must run before refresh because it creates m_Settings and the
 * list's backing data, and m_bRefreshing stops most action handlers from writing back while
 * refresh sets the controls.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvCardConfigModel;
import Model.CMvFileInformationModel;
import Model.CMvModel;
import Model.CMvReaderStreamModel;
import Model.CMvSystemModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvReaderStreamAudioInformation;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvReaderStreamVideoInformation;
import Model.SDK.CMvReaderStreamVideoInformation.EMvSlowMotionType;
import Model.SDK.CMvResolution;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvSystemCardItem;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

public class CMvReaderStreamPropertyController extends CMvPropertyController implements Initializable
{

    /*
     FXML INSTANCE VARIABLES
     */
    @FXML
    private Label m_readerStreamName;

    @FXML
    private TextField m_filePathField;

    /**
     * Holds one file path per entry of m_Settings.m_oAudioInfo, in the same order. After
     * initialize its items are m_oListViewData, and the selected index is used directly as the
     * index into the audio info list, so the two lists must never get out of step.
     */
    @FXML
    private ListView m_audioFilesList;

    @FXML
    private CheckBox m_vancProcessBox;

    @FXML
    private CheckBox m_audioProcessBox;

    @FXML
    private CheckBox m_repeatFrameBox;

    @FXML
    private CheckBox m_TDIRFrameBox;

    @FXML
    private TextField m_readAheadField;

    @FXML
    private TextField m_thresholdField;

    @FXML
    private TextField m_cueElementField;

    @FXML
    private Label m_VideoResLabel;

    @FXML
    private Label m_CodecLabel;

    @FXML
    private Label m_OriginalDurationLabel;

    @FXML
    private Label m_AudioInfoLabel;

    @FXML
    private Label m_indexFileLabel;

    @FXML
    private TitledPane m_oGeneralTitledPane;

    @FXML
    private Button m_oAddAudioButton;

    @FXML
    private Button m_oRemoveAudioButton;

    @FXML
    private Button m_oMoveUpButton;

    @FXML
    private Button m_oMoveDownButton;

    @FXML
    private Button m_oBrowseButton;

    /**
     * initialize fills this with seven content choices, and onContentToProcessChanged writes the
     * selection into m_eNodeContentToProcess.
     */
    @FXML
    private ComboBox<EMvNodeContent> m_oContentToProcessComboBox;

    /**
     * Holds Blending plus either FieldRepeat or FrameRepeat, depending on the scan mode. refresh
     * fills it only while it is empty, and onBrowsePressed rebuilds it for each new file.
     */
    @FXML
    private ComboBox m_oSlowMotionTypeCombo;

    @FXML
    private CheckBox m_oAutoDurationCheckBox;

    @FXML
    private TextField m_oInPointField;

    @FXML
    private TextField m_oOutPointField;

    @FXML
    private TextField m_oUserDurationField;

    /**
     * Holds "H264SWDecoder" followed by one "M264Decoder_<card index>" per card that supports it.
     * The selected text is stored as m_strH264DecoderCLSID, and the same text is used to reselect
     * it.
     */
    @FXML
    private ComboBox m_oH264DecoderCombo;

    @FXML
    private Label m_oH264DecoderLabel;

    @FXML
    private ComboBox m_oNTSCClosedCaptionCombo;

    private CMvNodeSettingsVideo m_oNodeInputVideoSettings;
    private CMvNodeSettingsAudio m_oNodeinputAudioSettings;
    private CMvNodeSettingsVanc m_oNodeinputVancSettings;
    /**
     * Working copy of the element's settings. It is created in initialize, filled in place by
     * refresh, changed field by field by the handlers, and always sent back whole to the model.
     */
    private CMvReaderStreamSettings m_Settings;
    /**
     * Backing list of m_audioFilesList: one path string per audio entry, so a file that appears
     * twice gets two lines.
     */
    private ObservableList m_oListViewData;
    /**
     * Value given to the out point and durations while TDIR is on: Integer.MAX_VALUE widened to
     * long, 2147483647. UpdateAudioDurations tests for Integer.MAX_VALUE itself, so the two must
     * stay equal.
     */
    private long m_TDIRDuration = Integer.MAX_VALUE;

    @FXML
    private AnchorPane m_oAnchorPane;

    /**
     * True only during refresh. Setting controls from code can fire their action handlers, and the
     * guard stops those handlers from pushing half-loaded values back to the model.
     */
    boolean m_bRefreshing;

    /**
     * Refreshes all text fields from settings
     */
    @Override
    public void refresh()
    {
        // Set first so that every select and setSelected call below runs with the handlers muted;
        // it is cleared only at the very end.
        m_bRefreshing = true;

        //get the latest properties from the ID of this selected element
        CMvReaderStreamModel.getReaderStreamSettings(m_ID, m_Settings);
        // The name is fetched in a separate call and copied into m_Settings so that later pushes
        // of m_Settings carry it.
        m_Settings.m_strName = CMvReaderStreamModel.getName(m_ID);
        m_readerStreamName.setText(m_Settings.m_strName);

        //update the text fields
        m_filePathField.setText(m_Settings.m_oVideoInfo.m_strFilePath);
        // The tooltip shows the full path when the field is too narrow to display it.
        m_filePathField.setTooltip(new Tooltip(m_Settings.m_oVideoInfo.m_strFilePath));
        
        // Selecting by value works because initialize filled the combo with EMvNodeContent
        // constants.
        m_oContentToProcessComboBox.getSelectionModel().select(m_Settings.m_eNodeContentToProcess);
        m_vancProcessBox.setSelected(m_Settings.m_bProcessVancOnSeek);
        m_audioProcessBox.setSelected(m_Settings.m_bProcessAudioOnSeek);
        m_repeatFrameBox.setSelected(m_Settings.m_oVideoInfo.m_bRepeatLastFrame);
        m_TDIRFrameBox.setSelected(m_Settings.m_oVideoInfo.m_bTDIR);
        
        m_readAheadField.setText(String.valueOf(m_Settings.m_iReadAheadSizeInFrames));
        m_thresholdField.setText(String.valueOf(m_Settings.m_iReadAheadThresholdInFrames));
        m_cueElementField.setText(String.valueOf(m_Settings.m_iCuePrerollInFrames));
        m_oInPointField.setText(String.valueOf(m_Settings.m_oVideoInfo.m_lInPoint));
        m_oOutPointField.setText(String.valueOf(m_Settings.m_oVideoInfo.m_lOutPoint));
        m_oUserDurationField.setText(String.valueOf(m_Settings.m_oVideoInfo.m_lDuration));
        // While TDIR is on, the out point and duration are pinned to m_TDIRDuration, so their
        // fields are locked against edits.
        if (m_Settings.m_oVideoInfo.m_bTDIR)
        {
            m_oOutPointField.setDisable(true);
            m_oUserDurationField.setDisable(true);
        }
        else
        {
            m_oOutPointField.setDisable(false);
            m_oUserDurationField.setDisable(false);
        }
        
        
        // The view list is rebuilt with one line per entry, entries sharing a path included, so it
        // stays index-aligned with the settings. The selected line stays selected.
        int iSelectedAudio = m_audioFilesList.getSelectionModel().getSelectedIndex();
        m_oListViewData.clear();
        for (CMvReaderStreamAudioInformation audio : m_Settings.m_oAudioInfo)
        {
            m_oListViewData.add(audio.m_strFilepath);
        }
        m_audioFilesList.getSelectionModel().select(iSelectedAudio);
        
        // The resolution label is rebuilt from the stored resolution on each refresh.
        this.m_VideoResLabel.setText(m_Settings.m_oVideoInfo.m_oResolution.getFullResolutionString());
        
        // With a selection of -1, UpdateAudioInfo falls back to the first entry, so the label
        // always describes some entry whenever the list is not empty.
        if (m_audioFilesList.getItems().size() != 0)
        {
            UpdateAudioInfo(m_audioFilesList.getSelectionModel().getSelectedIndex());
        }
        
        // Bits per second become binary megabits and are then truncated. For example, 52,428,800
        // b/s gives 50 Mb/s, and 1,500,000 b/s gives 1.43, which is shown as 1.
        double dBitrate = m_Settings.m_oVideoInfo.m_lBitRate / 1024.0 / 1024.0;
        m_CodecLabel.setText(m_Settings.m_oVideoInfo.m_eSurfaceFormat.toString() + " , " + Long.toString((long)dBitrate) + " Mb/s");
        
        m_indexFileLabel.setText(m_Settings.m_oVideoInfo.m_strVideoIndexFileName);
        m_indexFileLabel.setTooltip(new Tooltip(m_Settings.m_oVideoInfo.m_strVideoIndexFileName));
        
        
        // Shows m_lFileDuration, the file length, rather than the user-set m_lDuration.
        m_OriginalDurationLabel.setText("File duration: " + Long.toString(m_Settings.m_oVideoInfo.m_lFileDuration) + " frames");
        
        // The items are built only while the combo is empty, so the scan-mode choice and the
        // selection from settings are applied on the first refresh only; onBrowsePressed rebuilds
        // the list when the file changes.
        if (m_oSlowMotionTypeCombo.getItems().size() == 0){
            m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeBlending);
            // Any scan mode other than progressive or progressive segmented counts as field based
            // and is offered FieldRepeat; the progressive modes get FrameRepeat.
            if (m_Settings.m_oVideoInfo.m_oResolution.m_eScanMode != CMvResolution.EMvScanMode.keMvScanModeProgressive && 
                m_Settings.m_oVideoInfo.m_oResolution.m_eScanMode != CMvResolution.EMvScanMode.keMvScanModeProgressiveSegmented) {
                m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFieldRepeat);
            } else {
                m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat);
            }
            
            m_oSlowMotionTypeCombo.getSelectionModel().select(m_Settings.m_oVideoInfo.m_eSlowMotionType);
        }

        // Only the four AVC surface formats enable the decoder choice; for every other format the
        // combo is disabled but keeps its old items.
        if ((m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVC) ||
            (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntra) ||
            (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass50) ||
            (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass100))
        {
            // The decoder list is rebuilt on every refresh: the software decoder first, then one
            // entry per card that reports M264 decoder support.
            m_oH264DecoderCombo.getItems().clear();
            m_oH264DecoderCombo.getItems().add("H264SWDecoder");
            CMvID oBackend = CMvModel.getInstance().getSystemBackend();
            for(int i = 0; i < CMvSystemModel.GetSystemCardCount(oBackend); i++)
            {
                CMvID cardID = new CMvID(0);
                cardID = CMvSystemModel.GetCardConfiguration(oBackend, i);
                if(CMvCardConfigModel.IsM264DecoderSupported(cardID))
                {
                    // The suffix is the index that CMvSystemCardItem reports for the card, not the
                    // loop counter i.
                    CMvSystemCardItem oCardItem = new CMvSystemCardItem(cardID);
                    String sM264BoardIndex = Integer.toString(oCardItem.getCardIndex());
                    String sM264BoardName = "M264Decoder_" + sM264BoardIndex;
                    m_oH264DecoderCombo.getItems().add(sM264BoardName);
                }
            }
            m_oH264DecoderCombo.setDisable(false);
            m_oH264DecoderLabel.setDisable(false);
            // The stored decoder string is reselected by text, so the entry names built above must
            // match what onH264DecoderChanged stored.
            m_oH264DecoderCombo.getSelectionModel().select(m_Settings.m_oVideoInfo.m_strH264DecoderCLSID);
        }
        else
        {
            m_oH264DecoderCombo.setDisable(true);
            m_oH264DecoderLabel.setDisable(true);
        }
        
        // Codes 1, 2 and 3 map to the three caption names; any other value, 0 for example, shows
        // "Invalid".
        if (m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat == 1)
        {
            m_oNTSCClosedCaptionCombo.getSelectionModel().select("Line 21");
        }
        else if (m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat == 2)
        {
            m_oNTSCClosedCaptionCombo.getSelectionModel().select("Digital");

        }
        else if (m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat == 3)
        {
            m_oNTSCClosedCaptionCombo.getSelectionModel().select("Line 21 and Digital");

        }
        else
        {
            m_oNTSCClosedCaptionCombo.getSelectionModel().select("Invalid");

        }
        
        // Closed captions can be set only for 720x486 or 720x480 frames at keMvFrameRate30M; any
        // other resolution, 1920x1080 for example, disables the combo.
        CMvResolution oRes = m_Settings.m_oVideoInfo.m_oResolution;
        if (oRes.m_lWidth == 720 && (oRes.m_lHeight == 486 || oRes.m_lHeight == 480) && oRes.m_eFrameRate == CMvResolution.EMvFrameRate.keMvFrameRate30M)
        {
            m_oNTSCClosedCaptionCombo.setDisable(false);
        }
        else
        {
            m_oNTSCClosedCaptionCombo.setDisable(true);
        }
        
        //allow updating now
        m_bRefreshing = false;
    }

    /**
     * Shows the audio info text of entry index, using entry 0 when index is -1. An empty audio
     * list leaves the label text unchanged. Callers must pass an index that is below the list
     * size.
     */
    private void UpdateAudioInfo(int index)
    {
        if (m_Settings.m_oAudioInfo.size() > 0)
        {
            if (index != -1)
            {
                m_AudioInfoLabel.setText(m_Settings.m_oAudioInfo.get(index).getFullAudioInfoString());
            }
            else
            {
                m_AudioInfoLabel.setText(m_Settings.m_oAudioInfo.get(0).getFullAudioInfoString());
            }
        }
    }
    
    /**
     * Opens a file browser to let the user pick a video file
     */
    @FXML
    private void onBrowsePressed(ActionEvent event)
    {
        // Lets the user pick a video file, reads its information into m_Settings.m_oVideoInfo and
        // resets every dependent control and default before pushing the element.
        FileChooser fileChooser = new FileChooser();

        //set properties
        fileChooser.setTitle("Open video file");
        // The first filter combines all five video extensions; the rest narrow the view to one
        // extension each.
        fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("All video files", "*.avi", "*.mpg",
                "*.mxf", "*.mov", "*.gxf"),
                new ExtensionFilter("AVI files", "*.avi"),
                new ExtensionFilter("MPG files", "*.mpg"),
                new ExtensionFilter("MXF Files", "*.mxf"),
                new ExtensionFilter("MOV files", "*.mov"),
                new ExtensionFilter("GXF files", "*.gxf"),
                new ExtensionFilter("All files", "*.*"));

        //handle errors when retrieving filepath field from the video node
        try
        {
            // Finds the initial directory. An empty field uses the stored path only if that path
            // is itself a directory; otherwise the field text is cut at its last backslash, so
            // "C:\clips\a.mxf" opens in "C:\clips".
            if (m_filePathField.getText().isEmpty())
            {
                if (m_Settings.m_oVideoInfo.m_strFilePath != null)
                {
                    File saveDir = new File(m_Settings.m_oVideoInfo.m_strFilePath);
                    if (saveDir.isDirectory())
                    {
                        fileChooser.setInitialDirectory(saveDir);
                    }
                }
            }
            else
            {
                String filePath = m_filePathField.getText();
                // Text with no backslash makes lastIndexOf return -1, so substring throws; the
                // catch below prints the trace and the chooser opens in its default folder.
                filePath = filePath.substring(0, filePath.lastIndexOf("\\"));

                File savedDir = new File(filePath);
                if (savedDir.isDirectory())
                {
                    fileChooser.setInitialDirectory(savedDir);
                }
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

        // Captured before GetVideoInformation fills m_oVideoInfo, so the user's decoder choice can
        // be reselected and written back after the new file is read.
        String strH264DecoderSelection = m_Settings.m_oVideoInfo.m_strH264DecoderCLSID;
        
        // Blocks until the dialog closes; null means the user cancelled, and then nothing changes.
        File selectedFile = fileChooser.showOpenDialog(m_oAnchorPane.getScene().getWindow());

        if (selectedFile != null)
        {
            // Fills m_Settings.m_oVideoInfo in place from the chosen file, so the rest of this
            // method reads the new file's resolution, format and durations from it.
            CMvHresult result = CMvFileInformationModel.GetVideoInformation(selectedFile.getAbsolutePath(), m_Settings.m_oVideoInfo);
            
            m_readerStreamName.setText(m_Settings.m_strName);

            m_filePathField.setTooltip(new Tooltip(m_Settings.m_oVideoInfo.m_strFilePath));

            // The TDIR checkbox overrides the flag from the file read, so a TDIR state the user
            // set before browsing stays in effect.
            m_Settings.m_oVideoInfo.m_bTDIR = m_TDIRFrameBox.isSelected();

            if (result.DidSucceed())
            {
                m_filePathField.setText(m_Settings.m_oVideoInfo.m_strFilePath);
                m_oAddAudioButton.setDisable(false);
                m_oRemoveAudioButton.setDisable(false);
                
                // A new video file drops every audio entry: the view, the info label and the
                // settings list are all cleared together so they stay aligned.
                m_oListViewData.clear();
                m_audioFilesList.getItems().clear();
                m_AudioInfoLabel.setText("");
                m_Settings.m_oAudioInfo.clear();

                // When the video file carries its own audio, a first audio entry is made from the
                // same file path, which UpdateAudioDurations later recognises by that matching
                // path.
                if (m_Settings.m_oVideoInfo.m_bAudioInVideoFile)
                {
                    //add the audio file path to the list view
                    m_Settings.m_oAudioInfo.add(new CMvReaderStreamAudioInformation());
                    result = CMvFileInformationModel.GetAudioInformation(
                            selectedFile.getAbsolutePath(),
                            m_Settings.m_oVideoInfo, 
                            m_Settings.m_oAudioInfo.get(0));
                    
                    // Only a successful audio read adds the line to the view, so the list and
                    // m_oAudioInfo keep the same length.
                    if (result.DidSucceed())
                    {
                        m_oMoveUpButton.setDisable(false);
                        m_oMoveDownButton.setDisable(false);
                        m_oListViewData.add(m_Settings.m_oAudioInfo.get(0).m_strFilepath);
                        m_audioFilesList.setItems(m_oListViewData);
                        UpdateAudioInfo(0);
                        m_Settings.m_oAudioInfo.get(0).m_bTDIR = m_Settings.m_oVideoInfo.m_bTDIR;
                        // While TDIR is on, the embedded audio gets the same pinned duration as
                        // the video.
                        if (m_Settings.m_oVideoInfo.m_bTDIR)
                        {
                            m_Settings.m_oAudioInfo.get(0).m_lDuration = m_TDIRDuration;
                        }
                    }
                    else
                    {
                        // Removes the placeholder entry so that no settings entry exists without a
                        // line in the view.
                        m_Settings.m_oAudioInfo.clear();
                    }
                    
                }
                
                // Defaults derived from the frame rate: read-ahead is its toInt value and cue
                // preroll is four times that, so 30 gives 30 and 120. Only the field texts change
                // here; m_Settings keeps its read-ahead, threshold and preroll values until those
                // fields' handlers run.
                m_readAheadField.setText(Integer.toString(m_Settings.m_oVideoInfo.m_oResolution.m_eFrameRate.toInt()));
                m_thresholdField.setText("0");
                m_cueElementField.setText(Integer.toString(m_Settings.m_oVideoInfo.m_oResolution.m_eFrameRate.toInt() * 4));
                m_oInPointField.setText("0");
                // The out point and duration are pinned to m_TDIRDuration and their fields locked,
                // as in refresh.
                if (m_Settings.m_oVideoInfo.m_bTDIR)
                {
                    m_Settings.m_oVideoInfo.m_lOutPoint = m_TDIRDuration;
                    m_Settings.m_oVideoInfo.m_lDuration = m_TDIRDuration;                
                    m_oOutPointField.setDisable(true);
                    m_oUserDurationField.setDisable(true);
                }
                m_oOutPointField.setText(Long.toString(m_Settings.m_oVideoInfo.m_lOutPoint));
                m_oUserDurationField.setText(Long.toString(m_Settings.m_oVideoInfo.m_lDuration));
                // The file duration is copied from m_lDuration after the TDIR pinning, so with
                // TDIR on it becomes m_TDIRDuration; onTDIRChanged re-reads the file when TDIR is
                // turned off.
                m_Settings.m_oVideoInfo.m_lFileDuration = m_Settings.m_oVideoInfo.m_lDuration;
            
                m_VideoResLabel.setText(m_Settings.m_oVideoInfo.m_oResolution.getFullResolutionString());
                
                // The view was rebuilt above, so the selection is usually -1 here and
                // UpdateAudioInfo shows entry 0.
                if (m_audioFilesList.getItems().size() != 0)
                {
                    UpdateAudioInfo(m_audioFilesList.getSelectionModel().getSelectedIndex());
                }
                // Same bitrate formula as in refresh: bits per second divided by 1024 twice and
                // truncated.
                double dBitrate = m_Settings.m_oVideoInfo.m_lBitRate / 1024.0 / 1024.0;
                m_CodecLabel.setText(m_Settings.m_oVideoInfo.m_eSurfaceFormat.toString() + " , " + Long.toString((long)dBitrate) + " Mb/s");
            
                m_indexFileLabel.setText(m_Settings.m_oVideoInfo.m_strVideoIndexFileName);
                m_indexFileLabel.setTooltip(new Tooltip(m_Settings.m_oVideoInfo.m_strVideoIndexFileName));
                
                m_OriginalDurationLabel.setText("File duration: " + Long.toString(m_Settings.m_oVideoInfo.m_lDuration) + " frames");
            
                // Rebuilt for the new file's scan mode, with Blending selected. Only the combo
                // changes here; the stored slow-motion type is left untouched.
                m_oSlowMotionTypeCombo.getItems().clear();
                m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeBlending);
            
                if (m_Settings.m_oVideoInfo.m_oResolution.m_eScanMode != CMvResolution.EMvScanMode.keMvScanModeProgressive && 
                    m_Settings.m_oVideoInfo.m_oResolution.m_eScanMode != CMvResolution.EMvScanMode.keMvScanModeProgressiveSegmented) {
                    m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFieldRepeat);
                } else {
                    m_oSlowMotionTypeCombo.getItems().add(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat);
                }
        
                m_oSlowMotionTypeCombo.getSelectionModel().select(CMvReaderStreamVideoInformation.EMvSlowMotionType.keMvSlowMotionTypeBlending);
            
                // The decoder list is rebuilt for the new file, and the decoder captured before
                // the read is reselected whether or not the combo is enabled.
                m_oH264DecoderCombo.getItems().clear();
                m_oH264DecoderCombo.getItems().add("H264SWDecoder");
            
                if ((m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVC) ||
                    (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntra) ||
                    (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass50) ||
                    (m_Settings.m_oVideoInfo.m_eSurfaceFormat == CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatAVCIntraClass100))
                {
                    CMvID oBackend = CMvModel.getInstance().getSystemBackend();
                    for(int i = 0; i < CMvSystemModel.GetSystemCardCount(oBackend); i++)
                    {
                        CMvID cardID = new CMvID(0);
                        cardID = CMvSystemModel.GetCardConfiguration(oBackend, i);
                        if(CMvCardConfigModel.IsM264DecoderSupported(cardID))
                        {
                            CMvSystemCardItem oCardItem = new CMvSystemCardItem(cardID);
                            String sM264BoardIndex = Integer.toString(oCardItem.getCardIndex());
                            String sM264BoardName = "M264Decoder_" + sM264BoardIndex;
                            m_oH264DecoderCombo.getItems().add(sM264BoardName);
                        }
                    }                
                    m_oH264DecoderCombo.setDisable(false);
                    m_oH264DecoderLabel.setDisable(false);
                    m_oH264DecoderCombo.getSelectionModel().select(strH264DecoderSelection);
                }
                else
                {                
                    m_oH264DecoderCombo.setDisable(true);
                    m_oH264DecoderLabel.setDisable(true);
                    m_oH264DecoderCombo.getSelectionModel().select(strH264DecoderSelection);
                }
            
                m_Settings.m_oVideoInfo.m_strH264DecoderCLSID = strH264DecoderSelection;
            
                // For NTSC-sized 29.97-style frames, the caption code is derived from the combo's
                // current text, as 1, 2 or 3; any other text stores 0 and shows "Invalid".
                CMvResolution oRes = m_Settings.m_oVideoInfo.m_oResolution;
                if (oRes.m_lWidth == 720 && (oRes.m_lHeight == 486 || oRes.m_lHeight == 480) && oRes.m_eFrameRate == CMvResolution.EMvFrameRate.keMvFrameRate30M)
                {
                    m_oNTSCClosedCaptionCombo.setDisable(false);
                
                    if (m_oNTSCClosedCaptionCombo.getSelectionModel().getSelectedItem().toString().equals("Line 21"))
                    {
                        m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat = 1;
                    }
                    else if (m_oNTSCClosedCaptionCombo.getSelectionModel().getSelectedItem().toString().equals("Digital"))
                    {
                        m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat = 2;
                    }
                    else if (m_oNTSCClosedCaptionCombo.getSelectionModel().getSelectedItem().toString().equals("Line 21 and Digital"))
                    {
                        m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat = 3;
                    }
                    else
                    {
                        m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat = 0;
                        m_oNTSCClosedCaptionCombo.getSelectionModel().select("Invalid");

                    }
                
                }
                else
                {
                    m_oNTSCClosedCaptionCombo.setDisable(true);
                }
            
                //store the filepath and update the property
                result = CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                
                CMvApplication.m_MainController.updateSliderDuration(m_ID);
                
                if (!result.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(result.toString());
                }
            }
            else
            {
                System.err.println("Invalid File");
                // After a failed read, the empty path field makes the next browse fall back to the
                // stored path as its starting directory.
                m_filePathField.setText("");
            }
        }
    }

    /**
     * Opens a file browser to let the user pick a audio file
     */
    @FXML
    private void onAddAudioPressed(ActionEvent event)
    {
        // Lets the user pick an audio or video file, reads its audio information against the
        // current video info and appends it as a new entry.
        if (!m_bRefreshing)
        {
            FileChooser fileChooser = new FileChooser();

            fileChooser.setTitle("Open audio file");
            // The first filter combines all seven extensions accepted for audio.
            fileChooser.getExtensionFilters().addAll(
                    new ExtensionFilter("All audio files", "*.wav", "*.mp3",
                    "*.avi", "*.mpg",
                    "*.mxf", "*.mov", "*.gxf"),
                    new ExtensionFilter("AVI files", "*.wav"),
                    new ExtensionFilter("AVI files", "*.mp3"),
                    new ExtensionFilter("AVI files", "*.avi"),
                    new ExtensionFilter("MPG files", "*.mpg"),
                    new ExtensionFilter("MXF Files", "*.mxf"),
                    new ExtensionFilter("MOV files", "*.mov"),
                    new ExtensionFilter("GXF files", "*.gxf"),
                    new ExtensionFilter("All files", "*.*"));

            //start in the folder of the current video file
            File filePath = new File(m_Settings.m_oVideoInfo.m_strFilePath);
            // Starts in the folder of the current video file.
            File saveDir = new File(filePath.getParent());
            if (saveDir.isDirectory())
            {
                fileChooser.setInitialDirectory(saveDir);
            }

            File selectedFile = fileChooser.showOpenDialog(m_oAnchorPane.getScene().getWindow());
            if (selectedFile != null)
            {
                // A fresh entry is filled by GetAudioInformation; the video info is passed in so
                // the audio can be read against the video's settings.
                CMvReaderStreamAudioInformation oAudioInfo = new CMvReaderStreamAudioInformation();
                //verify file is a valid audio / video file
                CMvHresult result = CMvFileInformationModel.GetAudioInformation(selectedFile.getAbsolutePath(),
                                                 m_Settings.m_oVideoInfo, oAudioInfo);
                if (result.DidSucceed())
                {
                    // With TDIR on, a new entry gets the same pinned duration as the video and the
                    // other entries.
                    if (m_Settings.m_oVideoInfo.m_bTDIR)
                    {
                        oAudioInfo.m_bTDIR = m_Settings.m_oVideoInfo.m_bTDIR;
                        oAudioInfo.m_lDuration = m_TDIRDuration;                        
                    }
                    
                    // The entry is appended to the settings and its path to the view, so both
                    // lists grow at the same end and stay aligned.
                    m_Settings.m_oAudioInfo.add(oAudioInfo);
                
                    //add audio label
                    ObservableList<String> data = m_audioFilesList.getItems();
                    data.add(oAudioInfo.m_strFilepath);
                
                    // The size is at least 1 right after the add, so all four list buttons are
                    // enabled here.
                    if (m_Settings.m_oAudioInfo.size() >= 1)
                    {
                        m_oAddAudioButton.setDisable(false);
                        m_oRemoveAudioButton.setDisable(false);
                        m_oMoveUpButton.setDisable(false);
                        m_oMoveDownButton.setDisable(false);
                    }
                
                    // Pushes the element with the new audio entry, then updates the slider
                    // duration and logs any failure.
                    result = CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                
                    CMvApplication.m_MainController.updateSliderDuration(m_ID);
                    
                    if (!result.DidSucceed())
                    {
                        CMvApplication.m_MainController.logMessage(result.toString());
                    }
                }
                else
                {
                    System.err.println("Invalid File");
                }
            }
        }
    }
    
    @FXML
    public void onH264DecoderChanged(ActionEvent event){
        // Stores the selected decoder text, for example "M264Decoder_2", and pushes the element.
        // The result of the push is not checked and the slider is not updated, since only the
        // decoder changes.
        if (!m_bRefreshing)
        {
            if (!m_oH264DecoderCombo.getSelectionModel().isEmpty())
            {
                m_Settings.m_oVideoInfo.setH264DecoderCLSID(m_oH264DecoderCombo.getSelectionModel().getSelectedItem().toString());
                CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            }
        }
    }

    @FXML
    private void onRemoveAudioPressed(ActionEvent event)
    {
        if (!m_bRefreshing)
        {
            // The selected view index is also the settings index, so the same position is removed
            // from both lists.
            int index = m_audioFilesList.getSelectionModel().getSelectedIndex();
            if (index >= 0)
            {
                m_Settings.m_oAudioInfo.remove(index);
                ObservableList<String> data = m_audioFilesList.getItems();
                data.remove(index);

                // Once the last entry is gone, remove and move are disabled; add stays enabled.
                if (m_Settings.m_oAudioInfo.size() <= 0)
                {
                    m_oRemoveAudioButton.setDisable(true);
                    m_oMoveUpButton.setDisable(true);
                    m_oMoveDownButton.setDisable(true);
                }
            
                CMvHresult result = CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                CMvApplication.m_MainController.updateSliderDuration(m_ID);
                if (!result.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(result.toString());
                }
                    
            }
        }
    }

    @FXML
    private void onMoveUpPressed(ActionEvent event)
    {
        // Swaps the selected entry with the one above it in both lists, then moves the selection
        // with it. For example, with entry 2 selected, entries 1 and 2 swap and entry 1 becomes
        // selected. Index 0 or no selection does nothing.
        if (!m_bRefreshing)
        {
            //swap the positions of the selected index on the list view with the item above it
            int index = m_audioFilesList.getSelectionModel().getSelectedIndex();
            ObservableList<String> data = m_audioFilesList.getItems();

            if (index > 0)
            {
                String currentItem = data.get(index);
                CMvReaderStreamAudioInformation audioInfoCurrent = m_Settings.m_oAudioInfo.get(index);
                String upperItem = data.get(index - 1);
                CMvReaderStreamAudioInformation audioInfoUpper = m_Settings.m_oAudioInfo.get(index - 1);

                // Both lists are written at the same two positions, so the view and m_oAudioInfo
                // stay index-aligned.
                data.set(index - 1, currentItem);
                m_Settings.m_oAudioInfo.set(index - 1, audioInfoCurrent);
                data.set(index, upperItem);
                m_Settings.m_oAudioInfo.set(index, audioInfoUpper);

                //update selection index back to the audio file
                m_audioFilesList.getSelectionModel().select(index - 1);
            
                // The order of the audio entries is part of the element, so the whole element is
                // pushed again.
                CMvHresult result = CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                CMvApplication.m_MainController.updateSliderDuration(m_ID);
                if (!result.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(result.toString());
                }
            }
        }
    }

    @FXML
    private void onMoveDownPressed(ActionEvent event)
    {
        // Mirror of onMoveUpPressed. The bound index < size - 1 excludes the last entry: with
        // three entries, index 2 does nothing and index 1 swaps with 2.
        if (!m_bRefreshing)
        {
            int index = m_audioFilesList.getSelectionModel().getSelectedIndex();
            ObservableList<String> data = m_audioFilesList.getItems();

            if (index >= 0 && index < data.size() - 1)
            {
                String currentItem = data.get(index);
                CMvReaderStreamAudioInformation audioInfoCurrent = m_Settings.m_oAudioInfo.get(index);
                String lowerItem = data.get(index + 1);
                CMvReaderStreamAudioInformation audioInfoLower = m_Settings.m_oAudioInfo.get(index + 1);

                data.set(index + 1, currentItem);
                m_Settings.m_oAudioInfo.set(index + 1, audioInfoCurrent);
                data.set(index, lowerItem);
                m_Settings.m_oAudioInfo.set(index, audioInfoLower);

                //update selection index back to the audio file
                m_audioFilesList.getSelectionModel().select(index + 1);
            
                CMvHresult result = CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                CMvApplication.m_MainController.updateSliderDuration(m_ID);
                if (!result.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(result.toString());
                }
            }
        }
    }
    
    @FXML
    private void onReadAheadSizeChanged(ActionEvent event){
        // Applies on Enter. An empty field means 0, and any other text is parsed as an int; digits
        // beyond the int range make parseInt throw NumberFormatException here.
        if (!m_bRefreshing)
        {
            if (m_readAheadField.getText().equals(""))
            {
                m_Settings.m_iReadAheadSizeInFrames = 0;
            }
            else
            {
                m_Settings.m_iReadAheadSizeInFrames = Integer.parseInt(m_readAheadField.getText());
            }

            // Read-ahead is a stream setting, not part of the element's media info, so only
            // setReaderStreamSettings is called and the slider is left alone.
            CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
        }
    }

    @FXML
    private void onReadAheadThresholdChanged(ActionEvent event){
        // Same pattern as the read-ahead handler, for the read-ahead threshold: empty means 0,
        // otherwise the parsed int.
        if (!m_bRefreshing)
        {
            if (m_thresholdField.getText().equals(""))
            {
                m_Settings.m_iReadAheadThresholdInFrames = 0;
            }
            else
            {
                m_Settings.m_iReadAheadThresholdInFrames = Integer.parseInt(m_thresholdField.getText());
            }

            CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
        }
    }

    @FXML
    private void onCueNextElementChanged(ActionEvent event){
        // Same pattern, for the cue preroll in frames.
        if (!m_bRefreshing)
        {
            if (m_cueElementField.getText().equals(""))
            {
                m_Settings.m_iCuePrerollInFrames = 0;
            }
            else
            {
                m_Settings.m_iCuePrerollInFrames = Integer.parseInt(m_cueElementField.getText());
            }

            CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
        }
    }
    
    
    @FXML
    private void onInPointChanged(ActionEvent event){
        if (!m_bRefreshing)
        {
            // An empty in point counts as 0. UpdateDuration then recomputes the duration from the
            // stored points.
            Long lInPoint = _fieldValue(m_oInPointField, Long::valueOf, 0L);
            // null means the text was no number; _fieldValue has already logged it and scheduled a
            // refresh, so nothing is stored.
            if (lInPoint == null)
                return;
            m_Settings.m_oVideoInfo.m_lInPoint = lInPoint;

            UpdateDuration();

            // The duration may have changed, so the element is pushed and the slider updated.
            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }
    
    @FXML
    private void onOutPointChanged(ActionEvent event){
        // Stores the out point, then lets UpdateDuration derive the duration when auto duration is
        // on. For example, in 10 and out 70 give a duration of 60.
        if (!m_bRefreshing)
        {
            Long lOutPoint = _fieldValue(m_oOutPointField, Long::valueOf, 0L);
            if (lOutPoint == null)
                return;
            m_Settings.m_oVideoInfo.m_lOutPoint = lOutPoint;

            UpdateDuration();

            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }

    @FXML
    public void onAutoUpdateChanged(ActionEvent event){
        // Toggling auto duration recomputes the duration from the stored points when auto is now
        // on; in either state the embedded audio timing is synced again.
        if (!m_bRefreshing)
        {
            UpdateDuration();

            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }

    @FXML
    public void onProcessVancChanged(ActionEvent event){
        // Copies the checkbox into m_bProcessVancOnSeek and sends the stream settings only.
        if (!m_bRefreshing)
        {
            m_Settings.m_bProcessVancOnSeek = m_vancProcessBox.isSelected();
            CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
        }
    }

    @FXML
    public void onProcessAudioOnSeekChanged(ActionEvent event){
        // Copies the checkbox into m_bProcessAudioOnSeek and sends the stream settings only.
        if (!m_bRefreshing)
        {
            m_Settings.m_bProcessAudioOnSeek = m_audioProcessBox.isSelected();
            CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
        }
    }

    @FXML
    public void onTDIRChanged(ActionEvent event){
        // Turning TDIR on pins the out point, the duration and every audio entry's duration to
        // m_TDIRDuration; turning it off restores them from the files.
        if (!m_bRefreshing)
        {
            // The flag is written before either branch, so the audio entries below copy the new
            // state.
            m_Settings.m_oVideoInfo.m_bTDIR = m_TDIRFrameBox.isSelected();
            if (m_TDIRFrameBox.isSelected())
            {
                m_oOutPointField.setDisable(true);
                m_oUserDurationField.setDisable(true);
                
                m_oUserDurationField.setText(Long.toString(m_TDIRDuration));
                m_oOutPointField.setText(Long.toString(m_TDIRDuration));
                m_Settings.m_oVideoInfo.m_lOutPoint = m_TDIRDuration;
                m_Settings.m_oVideoInfo.m_lDuration = m_TDIRDuration;

                // Every audio entry is pinned, not just the embedded one, so all audio spans the
                // same pinned length as the video.
                for (int i = 0; i < m_Settings.m_oAudioInfo.size(); i++)
                {
                    m_Settings.m_oAudioInfo.get(i).m_bTDIR = m_Settings.m_oVideoInfo.m_bTDIR;
                    m_Settings.m_oAudioInfo.get(i).m_lDuration = m_TDIRDuration;
                }
            }
            else
            {
                // The re-read is needed because enabling TDIR, or browsing with it on, overwrote
                // the stored durations. The file is read into a copy and only its duration is
                // taken, so the in point, decoder and other user video settings stay.
                CMvReaderStreamVideoInformation oFileInfo = new CMvReaderStreamVideoInformation();
                CMvHresult result = CMvFileInformationModel.GetVideoInformation(m_Settings.m_oVideoInfo.m_strFilePath, oFileInfo);
                m_Settings.m_oVideoInfo.m_lFileDuration = oFileInfo.m_lFileDuration;
                
                m_oOutPointField.setDisable(false);
                m_oUserDurationField.setDisable(false);
                
                // The out point and duration are reset to the full file length, whatever in point
                // is stored.
                m_oUserDurationField.setText(Long.toString(m_Settings.m_oVideoInfo.m_lFileDuration));
                m_oOutPointField.setText(Long.toString(m_Settings.m_oVideoInfo.m_lFileDuration));
                m_Settings.m_oVideoInfo.m_lOutPoint = m_Settings.m_oVideoInfo.m_lFileDuration;
                m_Settings.m_oVideoInfo.m_lDuration = m_Settings.m_oVideoInfo.m_lFileDuration;
                
                m_OriginalDurationLabel.setText("File duration: " + Long.toString(m_Settings.m_oVideoInfo.m_lFileDuration) + " frames");
                for (int i = 0; i < m_Settings.m_oAudioInfo.size(); i++)
                {
                    // Each audio entry is read again from its own path against the updated video
                    // info, restoring its own durations, and then receives the cleared TDIR flag.
                    result = CMvFileInformationModel.GetAudioInformation(m_Settings.m_oAudioInfo.get(i).m_strFilepath, m_Settings.m_oVideoInfo, m_Settings.m_oAudioInfo.get(i));
                    m_Settings.m_oAudioInfo.get(i).m_bTDIR = m_Settings.m_oVideoInfo.m_bTDIR;
                }

            }
            // Pushed in both branches, followed by a slider update, since the durations changed.
            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }
    
    
    @FXML
    public void onRepeatLastFrameChanged(ActionEvent event){
        if (!m_bRefreshing)
        {
            // Copies the checkbox into the video info, then pushes the element and updates the
            // slider.
            m_Settings.m_oVideoInfo.m_bRepeatLastFrame = m_repeatFrameBox.isSelected();
            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }

    @FXML
    public void onSlowMotionTypeChanged(ActionEvent event){
        if (!m_bRefreshing)
        {
            if (!m_oSlowMotionTypeCombo.getSelectionModel().isEmpty()){
                EMvSlowMotionType etype = (EMvSlowMotionType)m_oSlowMotionTypeCombo.getSelectionModel().getSelectedItem();
                // The enum's toString text is handed to setSlowMotionType, which takes a string.
                m_Settings.m_oVideoInfo.setSlowMotionType(m_oSlowMotionTypeCombo.getSelectionModel().getSelectedItem().toString());
                CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                CMvApplication.m_MainController.updateSliderDuration(m_ID);
            }
        }
    }
    
    @FXML
    private void onContentToProcessChanged(ActionEvent e){
        if(!m_bRefreshing)
        {
            // The combo holds EMvNodeContent values, so the selection is stored directly without
            // conversion.
            m_Settings.m_eNodeContentToProcess = m_oContentToProcessComboBox.getSelectionModel()
                    .getSelectedItem();

            CMvHresult hr = CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
            // On failure the message is logged and a refresh is scheduled, so the combo is
            // reloaded with what the model holds.
            if(!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }
    
    @FXML
    private void onDurationChanged(ActionEvent event){
        // Stores the typed duration and, with auto duration on, moves a point so the range matches
        // it, then syncs the embedded audio.
        if (!m_bRefreshing)
        {

            //on duration changed, update in /out points
            Long lDuration = _fieldValue(m_oUserDurationField, Long::valueOf, 0L);
            if (lDuration == null)
                return;
            m_Settings.m_oVideoInfo.m_lDuration = lDuration;
            
            if (m_oAutoDurationCheckBox.isSelected())
            {
                // The stored values are used, not the field texts, so an empty field counts as
                // the 0 its handler stored.
                long lInPointval = m_Settings.m_oVideoInfo.m_lInPoint;
                long lOutPointval = m_Settings.m_oVideoInfo.m_lOutPoint;
                long lDurationval = m_Settings.m_oVideoInfo.m_lDuration;
                
                // The comparison uses the old out point. In forward order the out point becomes in
                // + duration: in 10, out 50 and a duration of 100 give out 110.
                if (lOutPointval >= lInPointval)
                {
                    m_oOutPointField.setText(Long.toString(m_Settings.m_oVideoInfo.m_lInPoint + m_Settings.m_oVideoInfo.m_lDuration));
                    m_Settings.m_oVideoInfo.m_lOutPoint = m_Settings.m_oVideoInfo.m_lInPoint + m_Settings.m_oVideoInfo.m_lDuration;
                }
                else
                {
                    // In reverse order the out point becomes in - duration: in 100, out 40 and a
                    // duration of 30 give out 70. If that would go below zero, as with a duration
                    // of 150, the out point is set to 0 and the in point to 150.
                    if (lInPointval - lDurationval >= 0)
                    {
                        m_oOutPointField.setText(Long.toString(lInPointval - lDurationval));
                        m_Settings.m_oVideoInfo.m_lOutPoint = m_Settings.m_oVideoInfo.m_lInPoint - m_Settings.m_oVideoInfo.m_lDuration;
                    }
                    else
                    {
                        m_oOutPointField.setText(Long.toString(0));
                        m_Settings.m_oVideoInfo.m_lOutPoint = 0;
                        m_oInPointField.setText(Long.toString(lDurationval));
                        m_Settings.m_oVideoInfo.m_lInPoint = lDurationval;
                    }
                }
            }
            
            
            // Runs whether or not auto is on, so embedded audio follows the new duration whenever
            // the range adds up.
            UpdateAudioDurations();
            
            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
            CMvApplication.m_MainController.updateSliderDuration(m_ID);
        }
    }
    
    @FXML
    private void onNTSCClosedCaptionChanged(ActionEvent event){
        if (!m_bRefreshing)
        {
            // A selection index of 0, 1 or 2 stores code 1, 2 or 3; an empty selection (-1) stores
            // 0.
            m_Settings.m_oVideoInfo.m_lNtscClosedCaptionFormat = m_oNTSCClosedCaptionCombo.getSelectionModel().getSelectedIndex() + 1;
            CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
        }
    }

    /**
     * The number typed in a field, an empty field counting as in_empty. Text that in_parse does not
     * take is logged, the stored values are shown again, and null is given back.
     */
    private <T> T _fieldValue(TextField in_field, Function<String, T> in_parse, T in_empty)
    {
        try
        {
            // An empty field returns in_empty, and anything else goes through in_parse: "" gives
            // 0L and "42" gives 42L.
            return in_field.getText().isEmpty() ? in_empty : in_parse.apply(in_field.getText());
        }
        catch (NumberFormatException ex)
        {
            CMvApplication.m_MainController.logMessage(ex.toString());
            // A refresh is scheduled so the field shows the stored value again instead of the
            // rejected text.
            refreshLater();
            return null;
        }
    }

    /**
     * With auto duration on, the duration is the distance between the stored in and out points, so
     * reversed ranges give a positive value. For example, in 100 and out 40 give 60, and equal
     * points give 0. Without auto, only the audio timing is updated.
     */
    private void UpdateDuration()
    {
        // The duration is computed from the stored points, not the field texts, so it reflects
        // what the handlers last stored.
        if (!m_bRefreshing)
        {

            if (m_oAutoDurationCheckBox.isSelected())
            {
                long lInPointval = m_Settings.m_oVideoInfo.m_lInPoint;
                long lOutPointval = m_Settings.m_oVideoInfo.m_lOutPoint;


                if (lOutPointval > lInPointval)
                {
                    m_oUserDurationField.setText(Long.toString(lOutPointval - lInPointval));
                    m_Settings.m_oVideoInfo.m_lDuration = lOutPointval - lInPointval;
                }
                else
                {
                    m_oUserDurationField.setText(Long.toString(lInPointval - lOutPointval));
                    m_Settings.m_oVideoInfo.m_lDuration = lInPointval - lOutPointval;
                }
            }
            
            // Runs in both modes, so embedded audio is synced whenever the range adds up.
            UpdateAudioDurations(); 
        }
    }
    
    /**
     * Copies the video in point and duration onto each audio entry that uses the video's own file,
     * but only when the video range adds up exactly; audio from other files is never changed here.
     */
    private void UpdateAudioDurations()
    {
        if (!m_bRefreshing)
        {
            boolean bVideoIsUnitySpeed = false;
            // In forward order the range is exact when in + duration equals out: in 10, duration
            // 50 and out 60 qualify, while a duration of 40 does not.
            if (m_Settings.m_oVideoInfo.m_lInPoint <= m_Settings.m_oVideoInfo.m_lOutPoint)
            {
                if (m_Settings.m_oVideoInfo.m_lInPoint+ m_Settings.m_oVideoInfo.m_lDuration == m_Settings.m_oVideoInfo.m_lOutPoint)
                {
                    bVideoIsUnitySpeed = true;
                }
                else if (m_Settings.m_oVideoInfo.m_bTDIR && m_Settings.m_oVideoInfo.m_lDuration == Integer.MAX_VALUE && m_Settings.m_oVideoInfo.m_lOutPoint == Integer.MAX_VALUE)
                {
                    bVideoIsUnitySpeed = true;
                }
            }
            else
            {
                // In reverse order the sum test matches only with a negative duration, for example
                // in 100, out 40 and duration -60, so the positive durations UpdateDuration
                // computes for reversed ranges never match.
                if (m_Settings.m_oVideoInfo.m_lInPoint + m_Settings.m_oVideoInfo.m_lDuration == m_Settings.m_oVideoInfo.m_lOutPoint)
                {
                    bVideoIsUnitySpeed = true;
                }
            }
            
            
            if (bVideoIsUnitySpeed)
            {
                for (int i = 0; i < m_Settings.m_oAudioInfo.size(); i++)
                {
                    // Matching by path picks out the embedded audio made in onBrowsePressed, along
                    // with any added entry that points at the same video file.
                    if (m_Settings.m_oVideoInfo.m_strFilePath.equals(m_Settings.m_oAudioInfo.get(i).m_strFilepath))
                    {
                        m_Settings.m_oAudioInfo.get(i).m_lInPoint = m_Settings.m_oVideoInfo.m_lInPoint; 
                        m_Settings.m_oAudioInfo.get(i).m_lDuration = m_Settings.m_oVideoInfo.m_lDuration;
                    }
                }   
            } 
        }
    }
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        //used to prevent feedback loop between onAction/refresh
        m_bRefreshing = false;

        //init properties object containing settings from node
        m_Settings = new CMvReaderStreamSettings();
        // The view's items are this list from here on, so refresh can rebuild the view by clearing
        // and refilling it.
        m_oListViewData = FXCollections.observableArrayList();
        m_audioFilesList.setItems(m_oListViewData);
        // Emptied so that the first refresh fills the slow-motion choices for the element's scan
        // mode.
        m_oSlowMotionTypeCombo.getItems().clear();
        m_oContentToProcessComboBox.getItems().clear();
        // The order added here is the order shown in the combo.
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_oContentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);
        m_oH264DecoderCombo.getItems().clear();
        // Decoder choice stays off until refresh or a browse finds an AVC file.
        m_oH264DecoderCombo.setDisable(true);
        m_oH264DecoderLabel.setDisable(true);


        // The audio info label follows the selection only when the list gains focus; there is no
        // selection listener.
        m_audioFilesList.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)
            {
                if (newValue)
                {
                    UpdateAudioInfo(m_audioFilesList.getSelectionModel().getSelectedIndex());
                }
            }
        });

        m_audioFilesList.getSelectionModel().selectFirst();

        //only allow the user to enter integer values in the text fields
        m_readAheadField.addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>()
        {
            @Override
            public void handle(KeyEvent event)
            {
                String charTyped = event.getCharacter();
                if (!"0123456789".contains(charTyped))
                {
                    event.consume();
                }
            }
        });
        // Starts at 0 until the first refresh fills it from settings.
        m_readAheadField.setText("0");
        m_thresholdField.addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>()
        {
            @Override
            public void handle(KeyEvent event)
            {
                String charTyped = event.getCharacter();
                if (!"0123456789".contains(charTyped))
                {
                    event.consume();
                }
            }
        });
        m_thresholdField.setText("0");
        m_cueElementField.addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>()
        {
            @Override
            public void handle(KeyEvent event)
            {
                String charTyped = event.getCharacter();
                if (!"0123456789".contains(charTyped))
                {
                    event.consume();
                }
            }
        });
        m_cueElementField.setText("0");

        //track when the node settings changes
        m_oInPointField.focusedProperty().addListener( new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    // Empty text counts as 0, as on Enter. Text that is no number is logged and
                    // the stored value is shown again.
                    Long lInPoint = _fieldValue(m_oInPointField, Long::valueOf, 0L);
                    if (lInPoint == null)
                        return;
                    // The Long is unboxed for this comparison, so the values are compared as
                    // numbers, not as object references.
                    if(lInPoint != m_Settings.m_oVideoInfo.m_lInPoint)
                    {
                        m_Settings.m_oVideoInfo.m_lInPoint = lInPoint;

                        UpdateDuration();

                        CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                        CMvApplication.m_MainController.updateSliderDuration(m_ID);
                    }
                }
            }
        });

        m_oOutPointField.focusedProperty().addListener( new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    Long lOutPoint = _fieldValue(m_oOutPointField, Long::valueOf, 0L);
                    if (lOutPoint == null)
                        return;
                    if(lOutPoint != m_Settings.m_oVideoInfo.m_lOutPoint)
                    {
                        m_Settings.m_oVideoInfo.m_lOutPoint = lOutPoint;
                        

                        UpdateDuration();
                        



                        CMvReaderStreamModel.setReaderStreamElement(m_ID, m_Settings);
                        CMvApplication.m_MainController.updateSliderDuration(m_ID);
                    }
                }
            }
        });
        
         // Focus loss on the duration field reuses onDurationChanged, which parses the text again
         // and applies the same out-point rules.
         m_oUserDurationField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    Long lDuration = _fieldValue(m_oUserDurationField, Long::valueOf, 0L);
                    if (lDuration == null)
                        return;
                    if (lDuration != m_Settings.m_oVideoInfo.m_lDuration)
                    {
                        ActionEvent e = new ActionEvent();

                        onDurationChanged(e);
                    }
                }
            }
        });

        // Focus loss commits read-ahead through _fieldValue, so text that is no number is logged
        // and reverted instead of throwing; only changed values are sent.
        m_readAheadField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    Integer iReadAhead = _fieldValue(m_readAheadField, Integer::valueOf, 0);
                    if (iReadAhead == null)
                        return;
                    // The Integer is unboxed for this comparison, so it is numeric.
                    if (iReadAhead != m_Settings.m_iReadAheadSizeInFrames)
                    {
                        m_Settings.m_iReadAheadSizeInFrames = iReadAhead;
                        CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
                    }
                }
            }
        });

        // Same commit-on-focus-loss pattern for the read-ahead threshold.
        m_thresholdField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    Integer iThreshold = _fieldValue(m_thresholdField, Integer::valueOf, 0);
                    if (iThreshold == null)
                        return;
                    if(iThreshold != m_Settings.m_iReadAheadThresholdInFrames)
                    {
                        m_Settings.m_iReadAheadThresholdInFrames = iThreshold;
                        CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
                    }
                }
            }
        });

        // Same commit-on-focus-loss pattern for the cue preroll.
        m_cueElementField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
                if(!newValue){
                    Integer iCuePreroll = _fieldValue(m_cueElementField, Integer::valueOf, 0);
                    if (iCuePreroll == null)
                        return;
                    if (iCuePreroll != m_Settings.m_iCuePrerollInFrames)
                    {
                        m_Settings.m_iCuePrerollInFrames = iCuePreroll;
                        CMvReaderStreamModel.setReaderStreamSettings(m_ID, m_Settings);
                    }
                }
            }
        });
    }
}
