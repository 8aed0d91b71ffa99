/*
 * Lists the AAC bit-rate modes, each paired with a fixed int code returned by toInt and a display
 * label from toString. Invalid is 0 and ABR is 1.
 */
package Model.SDK;

public enum EMvAACBitrateMode 
{
    keMvAACBitrateModeInvalid(0),
    keMvAACBitrateModeABR(1);
    
    private final int m_intValue;
    
    private EMvAACBitrateMode(int in_value)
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
        // Both declared constants have their own case, so neither produces the "Unknown" default.
        switch (this) 
        {
            case keMvAACBitrateModeInvalid:
                return "Invalid";
            case keMvAACBitrateModeABR:
                return "Average bit rate";
            default:
                return "Unknown";
        }
    }
}
