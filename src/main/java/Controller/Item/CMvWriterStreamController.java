/*
 * Controls a writer-stream item: one shape merged from a rectangle and two ellipses, a name label,
 * one in connector and a writer transport pane. initialize loads the property and transport panes
 * and links both back to this controller; the casts in the other methods expect exactly those
 * controllers. setStreamInfo applies a stream's ID, name and settings, and selecting or
 * unselecting hands this writer to the transport pane or clears it.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Property.CMvWriterStreamPropertyController;
import Controller.Transport.CMvTransportWriterController;

import Model.SDK.CMvWriterStreamSettings;

import Util.CMvID;
import Util.CMvStreamInfo;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvWriterStreamController extends CMvDrawableItemController implements Initializable {
    @FXML
    private Rectangle m_oRectangle;
    @FXML
    private Ellipse m_oEllipse1;
    @FXML
    private Ellipse m_oEllipse2;

    @FXML
    private Label m_Name;

    @FXML
    private CMvStreamInConnector m_InConnector;

    private Shape m_oWriterShape;

    @Override
    public void selectItem() {
        super.selectItem();
        ((CMvTransportWriterController) m_TransportController).SetWriter(this);
        m_oWriterShape.getStyleClass().add("Selected");
    }

    @Override
    public void unSelectItem() {
        // After the base unselection the transport pane is given null, so it holds no writer until
        // this item is selected again or setID runs.
        super.unSelectItem();
        ((CMvTransportWriterController) m_TransportController).SetWriter(null);
        m_oWriterShape.getStyleClass().remove("Selected");
    }

    @Override
    public void onMouseClicked(MouseEvent e) {
        super.onMouseClicked(e);
        e.consume();
    }

    public void setName(String in_strName) {
        m_Name.setText(in_strName);
    }

    @Override
    public void setID(CMvID in_streamID) {
        super.setID(in_streamID);
        // Besides the connector, setID registers this writer with the transport pane, so a stream
        // applied through setStreamInfo also becomes the pane's current writer.
        m_InConnector.setParentID(in_streamID);
        ((CMvTransportWriterController) m_TransportController).SetWriter(this);

    }

    public void disableProperty(boolean isDisable) {
        ((CMvWriterStreamPropertyController) super.m_PropertyController).disableProperty(isDisable);
    }

    /**
     * @param streamInfo : The streamInfo that we are applying to the node controller.
     */
    public void setStreamInfo(CMvStreamInfo streamInfo) {
        // The settings are cast to CMvWriterStreamSettings, so stream info carrying another
        // settings type throws ClassCastException; the same name fills both the canvas label and
        // the item name.
        setID(streamInfo.getID());
        setName(streamInfo.getName());
        setItemName(streamInfo.getName());

        CMvWriterStreamSettings streamSettings = (CMvWriterStreamSettings) streamInfo.getSettings();
        ((CMvWriterStreamPropertyController) super.m_PropertyController).init(streamSettings);
        ((CMvWriterStreamPropertyController) super.m_PropertyController).setWriterItemController(this);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.loadProperties("/View/Property/WriterStreamPropertyPane.fxml");
        ((CMvWriterStreamPropertyController) super.m_PropertyController).setWriterItemController(this);
        super.loadTransport("/View/Transport/TransportPaneWriter.fxml", new CMvTransportWriterController());
        ((CMvTransportWriterController) super.m_TransportController).SetWriter(this);
        m_InConnector.setParentItem(CMvMainController.EMvItems.keWriterStream);
        // The union of the three FXML shapes replaces them in m_Node; it is sent to the back and
        // styled ItemShape so the selection methods can toggle Selected on it.
        m_oWriterShape = Shape.union(m_oEllipse1, m_oRectangle);
        m_oWriterShape = Shape.union(m_oWriterShape, m_oEllipse2);
        m_Node.getChildren().add(m_oWriterShape);
        m_Node.getChildren().remove(m_oRectangle);
        m_Node.getChildren().remove(m_oEllipse1);
        m_Node.getChildren().remove(m_oEllipse2);
        m_oWriterShape.toBack();
        m_oWriterShape.getStyleClass().add("ItemShape");
    }
}
