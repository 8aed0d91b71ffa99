/*
 * Describes one video raster format as public fields: width, height, bits per component, aspect
 * ratio, frame rate and scan mode, plus display helpers. A format is built blank, with all three
 * enums Invalid and the numbers 0, or from a preset string such as "PAL" or "1080p @ 25 fps",
 * which the string constructor splits and matches. toString and getResolutionName go the other
 * way, turning the fields back into preset-style names. The three string setters parse exactly the
 * text the enum toString methods produce. That text is what savePrefs stores and loadPrefs reads
 * back, so the enum strings and the setter literals must change together.
 */
package Model.SDK;

import java.io.Serializable;
import java.util.prefs.Preferences;

/**
 * Mutable value type: every field is public and callers read or write it directly, so nothing here
 * keeps width, height, aspect ratio and scan mode consistent with one another.
 */
public class CMvResolution  implements Serializable {
    /**
     * Picture shape codes. keMvAspectRatioLast has no toString case of its own, so it prints as
     * "Invalid", the same as keMvAspectRatioInvalid.
     */
    public enum EMvAspectRatio implements Serializable
    {
        keMvAspectRatioInvalid,	 
        keMvAspectRatio_4_3,	 
        keMvAspectRatio_16_9,	 
        keMvAspectRatio_2_1,	 
        keMvAspectRatio_256_135,
        
        keMvAspectRatioLast;

        /**
         * The returned "W:H" text must match the literals tested in setAspectRatio; changing one
         * side breaks the round trip through savePrefs and loadPrefs.
         */
        @Override public String toString() { switch(this) {
        case keMvAspectRatio_4_3: return "4:3";
        case keMvAspectRatio_16_9: return "16:9";
        case keMvAspectRatio_2_1: return "2:1";
        case keMvAspectRatio_256_135: return "256:135";
        
        default: return "Invalid";
        }}
    };

    /**
     * Frame rate codes. Each M variant is the fractional rate just below its nominal one: 24M
     * shows as 23.98, 30M as 29.97 and 60M as 59.94. The Variable code carries no fixed rate.
     */
    public enum EMvFrameRate implements Serializable
    {
        keMvFrameRateInvalid,	 
        keMvFrameRate24,		 
        keMvFrameRate24M,		 
        keMvFrameRate25, 	 
        keMvFrameRate30, 
        keMvFrameRate30M, 
        keMvFrameRate50, 
        keMvFrameRate60, 
        keMvFrameRate60M, 
        keMvFrameRateVariable,		 
        
        keMvFrameRateLast;

        /**
         * These labels are the exact strings setFrameRate switches on; any other text read back
         * from preferences becomes keMvFrameRateInvalid.
         */
        @Override public String toString() { switch(this) {
        case keMvFrameRate24: return "24 fps";
        case keMvFrameRate24M: return "23.98 fps";
        case keMvFrameRate25: return "25 fps";
        case keMvFrameRate30: return "30 fps";
        case keMvFrameRate30M: return "29.97 fps";
        case keMvFrameRate50: return "50 fps";
        case keMvFrameRate60: return "60 fps";
        case keMvFrameRate60M: return "59.94 fps";
        case keMvFrameRateVariable: return "Variable rate";
        
        default: return "Invalid";
        }}
        
        /**
         * Nominal whole rate: each M variant rounds up to its integer neighbour, so
         * keMvFrameRate30M gives 30 rather than 29. Variable, Invalid and Last all give 0, so an
         * integer division by this result throws ArithmeticException for those codes.
         */
        public int toInt(){ switch(this) {
        case keMvFrameRate24: return 24 ;	 
        case keMvFrameRate24M: return 24 ;		 
        case keMvFrameRate25: return 25 ; 	 
        case keMvFrameRate30: return 30 ; 
        case keMvFrameRate30M: return 30 ; 
        case keMvFrameRate50: return 50 ; 
        case keMvFrameRate60: return 60 ; 
        case keMvFrameRate60M: return 60 ; 
        case keMvFrameRateVariable: return 0	 ;	 
        
        default: return 0	 ;
        }}
        /**
         * Bare numeric rate in the form the string constructor reads as its third token. For
         * example keMvFrameRate60M gives "59.94", which the constructor turns back into
         * keMvFrameRate60M for sizes such as 720p, 1080p and UHD. Variable gives "Var", which no
         * constructor branch accepts.
         */
        public String toRateString(){ switch(this) {
        case keMvFrameRate24: return "24";
        case keMvFrameRate24M: return "23.98";
        case keMvFrameRate25: return "25";
        case keMvFrameRate30: return "30";
        case keMvFrameRate30M: return "29.97";
        case keMvFrameRate50: return "50";
        case keMvFrameRate60: return "60" ;
        case keMvFrameRate60M: return "59.94";
        case keMvFrameRateVariable: return "Var" ;
        default: return "Invalid";
        }}
    };

    /**
     * Scanning and field-order codes. First-field-top and second-field-top are the two interlaced
     * orders; the _IFF presets in the string constructor choose the interlaced-fields-in-a-frame
     * mode.
     */
    public enum EMvScanMode implements Serializable
    {
        keMvScanModeInvalid,	 
        keMvScanModeFirstFieldTop,
        keMvScanModeSecondFieldTop,
        keMvScanModeProgressive,
        keMvScanModeProgressiveSegmented,
        keMvScanModeInterlacedFieldsInAFrame,
        
        keMvScanModeLast;

        /**
         * These labels must match setScanMode's literals. setScanMode also accepts the singular
         * wording "Interlaced field in Frame" for the IFF mode.
         */
        @Override public String toString() { switch(this) {
        case keMvScanModeFirstFieldTop: return "First field top";
        case keMvScanModeSecondFieldTop: return "Second field top";
        case keMvScanModeProgressive: return "Progressive";
        case keMvScanModeProgressiveSegmented: return "Progressive Segmented Frame";
        case keMvScanModeInterlacedFieldsInAFrame: return "Interlaced Fields in Frame";
        
        default: return "Invalid";
        }}
        /**
         * Short suffix. Both field orders collapse to "i", so the letter alone cannot tell
         * first-field-top from second-field-top; fieldDominance supplies that. Invalid and Last
         * give "?".
         */
        public String toLetter(){ switch(this) {
        case keMvScanModeFirstFieldTop: return "i";
        case keMvScanModeSecondFieldTop: return "i";
        case keMvScanModeProgressive: return "p";
        case keMvScanModeProgressiveSegmented: return "psf";
        case keMvScanModeInterlacedFieldsInAFrame: return "iff";
        
        default: return "?";
        }}
        /**
         * Only the two field-order modes return text. The other three valid modes return an empty
         * string, while Invalid and Last return "?", so callers can tell "no dominance" apart from
         * "unknown".
         */
        public String fieldDominance(){ switch(this) {
        case keMvScanModeFirstFieldTop: return "1st";
        case keMvScanModeSecondFieldTop: return "2nd";
        case keMvScanModeProgressive: return "";
        case keMvScanModeProgressiveSegmented: return "";
        case keMvScanModeInterlacedFieldsInAFrame: return "";
        
        default: return "?";
        }}
    };
    
    /**
     * keMvAspectRatioInvalid after the no-arg constructor. Every preset sets it: 4:3 for NTSC and
     * PAL, 16:9 for the rest.
     */
    public EMvAspectRatio   m_eAspectRatio;
    /**
     * Stays keMvFrameRateInvalid when a preset string's rate token is not one its branch lists.
     */
    public EMvFrameRate 	m_eFrameRate;
    public EMvScanMode  	m_eScanMode;
    /**
     * Bits per colour component. It is 0 after the no-arg constructor and 8 for every preset, and
     * getParam and getFullResolutionString print it with a "bpc" suffix.
     */
    public int          	m_lComponentBitContent;
    /**
     * Pixel width; it and m_lHeight are both 0 until a preset, loadPrefs or a caller sets them.
     * toString and getResolutionName pick their named formats mainly from these two values.
     */
    public int          	m_lWidth;
    public int          	m_lHeight;
    /**
     * Blank format: only the enums are set here, and the int fields keep Java's default 0. The
     * string constructor calls this first, so any field its branch does not set stays at these
     * values.
     */
    public CMvResolution()
    {
        m_eAspectRatio              = EMvAspectRatio.keMvAspectRatioInvalid;
        m_eFrameRate                = EMvFrameRate.keMvFrameRateInvalid;
        m_eScanMode                 = EMvScanMode.keMvScanModeInvalid;
    }
    /**
     * Maps display text back to a scan mode by exact, case-sensitive match. Unlike setAspectRatio
     * and setFrameRate, unrecognised text leaves m_eScanMode unchanged instead of resetting it to
     * Invalid. A null argument throws NullPointerException.
     */
    public void setScanMode(String in_ScanMode)
    {
        if (in_ScanMode.equals("First field top"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeFirstFieldTop;
        }
        else if (in_ScanMode.equals("Second field top"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeSecondFieldTop;
        }
        else if (in_ScanMode.equals("Progressive"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeProgressive;
        }
        else if (in_ScanMode.equals("Progressive Segmented Frame"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeProgressiveSegmented;
        }
        else if (in_ScanMode.equals("Interlaced field in Frame") || in_ScanMode.equals("Interlaced Fields in Frame"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeInterlacedFieldsInAFrame;
        }
        else if (in_ScanMode.equals("Invalid"))
        {
            m_eScanMode = EMvScanMode.keMvScanModeInvalid;
        }
    }
    /**
     * Exact-match parse of the "W:H" text. Any unrecognised string, including "Last", falls to the
     * final else and yields keMvAspectRatioInvalid. Null throws NullPointerException.
     */
    public void setAspectRatio(String in_AspectRatio)
    {
        if (in_AspectRatio.equals("Invalid"))
        {
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatioInvalid;
        }
        else if (in_AspectRatio.equals("4:3"))
        {
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_4_3;
        }
        else if (in_AspectRatio.equals("16:9"))
        {
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
        }
        else if (in_AspectRatio.equals("2:1"))
        {
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_2_1;
        }
        else if (in_AspectRatio.equals("256:135"))
        {
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_256_135;
        }
        else{
            m_eAspectRatio = EMvAspectRatio.keMvAspectRatioInvalid;
        }
    }
    /**
     * A switch on a String compares with equals, so matching is exact and case-sensitive. For
     * example "29.97 fps" gives keMvFrameRate30M, while "29.97" alone hits the default. A null
     * argument makes the switch throw NullPointerException.
     */
    public void setFrameRate(String in_FrameRate){
        switch(in_FrameRate){
            case "24 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate24;
              break;
            case "23.98 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
              break;
            case "25 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate25;
              break;
            case "30 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate30;
              break;
            case "29.97 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
              break;
            case "50 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate50;
              break;
            case "60 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate60;
              break;
            case "59.94 fps":
              m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
              break;
            case "Variable rate":
              m_eFrameRate = EMvFrameRate.keMvFrameRateVariable;
              break;
            // The explicit "Invalid" label shares the default branch, so unknown text and the
            // Invalid label both reset the rate.
            case "Invalid":
            default: 
              m_eFrameRate = EMvFrameRate.keMvFrameRateInvalid;
              break;
            }
    }
    

    /**
     * Builds a format from a preset name. NTSC, NTSC_IFF, PAL and PAL_IFF are matched against the
     * whole string. Every other preset is read from space-separated tokens, with the size in token
     * 0 and the rate in token 2, the layout toString emits: "1080p @ 29.97 fps" splits into
     * "1080p", "@", "29.97", "fps". Token 1 is never checked. A string that matches nothing prints
     * a message to standard error and keeps the blank state from this().
     */
    public CMvResolution(String in_StrResolution)
    {
        // Must run first: it fills the enums with Invalid, so a rate token the chosen branch does
        // not list leaves m_eFrameRate at keMvFrameRateInvalid instead of null.
        this();
        
        // The split pattern is a single space, so a double space creates an empty token and shifts
        // the rate out of index 2. For example "1080p  @ 25" yields "1080p", "", "@", "25", and
        // the rate stays Invalid.
        String []astrResolution = in_StrResolution.split(" ");
        String strResolutionSize = "";
        String strFrameRate = "";
        // Fewer than three tokens leaves both strings empty, so only the whole-string NTSC and PAL
        // tests can match. A bare "1080p" therefore ends in the error branch.
        if(astrResolution.length >= 3) {
          strResolutionSize = astrResolution[0];
          strFrameRate = astrResolution[2];
        }
        
        // Whole-string comparison, so "NTSC @ 29.97 fps" does not match here, and no token branch
        // lists an NTSC or PAL size either.
        if ((in_StrResolution.equals("NTSC")) || (in_StrResolution.equals("NTSC_IFF")) )
        {
            {
                // NTSC preset: 720x486, 4:3, 29.97 fps. Plain NTSC is second-field-top, while
                // NTSC_IFF uses interlaced fields in a frame.
                m_lWidth = 720;
                m_lHeight = 486;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_4_3;
                m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                if ( in_StrResolution.equals("NTSC_IFF") )
                    m_eScanMode = EMvScanMode.keMvScanModeInterlacedFieldsInAFrame;
                else
                    m_eScanMode = EMvScanMode.keMvScanModeSecondFieldTop;
            }
        }
        else if ( (in_StrResolution.equals("PAL")) || (in_StrResolution.equals("PAL_IFF")) )
        {
            {
                // PAL preset: 720x576, 4:3, 25 fps. Plain PAL is first-field-top, while PAL_IFF
                // uses interlaced fields in a frame.
                m_lWidth = 720;
                m_lHeight = 576;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_4_3;
                m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                if ( in_StrResolution.equals("PAL_IFF") )
                    m_eScanMode = EMvScanMode.keMvScanModeInterlacedFieldsInAFrame;
                else
                    m_eScanMode = EMvScanMode.keMvScanModeFirstFieldTop;
            }
        }
        else if (strResolutionSize.equals("720p"))
        {
            {
                // 720p: 1280x720, progressive, 16:9, with eight rate tokens accepted, from 23.98
                // up to 60.
                m_lWidth = 1280;
                m_lHeight = 720;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                // Rate tokens are the bare numbers that toRateString gives. A token not listed,
                // such as "Var" or "fps", leaves m_eFrameRate Invalid while size and scan mode are
                // still set.
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        }
        else if ((strResolutionSize.equals("1080i") || strResolutionSize.equals("1080_IFF")))
        {
            {
                // 1080i and 1080_IFF share size, depth and aspect. The size token alone decides
                // the scan mode: interlaced fields in a frame for 1080_IFF, first-field-top for
                // 1080i.
                m_lWidth = 1920;
                m_lHeight = 1080;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                if ( strResolutionSize.equals("1080_IFF"))
                    m_eScanMode = EMvScanMode.keMvScanModeInterlacedFieldsInAFrame;
                else
                    m_eScanMode = EMvScanMode.keMvScanModeFirstFieldTop;
                
                // Interlaced 1080 accepts only 25, 29.97 and 30. For example "1080i @ 50 fps" gets
                // width, height and scan mode but keeps keMvFrameRateInvalid.
                if(strFrameRate.equals("25")){
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                }
                else if(strFrameRate.equals("29.97")){
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                }
                else if(strFrameRate.equals("30")){
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                }
            }
        }
        else if (strResolutionSize.equals("1080p"))
        {
            {
                // 1080p: same size as 1080i but progressive, with the full eight-rate list.
                m_lWidth = 1920;
                m_lHeight = 1080;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        }
        else if (strResolutionSize.equals("1080psf"))
        {
            {
                // 1080psf: progressive segmented frame, limited to the five rates up to 30 (23.98,
                // 24, 25, 29.97, 30).
                m_lWidth = 1920;
                m_lHeight = 1080;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressiveSegmented;
                
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
            }
        }
        else if ((strResolutionSize.equals("2048x1024p")))
        {
            {
                // Explicit WxH size tokens need the trailing "p" to match. This branch and the
                // ones below for other WxH sizes all accept the full eight-rate list.
                m_lWidth = 2048;
                m_lHeight = 1024;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        }
        else if ((strResolutionSize.equals("2048x1080p")))
        {
            {
                // 2048x1080, progressive, 16:9.
                m_lWidth = 2048;
                m_lHeight = 1080;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        }
        else if ((strResolutionSize.equals("3840x2160p"))|| (strResolutionSize.equals("UHD")))
        {
            {
                // Reached by either the "3840x2160p" token or "UHD", the name toString emits for
                // this size, so "UHD @ 50 fps" comes back as 3840x2160 progressive at 50.
                m_lWidth = 3840;
                m_lHeight = 2160;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        }
        else if ((strResolutionSize.equals("4096x2048p")))
        {
            {
                // 4096x2048, progressive, 16:9.
                m_lWidth = 4096;
                m_lHeight = 2048;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
            
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
                
            }
        }
        else if ((strResolutionSize.equals("4096x2160p")))
        {
            {
                // 4096x2160, progressive, 16:9.
                m_lWidth = 4096;
                m_lHeight = 2160;
                m_lComponentBitContent = 8;
                m_eAspectRatio = EMvAspectRatio.keMvAspectRatio_16_9;
                m_eScanMode = EMvScanMode.keMvScanModeProgressive;
                
                if(strFrameRate.equals("23.98"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24M;
                else if(strFrameRate.equals("24"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate24;
                else if(strFrameRate.equals("25"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate25;
                else if(strFrameRate.equals("29.97"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30M;
                else if(strFrameRate.equals("30"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate30;
                else if(strFrameRate.equals("50"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate50;
                else if(strFrameRate.equals("59.94"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60M;
                else if(strFrameRate.equals("60"))
                    m_eFrameRate = EMvFrameRate.keMvFrameRate60;
            }
        } 
        else
        {
            // Unknown preset: the only effect is a message on standard error. The object is still
            // built, with width and height 0 and all enums Invalid.
            System.err.println("Invalid string in CMvResolution constructor : "+in_StrResolution);
        }

    }
    /**
     * Field-by-field copy into a fresh blank instance instead of Object.clone. Enum values are
     * shared constants and the rest are ints, so the copy shares no mutable state with the source.
     * Any field added to the class must also be copied here.
     */
    @Override
    public CMvResolution clone()
    {
        CMvResolution oClone = new CMvResolution();

        oClone.m_eAspectRatio           = m_eAspectRatio;
        oClone.m_eFrameRate             = m_eFrameRate;
        oClone.m_eScanMode              = m_eScanMode;
        
        oClone.m_lComponentBitContent   = m_lComponentBitContent;
        oClone.m_lHeight                = m_lHeight;
        oClone.m_lWidth                 = m_lWidth;

        return oClone;
    }
    /**
     * Returns true only when all six fields match; enums compare by identity, which is exact for
     * enum constants. The parameter type is CMvResolution, so this overloads rather than overrides
     * Object.equals(Object). A null argument throws NullPointerException.
     */
    public boolean equals(CMvResolution in_oResolution)
    {
        if (((in_oResolution.m_lHeight == m_lHeight)&&
                (in_oResolution.m_lWidth == m_lWidth)&&
                (in_oResolution.m_lComponentBitContent == m_lComponentBitContent)&&
                (in_oResolution.m_eAspectRatio == m_eAspectRatio)&&
                (in_oResolution.m_eFrameRate == m_eFrameRate)&&
                (in_oResolution.m_eScanMode == m_eScanMode)))
            return true;
        else
            return false;
    }

    /**
     * Produces the preset-style label the string constructor parses. It gives NTSC or PAL names
     * for 720-wide formats, and "<name> @ <rate> fps" for 720p, 1080 and UHD. Other progressive
     * sizes get "WxH @ rate fps aspect": 4096x2160 progressive 16:9 at 59.94 gives "4096x2160 @
     * 59.94 fps 16:9". Any combination not listed comes back as "Undefined".
     */
    @Override
    public String toString()
    {
        String r="Undefined";
        // A 720-wide format must match a full NTSC or PAL triple of height, rate and scan mode,
        // and the aspect ratio is not checked. Any other 720-wide format falls through to
        // "Undefined".
        if(m_lWidth == 720)
        {
            if ((m_lHeight == 486)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)&&(m_eScanMode == EMvScanMode.keMvScanModeSecondFieldTop))
            {
                r="NTSC";
                return r;
            }
            else if ((m_lHeight == 486)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)&&(m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame))
            {
                r="NTSC_IFF";
                return r;
            }
            else if ((m_lHeight == 576)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate25)&&(m_eScanMode == EMvScanMode.keMvScanModeFirstFieldTop))
            {
                r="PAL";
                return r;
            }
            else if ((m_lHeight == 576)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate25)&&(m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame))
            {
                r="PAL_IFF";
                return r;
            }
        }
        else if ((m_lWidth == 1280)&&(m_lHeight == 720)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9)&&
                (m_eScanMode == EMvScanMode.keMvScanModeProgressive))
        {
            r="720p";
            if(m_eFrameRate == EMvFrameRate.keMvFrameRate24M)
            {
                r+=
                        " @ 23.98 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate24)
            {
                r+=
                        " @ 24 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
            {
                r+=
                        " @ 25 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
            {
                r+=
                        " @ 29.97 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
            {
                r+=
                        " @ 30 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate50)
            {
                r+=
                        " @ 50 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60M)
            {
                r+=
                        " @ 59.94 fps";
            }
            else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60)
            {
                r+=
                        " @ 60 fps";
            }
            else
            {
                // A rate not in the list discards the "720p" prefix, so a 720p format with
                // Variable or Invalid rate prints "Undefined".
                r="Undefined";
            }
            return r;
        }
        else if ((m_lWidth == 1920)&&(m_lHeight == 1080)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9))
        {
            if(m_eScanMode == EMvScanMode.keMvScanModeProgressive)
            {
                r="1080p";
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate24M)
                {
                    r+=
                            " @ 23.98 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate24)
                {
                    r+=
                            " @ 24 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    r+=
                            " @ 25 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    r+=
                            " @ 29.97 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    r+=
                            " @ 30 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate50)
                {
                    r+=
                            " @ 50 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60M)
                {
                    r+=
                            " @ 59.94 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60)
                {
                    r+=
                            " @ 60 fps";
                }
                else
                {
                    r="Undefined";
                }

                return r;
            } else if (m_eScanMode == EMvScanMode.keMvScanModeProgressiveSegmented)
            {
                r="1080psf";
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate24M)
                {
                    r+=
                            " @ 23.98 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate24)
                {
                    r+=
                            " @ 24 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    r+=
                            " @ 25 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    r+=
                            " @ 29.97 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    r+=
                            " @ 30 fps";
                }
                else
                {
                    r="Undefined";
                }
                
                return r;
            }
            else if (m_eScanMode == EMvScanMode.keMvScanModeFirstFieldTop)
            {
                // Same rate subset the constructor accepts for 1080i (25, 29.97, 30). This branch
                // has no return of its own, so it reaches the final return r with the same value.
                r="1080i";
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    r+=
                            " @ 25 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    r+=
                            " @ 29.97 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    r+=
                            " @ 30 fps";
                }
                else
                {
                    r="Undefined";
                }
            }
            else if (m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame)
            {
                r="1080_IFF";
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    r+=
                            " @ 25 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    r+=
                            " @ 29.97 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    r+=
                            " @ 30 fps";
                }
                else
                {
                    r="Undefined";
                }
                return r;
            }
        }
        else if ((m_lWidth == 3840)&&(m_lHeight == 2160)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9))
        {
            if(m_eScanMode == EMvScanMode.keMvScanModeProgressive)
            {
                r="UHD";
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate24M)
                {
                    r+=
                            " @ 23.98 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate24)
                {
                    r+=
                            " @ 24 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    r+=
                            " @ 25 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    r+=
                            " @ 29.97 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    r+=
                            " @ 30 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate50)
                {
                    r+=
                            " @ 50 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60M)
                {
                    r+=
                            " @ 59.94 fps";
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60)
                {
                    r+=
                            " @ 60 fps";
                }
                else
                {
                    r="Undefined";
                }
                return r;
            }
        }
        else
        {
            // Generic branch for any width other than 720 that missed the named cases above. Only
            // progressive formats get text here; the rest return "Undefined".
            String sRes = Integer.toString(m_lWidth)+"x"+Integer.toString(m_lHeight);
            
            if(m_eScanMode == EMvScanMode.keMvScanModeProgressive)
            {
                if(m_eFrameRate == EMvFrameRate.keMvFrameRate24M)
                {
                    sRes = sRes.concat(" @ 23.98 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate24)
                {
                    sRes = sRes.concat(" @ 24 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate25)
                {
                    sRes = sRes.concat(" @ 25 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)
                {
                    sRes = sRes.concat(" @ 29.97 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate30)
                {
                    sRes = sRes.concat(" @ 30 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate50)
                {
                    sRes = sRes.concat(" @ 50 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60M)
                {
                    sRes = sRes.concat(" @ 59.94 fps");
                }
                else if(m_eFrameRate == EMvFrameRate.keMvFrameRate60)
                {
                    sRes = sRes.concat(" @ 60 fps");
                }
                
                // The aspect text is always appended, while an unlisted rate adds nothing. So a
                // Variable-rate 2048x1080 16:9 format prints "2048x1080 16:9".
                sRes = sRes.concat(" " + m_eAspectRatio.toString());
                return sRes;
            }
        }
        // Reached by the 1080i branch and by every case that did not return earlier, so r is then
        // either the 1080i text or "Undefined".
        return r;
    }
    /**
     * Shorter label without the rate. It uses the same tests as toString, but the fallback is
     * "Custom" and 720p ignores the frame rate. 3840x2160 progressive is named "3840x2160p" rather
     * than "UHD". Interlaced 1080 also ignores the rate here, so "1080i @ 50" gives "1080i" where
     * toString says "Undefined".
     */
    public String getResolutionName()
    {
        String r="Custom";
        if(m_lWidth == 720)
        {
            if ((m_lHeight == 486)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)&&(m_eScanMode == EMvScanMode.keMvScanModeSecondFieldTop))
            {
                r="NTSC";
                return r;
            }
            else if ((m_lHeight == 486)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate30M)&&(m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame))
            {
                r="NTSC_IFF";
                return r;
            }
            else if ((m_lHeight == 576)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate25)&&(m_eScanMode == EMvScanMode.keMvScanModeFirstFieldTop))
            {
                r="PAL";
                return r;
            }
            else if ((m_lHeight == 576)&&(m_eFrameRate == EMvFrameRate.keMvFrameRate25)&&(m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame))
            {
                r="PAL_IFF";
                return r;
            }
        }
        else if ((m_lWidth == 1280)&&(m_lHeight == 720)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9)&&
                (m_eScanMode == EMvScanMode.keMvScanModeProgressive))
        {
            r="720p";
            return r;
        }
        else if ((m_lWidth == 1920)&&(m_lHeight == 1080)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9))
        {
            if(m_eScanMode == EMvScanMode.keMvScanModeProgressive)
                {
                r="1080p";
                return r;
                }
            else if(m_eScanMode == EMvScanMode.keMvScanModeProgressiveSegmented)
                {
                r="1080psf";
                return r;
                }
            else if(m_eScanMode == EMvScanMode.keMvScanModeFirstFieldTop)
                {
                r="1080i";
                return r;
                }
            else if(m_eScanMode == EMvScanMode.keMvScanModeInterlacedFieldsInAFrame)
                {
                r="1080_IFF";
                return r;
                }
        }
        else if ((m_lWidth == 3840)&&(m_lHeight == 2160)&&
                (m_eAspectRatio == EMvAspectRatio.keMvAspectRatio_16_9)&&
                (m_eScanMode == EMvScanMode.keMvScanModeProgressive))
        {
            r="3840x2160p";
            return r;
        }
        return r;
    }
    /**
     * Numeric rate in frames per second. The fractional M rates use the two-decimal values shown
     * in their labels (23.98, 29.97, 59.94), and Invalid, Variable and Last give 0.0.
     */
    public double getFramRate(){
        switch (m_eFrameRate){
            case keMvFrameRate24:
                return 24.0;
            case keMvFrameRate24M:
                return 23.98;
            case keMvFrameRate25: 	
                return 25.0; 	
            case keMvFrameRate30: 
                return 30.0;
            case keMvFrameRate30M: 
                return 29.97;
            case keMvFrameRate50: 
                return 50.0;
            case keMvFrameRate60: 
                return 60.0;
            case keMvFrameRate60M: 
                return 59.94;
            default: // keMvFrameRateInvalid, keMvFrameRateVariable, keMvFrameRateLast
                break;
        }
        return 0.0;
    }
    /**
     * Same text as EMvAspectRatio.toString, except that keMvAspectRatioLast gives "Last" here
     * instead of "Invalid".
     */
    public String getAspectRatio(){
        switch (m_eAspectRatio){
            case keMvAspectRatio_4_3:
                return "4:3";
            case keMvAspectRatio_16_9:
                return "16:9";
            case keMvAspectRatio_2_1:
                return "2:1";
            case keMvAspectRatio_256_135:
                return "256:135";
            case keMvAspectRatioInvalid:
                return "Invalid";
            case keMvAspectRatioLast:
                return "Last";
            default:
                return "Invalid";
        }
    }
    /**
     * Compact scan text that differs from both toString and toLetter: the field orders read "1st
     * field" and "2nd field" rather than "i", and the end code gives "Last". setScanMode
     * recognises none of these strings except "Invalid".
     */
    public String getScanMode(){
        switch (m_eScanMode){
            case keMvScanModeFirstFieldTop:
                return "1st field";
            case keMvScanModeSecondFieldTop: 
                return "2nd field"; 
            case keMvScanModeProgressive: 
                return "p"; 
            case keMvScanModeProgressiveSegmented: 
                return "psf"; 
            case keMvScanModeInterlacedFieldsInAFrame: 
                return "iff"; 
            case keMvScanModeInvalid: 
                return "Invalid"; 
            case keMvScanModeLast: 
                return "Last"; 
            default:
                return "Invalid";
        }
    }
    /**
     * Comma-separated summary. The rate goes through Double.toString, so whole rates keep a ".0":
     * 1920x1080, 8 bpc, 25 fps, 16:9, first-field-top gives "1920x1080, 8bpc, 25.0, 16:9, 1st
     * field".
     */
    public String getParam(){
        String param = "";
        param += Integer.toString(m_lWidth);
        param += "x";
        param += Integer.toString(m_lHeight);
        param += ", ";
        param += Integer.toString(m_lComponentBitContent);
        param += "bpc, ";
        param += Double.toString(getFramRate());
        param += ", ";
        param += getAspectRatio();
        param += ", ";
        param += getScanMode();
        return param;
    }
    /**
     * Same parts as getParam in a different order, with the rate after " @ ". For example 1280x720
     * at 59.94 with 8 bpc, 16:9 and progressive gives "1280x720 @ 59.94fps, 8bpc, 16:9, p".
     */
    public String getFullResolutionString(){
        String param = "";
        param += Integer.toString(m_lWidth);
        param += "x";
        param += Integer.toString(m_lHeight);
        param += " @ ";
        param += Double.toString(getFramRate());
        param += "fps, ";
        param += Integer.toString(m_lComponentBitContent);
        param += "bpc, ";
        param += getAspectRatio();
        param += ", ";
        param += getScanMode();
        return param;
    }
    /**
     * Writes the six fields under fixed, case-sensitive keys that loadPrefs must use unchanged.
     * Enums are stored by their display text, not their ordinal, so loading depends on the setters
     * recognising exactly that text. No flush is called here.
     */
    public void savePrefs(Preferences in_prefs){
        in_prefs.putInt("Width", m_lWidth);
        in_prefs.putInt("Height", m_lHeight);
        in_prefs.putInt("Componentbitcontent", m_lComponentBitContent);
        in_prefs.put("Aspectratio", m_eAspectRatio.toString());
        in_prefs.put("Framerate", m_eFrameRate.toString());
        in_prefs.put("Scanmode", m_eScanMode.toString());
    }
    /**
     * Reads back what savePrefs wrote, using each field's current value as the default, so a
     * missing key leaves that field as it was. The Last enum values print as "Invalid", so they
     * come back as Invalid even when their key is missing.
     */
    public void loadPrefs(Preferences in_prefs){
        m_lWidth = in_prefs.getInt("Width", m_lWidth);
        m_lHeight = in_prefs.getInt("Height", m_lHeight);
        m_lComponentBitContent = in_prefs.getInt("Componentbitcontent", m_lComponentBitContent);
        setAspectRatio(in_prefs.get("Aspectratio", m_eAspectRatio.toString()));
        setFrameRate(in_prefs.get("Framerate", m_eFrameRate.toString()));
        // Scan text that setScanMode does not recognise leaves the current mode in place, whereas
        // unknown aspect or rate text resets those fields to Invalid.
        setScanMode(in_prefs.get("Scanmode", m_eScanMode.toString()));
    }
}
