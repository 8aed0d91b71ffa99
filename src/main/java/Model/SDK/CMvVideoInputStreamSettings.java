package Model.SDK;

public class CMvVideoInputStreamSettings {
    public double dBrightness;      // Brightness offset from -1.0 - 1.0.
    /**
     * Gain and saturation start at 1.0, the neutral factor, while brightness and hue start at 0.0;
     * nothing here clamps values to the stated ranges.
     */
    public double  dLumaGain = 1.0;       // Specifies a luma gain from 0.0 - 2.0. Luma gain is applied by the formula slope * ((Luma - .5) + .5).
    public double dHue;             // Specifies a Hue angle from 0.0 - 360.0.
    public double dSaturation = 1.0;      // Specifies a saturation factor from 0.0 - 2.0. Saturation factor is applied by the formula: dSaturation * (Cb - .5) + .5 and dSaturation * (Cr - .5) + .5.
    /**
     * Super black and super white are allowed by default; every other flag starts false.
     */
    public boolean bAllowSuperBlack = true;	    // Allow or disallow super black values in the input video. When false video values less than 16 in standard definition and 64 in high definition are reduced to 16 and 64.
    public boolean bAllowSuperWhite = true;	    // Allow or disallow super white values in the input video. When false video values greater than 235 are reduced to 235.
    public boolean bEnableChromaClipping;  // Allow or disallow clipping of chroma values to the legal range 16 - 235. When false no clipping will be done and values exceeding this limit may cause issues for downstream devices and formats.
    public boolean bForceOpaqueKey;		    // Forces the key channel to 100% When enabled.
    public boolean bUpscaleKeyLuma;		    // Upscale key luma values to full range when enabled (0-219 value range is upscaled to 0-255).
    public boolean bInvertKeyLuma;	        // Key luma values inverted when enabled.
    public boolean bApplyKeyLumaOffset;     // Offset key luma values by 16 when enabled. Values are clipped to 0-255 prior to offset.
}
