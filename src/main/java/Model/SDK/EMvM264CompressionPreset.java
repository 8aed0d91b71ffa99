package Model.SDK;

/**
 * Compression preset with values 0x0 to 0x2. There is no Last constant and no fromInt lookup.
 */
public enum EMvM264CompressionPreset {

    /*! Invalid/unknown parameter value */
    keMvM264CompressionPresetInvalid(0x00000000),
    /*! General M264 compression settings */
    keMvM264CompressionPresetGeneric(0x00000001),
    /*! XAVC compression settings */
    keMvM264CompressionPresetXAVC(0x00000002);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvM264CompressionPreset(int in_value) {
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
     * The XAVC constant prints as "Sony XAVC". The "Unkown" default is reached only by a constant
     * added without a case.
     */
    public String  toString() {
        switch( this ) {
            case keMvM264CompressionPresetInvalid:
                return "Invalid";
            case keMvM264CompressionPresetGeneric:
                return "Generic";
            case keMvM264CompressionPresetXAVC:
                return "Sony XAVC";
            default:
                return "Unkown";
        }
    }
}
