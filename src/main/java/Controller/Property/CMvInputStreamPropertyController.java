package Controller.Property;

import Application.CMvApplication;

import Model.CMvInputStreamModel;
import Model.SDK.CMvInputStreamSettings;
import Model.SDK.EMvQuadrant;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvConnectorInfo;
import Util.CMvHresult;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

/**
 * Controller associated with the property panel for input streams.
 *
 */
public class CMvInputStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    /** TitledPane for "General". */
    private TitledPane m_GeneralTitledPane;

    @FXML
    /** Input stream name. */
    private Label m_nameLabel;

    @FXML
    /** "Exists" if the object still exists, "Does not Exist" otherwise. */
    private Label m_objectExistenceLabel;

    @FXML
    /** Brightness property. */
    private TextField m_brightnessTextField;

    @FXML
    /** LumaGain property. */
    private TextField m_lumaGainTextField;

    @FXML
    /** Hue property. */
    private TextField m_hueTextField;

    @FXML
    /** Saturation property. */
    private TextField m_saturationTextField;

    @FXML
    /** Input stream mode. */
    private ComboBox<String> m_inputStreamModeComboBox;

    @FXML
    /** Allow super black property. */
    private CheckBox m_allowSuperBlackCheckBox;

    @FXML
    /** Allow super white property. */
    private CheckBox m_allowSuperWhiteCheckBox;

    @FXML
    /** Enable chroma clipping property. */
    private CheckBox m_enableChromaClippingCheckBox;

    @FXML
    /** Enable opaque alpha property. */
    private CheckBox m_enableOpaqueAlphaCheckBox;

    @FXML
    /** Upscale key property. */
    private CheckBox m_upscaleKeyCheckBox;

    @FXML
    /** Invert key property. */
    private CheckBox m_invertKeyCheckBox;

    @FXML
    /** Offset key property. */
    private CheckBox m_offsetKeyCheckBox;

    @FXML
    /** Width (in pixels) of the current input resolution. */
    private Label m_widthLabel;

    @FXML
    /** Height (in lines) of the current input resolution. */
    private Label m_heightLabel;

    @FXML
    /** Bits per component of the current input resolution. */
    private Label m_bpcLabel;

    @FXML
    /** Aspect ratio of the current input resolution. */
    private Label m_aspectRatioLabel;

    @FXML
    /** Frame rate of the current input resolution. */
    private Label m_frameRateLabel;

    @FXML
    /** Scan mode of the current input resolution. */
    private Label m_scanModeLabel;

    @FXML
    /** Label of connector 0. */
    private Label m_ConnIndex0Label;

    @FXML
    /** Label of connector 1. */
    private Label m_ConnIndex1Label;

    @FXML
    /** Label of connector 2. */
    private Label m_ConnIndex2Label;

    @FXML
    /** Label of connector 3. */
    private Label m_ConnIndex3Label;

    @FXML
    /** Audio Pair 1 */
    private CheckBox m_muteAudioPair1CheckBox;

    @FXML
    /** Audio Pair 2 */
    private CheckBox m_muteAudioPair2CheckBox;

    @FXML
    /** Audio Pair 3 */
    private CheckBox m_muteAudioPair3CheckBox;

    @FXML
    /** Audio Pair 4 */
    private CheckBox m_muteAudioPair4CheckBox;

    @FXML
    /** Audio Pair 5 */
    private CheckBox m_muteAudioPair5CheckBox;

    @FXML
    /** Audio Pair 6 */
    private CheckBox m_muteAudioPair6CheckBox;

    @FXML
    /** Audio Pair 7 */
    private CheckBox m_muteAudioPair7CheckBox;

    @FXML
    /** Audio Pair 8 */
    private CheckBox m_muteAudioPair8CheckBox;

    /**
     * The connector combos and their labels are tracked by connector index 0 to 3 in
     * m_ConnIndexComboList and m_ConnIndexLabelList. That same index is passed to getQuadrant and
     * setQuadrant.
     */
    @FXML
    /** Connector position ("Top Left", "Top Right", etc.) of connector 0. */
    private ComboBox<EMvQuadrant> m_ConnIndex0Combo;

    @FXML
    /** Connector position ("Top Left", "Top Right", etc.) of connector 1. */
    private ComboBox<EMvQuadrant> m_ConnIndex1Combo;

    @FXML
    /** Connector position ("Top Left", "Top Right", etc.) of connector 2. */
    private ComboBox<EMvQuadrant> m_ConnIndex2Combo;

    @FXML
    /** Connector position ("Top Left", "Top Right", etc.) of connector 3. */
    private ComboBox<EMvQuadrant> m_ConnIndex3Combo;

    /** The input stream settings. */
    private CMvInputStreamSettings m_inputStreamSettings;

    /** List of all checkboxes for audio pair mute.  Numbering starts from index 0: m_muteAudioPairCheckBoxList[0]
     *  is associated with audio pair 1. */
    private ArrayList<CheckBox> m_muteAudioPairCheckBoxList;

    /** List of all labels to the left of the connector comboboxes. */
    private ArrayList<Label> m_ConnIndexLabelList;

    /** List of all connector position comboboxes. */
    private ArrayList<ComboBox<EMvQuadrant>> m_ConnIndexComboList;    

    /** Flag used in order not to process GUI update events when refreshing the list. */
    private boolean m_isRefreshing;

    /**
     * Called when the input stream mode changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onInputStreamModeChanged(ActionEvent e)
    {
        // Selecting a ComboBox item from code also fires its action event. refresh() raises
        // m_isRefreshing so this handler does not send back the value it has just loaded.
        if (!m_isRefreshing)
        {
            // The mode is sent as the string shown in the combo, which is the enum's toString()
            // added in initialize().
            m_inputStreamSettings.setInputStreamMode(m_inputStreamModeComboBox.getSelectionModel().
                    getSelectedItem().toString());

            // The whole settings object is sent. Every field other than the one just edited keeps
            // the value last read by refresh() or set by an earlier handler.
            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                // On failure the panel is reloaded from the model, so the controls show the
                // settings actually in effect instead of the rejected edit.
                refreshLater();
            }
        }
    }

    /**
     * Called when the brightness value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onBrightnessChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // TextField fires this on Enter. Text that does not parse as a double is logged and
            // nothing is sent. refresh() writes values with six decimals, so 1.5 appears as
            // 1.500000.
            try
            {
                m_inputStreamSettings.m_videoInputStreamSettings.dBrightness =
                        Double.parseDouble(m_brightnessTextField.getText());
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the lumagain value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onLumaGainChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The same parsing rule as brightness applies here. Only dLumaGain changes before the
            // whole object is resent.
            try
            {
                m_inputStreamSettings.m_videoInputStreamSettings.dLumaGain =
                        Double.parseDouble(m_lumaGainTextField.getText());
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the hue value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onHueChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The same parsing rule as brightness applies. Only dHue changes.
            try
            {
                m_inputStreamSettings.m_videoInputStreamSettings.dHue =
                        Double.parseDouble(m_hueTextField.getText());
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the saturation value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onSaturationChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The same parsing rule as brightness applies. Only dSaturation changes.
            try
            {
                m_inputStreamSettings.m_videoInputStreamSettings.dSaturation =
                        Double.parseDouble(m_saturationTextField.getText());
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the allow super black value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onAllowSuperBlackChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_inputStreamSettings.m_videoInputStreamSettings.bAllowSuperBlack =
                    m_allowSuperBlackCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the allow super white value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onAllowSuperWhiteChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_inputStreamSettings.m_videoInputStreamSettings.bAllowSuperWhite =
                    m_allowSuperWhiteCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the enable chroma clipping value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onEnableChromaClippingChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_inputStreamSettings.m_videoInputStreamSettings.bEnableChromaClipping =
                    m_enableChromaClippingCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the enable opaque alpha value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onEnableOpaqueAlphaChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The opaque alpha checkbox maps to bForceOpaqueKey, and refresh() reads that same
            // field back into it.
            m_inputStreamSettings.m_videoInputStreamSettings.bForceOpaqueKey =
                    m_enableOpaqueAlphaCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the upscale key value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onUpscaleKeyChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The upscale key checkbox maps to bUpscaleKeyLuma.
            m_inputStreamSettings.m_videoInputStreamSettings.bUpscaleKeyLuma =
                    m_upscaleKeyCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when the invert key value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onInvertKeyChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The invert key checkbox maps to bInvertKeyLuma.
            m_inputStreamSettings.m_videoInputStreamSettings.bInvertKeyLuma =
                    m_invertKeyCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Called when one of the Audio Pair mute checkboxes changes.
     *
     * @param e ActionEvent
     */
    @FXML
    private void onAudioCaptureMutePairChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The source's position in the list gives the pair. Index 0 is audio pair 1 and index
            // 7 is pair 8. A source that is not in the list gives -1.
            int index = m_muteAudioPairCheckBoxList.indexOf(e.getSource());

            // Only indices 0 to 7 reach setCapturePairMute. Anything else is ignored without
            // sending or refreshing.
            if (index >= 0 && index < 8)
            {
                // Set mute property.
                m_inputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(
                        index, m_muteAudioPairCheckBoxList.get(index).isSelected());

                CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

                if (!hr.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(hr.toString());
                    refreshLater();
                }
            }
        }
    }

    /**
     * Called when one of the connector position (top left, top right, bottom left, bottom right, etc.) changes.
     *
     * @param e ActionEvent
     */
    @FXML
    private void onConnectorIndexComboChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // The source's position in m_ConnIndexComboList is the connector index 0 to 3.
            int index = m_ConnIndexComboList.indexOf(e.getSource());

            EMvQuadrant eNewQuadrant = m_ConnIndexComboList.get(index).getSelectionModel().getSelectedItem();

            // Quadrants are kept distinct across the four connectors by swapping. Whichever
            // connector already holds the new quadrant takes this connector's old one. For
            // example, with 0=TopLeft and 2=TopRight, choosing TopRight for connector 0 gives
            // 0=TopRight and 2=TopLeft.
            if (index >= 0 && index < 4)
            {
                // Swap the new quadrant with the old quadrant.
                EMvQuadrant eOldQuadrant = m_inputStreamSettings.getQuadrant(index);

                // Only the first connector holding the new quadrant is swapped. Choosing Invalid
                // therefore hands the old quadrant to the first connector currently at Invalid. If
                // the quadrant is unchanged, the match is this connector itself and the same value
                // is written back.
                for (int i = 0; i < 4; ++i)
                {
                    if (m_inputStreamSettings.getQuadrant(i) == eNewQuadrant)
                    {
                        m_inputStreamSettings.setQuadrant(i, eOldQuadrant);
                        break;
                    }
                }

                // This must come after the loop. Setting it first could make the loop find this
                // connector and overwrite it with the old quadrant.
                m_inputStreamSettings.setQuadrant(index, eNewQuadrant);

                CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

                if (!hr.DidSucceed())
                {
                    CMvApplication.m_MainController.logMessage(hr.toString());
                }

                // The panel is refreshed even on success, because the swap may have changed
                // another connector's quadrant, and this handler does not update that combo.
                refreshLater();
            }
        }
    }

    /**
     * Called when the offset key value changed
     *
     * @param e ActionEvent
     */
    @FXML
    private void onOffsetKeyChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_inputStreamSettings.m_videoInputStreamSettings.bApplyKeyLumaOffset =
                    m_offsetKeyCheckBox.isSelected();

            CMvHresult hr = CMvInputStreamModel.setInputStreamSettings(m_ID, m_inputStreamSettings);

            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @Override
    public void refresh()
    {
        // This is set first so that the selections made below do not call back into the handlers
        // and resend settings.
        m_isRefreshing = true;

        // Get input stream and connector settings.
        CMvInputStreamModel.getInputStreamSettings(m_ID, m_inputStreamSettings);

        // Show input stream name.
        m_nameLabel.setText(m_inputStreamSettings.m_moreParameters.m_inputStreamName);

        // Input stream mode.
        String itemToSelect = null;

        // The model's mode is matched, ignoring case, against the enum strings added in
        // initialize(). With no match, the combo keeps whatever it showed before.
        for (String strItem : m_inputStreamModeComboBox.getItems())
        {
            if (strItem.toString().equalsIgnoreCase(m_inputStreamSettings.m_inputStreamMode.toString()))
            {
                itemToSelect = strItem;
                break;
            }
        }

        if (itemToSelect != null)
        {
            m_inputStreamModeComboBox.getSelectionModel().select(itemToSelect);
        }

        // Allow super black
        m_allowSuperBlackCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bAllowSuperBlack);

        // Allow super white
        m_allowSuperWhiteCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bAllowSuperWhite);

        // Enable chroma clipping
        m_enableChromaClippingCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bEnableChromaClipping);

        // Enable opaque alpha
        m_enableOpaqueAlphaCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bForceOpaqueKey);

        // Upscale key
        m_upscaleKeyCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bUpscaleKeyLuma);

        // Invert key
        m_invertKeyCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bInvertKeyLuma);

        // Offset key
        m_offsetKeyCheckBox.setSelected(m_inputStreamSettings.m_videoInputStreamSettings.bApplyKeyLumaOffset);

        // Video settings.
        DecimalFormat df = new DecimalFormat("0.000000");

        // Brightness
        m_brightnessTextField.setText(df.format(m_inputStreamSettings.m_videoInputStreamSettings.dBrightness));

        // Lumagain
        m_lumaGainTextField.setText(df.format(m_inputStreamSettings.m_videoInputStreamSettings.dLumaGain));

        // Hue
        m_hueTextField.setText(df.format(m_inputStreamSettings.m_videoInputStreamSettings.dHue));

        // Saturation
        m_saturationTextField.setText(df.format(m_inputStreamSettings.m_videoInputStreamSettings.dSaturation));

        // Resolution information.
        m_widthLabel.setText(Long.toString(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_lWidth));

        m_heightLabel.setText(Long.toString(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_lHeight));

        m_bpcLabel.setText(Long.toString(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_lComponentBitContent));

        m_aspectRatioLabel.setText(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_eAspectRatio.toString());

        m_frameRateLabel.setText(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_eFrameRate.toString());

        m_scanModeLabel.setText(
                m_inputStreamSettings.m_moreParameters.m_oResInfo.m_eScanMode.toString());

        // Audio Pair Mute status
        for (int i = 0; i < 8; ++i)
        {
            // This assumes the list holds the eight checkboxes built in initialize(). i is
            // 0-based, so i=0 is audio pair 1.
            m_muteAudioPairCheckBoxList.get(i).setSelected(
                    m_inputStreamSettings.m_audioInputStreamSettings.getCapturePairMute(i));
        }

        // Connector input quadrant position (topleft, topright, etc.)
        m_ConnIndex0Combo.getSelectionModel().select(m_inputStreamSettings.m_eConnectorPosition[0]);
        m_ConnIndex1Combo.getSelectionModel().select(m_inputStreamSettings.m_eConnectorPosition[1]);
        m_ConnIndex2Combo.getSelectionModel().select(m_inputStreamSettings.m_eConnectorPosition[2]);
        m_ConnIndex3Combo.getSelectionModel().select(m_inputStreamSettings.m_eConnectorPosition[3]);

        // Connector information.
        for (int i = 0; i < 4; ++i)
        {
            // A connector with a valid label shows as "<label>(Connector 2):". One whose label is
            // keMvVideoConnectorLabelInvalid shows as "Connector 2:".
            CMvConnectorInfo connector = m_inputStreamSettings.m_moreParameters.m_videoConnectorInfo[i];

            if (connector.getLabel() != EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid)
            {
                m_ConnIndexLabelList.get(i).setText(
                        connector.getLabel().toString() + "(Connector " + Integer.toString(i) + "):");
            }
            else
            {
                m_ConnIndexLabelList.get(i).setText(
                        "Connector " + Integer.toString(i) + ":");
            }
        }

        // Do the objects still exist?
        boolean bExists = CMvInputStreamModel.stillExists(m_ID);

        // Existence is queried separately from the settings read at the top of this method.
        if (bExists)
        {
            m_objectExistenceLabel.setText("Exists");
        }
        else
        {
            m_objectExistenceLabel.setText("Does not Exist");
        }

        // This is cleared last, after every programmatic selection above, so user events are
        // handled again only once the panel is consistent.
        m_isRefreshing = false;
    }

    /**
     * This panel keeps no default state, so both hooks do nothing.
     */
    @Override
    public void addDefaultSate()
    {

    }

    @Override
    public void removeDefaultState()
    {

    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // This is the single settings object that refresh() reads into and that every handler
        // edits and resends.
        m_inputStreamSettings = new CMvInputStreamSettings();

        // Create the list of muted audio checkboxes.
        m_muteAudioPairCheckBoxList = new ArrayList<CheckBox>();
        // Order matters here. List position i must be audio pair i+1, which
        // onAudioCaptureMutePairChanged and refresh() both rely on.
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair1CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair2CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair3CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair4CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair5CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair6CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair7CheckBox);
        m_muteAudioPairCheckBoxList.add(m_muteAudioPair8CheckBox);

        // Create the list of connector label for indices 0, 1, 2, and 3.
        m_ConnIndexLabelList = new ArrayList<Label>();
        // List position equals connector index, and refresh() labels entry i as "Connector i".
        m_ConnIndexLabelList.add(m_ConnIndex0Label);
        m_ConnIndexLabelList.add(m_ConnIndex1Label);        
        m_ConnIndexLabelList.add(m_ConnIndex2Label);        
        m_ConnIndexLabelList.add(m_ConnIndex3Label);

        // Create the list of connector combobox for indices 0, 1, 2, and 3.
        m_ConnIndexComboList = new ArrayList<ComboBox<EMvQuadrant>>();
        // List position equals the connector index used by onConnectorIndexComboChanged for
        // getQuadrant and setQuadrant.
        m_ConnIndexComboList.add(m_ConnIndex0Combo);
        m_ConnIndexComboList.add(m_ConnIndex1Combo);        
        m_ConnIndexComboList.add(m_ConnIndex2Combo);        
        m_ConnIndexComboList.add(m_ConnIndex3Combo);

        m_ConnIndex0Combo.getItems().clear();        
        // Every connector combo gets the same five values, Invalid first. Any quadrant produced by
        // a swap can therefore be selected in any combo.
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

        m_inputStreamModeComboBox.getItems().clear();
        // These strings are what onInputStreamModeChanged passes to setInputStreamMode and what
        // refresh() matches the model's mode against.
        m_inputStreamModeComboBox.getItems().add(
                CMvInputStreamSettings.EMvInputStreamMode.keMvInputStreamModeAudioVideoTBC.toString());                
        m_inputStreamModeComboBox.getItems().add(
                CMvInputStreamSettings.EMvInputStreamMode.keMvInputStreamModeAudioResamplerVideoTBC.toString());
        m_inputStreamModeComboBox.getItems().add(
                CMvInputStreamSettings.EMvInputStreamMode.keMvInputStreamModeAsynchronous.toString());

        // The flag is cleared before the first refresh(), which raises it again while it loads.
        m_isRefreshing = false;
    }
}
