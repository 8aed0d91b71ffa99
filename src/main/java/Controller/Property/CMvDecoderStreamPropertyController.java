/*
 * Shows read-only information about a decoder stream identified by m_ID. refresh loads its
 * settings through CMvDecoderStreamModel and fills the name, existence and decoder type labels, or
 * sets all three to "-" when the settings cannot be read. The default-state hooks do nothing for
 * this panel. initialize creates the settings object that every refresh refills.
 */
package Controller.Property;

import Model.CMvDecoderStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvDecoderStreamSettings;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvDecoderStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML private TitledPane m_oTitledPane;
    @FXML private Label m_oDecoderStreamName;
    @FXML private Label m_oLabelExists;
    @FXML private Label m_oDecoderStreamGUIDLabel;
     private CMvDecoderStreamSettings m_oSettings ;
     boolean m_bIsRefreshing = true;
    @Override
    public void refresh()
    {
        m_bIsRefreshing = true;
        CMvHresult oHr = CMvDecoderStreamModel.getSettings(m_ID, m_oSettings);
        if(oHr.DidSucceed())
        {
            m_oDecoderStreamName.setText(m_oSettings.m_strName); 
            
            // Existence is checked through CMvTransformStreamModel with the same ID.
            if(CMvTransformStreamModel.stillExists(m_ID))
                m_oLabelExists.setText("Exists");
            else
                m_oLabelExists.setText("Does not Exist");
            
            // The decoder type code is shown as a name: 0 as H.264, 1 as AAC and any other value
            // as Undefined.
            if(m_oSettings.m_iDecoderType==0)
                m_oDecoderStreamGUIDLabel.setText("H.264");
            else if(m_oSettings.m_iDecoderType==1)
                m_oDecoderStreamGUIDLabel.setText("AAC");
            else
                m_oDecoderStreamGUIDLabel.setText("Undefined");
        }
        else
        {
            m_oDecoderStreamName.setText("-");
            m_oLabelExists.setText("-");
            m_oDecoderStreamGUIDLabel.setText("-");
        }
        m_bIsRefreshing = false;
    }
    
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
        m_oSettings = new CMvDecoderStreamSettings();
        m_bIsRefreshing = false;
    }
    
}
