package Model.SDK;

import java.io.Serializable;

public enum EMvH264SampleRate implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvH264SampleRateInvalid(0x0),

    /*! Used when ApetureHeightDenominator is not 1, computes ApetureHeight on the interlaced coded frame. */
    keMvH264SampleRateLow(0x1),

    /*! Used when ApetureHeightDenominator is 1, computes ApetureHeight on the progressive sampled frame. */
    keMvH264SampleRateHigh(0x2),

    /*! Internal: keeps track of the number of sample rates. Do not use. */
    keMvH264SampleRateLast(0x3);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvH264SampleRate(int in_value) {
        m_intValue = in_value;
    }

    /**
     * A getter method
     * @return The value of the enumeration constant
     */
    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Reverse of toInt(). 0x1 gives Low and 0x2 gives High. 0x0, 0x3 (keMvH264SampleRateLast) and
     * any other value give keMvH264SampleRateInvalid, so Last never comes back from here.
     */
    public EMvH264SampleRate fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvH264SampleRateInvalid;
            case (0x1):
                return keMvH264SampleRateLow;
            case (0x2):
                return keMvH264SampleRateHigh;
            default:
                return keMvH264SampleRateInvalid;
        }
    }

    /**
     * Labels for display. The return after the switch is reached only by a constant that has no
     * case.
     */
    public String toString() {
        switch( this ) {
            case keMvH264SampleRateInvalid:
                return "Invalid";
            case keMvH264SampleRateLow:
                return "Low";
            case keMvH264SampleRateHigh:
                return "High";
            case keMvH264SampleRateLast:
                return "Last";
        }
        return "Invalid";
    }

}
