/*
 * Groups a reader stream's settings: one video description, a list of audio descriptions,
 * read-ahead and cue preroll frame counts, and the flags for processing audio and VANC on seek.
 */
package Model.SDK;

import Util.CMvID;

import java.util.ArrayList;

public class CMvReaderStreamSettings 
{
	public CMvReaderStreamSettings()
	{
		// Both start non-null: an empty audio list and a video description with its own defaults.
		// The output node ID stays null.
		m_oAudioInfo				= new ArrayList<CMvReaderStreamAudioInformation>();
		m_oVideoInfo				= new CMvReaderStreamVideoInformation();

	}
	public String      		m_strName = "";
	public CMvID 	   		m_oOutputNodeID;
	public CMvReaderStreamVideoInformation		m_oVideoInfo;
	public ArrayList<CMvReaderStreamAudioInformation> m_oAudioInfo;
	public int			m_iReadAheadSizeInFrames;
	public int			m_iReadAheadThresholdInFrames;
	public int			m_iCuePrerollInFrames;
	public boolean		m_bProcessAudioOnSeek;
	public boolean		m_bProcessVancOnSeek;
	public EMvNodeContent m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentVideoAudioVanc;
}
