/*
 * Codec entry for DVCAM PAL: filling settings ignores both resolutions and the options object, and
 * passes only io_filledSettings to the model's DVCAM PAL filler.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

public class CMvCodecInfoDVCAMPal extends CMvCodecInfo
{
	public CMvCodecInfoDVCAMPal()
	{
		super("DVCAM PAL", true, false, false);
	}
    
    @Override
    public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
	{
		CMvCodecOptionsModel.FillDVCAMPalOptions(io_filledSettings);
	}
}
