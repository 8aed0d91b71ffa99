/*
 * Wraps a watchdog ID; toString shows "None" for ID 0 and otherwise asks CMvWatchdogModel for the
 * name.
 */
package Util;

import Model.CMvWatchdogModel;

public class CMvWatchdogInfo 
{
	private CMvID m_oWatchdogID;
	
	
	public CMvWatchdogInfo()
	{
		m_oWatchdogID = new CMvID(0);
	}
	
	public CMvWatchdogInfo(CMvID in_oWatchdogID)
	{
		m_oWatchdogID = in_oWatchdogID;
	}
	
	public void setCMvID(CMvID in_oWatchdogID)
	{
		m_oWatchdogID = in_oWatchdogID;
	}
	
	public CMvID getCMvID()
	{
		return m_oWatchdogID;
	}
	
	@Override
	public String toString()
	{
		String oName = "None";
		
		// ID 0 is treated as no watchdog, so the model is never queried for it.
		if (m_oWatchdogID.getID() != 0)
		{
			oName = CMvWatchdogModel.GetName(m_oWatchdogID);
		}
		
		return oName;
	}
	

}
