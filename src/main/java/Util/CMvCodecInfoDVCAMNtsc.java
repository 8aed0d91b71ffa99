/*
 * Codec entry for DVCAM NTSC: filling settings ignores both resolutions and the options object,
 * and passes only io_filledSettings to the model's DVCAM NTSC filler.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

public class CMvCodecInfoDVCAMNtsc extends CMvCodecInfo
{
	public CMvCodecInfoDVCAMNtsc()
	{
		super("DVCAM NTSC", true, false, false);
	}
    
    @Override
    public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		CMvCodecOptionsModel.FillDVCAMNtscOptions(io_filledSettings);
	}
}
