/*
 * Shows and edits the settings of one muxer stream in a property pane. refresh reads the settings
 * for m_ID into the shared m_oSettings object and writes them into the labels and text fields.
 * onProcessPropertyChanged reads the fields back into that same object and sends it to the model.
 * initialize must run before either method, because it creates m_oSettings. m_bRefreshing marks
 * the span in which refresh is writing fields, and the edit handler does nothing during that span.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvMuxerStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvMuxerStreamSettings;

import Util.CMvHresult;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvMuxerStreamPropertyController extends CMvPropertyController implements Initializable
{

    @FXML
    private TitledPane  m_oTitledPane;
    
    @FXML
    private Label m_oLabelStreamName;

    @FXML
    private Label m_oLabelExists;

    @FXML
    private TextField m_oTextProgramID;

    @FXML
    private TextField m_oTextVideoPID;

    @FXML
    private TextField m_oTextAudioPID;

    @FXML
    private TextField m_oTextPcrPID;

    @FXML
    private TextField m_oTextVancPID;

    @FXML
    private Label m_oLabelVideoCodecName;

    @FXML
    private Label m_oLabelAudioCodecName;

    @FXML
    private TextField m_oTextBitrateOption;

    @FXML
    private TextField m_oTextVancType;

    @FXML
    private TextField m_oTextAverageBitRate;

    @FXML
    private TextField m_oTextVideoMaxStreamDelay;

    //--------------------------------------------------------------------------

    private NumberFormat m_oFormatterDataRateM = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    //--------------------------------------------------------------------------

    private CMvMuxerStreamSettings m_oSettings;

    //--------------------------------------------------------------------------
    boolean m_bRefreshing;

    //--------------------------------------------------------------------------
    public void refresh()
    {
        // Raised before any field is written, so onProcessPropertyChanged ignores events while the
        // view is being filled. It is cleared at the end on both branches.
        m_bRefreshing = true;
        // Fills the reused m_oSettings in place. Any setting the edit handler does not read from
        // the UI keeps the value from the last successful read.
        CMvHresult oHr = CMvMuxerStreamModel.getSettings(m_ID, m_oSettings);

        if (oHr.DidSucceed())
        {
            m_oLabelStreamName.setText(m_oSettings.m_strName);
            if (CMvTransformStreamModel.stillExists(m_ID))
            {
                m_oLabelExists.setText("Exists");
            }
            else
            {
                m_oLabelExists.setText("Does not Exist");
            }

            m_oTextProgramID.setText(Integer.toString(m_oSettings.m_iProgramID));
            m_oTextVideoPID.setText(Integer.toString(m_oSettings.m_iVideoPID));
            m_oTextAudioPID.setText(Integer.toString(m_oSettings.m_iAudioPID));
            m_oTextPcrPID.setText(Integer.toString(m_oSettings.m_iPCRPID));
            m_oTextVancPID.setText(Integer.toString(m_oSettings.m_iVancPID));

            m_oTextBitrateOption.setText(m_oSettings.m_eMuxerBitrateOption.toString());
            m_oTextVancType.setText(m_oSettings.m_eMuxerVancProcessingType.toString());

            // The average bit rate is shown only for CBR. The model holds bits per second and the
            // field shows megabits with two decimals, so 12500000 becomes 12.5 and is shown as
            // "12.50". Locale.ROOT keeps '.' as the separator, so Double.parseDouble in the edit
            // handler can read the text back.
            if(m_oSettings.m_eMuxerBitrateOption == CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionCBR)
            {
                m_oTextAverageBitRate.setText(m_oFormatterDataRateM.format(m_oSettings.m_iAverageBitRate / 1_000_000.0d));
            }
            else
            {
                m_oTextAverageBitRate.setText("-");
            }

            m_oTextVideoMaxStreamDelay.setText(Integer.toString(m_oSettings.m_iVideoMaxStreamDelay));
        }
        else
        {
            // When the settings cannot be read, every field shows a placeholder instead of stale
            // values.
            m_oLabelStreamName.setText("-");
            m_oLabelExists.setText("-");

            m_oTextProgramID.setText("-");
            m_oTextVideoPID.setText("-");
            m_oTextAudioPID.setText("-");
            m_oTextPcrPID.setText("-");
            m_oTextVancPID.setText("-");
            m_oTextAverageBitRate.setText("-");
            m_oTextVideoMaxStreamDelay.setText("-");

            m_oLabelVideoCodecName.setText("-");
            m_oLabelAudioCodecName.setText("-");

            // The enum fields show the Invalid constant's name rather than "-".
            m_oTextBitrateOption.setText(CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionInvalid.toString());
            m_oTextVancType.setText(CMvMuxerStreamSettings.EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeInvalid.toString());
        }

        m_bRefreshing = false;
    }

    @FXML
    private void onProcessPropertyChanged(ActionEvent e)
    {
        // Handles edits only outside refresh. Integer.parseInt and Double.parseDouble throw
        // NumberFormatException on text such as the "-" placeholders. Fields assigned before the
        // throw stay changed in m_oSettings, and setSettings is not reached.
        if(!m_bRefreshing)
        {
            //Set settings
            m_oSettings.m_iProgramID = Integer.parseInt(m_oTextProgramID.getText());
            m_oSettings.m_iVideoPID = Integer.parseInt(m_oTextVideoPID.getText());
            m_oSettings.m_iAudioPID = Integer.parseInt(m_oTextAudioPID.getText());
            m_oSettings.m_iPCRPID = Integer.parseInt(m_oTextPcrPID.getText());
            m_oSettings.m_iVancPID = Integer.parseInt(m_oTextVancPID.getText());
            // The option typed in the same edit decides whether the average bit rate is read.
            m_oSettings.setMuxerBitrateOption(m_oTextBitrateOption.getText());
            if(m_oSettings.m_eMuxerBitrateOption == CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionCBR)
            {
                // Converts megabits back to bits per second, and the cast truncates: 12.3456789
                // becomes 12345678.9, which is stored as 12345678. When the option is not CBR, the
                // previous value is left untouched.
                m_oSettings.m_iAverageBitRate = (int) (Double.parseDouble(m_oTextAverageBitRate.getText()) * 1_000_000.0);
            }
            m_oSettings.m_iVideoMaxStreamDelay = Integer.parseInt(m_oTextVideoMaxStreamDelay.getText());
            
            m_oSettings.setMuxerVancType(m_oTextVancType.getText());
            
            //Apply changes
            CMvHresult oHr = CMvMuxerStreamModel.setSettings(m_ID, m_oSettings);
            // On failure the error is logged, and a deferred refresh puts the model's current
            // values back into the fields. On success the fields keep what the user typed.
            if(!oHr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(oHr.toString());
                refreshLater();
            }

        }
    }
    
    public void addDefaultSate() {}
    public void removeDefaultState() {}

    public void initialize(URL url, ResourceBundle rb)
    {
        m_bRefreshing = false;
        // Created here so that refresh and the edit handler always have an object to fill and
        // send.
        m_oSettings = new CMvMuxerStreamSettings();
    }
}
