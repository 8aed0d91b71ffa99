/*
 * Binds a JavaFX property panel to one transform stream, identified by m_ID. It reads the stream's
 * settings into the shared m_transformStreamSettings object and writes user edits back. initialize
 * must run first: it creates the settings holders, fills the combo boxes and wires the slider,
 * text field and spinner listeners. refresh then loads the stream and its input and output node
 * descriptions, sizes the sliders from their resolutions and fills the controls while
 * m_bRefreshing is set. Each edit handler changes one field of the shared object, sends the whole
 * object with setTransformStreamSettings, and on failure logs the result and calls refreshLater.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvNodeModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvTransformStreamSettings;
import Model.SDK.CMvVancConvertingTransformSettings;
import Model.SDK.CMvVideoTransformSettings;
import Model.SDK.EMvNodeContent;

import UIComponents.SpinnerUIComponent;

import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

/**
 * Edits arrive three ways: methods referenced from FXML, slider and focus listeners installed in
 * initialize, and spinner value listeners. Each path ends in setTransformStreamSettings with the
 * same settings object, so every write also resends the values changed earlier. m_ID, refreshLater
 * and m_bDisableUpdate are used here but not declared in this class, so they come from
 * CMvPropertyController.
 */
public class CMvTransformStreamPropertyController extends CMvPropertyController implements Initializable {

    public CMvTransformStreamPropertyController() {
    }

    /**
     * Reloads in a fixed order: settings first, then the input node description, because the
     * slider maxima and the frame count shown for the advance delay depend on the input
     * resolution. The flag is raised on entry and cleared only at the end, so an exception in
     * between leaves it set and every guarded handler silent.
     */
    @Override
    public void refresh(){
        // Guarded handlers return at once while this is true, so the combo box selections and
        // spinner values set below are not echoed back to the model as edits.
        m_bRefreshing = true;
        // The return value is ignored; the settings arrive through the object passed in, and the
        // handlers keep using that same instance afterwards.
        CMvTransformStreamModel.getTransformStreamSettings(m_ID,m_transformStreamSettings);
        // Describes the input node into three holders; only the video holder is read below, for
        // its resolution.
        CMvNodeModel.GetNodeDescription(m_transformStreamSettings.m_transformParameters.m_inputNodeID,m_oNodeInputVideoSettings,m_oNodeinputAudioSettings,m_oNodeinputVancSettings);

        // Top and bottom edges range over the input height, left and right over the width; a
        // 1920x1080 input gives maxima of 1080 and 1920. Setting the maxima before the values lets
        // the later setValue calls reach the full-frame edges instead of being clamped to the old
        // range.
        m_SrcTopSlider.setMax(m_oNodeInputVideoSettings.m_oResInfo.m_lHeight);
        m_SrcBottomSlider.setMax(m_oNodeInputVideoSettings.m_oResInfo.m_lHeight);
        m_SrcLeftSlider.setMax(m_oNodeInputVideoSettings.m_oResInfo.m_lWidth);
        m_SrcRightSlider.setMax(m_oNodeInputVideoSettings.m_oResInfo.m_lWidth);

        // An output node ID of 0 counts as no output: the destination sliders and fields are
        // disabled, and the second test below skips loading their values, so they keep whatever
        // they showed before.
        if(m_transformStreamSettings.m_transformParameters.m_outputNodeID.getID()!=0) {

            m_DestTopSlider.setDisable(false);
            m_DestBottomSlider.setDisable(false);
            m_DestLeftSlider.setDisable(false);
            m_DestRightSlider.setDisable(false);
            m_destTop.setDisable(false);
            m_destBottom.setDisable(false);
            m_destLeft.setDisable(false);
            m_destRight.setDisable(false);
            // Fetched only when an output exists; otherwise the output holders keep their earlier
            // contents.
            CMvNodeModel.GetNodeDescription(m_transformStreamSettings.m_transformParameters.m_outputNodeID,m_oNodeOutputVideoSettings,m_oNodeOutputAudioSettings,m_oNodeOutputVancSettings);

            m_DestTopSlider.setMax(m_oNodeOutputVideoSettings.m_oResInfo.m_lHeight);
            m_DestBottomSlider.setMax(m_oNodeOutputVideoSettings.m_oResInfo.m_lHeight);
            m_DestLeftSlider.setMax(m_oNodeOutputVideoSettings.m_oResInfo.m_lWidth);
            m_DestRightSlider.setMax(m_oNodeOutputVideoSettings.m_oResInfo.m_lWidth);
        }
        else
        {
             m_DestTopSlider.setDisable(true);
             m_DestBottomSlider.setDisable(true);
             m_DestLeftSlider.setDisable(true);
             m_DestRightSlider.setDisable(true);
             m_destTop.setDisable(true);
             m_destBottom.setDisable(true);
             m_destLeft.setDisable(true);
             m_destRight.setDisable(true);
        }



        m_transformStreamName.setText(m_transformStreamSettings.m_transformParameters.m_transformStreamName);

        // The label shows the model's answer at refresh time and is not updated between refreshes.
        boolean bExists = CMvTransformStreamModel.stillExists(m_ID);
        if(bExists) {
            m_objectExistsLabel.setText("Exists");
        }
        else {
            m_objectExistsLabel.setText("Does not Exist");
        }

        // This combo box holds the enum values themselves; the other combo boxes hold toString()
        // names, so they are selected by name.
        m_contentToProcessComboBox.getSelectionModel().select(m_transformStreamSettings.m_eNodeContentToProcess);
        m_transformTypeComboBox.getSelectionModel().select(m_transformStreamSettings.m_videoTransformSettings.m_eTransformType.toString());
        m_transformProcessingComboBox.getSelectionModel().select(m_transformStreamSettings.m_videoTransformSettings.m_eTransformProcessing.toString());
        // The stored delay is nano time; the spinner shows it as a sample count for the input
        // node's resolution, the inverse of the conversion done in onAdvancedDelayTextChanged.
        long ui64AdvanceDelayInFrames = CMvTools.MvGetSampleForNanoTime(m_transformStreamSettings.m_videoTransformSettings.m_ui64InputNodeAdvancedDelayInNanoTime,m_oNodeInputVideoSettings.m_oResInfo);
        m_AdvanceDelayValue.setValue(ui64AdvanceDelayInFrames);

        // The settings keep the rectangle as x, y, width and height, while the panel edits four
        // edges: right is x plus width and bottom is y plus height, each truncated to int. For x
        // 100, y 50, width 1720, height 980 the fields show left 100, top 50, right 1820, bottom
        // 1030.
        String sSrcLeft =  Integer.toString((int)m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getX());
        String sSrcTop =  Integer.toString((int)m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getY());
        String sSrcBottom =  Integer.toString((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getY()+m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getHeight()));
        String sSrcRight = Integer.toString((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getX()+m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getWidth()));

        // The fields are filled before the sliders move: each slider listener copies its value
        // into its field and then calls _updateSourceRectangle, which parses all four fields, so
        // all four must already hold numbers.
        m_sourceTop.setText(sSrcTop);
        m_sourceLeft.setText(sSrcLeft);
        m_sourceBottom.setText(sSrcBottom);
        m_sourceRight.setText(sSrcRight);

        // These setValue calls still run the slider listeners, which are not gated by
        // m_bRefreshing; only m_bDisableUpdate inside _updateSourceRectangle stops them from
        // writing the settings. A slider whose value is unchanged fires no listener.
        m_SrcTopSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getY()));
        m_SrcLeftSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getX()));
        m_SrcBottomSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getY()+m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getHeight()));
        m_SrcRightSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getX()+m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.getWidth()));

        // The pane title lists the edges in left, top, right, bottom order, the same format
        // _updateSourceRectangle writes.
        m_sourceRectangle.setText("Source rectangle " + sSrcLeft + ","
                + sSrcTop + ","
                + sSrcRight + ","
                + sSrcBottom);

        // Same test as above; without an output node the destination rectangle is not read at all.
        if(m_transformStreamSettings.m_transformParameters.m_outputNodeID.getID()!=0) {

            // Same edge conversion as the source rectangle, from m_sOutputRect: x 0, width 1280
            // gives left 0 and right 1280.
            String sDestLeft =  Integer.toString((int)m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getX());
            String sDestTop =  Integer.toString((int)m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getY());
            String sDestBottom =  Integer.toString((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getY()+m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getHeight()));
            String sDestRight = Integer.toString((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getX()+m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getWidth()));

            // Fields before sliders for the same reason as the source side: the destination slider
            // listeners parse all four destination fields in _updateDestRectangle.
            m_destTop.setText(sDestTop);
            m_destLeft.setText(sDestLeft);
            m_destBottom.setText(sDestBottom);
            m_destRight.setText(sDestRight);


            m_DestTopSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getY()));
            m_DestLeftSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getX()));
            m_DestBottomSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getY()+m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getHeight()));
            m_DestRightSlider.setValue((int)(m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getX()+m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.getWidth()));



            m_destRectangle.setText("Destination rectangle " + sDestLeft + ","
                    + sDestTop + ","
                    + sDestRight + ","
                    + sDestBottom);

        }


        // The remaining video, audio and VANC controls map one-to-one to settings fields; each has
        // its own handler below that writes just that field back.
        m_VerticalFilterManualControl.setSelected(m_transformStreamSettings.m_videoTransformSettings.m_bVerticalFilterManualControl);
        m_VerticalFilterManualValue.setValue(m_transformStreamSettings.m_videoTransformSettings.m_iVerticalFilterManualValue);
        m_TransformFilterCoefficientsComboBox.getSelectionModel().select(m_transformStreamSettings.m_videoTransformSettings.m_eTransformFilterCoefficients.toString());
        m_AudioProcessing.setSelected(m_transformStreamSettings.m_bProcessAudio);

        //VANC Tab

        m_ClipAllVancPackets.setSelected(m_transformStreamSettings.m_vancConvertingTransformSettings.m_bClipAllVancPackets);
        m_ConvertAnalogCEA608ToDigital.setSelected(m_transformStreamSettings.m_vancConvertingTransformSettings.m_bConvertAnalogCEA608ToDigital);
        m_ConvertDigitalCEA608ToAnalog.setSelected(m_transformStreamSettings.m_vancConvertingTransformSettings.m_bConvertDigitalCEA608ToAnalog);
        m_InsertAFDCode.setSelected(m_transformStreamSettings.m_vancConvertingTransformSettings.m_bInsertAFDCode);
        m_InsertBarDataUsingDestRect.setSelected(m_transformStreamSettings.m_vancConvertingTransformSettings.m_bInsertBarDataUsingDestRect);
        m_AFDCodeAndAspectRatio.getSelectionModel().select(m_transformStreamSettings.m_vancConvertingTransformSettings.m_eAFDCodeAndAspectRatio.toString());


        m_bRefreshing = false;
    }

    /**
     * Copies the check box into the settings and applies them. On failure the shared settings
     * object still holds the rejected value until a later reload overwrites it.
     */
    @FXML
    private void onVerticalFilterManualControlChanged(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_videoTransformSettings.m_bVerticalFilterManualControl = m_VerticalFilterManualControl.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

      /**
       * m_bProcessAudio sits on the top-level settings, not under the video or VANC sub-settings;
       * the write still sends the whole object.
       */
      @FXML
    private void onProcessAudioChanged(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_bProcessAudio = m_AudioProcessing.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * Writes one flag of the VANC converting sub-settings; the other VANC flags are sent unchanged
     * from the shared object.
     */
    @FXML
    private void onClipAllVancPacketsChanged(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.m_bClipAllVancPackets = m_ClipAllVancPackets.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * The two CEA-608 direction boxes are separate fields; each handler writes only its own, so
     * both can be checked at once and the model's result decides whether that is accepted.
     */
    @FXML
    private void onConvertAnalogCEA608ToDigital(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.m_bConvertAnalogCEA608ToDigital = m_ConvertAnalogCEA608ToDigital.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

     /**
      * Counterpart of onConvertAnalogCEA608ToDigital for the opposite direction; same
      * write-and-log flow.
      */
     @FXML
    private void onConvertDigitalCEA608ToAnalog(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.m_bConvertDigitalCEA608ToAnalog = m_ConvertDigitalCEA608ToAnalog.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * Toggles only the insert flag; the AFD code itself comes from the combo box handled by
     * onAFDCodeChanged.
     */
    @FXML
    private void onInsertAFDCode(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.m_bInsertAFDCode = m_InsertAFDCode.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * The flag is sent together with whatever m_sOutputRect currently holds in the shared
     * settings, the rectangle kept in step by _updateDestRectangle.
     */
    @FXML
    private void onInsertBarDataUsingDestRect(final ActionEvent e)
    {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.m_bInsertBarDataUsingDestRect = m_InsertBarDataUsingDestRect.isSelected();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }


    /**
     * The selected item is an EMvNodeContent value and is stored directly, with no name
     * conversion.
     */
    @FXML
    protected void oncontentToProcessChanged(final ActionEvent e) {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_eNodeContentToProcess = m_contentToProcessComboBox.getSelectionModel().getSelectedItem();
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * The combo box holds enum names, so the choice is handed to setTransformProcessing as a
     * string; refresh selects by the same toString() names, which keeps the two directions
     * matched.
     */
    @FXML
    protected void ontransformProcessingChanged(final ActionEvent e) {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_videoTransformSettings.setTransformProcessing(m_transformProcessingComboBox.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * The list holds the two entries added in initialize, Region and Resize, passed on by name to
     * setTransformType.
     */
    @FXML
    protected void ontransformTypeChanged(final ActionEvent e) {
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_videoTransformSettings.setTransformType(m_transformTypeComboBox.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if (!hr.DidSucceed()) {
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }


    /**
     * Called from the spinner's value listener rather than from FXML. The conversion uses the
     * input resolution from the last refresh; before any refresh it uses the empty holder created
     * in initialize.
     */
    public void onAdvancedDelayTextChanged() {
        //Set the value
        if(!m_bRefreshing) {
            //Convert the spin value (in frames) to nano time
            long ui64AdvanceDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(m_AdvanceDelayValue.getLongValue(),m_oNodeInputVideoSettings.m_oResInfo);
            //Set the value in the trans settings
            m_transformStreamSettings.m_videoTransformSettings.m_ui64InputNodeAdvancedDelayInNanoTime = ui64AdvanceDelayInNanoTime;
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID,m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }


    /**
     * Also reached through a spinner listener; initialize sets this spinner's range to
     * 0..Integer.MAX_VALUE with 3 as the starting value.
     */
    public void onVerticalFilterManualValueTextChanged() {
        //Set the value
        if(!m_bRefreshing){
            int iVerticalFilterManualValue = m_VerticalFilterManualValue.getIntValue();
            m_transformStreamSettings.m_videoTransformSettings.m_iVerticalFilterManualValue = iVerticalFilterManualValue;
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if (!hr.DidSucceed()) {
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * Sends the chosen coefficient set, standard or alternate, by name to
     * setTransformFilterCoefficients.
     */
    @FXML
    protected void onTransformFilterCoefficientsChanged(ActionEvent e){
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_videoTransformSettings.setTransformFilterCoefficients(m_TransformFilterCoefficientsComboBox.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }

    /**
     * Runs when the field fires its action. The typed number is pushed through the slider, which
     * clamps it to the slider's range, then copied back; with a max of 1920, typing 2500 leaves
     * "1920" in the field.
     */
    public void onSourceLeftTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_sourceLeft.getText());
            m_SrcLeftSlider.setValue(ival);
            // If the slider value changed, its listener has already set this text and applied the
            // rectangle once; the explicit update below covers an unchanged value, where no
            // listener fires.
            m_sourceLeft.setText(Integer.toString((int) m_SrcLeftSlider.getValue()));
            _updateSourceRectangle();
        }
    }
    /**
     * Same flow as the left edge, bounded by the input width.
     */
    public void onSourceRightTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_sourceRight.getText());
            m_SrcRightSlider.setValue(ival);
            m_sourceRight.setText(Integer.toString((int) m_SrcRightSlider.getValue()));
            _updateSourceRectangle();
        }
    }

    /**
     * Same flow for the top edge, bounded by the input height.
     */
    public void onSourceTopTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_sourceTop.getText());
            m_SrcTopSlider.setValue(ival);
            m_sourceTop.setText(Integer.toString((int) m_SrcTopSlider.getValue()));
            _updateSourceRectangle();
        }

    }
    /**
     * Same flow for the bottom edge, bounded by the input height.
     */
    public void onSourceBottomTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_sourceBottom.getText());
            m_SrcBottomSlider.setValue(ival);
            m_sourceBottom.setText(Integer.toString((int) m_SrcBottomSlider.getValue()));
            _updateSourceRectangle();
        }
    }



    /**
     * The field's value as an int. A field left empty or non-numeric gets the slider's value back,
     * and that value is returned.
     */
    private int _fieldValueOrSlider(TextField in_field, Slider in_slider) {
        // Used by the focus-lost listeners, so leaving a field with bad text restores the last
        // slider value instead of keeping the bad text.
        try {
            return Integer.valueOf(in_field.getText());
        } catch (NumberFormatException ex) {
            // The slider's double value is truncated, so 40.7 is written back as 40.
            int ival = (int) in_slider.getValue();
            in_field.setText(Integer.toString(ival));
            return ival;
        }
    }

    /**
     * Builds the input rectangle from all four fields at once, so an edit to one edge is sent
     * together with the current values of the other three.
     */
    public void _updateSourceRectangle() {
        // While m_bDisableUpdate is set, neither the settings nor the title change, which lets
        // several edges be moved before a single write.
        if(!m_bDisableUpdate){
            //Get the input rectangle values from Source TextFields
            int iLeftVal = Integer.valueOf(m_sourceLeft.getText());
            // The edges become x, y, width and height below: left 100, right 1820, top 50 and
            // bottom 1030 give bounds 100, 50, 1720, 980.
            int iRightVal = Integer.valueOf(m_sourceRight.getText());
            int iTopVal = Integer.valueOf(m_sourceTop.getText());
            int iBottomVal = Integer.valueOf(m_sourceBottom.getText());

            //Set the values in the input rectangle of the settings
            m_transformStreamSettings.m_videoTransformSettings.m_sInputRect.setBounds(iLeftVal,iTopVal,iRightVal - iLeftVal,iBottomVal - iTopVal);
            // The title is rebuilt from the parsed numbers, not from the settings object, in the
            // same order refresh uses.
            m_sourceRectangle.setText("Source rectangle "+Integer.toString(iLeftVal) + "," + Integer.toString(iTopVal) + "," + Integer.toString(iRightVal)+ "," + Integer.toString(iBottomVal));
            //Apply the settings
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            // A rejected rectangle stays in the shared settings object, the fields and the title
            // until a reload replaces them.
            if (!hr.DidSucceed()) {
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }

        }
    }

    /**
     * Same flow as the source handlers but for the output rectangle, bounded by the output node's
     * size; these fields are disabled when the stream has no output node.
     */
    public void onDestLeftTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_destLeft.getText());
            m_DestLeftSlider.setValue(ival);
            m_destLeft.setText(Integer.toString((int) m_DestLeftSlider.getValue()));
            _updateDestRectangle();
        }
    }
    /**
     * Right edge of the destination, bounded by the output width.
     */
    public void onDestRightTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_destRight.getText());
            m_DestRightSlider.setValue(ival);
            m_destRight.setText(Integer.toString((int) m_DestRightSlider.getValue()));
            _updateDestRectangle();
        }
    }

    /**
     * Top edge of the destination, bounded by the output height.
     */
    public void onDestTopTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_destTop.getText());
            m_DestTopSlider.setValue(ival);
            m_destTop.setText(Integer.toString((int) m_DestTopSlider.getValue()));
            _updateDestRectangle();
        }

    }
    /**
     * Bottom edge of the destination, bounded by the output height.
     */
    public void onDestBottomTextChanged(ActionEvent event)
    {
        //Handle change
        if(!m_bRefreshing) {
            int ival = Integer.valueOf(m_destBottom.getText());
            m_DestBottomSlider.setValue(ival);
            m_destBottom.setText(Integer.toString((int) m_DestBottomSlider.getValue()));
            _updateDestRectangle();
        }
    }

    /**
     * Mirror of _updateSourceRectangle that writes m_sOutputRect: left 0, right 1280, top 0,
     * bottom 720 give bounds 0, 0, 1280, 720.
     */
    public void _updateDestRectangle() {
        // Checks the same m_bDisableUpdate switch as the source side, so one switch suppresses
        // writes for both rectangles.
        if(!m_bDisableUpdate){
            //Get the output rectangle values from Destination TextFields
            int iLeftVal = Integer.valueOf(m_destLeft.getText());
            int iRightVal = Integer.valueOf(m_destRight.getText());
            int iTopVal = Integer.valueOf(m_destTop.getText());
            int iBottomVal = Integer.valueOf(m_destBottom.getText());


            //Set the values in the output rectangle of the settings
            m_transformStreamSettings.m_videoTransformSettings.m_sOutputRect.setBounds(iLeftVal,iTopVal,iRightVal - iLeftVal,iBottomVal - iTopVal);
            m_destRectangle.setText("Destination rectangle "+Integer.toString(iLeftVal) + "," + Integer.toString(iTopVal) + "," + Integer.toString(iRightVal)+ "," + Integer.toString(iBottomVal));
            //Apply the settings
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if (!hr.DidSucceed()) {
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }

        }
    }

    /**
     * Sends the chosen name to setAFDCode; the list built in initialize holds the 4:3 codes first,
     * then the 16:9 ones.
     */
    @FXML
    protected void onAFDCodeChanged(ActionEvent e){
        if(!m_bRefreshing) {
            m_transformStreamSettings.m_vancConvertingTransformSettings.setAFDCode(m_AFDCodeAndAspectRatio.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvTransformStreamModel.setTransformStreamSettings(m_ID, m_transformStreamSettings);
            if(!hr.DidSucceed()){
                //Failed to set it
                CMvApplication.m_MainController.logMessage(hr.toString());
                //Refresh
                refreshLater();
            }
        }
    }



    @Override
    public void addDefaultSate(){

    }

    @Override
    public void removeDefaultState(){

    }


    public void initialize(URL url, ResourceBundle rb)
    {
        //Init the values
        m_bRefreshing               = false;

        // This instance serves the whole life of the panel; the shown code never reassigns it, and
        // refresh fills it through the model call.
        m_transformStreamSettings   = new CMvTransformStreamSettings();
        m_oNodeInputVideoSettings     = new CMvNodeSettingsVideo();
        m_oNodeinputAudioSettings   = new CMvNodeSettingsAudio();
        m_oNodeinputVancSettings    = new CMvNodeSettingsVanc();
        m_oNodeOutputVideoSettings     = new CMvNodeSettingsVideo();
        m_oNodeOutputAudioSettings   = new CMvNodeSettingsAudio();
        m_oNodeOutputVancSettings    = new CMvNodeSettingsVanc();

        // Each list is cleared before filling, so the order here is the order shown and a second
        // call does not duplicate entries.
        m_contentToProcessComboBox.getItems().clear();
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);

        m_transformTypeComboBox.getItems().clear();
        // Stored as enum names so refresh can select by toString() and the handlers can pass the
        // string back to the settings setters.
        m_transformTypeComboBox.getItems().add(CMvVideoTransformSettings.EMvVideoTransformType.keMvVideoTransformTypeRegion.toString());
        m_transformTypeComboBox.getItems().add(CMvVideoTransformSettings.EMvVideoTransformType.keMvVideoTransformTypeResize.toString());

        m_transformProcessingComboBox.getItems().clear();
        m_transformProcessingComboBox.getItems().add(CMvVideoTransformSettings.EMvTransformProcessing.keMvTransformProcessingAll.toString());
        m_transformProcessingComboBox.getItems().add(CMvVideoTransformSettings.EMvTransformProcessing.keMvTransformProcessingFirstField.toString());
        m_transformProcessingComboBox.getItems().add(CMvVideoTransformSettings.EMvTransformProcessing.keMvTransformProcessingSecondField.toString());

        m_TransformFilterCoefficientsComboBox.getItems().clear();
        m_TransformFilterCoefficientsComboBox.getItems().add(CMvVideoTransformSettings.EMvTransformFilterCoefficients.keMvTransformFilterCoeffStandard.toString());
        m_TransformFilterCoefficientsComboBox.getItems().add(CMvVideoTransformSettings.EMvTransformFilterCoefficients.keMvTransformFilterCoeffAlternate.toString());

        m_AFDCodeAndAspectRatio.getItems().clear();
        // The order of these entries is the order the user sees: 4:3 codes first, then 16:9.
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Undefined.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letter16_9ImageAtTop.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letter14_9ImageAtTop.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_LetterImageGreater16_9.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Preferred.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9ImageCentered.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letterbox14_9ImageCentered.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Image14_9Center.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image14_9Center.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image4_3Center.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Undefined.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Full16_9Image.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCentered.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_LetterImageGreater16_9.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Full16_9ImagePreferred.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Pillar4_3ImageCentered.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Full16_9ImageAreasProtected.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Pillar4_3Image14_9Center.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Full16_9Image14_9Center.toString());
        m_AFDCodeAndAspectRatio.getItems().add(CMvVancConvertingTransformSettings.EMvAFDCode.keMvAFDCode_16_9_Full16_9Image4_3Center.toString());

        //Set the spinner ranges and initial values
        this.m_AdvanceDelayValue.setValues(0L, Long.MAX_VALUE, 0L);
        // The value listeners are attached only at the end of this method, so these starting
        // values are not sent to any stream.
        this.m_VerticalFilterManualValue.setValues(0,Integer.MAX_VALUE,3);

        // Keep the source text fields and sliders in sync
        m_SrcTopSlider.valueProperty().addListener(new ChangeListener<Number>() {
            // A slider move, by drag or by setValue from code, writes the rounded-down value into
            // the field and resends the whole source rectangle.
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_sourceTop.setText(Integer.toString(newValue.intValue()));
                _updateSourceRectangle();
            }
        });
        // Acts only when focus leaves the field, that is when newValue is false; an empty or
        // non-numeric entry is replaced by the slider's current value.
        m_sourceTop.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_sourceTop, m_SrcTopSlider);
                    // Going through the slider clamps the number: 1500 with a max of 1080 becomes
                    // 1080, and the slider listener rewrites the field to match.
                    m_SrcTopSlider.setValue(ival);
                    _updateSourceRectangle(); }
            }
        });

        // The bottom edge uses the same pair of listeners as the top; its range is the input
        // height.
        m_SrcBottomSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_sourceBottom.setText(Integer.toString(newValue.intValue()));
                _updateSourceRectangle();
            }
        });

        m_sourceBottom.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_sourceBottom, m_SrcBottomSlider);
                    m_SrcBottomSlider.setValue(ival);
                    _updateSourceRectangle();
                }
            }
        });

        // Left and right use the input width as their range.
        m_SrcLeftSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_sourceLeft.setText(Integer.toString(newValue.intValue()));
                _updateSourceRectangle();
            }
        });

        m_sourceLeft.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_sourceLeft, m_SrcLeftSlider);
                    m_SrcLeftSlider.setValue(ival);
                    _updateSourceRectangle();
                }
            }
        });

        // The right edge's value listener, same form as the others.
        m_SrcRightSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_sourceRight.setText(Integer.toString(newValue.intValue()));
                _updateSourceRectangle();
            }
        });

        m_sourceRight.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_sourceRight, m_SrcRightSlider);
                    m_SrcRightSlider.setValue(ival);
                    _updateSourceRectangle();
                }
            }
        });

        // Handling destination rectangle

        m_DestTopSlider.valueProperty().addListener(new ChangeListener<Number>() {
            // Destination listeners mirror the source ones but resend m_sOutputRect through
            // _updateDestRectangle; they also fire when refresh moves a destination slider.
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_destTop.setText(Integer.toString(newValue.intValue()));
                _updateDestRectangle();
            }
        });

        // Focus-lost handling for the destination top field, with the same fallback to the slider
        // value.
        m_destTop.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_destTop, m_DestTopSlider);
                    m_DestTopSlider.setValue(ival);
                    _updateDestRectangle();
                }
            }
        });

        m_DestBottomSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_destBottom.setText(Integer.toString(newValue.intValue()));
                _updateDestRectangle();
            }
        });

        m_destBottom.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_destBottom, m_DestBottomSlider);
                    m_DestBottomSlider.setValue(ival);
                    _updateDestRectangle();
                }
            }
        });

        // Left and right destination edges range over the output width.
        m_DestLeftSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_destLeft.setText(Integer.toString(newValue.intValue()));
                _updateDestRectangle();
            }
        });

        m_destLeft.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_destLeft, m_DestLeftSlider);
                    m_DestLeftSlider.setValue(ival);
                    _updateDestRectangle();

                }
            }
        });

        m_DestRightSlider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                m_destRight.setText(Integer.toString(newValue.intValue()));
                _updateDestRectangle();
            }
        });

        m_destRight.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    int ival = _fieldValueOrSlider(m_destRight, m_DestRightSlider);
                    m_DestRightSlider.setValue(ival);
                    _updateDestRectangle();
                }
            }
        });

        // Listener is an inner class of SpinnerUIComponent, so the qualified new ties each
        // listener to its own spinner. Changes go straight to the handler, whose m_bRefreshing
        // check keeps the value set during refresh from being written back.
        m_AdvanceDelayValue.addValueChangedListener(m_AdvanceDelayValue.new Listener() {
            @Override
            public void valueChanged() {
                onAdvancedDelayTextChanged();
            }
        });
        // Same wiring for the vertical filter spinner, routed to
        // onVerticalFilterManualValueTextChanged.
        m_VerticalFilterManualValue.addValueChangedListener(m_VerticalFilterManualValue.new Listener() {
            @Override
            public void valueChanged() {
                onVerticalFilterManualValueTextChanged();
            }
        });
    }

    @FXML
    private Label m_transformStreamName;


    @FXML
    private Label m_objectExistsLabel;

    /**
     * Holds EMvNodeContent values, unlike the other combo boxes, which hold names.
     */
    @FXML
    private ComboBox<EMvNodeContent> m_contentToProcessComboBox;

    @FXML
    private ComboBox<String> m_transformTypeComboBox;

    /**
     * Shows the advance delay as a frame count; the nano time value lives in the settings.
     */
    @FXML
    private SpinnerUIComponent m_AdvanceDelayValue;

    @FXML
    private ComboBox<String> m_transformProcessingComboBox;

    /**
     * Used only for its title, which carries the summary of the source edges.
     */
    @FXML
    private TitledPane m_sourceRectangle;

    @FXML
    private TitledPane m_destRectangle;

    /**
     * Edge fields hold plain integers that _updateSourceRectangle parses; they stay in step with
     * the sliders below through the listeners set up in initialize.
     */
    @FXML
    private TextField m_sourceTop;

    @FXML
    private TextField m_sourceBottom;

    @FXML
    private TextField m_sourceLeft;

    @FXML
    private TextField m_sourceRight;

    /**
     * Destination fields are disabled by refresh when the stream has no output node.
     */
    @FXML
    private TextField m_destTop;

    @FXML
    private TextField m_destBottom;

    @FXML
    private TextField m_destLeft;

    @FXML
    private TextField m_destRight;

    @FXML
    private CheckBox m_VerticalFilterManualControl;

    @FXML
    private SpinnerUIComponent m_VerticalFilterManualValue;

    @FXML
    private ComboBox<String> m_TransformFilterCoefficientsComboBox;

    @FXML
    private CheckBox m_AudioProcessing;

    @FXML
    private CheckBox m_ClipAllVancPackets;

    @FXML
    private CheckBox m_ConvertAnalogCEA608ToDigital;

    @FXML
    private CheckBox m_ConvertDigitalCEA608ToAnalog;

    @FXML
    private CheckBox m_InsertAFDCode;

    @FXML
    private CheckBox m_InsertBarDataUsingDestRect;

    @FXML
    private ComboBox<String> m_AFDCodeAndAspectRatio;

    /**
     * Source slider maxima come from the input node's resolution at each refresh; values set from
     * code are clamped to that range.
     */
    @FXML
    private Slider m_SrcLeftSlider;

    @FXML
    private Slider m_SrcRightSlider;

    @FXML
    private Slider m_SrcTopSlider;

    @FXML
    private Slider m_SrcBottomSlider;

    /**
     * Destination slider maxima come from the output node's resolution and are left as they were
     * when there is no output node.
     */
    @FXML
    private Slider m_DestLeftSlider;

    @FXML
    private Slider m_DestRightSlider;

    @FXML
    private Slider m_DestTopSlider;

    @FXML
    private Slider m_DestBottomSlider;



    /**
     * Filled by GetNodeDescription in refresh; the video resolution bounds the source sliders and
     * drives the conversion between frames and nano time.
     */
    private CMvNodeSettingsVideo m_oNodeInputVideoSettings;
    private CMvNodeSettingsAudio m_oNodeinputAudioSettings;
    private CMvNodeSettingsVanc m_oNodeinputVancSettings;

    /**
     * Filled only when the stream has an output node; its video resolution bounds the destination
     * sliders.
     */
    private CMvNodeSettingsVideo m_oNodeOutputVideoSettings;
    private CMvNodeSettingsAudio m_oNodeOutputAudioSettings;
    private CMvNodeSettingsVanc m_oNodeOutputVancSettings;

    /**
     * The one object every handler changes and resends; fields no handler touched keep the values
     * from the last refresh or from earlier edits.
     */
    private CMvTransformStreamSettings m_transformStreamSettings ;
    DecimalFormat m_myFormatter;

    /**
     * True only while refresh runs; initialize starts it at false.
     */
    boolean m_bRefreshing;     //we are refreshing the tab contents

}
