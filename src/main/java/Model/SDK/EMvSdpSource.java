package Model.SDK;

/**
 * SDP file source methods (for configuration/preparation)
 *
 */
public enum EMvSdpSource {
    /**
	 *! Invalid SDP source
	 */
	keMvSdpSourceInvalid,
	/**
	 *! SDP data set as string description.
	 */
	keMvSdpSourceStringDescription,
	/**
	 *! SDP data set according to session name.
	 */
	keMvSdpSourceSAP,
	/**
	 *! SDP data set according to network interface settings.
	 */
	keMvSdpSourceNetworkInterfaceSettings,
	/**
	 *! Latest SDP file source method. Do not use.
	 */
	keMvSdpSourceLast;

	/**
	 * These constants carry no integer value, only their ordinal. keMvSdpSourceLast has no case,
	 * so it prints "Invalid".
	 */
	public String toString()
	{
		switch( this )
		{
			case keMvSdpSourceInvalid:
				return "Invalid";
			case keMvSdpSourceStringDescription:
				return "SDP data";
			case keMvSdpSourceSAP:
                return  "Session name";
			case keMvSdpSourceNetworkInterfaceSettings:
				return "Network interface";
		}
		return "Invalid";
	}

}
