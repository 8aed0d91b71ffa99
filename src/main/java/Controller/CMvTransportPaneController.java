/*
 * Shows one transport controller's pane inside a vertical box and forwards frame updates, slider
 * duration changes and button refreshes to it, passing each call on only when the current
 * transport is of the matching reader or writer type. A reader transport loaded from FXML is
 * installed during initialization, and setTransport can later swap in another.
 */
package Controller;

import Controller.Transport.CMvTransportController;
import Controller.Transport.CMvTransportReaderController;
import Controller.Transport.CMvTransportWriterController;

import Util.CMvFXMLLoader;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.layout.VBox;

public class CMvTransportPaneController implements Initializable
{
	private CMvTransportController m_Transport;

	@FXML
	private VBox m_VBoxMain;
	
	public void UpdateWriter( long in_lFrames, CMvID in_writerID )
	{
		if( m_Transport instanceof CMvTransportWriterController )
		{
			((CMvTransportWriterController)m_Transport).update(in_lFrames, in_writerID);
		}
	}
	
	public void UpdateReader( long in_lFrames, CMvID in_readerID )
	{
		if( m_Transport instanceof CMvTransportReaderController )
		{
			((CMvTransportReaderController)m_Transport).update(in_lFrames, in_readerID);
		}
	}
	
	public void DisableUpdate( boolean in_bDisableUpdate )
	{
		// Update disabling and slider duration apply only to a reader transport; for a writer
		// these calls do nothing.
		if( m_Transport != null && m_Transport instanceof CMvTransportReaderController )
			((CMvTransportReaderController)m_Transport).DisableUpdate(in_bDisableUpdate);
	}
	
	public void updateSliderDuration(CMvID in_ID)
	{
		if( m_Transport != null && m_Transport instanceof CMvTransportReaderController )
			((CMvTransportReaderController)m_Transport).updateSliderDuration(in_ID);
	}

	public void setTransport(CMvTransportController in_Transport)
	{
		if (m_Transport != in_Transport)
		{
			// The old transport's pane is taken to be the box's first child; it is removed, and
			// its updates are disabled while m_Transport still refers to it, before the new one is
			// stored.
			if( m_Transport != null )
			{
				m_VBoxMain.getChildren().remove(0);
				DisableUpdate(true);
			}

			m_Transport = in_Transport;
			
			m_VBoxMain.getChildren().add(m_Transport.getPane());
			
			// Runs after the assignment, so it re-enables updates on the new transport if that
			// transport is a reader.
			DisableUpdate(false);
		}
	}

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{				
		CMvFXMLLoader<CMvTransportReaderController, Parent> transportLoader = new CMvFXMLLoader<CMvTransportReaderController, Parent>();
		transportLoader.loadFXML("/View/Transport/TransportPaneReader.fxml");	
		// The loaded reader becomes the initial transport, so the box holds a reader pane right
		// after initialization.
		CMvTransportController oTransport = transportLoader.getController();

		setTransport(oTransport);
	}
	
	public void UpdateButtons()
	{
		if( m_Transport != null )
		{
			m_Transport.UpdateButtons();
		}
	}

}
