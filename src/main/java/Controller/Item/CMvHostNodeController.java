/*
 * Controller for a host-node item, a cloud outline with one input and one output connector.
 * initialize loads the node property pane, tags both connectors as keHostNode and merges five
 * circles into one cloud shape that replaces them in the node. setID stamps the item's ID on both
 * connectors, and setParentItem lets a caller replace the connector item kind chosen in
 * initialize. Selection toggles the "Selected" style class on the cloud, which is null until
 * initialize has run.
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
import javafx.scene.shape.Circle;
import javafx.scene.shape.Shape;

public class CMvHostNodeController extends CMvDrawableItemController implements Initializable
{
	@FXML private Circle m_oCircle1;
	@FXML private Circle m_oCircle2;
	@FXML private Circle m_oCircle3;
	@FXML private Circle m_oCircle4;
	@FXML private Circle m_oCircle5;
	@FXML private CMvStreamInConnector m_InConnector;
	@FXML private CMvStreamOutConnector m_OutConnector;
	@FXML private Label m_Name;
	private Shape m_oCloudShape;

	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oCloudShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oCloudShape.getStyleClass().remove("Selected");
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
	}

	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/NodePropertyPane.fxml");

		m_InConnector.setParentItem(CMvMainController.EMvItems.keHostNode);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keHostNode);

		// The cloud is folded one circle at a time, since Shape.union combines exactly two shapes
		// per call.
		m_oCloudShape = Shape.union(m_oCircle1, m_oCircle2);
		m_oCloudShape = Shape.union(m_oCloudShape, m_oCircle3);
		m_oCloudShape = Shape.union(m_oCloudShape, m_oCircle4);
		m_oCloudShape = Shape.union(m_oCloudShape, m_oCircle5);

		// The union is a new node outside the scene graph, so it is added to m_Node and the five
		// source circles are removed.
		m_Node.getChildren().add(m_oCloudShape);
		m_Node.getChildren().remove(m_oCircle1);
		m_Node.getChildren().remove(m_oCircle2);
		m_Node.getChildren().remove(m_oCircle3);
		m_Node.getChildren().remove(m_oCircle4);
		m_Node.getChildren().remove(m_oCircle5);

		// Behind the connectors and label so they draw over the cloud.
		m_oCloudShape.toBack();

		m_oCloudShape.getStyleClass().add("ItemShape");
	}

	/**
	 * A call made after initialize overwrites the keHostNode kind on both connectors, so the last
	 * call decides the kind they carry.
	 */
	public void setParentItem(CMvMainController.EMvItems in_eParentItem)
	{
		m_InConnector.setParentItem(in_eParentItem);
		m_OutConnector.setParentItem(in_eParentItem);
	}
}
