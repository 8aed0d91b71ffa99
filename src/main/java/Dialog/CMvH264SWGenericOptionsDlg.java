/*
 * Builds an FXML-backed grid that edits the generic H.264 software encoder options held in a
 * shared CMvCodecSettingsH264SW object. The constructor loads the layout, fills the combos and
 * text fields from the settings, and links each bit-rate slider to its text field in both
 * directions. Sliders work in Mb/s or Kb/s, chosen by UpdateMaxDataRate from a per-level table
 * scaled by profile, and bSliderInMbPerSecond records the unit in use. Only onOkPressed writes to
 * the settings: it parses the fields and converts slider values back to bits per second.
 */
package Dialog;

import Model.SDK.CMvCodecSettingsH264SW;
import Model.SDK.EMvBitRateModel;
import Model.SDK.EMvH264Level;
import Model.SDK.EMvH264Profile;

import Util.CMvTools;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.EnumSet;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

/**
 * Class that manage the H264 generic encoding options
 */
public class CMvH264SWGenericOptionsDlg extends GridPane
{
	/**
	 * These fields are injected by FXMLLoader.load in the constructor, matched by fx:id, so they
	 * stay null until that call returns.
	 */
	@FXML
	public javafx.scene.control.ComboBox<EMvH264Profile> m_ProfileCombo;
	@FXML
	public javafx.scene.control.ComboBox<EMvH264Level> m_LevelCombo;
	@FXML
	public javafx.scene.control.ComboBox<EMvBitRateModel> m_BitRateModelCombo;
	@FXML
	public javafx.scene.control.TextField m_GopSizeText;
	@FXML
	public javafx.scene.control.TextField m_IDRFrequencyText;
	@FXML
	public javafx.scene.control.TextField m_DistBetweenRefText;
	@FXML
	public javafx.scene.control.TextField m_TargetBitrateTextField;
	@FXML
	public javafx.scene.control.TextField m_MaxBitrateTextField;
	@FXML
	public javafx.scene.control.Slider m_TargetBitrateSlider;
	@FXML
	public javafx.scene.control.Slider m_MaxBitrateSlider;
	@FXML
	public javafx.scene.control.Label m_TargetBitrateLabel;
	@FXML
	public javafx.scene.control.Label m_MaxBitrateLabel;
	@FXML
	public javafx.scene.control.Label m_TargetBitrateTitle;
	@FXML
	public javafx.scene.control.Label m_MaxBitrateTitle;
	@FXML
	public TextField m_QPIText;
	@FXML
	public TextField m_QPBText;
	@FXML
	public TextField m_QPPText;
	@FXML
	public Label m_QPILabel;
	@FXML
	public Label m_QPBLabel;
	@FXML
	public Label m_QPPLabel;
	@FXML
	public Label m_ValidValuesLabel;
	
	/**
	 * False until the end of the constructor; while false, onLevelOrProfileChanged ignores combo
	 * actions fired as the combos are being filled.
	 */
	private boolean bIntialized = false;
	private boolean bSliderInMbPerSecond = true; // Depending on the maximum displayed on the slider, we display it in Mb/s or Kb/s
	
	
    /**
     * Codec settings being managed by this Dialog
     */
    private CMvCodecSettingsH264SW m_oCodecSettings;
    
    
    /**
     * Two decimals with at least one integer digit, so 2.5 shows as "2.50" and 0.256 as "0.26".
     */
    private NumberFormat m_oFormatterDataRate = new DecimalFormat("#0.00");
    /**
     * Same pattern as the Mb/s formatter; the constructor uses it only for the initial text when
     * sliders are in Kb/s.
     */
    private NumberFormat m_oFormatterDataRateK = new DecimalFormat("#0.00");
    
    // Array of max dataRate depending on the select Level
    private int[] iMaxDataRates = new int[]{128, 64, 192, 384, 768, 2000, 4000, 4000, 10000, 14000, 20000, 20000, 50000, 50000, 135000, 240000, 240000};
    
    /**
     * Update the maximum data rate values of the sliders for the selected profile and level.
     * 
     */
    private void UpdateMaxDataRate()
    {
    	// The table value times a profile factor gives bits/s, which then sets both slider maxima
    	// in Mb/s or Kb/s. A non-positive result leaves the sliders untouched.
    	EMvH264Level eSelectedLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
    	EMvH264Profile eSelectedProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
    	
    	int iMaxDataRate = getMaxDataRateForProfileAndLevel(eSelectedProfile, eSelectedLevel);
    	
    	if(iMaxDataRate > 0) {
    		// The old unit and values are read before setMax, because setMax can pull a slider's
    		// value down into the new range.
    		boolean bWasInMbPerSecond = bSliderInMbPerSecond;
    		double dTargetValue = m_TargetBitrateSlider.getValue();
    		double dMaxValue = m_MaxBitrateSlider.getValue();
    		
    		// The test is strict, so exactly 1,000,000 bits/s stays in Kb/s as 1000. For example,
    		// a table entry of 2000 with Main gives 2,400,000 bits/s, a 2.4 Mb/s max; 128 with
    		// Baseline gives 153,600 bits/s, a 153.6 Kb/s max.
    		if(iMaxDataRate > 1*1000*1000) {
        		// Display in mb/s
    			this.m_TargetBitrateSlider.setMax((double)iMaxDataRate/(1000.0*1000));
    			this.m_MaxBitrateSlider.setMax((double)iMaxDataRate/(1000.0*1000));
    			bSliderInMbPerSecond = true;
    		}
    		else {
    			// Display in kb/s
    			this.m_TargetBitrateSlider.setMax((double)iMaxDataRate/1000);
    			this.m_MaxBitrateSlider.setMax((double)iMaxDataRate/1000);
    			bSliderInMbPerSecond = false;
    		}
    		if(bWasInMbPerSecond != bSliderInMbPerSecond) {
    			// The values are rescaled only when the unit flips, so the bit rate stays the
    			// same: 800 Kb/s becomes 0.8 Mb/s, and 0.8 Mb/s becomes 800 Kb/s. Each setValue
    			// also fires the slider listeners, which rewrite the text fields.
    			double dScale = bSliderInMbPerSecond ? 1/1000.0 : 1000.0;
    			this.m_TargetBitrateSlider.setValue(dTargetValue * dScale);
    			this.m_MaxBitrateSlider.setValue(dMaxValue * dScale);
    			String sUnit = bSliderInMbPerSecond ? "Mb/s" : "Kb/s";
    			this.m_TargetBitrateLabel.setText(sUnit);
    			this.m_MaxBitrateLabel.setText(sUnit);
    		}
    	}
    }
    
    /**
     * Get the maximum data rate for the level and profile in bits/s.
     * 
     * @param in_eProfile
     * @param in_eLevel
     * @return The max bite rate for the parameters, or 0 if invalid level or profile
     */
    private int getMaxDataRateForProfileAndLevel(EMvH264Profile in_eProfile, EMvH264Level in_eLevel)
    {
    	// The first level constant maps to -1 and is rejected, giving 0. Ordinals 1 to 17 index
    	// the 17 table entries, and anything past the table also returns 0.
    	int iLevel = in_eLevel.ordinal() - 1;
    	
    	if(!(iLevel < 0 || iLevel > 16)) {
    		
    		int iBaseDataRate = iMaxDataRates[iLevel];
    		
    		// The largest product, 240000 × 4800 = 1,152,000,000, still fits in an int. Profiles
    		// not listed fall out of the switch and return 0, so UpdateMaxDataRate leaves the
    		// sliders as they are.
    		switch (in_eProfile)
            {
                case keMvH264ProfileBaseline:
                    return iBaseDataRate*1200;
                case keMvH264ProfileMain:
                    return iBaseDataRate*1200;
                case keMvH264ProfileHigh:
                	return iBaseDataRate*1500;
                case keMvH264ProfileHigh10:
                	return iBaseDataRate*3600;
                case keMvH264ProfileHigh422:
                	return iBaseDataRate*4800;
            }
    	}
    	
    	return 0;
    }

    @FXML
    private void onBitRateModelChanged(ActionEvent event)
    {
    	// Enable disable the elements specific to the parameters
    	EMvBitRateModel eBitRateModel = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
    	
    	// CBR enables only the target bit-rate controls, VBR enables target and maximum, and
    	// constant quality enables only the three QP fields and their labels. The constructor also
    	// calls this with a null event to apply the stored model.
    	switch(eBitRateModel)
    	{
    	case keMvBitRateModelCBR:
    		// Enable Target BR and disable other fields
        	m_TargetBitrateSlider.setDisable(false);
        	m_TargetBitrateTitle.setDisable(false);
        	m_TargetBitrateTextField.setDisable(false);
        	m_TargetBitrateLabel.setDisable(false);
        	
        	m_MaxBitrateSlider.setDisable(true);
        	m_MaxBitrateTextField.setDisable(true);
        	m_MaxBitrateLabel.setDisable(true);
        	m_MaxBitrateTitle.setDisable(true);
        	
        	m_QPIText.setDisable(true);
        	m_QPBText.setDisable(true);
        	m_QPPText.setDisable(true);
        	m_QPILabel.setDisable(true);
        	m_QPBLabel.setDisable(true);
        	m_QPPLabel.setDisable(true);
        	m_ValidValuesLabel.setDisable(true);
    		break;
    	case keMvBitRateModelVBR:
    		// Enable Target and Max BR and disable other fields
    		m_TargetBitrateSlider.setDisable(false);
        	m_TargetBitrateTitle.setDisable(false);
        	m_TargetBitrateTextField.setDisable(false);
        	m_TargetBitrateLabel.setDisable(false);
    		
    		m_MaxBitrateSlider.setDisable(false);
        	m_MaxBitrateTextField.setDisable(false);
        	m_MaxBitrateLabel.setDisable(false);
        	m_MaxBitrateTitle.setDisable(false);
        	
        	m_QPIText.setDisable(true);
        	m_QPBText.setDisable(true);
        	m_QPPText.setDisable(true);
        	m_QPILabel.setDisable(true);
        	m_QPBLabel.setDisable(true);
        	m_QPPLabel.setDisable(true);
        	m_ValidValuesLabel.setDisable(true);
    		break;
    	case keMvBitRateModelConstantQuality:
    		// Enable QP fields and disable BR
    		m_TargetBitrateSlider.setDisable(true);
        	m_TargetBitrateTitle.setDisable(true);
        	m_TargetBitrateTextField.setDisable(true);
        	m_TargetBitrateLabel.setDisable(true);
    		
    		m_MaxBitrateSlider.setDisable(true);
        	m_MaxBitrateTextField.setDisable(true);
        	m_MaxBitrateLabel.setDisable(true);
        	m_MaxBitrateTitle.setDisable(true);
        	
        	m_QPIText.setDisable(false);
        	m_QPBText.setDisable(false);
        	m_QPPText.setDisable(false);
        	m_QPILabel.setDisable(false);
        	m_QPBLabel.setDisable(false);
        	m_QPPLabel.setDisable(false);
        	m_ValidValuesLabel.setDisable(false);
    		break;
    	}
    }
    
    @FXML
    private void onLevelOrProfileChanged(ActionEvent event)
    {
    	// Without this guard, actions fired while the constructor fills the combos would rescale
    	// sliders that have no initial values yet.
    	if(bIntialized)
    	{
    		UpdateMaxDataRate();
    		
    		// The distance is forced to 1 only when Baseline is chosen; switching to another
    		// profile does not restore the previous text.
    		if (m_ProfileCombo.getSelectionModel().getSelectedItem() == EMvH264Profile.keMvH264ProfileBaseline)
            {
        		// In case of baseline, set the distance between references to 1
    			m_DistBetweenRefText.setText(Integer.toString(1));
            }
    	}
    }
    
    public void onOkPressed(ActionEvent e) 
    {
        // Integer.valueOf throws NumberFormatException on empty or non-numeric text, before any
        // setting is written.
        int iGopPictureSize = Integer.valueOf(m_GopSizeText.getText());
        int iIdrFrequency = Integer.valueOf(m_IDRFrequencyText.getText());
        int iDistanceBetweenReferences = Integer.valueOf(m_DistBetweenRefText.getText());
        int iQPI = Integer.valueOf(m_QPIText.getText());
        int iQPB = Integer.valueOf(m_QPBText.getText());
        int iQPP = Integer.valueOf(m_QPPText.getText());

        // Combo selections are stored as the enum constants themselves.
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_eLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_eProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_eBitRateMode = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32GopPictureSize = iGopPictureSize;
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32IdrFrequency = iIdrFrequency;
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32DistanceBetweenReferences = iDistanceBetweenReferences;
        
        // The slider values are converted back to bits/s in the unit currently in use, and the
        // cast truncates. For example, 2.5 Mb/s stores 2,500,000, and 153.6005 Kb/s (153,600.5
        // bits/s) stores 153,600.
        if(bSliderInMbPerSecond)
        {
        	m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec = (int)(m_TargetBitrateSlider.getValue() * 1000 * 1000);
        	m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec = (int)(m_MaxBitrateSlider.getValue() * 1000 * 1000);
        }
        else
        {
        	m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec = (int)(m_TargetBitrateSlider.getValue() * 1000);
        	m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec = (int)(m_MaxBitrateSlider.getValue() * 1000);
        }
        
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32QPI = iQPI;
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32QPB = iQPB;
        m_oCodecSettings.m_sH264SWGenericCompressionOptions.m_ui32QPP = iQPP;
        
    }
    
    // Keep the slider and textField value in sync
    @FXML
    public void onTargetBitRateTextFieldChanged(ActionEvent event)
    {
    	// The text is read in the slider's current unit, Mb/s or Kb/s. Non-numeric text makes
    	// Double.valueOf throw NumberFormatException, and the slider keeps any value within its
    	// min and max.
    	double dval = Double.valueOf(m_TargetBitrateTextField.getText());
    	m_TargetBitrateSlider.setValue(dval);
    }
    
    @FXML
    public void onMaxBitRateTextFieldChanged(ActionEvent event)
    {
    	// Mirrors the target handler for the maximum bit rate; the slider listener then reformats
    	// the field to two decimals.
    	double dval = Double.valueOf(m_MaxBitrateTextField.getText());
    	m_MaxBitrateSlider.setValue(dval);
    }
    
    public CMvH264SWGenericOptionsDlg (CMvCodecSettingsH264SW in_oOptions)
    {
        m_oCodecSettings = in_oOptions;
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/H264SWGenericOptionsDialog.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
        
        // Initialise the Combo to their values
        m_ProfileCombo.getItems().clear();
        m_LevelCombo.getItems().clear();
        
        // EnumSet.range includes both end constants and every constant declared between them. The
        // stored value is passed along to CMvTools.InitComboBoxFromEnum.
        CMvTools.InitComboBoxFromEnum(m_ProfileCombo, EnumSet.range(EMvH264Profile.keMvH264ProfileBaseline, EMvH264Profile.keMvH264ProfileHigh422), in_oOptions.m_sH264SWGenericCompressionOptions.m_eProfile);
        CMvTools.InitComboBoxFromEnum(m_LevelCombo, EnumSet.range(EMvH264Level.keMvH264ProfileLevel1b, EMvH264Level.keMvH264ProfileLevel52), in_oOptions.m_sH264SWGenericCompressionOptions.m_eLevel);
        CMvTools.InitComboBoxFromEnum(m_BitRateModelCombo, EnumSet.range(EMvBitRateModel.keMvBitRateModelCBR, EMvBitRateModel.keMvBitRateModelConstantQuality), in_oOptions.m_sH264SWGenericCompressionOptions.m_eBitRateMode);
        
        // These texts are parsed back only in onOkPressed, so editing them has no effect until
        // then.
        m_GopSizeText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32GopPictureSize));
        m_IDRFrequencyText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32IdrFrequency));
        m_DistBetweenRefText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32DistanceBetweenReferences));
        
        // Create Listeners
        
        m_TargetBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() 
	    {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) 
            {
            	// Both branches use the same formatter; only the unit label differs, following
            	// bSliderInMbPerSecond at the moment the value changes.
            	if(bSliderInMbPerSecond)
            	{
					m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
					m_TargetBitrateLabel.setText("Mb/s");
            	}
            	else
            	{
            		m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
					m_TargetBitrateLabel.setText("Kb/s");	
            	}
            }
        });
        
        m_TargetBitrateTextField.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
        	@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
        	{
				// A false value means the field lost focus. This commits typed text to the slider
				// even when Enter was never pressed, and non-numeric text throws here as in the
				// action handler.
				if(!newValue)
				{
					// Focus out. Apply to the slider
					double dval = Double.valueOf(m_TargetBitrateTextField.getText());
					m_TargetBitrateSlider.setValue(dval);
				}
			}
        });
        
        m_MaxBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() 
	    {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) 
            {
            	// Same as the target listener, keeping the maximum field and label in step with
            	// its slider.
            	if(bSliderInMbPerSecond)
            	{
					m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
					m_MaxBitrateLabel.setText("Mb/s");
            	}
            	else
            	{
            		m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(new_val.doubleValue()));
					m_MaxBitrateLabel.setText("Kb/s");	
            	}
            }
        });
        
        m_MaxBitrateTextField.focusedProperty().addListener(new ChangeListener<Boolean>()
        {
        	@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) 
        	{
				// Commits the maximum field to its slider on focus loss, like the target field.
				if(!newValue)
				{
					// Focus out. Apply to the slider
					double dval = Double.valueOf(m_MaxBitrateTextField.getText());
					m_MaxBitrateSlider.setValue(dval);
				}
			}
        });
        
        // Set the initial Bit-rate value to the sliders
        m_TargetBitrateSlider.setValue(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec/(1000.0*1000));
        // The stored bits/s are divided by 1,000,000 because the sliders are still in Mb/s at this
        // point; UpdateMaxDataRate may then multiply by 1000 to switch to Kb/s.
        m_MaxBitrateSlider.setValue(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec/(1000.0*1000));
        
        // The flag is set before UpdateMaxDataRate so that combo actions from now on recompute the
        // slider range.
        bIntialized = true;
        UpdateMaxDataRate();
        
        // Set the initial value of bit rates
        if(bSliderInMbPerSecond)
        {
	        // The initial text is formatted straight from the stored bits/s in the chosen unit.
	        // For example, 2,500,000 shows "2.50" in Mb/s, and 153,600 shows "153.60" in Kb/s.
	        m_TargetBitrateTextField.setText(m_oFormatterDataRate.format(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec/(1000.0*1000)));
	        m_TargetBitrateLabel.setText("Mb/s");	
	        
	        m_MaxBitrateTextField.setText(m_oFormatterDataRate.format(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec/(1000.0*1000)));
	        m_MaxBitrateLabel.setText("Mb/s");
        }
        else
        {
        	m_TargetBitrateTextField.setText(m_oFormatterDataRateK.format(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec/((double)1000)));
	        m_TargetBitrateLabel.setText("Kb/s");	
	        
	        m_MaxBitrateTextField.setText(m_oFormatterDataRateK.format(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec/((double)1000)));
	        m_MaxBitrateLabel.setText("Kb/s");
        }

        // The QP fields are filled whatever the bit-rate model; onBitRateModelChanged below only
        // enables or disables them.
        m_QPIText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32QPI));
        m_QPBText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32QPB));
        m_QPPText.setText(Integer.toString(in_oOptions.m_sH264SWGenericCompressionOptions.m_ui32QPP));
        
        // A null event is passed because the handler reads only the combo selection. This applies
        // the enable states for the stored bit-rate model.
        onBitRateModelChanged(null);
        
    }
}
