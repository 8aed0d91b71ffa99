/*
 * Holds the settings of one MPEG-2 muxer stream: name, program and PID numbers, average bit rate
 * and video delay, plus a bit rate mode and a VANC processing type. The two string setters turn
 * labels that match the enums' toString output into enum values. Unlike a setter that resets the
 * field, they leave it unchanged when the label is not recognised.
 */
package Model.SDK;

public class CMvMuxerStreamSettings 
{            
    public CMvMuxerStreamSettings()
    {        
    }
    
    public enum EMvMPEG2MuxerBitRateOption
    {
        keMvMPEG2MuxerBitRateOptionInvalid,
        keMvMPEG2MuxerBitRateOptionCBR, 
        keMvMPEG2MuxerBitRateOptionVBR, 
        keMvMPEG2MuxerBitRateOptionLast;
        
        /**
         * Only CBR and VBR have labels. Invalid and Last both print "Invalid", which
         * setMuxerBitrateOption does not accept.
         */
        @Override public String toString()
        { switch (this) 
        {    
            case keMvMPEG2MuxerBitRateOptionCBR:
               return "CBR";
            case keMvMPEG2MuxerBitRateOptionVBR:
               return "VBR";
            default: return "Invalid";
       } } 
    }
            
    public enum EMvMPEG2MuxerVancProcessingType
    {
        keMvMPEG2MuxerVancProcessingTypeInvalid,
        keMvMPEG2MuxerVancProcessingTypeNone, 
        keMvMPEG2MuxerVancProcessingTypeSCTE35, 
        keMvMPEG2MuxerVancProcessingTypeLast;
        
        @Override public String toString()
        { switch (this) 
        {    
            case keMvMPEG2MuxerVancProcessingTypeNone:
               return "None";
            case keMvMPEG2MuxerVancProcessingTypeSCTE35:
               return "SCTE 35";
            default: return "Invalid";
       } } 
    }   
    
    /**
     * Exact, case-sensitive match: "CBR" or "VBR" sets the mode, while "cbr" or "Invalid" keeps
     * the current value, which is VBR by default. A null argument throws NullPointerException when
     * equals is called on it.
     */
    public void setMuxerBitrateOption(String in_BitrateOption)
    {
        if ( in_BitrateOption.equals("CBR") == true )
        {
            m_eMuxerBitrateOption = EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionCBR;
        }
        else if (in_BitrateOption.equals("VBR") == true )
        {
            m_eMuxerBitrateOption = EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionVBR;
        }        
    }
    
    /**
     * Same pattern for VANC: "None", or "SCTE 35" with its space, sets the type, and anything else
     * keeps the previous value.
     */
    public void setMuxerVancType(String in_VancType)
    {
        if ( in_VancType.equals("None") == true )
        {
            m_eMuxerVancProcessingType = EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeNone;
        }
        else if (in_VancType.equals("SCTE 35") == true )
        {
            m_eMuxerVancProcessingType = EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeSCTE35;
        }        
    }

    public String m_strName = "Undefined";
    public int m_iProgramID = 256;
    public int m_iVideoPID = 4113;
    public int m_iAudioPID = 4352;
    public int m_iPCRPID = 4097;
    public int m_iVancPID = 4560; 
    /**
     * Both of these start at zero, and nothing in this class changes them.
     */
    public int m_iAverageBitRate = 0;
    public int m_iVideoMaxStreamDelay = 0;
    
    public EMvMPEG2MuxerBitRateOption m_eMuxerBitrateOption = EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionVBR;
    public EMvMPEG2MuxerVancProcessingType m_eMuxerVancProcessingType = EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeNone;
}
