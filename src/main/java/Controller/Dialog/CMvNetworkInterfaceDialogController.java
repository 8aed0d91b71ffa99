/*
 * Shows an editable network endpoint (IP address, port, TCP/UDP protocol) for an RTP receiver
 * stream, with this VBox serving as both the FXML root and its controller. The constructor keeps
 * the caller's settings object, loads the FXML and fills the controls, first from those settings
 * and then from any copy stored in user preferences. onOkPressed copies the controls back into
 * that same shared object and stores it under the same preference key, so the next dialog opens
 * with the last confirmed values.
 */
package Controller.Dialog;

import Model.SDK.CMvRTPReceiverStreamNetworkSettings;

import Util.CMvPrefObj;

import java.io.IOException;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class CMvNetworkInterfaceDialogController extends VBox
{
	/**
	 * Injected by FXMLLoader by matching fx:id, so these are null until load() returns.
	 */
	@FXML private TextField m_oIPAddressTextField;
	@FXML private TextField m_oPortTextField;
	@FXML private ComboBox<CMvRTPReceiverStreamNetworkSettings.EMvIPProtocol> m_oRTPIPProtocolComboBox;

	/**
	 * The constructor replaces this default with the caller's instance, so edits made in
	 * onOkPressed are visible to the caller through its own reference.
	 */
	public CMvRTPReceiverStreamNetworkSettings m_oNetworkSettings = new CMvRTPReceiverStreamNetworkSettings();
	
	public CMvNetworkInterfaceDialogController(CMvRTPReceiverStreamNetworkSettings in_oNetworkSettings)
	{
		m_oNetworkSettings = in_oNetworkSettings;

		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/NetworkInterfaceSourceDialog.fxml"));
        // Root and controller must both be set before load(), because the FXML is loaded into this
        // existing VBox and binds its handlers and fields to this object.
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try
        {
            fxmlLoader.load();
     	   	// Must follow load(), since the control fields are injected only during loading.
     	   	initNetworkInterface();
        }
        catch (IOException exception)
        {
            // Wrapped as unchecked because the constructor declares no checked exceptions.
            throw new RuntimeException(exception);
        }	
	}

	public void initNetworkInterface() 
	{
 	   	m_oIPAddressTextField.setText(m_oNetworkSettings.m_strIPAddress);	
 	   	m_oPortTextField.setText(Integer.toString(m_oNetworkSettings.m_iPort));	
		       		
	   	// The list always holds exactly TCP then UDP, with UDP selected until the stored
	   	// preferences say otherwise.
	   	m_oRTPIPProtocolComboBox.getItems().add(CMvRTPReceiverStreamNetworkSettings.EMvIPProtocol.keMvIPProtocolTCP);
	   	m_oRTPIPProtocolComboBox.getItems().add(CMvRTPReceiverStreamNetworkSettings.EMvIPProtocol.keMvIPProtocolUDP);
	   	m_oRTPIPProtocolComboBox.getSelectionModel().select(CMvRTPReceiverStreamNetworkSettings.EMvIPProtocol.keMvIPProtocolUDP);

	   	// Stored preferences override the values passed in
	   	LoadNetworkPrefs();
	}
	
	public void onOkPressed(ActionEvent e)
	{
		m_oNetworkSettings.m_strIPAddress = m_oIPAddressTextField.getText();
		// A non-numeric port makes parseInt throw here, after the address is already written and
		// before anything is saved.
		m_oNetworkSettings.m_iPort = Integer.parseInt(m_oPortTextField.getText());
		m_oNetworkSettings.m_eIPProtocol = m_oRTPIPProtocolComboBox.getSelectionModel().getSelectedItem();
		
		SaveNetworkPrefs();		
	}
	
	private void SaveNetworkPrefs() 
	{
  	  	Preferences pref = Preferences.userNodeForPackage(getClass());

		// A failed write is only printed, and the in-memory settings keep the new values.
		try { CMvPrefObj.putObject(pref, "pref_NetworkSettings", m_oNetworkSettings); } catch(Exception err) { err.printStackTrace(); }		
	}

	private void LoadNetworkPrefs() 
	{
	   	Preferences pref = Preferences.userNodeForPackage(getClass());
	   	// Starts as the caller's settings so the controls keep those values when reading the
	   	// stored object throws.
	   	CMvRTPReceiverStreamNetworkSettings networkSetting = m_oNetworkSettings;

	   	// Falls back to the settings passed in if nothing could be read
	   	try { networkSetting = (CMvRTPReceiverStreamNetworkSettings) CMvPrefObj.getObject(pref, "pref_NetworkSettings"); } catch(Exception e) {}	   	
	   	
	   	m_oIPAddressTextField.setText(networkSetting.m_strIPAddress);	
	   	m_oPortTextField.setText(Integer.toString(networkSetting.m_iPort));	
		m_oRTPIPProtocolComboBox.getSelectionModel().select(networkSetting.m_eIPProtocol);		
	}
	
	
}
