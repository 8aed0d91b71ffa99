package Model;

import Model.SDK.CMvSmpte2059SfpSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Derives from neither CMvStreamModel nor CMvSdiModel.
 */
public class CMvSmpte2059SfpModel
{
	/* Gets the SMPTE 2059 sfp settings */
	public native static CMvHresult GetSmpte2059SfpSettings(CMvID in_StreamID, CMvSmpte2059SfpSettings out_Settings);

	/* Sets the SMPTE 2059 sfp settings */
	public native static CMvHresult SetSmpte2059SfpSettings(CMvID in_StreamID, CMvSmpte2059SfpSettings in_Settings);
}
