/*
 * Holds a universal clock's name, resolution, time server and minimum NTP query period in
 * milliseconds.
 */
package Model.SDK;

public class CMvUniversalClockSettings {
    public String m_strName;
    public CMvResolution m_oResolutionInfo;
    public String m_strTimeServer;
    public int m_nNTPQueryMinPeriodInMs;
}
