/*
 * Holds a node's ID, display name and owning topology ID. toString shows the bare name, while
 * getFullName asks CMvTopologyModel for the topology name on each call and appends it.
 */
package Util;

import Model.CMvTopologyModel;

public class CMvNodeInfo 
{
	private CMvID m_nodeID;
	private String m_nodeName;
	private CMvID m_topologyID;
	
	
	/**
	 * The default constructor leaves the topology ID null, so getFullName then passes null to the
	 * model lookup.
	 */
	public CMvNodeInfo()
	{
		m_nodeID = new CMvID(0);
		m_nodeName = "DefaultName";
	}
	
	public CMvNodeInfo(CMvID in_nodeID, String  in_nodeName, CMvID in_topologyID)
	{
		m_nodeID = in_nodeID;
		m_nodeName = in_nodeName;
		m_topologyID = in_topologyID;
	}
	
	public void setID(CMvID in_nodeID)
	{
		m_nodeID = in_nodeID;
	}
	
	public CMvID getID()
	{
		return m_nodeID;
	}
	
	public CMvID getTopologyID()
	{
		return m_topologyID;
	}
	
	public void setName(String in_name)
	{
		m_nodeName = in_name;
	}
	
	public String getName()
	{
		return m_nodeName;
	}
	
	public String getFullName()
	{
		String strTopologyName = CMvTopologyModel.GetName(m_topologyID);
		return m_nodeName + " of " + strTopologyName;
	}
	@Override
	public String toString()
	{
		return m_nodeName;
	}
	

}
