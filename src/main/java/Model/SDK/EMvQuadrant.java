package Model.SDK;

/**
 * The quadrants are single bits: 1, 2, 4 and 8.
 */
public enum EMvQuadrant
{
	/*! Invalid/unknown parameter value */
    keMvQuadrantInvalid(0x00),
	
	/*! First quadrant (top left) */
    keMvQuadrantTopLeft(1 << 0),
	
	/*! Second quadrant (top right) */
    keMvQuadrantTopRight(1 << 1),
	
	/*! Third quadrant (bottom left) */
    keMvQuadrantBottomLeft(1 << 2),
	
	 /*! Fourth quadrant (bottom right) */
    keMvQuadrantBottomRight(1 << 3),
	
	/*! Internal: keeps track of the number of quadrants. Do not use. */
    keMvQuadrantLast(0x09);

    EMvQuadrant(int in_value) {
        this.m_intValue = in_value;
    }

    /**
     * keMvQuadrantLast has no case, so it prints "Invalid".
     */
    public String toString()
    {
        switch( this )
        {
            case keMvQuadrantInvalid:
                return "Invalid";
            case keMvQuadrantTopLeft:
                return "Top left";
            case keMvQuadrantTopRight:
                return "Top right";
            case keMvQuadrantBottomLeft:
                return "Bottom left";
            case keMvQuadrantBottomRight:
                return "Bottom right";
        }
        return "Invalid";
    }


    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Exact match over all constants. 0x09 returns keMvQuadrantLast, and a combined mask such as
     * 0x3 gives keMvQuadrantInvalid.
     */
    public static EMvQuadrant  fromInt(int in_iValue) {
        for (EMvQuadrant eEnum : EMvQuadrant.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keMvQuadrantInvalid;
    }
}
