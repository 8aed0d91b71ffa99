/*
 * Reports an SDI/IP connector's status: a detected resolution, created in the constructor, plus
 * fields for signal, lock, payload ID, packet matching, sync source and overflow.
 */
package Model.SDK;

public class CMvSdiIpConnectorStatus {
    public CMvResolution sDetectedResolution;
    public boolean bIsSdiSignalPresent;
    public boolean bIsInputFlyWheelLocked;
    public boolean bIsSMPTE352PayloadIdValid;
    public int uSMPTE352PayloadId;
    public boolean bIsIpPacketPresent;
    public boolean bIsMacAddressMatch;
    public boolean bIsIpv4AddressMatch;
    public boolean bIsUdpPortMatch;
    public int ui32RTPSyncSourceIdentifier;
    public boolean bIsHwInputOverflow;

    public CMvSdiIpConnectorStatus()
    {
        super();
        sDetectedResolution = new CMvResolution();
    }
}
