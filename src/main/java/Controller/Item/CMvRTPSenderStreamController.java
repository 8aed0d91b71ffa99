/*
 * Controls an RTP sender stream item drawn as a polygon with a single stream input connector and a
 * name label. Selection toggles the "Selected" style class on the polygon, clicks are consumed
 * after the base handling, and setID passes the stream ID to the input connector. It loads a
 * property pane but no transport pane.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvRTPSenderStreamController extends CMvDrawableItemController implements Initializable 
{
    @FXML
    private Polygon m_oPolygon;
    @FXML
    private Label m_Name;
    @FXML
    private CMvStreamInConnector m_InConnector;



    @Override
    public void selectItem()
    {
        super.selectItem();
        m_oPolygon.getStyleClass().add( "Selected" );
    }
    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        m_oPolygon.getStyleClass().remove( "Selected" );
    }
    @Override
    public void onMouseClicked(MouseEvent in_MouseEvent)
    {
        super.onMouseClicked(in_MouseEvent);
        // Consumed so the click is not passed on to parent nodes after the base handling.
        in_MouseEvent.consume();
    }
    public void setName(String in_strName)
    {
        m_Name.setText(in_strName);
    }
    @Override
    public void setID( CMvID in_streamID)
    {
        super.setID( in_streamID );
        m_InConnector.setParentID( in_streamID );
    }


    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        super.loadProperties("/View/Property/RTPSenderStreamPropertyPane.fxml");
        m_InConnector.setParentItem(CMvMainController.EMvItems.keRTPSenderStream);
    }    
}
