package Model.SDK;

import java.io.Serializable;

/**
 * Plain serializable holder; no field has an initializer, so ints start at zero and flags false.
 */
public class CMvSfpIpSettings implements Serializable {

    public int m_ipv4Address;						// IPv4 address
    public boolean m_bEnableVirtualLan;
    public int m_virtualLANTagPCP;	                // Virtual Lan Priority Code Point used for 802.1Q
    public boolean m_bEnableVirtualLANTagDEI;       // Virtual Lan Drop Eligible Indicator used for 802.1Q
    public int m_virtualLanTagVID;                  // Virtual Lan Tag Identifier used for 802.1Q
}
