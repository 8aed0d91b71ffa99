/*
 * A drawable canvas item with an arrow shape, a name label and one audio input connector.
 * initialize loads its property pane and tags the connector with this item's kind. setID hands the
 * item ID to the connector, and setOutputStream passes a stream ID to the model under this item's
 * ID.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvAudioInConnector;

import Model.CMvAesEbuOutModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvAESEBUOutController extends CMvDrawableItemController implements Initializable 
{
	@FXML
	private Polygon m_oArrow;
	
	@FXML
	private Label m_Name;
	
	@FXML
	private CMvAudioInConnector m_InConnector;
	
	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oArrow.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oArrow.getStyleClass().remove("Selected");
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

	public CMvHresult setOutputStream(CMvID in_streamID)
	{
		CMvHresult oHr = new CMvHresult(0,"");
		// The placeholder result above is discarded, so callers get whatever the model returns.
		oHr = CMvAesEbuOutModel.setOutputStream(m_ID, in_streamID);
		return oHr;
	}

	@Override
	public void setID(CMvID in_connectorID)
	{
		super.setID(in_connectorID);
		// The base ID is set first, then mirrored into the connector so both agree.
		m_InConnector.setParentID(in_connectorID);
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/AESEBUOutPropertyPane.fxml");
		m_InConnector.setParentItem(CMvMainController.EMvItems.keAESEBUOut);
	}
}
