/*
 * Shows the settings and status of an SDI-over-IP input connector, and lets the user edit its
 * distant and multicast IPv4 addresses and its local and distant UDP ports. refresh() reads
 * settings, status and audio-pair state from CMvSdiIpInputModel into holders that are reused on
 * every call. It copies them into the controls through the _refresh helpers. While it does so,
 * m_bIsRefreshing is raised, so control changes it causes are not written back. User edits reach
 * _setSettings() in two ways: the IPv4 components call ipValueChanged(), and each port field
 * submits when it loses focus. _setSettings() copies all four controls into the settings, sends
 * them, logs a failed result and asks for a later refresh.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSdiIpInputModel;
import Model.SDK.CMvSdiIpConnectorStatus;
import Model.SDK.CMvSdiIpInputConnectorSettings;

import UIComponents.IPv4AddressUIComponent;

import Util.CMvAudioPairStatusContainer;
import Util.CMvHresult;
import Util.CMvTools;

import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

/**
 * Registers itself as the listener of both IPv4 address components in initialize().
 */
public class CMvSdiIpInPropertyController extends CMvPropertyController implements IPv4AddressUIComponent.Listener, Initializable
{
    @FXML private IPv4AddressUIComponent  m_distantIpv4Address;
    @FXML private IPv4AddressUIComponent  m_multicastIpv4Address;
    @FXML private TextField m_distantUdpPort; 
    @FXML private TextField m_localUdpPort; 
    @FXML private Label m_isAvailable;
    @FXML private Label m_isSignalPresent;
    @FXML private Label m_flywheelStatus;
    @FXML private Label m_isIpPacketPresent;
    @FXML private Label m_isMacAddressMatch;
    @FXML private Label m_isIPv4AddressMatch;
    @FXML private Label m_isUdpPortMatch;
    @FXML private Label m_ui32RtpSyncSourceIdentifier;
    @FXML private Label m_isHwInputOverflow;
    @FXML private Label m_widthLabel;
    @FXML private Label m_heightLabel;
    @FXML private Label m_bpcLabel;
    @FXML private Label m_aspectRatioLabel;
    @FXML private Label m_frameRateLabel;
    @FXML private Label m_scanModeLabel;
    @FXML private Label m_labelSmpte352Version;
    @FXML private Label m_labelSmpte352Transport;
    @FXML private Label m_labelSmpte352Picture;
    @FXML private Label m_labelSmpte352FrameRate;
    @FXML private Label m_labelSmpte352Sampling;
    @FXML private Label m_labelSmpte352AspectRatio;
    @FXML private Label m_labelSmpte352BitDepth;
    @FXML private Label m_labelSmpte352Range;
    @FXML private Label m_labelSmpte352Link;
    @FXML private Label m_audioPairStatus1Label;
    @FXML private Label m_audioPairStatus2Label;
    @FXML private Label m_audioPairStatus3Label;
    @FXML private Label m_audioPairStatus4Label;
    @FXML private Label m_audioPairStatus5Label;
    @FXML private Label m_audioPairStatus6Label;
    @FXML private Label m_audioPairStatus7Label;
    @FXML private Label m_audioPairStatus8Label;
    @FXML private VBox  m_Property;
    
    private CMvSdiIpInputConnectorSettings m_sdiIpInputConnectorSettings;
    private CMvSdiIpConnectorStatus m_connectorStatus;
    private CMvAudioPairStatusContainer  m_audioPairStatusContainer;
    private ArrayList< Label > m_audioPairStatusLabelList;
    /**
     * True only while refresh() runs; _setSettings() does nothing while it is set.
     */
    private boolean     m_bIsRefreshing;
    /**
     * Upper bound enforced by both port text listeners; 65535 is the largest unsigned 16-bit
     * value.
     */
    private static int  MAX_PORT_VALUE = 65535;
    
    @Override
    public void refresh()
    {
        // With an ID of 0 nothing is read, no control changes and the flag stays false.
        if( 0 != m_ID.getID() )
        {
            // Raised before any control is touched, so a listener triggered by setIp() or
            // setText() below cannot send half-updated settings.
            m_bIsRefreshing = true;
            
            CMvSdiIpInputModel.getSdiIpInputConnectorSettings( m_ID, m_sdiIpInputConnectorSettings );
            _refreshConnectorSettings();
            
            // Status is read after the settings, and the three status helpers all read this one
            // snapshot.
            CMvSdiIpInputModel.getSdiIpConnectorStatus( m_ID, m_connectorStatus );
            _refreshGeneralStatus();
            _refreshResolutionInfo();
            _refreshSMPTE352();
                
            CMvSdiIpInputModel.getAudioPairStatus( m_ID, m_audioPairStatusContainer );
            _refreshAudioPairStatus();
            
            m_bIsRefreshing = false;
        }
    }
    
    private void _refreshConnectorSettings()
    {
        m_distantIpv4Address.setIp( m_sdiIpInputConnectorSettings.iDistantIPv4Address );
        m_multicastIpv4Address.setIp( m_sdiIpInputConnectorSettings.iMulticastFilterIPv4Address );
        
        // The mask shows the stored port as an unsigned value: a stored -15536 appears as 50000,
        // since -15536 & 0xffff = 50000.
        String textFieldValue = Integer.toString(0x0000ffff & m_sdiIpInputConnectorSettings.iLocalUdpPort );
        m_localUdpPort.setText( textFieldValue );
        textFieldValue = Integer.toString( 0x0000ffff & m_sdiIpInputConnectorSettings.iDistantUdpPort );
        m_distantUdpPort.setText( textFieldValue );
    }
    
    private void _refreshGeneralStatus()
    {
        // Availability is queried from the model directly, not from the status snapshot.
        String textFieldValue = (true == CMvSdiIpInputModel.isAvailable( m_ID )) ? "Yes" : "No";
        m_isAvailable.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsSdiSignalPresent) ? "Yes" :  "No";
        m_isSignalPresent.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsInputFlyWheelLocked) ? "Locked" :  "Unlocked";
        m_flywheelStatus.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsIpPacketPresent) ? "Is present" :  "Is not present";
        m_isIpPacketPresent.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsMacAddressMatch) ? "Is matching" :  "Is not matching";
        m_isMacAddressMatch.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsIpv4AddressMatch) ? "Is matching" :  "Is not matching";
        m_isIPv4AddressMatch.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsUdpPortMatch) ? "Is matching" :  "Is not matching";
        m_isUdpPortMatch.setText( textFieldValue );
        
        textFieldValue = Integer.toString( m_connectorStatus.ui32RTPSyncSourceIdentifier );
        m_ui32RtpSyncSourceIdentifier.setText( textFieldValue );
        
        textFieldValue = (true ==  m_connectorStatus.bIsHwInputOverflow) ? "Is overflowing" :  "Is not overflowing";
        m_isHwInputOverflow.setText( textFieldValue );
    }
    
    private void _refreshResolutionInfo()
    {
        m_widthLabel.setText( Integer.toString( m_connectorStatus.sDetectedResolution.m_lWidth ) );
        m_heightLabel.setText( Integer.toString( m_connectorStatus.sDetectedResolution.m_lHeight ) );
        m_bpcLabel.setText( Integer.toString( m_connectorStatus.sDetectedResolution.m_lComponentBitContent ) );
        m_aspectRatioLabel.setText( m_connectorStatus.sDetectedResolution.m_eAspectRatio.toString() );
        m_frameRateLabel.setText( m_connectorStatus.sDetectedResolution.m_eFrameRate.toString() );
        m_scanModeLabel.setText( m_connectorStatus.sDetectedResolution.m_eScanMode.toString() );
    }
    
    private void _refreshSMPTE352()
    {
        // When the payload ID is not valid, all nine SMPTE 352 labels show "-".
        if( true == m_connectorStatus.bIsSMPTE352PayloadIdValid )
        {
            m_labelSmpte352Version.setText( CMvTools.GetSmpte352PayloadVersion( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352FrameRate.setText( CMvTools.GetSmpte352PayloadFrameRate( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352Transport.setText( CMvTools.GetSmpte352PayloadTransportScanMode( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352Picture.setText( CMvTools.GetSmpte352PayloadPictureScanMode( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352Sampling.setText( CMvTools.GetSmpte352PayloadStructure( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352AspectRatio.setText( CMvTools.GetSmpte352PayloadAspecRatio( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352BitDepth.setText( CMvTools.GetSmpte352PayloadBitDepth( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352Range.setText( CMvTools.GetSmpte352PayloadRange( m_connectorStatus.uSMPTE352PayloadId ) );
            m_labelSmpte352Link.setText( CMvTools.GetSmpte352PayloadLink( m_connectorStatus.uSMPTE352PayloadId ) );
        }
        else
        {
            m_labelSmpte352Version.setText( "-" );
            m_labelSmpte352FrameRate.setText( "-" );
            m_labelSmpte352Transport.setText( "-" );
            m_labelSmpte352Picture.setText( "-" );
            m_labelSmpte352Sampling.setText( "-" );
            m_labelSmpte352AspectRatio.setText( "-" );
            m_labelSmpte352BitDepth.setText( "-" );
            m_labelSmpte352Range.setText( "-" );
            m_labelSmpte352Link.setText( "-" );
        }
    }
    
    private void _refreshAudioPairStatus()
    {
        // The post-increment runs before getAudioPairStatus, so a throwing pair still advances the
        // index, and label n keeps showing pair n-1.
        int audioPairStatusIndex = 0;
        for( Label audioPairStatusLabel : m_audioPairStatusLabelList )
        {
            try
            {
                audioPairStatusLabel.setText( m_audioPairStatusContainer.getAudioPairStatus( audioPairStatusIndex++ ).toString() );
            }
            catch( Exception e )
            {
                // Any exception from reading or formatting a pair is shown as this fixed text, so
                // one bad pair does not stop the remaining labels.
                audioPairStatusLabel.setText( "Not Present - -" );
            }
        }
    }
    
    @Override
    public String getPropertyName()
    {
        return CMvSdiIpInputModel.GetSdiIpInputConnectorLabel( m_ID );
    }
    
    private void _updateSettingsWithNewValues()
    {
        // Both addresses are read from the components on every submit, so editing only a port also
        // sends the addresses currently shown.
        m_sdiIpInputConnectorSettings.iDistantIPv4Address = m_distantIpv4Address.toInt();
        m_sdiIpInputConnectorSettings.iMulticastFilterIPv4Address = m_multicastIpv4Address.toInt();
        // The cast keeps the low 16 bits, the inverse of the mask in _refreshConnectorSettings(),
        // so 50000 is stored as -15536. The text listeners allow only digits up to 65535, which
        // fits in 16 bits.
        // An empty field keeps the stored port, and the refresh that follows shows it again.
        if( ! m_distantUdpPort.getText().isEmpty() )
            m_sdiIpInputConnectorSettings.iDistantUdpPort = (short)Integer.parseInt( m_distantUdpPort.getText() );
        if( ! m_localUdpPort.getText().isEmpty() )
            m_sdiIpInputConnectorSettings.iLocalUdpPort = (short)Integer.parseInt( m_localUdpPort.getText() );
    }
    
    private void _setSettings()
    {
        // Skips writes during refresh(). Outside a refresh, every submit sends all four values
        // together, whichever field changed.
        if( false == m_bIsRefreshing )
        {
            _updateSettingsWithNewValues();
            CMvHresult ohr = CMvSdiIpInputModel.setSdiIpInputConnectorSettings( m_ID, m_sdiIpInputConnectorSettings );
            if( false == ohr.DidSucceed() )
            {
                CMvApplication.m_MainController.logMessage( ohr.toString() );
            }
            // Requested after success as well as failure, unlike the SDI checkbox handler, which
            // asks only on failure.
            refreshLater();
        }
    }
    
    /**
     * Called by either IPv4 address component; both share this one path to _setSettings().
     */
    @Override
    public void ipValueChanged()
    {
        _setSettings();
    }
    
    /*
     * Move focus away from the text field so its focus listener submits
     * the new value.
     */
    @FXML
    private void onPressedEnterInTextField( ActionEvent event )
    {
        m_Property.requestFocus();
    }
    
    @Override
    public void addDefaultSate()
    {
        // Nothing to do here
    }

    @Override
    public void removeDefaultState()
    {
        // Nothing to do here
    }
    
    /**
     * Each port field gets two listeners. One rejects bad text as it is typed; the other submits
     * the value on focus loss and selects the text on focus gain.
     */
    private void _initListeners()
    {
        m_localUdpPort.textProperty().addListener( new ChangeListener<String> ()
        {
            @Override
            public void changed( ObservableValue<? extends String> ov, String oldValue, String newValue )
            {
                // The pattern accepts any leading zeros and then up to five digits, including the
                // empty string. "000080" passes and parses to 80. "70000" passes the pattern but
                // is above 65535, and "12a" fails the pattern; both are reverted. parseInt cannot
                // overflow here, because five digits reach at most 99999.
                if( ( ! newValue.matches("0*\\d{0,5}") ) || 
                     ( ! newValue.isEmpty() && Integer.parseInt( newValue ) > MAX_PORT_VALUE )  )   
                {
                    // Restoring oldValue fires this listener again, but that text was already
                    // accepted, so the revert does not loop.
                    m_localUdpPort.setText( oldValue );
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });   
        
        m_localUdpPort.focusedProperty().addListener( new ChangeListener<Boolean>()
        {
            public void changed( ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue )
            {
                // oldValue true means the field just lost focus, so the edit is submitted. Gaining
                // focus only selects the text.
                if( oldValue ) 
                {
                    _setSettings();
                } 
                else 
                {
                    hightLightTextField( m_localUdpPort );
                }
            }
        });        
        
        m_distantUdpPort.textProperty().addListener( new ChangeListener<String> ()
        {
            @Override
            public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) 
            {
                if( (! newValue.matches("0*\\d{0,5}")) || 
                     (! newValue.isEmpty() && Integer.parseInt(newValue) > MAX_PORT_VALUE)  )   
                {
                    m_distantUdpPort.setText( oldValue );
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });

        // Same submit-on-blur and select-on-focus handling as the local port.
        m_distantUdpPort.focusedProperty().addListener( new ChangeListener<Boolean>()
        {
            public void changed( ObservableValue<? extends Boolean> arg0, Boolean oldValue, Boolean newValue )
            {
                if( oldValue ) 
                {
                    _setSettings();
                } 
                else 
                {
                    hightLightTextField( m_distantUdpPort );
                }
            }
        });        
    }
    
    /**
     * Selection is deferred with Platform.runLater until after the current focus event is handled.
     * The runnable checks again that the field still has focus and is not empty before selecting
     * everything.
     */
    private void hightLightTextField( final TextField txtFld )
    {
        Platform.runLater( new Runnable() 
        {
            @Override 
            public void run() 
            {
                if( txtFld.isFocused() && ! txtFld.getText().isEmpty() ) 
                    txtFld.selectAll();
            }
        });
    }
  
    /**
     * The order in which the labels are added fixes which audio pair index each label displays,
     * from 0 for label 1 to 7 for label 8.
     */
    private void _initAudioPair()
    {
        m_audioPairStatusLabelList = new ArrayList<Label>();
        m_audioPairStatusLabelList.add( m_audioPairStatus1Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus2Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus3Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus4Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus5Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus6Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus7Label );
        m_audioPairStatusLabelList.add( m_audioPairStatus8Label );
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        m_distantIpv4Address.setListener( this );
        m_multicastIpv4Address.setListener( this );
        m_sdiIpInputConnectorSettings = new CMvSdiIpInputConnectorSettings();
        m_audioPairStatusContainer = new CMvAudioPairStatusContainer();
        m_connectorStatus = new CMvSdiIpConnectorStatus();

        _initAudioPair();
        
        // Registered after the list and holders exist, since a focus-loss submit reads the
        // settings holder.
        _initListeners();
    }
}
