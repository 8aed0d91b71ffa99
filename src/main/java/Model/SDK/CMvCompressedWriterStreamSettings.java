/*
 * Settings holder for a compressed writer stream; the names default to "Undefined" and the input
 * node IDs stay null until assigned.
 */
package Model.SDK;

import Util.CMvID;

public class CMvCompressedWriterStreamSettings
{
	public String  m_strName = "Undefined";
	public String  m_strFileName = "Undefined";
	public int     m_iWriterType = 0;
	public CMvID   m_oVideoInputNodeID = null;
	public CMvID   m_oAudioInputNodeID = null;
	public long    m_lReserveSpaceForEndOfDiskCheck = 0;
}
