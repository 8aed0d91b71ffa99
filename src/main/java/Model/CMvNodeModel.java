package Model;

import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvNodeContent;
import Model.SDK.EMvNodeType;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvTransferTimings;

/**
 * Native queries addressed by node ID. Most return their value directly and have no status
 * channel, so StillExists can be checked first. GetNodeDescription fills three caller-allocated
 * settings objects in one call. The write-to-read delay is in nanoseconds, so 1 ms reads
 * 1,000,000.
 */
public class CMvNodeModel
{
	/* Returns the name of a node. */
	public native static String GetName(CMvID in_ID);

	/* Returns the link reference name of a node. */
	public native static String GetLinkReferenceName(CMvID in_ID);
	
	/* Returns the write to read delay in nanoseconds. */
	public native static long	GetWriteToReadDelayInNanoTime(CMvID in_StreamID);

	/* Returns the node depth in frames. */
	public native static int	GetNodeDepthInFrames(CMvID in_StreamID);
	
	/* Gets the node content type. */
	public native static EMvNodeContent	GetNodeContentType(CMvID in_StreamID);
	
	/* Gets the node type. */
	public native static EMvNodeType	GetNodeType(CMvID in_StreamID);
	
	/* Get transfer timings for the node */
	public native static void GetTransferTimings(CMvID in_StreamID, CMvTransferTimings transferTimings);
		
	/* Resets transfer timings for node */
	public native static void ResetTransferTimings(CMvID in_StreamID);

	/* Identifies the node as a host memory node. */
	public native static boolean IsHostNode(CMvID in_StreamID);

	/* Identifies the node as a link node. */
	public native static boolean IsLinkNode(CMvID in_StreamID);
	
	/* Identifies the location of the memory backing the node. */
	public native static String GetLocation(CMvID in_StreamID);

	/* Gets the description of the node for each aspect (video, audio, vanc) */
	public native static CMvHresult GetNodeDescription(CMvID in_StreamID, CMvNodeSettingsVideo out_NodeSettingsVideo, CMvNodeSettingsAudio out_NodeSettingsAudio, CMvNodeSettingsVanc out_NodeSettingsVanc);
	
	/* Checks if this node still exists */
	public native static boolean	StillExists(CMvID in_StreamID);

	/* Destroys a node */
	public native static CMvHresult	DestroyNode(CMvID in_ID);

	/* Gets the original scan mode of a node. */
	public native static CMvResolution.EMvScanMode GetOriginalScanMode(CMvID in_StreamID);

}
