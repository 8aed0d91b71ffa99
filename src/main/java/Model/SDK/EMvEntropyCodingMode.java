package Model.SDK;

import java.io.Serializable;

/**
 * Entropy coding modes for compression / decompression
 *
 */
public enum EMvEntropyCodingMode implements Serializable {

	/*! Invalid/unknown parameter value */
	keMvEntropyCodingInvalid(0x0),

	/*! Set entropy coding to CAVLC for compression / decompression */
	keMvEntropyCodingCAVLC(0x1),

	/*! Set entropy coding to CABAC for compression / decompression */
	keMvEntropyCodingCABAC(0x2),

	/*! Internal: keeps track of the number of entropy coding modes. Do not use. */
	keMvEntropyCodingLast(0x3);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvEntropyCodingMode(int in_value) {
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
     * Reverse of toInt(). 0x1 and 0x2 map to their modes. 0x0, 0x3 (keMvEntropyCodingLast) and any
     * other value all give keMvEntropyCodingInvalid, so Last is never returned from here.
     */
    public EMvEntropyCodingMode fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvEntropyCodingInvalid;
            case (0x1):
                return keMvEntropyCodingCAVLC;
            case (0x2):
                return keMvEntropyCodingCABAC;
            default:
                return keMvEntropyCodingInvalid;
        }
    }

    /**
     * Display labels for the modes. Every constant has a case, so the return after the switch is
     * reached only by a constant added without one.
     */
    public String toString()
    {
        switch( this )
        {
            case keMvEntropyCodingInvalid:
                return "Invalid";
            case keMvEntropyCodingCAVLC:
                return "CAVLC";
            case keMvEntropyCodingCABAC:
                return "CABAC";
            case keMvEntropyCodingLast:
                return "Last";
        }
        return "Invalid";
    }
}
