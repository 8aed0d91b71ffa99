/*
 * Holds a transfer stream's name, input and output node IDs, direction, advance delay in frames
 * and which node content to process.
 */
package Model.SDK;

import Util.CMvID;

public class CMvTransferStreamSettings {

    /**
     * A fresh instance names no nodes and marks content invalid until a caller sets them.
     */
    public CMvTransferStreamSettings () {
        m_strName = "Undefined";
        m_oInputNodeID = null;
        m_oOutputNodeID = null;
        m_bCardToHostDirection = true;
        m_lAdvancedDelayInFrames = 0;
        m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentInvalid;
    }

    public String m_strName;
    public CMvID m_oInputNodeID;
    public CMvID m_oOutputNodeID;
    public boolean m_bCardToHostDirection;
    public long m_lAdvancedDelayInFrames;
    public EMvNodeContent m_eNodeContentToProcess;
}
