/*
 * Bundles the video and embedded-audio settings of an SDI output connector with a resolution. The
 * constructor creates a new object for each, building the resolution from the name "NTSC".
 */
package Model.SDK;

public class CMvSDIOutputConnectorSettings{
    public CMvSDIVideoOutputConnectorSettings m_oSDIVideoOutputConnectorSettings;
    public CMvSDIEmbeddedAudioOutputConnectorSettings m_oSDIEmbeddedAudioConnectorSettings;
    public CMvResolution m_oResolution;
    
    public CMvSDIOutputConnectorSettings()
    {
        
        m_oSDIVideoOutputConnectorSettings   = new CMvSDIVideoOutputConnectorSettings();
        m_oSDIEmbeddedAudioConnectorSettings = new CMvSDIEmbeddedAudioOutputConnectorSettings();
        m_oResolution                      = new CMvResolution("NTSC");
        
       
      
        
    }
}
