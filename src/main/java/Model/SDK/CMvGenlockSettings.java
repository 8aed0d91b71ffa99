package Model.SDK;

/**
 * Values are stored with no checks. Numbers and flags start at 0 and false, and the source starts
 * Invalid until a caller sets it.
 */
public class CMvGenlockSettings
{

    // Resolution to lock on
    public CMvResolution cResolution = new CMvResolution();

    // Source of the genlock signal
    public EMvGenlockSource eGenlockSource = EMvGenlockSource.keGenlockSourceInvalid;

    // Reference signal index used to genlock the device.
    public int iSourceIndex;

    /// Apply a termination resistor to the incoming signal
    public boolean bEnableTermination;

    /// Enables the genlock timing clock offset
    public boolean bEnableGenlockClockOffset;

    /// Genlock timing clock offset in PPM.
    public double dGenlockClockOffsetPPM;

    /// Add this amount of time to the current horizontal delay
    public double dHorizontalDelay;

    /// Add this number of lines to the current vertical delay
    public int iVerticalDelayInLines;

    /// Enable/Disable the genlock flywheel
    public boolean bEnableFlywheel;

    /// Maximum time the board will try to relock before resetting the flywheel
    public double dFlywheelMaxUnlockTime;

    /// Maximum time (once locked) before going out of recovery mode
    public double dFlywheelMaxRecoveryTime;

};
