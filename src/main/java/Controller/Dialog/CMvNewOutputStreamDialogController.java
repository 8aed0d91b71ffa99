/*
 * Runs a JavaFX dialog that edits an output stream: its name, up to four video and four alpha
 * output connector slots, the input node, the resolution, video flags, the advanced delay, and
 * mixer and per-track audio volumes. A static settings object carries the working state.
 * initialize fills the controls from it, the connector, alpha and node-resolution handlers write
 * into it at once, and onOkPressed copies the form into the caller's settings from SetSettings and
 * then points the static object at those. The code needs this order: setTopologyController before
 * updateVideoConnectorList and updateNodeList, and SetSettings before OK. Two flags stay false
 * until the lists are filled, and until then the connector and node handlers do nothing. Sliders,
 * text fields and a 16-row table are kept in step by listeners: volumes are shown as value times
 * 100, transparency as value times 1000, and the delay is shown in samples but stored in
 * nanoseconds.
 */
package Controller.Dialog;

import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;
import Dialog.CMvDialog.Response;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvNodeModel;
import Model.CMvSystemModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvAudioMixerVolumes;
import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvTools;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class CMvNewOutputStreamDialogController implements Initializable
{
	/**
	 * Static, so one settings object outlives each dialog. initialize reads it, the connector,
	 * alpha and node-resolution handlers write to it directly, and onOkPressed repoints its three
	 * parts at the caller's objects, so the next dialog opens with the last accepted values.
	 */
	private static     CMvOutputStreamSettings m_oOutputStreamSettings = new CMvOutputStreamSettings();	
    /**
     * The caller's settings object handed to SetSettings. onOkPressed is the only method that
     * writes its fields, so Cancel leaves it as it was.
     */
    private CMvOutputStreamSettings m_oInOutputStreamSettings;
    
	@FXML private AnchorPane         m_AnchorPane;
	@FXML private TextField          m_streamName;
    /**
     * Raw combo holding CMvNodeInfo items, with updateNodeList's "No Input" entry of ID 0 last;
     * every reader casts the selected item.
     */
    @FXML private ComboBox           m_inputNodeComboBox;
	@FXML private ComboBox<CMvConnectorInfo> m_videoConnectorComboBox;
    @FXML private ComboBox<CMvConnectorInfo> m_alphaConnectorComboBox;
    @FXML private CheckBox m_allowSuperBlack;
    @FXML private CheckBox m_allowSuperWhite;
    @FXML private CheckBox m_enableChromaClipping;
    @FXML private CheckBox m_enableARGBChromaFiltering;
    @FXML private CheckBox m_downscale;
    @FXML private CheckBox m_offset;
    @FXML private CheckBox m_invert;
    @FXML private CheckBox m_edgeSharpeningFilter;
    @FXML private CheckBox m_enableVideoMixer;
    @FXML private CheckBox m_isVideoShaped;
    @FXML private TextField m_advancedDelayField;
    @FXML private ComboBox  m_SelectionVideoMixerVancSource;
    @FXML private ComboBox  m_SelectionVideoMixerAudioAndHancSource;
    /**
     * Range 0 to 1000, holding transparency times 1000; for example 0.25 sits at 250.
     */
    @FXML private Slider    m_nodeTransparencySlider;
    @FXML private Label     m_nodeTransparencyLabel;
    @FXML private CheckBox  m_enableMechanicalBypass;
    @FXML private CheckBox  m_isEnableAudioMixer;
    @FXML private CheckBox  m_audioMixerInvert;
    @FXML private ComboBox  m_audioMixerSource;
    
	private CMvDialog m_ParentDialog;
	private CMvTopologyController m_TopologyController;
    
    @FXML private Slider m_audioAuxMasterVolumeSlider;
    @FXML private Slider m_audioLineMasterVolumeSlider;
    @FXML private TextField m_audioTextAuxMasterVolume;
    @FXML private TextField m_audioTextLineMasterVolume;
    @FXML private Button m_audioAuxMasterVolumeDefault;
    @FXML private Button m_audioLineMasterVolumeDefault;
    /**
     * Created in setupAudioSliders with the pattern "#.##". It formats every volume string in the
     * text fields and table, so 1.0 shows as "1" and 1.5 as "1.5".
     */
    DecimalFormat m_myFormatter;
    DecimalFormat m_nodeTransparencyFormatter;
    @FXML private TextField m_ResTextField;
    @FXML private Button m_ResButton;
    @FXML private CheckBox m_useNodesResolution ;

    @FXML private Slider m_audioLineSourceSlider;
    @FXML private TextField m_audioLineSourceText;
    @FXML private Slider m_audioAuxSourceSlider;
    @FXML private TextField m_audioAuxSourceText;
    @FXML private Button m_audioLineSourceVolumeDefault;
    @FXML private Button m_audioAuxSourceVolumeDefault;
    @FXML private Button m_audioVolumeDefaultAll;
	@FXML private Label  m_TrackNumber;
	@FXML private Button m_ConfigureQuadButton;
    @FXML private Label  m_LabelTopLeft;
	@FXML private Label  m_LabelTopRight;
	@FXML private Label  m_LabelBottomLeft;
	@FXML private Label  m_LabelBottomRight;
	@FXML private GridPane m_quadGridPane;
    
    private ArrayList<CMvConnectorInfo> m_ConnectorList;
    /**
     * Filler for the unused video slots 1 to 3 and alpha slots 1 to 3, with ID 0 and the invalid
     * label; initialize also gives it the long name "Invalid".
     */
    CMvConnectorInfo m_invalidConnInfo	= new CMvConnectorInfo(new CMvID(0),EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid );
	/**
	 * Cleared in initialize and set at the end of updateVideoConnectorList; while it is false,
	 * onOutputConnectorChanged returns at once, so filling the combo neither rewrites the slots
	 * nor opens the quad dialog.
	 */
	private boolean m_outputInitialized;
	/**
	 * Cleared in initialize and set by updateNodeList just before it selects the first node; while
	 * false, onInputNodeChanged does nothing.
	 */
	private boolean m_inputInitialized;
    /**
     * Saves the node-resolution checkbox state while "No Input" forces it off, so choosing a real
     * node again restores it.
     */
    private boolean m_bUseNodeRes;
    /**
     * Static like the settings. Holds the last manually chosen resolution, which converts the
     * advanced delay on OK when the node's resolution is not used.
     */
    private static     CMvResolution m_oCurrentResolution = new CMvResolution("NTSC");
    /**
     * The resolution the shared advanced delay was last converted with on OK, so initialize
     * converts it back with the same one.
     */
    private static     CMvResolution m_oDelayResolution = new CMvResolution("NTSC");
    
    /**
     * Sixteen rows, one per audio track, whose input and stream cells hold line and aux volumes as
     * formatted strings.
     */
    @FXML TableView<CMvAudioMixerVolumes> m_audiomixervolumeTbl;
    @FXML TableColumn m_itemTrackCol;
    @FXML TableColumn m_itemInputCol;
    @FXML TableColumn m_itemStreamCol;
    
    /**
     * Writes the choice straight into the static settings. Ticking it disables the manual
     * resolution field and button, because the node's own resolution will be used.
     */
    @FXML private void onUseNodesResolutionChanged(ActionEvent e)
    {
        m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution = m_useNodesResolution.isSelected();
        m_ResTextField.setDisable(m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution);
        m_ResButton.setDisable(m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution);
    }
    
    /**
     * Opens the node-resolution dialog on the static settings' m_oResInfo. Only interlaced-field
     * options are turned off, progressive segmented frame is turned on and custom entry is turned
     * off.
     */
    public void onSelectResolutionButtonPressed(ActionEvent event) 
	{
		CMvFXMLLoader<CMvNodeResolutionDialogController,Parent> dialogLoader = new CMvFXMLLoader<>();
		dialogLoader.loadFXML("/View/Dialog/NewNodeResolutionDialog.fxml");

		CMvNodeResolutionDialogController oController = dialogLoader.getController();

		dialogLoader.getRoot().setUserData(oController);

		Scene newDialogScene = new Scene(dialogLoader.getRoot());

		// The child dialog is owned by this dialog's window.
		CMvDialog newNodeDialog = new CMvDialog((Stage)m_AnchorPane.getScene().getWindow());
		newNodeDialog.setTitle("New node resolution");
		newNodeDialog.setScene(newDialogScene);

        // The list options come before SetSettings, because EnablePsf and EnableCustom rebuild
        // the list and select its first entry.
        oController.EnableIFF(false);
        oController.EnablePsf(true);
        oController.EnableCustom(false);

        oController.SetSettings(m_oOutputStreamSettings.m_OutputParameters.m_oResInfo);
		Response response = newNodeDialog.ShowDialog();
		if(response == Response.OK)
		{
			// Reads the text from the same m_oResInfo object that was handed to the child's
			// SetSettings.
			m_ResTextField.setText(m_oOutputStreamSettings.m_OutputParameters.m_oResInfo.getParam());
            // This becomes the resolution that onOkPressed stores and, without node resolution,
            // converts the advanced delay with.
            m_oCurrentResolution = m_oOutputStreamSettings.m_OutputParameters.m_oResInfo;
		}
	}

	public void onOkPressed(ActionEvent event)
	{
		// The window holding this form is the CMvDialog that receives the OK response and is then
		// closed.
		m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
        //
        // At this point m_oOutputStreamSettings contains the information related
        // to Connector, Alpha Connector, Node and parameters that cannot be
        // configured for running streams (only for included by default streams like the
        // ones connected to the desktop). For new streams the rest of the parameters are 
        // available
        //
        // Thus load the ones that are not read only and the ones that are
        //
        // The field holds the delay as a count of samples. Non-numeric text throws here, before
        // any field is written into m_oInOutputStreamSettings, and the dialog stays open.
        long lFrameAdvancedDelay = Long.valueOf( m_advancedDelayField.getText() );
        m_oInOutputStreamSettings.m_OutputParameters.m_outputStreamName = m_streamName.getText();

        // The slots that the connector handlers and the quad dialog filled in the static settings
        // are copied into the caller's settings, all four video slots first and then all four
        // alpha slots.
        m_oInOutputStreamSettings.setVideoOutput(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0],0);
		m_oInOutputStreamSettings.setVideoOutput(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[1],1);
		m_oInOutputStreamSettings.setVideoOutput(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[2],2);
		m_oInOutputStreamSettings.setVideoOutput(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[3],3);
        
        m_oInOutputStreamSettings.setAlphaOutput(m_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[0],0);
		m_oInOutputStreamSettings.setAlphaOutput(m_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[1],1);
		m_oInOutputStreamSettings.setAlphaOutput(m_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[2],2);
		m_oInOutputStreamSettings.setAlphaOutput(m_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[3],3);
        
        // The selected node's ID; the "No Input" entry gives ID 0.
        m_oInOutputStreamSettings.m_OutputParameters.m_nodeID = ((CMvNodeInfo)m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        // Stored by reference, not cloned. It stays NTSC until a resolution dialog returns OK, in
        // this dialog or an earlier one, since the field is static.
        m_oInOutputStreamSettings.m_OutputParameters.m_oResInfo = m_oCurrentResolution;
        m_oInOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution = m_useNodesResolution.isSelected();
        
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperBlack = m_allowSuperBlack.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperWhite = m_allowSuperWhite.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableChromaClipping = m_enableChromaClipping.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableARGBChromaFiltering = m_enableARGBChromaFiltering.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bDownscaleKeyLuma = m_downscale.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bApplyKeyLumaOffset = m_offset.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bInvertKeyLuma = m_invert.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableEdgeSharpeningFilter = m_edgeSharpeningFilter.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableVideoMixer = m_enableVideoMixer.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bIsVideoShaped = m_isVideoShaped.isSelected();
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.setVideoMixerVancSource( m_SelectionVideoMixerVancSource.getSelectionModel().getSelectedItem().toString() );
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.setVideoMixerAudioAndHancSource( m_SelectionVideoMixerAudioAndHancSource.getSelectionModel().getSelectedItem().toString() );
        // Slider to transparency: 250 becomes 0.25.
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency = m_nodeTransparencySlider.getValue() / 1000.0;

        // Both branches set progressive scan on a clone, so neither the node's resolution nor
        // m_oCurrentResolution has its scan mode changed.
        CMvResolution.EMvScanMode scanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;
        CMvResolution    oFrameRes;
        
        if ( m_oInOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution )
        {
            CMvNodeSettingsVideo    videoSettings = new CMvNodeSettingsVideo();
            CMvNodeSettingsAudio    audioSettings = new CMvNodeSettingsAudio();
            CMvNodeSettingsVanc     vancSettings  = new CMvNodeSettingsVanc();
            // Fills fresh video, audio and VANC settings objects for the selected node; only the
            // video resolution is used, as the frame timing for the delay.
            CMvNodeModel.GetNodeDescription(
            ((CMvNodeInfo)m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID(),
            videoSettings, audioSettings, vancSettings);
            
            oFrameRes = videoSettings.m_oResInfo.clone();
            oFrameRes.m_eScanMode = scanMode;
        }
        else
        {
             oFrameRes = m_oCurrentResolution.clone();
             oFrameRes.m_eScanMode = scanMode;
             
        }
        
        // 
        // Convert to nano time
        //
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_ui64AdvancedDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(lFrameAdvancedDelay,oFrameRes);
                                                                                              
        m_oInOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableMechanicalBypass = m_enableMechanicalBypass.isSelected();
        m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_bEnableAudioMixer = m_isEnableAudioMixer.isSelected();
        m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_bAuxPhaseInvert = m_audioMixerInvert.isSelected();
        m_oInOutputStreamSettings.m_audioOutputStreamSettings.setAudioMixerSource( m_audioMixerSource.getSelectionModel().getSelectedItem().toString() );
        // Slider to volume: 150 becomes 1.5 and 100 becomes 1.0.
        m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_dAuxMasterVolume  = m_audioAuxMasterVolumeSlider.getValue() / 100.0;
        m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_dLineMasterVolume = m_audioLineMasterVolumeSlider.getValue() / 100.0;

        // Each of the 16 rows is parsed back to numbers. A cell that is not a number throws here,
        // after the fields above were already written into m_oInOutputStreamSettings, and the
        // dialog stays open.
        for ( int i = 0; i < 16; i++ )
        {
            String sItemInput = m_audiomixervolumeTbl.getItems().get( i ).getItemInput();
            Double dItemInput = Double.parseDouble(sItemInput);
            m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_adLineVolume[ i ] = dItemInput;

            String sItemStream = m_audiomixervolumeTbl.getItems().get(i).getItemStream();
            Double dItemStream = Double.parseDouble(sItemStream);
            m_oInOutputStreamSettings.m_audioOutputStreamSettings.m_adAuxVolume[ i ] = dItemStream;
        }

        //
        // Copy the settings now to the main storage
        //
        m_oOutputStreamSettings.m_OutputParameters = m_oInOutputStreamSettings.m_OutputParameters;
        // With the line above, the static settings now share the caller's three sub-objects
        // instead of copies, so later changes through either are seen by both, and the next
        // initialize shows the values accepted here.
        m_oOutputStreamSettings.m_audioOutputStreamSettings = m_oInOutputStreamSettings.m_audioOutputStreamSettings;
        m_oOutputStreamSettings.m_videoOutputStreamSettings = m_oInOutputStreamSettings.m_videoOutputStreamSettings;
        // Kept so the next initialize converts the stored nanoseconds back with the same frame
        // timing.
        m_oDelayResolution = oFrameRes;
		m_ParentDialog.SetResponse(Response.OK);
		m_ParentDialog.close();
	}
	
	/**
	 * Closes with CANCEL and writes nothing to the caller's settings. Connector, alpha and
	 * node-resolution choices already went into the static settings and stay there.
	 */
	@FXML public void onCancelPressed(ActionEvent event)
	{
		m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
		m_ParentDialog.SetResponse(Response.CANCEL);
		m_ParentDialog.close();
	}
	
    /**
     * Slider 100 means volume 1.0; the slider's listener then rewrites the text field to "1".
     */
    @FXML public void onAuxMasterVolumeDefaultPressed(ActionEvent event)
    {
        m_audioAuxMasterVolumeSlider.setValue(100.0);
    }
    @FXML public void onLineMasterVolumeDefaultPressed(ActionEvent event)
    {
        m_audioLineMasterVolumeSlider.setValue(100.0);
    }
    @FXML public void onLineSourceVolumeDefaultPressed(ActionEvent event)
    {
        m_audioLineSourceSlider.setValue(100.0);
    }
    @FXML public void onAuxSourceVolumeDefaultPressed(ActionEvent event)
    {
        m_audioAuxSourceSlider.setValue(100.0);
    }
    /**
     * Sets every row's input and stream to "1" (format of 1L) and puts both source sliders back to
     * 100.
     */
    @FXML public void onAudioVolumeDefaultAllPressed(ActionEvent event)
    {
        for ( int i = 0; i < 16; i++ )
        {
            m_audiomixervolumeTbl.getItems().get( i ).setItemInput( m_myFormatter.format(1L) );
            m_audiomixervolumeTbl.getItems().get( i ).setItemStream( m_myFormatter.format(1L) );
        }
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(false);
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(true);

        m_audioLineSourceSlider.setValue(100.0);
        m_audioAuxSourceSlider.setValue(100.0);
     }
    
    /**
     * Text to slider: the text times 100 moves the slider, and the slider's listener reformats the
     * text, so "1.234" gives 123.4 and then "1.23". Text that is not a number throws in
     * Double.valueOf and the slider keeps its value.
     */
    @FXML public void onauxMasterVolumeTextChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_audioTextAuxMasterVolume.getText()) * 100.0;
        m_audioAuxMasterVolumeSlider.setValue(dval);
    }
    
    @FXML public void onlineMasterVolumeTextChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_audioTextLineMasterVolume.getText()) * 100.0;
        m_audioLineMasterVolumeSlider.setValue(dval);
    }
    /**
     * Besides moving the slider, this writes the value into the selected row's input cell
     * directly. When a valid row is selected, the slider's listener has already written the same
     * string there.
     */
    @FXML public void onAudioLineSourceVolumeTextChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_audioLineSourceText.getText()) * 100.0;
        m_audioLineSourceSlider.setValue(dval);

        int itableIndex = m_audiomixervolumeTbl.getSelectionModel().getSelectedIndex();
        m_audiomixervolumeTbl.getItems().get( itableIndex ).setItemInput( m_myFormatter.format(dval / 100.0) );
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(false);
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(true);
   }
    
    /**
     * The aux counterpart of the line handler; it writes the stream cell and redraws column 2.
     */
    @FXML public void onAudioAuxSourceVolumeTextChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_audioAuxSourceText.getText()) * 100.0;
        m_audioAuxSourceSlider.setValue(dval);

        int itableIndex = m_audiomixervolumeTbl.getSelectionModel().getSelectedIndex();
        m_audiomixervolumeTbl.getItems().get( itableIndex ).
                setItemStream( m_myFormatter.format(dval / 100.0) );
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 2 )).setVisible(false);
        ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 2 )).setVisible(true);
    }
    
    /**
     * Only alpha slot 0 takes the chosen connector, and the other three slots are reset to the
     * invalid filler.
     */
    @FXML public void onOutputAlphaConnectorChanged(ActionEvent event)
    {    
        m_oOutputStreamSettings.setAlphaOutput(m_alphaConnectorComboBox.getSelectionModel().getSelectedItem(),0);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,1);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,2);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,3);
    }
	/**
	 * Needed before updateVideoConnectorList, updateNodeList or the quad dialog, since each of
	 * them reads this controller's card config ID or ID.
	 */
	public void setTopologyController(CMvTopologyController in_TopologyController)
	{
		m_TopologyController = in_TopologyController;
	}
    /**
     * Appends to the combo without clearing it, so a second call adds to the entries already
     * there. It then selects the first entry and makes it alpha slot 0.
     */
    public void updateAlphaConnectorList(ArrayList<CMvConnectorInfo> in_AlphaConnectorList)
	{
        for(CMvConnectorInfo alphaConnectorInfo : in_AlphaConnectorList)
		{
            alphaConnectorInfo.useLongName(true);
			m_alphaConnectorComboBox.getItems().add(alphaConnectorInfo);
		}
        
		m_alphaConnectorComboBox.getSelectionModel().selectFirst();
       

        m_oOutputStreamSettings.setAlphaOutput( m_alphaConnectorComboBox.getSelectionModel().getSelectedItem() ,0);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,1);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,2);
        m_oOutputStreamSettings.setAlphaOutput(m_invalidConnInfo,3);
	}
	/**
	 * Fills the video combo and sets the default selection before turning on
	 * onOutputConnectorChanged, so building the list does not run that handler's logic.
	 */
	public void updateVideoConnectorList(ArrayList<CMvConnectorInfo> in_ConnectorList)
	{
		boolean bSelected = false;
		
		CMvModel.getInstance().getCurrentCard();
		// Name of the card in the topology's card configuration, used to prefer a connector on
		// that card.
		String strTopologyCardName = CMvCardConfigModel.GetName(m_TopologyController.getCardConfigID());
		
		m_videoConnectorComboBox.getItems().clear();
		for(CMvConnectorInfo connectorInfo : in_ConnectorList)
		{
			connectorInfo.useLongName(true);
			m_videoConnectorComboBox.getItems().add(connectorInfo);
			if(bSelected == false)
			{
                // The first connector whose long name contains the card name wins. With card name
                // "CardB" and long names "CardA Out 1" then "CardB Out 1", the second is selected;
                // if none matches, the first entry is used.
                if(connectorInfo.getLongName().contains(strTopologyCardName))
                {
                    bSelected = true;
                    m_videoConnectorComboBox.getSelectionModel().select(connectorInfo);
                }
			}
		}
		if(bSelected == false)
		{
			m_videoConnectorComboBox.getSelectionModel().selectFirst();
		}
		// Kept for the quad dialog, which receives this full list.
		m_ConnectorList = in_ConnectorList;
		
        m_oOutputStreamSettings.setVideoOutput( m_videoConnectorComboBox.getSelectionModel().getSelectedItem(),0 );
        m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,1);
        m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,2);
        m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,3);

        // The four quadrant labels mirror the slots; after a single selection, slots 1 to 3 show
        // the invalid label's short text.
        m_LabelTopLeft.setText(        m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getLabel().toShortString());
        m_LabelTopRight.setText(       m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[1].getLabel().toShortString());
        m_LabelBottomLeft.setText(     m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[2].getLabel().toShortString());
        m_LabelBottomRight.setText(    m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[3].getLabel().toShortString());
        m_ConfigureQuadButton.setDisable(true);
        m_outputInitialized = true;
        // Marks the alpha entry associated with video slot 0. If the alpha list is still empty at
        // this point, the position is 0 and nothing is marked.
        showAssociatedAlphaConnector();
     }
    
    /**
     * Removes the " **" marker from the alpha entry associated with the current video slot 0. It
     * must run before slot 0 changes, because the position is worked out from slot 0.
     */
    private void cleanAssociatedAlphaConnector()
    {
        int conPos = getAssociatedAlphaConnectorPosition();
        if ( conPos != 0 )
        {
            CMvConnectorInfo conInfo = m_alphaConnectorComboBox.getItems().get( conPos );
            String           alphaName = conInfo.getLongName();
            // Removes every " **" in the name, not only a trailing one.
            alphaName = alphaName.replace(" **", "");
            conInfo.setLongName(alphaName);
            // Setting the entry back at its index fires a replace change on the list, so the combo
            // shows the new name.
            m_alphaConnectorComboBox.getItems().set( conPos, conInfo );
        }
    }
    
    /**
     * Appends " **" to the long name of the alpha entry associated with video slot 0, so the user
     * can see which alpha output belongs with the chosen video output.
     */
    private void showAssociatedAlphaConnector()
    {
        int conPos = getAssociatedAlphaConnectorPosition();
        if ( conPos != 0 )
        {
            CMvConnectorInfo conInfo = m_alphaConnectorComboBox.getItems().get( conPos );
            String           alphaName = conInfo.getLongName();
            alphaName += " **";
            conInfo.setLongName(alphaName);
            m_alphaConnectorComboBox.getItems().set( conPos, conInfo );
        }
    }
    
    /**
     * Returns the combo index of the alpha connector associated with video slot 0. It returns 0
     * both when no entry matches and when the match is the first entry, so the callers never mark
     * or unmark entry 0.
     */
    private int getAssociatedAlphaConnectorPosition()
    {
        CMvID alphaID = new CMvID(0);
        CMvConnectorInfo connectorInfo = m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0] ;
        // alphaID starts at 0 and is passed in to be filled; the loop below then compares each
        // entry's ID with it.
        CMvSystemModel.GetAssociatedAlphaConnector(connectorInfo.getCMvID(), alphaID);
        
        ObservableList<CMvConnectorInfo> connectorInfoList = this.m_alphaConnectorComboBox.getItems() ;
        
        for(CMvConnectorInfo conInfo :  connectorInfoList)
        {
            if ( conInfo.getCMvID().getID() == alphaID.getID() )
            {
                // indexOf gives the first entry equal to the match.
                return m_alphaConnectorComboBox.getItems().indexOf(conInfo);
            }
         }
        
        return 0;
    }
    
    /**
     * This button is enabled only after a Multiple selection, which stays selected, so rerunning
     * the connector handler opens the quad dialog again.
     */
    public void onConfigureQuadButtonPressed(ActionEvent event)
	{
       onOutputConnectorChanged(event);
	}
	/**
	 * A connector labelled Multiple opens the quad dialog to fill all four slots. Any other
	 * connector fills slot 0 alone, sets the rest to the invalid filler and re-enables the alpha
	 * combo.
	 */
	public void onOutputConnectorChanged(ActionEvent event)
	{
		if(m_outputInitialized == true)
		{
            CMvConnectorInfo oConnectorInfo = m_videoConnectorComboBox.getSelectionModel().getSelectedItem();
			if(oConnectorInfo.getLabel() == EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple)
			{
                cleanAssociatedAlphaConnector();
                
				CMvSelectQuadOutputDialogController oDialogController = new CMvSelectQuadOutputDialogController();
				CMvFXMLLoader<CMvSelectQuadOutputDialogController,Parent> dialogLoader = new CMvFXMLLoader<>();
				dialogLoader.setController(oDialogController);

				dialogLoader.loadFXML("/View/Dialog/QuadrantConfigurationDialog.fxml");
				
				CMvID cardId = m_TopologyController.getCardConfigID();
				// The quad dialog gets the static settings object itself, and the code below reads
				// the slots and quadrants back from that object.
				oDialogController.init(CMvCardConfigModel.GetName(cardId),CMvCardConfigModel.GetCardVariation(cardId),m_oOutputStreamSettings);
				oDialogController.updateConnectorList(m_ConnectorList);
				
				Scene oDialogScene = new Scene(dialogLoader.getRoot());
				CMvDialog oDialog = new CMvDialog((Stage)m_ConfigureQuadButton.getScene().getWindow());
				oDialog.setTitle("Quad HD Output Selection");
				oDialog.setScene(oDialogScene);

				Response response = oDialog.ShowDialog();
				
				if(response == Response.OK)
				{
					// refresh label data;
					m_LabelTopLeft.setText    (m_invalidConnInfo.getLabel().toShortString());
					m_LabelTopRight.setText   (m_invalidConnInfo.getLabel().toShortString());
					m_LabelBottomLeft.setText (m_invalidConnInfo.getLabel().toShortString());
					m_LabelBottomRight.setText(m_invalidConnInfo.getLabel().toShortString());
					
					// Each slot's label goes into the quadrant label that getQuadrant names, but
					// only while that label's text is empty, so the first slot mapped to a
					// quadrant wins.
					for(int i = 0; i < 4; ++i)
					{
						switch(m_oOutputStreamSettings.getQuadrant(i))
						{
						case keMvQuadrantTopLeft:
							if(m_LabelTopLeft.getText().equals("") == true)
								m_LabelTopLeft.setText(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel().toShortString());
							break;
						case keMvQuadrantTopRight:
							if(m_LabelTopRight.getText().equals("") == true)
								m_LabelTopRight.setText(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel().toShortString());
							break;
						case keMvQuadrantBottomLeft:
							if(m_LabelBottomLeft.getText().equals("") == true)
								m_LabelBottomLeft.setText(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel().toShortString());
							break;
						case keMvQuadrantBottomRight:
							if(m_LabelBottomRight.getText().equals("") == true)
								m_LabelBottomRight.setText(m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel().toShortString());
							break;
						default:
							break;
						}
					}
				}
				
				// Runs whatever the dialog's response: the quad button stays usable for
				// reconfiguring, and the alpha combo is locked while Multiple is selected.
				m_ConfigureQuadButton.setDisable(false);
		        m_alphaConnectorComboBox.setDisable(true);
			}
			else
			{
                cleanAssociatedAlphaConnector();
                
                m_oOutputStreamSettings.setVideoOutput( m_videoConnectorComboBox.getSelectionModel().getSelectedItem(),0 );
				m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,1);
				m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,2);
				m_oOutputStreamSettings.setVideoOutput(m_invalidConnInfo,3); 

                m_LabelTopLeft.setText(        m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getLabel().toShortString());
                m_LabelTopRight.setText(       m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[1].getLabel().toShortString());
                m_LabelBottomLeft.setText(     m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[2].getLabel().toShortString());
                m_LabelBottomRight.setText(    m_oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[3].getLabel().toShortString());
                m_ConfigureQuadButton.setDisable(true);
                m_alphaConnectorComboBox.setDisable(false);
                showAssociatedAlphaConnector();
			    // After the marker is shown, the alpha selection goes back to the first entry.
			    m_alphaConnectorComboBox.getSelectionModel().selectFirst();

			}
		}
	}
	public void updateNodeList(ArrayList<CMvNodeInfo> in_nodeList)
	{
		m_inputNodeComboBox.getItems().clear();
		for(CMvNodeInfo nodeInfo : in_nodeList)
		{
			m_inputNodeComboBox.getItems().add(nodeInfo);
		}

        CMvID dummyID = new CMvID(0);
        // "No Input" is always added last with ID 0. onInputNodeChanged treats ID 0 as meaning
        // there is no node whose resolution can be used.
        CMvNodeInfo nodeInfoEmpty = new CMvNodeInfo(dummyID,"No Input",m_TopologyController.getID());
        m_inputNodeComboBox.getItems().add(nodeInfoEmpty);

        // The flag is set before select(0), so a handler run by this selection is not skipped.
        m_inputInitialized = true;
        m_inputNodeComboBox.getSelectionModel().select(0);
	}
    
    /**
     * With "No Input" it saves and clears the node-resolution checkbox and turns on the manual
     * controls. With a real node it restores the saved state, but only when coming from "No
     * Input", which it detects by the checkbox being disabled. For example, a ticked box, then "No
     * Input", then a node gives a ticked box again with the manual controls disabled.
     */
    public void onInputNodeChanged(ActionEvent event)
	{
		if(m_inputInitialized == true)
		{
			if(((CMvNodeInfo)m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID().getID() == 0L)
            {
                m_bUseNodeRes = m_useNodesResolution.isSelected();
                m_useNodesResolution.setSelected(false);
                m_useNodesResolution.setDisable(true);
                m_ResTextField.setDisable(false);
                m_ResButton.setDisable(false);
            }
            else
            {
                //
                // Node is selected, restore properly from last action  Res controls
                //
                if ( m_useNodesResolution.isDisabled() )
                {
                    m_useNodesResolution.setSelected(m_bUseNodeRes);
                    m_useNodesResolution.setDisable(false);
                    m_ResTextField.setDisable(m_useNodesResolution.isSelected());
                    m_ResButton.setDisable(m_useNodesResolution.isSelected());
                }
            }
		}
	}
	/**
	 * Each slider covers 0 to 300, meaning volume 0 to 3.0, and each listener mirrors the slider
	 * into its text field as value divided by 100. The two source sliders also push that value
	 * into the selected table row.
	 */
	private void setupAudioSliders() 
    {
        m_audioAuxMasterVolumeSlider.setMin(0);
        m_audioAuxMasterVolumeSlider.setMax(300);
        // Volume to slider: 1.0 becomes 100.
        m_audioAuxMasterVolumeSlider.setValue(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_dAuxMasterVolume * 100.0);
        m_audioAuxMasterVolumeSlider.setBlockIncrement(10);
        m_audioAuxMasterVolumeSlider.setMajorTickUnit(25);
        m_audioAuxMasterVolumeSlider.setMinorTickCount(5);

        // Root-locale symbols make the decimal separator a period, which Double.parseDouble and
        // Double.valueOf read back elsewhere in this class.
        m_myFormatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        m_audioTextAuxMasterVolume.setText( m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_dAuxMasterVolume) );

        // Set changes
        m_audioAuxMasterVolumeSlider.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
            {
                // Slider to text: 150 shows as "1.5".
                m_audioTextAuxMasterVolume.setText( m_myFormatter.format(newValue.doubleValue()/ 100.0) );
            }
        });

        m_audioLineMasterVolumeSlider.setMax(300);
        m_audioLineMasterVolumeSlider.setValue(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_dLineMasterVolume * 100.0);
        m_audioLineMasterVolumeSlider.setBlockIncrement(10);
        m_audioLineMasterVolumeSlider.setMajorTickUnit(25);
        m_audioLineMasterVolumeSlider.setMinorTickCount(5);

        m_audioTextLineMasterVolume.setText( m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_dLineMasterVolume) );

        // Set changes
        m_audioLineMasterVolumeSlider.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
            {
                m_audioTextLineMasterVolume.setText( m_myFormatter.format(newValue.doubleValue()/ 100.0) );
             }
        });
        
        m_audioLineSourceSlider.setMin( 0  );
        m_audioLineSourceSlider.setMax( 300  );
        // Set before the listener is added and while the table is still empty, so this starting
        // value reaches no row.
        m_audioLineSourceSlider.setValue( 100  );
        m_audioLineSourceSlider.setBlockIncrement( 10  );
        m_audioLineSourceSlider.setMajorTickUnit( 25  );
        m_audioLineSourceSlider.setMinorTickCount( 5 );

        m_audioLineSourceText.setText( m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_adLineVolume[0]) );

        // Set changes
        m_audioLineSourceSlider.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
            {
                m_audioLineSourceText.setText( m_myFormatter.format(newValue.doubleValue() / 100.0) );
                //
                // Skip when no valid row is selected, e.g. during window initialization
                //
                int itableIndex = m_audiomixervolumeTbl.getSelectionModel().getSelectedIndex();
                int itableSize = m_audiomixervolumeTbl.getItems().size();
                
                if ((itableIndex < 0) || (itableIndex >= itableSize) )
                    return;
                else
                {
                    // Writes into the selected row's input property, then hides and reshows column
                    // 1 so its cells are redrawn with the new text.
                    m_audiomixervolumeTbl.getItems().get( itableIndex ).itemInput.set (m_myFormatter.format(newValue.doubleValue()/ 100.0) );
                    ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(false);
                    ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 1 )).setVisible(true);
                }
            }
        });

        // Same setup as the line source slider, but tied to each row's stream cell and to column
        // 2.
        m_audioAuxSourceSlider.setMin( 0  );
        m_audioAuxSourceSlider.setMax( 300  );
        m_audioAuxSourceSlider.setValue( 100  );
        m_audioAuxSourceSlider.setBlockIncrement( 10  );
        m_audioAuxSourceSlider.setMajorTickUnit( 25  );
        m_audioAuxSourceSlider.setMinorTickCount( 5 );
        m_audioAuxSourceText.setText( m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_adAuxVolume[0]) );

        // Set changes
        m_audioAuxSourceSlider.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
            {
                m_audioAuxSourceText.setText( m_myFormatter.format(newValue.doubleValue()/ 100.0) );
                //
                // Skip when no valid row is selected, e.g. during window initialization
                //
                int itableIndex = m_audiomixervolumeTbl.getSelectionModel().getSelectedIndex();
                int itableSize = m_audiomixervolumeTbl.getItems().size();
                if ((itableIndex < 0) || (itableIndex >= itableSize) )
                    return;
                else
                {
                    // Writes into the selected row's stream property, then redraws column 2.
                    m_audiomixervolumeTbl.getItems().get( itableIndex ).itemStream.set( m_myFormatter.format( newValue.doubleValue()/ 100.0 ) );
                    ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 2 )).setVisible(false);
                    ((TableColumn) m_audiomixervolumeTbl.getColumns().get( 2 )).setVisible(true);
                }
            }
        });
    }
    
    /**
     * The slider holds transparency times 1000 in steps of 1, so values resolve to 0.001; the
     * label shows up to three decimals.
     */
    private void setupNodeTransparencySlider()
    {
        m_nodeTransparencySlider.setMin(0);
        m_nodeTransparencySlider.setMax(1000);
        m_nodeTransparencySlider.setValue  (m_oOutputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency*1000.0);
        m_nodeTransparencySlider.setBlockIncrement(1);
        m_nodeTransparencySlider.setMajorTickUnit(1);
        m_nodeTransparencySlider.setMinorTickCount(0);

        // Unlike the audio formatter, this one uses the default locale's symbols, so the label's
        // decimal separator follows the platform locale.
        m_nodeTransparencyFormatter = new DecimalFormat("#.###");
        m_nodeTransparencyLabel.setText(m_nodeTransparencyFormatter.format(m_oOutputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency));

        // Set changes
        m_nodeTransparencySlider.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) 
            {
                m_nodeTransparencyLabel.setText(m_nodeTransparencyFormatter.format(newValue.doubleValue() / 1000.0 ) );
            }
        });
    }
    
    /**
     * Builds the 16 track rows from the stored line and aux volumes. It makes the input and stream
     * columns editable as text, and links row selection and edits to the two source sliders.
     */
    private void setupAudioMixerVolumeTable()
    {
        // PropertyValueFactory looks up properties with these names on CMvAudioMixerVolumes.
        m_itemTrackCol.setCellValueFactory( new PropertyValueFactory<>( "itemTrack" ) );
        m_itemInputCol.setCellValueFactory( new PropertyValueFactory<>( "itemInput" ) );
        m_itemStreamCol.setCellValueFactory( new PropertyValueFactory<>( "itemStream" ) );
     
        ObservableList<CMvAudioMixerVolumes> data = FXCollections.observableArrayList();

        m_audiomixervolumeTbl.setItems(data);
        
        m_itemStreamCol.setEditable( true );
        m_itemInputCol.setEditable( true  );
        m_audiomixervolumeTbl.getSelectionModel().setCellSelectionEnabled(true);

        m_itemInputCol.setCellFactory( TextFieldTableCell.forTableColumn() );
        m_itemInputCol.setOnEditCommit(
                new EventHandler<CellEditEvent<CMvAudioMixerVolumes, String>>() {
                    @Override
                    public void handle(CellEditEvent<CMvAudioMixerVolumes, String> t) 
                    {
                        // The text is parsed before the row takes it. The slider then
                        // mirrors it times 100, and its listener writes the formatted value back
                        // to the selected row.
                        Double dItemInput = Double.parseDouble(t.getNewValue());
                        t.getTableView().getItems().get(
                                t.getTablePosition().getRow())
                                .setItemInput(t.getNewValue());

                        m_audioLineSourceSlider.setValue( dItemInput * 100.0 );                        
                    }
                }
        );

        m_itemStreamCol.setCellFactory( TextFieldTableCell.forTableColumn() );
        m_itemStreamCol.setOnEditCommit(
                new EventHandler<CellEditEvent<CMvAudioMixerVolumes, String>>() {
                    @Override
                    public void handle(CellEditEvent<CMvAudioMixerVolumes, String> t) 
                    {
                        // Parsing first means text that is not a number throws before the row
                        // changes. The aux slider then mirrors the value times 100, and its
                        // listener writes the formatted value back to the selected row.
                        Double dItemStream = Double.parseDouble(t.getNewValue());
                        t.getTableView().getItems().get(
                                t.getTablePosition().getRow())
                                .setItemStream(t.getNewValue());

                        m_audioAuxSourceSlider.setValue( dItemStream * 100.0 );   
                    }
                }
        );
        // Row i shows track i's stored line and aux volumes; for example a line volume of 0.5
        // appears as "0.5".
        for(int i = 0; i < 16 ;i++)
        {
            CMvAudioMixerVolumes entry = new CMvAudioMixerVolumes();
            entry.itemTrack.set(i);
            entry.itemInput.set (m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_adLineVolume[i]));
            entry.itemStream.set( m_myFormatter.format(m_oOutputStreamSettings.m_audioOutputStreamSettings.m_adAuxVolume[i]) );
            data.add( entry );
        }
        // Row 0 is selected before the selection listener exists, so the listener does not run for
        // it; initialize sets "Track 0" itself for that reason.
        m_audiomixervolumeTbl.getSelectionModel().select( 0 );
        m_audiomixervolumeTbl.setEditable( true );

        // On each row change, the row's strings are parsed and move both source sliders, and the
        // slider listeners then rewrite the row in the formatter's form, so "0.50" shows as "0.5".
        m_audiomixervolumeTbl.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener() {
                    @Override
                    public void changed(ObservableValue tablePosition, Object oldValue, Object newValue) 
                    {
                        int itableIndex = m_audiomixervolumeTbl.getSelectionModel().getSelectedIndex();
                        m_TrackNumber.setText( "Track " + itableIndex );

                        String sItemInput = m_audiomixervolumeTbl.getItems().get( itableIndex ).getItemInput();
                        Double dItemInput = Double.parseDouble(sItemInput);
                        m_audioLineSourceSlider.setValue( dItemInput * 100.0 );

                        String sItemStream = m_audiomixervolumeTbl.getItems().get( itableIndex ).getItemStream();
                        Double dItemStream = Double.parseDouble(sItemStream);
                        m_audioAuxSourceSlider.setValue( dItemStream * 100.0 );
                    }
                }
                );
    }
	/**
	 * Keeps the caller's object for onOkPressed to write into, and copies only the stream name
	 * into the static settings and the name field.
	 */
	public void SetSettings(CMvOutputStreamSettings in_oOutputStreamSettings)
	{
		
        m_oInOutputStreamSettings = in_oOutputStreamSettings ;
        //
        // There is one parameter that needs
        // to be loaded when this dialog is called
        // regardless of the node being updated or not
        //
        m_oOutputStreamSettings.m_OutputParameters.m_outputStreamName = in_oOutputStreamSettings.m_OutputParameters.m_outputStreamName;
        m_streamName.setText(m_oOutputStreamSettings.m_OutputParameters.m_outputStreamName);
	}

	/**
	 * Fills every control from the static settings. Both ready flags are cleared first, so the
	 * connector and node handlers stay idle until their lists are supplied.
	 */
	public void initialize(URL url, ResourceBundle rb) 
	{
		m_outputInitialized = false;
		m_inputInitialized = false;
        //
        // Initializations
        //
        m_videoConnectorComboBox.getSelectionModel().selectFirst();
        m_alphaConnectorComboBox.getSelectionModel().selectFirst();
        m_inputNodeComboBox.getSelectionModel().select(0);
        // m_bUseNodeRes starts from the same stored value, so "No Input" handling has a state to
        // save and restore even before the user touches the box.
        m_useNodesResolution.setSelected( m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution );
        
        m_bUseNodeRes = m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution ;
        
        m_ResTextField.setDisable( m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution );
        m_ResButton.setDisable( m_oOutputStreamSettings.m_OutputParameters.m_bUseNodeResolution );
        m_ResTextField.setText( m_oOutputStreamSettings.m_OutputParameters.m_oResInfo.getParam() );
        
        m_allowSuperBlack.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperBlack );
        m_allowSuperWhite.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperWhite );
        m_enableChromaClipping.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableChromaClipping );
        m_enableARGBChromaFiltering.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableARGBChromaFiltering );
        m_downscale.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bDownscaleKeyLuma );
        m_offset.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bApplyKeyLumaOffset );
        m_invert.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bInvertKeyLuma );
        
        m_edgeSharpeningFilter.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableEdgeSharpeningFilter );
        m_enableVideoMixer.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableVideoMixer );
        m_isVideoShaped.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bIsVideoShaped );
        
        m_SelectionVideoMixerVancSource.getSelectionModel().select( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_eVideoMixerVancSource.toString());
        m_SelectionVideoMixerAudioAndHancSource.getSelectionModel().select( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_eVideoMixerAudioAndHancSource.toString() );
        
        // setupAudioSliders must run before setupAudioMixerVolumeTable, because the table rows are
        // formatted with m_myFormatter, which setupAudioSliders creates.
        setupNodeTransparencySlider();
        
        m_enableMechanicalBypass.setSelected( m_oOutputStreamSettings.m_videoOutputStreamSettings.m_bEnableMechanicalBypass );
        m_audioMixerSource.getSelectionModel().select( m_oOutputStreamSettings.m_audioOutputStreamSettings.m_eAuxSourceSelection.toString());
        m_isEnableAudioMixer.setSelected( m_oOutputStreamSettings.m_audioOutputStreamSettings.m_bEnableAudioMixer );
        m_audioMixerInvert.setSelected( m_oOutputStreamSettings.m_audioOutputStreamSettings.m_bAuxPhaseInvert );
        
        setupAudioSliders();
        setupAudioMixerVolumeTable();
        
		m_quadGridPane.setGridLinesVisible(true);
        
        m_TrackNumber.setText("Track 0");
 		// Sets the filler's name and label here as well as in the field initializer, so unused
 		// slots show as "Invalid".
 		m_invalidConnInfo.setLongName("Invalid");
		m_invalidConnInfo.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid);
        //
        // Converts nano seconds to sample
         CMvResolution frameRes = m_oDelayResolution.clone();

        frameRes.m_eScanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;
        // Reverses the conversion in onOkPressed: the stored nanosecond delay is shown as a sample
        // count, computed from a progressive clone of the resolution it was stored with.
        long lAdvDelay = CMvTools.MvGetSampleForNanoTime(m_oOutputStreamSettings.m_videoOutputStreamSettings.m_ui64AdvancedDelayInNanoTime,
                                                                           frameRes);
                              
        // The field shows a whole sample count, which onOkPressed parses with Long.valueOf and
        // converts back to nanoseconds.
        m_advancedDelayField.setText( String.valueOf( lAdvDelay ) );
	}
	
}
