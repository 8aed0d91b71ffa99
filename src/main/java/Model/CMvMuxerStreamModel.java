package Model;

import Model.SDK.CMvMuxerStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Native bindings for a muxer stream. Video, audio and VANC inputs are separate nodes, each with
 * its own get/set pair. The getters fill a caller-allocated CMvID, because a Java method cannot
 * replace the caller's reference.
 */
public class CMvMuxerStreamModel extends CMvStreamModel
{
	/*Sets muxer stream settings*/
	public native static CMvHresult		setSettings					(CMvID in_ID, CMvMuxerStreamSettings in_Settings);
	/*Gets muxer stream settings*/
	public native static CMvHresult		getSettings					(CMvID in_ID, CMvMuxerStreamSettings out_Setings);
	
	/*Gets muxer video input node*/
	public native static CMvHresult		getVideoInputNode			(CMvID in_ID, CMvID out_NodeID);
	/*Sets muxer video input node*/
	public native static CMvHresult		setVideoInputNode			(CMvID in_ID, CMvID in_NodeID);
	
	/*Gets muxer audio input node*/
	public native static CMvHresult		getAudioInputNode			(CMvID in_ID, CMvID out_NodeID);
	/*Sets muxer audio input node*/
	public native static CMvHresult		setAudioInputNode			(CMvID in_ID, CMvID in_NodeID);
	
	/*Gets muxer VANC input node*/
	public native static CMvHresult		getVancInputNode			(CMvID in_ID, CMvID out_NodeID);
	/*Sets muxer VANC input node*/
	public native static CMvHresult		setVancInputNode			(CMvID in_ID, CMvID in_NodeID);
	
	/*Gets muxer output node*/
	public native static CMvHresult		getOutputNode				(CMvID in_ID, CMvID out_NodeID);
	/*Sets muxer output node*/
	public native static CMvHresult		setOutputNode				(CMvID in_ID, CMvID in_NodeID);
}
