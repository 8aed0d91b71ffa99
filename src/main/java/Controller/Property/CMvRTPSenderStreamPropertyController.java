/*
 * Backs the property panel for one RTP sender stream, identified by the inherited m_ID. It mirrors
 * the model's stream settings and SDP text into the form controls. Each field handler re-reads the
 * model's settings into the shared m_oRTPSenderSettings buffer and saves the current SDP text. It
 * then changes one field, writes the settings back, restores the saved SDP and calls
 * refreshLater(). The SDP buttons load or save the text area as a UTF-8 file, apply it to the
 * model, or regenerate it from the buffered settings. m_bRefreshing keeps the handlers from
 * writing back while refresh() fills the controls.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvRTPSenderStreamModel;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvRTPSenderStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvRTPSenderStreamPropertyController extends CMvPropertyController implements Initializable{

    @FXML
    private AnchorPane m_oAnchorPane;

    @FXML
    private TitledPane m_oTitledPane;

    /**
     * Its selected index, not its item, is stored as m_iSurfaceFormat and selected again by index
     * in refresh().
     */
    @FXML
    private ComboBox m_oSurfaceFormatComboBox;

    @FXML
    private TextField m_oNetworkInterfaceIPAddressTextField;

    @FXML
    private TextField m_oRemoteIPAddressTextField;

    @FXML
    private TextField m_oSourcePortTextField;

    @FXML
    private TextField m_oDestinationPortTextField;

    /**
     * Like the surface format box, its selected index is the value stored in m_iIPProtocol.
     */
    @FXML
    private ComboBox m_oIPProtocolComboBox;

    @FXML
    private TextField m_oMTUTextField;

    @FXML
    private TextField m_oTTLTextField;

    /**
     * Holds an editable copy of the SDP. Apply and Save use whatever text is here, which may
     * differ from the model's SDP until the next refresh.
     */
    @FXML
    private TextArea m_oSDPDataTextArea;
    
    /**
     * One buffer shared by every handler and refresh(). Each handler overwrites it from the model
     * before changing a field, so values left from an earlier failed write do not reach the model.
     * It is created in initialize(), so no handler may run before that.
     */
    private CMvRTPSenderStreamSettings m_oRTPSenderSettings;    

    /**
     * True only while refresh() runs. The change handlers return at once when it is set, so
     * control updates made by refresh() are not written back to the model.
     */
    private boolean m_bRefreshing = false;

    @FXML
    public final void onSDPDefault(ActionEvent event)
    {
        String strSdpData;
        
        strSdpData = "";

        // Pushes the buffered settings as they were last read, so the model builds its SDP from
        // them. The result is then read back.
        CMvHresult ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
        if(ohr.DidFailed()) {
            CMvApplication.m_MainController.logMessage(ohr.toString());
        }
        else {
            // getSDPData reports its status by updating ohr, which is why ohr is tested again
            // right after the call.
            strSdpData = CMvRTPSenderStreamModel.getSDPData(m_ID, ohr);    
            if(ohr.DidFailed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
        }
        // The text area changes only if both the write and the read succeeded. Otherwise it keeps
        // its old text.
        if(ohr.DidSucceed()) {
            m_oSDPDataTextArea.setText(strSdpData);
        }                
    }
   
    /**
     * Prints a header, then every character as its decimal code and itself. For "ab" the output is
     * " 97: [a]    98: [b]   ".
     */
    void _logString(String in_strString, String in_strHeader) {
        char[] pchar = in_strString.toCharArray();
        System.out.printf("********************** " + in_strHeader + "\n");
        int i = 0;
        for(char ch:pchar) {
            // Breaks the line before characters 10, 20 and so on, so each printed row holds ten
            // entries.
            if((i != 0) && ((i % 10) == 0))
                System.out.printf("\n");
            System.out.printf("%3d: [%c]   ", (int)ch, ch);
            i++;
        }
        System.out.printf("\n");
    }   
        
    @FXML
    public final void onSDPLoad(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();       

        String strDefaultDir = System.getProperty("user.dir");
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        // The last folder used for SDP files is kept in user preferences. If it is missing or no
        // longer a directory, the working directory is used instead.
        String strSDPDir = prefs.get("SdpDirectory", strDefaultDir);
        File sdpDirectory = new File(strSDPDir);
        if(sdpDirectory.isDirectory() != true) {
            sdpDirectory = new File(strDefaultDir);
        }        

        fileChooser.setInitialDirectory(sdpDirectory);
 
        //Set extension filter
        fileChooser.setTitle("Load SDP data file");
        fileChooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter("Session Description Protocol", "*.sdp"),                
            new FileChooser.ExtensionFilter("All Files", "*.*"));
     
        //Show open file dialog
        File file = fileChooser.showOpenDialog((Stage)m_oAnchorPane.getScene().getWindow());
 
        if(file != null) {  
            String strPath = file.getParent();
            // Remembers the chosen file's folder for the next Load or Save dialog.
            prefs.put("SdpDirectory", strPath);
            
            try {       
                String strSdpData = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())), "UTF-8");                
                // The text is shown before the model accepts it. On rejection refreshLater() is
                // called, so the panel can be redrawn from the model's data.
                m_oSDPDataTextArea.setText(strSdpData);   
                CMvHresult ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);   
                if(ohr.DidFailed()) {
                    CMvApplication.m_MainController.logMessage(ohr.toString());
                    refreshLater();
                }            
            } catch(Exception ex) {
                // Any failure here, reading or decoding, produces this one message. The model is
                // left unchanged if the read itself failed.
                CMvApplication.m_MainController.logMessage("Unable to read file [" + file.getAbsolutePath() + "]");       
            }
        }                
    }
      
    @FXML
    public final void onSDPSave(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();                
      
        String strDefaultDir = System.getProperty("user.dir");
        Preferences prefs = Preferences.userNodeForPackage(getClass());
        String strSDPDir = prefs.get("SdpDirectory", strDefaultDir);

        File sdpDirectory = new File(strSDPDir);
        if(sdpDirectory.isDirectory() != true) {
            sdpDirectory = new File(strDefaultDir);
        }

        fileChooser.setInitialDirectory(sdpDirectory);
        fileChooser.setTitle("Save SDP data file");
        fileChooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter("Session Description Protocol", "*.sdp"),                
            new FileChooser.ExtensionFilter("All Files", "*.*"));
     
        //Show save file dialog
        File file = fileChooser.showSaveDialog((Stage)m_oAnchorPane.getScene().getWindow());
 
        if(file != null) {
            String strPath = file.getParent();
            prefs.put("SdpDirectory", strPath);
            
            BufferedWriter writer=null;
            try {
                // Opening the stream creates the file or truncates an existing one before anything
                // is written.
                FileOutputStream fileOutputstream = new FileOutputStream(file);
                writer = new BufferedWriter(new OutputStreamWriter(fileOutputstream, "UTF-8"));
                writer.write(m_oSDPDataTextArea.getText());                   
            } catch(Exception ex) {
                CMvApplication.m_MainController.logMessage("Unable to write to file [" + file.getAbsolutePath() + "]");    
            } finally {
                // Closing the writer flushes the buffered text, so the rename below happens only
                // after the data is on disk. This runs even if write() threw after the writer was
                // built.
                try{
                    if (writer != null) {
                        writer.close();
                        String filePath = file.getAbsolutePath();
                        // A path without the extension is renamed, so "/data/stream" becomes
                        // "/data/stream.sdp". A name already ending in ".sdp" is kept as is.
                        if(filePath.endsWith(".sdp") != true) {
                            filePath = filePath.concat(".sdp");
                            Path oldPath = file.toPath();
                            try {
                                // filePath is absolute, so resolveSibling returns it unchanged.
                                // Without REPLACE_EXISTING the move throws if the target already
                                // exists, and only a message is logged.
                                Files.move(oldPath, oldPath.resolveSibling(filePath));
                            } catch(IOException ex) {
                                CMvApplication.m_MainController.logMessage("Unable to add .sdp extension to the file [" + file.getAbsolutePath() + "]");    
                            }
                        }
                    }
                } catch(Exception ex) {
                    // Reached if close() or the rename step throws something other than the
                    // IOException handled above.
                    CMvApplication.m_MainController.logMessage("Unable to close the file [" + file.getAbsolutePath() + "]");    
                }
            }        
        }           
    }
    
    @FXML
    public final void onSDPApply(ActionEvent event)
    {
        String strNewSDP = m_oSDPDataTextArea.getText();
        // Sends the edited text as is. refreshLater() is called whether or not the model accepted
        // it.
        CMvHresult ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strNewSDP);        
        if(!ohr.DidSucceed()) {
            CMvApplication.m_MainController.logMessage(ohr.toString());
        }
        refreshLater();
    }
            

    @FXML
    public final void onChangeSurfaceFormat(ActionEvent event)
    {        
        // Skips writes caused by refresh() selecting a value.
        if(!m_bRefreshing)
        {            
            // getSelectedIndex() returns -1 when nothing is selected, and that value would then be
            // stored.
            Integer iSurfaceFormat = (Integer)m_oSurfaceFormatComboBox.getSelectionModel().getSelectedIndex();

            CMvHresult ohr;
            // Reloads the buffer from the model, so only the surface format differs from the
            // model's current settings.
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            // Captures the current SDP before the change. If the read failed, ohr stays failed and
            // no write follows.
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            // The field is set even after a failed read, but it is sent only when every earlier
            // step succeeded.
            m_oRTPSenderSettings.m_iSurfaceFormat = iSurfaceFormat;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                // Writes the saved SDP back after the settings change, so the stream keeps its
                // earlier SDP description.
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }            
            // Runs on success and on failure, so the controls can be brought back to what the
            // model holds.
            refreshLater();
        }
    }

    @FXML
    public final void onChangeNetworkAddress(ActionEvent event)
    {
        if(!m_bRefreshing)
        {                   
            // Follows the same read, save SDP, set, write, restore SDP sequence as the surface
            // format handler.
            String strNetworkAddress = m_oNetworkInterfaceIPAddressTextField.getText();

            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_strNetworkInterfaceIPAddress = strNetworkAddress;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }

            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
            refreshLater();
        }
    }
    
    @FXML
    public final void onChangeRemoteAddress(ActionEvent event)
    {
        if(!m_bRefreshing)
        {                            
            String strRemoteAddress = m_oRemoteIPAddressTextField.getText();

            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_strRemoteIPAddress = strRemoteAddress;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
            refreshLater();
        }
    }

    @FXML
    public final void onChangeSourcePort(ActionEvent event)
    {
        if(!m_bRefreshing)
        {                                           
            // Text that is not an integer makes Integer.valueOf throw NumberFormatException here,
            // before any model call.
            Integer iSourcePort = Integer.valueOf(m_oSourcePortTextField.getText());

            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_iSourcePort = iSourcePort;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }           
            refreshLater();
        }
    }

    @FXML
    public final void onChangeDestinationPort(ActionEvent event)
    {
        if(!m_bRefreshing)
        {   
            // Parsed the same way as the source port, so non-numeric text stops the handler before
            // the model is touched.
            Integer iDestinationPort = Integer.valueOf(m_oDestinationPortTextField.getText());

            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_iDestinationPort = iDestinationPort;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }            
            refreshLater();
        }
    }
        
    @FXML
    public final void onChangeIPProtocol(ActionEvent event)
    {
        if(!m_bRefreshing)
        {            
            // Index-based like the surface format, and -1 if nothing is selected.
            Integer iIPProtocol = (Integer)m_oIPProtocolComboBox.getSelectionModel().getSelectedIndex();
            
            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_iIPProtocol = iIPProtocol;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }            
            refreshLater();
        }
    }
            
    @FXML
    public final void onChangeMTU(ActionEvent event)
    {
        if(!m_bRefreshing)
        {                        
            // The MTU is parsed as an integer. The model decides whether the value is accepted,
            // and its verdict comes back in ohr.
            Integer iMTU = Integer.valueOf(m_oMTUTextField.getText());

            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_iMTU = iMTU;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(!ohr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }
            refreshLater();
        }
    }

    @FXML
    public final void onChangeTTL(ActionEvent event)
    {
        if(!m_bRefreshing)
        {                        
            // Same parse and write-back sequence as MTU. The result is checked with DidFailed()
            // below.
            Integer iTTL = Integer.valueOf(m_oTTLTextField.getText());
            
            CMvHresult ohr;
            ohr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            String strSdpData = ohr.DidSucceed() ? CMvRTPSenderStreamModel.getSDPData(m_ID, ohr) : "";
            
            m_oRTPSenderSettings.m_iTTL = iTTL;
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
            }
            if(ohr.DidSucceed()) {
                ohr = CMvRTPSenderStreamModel.setSDPData(m_ID, strSdpData);
            }
            
            if(ohr.DidFailed()) {
                CMvApplication.m_MainController.logMessage(ohr.toString());
            }  
            refreshLater();
        }
    }
            
    @Override
    public String getPropertyName() {
        // The panel title comes from the model's stream name, not from the buffered settings.
        return CMvRTPSenderStreamModel.getName(m_ID);        
    }    

    @Override
    public void refresh() {
        
        // Set first so that the select() calls below, which can fire combo box actions, are
        // ignored by the handlers.
        m_bRefreshing = true;

        // Copies the model's name into the buffer before the settings are read into it.
        m_oRTPSenderSettings.m_strName = CMvRTPSenderStreamModel.getName(m_ID);

        CMvHresult oHr = CMvRTPSenderStreamModel.getRTPSenderStreamSettings(m_ID, m_oRTPSenderSettings);
        if(oHr.DidSucceed()) {
            // Selects by index, matching how the handlers store combo box choices.
            m_oSurfaceFormatComboBox.getSelectionModel().select(m_oRTPSenderSettings.m_iSurfaceFormat);
            m_oNetworkInterfaceIPAddressTextField.setText(m_oRTPSenderSettings.m_strNetworkInterfaceIPAddress);
            m_oRemoteIPAddressTextField.setText(m_oRTPSenderSettings.m_strRemoteIPAddress);
            m_oSourcePortTextField.setText(String.valueOf(m_oRTPSenderSettings.m_iSourcePort));
            m_oDestinationPortTextField.setText(String.valueOf(m_oRTPSenderSettings.m_iDestinationPort));
            m_oIPProtocolComboBox.getSelectionModel().select(m_oRTPSenderSettings.m_iIPProtocol);
            m_oMTUTextField.setText(String.valueOf(m_oRTPSenderSettings.m_iMTU));                     
            m_oTTLTextField.setText(String.valueOf(m_oRTPSenderSettings.m_iTTL));                     
        } 
        else {
            CMvApplication.m_MainController.logMessage(oHr.toString());
            // On failure, the controls show placeholders and the surface format box falls back to
            // the Mpeg2 transport entry.
            m_oSurfaceFormatComboBox.getSelectionModel().select(CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpeg2Transport);
            m_oNetworkInterfaceIPAddressTextField.setText("?.?.?.?");
            m_oRemoteIPAddressTextField.setText("?.?.?.?");
            m_oSourcePortTextField.setText("-");
            m_oDestinationPortTextField.setText("-");
            m_oIPProtocolComboBox.getSelectionModel().select(0);
            m_oMTUTextField.setText("-");
            m_oTTLTextField.setText("-");            
        }

        // The SDP is requested even when the settings read failed. oHr is reused and now carries
        // only this call's status.
        String strSdpData = CMvRTPSenderStreamModel.getSDPData(m_ID, oHr);
        if(oHr.DidSucceed()) {
            m_oSDPDataTextArea.setText(strSdpData);            
        } 
        else {
            CMvApplication.m_MainController.logMessage(oHr.toString()); 
            m_oSDPDataTextArea.setText("Unable to get SDP data");            
        }
        // Cleared last, after every control has its new value, so user edits are handled again.
        m_bRefreshing = false;
    }
              
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Builds the shared buffer before any handler or refresh() can use it. Its input node ID
        // is set from 0L.
        m_oRTPSenderSettings = new CMvRTPSenderStreamSettings();
        m_oRTPSenderSettings.m_oInputNodeID = new CMvID(0L);
    }
}
