/*
 * Transport panel that starts and stops one decoder stream chosen through SetDecoder, showing its
 * name and keeping a Record/Stop toggle pair in line with CMvDecoderStreamModel. SetDecoder stores
 * the stream controller and its ID, which the click handlers, update and _updateSelectedToggle all
 * read. Record prepares the stream and then starts decoding at a time taken from the main
 * controller, while Stop stops decoding at such a time. When either fails, the result is logged
 * and the toggles are reset from the model's decoding state.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvDecoderStreamController;

import Model.CMvDecoderStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;

public class CMvTransportDecoderController extends CMvTransportController implements Initializable {
    @FXML
    private Label m_FrameCount;
    @FXML
    private Label m_labelName;
    @FXML
    private ToggleButton m_toggleButtonRecord;
    @FXML
    private ToggleButton m_toggleButtonStop;

    private CMvDecoderStreamController m_DecoderController;
    /**
     * Null when no stream is assigned, in which case update and _updateSelectedToggle do nothing.
     */
    private CMvID m_DecoderStreamID;


	/**
	 * Acts only for the stream this panel shows, so calls for any other ID are ignored; a matching
	 * ID clears the frame label.
	 */
	public void update(long in_lFrames, CMvID in_ID)
	{
       if(m_DecoderStreamID != null && m_DecoderStreamID.equals(in_ID))
        {
            m_FrameCount.setText("");
        }
	}

    public void UpdateButtons()  {
	    _updateSelectedToggle();
    }

	public void SetDecoder(CMvDecoderStreamController in_Stream)
	{
	    boolean bDisable = false;

		m_DecoderController = in_Stream;
        if (m_DecoderController != null)
        {
	        m_DecoderStreamID = m_DecoderController.getID();
            m_labelName.setText(m_DecoderController.getItemName());
        }
        else
        {
            // With no stream every control is disabled, so a disabled toggle cannot fire either
            // click handler until a stream is assigned.
            bDisable = true;
            m_DecoderStreamID = null;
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
	 * Selects Record while the model reports decoding and Stop otherwise; with a null ID both
	 * toggles are left as they are.
	 */
	private void _updateSelectedToggle()
    {
	    if(m_DecoderStreamID != null)
	    {
	        if(CMvDecoderStreamModel.isDecoding(m_DecoderStreamID))
	            m_toggleButtonRecord.setSelected(true);
	        else
                m_toggleButtonStop.setSelected(true);
        }
	}

    @FXML
    private void onClickRecord(ActionEvent event) {
        CMvHresult oHr;

        CMvApplication.m_MainController.logMessage("Starting decoder stream " + m_DecoderController.getItemName());

        oHr = CMvDecoderStreamModel.prepareStream(m_DecoderStreamID);
        // Decoding is started only after a successful prepare; if prepare fails, oHr keeps that
        // failure and it is what gets logged below.
        if(oHr.DidSucceed())
        {
            long lStartTime = CMvApplication.m_MainController.GetTime(10);
            oHr = CMvDecoderStreamModel.startDecoding(m_DecoderStreamID, lStartTime);
        }

        if (oHr.DidFailed())
        {
            CMvApplication.m_MainController.logMessage("Failed to start decoder stream " + m_DecoderController.getItemName() + " :" + oHr.toString());
            // The click has already flipped the toggle, so it is set back to match what the model
            // reports.
            _updateSelectedToggle();
        }
    }

    @FXML
    private void onClickStop(ActionEvent event) {
        CMvApplication.m_MainController.logMessage("Stoping decoder stream " + m_DecoderController.getItemName());

        long lStopTime = CMvApplication.m_MainController.GetTime(10);

        CMvHresult oHr = CMvDecoderStreamModel.stopDecoding(m_DecoderStreamID, lStopTime);

        if (oHr.DidFailed()) {
            CMvApplication.m_MainController.logMessage("Failed to stop decoder stream " + m_DecoderController.getItemName() + " :" + oHr.toString());
            _updateSelectedToggle();
        }
    }

    public void initialize(URL url, ResourceBundle rb)
    {
        // Gives the ID a non-null value before any stream is set, so _updateSelectedToggle queries
        // the model with it until SetDecoder replaces it.
        m_DecoderStreamID = new CMvID(0);
    }
}
