/*
 * Describes a node's audio format as a channel layout, a sample data type and a bit depth per
 * sample, starting from stereo PCM with 24 valid bits in 32. Each enum pairs its constants with an
 * integer code and a display label from toString. The two string setters turn display text back
 * into enum values and leave the current value in place when the text is not recognised.
 */
package Model.SDK;

public class CMvNodeSettingsAudio {
    /**
     * The integer code of each layout equals its channel count, so keChannelType8Tracks gives 8;
     * Invalid is 0 and Last is 17, one above the largest count.
     */
    public enum EMvChannelType
    {
        keChannelTypeInvalid(0),
        keChannelTypeMono(1),
        keChannelTypeStereo(2),
        keChannelType4Tracks (4),
        keChannelType6Tracks (6),
        keChannelType8Tracks (8),
        keChannelType10Tracks (10),
        keChannelType12Tracks (12),
        keChannelType14Tracks (14),
        keChannelType16Tracks (16),
        keChannelTypeLast(17);

        private final int m_intValue;

        private EMvChannelType(int in_value) {
            m_intValue = in_value;
        }

        public int toInt() {
            return m_intValue;
        }

        public String toString()
        {
            // keChannelTypeLast has no case and falls into default, so it prints "Invalid" just
            // like keChannelTypeInvalid.
            switch (this)
            {
                case keChannelTypeMono: return "Mono";
                case keChannelTypeStereo: return "Stereo";
                case keChannelType4Tracks: return "4 tracks";
                case keChannelType6Tracks: return "6 tracks";
                case keChannelType8Tracks: return "8 tracks";
                case keChannelType10Tracks: return "10 tracks";
                case keChannelType12Tracks: return "12 tracks";
                case keChannelType14Tracks: return "14 tracks";
                case keChannelType16Tracks: return "16 tracks";

                case keChannelTypeInvalid:
                default: return "Invalid";
            }
        }

    }

    /**
     * Codes run from 0 for Invalid up to 5 for Last, which marks the end of the list rather than a
     * real data type.
     */
    public enum EMvAudioDataType
    {
        keAudioDataTypeInvalid(0),
        keAudioDataTypePCM(1),
        keAudioDataTypeIEEEFLoat(2),
        keAudioDataTypeMatroxMultiFormat (3),
        keAudioDataTypeAAC(4),
        keAudioDataTypeLast(5);

        private final int m_intValue;

        private EMvAudioDataType(int in_value) {
            m_intValue = in_value;
        }

        public int toInt() {
            return m_intValue;
        }

        public String toString()
        {
            switch (this)
            {
                case keAudioDataTypePCM: return "PCM";
                case keAudioDataTypeIEEEFLoat: return "IEEE Float";
                case keAudioDataTypeMatroxMultiFormat: return "Matrox Multi Format";
                case keAudioDataTypeAAC: return "AAC";

                // keAudioDataTypeLast also lands in default and prints "Invalid".
                case keAudioDataTypeInvalid:
                default: return "Invalid";
            }
        }

    }

    public EMvChannelType m_eChannelType = EMvChannelType.keChannelTypeStereo;
    public EMvAudioDataType m_eDataType = EMvAudioDataType.keAudioDataTypePCM;
    /**
     * Sample containers default to 32 bits, of which 24 carry data.
     */
    public int m_iBitsPerSample = 32;
    public int m_iValidBitsPerSample = 24;

    /**
     * Compares exactly, case-sensitive, against the same labels toString produces, so any layout
     * shown by toString can be set back from its text. Any other text, including "Invalid", keeps
     * the previous layout, and a null argument throws NullPointerException.
     */
    public void setChannelType(String in_ChannelType)
    {
        if(in_ChannelType.equals("Mono"))
            m_eChannelType = EMvChannelType.keChannelTypeMono;
        else if (in_ChannelType.equals("Stereo"))
            m_eChannelType = EMvChannelType.keChannelTypeStereo;
        else if (in_ChannelType.equals("4 tracks"))
            m_eChannelType = EMvChannelType.keChannelType4Tracks;
        else if (in_ChannelType.equals("6 tracks"))
            m_eChannelType = EMvChannelType.keChannelType6Tracks;
        else if (in_ChannelType.equals("8 tracks"))
            m_eChannelType = EMvChannelType.keChannelType8Tracks;
        else if (in_ChannelType.equals("10 tracks"))
            m_eChannelType = EMvChannelType.keChannelType10Tracks;
        else if (in_ChannelType.equals("12 tracks"))
            m_eChannelType = EMvChannelType.keChannelType12Tracks;
        else if (in_ChannelType.equals("14 tracks"))
            m_eChannelType = EMvChannelType.keChannelType14Tracks;
        else if (in_ChannelType.equals("16 tracks"))
            m_eChannelType = EMvChannelType.keChannelType16Tracks;
    }

    /**
     * Only "PCM" matches its toString label; the other three types are selected by "Multi format",
     * "Compressed AAC" and "Float IEEE", so feeding their toString labels back in leaves the type
     * unchanged. Unmatched text keeps the previous type, and null throws NullPointerException.
     */
    public void setDataType(String in_DataType)
    {
        if(in_DataType.equals("PCM"))
            m_eDataType = EMvAudioDataType.keAudioDataTypePCM;
        else if (in_DataType.equals("Multi format"))
            m_eDataType = EMvAudioDataType.keAudioDataTypeMatroxMultiFormat;
        else if (in_DataType.equals("Compressed AAC"))
            m_eDataType = EMvAudioDataType.keAudioDataTypeAAC;
        else if (in_DataType.equals("Float IEEE"))
            m_eDataType = EMvAudioDataType.keAudioDataTypeIEEEFLoat;
    }

}
