package Model.SDK;

import java.io.Serializable;

public enum EMvSmpte2059BestMasterSelection implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvSmpte2059BestMasterSelectionInvalid(0x00),
    /*! Automatically selection the master clock. */
    keMvSmpte2059BestMasterSelectionAutomatic(0x01),
    /*! Automatically to SFP label A. */
    keMvSmpte2059BestMasterSelectionSfpLabelA(0x02),
    /*! Automatically to SFP label B. */
    keMvSmpte2059BestMasterSelectionSfpLabelB(0x03),

    /*! Internal: keeps track of the number of elements. Do not use. */
    keMvSmpte2059BestMasterSelectionLast(0x04);

    /**
     * The value of the enumeration constant
     */
    private int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvSmpte2059BestMasterSelection(int in_value) {
        this.m_intValue = in_value;
    }

    /**
     * toString overriding of the enumeration, prints more exact string
     * @return String for the enumeration value
     */
    @Override
    public String toString() {
        // keMvSmpte2059BestMasterSelectionInvalid and keMvSmpte2059BestMasterSelectionLast have no
        // case and fall through to "Invalid". The labels contain no spaces.
        switch(this) {
            case keMvSmpte2059BestMasterSelectionAutomatic:
            {
                return "Automatic";
            }
            case keMvSmpte2059BestMasterSelectionSfpLabelA:
            {
                return "SfpLabelA";
            }
            case keMvSmpte2059BestMasterSelectionSfpLabelB:
            {
                return "SfpLabelB";
            }
        }
        return "Invalid";
    }

    /**
     * A getter method
     * @return The value of the enumeration constant
     */
    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Exact match over all constants. 0x01 to 0x03 return the three selections, 0x04 returns
     * keMvSmpte2059BestMasterSelectionLast, and any other value gives
     * keMvSmpte2059BestMasterSelectionInvalid.
     */
    public static EMvSmpte2059BestMasterSelection fromInt(int in_iValue) {
        for (EMvSmpte2059BestMasterSelection eEnum : EMvSmpte2059BestMasterSelection.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keMvSmpte2059BestMasterSelectionInvalid;
    }
}
