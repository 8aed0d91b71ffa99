/*
 * Lets the user pick one AES/EBU output connector in an FXML dialog. updateConnectorList fills the
 * combo box and preselects a connector that belongs to the current card. The OK handler packs the
 * chosen connector into a fresh settings object, passes it and the OK response to the enclosing
 * dialog window, and closes that window. The Cancel handler closes it with the CANCEL response.
 */
package Controller.Dialog;

import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;
import Dialog.CMvNewAESEBUOutputDialog;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.SDK.CMvAESEBUConnectorSettings;

import Util.CMvConnectorInfo;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

public class CMvNewAESEBUOutputDialogController implements Initializable
{
	@FXML private AnchorPane m_AnchorPane;
	@FXML private ComboBox<CMvConnectorInfo> m_oAESEBUOutputComboBox;

	private CMvNewAESEBUOutputDialog m_ParentDialog;
	private CMvTopologyController m_TopologyController;
	
	@FXML private void onOkPressed(ActionEvent event)
	{
		// The enclosing window must be a CMvNewAESEBUOutputDialog, otherwise this cast throws.
		m_ParentDialog = (CMvNewAESEBUOutputDialog)m_AnchorPane.getScene().getWindow();

		CMvAESEBUConnectorSettings oAesEbuOutputSettings = new CMvAESEBUConnectorSettings();
		// A null connector is passed when the combo box has no selection, for example after an
		// empty list.
		oAesEbuOutputSettings.setConnector(m_oAESEBUOutputComboBox.getSelectionModel().getSelectedItem());

		m_ParentDialog.SetResponse(CMvDialog.Response.OK);
		// Response and settings go to the dialog before close(), so the caller finds both filled
		// in once the window is gone.
		m_ParentDialog.SetSettings(oAesEbuOutputSettings);
		m_ParentDialog.close();
	}

	@FXML private void onCancelPressed(ActionEvent event) 
	{ 
		m_ParentDialog = (CMvNewAESEBUOutputDialog)m_AnchorPane.getScene().getWindow();
		m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		m_ParentDialog.close();
	}
	
	public void setTopologyController(CMvTopologyController in_TopologyController)
	{
		m_TopologyController = in_TopologyController;
	}
	
	public void updateConnectorList(ArrayList<CMvConnectorInfo> in_ConnectorList)
	{
		boolean bSelected = false;
		
		CMvID oCardID = CMvModel.getInstance().getCurrentCard();
		// Connectors whose long name contains this card name count as belonging to the current
		// card.
		String strCardName = CMvCardConfigModel.GetName(oCardID);
		
		// Each call rebuilds the item list from scratch.
		m_oAESEBUOutputComboBox.getItems().clear();
		
		// Preselect the first connector belonging to the current card
		for(CMvConnectorInfo connectorInfo : in_ConnectorList)
		{
			m_oAESEBUOutputComboBox.getItems().add(connectorInfo);
			
			// Only the earliest matching connector is selected: for the list A, B, C with B and C
			// matching, B is chosen, and the test is case-sensitive.
			if(!bSelected && connectorInfo.getLongName().contains(strCardName))
			{
				bSelected = true;
				m_oAESEBUOutputComboBox.getSelectionModel().select(connectorInfo);
			}
		}
		
		// Falls back to the first connector when no long name matched; if the list is empty
		// nothing is selected.
		if(!bSelected)
			m_oAESEBUOutputComboBox.getSelectionModel().selectFirst();
	}
	
	@Override
	public void initialize(URL url, ResourceBundle rb) 
	{
		m_oAESEBUOutputComboBox.getSelectionModel().select(0);
	}	
}
