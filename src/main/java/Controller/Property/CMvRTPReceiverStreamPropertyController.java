/*
 * Shows the name and network interface settings of one RTP receiver stream. refresh reads both
 * from the model into two settings objects, which initialize creates. The buffering-mode handler
 * sends the stored settings back and then schedules a refresh.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvRTPReceiverStreamModel;
import Model.SDK.CMvRTPReceiverStreamNetworkSettings;
import Model.SDK.CMvRTPReceiverStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class CMvRTPReceiverStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML
    private Label m_oRTPReceiverName;
    @FXML
    private Label m_oNICTextField;

    @FXML
    private Label m_oIPAddressTextField;
    
    @FXML
    private Label m_oPortTextField;

    @FXML
    private Label m_oIPProtocolTextField;
    
    private CMvRTPReceiverStreamSettings m_oRTPReceiverSettings;
    
    private CMvRTPReceiverStreamNetworkSettings m_oNetworkSettings;
    
    private boolean m_bRefreshing = false;

    @FXML
    public final void onChangeBufferingMode(ActionEvent e)
    {
        // Ignored while refresh is running. The settings sent are the ones last read by refresh,
        // because this handler changes none of their fields before sending.
        if (!m_bRefreshing)
        {          
            CMvHresult ohr =  CMvRTPReceiverStreamModel.setRTPReceiverStreamSettings(this.m_ID, m_oRTPReceiverSettings);
            if (!ohr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
            
            // Scheduled whether or not the set succeeded, so the view shows what the model now
            // holds.
            this.refreshLater();                
        }
    }

    @Override
    public void refresh()
    {
        m_bRefreshing = true;
        
        // The name and the network settings are read separately, so a failure of one still lets
        // the other be shown. Only this first failure is logged.
        CMvHresult oHr = CMvRTPReceiverStreamModel.getRTPReceiverSettings(this.m_ID, m_oRTPReceiverSettings);        
        if (oHr.DidSucceed())
        {   
            m_oRTPReceiverName.setText(m_oRTPReceiverSettings.m_strName);
        }
        else
        {
            CMvApplication.m_MainController.logMessage(oHr.toString());
            m_oRTPReceiverName.setText("Invalid");
        }
        
        oHr = CMvRTPReceiverStreamModel.getNetworkInterfaceSettings(this.m_ID, m_oNetworkSettings);
        if(oHr.DidSucceed())
        {
            m_oNICTextField.setText(m_oNetworkSettings.m_strNIC);
            m_oIPAddressTextField.setText(m_oNetworkSettings.m_strIPAddress);
            m_oPortTextField.setText(Integer.toString(m_oNetworkSettings.m_iPort));
            m_oIPProtocolTextField.setText(m_oNetworkSettings.m_eIPProtocol.toString());
        }
        else
        {
            // Placeholders replace the network fields when they cannot be read. This failure is
            // not logged.
            m_oNICTextField.setText("?.?.?.?");
            m_oIPAddressTextField.setText("?.?.?.?");
            m_oPortTextField.setText("-");
            m_oIPProtocolTextField.setText("-");
        }
                
        m_bRefreshing = false;        
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        m_oRTPReceiverSettings = new CMvRTPReceiverStreamSettings();
        m_oNetworkSettings = new CMvRTPReceiverStreamNetworkSettings();
        // Gives the receiver settings a non-null output node ID from the start.
        m_oRTPReceiverSettings.m_oOutputNodeID = new CMvID(0L);
    }    
}
