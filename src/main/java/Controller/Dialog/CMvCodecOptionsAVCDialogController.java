/*
 * Binds an FXML dialog to one CMvCodecSettingsAVC object. init copies that object's fields into
 * combo boxes, sliders, check boxes and text fields, and adds listeners that keep each slider's
 * label in step. onOkPressed copies the controls back and closes the window, while onCancelPressed
 * only closes it. onDefaultPressed refills the controls from a separate defaults object and leaves
 * the caller's object alone. The average bit rate slider takes its range and unit from the
 * selected profile and level through UpdateMaxDataRate. init must run before any handler, because
 * the handlers read m_oSettings and the filled combos.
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

public class CMvCodecOptionsAVCDialogController {

    /**
     * Used only to reach the window: OK and Cancel cast its scene's window to CMvDialog to set the
     * response and close it.
     */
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
     * Whole numbers with at least one digit, used for the complexity label; 14 prints as 14.
     */
    private NumberFormat m_oFormatterInteger = new DecimalFormat("#0");
    /**
     * The quotes make the percent sign a literal suffix, so the value is not multiplied by 100: 50
     * prints as 50 %.
     */
    private NumberFormat m_oFormatterPercent = new DecimalFormat("#0 '%'");
    /**
     * Two decimals with a literal unit suffix, for the average slider while it counts in Mb/s: 2.5
     * prints as 2.50 Mb/s.
     */
    private NumberFormat m_oFormatterDataRateM = new DecimalFormat("#0.00 Mb/s");
    /**
     * Same layout for the Kb/s unit: a slider value of 128 prints as 128.00 Kb/s.
     */
    private NumberFormat m_oFormatterDataRateK = new DecimalFormat("#0.00 Kb/s");

    /**
     * The caller's object and the target of OK. onDefaultPressed points this field at the defaults
     * only while that method runs, then restores it.
     */
    private CMvCodecSettingsAVC m_oSettings;

    /**
     * Set by onDefaultPressed. OK copies from it the defaults that have no control here.
     */
    private CMvCodecSettingsAVC m_oDefaultSettings = null;

    /**
     * Becomes true in init only after every combo box is filled. Until then
     * onLevelOrProfileChanged does nothing, so combo events raised while init fills the combos
     * cannot run UpdateMaxDataRate early.
     */
    private boolean bIntialized = false;

    /**
     * Only UpdateMaxDataRate switches this flag: it is true when the computed ceiling exceeds
     * 1000000 bits per second. The average label listener, init and OK read it to choose the
     * divisor or multiplier, 1000000 or 1000.
     */
    private boolean bSliderInMbPerSecond = true; //used to track the unit used by m_oSliderBitRateAvg

	//base max data rates in bits per second, indexed by level ordinal - 1
    private int[] iMaxDataRates = new int[] {
            128000,
            64000,
            192000,
            384000,
            768000,
            2000000,
            4000000,
            4000000,
            10000000,
            14000000,
            20000000,
            20000000,
            50000000,
            50000000,
            135000000,
            240000000,
            240000000
    };

    /**
     * Returns a ceiling in bits per second, or 0 when the level has no entry or the profile is not
     * one of the five cases. The level's ordinal minus one indexes the 17-entry iMaxDataRates
     * table, so ordinal 0 and ordinals above 17 give 0. Baseline and Main keep the base, High
     * multiplies it by 1.25 and truncates, High10 by 3 and High422 by 4. Example: index 5 holds
     * 2000000, and High turns that into 2500000. The largest result, 240000000 times 4, still fits
     * in an int.
     */
    private int getMaxDataRateForProfileAndLevel(EMvH264Profile in_eProfile, EMvH264Level in_eLevel)
    {
        int iLevel = in_eLevel.ordinal() - 1;
        if (iLevel < 0 || iLevel > 16 )
            return 0;

        int iBaseDataRate = iMaxDataRates[iLevel];
        switch (in_eProfile) {
           case keMvH264ProfileBaseline:
           case keMvH264ProfileMain:
                return iBaseDataRate;

			// The double product is cast back to int, so any fraction is dropped; 128000 becomes
			// 160000 exactly.
			case keMvH264ProfileHigh:
                return (int)(iBaseDataRate * 1.25);

            case keMvH264ProfileHigh10:
                return iBaseDataRate * 3;

            case keMvH264ProfileHigh422:
                return iBaseDataRate * 4;
        }
        // A 0 here makes UpdateMaxDataRate leave the slider's range and unit untouched.
        return 0;
    }

    /**
     * The settings object is kept by reference, so onOkPressed writes into the caller's instance.
     */
    public void init(CMvCodecSettingsAVC in_oStreamSettings) {
        m_oSettings = in_oStreamSettings;

        // No minor ticks, a major unit of 1 and snapping limit this slider to whole steps, so the
        // int casts in OK lose nothing. The average slider below gets none of this, so it can hold
        // fractional Mb/s.
        m_oSliderNoise.setMinorTickCount(0);
        m_oSliderNoise.setMajorTickUnit(1);
        m_oSliderNoise.setSnapToTicks(true);
        m_oSliderNoise.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                        m_oLabelNoise.setText(m_oFormatterPercent.format(new_val.doubleValue()));
                    }
                });
        // The flag is read each time the value changes, so the label's unit follows whatever
        // UpdateMaxDataRate set before the value was written.
        m_oSliderBitRateAvg.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                    	if (bSliderInMbPerSecond)
                    		m_oLabelBitRateAvg.setText(m_oFormatterDataRateM.format(new_val.doubleValue()));
                    	else
                    		m_oLabelBitRateAvg.setText(m_oFormatterDataRateK.format(new_val.doubleValue()));
                    }
                });

        m_oSliderBitRateMin.setMinorTickCount(0);
        m_oSliderBitRateMin.setMajorTickUnit(1);
        m_oSliderBitRateMin.setSnapToTicks(true);
        m_oSliderBitRateMin.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {

                        m_oLabelBitRateMin.setText(m_oFormatterPercent.format(new_val.doubleValue()));
                    }
                });
        m_oSliderBitRateMax.setMinorTickCount(0);
        m_oSliderBitRateMax.setMajorTickUnit(1);
        m_oSliderBitRateMax.setSnapToTicks(true);
        m_oSliderBitRateMax.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                        m_oLabelBitRateMax.setText(m_oFormatterPercent.format(new_val.doubleValue()));
                    }
                });
        m_oSliderQuality.setMinorTickCount(0);
        m_oSliderQuality.setMajorTickUnit(1);
        m_oSliderQuality.setSnapToTicks(true);
        m_oSliderQuality.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                        m_oLabelQuality.setText(m_oFormatterPercent.format(new_val.doubleValue()));
                    }
                });
        m_oSliderComplexity.setMinorTickCount(0);
        m_oSliderComplexity.setMajorTickUnit(1);
        m_oSliderComplexity.setSnapToTicks(true);
        m_oSliderComplexity.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                        m_oLabelComplexity.setText(m_oFormatterInteger.format(new_val.doubleValue()));
                    }
                });
        m_oSliderRateAdjust.setMinorTickCount(0);
        m_oSliderRateAdjust.setMajorTickUnit(1);
        m_oSliderRateAdjust.setSnapToTicks(true);
        m_oSliderRateAdjust.valueProperty().addListener(
                new ChangeListener<Number>() {

                    @Override
                    public void changed(ObservableValue<? extends Number> ov,
                            Number old_val, Number new_val) {
                        m_oLabelRateAdjust.setText(m_oFormatterPercent.format(new_val.doubleValue()));
                    }
                });

        // These first values are written before the listeners have any effect on the text. A
        // listener fires only on a real change, and a value equal to the slider's current one
        // raises no event, so the labels below are also set directly.
        m_oSliderNoise.setValue(m_oSettings.m_iNoiseFilterStrength);
        // Written in Mb/s before the range is known, so it may be clamped by the slider's current
        // maximum. It is written again after UpdateMaxDataRate.
        m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0 );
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

        // Each VANC type is a separate bit in the mask and is tested on its own. A mask with the
        // AFD and timecode bits set ticks just those two boxes.
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt()) != 0)
            m_oCheckAFD.setSelected(true);
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt() ) != 0)
            m_oCheckBAR.setSelected(true);
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt()) != 0)
            m_oCheckTimecode.setSelected(true);
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt()) != 0)
            m_oCheckCC.setSelected(true);
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt()) != 0)
            m_oCheckCaption.setSelected(true);
        if ((m_oSettings.m_iVancInformationTypeToEncode & EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt()) != 0)
            m_oCheckUnknown.setSelected(true);

        // Integer.toString gives plain decimal text, which Integer.valueOf in OK reads back
        // unchanged.
        m_oTextDistanceBetweenI.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIFrames));
        m_oTextDistanceBetweenIDR.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIDRFrames));
        m_oTextDistanceBetweenRef.setText(Integer.toString(m_oSettings.m_iDistanceBetweenReferences));

        // EnumSet.range takes the constants from the first to the last, both included, in
        // declaration order. The third argument passes the current setting with the choices.
        CMvTools.InitComboBoxFromEnum(m_oComboProfile, EnumSet.range(EMvH264Profile.keMvH264ProfileBaseline, EMvH264Profile.keMvH264ProfileHigh422), m_oSettings.m_eProfile);
        CMvTools.InitComboBoxFromEnum(m_oComboLevel, EnumSet.range(EMvH264Level.keMvH264ProfileLevel1b, EMvH264Level.keMvH264ProfileLevel52), m_oSettings.m_eLevel);

        CMvTools.InitComboBoxFromEnum(m_oComboGopStructure,
                                        EnumSet.range(EMvGOPStructureType.keMvGOPStructureTypeSimple,
                                                        EMvGOPStructureType.keMvGOPStructureTypeAdvanced),
                                        m_oSettings.m_eGOPStructureType);

        CMvTools.InitComboBoxFromEnum(m_oComboBitRateModel,
                EnumSet.range(EMvBitRateModel.keMvBitRateModelCBR, EMvBitRateModel.keMvBitRateModelConstantQuality),
                m_oSettings.m_eBitRateMode);

        CMvTools.InitComboBoxFromEnum(m_oComboSamplingRate,
                EnumSet.range(EMvH264SampleRate.keMvH264SampleRateLow, EMvH264SampleRate.keMvH264SampleRateHigh),
                m_oSettings.m_eSamplingRate);

        CMvTools.InitComboBoxFromEnum(m_oComboVancModel,
                EnumSet.range(EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154, EMvH264VancModel.keMvH264VancModelAVC_HD),
                m_oSettings.m_eVancModel);

        // The flag must be set before this call so that later combo changes reach
        // UpdateMaxDataRate. The call sets the slider's maximum and unit from the profile and
        // level just loaded.
        bIntialized = true;
        UpdateMaxDataRate();

        //set the average bit rate, value depends on the selected profile level
        if (bSliderInMbPerSecond) {
        	m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0);
        	m_oLabelBitRateAvg.setText(m_oFormatterDataRateM.format(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0));
        } else {
        	m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000.0);
        	m_oLabelBitRateAvg.setText(m_oFormatterDataRateK.format(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000.0));
        }

        // The handler ignores its event, so null is passed. The call enables only the sliders that
        // the loaded bit rate model uses.
        onComboBitRateModelChanged(null);
    }

    /**
     * Writes the defaults into a new object that only refills the controls, so the settings object
     * handed to init keeps its values if the dialog is then cancelled. Colorimetry and VBI
     * surfaces have no control here; OK takes them from that new object.
     */
    @FXML
    private void onDefaultPressed(ActionEvent event)
    {
        // The caller's object is parked so that it can be restored at the end. The control-filling
        // code below reads m_oSettings.
        CMvCodecSettingsAVC oCallerSettings = m_oSettings;
        // The fresh object is also kept in m_oDefaultSettings, so OK can later copy from it the
        // fields that have no control.
        m_oSettings = m_oDefaultSettings = new CMvCodecSettingsAVC();
        // The output resolution is taken from the caller's settings, because the default level,
        // colorimetry and bit rate depend on its width.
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
        m_oSettings.m_iVancInformationTypeToEncode = EMvVANCInformationType.keMvVANCInformationTypeNone.toInt();
        m_oSettings.m_iVbrMaxDataRate = 300;
        m_oSettings.m_iVbrMinDataRate = 25;
        m_oSettings.m_iVideoComplexity = 14;

        //HD setting is Rec.709, SD setting is Rec.601
        if (m_oSettings.m_sResolutionOutput.m_lWidth <= 720){
            m_oSettings.m_eLevel = EMvH264Level.keMvH264ProfileLevel3;
            m_oSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;
            m_oSettings.m_iAverageBitRateInBitsPerSec = 2500000;
        }
        else{
            m_oSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_709;
            m_oSettings.m_eLevel = EMvH264Level.keMvH264ProfileLevel4;
            m_oSettings.m_iAverageBitRateInBitsPerSec = 5000000;
        }

        // The combos are set first, so UpdateMaxDataRate reads the default profile and level
        // before any slider value is written.
        m_oComboProfile.getSelectionModel().select(m_oSettings.m_eProfile);
        m_oComboLevel.getSelectionModel().select(m_oSettings.m_eLevel);
        m_oComboGopStructure.getSelectionModel().select(m_oSettings.m_eGOPStructureType);
        m_oComboBitRateModel.getSelectionModel().select(m_oSettings.m_eBitRateMode);
        m_oComboSamplingRate.getSelectionModel().select(m_oSettings.m_eSamplingRate);
        m_oComboVancModel.getSelectionModel().select(m_oSettings.m_eVancModel);

        UpdateMaxDataRate();

        m_oSliderNoise.setValue(m_oSettings.m_iNoiseFilterStrength);
        // The change listener updates the average label here, since nothing below sets that label.
        m_oSliderBitRateAvg.setValue(m_oSettings.m_iAverageBitRateInBitsPerSec / 1000000.0 );
        m_oSliderBitRateMin.setValue(m_oSettings.m_iVbrMinDataRate);
        m_oSliderBitRateMax.setValue(m_oSettings.m_iVbrMaxDataRate);
        m_oSliderQuality.setValue(m_oSettings.m_iQualityFactor);
        m_oSliderComplexity.setValue(m_oSettings.m_iVideoComplexity);
        m_oSliderRateAdjust.setValue(m_oSettings.m_iDataRateAdustment);
        // Set directly because the slider listeners fire only when a value actually changes.
        m_oLabelNoise.setText(m_oFormatterPercent.format(m_oSettings.m_iNoiseFilterStrength));
        m_oLabelBitRateMin.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMinDataRate));
        m_oLabelBitRateMax.setText(m_oFormatterPercent.format(m_oSettings.m_iVbrMaxDataRate));
        m_oLabelQuality.setText(m_oFormatterPercent.format(m_oSettings.m_iQualityFactor));
        m_oLabelComplexity.setText(m_oFormatterInteger.format(m_oSettings.m_iVideoComplexity));
        m_oLabelRateAdjust.setText(m_oFormatterPercent.format(m_oSettings.m_iDataRateAdustment));
        m_oCheckOverScan.setSelected(m_oSettings.m_bOverscan);
        m_oCheckExternalRef.setSelected(m_oSettings.m_bExternalReference);
        m_oCheckAnalogCC.setSelected(m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent);

        // The defaults select no VANC type, so every box is cleared rather than decoded from the
        // mask.
        m_oCheckAFD.setSelected(false);
        m_oCheckBAR.setSelected(false);
        m_oCheckTimecode.setSelected(false);
        m_oCheckCC.setSelected(false);
        m_oCheckCaption.setSelected(false);
        m_oCheckUnknown.setSelected(false);

        m_oTextDistanceBetweenI.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIFrames));
        m_oTextDistanceBetweenIDR.setText(Integer.toString(m_oSettings.m_iDistanceBetweenIDRFrames));
        m_oTextDistanceBetweenRef.setText(Integer.toString(m_oSettings.m_iDistanceBetweenReferences));
        // From here on, OK writes into the caller's object again; the defaults object stays
        // reachable only through m_oDefaultSettings.
        m_oSettings = oCallerSettings;
    }

    /**
     * Copies all control states into m_oSettings. The frame distances are parsed first, so text
     * that is not a number leaves the dialog open and the settings untouched.
     */
    public void onOkPressed(ActionEvent event)
    {
        // All three frame distances are parsed before anything else happens. A
        // NumberFormatException returns at once, so the window stays open and no field of
        // m_oSettings changes. Negative numbers parse and are accepted.
        int iDistanceBetweenIFrames, iDistanceBetweenIDRFrames, iDistanceBetweenReferences;
        try {
            iDistanceBetweenIFrames = Integer.valueOf(m_oTextDistanceBetweenI.getText());
            iDistanceBetweenIDRFrames = Integer.valueOf(m_oTextDistanceBetweenIDR.getText());
            iDistanceBetweenReferences = Integer.valueOf(m_oTextDistanceBetweenRef.getText());
        } catch (NumberFormatException e) {
            return;
        }

        // The response is set before close, so it is already stored once the window is gone.
        // Closing hides the window but leaves the controls and their values readable, so the
        // copying below still works.
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);

        oParentDialog.close();

        m_oSettings.m_eProfile = m_oComboProfile.getSelectionModel().getSelectedItem();
        m_oSettings.m_eLevel = m_oComboLevel.getSelectionModel().getSelectedItem();

        // The slider value is scaled back by the unit the flag records and truncated: 2.5 in Mb/s
        // gives 2500000, and 128 in Kb/s gives 128000.
        if (bSliderInMbPerSecond) 
        	m_oSettings.m_iAverageBitRateInBitsPerSec = (int)(m_oSliderBitRateAvg.getValue() * 1000000);
        else 
        	m_oSettings.m_iAverageBitRateInBitsPerSec = (int)(m_oSliderBitRateAvg.getValue() * 1000);

        m_oSettings.m_eBitRateMode = m_oComboBitRateModel.getSelectionModel().getSelectedItem();

        m_oSettings.m_eGOPStructureType = m_oComboGopStructure.getSelectionModel().getSelectedItem();
        m_oSettings.m_iDistanceBetweenIFrames = iDistanceBetweenIFrames;
        m_oSettings.m_iDistanceBetweenIDRFrames = iDistanceBetweenIDRFrames;
        m_oSettings.m_iDistanceBetweenReferences = iDistanceBetweenReferences;

        // Forced to true on every OK, whatever the caller passed in.
        m_oSettings.m_bForceSynchronousOpen = true; //always use true
        // Only after Defaults was pressed: colorimetry and the VBI surface flag have no control
        // here, so they come from the defaults object. Otherwise they keep the caller's values.
        if (m_oDefaultSettings != null) {
            m_oSettings.m_eColorimetry = m_oDefaultSettings.m_eColorimetry;
            m_oSettings.m_bExpectInputVBISurfaces = m_oDefaultSettings.m_bExpectInputVBISurfaces;
        }
        m_oSettings.m_bOverscan = m_oCheckOverScan.isSelected();
        m_oSettings.m_bExternalReference = m_oCheckExternalRef.isSelected();
        m_oSettings.m_eVancModel = m_oComboVancModel.getSelectionModel().getSelectedItem();
        m_oSettings.m_bEncodeAnalogClosedCaptionIfPresent = m_oCheckAnalogCC.isSelected();
        // The snapped sliders hold whole numbers, so these casts only drop the double's empty
        // fraction.
        m_oSettings.m_iNoiseFilterStrength = (int) m_oSliderNoise.getValue();
        m_oSettings.m_eSamplingRate = m_oComboSamplingRate.getSelectionModel().getSelectedItem();
        m_oSettings.m_iDataRateAdustment = (int) m_oSliderRateAdjust.getValue();
        m_oSettings.m_iVideoComplexity = (int) m_oSliderComplexity.getValue();
        m_oSettings.m_iVbrMinDataRate = (int) m_oSliderBitRateMin.getValue();
        m_oSettings.m_iVbrMaxDataRate = (int) m_oSliderBitRateMax.getValue();
        m_oSettings.m_iQualityFactor = (int) m_oSliderQuality.getValue();

        // The mask is rebuilt from zero, so a cleared box removes its bit. AFD and timecode alone
        // give the OR of just those two values.
        int iValue = 0;
        if (m_oCheckAFD.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt();
        if (m_oCheckBAR.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt();
        if (m_oCheckTimecode.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt();
        if (m_oCheckCC.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt();
        if (m_oCheckCaption.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt();
        if (m_oCheckUnknown.isSelected()) iValue |= EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt();

        m_oSettings.m_iVancInformationTypeToEncode = iValue;
    }

    /**
     * Only sets the response and closes the window. m_oSettings is left as it is, even after
     * Defaults.
     */
    public void onCancelPressed(ActionEvent event)
    {
        // No settings field is touched here, so the caller's object keeps the values it had before
        // the dialog opened.
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);

        oParentDialog.close();
    }

    @FXML
    private void onLevelOrProfileChanged(ActionEvent event)
    {
        // Combo events can arrive while init fills the combos; the guard skips them until init has
        // finished.
        if (bIntialized)
            UpdateMaxDataRate();
    }

    /**
     * Rescales the average slider's maximum and records its unit. The current slider value is
     * converted to the new unit and then limited by the new maximum.
     */
    private void UpdateMaxDataRate() {    
        // With no selection in either combo, the lookup gets null; a profile outside the five
        // cases yields 0, and the slider is then left as it is.
        EMvH264Level eSelectedLevel = m_oComboLevel.getSelectionModel().getSelectedItem();
        EMvH264Profile eSelectedProfile = m_oComboProfile.getSelectionModel().getSelectedItem();
        int iMaxDataRate = getMaxDataRateForProfileAndLevel(eSelectedProfile, eSelectedLevel);
        if (iMaxDataRate > 0) {
            // The current value is turned into bits per second using the old unit before the flag
            // can change. Example: 2.5 in Mb/s is 2500000.0.
            double dBitsPerSec = m_oSliderBitRateAvg.getValue() * (bSliderInMbPerSecond ? 1000000.0 : 1000.0);
            // Ceilings above 1000000 bits per second count in Mb/s, others in Kb/s. A 2500000
            // ceiling gives a maximum of 2.5, and 128000 gives a maximum of 128 in Kb/s.
            if (iMaxDataRate > 1000000) {
            	bSliderInMbPerSecond = true;
            	m_oSliderBitRateAvg.setMax(iMaxDataRate / 1000000.0);
            	// The maximum is set before the value, so the converted value is limited by the
            	// new range rather than the old one.
            	m_oSliderBitRateAvg.setValue(dBitsPerSec / 1000000.0);
            } else {
            	bSliderInMbPerSecond = false;
            	m_oSliderBitRateAvg.setMax(iMaxDataRate / 1000.0);
            	// Example: a 2500000 bits-per-second value moved to a 128 Kb/s ceiling becomes
            	// 2500, which is then held at 128.
            	m_oSliderBitRateAvg.setValue(dBitsPerSec / 1000.0);
            }
        }
    }

    @FXML
    private void onComboBitRateModelChanged(ActionEvent event)
    {
        // Expects a selected model, which init ensures by filling the combo first. CBR enables
        // only the average slider, VBR the average, min and max sliders, and constant quality only
        // the quality slider. Any other model leaves the enabled states unchanged.
        EMvBitRateModel eSelectedBitrateModel = m_oComboBitRateModel.getSelectionModel().getSelectedItem();
        if (eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelCBR)) {
            m_oSliderBitRateAvg.setDisable(false);
            m_oSliderBitRateMin.setDisable(true);
            m_oSliderBitRateMax.setDisable(true);
            m_oSliderQuality.setDisable(true);
        }
        else if (eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelVBR)) {
            m_oSliderBitRateAvg.setDisable(false);
            m_oSliderBitRateMin.setDisable(false);
            m_oSliderBitRateMax.setDisable(false);
            m_oSliderQuality.setDisable(true);
        }
        else if (eSelectedBitrateModel.equals(EMvBitRateModel.keMvBitRateModelConstantQuality)) {
            m_oSliderBitRateAvg.setDisable(true);
            m_oSliderBitRateMin.setDisable(true);
            m_oSliderBitRateMax.setDisable(true);
            m_oSliderQuality.setDisable(false);
        }
    }


}
