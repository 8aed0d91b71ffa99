/*
 * Holds an SDI/IP output connector's delays, embedded audio settings, RTP and IP header values,
 * ports, distant address and resolution. Both nested objects are created for each instance.
 */
package Model.SDK;

public class CMvSdiIpOutputConnectorSettings {

    public double m_dLineBufferHorizontalDelay = 0;
    public double m_dHorizontalFrameDelay = 0;
    public int m_iVerticalFrameDelay;
    public boolean m_bEnableSMPTE352;
    public CMvSDIEmbeddedAudioOutputConnectorSettings m_oSDIEmbeddedAudioConnectorSettings;
    public int m_uint32RTPSyncSourceIdentifier;
    public int m_uint32TypeOfServiceDSCP;
    public int m_uint32TypeOfServiceECN;
    public int m_uint32TimeToLiveInSeconds;
    /**
     * Java's short is signed, so a port above 32767 reads back as a negative number, such as 50000
     * as -15536.
     */
    public short m_uint16LocalUdpPort;
    public short m_uint16DistantUDPport;
    public int m_uint32DistantIPv4Address;
    public CMvResolution  m_oResolution = new CMvResolution();
    
    public CMvSdiIpOutputConnectorSettings()
    {
        super();
        m_oSDIEmbeddedAudioConnectorSettings = new CMvSDIEmbeddedAudioOutputConnectorSettings();
    }
}
