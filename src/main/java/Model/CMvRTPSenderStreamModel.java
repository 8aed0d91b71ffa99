package Model;

import Model.SDK.CMvRTPSenderStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * getSDPData returns the text but reports its status through out_hr. The caller must allocate
 * out_hr and check it before using the string.
 */
public class CMvRTPSenderStreamModel extends CMvStreamModel
{
	/*Gets settings for RTP sender*/
	public native static CMvHresult		getRTPSenderStreamSettings		(CMvID in_ID, CMvRTPSenderStreamSettings out_Settings);
	
	/*Sets settings for RTP sender*/
	public native static CMvHresult		setRTPSenderStreamSettings		(CMvID in_ID, CMvRTPSenderStreamSettings in_Settings);
	
	/* Returns the SDP data describing the RTP sender */
	public native static String 		getSDPData						(CMvID in_ID, CMvHresult out_hr);

	/* Sets sdp data for rtp sender */
	public native static CMvHresult 	setSDPData						(CMvID in_ID, String in_strSDP);
	
	/*Gets rtp sender stream input node*/
	public native static CMvHresult		getInputNode					(CMvID in_ID, CMvID out_NodeID);
	
	/*Sets rtp sender stream input node*/
	public native static CMvHresult		setInputNode					(CMvID in_ID, CMvID in_NodeID);
}
