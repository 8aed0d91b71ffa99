/*
 * Groups three long drift values, one for each input time code source.
 */
package Model.SDK;

public class CMvInputDrift
{
	public long m_ui64InputLtcDrift;
	public long m_ui64InputVtcDrift;
	public long m_ui64AnalogLtcInputDrift;
};
