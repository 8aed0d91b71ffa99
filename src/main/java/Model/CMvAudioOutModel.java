/*
 * Declares one static native query returning a connector's audio type as an int.
 */
package Model;

import Util.CMvID;

public class CMvAudioOutModel extends CMvSdiModel
{
    // Connector management
    public static native int getAudioType(final CMvID in_oConnectorID);
}
