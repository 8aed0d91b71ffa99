package Model;

import Model.SDK.CMvInputDrift;
import Model.SDK.CMvInputStreamSettings;
import Model.SDK.CMvInputTimeCodeInformation;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Native bindings keyed by stream ID. Results come back by filling the objects passed as out_
 * arguments, so callers allocate them first. setOutputNode takes the node ID first and the stream
 * ID second, the reverse of the other stream models.
 */
public class CMvInputStreamModel extends CMvStreamModel
{
	/*Gets input stream settings*/
	public native static CMvHresult		getInputStreamSettings			(CMvID in_ID, CMvInputStreamSettings out_Settings);
	/*Sets input stream settings*/
	public native static CMvHresult		setInputStreamSettings			(CMvID in_ID, CMvInputStreamSettings in_Settings);
	/*Sets output node*/
	public native static CMvHresult		setOutputNode					(CMvID in_NodeID, CMvID in_InputStreamID);
	/*Returns the video connector associated with this stream*/
	public native static CMvHresult		getVideoInputConnector			(CMvID in_ID, int in_iPort, CMvID out_Connector);
	/*Returns number of audio connectors*/
	public native static int			getAudioInputConnectorsCount	(CMvID in_ID);
	/*Returns the audio connector associated with this channel*/
	public native static CMvHresult		getAudioInputConnectors			(CMvID in_ID, int in_Channel, CMvID out_ConnectorID[]);
	/*Associates an audio connector with a channel*/
	public native static CMvHresult		setAudioInputConnectors			(CMvID in_ID, int in_Channel, CMvID in_ConnectorID[]);
	/*Gets timecode from input*/
	public native static CMvHresult		getInputTimecode				(CMvID in_ID, CMvInputTimeCodeInformation out_Information);
	/*Calculates input content drift*/
	public native static CMvHresult		calculateInputDrift				(CMvID in_ID, CMvInputDrift out_Drift);
	/*Resets digital drift*/
    public native static void resetDigitalDrift(CMvID in_ID);
}
