/*
 * Declares static native accessors on a transfer stream handle for its advance delay in frames,
 * its input and output nodes, and the content kind it processes, plus a direction query. The node
 * getters take a caller's CMvID for the native side to fill and return a CMvHresult.
 */
package Model;

import Model.SDK.EMvNodeContent;

import Util.CMvHresult;
import Util.CMvID;

/**
 * Every member is static, so a call resolves by the class named at the call site. These methods
 * hide, rather than override, any same-named static in CMvStreamModel.
 */
public class CMvTransferStreamModel extends CMvStreamModel{
    public static native long getAdvancedDelayInFrames(CMvID id);
    public static native CMvHresult setAdvancedDelayInFrames(CMvID id, long frames);
    public static native CMvHresult getInputNode(CMvID id, CMvID inputNode);
    public static native CMvHresult setInputNode(CMvID id, CMvID inputNode);
    public static native CMvHresult getOutputNode(CMvID id, CMvID outputNode);
    public static native CMvHresult setOutputNode(CMvID id, CMvID outputNode);
    public static native EMvNodeContent getContentToProcess(CMvID id);
    public static native CMvHresult setContentToProcess(CMvID id,EMvNodeContent task);
    public static native boolean isCardToHostDirection(CMvID id);
}
