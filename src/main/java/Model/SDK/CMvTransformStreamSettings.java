/*
 * Groups a transform stream's settings into three parts: video transform, VANC converting, and a
 * parameters part that names the stream and its input and output nodes. The constructor builds all
 * three parts, and the two setters write node lists straight into the parameters part.
 */
package Model.SDK;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

public class CMvTransformStreamSettings {

    public CMvTransformStreamSettings() {
        m_videoTransformSettings = new CMvVideoTransformSettings();
        m_vancConvertingTransformSettings = new CMvVancConvertingTransformSettings();
        m_transformParameters = new CMvTransformParameters();
    }

    public void setInputNodeList(ArrayList<CMvNodeInfo> nodeList){
        m_transformParameters.m_nodeListInput = nodeList;
    }

    public void setOutputNodeList(ArrayList<CMvNodeInfo> nodeList){
        m_transformParameters.m_nodeListOutput = nodeList;
    }

    /**
     * This is an inner class, so each instance needs an enclosing one. Both node IDs start at 0,
     * and both lists stay null until the setters run.
     */
    public class CMvTransformParameters {
        public CMvTransformParameters() {
            m_inputNodeID = new CMvID(0L);
            m_outputNodeID = new CMvID(0L);
        }

        public String m_transformStreamName = "Transform Stream Name";
        public CMvID m_inputNodeID = null;
        public CMvID m_outputNodeID = null;
        public ArrayList<CMvNodeInfo> m_nodeListInput;
        public ArrayList<CMvNodeInfo> m_nodeListOutput;
    }

    public boolean m_bProcessAudio = false;

    public CMvVideoTransformSettings m_videoTransformSettings = null;

    public CMvVancConvertingTransformSettings m_vancConvertingTransformSettings = null;

    public CMvTransformParameters m_transformParameters = null;

    public EMvNodeContent m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentVideoAudioVanc;
}
