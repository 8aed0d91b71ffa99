/*
 * Holds a decoder stream's name and its integer decoder type, both with defaults.
 */
package Model.SDK;

public class CMvDecoderStreamSettings
{
	public String  m_strName = "Undefined";
	public int     m_iDecoderType = 0;
}
