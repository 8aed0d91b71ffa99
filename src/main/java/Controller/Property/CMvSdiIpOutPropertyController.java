/*
 * Backs a JavaFX property panel that shows and edits the settings of one SDI-over-IP output
 * connector, identified by m_ID. refresh reads the connector's settings into the single shared
 * settings object, then copies them into the delay, network-flow and embedded-audio controls. Each
 * user edit writes the matching field of that same object and calls _setSettings, which sends the
 * whole object back and then calls refreshLater. The m_bIsRefreshing flag is raised while controls
 * are being filled, so handlers fired by those programmatic changes send nothing. Every delay is
 * shown as a text field plus a scroll bar that holds the negated value, and the horizontal frame
 * delay is kept in step across its nanosecond and pixel forms.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSdiIpOutputModel;
import Model.CMvSdiModel;
import Model.SDK.CMvSDIEmbeddedAudioOutputConnectorSettings.EMvAudioBitsPerSample;
import Model.SDK.CMvSdiIpOutputConnectorSettings;

import UIComponents.IPv4AddressUIComponent;

import Util.CMvHresult;
import Util.CMvTools;

import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class CMvSdiIpOutPropertyController extends CMvPropertyController implements IPv4AddressUIComponent.Listener, Initializable
{

    /**
     * Root of the panel; onKeyPresseEnter moves focus here so the text field being edited loses
     * focus.
     */
    @FXML
    private VBox  m_Property;
	/**
	 * Shows "Yes" or "No" depending on CMvSdiModel.isAvailable for m_ID, and is set again on every
	 * refresh.
	 */
	@FXML
	private Label m_oObjectIsAvailable;
	@FXML
	private TextField m_oHorFineDelay;
	/**
	 * Nanosecond view of m_dHorizontalFrameDelay, which is stored in seconds;
	 * m_oHorFrameDelayPixel below shows the same delay in pixels for the current resolution.
	 */
	@FXML
	private TextField m_oHorFrameDelayNs;
	@FXML
	private TextField m_oHorFrameDelayPixel;
	@FXML
	private TextField m_oVerFrameDelay;
	/**
	 * All four delay scroll bars hold the negative of the delay they control, so a delay of 120
	 * sits at scroll value -120, and each listener negates the value again on the way back.
	 */
	@FXML
	private ScrollBar m_oHorFineDelayScroll;
	@FXML
	private ScrollBar m_oHorFrameDelayNsScroll;
	@FXML
	private ScrollBar m_oHorFrameDelayPixelScroll;
	@FXML
	private ScrollBar m_oVerFrameDelayScroll;
    @FXML
    private IPv4AddressUIComponent m_IPv4Address ;
    @FXML
    private TextField m_txtFldLocalUDP;
    @FXML
    private TextField m_txtFldDistantUDP;
    @FXML
    private TextField m_txtFldRtpSynchSource;
    @FXML
    private TextField m_txtFldTypeOfServiceDSCP;
    @FXML
    private TextField m_txtFldTypeOfServiceECN;
    @FXML
    private TextField m_txtFldTimeToLive;
    @FXML
    private CheckBox m_enableSMPTE352 ;
	//Embedded Audio
    @FXML
    private CheckBox m_enableEmbeddedAudio;
    @FXML
    private CheckBox m_enableEmbeddedAudioDBN;
    // Embedded audio
    @FXML
    private CheckBox m_checkboxIsPcmP1;
    @FXML
    private CheckBox m_checkboxIsPcmP2;
    @FXML
    private CheckBox m_checkboxIsPcmP3;
    @FXML
    private CheckBox m_checkboxIsPcmP4;
    @FXML
    private CheckBox m_checkboxIsPcmP5;
    @FXML
    private CheckBox m_checkboxIsPcmP6;
    @FXML
    private CheckBox m_checkboxIsPcmP7;
    @FXML
    private CheckBox m_checkboxIsPcmP8;
    //-- Embedded Audio
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP1;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP2;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP3;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP4;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP5;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP6;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP7;
    @FXML
    private ComboBox<EMvAudioBitsPerSample>   m_oEmbeddedAudioBitsP8;
    
    /**
     * Shared local copy of the connector settings, created in initialize. Get fills it in place,
     * every handler edits one field of it, and _setSettings sends the whole object, so each push
     * also carries every other field as last read or edited.
     */
    public CMvSdiIpOutputConnectorSettings m_SdiIpOutputConnectorSettings ;
    
    /**
     * True while controls are being filled from the settings. Handlers and _setSettings check it
     * so that programmatic changes are not sent back; the scroll listeners also raise it briefly
     * to update a linked scroll bar without triggering its listener.
     */
    private boolean m_bIsRefreshing;



	/**
	 * Largest unsigned 16-bit value, the limit for the two UDP port fields.
	 */
	private static final long MAX_PORT_VALUE = 65535;
	/**
	 * Largest unsigned 32-bit value, the limit for the RTP source, DSCP, ECN and time-to-live
	 * fields.
	 */
	private static final long MAX_UINT_VALUE = 4294967295L;
	@Override
	public void refresh() 
    {
        // Raised before any control changes, so every listener and action handler fired by the
        // fills below sees it and skips sending.
        m_bIsRefreshing = true;
		if (CMvSdiModel.isAvailable(m_ID)) {
            m_oObjectIsAvailable.setText("Yes");
        }
        else{
            m_oObjectIsAvailable.setText("No");
                }
	
        // Reads into the existing settings object rather than a new one. On failure no fill runs,
        // and the controls keep whatever they showed before.
        CMvHresult hr = CMvSdiIpOutputModel.GetSdiIpOutputConnectorSettings(m_ID,m_SdiIpOutputConnectorSettings);
		if(hr.DidSucceed())
        {
		    _fillSdiIpGeneralSettings();	
	        _fillSdiIpFlow();
			_fillSdiIpAudio();
		}
        // Cleared whether or not the read succeeded, so a failed read does not leave the panel
        // ignoring user edits.
        m_bIsRefreshing = false;
        
    }
	@Override
	public String getPropertyName() {
			// The panel title is the connector label the model returns for m_ID.
			return CMvSdiIpOutputModel.GetSdiIpOutputConnectorLabel(m_ID);
	}
	
	private void _fillSdiIpGeneralSettings()
	{
		// Converts seconds to nanoseconds; the int cast truncates toward zero, so any fraction of
		// a nanosecond is dropped from the display.
		m_oHorFrameDelayNs.setText(Integer.toString((int) (m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay * 1000000000)));
		// Parses the text just written, so the scroll position matches the displayed integer
		// exactly, then negates it for the scroll bar.
		int iScrollVal = -Integer.valueOf(m_oHorFrameDelayNs.getText()).intValue();
		m_oHorFrameDelayNsScroll.setValue(iScrollVal);
		
		// The pixel view is derived from the same seconds value and the connector's resolution,
		// then truncated to an int.
		m_oHorFrameDelayPixel.setText(
				Integer.toString(
								(int) CMvTools.ConvertSecondsToPixels(
										m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay, 
										m_SdiIpOutputConnectorSettings.m_oResolution)));
		iScrollVal = -Integer.valueOf(m_oHorFrameDelayPixel.getText()).intValue();
		m_oHorFrameDelayPixelScroll.setValue(iScrollVal);
		
		// The fine delay text keeps its fraction, while the scroll bar gets only the truncated
		// integer: 2.75 shows as "2.75" with the scroll at -2.
		m_oHorFineDelay.setText(Double.toString(m_SdiIpOutputConnectorSettings.m_dLineBufferHorizontalDelay));
		iScrollVal =-(int) m_SdiIpOutputConnectorSettings.m_dLineBufferHorizontalDelay;
		m_oHorFineDelayScroll.setValue(iScrollVal);
	
		// Setting this scroll bar fires its listener even during refresh; that listener rewrites
		// the text and local value with the clamped number, but _setSettings checks the flag and
		// sends nothing.
		m_oVerFrameDelay.setText(Integer.toString(m_SdiIpOutputConnectorSettings.m_iVerticalFrameDelay));
		iScrollVal = -m_SdiIpOutputConnectorSettings.m_iVerticalFrameDelay;
		m_oVerFrameDelayScroll.setValue(iScrollVal);
		m_enableSMPTE352.setSelected(m_SdiIpOutputConnectorSettings.m_bEnableSMPTE352);
	}
	
    private void _fillSdiIpFlow()
	{
	 	 // Sets the address editor from the stored 32-bit address, then refreshes each flow text
	 	 // field.
	 	 m_IPv4Address.setIp(m_SdiIpOutputConnectorSettings.m_uint32DistantIPv4Address);
	 	 // Ports are held in signed 16-bit fields, so the mask shows the unsigned value: a stored
	 	 // short of -1 displays as 65535.
	 	 m_txtFldLocalUDP.setText(Integer.toString(m_SdiIpOutputConnectorSettings.m_uint16LocalUdpPort & 0xFFFF));
	 	 m_txtFldDistantUDP.setText(Integer.toString(m_SdiIpOutputConnectorSettings.m_uint16DistantUDPport &0xFFFF));
	 	 // The 32-bit fields are widened to long with a mask, so an int of -1 displays as
	 	 // 4294967295 rather than a negative number.
	 	 m_txtFldRtpSynchSource.setText(Long.toString(m_SdiIpOutputConnectorSettings.m_uint32RTPSyncSourceIdentifier &0XFFFFFFFFL));
         m_txtFldTypeOfServiceDSCP.setText(Long.toString(m_SdiIpOutputConnectorSettings.m_uint32TypeOfServiceDSCP &0XFFFFFFFFL));
         m_txtFldTypeOfServiceECN.setText(Long.toString(m_SdiIpOutputConnectorSettings.m_uint32TypeOfServiceECN &0XFFFFFFFFL));
         m_txtFldTimeToLive.setText(Long.toString(m_SdiIpOutputConnectorSettings.m_uint32TimeToLiveInSeconds &0XFFFFFFFFL));
	}
	private void _fillSdiIpAudio()
	{
	    // Copies the embedded-audio switches, then the eight per-pair bit depths and PCM flags;
	    // array index 0 maps to the P1 controls and index 7 to P8.
	    m_enableEmbeddedAudio.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bEnableEmbeddedAudio) ;
	    m_enableEmbeddedAudioDBN.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bActivateDBN);
		m_oEmbeddedAudioBitsP1.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[0]);
        m_oEmbeddedAudioBitsP2.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[1]);
        m_oEmbeddedAudioBitsP3.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[2]);
        m_oEmbeddedAudioBitsP4.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[3]);
        m_oEmbeddedAudioBitsP5.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[4]);
        m_oEmbeddedAudioBitsP6.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[5]);
        m_oEmbeddedAudioBitsP7.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[6]);
        m_oEmbeddedAudioBitsP8.getSelectionModel().select(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[7]);
        m_checkboxIsPcmP1.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[0]);
        m_checkboxIsPcmP2.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[1]);
        m_checkboxIsPcmP3.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[2]);
        m_checkboxIsPcmP4.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[3]);
        m_checkboxIsPcmP5.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[4]);
        m_checkboxIsPcmP6.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[5]);
        m_checkboxIsPcmP7.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[6]);
        m_checkboxIsPcmP8.setSelected(m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[7]);
	}
	
	@FXML
    public void onHorizontalFineDelayEntered( ActionEvent e )
	{
		// Skipped while refreshing, so the action events raised by filling cannot write anything.
		if(!m_bIsRefreshing)
		{
			String strHorizontalFineDelay = m_oHorFineDelay.getText();

			// Double.valueOf throws NumberFormatException on text that is not a number, which
			// leaves the handler before anything is stored or sent.
			double dHFineDelay = Double.valueOf(strHorizontalFineDelay);
			
		
			// When this changes the scroll value, its listener runs first, shows the truncated
			// integer and sends it; the lines below then store the typed value and send again.
			// Typing 2.5 sends 2, then 2.5, while the field shows "2".
			m_oHorFineDelayScroll.setValue(-dHFineDelay);

			m_SdiIpOutputConnectorSettings.m_dLineBufferHorizontalDelay = dHFineDelay;
			_setSettings();
		}
	}	
	
    @FXML
    public void onHorizontalFrameDelayNsEntered( ActionEvent e )
	{
		if(!m_bIsRefreshing)
		{
			String strHorizontalFrameDelay = m_oHorFrameDelayNs.getText();

            // The typed value is in nanoseconds; it is converted to seconds before being stored.
            double dHFrameDelay = Double.valueOf(strHorizontalFrameDelay);

			
			m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay = dHFrameDelay/1000000000;
			// Adds just under 1 ns before the truncating int cast, so that a nanosecond value
			// truncated from a pixel count keeps pointing at that pixel rather than the one below.
			// The stored delay above does not get this nudge.
			final int iHFrameDelayPixel =  (int)CMvTools.ConvertSecondsToPixels(
                                                (dHFrameDelay+0.999)/1000000000,
												m_SdiIpOutputConnectorSettings.m_oResolution);

			// Updates the pixel view from the nudged conversion, so both text fields agree before
			// the scroll bars move.
			m_oHorFrameDelayPixel.setText(Integer.toString(iHFrameDelayPixel));
			// When this changes the scroll value, the nanosecond listener runs and overwrites the
			// stored delay with its truncated integer, so typing 1500.7 ends up stored as 1500 ns
			// and is sent twice.
			m_oHorFrameDelayNsScroll.setValue(-dHFrameDelay);
			m_oHorFrameDelayPixelScroll.setValue( -iHFrameDelayPixel );
			_setSettings();
		}
	}
	
	@FXML
    public void onHorizontalFrameDelayPixelsEntered( ActionEvent e )
	{
		if(!m_bIsRefreshing)
		{
			String strHorizontalFrameDelayPixel = m_oHorFrameDelayPixel.getText();

			// Integer.valueOf accepts only whole pixel counts; other text throws before anything
			// changes.
			int iHFrameDelay = Integer.valueOf(strHorizontalFrameDelayPixel);

			// Pixels are converted to seconds for the stored delay, and the nanosecond text is
			// derived from that, truncated to a long.
			m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay = CMvTools.ConvertPixelsToSeconds(iHFrameDelay,m_SdiIpOutputConnectorSettings.m_oResolution);
			long lHFrameDelayNs = (long)(m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay*1000000000);
			m_oHorFrameDelayNs.setText(Long.toString(lHFrameDelayNs));

			// When this changes, the pixel scroll listener recomputes the same values and sends
			// them. It also moves the nanosecond scroll bar under the flag, so the next line
			// usually changes nothing and fires no listener.
			m_oHorFrameDelayPixelScroll.setValue(-iHFrameDelay);
			m_oHorFrameDelayNsScroll.setValue(-lHFrameDelayNs);
			_setSettings();
		}
	}

	@FXML
    public void onVerticalFrameDelayEntered( ActionEvent e )
	{
		if(!m_bIsRefreshing)
		{
			String strVerticalFrameDelay = m_oVerFrameDelay.getText();

			// Integer.valueOf throws on non-integer text before anything is logged or stored.
			int iVFrameDelay = Integer.valueOf(strVerticalFrameDelay);

			CMvApplication.m_MainController.logMessage("onVerticalFrameDelayEntered"+strVerticalFrameDelay);
			// When this changes, the vertical scroll listener runs first and sends its own update,
			// then the lines below store and send the typed value again.
			m_oVerFrameDelayScroll.setValue(-iVFrameDelay);
			m_SdiIpOutputConnectorSettings.m_iVerticalFrameDelay = iVFrameDelay;
			_setSettings();
		}
	}

    @FXML
    private void onEnableSMPTE352Changed(ActionEvent event)
    {
        if (!m_bIsRefreshing)
        {
            // The checkbox state is stored and sent straight away, with no other field touched.
            m_SdiIpOutputConnectorSettings.m_bEnableSMPTE352=m_enableSMPTE352.isSelected();
            _setSettings();
        }
    }
	
	private void _initializeGeneralSettingsListeners()
	{
		// This listener checks m_bIsRefreshing, so during refresh it leaves the fine-delay text
		// and the local copy as they were filled.
		m_oHorFineDelayScroll.valueProperty().addListener(
				new ChangeListener<Number>()
				{
					public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val)
					{
						if (!m_bIsRefreshing)
						{
							// Unlike the frame-delay listeners, this one does not clamp below
							// zero; it truncates the negated scroll value to an int and stores it
							// as the fine delay.
							int newval =-new_val.intValue();
							m_oHorFineDelay.setText(Integer.toString(newval));
							m_SdiIpOutputConnectorSettings.m_dLineBufferHorizontalDelay = newval;
							_setSettings();
						}
					}
				});
		
		m_oHorFrameDelayPixelScroll.valueProperty().addListener(
				new ChangeListener<Number>()
				{
					public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val)
					{
						 if (!m_bIsRefreshing)
						 {
	                        // A scroll value above zero would give a negative delay, so it is
	                        // clamped to 0.
	                        int newval =-new_val.intValue();
	                        if(newval < 0)
	                            newval = 0;
	                        m_oHorFrameDelayPixel.setText(Integer.toString(newval));
							int iHFrameDelay = newval;

							// The pixel count drives the stored seconds, and the nanosecond text
							// is derived from that value, not the other way round.
							m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay = 
									CMvTools.ConvertPixelsToSeconds(	
											iHFrameDelay, 
											m_SdiIpOutputConnectorSettings.m_oResolution);
							
							long lHorFrameDelayNs = (long) (m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay * 1000000000);
							m_oHorFrameDelayNs.setText( Long.toString( lHorFrameDelayNs ) );
							
							// The flag is raised around this setValue so the nanosecond listener
							// does not run, convert back and send a second update; it is lowered
							// before the send, otherwise _setSettings would do nothing.
							m_bIsRefreshing = true;
							m_oHorFrameDelayNsScroll.setValue( -lHorFrameDelayNs );
							m_bIsRefreshing = false;
							_setSettings();
						 }
					}
				});
		
		m_oHorFrameDelayNsScroll.valueProperty().addListener(
				new ChangeListener<Number>()
				{
					public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val)
					{
						 if (!m_bIsRefreshing)
						 {
	                        int newval =-new_val.intValue();
	                        if(newval < 0)
	                            newval = 0;
	                        // The nanosecond text is the clamped integer, so the displayed, stored
	                        // and scroll values agree.
	                        m_oHorFrameDelayNs.setText(Integer.toString(newval));
	                        double dHFrameDelay = newval;

							m_SdiIpOutputConnectorSettings.m_dHorizontalFrameDelay = dHFrameDelay/1000000000;
							int iHorFrameDelayPixel = (int) CMvTools.ConvertSecondsToPixels((dHFrameDelay+0.999)/1000000000,
																			 m_SdiIpOutputConnectorSettings.m_oResolution);
							m_oHorFrameDelayPixel.setText( Integer.toString(iHorFrameDelayPixel) );
							
							// Same guard as in the pixel listener, so that moving the pixel scroll
							// bar does not re-enter and send twice.
							m_bIsRefreshing = true;
							m_oHorFrameDelayPixelScroll.setValue( -iHorFrameDelayPixel );
							m_bIsRefreshing = false;
							
							_setSettings();
						 }
					}
				});
		
		// This listener has no m_bIsRefreshing check and logs every change,
		// refreshes included.
		m_oVerFrameDelayScroll.valueProperty().addListener(
				new ChangeListener<Number>()
				{
					public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val)
					{
				        // Negates the scroll value back to a delay and clamps negatives to 0, as
				        // the frame-delay listeners do.
				        int newval =-new_val.intValue();
                        if(newval < 0)
                            newval = 0;
						CMvApplication.m_MainController.logMessage("scroll value changed to "+Integer.toString(newval));
						m_oVerFrameDelay.setText(Integer.toString(newval));
						m_SdiIpOutputConnectorSettings.m_iVerticalFrameDelay = newval;
						_setSettings();
					}
				});
	}
	@Override
	public void ipValueChanged() {
        // Called by the address editor after an edit; skipped during refresh so that setIp in
        // _fillSdiIpFlow is not sent back.
        if(!m_bIsRefreshing)
        {
            // The address is stored as the editor's 32-bit int form.
            this.m_SdiIpOutputConnectorSettings.m_uint32DistantIPv4Address = m_IPv4Address.toInt();
            _setSettings();
        }
        
    }
    
    private void _initializeFlowSettingsListeners()
    {
        // Each flow field commits on focus loss rather than on every keystroke. Its text listener
        // keeps the text numeric and in range, so the parse below only sees digits.
        m_txtFldLocalUDP.focusedProperty().addListener
        (
            new ChangeListener<Boolean>()
             {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) 
                {
                     // oldValue true means focus was just lost. Empty text is ignored, so clearing
                     // a field and leaving it sends nothing and leaves the stored value unchanged.
                     if(oldValue && !m_bIsRefreshing && !m_txtFldLocalUDP.getText().isEmpty())
                     {
                         // The short cast keeps the low 16 bits: 65535 is stored as -1, and the
                         // mask in _fillSdiIpFlow shows it as 65535 again.
                         m_SdiIpOutputConnectorSettings.m_uint16LocalUdpPort = (short) Integer.parseInt(m_txtFldLocalUDP.getText());
                         _setSettings();
                     }
                     else if(!oldValue)
                     {
                         hightLightTextField(m_txtFldLocalUDP);
                     }
                }
            }
        ); 
        m_txtFldLocalUDP.textProperty().addListener
        (
            new ChangeListener<String>()
             {
                @Override
                public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
                {
                    // Limits the local port to 65535; the other port field below uses the same
                    // check.
                    _allowOnlyNumber(m_txtFldLocalUDP,oldValue, newValue,MAX_PORT_VALUE);
                }
            }
        ); 
        m_txtFldDistantUDP.focusedProperty().addListener
        (
            new ChangeListener<Boolean>()
             {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) 
                {
                     if(oldValue && !m_bIsRefreshing && !m_txtFldDistantUDP.getText().isEmpty())
                     {
                         m_SdiIpOutputConnectorSettings.m_uint16DistantUDPport = (short) Integer.parseInt(m_txtFldDistantUDP.getText());
                         _setSettings();
                     }
                     else if(!oldValue)
                     {
                         hightLightTextField(m_txtFldDistantUDP);
                     }
                 }
            }
        ); 
        m_txtFldDistantUDP.textProperty().addListener
        (
            new ChangeListener<String>() 
             {
                @Override
                public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
                {
                    _allowOnlyNumber(m_txtFldDistantUDP,oldValue, newValue,MAX_PORT_VALUE);
                }
            }
        ); 
        m_txtFldRtpSynchSource.focusedProperty().addListener
        (
            new ChangeListener<Boolean>() 
             {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) 
                {
                     if(oldValue  && !m_bIsRefreshing && !m_txtFldRtpSynchSource.getText().isEmpty())
                     {
                         // Parsed as long because values above the int range are allowed; the int
                         // cast keeps the low 32 bits, so 4294967295 is stored as -1.
                         m_SdiIpOutputConnectorSettings.m_uint32RTPSyncSourceIdentifier = 
                             (int)Long.parseLong(m_txtFldRtpSynchSource.getText());
                         _setSettings();
                     }
                     else if(!oldValue)
                     {
                         hightLightTextField(m_txtFldRtpSynchSource);
                     }
                 }
            }
        );
        m_txtFldRtpSynchSource.textProperty().addListener(
            new ChangeListener<String>() 
            {
               @Override
               public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
               {
                   _allowOnlyNumber(m_txtFldRtpSynchSource,oldValue, newValue,MAX_UINT_VALUE);
               }
           }
        );
        m_txtFldTypeOfServiceDSCP.focusedProperty().addListener
        (
            new ChangeListener<Boolean>() 
             {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue) 
                {
                     if(oldValue && !m_bIsRefreshing && !m_txtFldTypeOfServiceDSCP.getText().isEmpty())
                     {
                         // Same parse and cast as the RTP source field; the text listener allows
                         // values up to the full unsigned 32-bit range.
                         m_SdiIpOutputConnectorSettings.m_uint32TypeOfServiceDSCP =(int)Long.parseLong(m_txtFldTypeOfServiceDSCP.getText());
                         _setSettings();
                     }
                     else if(!oldValue)
                     {
                         hightLightTextField(m_txtFldTypeOfServiceDSCP);
                     }
                 }
            }
        );
        m_txtFldTypeOfServiceDSCP.textProperty().addListener
        (
            new ChangeListener<String>() 
             {
                @Override
                public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
                {
                    _allowOnlyNumber(m_txtFldTypeOfServiceDSCP,oldValue, newValue,MAX_UINT_VALUE);
                }
            }
        );
        m_txtFldTypeOfServiceECN.focusedProperty().addListener
        (
            new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0,
                    Boolean oldValue, Boolean newValue) {
                     if(oldValue && !m_bIsRefreshing && !m_txtFldTypeOfServiceECN.getText().isEmpty())
                     {
                         m_SdiIpOutputConnectorSettings.m_uint32TypeOfServiceECN =(int)Long.parseLong(m_txtFldTypeOfServiceECN.getText());
                         _setSettings();
                     }
                     else if(!oldValue)
                     {
                         hightLightTextField(m_txtFldTypeOfServiceECN);
                     }
                 }
            }
        );  
        m_txtFldTypeOfServiceECN.textProperty().addListener
        (
            new ChangeListener<String>() 
             {
                @Override
                public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
                {
                    _allowOnlyNumber(m_txtFldTypeOfServiceECN,oldValue, newValue,MAX_UINT_VALUE);
                }
            }
        );  
        m_txtFldTimeToLive.focusedProperty().addListener
        (
            new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> arg0,Boolean oldValue, Boolean newValue) {
                    if(oldValue && !m_bIsRefreshing && !m_txtFldTimeToLive.getText().isEmpty())
                    {
                        // Same commit rule as the other flow fields: only on focus loss, outside
                        // refresh, and with non-empty text.
                        m_SdiIpOutputConnectorSettings.m_uint32TimeToLiveInSeconds =(int)Long.parseLong(m_txtFldTimeToLive.getText());
                        _setSettings();
                    }
                    else if(!oldValue)
                    {
                     hightLightTextField(m_txtFldTimeToLive);
                    }
                 }
            }
        );  
        m_txtFldTimeToLive.textProperty().addListener
        (
            new ChangeListener<String>() 
             {
                @Override
                public void changed(ObservableValue<? extends String> ov,String oldValue, String newValue) 
                {
                    _allowOnlyNumber(m_txtFldTimeToLive,oldValue, newValue,MAX_UINT_VALUE);
                }
            }
        );  
    }
    /**
     * Selects all text of a field that has just gained focus, so typing replaces the old value.
     */
    private void hightLightTextField(final TextField txtFld)
    {
        // Deferred with Platform.runLater, so the selection happens after the focus event has been
        // handled on the FX thread.
        Platform.runLater
        (
            new Runnable() {
                @Override
                public void run()
                {
                    // Re-checked when the task runs, because focus or text may have changed after
                    // it was queued.
                    if(txtFld.isFocused()&& !txtFld.getText().isEmpty())
                    {
                        txtFld.selectAll();
                    }
                }
            }
        );
    }
    // ACTION LISTENERS

    
    @FXML
    private void onEnableEmbeddedAudioChanged(ActionEvent event)
    {
        // Stores only the enable switch; the per-pair settings are left as they are.
        if (!m_bIsRefreshing) {
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bEnableEmbeddedAudio=m_enableEmbeddedAudio.isSelected();
            _setSettings();
        }
    }
    @FXML
    private void onEnableEmbeddedAudioDBNChanged(ActionEvent event)
    {
        if (!m_bIsRefreshing) {
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bActivateDBN=m_enableEmbeddedAudioDBN.isSelected();
            _setSettings();
        }
    }
    /**
     * One handler shared by all eight bit-depth combos; it copies every combo each time, so it
     * does not need to know which one changed.
     */
    @FXML
    protected void onEmbeddedAudioBitsSelectionChanged( ActionEvent e )
    {
        if(!m_bIsRefreshing)
        {
            // If a combo has no selection, getSelectedItem returns null and that null is stored
            // for its pair.
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[0] = m_oEmbeddedAudioBitsP1.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[1] = m_oEmbeddedAudioBitsP2.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[2] = m_oEmbeddedAudioBitsP3.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[3] = m_oEmbeddedAudioBitsP4.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[4] = m_oEmbeddedAudioBitsP5.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[5] = m_oEmbeddedAudioBitsP6.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[6] = m_oEmbeddedAudioBitsP7.getSelectionModel().getSelectedItem();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[7] = m_oEmbeddedAudioBitsP8.getSelectionModel().getSelectedItem();
            _setSettings();
        }
    }

    @FXML
    protected void onEmbeddedAudioIsPcmChanged( ActionEvent e )
    {
        // One handler shared by all eight PCM checkboxes, copying all of them on each change.
        if(!m_bIsRefreshing)
        {
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[0] = m_checkboxIsPcmP1.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[1] = m_checkboxIsPcmP2.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[2] = m_checkboxIsPcmP3.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[3] = m_checkboxIsPcmP4.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[4] = m_checkboxIsPcmP5.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[5] = m_checkboxIsPcmP6.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[6] = m_checkboxIsPcmP7.isSelected();
            m_SdiIpOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[7] = m_checkboxIsPcmP8.isSelected();

            _setSettings();
        }
        
    }
    /**
     * Moving focus to the panel root takes it from the focused text field, whose focus-lost
     * listener then commits the value; nothing here writes the settings directly.
     */
    @FXML //Used for keyevent enter on valuepicker
    public void onKeyPresseEnter()
    {
         m_Property.requestFocus();
     }
    private void _allowOnlyNumber(
           TextField currentTxtFld,String oldValue, String newValue,long maxValue) 
    {  
        // Empty text is accepted, so a field can be cleared while typing. Any non-digit or a value
        // above maxValue puts back the previous text and beeps. That setText fires this listener
        // again with the old text, which passes. Past 18 significant digits the text is refused
        // before parseLong could overflow.
        if (!newValue.isEmpty() && (!newValue.matches("0*\\d{0,18}")||Long.parseLong(newValue)>maxValue)) {
            currentTxtFld.setText(oldValue);
           Toolkit.getDefaultToolkit().beep();
        }
    }
    /**
     * Sends the whole shared settings object for m_ID. A failure is only logged, and the local
     * copy keeps the edited value.
     */
    private void _setSettings()
    {
        // Does nothing while refreshing. This is what stops the vertical scroll listener, which
        // has no guard of its own, from sending during a refresh.
        if(!m_bIsRefreshing)
        {
            CMvHresult ohr = CMvSdiIpOutputModel.SetSdiIpOutputConnectorSettings(m_ID,m_SdiIpOutputConnectorSettings);
            if (!ohr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
            // Called after every send attempt, success or failure.
            refreshLater();
        }
     }   
    
    
    @Override
    public void addDefaultSate() 
    {
    }

    @Override
    public void removeDefaultState() 
    {
     }

    /**
     * Fills a bit-depth combo with the three choices of 16, 20 and 24 bits.
     */
    void _InitComboAudioBits(ComboBox<EMvAudioBitsPerSample> in_combo)
    {
        // Cleared first, so a second call does not add the choices twice.
        in_combo.getItems().clear();
        in_combo.getItems().addAll(
            EMvAudioBitsPerSample.keAudioBitsPerSample16,
            EMvAudioBitsPerSample.keAudioBitsPerSample20,
            EMvAudioBitsPerSample.keAudioBitsPerSample24
        );
    }

    /**
     * Runs once, after FXMLLoader has injected the controls; refresh and the handlers depend on
     * what it sets up here.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        m_bIsRefreshing = false;
        // Created before any listener is added, because every listener and fill writes into this
        // object.
        m_SdiIpOutputConnectorSettings = new CMvSdiIpOutputConnectorSettings();
        // Registers this panel so that address edits reach ipValueChanged.
        m_IPv4Address.setListener(this);
    	_initializeGeneralSettingsListeners();
        _initializeFlowSettingsListeners();
        // The combos get their choices here, before the first refresh selects a value in each.
        _InitComboAudioBits(m_oEmbeddedAudioBitsP1);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP2);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP3);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP4);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP5);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP6);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP7);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP8);
    }

}
