package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvCodecSettingsQSV;
import Model.SDK.EMvBitRateModel;
import Model.SDK.EMvH264Level;
import Model.SDK.EMvH264Profile;
import Model.SDK.EMvH264VancModel;
import Model.SDK.EMvVANCInformationType;

import Util.CMvTools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumSet;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

// This class is tied to the xml that is used to setup the dialog.
// Its purpose is to interface with that xml and give the user of this class a way to
// switch the values in it from the calling class.

public class CMvCodecOptionsQSVDialogController {
	
	/**
	 * The pane is used to reach the owning dialog window for OK and Cancel.
	 */
	@FXML private AnchorPane m_oAnchorPane; //backlink to dialog window.
	@FXML public ComboBox<EMvH264Profile> m_ProfileCombo;
	@FXML public ComboBox<EMvH264Level> m_LevelCombo;
	@FXML public ComboBox<EMvBitRateModel> m_BitRateModelCombo;
	@FXML public ComboBox m_TargetUsageCombo;
	@FXML public TextField m_GopSizeText;
	@FXML public TextField m_IDRIntervalText;
	@FXML public TextField m_DistBetweenRefText;
	@FXML public TextField m_TargetBitrateTextField;
	@FXML public TextField m_MaxBitrateTextField;
	@FXML public Slider m_TargetBitrateSlider;
	@FXML public Slider m_MaxBitrateSlider;
	@FXML public Label m_TargetBitrateLabel;
	@FXML public Label m_MaxBitrateLabel;
	@FXML public Label m_TargetBitrateTitle;
	@FXML public Label m_MaxBitrateTitle;
	@FXML public TextField m_QPIText;
	@FXML public TextField m_QPBText;
	@FXML public TextField m_QPPText;
	@FXML public Label m_QPILabel;
	@FXML public Label m_QPBLabel;
	@FXML public Label m_QPPLabel;
	@FXML private CheckBox m_oCheckUseDeinterlacer;
	@FXML public Label m_ValidValuesLabel;
	@FXML private ComboBox<EMvH264VancModel> m_oComboVancModel;
	@FXML private CheckBox m_oCheckAFD;
	@FXML private CheckBox m_oCheckBAR;
	@FXML private CheckBox m_oCheckTimecode;
	@FXML private CheckBox m_oCheckCC;
	@FXML private CheckBox m_oCheckCaption;
	@FXML private CheckBox m_oCheckUnknown;
	@FXML private CheckBox m_oCheckAnalogCC;

	@FXML private Button m_oDefaultButton;
	
	private boolean bIntialized = false;
	/**
	 * Unit shared by both bitrate sliders and their text fields: true means Mb/s, false means
	 * Kb/s. Only UpdateMaxDataRate changes it, and every conversion to bits per second depends on
	 * it.
	 */
	private boolean bSliderInMbPerSecond = true;
	private CMvCodecSettingsQSV m_oCodecSettings;
	
	/**
	 * "#0.00" always gives two decimals and at least one integer digit. For example, 5.0 gives
	 * "5.00" and 0.5 gives "0.50".
	 */
	private NumberFormat m_oFormatterDataRate = new DecimalFormat("#0.00");
	private NumberFormat m_oFormatterDataRateK = new DecimalFormat("#0.00");
	
	//Max data rates in bits per second for the base profile, indexed by level.
	private int[] iMaxDataRates = {128000,64000,192000,384000,768000,2000000,4000000,4000000,10000000,14000000,20000000,20000000,50000000,50000000,135000000,240000000,240000000};
	
	// This function will take the selected profile and level, and set the datarate slider to the right maximum
	private void UpdateMaxDataRate(){
		
		// Both combos need a selection. A null level or profile throws NullPointerException in
		// getMaxDataRateForProfileAndLevel.
		EMvH264Level eSelectedLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
		EMvH264Profile eSelectedProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
		
		//get max data rate in bits per second
		int iMaxDataRate = getMaxDataRateForProfileAndLevel(eSelectedProfile, eSelectedLevel);
		
		//set slider target to this number in a new resolution (depending on the range this can be either Mb/s or Kb/s)
		if(iMaxDataRate > 0){
			// Strictly greater than, so exactly 1000000 bits per second stays in Kb/s and gives a
			// slider maximum of 1000.0. For example, 2000000 gives 2.0 Mb/s and 768000 gives 768.0
			// Kb/s.
			boolean bWasInMbPerSecond = bSliderInMbPerSecond;
			double dTargetValue = m_TargetBitrateSlider.getValue();
			double dMaxValue = m_MaxBitrateSlider.getValue();
			if(iMaxDataRate > 1000000){
				m_TargetBitrateSlider.setMax(iMaxDataRate / 1000000.0);
				m_MaxBitrateSlider.setMax(iMaxDataRate / 1000000.0);
				bSliderInMbPerSecond = true;
				if(!bWasInMbPerSecond){
					m_TargetBitrateSlider.setValue(dTargetValue / 1000.0);
					m_MaxBitrateSlider.setValue(dMaxValue / 1000.0);
				}
				m_TargetBitrateLabel.setText("Mb/s");
				m_MaxBitrateLabel.setText("Mb/s");
				
			} else{
				m_TargetBitrateSlider.setMax(iMaxDataRate / 1000.0);
				m_MaxBitrateSlider.setMax(iMaxDataRate / 1000.0);
				bSliderInMbPerSecond = false;
				if(bWasInMbPerSecond){
					m_TargetBitrateSlider.setValue(dTargetValue * 1000.0);
					m_MaxBitrateSlider.setValue(dMaxValue * 1000.0);
				}
				m_TargetBitrateLabel.setText("Kb/s");
				m_MaxBitrateLabel.setText("Kb/s");
			}
		}
		
	}
	
	private int getMaxDataRateForProfileAndLevel(EMvH264Profile in_eProfile, EMvH264Level in_eLevel){
		
		//The level ordinal minus one is the index into the max datarates table.
		int iLevel = in_eLevel.ordinal() - 1;
		if(iLevel < 0 || iLevel > 16){
			return( 0 );
		}
		// The table value is the base-profile rate. The switch below scales it per profile.
		int iBaseDataRate = iMaxDataRates[iLevel];

		// the Base profile can be multiplied by the following factors to get the datarate in the other profiles
		switch(in_eProfile){
			case keMvH264ProfileBaseline:
				return iBaseDataRate;
			case keMvH264ProfileMain:
				return iBaseDataRate;
			case keMvH264ProfileHigh:
				// The result is truncated to int. For example, 20000000 times 1.25 gives 25000000.
				return (int)(iBaseDataRate * 1.25);
			case keMvH264ProfileHigh10:
				return iBaseDataRate * 3;
			case keMvH264ProfileHigh422:
				// The largest product, 240000000 times 4 = 960000000, still fits in an int.
				return iBaseDataRate * 4;
			default:
				return 0;
		}
	}
	
	@FXML private void onBitRateModelChanged(ActionEvent event){
		EMvBitRateModel eBitRateModel = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
		
		// A null selection throws NullPointerException here. Values not listed leave every control
		// as it was. The last case needs no break.
		switch(eBitRateModel){
			case keMvBitRateModelCBR:
				// enable target bitrate slider and textfield
				m_TargetBitrateSlider.setDisable(false);
				m_TargetBitrateTitle.setDisable(false);
				m_TargetBitrateTextField.setDisable(false);
				m_TargetBitrateLabel.setDisable(false);
				// disable max bitrate for CBR
				m_MaxBitrateSlider.setDisable(true);
				m_MaxBitrateTextField.setDisable(true);
				m_MaxBitrateLabel.setDisable(true);
				m_MaxBitrateTitle.setDisable(true);
				// disable QPI, QPB and QPP
				m_QPIText.setDisable(true);
				m_QPBText.setDisable(true);
				m_QPPText.setDisable(true);
				m_QPILabel.setDisable(true);
				m_QPBLabel.setDisable(true);
				m_QPPLabel.setDisable(true);
				m_ValidValuesLabel.setDisable(true);
				break;
			case keMvBitRateModelVBR:
				// enable target bitrate slider and textfield
				m_TargetBitrateSlider.setDisable(false);
				m_TargetBitrateTitle.setDisable(false);
				m_TargetBitrateTextField.setDisable(false);
				m_TargetBitrateLabel.setDisable(false);
				// enable max bitrate for VBR
				m_MaxBitrateSlider.setDisable(false);
				m_MaxBitrateTextField.setDisable(false);
				m_MaxBitrateLabel.setDisable(false);
				m_MaxBitrateTitle.setDisable(false);
				// disable QPI, QPB and QPP
				m_QPIText.setDisable(true);
				m_QPBText.setDisable(true);
				m_QPPText.setDisable(true);
				m_QPILabel.setDisable(true);
				m_QPBLabel.setDisable(true);
				m_QPPLabel.setDisable(true);
				m_ValidValuesLabel.setDisable(true);
				break;
			case keMvBitRateModelConstantQuality:
				// disable bitrate slider and textfield
				m_TargetBitrateSlider.setDisable(true);
				m_TargetBitrateTitle.setDisable(true);
				m_TargetBitrateTextField.setDisable(true);
				m_TargetBitrateLabel.setDisable(true);
				// disable max bitrate for quant. bitrate model
				m_MaxBitrateSlider.setDisable(true);
				m_MaxBitrateTextField.setDisable(true);
				m_MaxBitrateLabel.setDisable(true);
				m_MaxBitrateTitle.setDisable(true);
				// enable QPI, QPB and QPP for quant bitrate model
				m_QPIText.setDisable(false);
				m_QPBText.setDisable(false);
				m_QPPText.setDisable(false);
				m_QPILabel.setDisable(false);
				m_QPBLabel.setDisable(false);
				m_QPPLabel.setDisable(false);
				m_ValidValuesLabel.setDisable(false);
			
		}
	}
	
	// This will be called if the Level or the Profile changed
	@FXML private void onLevelOrProfileChanged( ActionEvent event){
		// This will only work after the init function was called
		if(bIntialized){
			// Baseline forces the distance between references to 1. Other profiles leave the
			// current text unchanged.
			UpdateMaxDataRate();
			
			// set the dist between ref to 1 if Baseline profile is selected (only possible for baseline)
			if(m_ProfileCombo.getSelectionModel().getSelectedItem() == EMvH264Profile.keMvH264ProfileBaseline){
				m_DistBetweenRefText.setText(Integer.toString(1));
			}
		}
	}
	
	// If the user clicks the default button, set all values to our defaults
	@FXML private void onDefaultPressed( ActionEvent event){
		
		// Default Values to set:
		// Gop size			-> 		 15
		// IDR Interval 	-> 		  1
		// Dist Btw Ref		-> 		  3
		// Profile			-> 		Main
		// Level			->    	  4
		// Bitrate model	->		Const Bitrate
		// Rate Control		-> 		Best Quality
		// Target Bitrate	-> 		  5 Mb/s
		// Max Bitrate		-> 		  5 Mb/s
		// Quant_I			-> 		 28
		// Quant_B			->		 28
		// Quant_P			->		 28

		// use deinterlacer  -> false

		// vanc model -> SCTE 
		// all vanc data -> off

		m_GopSizeText.setText(Integer.toString(15));
		m_IDRIntervalText.setText(Integer.toString(1));
		m_DistBetweenRefText.setText(Integer.toString(3));
		m_ProfileCombo.getSelectionModel().select(EMvH264Profile.keMvH264ProfileMain);
		m_LevelCombo.getSelectionModel().select(EMvH264Level.keMvH264ProfileLevel4);
		m_BitRateModelCombo.getSelectionModel().select(EMvBitRateModel.keMvBitRateModelCBR);
		// Index 0 is "Best Quality", which is the first entry added in init.
		m_TargetUsageCombo.getSelectionModel().select(0);
		
		// This must come after the profile and level are selected, so the unit flag matches the
		// new level before the texts are written.
		UpdateMaxDataRate();
		if(bSliderInMbPerSecond){
			// Both the text fields and the sliders are set here, so OK reads the defaults.
			m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(5.0));
			m_TargetBitrateLabel.setText("Mb/s");
			m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(5.0));
			m_MaxBitrateLabel.setText("Mb/s");
			m_TargetBitrateSlider.setValue(5.0);
			m_MaxBitrateSlider.setValue(5.0);
		} else{
			m_TargetBitrateTextField.setText(m_oFormatterDataRateK.format(5000.0));
			m_TargetBitrateLabel.setText("Kb/s");
			m_MaxBitrateTextField.setText(m_oFormatterDataRateK.format(5000.0));
			m_MaxBitrateLabel.setText("Kb/s");
			m_TargetBitrateSlider.setValue(5000.0);
			m_MaxBitrateSlider.setValue(5000.0);
		}
		
		m_QPIText.setText(Integer.toString(28));
		m_QPBText.setText(Integer.toString(28));
		m_QPPText.setText(Integer.toString(28));
		
		m_oComboVancModel.getSelectionModel().select(EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154);
		m_oCheckAnalogCC.setSelected(false);
		m_oCheckAFD.setSelected(false);
		m_oCheckBAR.setSelected(false);
		m_oCheckTimecode.setSelected(false);
		m_oCheckCC.setSelected(false);
		m_oCheckCaption.setSelected(false);
		m_oCheckUnknown.setSelected(false);
		
		m_oCheckUseDeinterlacer.setSelected(false);
}

	
	//If the user clicks the cancel button, we set the cancel response and close the dialog.
	@FXML private void onCancelPressed(ActionEvent event){
		// The window of this pane's scene must be a CMvDialog, or the cast throws
		// ClassCastException.
		CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
		
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}
	
	public void onOkPressed(ActionEvent e){
		CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
		
		// Each field must hold a plain integer, or Integer.valueOf throws NumberFormatException
		// here, before the dialog is closed or any setting is written.
		int iGopSize = Integer.valueOf(m_GopSizeText.getText());
		int iIdrInterval = Integer.valueOf(m_IDRIntervalText.getText());
		int iDistBetweenRef = Integer.valueOf(m_DistBetweenRefText.getText());
		int iQPI = Integer.valueOf(m_QPIText.getText());
		int iQPB = Integer.valueOf(m_QPBText.getText());
		int iQPP = Integer.valueOf(m_QPPText.getText());
		
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
		
		// m_oCodecSettings is the same object handed to init, so the caller's instance is changed
		// in place. init must have run first.
		m_oCodecSettings.m_eLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
		m_oCodecSettings.m_eProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
		m_oCodecSettings.m_eBitRateMode = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
		
		m_oCodecSettings.m_ui32GopPictureSize = iGopSize;
		m_oCodecSettings.m_ui16IdrInterval = iIdrInterval;
		m_oCodecSettings.m_ui32DistanceBetweenReferences = iDistBetweenRef;
		// The index is stored directly as the target usage, so 0 to 2 follow the item order set up
		// in init.
		m_oCodecSettings.m_ui8TargetUsage = m_TargetUsageCombo.getSelectionModel().getSelectedIndex();

		// Datarate is given in bits per second
		if(bSliderInMbPerSecond){
			// The slider value is read in the current unit and truncated to whole bits. For
			// example, 5.0 Mb/s gives 5000000, and 768.0 Kb/s in the other branch gives 768000.
			m_oCodecSettings.m_ui32TargetBitRateInBitsPerSec = (int) (m_TargetBitrateSlider.getValue() * 1000000);
			m_oCodecSettings.m_ui32VbrMaxBitRateInBitsPerSec = (int) (m_MaxBitrateSlider.getValue() * 1000000);
		} else{
			m_oCodecSettings.m_ui32TargetBitRateInBitsPerSec = (int) (m_TargetBitrateSlider.getValue() * 1000);
			m_oCodecSettings.m_ui32VbrMaxBitRateInBitsPerSec = (int) (m_MaxBitrateSlider.getValue() * 1000);
		}

		m_oCodecSettings.m_ui16QPI = iQPI;
		m_oCodecSettings.m_ui16QPB = iQPB;
		m_oCodecSettings.m_ui16QPP = iQPP;

		m_oCodecSettings.m_bUseDeinterlacer = m_oCheckUseDeinterlacer.isSelected();
		
		m_oCodecSettings.m_eVancModel  = m_oComboVancModel.getSelectionModel().getSelectedItem();
		// Each checked box ORs in its flag. With nothing checked, the mask is 0.
		int iValue = 0;
		if (m_oCheckAFD.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt(); 
		if (m_oCheckBAR.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt();
		if (m_oCheckTimecode.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt();
		if (m_oCheckCC.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt();
		if (m_oCheckCaption.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt();
		if (m_oCheckUnknown.isSelected()) 
			iValue |= EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt();
		m_oCodecSettings.m_iVancInformationTypeToEncode = iValue;
			
	}
	//text changed, update slider
	@FXML public void onTargetBitRateTextFieldChanged(ActionEvent event){
		// The typed number is taken in the slider's current unit. Non-numeric text throws
		// NumberFormatException.
		double dval = Double.valueOf(m_TargetBitrateTextField.getText());
		m_TargetBitrateSlider.setValue(dval);
	}
	
	@FXML public void onMaxBitRateTextFieldChanged(ActionEvent event){
		// Same rule as the target field: the number is in the current unit.
		double dval = Double.valueOf(m_MaxBitrateTextField.getText());
		m_MaxBitrateSlider.setValue(dval);
	}
	
	/**
	 * Fills the GUI with an existing instance of CMvCodecSettingsQSV
	 * @param in_oOptions Existing CMvCodecSettingsQSV object
	 */
        public void init(CMvCodecSettingsQSV in_oOptions){
                
            m_oCodecSettings = in_oOptions;
    
            m_ProfileCombo.getItems().clear();
            m_LevelCombo.getItems().clear();
    
            // EnumSet.range includes both end constants and every constant declared between them.
            CMvTools.InitComboBoxFromEnum(m_ProfileCombo, 
            EnumSet.range(EMvH264Profile.keMvH264ProfileBaseline, EMvH264Profile.keMvH264ProfileHigh422), in_oOptions.m_eProfile);
            CMvTools.InitComboBoxFromEnum(m_LevelCombo, 
            EnumSet.range(EMvH264Level.keMvH264ProfileLevel1b, EMvH264Level.keMvH264ProfileLevel52), in_oOptions.m_eLevel);
            CMvTools.InitComboBoxFromEnum(m_BitRateModelCombo, 
            EnumSet.range(EMvBitRateModel.keMvBitRateModelCBR, EMvBitRateModel.keMvBitRateModelConstantQuality), in_oOptions.m_eBitRateMode);

            m_GopSizeText.setText(Integer.toString(in_oOptions.m_ui32GopPictureSize));
            m_IDRIntervalText.setText(Integer.toString(in_oOptions.m_ui16IdrInterval));
            m_DistBetweenRefText.setText(Integer.toString(in_oOptions.m_ui32DistanceBetweenReferences));

            m_TargetUsageCombo.getItems().clear();
            m_TargetUsageCombo.getItems().add("Best Quality");
            m_TargetUsageCombo.getItems().add("Balanced");
            m_TargetUsageCombo.getItems().add("Best Speed");

            // Any stored value outside 0 to 2 falls back to index 0, "Best Quality".
            switch (in_oOptions.m_ui8TargetUsage)
            {
                // TODO: Target Usage code should be defined in a table, better maintenance... (API function too?)
                case 0:
                {
                    m_TargetUsageCombo.getSelectionModel().select(0);
                    break;
                }
                case 1:
                {
                    m_TargetUsageCombo.getSelectionModel().select(1);
                    break;
                }
                case 2:
                {
                    m_TargetUsageCombo.getSelectionModel().select(2);
                    break;
                }
                default:
                {
                        m_TargetUsageCombo.getSelectionModel().select(0);
                }
            }

            // The listeners are added before the slider values are set, so the text fields follow
            // the values set below.
            m_TargetBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() {
                public void changed(ObservableValue <? extends Number > ov, Number old_val, Number new_val) {
                        // Both branches use the same formatter and differ only in the unit label.
                        if (bSliderInMbPerSecond) {
                        m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
                        m_TargetBitrateLabel.setText("Mb/s");
                    }else{
                        m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
                        m_TargetBitrateLabel.setText("Kb/s");
                    }
                }
            });

            // focuslistener for datarate textfield
            m_TargetBitrateTextField.focusedProperty().addListener(new ChangeListener<Boolean>() {
                public void changed(ObservableValue <? extends Boolean > observable, Boolean oldValue, Boolean newValue){
                    // Only focus loss (newValue false) pushes the text into the slider, so typing
                    // does not move it mid-edit.
                    if(!newValue){
                        double dval = Double.valueOf(m_TargetBitrateTextField.getText());
                        m_TargetBitrateSlider.setValue(dval);
                    }
                }
            });


            m_MaxBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() {
                public void changed(ObservableValue <? extends Number > ov, Number old_val, Number new_val) {
                    if (bSliderInMbPerSecond) {
                        m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
                        m_MaxBitrateLabel.setText("Mb/s");
                    }else{
                        m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
                        m_MaxBitrateLabel.setText("Kb/s");
                    }
                }
            });
            // focuslistener for datarate textfield
            m_MaxBitrateTextField.focusedProperty().addListener(new ChangeListener<Boolean>() {
                public void changed(ObservableValue <? extends Boolean > observable, Boolean oldValue, Boolean newValue){
                    if(!newValue){
                        double dval = Double.valueOf(m_MaxBitrateTextField.getText());
                        m_MaxBitrateSlider.setValue(dval);
                    }
                }
            });

            // set the slider values in Mb/s
            m_TargetBitrateSlider.setValue(in_oOptions.m_ui32TargetBitRateInBitsPerSec / 1000000.0);
            m_MaxBitrateSlider.setValue(in_oOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000000.0);
    
            // Now we can safely calculate Max datarates and the right representations
            bIntialized = true;
            
            UpdateMaxDataRate();
            
            // make sure that we use the right representation for the values
            if(bSliderInMbPerSecond){
                // The texts are rewritten in the unit just chosen. For example, 5000000 bits per
                // second shows "5.00" in Mb/s or "5000.00" in Kb/s.
                m_TargetBitrateSlider.setValue(in_oOptions.m_ui32TargetBitRateInBitsPerSec / 1000000.0);
                m_MaxBitrateSlider.setValue(in_oOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000000.0);
                m_TargetBitrateTextField.setText(m_oFormatterDataRate.format((double)in_oOptions.m_ui32TargetBitRateInBitsPerSec / 1000000.0));
                m_TargetBitrateLabel.setText("Mb/s");
                m_MaxBitrateTextField.setText(m_oFormatterDataRate.format((double)in_oOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000000.0));
                m_MaxBitrateLabel.setText("Mb/s");
            } else{
                m_TargetBitrateSlider.setValue(in_oOptions.m_ui32TargetBitRateInBitsPerSec / 1000.0);
                m_MaxBitrateSlider.setValue(in_oOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000.0);
                m_TargetBitrateTextField.setText(m_oFormatterDataRateK.format((double)in_oOptions.m_ui32TargetBitRateInBitsPerSec / 1000.0));
                m_TargetBitrateLabel.setText("Kb/s");
                m_MaxBitrateTextField.setText(m_oFormatterDataRateK.format((double) in_oOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000.0));
                m_MaxBitrateLabel.setText("Kb/s");
            }
    
            m_QPIText.setText(Integer.toString(in_oOptions.m_ui16QPI));
            m_QPBText.setText(Integer.toString(in_oOptions.m_ui16QPB));
            m_QPPText.setText(Integer.toString(in_oOptions.m_ui16QPP));

            m_oCheckUseDeinterlacer.setSelected(in_oOptions.m_bUseDeinterlacer);

            //make sure we see the correct textfields in bitrate model selection
            onBitRateModelChanged(null);

            CMvTools.InitComboBoxFromEnum(m_oComboVancModel, 
                EnumSet.range(EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154, 
                EMvH264VancModel.keMvH264VancModelAVC_HD), in_oOptions.m_eVancModel);
            // Boxes are only turned on here. A flag missing from the mask leaves that box as it
            // was.
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt()) != 0)
                m_oCheckAFD.setSelected(true);
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt()) != 0)
                m_oCheckBAR.setSelected(true);
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt()) != 0)
                m_oCheckTimecode.setSelected(true);
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt()) != 0)
                m_oCheckCC.setSelected(true);
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt()) != 0)
                m_oCheckCaption.setSelected(true);
            if ((in_oOptions.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt()) != 0)
                m_oCheckUnknown.setSelected(true);
        } //init method
   }
