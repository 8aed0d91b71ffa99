/*
 * Enumerates 61 surface formats, each carrying a fixed integer code from 0 to 60 and a
 * human-readable label. Codes are declared in ascending, gap-free order, so each constant's
 * ordinal() equals its toInt() value. toInt and fromInt convert between constants and codes, and
 * toString gives the display label. fromInt uses an explicit switch rather than scanning values(),
 * and maps any code it does not list, including 0, to keMvSurfaceFormatInvalid instead of
 * throwing. Adding a format therefore means adding a constant, a toString case and a fromInt case
 * together, or the new code will read back as Invalid and print as the fallback label.
 */
package Model.SDK;

public enum EMvSurfaceFormat
{
    /**
     * Code 0 is also what fromInt returns for any code it does not recognise. By the returned
     * constant alone, callers cannot tell a genuine 0 from an out-of-range input.
     */
    keMvSurfaceFormatInvalid                                   (0),
    /**
     * From here on, codes rise by exactly one per constant. Reusing a code already taken would
     * create a duplicate, and fromInt's switch can return only one constant per code.
     */
    keMvSurfaceFormatARGBGraphic                               (1),
    keMvSurfaceFormatRGBGraphic                                (2),
    keMvSurfaceFormatARGBVideo                                 (3),
    keMvSurfaceFormatRGBVideo                                  (4),
    keMvSurfaceFormatYUYV422                                   (5),
    keMvSurfaceFormatYUAYVA4224                                (6),
    keMvSurfaceFormatA                                         (7),
    keMvSurfaceFormatDepthStencil                              (8),
    keMvSurfaceFormatDuDv                                      (9),
    keMvSurfaceFormatDuDvL                                     (10),
    keMvSurfaceFormatDvCam_411                                 (11),
    keMvSurfaceFormatDvCam_420                                 (12),
    keMvSurfaceFormatDvCPro_411                                (13),
    keMvSurfaceFormatDv50_422                                  (14),
    keMvSurfaceFormatD12_1080_3to2_422                         (15),
    keMvSurfaceFormatD12_1080_4to3_422                         (16),
    keMvSurfaceFormatD12_720_4to3_422_Fr1                      (17),
    keMvSurfaceFormatD12_720_4to3_422_Fr2                      (18),
    keMvSurfaceFormatMpegIBPMainProfileMainLevel_420           (19),
    keMvSurfaceFormatMpegIBPMainProfileHighLevel_420           (20),
    keMvSurfaceFormatMpegIBP422ProfileMainLevel_422            (21),
    keMvSurfaceFormatMpegIBP422ProfileHighLevel_422            (22),
    keMvSurfaceFormatMpegIFrameMainProfileMainLevel_420        (23),
    keMvSurfaceFormatMpegIFrameMainProfileHighLevel_420        (24),
    keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422         (25),
    keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422         (26),
    keMvSurfaceFormatMpegD10_422                               (27),
    keMvSurfaceFormatRLE                                       (28),
    keMvSurfaceFormatEffectPatternData                         (29),
    keMvSurfaceFormatMJpegBaseline_422                         (30),
    keMvSurfaceFormatMJpegLossless_422                         (31),
    keMvSurfaceFormatHDOffline                                 (32),
    keMvSurfaceFormatAYUV4444                                  (33),
    keMvSurfaceFormatDigiserverVBI                             (34),
    keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha   (35),
    keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha   (36),
    keMvSurfaceFormatAlphaLuminance                            (37),
    keMvSurfaceFormatBGRAGraphic                               (38),
    keMvSurfaceFormatBGRAVideo                                 (39),
    keMvSurfaceFormatFlexAVClip                                (40),
    keMvSurfaceFormatD12_720p50_4to3_422_Fr1                   (41),
    keMvSurfaceFormatD12_720p50_4to3_422_Fr2                   (42),
    keMvSurfaceFormatAVCIntraClass50                           (43),
    keMvSurfaceFormatAVCIntraClass100                          (44),
    keMvSurfaceFormatAVCIntra                                  (45),
    keMvSurfaceFormatProRes                                    (46),
    keMvSurfaceFormatAVC                                       (47),
    keMvSurfaceFormatRLEAnimation                              (48),
    keMvSurfaceFormatRLEAnimation_WithAlpha                    (49),
    keMvSurfaceFormatA2R10G10B10Graphic                        (50),   // Apple Graphic format
    keMvSurfaceFormatA2R10G10B10Video                          (51),   // Apple Video format
    keMvSurfaceFormatMatroxAncillaryData                       (52),
    keMvSurfaceFormatV210                                      (53),
    keMvSurfaceFormat2VUY                                      (54),   // Apple video format
    keMvSurfaceFormatMpeg2Transport                            (55),
    keMvSurfaceFormatDNxHD                                     (56),
    keMvSurfaceFormatDNxHD_WithAlpha                           (57),
    keMvSurfaceFormatSMPTE436Data                              (58),
    keMvSurfaceFormatABGRGraphic                               (59),
    /**
     * This is the highest code, and unlike the neighbouring enums there is no trailing sentinel
     * constant. fromInt has no case above 60, so fromInt(61) returns keMvSurfaceFormatInvalid
     * rather than throwing.
     */
    keMvSurfaceFormatMPEG4SStP                                 (60); // Stereoscopic 3D (Side by Side top)

    /**
     * Final and set once by the constructor, so the code bound to each constant cannot change at
     * run time. It is what toInt hands out and what fromInt expects back.
     */
    private final int m_intValue;
    /**
     * Enum constructors are implicitly private; this one runs exactly once per constant, during
     * class initialisation, with the number written beside that constant.
     */
    EMvSurfaceFormat(int in_value)
    {
        m_intValue = in_value;
    }

    /**
     * Returns the declared code, not ordinal(). The two agree today only because the codes run
     * gap-free from 0 in declaration order.
     */
    public int toInt()
    {
        return m_intValue;
    }

    /**
     * Overrides Enum's default, which would return the identifier. The labels differ from the
     * identifiers, so Enum.valueOf cannot parse them back; name() still gives the identifier.
     */
    @Override
    public String toString( )
    {
        // Every constant has its own case here, checked one by one against the declarations, so
        // each returns a distinct label and none falls through to the final return.
        switch( this )
        {
            case keMvSurfaceFormatInvalid                                   : return "Invalid";
            case keMvSurfaceFormatARGBGraphic                               : return "ARGB Graphic";
            case keMvSurfaceFormatRGBGraphic                                : return "RGB Graphic";
            case keMvSurfaceFormatARGBVideo                                 : return "ARGB Video";
            case keMvSurfaceFormatRGBVideo                                  : return "RGB Video";
            case keMvSurfaceFormatYUYV422                                   : return "YUYV 422";
            case keMvSurfaceFormatYUAYVA4224                                : return "YUAYVA 4224";
            case keMvSurfaceFormatA                                         : return "A";
            case keMvSurfaceFormatDepthStencil                              : return "Depth Stencil";
            case keMvSurfaceFormatDuDv                                      : return "DuDv";
            case keMvSurfaceFormatDuDvL                                     : return "DuDvL";
            case keMvSurfaceFormatDvCam_411                                 : return "DvCam 411";
            case keMvSurfaceFormatDvCam_420                                 : return "DvCam 420";
            case keMvSurfaceFormatDvCPro_411                                : return "DvCPro 411";
            case keMvSurfaceFormatDv50_422                                  : return "Dv50 422";
            case keMvSurfaceFormatD12_1080_3to2_422                         : return "D12 1080 3to2 422";
            case keMvSurfaceFormatD12_1080_4to3_422                         : return "D12 1080 4to3 422";
            case keMvSurfaceFormatD12_720_4to3_422_Fr1                      : return "D12 720 4to3 422 Fr1";
            case keMvSurfaceFormatD12_720_4to3_422_Fr2                      : return "D12 720 4to3 422 Fr2";
            // The labels for codes 19 to 26, 35 and 36 contain commas and spaces, so any output
            // that splits labels on commas will break them apart.
            case keMvSurfaceFormatMpegIBPMainProfileMainLevel_420           : return "MpegIBP, MainProfile, MainLevel 420";
            case keMvSurfaceFormatMpegIBPMainProfileHighLevel_420           : return "MpegIBP, MainProfile, HighLevel 420";
            case keMvSurfaceFormatMpegIBP422ProfileMainLevel_422            : return "MpegIBP, 422 Profile, MainLevel 422";
            case keMvSurfaceFormatMpegIBP422ProfileHighLevel_422            : return "MpegIBP, 422 Profile, HighLevel 422";
            case keMvSurfaceFormatMpegIFrameMainProfileMainLevel_420        : return "MpegI-Frame, MainProfile, MainLevel 420";
            case keMvSurfaceFormatMpegIFrameMainProfileHighLevel_420        : return "MpegI-Frame, MainProfile, HighLevel 420";
            case keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422         : return "MpegI-Frame, 422 Profile, MainLevel 422";
            case keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422         : return "MpegI-Frame, 422 Profile, HighLevel 422";
            case keMvSurfaceFormatMpegD10_422                               : return "MpegD10 422";
            case keMvSurfaceFormatRLE                                       : return "RLE";
            case keMvSurfaceFormatEffectPatternData                         : return "Effect Pattern Data";
            case keMvSurfaceFormatMJpegBaseline_422                         : return "MJpeg Baseline 422";
            case keMvSurfaceFormatMJpegLossless_422                         : return "MJpeg Lossless 422";
            case keMvSurfaceFormatHDOffline                                 : return "HD Offline";
            case keMvSurfaceFormatAYUV4444                                  : return "AYUV 4444";
            case keMvSurfaceFormatDigiserverVBI                             : return "Digiserver VBI";
            case keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha   : return "MpegI-Frame, 422 Profile, Main Level W/Alpha";
            case keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha   : return "MpegI-Frame, 422 Profile, High Level W/Alpha";
            case keMvSurfaceFormatAlphaLuminance                            : return "Alpha Luminance";
            case keMvSurfaceFormatBGRAGraphic                               : return "BGRA Graphic";
            case keMvSurfaceFormatBGRAVideo                                 : return "BGRA Video";
            case keMvSurfaceFormatFlexAVClip                                : return "Flex AV Clip";
            case keMvSurfaceFormatD12_720p50_4to3_422_Fr1                   : return "D12 720p50 4to3 422 Fr1";
            case keMvSurfaceFormatD12_720p50_4to3_422_Fr2                   : return "D12 720p50 4to3 422 Fr2";
            case keMvSurfaceFormatAVCIntraClass50                           : return "AVC Intra Class 50";
            case keMvSurfaceFormatAVCIntraClass100                          : return "AVC Intra Class 100";
            case keMvSurfaceFormatAVCIntra                                  : return "AVC Intra";
            case keMvSurfaceFormatProRes                                    : return "Pro Res";
            // This label contains a slash and a dot, unlike most of the others, which use only
            // letters, digits and spaces.
            case keMvSurfaceFormatAVC                                       : return "AVC / H.264";
            case keMvSurfaceFormatRLEAnimation                              : return "RLE Animation";
            case keMvSurfaceFormatRLEAnimation_WithAlpha                    : return "RLE Animation W/Alpha";
            case keMvSurfaceFormatA2R10G10B10Graphic                        : return "A2R10G10B10 Graphic";
            case keMvSurfaceFormatA2R10G10B10Video                          : return "A2R10G10B10 Video";
            case keMvSurfaceFormatMatroxAncillaryData                       : return "Matrox Ancillary Data";
            case keMvSurfaceFormatV210                                      : return "V210";
            case keMvSurfaceFormat2VUY                                      : return "VUY";
            case keMvSurfaceFormatMpeg2Transport                            : return "Mpeg2 Transport";
            case keMvSurfaceFormatDNxHD                                     : return "DNxHD";
            case keMvSurfaceFormatDNxHD_WithAlpha                           : return "DNxHD W/Alpha";
            case keMvSurfaceFormatSMPTE436Data                              : return "SMPTE436 Data";
            case keMvSurfaceFormatABGRGraphic                               : return "ABGR Graphic";
            case keMvSurfaceFormatMPEG4SStP                                 : return "MPEG4 SStP";
        }

        // Reached only if a constant is added without a case above. Java requires this return
        // because a switch statement over an enum is not treated as covering every constant. The
        // text differs from the "Invalid" label given to code 0.
        return "Unknown surface format";
    }

    /**
     * Maps a code back to its constant through a fixed switch in constant time. For example,
     * fromInt(5) returns keMvSurfaceFormatYUYV422, whose label is "YUYV 422", while fromInt(-3)
     * returns keMvSurfaceFormatInvalid.
     */
    public static EMvSurfaceFormat fromInt( int in_value )
    {
        // For each constant c, fromInt(c.toInt()) returns c. Codes 1 to 60 each have a case, and 0
        // reaches the default, which is keMvSurfaceFormatInvalid anyway.
        switch( in_value ) {
            // Each case number must match the code declared on the constant it returns. The switch
            // never reads m_intValue, so changing a declared code without editing its case here
            // breaks the round trip.
            case 1:  return keMvSurfaceFormatARGBGraphic;
            case 2:  return keMvSurfaceFormatRGBGraphic;
            case 3:  return keMvSurfaceFormatARGBVideo;
            case 4:  return keMvSurfaceFormatRGBVideo;
            case 5:  return keMvSurfaceFormatYUYV422;
            case 6:  return keMvSurfaceFormatYUAYVA4224;
            case 7:  return keMvSurfaceFormatA;
            case 8:  return keMvSurfaceFormatDepthStencil;
            case 9:  return keMvSurfaceFormatDuDv;
            case 10:  return keMvSurfaceFormatDuDvL;
            case 11:  return keMvSurfaceFormatDvCam_411;
            case 12:  return keMvSurfaceFormatDvCam_420;
            case 13:  return keMvSurfaceFormatDvCPro_411;
            case 14:  return keMvSurfaceFormatDv50_422;
            case 15:  return keMvSurfaceFormatD12_1080_3to2_422;
            case 16:  return keMvSurfaceFormatD12_1080_4to3_422;
            case 17:  return keMvSurfaceFormatD12_720_4to3_422_Fr1;
            case 18:  return keMvSurfaceFormatD12_720_4to3_422_Fr2;
            case 19:  return keMvSurfaceFormatMpegIBPMainProfileMainLevel_420;
            case 20:  return keMvSurfaceFormatMpegIBPMainProfileHighLevel_420;
            case 21:  return keMvSurfaceFormatMpegIBP422ProfileMainLevel_422;
            case 22:  return keMvSurfaceFormatMpegIBP422ProfileHighLevel_422;
            case 23:  return keMvSurfaceFormatMpegIFrameMainProfileMainLevel_420;
            case 24:  return keMvSurfaceFormatMpegIFrameMainProfileHighLevel_420;
            case 25:  return keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422;
            case 26:  return keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422;
            case 27:  return keMvSurfaceFormatMpegD10_422;
            case 28:  return keMvSurfaceFormatRLE;
            case 29:  return keMvSurfaceFormatEffectPatternData;
            case 30:  return keMvSurfaceFormatMJpegBaseline_422;
            case 31:  return keMvSurfaceFormatMJpegLossless_422;
            case 32:  return keMvSurfaceFormatHDOffline;
            case 33:  return keMvSurfaceFormatAYUV4444;
            case 34:  return keMvSurfaceFormatDigiserverVBI;
            case 35:  return keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha;
            case 36:  return keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha;
            case 37:  return keMvSurfaceFormatAlphaLuminance;
            case 38:  return keMvSurfaceFormatBGRAGraphic;
            case 39:  return keMvSurfaceFormatBGRAVideo;
            case 40:  return keMvSurfaceFormatFlexAVClip;
            case 41:  return keMvSurfaceFormatD12_720p50_4to3_422_Fr1;
            case 42:  return keMvSurfaceFormatD12_720p50_4to3_422_Fr2;
            case 43:  return keMvSurfaceFormatAVCIntraClass50;
            case 44:  return keMvSurfaceFormatAVCIntraClass100;
            case 45:  return keMvSurfaceFormatAVCIntra;
            case 46:  return keMvSurfaceFormatProRes;
            case 47:  return keMvSurfaceFormatAVC;
            case 48:  return keMvSurfaceFormatRLEAnimation;
            case 49:  return keMvSurfaceFormatRLEAnimation_WithAlpha;
            case 50:  return keMvSurfaceFormatA2R10G10B10Graphic;
            case 51:  return keMvSurfaceFormatA2R10G10B10Video;
            case 52:  return keMvSurfaceFormatMatroxAncillaryData;
            case 53:  return keMvSurfaceFormatV210;
            case 54:  return keMvSurfaceFormat2VUY;
            case 55:  return keMvSurfaceFormatMpeg2Transport;
            case 56:  return keMvSurfaceFormatDNxHD;
            case 57:  return keMvSurfaceFormatDNxHD_WithAlpha;
            case 58:  return keMvSurfaceFormatSMPTE436Data;
            case 59:  return keMvSurfaceFormatABGRGraphic;
            case 60:  return keMvSurfaceFormatMPEG4SStP;
            // Covers 0, negative numbers and anything above 60.
            default:    return keMvSurfaceFormatInvalid;
        }
    }
}
