package Model.SDK;

import java.io.Serializable;

/**
 * Network settings for RTP receiver streams.
 */
public class CMvRTPReceiverStreamNetworkSettings implements Serializable { 

	public enum EMvIPProtocol 
	{
	    keMvIPProtocolInvalid,

	    keMvIPProtocolUDP,
	    keMvIPProtocolTCP,

	    keMvIPProtocolLast;

	    @Override
	    public String toString()
	    {
	        // The last constant and the invalid one both print as "Invalid".
	        switch (this)
	        {
	            case keMvIPProtocolUDP:
	                return "UDP";
	            case keMvIPProtocolTCP:
	                return "TCP";
	            default:
	                return "Invalid";
	        }
	    }
	};
	
	public EMvIPProtocol m_eIPProtocol = EMvIPProtocol.keMvIPProtocolUDP;
	public String        m_strNIC = "0.0.0.0";
	public String        m_strIPAddress = "0.0.0.0";
	public int           m_iPort = 5004;
	
	public CMvRTPReceiverStreamNetworkSettings()
	{
		super();
	 }
	
	/**
	 * Builds the settings from the name of an IP protocol constant.
	 */
	public CMvRTPReceiverStreamNetworkSettings(String in_strIPProtocol)
	{
		super();
		
		// Needs the exact constant name, such as "keMvIPProtocolTCP". Display text like "TCP"
		// makes valueOf throw IllegalArgumentException, and null throws NullPointerException.
		m_eIPProtocol = EMvIPProtocol.valueOf(in_strIPProtocol);
		
	}
	
	public int getIPProtocol()
	{
		switch(m_eIPProtocol)
		{
			case keMvIPProtocolUDP:
				return 1;
			case keMvIPProtocolTCP:
				return 2;
			case keMvIPProtocolInvalid:
				return 0;
			case keMvIPProtocolLast:
				return 3;
			default:
				return 0;
		}
	}
	public boolean setIPProtocol(int in_index)
	{
		// Any index outside 0 to 3 stores the invalid protocol and returns false, so
		// setIPProtocol(7) followed by getIPProtocol() yields 0.
		switch(in_index)
		{
			case 0:
				m_eIPProtocol = EMvIPProtocol.keMvIPProtocolInvalid;
				return true;
			case 1:
				m_eIPProtocol = EMvIPProtocol.keMvIPProtocolUDP;
				return true;
			case 2:
				m_eIPProtocol = EMvIPProtocol.keMvIPProtocolTCP;
				return true;
			case 3:
				m_eIPProtocol = EMvIPProtocol.keMvIPProtocolLast;
				return true;
			default:
				m_eIPProtocol = EMvIPProtocol.keMvIPProtocolInvalid;
				return false;
		}
	}
	/**
	 * Returns the IP protocol as display text.
	 */
	public String toStringIPProtocol()
	{
		// Unlike the enum's own toString, the last constant falls to the default text here.
		switch (m_eIPProtocol)
		{
			case keMvIPProtocolUDP:
				return "UDP";
			case keMvIPProtocolTCP:
				return "TCP";
			case keMvIPProtocolInvalid:
				return "Invalid";
			default: 
				return "Error Invalid Source";
		}

		
	}
}
