/*
 * Describes the uncompressed YUYV 422 entry; filling settings ignores both resolutions and the
 * options object and only asks CMvCodecOptionsModel to fill the settings ID.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

// codec options for YUYV 422

public class CMvCodecInfoYUYV422 extends CMvCodecInfo
{
    public CMvCodecInfoYUYV422()
    {
        super("Uncompress YUYV 422", true, false, true);
    }

    @Override
    public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
    {
        CMvCodecOptionsModel.FillYUYUV422Options(io_filledSettings);
    }
}
