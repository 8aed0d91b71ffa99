/*
 * Controller for an encoder-stream item with one input and one output connector, whose outline is
 * the union of a path and two polygons. initialize loads the encoder property pane and a writer
 * transport pane backed by a CMvTransportEncoderController, then points that transport controller
 * at this item. selectItem and setID point it at this item again, and unSelectItem sets it to
 * null. Selection also toggles the "Selected" style class on the merged outline.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Transport.CMvTransportEncoderController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Shape;

public class CMvEncoderStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML private Path m_oPath;
	@FXML private Polygon m_oBottom;
	@FXML private Polygon m_oTop;
	@FXML private CMvStreamInConnector m_InConnector;
	@FXML private CMvStreamOutConnector m_OutConnector;
	@FXML private Label m_Name;
	private Shape m_oShape;

	@Override
	public void selectItem()
	{
		super.selectItem();
		((CMvTransportEncoderController)m_TransportController).SetEncoder(this);
		m_oShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		((CMvTransportEncoderController)m_TransportController).SetEncoder(null);
		m_oShape.getStyleClass().remove("Selected");
	}

	@Override
	public void onMouseClicked(MouseEvent e)
	{
		super.onMouseClicked(e);

		// Consuming the click stops it from bubbling further up the scene graph once the base
		// handler has selected the item.
		e.consume();
	}

	public void setName(String in_strName)
	{
		m_Name.setText(in_strName);
	}
	public void setID(CMvID in_nodeID)
	{
		super.setID(in_nodeID);

		m_InConnector.setParentID(in_nodeID);
		m_OutConnector.setParentID(in_nodeID);
		((CMvTransportEncoderController)m_TransportController).SetEncoder(this);
	}

	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/EncoderStreamPropertyPane.fxml");
		super.loadTransport("/View/Transport/TransportPaneWriter.fxml", new CMvTransportEncoderController());
		((CMvTransportEncoderController)m_TransportController).SetEncoder(this);

		m_InConnector.setParentItem(CMvMainController.EMvItems.keEncoderStream);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keEncoderStream);

		// Union takes two shapes at a time, so the three pieces are folded pairwise: path with
		// bottom, then that result with top.
		m_oShape = Shape.union(m_oPath, m_oBottom);
		m_oShape = Shape.union(m_oShape, m_oTop);

		// The union is a new node, so it is added before the three source shapes are removed from
		// m_Node; m_oShape stays null until initialize reaches this point.
		m_Node.getChildren().add(m_oShape);
		m_Node.getChildren().remove(m_oPath);
		m_Node.getChildren().remove(m_oBottom);
		m_Node.getChildren().remove(m_oTop);

		// Placed behind the other children so the connectors and label draw on top of the outline.
		m_oShape.toBack();

		m_oShape.getStyleClass().add("ItemShape");
	}
}
