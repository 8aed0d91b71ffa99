package Model;

import Model.SDK.CMvSdiVideoInputConnectorSettings;
import Model.SDK.CMvVideoConnectorStatus;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvAudioPairStatusContainer;
import Util.CMvHresult;
import Util.CMvID;

/**
 * Extends CMvSdiModel, so isAvailable is reachable through this class. The label comes back as an
 * enum with no status. Embedded audio connectors are picked by int index and returned in the
 * caller's out_ID.
 */
public class CMvSdiInModel extends CMvSdiModel
{
	/* Gets SDI video input conectors settings */
	public native static CMvHresult getSdiVideoInputConnectorSettings(CMvID in_ID, CMvSdiVideoInputConnectorSettings out_Status);
	/* Sets SDI video input connector settings */
	public native static CMvHresult setSdiVideoInputConnectorSettings(CMvID in_ID, CMvSdiVideoInputConnectorSettings in_Status);
	/* Gets video input connector label */
	public native static EMvVideoConnectorLabel getVideoInputConnectorLabel(CMvID in_ID);
	/* Gets SDI video input conectors status */
	public native static CMvHresult getVideoConnectorStatus(CMvID in_ID, CMvVideoConnectorStatus out_Status);
	/* Gets the embedded audio connectors */
	public native static CMvHresult getSdiEmbeddedConnector(CMvID in_ID, int in_Index, CMvID out_ID);
	/* Gets Sdi embedded audio pair status*/
	public native static CMvHresult getAudioPairStatus (CMvID in_ID, CMvAudioPairStatusContainer out_Status);
}
