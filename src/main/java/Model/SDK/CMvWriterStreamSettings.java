/*
 * Holds the settings for a writer stream as public fields: which data to record, time-code
 * override values, TDIR flushing, file naming and switching, and the input node and per-media node
 * settings. The constructor records video only by default and zeroes the time code. It leaves the
 * filename, GUID and reference filename empty rather than null, and names the stream "Undefined".
 */
package Model.SDK;

import Util.CMvID;

public class CMvWriterStreamSettings 
{
    //Stream settings
    public String m_strName;
    public boolean m_bRecordAncillaryData;
    public boolean m_bRecordAudio;
    public boolean m_bRecordVideo;

    public boolean m_bOverrideTimeCode;
    public boolean m_bTDIR;
    public double m_dTDIRFlushFrequencyInSeconds;
    public int m_iTimeCodeFrame;
    public int m_iTimeCodeSecond;
    public int m_iTimeCodeMinute;
    public int m_iTimeCodeHour;
    
    public long m_lReserveSpaceForEndOfDiskCheck;
    public CMvID m_oInputNodeID;

    /**
     * The constructor does not create these three node-settings objects, so they start null, as
     * does m_oInputNodeID. They must be assigned before anything dereferences them.
     */
    public CMvNodeSettingsVideo m_oNodeVideoSettings;
    public CMvNodeSettingsAudio m_oNodeAudioSettings;
    public CMvNodeSettingsVanc m_oNodeVancSettings;
    
    public String m_strFilename;
    public String m_strGUID;
    public String m_strReferenceFilename;
    public boolean m_bFileSwitching;
    public int m_iFileSwitchIntervals;
    public CMvNodeSettingsVanc.EMvVANCLocation m_eVancLocation;
    
    //--------------------//
    //Constructor
    //--------------------//
    public CMvWriterStreamSettings()
    {
        //Initialising default values
        m_strName = "Undefined";
        m_bRecordAncillaryData = false;
        m_bRecordAudio = false;
        m_bRecordVideo = true;
        m_bOverrideTimeCode = false;
        m_bTDIR = false;
        m_dTDIRFlushFrequencyInSeconds = 0.0;
        m_iTimeCodeFrame = 0;
        m_iTimeCodeSecond = 0;
        m_iTimeCodeMinute = 0;
        m_iTimeCodeHour = 0;
        m_lReserveSpaceForEndOfDiskCheck = 0;
        m_oInputNodeID = null;
        
        m_strFilename = "";
        m_strGUID = "";
        m_strReferenceFilename = "";
        m_bFileSwitching = false;
        m_iFileSwitchIntervals = 0;
        // The VANC location starts at the Default constant of the enum nested in
        // CMvNodeSettingsVanc.
        m_eVancLocation = CMvNodeSettingsVanc.EMvVANCLocation.keMvVancLocationDefault;
    }
}
