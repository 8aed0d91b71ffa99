/*
 * Holds only a demuxer stream name, which defaults to "Undefined".
 */
package Model.SDK;

public class CMvDemuxerStreamSettings
{
	public String  m_strName = "Undefined";
}
