package Util;

import Controller.Dialog.CMvCodecSettingsH264Sv2DialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvCodecSettingsM264;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvM264CompressionPreset;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvCodecInfoH264Sv2 extends CMvCodecInfo
{	
	public CMvCodecInfoH264Sv2()
	{
		super("M264 HW", true, true, false);
	}
	
	@Override
	public CMvDialog.Response requestCodecOptions(Stage in_parentWindow, CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings, Object io_codecOptions)
	{
		CMvCodecSettingsM264 options = (CMvCodecSettingsM264)io_codecOptions;
		CMvDialog.Response response = _requestCodecOptions(in_parentWindow, options);

		return response;
	}
		
	@Override
	public void saveDefaultCodecOptions(CMvResolution in_resolution, Object io_codecOptions)
	{
		CMvCodecSettingsM264 options = (CMvCodecSettingsM264)io_codecOptions;
		_saveDefaultCodecOptions(options);
	}
	
	private CMvCodecSettingsM264 _loadDefaultCodecOptions()
	{
        CMvCodecSettingsM264 defaultOptions; 
        try
        {
            // The preferences node is shared by every class in package Util, so the key
            // "pref_CodecOptionsH264Sv2" must not collide with another codec's key.
            Preferences   pref = Preferences.userNodeForPackage(this.getClass());
            
            defaultOptions = (CMvCodecSettingsM264)CMvPrefObj.getObject(pref, "pref_CodecOptionsH264Sv2");
        }
        catch(Exception e)
        {
            defaultOptions = new CMvCodecSettingsM264();
            defaultOptions.m_ePreset = EMvM264CompressionPreset.keMvM264CompressionPresetGeneric;
        }
        return defaultOptions;
	}

	private void _saveDefaultCodecOptions(CMvCodecSettingsM264 in_codecOptions)
	{
        // Writes under the same key the loader reads; changing one without the other loses saved
        // defaults.
        Preferences   pref = Preferences.userNodeForPackage(this.getClass());
        
        try
        {
            CMvPrefObj.putObject(pref, "pref_CodecOptionsH264Sv2", in_codecOptions);
        }
        catch(Exception err)
        {
            // Errors are printed and swallowed, so callers cannot tell whether the default was
            // saved.
            err.printStackTrace();
        }
	}
	
	private  CMvDialog.Response _requestCodecOptions(Stage in_parentWindow, CMvCodecSettingsM264 io_defaultOption)
	{
		CMvFXMLLoader<CMvCodecSettingsH264Sv2DialogController, Parent> dialogLoader =  new CMvFXMLLoader<>();
		dialogLoader.loadFXML("/View/Dialog/H264Sv2CodecOptionsDialog.fxml");

		CMvCodecSettingsH264Sv2DialogController dialogController = dialogLoader.getController();
		// init receives the caller's object itself, so edits made through the controller land
		// directly in io_codecOptions.
		dialogController.init(io_defaultOption);

		// The controller is attached to the root as user data so it can be recovered from the
		// scene later.
		dialogLoader.getRoot().setUserData(dialogController);
		Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
		
		CMvDialog H264Sv2OptionsDialog = new CMvDialog(in_parentWindow);
		H264Sv2OptionsDialog.setTitle("M264 Codec Options Dialog");
		H264Sv2OptionsDialog.setScene(newNodeDialogScene);
		
		// The dialog's response is passed straight back; accepting or cancelling changes nothing
		// else here.
		return H264Sv2OptionsDialog.ShowDialog();	
	}
	
	@Override
	public Object getDefaultCodecOptions(CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings)
	{
		return _loadDefaultCodecOptions();
	}
	
	@Override
	public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		CMvCodecSettingsM264 codecOptions = (CMvCodecSettingsM264)in_codecOptions;
		// The caller's options object is modified: both resolutions are cloned onto it before the
		// model fills io_filledSettings, and a null resolution throws NullPointerException.
		codecOptions.m_sResolutionInput = in_resolutionInput.clone();
		codecOptions.m_sResolutionOutput = in_resolutionOutput.clone();

		CMvCodecOptionsModel.FillH264Sv2Options(codecOptions, io_filledSettings);
	}
	
	@Override
	public Object getCodecOptions(CMvID io_filledSettings)
	{
		// Starts from a new default-constructed object that the model then fills from
		// io_filledSettings.
		CMvCodecSettingsM264 currentOptions = new CMvCodecSettingsM264();
		
		CMvCodecOptionsModel.GetH264Sv2Options(io_filledSettings, currentOptions);

		return currentOptions;
	}
	
	@Override
	public String getCodecSettingsDescription(Object in_codecOptions)
	{
		CMvCodecSettingsM264 codecOptions = (CMvCodecSettingsM264)in_codecOptions;
		return codecOptions.toString();
	}
}
