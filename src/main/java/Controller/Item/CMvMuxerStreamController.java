/*
 * Controls a muxer stream item with three fixed input connectors and one output. Selection is
 * shown by toggling a style class on its single polygon. The connectors get their owner type in
 * initialize and the node ID in setID. The input indexes are 0 for video, 1 for audio and 2 for
 * VANC.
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

public class CMvMuxerStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Polygon 					m_oShape;
	@FXML
	private CMvStreamInConnector		m_InVideoConnector;
	@FXML
	private CMvStreamInConnector		m_InAudioConnector;
	@FXML
	private CMvStreamInConnector		m_InVancConnector;
	@FXML
	private CMvStreamOutConnector		m_OutConnector;
	@FXML
	private Label 						m_Name;

	@Override
	public void 
	selectItem()
	{
		super.selectItem();
		m_oShape.getStyleClass().add("Selected");
	}
	
	@Override
	public void
	unSelectItem()
	{
		super.unSelectItem();
		m_oShape.getStyleClass().remove("Selected");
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
		// All four connectors take the node ID, so each one can be matched back to this item.
		super.setID(in_nodeID);
		
		m_InVideoConnector.setParentID(in_nodeID);
		m_InAudioConnector.setParentID(in_nodeID);
		m_InVancConnector.setParentID(in_nodeID);
		m_OutConnector.setParentID(in_nodeID);
	}
	
	public void
	initialize(URL url, ResourceBundle rb)
	{
		// The connector indexes set below are fixed and follow the field order video, audio, VANC.
		super.loadProperties("/View/Property/MuxerStreamPropertyPane.fxml");
		
		m_InVideoConnector.setParentItem(CMvMainController.EMvItems.keMuxerStream);
		m_InAudioConnector.setParentItem(CMvMainController.EMvItems.keMuxerStream);
		m_InVancConnector.setParentItem(CMvMainController.EMvItems.keMuxerStream);
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keMuxerStream);
		
		m_InVideoConnector.setIndex(0);
		m_InAudioConnector.setIndex(1);
		m_InVancConnector.setIndex(2);
		
		m_oShape.getStyleClass().add("ItemShape");
	}
}
