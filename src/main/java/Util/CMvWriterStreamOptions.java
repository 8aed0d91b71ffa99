/*
 * Serializable public writer settings: output path and GUID, audio and video enables with codec
 * names, file switching, VANC, Tdir interval and an end-of-disk value in megabytes.
 */
package Util;

import java.io.Serializable;

public class CMvWriterStreamOptions implements Serializable {
    public String m_oPath;
    public String m_strGUID;
    public boolean m_bAudioEnabled;
    public boolean m_bVideoEnabled;
    public String  m_oVideoCodec;
    public String m_oAudioCodec;
    
    public boolean m_bFileSwitchingEnabled;
    public int m_iFileSwitchIntervals;

    public boolean m_bVancEnabled;  
    public int m_iVancLocation;
    
    
    public boolean m_bTdirEnabled;              
    public double m_dTdirInterval;
    
    public long lEndOfDiskInMB;

}
