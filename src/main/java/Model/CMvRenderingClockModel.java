package Model;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Not a stream model; a clock has its own destroyClock call.
 */
public class CMvRenderingClockModel
{
	/* Returns the name of a clock. */
	public native static String GetName(CMvID in_ClockID);
	
	/* Returns the speed of a clock. */
	public native static int	GetSpeed(CMvID in_ClockID);
	
	/* Destroys a rendering clock */
	public native static CMvHresult	destroyClock(CMvID in_ClockID);
}
