/*
 * Static native calls for a CG stream: managing a named image library and changing a stream's
 * settings and output node.
 */
package Model;

import Model.SDK.CMvCGStreamSettings;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvLibraryItemInfo;

public class CMvCGStreamModel
{
    /**
     * Library items are fetched by index and returned directly, with no status.
     */
    public static native CMvLibraryItemInfo GetLibraryItem(int in_iIndex);
    public static native CMvHresult AddImageToLibrary(final String in_strName, final String in_strFilename, final String in_strDescription);
    /**
     * Removal is by name and reports no status.
     */
    public static native void RemoveImageFromLibrary(final String in_strName);

    public static native CMvHresult ChangeSettings(final CMvID in_oStreamID, final CMvCGStreamSettings in_oSettings);
    public static native CMvHresult setOutputNode(final CMvID in_oStreamID, final CMvID in_oNodeID);
}
