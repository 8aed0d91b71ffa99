/*
 * Plain holder for an RTP sender stream's settings, where the surface format and IP protocol are
 * raw ints rather than enums.
 */
package Model.SDK;

import Util.CMvID;

import java.io.Serializable;

public class CMvRTPSenderStreamSettings implements Serializable {
	public String        m_strName;
	public int         	m_iSurfaceFormat;
	public String		m_strNetworkInterfaceIPAddress;
	public String		m_strRemoteIPAddress;
	public int			m_iSourcePort;
	public int			m_iDestinationPort;
	public int			m_iIPProtocol;
	public int			m_iMTU;
	public int			m_iTTL;
	public CMvID         	m_oInputNodeID;

	public CMvRTPSenderStreamSettings()
	{
		super();
		
		m_strName 						= "Undefined";
		m_iSurfaceFormat				= 0;
		m_strNetworkInterfaceIPAddress	= "0.0.0.0";
		m_strRemoteIPAddress			= "0.0.0.0";
		m_iSourcePort					= 5004;
		m_iDestinationPort				= 5004;
		m_iIPProtocol					= 0;
		m_iMTU							= 1500;
		m_iTTL							= 64;
		m_oInputNodeID					= null;
	}

}
