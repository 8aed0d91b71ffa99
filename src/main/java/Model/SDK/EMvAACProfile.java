/*
 * Lists the AAC profiles, with Invalid as code 0 and low complexity as 1. toInt gives the code and
 * toString a display label.
 */
package Model.SDK;

public enum EMvAACProfile 
{
   keMvAACProfileInvalid(0),
   keMvAACProfileLC(1); 
   
   private final int m_intValue;
    
    private EMvAACProfile(int in_value)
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
        // Both constants have cases, so neither returns the default text.
        switch (this)
        {
            case keMvAACProfileInvalid:
                return "Invalid";
            case keMvAACProfileLC:
                return "Low complexity";
            default:
                return "Unkown";
        }
    }
}
