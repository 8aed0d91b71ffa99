/*
 * Controls a reader stream item whose outline is the union of a rectangle and two ellipses, with
 * one stream output connector and a transport pane. initialize loads the property and transport
 * panes, registers this reader with the transport controller, and replaces the three FXML shapes
 * with their union. selectItem and setID register it again, unSelectItem clears it with null, and
 * onSpaceBarClicked forwards a space-bar press to the transport controller.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Transport.CMvTransportReaderController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvReaderStreamController extends CMvDrawableItemController implements Initializable 
{
    @FXML
    private Rectangle m_oRectangle;
    @FXML
    private Ellipse m_oEllipse1;
    @FXML
    private Ellipse m_oEllipse2;
    @FXML
    private Label m_Name;
    @FXML
    private CMvStreamOutConnector m_OutConnector;
    /**
     * Union outline built in initialize; selection styling goes on it because the original shapes
     * are taken off the node.
     */
    private Shape m_oReaderShape;

    @Override
    public void selectItem()
    {
        super.selectItem();
        ((CMvTransportReaderController)m_TransportController).SetReader( this );
        m_oReaderShape.getStyleClass().add( "Selected" );
    }
    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        ((CMvTransportReaderController)m_TransportController).SetReader( null  );
        m_oReaderShape.getStyleClass().remove( "Selected" );
    }
    @Override
    public void onMouseClicked(MouseEvent in_MouseEvent)
    {
        super.onMouseClicked(in_MouseEvent);
        in_MouseEvent.consume();
    }
    public void onSpaceBarClicked()
    {
        ((CMvTransportReaderController)m_TransportController).onSpacePressed();
    }
    public void setName(String in_strName)
    {
        m_Name.setText(in_strName);
    }
    @Override
    public void setID( CMvID in_streamID)
    {
        super.setID( in_streamID );
        m_OutConnector.setParentID( in_streamID );
        ((CMvTransportReaderController)m_TransportController).SetReader( this );
    }


    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        super.loadProperties("/View/Property/ReaderStreamPropertyPane.fxml");
        super.loadTransport("/View/Transport/TransportPaneReader.fxml");
        ((CMvTransportReaderController)m_TransportController).SetReader( this );
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keReaderStream);
        // Shape.union returns a new node, so it is added while the three source shapes are
        // removed; toBack keeps the label and connector drawn above it, and the ItemShape style is
        // set on the new shape.
        m_oReaderShape = Shape.union( m_oEllipse1, m_oRectangle );
        m_oReaderShape = Shape.union( m_oReaderShape, m_oEllipse2 );
        m_Node.getChildren().add(m_oReaderShape);
        m_Node.getChildren().remove( m_oRectangle );
        m_Node.getChildren().remove( m_oEllipse1 );
        m_Node.getChildren().remove( m_oEllipse2 );
        m_oReaderShape.toBack();
        m_oReaderShape.getStyleClass().add( "ItemShape" );
    }    
}
