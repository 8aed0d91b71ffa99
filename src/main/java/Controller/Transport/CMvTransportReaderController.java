/*
 * Drives one reader stream from a JavaFX transport bar made of seek and play buttons, a frame
 * slider and a frame-count label. SetReader binds a stream controller, caching its ID and frame
 * total and enabling or disabling every control at once. The handlers then call static
 * CMvReaderStreamModel methods keyed by that ID and log failed results through the main
 * controller. The slider is both display and input: update() pushes positions into it, and its
 * value listener echoes the value into the label and may seek the stream. initialize, run by the
 * FXML loader, sets the default slider range and installs that listener.
 */
package Controller.Transport;

import Application.CMvApplication;

import Controller.Item.CMvReaderStreamController;

import Model.CMvReaderStreamModel;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class CMvTransportReaderController extends CMvTransportController implements Initializable {

    @FXML
    private Label     m_labelName;
    @FXML
    private Label     m_FrameCount;
    @FXML
    private Slider    m_Slider;
    @FXML
    private Button    m_StartOfFileButton;
    @FXML
    private Button    m_PreviousFrameButton;
    @FXML
    private Button    m_PlayButton;
    @FXML
    private Button    m_PauseButton;
    @FXML
    private Button    m_StopButton;
    @FXML
    private Button    m_NextFrameButton;
    @FXML
    private Button    m_EndOfFileButton;
    
    private CMvReaderStreamController     m_ReaderController;
    /**
     * Null when no reader is assigned; every handler checks it before calling the model.
     */
    private CMvID                         m_ReaderStreamID;
    /**
     * Frame total of the stream; the slider max is kept one below it, so valid positions run from
     * 0 to m_lDuration-1.
     */
    private long                          m_lDuration;
    /**
     * When true, the slider listener stops seeking the stream but still refreshes the frame-count
     * label.
     */
    private boolean                       m_bDisableUpdate;
    
    /**
     * Starting a drag on the controls pauses the reader at time 0, but only when its state is 0 or
     * 2; any other state is left alone.
     */
    public void onDragDetected( MouseEvent e )
    {
      if( m_ReaderStreamID != null )
      {
        int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
        if( iState == 2 || iState == 0 )
        {
          CMvReaderStreamModel.Pause( m_ReaderStreamID, 0 );
        }
      }
    }
    
    public void onMouseClicked( MouseEvent e )
    {
      if( m_ReaderStreamID != null ) 
      {
        int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
        if( iState == 2 || iState == 0 )
        {
          CMvReaderStreamModel.Pause( m_ReaderStreamID, 0 );
        }
      }
    }
    
    /**
     * Takes a new frame position for a stream and ignores it unless the ID matches. A position
     * past the known end grows the range: with m_lDuration 100 and in_lFrames 120, the duration
     * becomes 121 and the slider max 120.
     */
    public void update( long in_lFrames, CMvID in_ID )
    {
      if( m_ReaderStreamID != null && m_ReaderStreamID.equals( in_ID ) )
      {
        if( in_lFrames > m_lDuration - 1 )
        {
          m_lDuration = in_lFrames + 1;
          m_Slider.setMax( m_lDuration-1 );
        }
        // Setting the value fires the slider listener, which updates the frame count and, unless
        // updates are disabled, may seek.
        m_Slider.setValue( in_lFrames );
      }
    }
    
    // the reader buttons have nothing to update.
    @Override
    public void UpdateButtons()
    {}
    
    /**
     * Re-reads the frame total from the model for the matching reader, so the slider range follows
     * a changed stream length.
     */
    public void updateSliderDuration( CMvID in_ID )
    {
      if( m_ReaderStreamID != null && m_ReaderStreamID.equals( in_ID ) )
      {
        int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
        if( iState != 0 )
        {
          // stop the reader before recalculating the slider range.
          CMvReaderStreamModel.Stop( m_ReaderStreamID );
        }
        
        // The cached duration must be refreshed along with the slider max, because the next-frame
        // and end-of-file handlers use it as their bound.
        m_lDuration = CMvReaderStreamModel.getMaxDuration( m_ReaderStreamID );
        m_Slider.setMax( m_lDuration-1 );
      }
    }
    
    public void DisableUpdate( boolean in_bDisableUpdate )
    {
      m_bDisableUpdate = in_bDisableUpdate;
    }
    
    /**
     * Binds a reader, or with null unbinds it and shows "Unassigned". Duration is loaded only when
     * the controller yields an ID; otherwise the earlier range stays in place.
     */
    public void SetReader( CMvReaderStreamController in_Stream )
    {
      boolean bDisable = false;
      m_ReaderController = in_Stream;
      if( m_ReaderController != null )
      {
        m_ReaderStreamID = m_ReaderController.getID();
        m_labelName.setText( m_ReaderController.getItemName() );

        if( m_ReaderStreamID != null )
        {
          m_lDuration = CMvReaderStreamModel.getMaxDuration( m_ReaderStreamID );
          m_Slider.setMax( m_lDuration-1 );
        }
      }
      else
      {
        bDisable = true;
        m_ReaderStreamID = null;
        m_labelName.setText( "Unassigned" );
      }
      // One flag drives all controls, so a null stream disables the whole bar and a non-null one
      // enables it all.
      m_StartOfFileButton.setDisable( bDisable );
      m_PreviousFrameButton.setDisable( bDisable );
      m_PlayButton.setDisable( bDisable );
      m_PauseButton.setDisable( bDisable );
      m_StopButton.setDisable( bDisable );
      m_NextFrameButton.setDisable( bDisable );
      m_EndOfFileButton.setDisable( bDisable );
      m_Slider.setDisable( bDisable );      
      m_labelName.setDisable( bDisable );
      m_FrameCount.setDisable( bDisable );
    }
    
    /**
     * Moves the slider to 0 first; the model seeks to frame 0 only in states 0 or 2, and in other
     * states only the slider moves.
     */
    @FXML
    private void onClickedStartofFile( ActionEvent event ) 
    {
      // make sure there is a reader 
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        m_Slider.setValue( 0 );
        // make sure it's not playing
        int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
        if( iState == 2 || iState == 0 )
        {
          // move to the first image
          CMvHresult oHr = CMvReaderStreamModel.Seek( m_ReaderStreamID, 0, 0 );
          if( !oHr.DidSucceed() )
          {
            CMvApplication.m_MainController.logMessage( "Failed to seek in Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
          }
        } 
      }
    }

    @FXML
    private void onClickPreviousFrame( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        // The slider value is taken as the current frame; the cast drops any fraction left by
        // dragging.
        long lValue = (long)m_Slider.getValue();
        // At frame 0 there is nothing to step back to, so nothing happens.
        if( lValue > 0 )
        {
          lValue--;
          m_Slider.setValue( lValue );
          // make sure it's not playing
          int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
          if( iState == 2 || iState == 0 )
          {
            // move to the previous image
            CMvHresult oHr = CMvReaderStreamModel.Seek( m_ReaderStreamID, lValue, 0 );
            if( !oHr.DidSucceed() )
            {
              CMvApplication.m_MainController.logMessage( "Failed to seek in Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
            }
          }
        }
      }
    }

    /**
     * Plays from the model's current position in three steps: prepare, wait until ready, then
     * start. oHr is carried forward, so a failure at any step skips the rest.
     */
    @FXML
    private void onClickPlay( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        // let's start the Read from the current frame

        long lPosition = CMvReaderStreamModel.getReaderPosition( m_ReaderStreamID );

        // Syncs the slider to the position playback will start from.
        m_Slider.setValue( lPosition );
        
        CMvApplication.m_MainController.logMessage( "Starting Reader Stream " + m_ReaderController.getItemName() );

        CMvHresult oHr;
        oHr = CMvReaderStreamModel.PreparePlay( m_ReaderStreamID, lPosition );
        if( !oHr.DidSucceed() )
        {
          CMvApplication.m_MainController.logMessage( "Failed to prepare Reader Stream "+ m_ReaderController.getItemName() + " :" + oHr.toString() );
        }
        
        if( oHr.DidSucceed() )
        {
          oHr = CMvReaderStreamModel.WaitForPlayToBeReady( m_ReaderStreamID );
          if( oHr.DidFailed() )
          {
            CMvApplication.m_MainController.logMessage( "WaitForPlayToBeReady failed" + m_ReaderController.getItemName() + " :" + oHr.toString() );
          }
        }
      
        // The start time is taken even when an earlier step failed; it is only used if oHr still
        // shows success.
        long lStartTime = CMvApplication.m_MainController.GetTime( 10 );
        if( oHr.DidSucceed() )
        {
          oHr = CMvReaderStreamModel.PlayAlreadyPrepared( m_ReaderStreamID, lStartTime );
          if( !oHr.DidSucceed() )
          {
            CMvApplication.m_MainController.logMessage( "Failed to start Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
          }
        }
      }
    }

    @FXML
    private void onClickPause( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
          long lPauseTime = CMvApplication.m_MainController.GetTime( 6 );
          // Pauses at a time from the main controller's clock, in any reader state.
          CMvHresult oHr = CMvReaderStreamModel.Pause( m_ReaderStreamID, lPauseTime );
          if( !oHr.DidSucceed() )
          {
            CMvApplication.m_MainController.logMessage( "Failed to pause Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
          }
      }
    }

    @FXML
    private void onClickStop( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        CMvHresult oHr = CMvReaderStreamModel.Stop( m_ReaderStreamID );
        // The slider is reset to 0 whether or not the stop succeeded.
        m_Slider.setValue( 0 );
        if( !oHr.DidSucceed() )
        {
          CMvApplication.m_MainController.logMessage( "Failed to stop Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
        }
      }
    }

    @FXML
    private void onClickNextFrame( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        long lValue = (long)m_Slider.getValue();
        // Checks the cached duration first, then clamps to the model's live total: with value 95,
        // cached duration 100 and model total 90, lValue becomes 89.
        if( lValue < m_lDuration-1 )
        {
          if( lValue < CMvReaderStreamModel.getMaxDuration( m_ReaderStreamID ) - 1 )
          {
            lValue++;
          }
          else
          {
            lValue = CMvReaderStreamModel.getMaxDuration( m_ReaderStreamID ) - 1;
          }
          m_Slider.setValue( lValue );
          // make sure it's not playing
          int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
          if( iState == 2 || iState == 0 )
          {
            // move to the next image
            CMvHresult oHr = CMvReaderStreamModel.Seek( m_ReaderStreamID, lValue, 0 );
            if( !oHr.DidSucceed() )
            {
              CMvApplication.m_MainController.logMessage( "Failed to seek in Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
            }
          }
        }
      }
    }

    @FXML
    private void onClickEndofFile( ActionEvent event ) 
    {
      if( m_ReaderStreamID != null && m_ReaderController != null )
      {
        // Jumps to the last frame of the cached duration; the seek uses the same value.
        m_Slider.setValue( m_lDuration-1 );
        // make sure it's not playing
        int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
        if( iState == 2 || iState == 0 )
        {
          // move to the end image
          CMvHresult oHr = CMvReaderStreamModel.Seek( m_ReaderStreamID, m_lDuration-1, 0 );
          if( !oHr.DidSucceed() )
          {
            CMvApplication.m_MainController.logMessage( "Failed to seek in Reader Stream " + m_ReaderController.getItemName() + " :" + oHr.toString() );
          }
        }
      }
    }
    /**
     * Space toggles play and pause; other keys are not handled here.
     */
    @FXML
    private void onKeyPressed( KeyEvent event ) 
    {
      if( event.getCode() == KeyCode.SPACE )
      {
        onSpacePressed();
        // the space key is handled here, don't let it propagate
        event.consume();
      }
    }
    
    /**
     * Firing a button runs its action handler exactly as a click would, so the play or pause path,
     * with its logging, is reused.
     */
    public void onSpacePressed()
    {
      if( CMvReaderStreamModel.isPlaying( m_ReaderStreamID ) )
      {
        m_PauseButton.requestFocus();
        m_PauseButton.fire(); 
      }
      else
      {
        m_PlayButton.requestFocus();
        m_PlayButton.fire(); 
      }
    }
    
	/**
	 * The 0 to 100 range is a placeholder until SetReader or updateSliderDuration sets the real
	 * one.
	 */
	public void initialize(URL url, ResourceBundle rb) 
        {
          m_Slider.setMin( 0 );
          m_Slider.setMax( 100 );
          m_lDuration = 0;
          m_bDisableUpdate = false;
          m_Slider.valueProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) 
            {
              // The listener seeks only when a reader is set, updates are enabled and the state is
              // neither 0 nor 2; the label is refreshed in every case.
              if( m_ReaderStreamID != null && m_bDisableUpdate == false )
              {
                int iState = CMvReaderStreamModel.getReaderState( m_ReaderStreamID );
                if( iState != 2 && iState != 0 )
                {
                  CMvReaderStreamModel.Seek( m_ReaderStreamID, new_val.longValue(), 0 );
                }
              }
              
              m_FrameCount.setText( String.valueOf( new_val.longValue() ) );
            }
          });
	}  
}
