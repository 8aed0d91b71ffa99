/*
 * Static native queries for one AES/EBU input connector, on top of the SDI model it extends.
 */
package Model;

import Model.SDK.CMvAudioPairStatus;

import Util.CMvHresult;
import Util.CMvID;

public class CMvAesEbuInModel extends CMvSdiModel
{
    public static native int getConnectorGroupAndIdentifier(final CMvID in_oConnectorID);
    /**
     * The status is written into the caller's object.
     */
    public static native CMvHresult getConnectorStatus(final CMvID in_oConnectorID, final CMvAudioPairStatus out_oStatus);
}
