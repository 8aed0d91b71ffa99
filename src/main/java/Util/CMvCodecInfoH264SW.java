/*
 * Codec entry for the H264 software encoder that keeps a user default in Java preferences, lets
 * the user edit it in an FXML dialog, and converts between its options object and a CMvID settings
 * record through CMvCodecOptionsModel. getDefaultCodecOptions loads the stored default or builds
 * one, requestCodecOptions shows the dialog on that object, and saveDefaultCodecOptions stores it
 * back. fillSettingsFromUserOptions stamps both resolutions onto the options before filling, and
 * getCodecOptions reads a fresh object back out of filled settings. Every Object parameter is cast
 * to CMvCodecSettingsH264SW, so any other type throws ClassCastException.
 */
package Util;

import Controller.Dialog.CMvCodecSettingsH264SWDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvCodecSettingsH264SW;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvH264SWCodecPreset;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvCodecInfoH264SW extends CMvCodecInfo
{
    public CMvCodecInfoH264SW()
    {
        super("H264 SW2", true, true, false);
    }
	
    @Override
    public CMvDialog.Response requestCodecOptions(Stage in_parentWindow, CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings, Object io_codecOptions)
    {
        CMvCodecSettingsH264SW options = (CMvCodecSettingsH264SW)io_codecOptions;
        CMvDialog.Response response = _requestCodecOptions(in_parentWindow, options);

        return response;
    }
    
    @Override
    public void saveDefaultCodecOptions(CMvResolution in_resolution, Object io_codecOptions)
    {
        CMvCodecSettingsH264SW options = (CMvCodecSettingsH264SW)io_codecOptions;
        _saveDefaultCodecOptions(options);
    }
    
    private CMvCodecSettingsH264SW _loadDefaultCodecOptions()
    {
        CMvCodecSettingsH264SW defaultOptions;
        
        try
        {
            // userNodeForPackage returns one node per package, so every codec class in Util shares
            // this node and only the key string keeps their stored defaults apart.
            Preferences   pref = Preferences.userNodeForPackage(this.getClass());
            
            defaultOptions = (CMvCodecSettingsH264SW)CMvPrefObj.getObject(pref, "pref_CodecOptionsH264SW");
        }
        catch(Exception e)
        {
            defaultOptions = new CMvCodecSettingsH264SW();
            defaultOptions.m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetAVCUltra;
        }
        return defaultOptions;
    }

    private void _saveDefaultCodecOptions(CMvCodecSettingsH264SW in_codecOptions)
    {
        // The key written here must stay identical to the one read in _loadDefaultCodecOptions, or
        // saved defaults are never found.
        Preferences   pref = Preferences.userNodeForPackage(this.getClass());
        
        try
        {
            CMvPrefObj.putObject(pref, "pref_CodecOptionsH264SW", in_codecOptions);
        }
        catch(Exception err)
        {
            // A write failure is only printed; the caller gets no signal that the default was not
            // stored.
            err.printStackTrace();
        }
    }
    
    private  CMvDialog.Response _requestCodecOptions(Stage in_parentWindow, CMvCodecSettingsH264SW io_defaultOption)
    {
        CMvFXMLLoader<CMvCodecSettingsH264SWDialogController, Parent> dialogLoader =  new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/H264SWCodecOptionsDialog.fxml");

        CMvCodecSettingsH264SWDialogController dialogController = dialogLoader.getController();
        // The controller receives the caller's own options object, not a copy, so anything it
        // writes is visible to the caller once the dialog returns.
        dialogController.init(io_defaultOption);

        // Storing the controller as the root's user data lets code that only holds the scene root
        // reach the controller.
        dialogLoader.getRoot().setUserData(dialogController);
        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
        
        CMvDialog H264SWOptionsDialog = new CMvDialog(in_parentWindow);
        H264SWOptionsDialog.setTitle("H264 Sofware Codec Options Dialog");
        H264SWOptionsDialog.setScene(newNodeDialogScene);
        
        // The response is returned unexamined; this method neither saves nor reverts the options
        // whatever the user chose.
        return H264SWOptionsDialog.ShowDialog();
    }
    
    @Override
    public Object getDefaultCodecOptions(CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings)
	{
		return _loadDefaultCodecOptions();
	}
	
	@Override
	public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		CMvCodecSettingsH264SW codecOptions = (CMvCodecSettingsH264SW)in_codecOptions;
		// This mutates the caller's options object before filling, so the model sees both
		// resolutions on it; a null resolution throws NullPointerException here.
		codecOptions.m_sResolutionInput = in_resolutionInput.clone();
		codecOptions.m_sResolutionOutput = in_resolutionOutput.clone();

		CMvCodecOptionsModel.FillH264SWOptions(codecOptions, io_filledSettings);
	}
    
    @Override
    public Object getCodecOptions(CMvID io_filledSettings)
    {
        // A default-constructed object is the starting point, so any field the model does not set
        // keeps its constructor value.
        CMvCodecSettingsH264SW currentOptions = new CMvCodecSettingsH264SW();
        
        CMvCodecOptionsModel.GetH264SWOptions(io_filledSettings, currentOptions);

        return currentOptions;
    }
    
    @Override
    public String getCodecSettingsDescription(Object in_codecOptions)
    {
    	CMvCodecSettingsH264SW codecOptions = (CMvCodecSettingsH264SW)in_codecOptions;
    	return codecOptions.toString();
    }

}
