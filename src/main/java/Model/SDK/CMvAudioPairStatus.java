/*
 * Reports the state of one audio pair: whether a signal is present, its sample bit depth, and
 * whether its channel status marks it as linear PCM. Two nested enums carry the bit depth and the
 * status, each with display text, and the bit-depth enum also converts to and from ints and
 * strings. The fields are package-private with getters only, so they are filled from within the
 * package. Until then the pair reads as not present and both enum fields are null.
 */
package Model.SDK;

public class CMvAudioPairStatus {
    // Signal present or not
    boolean m_bIsPairPresent;
    // Bits per sample
    EMvAudioBitsPerSample m_eBitsPerSample;
    // Audio status info
    EMvEAChannelStatusInfo m_eStatusInfo;
    
    /**
     * Constants run from Invalid through 16 to 32 bits, then Last. The ordinal is not the bit
     * count (keAudioBitsPerSample16 has ordinal 1), so use fromInt and toInt to convert.
     */
    public enum EMvAudioBitsPerSample {
        keAudioBitsPerSampleInvalid,
        keAudioBitsPerSample16,
        keAudioBitsPerSample17,
        keAudioBitsPerSample18,
        keAudioBitsPerSample19,
        keAudioBitsPerSample20,
        keAudioBitsPerSample21,
        keAudioBitsPerSample22,
        keAudioBitsPerSample23,
        keAudioBitsPerSample24,
        keAudioBitsPerSample25,
        keAudioBitsPerSample26,
        keAudioBitsPerSample27,
        keAudioBitsPerSample28,
        keAudioBitsPerSample29,
        keAudioBitsPerSample30,
        keAudioBitsPerSample31,
        keAudioBitsPerSample32,
        keAudioBitsPerSampleLast;
        
        /**
         * Goes through the decimal text, so 24 becomes "24" and maps to keAudioBitsPerSample24,
         * while 15 or 33 match no case and give Invalid.
         */
        public static EMvAudioBitsPerSample fromInt(int iValue)
        {
            return fromString(Integer.toString(iValue));
        }
        
        /**
         * Matches bare numbers and "Invalid", not the "24 bits" form that toString produces, so
         * passing a constant's display text back in yields Invalid. A null string throws
         * NullPointerException in the switch.
         */
        public static EMvAudioBitsPerSample fromString(String strValue)
        {
            switch (strValue)
            {
                case "Invalid":
                    return EMvAudioBitsPerSample.keAudioBitsPerSampleInvalid;
                case "16":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample16;
                case "17":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample17;
                case "18":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample18;
                case "19":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample19;
                case "20":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample20;
                case "21":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample21;
                case "22":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample22;
                case "23":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample23;
                case "24":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample24;
                case "25":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample25;
                case "26":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample26;
                case "27":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample27;
                case "28":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample28;
                case "29":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample29;
                case "30":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample30;
                case "31":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample31;
                case "32":
                    return EMvAudioBitsPerSample.keAudioBitsPerSample32;
                default:
                    return EMvAudioBitsPerSample.keAudioBitsPerSampleInvalid;
            }
        }
        
        /**
         * Strips " bits" from the display text and parses the rest, so keAudioBitsPerSample24 goes
         * "24 bits", then "24", then 24. For Invalid and Last the text is not a number, and
         * Integer.parseInt throws NumberFormatException.
         */
        public int toInt()
        {
            return Integer.parseInt(this.toString().replace(" bits", ""));
        }

        @Override
        public String toString() {
            switch (this)
            {
                case keAudioBitsPerSampleInvalid:
                    return "Invalid";
                case keAudioBitsPerSample16:
                    return "16 bits";
                case keAudioBitsPerSample17:
                    return "17 bits";
                case keAudioBitsPerSample18:
                    return "18 bits";
                case keAudioBitsPerSample19:
                    return "19 bits";
                case keAudioBitsPerSample20:
                    return "20 bits";
                case keAudioBitsPerSample21:
                    return "21 bits";
                case keAudioBitsPerSample22:
                    return "22 bits";
                case keAudioBitsPerSample23:
                    return "23 bits";
                case keAudioBitsPerSample24:
                    return "24 bits";
                case keAudioBitsPerSample25:
                    return "25 bits";
                case keAudioBitsPerSample26:
                    return "26 bits";
                case keAudioBitsPerSample27:
                    return "27 bits";
                case keAudioBitsPerSample28:
                    return "28 bits";
                case keAudioBitsPerSample29:
                    return "29 bits";
                case keAudioBitsPerSample30:
                    return "30 bits";
                case keAudioBitsPerSample31:
                    return "31 bits";
                case keAudioBitsPerSample32:
                    return "32 bits";
                case keAudioBitsPerSampleLast:
                    return "Last";
                default:
                    return "Invalid";
            }
        }

    }
    
    public enum EMvEAChannelStatusInfo
    {
        keEAChannelStatusInfoInvalid,			///< Invalid or the default "blank" value
        keEAChannelStatusInfoLinearPCM,		///< AES/EBU channel status shows audio is Linear PCM 
        keEAChannelStatusInfoOtherThanLinearPCM,		///< AES/EBU channel shows audio is encoded in a non-linear PCM format such as Dolby AC-3
        keEAChannelStatusInfoLast;             ///< Last

        /**
         * Last has no case of its own and falls to the default, so it prints as "Invalid".
         */
        @Override
        public String toString() {
            switch (this)
            {
                case keEAChannelStatusInfoInvalid:
                    return "Invalid";
                case keEAChannelStatusInfoLinearPCM:
                    return "PCM";
                case keEAChannelStatusInfoOtherThanLinearPCM:
                    return "Not PCM";
                default:
                    return "Invalid";
            }
        }
    }
    
    public boolean getSignalPresent()
    {
        return m_bIsPairPresent;
    }
    
    public EMvAudioBitsPerSample getBitsPerSample()
    {
        return m_eBitsPerSample;
    }
    
    public EMvEAChannelStatusInfo getStatusInfo()
    {
        return m_eStatusInfo;
    }

    @Override
    public String toString() {
        // Only a present pair shows its bit depth and status, which gives text such as "Present,
        // 24 bits, PCM". Both enum fields must be set by then, since calling toString on a null
        // field throws NullPointerException.
        if (m_bIsPairPresent){
            return "Present, " + m_eBitsPerSample.toString() + ", " + m_eStatusInfo.toString();
        }
        else
            return "Not present, -, -";
    }
}
