/*
 * Lists the decoder stream types, with H.264 at code 0 and AAC at 1. toInt gives the code and
 * toString the display label.
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvDecoderStreamType implements Serializable
{
    keMvDecoderStreamTypeH264(0),
    keMvDecoderStreamTypeAAC(1);
    
    private final int m_intValue;
    
    private EMvDecoderStreamType(int in_value)
    {
        m_intValue = in_value;
    }
    
    @Override
    public String toString()
    {
        // Both constants have labels, so neither reaches the "Invalid" default.
        switch (this) 
        {
            case keMvDecoderStreamTypeH264: return "H.264";
            case keMvDecoderStreamTypeAAC: return "AAC";
            default: return "Invalid";
        }
    }
    
    public int toInt()
    {
        return m_intValue;
    }
}
