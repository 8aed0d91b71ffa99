/*
 * Static native calls for an echo stream, keyed by the stream ID. They get and set its settings
 * and its input and output nodes, start, stop and query echoing, and prepare the stream. It
 * extends the stream model.
 */
package Model;

import Model.SDK.CMvEchoStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvEchoStreamModel extends CMvStreamModel
{
    // Communications with the SDK
    public static native CMvHresult setSettings(final CMvID in_oStreamID, final CMvEchoStreamSettings in_oSettings);
    /**
     * Settings are read into the caller's CMvEchoStreamSettings object.
     */
    public static native CMvHresult getSettings(final CMvID in_oStreamID, final CMvEchoStreamSettings out_oSettings);

    // Input node management
    public static native CMvHresult getInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    /**
     * Input and output nodes each have a get and set pair; the getter writes into out_oNodeID.
     */
    public static native CMvHresult setInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Output node management
    public static native CMvHresult getOutputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setOutputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    // Start/stop management
    public static native CMvHresult startEchoing(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Start and stop each take a long time value beside the stream ID.
     */
    public static native CMvHresult stopEchoing(final CMvID in_oStreamID, final long in_lTime);
    /**
     * Returns only a boolean, with no status.
     */
    public static native boolean isEchoing(final CMvID in_oStreamID);

    // Prepare
    public static native CMvHresult prepareStream(final CMvID in_oStreamID);
}
