/*
 * Builds a VBox from an FXML layout that also uses this object as its controller. It fills a combo
 * box with a fixed list of XAVC profiles and preselects the profile already held in the given
 * H.264 software codec settings. When onOkPressed runs, it writes the chosen profile back into
 * that same settings object. The settings object is held by reference, so the caller sees the
 * change in place, and nothing is written before onOkPressed.
 */
package Dialog;

import Model.SDK.CMvCodecSettingsH264SW;
import Model.SDK.CMvH264SWXAVCCompressionOptions;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.VBox;

/**
 *  Dialog used to set the XAVC profile
 */
public class CMvXAVCOptionsDlg extends VBox
{
    @FXML
    public ComboBox<CMvH264SWXAVCCompressionOptions.EMvXAVCProfile> m_oAVCTypeCombo;

    /**
     * Settings object passed to the constructor; only its XAVC profile field is ever written, and
     * only by onOkPressed.
     */
    private CMvCodecSettingsH264SW m_oCodecSettings;

    public void onOkPressed(final ActionEvent e)
    {
        // If no item is selected, getSelectedItem returns null and that null becomes the stored
        // profile.
        m_oCodecSettings.m_sH264SWXAVCCompressionOptions.m_eXAVCProfile = m_oAVCTypeCombo.getSelectionModel().getSelectedItem();
    }

    public CMvXAVCOptionsDlg(final CMvCodecSettingsH264SW in_oOptions)
    {
        m_oCodecSettings = in_oOptions;

        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/XAVCOptionsDialog.fxml"));
        fxmlLoader.setRoot(this);
        // Root and controller must be set before load so the FXML fills this VBox and injects
        // m_oAVCTypeCombo; the combo is null until load returns, so the code below depends on this
        // order.
        fxmlLoader.setController(this);

        //  Load fxml and assign controller
        try
        {
            fxmlLoader.load();
        }
        catch (IOException exception)
        {
            // A missing or unreadable layout is rethrown unchecked, so the constructor fails
            // instead of returning a dialog with a null combo.
            throw new RuntimeException(exception);
        }

        m_oAVCTypeCombo.getItems().clear();
        // These eight profiles, in this order, are the only choices offered; a profile left out
        // here cannot be picked in this dialog.
        m_oAVCTypeCombo.getItems().setAll(CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP25,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP35,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP50,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileHDIntra100CBG,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra300CBG,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra480CBG,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra300VBR,
                                          CMvH264SWXAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra480VBR);

        // Set the selected profile by default
        m_oAVCTypeCombo.getSelectionModel().select(in_oOptions.m_sH264SWXAVCCompressionOptions.m_eXAVCProfile);
    }
}
