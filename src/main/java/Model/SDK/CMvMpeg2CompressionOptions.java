/*
 * Holds MPEG-2 I-frame compression options: bit rate, frame rate, scan pattern, rounding, DC
 * precision, a forced-DCT flag and the surface format. Integer setters turn a list index into an
 * enum value. When the index is out of range they store the Invalid constant and return false.
 * toString builds a multi-line summary from the fields. The class and its enums are Serializable,
 * so a configured object can be stored or sent as a whole.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvMpeg2CompressionOptions implements Serializable
{
    /**
     * The labels are display text only: no method here parses them back into constants. Invalid
     * and Last both print "Invalid".
     */
    public enum EMvMpeg2ZigZagType implements Serializable
    { 
        keMvMpeg2ZigZagTypeInvalid,
        keMvMpeg2ZigZagTypeRegular,
        keMvMpeg2ZigZagTypeAlternate,
        keMvMpeg2ZigZagTypeLast;          
        
        @Override public String toString()
        { switch (this) 
        {        
            case keMvMpeg2ZigZagTypeInvalid:
                return "Invalid";
            case keMvMpeg2ZigZagTypeRegular:
                return "Zig Zag";
            case keMvMpeg2ZigZagTypeAlternate:
                return "Alternate";
            default: 
                return "Invalid";
        } 
        }         
    };
        
    /**
     * Invalid and Last both print "Invalid". setRoundingType reaches only the two real rounding
     * types, through indexes 1 and 2.
     */
    public enum EMvMpeg2RoundingType implements Serializable
    { 
        keMvMpeg2RoundingTypeInvalid,
        keMvMpeg2RoundingTypeMpeg2,
        keMvMpeg2RoundingTypeMatroxCustom,
        keMvMpeg2RoundingTypeLast;
        
        @Override public String toString()
        { switch (this) 
        {                        
            case keMvMpeg2RoundingTypeInvalid:
                return "Invalid";
            case keMvMpeg2RoundingTypeMpeg2:
                return "MPEG-2 ISO";
            case keMvMpeg2RoundingTypeMatroxCustom:
                return "Matrox Custom";
            default: 
                return "Invalid";
        } 
            
        }        
    } 

    /**
     * Covers DC precisions of 8 to 11 bits. The end marker, like Invalid, prints "Invalid".
     */
    public enum EMvMpeg2DCPrecision implements Serializable
    { 
        keMvMpeg2DCPrecisionInvalid,
        keMvMpeg2DCPrecision8bits, 
        keMvMpeg2DCPrecision9bits, 
        keMvMpeg2DCPrecision10bits, 
        keMvMpeg2DCPrecision11bits, 
        keMvMpeg2DCPrecisionLasts;
        
        @Override public String toString()
        { switch (this) 
        {                        
            case keMvMpeg2DCPrecisionInvalid:
                return "Invalid";
            case keMvMpeg2DCPrecision8bits:
                return "8 bits";
            case keMvMpeg2DCPrecision9bits:
                return "9 bits";
            case keMvMpeg2DCPrecision10bits:
                return "10 bits";                
            case keMvMpeg2DCPrecision11bits:
                return "11 bits";
            default: 
                return "Invalid";
        } 
            
        }        
    }
    
    /**
     * Maps 0 to 9 onto the Invalid, 24, 24M, 25, 30, 30M, 50, 60, 60M and Variable constants of
     * CMvResolution.EMvFrameRate. Index 0 returns true even though it stores Invalid. Any other
     * index stores Invalid and returns false.
     */
    public boolean setFrameRate(int in_index){ switch (in_index) { case 0:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRateInvalid; return true; case 1:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate24; return true; case 2:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate24M; return true; case 3:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate25; return true; case 4:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate30; return true; case 5:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate30M; return true; case 6:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate50; return true; case 7:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate60; return true; case 8:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate60M; return true; case 9:  m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRateVariable; return true; default:     m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRateInvalid; return false; } } 
    /**
     * 1 selects the regular zig-zag scan and 2 the alternate scan. 0 stores Invalid and returns
     * true, and other indexes store Invalid and return false.
     */
    public boolean setZigZagType(int in_index){ switch (in_index) { case 0:  m_eZigZagType = EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeInvalid; return true; case 1:  m_eZigZagType = EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeRegular; return true; case 2:  m_eZigZagType = EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeAlternate; return true; default:     m_eZigZagType = EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeInvalid; return false; } } 
    public boolean setRoundingType(int in_index){ switch (in_index) { case 0:  m_eRoundingType = EMvMpeg2RoundingType.keMvMpeg2RoundingTypeInvalid; return true; case 1:  m_eRoundingType = EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMpeg2; return true; case 2:  m_eRoundingType = EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMatroxCustom; return true; default:     m_eRoundingType = EMvMpeg2RoundingType.keMvMpeg2RoundingTypeInvalid; return false; } } 
    /**
     * Indexes 1 to 4 give 8 to 11 bits, so setDCPrecision(3) selects 10 bits. Any index outside 0
     * to 4 stores Invalid and returns false.
     */
    public boolean setDCPrecision(int in_index){ switch (in_index) { case 0:  m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecisionInvalid; return true; case 1:  m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecision8bits; return true; case 2:  m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecision9bits; return true; case 3:  m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecision10bits; return true; case 4:  m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecision11bits; return true; default:     m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecisionInvalid; return false; } } 

    /**
     * Shows the bit rate in whole megabits by integer division by 1,000,000. The default 50000000
     * prints "50Mb/s", and 12500000 would print "12Mb/s", dropping the fraction. The frame rate is
     * not included. Each enum field is dereferenced, so a null in any of them throws
     * NullPointerException.
     */
    @Override public String toString()
    {
        return
        "MPEG I-frame settings:\n\n" +
        "Bitrate: " + Long.toString(m_lBitRate / (1000 * 1000))+"Mb/s"+ "\n" +
        "Scan pattern: " + m_eZigZagType.toString() + "\n" +
        "Rounding type: " + m_eRoundingType.toString() + "\n" +
        "DC Precision: " + m_eDCPrecision.toString() + "\n" + 
        "Force DCT Frame: " + Boolean.toString(m_bForceDCTFrame) + "\n" +
        "Codec type: " + m_eSurfaceFormat.toString();
    }
    
    /**
     * toString reads this as bits per second.
     */
    public long m_lBitRate = 50000000;    
    /**
     * Starts at Invalid, while the other enum fields start at real values. A rate is set only
     * through setFrameRate or by assigning the field directly.
     */
    public CMvResolution.EMvFrameRate m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRateInvalid;
    public EMvMpeg2ZigZagType m_eZigZagType = EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeRegular;
    public EMvMpeg2RoundingType m_eRoundingType = EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMpeg2;
    public EMvMpeg2DCPrecision m_eDCPrecision = EMvMpeg2DCPrecision.keMvMpeg2DCPrecision8bits;
    public boolean m_bForceDCTFrame = false;

    /**
     * The "Codec type" line of toString prints this value through its own toString.
     */
    public CMvNodeSettingsVideo.EMvSurfaceFormat m_eSurfaceFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422;
    
}
