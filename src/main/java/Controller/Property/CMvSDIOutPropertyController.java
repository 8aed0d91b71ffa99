/*
 * Binds a JavaFX property panel to the settings of one SDI output connector, identified by the
 * inherited m_ID. refresh reads the connector's settings into the shared
 * m_SDIOutputConnectorSettings object and copies them into text fields, vertical scroll bars,
 * check boxes and eight indexed audio controls while m_bIsRefreshing is set. Each text handler,
 * check box handler and scroll bar listener writes one part of that same object and sends the
 * whole object back with SetSdiOutputConnectorSettings, logging the result and calling
 * refreshLater when it fails. initialize has to run before refresh or any user event, because it
 * creates the settings object, sets the bar ranges and fills the combo boxes.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSDIVideoOutputConnectorModel;
import Model.SDK.CMvSDIEmbeddedAudioOutputConnectorSettings.EMvAudioBitsPerSample;
import Model.SDK.CMvSDIOutputConnectorSettings;

import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Orientation;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TextField;

public class CMvSDIOutPropertyController extends CMvPropertyController implements Initializable {

    /**
     * Shows Yes or No from IsAvailable for m_ID; refresh sets it even when reading the settings
     * fails.
     */
    @FXML
    private Label m_oObjectIsAvailable;
    /**
     * Each field holds one delay in the form its handler parses: fine and alpha delays and the
     * nanosecond frame delay as doubles, the pixel frame delay and vertical delay as integers.
     */
    @FXML
    private TextField m_oHorFineDelay;
    @FXML
    private TextField m_oHorAlphaDelay;
    @FXML
    private TextField m_oHorFrameDelayNs;
    @FXML
    private TextField m_oHorFrameDelayPixel;
    @FXML
    private TextField m_oVerFrameDelay;
    
    /**
     * Each bar holds the negated value of the field above it, so a delay of 500 sits at bar value
     * -500; the ranges are set in initialize.
     */
    @FXML
    private ScrollBar m_oHorFineDelayScroll;
    @FXML
    private ScrollBar m_oHorAlphaDelayScroll;
    @FXML
    private ScrollBar m_oHorFrameDelayNsScroll;
    @FXML
    private ScrollBar m_oHorFrameDelayPixelScroll;
    @FXML
    private ScrollBar m_oVerFrameDelayScroll;
    /**
     * These boxes mirror boolean flags of the video or embedded audio settings and are written
     * back by the matching FXML handlers.
     */
    @FXML
    private CheckBox m_enable3GLevelB;
    @FXML
    private CheckBox m_enableSMPTE352;
    @FXML
    private CheckBox m_interleavePixels;
    @FXML
    private CheckBox m_enableEmbeddedAudio;
    @FXML
    private CheckBox m_enableEmbeddedAudioDBN;

    /**
     * PCM flags for audio entries P1 to P8, mapped in order to m_abIsPcm indexes 0 to 7.
     */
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
    
    /**
     * Bits-per-sample choices for entries P1 to P8, mapped in order to m_aeBitsPerSample indexes 0
     * to 7; _InitComboAudioBits limits each list to 16, 20 or 24 bits.
     */
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP1;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP2;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP3;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP4;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP5;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP6;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP7;
    @FXML
    private ComboBox<EMvAudioBitsPerSample> m_oEmbeddedAudioBitsP8;
   
    
    /**
     * Single settings object shared by refresh, every handler and every listener; each send passes
     * the whole object, so it must still hold the values last read or set for all fields, not only
     * the one being changed.
     */
    public CMvSDIOutputConnectorSettings m_SDIOutputConnectorSettings;
    
    /**
     * Set while refresh fills the controls (and briefly inside two bar listeners) so that guarded
     * handlers and listeners ignore those programmatic changes instead of sending them back.
     */
    private boolean m_bIsRefreshing;
    
    @Override
    public void refresh() {
        // Raised before any control is touched so the setValue, setSelected and select calls below
        // do not trigger guarded handlers and listeners.
        m_bIsRefreshing = true;
        if(CMvSDIVideoOutputConnectorModel.IsAvailable(m_ID)){
            this.m_oObjectIsAvailable.setText("Yes");
        }
        else{
            this.m_oObjectIsAvailable.setText("No");
        }
        
        // The settings object is passed in and its fields are read below only on success; on
        // failure every control except the availability label keeps its previous contents.
        CMvHresult hr = CMvSDIVideoOutputConnectorModel.GetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
        if (hr.DidSucceed()){
            // The delay is stored in seconds; multiplying by 1e9 and casting truncates to whole
            // nanoseconds, e.g. 2.5e-6 s gives text 2500 and bar value -2500.
            m_oHorFrameDelayNs.setText(Integer.toString((int) (m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay * 1e9)));
            int iScrollVal = - Integer.valueOf(m_oHorFrameDelayNs.getText());
            m_oHorFrameDelayNsScroll.setValue(iScrollVal);

            // The pixel count depends on m_oResolution from the same settings, and the cast
            // truncates any fractional pixel.
            m_oHorFrameDelayPixel.setText(Integer.toString((int) CMvTools.ConvertSecondsToPixels(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay,m_SDIOutputConnectorSettings.m_oResolution)));
            iScrollVal = -Integer.valueOf(m_oHorFrameDelayPixel.getText());
            m_oHorFrameDelayPixelScroll.setValue(iScrollVal);

            // The text keeps the double form, e.g. 12.0, while the bar gets the negated truncated
            // value, -12.
            m_oHorFineDelay.setText(Double.toString(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dLineBufferHorizontalDelay));
            iScrollVal = - (int) m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dLineBufferHorizontalDelay;
            m_oHorFineDelayScroll.setValue(iScrollVal);

            m_oHorAlphaDelay.setText(Double.toString(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dAlphaLineBufferHorizontalDelay));
            iScrollVal = - (int) m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dAlphaLineBufferHorizontalDelay;
            m_oHorAlphaDelayScroll.setValue(iScrollVal);

            m_oVerFrameDelay.setText(Integer.toString(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_iVerticalFrameDelay));
            iScrollVal = - m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_iVerticalFrameDelay;
            m_oVerFrameDelayScroll.setValue(iScrollVal);
            
            m_enable3GLevelB.setSelected(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bEnable3GLevelB);
            m_enableSMPTE352.setSelected(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bEnableSMPTE352);
            m_interleavePixels.setSelected(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bInterleavePixels);

            m_enableEmbeddedAudio.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bEnableEmbeddedAudio);
            m_enableEmbeddedAudioDBN.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bActivateDBN);
            
            
            // Combo boxes P1 to P8 take indexes 0 to 7 of the bits-per-sample array.
            m_oEmbeddedAudioBitsP1.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[0]);
            m_oEmbeddedAudioBitsP2.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[1]);
            m_oEmbeddedAudioBitsP3.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[2]);
            m_oEmbeddedAudioBitsP4.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[3]);
            m_oEmbeddedAudioBitsP5.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[4]);
            m_oEmbeddedAudioBitsP6.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[5]);
            m_oEmbeddedAudioBitsP7.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[6]);
            m_oEmbeddedAudioBitsP8.getSelectionModel().select(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[7]);

            m_checkboxIsPcmP1.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[0]);
            m_checkboxIsPcmP2.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[1]);
            m_checkboxIsPcmP3.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[2]);
            m_checkboxIsPcmP4.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[3]);
            m_checkboxIsPcmP5.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[4]);
            m_checkboxIsPcmP6.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[5]);
            m_checkboxIsPcmP7.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[6]);
            m_checkboxIsPcmP8.setSelected(m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[7]);
            
        }
        m_bIsRefreshing = false;
    }
    
    /**
     * Handles the field's action event (Enter); the text is parsed as a double, so non-numeric
     * text throws NumberFormatException before any setting changes.
     */
    public void onHorizontalFineDelayEntered(ActionEvent e){
        if(!m_bIsRefreshing){
            String strHorizontalFineDelay = m_oHorFineDelay.getText();
            double dHFineDelay= Double.valueOf(strHorizontalFineDelay);
            // If this moves the bar, its listener runs first with the guard clear: for 12.7 it
            // writes 12 to the field and settings and sends them, then the lines below store 12.7
            // and send again, leaving the field showing 12.
            m_oHorFineDelayScroll.setValue(-dHFineDelay);
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dLineBufferHorizontalDelay = dHFineDelay;
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }

    /**
     * Same flow as the fine delay handler for the alpha line buffer delay, including the bar
     * listener sending a truncated value first when the bar moves.
     */
    public void onHorizontalAlphaDelayEntered(ActionEvent e){
        if(!m_bIsRefreshing){
            String strHorizontalAlphaDelay = m_oHorAlphaDelay.getText();
            double dHAlphaDelay = Double.valueOf(strHorizontalAlphaDelay);
            m_oHorAlphaDelayScroll.setValue(-dHAlphaDelay);
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dAlphaLineBufferHorizontalDelay = dHAlphaDelay;
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }
    
    /**
     * Nanoseconds entered are stored as seconds, so 1500 becomes 1.5e-6, and the pixel field is
     * derived from the same input.
     */
    public void onHorizontalFrameDelayNsEntered(ActionEvent e){
        if(!m_bIsRefreshing){
            String strHorizontalFrameDelay = m_oHorFrameDelayNs.getText();
            double dHFrameDelay = Double.valueOf(strHorizontalFrameDelay);

            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay = dHFrameDelay / 1e9;

            // Adds 0.999 ns before converting, so for input 1000 the conversion sees 1000.999 ns;
            // the cast then truncates the pixel result.
            int iHFrameDelayPixel = (int) CMvTools.ConvertSecondsToPixels((dHFrameDelay+0.999) / 1e9, m_SDIOutputConnectorSettings.m_oResolution);
            m_oHorFrameDelayPixel.setText(Integer.toString(iHFrameDelayPixel));
            
            // Moving the nanosecond bar can fire its listener, which repeats the conversion with
            // the integer part of the input, moves the pixel bar with the guard raised and sends
            // the settings before this handler does.
            m_oHorFrameDelayNsScroll.setValue(-dHFrameDelay);
            m_oHorFrameDelayPixelScroll.setValue(-iHFrameDelayPixel);
            
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }                  
        }
    }
    
    /**
     * Pixels are parsed as an integer, so text such as 12.5 throws NumberFormatException; the
     * nanosecond field shows the seconds from ConvertPixelsToSeconds times 1e9, truncated to a
     * long.
     */
    public void onHorizontalFrameDelayPixelsEntered(ActionEvent e){
        if(!m_bIsRefreshing){
            String strHorizontalFrameDelayPixel = m_oHorFrameDelayPixel.getText();
            int iHFrameDelay = Integer.valueOf(strHorizontalFrameDelayPixel);
          
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay = CMvTools.ConvertPixelsToSeconds(iHFrameDelay, m_SDIOutputConnectorSettings.m_oResolution);

            long lHFrameDelayNs = (long) (m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay * 1e9);
            m_oHorFrameDelayNs.setText(Long.toString(lHFrameDelayNs));
            
            // Moving the pixel bar can fire its listener, which does the same pixel conversion,
            // moves the nanosecond bar with the guard raised and sends the settings before this
            // handler does.
            m_oHorFrameDelayPixelScroll.setValue(-iHFrameDelay);
            m_oHorFrameDelayNsScroll.setValue(-lHFrameDelayNs);
            
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }

    
    public void onVerticalFrameDelayEntered(ActionEvent e){
        if(!m_bIsRefreshing){
            String strVerticalFrameDelay = m_oVerFrameDelay.getText();
            int iVFrameDelay = Integer.valueOf(strVerticalFrameDelay);
            CMvApplication.m_MainController.logMessage("onVerticalFrameDelayEntered" + strVerticalFrameDelay);
            // Moving the bar runs its listener, which clamps, logs and sends the same delay before
            // the lines below store it and send again.
            m_oVerFrameDelayScroll.setValue(-iVFrameDelay);
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_iVerticalFrameDelay = iVFrameDelay;
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }
    
    /**
     * The three video check box handlers copy the box state into the matching flag and send the
     * settings; like the text handlers, they do nothing while refresh is running.
     */
    @FXML
    private void onEnable3GLevelBChanged(ActionEvent event){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bEnable3GLevelB = this.m_enable3GLevelB.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }    
    }
    
    @FXML
    private void onEnableSMPTE352Changed(ActionEvent event){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bEnableSMPTE352 = this.m_enableSMPTE352.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }   
    }
    
    @FXML
    private void onInterleavePixelsChanged(ActionEvent event){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_bInterleavePixels = this.m_interleavePixels.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }    
    }
    
    /**
     * The two embedded audio check box handlers follow the same pattern, writing into the embedded
     * audio part of the settings instead of the video part.
     */
    @FXML
    private void onEnableEmbeddedAudioChanged(ActionEvent event){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bEnableEmbeddedAudio = this.m_enableEmbeddedAudio.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }    
    }
    
    @FXML
    private void onEnableEmbeddedAudioDBNChanged(ActionEvent event){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_bActivateDBN = this.m_enableEmbeddedAudioDBN.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }  
    }

    /**
     * Shared by all eight bits combo boxes: it copies every selection, not just the one that
     * changed, so each index follows its combo; a combo with no selection stores null.
     */
    @FXML
    protected void onEmbeddedAudioBitsSelectionChanged(ActionEvent e){
        if(!m_bIsRefreshing){
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[0] = this.m_oEmbeddedAudioBitsP1.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[1] = this.m_oEmbeddedAudioBitsP2.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[2] = this.m_oEmbeddedAudioBitsP3.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[3] = this.m_oEmbeddedAudioBitsP4.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[4] = this.m_oEmbeddedAudioBitsP5.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[5] = this.m_oEmbeddedAudioBitsP6.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[6] = this.m_oEmbeddedAudioBitsP7.getSelectionModel().getSelectedItem();
            this.m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_aeBitsPerSample[7] = this.m_oEmbeddedAudioBitsP8.getSelectionModel().getSelectedItem();
            
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }

    /**
     * Shared by all eight PCM check boxes: every flag is copied on each change, so indexes 0 to 7
     * always follow boxes P1 to P8.
     */
    @FXML
    protected void onEmbeddedAudioIsPcmChanged(ActionEvent e){
        if(!m_bIsRefreshing){
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[0] = this.m_checkboxIsPcmP1.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[1] = this.m_checkboxIsPcmP2.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[2] = this.m_checkboxIsPcmP3.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[3] = this.m_checkboxIsPcmP4.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[4] = this.m_checkboxIsPcmP5.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[5] = this.m_checkboxIsPcmP6.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[6] = this.m_checkboxIsPcmP7.isSelected();
            m_SDIOutputConnectorSettings.m_oSDIEmbeddedAudioConnectorSettings.m_abIsPcm[7] = this.m_checkboxIsPcmP8.isSelected();
            CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(this.m_ID, m_SDIOutputConnectorSettings);
            if (!hr.DidSucceed()){
                CMvApplication.m_MainController.logMessage(hr.toString());
                this.refreshLater();
            }
        }
    }
    
    /**
     * Both default-state hooks required by the base class do nothing for this panel.
     */
    @Override
    public void addDefaultSate() {
    }

    @Override
    public void removeDefaultState() {
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        m_bIsRefreshing = false;
        // Creates the object that refresh fills and that every handler writes; an event arriving
        // before this line would find the field null.
        m_SDIOutputConnectorSettings = new CMvSDIOutputConnectorSettings();
        
        //Horizontal Fine Delay
        m_oHorFineDelayScroll.setOrientation(Orientation.VERTICAL);
        // The bar is vertical and stores the negated delay, so the range of -256 to 256 gives a
        // fine delay from 256 down to -256. Like the frame delay bars, this listener checks
        // m_bIsRefreshing.
        m_oHorFineDelayScroll.setMin(-256);
        m_oHorFineDelayScroll.setMax(256);
        m_oHorFineDelayScroll.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                if (m_bIsRefreshing) return;
                // intValue truncates toward zero, so bar value -12.7 becomes delay 12, and the
                // field shows an integer even though its handler accepts doubles.
                int newval = -new_val.intValue();
                m_oHorFineDelay.setText(Integer.toString(newval));
                m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dLineBufferHorizontalDelay = newval;
                CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
                if (!hr.DidSucceed()){
                    CMvApplication.m_MainController.logMessage(hr.toString());
                    refreshLater();
                }
            }
        });
        
        //Horizontal Alpha Delay
        m_oHorAlphaDelayScroll.setOrientation(Orientation.VERTICAL);
        // Same -256 to 256 range and negation as the fine delay bar, applied to the alpha line
        // buffer delay.
        m_oHorAlphaDelayScroll.setMin(-256);
        m_oHorAlphaDelayScroll.setMax(256);
        m_oHorAlphaDelayScroll.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                if (m_bIsRefreshing) return;
                int newval = -new_val.intValue();
                m_oHorAlphaDelay.setText(Integer.toString(newval));
                m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dAlphaLineBufferHorizontalDelay = newval;
                CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
                if (!hr.DidSucceed()){
                    CMvApplication.m_MainController.logMessage(hr.toString());
                    refreshLater();
                }
            }
        });
        
        //Horizontal Frame Delay Pixels
        m_oHorFrameDelayPixelScroll.setOrientation(Orientation.VERTICAL);
        // Range -3000 to 0 gives a pixel delay of 0 to 3000; a negated value below 0 is clamped to
        // 0.
        m_oHorFrameDelayPixelScroll.setMin(-3000);
        m_oHorFrameDelayPixelScroll.setMax(0);
        m_oHorFrameDelayPixelScroll.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                if(!m_bIsRefreshing){
                    int newval = -new_val.intValue();
                    if (newval < 0) newval = 0;
                    m_oHorFrameDelayPixel.setText(Integer.toString(newval));

                    int iHFrameDelay = newval;
                    // The pixel count is the source value here: seconds come from the
                    // resolution-dependent conversion and the nanosecond field is derived from
                    // them by truncation.
                    m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay = CMvTools.ConvertPixelsToSeconds(iHFrameDelay, m_SDIOutputConnectorSettings.m_oResolution);

                    long lHorFrameDelayNs = (long)(m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay * 1e9);
                    m_oHorFrameDelayNs.setText(Long.toString(lHorFrameDelayNs));

                    // The guard keeps the nanosecond bar's listener from recomputing the delay
                    // from truncated nanoseconds and pushing a pixel value back into this bar.
                    m_bIsRefreshing = true;
                    m_oHorFrameDelayNsScroll.setValue(-lHorFrameDelayNs);
                    m_bIsRefreshing = false;

                    CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
                    if (!hr.DidSucceed()){
                        CMvApplication.m_MainController.logMessage(hr.toString());
                        refreshLater();
                    }
                }
            }
        });
        
        
        //Horizontal Frame Delay Nanosecond 
        m_oHorFrameDelayNsScroll.setOrientation(Orientation.VERTICAL);
        // Range -100000 to 0 gives a frame delay of 0 to 100000 ns; a negated value below 0 is
        // clamped to 0.
        m_oHorFrameDelayNsScroll.setMin(-100000);
        m_oHorFrameDelayNsScroll.setMax(0);
        m_oHorFrameDelayNsScroll.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                if(!m_bIsRefreshing){
                    int newval = -new_val.intValue();
                    
                    if (newval < 0) newval = 0;
                    m_oHorFrameDelayNs.setText(Integer.toString(newval));
                                         
                    double dHFrameDelay = newval;
                    // The integer nanosecond value is the source here; 1500 is stored as 1.5e-6 s.
                    m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_dHorizontalFrameDelay = dHFrameDelay / 1e9;

                    // Same 0.999 ns offset as the nanosecond text handler before the truncating
                    // pixel conversion, so text entry and the bar yield the same pixel count.
                    int iHorFrameDelayPixel = (int) CMvTools.ConvertSecondsToPixels((dHFrameDelay+0.999) / 1e9, m_SDIOutputConnectorSettings.m_oResolution);
                    m_oHorFrameDelayPixel.setText(Integer.toString(iHorFrameDelayPixel));
                    
                    // The guard keeps the pixel bar's listener from overwriting the delay with a
                    // pixel-quantized value and moving this bar again.
                    m_bIsRefreshing = true;
                    m_oHorFrameDelayPixelScroll.setValue(-iHorFrameDelayPixel);
                    m_bIsRefreshing = false;
                    
                    CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
                    if (!hr.DidSucceed()){
                        CMvApplication.m_MainController.logMessage(hr.toString());
                        refreshLater();
                    }
                }
            }
        });
        
        //Vertical Frame Delay
        m_oVerFrameDelayScroll.setOrientation(Orientation.VERTICAL);
        // Range -2000 to 0 gives a vertical delay of 0 to 2000; negative results are clamped to 0.
        m_oVerFrameDelayScroll.setMin(-2000);
        m_oVerFrameDelayScroll.setMax(0);
        m_oVerFrameDelayScroll.valueProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue<? extends Number> ov, Number old_val, Number new_val) {
                int newval = -new_val.intValue();
                if (newval < 0) newval = 0;
                // Every value change is logged through the main controller before the field and
                // settings are updated and sent.
                CMvApplication.m_MainController.logMessage("scroll value changed to "+ Integer.toString(newval));
                m_oVerFrameDelay.setText(Integer.toString(newval));
                m_SDIOutputConnectorSettings.m_oSDIVideoOutputConnectorSettings.m_iVerticalFrameDelay = newval;
                CMvHresult hr = CMvSDIVideoOutputConnectorModel.SetSdiOutputConnectorSettings(m_ID, m_SDIOutputConnectorSettings);
                if (!hr.DidSucceed()){
                    CMvApplication.m_MainController.logMessage(hr.toString());
                    refreshLater();
                }
            }
        });
       
        // All eight combo boxes get the same three choices, which lets refresh select any of those
        // values for each entry.
        _InitComboAudioBits(m_oEmbeddedAudioBitsP1);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP2);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP3);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP4);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP5);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP6);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP7);
        _InitComboAudioBits(m_oEmbeddedAudioBitsP8);
    }

    void _InitComboAudioBits(ComboBox<EMvAudioBitsPerSample> in_combo){
        // Clearing first means a repeated call leaves exactly three items instead of appending
        // duplicates.
        in_combo.getItems().clear();
        in_combo.getItems().addAll(EMvAudioBitsPerSample.keAudioBitsPerSample16,
                                                         EMvAudioBitsPerSample.keAudioBitsPerSample20,
                                                         EMvAudioBitsPerSample.keAudioBitsPerSample24 );
    }


}
