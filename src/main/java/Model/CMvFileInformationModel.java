/*
 * Static native calls that read video and audio information for a file named by path into
 * caller-supplied objects.
 */
package Model;

import Model.SDK.CMvReaderStreamAudioInformation;
import Model.SDK.CMvReaderStreamVideoInformation;

import Util.CMvHresult;

public class CMvFileInformationModel
{
    public static native CMvHresult GetVideoInformation(final String in_strFilename, final CMvReaderStreamVideoInformation out_oInformation);
    /**
     * The audio call takes video information as an input, so the video call runs first to supply
     * it.
     */
    public static native CMvHresult GetAudioInformation(final String in_strFilename, final CMvReaderStreamVideoInformation in_oVideoInformation, final CMvReaderStreamAudioInformation out_oInformation);
}
