/*
 * Holds the VANC conversion options of a transform: flags for clipping VANC packets, for
 * converting CEA-608 captions between analog and digital, and for inserting bar data and an AFD
 * code. The AFD choice is kept as one enum constant that carries both the four-bit AFD code and
 * the frame aspect ratio it applies to. That constant can be set from the label text the enum's
 * toString produces, or from a number where 0 to 15 mean a 4:3 frame and 16 to 31 mean the same
 * codes in a 16:9 frame. getAFDCode turns it back into that number.
 */
package Model.SDK;

public class CMvVancConvertingTransformSettings {

    /**
     * There are twenty-two constants, eleven for each frame aspect ratio. Declaration order does
     * not follow the AFD code, so ordinal() cannot stand in for the number:
     * keMvAFDCode_4_3_Letter16_9ImageAtTop has ordinal 1 but code 2, and
     * keMvAFDCode_16_9_Undefined has ordinal 11 but number 16. Conversions go through getAFDCode
     * and setAFDCode(int).
     */
    public enum EMvAFDCode {
        keMvAFDCode_4_3_Undefined,    // Undefined, set bar data or closed caption start position to default.
        keMvAFDCode_4_3_Letter16_9ImageAtTop,    // 16:9 in 4:3 window (letterbox)
        keMvAFDCode_4_3_Letter14_9ImageAtTop,    // 14:9 in 4:3 window (letterbox)
        keMvAFDCode_4_3_LetterImageGreater16_9,    // Image with aspect ratio greater than 16:9 in 4:3 window (letterbox)
        keMvAFDCode_4_3_FullFrame4_3Preferred,    // Full 4:3 (Preferred)
        keMvAFDCode_4_3_FullFrame4_3,    // Full 4:3
        keMvAFDCode_4_3_Letterbox16_9ImageCentered,    // 16:9 in 4:3 (letterbox) centered at its vertical center
        keMvAFDCode_4_3_Letterbox14_9ImageCentered,    // 14:9 in 4:3 (letterbox) centered at its vertical center
        keMvAFDCode_4_3_FullFrame4_3Image14_9Center,    // Full 4:3 with alternative 14:9
        keMvAFDCode_4_3_Letterbox16_9Image14_9Center,    // 16:9 in 4:3 (letterbox) with alternative 14:9 centered at its vertical center
        keMvAFDCode_4_3_Letterbox16_9Image4_3Center,    // 16:9 in 4:3 (letterbox) with alternative 4:3 center
        keMvAFDCode_16_9_Undefined,    // Undefined, set bar data or closed caption start position to default.
        keMvAFDCode_16_9_Full16_9Image,    // Full 16:9
        keMvAFDCode_16_9_Pillar14_9ImageCentered,    // 14:9 in 16:9 (pillarbox), centered at its horizontal center
        keMvAFDCode_16_9_LetterImageGreater16_9,    // Image with aspect ratio greater than 16:9 in 16:9 window (letterbox)
        keMvAFDCode_16_9_Full16_9ImagePreferred,    // Full 16:9 (Preferred)
        keMvAFDCode_16_9_Pillar4_3ImageCentered,    // 4:3 in 16:9 (pillarbox) centered at its horizontal center
        keMvAFDCode_16_9_Full16_9ImageAreasProtected,    // Full 16:9 (image areas protected)
        keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred,    // 14:9 in 16:9 (pillarbox) centered at its horizontal center (preferred)
        keMvAFDCode_16_9_Pillar4_3Image14_9Center,    // 4:3 in 16:9 (pillarbox) with alternative 14:9 center
        keMvAFDCode_16_9_Full16_9Image14_9Center,    // Full 16:9 with alternative 14:9 center
        keMvAFDCode_16_9_Full16_9Image4_3Center    // Full 16:9 with alternative 4:3 center
        ;

        /**
         * Builds each constant's label from three parts: the four-bit AFD code in binary within
         * parentheses, then the frame aspect ratio, then a short description. The 4:3 and 16:9
         * labels reuse the same binary codes, so only the aspect ratio text tells them apart.
         * These strings are also the case labels of setAFDCode(String), so a label from toString
         * round-trips to the same constant; editing one text without the other breaks that.
         */
        public String toString() {
            String strTransform;
            switch (this) {
                // Every constant has its own case below, so this text appears only if a constant
                // is added without a matching case.
                default:
                    strTransform = "Error Invalid Transform Type";
                    break;

                case keMvAFDCode_4_3_Undefined:
                    strTransform = "(0000) 4:3 - Undefined";
                    break;

                case keMvAFDCode_4_3_Letter16_9ImageAtTop:
                    strTransform = "(0010) 4:3 - Letterbox 16:9, at top";
                    break;

                case keMvAFDCode_4_3_Letter14_9ImageAtTop:
                    strTransform = "(0011) 4:3 - Letterbox 14:9, at top";
                    break;

                case keMvAFDCode_4_3_LetterImageGreater16_9:
                    strTransform = "(0100) 4:3 - Letterbox, aspect ratio > 16:9";
                    break;

                case keMvAFDCode_4_3_FullFrame4_3Preferred:
                    strTransform = "(1000) 4:3 - Full 4:3 (PREFER)";
                    break;

                case keMvAFDCode_4_3_FullFrame4_3:
                    strTransform = "(1001) 4:3 - Full 4:3";
                    break;

                case keMvAFDCode_4_3_Letterbox16_9ImageCentered:
                    strTransform = "(1010) 4:3 - Letterbox 16:9, centered";
                    break;

                case keMvAFDCode_4_3_Letterbox14_9ImageCentered:
                    strTransform = "(1011) 4:3 - Letterbox 14:9, centered";
                    break;

                case keMvAFDCode_4_3_FullFrame4_3Image14_9Center:
                    strTransform = "(1101) 4:3 - Full 4:3, 14:9 center";
                    break;

                case keMvAFDCode_4_3_Letterbox16_9Image14_9Center:
                    strTransform = "(1110) 4:3 - Letterbox 16:9, 14:9 center";
                    break;

                case keMvAFDCode_4_3_Letterbox16_9Image4_3Center:
                    strTransform = "(1111) 4:3 - Letterbox 16:9, 4:3 center";
                    break;

                // The 16:9 labels restart at (0000), and the binary text stays four bits even
                // though setAFDCode(int) numbers these constants from 16 up; for example, (0000)
                // here is 16.
                case keMvAFDCode_16_9_Undefined:
                    strTransform = "(0000) 16:9 - Undefined";
                    break;

                case keMvAFDCode_16_9_Full16_9Image:
                    strTransform = "(0010) 16:9 - Full 16:9";
                    break;

                case keMvAFDCode_16_9_Pillar14_9ImageCentered:
                    strTransform = "(0011) 16:9 - Pillarbox 14:9, centered";
                    break;

                case keMvAFDCode_16_9_LetterImageGreater16_9:
                    strTransform = "(0100) 16:9 - Letterbox, aspect ratio > 16:9";
                    break;

                case keMvAFDCode_16_9_Full16_9ImagePreferred:
                    strTransform = "(1000) 16:9 - Full 16:9 (PREFER)";
                    break;

                case keMvAFDCode_16_9_Pillar4_3ImageCentered:
                    strTransform = "(1001) 16:9 - Pillarbox 4:3, centered";
                    break;

                case keMvAFDCode_16_9_Full16_9ImageAreasProtected:
                    strTransform = "(1010) 16:9 - Full 16:9, image areas protected";
                    break;

                case keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred:
                    strTransform = "(1011) 16:9 - Pillarbox 14:9, centered (PREFER)";
                    break;

                case keMvAFDCode_16_9_Pillar4_3Image14_9Center:
                    strTransform = "(1101) 16:9 - Pillarbox 4:3, 14:9 Center";
                    break;

                case keMvAFDCode_16_9_Full16_9Image14_9Center:
                    strTransform = "(1110) 16:9 - Full frame, 14:9 center";
                    break;

                case keMvAFDCode_16_9_Full16_9Image4_3Center:
                    strTransform = "(1111) 16:9 - Full frame, 4:3 center";
                    break;
            }

            return strTransform;
        }
    }

    /**
     * Sets the AFD constant from a label produced by EMvAFDCode.toString, matching the whole
     * string exactly, including case, spacing and punctuation. Text that matches no label is not
     * reported; it quietly selects keMvAFDCode_4_3_LetterImageGreater16_9, whereas setAFDCode(int)
     * falls back to keMvAFDCode_4_3_Undefined. A null argument throws NullPointerException,
     * because a switch on a String calls hashCode first.
     */
    public void setAFDCode(String in_Content) {
        switch (in_Content) {
            // The default sits first but still applies only when no case label matches, and its
            // break keeps control from falling into the first case.
            default:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_LetterImageGreater16_9;
                break;
            // Each label carries its own aspect ratio text, so "(0000) 4:3 - Undefined" and
            // "(0000) 16:9 - Undefined" select different constants despite the shared code.
            case "(0000) 4:3 - Undefined":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Undefined;
                break;
            case "(0010) 4:3 - Letterbox 16:9, at top":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letter16_9ImageAtTop;
                break;
            case "(0011) 4:3 - Letterbox 14:9, at top":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letter14_9ImageAtTop;
                break;
            case "(0100) 4:3 - Letterbox, aspect ratio > 16:9":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_LetterImageGreater16_9;
                break;
            case "(1000) 4:3 - Full 4:3 (PREFER)":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Preferred;
                break;
            case "(1001) 4:3 - Full 4:3":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3;
                break;
            case "(1010) 4:3 - Letterbox 16:9, centered":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9ImageCentered;
                break;
            case "(1011) 4:3 - Letterbox 14:9, centered":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox14_9ImageCentered;
                break;
            case "(1101) 4:3 - Full 4:3, 14:9 center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Image14_9Center;
                break;
            case "(1110) 4:3 - Letterbox 16:9, 14:9 center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image14_9Center;
                break;
            case "(1111) 4:3 - Letterbox 16:9, 4:3 center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image4_3Center;
                break;
            // From here on the labels select 16:9 constants, and their binary parts repeat those
            // of the 4:3 block above.
            case "(0000) 16:9 - Undefined":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Undefined;
                break;
            case "(0010) 16:9 - Full 16:9":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image;
                break;
            case "(0011) 16:9 - Pillarbox 14:9, centered":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCentered;
                break;
            case "(0100) 16:9 - Letterbox, aspect ratio > 16:9":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_LetterImageGreater16_9;
                break;
            case "(1000) 16:9 - Full 16:9 (PREFER)":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9ImagePreferred;
                break;
            case "(1001) 16:9 - Pillarbox 4:3, centered":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar4_3ImageCentered;
                break;
            case "(1010) 16:9 - Full 16:9, image areas protected":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9ImageAreasProtected;
                break;
            case "(1011) 16:9 - Pillarbox 14:9, centered (PREFER)":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred;
                break;
            case "(1101) 16:9 - Pillarbox 4:3, 14:9 Center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar4_3Image14_9Center;
                break;
            case "(1110) 16:9 - Full frame, 14:9 center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image14_9Center;
                break;
            case "(1111) 16:9 - Full frame, 4:3 center":
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image4_3Center;
                break;
        }
    }

    /**
     * Sets the AFD constant from a number whose low four bits are the AFD code and whose 16 bit
     * picks the frame: 0 to 15 are 4:3 and 16 to 31 are 16:9. Only the 22 numbers listed below are
     * accepted, and each returns true. Anything else, such as 1, 5, 12, 17, 28, a negative number
     * or 32, selects keMvAFDCode_4_3_Undefined and returns false. The field is overwritten even
     * when the number is rejected.
     */
    public boolean setAFDCode(int in_index) {
        boolean bRetSuccess = true;
        switch (in_index) {
            // After this fallback, a rejected number reads back from getAFDCode as 0, not as the
            // number passed in.
            default:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Undefined;
                bRetSuccess = false;
                break;
            // Codes 1, 5, 6 and 7 have no case and so go to the default.
            case 0:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Undefined;
                break;
            case 2:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letter16_9ImageAtTop;
                break;
            case 3:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letter14_9ImageAtTop;
                break;
            case 4:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_LetterImageGreater16_9;
                break;
            // 8 is binary 1000, matching the (1000) label of the 4:3 block.
            case 8:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Preferred;
                break;
            case 9:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3;
                break;
            case 10:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9ImageCentered;
                break;
            case 11:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox14_9ImageCentered;
                break;
            // 12 has no case, so it is rejected along with the other unlisted numbers.
            case 13:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_FullFrame4_3Image14_9Center;
                break;
            case 14:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image14_9Center;
                break;
            case 15:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Letterbox16_9Image4_3Center;
                break;
            // 16 is 16 + 0, the first 16:9 constant. Each 16:9 case is 16 plus the code of its 4:3
            // partner; for example, 26 = 16 + 10 (binary 1010) selects full 16:9 with image areas
            // protected.
            case 16:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Undefined;
                break;
            case 18:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image;
                break;
            case 19:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCentered;
                break;
            case 20:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_LetterImageGreater16_9;
                break;
            // 24 = 16 + 8, matching the (1000) 16:9 label; 21, 22 and 23 fall to the default.
            case 24:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9ImagePreferred;
                break;
            case 25:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar4_3ImageCentered;
                break;
            case 26:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9ImageAreasProtected;
                break;
            case 27:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred;
                break;
            // 29 = 16 + 13 (binary 1101); 28 has no case.
            case 29:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Pillar4_3Image14_9Center;
                break;
            case 30:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image14_9Center;
                break;
            // 31 = 16 + 15 is the highest accepted number, and 32 and above return false.
            case 31:
                m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_16_9_Full16_9Image4_3Center;
                break;
        }

        return bRetSuccess;
    }

    /**
     * Returns the number for the current constant, the inverse of setAFDCode(int) over its 22
     * accepted values. A 4:3 constant gives its four-bit code (0 to 15), and a 16:9 constant gives
     * 16 plus that code (16 to 31). For example, keMvAFDCode_16_9_Pillar4_3ImageCentered, label
     * (1001), gives 16 + 9 = 25. Every constant has a case, so when the field is set the result is
     * one of these 22 numbers; a null field makes the switch throw NullPointerException.
     */
    public int getAFDCode() {
        int iAFDValue  = -1;
        switch (m_eAFDCodeAndAspectRatio) {
            case keMvAFDCode_4_3_Undefined:
                iAFDValue = 0;
                break;

            case keMvAFDCode_4_3_Letter16_9ImageAtTop:
                iAFDValue =2;
                break;

            case keMvAFDCode_4_3_Letter14_9ImageAtTop:
                iAFDValue =3;
                break;

            // Code 4 is also the constant that setAFDCode(String) picks for unrecognised text, so
            // such text reads back here as 4.
            case keMvAFDCode_4_3_LetterImageGreater16_9:
                iAFDValue =4;
                break;

            case keMvAFDCode_4_3_FullFrame4_3Preferred:
                iAFDValue =8;
                break;

            case keMvAFDCode_4_3_FullFrame4_3:
                iAFDValue =9;
                break;

            case keMvAFDCode_4_3_Letterbox16_9ImageCentered:
                iAFDValue =10;
                break;

            case keMvAFDCode_4_3_Letterbox14_9ImageCentered:
                iAFDValue =11;
                break;

            case keMvAFDCode_4_3_FullFrame4_3Image14_9Center:
                iAFDValue =13;
                break;

            case keMvAFDCode_4_3_Letterbox16_9Image14_9Center:
                iAFDValue =14;
                break;

            case keMvAFDCode_4_3_Letterbox16_9Image4_3Center:
                iAFDValue =15;
                break;

            // Here 16 flags the 16:9 frame. A caller that needs only the four-bit AFD code can
            // take the value modulo 16; for example, 16 gives 0 and 26 gives 10.
            case keMvAFDCode_16_9_Undefined:
                iAFDValue =16;
                break;

            case keMvAFDCode_16_9_Full16_9Image:
                iAFDValue =18;
                break;

            case keMvAFDCode_16_9_Pillar14_9ImageCentered:
                iAFDValue =19;
                break;

            case keMvAFDCode_16_9_LetterImageGreater16_9:
                iAFDValue =20;
                break;

            case keMvAFDCode_16_9_Full16_9ImagePreferred:
                iAFDValue =24;
                break;

            case keMvAFDCode_16_9_Pillar4_3ImageCentered:
                iAFDValue =25;
                break;

            case keMvAFDCode_16_9_Full16_9ImageAreasProtected:
                iAFDValue =26;
                break;

            case keMvAFDCode_16_9_Pillar14_9ImageCenteredPreferred:
                iAFDValue =27;
                break;

            case keMvAFDCode_16_9_Pillar4_3Image14_9Center:
                iAFDValue =29;
                break;

            case keMvAFDCode_16_9_Full16_9Image14_9Center:
                iAFDValue =30;
                break;

            case keMvAFDCode_16_9_Full16_9Image4_3Center:
                iAFDValue =31;
                break;
        }
        return iAFDValue;
    }

    // Convert All VANC to CARD Output - used to clip VANC data from signal
    public boolean m_bClipAllVancPackets;

    // Convert incoming digital CEA-608 CC to Analog and embed into Field One and Two (Line 10 and 272)
    public boolean m_bConvertDigitalCEA608ToAnalog;

    // Convert incoming analog CEA-608 CC (Field One and Two) to digital SMPTE 334M
    public boolean m_bConvertAnalogCEA608ToDigital;

    // Insert bar data derived from the destination rectangle into the output stream.
    public boolean m_bInsertBarDataUsingDestRect;

    // Enable AFD/Bar data to be included in the output stream.
    public boolean m_bInsertAFDCode;

    // When m_bInsertAFDCode is enabled, this value is inserted into SMPTE 2016-3.
    public EMvAFDCode m_eAFDCodeAndAspectRatio = EMvAFDCode.keMvAFDCode_4_3_Undefined;
}
