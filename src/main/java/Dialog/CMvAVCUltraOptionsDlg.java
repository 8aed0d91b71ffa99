/*
 * Loads an FXML layout with this VBox as both root and controller, and shows a two-entry
 * target-usage choice preset from the given codec settings. onOkPressed writes the choice back
 * into that same settings object.
 */
package Dialog;

import Model.SDK.CMvCodecSettingsH264SW;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.VBox;

public class CMvAVCUltraOptionsDlg extends VBox
{
    @FXML
    public ComboBox m_UsageCombo;
    
    private CMvCodecSettingsH264SW m_oCodecSettings;

    public void onOkPressed(ActionEvent e) 
    {
        // Combo index 0 maps to usage 1 and index 1 to usage 2, the inverse of the constructor's
        // switch; for example, choosing "Best Speed" stores 2.
        m_oCodecSettings.m_sH264SWAVCUltraCompressionOptions.m_iTargetUsage = m_UsageCombo.getSelectionModel().getSelectedIndex() + 1;
    }
    
    public CMvAVCUltraOptionsDlg (CMvCodecSettingsH264SW in_oOptions)
    {
        m_oCodecSettings = in_oOptions;
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/AVCUltraOptionsDialog.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }

        m_UsageCombo.getItems().clear();
        m_UsageCombo.getItems().add("Default");
        m_UsageCombo.getItems().add("Best Speed");

        // Any stored usage other than 1 or 2 shows as Default, so pressing OK afterwards rewrites
        // it as 1.
        switch(in_oOptions.m_sH264SWAVCUltraCompressionOptions.m_iTargetUsage)
        {
            case 1:
                m_UsageCombo.getSelectionModel().select(0);
                break;
            case 2:
                m_UsageCombo.getSelectionModel().select(1);
                break;
            default:
                // Not managed by the dialog.
                m_UsageCombo.getSelectionModel().select(0);
                break;
            
        }
    }
}
