/*
 * Controls an SDI-over-IP output item: an arrow polygon with one stream input connector and a name
 * label. Selection toggles the "Selected" style class on the arrow, and clicks are consumed after
 * the base handling. setID passes the connector ID to the input connector, and initialize loads
 * the SDI-over-IP output property pane.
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

public class CMvSdiIpOutController extends CMvDrawableItemController implements Initializable
{
    @FXML
    private Polygon m_oArrow;
    @FXML
    private CMvStreamInConnector m_oInConnector;
    @FXML
    private Label m_OutName;

    @Override
    public void selectItem()
    {
        super.selectItem();
        m_oArrow.getStyleClass().add( "Selected" );
    }

    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        m_oArrow.getStyleClass().remove( "Selected" );
    }

    @Override
    protected void onMouseClicked(MouseEvent in_MouseEvent)
    {
        super.onMouseClicked(in_MouseEvent);
        // Consuming stops the click from reaching parent nodes after the base handler has run.
        in_MouseEvent.consume();
    }

    public void setName(String in_strName)
    {
        m_OutName.setText(in_strName);
    }

    @Override
    public void setID( CMvID in_connectorID)
    {
        super.setID( in_connectorID );
        m_oInConnector.setParentID( in_connectorID );
    }


    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        super.loadProperties("/View/Property/SdiIpOutputPropertyPane.fxml");
        // Uses keSDIOut, the same item type the SDI output item uses.
        m_oInConnector.setParentItem(CMvMainController.EMvItems.keSDIOut);
    }

}
