package Model;

import Model.SDK.CMvSfpIpCapabilities;
import Model.SDK.CMvSfpIpSettings;
import Model.SDK.CMvSfpIpStatus;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Capabilities, settings and status each fill a separate caller-allocated object. Only the
 * settings can be written back.
 */
public class CMvSfpIpModel extends CMvSdiModel
{
	/* Gets sfp ip label*/
	public native static String GetSfpIpLabel(CMvID in_ID);
	/* Gets sfp ip settings */
	public native static CMvHresult GetSfpIpSettings(CMvID in_ID, CMvSfpIpSettings out_Settings);
	/* Gets sfp ip status */
	public native static CMvHresult GetSfpIpStatus(CMvID in_ID, CMvSfpIpStatus out_Status);
	/* Gets sfp ip capabilities */
	public native static CMvHresult GetSfpIpCapabilities(CMvID in_ID, CMvSfpIpCapabilities out_Status);
	/* Sets sfp ip settings */
	public native static CMvHresult SetSfpIpSettings(CMvID in_ID, CMvSfpIpSettings in_Settings);
}
