/*
 * Declares one static native call returning a topology's name from its ID.
 */
package Model;

import Util.CMvID;

public class CMvCardTopologyModel
{
    public static native String GetName(final CMvID in_oTopologyID);
}
