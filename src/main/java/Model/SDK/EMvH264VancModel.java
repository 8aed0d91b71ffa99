package Model.SDK;

import java.io.Serializable;

public enum EMvH264VancModel implements Serializable {

	/*! Invalid/unknown parameter value */
	keMvH264VancModelInvalid(0x0),

	/*! ANSI/SCTE128 SEI Messages model */
	keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154(0x1),

	/*! AVC-Intra Pic timing SEI Messages model */
	keMvH264VancModelAVCIntra(0x2),

	/*! AVC_HD Model */
	keMvH264VancModelAVC_HD(0x3),

	/*! Internal: keeps track of the number of models. Do not use. */
	keMvH264VancModelLast(0x4);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvH264VancModel(int in_value) {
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
     * Reverse of toInt(). 0x1 to 0x3 map to the three models. 0x0, 0x4 (keMvH264VancModelLast) and
     * every other value give keMvH264VancModelInvalid.
     */
    public EMvH264VancModel fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvH264VancModelInvalid;
            case (0x1):
                return keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154;
            case (0x2):
                return keMvH264VancModelAVCIntra;
            case (0x3):
                return keMvH264VancModelAVC_HD;
            default:
                return keMvH264VancModelInvalid;
        }
    }

    /**
     * The first model's label names both standards carried in the constant's name. The final
     * "Invalid" is reached only by a constant without a case.
     */
    public String toString() {
        switch( this ) {
            case keMvH264VancModelInvalid:
                return "Invalid";
            case  keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154:
                return "ANSI/SCTE128 and ETSI TS 101 154";
            case keMvH264VancModelAVCIntra:
                return "AVC Intra";
            case keMvH264VancModelAVC_HD:
                return "AVC HD";
            case keMvH264VancModelLast:
                return "Last";
        }
        return "Invalid";
    }

}
