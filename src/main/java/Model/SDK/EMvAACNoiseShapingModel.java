/*
 * Lists the AAC noise-shaping models Invalid, Simple and Advanced, with codes 0 to 2 from toInt
 * and labels from toString.
 */
package Model.SDK;

public enum EMvAACNoiseShapingModel 
{
    keMvAACNoiseShapingModelInvalid(0),
    keMvAACNoiseShapingModelSimple(1),
    keMvAACNoiseShapingModelAdvanced(2);
    
    private final int m_intValue;
    
    private EMvAACNoiseShapingModel(int in_value)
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
        // Each declared constant has a case, so none of them returns the "Unknown" default.
        switch (this)
        {
            case keMvAACNoiseShapingModelInvalid:
                return "Invalid";
            case keMvAACNoiseShapingModelSimple:
                return "Simple";
            case keMvAACNoiseShapingModelAdvanced:
                return "Advanced";
            default:
                return "Unknown";
        }
    }
}
