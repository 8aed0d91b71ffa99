/*
 * Shows and edits one transfer stream, identified by the inherited m_ID. setID stores the ID
 * through the base class and calls refresh, which copies the advanced delay, the direction and the
 * content to process from CMvTransferStreamModel into the controls. The delay field and the
 * content combo box send user edits back to the model; a failed parse or model call is logged
 * through the main controller and followed by refreshLater.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvTransferStreamModel;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvTransferStreamPropertyController extends CMvPropertyController implements Initializable 
{
	@FXML TextField						m_oDirectionTextField;
	@FXML TextField						m_oDelayTextField;
	@FXML TitledPane 					m_oGeneralTitledPane;
	@FXML ComboBox<EMvNodeContent>		m_contentToProcessComboBox;

	
    // refreshing the pane ? --------------------------------------------------------------
	private boolean						m_bRefreshing = false;

	public void initialize(URL url, ResourceBundle rb) 
	{
		// Cleared first so that a second initialize call does not duplicate entries. The invalid
		// value is also listed, so a model that reports it can still be shown as the selection.
		m_contentToProcessComboBox.getItems().clear();
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);
		m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentInvalid);
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public void setID(CMvID in_ID) 
	{
		super.setID(in_ID);
		refresh();
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public void refresh() 
	{
		m_bRefreshing = true;

		long lAdvancedDelay = CMvTransferStreamModel.getAdvancedDelayInFrames(m_ID);
		m_oDelayTextField.setText(Long.toString(lAdvancedDelay));

		if (CMvTransferStreamModel.isCardToHostDirection(m_ID))
		{
			m_oDirectionTextField.setText("Card to host");
		}
		else
		{
			m_oDirectionTextField.setText("Host to card");
		}

		EMvNodeContent eContentToProcess = CMvTransferStreamModel.getContentToProcess(m_ID);
		m_contentToProcessComboBox.getSelectionModel().select(eContentToProcess);

		m_bRefreshing = false;
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public String getPropertyName() 
	{
		return CMvTransferStreamModel.getName(m_ID);
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	void onAdvancedDelayChanged(ActionEvent event) 
	{
		if (!m_bRefreshing)
		{
			long lAdvancedDelay;
			try
			{
				// Long.valueOf accepts only an optional sign and decimal digits, so "-2" reaches
				// the model as -2, while "2.5" or an empty field throws and the handler returns
				// before any model call.
				lAdvancedDelay = Long.valueOf(m_oDelayTextField.getText());
			}
			catch (NumberFormatException ex)
			{
				CMvApplication.m_MainController.logMessage(ex.toString());
				refreshLater();
				return;
			}
			CMvHresult hr = CMvTransferStreamModel.setAdvancedDelayInFrames(m_ID, lAdvancedDelay);
			if (!hr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage(hr.toString());
				refreshLater();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	protected void onContentToProcessChanged(ActionEvent e) 
	{
		if (!m_bRefreshing)
		{
			// The selected enum value goes to the model unchanged, and a failed result is logged
			// before refreshLater is called.
			EMvNodeContent eContentToProcess     = m_contentToProcessComboBox.getSelectionModel().getSelectedItem();
			CMvHresult hr                             = CMvTransferStreamModel.setContentToProcess(m_ID, eContentToProcess);
			if (!hr.DidSucceed ())
			{
				CMvApplication.m_MainController.logMessage (hr.toString ());
				refreshLater ();
			}
		}
	}

}
