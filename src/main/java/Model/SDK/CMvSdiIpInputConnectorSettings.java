/*
 * Holds an SDI/IP input's IPv4 addresses as ints and its UDP ports as shorts.
 */
package Model.SDK;

public class CMvSdiIpInputConnectorSettings {
    public int iMulticastFilterIPv4Address;
    public short iLocalUdpPort;
    public int iDistantIPv4Address;
    public short iDistantUdpPort;
}
