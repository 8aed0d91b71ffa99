package Model;

import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Native bindings for a live window, addressed by its ID. getProcessedContentType returns its
 * value directly with no status; the other calls report through CMvHresult, and getInputNode fills
 * the caller's out_NodeID. resizeLiveWindow takes position then size, all as ints. Each show call
 * takes true to show and false to hide.
 */
public class CMvLiveWindowModel extends CMvStreamModel
{
	/*Gets the processed (displayed) content type*/
	public native static EMvNodeContent	getProcessedContentType		(CMvID in_ID);
	/*Sets the processed (displayed) content type*/
	public native static CMvHresult		setProcessedContentType		(CMvID in_ID, EMvNodeContent in_ContentType);
	/*Sets node to link to the live window.*/
	public native static CMvHresult		setInputNode				(CMvID in_ID, CMvID in_NodeID);
	/*Gets node linked to the live window.*/
	public native static CMvHresult		getInputNode				(CMvID in_ID, CMvID out_NodeID);
	/*Resizes the live window.*/
	public native static CMvHresult		resizeLiveWindow			(CMvID in_ID, int in_iX, int in_iY, int in_iWidth, int in_iHeight);
	/*Freezes live window*/
	public native static CMvHresult		freezeLiveWindow			(CMvID in_ID, boolean in_bFreeze);
	/*Disables live window*/
	public native static CMvHresult		disableLiveWindow			(CMvID in_ID);
	/*Show or hide VU meter.*/
	public native static CMvHresult		showVuMeter					(CMvID in_ID, boolean in_bShow);
	/*Show or hide video.*/
	public native static CMvHresult		showVideo					(CMvID in_ID, boolean in_bShow);
	/*Show or hide timecode.*/
	public native static CMvHresult		showTimecode				(CMvID in_ID, boolean in_bShow);
	/*Show or hide waveform.*/
	public native static CMvHresult		showWavForm					(CMvID in_ID, boolean in_bShow);
	/*Show or hide alpha.*/
	public native static CMvHresult		showAlpha					(CMvID in_ID, boolean in_bShow);
	/*Show or hide VANC.*/
	public native static CMvHresult		showVanc					(CMvID in_ID, boolean in_bShow);
	/*Set scale factor.*/
	public native static CMvHresult		setScaleFactor				(CMvID in_ID, int in_iScale);
	/*Set scale offset.*/
	public native static CMvHresult		setScaleOffset				(CMvID in_ID, int in_iOffsetX, int in_iOffsetY);
	/*Set cursor position*/
	public native static CMvHresult		setCursorPosition			(CMvID in_ID, int in_iX, int in_iY);
}
