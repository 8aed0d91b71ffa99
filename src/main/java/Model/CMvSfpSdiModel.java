package Model;

import Model.SDK.CMvSfpSdiStatus;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Status is read-only here, and Detect returns only a CMvHresult.
 */
public class CMvSfpSdiModel extends CMvSdiModel
{
	/* Gets sfp sdi label*/
	public native static String GetSfpSdiLabel(CMvID in_ID);
	/* Gets sfp sdi status */
	public native static CMvHresult GetSfpSdiStatus(CMvID in_ID, CMvSfpSdiStatus out_Status);
	/* Detects format on sfp connector */
	public native static CMvHresult Detect(CMvID in_ID);
}
