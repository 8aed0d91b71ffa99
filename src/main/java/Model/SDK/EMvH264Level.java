package Model.SDK;

import java.io.Serializable;

/**
 * H.264 levels keyed by value. For every level but 1b, the value is ten times the level that
 * toString() prints: 0x1f = 31 is "3.1", and 0x34 = 52 is "5.2". Level 1b is 0x9, one below level
 * 1 (0x0a).
 */
public enum EMvH264Level implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvH264ProfileLevelInvalid(0x0),

    /*! The constant MV_H264_LEVEL_1b. */
    keMvH264ProfileLevel1b(0x9),

    /*! The constant MV_H264_LEVEL_1. */
    keMvH264ProfileLevel1(0x0a),

    /*! The constant MV_H264_LEVEL_1_1. */
    keMvH264ProfileLevel11(0x0b),

    /*! The constant MV_H264_LEVEL_1_2. */
    keMvH264ProfileLevel12(0x0c),

    /*! The constant MV_H264_LEVEL_1_3. */
    keMvH264ProfileLevel13(0x0d),

    /*! The constant MV_H264_LEVEL_2. */
    keMvH264ProfileLevel2(0x14),

    /*! The constant MV_H264_LEVEL_2_1. */
    keMvH264ProfileLevel21(0x15),

    /*! The constant MV_H264_LEVEL_2_2. */
    keMvH264ProfileLevel22(0x16),

    /*! The constant MV_H264_LEVEL_3. */
    keMvH264ProfileLevel3(0x1e),

    /*! The constant MV_H264_LEVEL_3_1. */
    keMvH264ProfileLevel31(0x1f),

    /*! The constant MV_H264_LEVEL_3_2. */
    keMvH264ProfileLevel32(0x20),

    /*! The constant MV_H264_LEVEL_4. */
    keMvH264ProfileLevel4(0x28),

    /*! The constant MV_H264_LEVEL_4_1. */
    keMvH264ProfileLevel41(0x29),

    /*! The constant MV_H264_LEVEL_4_2. */
    keMvH264ProfileLevel42(0x2a),

    /*! The constant MV_H264_LEVEL_5. */
    keMvH264ProfileLevel5(0x32),

    /*! The constant MV_H264_LEVEL_5_1. */
    keMvH264ProfileLevel51(0x33),

    /*! The constant MV_H264_LEVEL_5_2. */
    keMvH264ProfileLevel52(0x34),

    /*! Internal: keeps track of the number of levels. Do not use. */
    keMvH264ProfileLevelLast(0x35);

    /**
     * The value of the enumeration constant
     */
    private final int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvH264Level(int in_value) {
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
     * Reverse of toInt(). The case values must match the constants exactly, so when adding a
     * level, change both lists together. 0x35 (keMvH264ProfileLevelLast) maps to
     * keMvH264ProfileLevelInvalid, as does any value in the gaps between levels.
     */
    public EMvH264Level fromInt(int in_index) {
        switch (in_index) {
            case (0x0):
                return keMvH264ProfileLevelInvalid;
            case (0x9):
                return keMvH264ProfileLevel1b;
            case (0xa):
                return keMvH264ProfileLevel1;
            case (0xb):
                return keMvH264ProfileLevel11;
            case (0xc):
                return keMvH264ProfileLevel12;
            case (0xd):
                return keMvH264ProfileLevel13;
            case (0x14):
                return keMvH264ProfileLevel2;
            case (0x15):
                return keMvH264ProfileLevel21;
            case (0x16):
                return keMvH264ProfileLevel22;
            case (0x1e):
                return keMvH264ProfileLevel3;
            case (0x1f):
                return keMvH264ProfileLevel31;
            case (0x20):
                return keMvH264ProfileLevel32;
            case (0x28):
                return keMvH264ProfileLevel4;
            case (0x29):
                return keMvH264ProfileLevel41;
            case (0x2a):
                return keMvH264ProfileLevel42;
            case (0x32):
                return keMvH264ProfileLevel5;
            case (0x33):
                return keMvH264ProfileLevel51;
            case (0x34):
                return keMvH264ProfileLevel52;
            // Reached for values such as 0x0e, 0x21 or 0x35, none of which has a case.
            default:
                return keMvH264ProfileLevelInvalid;
        }
    }

    /**
     * Levels print in dotted form, so 1b prints as "1.b". The final return is reached only by a
     * constant that has no case.
     */
    public String toString() {
        switch( this ) {
            case keMvH264ProfileLevelInvalid:
                return "Invalid";
            case keMvH264ProfileLevel1b:
                return "1.b";
            case keMvH264ProfileLevel1:
                return "1";
            case keMvH264ProfileLevel11:
                return "1.1";
            case keMvH264ProfileLevel12:
                return "1.2";
            case keMvH264ProfileLevel13:
                return "1.3";
            case keMvH264ProfileLevel2:
                return "2";
            case keMvH264ProfileLevel21:
                return "2.1";
            case keMvH264ProfileLevel22:
                return "2.2";
            case keMvH264ProfileLevel3:
                return "3";
            case keMvH264ProfileLevel31:
                return "3.1";
            case keMvH264ProfileLevel32:
                return "3.2";
            case keMvH264ProfileLevel4:
                return "4";
            case keMvH264ProfileLevel41:
                return "4.1";
            case keMvH264ProfileLevel42:
                return "4.2";
            case keMvH264ProfileLevel5:
                return "5";
            case keMvH264ProfileLevel51:
                return "5.1";
            case keMvH264ProfileLevel52:
                return "5.2";
            case keMvH264ProfileLevelLast:
                return "Last";
        }
        return "Invalid";
    }

}
