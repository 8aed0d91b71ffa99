/*
 * Base class for codec descriptors: each subclass passes a display name and three flags (video
 * codec, has an options dialog, uncompressed) to the constructor and overrides the hooks it needs.
 * The hooks cover getting default options, letting the user edit them in a dialog, saving them as
 * the new default, writing them into settings identified by a CMvID, reading them back and
 * describing them. In this class every hook does nothing: the dialog reports OK, the default and
 * read-back options are null, and the description is empty, which fits codecs that have no
 * options.
 */
package Util;

import Dialog.CMvDialog;

import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;

import javafx.stage.Stage;

public abstract class CMvCodecInfo {

    /**
     * Returned by toString, so a list or combo box of codecs shows this name.
     */
    private final String    m_codecName;
    private final boolean   m_bIsVideoCodec;
    private final boolean   m_bHasDialog;
    private final boolean   m_bIsUncompressed;

    public CMvCodecInfo(   String  in_codecName,
                           boolean in_bIsVideoCodec,
                           boolean in_bHasDialog,
                           boolean in_bIsUncompressed  ) {
        m_codecName = in_codecName;
        m_bIsVideoCodec = in_bIsVideoCodec;
        m_bHasDialog = in_bHasDialog;
        m_bIsUncompressed = in_bIsUncompressed;
    }

    public boolean isVideoCodec()      {   return m_bIsVideoCodec;    }
    public boolean hasRequestDialog()  {   return m_bHasDialog;       }
    public boolean isUncompressed()    {   return m_bIsUncompressed;  } 

    @Override
    public String toString() {
        return m_codecName;
    }

    /**
     * Reports OK without showing anything, so callers carry on as if the user accepted;
     * out_codecOptions is left untouched.
     */
    public CMvDialog.Response requestCodecOptions(  Stage                  in_parentWindow,
                                                    CMvNodeSettingsVideo   in_videoNodeSettings,
                                                    CMvNodeSettingsAudio   in_audioNodeSettings,
                                                    Object                 out_codecOptions    ) {
        return CMvDialog.Response.OK;
    }
    
    /**
     * Null means this codec has no options to pass to the other hooks.
     */
    public Object getDefaultCodecOptions( CMvNodeSettingsVideo   in_videoNodeSettings,
                                                    CMvNodeSettingsAudio   in_audioNodeSettings    ) {
        return null;
    }

    public void saveDefaultCodecOptions( CMvResolution  in_resolution,
                                         Object         in_codecOptions) {
    }

    /**
     * Subclasses write into the settings identified by io_filledSettings; this version writes
     * nothing.
     */
    public void fillSettingsFromUserOptions( CMvResolution  in_resolutionInput,
                                             CMvResolution  in_resolutionOutput,
                                             Object         in_codecOptions,
                                             CMvID          io_filledSettings  ) {
    }
    
    public Object getCodecOptions( CMvID  io_filledSettings)
    {
        return null;
    }
    public String getCodecSettingsDescription( Object         in_codecOptions  ) {
        return ""; 
    }

}
