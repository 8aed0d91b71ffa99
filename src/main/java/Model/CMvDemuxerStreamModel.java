/*
 * Static native calls for a demuxer stream: getting and setting its settings and its input node.
 * Unlike the other stream models here, it does not extend the stream model.
 */
package Model;

import Model.SDK.CMvDemuxerStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvDemuxerStreamModel
{
    public static native CMvHresult setSettings(final CMvID in_oStreamID, final CMvDemuxerStreamSettings in_oSettings);
    public static native CMvHresult getSettings(final CMvID in_oStreamID, final CMvDemuxerStreamSettings out_oSettings);
    /**
     * No output node calls are declared, only the input node.
     */
    public static native CMvHresult setInputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);
    public static native CMvHresult getInputNode(final CMvID in_oStreamID, final CMvID out_oNodeID);
}
