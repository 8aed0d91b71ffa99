/*
 * Static native calls for an encoder stream, keyed by the stream ID. They get and set its
 * settings, its input and output nodes and its codec, start, stop and query encoding, and prepare
 * the stream. It extends the stream model.
 */
package Model;

import Model.SDK.CMvEncoderStreamSettings;

import Util.CMvCodecInfo;
import Util.CMvHresult;
import Util.CMvID;

public class CMvEncoderStreamModel extends CMvStreamModel
{
    // Communications with the SDK
    public static native CMvHresult setSettings(final CMvID in_oStreamID, final CMvEncoderStreamSettings in_oSettings);
    public static native CMvHresult getSettings(final CMvID in_oStreamID, final CMvEncoderStreamSettings out_oSettings);

    // Node to encoder management
    public static native CMvHresult getInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Encoder to node management
    public static native CMvHresult getOutputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setOutputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Codec settings
    public static native CMvCodecInfo getCodecInfo(final CMvID in_oStreamID);
    /**
     * The codec is chosen by codec ID; getCodecSettings writes the current codec ID into
     * out_oCodecID.
     */
    public static native CMvHresult setCodecSettings(final CMvID in_oStreamID, final CMvID in_oCodecID);
    /**
     * getCodecInfo above returns a CMvCodecInfo object directly, while this getter returns only an
     * ID plus status.
     */
    public static native CMvHresult getCodecSettings(final CMvID in_oStreamID, final CMvID out_oCodecID);

    // Start/stop management
    public static native CMvHresult startEncoding(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Start and stop each take a long time value beside the stream ID.
     */
    public static native CMvHresult stopEncoding(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Returns only a boolean, with no status.
     */
    public static native boolean isEncoding(final CMvID in_oStreamID);

    // Prepare
    public static native CMvHresult prepareStream(final CMvID in_oStreamID);
}
