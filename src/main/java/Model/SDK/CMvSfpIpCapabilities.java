package Model.SDK;

import java.io.Serializable;

/**
 * Provides the maximum number of input and output SDI/IP video streams
 * supported by one SFP/IP device 
 */
public class CMvSfpIpCapabilities implements Serializable {
	
	/**
	 * Both counts stay 0 until assigned; no constructor sets them.
	 */
	public int m_outputStreamSdiIPmaxCount;
	public int m_inputStreamSdiIPmaxCount;
}
