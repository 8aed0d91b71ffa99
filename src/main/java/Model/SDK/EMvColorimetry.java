/*
 * Lists the colorimetry standards BT.601 and BT.709 between Invalid and a Last marker, with codes
 * 0 to 3 through toInt and fromInt and labels through toString.
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvColorimetry implements Serializable
{
    keMvColorimetryInvalid(0), 
    keMvColorimetryITUR_BT_601(1), 
    keMvColorimetryITUR_BT_709(2), 
    keMvColorimetryLast(3);
    
    private int m_intValue;
    
    private EMvColorimetry(int in_value)
    {
        m_intValue = in_value;
    }
    
    public int toInt()
    {
        return m_intValue;
    }
    
    /**
     * Codes 1 and 2 select the two standards; 0, 3 and any other code give Invalid, so
     * fromInt(toInt(Last)) returns Invalid. It is an instance method, yet it ignores which
     * constant it is called on.
     */
    public EMvColorimetry fromInt(int in_index)
    {
        switch(in_index)
        {
            case 0: return keMvColorimetryInvalid;
            case 1: return keMvColorimetryITUR_BT_601;
            case 2: return keMvColorimetryITUR_BT_709;
            default: return keMvColorimetryInvalid;
        }
    }
    
    @Override
    public String toString()
    {
        // Only the two standards have labels; Invalid and Last both print "Invalid".
        switch (this) 
        {
            case keMvColorimetryITUR_BT_601: return "ITUR BT 601";
            case keMvColorimetryITUR_BT_709: return "ITUR BT 709";
            default: return "Invalid";
        }
    }
}
