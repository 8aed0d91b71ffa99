/*
 * Shows an echo stream's name, whether it still exists, and its echo direction; nothing is written
 * back to the model. refresh fills the settings object created in initialize from
 * CMvEchoStreamModel.getSettings for the inherited m_ID, so initialize must run first. The
 * default-state hooks do nothing.
 */
package Controller.Property;

import Model.CMvEchoStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvEchoStreamSettings;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvEchoStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private TitledPane m_oTitledPane;
    
    @FXML
    private Label m_oLabelStreamName;
    
    @FXML
    private Label m_oLabelExists;
    
    @FXML
    private TextField m_oEchoDirection;
    
    private CMvEchoStreamSettings m_oSettings;
    
    /**
     * Set true only while refresh is writing into the controls, and false the rest of the time.
     */
    boolean m_bRefreshing;

    @Override
    public void refresh()
    {
        m_bRefreshing = true;
        
        CMvHresult oHr = CMvEchoStreamModel.getSettings(m_ID, m_oSettings);
        
        if(oHr.DidSucceed())
        {
            m_oLabelStreamName.setText(m_oSettings.m_strName);
            
            if( CMvTransformStreamModel.stillExists(m_ID) == true )
                m_oLabelExists.setText("Exists");
            else
                m_oLabelExists.setText("Does not Exist");
            
            // The direction enum is shown by its toString name in a text field.
            m_oEchoDirection.setText(m_oSettings.m_eEchoDirection.toString());
        }
        else
        {
            m_oLabelStreamName.setText("-");
            m_oLabelExists.setText("-");
            // On failure the field shows the invalid direction's name, so it still holds an enum
            // name, as it does on success.
            m_oEchoDirection.setText(CMvEchoStreamSettings.EMvEchoDirection.keMvEchoDirectionInvalid.toString());
        }
        
        m_bRefreshing = false;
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
        m_bRefreshing = false;
        
        m_oSettings = new CMvEchoStreamSettings();
    }    
}
