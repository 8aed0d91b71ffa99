/*
 * Describes one audio stream read from a file, with a method that folds its format fields into a
 * single summary line.
 */
package Model.SDK;

public class CMvReaderStreamAudioInformation {

    public String m_strFilepath = "";
    public String m_strAudioIndexFileName = "";
    public String m_strGUID = "";
    public long m_lInPoint = 0;							// entry
    public long m_lDuration = 0;						// entry
    public boolean m_bTDIR = false;						// Time Direction In to Out
    public boolean m_bHasFadeIn = true;
    public boolean m_bHasFadeOut = true;
    public long m_lStreamIdentifier = 0;
    public int m_iNbOfStreams = 0;
    public int m_iNbOfChannels = 0;
    public int m_iBitsPerSample = 0;
    public int m_iValidBitsPerSample = 0;
    public int m_iSamplesPerSecond = 0;
    public CMvNodeSettingsAudio.EMvAudioDataType m_eDataType = CMvNodeSettingsAudio.EMvAudioDataType.keAudioDataTypePCM;

    /**
     * Concatenates the sample rate, the stream and channel counts, the valid and container bit
     * depths, and the data type. For example, 48000, 1, 2, 24 and 32 give "48000Hz, 1x2, 24 in 32,
     * " followed by the data type's toString text. The data type must not be null.
     */
    public String getFullAudioInfoString()
    {
        String strFullAudioInfo = "";
        strFullAudioInfo += Integer.toString(m_iSamplesPerSecond);
        strFullAudioInfo += "Hz, ";
        strFullAudioInfo += Integer.toString(m_iNbOfStreams);
        strFullAudioInfo += "x";
        strFullAudioInfo += Integer.toString(m_iNbOfChannels);
        strFullAudioInfo += ", ";
        strFullAudioInfo += Integer.toString(m_iValidBitsPerSample);
        strFullAudioInfo += " in ";
        strFullAudioInfo += Integer.toString(m_iBitsPerSample);
        strFullAudioInfo += ", ";
        strFullAudioInfo += m_eDataType.toString();

        return strFullAudioInfo;
    }
}
