/*
 * Controls a transfer-stream item drawn as one shape merged from two rectangles and an arrow, with
 * a name label and an in and an out connector. initialize runs after the FXML loads: it loads the
 * property pane, marks both connectors as belonging to a transfer stream and builds the merged
 * shape. selectItem and unSelectItem then toggle the Selected style class on that shape, and setID
 * passes the same ID to both connectors.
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
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvTransferStreamController extends CMvDrawableItemController implements Initializable
{
    @FXML
    private Rectangle m_oRectangle1;
    @FXML
    private Rectangle m_oRectangle2;
    @FXML
    private Polygon m_oArrow;
    @FXML
    private CMvStreamInConnector m_InConnector;
    @FXML
    private CMvStreamOutConnector m_OutConnector;
    @FXML
    private Label m_Name;

    private Shape m_oTransferShape;

    @Override
    public void selectItem()
    {
        super.selectItem();
        m_oTransferShape.getStyleClass().add("Selected");
    }

    @Override
    public void unSelectItem()
    {
        super.unSelectItem();
        m_oTransferShape.getStyleClass().remove("Selected");
    }

    @Override
    public void onMouseClicked(MouseEvent e)
    {
        super.onMouseClicked(e);
        e.consume();
    }

    public void setName(String in_strName)
    {
        m_Name.setText(in_strName);
    }

    @Override
    public void setID(CMvID in_nodeID)
    {
        super.setID(in_nodeID);
        m_InConnector.setParentID(in_nodeID);
        m_OutConnector.setParentID(in_nodeID);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        super.loadProperties("/View/Property/TransferStreamPropertyPane.fxml");
        m_InConnector.setParentItem(CMvMainController.EMvItems.keTransferStream);
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keTransferStream);
        // Shape.union returns a new shape, so the three FXML shapes are merged in two steps; the
        // originals are then removed from m_Node so only the merged outline is drawn.
        m_oTransferShape = Shape.union(m_oRectangle1, m_oRectangle2);
        m_oTransferShape = Shape.union(m_oTransferShape, m_oArrow);
        m_Node.getChildren().add(m_oTransferShape);
        m_Node.getChildren().remove(m_oRectangle1);
        m_Node.getChildren().remove(m_oRectangle2);
        m_Node.getChildren().remove(m_oArrow);
        // Moved to the back of m_Node's children so the label and connectors draw over it.
        m_oTransferShape.toBack();
        m_oTransferShape.getStyleClass().add("ItemShape");
    }

}
