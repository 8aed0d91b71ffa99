package Model.SDK;

import java.io.Serializable;

/**
 * Each numeric code is kept in m_intValue and read through toInt and fromInt. Codes must stay
 * unique, because fromInt returns the first match.
 */
public enum EMvSmpte2059IpMode implements Serializable
{
    keMvSmpte2059IpModeInvalid (0),

    /// Multicast mode.
    /// In this mode, the PTP packets are broadcasted on the network using a
    /// multicast address.
    keMvSmpte2059IpModeMulticast (1),

    /// Unicast mode.
    /// In this mode, the PTP packets are directed at a target.
    keMvSmpte2059IpModeUnicast (2),

    /// Hybrid mode.
    /// In this mode, Delay_Req/Delay_Resp are sent using unicast but the target
    /// can be different from the original sender of Sync/Follow_Up (i.e.
    /// different than the original master). This is a combination of the two
    /// previous modes.
    keMvSmpte2059IpModeHybrid (3),

    /// Last mode (invalid)
    keMvSmpte2059IpModeLast (4); ///< Invalid

    private int m_intValue;
    EMvSmpte2059IpMode( int in_value) {
        m_intValue = in_value;
    }

    @Override
    public String toString() {
        switch (this) {
            case keMvSmpte2059IpModeMulticast: return "Multicast";
            case keMvSmpte2059IpModeUnicast: return "Unicast";
            case keMvSmpte2059IpModeHybrid: return "Hybrid";
        }

        // Invalid and Last both end here, so Last also displays as "Invalid".
        return "Invalid";
    }

    public int toInt() {
        return this.m_intValue;
    }

    public static EMvSmpte2059IpMode fromInt( int in_iValue)
    {
        for( EMvSmpte2059IpMode eEnum : EMvSmpte2059IpMode.values())
        {
            if( eEnum.toInt() == in_iValue)
            {
                return eEnum;
            }
        }

        // An unmatched code such as -1 or 5 maps to Invalid. fromInt(4) still returns Last.
        return EMvSmpte2059IpMode.keMvSmpte2059IpModeInvalid;
    }
}
