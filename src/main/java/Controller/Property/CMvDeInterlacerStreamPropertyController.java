/*
 * Backs a property panel for a deinterlacer stream identified by m_ID. refresh reads the stream
 * settings, its input node and that node's video, audio and VANC descriptions from the model, then
 * copies them into the controls. Each control's handler writes one field of the shared settings
 * object and sends the whole object back through setDeInterlacerStreamSettings. On a failed send
 * or an unparsable number, the error goes to the main controller's log and refreshLater is called.
 * The m_isRefreshing flag stops handlers from sending while refresh itself sets the controls.
 * initialize must run first, since it creates every settings object that refresh and the handlers
 * fill.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvDeInterlacerStreamModel;
import Model.CMvNodeModel;
import Model.SDK.CMvDeInterlacerStreamSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvDeInterlacerStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private Label m_objectExistenceLabel;
    @FXML
    private ComboBox<EMvNodeContent> m_contentToProcessComboBox;
    @FXML
    private CheckBox m_showMotionVectorsCheckBox;
    @FXML
    private TextField m_IncreaseMotionSensitivityTextField;
    @FXML
    private TextField m_DecreaseAntiAliasingEdgeSensitivityTextField;
    @FXML
    private CheckBox m_ShowAntiAliasingEdgeMapCheckBox;
    @FXML
    private CheckBox m_processVancCheckBox;
    @FXML
    private CheckBox m_convertAnalogCEA608ToDigitalCheckBox;
    @FXML
    private CheckBox m_processAudioCheckBox;
    @FXML
    private TextField m_inputNodeAdvancedDelayInNanoTimeTextField;
    @FXML private TitledPane m_oGeneralPane;
    /**
     * Shared by all handlers. Because the whole object is sent each time, a field value the model
     * rejected stays here and goes out again with the next edit, until refresh reloads the object
     * from the model.
     */
    private CMvDeInterlacerStreamSettings m_deInterlacerStreamSettings;
    /**
     * True only while refresh runs. Selecting the combo box item in code can fire its action
     * event, and every handler checks this flag so such events send nothing.
     */
    private boolean m_isRefreshing;
    /**
     * Filled by refresh from the input node's description. Its m_oResInfo converts the advance
     * delay between the sample count shown in the field and the nanoseconds stored in the
     * settings.
     */
    private CMvNodeSettingsVideo m_oNodeInputVideoSettings;
    /**
     * Filled together with the video settings by GetNodeDescription.
     */
    private CMvNodeSettingsAudio m_oNodeinputAudioSettings;
    private CMvNodeSettingsVanc m_oNodeinputVancSettings;

    /**
     * Copies the selected content combination into the settings and sends them. On failure the
     * error is logged and refreshLater is called, as in every handler below.
     */
    @FXML
    protected void onContentToProcessChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_eNodeContentToProcess = m_contentToProcessComboBox.getSelectionModel().getSelectedItem();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Only the motion vector flag changes; every other field of the shared settings object is
     * resent unchanged.
     */
    @FXML
    private void onShowMotionVectorsChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_bShowMotionVectors = m_showMotionVectorsCheckBox.isSelected();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    private void onIncreaseMotionSensitivityChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            // Empty or non-numeric text is logged and nothing is sent. A refresh restores the
            // field.
            try
            {
                // Integer.valueOf rejects text outside the int range, so values above 2147483647
                // also take the catch path, while negative numbers parse and are sent.
                int iIncreaseMotionSensitivity = Integer.valueOf(m_IncreaseMotionSensitivityTextField.getText());
                m_deInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity = iIncreaseMotionSensitivity;
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                // Returning here keeps the previous sensitivity in the settings object, since the
                // assignment above never ran.
                return;
            }
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Uses the same parse, assign and send sequence as the motion sensitivity handler. Empty or
     * non-numeric text is logged and nothing is sent.
     */
    @FXML
    private void onDecreaseAntiAliasingEdgeSensitivityChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            try
            {
                int iDecreaseAntiAliasingEdgeSensitivity = Integer.valueOf(m_DecreaseAntiAliasingEdgeSensitivityTextField.getText());
                m_deInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity = iDecreaseAntiAliasingEdgeSensitivity;
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Toggles the edge map display flag and resends the settings.
     */
    @FXML
    private void onShowAntiAliasingEdgeMapChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap = m_ShowAntiAliasingEdgeMapCheckBox.isSelected();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Sends the VANC processing flag; the content-to-process selection in the settings is left as
     * it is.
     */
    @FXML
    private void onProcessVancChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_bProcessVanc = m_processVancCheckBox.isSelected();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Sends the CEA-608 conversion flag with the rest of the settings unchanged.
     */
    @FXML
    private void onConvertAnalogCEA608ToDigitalChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital = m_convertAnalogCEA608ToDigitalCheckBox.isSelected();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    /**
     * Sends the audio processing flag with the rest of the settings unchanged.
     */
    @FXML
    private void onProcessAudioChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            m_deInterlacerStreamSettings.m_bProcessAudio = m_processAudioCheckBox.isSelected();
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    private void onInputNodeAdvancedDelayInNanoTimeChanged(ActionEvent e)
    {
        if (!m_isRefreshing)
        {
            try
            {
                // The field holds a count of samples, not nanoseconds. The typed number is
                // converted with the input video's resolution info from the last refresh, so
                // before any refresh it uses the defaults created in initialize.
                long ui64AdvanceDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(
                            Long.valueOf(m_inputNodeAdvancedDelayInNanoTimeTextField.getText()),
                            m_oNodeInputVideoSettings.m_oResInfo);
                m_deInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime = ui64AdvanceDelayInNanoTime;
            }
            catch (NumberFormatException ex)
            {
                CMvApplication.m_MainController.logMessage(ex.toString());
                refreshLater();
                return;
            }
            CMvHresult hr = CMvDeInterlacerStreamModel.setDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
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
        // Set first so the handlers ignore events raised while the controls below are updated; it
        // is cleared at the end.
        m_isRefreshing = true;

        System.out.println("Refresh DeInterlacer Stream Property");

        boolean bExists = CMvDeInterlacerStreamModel.stillExists(m_ID);
        if (bExists)
            m_objectExistenceLabel.setText("Exists");
        else
            m_objectExistenceLabel.setText("Does not Exist");

        // Order matters here. The settings must be read before their input node field is filled,
        // and the node description must be read before the advance delay is converted below, which
        // needs the input video's resolution info.
        CMvDeInterlacerStreamModel.getDeInterlacerStreamSettings(m_ID, m_deInterlacerStreamSettings);
        CMvDeInterlacerStreamModel.getInputNode(m_ID, m_deInterlacerStreamSettings.m_oDeInterlacerParameters.m_inputNode);
        CMvNodeModel.GetNodeDescription(m_deInterlacerStreamSettings.m_oDeInterlacerParameters.m_inputNode,
                m_oNodeInputVideoSettings, m_oNodeinputAudioSettings, m_oNodeinputVancSettings);
        
        m_contentToProcessComboBox.getSelectionModel().select(m_deInterlacerStreamSettings.m_eNodeContentToProcess);
        
        m_showMotionVectorsCheckBox.setSelected(m_deInterlacerStreamSettings.m_bShowMotionVectors);
        m_IncreaseMotionSensitivityTextField.setText(Integer.toString(m_deInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity));
        m_DecreaseAntiAliasingEdgeSensitivityTextField.setText(Integer.toString(m_deInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity));
        m_ShowAntiAliasingEdgeMapCheckBox.setSelected(m_deInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap);
        m_processVancCheckBox.setSelected(m_deInterlacerStreamSettings.m_bProcessVanc);
        m_convertAnalogCEA608ToDigitalCheckBox.setSelected(m_deInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital);
        m_processAudioCheckBox.setSelected(m_deInterlacerStreamSettings.m_bProcessAudio);

        // Converts the stored nanosecond delay back to samples for display, the inverse of the
        // conversion in the delay handler, using the resolution just read.
        long ui64AdvanceDelayInFrames = CMvTools.MvGetSampleForNanoTime(m_deInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime,
                m_oNodeInputVideoSettings.m_oResInfo);
        m_inputNodeAdvancedDelayInNanoTimeTextField.setText(Long.toString(ui64AdvanceDelayInFrames));

        m_isRefreshing = false;
    }

    /**
     * Returns the stream's name, read from the model on each call.
     */
    @Override
    public String getPropertyName()
    {
        return CMvDeInterlacerStreamModel.getName(m_ID);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // The list offers seven combinations of video, audio and VANC, and refresh selects the one
        // the model reports.
        m_contentToProcessComboBox.getItems().clear();
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);

        m_oNodeInputVideoSettings = new CMvNodeSettingsVideo();
        m_oNodeinputAudioSettings = new CMvNodeSettingsAudio();
        m_oNodeinputVancSettings = new CMvNodeSettingsVanc();

        // A fresh settings object supplies the defaults shown until the first refresh, and the
        // three numeric fields start at 0.
        m_deInterlacerStreamSettings = new CMvDeInterlacerStreamSettings();
        
        // Placeholder text, shown until refresh reports whether the stream exists.
        m_objectExistenceLabel.setText("object_existence");
        m_showMotionVectorsCheckBox.setSelected(m_deInterlacerStreamSettings.m_bShowMotionVectors);
        m_IncreaseMotionSensitivityTextField.setText("0");
        m_DecreaseAntiAliasingEdgeSensitivityTextField.setText("0");
        m_ShowAntiAliasingEdgeMapCheckBox.setSelected(m_deInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap);
        m_processVancCheckBox.setSelected(m_deInterlacerStreamSettings.m_bProcessVanc);
        m_convertAnalogCEA608ToDigitalCheckBox.setSelected(m_deInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital);
        m_processAudioCheckBox.setSelected(m_deInterlacerStreamSettings.m_bProcessAudio);
        m_inputNodeAdvancedDelayInNanoTimeTextField.setText("0");
    }
}
