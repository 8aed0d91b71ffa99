/*
 * Holds one ALTC sampling clock, set from the exact enum constant name. valueOf throws for an
 * unknown name.
 */
package Model.SDK;

public class CMvALTCSettings {
    
    public EMvALTCSamplingClock m_eClock;
    
    public CMvALTCSettings(String in_strClock)
    {
        // Default state
        m_eClock = EMvALTCSamplingClock.keMvALTCSamplingClockInvalid;
        
        m_eClock = EMvALTCSamplingClock.valueOf(in_strClock);
    }
}
