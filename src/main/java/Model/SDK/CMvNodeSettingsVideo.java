/*
 * Describes a node's video as a resolution, a surface format and a colorimetry, starting from an
 * "NTSC" resolution, YUYV 422 and BT 601. The nested EMvSurfaceFormat lists the surface formats
 * known to the model and gives most of them a display label through toString. The two setters map
 * display text back onto the format and colorimetry fields, and only five formats can be chosen
 * that way.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvNodeSettingsVideo {

    /**
     * Constants carry no explicit number, so their only number is the ordinal:
     * keMvSurfaceFormatYUYV422 is ordinal 5 because five constants precede it, and inserting or
     * moving a constant shifts every later ordinal. Java serializes enum constants by name, so
     * renaming a constant breaks previously serialized values while reordering does not.
     */
    public enum EMvSurfaceFormat implements Serializable
    {
        keMvSurfaceFormatInvalid,
        keMvSurfaceFormatARGBGraphic,
        keMvSurfaceFormatRGBGraphic,
        keMvSurfaceFormatARGBVideo,
        keMvSurfaceFormatRGBVideo,
        keMvSurfaceFormatYUYV422,
        keMvSurfaceFormatYUAYVA4224,
        keMvSurfaceFormatA,
        keMvSurfaceFormatDepthStencil,
        keMvSurfaceFormatDuDv,
        keMvSurfaceFormatDuDvL,
        keMvSurfaceFormatDvCam_411,
        keMvSurfaceFormatDvCam_420,
        keMvSurfaceFormatDvCPro_411,
        keMvSurfaceFormatDv50_422,
        keMvSurfaceFormatD12_1080_3to2_422,
        keMvSurfaceFormatD12_1080_4to3_422,
        keMvSurfaceFormatD12_720_4to3_422_Fr1,
        keMvSurfaceFormatD12_720_4to3_422_Fr2,
        keMvSurfaceFormatMpegIBPMainProfileMainLevel_420,
        keMvSurfaceFormatMpegIBPMainProfileHighLevel_420,
        keMvSurfaceFormatMpegIBP422ProfileMainLevel_422,
        keMvSurfaceFormatMpegIBP422ProfileHighLevel_422,
        keMvSurfaceFormatMpegIFrameMainProfileMainLevel_420,
        keMvSurfaceFormatMpegIFrameMainProfileHighLevel_420,
        keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422,
        keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422,
        keMvSurfaceFormatMpegD10_422,
        keMvSurfaceFormatRLE,
        keMvSurfaceFormatEffectPatternData,
        keMvSurfaceFormatMJpegBaseline_422,
        keMvSurfaceFormatMJpegLossless_422,
        keMvSurfaceFormatHDOffline,
        keMvSurfaceFormatAYUV4444,
        keMvSurfaceFormatDigiserverVBI,
        keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha,
        keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha,
        keMvSurfaceFormatAlphaLuminance,
        keMvSurfaceFormatBGRAGraphic,
        keMvSurfaceFormatBGRAVideo,
        keMvSurfaceFormatFlexAVClip,
        keMvSurfaceFormatD12_720p50_4to3_422_Fr1,
        keMvSurfaceFormatD12_720p50_4to3_422_Fr2,

        keMvSurfaceFormatAVCIntraClass50,
        keMvSurfaceFormatAVCIntraClass100,
        keMvSurfaceFormatAVCIntra,

        keMvSurfaceFormatProRes,

        keMvSurfaceFormatAVC,

        keMvSurfaceFormatRLEAnimation,
        keMvSurfaceFormatRLEAnimation_WithAlpha,

        keMvSurfaceFormatA2R10G10B10Graphic,
        keMvSurfaceFormatA2R10G10B10Video,

        /**
         * keMvSurfaceFormatMatroxAncillaryData is the alternative that
         * CMvNodeSettingsVanc.setVANCFormat can select, and that setter accepts this constant's
         * toString label.
         */
        keMvSurfaceFormatMatroxAncillaryData,

        keMvSurfaceFormatV210,
        keMvSurfaceFormat2VUY,

        keMvSurfaceFormatMpeg2Transport,

        keMvSurfaceFormatDNxHD,
        keMvSurfaceFormatDNxHD_WithAlpha,

        keMvSurfaceFormatSMPTE436Data,

        keMvSurfaceFormatABGRGraphic,

        keMvSurfaceFormatMPEG4SStP,

        keMvSurfaceFormatLast
        ;

        /**
         * Several labels are repeated as literals in setVideoSurfaceFormat and in
         * CMvNodeSettingsVanc.setVANCFormat; changing one here without the other stops that label
         * from mapping back to its constant.
         */
        public String toString()
        {
            switch (this)
            {
                case keMvSurfaceFormatARGBGraphic: return "ARGB Graphic";
                case keMvSurfaceFormatRGBGraphic: return "RGB Graphic";
                case keMvSurfaceFormatARGBVideo: return "ARGB Video";
                case keMvSurfaceFormatRGBVideo: return "RGB Video";
                case keMvSurfaceFormatYUYV422: return "YUYV 422";
                case keMvSurfaceFormatYUAYVA4224: return "YUAYVA 4224";
                case keMvSurfaceFormatA: return "Alpha";
                case keMvSurfaceFormatDepthStencil: return "Depth/Stencil";
                case keMvSurfaceFormatDuDv: return "Du / Dv";
                case keMvSurfaceFormatDuDvL: return "Du / Dv / L";
                case keMvSurfaceFormatDvCam_411: return "DVCAM 411";
                case keMvSurfaceFormatDvCam_420:  return "DVCAM 420";
                case keMvSurfaceFormatDvCPro_411: return "DVCPRO 411";
                case keMvSurfaceFormatDv50_422:  return "DV50 422";
                case keMvSurfaceFormatD12_1080_3to2_422: return "D12 1080 3 to 2";
                case keMvSurfaceFormatD12_1080_4to3_422: return "D12 1080 4 to 3";
                case keMvSurfaceFormatD12_720_4to3_422_Fr1:  return "D12 720 4 to 3 Fr1";
                case keMvSurfaceFormatD12_720_4to3_422_Fr2:  return "D12 720 4 to 3 Fr2";
                case keMvSurfaceFormatMpegIBPMainProfileMainLevel_420: return  "IBP SD 420";
                case keMvSurfaceFormatMpegIBPMainProfileHighLevel_420: return  "IBP HD 420";
                case keMvSurfaceFormatMpegIBP422ProfileMainLevel_422: return "IBP SD 422";
                case keMvSurfaceFormatMpegIBP422ProfileHighLevel_422: return "IBP HD 422";
                case keMvSurfaceFormatMpegIFrameMainProfileMainLevel_420: return "IFrame SD 420";
                case keMvSurfaceFormatMpegIFrameMainProfileHighLevel_420: return "IFrame HD 420";
                // The 422-profile I-frame constants print without an IFrame prefix, as "Main Level
                // 422" and "High Level 422", and their with-alpha variants follow the same
                // pattern.
                case keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422: return "Main Level 422";
                case keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422: return "High Level 422";
                case keMvSurfaceFormatMpegD10_422: return "D10 422";
                case keMvSurfaceFormatRLE: return "RLE";
                case keMvSurfaceFormatEffectPatternData: return "Effect Pattern data";
                case keMvSurfaceFormatMJpegBaseline_422: return "MJpeg Base line";
                case keMvSurfaceFormatMJpegLossless_422: return "MJpeg Lossless";
                case keMvSurfaceFormatHDOffline: return "HD Offline";
                case keMvSurfaceFormatAYUV4444: return "AYUV 4444";
                case keMvSurfaceFormatDigiserverVBI:  return "Digiserver VBI";
                case keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha: return "Main Level 422 with alpha";
                case keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha: return "High Level 422 with alpha";
                case keMvSurfaceFormatAlphaLuminance: return "Alpha Luminance";
                case keMvSurfaceFormatBGRAGraphic: return "BGRA Graphic";
                case keMvSurfaceFormatFlexAVClip: return "Flex AV Clip";
                case keMvSurfaceFormatD12_720p50_4to3_422_Fr1: return "D12 720p50 4to3 Fr1";
                case keMvSurfaceFormatD12_720p50_4to3_422_Fr2:  return "D12 720p50 4to3 Fr2";

                case keMvSurfaceFormatAVCIntraClass50:  return "AVCIntra Class 50";
                case keMvSurfaceFormatAVCIntraClass100:  return "AVCIntra Class 100";
                case keMvSurfaceFormatAVCIntra: return "AVCIntra";
                case keMvSurfaceFormatAVC: return "H.264 AVC";

                case keMvSurfaceFormatRLEAnimation: return "RLE Animation";
                case keMvSurfaceFormatRLEAnimation_WithAlpha: return "RLE Animation With Alpha";

                case keMvSurfaceFormatV210: return "V210";
                case keMvSurfaceFormat2VUY: return "2VUY";

                case keMvSurfaceFormatProRes:return  "ProRes";

                case keMvSurfaceFormatDNxHD: return "DNxHD";
                case keMvSurfaceFormatDNxHD_WithAlpha:return "DNxHD With Alpha";

                case keMvSurfaceFormatMatroxAncillaryData:return "Matrox Ancillary Data";

                case keMvSurfaceFormatMPEG4SStP: return "MPEG-4 SStP";

                // Seven constants have no case and print "Invalid" like keMvSurfaceFormatInvalid:
                // those ending in BGRAVideo, A2R10G10B10Graphic, A2R10G10B10Video, Mpeg2Transport,
                // SMPTE436Data, ABGRGraphic and Last. A label of "Invalid" therefore does not
                // identify a single constant.
                case keMvSurfaceFormatInvalid:
                default: return "Invalid";
            }
        }
    }

    /**
     * These defaults hold until a setter or a direct assignment to these public fields replaces
     * them.
     */
    public CMvResolution m_oResInfo = new CMvResolution("NTSC");
    public EMvSurfaceFormat m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatYUYV422;
    public EMvColorimetry m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;


    /**
     * Accepts only five texts, each equal to its format's toString label, so YUYV 422, YUAYVA
     * 4224, ARGB Graphic, V210 and 2VUY round-trip. Any other label, even a valid one such as
     * "ProRes", leaves the current format unchanged. Matching is exact and case-sensitive, and
     * null input throws NullPointerException.
     */
    public void setVideoSurfaceFormat(String in_VideoSurfaceFormat)
    {
        if(in_VideoSurfaceFormat.equals("YUYV 422"))
            m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatYUYV422;
        else if(in_VideoSurfaceFormat.equals("YUAYVA 4224"))
            m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatYUAYVA4224;
        else if(in_VideoSurfaceFormat.equals("ARGB Graphic"))
            m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatARGBGraphic;
        else if(in_VideoSurfaceFormat.equals("V210"))
            m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatV210;
        else if(in_VideoSurfaceFormat.equals("2VUY"))
            m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormat2VUY;
    }

    /**
     * Recognises only "ITUR BT 601" and "ITUR BT 709"; other text keeps the current colorimetry,
     * and null throws NullPointerException.
     */
    public void setColorimetry(String in_strColorimetry)
    {
        if(in_strColorimetry.equals("ITUR BT 601"))
            m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;
        else if(in_strColorimetry.equals("ITUR BT 709"))
            m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_709;
    }
}
