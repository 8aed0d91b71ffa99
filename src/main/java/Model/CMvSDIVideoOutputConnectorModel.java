package Model;

import Model.SDK.CMvSDIOutputConnectorSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Does not extend CMvSdiModel. It declares its own capitalized IsAvailable instead.
 */
public class CMvSDIVideoOutputConnectorModel
{
	/* Checks if a video connector is available. */
	public native static boolean IsAvailable(CMvID in_id);

	/* Gets all the video connector settings */
	public native static CMvHresult GetSdiOutputConnectorSettings(CMvID in_ID, CMvSDIOutputConnectorSettings out_Settings);

	/* Sets the video connector settings */
	public native static CMvHresult SetSdiOutputConnectorSettings(CMvID in_ID, CMvSDIOutputConnectorSettings in_Settings);
}
