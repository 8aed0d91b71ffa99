package Model.SDK;

public class CMvSmpte2059Status {
    public EMvSmpte2059State m_eState;                  	// State of SMPTE2059 PTP
    /**
     * A long despite the i prefix, so a full 64-bit clock identity fits.
     */
    public long m_iBestMasterClockId;                       // Best master clock identity
    public EMvSfpLabel m_eBestMasterClockSfpLabel;          // Label of SFP connector associated with best master clock
}
