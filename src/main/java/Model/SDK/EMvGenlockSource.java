package Model.SDK;

/**
 * Genlock sources type enumeration
 *
 */
public enum EMvGenlockSource {

    /*! Invalid/unknown parameter value */
    keGenlockSourceInvalid(0x00),

    /*! Internal source */
    keGenlockSourceInternal(0x01),

    /*! Black burst source */
    keGenlockSourceBlackBurst(0x02),

    /*! SDI input source */
    keGenlockSourceSDIVideo(0x04),

    /*! Bad black burst quality source */
    keGenlockSourceBlackBurstPoorQuality(0x08),

    /*! Analog input source */
    keGenlockSourceAnalogVideo(0x10),

    /*! DVI input source */
    keGenlockSourceDVIVideo(0x20),

    /*! HDMI input source */
    keGenlockSourceHDMIVideo(0x40),

    /*! SMPTE 2059 network timing protocol source */
    keGenlockSourceSMPTE2059(0x80),

    /*! All sources */
    keGenlockSourceAll( keGenlockSourceInternal.toInt()                  |
                        keGenlockSourceBlackBurst.toInt()                |
                        keGenlockSourceSDIVideo.toInt()                  |
                        keGenlockSourceBlackBurstPoorQuality.toInt()     |
                        keGenlockSourceAnalogVideo.toInt()               |
                        keGenlockSourceDVIVideo.toInt()                  |
                        keGenlockSourceHDMIVideo.toInt()                 |
                        keGenlockSourceSMPTE2059.toInt()  ),

	/*! Internal: keeps track of the number of sources. Do not use. */
	keGenlockSourceLast(0x0A);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvGenlockSource(int in_value) {
        // keGenlockSourceAll reads the values of the eight single-bit sources in its own argument,
        // so it must stay declared after all of them.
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
     * Exact match only. Each source is a single bit, and keGenlockSourceAll is their OR:
     * 0x01|0x02|...|0x80 = 0xFF. So 0xFF returns All, but a partial mask such as 0x03 matches no
     * constant and gives keGenlockSourceInvalid. All values are distinct, so the first hit in
     * declaration order is the only possible one.
     */
    public static EMvGenlockSource  fromInt(int in_iValue) {
        for (EMvGenlockSource eEnum : EMvGenlockSource.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keGenlockSourceInvalid;
    }

    /**
     * Every constant has its own label, so the "Unknown" default cannot be reached with the
     * present set.
     */
    public String  toString() {
        switch( this ) {
            case keGenlockSourceInvalid:
                return "Invalid";
            case keGenlockSourceInternal:
                return "Internal";
            case keGenlockSourceBlackBurst:
                return "Black burst";
            case keGenlockSourceSDIVideo:
                return "SDI input";
            case keGenlockSourceBlackBurstPoorQuality:
                return "Black burst poor quality";
            case keGenlockSourceAnalogVideo:
                return "Analog input";
            case keGenlockSourceDVIVideo:
                return "DVI input";
            case keGenlockSourceHDMIVideo:
                return "HDMI input";
            case keGenlockSourceSMPTE2059:
                return "SMPTE 2059";
            case keGenlockSourceAll:
                return "All";
            case keGenlockSourceLast:
                return "Last";
            default:
                return "Unknown";
        }
    }
}
