/*
 * Controller for a demuxer-stream item on the canvas, drawn as one polygon with one input
 * connector and three output connectors (video, audio, vanc). Once FXML injection is done,
 * initialize loads the demuxer property pane and tags all four connectors with the keDemuxerStream
 * item kind. setID then stamps the item's node ID on the same four connectors, and selection
 * toggles the "Selected" style class on the polygon on top of the base-class selection.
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

public class CMvDemuxerStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML private Polygon m_oShape;

	@FXML private CMvStreamOutConnector m_OutVideoConnector;
	@FXML private CMvStreamOutConnector m_OutAudioConnector;
	@FXML private CMvStreamOutConnector m_OutVancConnector;
	@FXML private CMvStreamInConnector m_InConnector;
	@FXML private Label m_Name;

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

		// Consuming the click after the base handler has run stops it from bubbling further up the
		// scene graph.
		e.consume();
	}

	public void setName(String in_strName)
	{
		m_Name.setText(in_strName);
	}
	public void setID(CMvID in_nodeID)
	{
		super.setID(in_nodeID);

		m_OutVideoConnector.setParentID(in_nodeID);
		m_OutAudioConnector.setParentID(in_nodeID);
		m_OutVancConnector.setParentID(in_nodeID);
		m_InConnector.setParentID(in_nodeID);
	}

	public void initialize(URL location, ResourceBundle resources)
	{
		// initialize is called after the @FXML fields are injected, so the connectors and polygon
		// are non-null from here on.
		super.loadProperties("/View/Property/DemuxerStreamPropertyPane.fxml");

		m_OutVideoConnector.setParentItem(CMvMainController.EMvItems.keDemuxerStream);
		m_OutAudioConnector.setParentItem(CMvMainController.EMvItems.keDemuxerStream);
		m_OutVancConnector.setParentItem(CMvMainController.EMvItems.keDemuxerStream);
		m_InConnector.setParentItem(CMvMainController.EMvItems.keDemuxerStream);

		m_oShape.getStyleClass().add("ItemShape");
	}
}
