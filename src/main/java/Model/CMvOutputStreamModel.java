package Model;

import Model.SDK.CMvOutputStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Only the input node can be set here; this class has no getter for it.
 */
public class CMvOutputStreamModel extends CMvStreamModel
{
	/*Gets settings for output stream*/
	public native static CMvHresult getOutputStreamSettings(CMvID in_StreamID, CMvOutputStreamSettings out_Settings);
	
	/*Sets settings for output stream*/
	public native static CMvHresult setOutputStreamSettings(CMvID in_StreamID, CMvOutputStreamSettings in_Settings);

	/*Sets input node of the output stream*/
	public native static CMvHresult setInputNode(CMvID in_StreamID, CMvID in_NodeID);
}
