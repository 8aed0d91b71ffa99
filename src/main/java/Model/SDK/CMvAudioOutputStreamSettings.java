/*
 * Holds audio mixer settings for an output stream: an enable flag, 16 aux and 16 line channel
 * volumes with a master volume for each, an aux phase-invert flag, and which source feeds the aux
 * side. The constructor starts every volume at 1.0, with the mixer off and Node as the source.
 * Callers change values through the indexed setters or the public fields.
 */
package Model.SDK;

public class CMvAudioOutputStreamSettings {

    public enum EMvAudioMixerSourceSelection{
        keMvAudioMixerSourceInvalid,
        keMvAudioMixerSourceNode,
        keMvAudioMixerSourceInputStreamA,
        keMvAudioMixerSourceInputStreamB,
        keMvAudioMixerSourceInputStreamC,
        keMvAudioMixerSourceInputStreamD,
        keMvAudioMixerSourceLast;

        @Override
        public String toString(){
            switch(this){
                case keMvAudioMixerSourceInvalid:
                    return "Invalid";
                case keMvAudioMixerSourceNode:
                    return "Node";
                case keMvAudioMixerSourceInputStreamA:
                    return "Input Stream A";
                case keMvAudioMixerSourceInputStreamB:
                    return "Input Stream B";
                case keMvAudioMixerSourceInputStreamC:
                    return "Input Stream C";
                case keMvAudioMixerSourceInputStreamD:
                    return "Input Stream D";
                case keMvAudioMixerSourceLast:
                    return "Last";
                default:
                    return "Invalid";        
            }
        }
    }
    
    /**
     * Accepts the labels the enum's toString produces. Any other string, including "Invalid" and
     * "Last", selects keMvAudioMixerSourceInvalid, and a null string makes the switch throw
     * NullPointerException.
     */
    public void setAudioMixerSource(String in_Content){
        switch(in_Content){
        case "Node":
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceNode;
            break;
        case "Input Stream A":
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamA;
            break;
        case "Input Stream B":
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamB;
            break;
        case "Input Stream C":
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamC;
            break;
        case "Input Stream D":
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceInputStreamD;
            break;
        default:
            m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceInvalid;
            break;
        }
    }
    
    /**
     * Only the upper bound is checked: index 16 or higher returns 0.0, while a negative index
     * reaches the array and throws ArrayIndexOutOfBoundsException. The line getter and both
     * setters follow the same rule.
     */
    public double GetAuxVolume(int in_iIndex) {
        if (in_iIndex < 16) {
            return m_adAuxVolume[in_iIndex];
        }

        return 0.0;
    }

    public double GetLineVolume(int in_iIndex) {
        if (in_iIndex < 16) {
            return m_adLineVolume[in_iIndex];
        }

        return 0.0;
    }

    /**
     * For index 16 or higher, returns false and leaves the array untouched. The value itself is
     * stored without a range check.
     */
    public boolean SetAuxVolume(int in_iIndex, double dValue) {
        boolean bSuccess = true;

        if (in_iIndex < 16) {
            m_adAuxVolume[in_iIndex] = dValue;
        } else {
            bSuccess = false;
        }

        return bSuccess;
    }

    public boolean SetLineVolume(int in_iIndex, double dValue) {
        boolean bSuccess = true;

        if (in_iIndex < 16) {
            m_adLineVolume[in_iIndex] = dValue;
        } else {
            bSuccess = false;
        }

        return bSuccess;
    }
    
    public boolean m_bEnableAudioMixer;
    public double[] m_adAuxVolume;
    public double[] m_adLineVolume;
    public double m_dAuxMasterVolume;
    public double m_dLineMasterVolume;
    public boolean m_bAuxPhaseInvert;
    public EMvAudioMixerSourceSelection m_eAuxSourceSelection;
    
    public CMvAudioOutputStreamSettings() {
        m_adAuxVolume = new double[16];

        m_adLineVolume = new double[16];

        m_bEnableAudioMixer = false;
        m_bAuxPhaseInvert = false;
        m_eAuxSourceSelection = EMvAudioMixerSourceSelection.keMvAudioMixerSourceNode;

        m_dAuxMasterVolume = 1.0;
        m_dLineMasterVolume = 1.0;

        // All 16 entries in both arrays start at 1.0, the same as the two master volumes.
        for(int i =0;i<16;i++){
            m_adAuxVolume[i] = 1.0;
            m_adLineVolume[i] = 1.0;
        }
    }
}
