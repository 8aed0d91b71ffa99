/*
 * Holds a watchdog's configuration as public fields with defaults set in the constructor: name
 * "Watchdog1", timeout disabled at 5.0, input and output GPI pins 0 with trigger type 4, no output
 * pulse and no card ID.
 */
package Model.SDK;

import Util.CMvID;

public class CMvWatchdogSettings 
{
    //Attributes
    public CMvID m_oCardID;
    public String m_strName;
    public boolean m_bForceTopology;
    public boolean m_bEnableTimeout;
    public double m_dTimeout;
    public int m_iGpiInputPin;
    public int m_iGpiInputTriggerType;
    public int m_iGpiOutputPin;
    public int m_iGpiOutputTriggerType;
    public long m_lOutputPinPulse;
    
    
    //--------------------//
    //Constructor
    //--------------------//
    public CMvWatchdogSettings()
    {
        //Initialising default values
        m_oCardID = null;
        // The card ID set just above stays null until a caller assigns one, so code reading it
        // must expect null.
        m_strName = "Watchdog1";
        m_bForceTopology = false;
        m_bEnableTimeout = false;
        m_dTimeout = 5.0;
        m_iGpiInputPin = 0;
        m_iGpiInputTriggerType = 4;
        m_iGpiOutputPin = 0;
        m_iGpiOutputTriggerType = 4;
        m_lOutputPinPulse = 0;
    }
}
