/*
 * Shows a demuxer stream's name and whether it still exists, read-only. initialize creates the
 * settings object that refresh fills through CMvDemuxerStreamModel.getSettings for the inherited
 * m_ID, so refresh only works after initialize has run.
 */
package Controller.Property;

import Model.CMvDemuxerStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvDemuxerStreamSettings;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvDemuxerStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private TitledPane m_oTitledPane;
    
    @FXML
    private Label m_oLabelStreamName;
    
    @FXML
    private Label m_oLabelExists;
    
    private CMvDemuxerStreamSettings m_oSettings;

    @Override
    public void refresh()
    {
        CMvHresult oHr = CMvDemuxerStreamModel.getSettings(m_ID, m_oSettings);
        
        if(oHr.DidSucceed())
        {
            m_oLabelStreamName.setText(m_oSettings.m_strName);
            
            // Existence is checked with CMvTransformStreamModel using the same ID, not with the
            // demuxer model.
            if( CMvTransformStreamModel.stillExists(m_ID) == true )
                m_oLabelExists.setText("Exists");
            else
                m_oLabelExists.setText("Does not Exist");
        }
        else
        {
            // When the settings can't be read, both labels show a dash instead of the values from
            // an earlier refresh.
            m_oLabelStreamName.setText("-");
            m_oLabelExists.setText("-");
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        m_oSettings = new CMvDemuxerStreamSettings();
    }    
}
