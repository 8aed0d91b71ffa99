package Model.SDK;

import java.io.Serializable;

/**
 * H.264 profiles keyed by value. In decimal the values are 0x42 = 66 (Baseline), 0x4D = 77 (Main),
 * 0x64 = 100 (High), 0x6E = 110 (High 10) and 0x7A = 122 (High 422).
 */
public enum EMvH264Profile implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvH264ProfileInvalid(0x00),

    /*! The constant MV_H264_PROFILE_BASELINE. */
    keMvH264ProfileBaseline(0x42),

    /*! The constant MV_H264_PROFILE_MAIN. */
    keMvH264ProfileMain(0x4D),

    /*! The constant MV_H264_PROFILE_HIGH. */
    keMvH264ProfileHigh(0x64),

    /*! The constant MV_H264_PROFILE_HIGH_10. */
    keMvH264ProfileHigh10(0x6E),

    /*! The constant MV_H264_PROFILE_HIGH_422. */
    keMvH264ProfileHigh422(0x7A),

    /*! Internal: keeps track of the number of profiles. Do not use. */
    keMvH264ProfileLast(0x7B);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvH264Profile(int in_value) {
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
     * Reverse of toInt(). The hex cases must match the constants. 0x7b (keMvH264ProfileLast) and
     * any value without a case, such as 0x43, give keMvH264ProfileInvalid.
     */
    public EMvH264Profile fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvH264ProfileInvalid;
            case (0x42):
                return keMvH264ProfileBaseline;
            case (0x4d):
                return keMvH264ProfileMain;
            case (0x64):
                return keMvH264ProfileHigh;
            case (0x6e):
                return keMvH264ProfileHigh10;
            case (0x7a):
                return keMvH264ProfileHigh422;
            default:
                return keMvH264ProfileInvalid;
        }
    }

    /**
     * Every constant has a case, so the return after the switch is reached only by a constant
     * added without one.
     */
    public String toString() {
        switch( this ) {
            case keMvH264ProfileInvalid:
                return "Invalid";
            case keMvH264ProfileBaseline:
                return "Baseline";
            case keMvH264ProfileMain:
                return "Main";
            case keMvH264ProfileHigh:
                return "High";
            case keMvH264ProfileHigh10:
                return "High 10";
            case keMvH264ProfileHigh422:
                return "High 422";
            case keMvH264ProfileLast:
                return "Last";
        }
        return "Invalid";
    }

}
