/*
 * Declares static native queries on a universal clock handle for its name, resolution, NTP address
 * and minimum NTP update period, plus a call to destroy the clock.
 */
package Model;

import Model.SDK.CMvResolution;

import Util.CMvHresult;
import Util.CMvID;

public class CMvUniversalClockModel {
     public static native String GetName(CMvID id);
     public static native CMvHresult GetResolution(CMvID id, CMvResolution resolution);
     public static native String GetNTPAddress(CMvID id);
     public static native int GetNtpMinUpdatePeriod(CMvID id);
     public static native CMvHresult destroyClock(CMvID id);
}
