/*
 * Groups the settings of one output stream: video and audio stream settings, output parameters,
 * and the screen quadrant assigned to each of four video connectors. The inner CMvOutputParameters
 * holds the stream name, node ID and node list, per-quadrant video and alpha connector info and an
 * SDI connector list wrapper, and the outer setters write into it. Every connector and quadrant
 * array has four slots indexed 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
 */
package Model.SDK;

import Util.CMvConnectorInfo;
import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

public class CMvOutputStreamSettings {

    /**
     * An inner class rather than a static one, so an instance can only be created through an outer
     * instance, as the outer constructor does.
     */
    public class CMvOutputParameters
    {
        /**
         * Fills every slot of both connector arrays with a fresh info object, so the label and ID
         * accessors below work on any index from 0 to 3 without a null check. Field initializers
         * have already created the arrays by the time this body runs.
         */
        public CMvOutputParameters() {
            for(int i =0; i < m_iMaxConnectorQuadrants; i++) {
                m_videoConnectorInfo[i] = new CMvConnectorInfo();
                m_alphaConnectorInfo[i] = new CMvConnectorInfo();
            }
            m_bUseNodeResolution = true;
        }

        private final int m_iMaxConnectorQuadrants = 4;
        public String m_outputStreamName = "Output Stream Name";
        public CMvID m_nodeID = null;
        public ArrayList<CMvNodeInfo> m_nodeList;
        public CMvConnectorInfo[] m_videoConnectorInfo = new CMvConnectorInfo[m_iMaxConnectorQuadrants];
        public CMvConnectorInfo[] m_alphaConnectorInfo = new CMvConnectorInfo[m_iMaxConnectorQuadrants];
        public CMvSDISettings m_connectorListWrapper = new CMvSDISettings();

        public CMvResolution m_oResInfo = new CMvResolution("NTSC");
        public boolean m_bUseNodeResolution;

        public EMvVideoConnectorLabel getVideoConnectorLabel (int in_iIndex)
        {
            return m_videoConnectorInfo[in_iIndex].getLabel();
        }

        public void setVideoConnectorLabel (int in_iIndex, EMvVideoConnectorLabel connectorLabel)
        {
            m_videoConnectorInfo[in_iIndex].setLabel(connectorLabel);
        }

        public void setVideoConnectorID (int in_iIndex, CMvID connectorID)
        {
            m_videoConnectorInfo[in_iIndex].setCMvID(connectorID);
        }

        public CMvID getVideoConnectorID (int in_iIndex)
        {
            return m_videoConnectorInfo[in_iIndex].getCMvID();
        }

        public void setAlphaConnectorLabel (int in_iIndex, EMvVideoConnectorLabel connectorLabel)
        {
            m_alphaConnectorInfo[in_iIndex].setLabel(connectorLabel);
        }

        public void setAlphaConnectorID (int in_iIndex, CMvID connectorID)
        {
            m_alphaConnectorInfo[in_iIndex].setCMvID(connectorID);
        }

        public CMvID getAlphaConnectorID (int in_iIndex)
        {
            return m_alphaConnectorInfo[in_iIndex].getCMvID();
        }
    }

    /**
     * Converts the integer code with EMvQuadrant.fromInt and always reports true.
     */
    public boolean setQuadrant (int in_quadrantIndex, int in_value)
    {
        m_eVideoConnectorPosition[in_quadrantIndex] = EMvQuadrant.fromInt(in_value);
        return true;
    }

    public  void setQuadrant (int in_quadrantIndex, EMvQuadrant in_value)
    {
        m_eVideoConnectorPosition[in_quadrantIndex] = in_value;
    }

    public EMvQuadrant getQuadrant (int in_quadrantIndex)
    {
        return m_eVideoConnectorPosition[in_quadrantIndex];
    }

    /**
     * Throws NullPointerException if the slot was set to null through the enum overload.
     */
    public int getQuadrantInt (int in_quadrantIndex)
    {
        return m_eVideoConnectorPosition[in_quadrantIndex].toInt();
    }

    /**
     * Field initializers run before this body, so these assignments replace the null defaults and
     * fill the array created at its declaration; slots 0 to 3 start as top-left, top-right,
     * bottom-left and bottom-right.
     */
    public CMvOutputStreamSettings() {
        m_videoOutputStreamSettings = new CMvVideoOutputStreamSettings();
        m_audioOutputStreamSettings = new CMvAudioOutputStreamSettings();
        m_OutputParameters = new CMvOutputParameters();
        m_eVideoConnectorPosition[0] = EMvQuadrant.keMvQuadrantTopLeft;
        m_eVideoConnectorPosition[1] = EMvQuadrant.keMvQuadrantTopRight;
        m_eVideoConnectorPosition[2] = EMvQuadrant.keMvQuadrantBottomLeft;
        m_eVideoConnectorPosition[3] = EMvQuadrant.keMvQuadrantBottomRight;
    }

    /**
     * Stores the caller's object itself in the slot, replacing the one made by the inner
     * constructor, so later changes through either reference are shared. A null argument leaves
     * the slot null, and its accessors then throw.
     */
    public void setVideoOutput(CMvConnectorInfo in_ConnectorInfo, int in_iIndex)
    {
        m_OutputParameters.m_videoConnectorInfo[in_iIndex] = in_ConnectorInfo;
    }

    public void setAlphaOutput(CMvConnectorInfo in_alphaConnectorInfo, int in_iIndex)
    {
        m_OutputParameters.m_alphaConnectorInfo[in_iIndex] = in_alphaConnectorInfo;
    }

    public void setConnectorList(ArrayList<CMvConnectorInfo> connectorList)
    {
        m_OutputParameters.m_connectorListWrapper.setConnectorList(connectorList);
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setNodeList(ArrayList<CMvNodeInfo> nodeList)
    {
        m_OutputParameters.m_nodeList = nodeList;
    }

    public CMvVideoOutputStreamSettings m_videoOutputStreamSettings = null;
    public CMvAudioOutputStreamSettings m_audioOutputStreamSettings = null;
    public CMvOutputParameters m_OutputParameters = null;

    public EMvQuadrant m_eVideoConnectorPosition[] = new EMvQuadrant[4];
}
