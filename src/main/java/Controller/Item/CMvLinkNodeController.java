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
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

/**
 * Controller class for the link node item
 */
public class CMvLinkNodeController extends CMvDrawableItemController implements Initializable {

    @FXML
    private Rectangle m_oRectangle1;  //Outer rectangle for Donut shape

    @FXML
    private Rectangle m_oRectangle2;  //Inner rectangle for Donut shape, which substracted from Outer rectangle will create Donut shape

    private Shape m_oDonutShape;      //Final shape

    @FXML
    private CMvStreamInConnector m_InConnector; //Stream input connector

    @FXML
    private CMvStreamOutConnector m_OutConnector;  //Stream output connector

    @FXML
    private Label m_Name;

    /**
     * Mark this item as selected
     */
    @Override
    public void selectItem() {
        super.selectItem();
        // The style goes on the donut because the rectangles are no longer displayed after
        // initialize.
        m_oDonutShape.getStyleClass().add("Selected");
    }

    /**
     * Remove selection from this item
     */
    @Override
    public void unSelectItem() {
        super.unSelectItem();
        m_oDonutShape.getStyleClass().remove("Selected");
    }

    /**
     * Handle the click and consume it
     *
     * @param e received click event
     */
    @Override
    public void onMouseClicked(MouseEvent e) {
        super.onMouseClicked(e);
        e.consume(); //Stop the click from being processed outside of our scope
    }

    //Set item name
    public void setName(String in_strName) {
        m_Name.setText(in_strName);
    }

    @Override
    public void setID(CMvID in_nodeID) {
        // Runs after super so the property controller gets the ID first; both connectors then take
        // the same ID as their parent.
        super.setID(in_nodeID);

        m_InConnector.setParentID(in_nodeID);
        m_OutConnector.setParentID(in_nodeID);
    }

    /**
     * initialize method, automatically called after the fxml file has been
     * loaded.
     *
     * @param url location
     * @param rb resources
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.loadProperties("/View/Property/NodePropertyPane.fxml");

        m_InConnector.setParentItem(CMvMainController.EMvItems.keLinkNode);
        m_OutConnector.setParentItem(CMvMainController.EMvItems.keLinkNode);

        //Create donut shape from rectangles
        m_oDonutShape = Shape.subtract(m_oRectangle1, m_oRectangle2);
        // Shape.subtract returns a new node outside the scene graph, so it is added here and the
        // two rectangles, used only for geometry, are taken out.
        m_Node.getChildren().add(m_oDonutShape);
        m_Node.getChildren().remove(m_oRectangle1);
        m_Node.getChildren().remove(m_oRectangle2);

        // Sent to the back so the connectors and the name label are drawn over it and get mouse
        // events first.
        m_oDonutShape.toBack();

        m_oDonutShape.getStyleClass().add("ItemShape");
    }
}
