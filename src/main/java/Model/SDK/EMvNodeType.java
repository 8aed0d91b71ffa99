package Model.SDK;

/**
 * Node kinds keyed by value 0x00 to 0x07. keMvNodeTypeAliasCard (0x05) still has its own value and
 * label.
 */
public enum EMvNodeType {
	/*! Invalid/unknown parameter value */
    keMvNodeTypeInvalid(0x00),
	
	/*! Capture/playback/connector card node (MvCard) */
    keMvNodeTypeCard(0x01),
	
	/*! Host based disk node (MvHost) */
    keMvNodeTypeHost(0x02),
	
	/*! Host based disk node for compressed streams (MvHost) */
    keMvNodeTypeCompressedHost(0x03),
	
	/*! NIC based disk node for shared RX/RX mode (MvHost) */
    keMvNodeTypeSharedHost(0x04),
	
	/*! Old Card node type replaced with keMvNodeTypeSharedHost (MvHost) */
    keMvNodeTypeAliasCard(0x05),
	
	/*! Host based GPU texture node (MvHost) */
    keMvNodeTypeTextureGpu(0x06),
	
	/*! Host based GPU rendering target node (MvHost) */
    keMvNodeTypeRenderingTargetGpu(0x07);
	
    private int m_intValue;

    EMvNodeType(int in_value) {
        this.m_intValue = in_value;
    }

    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Linear search over all constants with exact match. Any value outside 0x00 to 0x07 gives
     * keMvNodeTypeInvalid.
     */
    public static EMvNodeType  fromInt(int in_iValue) {
        for (EMvNodeType eEnum : EMvNodeType.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keMvNodeTypeInvalid;
    }

    /**
     * The case order differs from the declaration order. A constant added without a case prints
     * "Unknown", not "Invalid".
     */
    public String  toString() {
        switch( this ) {
            case keMvNodeTypeInvalid:
                return "Invalid";
            case keMvNodeTypeCard:
                return "Card";
            case keMvNodeTypeHost:
                return "Host";
            case keMvNodeTypeCompressedHost:
                return "Compressed Host";
            case keMvNodeTypeTextureGpu:
                return "Texture Gpu";
            case keMvNodeTypeRenderingTargetGpu:
                return "Rendering Target Gpu";
            case keMvNodeTypeSharedHost:
                return "Shared Host";
            case keMvNodeTypeAliasCard:
                return "Alias Card Node";
        }
        return "Unknown";
    }
}
