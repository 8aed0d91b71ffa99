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
import javafx.scene.shape.Rectangle;

/**
 * Controller class for the live window item
 */
public class CMvLiveWindowItemController extends CMvDrawableItemController implements Initializable {

    @FXML
    private Rectangle m_oRectangle;

    @FXML
    private Label m_oLabel;

    /**
     * The only connector; a live window takes a stream in and has none out.
     */
    @FXML
    private CMvStreamInConnector m_oInConnector;

    /**
     * initialize method, automatically called after the fxml file has been
     * loaded.
     *
     * @param url location
     * @param rb resources
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Loads the property controller that selectItem and setID rely on, so it must run before
        // either.
        super.loadProperties("/View/Property/LiveWindowPropertyPane.fxml");

        m_oInConnector.setParentItem(CMvMainController.EMvItems.keLiveWindow);
    }

    /**
     * Mark this item as selected
     */
    @Override
    public void selectItem() {
        super.selectItem();
        m_oRectangle.getStyleClass().add("Selected");
    }

    /**
     * Remove selection from this item
     */
    @Override
    public void unSelectItem() {
        super.unSelectItem();
        m_oRectangle.getStyleClass().remove("Selected");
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
        m_oLabel.setText(in_strName);
    }

    @Override
    public void setID(CMvID in_streamID) {
        // Runs before the connector update so the property controller has the ID first; the input
        // connector then takes this stream as its parent.
        super.setID(in_streamID);

        m_oInConnector.setParentID(in_streamID);
    }
}
