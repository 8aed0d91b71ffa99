/*
 * Declares static native calls that fill or read codec option sets keyed by a codec ID. Most
 * codecs come as a Fill and Get pair: Fill takes the options object first and the codec ID second,
 * while Get takes the codec ID first and writes into the options object. Several YUV and DV calls
 * take only the codec ID, so no options come back through their parameters.
 */
package Model;

import Model.SDK.CMvAACOptions;
import Model.SDK.CMvCodecSettingsAVC;
import Model.SDK.CMvCodecSettingsH264SW;
import Model.SDK.CMvCodecSettingsM264;
import Model.SDK.CMvCodecSettingsQSV;
import Model.SDK.CMvMpeg2CompressionOptions;
import Model.SDK.CMvPCMOptions;
import Model.SDK.CMvResolution;

import Util.CMvHresult;
import Util.CMvID;

public class CMvCodecOptionsModel
{
    /**
     * Takes no ID and returns a plain boolean.
     */
    public static native boolean CanDoOtherCodecs();
    /**
     * The parameter order is reversed between Fill and Get; swapping the arguments is caught at
     * compile time only because the two types differ.
     */
    public static native CMvHresult FillMpeg2IFrameCodecOptions(final CMvMpeg2CompressionOptions out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetMpeg2IFrameCodecOptions(final CMvID in_oCodecID, final CMvMpeg2CompressionOptions out_oOptions);
    /**
     * The YUV and most DV calls take only a codec ID and return status alone.
     */
    public static native CMvHresult FillYUYUV422Options(final CMvID in_oCodecID);
    public static native CMvHresult FillYUAYVA4224Options(final CMvID in_oCodecID);
    public static native CMvHresult FillDVCAMNtscOptions(final CMvID in_oCodecID);
    public static native CMvHresult FillDVCAMPalOptions(final CMvID in_oCodecID);
    public static native CMvHresult FillDVCPROOptions(final CMvID in_oCodecID);
    public static native CMvHresult FillDV50Options(final CMvID in_oCodecID);
    /**
     * Of the DV calls, only DV100 takes an object, and it is a CMvResolution rather than a codec
     * settings type.
     */
    public static native CMvHresult FillDV100Options(final CMvResolution out_oOptions , final CMvID in_oCodecID);
    /**
     * AVC, H.264 SW, H.264 v2 (CMvCodecSettingsM264), QSV, PCM and AAC each follow the same Fill
     * and Get pairing.
     */
    public static native CMvHresult FillAVCOptions(final CMvCodecSettingsAVC out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetAVCOptions(final CMvID in_oCodecID, final CMvCodecSettingsAVC out_oOptions);
    public static native CMvHresult FillH264SWOptions(final CMvCodecSettingsH264SW out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetH264SWOptions(final CMvID in_oCodecID, final CMvCodecSettingsH264SW out_oOptions);
    public static native CMvHresult FillH264Sv2Options(final CMvCodecSettingsM264 out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetH264Sv2Options(final CMvID in_oCodecID, final CMvCodecSettingsM264 out_oOptions);
    public static native CMvHresult FillQSVOptions(final CMvCodecSettingsQSV out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetQSVOptions(final CMvID in_oCodecID, final CMvCodecSettingsQSV out_oOptions);
    public static native CMvHresult FillPCMOptions(final CMvPCMOptions out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetPCMOptions(final CMvID in_oCodecID, final CMvPCMOptions out_oOptions);
    public static native CMvHresult FillAACOptions(final CMvAACOptions out_oOptions, final CMvID in_oCodecID);
    public static native CMvHresult GetAACOptions(final CMvID in_oCodecID, final CMvAACOptions out_oOptions);
}
