/*
 * Describes the uncompressed YUAYVA 4224 entry; filling settings ignores both resolutions and the
 * options object and only asks CMvCodecOptionsModel to fill the settings ID.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

// codec options for YUAYVA 4224

public class CMvCodecInfoYUAYVA4224 extends CMvCodecInfo
{
    public CMvCodecInfoYUAYVA4224()
    {
        super("Uncompress YUAYVA 4224", true, false, true);
    }

    @Override
    public void fillSettingsFromUserOptions(CMvResolution in_resolutionInput, CMvResolution in_resolutionOutput, Object in_codecOptions, CMvID io_filledSettings)
    {
        CMvCodecOptionsModel.FillYUAYVA4224Options(io_filledSettings);
    }
}
