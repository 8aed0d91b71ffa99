package Model.SDK;

public class CMvVideoConnectorStatus {
    public boolean m_bIsVideoPresent;		        // Flag indicating stream from generic input is present. When false it is not necessary to check other information below.
    public boolean m_bIsInputFlyWheelLocked;		// Flag indicating the inputs are locked to a flywheel and outputs will mute if flywheel breaks lock.
    public boolean m_bIsSMPTE352PayloadIdValid;		// Flag indicating m_iSMPTE352PayloadId is valid.
    /**
     * The only field with an initializer, so the resolution is never null on a new instance; the
     * other fields start false or zero.
     */
    public CMvResolution m_resolutionInfo = new CMvResolution();          // Resolution of the incoming video stream
    public int m_iSMPTE352PayloadId;	        	// Payload ID from SMPTE 352M from the generic input (0 if m_bIsSMPTE352PayloadIdValid is false)
}
