/*
 * Holds the profile choice for XAVC H.264 compression and turns it into display text. Callers pick
 * a profile by integer index through setProfile, and toString adds a fixed prefix to the profile's
 * label. The nested enum carries both a numeric code and a label for each profile. The class is
 * Serializable, so the chosen profile can be stored or sent along with other settings.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvM264XAVCCompressionOptions implements Serializable 
{            
    /**
     * Maps indexes 0 to 8 onto the profile whose toInt() equals that index, so setProfile(3)
     * selects LongGOP50 and returns true. Index 0 also returns true while storing Invalid. Any
     * other index, including 9 for the Last marker, stores Invalid and returns false, so the field
     * is overwritten on every call.
     */
    public boolean setProfile(int in_index){ switch (in_index) { case 0:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileInvalid; return true; case 1:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP25; return true; case 2:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP35; return true; case 3:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP50; return true; case 4:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileHDIntra100CBG; return true; case 5:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra300CBG; return true; case 6:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra480CBG; return true; case 7:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra300VBR; return true; case 8:  m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra480VBR; return true; default:    m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileInvalid; return false; } } 

    @Override public String toString()
    {
        return "Sony XAVC " + m_eXAVCProfile.toString();
    }

    public enum EMvXAVCProfile
    {
        keMvXAVCProfileInvalid(0),
        keMvXAVCProfileLongGOP25(1), 
        keMvXAVCProfileLongGOP35(2), 
        keMvXAVCProfileLongGOP50(3), 
        keMvXAVCProfileHDIntra100CBG(4), 
        keMvXAVCProfile4KIntra300CBG(5), 
        keMvXAVCProfile4KIntra480CBG(6), 
        keMvXAVCProfile4KIntra300VBR(7), 
        keMvXAVCProfile4KIntra480VBR(8), 
        /**
         * Marks the end of the range only: setProfile never selects it, and toString gives it the
         * default text.
         */
        keMvXAVCProfileLast(9);
                
        private final int m_intValue;
        private EMvXAVCProfile(int in_value)
        {
            m_intValue = in_value;
        }        
    
        /**
         * Returns the code passed to the constructor, which for each constant here equals its
         * declaration position.
         */
        public int toInt() {return m_intValue;}

        @Override public String toString() { switch (this) 
        {                        
            case keMvXAVCProfileInvalid: return "Invalid"; 
            case keMvXAVCProfileLongGOP25: return "Long GOP 25";
            case keMvXAVCProfileLongGOP35: return "Long GOP 35";
            case keMvXAVCProfileLongGOP50: return "Long GOP 50";
            case keMvXAVCProfileHDIntra100CBG: return "HD Intra Class 100";
            case keMvXAVCProfile4KIntra300CBG: return "4K Intra Class 300 CBG";
            case keMvXAVCProfile4KIntra480CBG: return "4K Intra Class 480 CBG";
            case keMvXAVCProfile4KIntra300VBR: return "4K Intra Class 300 VBR";
            case keMvXAVCProfile4KIntra480VBR: return "4K Intra Class 480 VBR";
            default:  return "Unkown"; 
        } }        
    }

    /**
     * Defaults to LongGOP25, so toString on a new object ends in "Long GOP 25".
     */
    public EMvXAVCProfile m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP25;

}
