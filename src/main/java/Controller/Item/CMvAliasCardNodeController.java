/*
 * A drawable node item drawn as a rectangle, with one stream input and one stream output
 * connector. initialize loads the node property pane and tags both connectors with this item's
 * kind. setID gives both connectors the node's ID, and selection toggles the "Selected" style on
 * the rectangle.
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
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

public class CMvAliasCardNodeController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Rectangle m_oRectangle;
	
	@FXML
	private Line m_Line;
	
	@FXML
	private CMvStreamInConnector m_InConnector;	
	
	@FXML
	private CMvStreamOutConnector m_OutConnector;	

	@FXML
	private Label m_Name;
	
	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oRectangle.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oRectangle.getStyleClass().remove("Selected");
	}

	@Override
	public void onMouseClicked(MouseEvent e)
	{
		super.onMouseClicked(e);
		
		// Consumed so the click stops at this item once the base class has handled it.
		e.consume();
	}

	public void setName(String in_strName)
	{
		m_Name.setText(in_strName);;
	}

	@Override
	public void setID(CMvID in_nodeID)
	{
		super.setID(in_nodeID);
		m_InConnector.setParentID(in_nodeID);
		// Both connectors take the same parent ID, so either one reports this node as its parent.
		m_OutConnector.setParentID(in_nodeID);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/NodePropertyPane.fxml");
		m_InConnector.setParentItem(CMvMainController.EMvItems.keAliasCardNode);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keAliasCardNode);
	}
}
