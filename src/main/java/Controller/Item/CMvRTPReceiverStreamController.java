/*
 * Controls an RTP receiver stream item: a polygon with one stream output connector, plus a
 * transport pane that acts on whichever receiver is registered with it. initialize loads the
 * property and transport panes and registers this item. Selecting the item or setting its ID
 * registers it again, and unselecting clears the registration by passing null.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Transport.CMvTransportRTPReceiverController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvRTPReceiverStreamController extends CMvDrawableItemController implements Initializable 
{
    @FXML
    private Polygon m_oRtpRpolygon;
    @FXML
    private Label m_RTPName;
    @FXML
    private CMvStreamOutConnector m_OutConnector;



    @Override
    public void selectItem()
    {
        // After the base selection, registers this receiver with the transport pane so its
        // controls act on this item.
        super.selectItem();
        
        ((CMvTransportRTPReceiverController)m_TransportController).SetRTPReceiver( this );
        m_oRtpRpolygon.getStyleClass().add( "Selected" );
    }
    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        ((CMvTransportRTPReceiverController)m_TransportController).SetRTPReceiver( null );
        m_oRtpRpolygon.getStyleClass().remove( "Selected" );
    }
    @Override
    public void onMouseClicked(MouseEvent in_MouseEvent)
    {
        super.onMouseClicked(in_MouseEvent);
        in_MouseEvent.consume();
    }
    public void setName(String in_strName)
    {
        m_RTPName.setText(in_strName);
    }
    @Override
    public void setID( CMvID in_streamID)
    {
        super.setID( in_streamID );
        // Re-registers with the transport pane after the ID is set, as selectItem does.
        m_OutConnector.setParentID( in_streamID );
        ((CMvTransportRTPReceiverController)m_TransportController).SetRTPReceiver( this );
    }


    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        super.loadProperties("/View/Property/RTPReceiverStreamPropertyPane.fxml");
        // The cast on the next line assumes this transport pane is driven by a
        // CMvTransportRTPReceiverController.
        super.loadTransport("/View/Transport/TransportPaneRtpReceiver.fxml");
        ((CMvTransportRTPReceiverController)m_TransportController).SetRTPReceiver( this );
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keRTPReceiverStream);
    }    
}
