/*
 * Describes the DV100 video codec, which has no options dialog and is not flagged uncompressed;
 * filling settings passes only the input resolution to FillDV100Options and ignores the output
 * resolution and the options.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

public class CMvCodecInfoDV100 extends CMvCodecInfo {

    public CMvCodecInfoDV100() {
        super( "DV100", true, false, false );
    }

    @Override
    public void fillSettingsFromUserOptions( CMvResolution  in_resolutionInput,
                                             CMvResolution  in_resolutionOutput,
                                             Object         in_codecOptions,
                                             CMvID          io_filledSettings  ) {
        CMvCodecOptionsModel.FillDV100Options( in_resolutionInput, io_filledSettings);
    }

}
