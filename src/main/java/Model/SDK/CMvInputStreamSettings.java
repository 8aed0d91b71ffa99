/*
 * Collects the settings for one input stream: a synchronization mode, video and audio
 * sub-settings, a four-slot table placing connectors in screen quadrants, and an inner object.
 * That inner object holds per-slot video and alpha connector info, a connector list wrapper, a
 * node list and a default resolution. The constructor fills every slot, so the accessors index
 * slots 0 to 3 directly, and any other index throws ArrayIndexOutOfBoundsException. The outer
 * setters forward into m_moreParameters.
 */
package Model.SDK;

import Util.CMvConnectorInfo;
import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

public class CMvInputStreamSettings
{
	public static enum EMvInputStreamMode
	{
		keMvInputStreamModeInvalid,
		keMvInputStreamModeAudioVideoTBC,
		keMvInputStreamModeAudioResamplerVideoTBC,
		keMvInputStreamModeAsynchronous,
		keMvInputStreamModeLast;

		@Override
		public String toString()
		{
			switch (this)
			{
				case keMvInputStreamModeInvalid:
					return "Invalid";
				case keMvInputStreamModeAudioVideoTBC:
					return "Audio Video TBC";
				case keMvInputStreamModeAudioResamplerVideoTBC:
					return "Audio Resampler Video TBC";
				case keMvInputStreamModeAsynchronous:
					return "Asynchronous";
				case keMvInputStreamModeLast:
					return "Last";
				default:
					return "Invalid";
			}
		}
	}

	public EMvInputStreamMode m_inputStreamMode;
	public CMvVideoInputStreamSettings  m_videoInputStreamSettings;
	public CMvAudioInputStreamSettings m_audioInputStreamSettings;


	public CMvInputStreamSettings()
	{
		// The array initializer and the null m_moreParameters initializer run before this body, so
		// the quadrant slots exist to be filled here and the null is replaced.
		m_inputStreamMode = EMvInputStreamMode.keMvInputStreamModeAudioVideoTBC;
		m_videoInputStreamSettings = new CMvVideoInputStreamSettings();
		m_audioInputStreamSettings = new CMvAudioInputStreamSettings();
		m_moreParameters = new CMvMoreParameters();

		// The default layout runs row by row, from slot 0 at top left to slot 3 at bottom right.
		m_eConnectorPosition[0] = EMvQuadrant.keMvQuadrantTopLeft;
		m_eConnectorPosition[1] = EMvQuadrant.keMvQuadrantTopRight;
		m_eConnectorPosition[2] = EMvQuadrant.keMvQuadrantBottomLeft;
		m_eConnectorPosition[3] = EMvQuadrant.keMvQuadrantBottomRight;
	}

	public EMvQuadrant [] m_eConnectorPosition = new EMvQuadrant[4];
	/**
	 * Returns true in every case and stores whatever EMvQuadrant.fromInt gives. An index outside 0
	 * to 3 throws and stores nothing.
	 */
	public boolean setQuadrant(int in_quadrantIndex, int in_value)
	{
		m_eConnectorPosition[in_quadrantIndex] = EMvQuadrant.fromInt(in_value);
		return true;
	}

	public void setQuadrant(int in_quadrantIndex, EMvQuadrant in_value)
	{
		m_eConnectorPosition[in_quadrantIndex] = in_value;
	}

	public int getIntQuadrant(int in_quadrantIndex)
	{
		// Throws NullPointerException if the slot was set to null through the enum overload.
		return m_eConnectorPosition[in_quadrantIndex].toInt();
	}

	public EMvQuadrant getQuadrant(int in_quadrantIndex)
	{
		return m_eConnectorPosition[in_quadrantIndex];
	}

	/**
	 * This is an inner, non-static class, so each instance belongs to an enclosing
	 * CMvInputStreamSettings; the outer constructor creates it.
	 */
	public class CMvMoreParameters
	{
		public CMvConnectorInfo [] m_videoConnectorInfo = null;
		public CMvConnectorInfo [] m_alphaConnectorInfo = null;
		public CMvSDISettings m_connectorListWrapper = null;
		public String m_inputStreamName;

		public CMvID m_nodeID;
        private final int m_iMaxConnectorQuadrants = 4;

		public ArrayList<CMvNodeInfo> m_nodeList;


		public CMvMoreParameters()
		{
			m_inputStreamName = "Input Stream Name";
            m_nodeID = null;
			// Each array gets one entry per slot, so the label and ID accessors below can reach
			// any slot 0 to 3 without a null check; the size matches the outer quadrant array.
			m_videoConnectorInfo = new CMvConnectorInfo[m_iMaxConnectorQuadrants];
			m_alphaConnectorInfo = new CMvConnectorInfo[m_iMaxConnectorQuadrants];
			m_connectorListWrapper = new CMvSDISettings();

			for (int i = 0; i < m_iMaxConnectorQuadrants; ++i)
			{
				m_videoConnectorInfo[i] = new CMvConnectorInfo();
				m_alphaConnectorInfo[i] = new CMvConnectorInfo();
			}

			m_oResInfo = new CMvResolution("NTSC");
			m_bUseNodeResolution = true;
		}




		public EMvVideoConnectorLabel getVideoInputConnectorLabel(int in_iIndex)
		{
			return m_videoConnectorInfo[in_iIndex].getLabel();
		}

		public void setVideoInputConnectorLabel(int in_iIndex, EMvVideoConnectorLabel in_eConnectorLabel)
		{
			m_videoConnectorInfo[in_iIndex].setLabel(in_eConnectorLabel);
		}

		public void setVideoInputConnectorID(int in_iIndex, CMvID connectorID)
		{
			m_videoConnectorInfo[in_iIndex].setCMvID(connectorID);
		}

		public CMvID getVideoInputConnectorID(int in_iIndex)
		{
			return m_videoConnectorInfo[in_iIndex].getCMvID();
		}

		public void setAlphaConnectorLabel(int in_iIndex, EMvVideoConnectorLabel connectorLabel)
		{
			m_alphaConnectorInfo[in_iIndex].setLabel(connectorLabel);
		}

		public void setAlphaConnectorID(int in_iIndex, CMvID connectorID)
		{
			m_alphaConnectorInfo[in_iIndex].setCMvID(connectorID);
		}

		public CMvID getAlphaConnectorID(int in_iIndex)
		{
			return m_alphaConnectorInfo[in_iIndex].getCMvID();
		}

		public CMvResolution m_oResInfo;
		public boolean m_bUseNodeResolution;
	}
	public CMvMoreParameters m_moreParameters = null;

	/**
	 * Replaces the slot's object with the caller's instance, so later changes made through either
	 * reference show in both. setVideoInputConnectorLabel instead changes the existing entry.
	 */
	public void setVideoInput(CMvConnectorInfo in_ConnectorInfo, int in_iIndex)
	{
		m_moreParameters.m_videoConnectorInfo[in_iIndex] = in_ConnectorInfo;
	}

	public void setAlphaInput(CMvConnectorInfo in_ConnectorInfo, int in_iIndex)
	{
		m_moreParameters.m_alphaConnectorInfo[in_iIndex] = in_ConnectorInfo;
	}

	public void setConnectorList(ArrayList<CMvConnectorInfo> connectorList)
	{
		m_moreParameters.m_connectorListWrapper.setConnectorList(connectorList);
	}

	/**
	 * Keeps the caller's list object rather than a copy; m_nodeList stays null until this is
	 * called.
	 */
	public void setNodeList(ArrayList<CMvNodeInfo> nodeList)
	{
		m_moreParameters.m_nodeList = nodeList;
	}

	/**
	 * Accepts the labels EMvInputStreamMode.toString produces for the three usable modes. Any
	 * other text, including "Last" or "Invalid", stores Invalid, and a null string makes the
	 * switch throw NullPointerException.
	 */
	public void setInputStreamMode(String in_Content)
	{
		switch (in_Content)
		{
			case "Asynchronous":
				m_inputStreamMode = EMvInputStreamMode.keMvInputStreamModeAsynchronous;
				break;
			case "Audio Resampler Video TBC":
				m_inputStreamMode = EMvInputStreamMode.keMvInputStreamModeAudioResamplerVideoTBC;
				break;
			case "Audio Video TBC":
				m_inputStreamMode = EMvInputStreamMode.keMvInputStreamModeAudioVideoTBC;
				break;
			default:
				m_inputStreamMode = EMvInputStreamMode.keMvInputStreamModeInvalid;
				break;
		}
	}
};
