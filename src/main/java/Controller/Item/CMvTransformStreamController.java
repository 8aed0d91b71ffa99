/*
 * Controls a transform-stream item drawn from the FXML polygon, with a name label and an in and an
 * out connector. initialize loads the transform-stream property pane and marks both connectors as
 * belonging to a transform stream. selectItem and unSelectItem add and remove the Selected style
 * class on the polygon, and setID passes the same ID to both connectors.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvTransformStreamController extends CMvDrawableItemController implements Initializable
{
    @FXML
    private Polygon m_oPolygon;

    @FXML
    private Label m_Name;

    @FXML
    private CMvStreamOutConnector m_OutConnector;

    @FXML
    private CMvStreamInConnector m_InConnector;

    @Override
    public void selectItem()
    {
        super.selectItem();
        m_oPolygon.getStyleClass().add("Selected");
    }

    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        m_oPolygon.getStyleClass().remove("Selected");
    }

    @Override
    public void onMouseClicked(MouseEvent e)
    {
        super.onMouseClicked(e);
        // Consumed after the base handling so the click stops here and does not bubble to parent
        // nodes.
        e.consume();
    }

    public void setName(String in_strName)
    {
        m_Name.setText(in_strName);
    }

    @Override
    public void setID(CMvID in_streamID)
    {
        super.setID(in_streamID);
        m_InConnector.setParentID(in_streamID);
        m_OutConnector.setParentID(in_streamID);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        super.loadProperties("/View/Property/TransformStreamPropertyPane.fxml");
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keTransformStream);
        m_InConnector.setParentItem(CMvMainController.EMvItems.keTransformStream);
    }
}
