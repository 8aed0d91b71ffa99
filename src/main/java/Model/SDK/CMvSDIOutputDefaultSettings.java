/*
 * Default SDI output settings: new video connector settings, a resolution built from "NTSC", and
 * mechanical bypass turned off.
 */
package Model.SDK;

public class CMvSDIOutputDefaultSettings {

    public CMvSDIVideoOutputConnectorSettings m_oConnectorSettings;
    public CMvResolution m_oResolution;
    public boolean m_bEnableMechanicalBypass;
    
    public CMvSDIOutputDefaultSettings()
    {
        super();
        m_oConnectorSettings   = new CMvSDIVideoOutputConnectorSettings();
        m_oResolution          = new CMvResolution("NTSC");
        m_bEnableMechanicalBypass = false;

       
    }
}
