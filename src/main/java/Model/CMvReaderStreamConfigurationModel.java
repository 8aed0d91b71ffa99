/*
 * Single native call that applies reader stream settings to the stream identified by the given ID.
 */
package Model;

import Model.SDK.CMvReaderStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvReaderStreamConfigurationModel
{
	/*Configures the reader stream settings*/
	public native static CMvHresult configureSettings					(CMvReaderStreamSettings in_ReaderStreamSettings, CMvID in_StreamID);
}
