/*
 * Controls an SDI input item: an arrow polygon with one stream output connector, named after its
 * video connector label. setConnectorLabel records that label and shows it, and setID passes the
 * connector ID to the output connector. updateSDIStatus refreshes the property pane only when a
 * status change names this item's label.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Property.CMvSDIInPropertyController;

import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvSDIInController extends CMvDrawableItemController implements Initializable
{
    @FXML
    private Polygon m_oArrow;
    @FXML
    private Label m_Name;
    @FXML
    private CMvStreamOutConnector m_OutConnector;
    
    /**
     * Compared by identity in updateSDIStatus; unset until setConnectorLabel is called.
     */
    private EMvVideoConnectorLabel m_eConnectorLabel;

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
    public void onMouseClicked(MouseEvent in_MouseEvent)
    {
        super.onMouseClicked(in_MouseEvent);
        // Consumed so the click does not reach parent nodes after the base handling.
        in_MouseEvent.consume();
    }

    public void setConnectorLabel(EMvVideoConnectorLabel in_connectorLabel)
    {
        m_eConnectorLabel = in_connectorLabel;
        // in_connectorLabel must not be null, since its text is read here.
        m_Name.setText(in_connectorLabel.toString());
    }

    @Override
    public void setID( CMvID in_connectorID)
    {
        super.setID( in_connectorID );
        m_OutConnector.setParentID( in_connectorID );
    }


    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        super.loadProperties("/View/Property/SdiInPropertyPane.fxml");
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keSDIIn);
    }
    
    public void updateSDIStatus(EMvVideoConnectorLabel in_Label)
    {
        if(in_Label == m_eConnectorLabel)
        {
            // The cast assumes the pane loaded in initialize is driven by
            // CMvSDIInPropertyController.
            CMvSDIInPropertyController oSDIPropertyController = (CMvSDIInPropertyController)super.m_PropertyController;
            oSDIPropertyController.refresh();
        }
    }
}
