/*
 * Declares the Java side of system-wide native calls, with no Java bodies. These calls query
 * topologies, card and host clocks, cards, and SDI, IP and AES/EBU connectors, and create
 * topologies and clocks. Every member is a static native method, so its behaviour lives in a
 * native library that must already be loaded when it is first called, or the JVM throws
 * UnsatisfiedLinkError. Each call takes a CMvID as its first argument. The int-indexed getters are
 * paired with count methods, but nothing in Java checks an index against its count.
 */
package Model;

import Model.SDK.CMvResolution;
import Model.SDK.EMvConnectorType;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvHresult;
import Util.CMvID;

import java.util.ArrayList;

public class CMvSystemModel {
 /**
  * GetClockType returns a plain int rather than this enum, so any conversion between the two
  * relies on the declared order. The ordinals run from 0 for Invalid to 5 for Last, and inserting
  * or reordering constants shifts every ordinal after the change.
  */
 public enum MvClockType
  {
      Invalid,
      Genlock,
      Input,
      Rendering,
      Universal,
      Last
  };


  public static native int GetTopologyCount(CMvID id);
  
  /**
   * The extra CMvID argument is a reference, so native code can write into the caller's object.
   * The Java side gets no new instance back from it.
   */
  public static native CMvHresult CreateTopology(CMvID id, CMvID cardID, String name, CMvID pNewTopologyID);
  
  /**
   * This takes the same arguments as CreateTopology plus a clock CMvID between the name and the
   * last CMvID. All of these are untyped CMvID handles, so the compiler cannot catch swapped
   * positions.
   */
  public static native CMvHresult CreateTopologyEx(CMvID id, CMvID cardID, String name, CMvID clockID, CMvID pNewTopologyID);
  
  public static native CMvHresult LoadTopology(CMvID id, CMvID cardID,  String name, CMvID pNewTopologyID);
  

  public static native CMvID GetTopology(CMvID id,int index);
  
  /**
   * The return type is void, so nothing from this call reaches Java except through exceptions the
   * native side may raise.
   */
  public static native void RefreshTopologyList(CMvID id);

  public static native int GetCardClockCount(CMvID id,CMvID cardID);

  public static native CMvID GetCardClock(CMvID id,CMvID cardID, int index);
  public static native int GetHostClockCount(CMvID id);
  public static native CMvID GetHostClock(CMvID id,int index);
  public static native String GetClockName(CMvID id);
  public static native int GetClockType(CMvID id);
  public static native CMvID GetGenlockClockForCard(CMvID id,CMvID cardID);
  public static native int GetSdiInputConnectorCount(CMvID id);
  public static native int GetSdiOutputConnectorCount(CMvID id);

  /**
   * The String is the return value, and the CMvID argument is the only channel through which the
   * native side can hand back an identifier.
   */
  public static native  String GetSdiInputConnector(CMvID id, int index, CMvID connectorID);
  public static native  String GetSdiOutputConnector(CMvID id, int index, CMvID connectorID);
  /**
   * The list is the caller's own object, so any entries the native side adds land directly in it.
   * Callers that reuse a list across calls see those entries accumulate unless they clear it
   * first.
   */
  public static native CMvHresult GetSdiIpOutputConnectorList(CMvID id, ArrayList<CMvID> ipConnectors);
  public static native String GetSdiIpOutputConnectorLabel(CMvID id, int index);
  public static native  CMvHresult GetSdiIpInputConnectorList(CMvID id, ArrayList<CMvID> ipConnectors);
  public static native CMvHresult GetAssociatedAlphaConnector(CMvID id, CMvID alphaConnectorID);
  public static native String GetSdiIpInputConnectorLabel(CMvID id, int index);
  
  public static native EMvConnectorType GetConnectorType(CMvID connectorID);
  public static native int GetAesEbuInputConnectorCount(CMvID id);
  public static native int GetAesEbuOutputConnectorCount(CMvID id);
  public static native  String GetAesEbuInputConnector(CMvID id, int index, CMvID connectorID);
  public static native  String GetAesEbuOutputConnector(CMvID id, int index, CMvID connectorID);
  
  public static native CMvHresult CreateRenderingClock(CMvID id,  String name, int index, CMvID clockObjectID);
  public static native CMvHresult CreateUniversalClock(CMvID id,  String name, CMvResolution resolution, String ntpaddress,int ntpMinUpdatePeriod, CMvID clockObjectID);
  public static native EMvVideoConnectorLabel GetConnectorLabel(CMvID connectorID);
  public static native void RefreshClockList(CMvID id);
  public static native int GetSystemCardCount(CMvID id);
  public static native CMvID GetCardConfiguration(CMvID id,int index);

}
