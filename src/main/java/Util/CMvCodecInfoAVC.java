package Util;

import Controller.Dialog.CMvCodecOptionsAVCDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvCodecSettingsAVC;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvColorimetry;
import Model.SDK.EMvH264Level;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Describes the H.264 video codec, which has an options dialog. Saved defaults are kept separately
 * for widths above 720 pixels (key pref_CodecOptionsAVCHD) and for 720 or less (key
 * pref_CodecOptionsAVCSD). Defaults are read from serialized objects in the user's Java
 * preferences; if that fails, fresh settings are built with colorimetry, level and average bitrate
 * chosen by width. saveDefaultCodecOptions stores the options under the key that matches the
 * resolution, and fillSettingsFromUserOptions stamps resolutions and colorimetry onto the options
 * before CMvCodecOptionsModel writes them into the settings identified by a CMvID.
 */
public class CMvCodecInfoAVC extends CMvCodecInfo {

    public CMvCodecInfoAVC() {
        super("H264 HW X.264", true, true, false);
    }

    @Override
    public CMvDialog.Response requestCodecOptions(  Stage                  in_parentWindow,
                                                    CMvNodeSettingsVideo   in_videoNodeSettings,
                                                    CMvNodeSettingsAudio   in_audioNodeSettings,
                                                    Object                 io_codecOptions    ) {
        // Unlike AAC, nothing from the node settings is copied into the options before the dialog;
        // the cast needs a CMvCodecSettingsAVC.
        CMvCodecSettingsAVC options = (CMvCodecSettingsAVC)io_codecOptions;
        CMvDialog.Response response = _requestCodecOptions(  in_parentWindow,
                                                             options );

        return response;
    }

    @Override
    public void saveDefaultCodecOptions( CMvResolution  in_resolution,
                                         Object         io_codecOptions ) {
        CMvCodecSettingsAVC options = (CMvCodecSettingsAVC)io_codecOptions;        
        _saveDefaultCodecOptions( in_resolution, options);
    }
    
    private CMvCodecSettingsAVC _loadDefaultCodecOptions(CMvResolution in_resolution) {

        CMvCodecSettingsAVC defaultOptions;

        try {
            Preferences pref = Preferences.userNodeForPackage(getClass());
            // The test is strictly greater than 720, so a width of 1280 uses the HD key and a
            // width of 720 uses the SD key.
            if (in_resolution.m_lWidth > 720) {
                defaultOptions = (CMvCodecSettingsAVC)CMvPrefObj.getObject(pref, "pref_CodecOptionsAVCHD");
            }
            else {
                defaultOptions = (CMvCodecSettingsAVC)CMvPrefObj.getObject(pref, "pref_CodecOptionsAVCSD");
            }
        }
        catch (Exception e) {
            // A successful load is returned exactly as saved, but the fallback derives its values
            // from width: 1920 gives BT.709, level 4 and 5000000 bit/s, while 720 gives BT.601,
            // level 3 and 2500000 bit/s.
            defaultOptions = new CMvCodecSettingsAVC();
            if (in_resolution.m_lWidth > 720) {
                defaultOptions.m_eColorimetry                   = EMvColorimetry.keMvColorimetryITUR_BT_709;
                defaultOptions.m_eLevel                         = EMvH264Level.keMvH264ProfileLevel4;
                defaultOptions.m_iAverageBitRateInBitsPerSec    = 5000000;
            }
            else {
                defaultOptions.m_eColorimetry                   = EMvColorimetry.keMvColorimetryITUR_BT_601;
                defaultOptions.m_eLevel                         = EMvH264Level.keMvH264ProfileLevel3;
                defaultOptions.m_iAverageBitRateInBitsPerSec    = 2500000;
            }
        }

        return defaultOptions;
    }

    private void _saveDefaultCodecOptions( CMvResolution in_resolution,
                                           CMvCodecSettingsAVC in_codecOptions) {

        Preferences pref = Preferences.userNodeForPackage(getClass());
        try {
            // Uses the same 720 threshold as loading, so saving and then loading at the same width
            // hits the same key.
            if (in_resolution.m_lWidth > 720) {
                CMvPrefObj.putObject(pref, "pref_CodecOptionsAVCHD", in_codecOptions);
            }
            else {
                CMvPrefObj.putObject(pref, "pref_CodecOptionsAVCSD", in_codecOptions);
            }
        }
        catch (Exception err) {
            // Errors are printed and swallowed; the next load falls back to the width-based
            // values.
            err.printStackTrace();
        }
    }

    private CMvDialog.Response _requestCodecOptions(    Stage               in_parentWindow,
                                                        CMvCodecSettingsAVC io_defaultOption) {
        // Same dialog set-up as for AAC: the controller gets the options, is stored as the root's
        // user data, and the result of ShowDialog is returned.
        CMvFXMLLoader<CMvCodecOptionsAVCDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/CodecOptionsDialogAVC.fxml");

        CMvCodecOptionsAVCDialogController dialogController = dialogLoader.getController();
        dialogController.init(io_defaultOption);

        dialogLoader.getRoot().setUserData(dialogController); 

        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());

        CMvDialog optionsDialog = new CMvDialog(in_parentWindow);
        optionsDialog.setTitle("AVC Options Dialog");
        optionsDialog.setScene(newNodeDialogScene);

        return optionsDialog.ShowDialog();
    }
    
    @Override
    public Object getDefaultCodecOptions(   CMvNodeSettingsVideo   in_videoNodeSettings,
                                            CMvNodeSettingsAudio   in_audioNodeSettings )
    {
        // The defaults are chosen from the video node's resolution, so an SD and an HD node can
        // get different options.
        return _loadDefaultCodecOptions(in_videoNodeSettings.m_oResInfo);
    }

    @Override
    public void fillSettingsFromUserOptions( CMvResolution  in_resolutionInput,
                                             CMvResolution  in_resolutionOutput,
                                             Object         in_codecOptions,
                                             CMvID          io_filledSettings  ) {
        CMvCodecSettingsAVC codecOptions = (CMvCodecSettingsAVC)in_codecOptions;
        // Stores clones of both resolutions instead of the caller's objects.
        codecOptions.m_sResolutionInput = in_resolutionInput.clone();
        codecOptions.m_sResolutionOutput = in_resolutionOutput.clone();
        // Colorimetry is derived again from the output width, replacing whatever the dialog or the
        // defaults set; for example, a 1920 input scaled down to a 720 output gets BT.601.
        if (in_resolutionOutput.m_lWidth > 720) {
            codecOptions.m_eColorimetry  = EMvColorimetry.keMvColorimetryITUR_BT_709;
        }
        else {
            codecOptions.m_eColorimetry  = EMvColorimetry.keMvColorimetryITUR_BT_601;
        }

        CMvCodecOptionsModel.FillAVCOptions( codecOptions, io_filledSettings);        
    }

    @Override
    public Object getCodecOptions( CMvID io_filledSettings)
    {
        // Reads the current settings into new options, independent of the saved defaults.
        CMvCodecSettingsAVC currentOptions = new CMvCodecSettingsAVC();
        CMvCodecOptionsModel.GetAVCOptions( io_filledSettings, currentOptions);
        
        return currentOptions;
    }

    @Override
    public String getCodecSettingsDescription( Object         in_codecOptions  ) {
       CMvCodecSettingsAVC codecOptions = (CMvCodecSettingsAVC)in_codecOptions;
       return codecOptions.toString(); 
    }

}
