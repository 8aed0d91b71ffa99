/*
 * Lists the AAC output formats, with int codes 0 to 3 from toInt and display labels from toString.
 * Code 0 is Invalid, and Raw, ADIF and ADTS print as those names.
 */
package Model.SDK;

public enum EMvAACOutputFormat 
{
    keMvAACOutputFormatInvalid(0),
    keMvAACOutputFormatRaw(1),
    keMvAACOutputFormatADIF(2),
    keMvAACOutputFormatADTS(3);
    
    private final int m_intValue;
    
    private EMvAACOutputFormat(int in_value)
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
        // Every constant has its own case. There is no reverse lookup from a label or code back to
        // a constant here.
        switch (this)
        {
            case keMvAACOutputFormatInvalid:
                return "Invalid";
            case keMvAACOutputFormatRaw:
                return "Raw";
            case keMvAACOutputFormatADIF:
                return "ADIF";
            case keMvAACOutputFormatADTS:
                return "ADTS";
            default:
                return "Unknown";
        }
    }
}
