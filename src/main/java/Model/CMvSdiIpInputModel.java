package Model;

import Model.SDK.CMvSdiIpConnectorStatus;
import Model.SDK.CMvSdiIpInputConnectorSettings;

import Util.CMvAudioPairStatusContainer;
import Util.CMvHresult;
import Util.CMvID;

/**
 * Unlike CMvSdiInModel, this class returns the label as a String. getAudioPairConnector picks a
 * pair by int index and fills a CMvID named out_Status.
 */
public class CMvSdiIpInputModel extends CMvSdiModel
{
	/* Gets input connector label*/
	public native static String GetSdiIpInputConnectorLabel(CMvID in_ID);
	/* Gets Sdi ip input stream settings */
	public native static CMvHresult getSdiIpInputConnectorSettings(CMvID in_ID, CMvSdiIpInputConnectorSettings out_InputStreamSettings);
	/* Sets Sdi ip input stream settings */
	public native static CMvHresult setSdiIpInputConnectorSettings(CMvID in_ID, CMvSdiIpInputConnectorSettings in_InputStreamSettings);
	/* Gets Sdi ip connector status*/
	public native static CMvHresult getSdiIpConnectorStatus(CMvID in_ID, CMvSdiIpConnectorStatus out_Status);
	/* Gets the audio pair connectors */
	public native static CMvHresult getAudioPairConnector(CMvID in_ID, int in_Index, CMvID out_Status);
	/* Gets Sdi ip audio pair connector status */
	public native static CMvHresult getAudioPairStatus(CMvID in_ID, CMvAudioPairStatusContainer out_Status);
}
