/*
 * Pairs a stream ID and display name with an untyped settings object that callers store and read
 * back; toString returns only the name.
 */
package Util;

public class CMvStreamInfo 
{
	private CMvID m_StreamID;
	private String m_StreamName;
	
	

	/**
	 * Holds whatever object the caller passed in, so callers must cast it back to the type they
	 * stored.
	 */
	private Object m_oSettings;
	
	
	public CMvStreamInfo()
	{
		m_StreamID = new CMvID(0);
		m_StreamName = "DefaultName";
	}
	
	public CMvStreamInfo(CMvID in_StreamID, String  in_StreamName)
	{
		m_StreamID = in_StreamID;
		m_StreamName = in_StreamName;
	}
	
	public void setID(CMvID in_nodeID)
	{
		m_StreamID = in_nodeID;
	}
	
	public CMvID getID()
	{
		return m_StreamID;
	}

	
	public void setName(String in_name)
	{
		m_StreamName = in_name;
	}
	
	public String getName()
	{
		return m_StreamName;
	}

	@Override
	public String toString()
	{
		return m_StreamName;
	}
	
	public void setSettings(Object in_settings)
	{
		m_oSettings = in_settings;
	}
	public Object getSettings()
	{
		return m_oSettings;
	}
	

}
