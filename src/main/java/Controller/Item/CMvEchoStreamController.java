/*
 * Controller for an echo-stream item with one input and one output connector, whose outline is the
 * union of two arcs. initialize loads the property pane and a writer transport pane backed by a
 * CMvTransportEchoController, then points that transport controller at this item. Selection and
 * setID point it at this item again, and unselection sets it to null. The two arcs are swapped for
 * their union so that the base style and selection highlight apply to a single shape.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Transport.CMvTransportEchoController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Arc;
import javafx.scene.shape.Shape;

public class CMvEchoStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML private Arc m_oLeftWave;
	@FXML private Arc m_oRightWave;
	@FXML private CMvStreamInConnector m_InConnector;
	@FXML private CMvStreamOutConnector m_OutConnector;
	@FXML private Label m_Name;
	private Shape m_oShape;

	@Override
	public void selectItem()
	{
		super.selectItem();
		((CMvTransportEchoController)m_TransportController).SetEcho(this);
		m_oShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		((CMvTransportEchoController)m_TransportController).SetEcho(null);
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
	public void setID(CMvID in_nodeID)
	{
		super.setID(in_nodeID);

		m_InConnector.setParentID(in_nodeID);
		m_OutConnector.setParentID(in_nodeID);
		((CMvTransportEchoController)m_TransportController).SetEcho(this);
	}

	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/EchoStreamPropertyPane.fxml");
		super.loadTransport("/View/Transport/TransportPaneWriter.fxml", new CMvTransportEchoController());
		((CMvTransportEchoController)m_TransportController).SetEcho(this);

		m_InConnector.setParentItem(CMvMainController.EMvItems.keEchoStream);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keEchoStream);

		// Shape.union builds a new shape outside the scene graph, so it is added to m_Node and the
		// source arcs removed. m_oShape is null until this line, so selectItem and unSelectItem
		// need initialize to have run first.
		m_oShape = Shape.union(m_oLeftWave, m_oRightWave);

		m_Node.getChildren().add(m_oShape);
		m_Node.getChildren().remove(m_oLeftWave);
		m_Node.getChildren().remove(m_oRightWave);

		m_InConnector.setIndex(0);

		// Sending the merged shape to the back makes the connectors and name label draw over it.
		m_oShape.toBack();

		m_oShape.getStyleClass().add("ItemShape");
	}
}
