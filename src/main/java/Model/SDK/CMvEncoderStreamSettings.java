/*
 * Holds an encoder stream's name, its frame advance delay and a VANC processing flag.
 */
package Model.SDK;

public class CMvEncoderStreamSettings
{
	public String  m_strName = "Undefined";
	public long    m_lAdvancedDelayInFrames = 0;
	public boolean m_bProcessVanc = false;
}
