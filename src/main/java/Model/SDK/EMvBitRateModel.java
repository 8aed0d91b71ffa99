/*
 * Lists the bit-rate models constant, variable and constant quality, plus Invalid and a Last
 * marker. Codes 0 to 4 are converted by toInt and fromInt, and toString gives the labels.
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvBitRateModel implements Serializable
{
    keMvBitRateModelInvalid(0),
    keMvBitRateModelCBR(1),
    keMvBitRateModelVBR(2),
    keMvBitRateModelConstantQuality(3),
    keMvBitRateModelLast(4);
    
    private final int m_intValue;
    
    private EMvBitRateModel(int in_value)
    {
        m_intValue = in_value;
    }
    
    public int toInt() 
    {
        return m_intValue;
    }
    
    /**
     * Maps a code back to a constant by explicit cases. Codes outside 0 to 3, including 4, give
     * Invalid, so Last never comes back from a code. The method is declared on instances and needs
     * an existing constant to call, but its result depends only on in_index.
     */
    public EMvBitRateModel fromInt(int in_index) 
    {
        switch(in_index)
        {
            case 0: return keMvBitRateModelInvalid;
            case 1: return keMvBitRateModelCBR;
            case 2: return keMvBitRateModelVBR;
            case 3: return keMvBitRateModelConstantQuality;
            default: return keMvBitRateModelInvalid;
        }
    }

    @Override
    public String toString()
    {
        switch (this)
        {
            case keMvBitRateModelInvalid: return "Invalid";
            case keMvBitRateModelCBR: return "Constant";
            case keMvBitRateModelVBR: return "Variable";
            case keMvBitRateModelConstantQuality: return "Constant quality"; 
            case keMvBitRateModelLast: return "Last";
            default: return "Invalid";
        }
    }    
    
}
