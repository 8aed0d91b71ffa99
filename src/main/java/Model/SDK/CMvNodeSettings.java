/*
 * Holds the settings of one node: its type, content kind, name, card configuration ID, depth and
 * write-to-read delay. The constructor fixes the type, a depth of 8 and the delay, and the content
 * kind can be replaced afterwards.
 */
package Model.SDK;

import Util.CMvID;
import Util.CMvTools;

public class CMvNodeSettings {
    public CMvNodeSettings (EMvNodeType in_eNodeType)
    {
        CMvResolution oCurrentResolution = new CMvResolution("NTSC");
        oCurrentResolution.m_eScanMode=CMvResolution.EMvScanMode.keMvScanModeProgressive;

        // The delay is the nano time the helper returns for 2 under a progressive NTSC resolution,
        // so it is the same for every node type.
        m_lWriteToReadDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(2L,oCurrentResolution);
        m_lDepth = 8;

        m_eNodeType = in_eNodeType;
    }

    public void setContent (EMvNodeContent in_Content)
    {
        m_eNodeContent = in_Content;
    }

    public boolean isHostNode ()
    {
        // True only for the two host types; any other type, and also a null type, gives false.
        boolean bIsHostNode = true;

        if (m_eNodeType != EMvNodeType.keMvNodeTypeSharedHost && m_eNodeType != EMvNodeType.keMvNodeTypeHost)
            bIsHostNode = false;

        return bIsHostNode;
    }


    public CMvID m_oCardConfigID = null;
    public String m_strName;

    public EMvNodeType m_eNodeType;
    public EMvNodeContent m_eNodeContent = EMvNodeContent.keMvNodeContentVideo;

    public long m_lWriteToReadDelayInNanoTime;

    public int m_lDepth;
}
