package Model.SDK;

import java.io.Serializable;

/**
 * Types of GOP structures for MpegIP compression/decompression
 *
 */
public enum EMvGOPStructureType implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvGOPStructureTypeInvalid(0x0),

    /*! Create a GOP structure with a simple number of B frames and P frames */
    keMvGOPStructureTypeSimple(0x1),

    /*! Create a GOP structure with advanced B frame referencing
    * in which B frames can be references by other B frames. */
    keMvGOPStructureTypeAdvanced(0x2),

    /*! Internal: keeps track of the number of GOP structure types. Do not use. */
    keMvGOPStructureTypeLast(0x3);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvGOPStructureType(int in_value) {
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
     * Reverse of toInt(). 0x1 and 0x2 map to their structure types. 0x0, 0x3
     * (keMvGOPStructureTypeLast) and every other value give keMvGOPStructureTypeInvalid, so Last
     * is never produced by this lookup.
     */
    public EMvGOPStructureType fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvGOPStructureTypeInvalid;
            case (0x1):
                return keMvGOPStructureTypeSimple;
            case (0x2):
                return keMvGOPStructureTypeAdvanced;
            default:
                return keMvGOPStructureTypeInvalid;
        }
    }

    /**
     * Short display labels. All current constants have a case, so the trailing "Invalid" matters
     * only for a constant added later without one.
     */
    public String toString() {
        switch( this ) {
            case keMvGOPStructureTypeInvalid:
                return "Invalid";
            case keMvGOPStructureTypeSimple:
                return "Simple";
            case keMvGOPStructureTypeAdvanced:
                return "Advanced";
            case keMvGOPStructureTypeLast:
                return "Last";
        }
        return "Invalid";
    }

}
