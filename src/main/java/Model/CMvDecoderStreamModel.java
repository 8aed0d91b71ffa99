/*
 * Static native calls for a decoder stream, keyed by the stream ID. They read its settings, get
 * and set its input and output nodes, start, stop and query decoding, and prepare the stream. It
 * extends the stream model.
 */
package Model;

import Model.SDK.CMvDecoderStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvDecoderStreamModel extends CMvStreamModel
{
    // Communications with the SDK
    public static native CMvHresult getSettings(final CMvID in_oStreamID, final CMvDecoderStreamSettings out_oSettings);

    // Node to decoder management
    public static native CMvHresult getInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    /**
     * The input node is set by ID, and getInputNode writes the current one into the caller's
     * object.
     */
    public static native CMvHresult setInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Decoder to node management
    public static native CMvHresult getOutputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setOutputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Start/stop management
    public static native CMvHresult startDecoding(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Start and stop each take a long time value beside the stream ID.
     */
    public static native CMvHresult stopDecoding(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Returns only a boolean, with no status.
     */
    public static native boolean isDecoding(final CMvID in_oStreamID);

    // Prepare
    public static native CMvHresult prepareStream(final CMvID in_oStreamID);
}
