package Model;

import Util.CMvID;

/**
 * Base of the SDI and SFP models; its static isAvailable is shared by them.
 */
public class CMvSdiModel
{
	/* Is connector from current card available */
	public native static boolean isAvailable(CMvID in_ConnectorID);
}
