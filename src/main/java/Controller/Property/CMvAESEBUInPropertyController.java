package Controller.Property;

import Model.CMvAesEbuInModel;
import Model.SDK.CMvAudioPairStatus;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

/**
 * This class is AesEbuIn Connector <b> Property </b> Controller.
 */
public class CMvAESEBUInPropertyController extends CMvPropertyController implements Initializable
{
    /** Label displaying AesEbuIn Group. */
    @FXML private Label m_groupLabel;
    /** Label displaying AesEbuIn PairIdentifier. */
    @FXML private Label m_pairIdentifierLabel;
    /** Label displaying AesEbuIn IsAvailable. */
    @FXML private Label m_isAvailableLabel;
    /** The status pane title */
    @FXML private TitledPane m_statusPaneTitle;
    /** Label displaying AesEbuIn SignalPresent. */
    @FXML private Label m_signalPresentLabel;
    /** Label displaying AesEbuIn BitPerSample. */
    @FXML private Label m_detectedBpsLabel;
    /** Label displaying AesEbuIn AudioFormat. */
    @FXML private Label m_audioFormatLabel;

    /**
     * Default Constructor
     */
    public CMvAESEBUInPropertyController(){
        // Nothing here
    }

    /**
     * This method refresh UI control values from model.
     * @see Controller.Property.CMvPropertyController#refresh()
     */
    @Override
    public void refresh(){
        System.out.println("Refresh AES/EBU In Property");

        // An ID of 0 leaves every label as it was.
        if(m_ID.getID() != 0)
        {
            if(CMvAesEbuInModel.isAvailable(m_ID) == true){
                m_isAvailableLabel.setText("Yes");
            }
            else{
                m_isAvailableLabel.setText("No");
            }

            // Example: 0x0203 gives group B and pair 3; 0x0303 gives group "invalid".
            int groupAndIdentifier = CMvAesEbuInModel.getConnectorGroupAndIdentifier(m_ID);
            // high byte holds the audio group, low byte the pair identifier
            switch(groupAndIdentifier & 0xFF00)
            {
                // Input groups use 0x100 and 0x200; the output controller expects 0x1100 and
                // 0x1200 instead.
                case 0x100:
                    m_groupLabel.setText("A");
                    break;

                case 0x200:
                    m_groupLabel.setText("B");
                    break;

                default:
                    m_groupLabel.setText("invalid");
                    break;
            }

            // Pair 0 is shown as invalid; any other low byte is shown as a number.
            if((groupAndIdentifier & 0xFF) != 0){
                m_pairIdentifierLabel.setText(Integer.toString(groupAndIdentifier & 0xFF));
            }
            else{
                m_pairIdentifierLabel.setText("invalid");
            }

            // A fresh status object is filled in by the model call below.
            CMvAudioPairStatus connectorStatus = new CMvAudioPairStatus();
            CMvAesEbuInModel.getConnectorStatus(m_ID, connectorStatus);

            // Defaults shown when no signal is present; bit depth and format are only read when
            // one is.
            String signalPresent = "No";
            String detectedBps = "-";
            String formatLabel = "-";
            if(connectorStatus.getSignalPresent() == true)
            {
                signalPresent = "Yes";
                detectedBps = connectorStatus.getBitsPerSample().toString();
                formatLabel = connectorStatus.getStatusInfo().toString();
            }
            m_signalPresentLabel.setText(signalPresent);
            m_detectedBpsLabel.setText(detectedBps);
            m_audioFormatLabel.setText(formatLabel);

            // The title shows the whole status text after two spaces.
            m_statusPaneTitle.setText("Status" + "  " + connectorStatus.toString());
        }
    }

    /**
     * This method is used to retrieve and display the property settings.
     * Currently NO default property setting.
     * @see Controller.Property.CMvPropertyController#addDefaultSate()
     */
    @Override
    public void addDefaultSate(){}

    /**
     * This method is used to remove all property settings.
     * Currently NO remove property setting.
     * @see Controller.Property.CMvPropertyController#removeDefaultState()
     */
    @Override
    public void removeDefaultState(){}

    /**
     * Initializes the controller class.
     * This method is automatically called after the fxml file has been loaded.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb){
    }
}
