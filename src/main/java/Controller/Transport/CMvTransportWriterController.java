/*
 * Binds one writer stream to a record/stop toggle pair and a captured-frame label. SetWriter
 * caches the stream's ID and name and enables or disables the controls. The record and stop
 * handlers call static CMvWriterStreamModel methods by that ID, then lock or unlock the writer's
 * settings according to the model's recording flag. _updateSelectedToggle reselects the toggle
 * that matches the model's state; it runs after assignment, on UpdateButtons and after a failed
 * start or stop.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvWriterStreamController;

import Model.CMvWriterStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;

public class CMvTransportWriterController extends CMvTransportController implements Initializable {

    @FXML
    private Label                             m_FrameCount;
    @FXML
    private Label                             m_labelName;
    @FXML
    private ToggleButton                      m_toggleButtonRecord;
    @FXML
    private ToggleButton                      m_toggleButtonStop;

    private CMvWriterStreamController         m_WriterController;
    /**
     * Given a CMvID built from 0 by initialize, then replaced, or set to null, by SetWriter.
     */
    private CMvID                             m_WriterStreamID;

    /**
     * Shows the captured-frame count only for the matching stream; other IDs are ignored.
     */
    public void update( long in_lFrames, CMvID in_ID )
    {
      if( m_WriterStreamID != null && m_WriterStreamID.equals( in_ID ) )
      {
        m_FrameCount.setText( String.valueOf( in_lFrames ) + " captured frames"  );
      }
    }

    // keep the toggles in sync with the recording state.
    @Override
    public void UpdateButtons()
    {
       _updateSelectedToggle();
    }
    
    public void SetWriter( CMvWriterStreamController in_Stream )
    {
      boolean bDisable = false;
      m_WriterController = in_Stream;
      if( m_WriterController != null )
      {
        m_WriterStreamID = m_WriterController.getID();
        // The trailing colon lets the label read as a prefix to the frame count.
        m_labelName.setText( m_WriterController.getItemName() + ":" );
      }
      else
      {
        bDisable = true;
        m_WriterStreamID = null;
        m_labelName.setText( "Unassigned:" );
      }
      
      _updateSelectedToggle();
       
      m_toggleButtonRecord.setDisable( bDisable );
      m_toggleButtonStop.setDisable( bDisable );
      m_labelName.setDisable( bDisable );
      m_FrameCount.setDisable( bDisable );
    }
  
    /**
     * With no writer ID, the toggles are left as they are.
     */
    private void _updateSelectedToggle()
    {
      if( m_WriterStreamID != null )
      {
        if( CMvWriterStreamModel.isRecording( m_WriterStreamID ) )
        {
          m_toggleButtonRecord.setSelected( true );
        }
        else
        {
          m_toggleButtonStop.setSelected( true );
        }
      }
    }

    @FXML
    private void onClickRecord( ActionEvent event ) 
    {
      CMvApplication.m_MainController.logMessage( "Starting Writer Stream " + m_WriterController.getItemName() );
            
      // The prepare result is overwritten by the Capture result, so only Capture's outcome is
      // checked.
      CMvHresult oHr = CMvWriterStreamModel.PrepareCapture( m_WriterStreamID );

      long lStartTime = CMvApplication.m_MainController.GetTime( 10 );

      oHr = CMvWriterStreamModel.Capture( m_WriterStreamID, lStartTime );

      // disable the writer's settings while recording.
      m_WriterController.disableProperty( CMvWriterStreamModel.isRecording( m_WriterStreamID ) );

      // On failure the toggles are reset to the model's real state, undoing the user's selection.
      if( oHr.DidFailed() )
      {
        CMvApplication.m_MainController.logMessage( "Failed to start Writer Stream " + m_WriterController.getItemName() + " :" + oHr.toString() );
        _updateSelectedToggle();
      }   
    }

    @FXML
    private void onClickStop( ActionEvent event ) 
    {
      CMvApplication.m_MainController.logMessage( "Stoping Writer Stream " + m_WriterController.getItemName() );

      CMvHresult oHr;
      // The writer's settings are unlocked only if the model reports it is no longer recording.
      oHr = CMvWriterStreamModel.Stop( m_WriterStreamID );

      // disable the writer's settings while recording.
      m_WriterController.disableProperty( CMvWriterStreamModel.isRecording( m_WriterStreamID ) );

      if( oHr.DidFailed() )
      {
        CMvApplication.m_MainController.logMessage( "Failed to stop Writer Stream " + m_WriterController.getItemName() + " :" + oHr.toString() );
        _updateSelectedToggle();
      }
     
    }

    public void initialize(URL url, ResourceBundle rb) 
    {
      m_WriterStreamID = new CMvID(0);
    }
}
