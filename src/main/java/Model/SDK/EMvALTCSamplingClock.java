/*
 * Lists the ALTC sampling-clock choices Invalid, Disabled, Genlock and Input, plus a Last marker,
 * each built with an int code from 0 to 4. toString supplies the display labels.
 */
package Model.SDK;

public enum EMvALTCSamplingClock
{
    keMvALTCSamplingClockInvalid(0),
    keMvALTCSamplingClockDisabled(1),
    keMvALTCSamplingClockGenlock(2),
    keMvALTCSamplingClockInput(3),
    keMvALTCSamplingClockLast(4);
    
    private int m_intValue;
    
    private EMvALTCSamplingClock(int in_value)
    {
        m_intValue = in_value;
    }
    
    @Override
    public String toString() 
    {
        // Last has no case of its own, so it prints the default error text rather than a label.
        switch (this) 
        {
            case keMvALTCSamplingClockInvalid: return "Invalid"; 
            case keMvALTCSamplingClockDisabled: return "Disabled";
            case keMvALTCSamplingClockGenlock: return "Genlock"; 
            case keMvALTCSamplingClockInput: return "Input Clock";
            default: return "Error Invalid Clock";
        }
    }
}
