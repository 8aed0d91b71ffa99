package Model;

import Model.SDK.CMvReaderStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Native bindings for a reader stream. Position, duration and timecodes are longs, and
 * getReaderState returns a raw int rather than an enum. PlayAlreadyPrepared expects a stream
 * already set up by PreparePlay. Play and Seek take a start and an end timecode; Pause takes a
 * single one.
 */
public class CMvReaderStreamModel extends CMvStreamModel
{
	/*Get reader stream settings*/
	public native static CMvHresult 	getReaderStreamSettings		(CMvID in_ID, CMvReaderStreamSettings out_Settings);
	
	/*Sets reader stream settings*/
	public native static CMvHresult 	setReaderStreamSettings		(CMvID in_ID, CMvReaderStreamSettings in_Settings);
	
	/*Sets Reader Stream element*/
	public native static CMvHresult 	setReaderStreamElement		(CMvID in_ID, CMvReaderStreamSettings in_Settings);
	
	/*Gets the reader stream output node*/
	public native static CMvHresult		getOutputNode				(CMvID in_ID, CMvID out_NodeID);

	/*Sets the reader stream output node*/
	public native static CMvHresult		setOutputNode				(CMvID in_ID, CMvID in_NodeID);

	/*Gets reader position*/
	public native static long			getReaderPosition			(CMvID in_ID);
	
	/*Get reader current state*/
	public native static int			getReaderState				(CMvID in_ID);
	
	/* Returns end of stream */
	public native static long			getMaxDuration				(CMvID in_ID);
	
	/*plays a reader that is already prepared*/
	public native static CMvHresult		PlayAlreadyPrepared			(CMvID in_ID, long in_lRepeatInTimeCode);
	
	/*prepares a reader to play content*/
	public native static CMvHresult		PreparePlay					(CMvID in_ID, long in_lRepeatInTimeCode);

	/* plays a reader */
	public native static CMvHresult		Play						(CMvID in_ID, long in_lStartTimecode, long in_lEndTimecode);
	
	/* waits for a reader to be ready to play */
	public native static CMvHresult		WaitForPlayToBeReady		(CMvID in_ID);
	
	/* seeks a reader */
	public native static CMvHresult		Seek						(CMvID in_ID, long in_lStartTimecode, long in_lEndTimecode);
	
	/*pauses a reader*/
	public native static CMvHresult		Pause						(CMvID in_ID, long in_lTimecode);
	
	/*stops a reader*/
	public native static CMvHresult		Stop						(CMvID in_ID);
	
	/* Returns true if stream is playing */
	public native static boolean		isPlaying					(CMvID in_ID);
}
