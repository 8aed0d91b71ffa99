/*
 * Hosts one property controller's view inside a scroll pane, showing its name in a label and
 * passing refresh and update-disable requests on to it; each forwarding method does nothing until
 * setProperty has bound a controller.
 */
package Controller;

import Controller.Property.CMvPropertyController;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class CMvPropertyPaneController implements  Initializable
{
	@FXML
	private ScrollPane		m_PropertyScrollPane;

	@FXML
	private Label			m_lblPropertyName;

	@FXML
	private Button 			m_buttonRefresh;

	/**
	 * Owns the node shown in the scroll pane and the name in the label; it is replaced only
	 * through setProperty.
	 */
	private CMvPropertyController m_PropertyController;
	
	
	/**
	 * The refresh button asks the controller to refresh at once, whereas the public refresh()
	 * below asks it to refresh later.
	 */
	@FXML
	protected void onRefreshProperty(ActionEvent e)
	{
		if( m_PropertyController != null )
			m_PropertyController.refresh();
	}
	
	public double getPropertyPaneWidth()
	{
		return m_PropertyScrollPane.getWidth();
	}
	
	public double getPropertyPaneHeight()
	{
		return m_PropertyScrollPane.getHeight();
	}
	
	public void setPropertyWidth( double in_dWidth )
	{
		 m_PropertyScrollPane.setMaxWidth(in_dWidth);
	}
	
	public void setPropertyHeight(double in_dHeight)
	{
		 m_PropertyScrollPane.setMaxHeight(in_dHeight);
	}
	
	public void refresh()
	{
		if( m_PropertyController != null )
			m_PropertyController.refreshLater();
	}
	
	public void disableUpdate(boolean in_bDisableUpdate)
	{
		if( m_PropertyController != null )
			m_PropertyController.disableUpdate(in_bDisableUpdate);
	}

	public void setProperty(CMvPropertyController in_Property)
	{
		// The label and scroll content are rebuilt only when a different controller arrives;
		// passing the same one again just schedules another refresh.
		if (m_PropertyController != in_Property)
		{
			m_PropertyController = in_Property;
			m_lblPropertyName.setText(m_PropertyController.getPropertyName());
			m_PropertyScrollPane.setContent(m_PropertyController.getProperty());
		}
		m_PropertyController.refreshLater();
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		// get the resource

		Image imageRefresh = new Image(getClass().getResourceAsStream("/Resources/ResfreshPropertyIcon.png"));
		m_buttonRefresh.setGraphic(new ImageView(imageRefresh));
	}
}
