/*
 * Describes the DV50 video codec, which has no options dialog; filling settings ignores both
 * resolutions and the options and leaves FillDV50Options to set up the settings identified by the
 * CMvID, while the other hooks keep their base no-op behaviour.
 */
package Util;

import Model.CMvCodecOptionsModel;
import Model.SDK.CMvResolution;

public class CMvCodecInfoDV50 extends CMvCodecInfo {

    public CMvCodecInfoDV50() {
        super( "DV50", true, false, false );
    }

    @Override
    public void fillSettingsFromUserOptions( CMvResolution  in_resolutionInput,
                                             CMvResolution  in_resolutionOutput,
                                             Object         in_codecOptions,
                                             CMvID          io_filledSettings  ) {
        CMvCodecOptionsModel.FillDV50Options( io_filledSettings);        
    }

}
