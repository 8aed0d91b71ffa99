/*
 * Lists the AAC stereo modes, with int codes 0 to 4 from toInt and display labels from toString:
 * Invalid at 0, then mono, left-right, mid-side and joint stereo.
 */
package Model.SDK;

public enum EMvAACStereoMode
{
    keMvAACStereoModeInvalid(0),
    keMvAACStereoModeMono(1),
    keMvAACStereoModeLeftRight(2),
    keMvAACStereoModeMidSide(3),
    keMvAACStereoModeJointStereo(4);

    private final int m_intValue;
    
    private EMvAACStereoMode(int in_value)
    {
        m_intValue = in_value;
    }
    
    /**
     * Returns the value passed to the constructor, not ordinal(), though the two agree for every
     * constant here.
     */
    public int toInt()
    {
        return m_intValue;
    }
    
    @Override
    public String toString()
    {
        switch (this)
        {
            case keMvAACStereoModeInvalid:
                return "Invalid";
            case keMvAACStereoModeMono:
                return "Mono";
            case keMvAACStereoModeLeftRight:
                return "Left-Right";
            case keMvAACStereoModeMidSide:
                return "Mid-side";
            case keMvAACStereoModeJointStereo:
                return "Joint stereo";
            default:
                return "Unknown";
        }
    }
}
