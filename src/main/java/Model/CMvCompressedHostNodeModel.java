/*
 * Static native calls for a compressed host node, keyed by its ID: name, existence check,
 * description, and destruction.
 */
package Model;

import Model.SDK.CMvCompressedHostNodeSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvCompressedHostNodeModel
{
    public static native String GetName(final CMvID in_oNodeID);
    /**
     * Returns only a boolean, with no status.
     */
    public static native boolean StillExists(final CMvID in_oNodeID);
    public static native CMvHresult GetCompressedHostNodeDescription(final CMvID in_oNodeID, final CMvCompressedHostNodeSettings out_oDescription);
    public static native CMvHresult DestroyNode(final CMvID in_oNodeID);
}
