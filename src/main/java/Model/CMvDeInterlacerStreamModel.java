/*
 * Static native calls for a de-interlacer stream, keyed by the stream ID. They get and set its
 * settings and its input and output nodes. It extends the stream model.
 */
package Model;

import Model.SDK.CMvDeInterlacerStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvDeInterlacerStreamModel extends CMvStreamModel
{
    public static native CMvHresult getDeInterlacerStreamSettings(final CMvID in_oStreamID, final CMvDeInterlacerStreamSettings out_oSettings);
    public static native CMvHresult setDeInterlacerStreamSettings(final CMvID in_oStreamID, final CMvDeInterlacerStreamSettings in_oSettings);

    /**
     * Getters write the node ID into the caller's out_oNodeID, and setters take it as input.
     */
    public static native CMvHresult getInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);

    public static native CMvHresult getOutputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
    public static native CMvHresult setOutputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);
}
