/*
 * Describes the video part of a reader stream, with enums for slow motion, closed caption format
 * and field polarity. Slow motion can be set from display text or from an index, and read back as
 * an index; polarity can be set only from an index. The constructor fills most fields, but the
 * file path, GUID, file duration, stream ID and audio-in-video flag keep their Java defaults of
 * null, 0 or false.
 */
package Model.SDK;

public class CMvReaderStreamVideoInformation 
{
	
	public enum EMvSlowMotionType
	{
		keMvSlowMotionTypeInvalid,

	    keMvSlowMotionTypeFrameRepeat,
	    keMvSlowMotionTypeBlending,
	    keMvSlowMotionTypeFieldRepeat,

	    keMvSlowMotionTypeLast;

	    @Override
	    public String toString()
	    {
	        // These texts are the ones setSlowMotionType(String) accepts, so passing a constant's
	        // toString back restores it. The exceptions are Invalid and Last, which both come back
	        // as Invalid.
	        switch (this)
	        {
	            case keMvSlowMotionTypeInvalid:
	                return "Invalid";
	            case keMvSlowMotionTypeFrameRepeat:
	                return "Frame Repeat";
	            case keMvSlowMotionTypeBlending:
	                return "Blending";
	            case keMvSlowMotionTypeFieldRepeat:
	                return "Field Repeat";
	            default:
	                return "Invalid";
	        }
	    }
	};
	public enum EMvNTSCClosedCaptionFormat
	{
	    keMvNTSCClosedCaptionFormatInvalid,

	    keMvNTSCClosedCaptionFormatLine21,
	    keMvNTSCClosedCaptionFormatDigital,
	    keMvNTSCClosedCaptionFormatBoth,

	    keMvNTSCClosedCaptionFormatLast
	};
	public enum EMvPolarity
	{
		keMvPolarityInvalid,
	    keMvPolarityFirstField,
	    keMvPolaritySecondField,
	    keMvPolarityInterlacedFieldsInAFrame,
	    keMvPolarityProgressiveFrame,
	    keMvPolarityBackToBackFieldsInAFrame,
		keMvPolarityLast;

	    @Override
	    public String toString()
	    {
	        // The invalid and last constants both print as "Invalid".
	        switch (this)
	        {
	            case keMvPolarityFirstField:
	                return "First Field";
	            case keMvPolaritySecondField:
	                return "Second Field";
	            case keMvPolarityInterlacedFieldsInAFrame:
	                return "Interlaced Fields In a Frame";
	            case keMvPolarityProgressiveFrame:
	                return "Progressive Frame";
	            case keMvPolarityBackToBackFieldsInAFrame:
	                return "Back to Back Fields in a Frame";
	            default:
	                return "Invalid";
	        }
	    }
	};

	public String      			m_strFilePath;
	public String      			m_strVideoIndexFileName;
	public String				m_strGUID;
	public long        			m_lInPoint;
	public long					m_lFileDuration;
	public long        			m_lOutPoint;
	public long        			m_lDuration;
	public long        			m_lActualStart;
	public boolean     			m_bTDIR;
	public EMvSlowMotionType 	m_eSlowMotionType;
    public long        			m_lNtscClosedCaptionFormat;
	public boolean	   			m_bIsSingleFrame;
	public boolean	   			m_bRepeatLastFrame;
	public long        			m_lStreamIdentifier;
    public CMvResolution    	m_oResolution;
	public boolean       		m_bAudioInVideoFile;
	public CMvNodeSettingsVideo.EMvSurfaceFormat			m_eSurfaceFormat;
	public EMvPolarity			m_ePolarity;
	public long        			m_lBitRate;
	public long        			m_lbpc;

	public boolean setPolarity(int in_index)
	{
		// Indexes follow the enum order from 0 to 5. Any other index stores the invalid polarity
		// and returns false, and no index selects the last constant.
		switch(in_index)
		{
		case 0:
			m_ePolarity = EMvPolarity.keMvPolarityInvalid;
			return true;
		case 1:
			m_ePolarity = EMvPolarity.keMvPolarityFirstField;
			return true;
		case 2:
			m_ePolarity = EMvPolarity.keMvPolaritySecondField;
			return true;
		case 3: 
			m_ePolarity = EMvPolarity.keMvPolarityInterlacedFieldsInAFrame; 
			return true;
		case 4: 
			m_ePolarity = EMvPolarity.keMvPolarityProgressiveFrame; 
			return true;
		case 5: 
			m_ePolarity = EMvPolarity.keMvPolarityBackToBackFieldsInAFrame; 
			return true;
		default:
			m_ePolarity = EMvPolarity.keMvPolarityInvalid;
			return false;
		
		}
	}
	public void setSlowMotionType(String in_Content)
	{
		// Matching is exact and case-sensitive: "blending" or "Invalid" both store the invalid
		// type. A null argument throws NullPointerException, because switching on a null String
		// does.
		switch(in_Content)
		{
			case "Frame Repeat":
				m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat; break;
			case "Blending":
				m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeBlending; break;
			case "Field Repeat":
				m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeFieldRepeat; break;
			default:
				m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeInvalid; break;
		}
	
	}
	
	
	public boolean setSlowMotionType(int in_Index)
	{
		// Uses the same order as getSlowMotionType, so setSlowMotionType(3) followed by
		// getSlowMotionType() yields 3. An index outside 0 to 3 stores the invalid type and
		// returns false.
		switch (in_Index) {
		case 0:
			m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeInvalid;
			return true;
		case 1:
			m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat;
			return true;
		case 2:
			m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeBlending;
			return true;
		case 3:
			m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeFieldRepeat;
			return true;
		default:
			m_eSlowMotionType = EMvSlowMotionType.keMvSlowMotionTypeInvalid;
			return false;
		}		
	}
	public int getSlowMotionType() 
	{
		// The last constant has no case here and reads back as 0, like the invalid one.
		switch (m_eSlowMotionType) 
		{
		case keMvSlowMotionTypeInvalid:
			return 0;
		case keMvSlowMotionTypeFrameRepeat:
			return 1;
		case keMvSlowMotionTypeBlending:
			return 2;
		case keMvSlowMotionTypeFieldRepeat:
			return 3;
		default:
			return 0;
		}

	}

	public void setH264DecoderCLSID(String in_Content)
	{
		// Stores the text as given, replacing the constructor's default of "H264SWDecoder".
		m_strH264DecoderCLSID = in_Content;
	}
	public CMvReaderStreamVideoInformation()
	{
		// Slow motion defaults to blending rather than to the invalid value, and the surface
		// format defaults to the YUYV422 constant.
		m_eSlowMotionType			= EMvSlowMotionType.keMvSlowMotionTypeBlending;
		m_lNtscClosedCaptionFormat	= 0;
		m_strVideoIndexFileName		= "";
		// Creates a fresh resolution for each instance, so two descriptions do not share one by
		// default.
		m_oResolution      			= new CMvResolution();
		m_eSurfaceFormat			= CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatYUYV422;
		m_ePolarity					= EMvPolarity.keMvPolarityInvalid;
		m_lBitRate					= 0;
		m_lbpc						= 0;
		m_lInPoint					= 0;
		m_lOutPoint 				= 0;
		m_lDuration					= 0;
		m_lActualStart				= 0;
		m_bTDIR						= false;
		m_bIsSingleFrame			= false;
		m_bRepeatLastFrame			= false;

		m_strH264DecoderCLSID		= "H264SWDecoder";	
		
	}
	public String m_strH264DecoderCLSID;
	
	
}
