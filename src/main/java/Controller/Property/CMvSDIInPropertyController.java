/*
 * Shows the state of an SDI input connector in a JavaFX property panel and lets the user switch
 * its 3G level B setting. initialize() creates one settings holder, one status holder and one
 * audio-pair container, and puts the eight audio-pair labels into a list. refresh() has
 * CMvSdiInModel fill those holders in place and copies their fields into the labels. The checkbox
 * handler writes the edited setting back through the same settings holder. So initialize() must
 * run before either refresh() or the handler.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSdiInModel;
import Model.SDK.CMvSdiVideoInputConnectorSettings;
import Model.SDK.CMvVideoConnectorStatus;

import Util.CMvAudioPairStatusContainer;
import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvSDIInPropertyController extends CMvPropertyController implements Initializable
{
    @FXML private Label m_isAvailable;
    @FXML private CheckBox m_enable3GLevelB;
    @FXML private Label m_isSignalPresent;
    @FXML private Label m_flywheelStatus;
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
    @FXML private TitledPane m_GeneralTitledPane;
    
    /**
     * Shared between refresh() and onEnable3GLevelBChanged(), so a write sends every other field
     * exactly as the last refresh read it.
     */
    private CMvSdiVideoInputConnectorSettings m_sdiVideoInputConnectorSettings;
    private CMvVideoConnectorStatus m_connectorStatus;
    private CMvAudioPairStatusContainer  m_audioPairStatusContainer; 
    /**
     * Holds labels 1 to 8 in order, so a label's position in the list is the audio pair index it
     * shows.
     */
    private ArrayList< Label > m_audioPairStatusLabelList;
    @FXML 
    private void onEnable3GLevelBChanged( ActionEvent event )
    {
        // Only bEnable3GLevelB is changed here. If refresh() has never run with a non-zero ID, the
        // other fields keep whatever the new settings object started with.
        m_sdiVideoInputConnectorSettings.bEnable3GLevelB = m_enable3GLevelB.isSelected();
        CMvHresult hr = CMvSdiInModel.setSdiVideoInputConnectorSettings( m_ID, m_sdiVideoInputConnectorSettings );
        if( false == hr.DidSucceed() )
        {
            CMvApplication.m_MainController.logMessage( hr.toString() );
            // Only a failed write asks for a later refresh, so the checkbox can be set again from
            // what the model reports.
            refreshLater();  
        }
    }
    
    @Override
    public void refresh()
    {
        // With an ID of 0 nothing is read, and every label keeps the text it already had.
        if( 0 != m_ID.getID() )
        {
            if( true == CMvSdiInModel.isAvailable( m_ID ) )
                m_isAvailable.setText( "Yes" ); 
            else
                m_isAvailable.setText( "No" ); 

            // The model fills the existing object rather than returning a new one, so the same
            // instance serves every refresh.
            CMvSdiInModel.getSdiVideoInputConnectorSettings( m_ID, m_sdiVideoInputConnectorSettings );
            m_enable3GLevelB.setSelected( m_sdiVideoInputConnectorSettings.bEnable3GLevelB );
            
            CMvSdiInModel.getVideoConnectorStatus( m_ID, m_connectorStatus );
            if( true == m_connectorStatus.m_bIsVideoPresent )
                m_isSignalPresent.setText( "Yes" );
            else
                m_isSignalPresent.setText( "No" );
            
            if( true == m_connectorStatus.m_bIsInputFlyWheelLocked )
                m_flywheelStatus.setText( "Locked" );
            else
                m_flywheelStatus.setText( "Unlocked" );
            
            m_widthLabel.setText( Integer.toString( m_connectorStatus.m_resolutionInfo.m_lWidth ) );
            m_heightLabel.setText( Integer.toString( m_connectorStatus.m_resolutionInfo.m_lHeight ) );
            m_bpcLabel.setText( Integer.toString( m_connectorStatus.m_resolutionInfo.m_lComponentBitContent ) );
            m_aspectRatioLabel.setText( m_connectorStatus.m_resolutionInfo.m_eAspectRatio.toString() );
            m_frameRateLabel.setText( m_connectorStatus.m_resolutionInfo.m_eFrameRate.toString() );
            m_scanModeLabel.setText( m_connectorStatus.m_resolutionInfo.m_eScanMode.toString() );
                            
            // When the payload ID is not valid, all nine SMPTE 352 labels show "-" instead of
            // decoding the stale ID.
            if( true == m_connectorStatus.m_bIsSMPTE352PayloadIdValid )
            {
                m_labelSmpte352Version.setText( CMvTools.GetSmpte352PayloadVersion( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352FrameRate.setText( CMvTools.GetSmpte352PayloadFrameRate( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352Transport.setText( CMvTools.GetSmpte352PayloadTransportScanMode( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352Picture.setText( CMvTools.GetSmpte352PayloadPictureScanMode( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352Sampling.setText( CMvTools.GetSmpte352PayloadStructure( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352AspectRatio.setText( CMvTools.GetSmpte352PayloadAspecRatio( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352BitDepth.setText( CMvTools.GetSmpte352PayloadBitDepth( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352Range.setText( CMvTools.GetSmpte352PayloadRange( m_connectorStatus.m_iSMPTE352PayloadId ) );
                m_labelSmpte352Link.setText( CMvTools.GetSmpte352PayloadLink( m_connectorStatus.m_iSMPTE352PayloadId ) );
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
            
            CMvSdiInModel.getAudioPairStatus( m_ID, m_audioPairStatusContainer );
            // The index is incremented inside the call argument, before getAudioPairStatus runs,
            // so it advances even when that call throws. Label n therefore always shows pair n-1.
            // For example, if pair 2 throws, label 3 shows "Not Present - -" and label 4 still
            // reads pair 3.
            int audioPairStatusIndex = 0;
            for( Label audioPairStatusLabel : m_audioPairStatusLabelList )
            {
                try
                {
                    audioPairStatusLabel.setText( m_audioPairStatusContainer.getAudioPairStatus( audioPairStatusIndex++ ).toString() );
                }
                catch( Exception e )
                {
                    // Any exception, such as an index the container cannot serve or a null status,
                    // is shown as this fixed text instead of failing the whole refresh.
                    audioPairStatusLabel.setText( "Not Present - -" );
                }
            }
        }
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
    
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        m_sdiVideoInputConnectorSettings = new CMvSdiVideoInputConnectorSettings();
        m_audioPairStatusContainer = new CMvAudioPairStatusContainer();
        m_connectorStatus = new CMvVideoConnectorStatus();       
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
}
