/*
 * Lets the user choose an XAVC profile for the codec settings, as a JavaFX VBox that loads its own
 * FXML layout and acts as its own controller. The constructor offers eight fixed profiles and
 * selects the one stored in the settings, and onOkPressed writes the selection back into that same
 * shared settings object.
 */
package Dialog;

import Model.SDK.CMvCodecSettingsM264;
import Model.SDK.CMvM264XAVCCompressionOptions;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.VBox;

public class CMvH264Sv2XAVCOptionsDlg extends VBox {
    @FXML
    public ComboBox<CMvM264XAVCCompressionOptions.EMvXAVCProfile>        m_oAVCTypeCombo;
    
   

    /**
     * The caller's settings object, kept by reference and written by onOkPressed.
     */
    private CMvCodecSettingsM264                               m_oCodecSettings;
 
   
    
    /**
     * Stores whatever profile the combo has selected at the moment it is called.
     */
    public void onOkPressed(ActionEvent e)
    {
        m_oCodecSettings.m_sM264XAVCCompressionOptions.m_eXAVCProfile = m_oAVCTypeCombo.getSelectionModel().getSelectedItem();
    }
    
    /**
     * The combo field exists only after load() has injected it, so the item setup must follow the
     * load.
     */
    public CMvH264Sv2XAVCOptionsDlg(CMvCodecSettingsM264 in_oOptions)
    {
        m_oCodecSettings = in_oOptions;
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/XAVCOptionsDialog.fxml"));

        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try
        {
            fxmlLoader.load();
        }
        catch (IOException exception)
        {
            throw new RuntimeException(exception);
        }

        m_oAVCTypeCombo.getItems().clear();
        // Sets a fixed list, so profiles outside these eight are not offered.
        m_oAVCTypeCombo.getItems().setAll( CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP25,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP35,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileLongGOP50,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfileHDIntra100CBG,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra300CBG,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra480CBG,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra300VBR,
                                            CMvM264XAVCCompressionOptions.EMvXAVCProfile.keMvXAVCProfile4KIntra480VBR
                                            );
        // Preselects the stored profile so that pressing OK unchanged keeps it.
        m_oAVCTypeCombo.getSelectionModel().select(in_oOptions.m_sM264XAVCCompressionOptions.m_eXAVCProfile);

        
    }
}
