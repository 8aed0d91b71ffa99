/*
 * Static native calls for a compressed writer stream, keyed by the stream ID. They read its
 * settings and writer GUID, get and set its video and audio input nodes, and handle its file name
 * and the delete-file-on-play flag. It extends the stream model.
 */
package Model;

import Model.SDK.CMvCompressedWriterStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvCompressedWriterStreamModel extends CMvStreamModel
{
    /**
     * The settings are written into the caller's object; there is no matching setter here.
     */
    public static native CMvHresult getCompressedWriterStreamSettings(final CMvID in_oStreamID, final CMvCompressedWriterStreamSettings out_oSettings);
    public static native String getWriterGUID(final CMvID in_oStreamID);

    /**
     * Video and audio inputs each have a get and set pair, with the getter writing the node ID
     * into out_oNodeID.
     */
    public static native CMvHresult getVideoInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setVideoInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    public static native CMvHresult getAudioInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setAudioInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    public static native CMvHresult GetFilename(final CMvID in_oStreamID, final String out_strFilename);
    public static native CMvHresult SetFilename(final CMvID in_oStreamID, final String in_strFilename);
    /**
     * The delete flag is read as a plain boolean and set with a status result.
     */
    public static native boolean IsDeleteFileOnPlay(final CMvID in_oStreamID);
    public static native CMvHresult SetDeleteFileOnPlay(final CMvID in_oStreamID, final boolean in_bDelete);
}
