/*
 * A drawable node item whose outline is six FXML shapes merged into one, with a stream input and a
 * stream output connector. initialize loads the property pane, tags both connectors, merges the
 * pieces, swaps them for the merged shape in m_Node and styles it. Selection then toggles
 * "Selected" on that merged shape, so initialize must run before selectItem or unSelectItem.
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

public class CMvCompressedHostNodeController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Rectangle m_oTopJaw;
	
	@FXML
	private Rectangle m_oBotJaw;
	
	@FXML
	private Rectangle m_oSquishedElement;
	
	@FXML
	private Rectangle m_oTopScrew;
	
	@FXML
	private Rectangle m_oMidScrew;
	
	@FXML
	private Polygon m_oBotScrew;

	@FXML
	private CMvStreamInConnector m_InConnector;	
	
	@FXML
	private CMvStreamOutConnector m_OutConnector;	
	
	@FXML
	private Label m_Name;
	
	/**
	 * Set only in initialize and null until then.
	 */
	private Shape m_oShape;
	
	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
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
		m_Name.setText(in_strName);;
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
		super.loadProperties("/View/Property/CompressedHostNodePropertyPane.fxml");
		m_InConnector.setParentItem(CMvMainController.EMvItems.keCompressedHostNode);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keCompressedHostNode);
		
		// Each union folds one more piece into the outline built so far, so the six pieces become
		// one shape that is styled and selected as a whole.
		m_oShape = Shape.union(m_oTopJaw, m_oBotJaw); 
		m_oShape = Shape.union(m_oShape, m_oSquishedElement);
		m_oShape = Shape.union(m_oShape, m_oTopScrew);
		m_oShape = Shape.union(m_oShape, m_oMidScrew);
		m_oShape = Shape.union(m_oShape, m_oBotScrew);
		
		// The merged shape is added before the pieces are removed, and only the merged one stays
		// in m_Node.
		m_Node.getChildren().add(m_oShape);
		m_Node.getChildren().remove(m_oTopJaw);
		m_Node.getChildren().remove(m_oBotJaw);
		m_Node.getChildren().remove(m_oSquishedElement);
		m_Node.getChildren().remove(m_oTopScrew);
		m_Node.getChildren().remove(m_oMidScrew);
		m_Node.getChildren().remove(m_oBotScrew);
		
		// Sent behind the other children so the label and connectors are drawn over it.
		m_oShape.toBack();
		m_oShape.getStyleClass().add("ItemShape");
	}
}
