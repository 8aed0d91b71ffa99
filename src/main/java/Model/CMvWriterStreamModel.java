/*
 * Declares static native calls on a writer stream handle for its settings, codec settings
 * interfaces, input node, filename, file switching, recording state, and start, prepare, capture
 * and stop. The call writing through its argument works because Java passes the object reference,
 * so the native side can write into the caller's instance. The calls that start, prepare, capture,
 * stop or change settings report through a CMvHresult, while the query calls return plain values.
 */
package Model;

import Model.SDK.CMvWriterStreamSettings;

import Util.CMvCodecInfo;
import Util.CMvHresult;
import Util.CMvID;

import java.util.List;

public class CMvWriterStreamModel extends CMvStreamModel{

    public static native CMvHresult getWriterStreamSettings(CMvID id,CMvWriterStreamSettings writerSettings);
    public static native CMvHresult setWriterStreamSettings(CMvID id,CMvWriterStreamSettings writerSettings);
    public static native String getWriterGUID(CMvID id);
    /**
     * This call and getExtensionsFromGUID take no stream handle, so they answer about writers in
     * general. The list is the caller's own object and is filled in place.
     */
    public static native CMvHresult getWriterGUIDList(List<String> supportedWriterList);
    public static native String  getExtensionsFromGUID(String writerGuid);
    /**
     * This returns a CMvCodecInfo object directly, unlike the settings getters, which fill an
     * object the caller provides.
     */
    public static native CMvCodecInfo getVideoCodecInfo(CMvID id);
    public static native CMvCodecInfo getAudioCodecInfo(CMvID id);
    public static native CMvHresult getInputNode(CMvID id, CMvID nodeID  );
    public static native CMvHresult setInputNode(CMvID id, CMvID nodeID);
    public static native CMvHresult setVideoCodecSettingsInterface(CMvID id, CMvID pIMvVideoCodecSettingsID);
    public static native CMvHresult getVideoCodecSettingsInterface(CMvID id, CMvID pIMvVideoCodecSettingsID);
    public static native CMvHresult setAudioCodecSettingsInterface(CMvID id, CMvID pIMvAudioCodecSettingsID);
    public static native CMvHresult getAudioCodecSettingsInterface(CMvID id, CMvID pIMvAudioCodecSettingsID);
    /**
     * startFrame and the count passed to Capture are long, so no int narrowing happens in Java for
     * large frame values.
     */
    public static native  CMvHresult     Start(CMvID id, long startFrame);
    public static native  CMvHresult     PrepareCapture(CMvID id);
    public static native  CMvHresult     Capture(CMvID id,long count);
    public static native  CMvHresult     Stop(CMvID id);
    public static native CMvHresult     GetFilename(CMvID id, String filename);
    public static native CMvHresult     SetFilename(CMvID id, String filename);
    /**
     * The switch is an int rather than a boolean, so its meaning for values other than 0 and 1 is
     * decided on the native side. No result is returned.
     */
    public static native void enableFileSwitching(CMvID id, int enable);
    public static native boolean isRecording(CMvID id);
}
