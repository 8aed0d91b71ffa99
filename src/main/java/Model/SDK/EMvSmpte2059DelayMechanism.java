package Model.SDK;

import java.io.Serializable;

public enum EMvSmpte2059DelayMechanism implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvSmpte2059DelayMechanismInvalid(0x0),

    /*! Broadcast E2E */
    keMvSmpte2059DelayMechanismEndToEnd(0x01),

    /*! Unicast P2P */
    keMvSmpte2059DelayMechanismPeerToPeer(0x02),

    /**
     * Unlike the other constants, this one prints "Invalid" and can still be returned by
     * fromInt(0x03).
     */
    keMvSmpte2059DelayMechanismLast(0x03);

    /**
     * The value of the enumeration constant
     */
    private int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvSmpte2059DelayMechanism(int in_value) {
        this.m_intValue = in_value;
    }

    /**
     * toString overriding of the enumeration, prints more exact string
     * @return String for the enumeration value
     */
    @Override
    public String toString() {
        // Only end-to-end and peer-to-peer have labels. Invalid and Last both print "Invalid".
        switch(this)
        {
            case keMvSmpte2059DelayMechanismEndToEnd:
                return "E2E";
            case keMvSmpte2059DelayMechanismPeerToPeer:
                return "P2P";
        }
        return "Invalid";
    }

    /**
     * A getter method
     * @return The value of the enumeration constant
     */
    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Exact match over all constants, including Last. Values outside 0x00 to 0x03 give
     * keMvSmpte2059DelayMechanismInvalid.
     */
    public static EMvSmpte2059DelayMechanism fromInt(int in_iValue) {
        for (EMvSmpte2059DelayMechanism eEnum : EMvSmpte2059DelayMechanism.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keMvSmpte2059DelayMechanismInvalid;
    }
}
