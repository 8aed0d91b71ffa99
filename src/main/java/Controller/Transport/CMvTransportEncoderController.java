/*
 * Transport panel that starts and stops one encoder stream chosen through SetEncoder, showing its
 * name and keeping a Record/Stop toggle pair in line with CMvEncoderStreamModel. SetEncoder stores
 * the stream controller and its ID, which the click handlers, update and _updateSelectedToggle
 * read. Record prepares the stream and then starts encoding at a time taken from the main
 * controller, while Stop stops encoding at such a time. When either fails, the result is logged
 * and the toggles are reset from the model's encoding state.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvEncoderStreamController;

import Model.CMvEncoderStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;

public class CMvTransportEncoderController extends CMvTransportController implements Initializable {
    @FXML
    private Label m_FrameCount;
    @FXML
    private Label m_labelName;
    @FXML
    private ToggleButton m_toggleButtonRecord;
    @FXML
    private ToggleButton m_toggleButtonStop;

    private CMvEncoderStreamController m_EncoderController;
    /**
     * Null when no stream is assigned, so update and _updateSelectedToggle then return without
     * effect.
     */
    private CMvID m_EncoderStreamID;


	/**
	 * Responds only to this panel's stream ID, clearing the frame label; any other ID is ignored.
	 */
	public void update(long in_lFrames, CMvID in_ID)
	{
		if(m_EncoderStreamID != null && m_EncoderStreamID.equals(in_ID))
		    m_FrameCount.setText("");
	}

    public void UpdateButtons()  {
	    _updateSelectedToggle();
    }

	public void SetEncoder(CMvEncoderStreamController in_Stream)
	{
	    boolean bDisable = false;

		m_EncoderController = in_Stream;
        if (m_EncoderController != null)
        {
	        m_EncoderStreamID = m_EncoderController.getID();
            m_labelName.setText(m_EncoderController.getItemName());
        }
        else
        {
            // While unassigned every control is disabled, so neither click handler can run without
            // a stream.
            bDisable = true;
            m_EncoderStreamID = null;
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
	 * Selects Record while the model reports encoding and Stop otherwise; a null ID leaves both
	 * toggles untouched.
	 */
	private void _updateSelectedToggle()
    {
	    if(m_EncoderStreamID != null)
	    {
	        if(CMvEncoderStreamModel.isEncoding(m_EncoderStreamID))
	            m_toggleButtonRecord.setSelected(true);
	        else
                m_toggleButtonStop.setSelected(true);
        }
	}

    @FXML
    private void onClickRecord(ActionEvent event) {
        CMvHresult oHr;

        CMvApplication.m_MainController.logMessage("Starting encoder stream " + m_EncoderController.getItemName());

        oHr = CMvEncoderStreamModel.prepareStream(m_EncoderStreamID);
        // Encoding starts only after a successful prepare; a failed prepare stays in oHr and is
        // logged below.
        if(oHr.DidSucceed())
        {
            long lStartTime = CMvApplication.m_MainController.GetTime(10);
            oHr = CMvEncoderStreamModel.startEncoding(m_EncoderStreamID, lStartTime);
        }

        if (oHr.DidFailed())
        {
            CMvApplication.m_MainController.logMessage("Failed to start encoder stream " + m_EncoderController.getItemName() + " :" + oHr.toString());
            // The toggle was already flipped by the click, so it is set back to the model's actual
            // state.
            _updateSelectedToggle();
        }
    }

    @FXML
    private void onClickStop(ActionEvent event) {
        CMvApplication.m_MainController.logMessage("Stoping encoder stream " + m_EncoderController.getItemName());

        long lStopTime = CMvApplication.m_MainController.GetTime(10);

        CMvHresult oHr = CMvEncoderStreamModel.stopEncoding(m_EncoderStreamID, lStopTime);

        if (oHr.DidFailed()) {
            CMvApplication.m_MainController.logMessage("Failed to stop encoder stream " + m_EncoderController.getItemName() + " :" + oHr.toString());
            _updateSelectedToggle();
        }
    }

    public void initialize(URL url, ResourceBundle rb)
    {
        // Non-null initial ID that _updateSelectedToggle queries until SetEncoder overwrites it.
        m_EncoderStreamID = new CMvID(0);
    }
}
