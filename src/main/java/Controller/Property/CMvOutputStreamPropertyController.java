/*
 * Shows and edits the settings of one output stream, the one identified by the inherited m_ID, in
 * a JavaFX property panel. initialize() must run first. It creates the shared
 * m_outputStreamSettings object, fills the combo boxes, builds the two 16-row volume tables and
 * the connector lists, and sets up the slider, all of which refresh() later indexes into.
 * refresh() loads the stream's settings from CMvOutputStreamModel into that shared object and
 * copies them to the controls while m_bRefreshing is true. Each edit handler changes one field of
 * the same object and sends the whole object back with setOutputStreamSettings, logging the result
 * and calling refreshLater when it fails.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvOutputStreamModel;
import Model.SDK.CMvAudioOutputStreamSettings;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvQuadrant;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvAudioMixerAuxVolumes;
import Util.CMvAudioMixerLineVolumes;
import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;

public class CMvOutputStreamPropertyController extends CMvPropertyController implements Initializable
	{
	@FXML private Label m_streamName;
	@FXML private Label m_objectExistsLabel;
	@FXML private CheckBox m_allowSuperBlack;
	@FXML private CheckBox m_allowSuperWhite;
	@FXML private CheckBox m_enableChromaClipping;
	@FXML private CheckBox m_enableARGBChromaFiltering;
	@FXML private CheckBox m_downscale;
	@FXML private CheckBox m_offset;
	@FXML private CheckBox m_invert;
	@FXML private CheckBox m_edgeSharpeningFilter;
	@FXML private CheckBox m_enableMechanicalBypass;	
	@FXML private TextField m_advancedDelayField;
	@FXML private Label m_alphaConnector;
	@FXML private Label m_width;
	@FXML private Label m_height;
	@FXML private Label m_bpc;
	@FXML private Label m_aspectRatio;
	@FXML private Label m_frameRate;
	@FXML private Label m_scanMode;
	@FXML private CheckBox m_enableVideoMixer;
	@FXML private CheckBox m_isVideoShaped;
	/**
	 * The items of these untyped combo boxes are compared as strings. refresh() selects the enum's
	 * toString, and the handlers pass the selected item's toString to the settings setters.
	 */
	@FXML private ComboBox m_SelectionVideoMixerVancSource;
	@FXML private ComboBox m_SelectionVideoMixerAudioAndHancSource;
	/**
	 * The slider works on a 0 to 1000 scale that stands for node transparency 0.0 to 1.0. For
	 * example, a transparency of 0.25 is shown as slider value 250.
	 */
	@FXML private Slider m_nodeTransparencySlider;
	@FXML private Label m_nodeTransparencyLabel;
	@FXML private CheckBox m_isEnableAudioMixer;
	@FXML private CheckBox m_audioMixerInvert;
	/**
	 * Holds the toString of the five audio mixer source constants added in initialize(), so
	 * refresh() can select one by the same string.
	 */
	@FXML private ComboBox m_audioMixerSource;
	@FXML private TextField m_audioAuxMasterVolumeTextField;
	@FXML private TextField m_audioLineMasterVolumeTextField;
	/**
	 * Each volume table has exactly 16 rows built in initialize(). The row index doubles as the
	 * track index into the line and aux volume arrays.
	 */
	@FXML TableView<CMvAudioMixerLineVolumes> m_audioMixerLineVolumeTbl;
	@FXML TableColumn m_itemTrackLCol;
	@FXML TableColumn m_itemInputCol;
	@FXML TableView<CMvAudioMixerAuxVolumes> m_audioMixerAuxVolumeTbl;
	@FXML TableColumn m_itemTrackMCol;
	@FXML TableColumn m_itemStreamCol;
	@FXML private Label			 m_ConnIndex0Label;
	@FXML private Label			 m_ConnIndex1Label;
	@FXML private Label			 m_ConnIndex2Label;
	@FXML private Label			 m_ConnIndex3Label;
	@FXML private ComboBox<EMvQuadrant>  m_ConnIndex0Combo;
	@FXML private ComboBox<EMvQuadrant>  m_ConnIndex1Combo;
	@FXML private ComboBox<EMvQuadrant>  m_ConnIndex2Combo;
	@FXML private ComboBox<EMvQuadrant>  m_ConnIndex3Combo;
	/**
	 * Position 0 to 3 in these lists matches the connector index. onConnectorIndexComboChanged
	 * finds the edited connector with indexOf on the combo list.
	 */
	private ArrayList<Label>             m_ConnIndexLabelList;
	private ArrayList<ComboBox<EMvQuadrant>> m_ConnIndexComboList;
	/**
	 * The single working copy shared by every method. refresh() overwrites it from the model, and
	 * each handler changes one field and sends the whole object. Every other field is therefore
	 * sent with the values from the last refresh or earlier edits.
	 */
	private CMvOutputStreamSettings m_outputStreamSettings;
	
	/**
	 * Formats volumes with at most two decimals, so 1.0 shows as "1" and 0.5 as "0.5".
	 */
	DecimalFormat m_myFormatter;
	/**
	 * Formats transparency with at most three decimals. For example, slider value 250 is divided
	 * by 1000 and shows as "0.25".
	 */
	DecimalFormat m_nodeTransparencyFormatter;
	/**
	 * Set while refresh() writes to the controls, so that events raised by those writes are not
	 * sent back to the model as edits. Such events include combo selection actions and the
	 * slider's value listener.
	 */
	boolean m_bRefreshing;
	
	
	/**
	 * Loads the current settings for m_ID and mirrors them into every control. On failure it logs
	 * the result and shows placeholder values instead.
	 */
	@Override
	public void refresh()
		{
		m_bRefreshing = true;
		// The settings object is passed in and read afterwards, so the model fills it in place
		// rather than returning a new one.
		CMvHresult oHr = CMvOutputStreamModel.getOutputStreamSettings(m_ID,m_outputStreamSettings);
		if ( oHr.DidSucceed() == true)
			{
			m_streamName.setText(m_outputStreamSettings.m_OutputParameters.m_outputStreamName);
			
			// Asked separately from the settings fetch, so the label can show "Does not Exist"
			// even when the fetch succeeded.
			boolean bExists = CMvOutputStreamModel.stillExists(m_ID);
			if (bExists == true)
				m_objectExistsLabel.setText("Exists");
			else
				m_objectExistsLabel.setText("Does not Exist");
						
			m_allowSuperBlack.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperBlack);
			m_allowSuperWhite.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperWhite);
			m_enableChromaClipping.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableChromaClipping);
			m_enableARGBChromaFiltering.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableARGBChromaFiltering);
			m_downscale.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bDownscaleKeyLuma);
			m_offset.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bApplyKeyLumaOffset);
			m_invert.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bInvertKeyLuma);
			m_edgeSharpeningFilter.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableEdgeSharpeningFilter);
			m_enableVideoMixer.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableVideoMixer);
			m_isVideoShaped.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bIsVideoShaped);
			// Selecting by string only matches if the combo's items hold the same toString text of
			// the enum value.
			m_SelectionVideoMixerVancSource.getSelectionModel().select(m_outputStreamSettings.m_videoOutputStreamSettings.m_eVideoMixerVancSource.toString());
			m_SelectionVideoMixerAudioAndHancSource.getSelectionModel().select(m_outputStreamSettings.m_videoOutputStreamSettings.m_eVideoMixerAudioAndHancSource.toString());
			// Scales transparency to the slider range, for example 0.4 becomes 400. The slider's
			// listener still updates the label, but m_bRefreshing stops it from sending settings.
			m_nodeTransparencySlider.setValue(m_outputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency * 1000.0);
			m_enableMechanicalBypass.setSelected(m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableMechanicalBypass);
			// The clone keeps the stored scan mode, which m_scanMode shows, unchanged. Forcing
			// progressive makes the sample count independent of the stream's scan mode.
			// onAdvancedDelayTextChanged must use the same resolution so the value round-trips.
			CMvResolution frameRes = m_outputStreamSettings.m_OutputParameters.m_oResInfo.clone();
			frameRes.m_eScanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;
			long lAdvDelay = CMvTools.MvGetSampleForNanoTime(m_outputStreamSettings.m_videoOutputStreamSettings.m_ui64AdvancedDelayInNanoTime, frameRes);
			m_advancedDelayField.setText(String.valueOf(lAdvDelay));
			
			m_width.setText(Long.toString(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_lWidth));
			m_height.setText(Long.toString(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_lHeight));
			m_bpc.setText(Long.toString(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_lComponentBitContent));
			m_aspectRatio.setText(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_eAspectRatio.toString());
			m_frameRate.setText(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_eFrameRate.toString());
			m_scanMode.setText(m_outputStreamSettings.m_OutputParameters.m_oResInfo.m_eScanMode.toString());
			
			m_isEnableAudioMixer.setSelected(m_outputStreamSettings.m_audioOutputStreamSettings.m_bEnableAudioMixer);
			m_audioMixerInvert.setSelected(m_outputStreamSettings.m_audioOutputStreamSettings.m_bAuxPhaseInvert);
			m_audioMixerSource.getSelectionModel().select(m_outputStreamSettings.m_audioOutputStreamSettings.m_eAuxSourceSelection.toString());
			
			m_audioAuxMasterVolumeTextField.setText(m_myFormatter.format(m_outputStreamSettings.m_audioOutputStreamSettings.m_dAuxMasterVolume));
			m_audioLineMasterVolumeTextField.setText(m_myFormatter.format(m_outputStreamSettings.m_audioOutputStreamSettings.m_dLineMasterVolume));

			// Relies on the 16 rows created in initialize(), since get(i) on a shorter item list
			// would throw. The two volume arrays must hold at least 16 entries.
			for (int i = 0; i < 16; i++)
				{
				m_audioMixerLineVolumeTbl.getItems().get(i).setItemInput(m_myFormatter.format(m_outputStreamSettings.m_audioOutputStreamSettings.m_adLineVolume[i]));
				m_audioMixerAuxVolumeTbl.getItems().get(i).setItemStream(m_myFormatter.format(m_outputStreamSettings.m_audioOutputStreamSettings.m_adAuxVolume[i]));
				}
			
			// Each combo's list contains every EMvQuadrant value offered, so the stored position
			// is selected directly as an enum.
			m_ConnIndex0Combo.getSelectionModel().select(m_outputStreamSettings.m_eVideoConnectorPosition[0]);
			m_ConnIndex1Combo.getSelectionModel().select(m_outputStreamSettings.m_eVideoConnectorPosition[1]);
			m_ConnIndex2Combo.getSelectionModel().select(m_outputStreamSettings.m_eVideoConnectorPosition[2]);
			m_ConnIndex3Combo.getSelectionModel().select(m_outputStreamSettings.m_eVideoConnectorPosition[3]);
			// Builds each connector label, for example "X - Alpha(Y) [1]:" for a video connector
			// labeled X with alpha connector Y at index 1. A connector whose video label is
			// invalid shows "No connect [2]:", and its alpha label is not checked.
			for (int i = 0; i < 4; i++)
				{
				String strTmp = "";
				if ( m_outputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel() != EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid)
					{
					strTmp += m_outputStreamSettings.m_OutputParameters.m_videoConnectorInfo[i].getLabel();	
					if ( m_outputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[i].getLabel() != EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid)
						strTmp += " - Alpha(" + m_outputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[i].getLabel() + ")";
					}
				else strTmp += "No connect";
				strTmp += String.format(" [%d]:",i);
				// Just write to the labels; the label list is built in initialize()
				m_ConnIndexLabelList.get(i).setText(strTmp);
				}
				
			// These rewrite the same cells filled above, using the unformatted Double.toString of
			// the getter values, so this text is what the tables end up showing.
			for (int i = 0; i < 16; i++)
				{
				// Reads through the getters instead of the arrays used above. Double.toString
				// renders 1.0 as "1.0", whereas the formatter above gave "1".
				m_audioMixerLineVolumeTbl.getSelectionModel().getTableView().getItems().get(i).setItemInput(Double.toString(m_outputStreamSettings.m_audioOutputStreamSettings.GetLineVolume(i)));
				}
				
			for (int i = 0; i < 16; i++)
				{
				m_audioMixerAuxVolumeTbl.getSelectionModel().getTableView().getItems().get(i).setItemStream(Double.toString(m_outputStreamSettings.m_audioOutputStreamSettings.GetAuxVolume(i)));
				}
			}
		else
			{
			// Failure path: the result is logged and the controls are reset to neutral values
			// while m_bRefreshing is still true, so none of these resets are sent back.
			CMvApplication.m_MainController.logMessage(oHr.toString());
			
			m_streamName.setText("Invalid");
			m_objectExistsLabel.setText("Does not Exist");
			m_allowSuperBlack.setSelected(false);
			m_allowSuperWhite.setSelected(false);
			m_enableChromaClipping.setSelected(false);
			m_enableARGBChromaFiltering.setSelected(false);
			m_downscale.setSelected(false);
			m_offset.setSelected(false);
			m_invert.setSelected(false);
			m_edgeSharpeningFilter.setSelected(false);
			m_enableVideoMixer.setSelected(false);
			m_isVideoShaped.setSelected(false);
			m_enableMechanicalBypass.setSelected(false);
			m_advancedDelayField.setText("0");
			// Index 0 is the first item in each combo's list, whatever that list holds.
			m_SelectionVideoMixerVancSource.getSelectionModel().select(0);
			m_SelectionVideoMixerAudioAndHancSource.getSelectionModel().select(0);
			// 1000 on the slider scale is transparency 1.0.
			m_nodeTransparencySlider.setValue(1000.0);
			
			m_width.setText("-");
			m_height.setText("-");
			m_bpc.setText("-");
			m_aspectRatio.setText(CMvResolution.EMvAspectRatio.keMvAspectRatioInvalid.toString());
			m_frameRate.setText(CMvResolution.EMvFrameRate.keMvFrameRateInvalid.toString());
			m_scanMode.setText(CMvResolution.EMvScanMode.keMvScanModeInvalid.toString());
			
			m_audioMixerSource.getSelectionModel().select(0);

			for (int i = 0; i < 16; i++)
				{
				m_audioMixerLineVolumeTbl.getSelectionModel().getTableView().getItems().get(i).setItemInput(Double.toString(0.0));
				}
			
			for (int i = 0; i < 16; i++)
				{
				m_audioMixerAuxVolumeTbl.getSelectionModel().getTableView().getItems().get(i).setItemStream(Double.toString(0.0));
				}
			}
			
		// Cleared only after every control is written, so later user edits reach the handlers
		// again.
		m_bRefreshing = false;
		}	
	
	/**
	 * Pattern shared by every checkbox handler: copy the control's state into one field of
	 * m_outputStreamSettings, send the whole object, and on failure log the result and call
	 * refreshLater. The rejected value stays in the local copy until the next refresh() overwrites
	 * it from the model.
	 */
	@FXML
	private void onAllowSuperBlackChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperBlack = m_allowSuperBlack.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	@FXML
	private void onAllowSuperWhiteChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bAllowSuperWhite = m_allowSuperWhite.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	@FXML
	private void onEnableChromaClippingChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableChromaClipping = m_enableChromaClipping.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	@FXML
	private void onEnableARGBChromaFilteringChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableARGBChromaFiltering = m_enableARGBChromaFiltering.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}

	/**
	 * Writes the key luma downscale flag. It follows the same send-and-log pattern as the other
	 * checkbox handlers.
	 */
	@FXML
	private void onEnableDownscaleChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bDownscaleKeyLuma = m_downscale.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}

	@FXML
	private void onEnableOffsetChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bApplyKeyLumaOffset = m_offset.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}

	@FXML
	private void onEnableInvertChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bInvertKeyLuma = m_invert.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}

	@FXML
	private void onEnableEdgeSharpeningChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableEdgeSharpeningFilter = m_edgeSharpeningFilter.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}	

	/**
	 * Writes the video mixer enable flag. It follows the same send-and-log pattern.
	 */
	@FXML
	private void onEnableVideoMixerChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableVideoMixer = m_enableVideoMixer.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}

	@FXML
	private void onIsVideoShapedChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bIsVideoShaped = m_isVideoShaped.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}	
		}		
	
	/**
	 * Passes the displayed string to the setter, which must turn it back into the VANC source
	 * value; the items' text is what links the two.
	 */
	@FXML
	protected void onSelectionVideoMixerVancSourceChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.setVideoMixerVancSource(m_SelectionVideoMixerVancSource.getSelectionModel().getSelectedItem().toString());					
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Same string round trip as the VANC source handler, for the audio and HANC source.
	 */
	@FXML
	protected void onSelectionVideoMixerAudioAndHancSourceChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.setVideoMixerAudioAndHancSource(m_SelectionVideoMixerAudioAndHancSource.getSelectionModel().getSelectedItem().toString());
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Called last from initialize(), when m_outputStreamSettings is still freshly constructed, so
	 * the slider's starting value comes from that object's default transparency. One block
	 * increment of 1.0 equals a transparency step of 0.001.
	 */
	private void setupNodeTransparencySlider()
		{
	    m_nodeTransparencySlider.setMin(0);
        m_nodeTransparencySlider.setMax(1000);
        m_nodeTransparencySlider.setValue(m_outputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency * 1000.0);
        m_nodeTransparencySlider.setBlockIncrement(1.0);
        m_nodeTransparencySlider.setMajorTickUnit(1.0);
        m_nodeTransparencySlider.setMinorTickCount(0);
		m_nodeTransparencyFormatter = new DecimalFormat( "#.###" );
		m_nodeTransparencyLabel.setText(m_nodeTransparencyFormatter.format(m_outputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency));

        // The listener fires on every value change, including each intermediate value while the
        // thumb is dragged. The label is therefore updated always, but settings are sent only
        // outside refresh(), once per change.
        m_nodeTransparencySlider.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> observable,
                    Number oldValue, Number newValue) {
					m_nodeTransparencyLabel.setText(m_nodeTransparencyFormatter.format(newValue.doubleValue()/1000.0));
					if (m_bRefreshing == false)
						{
						// Converts back to the 0.0 to 1.0 range, for example 375 becomes 0.375.
						m_outputStreamSettings.m_videoOutputStreamSettings.m_dVideoMixerNodeTransparency = m_nodeTransparencySlider.getValue() / 1000.0;					
						CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
						if (!hr.DidSucceed())
							{
							CMvApplication.m_MainController.logMessage(hr.toString());
							refreshLater();
							}
						}
                }
            });
        }

	/**
	 * Writes the mechanical bypass flag. It follows the same send-and-log pattern as the checkbox
	 * handlers.
	 */
	@FXML
	private void onEnableMechanicalBypassChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_videoOutputStreamSettings.m_bEnableMechanicalBypass = m_enableMechanicalBypass.isSelected();					
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Audio mixer enable flag, sent the same way as the video checkboxes.
	 */
	@FXML
	private void onEnableAudioMixerChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_audioOutputStreamSettings.m_bEnableAudioMixer = m_isEnableAudioMixer.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	@FXML
	private void onEnableAudioMixerInvertChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_audioOutputStreamSettings.m_bAuxPhaseInvert = m_audioMixerInvert.isSelected();
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Sends the selected source as its display string, which matches the toString values added in
	 * initialize().
	 */
	@FXML
	protected void onAuxSourceSelectedChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			m_outputStreamSettings.m_audioOutputStreamSettings.setAudioMixerSource(m_audioMixerSource.getSelectionModel().getSelectedItem().toString());					
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
		
	/**
	 * Runs on the field's action event, which a TextField fires when Enter is pressed.
	 * Double.valueOf ignores surrounding whitespace, so " 0.5 " is stored as 0.5.
	 */
	@FXML
	public void onauxMasterVolumeTextChanged(ActionEvent event)
		{
		if (m_bRefreshing == false)
			{
			// Empty or non-numeric text is rejected before the model is touched, and the field is reset.
			double dval;
			try
				{
				dval = Double.valueOf(m_audioAuxMasterVolumeTextField.getText());
				}
			catch (NumberFormatException ex)
				{
				refreshLater();
				return;
				}
			m_outputStreamSettings.m_audioOutputStreamSettings.m_dAuxMasterVolume = dval;
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
		
	/**
	 * Mirrors onauxMasterVolumeTextChanged for the line master volume. Text that does not parse
	 * skips the model and calls refreshLater.
	 */
	@FXML
	public void onlineMasterVolumeTextChanged(ActionEvent event)
		{
		if (m_bRefreshing == false)
			{
			double dval;
			try
				{
				dval = Double.valueOf(m_audioLineMasterVolumeTextField.getText());
				}
			catch (NumberFormatException ex)
				{
				refreshLater();
				return;
				}
			m_outputStreamSettings.m_audioOutputStreamSettings.m_dLineMasterVolume = dval;		
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Long.valueOf accepts only whole numbers without surrounding spaces. "12" is accepted, while
	 * "12.5" or " 12" goes to the catch and calls refreshLater.
	 */
	@FXML
	public void onAdvancedDelayTextChanged(ActionEvent event)
		{
		if (m_bRefreshing == false)
			{
			// The field holds a sample count, converted back to nanoseconds with the same
			// progressive-forced clone used in refresh(). Empty or non-numeric text is
			// rejected before anything is sent, and the field is reset.
			long lFrameAdvancedDelay;
			try
				{
				lFrameAdvancedDelay = Long.valueOf(m_advancedDelayField.getText());
				}
			catch (NumberFormatException ex)
				{
				refreshLater();
				return;
				}
			// Cloning keeps the stored resolution's scan mode intact while forcing progressive for
			// the conversion, matching refresh().
			CMvResolution oFrameRes = m_outputStreamSettings.m_OutputParameters.m_oResInfo.clone();
			oFrameRes.m_eScanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;		
			m_outputStreamSettings.m_videoOutputStreamSettings.m_ui64AdvancedDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(lFrameAdvancedDelay,oFrameRes);
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
		}
	
	/**
	 * Keeps the quadrants unique by swapping. For example, if connectors 0 to 3 hold TopLeft,
	 * TopRight, BottomLeft and BottomRight, and combo 0 is set to BottomLeft, connector 2 receives
	 * TopLeft and the result is BottomLeft, TopRight, TopLeft, BottomRight.
	 */
	@FXML
	private void onConnectorIndexComboChanged(ActionEvent e)
		{
		if (m_bRefreshing == false)
			{
			int index = m_ConnIndexComboList.indexOf(e.getSource());
			EMvQuadrant eNewQuadrant = m_ConnIndexComboList.get(index).getSelectionModel().getSelectedItem();
			if (index >= 0 && index < 4)
				{
				// Read before the loop, because the loop may overwrite another connector's
				// position with it.
				EMvQuadrant eOldQuadrant = m_outputStreamSettings.getQuadrant(index);

				// Swap with the connector that currently holds the new quadrant
				for (int i = 0; i < 4; i++)
					if ( m_outputStreamSettings.getQuadrant(i) == eNewQuadrant)
						{
						// Only the first connector holding the new quadrant is changed, because of
						// the break. If the new quadrant equals the old one, the loop finds index
						// itself, and the line after the loop restores the value.
						m_outputStreamSettings.setQuadrant(i, eOldQuadrant);	
						break;				
						}				
				m_outputStreamSettings.setQuadrant(index, eNewQuadrant);

				CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
				if (!hr.DidSucceed())
					CMvApplication.m_MainController.logMessage(hr.toString());
				// Called whether or not the send succeeded, so the combos and labels are reloaded
				// after each swap.
				refreshLater();

				}
			
			}
		}
		
	/**
	 * These overrides are left empty, so calls through the base type do nothing for this panel.
	 */
	@Override
	public void addDefaultSate() {	}
	
	@Override
	public void removeDefaultState() {}	
	
    /**
     * The order of steps matters. The settings object must exist before
     * setupNodeTransparencySlider reads it, and the table rows and connector lists must exist
     * before refresh() indexes them.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
		m_bRefreshing = false;
		m_outputStreamSettings = new CMvOutputStreamSettings();
		// Cleared first, so that repeated initialization does not duplicate the five source
		// strings.
		m_audioMixerSource.getItems().clear();
		m_audioMixerSource.getItems().add(CMvAudioOutputStreamSettings.EMvAudioMixerSourceSelection.keMvAudioMixerSourceNode.toString());
		m_audioMixerSource.getItems().add(CMvAudioOutputStreamSettings.EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamA.toString());
		m_audioMixerSource.getItems().add(CMvAudioOutputStreamSettings.EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamB.toString());
		m_audioMixerSource.getItems().add(CMvAudioOutputStreamSettings.EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamC.toString());
		m_audioMixerSource.getItems().add(CMvAudioOutputStreamSettings.EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamD.toString());	
		
		// Set up audio mixer line & aux volume table
		m_itemTrackLCol.setCellValueFactory(new PropertyValueFactory<>("itemTrack"));
		// PropertyValueFactory looks up an itemInput property or getter on each row object by this
		// name.
		m_itemInputCol.setCellValueFactory(new PropertyValueFactory<>("itemInput"));
		m_itemTrackMCol.setCellValueFactory(new PropertyValueFactory<>("itemTrack"));
		m_itemStreamCol.setCellValueFactory(new PropertyValueFactory<>("itemStream"));

		ObservableList<CMvAudioMixerLineVolumes> dataLineVolumes = FXCollections.observableArrayList();
		m_audioMixerLineVolumeTbl.setItems(dataLineVolumes);

		ObservableList<CMvAudioMixerAuxVolumes> dataAuxVolumes = FXCollections.observableArrayList();
		m_audioMixerAuxVolumeTbl.setItems(dataAuxVolumes);

		// Created before the loop below, which uses it to format the default volume 1.0 as "1".
		m_myFormatter = new DecimalFormat( "#.##" );
		for (int i = 0; i < 16; i++)
			{
			CMvAudioMixerLineVolumes entryL = new CMvAudioMixerLineVolumes();
			CMvAudioMixerAuxVolumes entryA = new CMvAudioMixerAuxVolumes();
			// Tracks are numbered 0 to 15 to match the row order and the volume array indexes.
			entryL.itemTrack.set(i);
			entryL.itemInput.set(m_myFormatter.format(1.0));
			entryA.itemTrack.set(i);
			entryA.itemStream.set(m_myFormatter.format(1.0));
			dataLineVolumes.add(entryL);
			dataAuxVolumes.add(entryA);
			}
		m_audioMixerLineVolumeTbl.getSelectionModel().select(0);
		m_audioMixerLineVolumeTbl.setEditable(true);
		m_itemInputCol.setEditable(true);
		// With a TextFieldTableCell, committing an edit fires the handler set below. Setting
		// onEditCommit replaces the default commit handler, so the handler writes the new text
		// into the row itself.
		m_itemInputCol.setCellFactory(TextFieldTableCell.forTableColumn());
		// The row index is used as the volume array index. The cell text is updated before
		// parsing; text that fails Double.parseDouble leaves the model untouched and the cell
		// gets the held volume back. This handler has no m_bRefreshing check.
		m_itemInputCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<CMvAudioMixerLineVolumes, String>>() {
		public void handle(TableColumn.CellEditEvent<CMvAudioMixerLineVolumes, String> t) {
			String sItemInput = t.getNewValue();
			t.getTableView().getItems().get(t.getTablePosition().getRow()).setItemInput(sItemInput);
			int itableIndex = t.getTablePosition().getRow();
			Double dItemInput;
			try
				{
				dItemInput = Double.parseDouble(sItemInput);
				}
			catch (NumberFormatException ex)
				{
				// Restores the cell from the held volume. For example, typing "abc" over a track
				// at 0.5 puts "0.5" back in the cell.
				t.getRowValue().setItemInput(Double.toString(m_outputStreamSettings.m_audioOutputStreamSettings.GetLineVolume(itableIndex)));
				// Redraws the table so the restored text replaces what was typed in the visible
				// cell.
				t.getTableView().refresh();
				refreshLater();
				return;
				}
			
			// The parsed value goes straight into the array at the row index, then the whole
			// settings object is sent.
			m_outputStreamSettings.m_audioOutputStreamSettings.m_adLineVolume[itableIndex] = dItemInput;
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
			});
		m_audioMixerAuxVolumeTbl.getSelectionModel().select(0);
		m_audioMixerAuxVolumeTbl.setEditable(true);
		m_itemStreamCol.setEditable(true);
		m_itemStreamCol.setCellFactory(TextFieldTableCell.forTableColumn());
		// Mirrors the line volume handler for the aux table. It restores the cell with
		// GetAuxVolume on bad input and writes m_adAuxVolume otherwise, also without an
		// m_bRefreshing check.
		m_itemStreamCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<CMvAudioMixerAuxVolumes, String>>() {
		public void handle(TableColumn.CellEditEvent<CMvAudioMixerAuxVolumes, String> t) {
			String sItemStream = t.getNewValue();
			t.getTableView().getItems().get(t.getTablePosition().getRow()).setItemStream(sItemStream);
			int itableIndex = t.getTablePosition().getRow();
			Double dItemStream;
			try
				{
				dItemStream = Double.parseDouble(sItemStream);
				}
			catch (NumberFormatException ex)
				{
				t.getRowValue().setItemStream(Double.toString(m_outputStreamSettings.m_audioOutputStreamSettings.GetAuxVolume(itableIndex)));
				t.getTableView().refresh();
				refreshLater();
				return;
				}
			
			m_outputStreamSettings.m_audioOutputStreamSettings.m_adAuxVolume[itableIndex] = dItemStream;
			CMvHresult hr = CMvOutputStreamModel.setOutputStreamSettings(m_ID,m_outputStreamSettings);
			if (!hr.DidSucceed())
				{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
				}
			}
			});	

		// Build the label list
		m_ConnIndexLabelList = new ArrayList<Label>();
		m_ConnIndexLabelList.add(m_ConnIndex0Label);
		m_ConnIndexLabelList.add(m_ConnIndex1Label);
		m_ConnIndexLabelList.add(m_ConnIndex2Label);
		m_ConnIndexLabelList.add(m_ConnIndex3Label);
		
		// Build the combobox list
		m_ConnIndexComboList = new ArrayList<ComboBox<EMvQuadrant>>();
		// The insertion order fixes the mapping from connector index to combo that
		// onConnectorIndexComboChanged relies on.
		m_ConnIndexComboList.add(m_ConnIndex0Combo);
		m_ConnIndexComboList.add(m_ConnIndex1Combo);
		m_ConnIndexComboList.add(m_ConnIndex2Combo);
		m_ConnIndexComboList.add(m_ConnIndex3Combo);		


		// Each connector combo gets the same five choices with Invalid first. Clearing first
		// avoids duplicates if initialization runs again.
		m_ConnIndex0Combo.getItems().clear();
		m_ConnIndex0Combo.getItems().add(EMvQuadrant.keMvQuadrantInvalid);
		m_ConnIndex0Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
		m_ConnIndex0Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
		m_ConnIndex0Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
		m_ConnIndex0Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);		
		
		m_ConnIndex1Combo.getItems().clear();
		m_ConnIndex1Combo.getItems().add(EMvQuadrant.keMvQuadrantInvalid);
		m_ConnIndex1Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
		m_ConnIndex1Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
		m_ConnIndex1Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
		m_ConnIndex1Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

		m_ConnIndex2Combo.getItems().clear();
		m_ConnIndex2Combo.getItems().add(EMvQuadrant.keMvQuadrantInvalid);
		m_ConnIndex2Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
		m_ConnIndex2Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
		m_ConnIndex2Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
		m_ConnIndex2Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);

		m_ConnIndex3Combo.getItems().clear();
		m_ConnIndex3Combo.getItems().add(EMvQuadrant.keMvQuadrantInvalid);
		m_ConnIndex3Combo.getItems().add(EMvQuadrant.keMvQuadrantTopLeft);
		m_ConnIndex3Combo.getItems().add(EMvQuadrant.keMvQuadrantTopRight);
		m_ConnIndex3Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomLeft);
		m_ConnIndex3Combo.getItems().add(EMvQuadrant.keMvQuadrantBottomRight);
		
		// Runs last, after m_outputStreamSettings exists. At this point the slider listener is
		// registered for the first time, so later changes reach it.
		setupNodeTransparencySlider();
		}

	}
