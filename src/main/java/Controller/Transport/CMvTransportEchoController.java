/*
 * Transport panel that starts and stops one echo stream chosen through SetEcho, showing its name
 * and keeping a Record/Stop toggle pair in line with CMvEchoStreamModel. SetEcho stores the stream
 * controller and its ID, which the click handlers, update and _updateSelectedToggle read. Record
 * starts echoing at a time taken from the main controller, with no prepare step, and Stop stops at
 * such a time. When either fails, the result is logged and the toggles are reset from the model's
 * echoing state.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvEchoStreamController;

import Model.CMvEchoStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;

public class CMvTransportEchoController extends CMvTransportController implements Initializable {
    @FXML
    private Label m_FrameCount;
    @FXML
    private Label m_labelName;
    @FXML
    private ToggleButton m_toggleButtonRecord;
    @FXML
    private ToggleButton m_toggleButtonStop;

    private CMvEchoStreamController m_EchoController;
    /**
     * Null when no stream is assigned, which turns update and _updateSelectedToggle into no-ops.
     */
    private CMvID m_EchoStreamID;


    /**
     * Only a call carrying this panel's own stream ID clears the frame label; other IDs are
     * ignored.
     */
    public void update(long in_lFrames, CMvID in_ID)
    {
        if(m_EchoStreamID != null && m_EchoStreamID.equals(in_ID))
           m_FrameCount.setText("");
    }

    public void UpdateButtons()  {
        _updateSelectedToggle();
    }

    public void SetEcho(CMvEchoStreamController in_Stream)
    {
        boolean bDisable = false;

        m_EchoController = in_Stream;
        if (m_EchoController != null)
        {
            m_EchoStreamID = m_EchoController.getID();
            m_labelName.setText(m_EchoController.getItemName());
        }
        else
        {
            // Disabling the toggles while unassigned keeps the click handlers from running without
            // a stream.
            bDisable = true;
            m_EchoStreamID = null;
            m_labelName.setText("Unassigned");
        }

        m_FrameCount.setText("");
        _updateSelectedToggle();
        m_toggleButtonRecord.setDisable(bDisable);
        m_toggleButtonStop.setDisable(bDisable);
        m_labelName.setDisable(bDisable);
        m_FrameCount.setDisable(bDisable);
    }

    /**
     * Record is selected while the model reports echoing, Stop otherwise; nothing changes when the
     * ID is null.
     */
    private void _updateSelectedToggle()
    {
        if(m_EchoStreamID != null)
        {
            if(CMvEchoStreamModel.isEchoing(m_EchoStreamID))
                m_toggleButtonRecord.setSelected(true);
            else
                m_toggleButtonStop.setSelected(true);
        }
    }

    @FXML
    private void onClickRecord(ActionEvent event) {
        CMvHresult oHr;

        CMvApplication.m_MainController.logMessage("Starting echo stream " + m_EchoController.getItemName());

        long lStartTime = CMvApplication.m_MainController.GetTime(10);
        oHr = CMvEchoStreamModel.startEchoing(m_EchoStreamID, lStartTime);
        // On failure the clicked toggle no longer matches the stream, so the message is logged and
        // the toggles are recomputed from the model.
        if (!oHr.DidSucceed())
        {
            CMvApplication.m_MainController.logMessage("Failed to start echo stream " + m_EchoController.getItemName() + " :" + oHr.toString());
            _updateSelectedToggle();
        }
    }

    @FXML
    private void onClickStop(ActionEvent event) {
        CMvApplication.m_MainController.logMessage("Stoping echo stream " + m_EchoController.getItemName());

        long lStopTime = CMvApplication.m_MainController.GetTime(10);

        CMvHresult oHr  = CMvEchoStreamModel.stopEchoing(m_EchoStreamID, lStopTime);

        if (oHr.DidFailed()) {
            CMvApplication.m_MainController.logMessage("Failed to stop echo stream " + m_EchoController.getItemName() + " :" + oHr.toString());
            _updateSelectedToggle();
        }
    }

    public void initialize(URL url, ResourceBundle rb)
    {
        // Non-null starting ID, used by _updateSelectedToggle until SetEcho assigns the real one.
        m_EchoStreamID = new CMvID(0);
    }
}
