/*
 * Controls a plain node item with one input connector and one output connector, shown by a
 * rectangle. Selection adds or removes a style class on that rectangle. initialize marks both
 * connectors as belonging to a node item, and setID gives them the node's ID.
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

public class CMvNodeController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Rectangle 					m_oRectangle;
	@FXML
	private Line 						m_Line;
	@FXML
	private CMvStreamInConnector		m_InConnector;
	@FXML
	private CMvStreamOutConnector		m_OutConnector;
	@FXML
	private Label 						m_Name;
	
	@Override
	public void 
	selectItem()
	{
		super.selectItem();
		m_oRectangle.getStyleClass().add("Selected");
	}
	
	@Override
	public void
	unSelectItem()
	{
		super.unSelectItem();
		m_oRectangle.getStyleClass().remove("Selected");
	}
	
	@Override
	public void
	onMouseClicked(MouseEvent e)
	{
		// Consuming the click keeps it from also reaching handlers on parent nodes.
		super.onMouseClicked(e);
		e.consume();
	}
	
	public void
	setName(String in_strName)
	{
		m_Name.setText(in_strName);
	}

	@Override
	public void 
	setID(CMvID in_nodeID)
	{
		// Both connectors need the ID, so connections made through them can be traced back to this
		// node.
		super.setID(in_nodeID);
		
		m_InConnector.setParentID(in_nodeID);
		m_OutConnector.setParentID(in_nodeID);
	}
	
	public void
	initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/NodePropertyPane.fxml");
		
		m_InConnector.setParentItem(CMvMainController.EMvItems.keNode);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keNode);
	}
}
