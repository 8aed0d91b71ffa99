/*
 * Serializable set of public reader options: a source path, seek and end-of-file flags, and a
 * caption setting.
 */
package Util;

import java.io.Serializable;

public class CMvReaderStreamOptions implements Serializable 
{
	public String m_oPath;
	public boolean m_oAudioOnSeek;	
	public boolean m_oVanceOnSeek;	
	public boolean m_oRepeatAtEndOfFile;	
	public int m_iNTSCClosedCaption;
	public boolean m_oAutoUpdateDuration;
}
