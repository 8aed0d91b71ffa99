/*
 * Handles a dialog that creates a watchdog on one of the model's cards. When the FXML loads,
 * initialize lists every card from CMvModel and preselects the one equal to the active card. It
 * also proposes a name numbered after that card's watchdog count. Before OK can succeed, the
 * caller must call init with the settings object that will receive the name and the selected
 * card's ID. OK does nothing until a card is selected, while Cancel just records the response and
 * closes.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.SDK.CMvWatchdogSettings;

import Util.CMvCardItem;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewWatchdogDialogController implements Initializable
{
    @FXML private AnchorPane		m_AnchorPane;
    @FXML private TextField			m_WatchdogNameTextField;
	@FXML private ComboBox<CMvCardItem>	m_CardComboBox;

	private CMvWatchdogSettings		 m_oWatchdogSettings;

    @FXML private void onOkPressed(ActionEvent event)
    {        
    	// Without a selected card the dialog stays open and no response is set.
    	if (m_CardComboBox.getSelectionModel().getSelectedItem() == null)
    		return;

    	// Dialog response
    	CMvDialog oParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
    	oParentDialog.SetResponse(CMvDialog.Response.OK);

		// Save field values
		m_oWatchdogSettings.m_strName  = m_WatchdogNameTextField.getText();
		m_oWatchdogSettings.m_oCardID = m_CardComboBox.getSelectionModel().getSelectedItem().m_ID;
    	
    	oParentDialog.close();
    }

    @FXML private void onCancelPressed(ActionEvent event)
    {
    	CMvDialog oParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
    	oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
    	oParentDialog.close();
    }

	@Override
    public void initialize(URL url, ResourceBundle rb)
    {
		// Stays 0 when there is no active card, so the name becomes "Watchdog #1".
		int iNbWatchdogs = 0;

		// The default selected card is the current active one, if any
		CMvID currentActiveCard = CMvModel.getInstance().getCurrentCard();

		// Card
		for (int i = 0; i < CMvModel.getInstance().getCount(); ++i)
		{
			CMvID currentCard = CMvModel.getInstance().getID(i);
			CMvCardItem oCardItem = new CMvCardItem(currentCard);
			m_CardComboBox.getItems().add(oCardItem);

			// Select runs once per matching card, so if several IDs equal the active one, the last
			// match is selected.
			if(currentCard.equals(currentActiveCard))
			{
				m_CardComboBox.getSelectionModel().select(oCardItem);
			}
		}

		// Default watchdog name from the active card's watchdog count
		if(currentActiveCard != null)
			iNbWatchdogs = CMvCardConfigModel.GetWatchdogCount(currentActiveCard);
		else
			iNbWatchdogs = 0;

		// For example, an active card with 2 watchdogs gives "Watchdog #3".
		m_WatchdogNameTextField.setText("Watchdog #" + Integer.toString(iNbWatchdogs+1));
    }

    /**
     * Must be called before OK is pressed, or the save step dereferences null.
     */
    public void init(CMvWatchdogSettings in_oWatchdogSettings)
    {
    	m_oWatchdogSettings = in_oWatchdogSettings;
    }
}
