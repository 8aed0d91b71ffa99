/*
 * Converts between seconds, pixel counts and clock samples for a CMvResolution using two static
 * lookup tables, and turns an SMPTE 352 payload word into readable strings. The pixel conversions
 * pick a kadResLUT row by height and multiply total H by total V by the frame rate. The sample
 * conversions pick a kauiClockLUT row by SD/HD, scan mode and frame rate and scale by 3 over the
 * row's D and TD, with MvRound rounding up on the way back. Zero table entries mark unsupported
 * combinations, and the methods keep no state beyond the two public tables.
 */
package Util;

import Model.SDK.CMvResolution;

import java.util.Set;

import javafx.scene.control.ComboBox;

public class CMvTools 
{
    /**
     * The ordinal of each constant selects a kadResLUT row, so the constants must stay in the same
     * order as the table's four rows.
     */
    public enum EResolution
    {
    	keResolutionIndex486,
    	keResolutionIndex576,       
        keResolutionIndex720,
        keResolutionIndex1080,
        /**
         * This constant has no row in kadResLUT, so indexing with its ordinal would throw
         * ArrayIndexOutOfBoundsException.
         */
        keResolutionIndexLast
    };

    // [resolution index][frame rate] = { Total H, Total V }
    public static double kadResLUT[][][] = 
    {            
        {   // 486
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {858,                         525},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0}
        },

        {   // 576
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {864,                         625},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0},
            {0,                             0}
        },

        {   // 720
            {0,                             0},
            {4125,                        750},
            {4125,                        750},
            {3960,                        750},
            {3300,                        750},
            {3300,                        750},
            {1980,                        750},
            {1650,                        750},
            {1650,                        750},
            {0,                             0}
        }, 

        {   // 1080
            {0,                             0},
            {2750,                       1125},
            {2750,                       1125},
            {2640,                       1125},
            {2200,                       1125},
            {2200,                       1125},
            {2640,                       1125},
            {2200,                       1125},
            {2200,                       1125},
            {0,                             0}
        }
    }; 


    // [SD = 0 / HD = 1][scan mode][frame rate] = { D, -, TD }
    // Entries 0 and 2 are the divisors used by the sample / nano time conversions
    public static int kauiClockLUT[][][][] =
    {
        {   // SD
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      4,     270432,   150000 },
                {      4,          0,   125000 },
                {      4,     225654,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      4,     270432,   150000 },
                {      4,          0,   125000 },
                {      4,     225654,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {     10,     309375,   125000 },
                {     10,     309375,   125125 },
                {      8,     270000,   150000 },
                {      8,          0,   125000 },
                {      8,     225225,   125125 },
                {      4,     270000,   150000 },
                {      4,          0,   125000 },
                {      4,     225225,   125125 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      8,     270000,   150000 },
                {      8,          0,   125000 },
                {      8,     225654,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      8,     270000,   150000 },
                {      8,          0,   125000 },
                {      8,     225654,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            }
        },
        {   // HD
            {
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      5,     310750,   125000 },
                {      5,     310750,   125125 },
                {      4,     372570,   150000 },
                {      4,     310475,   125000 },
                {      4,     310475,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {      5,     310750,   125000 },
                {      5,     310750,   125125 },
                {      4,     372570,   150000 },
                {      4,     310475,   125000 },
                {      4,     310475,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {     10,     309375,   125000 },
                {     10,     309375,   125125 },
                {      8,     371250,   150000 },
                {      8,     309375,   125000 },
                {      8,     309375,   125125 },
                {      4,     371250,   150000 },
                {      4,     309375,   125000 },
                {      4,     309375,   125125 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {     10,     310750,   125000 },
                {     10,     310750,   125125 },
                {      8,     372570,   150000 },
                {      8,     310475,   125000 },
                {      8,     310475,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            },
            {
                {      0,          0,        0 },
                {     10,     310750,   125000 },
                {     10,     310750,   125125 },
                {      8,     372570,   150000 },
                {      8,     310475,   125000 },
                {      8,     310475,   125125 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 },
                {      0,          0,        0 }
            }
        }
    };
 
    /**
     * Pixels are total H times total V from kadResLUT, times the frame rate, times the seconds.
     * The row comes from m_lHeight and the column from the ordinal of m_eFrameRate, which must be
     * below 10. For example, height 1080 at frame-rate ordinal 4 gives the row {2200, 1125}; if
     * getFramRate returned 30, two seconds give 2200*1125*30*2 = 148,500,000. A zero entry makes
     * the result 0.
     */
    public static double ConvertSecondsToPixels(double in_dSeconds,  CMvResolution in_krsResInfo)
    {
    	// Only heights 486, 576, 720, 1080 and 2160 have cases; any other height reaches the final
    	// return of 0.
    	switch (in_krsResInfo.m_lHeight)
        {    		
    	                          //Width * height * FrameRate * seconds = #pixel
    		case  486:
    			// Each case returns directly, so no break is needed between cases.
    			return kadResLUT[EResolution.keResolutionIndex486.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *
    					kadResLUT[EResolution.keResolutionIndex486.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] *
    					in_krsResInfo.getFramRate() * in_dSeconds;		

    			case  576:
    				return kadResLUT[EResolution.keResolutionIndex576.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *
    						kadResLUT[EResolution.keResolutionIndex576.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] *
    						in_krsResInfo.getFramRate() * in_dSeconds;		
        		case  720:
        			return kadResLUT[EResolution.keResolutionIndex720.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *
        			kadResLUT[EResolution.keResolutionIndex720.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] *
        			in_krsResInfo.getFramRate() * in_dSeconds;        			
            	case  1080:
            	// Height 2160 reuses the 1080 row, so it yields the same count as 1080 at the same
            	// frame rate.
            	case  2160:
            		return kadResLUT[EResolution.keResolutionIndex1080.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *
            		kadResLUT[EResolution.keResolutionIndex1080.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] *
            		in_krsResInfo.getFramRate() * in_dSeconds;        			

        }
        return 0;
        
    }
    
    /**
     * Inverse of ConvertSecondsToPixels: divides the pixel count by total H times total V times
     * the frame rate from the same row and column. With the 1080, ordinal 4 row and getFramRate
     * 30, 148,500,000 pixels give 2 seconds. A zero entry makes the divisor 0, so the double
     * result is Infinity, or NaN when in_dPixels is 0. Unmatched heights return 0.
     */
    public static double ConvertPixelsToSeconds(double in_dPixels,  CMvResolution in_krsResInfo)
    {
    	switch (in_krsResInfo.m_lHeight)
        {
    		case  486:
    		    return  (in_dPixels / (kadResLUT[EResolution.keResolutionIndex486.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *   
    		    		kadResLUT[EResolution.keResolutionIndex486.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] * 
    		    		in_krsResInfo.getFramRate()));  	
    		    		 	
    		case  576:
    			return  (in_dPixels / (kadResLUT[EResolution.keResolutionIndex576.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *   
    			kadResLUT[EResolution.keResolutionIndex576.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] * 
    			in_krsResInfo.getFramRate()));    			        			
    		case  720:
    			return  (in_dPixels / (kadResLUT[EResolution.keResolutionIndex720.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *   
    			kadResLUT[EResolution.keResolutionIndex720.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] * in_krsResInfo.getFramRate()));     			
		    case  1080:
		    // 2160 shares the 1080 row here too, keeping the two pixel conversions symmetric for
		    // that height.
		    case  2160:
			    return  (in_dPixels / (kadResLUT[EResolution.keResolutionIndex1080.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][0] *   
				    kadResLUT[EResolution.keResolutionIndex1080.ordinal()][in_krsResInfo.m_eFrameRate.ordinal()][1] * in_krsResInfo.getFramRate()));   			

        }

	return 0;
    }
    
    

    /**
     * Nanoseconds become samples as in_lNanoTime * 3 / TD / D, truncated. For example, HD with
     * scan-mode ordinal 3 and frame-rate ordinal 4 gives D = 8 and TD = 125000, so 1,000,000,000
     * ns gives 3,000,000,000 / 125000 = 24000, then / 8 = 3000 samples. The product must fit in a
     * long, so in_lNanoTime must not exceed Long.MAX_VALUE / 3.
     */
    public static long MvGetSampleForNanoTime(long in_lNanoTime, CMvResolution in_oResolution)
    {
    	// if SD
    	int uiSDHD = ((in_oResolution.m_lHeight == 486) || (in_oResolution.m_lHeight == 576)) ? 0 : 1;
    	// Heights 486 and 576 pick the SD half of kauiClockLUT; every other height, including 720,
    	// 1080 and 2160, picks HD. The scan-mode ordinal must be below 6 and the frame-rate
    	// ordinal below 10.
    	int uiD = kauiClockLUT[uiSDHD][in_oResolution.m_eScanMode.ordinal()][in_oResolution.m_eFrameRate.ordinal()][0];

    	int uiTD = kauiClockLUT[uiSDHD][in_oResolution.m_eScanMode.ordinal()][in_oResolution.m_eFrameRate.ordinal()][2];

    	// A zero D or TD marks a combination with no clock entry; returning 0 also keeps the
    	// divisions below from dividing by zero.
    	if (uiD == 0 || uiTD == 0)
    	{
    	    return 0;
    	}
    	else
    	{
    	    // For non-negative input, two truncating divisions give the same result as one
    	    // division by TD*D.
    	    return ((in_lNanoTime) * 3)/ uiTD/uiD;
    	}

    }
    
    
    /**
     * Inverse of MvGetSampleForNanoTime: nanoseconds are sample * D * TD / 3, rounded up by
     * MvRound. With D = 8 and TD = 125000, 3000 samples give 1,000,000,000 ns, and 1 sample gives
     * 1,000,000 / 3 rounded up to 333,334, which converts back to sample 1.
     */
    public static long MvGetNanoTimeForSample(long in_lSample, CMvResolution in_oResolution)
    {

    	  // if SD
    	int uiSDHD = ((in_oResolution.m_lHeight == 486) || (in_oResolution.m_lHeight == 576)) ? 0 : 1;
    	int uiD = kauiClockLUT[uiSDHD][in_oResolution.m_eScanMode.ordinal()][in_oResolution.m_eFrameRate.ordinal()][0];
    	int uiTD = kauiClockLUT[uiSDHD][in_oResolution.m_eScanMode.ordinal()][in_oResolution.m_eFrameRate.ordinal()][2];

    	// Mirrors the forward check, so an unsupported combination gives 0 in both directions.
    	if (uiD == 0 || uiTD == 0)
    	{
    	    return 0;
    	}
    	else
    	{
    		// The product is computed in long because in_lSample is a long, so sample * D * TD
    		// does not wrap at int range.
    		long ns = MvRound(in_lSample * uiD * uiTD, 3L);
    	      	
    		return ns;
    	}
    }

    /**
     * Integer division that rounds up when the remainder is positive: MvRound(7, 3) gives 10 / 3 =
     * 3, while MvRound(6, 3) gives 2. A negative numerator leaves a remainder of zero or less, so
     * it takes plain division, which truncates toward zero. A zero denominator throws
     * ArithmeticException.
     */
    public static long MvRound(long in_lNumerator,long in_lDenominator)
    {
    	return (in_lNumerator % in_lDenominator > 0) ? 
    			((in_lNumerator + in_lDenominator) / in_lDenominator) :
    				(in_lNumerator / in_lDenominator);
    }
    
    /**
     * Replaces the combo box items with the elements of in_list, in the set's iteration order,
     * then selects in_default. Clearing first means repeated calls do not stack duplicate entries.
     */
    public static <T> void	InitComboBoxFromEnum		( ComboBox in_comboBox, Set<T> in_list , T in_default )
    {
    	in_comboBox.getItems().clear();
    	
    	in_comboBox.getItems().addAll(in_list);	
    	in_comboBox.getSelectionModel().select(in_default);
    }
    

    /**
     * Maps the low byte, bits 0-7, to a payload version name, and any byte without a case returns
     * "???". For example, the word 0x0110C785 has low byte 0x85, giving "HD 1080 SDI".
     */
    public static String GetSmpte352PayloadVersion( final int in_iPayload )
    {
    	  
    	int iFinalValue = (in_iPayload & 0x000000FF);
    	  
    	switch ( iFinalValue )
    	  {
    	    case 0x81: return "SD SDI"              ;
    	    case 0x84: return "HD 720 SDI"          ;
    	    case 0x85: return "HD 1080 SDI"         ;
    	    case 0x87: return "1080 Dual Link"      ;
    	    case 0x89: return "3G 1080 Level A"     ;
    	    case 0x8A: return "3G 1080 Level B"     ;
    	    case 0x97: return "QuadHD 425-5 Lvl A"  ;
    	    case 0x98: return "QuadHD 425-5 Lvl B"  ;
    	    case 0xCE: return "12G SDI"             ;
    	  }
    	 
    	  return "???";
      
        
    }
    
    /**
     * Bits 8-11 hold the frame-rate code: for 0x0110C785, (0x0110C785 & 0xF00) >> 8 = 7, which
     * gives "30 fps".
     */
    public static String GetSmpte352PayloadFrameRate( final int  in_iPayload )
    {
    	 
    	 int iFinalValue = (in_iPayload & 0x00000F00)>>8;
      
    	  switch ( iFinalValue  )                     
    	  {
    	    case 0x00: return "Undefined"             ;
    	    case 0x01: return "Reserved"              ;
    	    case 0x02: return "23.98 fps"             ;
    	    case 0x03: return "24 fps"                ;
    	    case 0x04: return "47.95 fs"              ;
    	    case 0x05: return "25 fps"                ;
    	    case 0x06: return "29.97 fps"             ;
    	    case 0x07: return "30 fps"                ;
    	    case 0x08: return "48 fps"                ;
    	    case 0x09: return "50 fps"                ;
    	    case 0x0A: return "59.94 fps"             ;
    	    case 0x0B: return "60 fps"                ;
    	    case 0x0C: return "Reserved"              ;
    	    case 0x0D: return "Reserved"              ;
    	    case 0x0E: return "Reserved"              ;
    	    case 0x0F: return "Reserved"              ;
    	  }
        
    	  return "???";
    }
    
    /**
     * Tests bit 15 of the word. For 0x0110C785 the nibble is 0xC, 0xC & 8 = 8, and the result is
     * "Transport:P"; a clear bit falls through to "Transport:I".
     */
    public static String GetSmpte352PayloadTransportScanMode( final int in_iPayload )
    {
      	  int iFinalValue = ((in_iPayload & 0xF000)>>12);
      	  
      	  // Bit 3 of the nibble flags a progressive transport
    	  if ( (iFinalValue & 8) == 8)
		  {
			  return "Transport:P";
		  }

		  return "Transport:I";
    }
    
    /**
     * Reads the same nibble as the transport test but checks bit 14 of the word. Nibble 0xC has it
     * set, so 0x0110C785 gives "Picture:P", while nibble 0x8 would give "Picture:I".
     */
    public static String GetSmpte352PayloadPictureScanMode( final int in_iPayload )
    {   
	        int iFinalValue = ((in_iPayload & 0xF000)>>12);

	        // Bit 2 of the nibble flags a progressive picture
	        if ( (iFinalValue & 4) == 4)
	        {
	          return "Picture:P";
	        }

	        return "Picture:I";
    }
    
    /**
     * Bits 16-19 select the sampling structure; 0x0110C785 has 0 there and returns "YCbCr 422".
     */
    public static String GetSmpte352PayloadStructure( final int in_iPayload )
    {   
        int  iFinalValue  = (in_iPayload & 0x000F0000)>>16;
        
        switch (iFinalValue )
        {
          case 0x00:  return "YCbCr 422"   ;
          case 0x01:  return "YCgCr 444"   ;
          case 0x02:  return "RGB 444"     ;
          case 0x03:  return "4:2:0"       ;
          case 0x04:  return "YCbCrA 4224" ;
          case 0x05:  return "YCbCrA 4444" ;
          case 0x06:  return "ARGB 4444"   ;
          case 0x07:  return "Reserved"    ;
          case 0x08:  return "YCbCrD 4224" ;
          case 0x09:  return "YCbCrD 4444" ;
          case 0x0A:  return "DRGB 4444"   ;
          case 0x0B:  return "Reserved"    ;
          case 0x0C:  return "Reserved"    ;
          case 0x0D:  return "Reserved"    ;
          case 0x0E:  return "X'Y'Z' 444"  ;
          case 0x0F:  return "Reserved"    ;
        }
        
        return "???";
    }
    
    /**
     * Bits 20-23 hold the aspect code, and only codes 0 and 1 are named. So 0x0110C785, with code
     * 1, gives "16:9", while codes 2 to 15 give "???".
     */
    public static String GetSmpte352PayloadAspecRatio( final int in_iPayload )
    {
    	 int iFinalValue = ((in_iPayload & 0x00F00000)>>20);
    	  switch ( iFinalValue )
    	  {
    	    case 0x00:  return "4:3"   ;
    	    case 0x01:  return "16:9"   ;
    	  }
      
    	  return "???";
  
    }
    
    /**
     * Bits 24-25 give a code from 0 to 3. 0x0110C785 yields 1, "10 bits", and code 3 has no case,
     * so it returns "???".
     */
    public static String GetSmpte352PayloadBitDepth( final int in_iPayload )
    {
    		int iFinalValue = ((in_iPayload & 0x03000000)>>24);       
    	
    	   
    	    switch ( iFinalValue  )
    	    {
    	      case 0x00:  return "8 bits"   ;//  8-bit Video   
    	      case 0x01:  return "10 bits"   ;//  10-bit Video  
    	      case 0x02:  return "12 bits"   ;//  12-bit Video   
    	    }
          
    	    return "???";

    }
    
    /**
     * Bits 27-28 give a code from 0 to 3, and code 3 has no case, so it returns "???". A word with
     * only bit 27 set, 0x08000000, gives code 1, "200%".
     */
    public static String GetSmpte352PayloadRange( final int in_iPayload )
    {
    	  int iFinalValue = ((in_iPayload & 0x18000000)>>27);
    	  switch ( iFinalValue  )
    	  {
    	    case 0x00:  return "100%"   ;
    	    case 0x01:  return "200%"   ;
    	    case 0x02:  return "400%"   ;
    	  }
      
    	  return "???";

        
    }
    

    

    
    /**
     * Bits 30-31 give the channel number minus one, so 0x40000000 yields "Channel 2".
     */
    public static String GetSmpte352PayloadLink( final int in_iPayload )
    { 
      
    	 // The unsigned shift is needed because the mask keeps the sign bit. 0xC0000000 >>> 30 is
    	 // 3, "Channel 4", whereas >> would sign-extend to -1 and fall through to "???".
    	 int iFinalValue = ((in_iPayload & 0xC0000000)>>>30);       
    	  switch ( iFinalValue  )
    	  {
    	    case 0x00:  return "Channel 1";
    	    case 0x01:  return "Channel 2";
    	    case 0x02:  return "Channel 3";
    	    case 0x03:  return "Channel 4";
    	  }     
    	  return "???";
    }
    
}
