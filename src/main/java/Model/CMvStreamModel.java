package Model;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Base of the stream models; subclasses reach these static methods through their own class names.
 */
public class CMvStreamModel
{
	/* Returns the name of a stream. */
	public native static String getName(CMvID in_StreamID);
	
	/* Checks if this stream still exists */
	public native static boolean stillExists(CMvID in_StreamID);
	
	/* Deletes a stream */
	public native static CMvHresult destroyStream(CMvID in_streamID);
	
	
}
