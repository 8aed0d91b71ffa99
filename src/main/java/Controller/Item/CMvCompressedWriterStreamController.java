/*
 * A drawable stream item with two stream input connectors, at index 0 and index 1, and an outline
 * merged from a rectangle and two ellipses. initialize loads the property pane, tags and indexes
 * the connectors, then replaces the three FXML shapes in m_Node with their union. Selection styles
 * that union, and deleteExistingFile hands its work to the property controller.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Property.CMvCompressedWriterStreamPropertyController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Ellipse;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

public class CMvCompressedWriterStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Rectangle m_oRectangle;
	
	@FXML
	private Ellipse m_oEllipse1;
	
	@FXML
	private Ellipse m_oEllipse2;
	
	@FXML
	private Label m_Name;
	
	@FXML
	private CMvStreamInConnector m_VideoInConnector;	
	
	@FXML
	private CMvStreamInConnector m_AudioInConnector;	

	/**
	 * Built in initialize; selectItem and unSelectItem need it set.
	 */
	private Shape m_oWriterShape;

	
	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oWriterShape.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oWriterShape.getStyleClass().remove("Selected");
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
		m_VideoInConnector.setParentID(in_streamID);
		m_AudioInConnector.setParentID(in_streamID);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/CompressedWriterStreamPropertyPane.fxml");
		m_VideoInConnector.setParentItem(CMvMainController.EMvItems.keCompressedWriterStream);
		m_AudioInConnector.setParentItem(CMvMainController.EMvItems.keCompressedWriterStream);
		
		// The indexes tell the two input connectors apart, since they share the same parent ID and
		// item kind.
		m_VideoInConnector.setIndex(0);
		m_AudioInConnector.setIndex(1);
		
		// The rectangle and both ellipses merge so the outline carries one style class and one
		// selection state.
		m_oWriterShape = Shape.union(m_oEllipse1, m_oRectangle); 
		m_oWriterShape = Shape.union(m_oWriterShape, m_oEllipse2);
		
		m_Node.getChildren().add(m_oWriterShape);
		m_Node.getChildren().remove(m_oRectangle);
		m_Node.getChildren().remove(m_oEllipse1);
		m_Node.getChildren().remove(m_oEllipse2);
		
		// Pushed to the back so the label and connectors draw above it.
		m_oWriterShape.toBack();
		m_oWriterShape.getStyleClass().add("ItemShape");
	}
	
	public void deleteExistingFile()
	{
		// The cast assumes the compressed writer property controller; any other type throws
		// ClassCastException.
		CMvCompressedWriterStreamPropertyController oCompressedWriterPropertyController = (CMvCompressedWriterStreamPropertyController) super.m_PropertyController;
		oCompressedWriterPropertyController.deleteExistingFile();
	}
}
