/*
 * A drawable stream item with one stream input, one stream output and an outline merged from four
 * FXML rectangles. initialize loads the property pane, tags both connectors with this item's kind,
 * and replaces the rectangles in m_Node with their union, which selection then styles. setID
 * copies the stream ID to both connectors.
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
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvDeInterlacerStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Label m_Name;
	
	@FXML
	private CMvStreamOutConnector m_OutConnector;
	
	@FXML
	private CMvStreamInConnector m_InConnector;
	
	@FXML
	private Rectangle m_oRectangle1;
	
	@FXML
	private Rectangle m_oRectangle2;
	
	@FXML
	private Rectangle m_oRectangle3;
	
	@FXML
	private Rectangle m_oRectangle4;
	
	/**
	 * Built in initialize, so selection calls must come after it.
	 */
	private Shape m_oDeInterlacerShape;

	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oDeInterlacerShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oDeInterlacerShape.getStyleClass().remove("Selected");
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
	public void setID(CMvID in_streamID)
	{
		super.setID(in_streamID);
		m_InConnector.setParentID(in_streamID);
		m_OutConnector.setParentID(in_streamID);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/DeInterlacerStreamPropertyPane.fxml");
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keDeInterlacerStream);
		m_InConnector.setParentItem(CMvMainController.EMvItems.keDeInterlacerStream);
		
		// Folds the rectangles one at a time into a single shape, so one style class covers the
		// whole outline.
		m_oDeInterlacerShape = Shape.union(m_oRectangle1, m_oRectangle2); 
		m_oDeInterlacerShape = Shape.union(m_oDeInterlacerShape, m_oRectangle3);
		m_oDeInterlacerShape = Shape.union(m_oDeInterlacerShape, m_oRectangle4);
		
		// Adding the union and dropping the pieces leaves only the merged outline in m_Node.
		m_Node.getChildren().add(m_oDeInterlacerShape);
		m_Node.getChildren().remove(m_oRectangle1);
		m_Node.getChildren().remove(m_oRectangle2);
		m_Node.getChildren().remove(m_oRectangle3);
		m_Node.getChildren().remove(m_oRectangle4);
		
		// Sent behind the label and connectors so they stay on top.
		m_oDeInterlacerShape.toBack();
		m_oDeInterlacerShape.getStyleClass().add("ItemShape");
	}	
}
