/*
 * Supplies the H264 QSV codec entry. Default options are read from and written to the user
 * Preferences node for this class's package, under the key "pref_CodecOptionsQSV". They are edited
 * through an FXML dialog and copied to and from a settings ID through CMvCodecOptionsModel. A
 * typical sequence is getDefaultCodecOptions, then requestCodecOptions on that object, then
 * saveDefaultCodecOptions and fillSettingsFromUserOptions. Every Object parameter that holds
 * options is cast to CMvCodecSettingsQSV, so any other type throws ClassCastException.
 */
package Util;

import Controller.Dialog.CMvCodecOptionsQSVDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvCodecSettingsQSV;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

// codec options for QSV

public class CMvCodecInfoQSV extends CMvCodecInfo
{
    public CMvCodecInfoQSV()
    {
        super("H264 QSV", true, true, false);
    }

    /**
     * The video and audio node settings are not used here; the options object goes to the dialog
     * controller, and the dialog's response is returned unchanged.
     */
    @Override
    public CMvDialog.Response requestCodecOptions(Stage in_parentWindow, final CMvNodeSettingsVideo in_videoNodeSettings, final CMvNodeSettingsAudio in_audioNodeSettings, final Object io_codecOptions)
    {
        CMvCodecSettingsQSV options = (CMvCodecSettingsQSV)io_codecOptions;
        CMvDialog.Response response = _requestCodecOptions(in_parentWindow, options);
        return response;
    }

    /**
     * The resolution is ignored; the options are stored under the same key that
     * _loadDefaultCodecOptions reads.
     */
    @Override
    public void saveDefaultCodecOptions(final CMvResolution in_resolution, final Object io_codecOptions)
    {
        CMvCodecSettingsQSV options = (CMvCodecSettingsQSV)io_codecOptions;
        _saveDefaultCodecOptions(options);
    }

    /**
     * Any exception while reading or casting the stored object, including when nothing has been
     * stored yet, yields a new CMvCodecSettingsQSV instead.
     */
    private CMvCodecSettingsQSV _loadDefaultCodecOptions()
    {
        CMvCodecSettingsQSV defaultOptions;
        try
        {
            Preferences pref = Preferences.userNodeForPackage(this.getClass());
            defaultOptions = (CMvCodecSettingsQSV) CMvPrefObj.getObject(pref, "pref_CodecOptionsQSV");

        }
        catch (Exception e)
        {
            defaultOptions = new CMvCodecSettingsQSV();
        }

        return defaultOptions;
    }

    /**
     * A failed write is only printed to the console, so callers cannot tell whether the defaults
     * were kept.
     */
    private void _saveDefaultCodecOptions(CMvCodecSettingsQSV in_codecOptions)
    {
        Preferences pref = Preferences.userNodeForPackage(this.getClass());
        try {
            CMvPrefObj.putObject(pref, "pref_CodecOptionsQSV", in_codecOptions);
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    private CMvDialog.Response _requestCodecOptions(Stage in_parentWindow, final CMvCodecSettingsQSV io_defaultOption)
    {
        CMvFXMLLoader<CMvCodecOptionsQSVDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/QSVOptionsDialog.fxml");
        CMvCodecOptionsQSVDialogController dialogController = dialogLoader.getController();
        // The controller receives the options object before the scene is built, and the root keeps
        // the controller as user data so code holding only the root can reach it.
        dialogController.init(io_defaultOption);
        dialogLoader.getRoot().setUserData(dialogController);
        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
        CMvDialog QSVOptionsDialog = new CMvDialog(in_parentWindow);
        QSVOptionsDialog.setTitle("QSV Sofware Codec Options Dialog");
        QSVOptionsDialog.setScene(newNodeDialogScene);
        return QSVOptionsDialog.ShowDialog();
    }

    @Override
    public Object getDefaultCodecOptions(CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings)
    {
        return _loadDefaultCodecOptions();
    }

    @Override
    public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
    {
        CMvCodecSettingsQSV codecOptions = (CMvCodecSettingsQSV) in_codecOptions;
        // The options object is changed in place: it gets clones of both resolutions, not the
        // caller's objects, before it goes to the model with the settings ID.
        codecOptions.m_sResolutionInput = in_resolutionInput.clone();
        codecOptions.m_sResolutionOutput = in_resolutionOutput.clone();

        CMvCodecOptionsModel.FillQSVOptions(codecOptions, io_filledSettings);
    }

    @Override
    public Object getCodecOptions(CMvID io_filledSettings)
    {
        // A new options object is filled from the settings ID on each call, so the result is never
        // shared with an earlier call.
        CMvCodecSettingsQSV currentOptions = new CMvCodecSettingsQSV();
        CMvCodecOptionsModel.GetQSVOptions(io_filledSettings, currentOptions);
        return currentOptions;
    }

    @Override
    public String getCodecSettingsDescription(Object in_codecOptions)
    {
        CMvCodecSettingsQSV codecOptions = (CMvCodecSettingsQSV)in_codecOptions;
        return codecOptions.toString();
    }
}
