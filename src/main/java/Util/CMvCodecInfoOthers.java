/*
 * Codec entry with no overrides; the one-argument constructor appends "(from MFC)" to the supplied
 * name.
 */
package Util;

public class CMvCodecInfoOthers extends CMvCodecInfo
{
	public CMvCodecInfoOthers()
	{
		super("Additional CODECs", true, true, false);
	}
	
	public CMvCodecInfoOthers(String in_strName)
	{
		super(in_strName + "(from MFC)", true, true, false);
	}
}
