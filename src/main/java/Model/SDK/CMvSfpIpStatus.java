package Model.SDK;

import java.io.Serializable;

/**
 * Serializable holder of SFP IP port flags; every flag starts false until set.
 */
public class CMvSfpIpStatus implements Serializable {
    public boolean m_bModulePresent;		    // Flag indicating detection of a master module
    public boolean m_bTransmitError;        	// Flag indicating that a transmit error occured on this interface
    public boolean m_bSignalPresent;		    // Synchronization signal present on the port
}
