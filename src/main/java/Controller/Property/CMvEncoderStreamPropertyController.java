/*
 * Lets the user inspect and edit an encoder stream: its name, whether it exists, the VANC
 * processing flag, the advanced delay in frames, and the codec with its options. refresh pulls the
 * settings, codec info and a codec-settings ID from CMvEncoderStreamModel into the controls. The
 * handlers push edits back through setSettings or setCodecSettings, and on failure they log the
 * result and call refreshLater. The m_bIsRefreshing flag stops handlers from writing back while
 * code is filling the controls. Codec options go from a CMvID through CMvCodecInfo into an options
 * object, then back into a fresh CMvID for the model.
 */
package Controller.Property;

import Application.CMvApplication;

import Dialog.CMvDialog;

import Model.CMvCompressedHostNodeModel;
import Model.CMvEncoderStreamModel;
import Model.CMvNodeModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvCompressedHostNodeSettings;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;

import Util.CMvCodecInfo;
import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.stage.Stage;

public class CMvEncoderStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private TitledPane m_oTitledPane;
    
    @FXML
    private Label m_oLabelStreamName;
    
    @FXML
    private Label m_oLabelExists;
    
    @FXML
    private CheckBox m_oCheckBoxProcessVanc;
    
    @FXML
    private TextField m_oTextFieldAdvancedDelay;
    
    @FXML
    private ComboBox<CMvCodecInfo> m_oCodecCombo;
    
    @FXML
    private TextArea m_CodecSettingsText; 
    
    /**
     * Reused buffer: getSettings fills it on every refresh, and each edit handler changes one
     * field and sends the whole object back, so it must hold the last values read.
     */
    private CMvEncoderStreamSettings m_oSettings;
    
    DecimalFormat m_myFormatter;
    
    /**
     * Starts true so handlers ignore events until initialize finishes filling the codec combo box;
     * refresh also raises it while it sets the controls.
     */
    boolean m_bIsRefreshing = true;

    @Override
    public void refresh()
    {
        m_bIsRefreshing = true;
        
        CMvHresult oHr = CMvEncoderStreamModel.getSettings(m_ID, m_oSettings);
        
        if(oHr.DidSucceed())
        {
            m_oLabelStreamName.setText(m_oSettings.m_strName);
            
            if( CMvTransformStreamModel.stillExists(m_ID) == true )
                m_oLabelExists.setText("Exists");
            else
                m_oLabelExists.setText("Does not Exist");
            
            m_oCheckBoxProcessVanc.setSelected(m_oSettings.m_bProcessVanc);
            
            m_oTextFieldAdvancedDelay.setText(Long.toString(m_oSettings.m_lAdvancedDelayInFrames));
            
            CMvCodecInfo codecInfo = CMvEncoderStreamModel.getCodecInfo(m_ID);
            
            // The selection is made while the refresh flag is up, so onCodecSelectionChanged
            // returns without resetting the options to defaults if it is triggered.
            m_oCodecCombo.getSelectionModel().select(codecInfo);
            
            // getCodecSettings writes the current codec-settings ID into this CMvID. The codec
            // turns that ID into an options object and then into readable text.
            CMvID opionsId = new CMvID(0L);
            CMvEncoderStreamModel.getCodecSettings(m_ID, opionsId);
            
            Object oOptions = codecInfo.getCodecOptions(opionsId);
            
            String sCodecDesc = codecInfo.getCodecSettingsDescription(oOptions);
            
            m_CodecSettingsText.setText(sCodecDesc);
         
        }
        else
        {
            // On failure only the name, existence, VANC and delay controls are reset; the codec
            // combo and description keep what they showed before.
            m_oLabelStreamName.setText("-");
            m_oLabelExists.setText("-");
            m_oCheckBoxProcessVanc.setSelected(false);
            m_oTextFieldAdvancedDelay.setText("-");
        }
        
        m_bIsRefreshing = false;
    }
    
    @FXML
    private void onProcessVancChanged(ActionEvent e)    
    {
        if(m_bIsRefreshing == false)
        {
            //update settings
            m_oSettings.m_bProcessVanc = m_oCheckBoxProcessVanc.isSelected();

            //send to model
            CMvHresult oHr = CMvEncoderStreamModel.setSettings(m_ID, m_oSettings);

            // A refused change leaves the checkbox showing the user's value rather than the
            // model's, so the result is logged and refreshLater is called.
            if(oHr.DidSucceed() == false)
            {
                CMvApplication.m_MainController.logMessage(oHr.toString());
                refreshLater();
            }
        }
    }
    
    @FXML
    public void onAdvancedDelayTextChanged(ActionEvent event)
    {
        //ignore changes when the field is being refreshed programatically
        if(m_bIsRefreshing == false)
        {
            //parse the text to a long
            try
            {
                // Long.valueOf accepts only a plain decimal integer: "12" sets 12 frames, while
                // "", "1.5" or "-" (the text refresh writes on failure) throw.
                m_oSettings.m_lAdvancedDelayInFrames = Long.valueOf(m_oTextFieldAdvancedDelay.getText());
            }
            catch (NumberFormatException e)
            {
                CMvApplication.m_MainController.logMessage(e.toString());
                refreshLater();
                // Returning skips setSettings, because the failed parse left the delay field in
                // m_oSettings unchanged.
                return;
            }

            //send to model
            CMvHresult oHr = CMvEncoderStreamModel.setSettings(m_ID, m_oSettings);

            if(oHr.DidSucceed() == false)
            {
                CMvApplication.m_MainController.logMessage(oHr.toString());
                refreshLater();
            }
        }
    }
    
    //nothing to do here
    @Override
    public void addDefaultSate()
    {}
    
    @Override
    public void removeDefaultState()
    {}

    public void initialize(URL url, ResourceBundle rb)
    {
        m_oSettings = new CMvEncoderStreamSettings();
        
        // The combo is filled before the flag is cleared, so any selection event raised while
        // filling is ignored.
        _initCodecComboBox();
        
        m_bIsRefreshing = false;
    }    
    
    private void _initCodecComboBox()
    {
        m_oCodecCombo.getItems().clear();
        
        // Collections.sort reorders the list returned by GetCodecList in place.
        ArrayList<CMvCodecInfo> aCodecList = CMvApplication.m_MainController.GetCodecList();
        
        //sort list by name
        Collections.sort(aCodecList, new Comparator<CMvCodecInfo>()
                {
                    @Override
                    public int compare(CMvCodecInfo in_A, CMvCodecInfo in_B)
                    {
                        // Sorts case-insensitively by display text, so "avc" comes before "MPEG"
                        // because a precedes m.
                        return in_A.toString().compareToIgnoreCase(in_B.toString());
                    }
                });
        
        //add codecs to box ignoring any uncompressed codecs
        for (CMvCodecInfo codecInfo : aCodecList)
        {
            if (codecInfo.isUncompressed() == false)
            {
                //Add each codec to the combo box.
                m_oCodecCombo.getItems().add(codecInfo);
            }
        }
    }
    
    @FXML
    private void onCodecButtonPressed( ActionEvent event )
    {
        CMvCodecInfo oSelected = m_oCodecCombo.getSelectionModel().getSelectedItem();
        
        // With no codec selected there is nothing to configure, so the dialog is not shown.
        if (oSelected == null)
            return;
        
        //Get the input node to show its current resolution
        CMvID nodeId = new CMvID(0L);
        CMvEncoderStreamModel.getInputNode( m_ID, nodeId);

        CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
        CMvNodeSettingsAudio oNodeInputAudioSettings = new CMvNodeSettingsAudio();
        CMvNodeSettingsVanc oNodeInputVancSettings = new CMvNodeSettingsVanc();
        // Reads the input node's video, audio and VANC descriptions so the dialog can start from
        // the current resolution; only video and audio are passed to the dialog.
        CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeInputAudioSettings, oNodeInputVancSettings);
        
        // Restore current user settings
        CMvID opionsId = new CMvID(0L);
        CMvEncoderStreamModel.getCodecSettings( m_ID, opionsId);

        // Starting from the options stored in the model keeps the user's earlier choices in the
        // dialog instead of defaults.
        Object oOptions = oSelected.getCodecOptions(opionsId);
        
        // Ask codec to have the user confirm his settings
        CMvDialog.Response response = oSelected.requestCodecOptions((Stage)CMvApplication.m_MainController.getMainWindow(), oNodeInputVideoSettings, oNodeInputAudioSettings, oOptions);
        
        //Get the output node description
        CMvID OutputnodeId = new CMvID(0L);
        CMvEncoderStreamModel.getOutputNode( m_ID, OutputnodeId);

        CMvCompressedHostNodeSettings oCompressedNodeSettings = new CMvCompressedHostNodeSettings();
        // The output node description is read whether or not the user confirms; its resolution
        // info is used only on OK.
        CMvCompressedHostNodeModel.GetCompressedHostNodeDescription( OutputnodeId, oCompressedNodeSettings);
        
        if (response == CMvDialog.Response.OK)
        {
            // A fresh CMvID receives the SDK-format settings built from the input resolution, the
            // output resolution and the edited options.
            CMvID codecSettings = new CMvID(0L);
            
            // Copy user settings to SDK format
            oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oCompressedNodeSettings.m_oResInfo, oOptions, codecSettings);

            String sCodecDesc = oSelected.getCodecSettingsDescription(oOptions);

            // The description is set before setCodecSettings, so it shows the dialog's options
            // even if the model refuses them.
            m_CodecSettingsText.setText(sCodecDesc);

            //send to model
            CMvHresult oHr = CMvEncoderStreamModel.setCodecSettings(m_ID, codecSettings);

            if(oHr.DidSucceed() == false)
            {
                CMvApplication.m_MainController.logMessage(oHr.toString());
                refreshLater();
            }
        }
    }
    
    @FXML
    private void onCodecSelectionChanged(ActionEvent event)
    {
        // Choosing a codec discards earlier options: the defaults come from getDefaultCodecOptions
        // using the input node's video and audio, not from the model.
        if(m_bIsRefreshing == false)
        {
            //get the codec that is selected
            CMvCodecInfo oSelected = m_oCodecCombo.getSelectionModel().getSelectedItem();
            
            //reset options to defaults
            CMvID nodeId = new CMvID(0L);
            CMvEncoderStreamModel.getInputNode( m_ID, nodeId);

            CMvNodeSettingsVideo oNodeInputVideoSettings = new CMvNodeSettingsVideo();
            CMvNodeSettingsAudio oNodeinputAudioSettings = new CMvNodeSettingsAudio();
            CMvNodeSettingsVanc oNodeinputVancSettings = new CMvNodeSettingsVanc();
            CMvNodeModel.GetNodeDescription(nodeId, oNodeInputVideoSettings, oNodeinputAudioSettings, oNodeinputVancSettings);
            
            Object oOptions = oSelected.getDefaultCodecOptions(oNodeInputVideoSettings, oNodeinputAudioSettings);

            //Get the output node description
            CMvID OutputnodeId = new CMvID(0L);
            CMvEncoderStreamModel.getOutputNode( m_ID, OutputnodeId);
            
            CMvCompressedHostNodeSettings oCompressedNodeSettings = new CMvCompressedHostNodeSettings();
            // The output resolution is needed, together with the input resolution, to build the
            // SDK settings.
            CMvCompressedHostNodeModel.GetCompressedHostNodeDescription( OutputnodeId, oCompressedNodeSettings);
            
            CMvID codecSettings = new CMvID(0L);
            
            // Copy default/user settings to SDK format
            oSelected.fillSettingsFromUserOptions(oNodeInputVideoSettings.m_oResInfo, oCompressedNodeSettings.m_oResInfo, oOptions, codecSettings);

            //send to model
            CMvHresult oHr = CMvEncoderStreamModel.setCodecSettings(m_ID, codecSettings);

            // Unlike the dialog path, the description is set after the model call but before its
            // result is checked.
            String sCodecDesc = oSelected.getCodecSettingsDescription(oOptions);

            m_CodecSettingsText.setText(sCodecDesc);
            
            if(oHr.DidSucceed() == false)
            {
                CMvApplication.m_MainController.logMessage(oHr.toString());
                refreshLater();
            }
        }
    }      
}
