package Controller.Dialog;

import Dialog.CMvDialog;
import Dialog.CMvNewLiveWindowDialog;

import Model.SDK.CMvLiveWindowSettings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

//*************************************************************************************************
/**
* New Live Window dialog.
* This class is responsible for driving the logic of the New Live Window input dialog.
*/
//*************************************************************************************************
public class CMvNewLiveWindowDialogController implements Initializable
{
	@FXML private AnchorPane m_oAnchorPane;
	@FXML private TextField m_oLiveWindowNameTextField;
	/**
	 * This value is passed through unchanged from setStreamName to the settings built on OK.
	 */
	private int m_iLiveWindowUniqueID;
	
	/**
	 * Nothing is set up here. setStreamName must be called after loading to fill the name field
	 * and the ID; otherwise the ID stays 0.
	 */
	@Override public void initialize(URL url, ResourceBundle rb)
	{
	}

	//*************************************************************************************************
	/**
	* This method is responsible for initializing the dialog with default values.
	*/
	public void setStreamName(String in_strLiveWindowName, int i_iUniqueID)
	{
		m_oLiveWindowNameTextField.setText(in_strLiveWindowName);
		m_iLiveWindowUniqueID = i_iUniqueID;
	}

	//*************************************************************************************************
	/**
	* This method is responsible for handling the Confirm button click.
	*/
	@FXML private void onOkPressed(ActionEvent event)
	{
		//Close dialog and set response
		CMvNewLiveWindowDialog oLiveWindowDialog = (CMvNewLiveWindowDialog)m_oAnchorPane.getScene().getWindow();
		// A new settings object is built on each OK and handed to the dialog. Cancel does not call
		// setSettings.
		CMvLiveWindowSettings oLiveWindowSettings = new CMvLiveWindowSettings();
		oLiveWindowSettings.setStreamName(m_oLiveWindowNameTextField.getText(), m_iLiveWindowUniqueID);
		oLiveWindowDialog.setSettings(oLiveWindowSettings);
		// The window must be a CMvNewLiveWindowDialog. Settings are set before the response and
		// close() so both are in place when it hides.
		oLiveWindowDialog.SetResponse(CMvDialog.Response.OK);
		oLiveWindowDialog.close();
	}

	//***********************************************************************************
	/**
	* This method is responsible for handling the Cancel button click.
	*/
	@FXML private void onCancelPressed(ActionEvent event)
	{
		//Close dialog and set response
		CMvNewLiveWindowDialog oLiveWindowDialog = (CMvNewLiveWindowDialog)m_oAnchorPane.getScene().getWindow();
		oLiveWindowDialog.SetResponse(CMvDialog.Response.CANCEL);
		oLiveWindowDialog.close();
	}
}
