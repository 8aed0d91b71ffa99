/*
 * Codec entry for MPEG2 I-Frame whose stored defaults are split by picture width: widths above 720
 * use an HD preferences key and fallback, all others use SD ones. getDefaultCodecOptions and
 * requestCodecOptions take the resolution from the video node settings' m_oResInfo, while
 * saveDefaultCodecOptions receives it directly; both paths apply the same width test, so a default
 * saved for one width class is loaded only for that class. Options move into and out of a CMvID
 * record through CMvCodecOptionsModel, and every Object parameter is cast to
 * CMvMpeg2CompressionOptions.
 */
package Util;

import Controller.Dialog.CMvMPEG2IframeCodecSettingsDialogController;

import Dialog.CMvDialog;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvMpeg2CompressionOptions;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;

import java.util.prefs.Preferences;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvCodecInfoMpeg2 extends CMvCodecInfo
{
    public CMvCodecInfoMpeg2()
    {
        super("MPEG2 I-Frame", true, true, false);
    }
    
    @Override
    public CMvDialog.Response requestCodecOptions(Stage in_parentWindow, CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings, Object io_codecOptions)
    {
        CMvMpeg2CompressionOptions options = (CMvMpeg2CompressionOptions)io_codecOptions;
        // Only the resolution is taken from the video settings and the audio settings are ignored;
        // a null in_videoNodeSettings throws NullPointerException.
        CMvDialog.Response response = _requestCodecOptions(in_parentWindow, in_videoNodeSettings.m_oResInfo, options);

        return response;
    }
    @Override
    public void saveDefaultCodecOptions(CMvResolution in_resolution, Object io_codecOptions)
    {
        CMvMpeg2CompressionOptions options = (CMvMpeg2CompressionOptions)io_codecOptions;
        // The resolution is needed only to choose the HD or SD key; the options are stored as
        // given.
        _saveDefaultCodecOptions(in_resolution, options);
    }
    
    private CMvMpeg2CompressionOptions _loadDefaultCodecOptions(CMvResolution in_resolution)
    {
        CMvMpeg2CompressionOptions defaultOptions;
        
        try
        {
            // All classes in package Util share this preferences node, so the HD and SD keys below
            // must stay unique among them.
            Preferences   pref = Preferences.userNodeForPackage(this.getClass());
            
            // The boundary is strict: a width of 1920 reads the HD key, while a width of 720 or
            // less, such as 720 itself, reads the SD key.
            if (in_resolution.m_lWidth > 720)
            {
                defaultOptions = (CMvMpeg2CompressionOptions)CMvPrefObj.getObject(pref, "pref_mpeg2iframemoptionsHD");
            }
            else
            {
                defaultOptions = (CMvMpeg2CompressionOptions)CMvPrefObj.getObject(pref, "pref_mpeg2iframemoptionsSD");
            }
        }
        catch(Exception e)
        {
            defaultOptions = new CMvMpeg2CompressionOptions();
            if (in_resolution.m_lWidth > 720)
            {
                defaultOptions.m_eSurfaceFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422;
            }
            else 
            {
                defaultOptions.m_eSurfaceFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422;
            }
        }
        // The frame rate is always overwritten from the current resolution after loading, so a
        // stored frame rate never survives into the returned defaults.
        defaultOptions.m_eFrameRate = in_resolution.m_eFrameRate;
        
        return defaultOptions;
    }

    private void _saveDefaultCodecOptions(CMvResolution in_resolution, CMvMpeg2CompressionOptions in_codecOptions)
    {
        Preferences   pref = Preferences.userNodeForPackage(this.getClass());
        
        try
        {
            // Must use the same width threshold as _loadDefaultCodecOptions, or saved HD and SD
            // defaults would be read under the wrong key.
            if (in_resolution.m_lWidth > 720)
            {
                CMvPrefObj.putObject(pref, "pref_mpeg2iframemoptionsHD", in_codecOptions);
            }
            else
            {
                CMvPrefObj.putObject(pref, "pref_mpeg2iframemoptionsSD", in_codecOptions);
            }
        }
        catch(Exception err)
        {
            // Failures are only printed; callers are not told the default was not stored.
            err.printStackTrace();
        }
    }

    private  CMvDialog.Response _requestCodecOptions(Stage in_parentWindow, CMvResolution in_resolution, CMvMpeg2CompressionOptions io_defaultOption)
    {
        CMvFXMLLoader<CMvMPEG2IframeCodecSettingsDialogController, Parent> dialogLoader =  new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/MPEG2IFrameCodecOptionsDialog.fxml");

        CMvMPEG2IframeCodecSettingsDialogController dialogController = dialogLoader.getController();
        // Unlike the other codec dialogs, this controller also receives the resolution, alongside
        // the caller's own options object, which is passed in without a copy.
        dialogController.init(io_defaultOption, in_resolution);

        // Keeps the controller reachable from the scene root through its user data.
        dialogLoader.getRoot().setUserData(dialogController);
        Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
        
        CMvDialog MPEG2IFrameOptionsDialog = new CMvDialog(in_parentWindow);
        MPEG2IFrameOptionsDialog.setTitle("MPEG2 I-Frame Options Dialog");
        MPEG2IFrameOptionsDialog.setScene(newNodeDialogScene);
        
        // The response is returned as is; saving the result is left to saveDefaultCodecOptions.
        return MPEG2IFrameOptionsDialog.ShowDialog();  
    }
    
    @Override
    public Object getDefaultCodecOptions(CMvNodeSettingsVideo in_videoNodeSettings, CMvNodeSettingsAudio in_audioNodeSettings)
	{
		return _loadDefaultCodecOptions(in_videoNodeSettings.m_oResInfo);
	}
	
	@Override
	public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		// Both resolutions are ignored here; only the options object, with the frame rate set at
		// load time, reaches the model.
		CMvCodecOptionsModel.FillMpeg2IFrameCodecOptions((CMvMpeg2CompressionOptions)in_codecOptions, io_filledSettings);
	}
    
    @Override
    public Object getCodecOptions(CMvID io_filledSettings)
    {
        // A fresh default-constructed object is filled from io_filledSettings, so fields the model
        // does not set keep constructor values.
        CMvMpeg2CompressionOptions currentOptions = new CMvMpeg2CompressionOptions();
        
        CMvCodecOptionsModel.GetMpeg2IFrameCodecOptions(io_filledSettings, currentOptions);

        return currentOptions;
    }
    
    @Override
    public String getCodecSettingsDescription(Object in_codecOptions)
    {
    	CMvMpeg2CompressionOptions codecOptions = (CMvMpeg2CompressionOptions)in_codecOptions;
    	return codecOptions.toString();
    }
}
