/*
 * Declares static native calls on a watchdog handle for its name, existence check, settings
 * get/set and destruction, its linked topology, and starting, stopping and querying its pulsing
 * event. Operations that can fail return a CMvHresult, while the queries return plain values.
 */
package Model;

import Model.SDK.CMvWatchdogSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvWatchdogModel {
    public static native String     GetName(CMvID id);
    public static native boolean  StillExists(CMvID id);
   
    public static native CMvHresult    GetSettings(CMvID id, CMvWatchdogSettings watchdogSettings);
    public static native CMvHresult    SetSettings(CMvID id, CMvWatchdogSettings watchdogSettings);
    public static native CMvHresult    DestroyWatchdog(CMvID id);
    
    /**
     * Here the watchdog handle comes first and the topology handle second. Because both are CMvID,
     * swapping them still compiles.
     */
    public static native CMvHresult GetWatchdogTopology(CMvID watchdogID,CMvID topologyID);
    public static native CMvHresult SetWatchdogTopology(CMvID watchdogID ,CMvID topologyID);
    public static native boolean  IsPulsingEvent(CMvID id);
    public static native CMvHresult    StartPulsingEvent(CMvID id);
    public static native CMvHresult    StopPulsingEvent(CMvID id);
}
