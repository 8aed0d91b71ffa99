/*
 * Transport panel for one RTP receiver stream: SetRTPReceiver stores the stream controller and its
 * ID and enables or disables the name label and the Record/Stop toggles. Record and Stop pass only
 * the ID to CMvRTPReceiverStreamModel, with no start or stop time, and log a message when the call
 * fails. Both update and _updateSelectedToggle have empty bodies, so UpdateButtons changes nothing
 * and the toggle selection is set only by the user's clicks.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvRTPReceiverStreamController;

import Model.CMvRTPReceiverStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;

public class CMvTransportRTPReceiverController extends CMvTransportController implements Initializable {
    @FXML
    private Label m_labelName;
    @FXML
    private ToggleButton m_toggleButtonRecord;
    @FXML
    private ToggleButton m_toggleButtonStop;

    private CMvRTPReceiverStreamController m_RTPReceiverController;
    /**
     * Null when no stream is assigned; the toggles are then disabled, so the handlers do not run.
     */
    private CMvID m_RTPReceiverStreamID;


	public void update(long in_lFrames, CMvID in_ID)
	{
	}

	public void UpdateButtons() {
		_updateSelectedToggle();
	}

	public void SetRTPReceiver(CMvRTPReceiverStreamController in_Stream)
	{
	    boolean bDisable = false;

		m_RTPReceiverController = in_Stream;
        if (m_RTPReceiverController != null)
        {
	        m_RTPReceiverStreamID = m_RTPReceiverController.getID();
            m_labelName.setText(m_RTPReceiverController.getItemName());
        }
        else
        {
            bDisable = true;
            m_RTPReceiverStreamID = null;
            // The unassigned case leaves the name blank, and with no frame label only three
            // controls are disabled.
            m_labelName.setText("");
        }

        m_toggleButtonRecord.setDisable(bDisable);
        m_toggleButtonStop.setDisable(bDisable);
        m_labelName.setDisable(bDisable);
	}

	private void _updateSelectedToggle()
    {
	}

    @FXML
    private void onClickRecord(ActionEvent event) {
        CMvHresult oHr;

        CMvApplication.m_MainController.logMessage("Starting RTP Receiver stream " + m_RTPReceiverController.getItemName());

		oHr = CMvRTPReceiverStreamModel.startRTPReceiverStream(m_RTPReceiverStreamID);
        // A failure is only logged; the toggles keep whatever state the click gave them.
        if (oHr.DidFailed())
        {
            CMvApplication.m_MainController.logMessage("Failed to start RTP Receiver stream " + m_RTPReceiverController.getItemName() + " :" + oHr.toString());
        }
    }

    @FXML
    private void onClickStop(ActionEvent event) {
        CMvHresult oHr;

        CMvApplication.m_MainController.logMessage("Stoping RTP Receiver stream " + m_RTPReceiverController.getItemName());

        oHr = CMvRTPReceiverStreamModel.stopRTPReceiverStream(m_RTPReceiverStreamID);
        if (oHr.DidFailed()) {
            CMvApplication.m_MainController.logMessage("Failed to stop RTP Receiver stream " + m_RTPReceiverController.getItemName() + " :" + oHr.toString());
        }
    }

    public void initialize(URL url, ResourceBundle rb)
    {
        // Non-null starting ID, kept until SetRTPReceiver assigns the stream's own.
        m_RTPReceiverStreamID = new CMvID(0);
    }
}
