/*
 * Holds the deinterlacer stream options plus a nested parameter object that carries the
 * deinterlacer's name, input and output node IDs, and node lists. The two setters write into that
 * nested object.
 */
package Model.SDK;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;

public class CMvDeInterlacerStreamSettings
{
	public CMvDeInterlacerParameters m_oDeInterlacerParameters = new CMvDeInterlacerParameters();
	public EMvNodeContent m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentVideoAudioVanc;
	public boolean       m_bShowMotionVectors = false;
	public int        m_ui32IncreaseMotionSensitivity = 0;
	public int        m_ui32DecreaseAntiAliasingEdgeSensitivity = 0;
	public boolean       m_bShowAntiAliasingEdgeMap = false;
	public boolean       m_bProcessVanc = false;
	public boolean       m_bConvertAnalogCEA608ToDigital = false;
	public boolean       m_bProcessAudio = false;
	public long       m_ui64InputNodeAdvancedDelayInNanoTime = 0;

	/**
	 * This is a non-static inner class, so each instance belongs to an outer settings object. Its
	 * node lists stay null until the setters are called.
	 */
	public class CMvDeInterlacerParameters
	{
		public CMvDeInterlacerParameters()
		{
		}
		public String  m_name = "deinterlacer name";
		/**
		 * Both node IDs start as CMvID(0L).
		 */
		public CMvID   m_inputNode  = new CMvID(0L); 
		public CMvID   m_outputNode = new CMvID(0L); 
		public ArrayList<CMvNodeInfo> m_inputNodeList;
		public ArrayList<CMvNodeInfo> m_outputNodeList;
	}
	
	/**
	 * Stores the caller's list reference directly, so any later change the caller makes to that
	 * list is visible here.
	 */
	public void setInputNodeList( ArrayList<CMvNodeInfo> nodeList )
	{
		m_oDeInterlacerParameters.m_inputNodeList =  nodeList;
	}
	
	public void setOutputNodeList( ArrayList<CMvNodeInfo> nodeList )
	{
		m_oDeInterlacerParameters.m_outputNodeList = nodeList;
	}

}
