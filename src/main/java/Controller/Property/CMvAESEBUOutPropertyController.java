/*
 * Shows an AES/EBU output connector's availability, group, pair identifier, mute state and source
 * pair, and writes user changes to mute or source pair back through CMvAesEbuOutModel. refresh
 * loads the model into the controls with m_bIsRefreshing set, so the action handlers fired by
 * those updates do nothing. Each handler re-reads the connector settings, replaces one field and
 * writes them all back, but only when the current tab reports the output as connected. Otherwise,
 * or when the write fails, it logs a message and schedules a refresh to restore the controls.
 */
package Controller.Property;

import Application.CMvApplication;

import Controller.CMvTabViewController;

import Model.CMvAesEbuOutModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

/**
 * This class is AesEbuOut Connector <b> Property </b> Controller.
 */
public class CMvAESEBUOutPropertyController extends CMvPropertyController implements Initializable
{

    @FXML private Label m_groupLabel;
    @FXML private Label m_pairIdentifierLabel;
    @FXML private Label m_isAvailableLabel;
    @FXML private CheckBox m_mutePairCheckBox;
    @FXML private ComboBox<String> m_sourceAudioPairComboBox;
    /**
     * True only while refresh is updating controls; the handlers check it so programmatic changes
     * are not written back to the model.
     */
    private boolean m_bIsRefreshing;

    public CMvAESEBUOutPropertyController(){}// Nothing here

	@Override
	public void refresh(){

		m_bIsRefreshing = true;

		System.out.println("Refresh AES/EBU Out Property");

		// With an ID of 0 nothing is read and the controls keep their current values.
		if(m_ID.getID() != 0)
		{
			if(CMvAesEbuOutModel.isAvailable(m_ID) == true){
				m_isAvailableLabel.setText("Yes");
			}
			else{
				m_isAvailableLabel.setText("No");
			}

			int groupAndIdentifier;
			groupAndIdentifier = CMvAesEbuOutModel.getConnectorGroupAndIdentifier(m_ID);
			// high byte holds the audio group, low byte the pair identifier
			switch(groupAndIdentifier & 0xFF00)
			{
				// Output groups use 0x1100 and 0x1200 in the masked high byte. For example, 0x1203
				// gives group B and pair identifier 3.
				case 0x1100:
					m_groupLabel.setText("A");
					break;

				case 0x1200:
					m_groupLabel.setText("B");
					break;

				default:
					m_groupLabel.setText("invalid");
					break;
			}

			if((groupAndIdentifier & 0xFF) != 0){
				m_pairIdentifierLabel.setText(Integer.toString(groupAndIdentifier & 0xFF));
			}
			else{
				m_pairIdentifierLabel.setText("invalid");
			}


			// One-element arrays receive mute and source pair from getConnectorSettings; they
			// start at false and 0.
			CMvID outputStreamID = new CMvID(0);
			boolean[] mutePairHolder = new boolean[1];
            int[] sourcePairHolder = new int[1];
			mutePairHolder[0] = false;
			sourcePairHolder[0] = 0;
			CMvAesEbuOutModel.getConnectorSettings(m_ID, mutePairHolder, outputStreamID, sourcePairHolder);

			m_mutePairCheckBox.setSelected(mutePairHolder[0]);

			// Source pairs are 1-based while combo indices are 0-based: pair 3 selects index 2. A
			// pair of 0 leaves the selection unchanged.
			if(sourcePairHolder[0] > 0){
				m_sourceAudioPairComboBox.getSelectionModel().select(sourcePairHolder[0] - 1);
			}
		}

		m_bIsRefreshing = false;
	}

    @FXML
    private void onMutePairChanged(ActionEvent event){
		if(m_bIsRefreshing == false){
			boolean[] mutePairHolder = null;

			System.out.println("AES/EBU Out Property : onMutePairChanged");

			CMvTabViewController tabViewController = CMvApplication.m_MainController.getCurrentTabViewController();

			if(tabViewController.isAesEbuOutputConnected(m_ID) == true){
				CMvID outputStreamID = new CMvID(0);
	            int[] sourcePairHolder = new int[1];
				mutePairHolder = new boolean[1];
				mutePairHolder[0] = false;
				sourcePairHolder[0] = 0;

				CMvHresult hr;

				// Reading first keeps the output stream ID and source pair as they are, since
				// setConnectorSettings takes all fields at once.
				CMvAesEbuOutModel.getConnectorSettings(m_ID, mutePairHolder, outputStreamID, sourcePairHolder);
				mutePairHolder[0] = m_mutePairCheckBox.isSelected();
				hr = CMvAesEbuOutModel.setConnectorSettings(m_ID, mutePairHolder[0], outputStreamID, sourcePairHolder[0]);

				if(hr.DidSucceed() == false){
					CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, hr.toString());

					// update UI
					refreshLater();
				}
			}
			else{
				CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, "Cannot change mute value, connect to an output stream first.");

				// update UI
				refreshLater();
			}
		}
    }

    @FXML
    private void onPairIndexChanged(ActionEvent event){
		if(m_bIsRefreshing == false){
			boolean[] mutePairHolder = null;

			System.out.println("AES/EBU Out Property : onPairIndexChanged");

			CMvTabViewController tabViewController = CMvApplication.m_MainController.getCurrentTabViewController();

			if(tabViewController.isAesEbuOutputConnected(m_ID) == true){
				CMvID outputStreamID = new CMvID(0);
	            int[] sourcePairHolder = new int[1];
				mutePairHolder = new boolean[1];
				mutePairHolder[0] = false;
				sourcePairHolder[0] = 0;
				CMvHresult hr;

				CMvAesEbuOutModel.getConnectorSettings(m_ID, mutePairHolder, outputStreamID, sourcePairHolder);
				// Reverse of the mapping in refresh: index 2 becomes pair 3, and with no selection
				// getSelectedIndex returns -1, giving pair 0.
				sourcePairHolder[0] = m_sourceAudioPairComboBox.getSelectionModel().getSelectedIndex() + 1;
				hr = CMvAesEbuOutModel.setConnectorSettings(m_ID, mutePairHolder[0], outputStreamID, sourcePairHolder[0]);

				if(hr.DidSucceed() == false){
					CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, hr.toString());

					// update UI
					refreshLater();
				}
			}
			else{
				CMvApplication.m_MainController.logMessageWithTopologyName(tabViewController, "Cannot change pair index value, connect to an output stream first.");

				// update UI
				refreshLater();
			}
		}
    }

    @Override
    public void addDefaultSate(){}

    @Override
    public void removeDefaultState(){}

    @Override
    public void initialize(URL url, ResourceBundle rb){
		m_bIsRefreshing = false;
    }
}
