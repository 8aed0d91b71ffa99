/*
 * Declares one static native check of whether a clock is available on a card.
 */
package Model;

import Util.CMvID;

public class CMvClockModel
{
    public static native boolean IsClockAvailableOnCard(final CMvID in_oCardID, final CMvID in_oClockID);
}
