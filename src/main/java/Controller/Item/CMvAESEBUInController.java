/*
 * A drawable canvas item with an arrow shape, a name label and one audio output connector, all
 * injected from FXML. initialize loads the item's property pane and tags the connector with this
 * item's kind. setID passes the same ID down to the connector, and updateStatus asks the property
 * controller to refresh.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Property.CMvAESEBUInPropertyController;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvAESEBUInController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Polygon m_oArrow;
	
	@FXML
	private Label m_Name;

	@FXML
	private CMvAudioOutConnector m_OutConnector;

	@Override
	public void selectItem()
	{
		super.selectItem();
		// The style class is added on each call, so selectItem and unSelectItem must alternate for
		// the single remove to clear it.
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
		// Consumed after the base handling so ancestor nodes do not also get this click.
		e.consume();
	}

	public void setName(String in_strName)
	{
		m_Name.setText(in_strName);;
	}

	// *******************************************
    // Manage the Status
	// *******************************************
	public void updateStatus()
	{
		// The cast throws ClassCastException if the base class holds a property controller of
		// another type.
		CMvAESEBUInPropertyController oPropertyController = (CMvAESEBUInPropertyController) super.m_PropertyController;
		oPropertyController.refresh();
	}

	@Override
	public void setID(CMvID in_connectorID)
	{
		super.setID(in_connectorID);
		m_OutConnector.setParentID(in_connectorID);
	}
	
	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/AESEBUInPropertyPane.fxml");
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keAESEBUIn);
	}
}
