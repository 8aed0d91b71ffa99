/*
 * Static native calls for a card's ALTC: reading and writing its settings, reading its time code
 * information, and measuring and resetting drift, each keyed by the card ID.
 */
package Model;

import Model.SDK.CMvALTCSettings;
import Model.SDK.CMvTimeCodeInformation;

import Util.CMvHresult;
import Util.CMvID;

public class CMvALTCConfigurationModel
{
    // ALTC configuration
    public static native CMvHresult GetALTCSettings(final CMvID in_oCardID, final CMvALTCSettings out_oSettings);
    public static native CMvHresult SetALTCSettings(final CMvID in_oCardID, final CMvALTCSettings in_oSettings);
    public static native CMvHresult GetALTCInformation(final CMvID in_oCardID, final CMvTimeCodeInformation out_oInformation);
    /**
     * Drift comes back as a plain long with no status result.
     */
    public static native long calculateALTCDrift(final CMvID in_oCardID);
    public static native void resetALTCDrift(final CMvID in_oCardID);
}
