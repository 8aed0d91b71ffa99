package Model;

import Model.SDK.CMvSmpte2059Settings;
import Model.SDK.CMvSmpte2059Status;

import Util.CMvHresult;
import Util.CMvID;

/**
 * GetSmpte2059Sfp needs both a stream ID and a node ID and fills out_SfpID, which the caller
 * allocates.
 */
public class CMvSmpte2059Model
{
	/* Gets the SMPTE 2059 node settings */
	public native static CMvHresult GetSmpte2059Settings(CMvID in_ID, CMvSmpte2059Settings out_Settings);

	/* Sets the SMPTE 2059 node settings */
	public native static CMvHresult SetSmpte2059Settings(CMvID in_ID, CMvSmpte2059Settings in_Settings);

	/* Gets the SMPTE 2059 node status */
	public native static CMvHresult GetSmpte2059Status(CMvID in_ID, CMvSmpte2059Status out_Status);

	/* Gets the sfp of the SMPTE 2059 node */
	public native static CMvHresult GetSmpte2059Sfp(CMvID in_StreamID, CMvID in_NodeID, CMvID out_SfpID);
}
