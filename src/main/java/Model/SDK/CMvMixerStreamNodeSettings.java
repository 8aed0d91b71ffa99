/*
 * Plain data holder for one mixer node's transparency, position, alpha and shaping flags,
 * nanosecond delay and resolution, with no behaviour beyond these defaults.
 */
package Model.SDK;

public class CMvMixerStreamNodeSettings 
{            
    public CMvMixerStreamNodeSettings()
    {                      
    }
    
    public double m_dNodeTransparency = 1.0;
    public float m_fNodePositionX = 0;
    public float m_fNodePositionY = 0;

    public boolean m_bUseAlpha = true;
    public boolean m_bIsVideoShaped = false;
    public long m_ui64AdvancedDelayInNanoTime = 0;
    public boolean m_bChromaFilterARGB = false;
    public int m_iResolutionWidth = 0;
    public int m_iResolutionHeight = 0;
}
