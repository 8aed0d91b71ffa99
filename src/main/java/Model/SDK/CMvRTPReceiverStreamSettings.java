/*
 * Holds the settings of an RTP receiver stream: a name, an output node ID, a surface format and
 * the source of its SDP. The enums can be set from constant names in the three-argument
 * constructor or from integer indexes, and read back as indexes or display text. The no-argument
 * constructor leaves both enums null, so the getters and toString methods need a setter or the
 * other constructor first; otherwise the switch or call on null throws NullPointerException.
 */
package Model.SDK;

import Util.CMvID;

import java.io.Serializable;

public class CMvRTPReceiverStreamSettings implements Serializable {
	public String        m_strName = "Undefined";
	public CMvID         	m_oOutputNodeID = null;
	public EMvSurfaceFormat	m_eSurfaceFormat;
	public EMvSdpSource	m_eSDPsource;

	
	public CMvRTPReceiverStreamSettings()
	{
		super();
	}
	/** 
	 * Builds the settings from enum constant names; the buffering
	 * argument is not used.
	 */
	public CMvRTPReceiverStreamSettings(	String in_strSurfaceFormat,
											String in_strBuffering,
											String in_strSDPsource
											)
	{
		 
		 
		 // valueOf needs the exact constant names and throws IllegalArgumentException on any other
		 // text. The name and node ID keep their field initializers.
		 m_eSurfaceFormat = EMvSurfaceFormat.valueOf(in_strSurfaceFormat);
		 m_eSDPsource	  = EMvSdpSource.valueOf(in_strSDPsource);
	}
	public String toStringSurfaceFormat()
	{
		return m_eSurfaceFormat.toString();
	}
	
	public String toStringSDPsource()
	{
		// The last constant has no case here and yields the default text.
		switch (m_eSDPsource)
		{
		case keMvSdpSourceInvalid:
			return "Invalid";
		case keMvSdpSourceStringDescription:
			return "SDP string description";
		case keMvSdpSourceSAP:
			return "SAP";
		case keMvSdpSourceNetworkInterfaceSettings:
			return "Network interface";
		default: 
			return "Error Invalid Source";
		}
	}
	public boolean setEMvSDPSource(int in_index)
	{
		switch (in_index)
		{
			case 0:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceInvalid;
				return true;
			case 1:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceStringDescription;
				return true;
			case 2:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceSAP;
				return true;
			case 3:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceNetworkInterfaceSettings;
				return true;
			case 4:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceLast;
				return true;
			default:
				m_eSDPsource = EMvSdpSource.keMvSdpSourceInvalid;
				return false;
		}
	}
	
	/**
	 * Only 55 selects the MPEG-2 transport format. Every other index, 0 included, selects the
	 * invalid format, and the result is true in every case.
	 */
	public boolean setsurfaceFormat(int in_index)
	{
		switch(in_index)
		{
		case 0:
			m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatInvalid;
			return true;
		case 55:
			m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatMpeg2Transport;
			return true;
		default:
			m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatInvalid;
			return true;
		}
	}
	public int getsurfaceFormat()
	{
		return m_eSurfaceFormat.toInt();
	}
	
	/**
	 * Inverse of setEMvSDPSource for indexes 0 to 4, so an index the setter rejected reads back as
	 * 0.
	 */
	public int getEMvSDPSource()
	{	
		switch(m_eSDPsource)
		{
		case keMvSdpSourceInvalid:
			return 0;
		case keMvSdpSourceStringDescription:
			return 1;
		case keMvSdpSourceSAP:
			return 2;
		case keMvSdpSourceNetworkInterfaceSettings:
			return 3;
		case keMvSdpSourceLast:
			return 4;
		default:
			return 0;
			
		}
	}
}
