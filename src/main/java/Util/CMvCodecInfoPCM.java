/*
 * Audio codec entry for PCM that keeps one user default in Java preferences, lets the user edit it
 * in a dialog, and uses CMvCodecOptionsModel to copy options into and out of a CMvID settings
 * record. getDefaultCodecOptions ignores both node settings and returns the stored object or a
 * plain new CMvPCMOptions; requestCodecOptions shows that object in the dialog;
 * saveDefaultCodecOptions stores it, ignoring the resolution. Every Object parameter is cast to
 * CMvPCMOptions, so any other type throws ClassCastException.
 */
package Util;

import Controller.Dialog.CMvPCMOptionsDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvPCMOptions;
import Model.SDK.CMvResolution;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvCodecInfoPCM extends CMvCodecInfo
{
    public CMvCodecInfoPCM()
    {
        super("PCM audio", false, false, true);
    }
    
    @Override
    public CMvDialog.Response requestCodecOptions(Stage in_parentWindow, CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings, Object io_codecOptions)
    {
        CMvPCMOptions options = (CMvPCMOptions)io_codecOptions;
        // Neither node settings object is used; the dialog works only on the options.
        CMvDialog.Response response = _requestCodecOptions(in_parentWindow, options);

        return response;
    }
    
    @Override
    public void saveDefaultCodecOptions(CMvResolution in_resolution, Object io_codecOptions)
    {
        CMvPCMOptions options = (CMvPCMOptions)io_codecOptions;
        // The resolution argument is unused, so there is a single PCM default regardless of
        // format.
        _saveDefaultCodecOptions(options);
    }
    
    private CMvPCMOptions _loadDefaultCodecOptions()
    {
        CMvPCMOptions defaultOptions;
        
        try
        {
            // This node is shared with every other class in package Util, so only the
            // "pref_pcmoptions" key separates the PCM default.
            Preferences   pref = Preferences.userNodeForPackage(this.getClass());
            
            defaultOptions = (CMvPCMOptions)CMvPrefObj.getObject(pref, "pref_pcmoptions");
        }
        catch(Exception e)
        {
            defaultOptions = new CMvPCMOptions();
        }
        return defaultOptions;
    }

    private void _saveDefaultCodecOptions(CMvPCMOptions in_codecOptions)
    {
        Preferences   pref = Preferences.userNodeForPackage(this.getClass());
        
        try
        {
            // The key must match the one read in _loadDefaultCodecOptions.
            CMvPrefObj.putObject(pref, "pref_pcmoptions", in_codecOptions);
        }
        catch(Exception err)
        {
            // Write errors are printed and otherwise ignored, so a failed save is silent to the
            // caller.
            err.printStackTrace();
        }
    }
    
    private  CMvDialog.Response _requestCodecOptions(Stage in_parentWindow, CMvPCMOptions io_defaultOption)
    {
        CMvFXMLLoader<CMvPCMOptionsDialogController, Parent> dialogLoader =  new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/PCMOptionsDialog.fxml");

        CMvPCMOptionsDialogController oDialogController = dialogLoader.getController();
        // The controller gets the caller's options object itself, so changes made through it are
        // seen by the caller.
        oDialogController.init(io_defaultOption);

        // The controller is stored as the root's user data, making it reachable from the scene.
        dialogLoader.getRoot().setUserData(oDialogController);
        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
        
        CMvDialog PCMOptionsDialog = new CMvDialog(in_parentWindow);
        PCMOptionsDialog.setTitle("PCM options dialog");
        PCMOptionsDialog.setScene(newNodeDialogScene);
        
        // Returns the dialog's response without acting on it.
        return PCMOptionsDialog.ShowDialog();
    }
    
    @Override
    public Object getDefaultCodecOptions(CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings)
	{
		return _loadDefaultCodecOptions();
	}
	
	@Override
	public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		// Both resolutions are ignored; only the options object is handed to the model.
		CMvCodecOptionsModel.FillPCMOptions((CMvPCMOptions)in_codecOptions, io_filledSettings);
	}
    
    @Override
    public Object getCodecOptions(CMvID io_filledSettings)
    {
        // Built fresh and filled by the model from io_filledSettings; unset fields keep
        // constructor values.
        CMvPCMOptions currentOptions = new CMvPCMOptions();
        
        CMvCodecOptionsModel.GetPCMOptions(io_filledSettings, currentOptions);

        return currentOptions;
    }
    
    @Override
    public String getCodecSettingsDescription(Object in_codecOptions)
    {
    	CMvPCMOptions codecOptions = (CMvPCMOptions)in_codecOptions;
    	return codecOptions.toString();
    }

}
