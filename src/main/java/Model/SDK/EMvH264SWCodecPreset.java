package Model.SDK;

/**
 * Preset for host-based H.264 compression. There is no Last constant and no fromInt lookup here;
 * toInt() gives values 0x0 to 0x3.
 */
public enum EMvH264SWCodecPreset {

	/*! Invalid/unknown parameter value */
	keMvH264SWCodecPresetInvalid(0x0),

	/*! Create a HostBased H.264 compression stream using the default presets */
	keMvH264SWCodecPresetGeneric(0x1),

	/*! Create a HostBased H.264 compression stream using Panasonic AVCUltra presets */
	keMvH264SWCodecPresetAVCUltra(0x2),

	/*! Create a HostBased H.264 compression stream using Sony XAVC presets */
	keMvH264SWCodecPresetXAVC(0x3);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvH264SWCodecPreset(int in_value) {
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
     * Every constant has a case, so the "Unkown" default is reached only by a constant added
     * without one.
     */
    public String  toString() {
        switch( this ) {
            case keMvH264SWCodecPresetInvalid:
                return "Invalid";
            case keMvH264SWCodecPresetGeneric:
                return "Generic";
            case keMvH264SWCodecPresetAVCUltra:
                return "Panasonic AVC Ultra";
            case keMvH264SWCodecPresetXAVC:
                return "Sony XAVC";
            default:
                return "Unkown";
        }
    }
}
