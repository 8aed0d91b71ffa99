package Util;

//
// Memory manager configuration
//
public class CMvMemoryManagerConfig
{
    /**
     * Both fields are 0 until assigned; nothing here checks their range.
     */
    public int m_i32MaxSizeToAllocateInMB;  // max size in Mega Bytes
    public int m_i32TimeOutInMillisSecond;  // timeout in milliseconds
}
