package Model.SDK;

import Util.CMvID;

public class CMvLinkNodeSettings
{
	// Set the name of this link to be displayed in the UI
	public String m_strName;

	// Host node ID
	public CMvID m_oHostNodeID = null;

	// It is used to create a link between 2 render machines.
	public CMvID m_oTopologyID = null;


	/**
	 * Both IDs start null, so reading them before assignment yields null.
	 */
	public CMvLinkNodeSettings() {
		m_strName = "Undefined";
		m_oHostNodeID = null;
		m_oTopologyID = null;
	}
};
