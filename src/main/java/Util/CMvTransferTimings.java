/*
 * Holds minimum, maximum, average and last read and write timings. The constructor zeroes all
 * eight fields, which matches Java's default for double fields.
 */
package Util;

public class CMvTransferTimings 
{
	public double m_dMinRead;
	public double m_dMaxRead;
	public double m_dAvgRead;
	public double m_dLastRead;
	public double m_dMinWrite;
	public double m_dMaxWrite;
	public double m_dAvgWrite;
	public double m_dLastWrite;	
	
	public CMvTransferTimings()
	{
		m_dMinRead =0.0;
		m_dMaxRead =0.0;
		m_dAvgRead =0.0;
		m_dLastRead =0.0;
		m_dMinWrite =0.0;
		m_dMaxWrite =0.0;
		m_dAvgWrite =0.0;
		m_dLastWrite =0.0;	
	}
	
}
