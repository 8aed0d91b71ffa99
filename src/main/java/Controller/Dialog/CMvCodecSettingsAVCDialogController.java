/*
 * A JavaFX controller for a dialog that edits the H.264 (AVC) encoder settings object passed to
 * init. init copies that object into the sliders, combos, check boxes and text fields, and adds
 * listeners that keep each slider's label in step with its value. UpdateMaxDataRate sets the
 * average bit rate slider's range from the chosen profile and level, and switches its unit between
 * Mb/s and Kb/s. Defaults refills the controls from a fresh object, OK writes the controls back
 * into the caller's object, and Cancel only closes the window. init must run before any button or
 * combo handler, since they all use m_oSettings and the listeners it adds.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvCodecSettingsAVC;
import Model.SDK.EMvBitRateModel;
import Model.SDK.EMvColorimetry;
import Model.SDK.EMvGOPStructureType;
import Model.SDK.EMvH264Level;
import Model.SDK.EMvH264Profile;
import Model.SDK.EMvH264SampleRate;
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

public class CMvCodecSettingsAVCDialogController {

    @FXML
    private AnchorPane m_oAnchorPane;

    @FXML
    private ComboBox<EMvH264Profile> m_oComboProfile;
    @FXML
    private ComboBox<EMvH264Level> m_oComboLevel;
    @FXML
    private CheckBox m_oCheckOverScan;
    @FXML
    private CheckBox m_oCheckExternalRef;
    @FXML
    private Slider m_oSliderNoise;
    @FXML
    private Label m_oLabelNoise;
    @FXML
    private ComboBox<EMvGOPStructureType> m_oComboGopStructure;
    @FXML
    private TextField m_oTextDistanceBetweenI;
    @FXML
    private TextField m_oTextDistanceBetweenIDR;
    @FXML
    private TextField m_oTextDistanceBetweenRef;
    @FXML
    private ComboBox<EMvBitRateModel> m_oComboBitRateModel;
    @FXML
    private Slider m_oSliderBitRateAvg;
    @FXML
    private Label m_oLabelBitRateAvg;
    @FXML
    private Slider m_oSliderBitRateMin;
    @FXML
    private Label m_oLabelBitRateMin;
    @FXML
    private Slider m_oSliderBitRateMax;
    @FXML
    private Label m_oLabelBitRateMax;
    @FXML
    private Slider m_oSliderQuality;
    @FXML
    private Label m_oLabelQuality;
    @FXML
    private Slider m_oSliderComplexity;
    @FXML
    private Label m_oLabelComplexity;
    @FXML
    private ComboBox<EMvH264SampleRate> m_oComboSamplingRate;
    @FXML
    private Slider m_oSliderRateAdjust;
    @FXML
    private Label m_oLabelRateAdjust;
    @FXML
    private ComboBox<EMvH264VancModel> m_oComboVancModel;
    @FXML
    private CheckBox m_oCheckAFD;
    @FXML
    private CheckBox m_oCheckBAR;
    @FXML
    private CheckBox m_oCheckTimecode;
    @FXML
    private CheckBox m_oCheckCC;
    @FXML
    private CheckBox m_oCheckCaption;
    @FXML
    private CheckBox m_oCheckUnknown;
    @FXML
    private CheckBox m_oCheckAnalogCC;
    @FXML
    private Button m_oDefaultButton;

    /**
     * Whole-number format, so the complexity label shows 14.0 as "14".
     */
    private NumberFormat m_oFormatterInteger = new DecimalFormat("#0");
    /**
     * The quoted '%' is a literal suffix, so the value is not multiplied by 100: 50 shows as "50
     * %".
     */
    private NumberFormat m_oFormatterPercent = new DecimalFormat("#0 '%'");
    /**
     * Used for the average slider when it is in Mb/s: 2.5 shows as "2.50 Mb/s". The Kb/s format
     * below works the same way for the other unit.
     */
    private NumberFormat m_oFormatterDataRateM = new DecimalFormat("#0.00 Mb/s");
    private NumberFormat m_oFormatterDataRateK = new DecimalFormat("#0.00 Kb/s");
    /**
     * The caller's settings object, kept from init. Only onOkPressed writes the dialog's values
     * into it.
     */
    private CMvCodecSettingsAVC m_oSettings;
    /**
     * Set by onDefaultPressed. OK copies from it the defaults that have no control here.
     */
    private CMvCodecSettingsAVC m_oDefaultSettings = null;
    /**
     * Stays false until init has filled the combos. Until then onLevelOrProfileChanged does
     * nothing, so selections made while filling them do not run UpdateMaxDataRate.
     */
    private boolean bIntialized = false;
    /**
     * The unit of the average bit rate slider: true means Mb/s and false means Kb/s. Listeners,
     * init and onOkPressed read it to convert slider values to and from bits per second.
     */
    private boolean bSliderInMbPerSecond = true;
    
    /**
     * Seventeen base maximum rates in bits per second, read by index as the level's ordinal minus
     * one.
     */
    private int[] iMaxDataRates =     {128000, 64000,192000,384000, 768000, 2000000,
                                       4000000, 4000000, 10000000, 14000000,
                                       20000000, 20000000, 50000000, 50000000,
                                       135000000, 240000000, 240000000
                                        };
    /**
     * Returns the maximum average bit rate in bits per second for a profile and level, or 0 when
     * either is outside the table or the switch. A null level or profile throws before any return.
     */
    private int getMaxDataRateForProfileAndLevel(EMvH264Profile in_eProfile, 
                                                 EMvH264Level in_eLevel)
    {
        // The first level constant (ordinal 0) gives -1, so it returns 0. For example, ordinal 1
        // maps to index 0 and 128000.
        int iLevel = in_eLevel.ordinal() - 1;
        if(iLevel < 0 || iLevel > 16)
        {
         return 0;
        }

        // The bounds check above keeps this index within 0..16, the seventeen entries of the
        // table.
        int iBaseDataRate = iMaxDataRates[iLevel];
        switch(in_eProfile)  
        {
          case keMvH264ProfileBaseline:
             return iBaseDataRate;
          case keMvH264ProfileMain: 
             return iBaseDataRate;
          case keMvH264ProfileHigh:
             // The product is truncated to an int: a base of 20000000 gives 25000000. The largest
             // product in the table is 240000000 × 4 = 960000000, which still fits in an int.
             return (int)(iBaseDataRate * 1.25);
          case keMvH264ProfileHigh10:
             return iBaseDataRate * 3;
          case keMvH264ProfileHigh422:
             return iBaseDataRate * 4;
        }
        // Reached for any profile constant not handled above. The 0 makes UpdateMaxDataRate leave
        // the slider alone.
        return 0;

    }
    /**
     * Fills the dialog from in_oStreamSettings and keeps that reference for OK. Listeners go on
     * first, so later value changes keep their labels current. Combos are filled next, then the
     * max-rate update runs once, and the average label is set last.
     */
    public void init(CMvCodecSettingsAVC in_oStreamSettings) {
        m_oSettings = in_oStreamSettings;

        // Each listener rewrites only its own label, in its own format, whenever the slider value
        // changes, including changes made by code.
        m_oSliderNoise.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                  m_oLabelNoise.setText(m_oFormatterPercent.format(new_val.doubleValue()));
            }
            
        });
        m_oSliderBitRateAvg.valueProperty().addListener(new ChangeListener<Number>() 
        {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                // The flag is read at change time. UpdateMaxDataRate sets it before it moves the
                // slider, so the label follows the new unit.
                if(bSliderInMbPerSecond)
                {
                    m_oLabelBitRateAvg.setText(m_oFormatterDataRateM.format(new_val.doubleValue()));
                }
                else
                {
                    m_oLabelBitRateAvg.setText(m_oFormatterDataRateK.format(new_val.doubleValue()));
                }
            }
            
        });
        // The VBR minimum, the VBR maximum and the rate-adjust values are shown with the percent
        // format. The complexity value is shown as a plain integer.
        m_oSliderBitRateMin.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                  m_oLabelBitRateMin.setText(m_oFormatterPercent.format(new_val.doubleValue()));
            }
            
        });
        m_oSliderBitRateMax.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                  m_oLabelBitRateMax.setText(m_oFormatterPercent.format(new_val.doubleValue()));
            }
        });
        m_oSliderQuality.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                m_oLabelQuality.setText(m_oFormatterPercent.format(new_val.doubleValue()));
            }
        });
        m_oSliderComplexity.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                 m_oLabelComplexity.setText(m_oFormatterInteger.format(new_val.doubleValue()));
                 
            }
        });
        
        m_oSliderRateAdjust.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                m_oLabelRateAdjust.setText(m_oFormatterPercent.format(new_val.doubleValue()));
            }

            
        });
        // A Slider clamps its value to its own min and max, so these values are limited by the
        // ranges the slider already has at this point.
        m_oSliderNoise.setValue(m_oSettings.m_iNoiseFilterStrength);
        // The unit flag starts as true, so the rate is loaded in Mb/s: 2500000 b/s becomes 2.5.
        // UpdateMaxDataRate then reads it back in that unit.
        m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0);
        m_oSliderBitRateMin.setValue(m_oSettings.m_iVbrMinDataRate);
        m_oSliderBitRateMax.setValue(m_oSettings.m_iVbrMaxDataRate);
        m_oSliderQuality.setValue(m_oSettings.m_iQualityFactor);
        m_oSliderComplexity.setValue(m_oSettings.m_iVideoComplexity);
        m_oSliderRateAdjust.setValue(m_oSettings.m_iDataRateAdustment);

        m_oLabelNoise.setText(m_oFormatterPercent.format(m_oSettings.m_iNoiseFilterStrength));
        m_oLabelBitRateMin.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMinDataRate));
        m_oLabelBitRateMax.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMaxDataRate));
        m_oLabelQuality.setText(m_oFormatterPercent.format(m_oSettings.m_iQualityFactor));
        m_oLabelComplexity.setText(m_oFormatterInteger.format(m_oSettings.m_iVideoComplexity));
        m_oLabelRateAdjust.setText(m_oFormatterPercent.format(m_oSettings.m_iDataRateAdustment));

        m_oCheckOverScan.setSelected(m_oSettings.m_bOverscan);
        m_oCheckExternalRef.setSelected(m_oSettings.m_bExternalReference);
        m_oCheckAnalogCC.setSelected(m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent);
        // Each VANC check box is ticked only when its flag's bit is set in the stored mask. A box
        // whose bit is clear is left as it is.
        if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt()) != 0)
         m_oCheckAFD.setSelected(true);
        if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt()) != 0)
         m_oCheckBAR.setSelected(true);
        if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt()) != 0)
         m_oCheckTimecode.setSelected(true);
         if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt()) != 0)
         m_oCheckCC.setSelected(true);
         if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt()) != 0)
         m_oCheckCaption.setSelected(true);
         if((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt()) != 0)
         m_oCheckUnknown.setSelected(true);

        m_oTextDistanceBetweenI.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIFrames));
        m_oTextDistanceBetweenIDR.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIDRFrames));
        m_oTextDistanceBetweenRef.setText(Integer.toString(m_oSettings.m_iDistanceBetweenReferences));
        
        // Each combo gets the constants from the first to the last named constant, inclusive, in
        // declaration order, and is passed the current setting.
        CMvTools.InitComboBoxFromEnum(m_oComboProfile, EnumSet.range(EMvH264Profile.keMvH264ProfileBaseline, 
                                                                        EMvH264Profile.keMvH264ProfileHigh422), 
                                                                        m_oSettings.m_eProfile);
        CMvTools.InitComboBoxFromEnum(m_oComboLevel, EnumSet.range(EMvH264Level.keMvH264ProfileLevel1b, 
                                                                        EMvH264Level.keMvH264ProfileLevel52), 
                                                                        m_oSettings.m_eLevel);
        CMvTools.InitComboBoxFromEnum(m_oComboGopStructure, EnumSet.range(EMvGOPStructureType.keMvGOPStructureTypeSimple, 
                                                                        EMvGOPStructureType.keMvGOPStructureTypeAdvanced), 
                                                                        m_oSettings.m_eGOPStructureType);
        CMvTools.InitComboBoxFromEnum(m_oComboBitRateModel, EnumSet.range(EMvBitRateModel.keMvBitRateModelCBR, 
                                                                        EMvBitRateModel.keMvBitRateModelConstantQuality), 
                                                                        m_oSettings.m_eBitRateMode);
        CMvTools.InitComboBoxFromEnum(m_oComboSamplingRate, EnumSet.range(EMvH264SampleRate.keMvH264SampleRateLow, 
                                                                        EMvH264SampleRate.keMvH264SampleRateHigh), 
                                                                        m_oSettings.m_eSamplingRate);
        CMvTools.InitComboBoxFromEnum(m_oComboVancModel, EnumSet.range(EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154, 
                                                                        EMvH264VancModel.keMvH264VancModelAVC_HD), 
                                                                        m_oSettings.m_eVancModel);
        // The flag is set only after the combos are filled, so the level and profile selections
        // made above do not start a max-rate update early.
        bIntialized  = true;
        // Sets the average slider's range for the loaded profile and level. This can switch the
        // unit to Kb/s when the maximum is 1000000 b/s or less.
        UpdateMaxDataRate();
        // The Mb/s branch only refreshes the label. The Kb/s branch sets the value again in Kb/s,
        // now against the Kb/s range, so a stored rate is not limited by the range the slider had
        // before.
        if(bSliderInMbPerSecond)
        {
            m_oLabelBitRateAvg.setText(m_oFormatterDataRateM.format(m_oSettings.m_iAverageBitRateInBitsPerSec/1000000.0));
        }
        else
        {
            // For example, 512000 b/s becomes 512.0 Kb/s.
            m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec/1000.0);
            m_oLabelBitRateAvg.setText(m_oFormatterDataRateK.format(m_oSettings.m_iAverageBitRateInBitsPerSec/1000.0));
        } 
    }

    /**
     * Defaults are written into a new object that only refills the controls, so the settings
     * object handed to init keeps its values if the dialog is then cancelled. Colorimetry and VBI
     * surfaces have no control here; OK takes them from that new object.
     */
    @FXML
    private void onDefaultPressed(ActionEvent event) {
        // m_oSettings points at a new object while the controls are refilled, and is restored at
        // the end. The object the caller passed to init is not written to.
        CMvCodecSettingsAVC oCallerSettings = m_oSettings;
        m_oSettings = m_oDefaultSettings = new CMvCodecSettingsAVC();
        // The output resolution is copied from the caller so that the width test below can choose
        // the level, colorimetry and rate.
        m_oSettings.m_sResolutionOutput = oCallerSettings.m_sResolutionOutput;
        m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent = false;
        m_oSettings.m_bExpectInputVBISurfaces = false;
        m_oSettings.m_bExternalReference = false;
        m_oSettings.m_bForceSynchronousOpen = true;
        m_oSettings.m_bOverscan = false;
        m_oSettings.m_eBitRateMode = EMvBitRateModel.keMvBitRateModelCBR;
        m_oSettings.m_eGOPStructureType = EMvGOPStructureType.keMvGOPStructureTypeSimple;
        m_oSettings.m_eProfile = EMvH264Profile.keMvH264ProfileMain;
        m_oSettings.m_eSamplingRate = EMvH264SampleRate.keMvH264SampleRateLow;
        m_oSettings.m_eVancModel = EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154;
        m_oSettings.m_iDataRateAdustment = 50;
        m_oSettings.m_iDistanceBetweenIDRFrames = 15;
        m_oSettings.m_iDistanceBetweenIFrames = 15;
        m_oSettings.m_iDistanceBetweenReferences = 3;
        m_oSettings.m_iNoiseFilterStrength = 0;
        m_oSettings.m_iQualityFactor = 50;
        m_oSettings.m_iVancInformationTypeToEncode =  EMvVANCInformationType.keMvVANCInformationTypeNone.toInt(); 
        m_oSettings.m_iVbrMaxDataRate = 300;
        m_oSettings.m_iVbrMinDataRate = 25;
        m_oSettings.m_iVideoComplexity = 14;
        // A width above 720 picks BT.709, level 4 and 5000000 b/s. A width of 720 or less picks
        // BT.601, level 3 and 2500000 b/s. For example, width 1920 gives a 5.0 Mb/s slider value.
        if(m_oSettings.m_sResolutionOutput.m_lWidth > 720)
        {
            m_oSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_709;
            m_oSettings.m_eLevel = EMvH264Level.keMvH264ProfileLevel4;
            m_oSettings.m_iAverageBitRateInBitsPerSec = 5000000;
        }
        else
        {
            m_oSettings.m_eLevel = EMvH264Level.keMvH264ProfileLevel3;
            m_oSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;
            m_oSettings.m_iAverageBitRateInBitsPerSec = 2500000;
        }

        // The combos are set first so that UpdateMaxDataRate, which reads the combo selections and
        // not m_oSettings, finds the default level and profile.
        m_oComboProfile.getSelectionModel().select(m_oSettings.m_eProfile);
        m_oComboLevel.getSelectionModel().select(m_oSettings.m_eLevel);
        m_oComboGopStructure.getSelectionModel().select(m_oSettings.m_eGOPStructureType);
        m_oComboBitRateModel.getSelectionModel().select(m_oSettings.m_eBitRateMode);
        m_oComboSamplingRate.getSelectionModel().select(m_oSettings.m_eSamplingRate);
        m_oComboVancModel.getSelectionModel().select(m_oSettings.m_eVancModel);

        // Sets the slider's range for the default level and profile before the default rate is put
        // on the slider, so the rate is limited by the new range.
        UpdateMaxDataRate();
        m_oSliderNoise.setValue(m_oSettings.m_iNoiseFilterStrength);
        // The value set here fires the listener, which updates the average rate label. That is why
        // that label is not set again below.
        m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0);
        m_oSliderBitRateMin.setValue(m_oSettings.m_iVbrMinDataRate);
        m_oSliderBitRateMax.setValue(m_oSettings.m_iVbrMaxDataRate);
        m_oSliderQuality.setValue(m_oSettings.m_iQualityFactor);
        m_oSliderComplexity.setValue(m_oSettings.m_iVideoComplexity);
        m_oSliderRateAdjust.setValue(m_oSettings.m_iDataRateAdustment);

        //initialize the labels
        m_oLabelNoise.setText(m_oFormatterPercent.format(m_oSettings.m_iNoiseFilterStrength));
        m_oLabelBitRateMin.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMinDataRate));
        m_oLabelBitRateMax.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMaxDataRate));
        m_oLabelQuality.setText(m_oFormatterPercent.format(m_oSettings.m_iQualityFactor));
        m_oLabelComplexity.setText(m_oFormatterInteger.format(m_oSettings.m_iVideoComplexity));
        m_oLabelRateAdjust.setText(m_oFormatterPercent.format(m_oSettings.m_iDataRateAdustment));
        

        m_oCheckOverScan.setSelected(m_oSettings.m_bOverscan);
        m_oCheckExternalRef.setSelected(m_oSettings.m_bExternalReference);
        m_oCheckAnalogCC.setSelected(m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent);
        // The default mask has no flags set, so every VANC box is cleared.
        m_oCheckAFD.setSelected(false);
        m_oCheckBAR.setSelected(false);
        m_oCheckTimecode.setSelected(false);
        m_oCheckCC.setSelected(false);
        m_oCheckCaption.setSelected(false);
        m_oCheckUnknown.setSelected(false);

        m_oTextDistanceBetweenI.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIFrames));
        m_oTextDistanceBetweenIDR.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIDRFrames));
        m_oTextDistanceBetweenRef.setText(Integer.toString(m_oSettings.m_iDistanceBetweenReferences));
        // Restores the caller's object, so that OK writes to it and Cancel leaves it as it was.
        m_oSettings = oCallerSettings;
    }
    /**
     * The frame distances are parsed first, so text that is empty or not an integer leaves the
     * dialog open and the settings untouched.
     */
    public void onOkPressed(ActionEvent event){
        int iDistanceBetweenIFrames, iDistanceBetweenIDRFrames, iDistanceBetweenReferences;
        try
        {
            iDistanceBetweenIFrames = Integer.valueOf(m_oTextDistanceBetweenI.getText());
            iDistanceBetweenIDRFrames = Integer.valueOf(m_oTextDistanceBetweenIDR.getText());
            iDistanceBetweenReferences = Integer.valueOf(m_oTextDistanceBetweenRef.getText());
        }
        catch (NumberFormatException e)
        {
            return;
        }
        // The window holding this pane must be a CMvDialog, or the cast throws. The dialog closes
        // first, and the fields are then copied in the same call.
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        // Combo selections are stored as they are, so a combo with no selection stores null.
        m_oSettings.m_eProfile = m_oComboProfile.getSelectionModel().getSelectedItem();
        m_oSettings.m_eLevel = m_oComboLevel.getSelectionModel().getSelectedItem();
        if(bSliderInMbPerSecond)
        {
            // The slider value is converted back to bits per second using the current unit and
            // truncated: 2.5 Mb/s gives 2500000, and 512.4 Kb/s gives 512400.
            m_oSettings.m_iAverageBitRateInBitsPerSec = (int)(m_oSliderBitRateAvg.getValue() * 1000000.0);
        }
        else
        {
            m_oSettings.m_iAverageBitRateInBitsPerSec = (int)(m_oSliderBitRateAvg.getValue() * 1000.0);
        }
        m_oSettings.m_eBitRateMode = m_oComboBitRateModel.getSelectionModel().getSelectedItem();
        m_oSettings.m_eGOPStructureType = m_oComboGopStructure.getSelectionModel().getSelectedItem();
        m_oSettings.m_iDistanceBetweenIFrames = iDistanceBetweenIFrames;
        m_oSettings.m_iDistanceBetweenIDRFrames = iDistanceBetweenIDRFrames;
        m_oSettings.m_iDistanceBetweenReferences = iDistanceBetweenReferences;
        // Always stored as true, whatever the object held before.
        m_oSettings.m_bForceSynchronousOpen = true;
        // The default object is null unless Defaults was pressed. In that case the caller's
        // colorimetry and VBI flag are left as they were.
        if(m_oDefaultSettings != null)
        {
            m_oSettings.m_eColorimetry = m_oDefaultSettings.m_eColorimetry;
            m_oSettings.m_bExpectInputVBISurfaces = m_oDefaultSettings.m_bExpectInputVBISurfaces;
        }
        m_oSettings.m_bOverscan = m_oCheckOverScan.isSelected();
        m_oSettings.m_bExternalReference = m_oCheckExternalRef.isSelected();
        m_oSettings.m_eVancModel = m_oComboVancModel.getSelectionModel().getSelectedItem();
        m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent = m_oCheckAnalogCC.isSelected();
        // Slider values are truncated to int, so 49.7 is stored as 49.
        m_oSettings.m_iNoiseFilterStrength = (int)m_oSliderNoise.getValue();
        m_oSettings.m_eSamplingRate = m_oComboSamplingRate.getSelectionModel().getSelectedItem();
        m_oSettings.m_iDataRateAdustment = (int)m_oSliderRateAdjust.getValue();
        m_oSettings.m_iVideoComplexity = (int)m_oSliderComplexity.getValue();
        m_oSettings.m_iVbrMinDataRate = (int)m_oSliderBitRateMin.getValue();
        m_oSettings.m_iVbrMaxDataRate = (int)m_oSliderBitRateMax.getValue();
        m_oSettings.m_iQualityFactor = (int)m_oSliderQuality.getValue();
        // The mask is rebuilt from zero, so bits for unticked boxes are cleared. Any bit outside
        // these six flags is dropped as well.
        int iValue = 0;
        if(m_oCheckAFD.isSelected())
         iValue |= EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt();
        if(m_oCheckBAR.isSelected())
         iValue |= EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt();
        if(m_oCheckTimecode.isSelected())
         iValue |= EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt();
         if(m_oCheckCC.isSelected())
         iValue |= EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt();
         if(m_oCheckCaption.isSelected())
         iValue |= EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt();
         if(m_oCheckUnknown.isSelected())
         iValue |=  EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt();

        m_oSettings.m_iVancInformationTypeToEncode = iValue;

    }
    /**
     * Leaves the settings object as it was, even after Defaults.
     */
    public void onCancelPressed(ActionEvent event){
        // The response is set before the close, so the caller sees CANCEL once the window is gone.
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close(); 
    }
    
    /**
     * Runs when the level or profile combo changes, including changes made by code. It does
     * nothing before init has finished filling the combos.
     */
    @FXML
    private void onLevelOrProfileChanged(ActionEvent event){
        //figure out the bitrate that is allowed for the new profile and level
        if(bIntialized)
        {
            UpdateMaxDataRate();
        }
    }

    /**
     * Needs a selected level and profile, since a null selection throws in the lookup. A result of
     * 0 leaves the slider max and unit unchanged. Otherwise the slider value is converted to the
     * new unit, so it keeps its rate unless the new max limits it.
     */
    private void UpdateMaxDataRate()
    {
        EMvH264Level eSelectedLevel = m_oComboLevel.getSelectionModel().getSelectedItem();
        EMvH264Profile eSelectedProfile = m_oComboProfile.getSelectionModel().getSelectedItem();
        // The lookup returns 0 when the level or profile has no entry, which skips the update
        // below.
        int iMaxDataRate = getMaxDataRateForProfileAndLevel(eSelectedProfile, eSelectedLevel);
        if(iMaxDataRate > 0)
        {
            // The current value is turned into bits per second using the old unit, before the unit
            // can change.
            double dBitsPerSec = m_oSliderBitRateAvg.getValue() * (bSliderInMbPerSecond ? 1000000.0 : 1000.0);
            // A maximum above 1000000 b/s gives a Mb/s slider: 2000000 gives max 2.0, and a
            // previous 768 Kb/s becomes 0.768. A maximum of exactly 1000000 b/s stays in Kb/s,
            // with max 1000.0.
            if(iMaxDataRate > 1000000)
            {
                bSliderInMbPerSecond = true;
                m_oSliderBitRateAvg.setMax(iMaxDataRate / 1000000.0);
                m_oSliderBitRateAvg.setValue(dBitsPerSec / 1000000.0);
            }
            else
            {
                bSliderInMbPerSecond = false;
                m_oSliderBitRateAvg.setMax(iMaxDataRate / 1000.0);
                m_oSliderBitRateAvg.setValue(dBitsPerSec / 1000.0);
            }
        }
    }

   

    /**
     * Enables only the sliders that the chosen rate model uses. Any other model leaves the enabled
     * states as they are, and a null selection throws on the equals call.
     */
    @FXML
    private void onComboBitRateModelChanged(ActionEvent event){
        EMvBitRateModel eSelectedBitrateModel = m_oComboBitRateModel.getSelectionModel().getSelectedItem();
        // Constant bit rate uses only the average slider. VBR also uses the minimum and maximum,
        // and constant quality uses only the quality slider.
        if(eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelCBR))
        {
             m_oSliderBitRateAvg.setDisable(false);
             m_oSliderBitRateMin.setDisable(true);
             m_oSliderBitRateMax.setDisable(true);
             m_oSliderQuality.setDisable(true);
        }
        else if(eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelVBR))
        {
            m_oSliderBitRateAvg.setDisable(false);
             m_oSliderBitRateMin.setDisable(false);
             m_oSliderBitRateMax.setDisable(false);
             m_oSliderQuality.setDisable(true);
        }
        else if(eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelConstantQuality))
        {
            m_oSliderBitRateAvg.setDisable(true);
             m_oSliderBitRateMin.setDisable(true);
             m_oSliderBitRateMax.setDisable(true);
             m_oSliderQuality.setDisable(false);
        }
    }
    
}
