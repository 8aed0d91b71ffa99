/*
 * Lists the AAC channel-encoding modes, with fixed int codes 0 to 3 from toInt and display labels
 * from toString. Unlike the other AAC enums here, code 0 is Default rather than Invalid. All four
 * constants have their own label, so none of them produces the default "Invalid".
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvAACChannelEncodingMode implements Serializable
{
    keMvAACChannelEncodingModeDefault(0),
    keMvAACChannelEncodingMode7_1Channels(1),
    keMvAACChannelEncodingMode8Channels(2),
    keMvAACChannelEncodingModeLast(3);
    
    private final int m_intValue;
    
    private EMvAACChannelEncodingMode(int in_value)
    {
        m_intValue = in_value;
    }
    
    public int toInt()
    {
        return m_intValue;
    }
    
    @Override
    public String toString()
    {
        switch (this) 
        {
            case keMvAACChannelEncodingModeDefault:
                return "Default encoding";
            case keMvAACChannelEncodingMode7_1Channels:
                return "7.1 encoding";
            case keMvAACChannelEncodingMode8Channels:
                return "8 encoding";
            case keMvAACChannelEncodingModeLast:
                return "Last";
            default:
                return "Invalid";
        }
    }
}
