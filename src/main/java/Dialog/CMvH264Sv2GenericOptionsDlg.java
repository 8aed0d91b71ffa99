/*
 * Edits the generic H.264 compression options held in a codec settings object, as a JavaFX
 * GridPane that loads its own FXML layout and acts as its own controller. The constructor fills
 * the combos and text fields from the settings, wires listeners that keep each bit-rate slider and
 * its text field in step, then sizes the sliders for the chosen profile and level before setting
 * their starting values. Slider values are in Mb/s or Kb/s depending on bSliderInMbPerSecond, and
 * every reader of a slider converts through that flag. onOkPressed parses the text fields and
 * writes every value straight back into the shared settings object.
 */
package Dialog;

import Model.SDK.CMvCodecSettingsM264;
import Model.SDK.EMvBitRateModel;
import Model.SDK.EMvEntropyCodingMode;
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

public class CMvH264Sv2GenericOptionsDlg extends GridPane {
    @FXML
    public ComboBox<EMvH264Profile>        m_ProfileCombo;
    @FXML
    public ComboBox<EMvH264Level>          m_LevelCombo;
    @FXML
    public ComboBox<EMvEntropyCodingMode>  m_EntropyCodingModeCombo;
    @FXML
    public ComboBox<EMvBitRateModel>       m_BitRateModelCombo;
    @FXML
    public TextField                       m_GopSizeText;
    @FXML
    public TextField                       m_IDRFrequencyText;
    @FXML
    public TextField                       m_DistBetweenRefText;
    @FXML
    public TextField                       m_TargetBitrateTextField;
    @FXML
    public TextField                       m_MaxBitrateTextField;

    @FXML
    public Slider m_TargetBitrateSlider;
    @FXML
    public Slider m_MaxBitrateSlider;
    @FXML
    public Label m_TargetBitrateLabel;
    @FXML
    public Label m_MaxBitrateLabel;
    @FXML
    public Label m_MaxBitrateTitle;
    @FXML
    public Label m_TargetBitrateTitle;
    @FXML
    public TextField                       m_QPText;
    @FXML
    public Label m_QPLabel;

    @FXML
    public TextField                       m_numSlicesText;

    @FXML
    public TextField                       m_CPBSizeInSecondsText;
    /**
     * Stays false until the constructor has wired its listeners, so level or profile action events
     * fired during loading and combo setup do not resize the sliders early.
     */
    private boolean bIntialized = false;
    /**
     * True means both sliders, their text fields and unit labels are in Mb/s; false means Kb/s.
     * Only UpdateMaxDataRate changes it, and the listeners, the constructor and onOkPressed all
     * read it to choose the scale.
     */
    private boolean bSliderInMbPerSecond = true;



    /**
     * The caller's settings object, kept by reference; onOkPressed writes into it directly.
     */
    private CMvCodecSettingsM264                               m_oCodecSettings;
    /**
     * "#0.00" always shows two decimals, so 2.5 is shown as "2.50".
     */
    private NumberFormat                                       m_oFormatterDataRate = new DecimalFormat("#0.00");
    /**
     * Same pattern as m_oFormatterDataRate; the constructor uses it only for the starting Kb/s
     * values.
     */
    private NumberFormat                                       m_oFormatterDataRateK = new DecimalFormat("#0.00");
    // Base maximum bit rate per level (indexed by level ordinal - 1), scaled by a per-profile factor
    private int[] iMaxDataRates = {128, 64, 192, 384, 768, 2000, 4000, 4000, 10000, 14000, 20000, 20000, 50000, 50000, 135000, 240000, 240000} ;
   
    
    /**
     * Sets both slider maxima from the selected profile and level. A limit above 1,000,000 bits/s
     * is shown in Mb/s, otherwise in Kb/s. For example, Baseline at base rate 128 gives 153,600
     * bits/s, so the maximum is 153.6 Kb/s. A limit of 0 leaves the sliders unchanged.
     */
    private void UpdateMaxDataRate()
    {
        EMvH264Level eSelectedLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
        EMvH264Profile eSelectedProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
        int iMaxDataRate = getMaxDataRateForProfileAndLevel(eSelectedProfile, eSelectedLevel);
        if(iMaxDataRate>0)
        {
            // Both values are read before setMax, because a lower maximum can pull a slider's
            // value down, and the rescale below needs the values in the old unit.
            boolean bWasInMbPerSecond = bSliderInMbPerSecond;
            double dTargetValue = m_TargetBitrateSlider.getValue();
            double dMaxValue = m_MaxBitrateSlider.getValue();
            if(iMaxDataRate>1000000)
            {
                m_TargetBitrateSlider.setMax(iMaxDataRate/1000000.);
                m_MaxBitrateSlider.setMax(iMaxDataRate / 1000000.);
                bSliderInMbPerSecond = true;
            }
            else
            {
                m_TargetBitrateSlider.setMax(iMaxDataRate / 1000.0);
                m_MaxBitrateSlider.setMax(iMaxDataRate / 1000.0);   
                bSliderInMbPerSecond = false;
            }
            // Rescaling is needed only when the unit flips, so the displayed rate stays the same.
            // For example, 2000 Kb/s becomes 2.0 Mb/s, and 1.5 Mb/s becomes 1500 Kb/s.
            if(bWasInMbPerSecond != bSliderInMbPerSecond)
            {
                double dScale = bSliderInMbPerSecond ? 1 / 1000. : 1000.;
                m_TargetBitrateSlider.setValue(dTargetValue * dScale);
                m_MaxBitrateSlider.setValue(dMaxValue * dScale);
                String sUnit = bSliderInMbPerSecond ? "Mb/s" : "Kb/s";
                m_TargetBitrateLabel.setText(sUnit);
                m_MaxBitrateLabel.setText(sUnit);
            }
        }     
    }
    
    /**
     * Returns the maximum rate in bits per second as the level's base rate times a per-profile
     * factor. It returns 0 for a level ordinal of 0, for an ordinal above 17, or for a profile not
     * in the switch. For example, High at ordinal 13 reads index 12, so 50000 × 1500 = 75,000,000.
     * The largest product, 240000 × 4800 = 1,152,000,000, still fits in an int.
     */
    private int  getMaxDataRateForProfileAndLevel(EMvH264Profile in_eProfile, EMvH264Level in_eLevel)
    {
        int iLevel = in_eLevel.ordinal()-1;
        // The base-rate table has 17 entries, so valid indices run from 0 to 16.
        if(iLevel<0 || iLevel>16)
            return 0;
        else
        {
            int iBaseDataRate = iMaxDataRates[iLevel];
            switch(in_eProfile)
            {
                case keMvH264ProfileBaseline:
                    return 1200 * iBaseDataRate;
                case keMvH264ProfileMain:
                    return 1200 * iBaseDataRate;
                case keMvH264ProfileHigh:
                    return 1500 * iBaseDataRate;
                case keMvH264ProfileHigh10:
                    return 3600 * iBaseDataRate;
                case keMvH264ProfileHigh422:
                    return 4800 * iBaseDataRate;
                default:
                    return 0;
                
            }
        }
    }
    
    
    /**
     * Enables only the controls the chosen model uses: CBR uses the target rate, VBR uses target
     * and maximum, and constant quality uses only QP. The event argument is ignored, which lets
     * the constructor call this with null. A model outside these three cases leaves every control
     * as it was.
     */
    @FXML private void onBitRateModelChanged(ActionEvent event) {
        EMvBitRateModel eBitRateModel = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
        switch(eBitRateModel)
        {
            case keMvBitRateModelCBR:
                m_TargetBitrateSlider.setDisable(false);
                m_TargetBitrateTitle.setDisable(false);
                m_TargetBitrateTextField.setDisable(false);
                m_TargetBitrateLabel.setDisable(false);
                m_MaxBitrateSlider.setDisable(true);
                m_MaxBitrateTextField.setDisable(true);
                m_MaxBitrateLabel.setDisable(true);
                m_MaxBitrateTitle.setDisable(true);
                m_QPText.setDisable(true);
                m_QPLabel.setDisable(true);
                break;
            case keMvBitRateModelVBR:
                m_TargetBitrateSlider.setDisable(false);
                m_TargetBitrateTitle.setDisable(false);
                m_TargetBitrateTextField.setDisable(false);
                m_TargetBitrateLabel.setDisable(false);
                m_MaxBitrateSlider.setDisable(false);
                m_MaxBitrateTextField.setDisable(false);
                m_MaxBitrateLabel.setDisable(false);
                m_MaxBitrateTitle.setDisable(false);
                m_QPText.setDisable(true);
                m_QPLabel.setDisable(true);
                break;
            case keMvBitRateModelConstantQuality:
                m_TargetBitrateSlider.setDisable(true);
                m_TargetBitrateTitle.setDisable(true);
                m_TargetBitrateTextField.setDisable(true);
                m_TargetBitrateLabel.setDisable(true);
                m_MaxBitrateSlider.setDisable(true);
                m_MaxBitrateTextField.setDisable(true);
                m_MaxBitrateLabel.setDisable(true);
                m_MaxBitrateTitle.setDisable(true);
                m_QPText.setDisable(false);
                m_QPLabel.setDisable(false);
                break;              
        }
    }

    /**
     * Re-sizes the bit-rate sliders when the level or profile combo changes, but only once
     * construction has finished.
     */
    @FXML private void onLevelOrProfileChanged(ActionEvent event) {
        if(bIntialized)
            UpdateMaxDataRate();
    }    
    
    /**
     * Copies the dialog's values into the shared settings. Rates come from the sliders, not the
     * text fields, so typed text counts only once Enter or loss of focus has pushed it to the
     * slider.
     */
    public void onOkPressed(ActionEvent e)
    {
        // Integer.valueOf and Double.valueOf throw NumberFormatException on empty or non-numeric
        // text, before any setting is written.
        int iGopPictureSize = Integer.valueOf(m_GopSizeText.getText());
        int iIdrFrequency = Integer.valueOf(m_IDRFrequencyText.getText());
        int iDistanceBetweenReferences = Integer.valueOf(m_DistBetweenRefText.getText());
        int iQP = Integer.valueOf(m_QPText.getText());
        int iNbSlices = Integer.valueOf(m_numSlicesText.getText());
        double dCPBSizeInSeconds = Double.valueOf(m_CPBSizeInSecondsText.getText());

        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_eLevel = m_LevelCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_eProfile = m_ProfileCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_eBitRateMode = m_BitRateModelCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_eEntropyCodingMode = m_EntropyCodingModeCombo.getSelectionModel().getSelectedItem();
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32GopPictureSize = iGopPictureSize;
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32IdrFrequency = iIdrFrequency;
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32DistanceBetweenReferences = iDistanceBetweenReferences;
        // Converts slider values back to bits per second in the slider's current unit, and the int
        // cast truncates. For example, 2.5 Mb/s gives 2,500,000 and 384 Kb/s gives 384,000.
        if(bSliderInMbPerSecond)
        {
            m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec = (int)(m_TargetBitrateSlider.getValue()*1000000);
            m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec = (int)(m_MaxBitrateSlider.getValue()*1000000);
        }
        else
        {
            m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec = (int)(m_TargetBitrateSlider.getValue()*1000.);
            m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec = (int)(m_MaxBitrateSlider.getValue()*1000.);            
        }
        
        
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_i32QP = iQP;
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32NbSlices = iNbSlices;
        
        // Reads the target rate stored just above, so it must stay after that assignment. For
        // example, 1.5 s at 2,000,000 bits/s rounds to a CPB of 3,000,000 bits.
        double cpbSize =  dCPBSizeInSeconds*m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec;
        m_oCodecSettings.m_sH264Sv2GenericCompressionOptions.m_ui32CPBSizeInBits = (int)Math.round(cpbSize);
        
    }
    
    /**
     * Enter in the target text field moves the slider, whose listener then rewrites the text in
     * the fixed two-decimal format.
     */
    @FXML public void onTargetBitRateTextFieldChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_TargetBitrateTextField.getText());
        m_TargetBitrateSlider.setValue(dval);
    }

    /**
     * Enter in the maximum text field moves its slider, whose listener then reformats the text.
     */
    @FXML public void onMaxBitRateTextFieldChanged(ActionEvent event)
    {
        double dval = Double.valueOf(m_MaxBitrateTextField.getText());
        m_MaxBitrateSlider.setValue(dval);
    } 
    
    
    public CMvH264Sv2GenericOptionsDlg(CMvCodecSettingsM264 in_oOptions)
    {
        m_oCodecSettings = in_oOptions;
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/H264Sv2GenericOptionsDialog.fxml"));

        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try
        {
            fxmlLoader.load();
        }
        catch (IOException exception)
        {
            throw new RuntimeException(exception);
        }

        // Removes any items from the FXML before the combos are filled from enum ranges.
        m_ProfileCombo.getItems().clear();
        m_LevelCombo.getItems().clear();

        // EnumSet.range includes both ends, in declaration order. Each call also receives the
        // value currently stored in the settings.
        CMvTools.InitComboBoxFromEnum(m_ProfileCombo, EnumSet.range(EMvH264Profile.keMvH264ProfileBaseline, EMvH264Profile.keMvH264ProfileHigh422),
                in_oOptions.m_sH264Sv2GenericCompressionOptions.m_eProfile);
        CMvTools.InitComboBoxFromEnum(m_LevelCombo, EnumSet.range(EMvH264Level.keMvH264ProfileLevel1b, EMvH264Level.keMvH264ProfileLevel52),
                in_oOptions.m_sH264Sv2GenericCompressionOptions.m_eLevel);
        
        CMvTools.InitComboBoxFromEnum(m_BitRateModelCombo, EnumSet.range(EMvBitRateModel.keMvBitRateModelCBR, EMvBitRateModel.keMvBitRateModelConstantQuality),
                in_oOptions.m_sH264Sv2GenericCompressionOptions.m_eBitRateMode);
        CMvTools.InitComboBoxFromEnum(m_EntropyCodingModeCombo, EnumSet.range(EMvEntropyCodingMode.keMvEntropyCodingCAVLC, EMvEntropyCodingMode.keMvEntropyCodingCABAC),
                in_oOptions.m_sH264Sv2GenericCompressionOptions.m_eEntropyCodingMode);
        m_GopSizeText.setText(Integer.toString(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32GopPictureSize));
        m_IDRFrequencyText.setText(Integer.toString(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32IdrFrequency));
        m_DistBetweenRefText.setText(Integer.toString(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32DistanceBetweenReferences));    
        // Keeps the text field and unit label in step with every change of the target slider,
        // including the rescale in UpdateMaxDataRate.
        m_TargetBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() {
                public void changed(ObservableValue<? extends Number> ov,
                        Number old_val, Number new_val) {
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
        
        // When the field loses focus, its text is parsed and pushed to the slider, so a typed
        // value takes effect without pressing Enter.
        m_TargetBitrateTextField.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            if(newValue==false)
            {
                double dval = Double.valueOf(m_TargetBitrateTextField.getText());
                m_TargetBitrateSlider.setValue(dval);                
            }
        });
        
        // Same sync as for the target slider, applied to the maximum-rate slider.
        m_MaxBitrateSlider.valueProperty().addListener(new ChangeListener<Number>() {
                public void changed(ObservableValue<? extends Number> ov,
                        Number old_val, Number new_val) {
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
        
        // Pushes the maximum-rate text to its slider when the field loses focus.
        m_MaxBitrateTextField.focusedProperty().addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) -> {
            if(newValue==false)
            {
                double dval = Double.valueOf(m_MaxBitrateTextField.getText());
                m_MaxBitrateSlider.setValue(dval);                
            }
        });   
        
        // The flag is set and the sliders are sized before the starting values are written, so
        // those values are not limited by the layout's maxima and use the right unit. Because
        // bSliderInMbPerSecond starts as true, a first sizing that chooses Kb/s also rescales the
        // layout's slider values and changes the labels.
        bIntialized = true;
        UpdateMaxDataRate();

        // Text is set first, then the slider, whose listener rewrites the same text. For example,
        // 2,500,000 bits/s shows "2.50" Mb/s, and 384,000 bits/s shows "384.00" Kb/s.
        if(bSliderInMbPerSecond)
        {

            m_TargetBitrateTextField.setText(m_oFormatterDataRate.format((in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec / 1000000.)));
            m_TargetBitrateLabel.setText("Mb/s");
            m_MaxBitrateTextField.setText(m_oFormatterDataRate.format((in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000000.)));
            m_MaxBitrateLabel.setText("Mb/s");  
            
              m_TargetBitrateSlider.setValue(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec / 1000000.);
              m_MaxBitrateSlider.setValue(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000000.);
           

        }
        else
        {
            m_TargetBitrateTextField.setText(m_oFormatterDataRateK.format((in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec / 1000.)));
            m_TargetBitrateLabel.setText("Kb/s");
            m_MaxBitrateTextField.setText(m_oFormatterDataRateK.format((in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000.)));
            m_MaxBitrateLabel.setText("Kb/s"); 

            m_TargetBitrateSlider.setValue(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec / 1000.);
            m_MaxBitrateSlider.setValue(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32VbrMaxBitRateInBitsPerSec / 1000.);
        }
        

        m_QPText.setText(Integer.toString(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_i32QP));


        
        m_numSlicesText.setText(Integer.toString(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32NbSlices));
        
        // CPB bits divided by target bits/s gives seconds. For example, 3,000,000 / 2,000,000
        // shows as "1.5", since "#.##" drops trailing zeros. A zero target rate shows 0.
        if(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec != 0)
            m_CPBSizeInSecondsText.setText(new DecimalFormat("#.##").format(in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32CPBSizeInBits / (double)in_oOptions.m_sH264Sv2GenericCompressionOptions.m_ui32TargetBitRateInBitsPerSec));
        else
            m_CPBSizeInSecondsText.setText("0");
        
        // Applies the enable and disable states for the bit-rate model loaded from the settings.
        onBitRateModelChanged(null);
    }
}
