/*
 * Static native calls for one AES/EBU output connector, keyed by its ID: its group-and-identifier
 * value, its connector settings, and the stream it outputs.
 */
package Model;

import Util.CMvHresult;
import Util.CMvID;

public class CMvAesEbuOutModel extends CMvSdiModel
{
    public static native int getConnectorGroupAndIdentifier(final CMvID in_oConnectorID);

    // Connector management
    public static native CMvHresult getConnectorSettings(final CMvID in_oConnectorID, boolean[] out_abEnabled, final CMvID out_oStreamID, int[] out_aiChannel);
    /**
     * The getter returns the enabled flag and channel through arrays, since a Java parameter
     * cannot carry a primitive back; this setter takes them by value.
     */
    public static native CMvHresult setConnectorSettings(final CMvID in_oConnectorID, final boolean in_bEnabled, final CMvID in_oStreamID, final int in_iChannel);

    // Output stream management
    public static native CMvHresult getOutputStream(final CMvID in_oConnectorID, final CMvID out_oStreamID);
    public static native CMvHresult setOutputStream(final CMvID in_oConnectorID, final CMvID in_oStreamID);
}
