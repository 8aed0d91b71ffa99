/*
 * A drawable stream item with a polygon shape and one stream output connector. It has no setID
 * override. Instead, setInfo passes the info to the base class, then copies the ID to the
 * connector and shows the item name in the label.
 */
package Controller.Item;

import Controller.CMvMainController;
import Controller.Connector.CMvStreamOutConnector;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Polygon;

public class CMvCGStreamController extends CMvDrawableItemController implements Initializable
{
	@FXML
	private Polygon m_oPolygon;
	
	@FXML
	private Label m_Name;
	
	@FXML
	private CMvStreamOutConnector m_OutConnector;

	@Override
	public void selectItem()
	{
		super.selectItem();
		m_oPolygon.getStyleClass().add("Selected");
	}

	@Override
	public void unSelectItem()
	{
		super.unSelectItem();
		m_oPolygon.getStyleClass().remove("Selected");
	}

	@Override
	public void onMouseClicked(MouseEvent e)
	{
		super.onMouseClicked(e);
		e.consume();
	}

	@Override
	public void setInfo(Object in_oInfo)
	{
		super.setInfo(in_oInfo);
		// Runs after super.setInfo, so any ID or name the base class takes from the info is what
		// is copied here.
		m_OutConnector.setParentID(m_ID);
		m_Name.setText(getItemName());
	}
	
	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		super.loadProperties("/View/Property/CGStreamPropertyPane.fxml");
		m_OutConnector.setParentItem(CMvMainController.EMvItems.keCGStream);
	}
}
