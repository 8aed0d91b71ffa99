/*
 * Declares static native get/set pairs on a transform stream handle for its settings object and
 * its input and output node handles. Each reports a CMvHresult, and the getters rely on the native
 * side writing into the object the caller passes.
 */
package Model;

import Model.SDK.CMvTransformStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvTransformStreamModel extends CMvStreamModel{
    public static native CMvHresult getTransformStreamSettings(CMvID id, CMvTransformStreamSettings streamSettings);
    public static native CMvHresult setTransformStreamSettings(CMvID id, CMvTransformStreamSettings streamSettings);
    public static native CMvHresult getInputNode(CMvID id, CMvID nodeID  );
    public static native CMvHresult setInputNode(CMvID id, CMvID nodeID);
    public static native CMvHresult getOutputNode(CMvID id, CMvID nodeID  );
    public static native CMvHresult setOutputNode(CMvID id, CMvID nodeID);
}
