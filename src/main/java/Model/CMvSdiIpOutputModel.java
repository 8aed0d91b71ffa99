package Model;

import Model.SDK.CMvSdiIpOutputConnectorSettings;

import Util.CMvHresult;
import Util.CMvID;

/**
 * The label comes back as a String with no status. The settings getter fills the caller's settings
 * object.
 */
public class CMvSdiIpOutputModel extends CMvSdiModel
{
	/*Gets the output connector label*/
	public native static String					GetSdiIpOutputConnectorLabel	(CMvID in_ID) ;
	
	/*Gets the output connector settings*/
	public native static CMvHresult				GetSdiIpOutputConnectorSettings	(CMvID in_ID, CMvSdiIpOutputConnectorSettings out_Settings) ;
	
	/*Sets the output connector settings*/
	public native static CMvHresult				SetSdiIpOutputConnectorSettings	(CMvID in_ID, CMvSdiIpOutputConnectorSettings in_Settings) ;
}
