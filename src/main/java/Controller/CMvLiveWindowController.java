/*
 * Connects the controls of one live-window pane to a media stream by forwarding toggle, zoom, pan
 * and cursor events to static CMvLiveWindowModel calls for the stream held in m_oStreamID. Each
 * display option is kept as a local boolean that is flipped on every click, even when no stream is
 * set yet. initLiveWindowStream later replays all that cached state to the model, so setID must
 * come before it. Zoom and pan share the offset and scale fields: scroll and the combo box change
 * the zoom, and dragging moves the offset. Pane resize listeners push the new bounds through the
 * shared CMvLiveWindowSettings object.
 */
package Controller;

import Application.CMvApplication;

import Model.CMvLiveWindowModel;
import Model.SDK.CMvLiveWindowSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Pane;

public class CMvLiveWindowController implements Initializable
{
	@FXML
	Pane	  m_oLiveWindowPane;
	@FXML
	TextField m_oTextFieldTitle;
	
	@FXML
    private ComboBox m_oScaleFactorComboBox;
	@FXML
    private ToggleButton m_oAlphaButton;
	@FXML
    private ToggleButton m_oClosedCaptionButton;
	
	
	/**
	 * Stream this pane drives; while null, the toggle handlers only update their local flags, and
	 * the zoom, pan and cursor handlers still pass it to the model.
	 */
	CMvID				  m_oStreamID;
	
	/**
	 * These flags are the pane's own copy of each display option, with their starting values;
	 * initLiveWindowStream sends them to the model.
	 */
	boolean 			  m_bLiveWindowFrozen = false;
	boolean				  m_bVuMeterEnabled = false;
	boolean				  m_bShowVideo  = true;
	boolean				  m_bShowTimecode  = true;
	boolean				  m_bShowWavForm  = false;
	boolean				  m_bShowAlpha  = false;
	boolean				  m_bShowClosedCaption  = false;
	
	/**
	 * Pointer position of the previous press or drag step, used to turn each drag event into a
	 * relative pan.
	 */
	int					  m_iPrevMousePosX;
	int					  m_iPrevMousePosY;
	/**
	 * Current pan offset in pane pixels at the current zoom; onScaleFactorSelChanged rescales it
	 * and onMouseDragged adds to it.
	 */
	int					  m_iScaleOffsetX = 0;
	int					  m_iScaleOffsetY = 0;
	/**
	 * Last applied factor: 0 for combo index 0, otherwise a power of two; it is the divisor when
	 * the next zoom change rescales the offsets.
	 */
	int					  m_iScaleFactor = 0; // Zoom level
	
	private CMvLiveWindowSettings m_oLiveWindowSettings;

	@FXML
    private void onFreeze(ActionEvent event){
    	m_bLiveWindowFrozen = !m_bLiveWindowFrozen;
    	if( m_oStreamID != null )
    	{
    		// The flag is flipped before the call, so a failed call still leaves the local state
    		// toggled; the failure is only logged.
    		CMvHresult hr = CMvLiveWindowModel.freezeLiveWindow(m_oStreamID, m_bLiveWindowFrozen);
    		if( !hr.DidSucceed() )
    		{
    			CMvApplication.m_MainController.logMessage(hr.toString());
    		}
    	}
    	
    	// Alpha channel cannot be displayed when live window is frozen.
    	m_oAlphaButton.setDisable(m_bLiveWindowFrozen);
    }
	
	@FXML
    void onVuMeterClicked(ActionEvent event) {
		
		m_bVuMeterEnabled = !m_bVuMeterEnabled;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showVuMeter(m_oStreamID, m_bVuMeterEnabled);
			if( !hr.DidSucceed() )
			{
    			CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
    void onWavFormClicked(ActionEvent event) {
		
		m_bShowWavForm = !m_bShowWavForm;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showWavForm(m_oStreamID, m_bShowWavForm);
			if( !hr.DidSucceed() )
			{
				CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
    void onVideoClicked(ActionEvent event) {
		
		m_bShowVideo = !m_bShowVideo;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showVideo(m_oStreamID, m_bShowVideo);
			if( !hr.DidSucceed() ) {
				CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
    void onTimecodeClicked(ActionEvent event) {
		
		m_bShowTimecode = !m_bShowTimecode;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showTimecode(m_oStreamID, m_bShowTimecode);
			if( !hr.DidSucceed() ){
				CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
    void onAlphaClicked(ActionEvent event) {
		
		m_bShowAlpha = !m_bShowAlpha;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showAlpha(m_oStreamID, m_bShowAlpha);
			if( !hr.DidSucceed() ){
				CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
    void onClosedCaptionClicked(ActionEvent event) {
		
		m_bShowClosedCaption = !m_bShowClosedCaption;
		if( m_oStreamID != null )
		{
			CMvHresult hr = CMvLiveWindowModel.showVanc(m_oStreamID, m_bShowClosedCaption);
			if( !hr.DidSucceed() ){
				CMvApplication.m_MainController.logMessage(hr.toString());
			}
		}
    }
	
	@FXML
	void onScaleFactorSelChanged(ActionEvent event) {
		
		// Index 0 maps to factor 0 and any other index n to 2^(n-1), so index 1 gives 1, index 3
		// gives 4 and index 6 gives 32.
		int iSelection = m_oScaleFactorComboBox.getSelectionModel().getSelectedIndex();
		
		int iScaleFactor = 0;
		if( iSelection != 0 )
		{
			iScaleFactor = (int) (Math.pow(2, (iSelection - 1)));
		}
		
		// Set the zoom
		CMvLiveWindowModel.setScaleFactor(m_oStreamID, iScaleFactor);

		// Compute the new X and Y offset
		if( iScaleFactor != 0 )
		{
			// Scales the pan by the ratio of the new to the old factor so the same region stays in
			// view; for example, going from 2 to 4 with offset 10 gives 10 * (4 / 2.0) = 20.
			m_iScaleOffsetX = (int) (m_iScaleOffsetX * (iScaleFactor / (double) m_iScaleFactor));
			m_iScaleOffsetY = (int) (m_iScaleOffsetY * (iScaleFactor / (double) m_iScaleFactor));
		}
		else
		{
			m_iScaleOffsetX = 0;
			m_iScaleOffsetY = 0;
		}
		
		// Pan to new coordinate according to the zoom level
	    CMvLiveWindowModel.setScaleOffset(m_oStreamID, m_iScaleOffsetX, m_iScaleOffsetY);
	    // Saved only after the offsets are rescaled, because that step divides by the previous
	    // factor.
	    m_iScaleFactor = iScaleFactor;
    }
	
	@FXML
    void onMouseDragged(MouseEvent event) {
		
		// At combo index 0 dragging does nothing, so the offset cannot change while that zoom
		// level is selected.
		if( m_oScaleFactorComboBox.getSelectionModel().getSelectedIndex() == 0)
			return;
		
		int iCurrentPosX = (int) event.getX();
		int iCurrentPosY = (int) event.getY();
		
		// Adds the movement since the last press or drag event, so the first drag after a press is
		// measured from the press point.
		m_iScaleOffsetX = m_iScaleOffsetX + (iCurrentPosX - m_iPrevMousePosX);
		m_iScaleOffsetY = m_iScaleOffsetY + (iCurrentPosY - m_iPrevMousePosY);
		
		CMvLiveWindowModel.setScaleOffset(m_oStreamID, m_iScaleOffsetX, m_iScaleOffsetY);

		m_iPrevMousePosX = iCurrentPosX;
		m_iPrevMousePosY = iCurrentPosY;
    }
	
	@FXML
    void onMousePressed(MouseEvent event) {
		// Sets the drag anchor; without it the first drag step would be measured from the previous
		// gesture's last point.
		m_iPrevMousePosX = (int) event.getX();
		m_iPrevMousePosY = (int) event.getY();
    }
	
	@FXML
    void onMouseScrolled(ScrollEvent event) {
		
		int iCurrentSel = m_oScaleFactorComboBox.getSelectionModel().getSelectedIndex();
		
		// Scrolling down zooms in one step and scrolling up zooms out, clamped to combo indices 0
		// to 6.
		if( event.getDeltaY() < 0 )
		{
			if( iCurrentSel < 6 )
				++iCurrentSel;
		}
		else
		{
			if( iCurrentSel > 0 )
				--iCurrentSel;
		}
		
		// This triggers the combo box SelectionChanged event.
		m_oScaleFactorComboBox.getSelectionModel().select(iCurrentSel);
    }
	
	@FXML
    void onMouseMoved(MouseEvent event) {
		int iCurrentPosX = (int) event.getX();
		int iCurrentPosY = (int) event.getY();
		
    	CMvLiveWindowModel.setCursorPosition(m_oStreamID, iCurrentPosX, iCurrentPosY);
    }
	
	@FXML
    void onMouseExited(MouseEvent event) {
	    // Reports the cursor as -1, -1 once the pointer leaves the pane.
	    CMvLiveWindowModel.setCursorPosition(m_oStreamID, -1, -1);
    }
	
    
    @Override
	public void initialize(URL url, ResourceBundle rb)
	{
    	m_oLiveWindowPane.widthProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneWidth, Number newSceneWidth) {
            	if( m_oStreamID != null )
            	{
            		// Rebuilds the bounds as left and top from the pane layout position, with
            		// right = left + the new width and bottom = top + the current height; for
            		// example, layout 10, 20 and size 640 x 360 give 10, 20, 650, 380.
            		m_oLiveWindowSettings.setPos((int)m_oLiveWindowPane.getLayoutX(),
            									(int)m_oLiveWindowPane.getLayoutY(), 
            									(int)m_oLiveWindowPane.getLayoutX()+ newSceneWidth.intValue(), 
            									(int)m_oLiveWindowPane.getLayoutY() + (int)m_oLiveWindowPane.getHeight());
            		CMvHresult hr = CMvLiveWindowModel.resizeLiveWindow(m_oStreamID, m_oLiveWindowSettings.m_iLeft, m_oLiveWindowSettings.m_iTop, m_oLiveWindowSettings.m_iRight, m_oLiveWindowSettings.m_iBottom);
            		if( !hr.DidSucceed() )
            		{
            			CMvApplication.m_MainController.logMessage(hr.toString());
            		}
            	}
            }
         });

        // Same as the width listener, but it takes the new height from the event and the width
        // from the pane.
        m_oLiveWindowPane.heightProperty().addListener(new ChangeListener<Number>() {
             @Override
             public void changed(ObservableValue<? extends Number> observableValue, Number oldSceneHeight, Number newSceneHeight) {
            	 if( m_oStreamID != null )
            	 {
            		m_oLiveWindowSettings.setPos((int)m_oLiveWindowPane.getLayoutX(),
					  							(int)m_oLiveWindowPane.getLayoutY(), 
					  							(int)m_oLiveWindowPane.getLayoutX()+ (int)m_oLiveWindowPane.getWidth(), 
					  							(int)m_oLiveWindowPane.getLayoutY() + newSceneHeight.intValue());
 	            	CMvHresult hr = CMvLiveWindowModel.resizeLiveWindow(m_oStreamID, m_oLiveWindowSettings.m_iLeft, m_oLiveWindowSettings.m_iTop, m_oLiveWindowSettings.m_iRight, m_oLiveWindowSettings.m_iBottom);
 	            	if( !hr.DidSucceed() )
 	            	{
 	            		CMvApplication.m_MainController.logMessage(hr.toString());
 	            	}
            	 }
           }
        });
	}
    
    public void setLiveWindowSettings(CMvLiveWindowSettings in_oLiveWindowSettings)
    {
    	m_oLiveWindowSettings = in_oLiveWindowSettings;
    }
    
    public CMvLiveWindowSettings getLiveWindowSettings()
    {
    	return m_oLiveWindowSettings;
    }
    
    public void setID(CMvID in_oStreamID)
    {
    	m_oStreamID = in_oStreamID;
    }
    
    public CMvID getID()
    {
    	return m_oStreamID;
    }    
    
    /**
     * Replays every cached option, the zoom and the pan to the model, so a newly bound stream
     * matches the pane's buttons; call it after setID. Its results are not checked or logged.
     */
    public void initLiveWindowStream()
    {
    	// Restore initial settings on the media controller.
    	CMvLiveWindowModel.freezeLiveWindow(m_oStreamID, m_bLiveWindowFrozen);
    	CMvLiveWindowModel.showVuMeter(m_oStreamID, m_bVuMeterEnabled);
    	CMvLiveWindowModel.showWavForm(m_oStreamID, m_bShowWavForm);
    	CMvLiveWindowModel.showVideo(m_oStreamID, m_bShowVideo);
    	CMvLiveWindowModel.showTimecode(m_oStreamID, m_bShowTimecode);
    	CMvLiveWindowModel.showAlpha(m_oStreamID, m_bShowAlpha);
    	CMvLiveWindowModel.showVanc(m_oStreamID, m_bShowClosedCaption);
    	CMvLiveWindowModel.setScaleFactor(m_oStreamID, m_iScaleFactor);
    	CMvLiveWindowModel.setScaleOffset(m_oStreamID, m_iScaleOffsetX, m_iScaleOffsetY);
    }
}
