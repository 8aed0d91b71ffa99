/*
 * Describes the AAC audio codec as a non-video codec with an options dialog. Default options are
 * read from a serialized object stored in the user's Java preferences under pref_accoptions, fall
 * back to a new CMvAACOptions if that fails, and then have their channel count, 48000 Hz sample
 * rate, ABR mode, LC profile and channel-encoding mode overwritten. The options object goes to the
 * AAC dialog controller, saveDefaultCodecOptions stores it back under the same key, and
 * CMvCodecOptionsModel converts between the options and the settings identified by a CMvID.
 */
package Util;

import Controller.Dialog.CMvAACOptionsDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvAACOptions;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvAACBitrateMode;
import Model.SDK.EMvAACChannelEncodingMode;
import Model.SDK.EMvAACProfile;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvCodecInfoAAC extends CMvCodecInfo {

    public CMvCodecInfoAAC() {
        super("AAC audio", false, true, false);
    }

    @Override
    public CMvDialog.Response requestCodecOptions(  Stage                  in_parentWindow,
                                                    CMvNodeSettingsVideo   in_videoNodeSettings,
                                                    CMvNodeSettingsAudio   in_audioNodeSettings,
                                                    Object                 io_codecOptions    ) {
        CMvAACOptions options = (CMvAACOptions)io_codecOptions;
        // io_codecOptions must be a CMvAACOptions, such as the object getDefaultCodecOptions
        // returns; its channel count is refreshed from the node's channel type before the dialog
        // opens.
        options.m_iInputPCMNbChannels = in_audioNodeSettings.m_eChannelType.toInt();
        CMvDialog.Response response = _requestCodecOptions(  in_parentWindow,
                                                            options );

        return response;
    }

    @Override
    public void saveDefaultCodecOptions( CMvResolution  in_resolution,
                                         Object         io_codecOptions ) {
        // in_resolution is ignored: AAC keeps a single default whatever the resolution.
        CMvAACOptions options = (CMvAACOptions)io_codecOptions;        
        _saveDefaultCodecOptions( options);
    }

    
    private CMvAACOptions _loadDefaultCodecOptions(int in_iTrackCount) {

        CMvAACOptions defaultOptions;

        try {
            Preferences pref = Preferences.userNodeForPackage(getClass());
            // A missing key, a read failure or an object of another class all land in the catch,
            // because the cast sits inside the try.
            defaultOptions = (CMvAACOptions)CMvPrefObj.getObject(pref, "pref_accoptions");
        }
        catch (Exception e) {
            defaultOptions = new CMvAACOptions();
        }
        
        // These fields are overwritten after every load, so only the other saved fields actually
        // carry over from the preferences; for example, 8 tracks select the 8-channel encoding
        // mode, while 2 tracks select the default mode.
        defaultOptions.m_iInputPCMNbChannels = in_iTrackCount;
        defaultOptions.m_iInputPCMSampleFrequency = 48000;
        defaultOptions.m_eAACBitrateMode = EMvAACBitrateMode.keMvAACBitrateModeABR;
        defaultOptions.m_eAACProfile = EMvAACProfile.keMvAACProfileLC;
        defaultOptions.m_eAACChannelEncodingMode = (in_iTrackCount==8) ? EMvAACChannelEncodingMode.keMvAACChannelEncodingMode8Channels : EMvAACChannelEncodingMode.keMvAACChannelEncodingModeDefault;

        return defaultOptions;
    }

    private void _saveDefaultCodecOptions( CMvAACOptions in_codecOptions) {

        Preferences pref = Preferences.userNodeForPackage(getClass());
        try {
            // Failures are printed and swallowed, so the caller is not told; the next load then
            // falls back to fresh options.
            CMvPrefObj.putObject(pref, "pref_accoptions", in_codecOptions);
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    private CMvDialog.Response _requestCodecOptions(    Stage           in_parentWindow,
                                                        CMvAACOptions   io_defaultOption) {
        // Loads the FXML, gives the controller the options object, and stores the controller as
        // the root's user data so code holding the root can reach it; the result of ShowDialog is
        // returned as is.
        CMvFXMLLoader<CMvAACOptionsDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/AACOptionsDialog.fxml");

        CMvAACOptionsDialogController oAACOptionsDialogController = dialogLoader.getController();
        oAACOptionsDialogController.init(io_defaultOption);

        dialogLoader.getRoot().setUserData(oAACOptionsDialogController); 

        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());

        CMvDialog AACOptionsDialog = new CMvDialog(in_parentWindow);
        AACOptionsDialog.setTitle("AAC options dialog");
        AACOptionsDialog.setScene(newNodeDialogScene);

        return AACOptionsDialog.ShowDialog();
    }
    
    @Override
    public Object getDefaultCodecOptions(   CMvNodeSettingsVideo   in_videoNodeSettings,
                                            CMvNodeSettingsAudio   in_audioNodeSettings )
    {
        return _loadDefaultCodecOptions(in_audioNodeSettings.m_eChannelType.toInt());
    }

    @Override
    public void fillSettingsFromUserOptions( CMvResolution  in_resolutionInput,
                                             CMvResolution  in_resolutionOutput,
                                             Object         in_codecOptions,
                                             CMvID          io_filledSettings  ) {
        // Both resolutions are ignored; only the AAC options go into the settings.
        CMvCodecOptionsModel.FillAACOptions( (CMvAACOptions)in_codecOptions, io_filledSettings);        
    }

    @Override
    public Object getCodecOptions( CMvID io_filledSettings)
    {
        // Starts from new options and fills them from the settings, without going through the
        // preferences.
        CMvAACOptions currentOptions = new CMvAACOptions();
        CMvCodecOptionsModel.GetAACOptions( io_filledSettings, currentOptions);
        
        return currentOptions;
    }

    @Override
    public String getCodecSettingsDescription( Object         in_codecOptions  ) {
       CMvAACOptions codecOptions = (CMvAACOptions)in_codecOptions;
       return codecOptions.toString(); 
    }
}
