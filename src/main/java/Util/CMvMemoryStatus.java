/*
 * Public fields carrying memory sizes in megabytes plus a millisecond timeout.
 */
package Util;

public class CMvMemoryStatus 
{
	public int m_iMaxSizeToAllocateInMB;
	public int m_iCurrentlyUsedInMB;
	public int m_iMaxSizeAllocatedInMB;
	public int m_iTimeOutInMilliSecond;
}
