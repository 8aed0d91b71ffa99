/*
 * Groups three formatted input time code strings, each null until assigned.
 */
package Model.SDK;

public class CMvInputTimeCodeInformation
{
	public String m_strFormatedLtcInput;
	public String m_strFormatedVtcInput;
	public String m_strFormatedAnalogLtcInput;
};
