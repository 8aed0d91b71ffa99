package Model;

import Model.SDK.CMvRTPReceiverStreamNetworkSettings;
import Model.SDK.CMvRTPReceiverStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Native bindings for an RTP receiver stream. getOutputNode fills two IDs, the output node and its
 * audio pair node, so both must be allocated. The three connect calls take a SAP address, network
 * settings or an SDP file path. isRecording returns a plain boolean with no status.
 */
public class CMvRTPReceiverStreamModel extends CMvStreamModel
{
	/*Gets the output node of the rtp receiver stream and the audio pair node*/
	public native static CMvHresult		getOutputNode					(CMvID in_ID, CMvID out_NodeID, CMvID out_AudioPairNodeID);
	
	/*Gets settings for RTP receiver*/
	public native static CMvHresult		getRTPReceiverSettings			(CMvID in_ID, CMvRTPReceiverStreamSettings out_Settings);
	
	/*Gets network settings for RTP receiver*/
	public native static CMvHresult		getNetworkInterfaceSettings		(CMvID in_ID, CMvRTPReceiverStreamNetworkSettings out_Settings);
	
	/*Sets output node*/
	public native static CMvHresult		setOutputNode					(CMvID in_ID, CMvID in_NodeID);
	
	/* Sets settings for RTP receiver */
	public native static CMvHresult		setRTPReceiverStreamSettings	(CMvID in_ID, CMvRTPReceiverStreamSettings in_Settings);

	/* Starts RTP receiver stream to receive RTP data */
	public native static CMvHresult		startRTPReceiverStream			(CMvID in_ID);
	
	/* Stops RTP receiver stream data receiving  */
	public native static CMvHresult		stopRTPReceiverStream			(CMvID in_ID);
	
	/* Connect RTP receiver with SAP sdp file address and buffer size */
	public native static CMvHresult		connectWithSAP					(CMvID in_ID, String in_sAP, String in_strSAPAddress, long in_lBufferSize);
	
	/* Connect RTP receiver with network settings */
	public native static CMvHresult		connectWithSettings				(CMvID in_ID, CMvRTPReceiverStreamNetworkSettings in_Settings);
	
	/* Connect RTP receiver with SDP file */
	public native static CMvHresult		connectWithSDP					(CMvID in_ID, String in_strSDPFilePath, String in_strConnectionIP);
	
	/* Is RTP receiver stream currently recording */
	public native static boolean		isRecording						(CMvID in_ID);
}
