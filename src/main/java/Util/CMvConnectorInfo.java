/*
 * Describes one connector for display: an ID, plus either a video connector label or an AES/EBU
 * audio entry, and an optional long name. toString decides what to show, and m_bIsSdiConnector
 * records which of the two kinds the object holds.
 */
package Util;

import Model.SDK.CMvAESEBUSettings;
import Model.SDK.EMvVideoConnectorLabel;

//
// Connector Info
//
public class CMvConnectorInfo
{
    private   CMvID                    	        m_connectorID;
    private   EMvVideoConnectorLabel   	        m_connectorLabel;
    private   CMvAESEBUSettings.EMvAesEbuInfo m_aesEbuAudioInfo;
    private   String                   	        m_longName;
    /**
     * When true, toString returns m_longName whatever the connector kind; only the name-taking
     * constructors and useLongName turn it on.
     */
    private   boolean                  	        m_bUseLongName;
    /**
     * Chooses between the label and the AES/EBU entry in toString; only the AES/EBU constructor
     * and setAesEbuInfo clear it, and nothing here sets it back to true.
     */
    private   boolean                           m_bIsSdiConnector;

    /**
     * m_longName stays null here, which toString does not return because m_bUseLongName starts
     * false.
     */
    public CMvConnectorInfo()
    {
        m_connectorID = new CMvID(0);
        m_connectorLabel = EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid;
        m_aesEbuAudioInfo = CMvAESEBUSettings.EMvAesEbuInfo.keAesEbuInvalid;
        m_bUseLongName = false;
        m_bIsSdiConnector = true;
    }

    
    public CMvConnectorInfo(CMvID connectorID, EMvVideoConnectorLabel connectorLabel)
    {
        m_connectorID = connectorID;
        m_connectorLabel = connectorLabel;
        m_aesEbuAudioInfo = CMvAESEBUSettings.EMvAesEbuInfo.keAesEbuInvalid;
        m_bUseLongName = false;
        m_bIsSdiConnector = true;
    }
    
    public CMvConnectorInfo(CMvID connectorID, EMvVideoConnectorLabel connectorLabel, String longName)
    {
        m_connectorID = connectorID;
        m_connectorLabel = connectorLabel;
        m_aesEbuAudioInfo = CMvAESEBUSettings.EMvAesEbuInfo.keAesEbuInvalid;
        m_longName = longName;
        m_bUseLongName = true;
        m_bIsSdiConnector = true;
    }
    
    public CMvConnectorInfo(CMvID connectorID,
    	                    CMvAESEBUSettings.EMvAesEbuInfo aesEbuInput,
                            String longName)
    {
        m_connectorID       = connectorID;
        m_connectorLabel    = EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid;
        m_aesEbuAudioInfo = aesEbuInput;
        m_longName          = longName;
        m_bUseLongName  = true;
        m_bIsSdiConnector = false;
    }

	public void setCMvID(CMvID connectorID) {
		m_connectorID = connectorID;
	}

	public CMvID getCMvID() {
		return m_connectorID;
	}

	public void setLabel(EMvVideoConnectorLabel in_eConnectorLabel) {
		m_connectorLabel = in_eConnectorLabel;
	}
	
    /**
     * Setting audio info also marks the connector as non-SDI, so a connector built with a video
     * label then shows the AES/EBU entry instead.
     */
    public void setAesEbuInfo(CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo)
    {
    	m_aesEbuAudioInfo   = aesEbuInfo;
    	m_bIsSdiConnector   = false;
    }
    
    public CMvAESEBUSettings.EMvAesEbuInfo getAesEbuInfo()
    {
    	return m_aesEbuAudioInfo;
    }
    
	public void setLongName(String in_longName) {
		m_longName = in_longName;
	}

	public String getLongName() {
		return m_longName;
	}

	public void useLongName(boolean in_bUseLongName) {
		m_bUseLongName = in_bUseLongName;
	}
	
	public EMvVideoConnectorLabel getLabel()
	{
	    return m_connectorLabel;
	} 
	
	/**
	 * Example: a connector from the three-argument video constructor shows its long name; one from
	 * the two-argument constructor shows its label; after setAesEbuInfo and useLongName(false), it
	 * shows the AES/EBU entry.
	 */
	@Override
	public String toString()
	{
	    if(m_bUseLongName)
	        return m_longName;
	    else
	        if(m_bIsSdiConnector)
	            return m_connectorLabel.toString();
	        else
	            return m_aesEbuAudioInfo.toString();
	}
}
