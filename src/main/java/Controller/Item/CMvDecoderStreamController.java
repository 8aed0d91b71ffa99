/*
 * A drawable stream item with a stream input and output, an outline merged from a path and two
 * polygons, and a transport pane. initialize loads the property and transport panes and registers
 * this item with the transport decoder controller. setID and selectItem register it again, and
 * unSelectItem clears it with null. initialize must run before selection or setID, which use the
 * merged shape and the transport controller.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Transport.CMvTransportDecoderController;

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

public class CMvDecoderStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Path m_oPath;
	
	@FXML
	private Polygon m_oBottom;
	
	@FXML
	private Polygon m_oTop;

	@FXML
	private CMvStreamInConnector m_InConnector;	
	
	@FXML
	private CMvStreamOutConnector m_OutConnector;	
	
	@FXML
	private Label m_Name;
	
	private Shape m_oShape;
	
	@Override
	public void selectItem()
	{
		// Base selection runs first, then the transport controller is given this item.
		super.selectItem();
		((CMvTransportDecoderController)m_TransportController).SetDecoder(this);
		m_oShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		// After base unselection, the transport controller's decoder is cleared to null.
		super.unSelectItem();
		((CMvTransportDecoderController)m_TransportController).SetDecoder(null);
		m_oShape.getStyleClass().remove("Selected");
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
		// Once the connectors take the new ID, the item is registered again with the transport
		// controller.
		m_OutConnector.setParentID(in_nodeID);
		
		((CMvTransportDecoderController)m_TransportController).SetDecoder(this);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/DecoderStreamPropertyPane.fxml");
		// The casts in this class assume the base holds this CMvTransportDecoderController as its
		// transport controller.
		super.loadTransport("/View/Transport/TransportPaneWriter.fxml", new CMvTransportDecoderController());
		((CMvTransportDecoderController)m_TransportController).SetDecoder(this);
		m_InConnector.setParentItem(CMvMainController.EMvItems.keDecoderStream);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keDecoderStream);
		
		// The path and both polygons merge into one outline that replaces them in m_Node and
		// carries the selection style.
		m_oShape = Shape.union(m_oPath, m_oBottom); 
		m_oShape = Shape.union(m_oShape, m_oTop);
		
		m_Node.getChildren().add(m_oShape);
		m_Node.getChildren().remove(m_oPath);
		m_Node.getChildren().remove(m_oBottom);
		m_Node.getChildren().remove(m_oTop);
		
		m_oShape.toBack();
		m_oShape.getStyleClass().add("ItemShape");
	}
}
