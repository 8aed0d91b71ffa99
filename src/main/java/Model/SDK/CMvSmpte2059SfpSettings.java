package Model.SDK;

/**
 * Not Serializable; both enum fields start null and both ints start at zero.
 */
public class CMvSmpte2059SfpSettings {
    public EMvSmpte2059IpMode m_eIpMode;        	// The ST 2059-2 mode of IP addresses used for contribution and analytics
    public EMvSmpte2059DelayMechanism m_eDelayMechanism;
    public int m_iTypeOfServiceDSCP;				// Type of service Differentiated Services Code Point for contribution and analytics packets
    public int m_iMasterClockDomainNumber;
}
