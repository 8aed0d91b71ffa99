package Model;

import Model.SDK.CMvGenlockInputStatus;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvSDIOutputDefaultSettings;
import Model.SDK.CMvTimeCodeInformation;
import Model.SDK.CMvTimeCodeSettings;

import Util.CMvCodecInfo;
import Util.CMvHresult;
import Util.CMvID;

import java.util.ArrayList;

/**
 * Gathers static native calls that act on one card, nearly all taking the card ID first. They
 * cover name and profile queries, genlock and time code settings, ALTC configuration lookup,
 * connector and SFP lists, firmware performance, watchdogs and topologies, a default state saved
 * to permanent memory, and event callbacks. Results come back either as return values or written
 * into caller-supplied out_ objects and lists, because a Java method cannot replace a caller's
 * reference. The CMvHresult beside them carries the call's status.
 */
public class CMvCardConfigModel
{
    // Card information
    public static native String GetName(final CMvID in_oCardID);

    // Card specific settings: Genlock
    public static native CMvHresult GetGenlockStatus(final CMvID in_oCardID, final CMvGenlockInputStatus out_oStatus);
    /**
     * Genlock settings are read into and written from the same CMvGenlockSettings type, so a read,
     * modify and write round trip uses one object.
     */
    public static native CMvHresult GetGenlockSettings(final CMvID in_oCardID, final CMvGenlockSettings out_oSettings);
    public static native CMvHresult SetGenlockSettings(final CMvID in_oCardID, final CMvGenlockSettings in_oSettings);

    // Card specific settings: Time code
    public static native CMvHresult GetTimeCodeSettings(final CMvID in_oCardID, final CMvTimeCodeSettings out_oSettings);
    /**
     * Time code settings follow the same read-into and write-from pattern as genlock.
     */
    public static native CMvHresult SetTimeCodeSettings(final CMvID in_oCardID, final CMvTimeCodeSettings in_oSettings);
    public static native CMvHresult GetTimeCodeInformation(final CMvID in_oCardID, final CMvTimeCodeInformation out_oInformation);

    // Card specific settings: ALTC
    public static native int GetALTCConfigurationCount(final CMvID in_oCardID);
    /**
     * Together with the count above, this forms a count-then-index pair; the configuration ID
     * lands in the caller's out_oConfigurationID.
     */
    public static native CMvHresult GetALTCConfiguration(final CMvID in_oCardID, final int in_iIndex, final CMvID out_oConfigurationID);

    // Connectors management
    public static native CMvHresult GetInputConnectorList(final CMvID in_oCardID, final ArrayList<CMvID> out_oConnectorList);
    /**
     * Each list is an ArrayList the caller creates and owns, filled by the native side.
     */
    public static native CMvHresult GetOutputConnectorList(final CMvID in_oCardID, final ArrayList<CMvID> out_oConnectorList);
    public static native CMvHresult GetSfpIpList(final CMvID in_oCardID, final ArrayList<CMvID> out_oSfpList);
    public static native CMvHresult GetSfpSdiList(final CMvID in_oCardID, final ArrayList<CMvID> out_oSfpList);

    // Firmware performance
    public static native CMvHresult EnableFirmwarePerformanceMonitoring(final CMvID in_oCardID, final boolean in_bEnable);
    /**
     * Performance comes back as a raw int with no status.
     */
    public static native int GetFirmwarePerformance(final CMvID in_oCardID);

    // Watchdogs and topologies
    public static native void RefreshWatchdogList(final CMvID in_oCardID);
    /**
     * Both refresh calls return nothing, so a failed refresh cannot be detected from Java.
     */
    public static native void RefreshTopologyList(final CMvID in_oCardID);
    public static native int GetWatchdogCount(final CMvID in_oCardID);
    public static native int GetTopologyCount(final CMvID in_oCardID);
    /**
     * The new watchdog's ID is written into out_oWatchdogID.
     */
    public static native CMvHresult CreateWatchdog(final CMvID in_oCardID, final String in_strName, final CMvID out_oWatchdogID);
    /**
     * The watchdog and topology getters take an index and write the found ID into the caller's
     * object, pairing with the counts above.
     */
    public static native CMvHresult GetWatchdog(final CMvID in_oCardID, final int in_iIndex, final CMvID out_oWatchdogID);
    public static native CMvHresult GetTopology(final CMvID in_oCardID, final int in_iIndex, final CMvID out_oTopologyID);

    //Functionality for saving defaults on card
    public static native CMvHresult AddWatchdogToDefaultState(final CMvID in_oCardID, final CMvID in_oWatchdogID);
    /**
     * Watchdogs and topologies each have an add and remove pair for the default state, taking the
     * card ID and the item's ID.
     */
    public static native CMvHresult RemoveWatchdogFromDefaultState(final CMvID in_oCardID, final CMvID in_oWatchdogID);
    public static native CMvHresult AddTopologyToDefaultState(final CMvID in_oCardID, final CMvID in_oTopologyID);
    public static native CMvHresult RemoveTopologyFromDefaultState(final CMvID in_oCardID, final CMvID in_oTopologyID);
    /**
     * Node content is saved and removed per node ID.
     */
    public static native CMvHresult SaveNodeContentToPermanentMemory(final CMvID in_oCardID, final CMvID in_oNodeID);
    public static native CMvHresult RemoveNodeContentFromPermanentMemory(final CMvID in_oCardID, final CMvID in_oNodeID);
    /**
     * Saving and clearing take only the card ID, with no item to choose.
     */
    public static native CMvHresult SaveDefaultsToPermanentMemory(final CMvID in_oCardID);
    public static native CMvHresult ClearDefaultsAndPermanentMemory(final CMvID in_oCardID);

    // Events
    public static native CMvHresult InitCallbacks(final CMvID in_oCardID);
    /**
     * IsEventRegistered returns only a boolean, so unlike InitCallbacks it gives no status detail.
     */
    public static native boolean IsEventRegistered(final CMvID in_oCardID);

    // Misc
    public static native void GetCodecList(final ArrayList<CMvCodecInfo> out_oCodecList);
    /**
     * Analog drift comes back as a long with no status, like the ALTC drift call.
     */
    public static native long calculateAnalogDrift(final CMvID in_oCardID);
    public static native void resetAnalogDrift(final CMvID in_oCardID);
    /**
     * Profile and index come back as raw ints, name and variation as Strings, with no status.
     */
    public static native int GetCardProfile(final CMvID in_oCardID);
    public static native int GetCardIndex(final CMvID in_oCardID);
    public static native String GetCardName(final CMvID in_oCardID);
    public static native String GetCardVariation(final CMvID in_oCardID);

    /**
     * These default-state calls take the same settings types as the live genlock calls above.
     */
    public static native CMvHresult GetGenlockSettingsFromDefaultState(final CMvID in_oCardID, final CMvGenlockSettings out_oSettings);
    public static native CMvHresult SetGenlockSettingsFromDefaultState(final CMvID in_oCardID, final CMvGenlockSettings in_oSettings);
    /**
     * The SDI output variants also need the output connector's ID beside the card ID.
     */
    public static native CMvHresult GetSdiOutputSettingsFromDefaultState(final CMvID in_oCardID, final CMvID in_oSdiOutputID, final CMvSDIOutputDefaultSettings out_oSettings);
    public static native CMvHresult SetSdiOutputSettingsFromDefaultState(final CMvID in_oCardID, final CMvID in_oSdiOutputID, final CMvSDIOutputDefaultSettings in_oSettings);
    /**
     * Returns only a boolean.
     */
    public static native boolean DefaultStateNeedToBeSaved(final CMvID in_oCardID);
    /**
     * Default-state names are looked up by index and returned directly.
     */
    public static native String GetDefaultStateWatchdogName(final CMvID in_oCardID, final int in_iIndex);
    public static native String GetDefaultStateTopologyName(final CMvID in_oCardID, final int in_iIndex);
    /**
     * Both IDs are inputs here, so only the CMvHresult comes back.
     */
    public static native CMvHresult GetSmpte2059(final CMvID in_oCardID, final CMvID in_oClockID);
    public static native boolean IsM264DecoderSupported(final CMvID in_oCardID);
}
