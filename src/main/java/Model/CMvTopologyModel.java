/*
 * Declares the static native calls made against one topology handle. These cover saving and
 * destroying the topology, taking and leaving control, creating nodes and the many stream kinds,
 * and listing what the topology already holds. None of the methods has a Java body, and each takes
 * the topology's CMvID first. Creation calls take settings objects and end with a CMvID that the
 * native side can fill, since Java passes object references. Listing calls take a caller-owned
 * ArrayList and return a boolean.
 */
package Model;

import Model.SDK.CMvAudioInputStreamSettings;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvCompressedHostNodeSettings;
import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.CMvDeInterlacerStreamSettings;
import Model.SDK.CMvDecoderStreamSettings;
import Model.SDK.CMvDemuxerStreamSettings;
import Model.SDK.CMvEchoStreamSettings;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvInputStreamSettings;
import Model.SDK.CMvLinkNodeSettings;
import Model.SDK.CMvLiveWindowSettings;
import Model.SDK.CMvMixerStreamSettings;
import Model.SDK.CMvMuxerStreamSettings;
import Model.SDK.CMvNodeSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.CMvRTPReceiverStreamSettings;
import Model.SDK.CMvRTPSenderStreamSettings;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvTransferStreamSettings;
import Model.SDK.CMvTransformStreamSettings;
import Model.SDK.CMvVideoInputStreamSettings;
import Model.SDK.CMvWriterStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.util.ArrayList;

public class CMvTopologyModel {
    /**
     * The outcome is reported through the returned CMvHresult, so callers must inspect it to know
     * whether the file was written.
     */
    public static native CMvHresult SaveTopology(CMvID id, String fileName);
    public static native CMvHresult DestroyTopology(CMvID id);
    /**
     * This is a plain setter with no result. GetDestroyOnClose is its read side, returning the
     * stored flag.
     */
    public static native  void  SetDestroyOnClose(CMvID id, boolean destroy);
    public static native boolean  GetDestroyOnClose(CMvID id);
    public static native  boolean  IsCurrentlyControlled(CMvID id);
    public static native  String     GetName(CMvID id);
    public static native  boolean  StillExists(CMvID id);
    /**
     * Acquiring and leaving control each report through a CMvHresult. IsCurrentlyControlled is a
     * separate boolean query, so checking it and then acquiring control are two distinct native
     * calls with nothing in Java joining them.
     */
    public static native  CMvHresult  AcquireControl(CMvID id);
    public static native  CMvHresult  LeaveControl(CMvID id);
    public static native  CMvID GetCurrentClock(CMvID id);
    public static native  CMvID GetCurrentCard(CMvID id);
    /**
     * Four settings objects are passed side by side, and the final CMvID comes after them. Passing
     * the wrong settings type in a slot fails to compile, but swapping the two CMvID arguments
     * does not.
     */
    public static native  CMvHresult     CreateNode(CMvID id, CMvNodeSettings pIMvNodeSettings, CMvNodeSettingsVideo pIMvNodeSettingsVideo, CMvNodeSettingsAudio pIMvNodeSettingsAudio, CMvNodeSettingsVanc pIMvNodeSettingsVANC, CMvID pNewNodeID);
    public static native  CMvHresult     CreateAliasCardNode(CMvID id, String name, CMvID cardID, CMvID pNewNodeID);
    public static native  CMvHresult      CreateLinkNode(CMvID id, CMvLinkNodeSettings pIMvLinkNodeSettings, CMvID pNewNodeID);
    public static native  CMvHresult      CreateCompressedHostNode(CMvID id,  CMvCompressedHostNodeSettings pIMvCompressedHostNodeSettings, CMvID pNewNodeID);
    /**
     * The node to attach to comes second and the output CMvID comes last. Both are plain CMvID, so
     * only position tells them apart.
     */
    public static native  CMvHresult CreateInputStream(CMvID id, CMvID nodeID,CMvInputStreamSettings pIMvInputStreamSettings, CMvVideoInputStreamSettings pIMvVideoInputStreamSettings, CMvAudioInputStreamSettings pIMvAudioInputStreamSettings, CMvID pNewInputStreamID);
    public static native  CMvHresult CreateOutputStream(CMvID id, CMvID nodeID, CMvOutputStreamSettings pIMvOutputStreamSettings, CMvID pNewOutputStreamID);
    public static native  CMvHresult CreateDeInterlacerStream(CMvID id, CMvDeInterlacerStreamSettings pIMvDeInterlacerStreamSettings, CMvID pNewDeInterlacerStreamID);
    public static native  CMvHresult CreateLiveWindowStream(CMvID id,  CMvLiveWindowSettings pIMvLiveWindowSettings, CMvID pNewLiveWindowStreamID);
    public static native  CMvHresult CreateTransferStream(CMvID id, CMvTransferStreamSettings pIMvTransferStreamSettings, CMvID pNewTransferStreamID);
    /**
     * The CMvID arguments here are ordered GPU node, input node, frame clock, then the last one.
     * All share one type, so a reordering at a call site compiles and only shows up when the
     * native side runs.
     */
    public static native  CMvHresult CreateEncoderStream(CMvID id, CMvEncoderStreamSettings pIMvEncoderStreamSettings,CMvID gpu_nodeID ,CMvID inputNodeID, CMvID pIMvFrameClock,  CMvID pIMvEncoderStream);
    public static native  CMvHresult CreateDecoderStream(CMvID id, CMvDecoderStreamSettings pIMvDecoderStreamSettings, CMvID gpu_nodeID ,CMvID outputNodeID, CMvID  pIMvEncoderStream);
    /**
     * Six node handles follow the settings: video, audio, then four ancillary slots. Each is a
     * CMvID, so their order at the call site must match this declaration exactly.
     */
    public static native  CMvHresult CreateMuxerStream(CMvID id, CMvMuxerStreamSettings pIMvMuxerStreamSettings, CMvID nodeIDVideoin, CMvID nodeIDAudioIn,CMvID nodeIDAncIn1,CMvID nodeIDAncIn2,CMvID nodeIDAncIn3,CMvID nodeIDAncIn4, CMvID pNewMuxerStreamID);
    public static native  CMvHresult CreateDemuxerStream(CMvID id, CMvDemuxerStreamSettings pIMvDemuxerStreamSettings, CMvID pNewDemuxerStreamID);
    public static native  CMvHresult CreateCompressedWriterStream(CMvID id, CMvCompressedWriterStreamSettings pIMvCompressedWriterStreamSettings, CMvID pNewCompressedWriterStreamID);
    public static native  CMvHresult CreateRTPReceiverStream(CMvID id, CMvRTPReceiverStreamSettings pIMvRTPReceiverStreamSettings, CMvID pNewRTPReceiverStreamID);
    public static native  CMvHresult CreateRTPSenderStream(CMvID id,  CMvRTPSenderStreamSettings pIMvRTPSenderStreamSettings, CMvID pNewRTPSenderStreamID);
    public static native  CMvHresult CreateCGStream(CMvID id, CMvCGStreamSettings pIMvCGStreamSettings, CMvID pNewCGStreamID);
    public static native  CMvHresult CreateTransformStream(CMvID id, CMvTransformStreamSettings pIMvTransformStreamSettings, CMvID pNewTransformStreamID);
    /**
     * Unlike CreateReaderStream, this needs a node handle and a frame clock handle besides its
     * settings. Both come before the output CMvID.
     */
    public static native  CMvHresult CreateWriterStream(CMvID id, CMvWriterStreamSettings pIMvWriterStreamSettings, CMvID NodeID, CMvID pIMvFrameClock, CMvID pNewWriterStreamID);
    public static native  CMvHresult CreateReaderStream(CMvID id, CMvReaderStreamSettings pIMvReaderStreamSettings,  CMvID pNewReaderStreamID);
    /**
     * inputCount is passed separately from the two lists, and nothing in Java ties it to their
     * sizes. Callers must keep the node list, the settings list and the count consistent
     * themselves, for example three nodes, three settings and a count of 3.
     */
    public static native  CMvHresult CreateMixerStream(CMvID id, ArrayList<CMvID> pIMvInputNodes, ArrayList<CMvNodeSettings> pIMvInputNodeSettings,  int inputCount, CMvMixerStreamSettings pIMvMixerStreamSettings, CMvID pNewMixerStreamID);
    /**
     * This takes both an input and an output node handle ahead of the result CMvID, in that order.
     */
    public static native  CMvHresult CreateEchoStream(CMvID id, CMvEchoStreamSettings pIMvEchoStreamSettings, CMvID inputNodeID, CMvID outputNodeID, CMvID pNewEchoStreamID);
    public static native  CMvID GetNodeIDFromIMvNodeID(CMvID id, CMvID imvNodeID);
    /**
     * The boolean result and the filled list are separate channels. A caller should check the
     * boolean before trusting the list's contents, and a reused list keeps whatever it already
     * held.
     */
    public static native  boolean GetNodes(CMvID id, ArrayList<CMvID> pNodeObjectIDs);
    public static native  boolean GetCompressedHostNodes(CMvID id,  ArrayList<CMvID> pNodeObjectIDs);
    public static native  boolean GetInputStreams(CMvID id, ArrayList<CMvID> pIMvInputStreamObjectIDs);
    public static native  boolean GetOutputStreams(CMvID id, ArrayList<CMvID> pIMvOutputStreamObjectIDs);
    public static native  boolean GetDeInterlacerStreams(CMvID id, ArrayList<CMvID> pIMvDeInterlacerStreamObjectIDs);
    public static native  boolean GetTransformStreams(CMvID id, ArrayList<CMvID> pIMvTransformStreamObjectIDs);
    public static native  boolean GetTransferStreams(CMvID id, ArrayList<CMvID> pIMvTransferStreamObjectIDs);
    public static native  boolean GetEncoderStreams(CMvID id, ArrayList<CMvID> pIMvEncoderStreamObjectIDs);
    public static native  boolean GetDecoderStreams(CMvID id, ArrayList<CMvID> pIMvDecoderStreamObjectIDs);
    public static native  boolean GetMuxerStreams(CMvID id, ArrayList<CMvID> pIMvMuxerStreamObjectIDs);
    public static native  boolean GetDemuxerStreams(CMvID id, ArrayList<CMvID> pIMvDemuxerStreamObjectIDs);
    public static native  boolean GetCompressedWriterStreams(CMvID id, ArrayList<CMvID> pIMvCompressedWriterStreamObjectIDs);
    public static native  boolean GetMixerStreams(CMvID id, ArrayList<CMvID> pIMvMixerStreamObjectIDs);
    public static native  boolean GetWriterStreams(CMvID id, ArrayList<CMvID> pIMvWriterStreamObjectIDs);
    public static native  boolean GetReaderStreams(CMvID id, ArrayList<CMvID> pIMvReaderStreamObjectIDs);
    public static native  boolean GetRTPReceiverStreams(CMvID id, ArrayList<CMvID> pIMvRTPReceiverStreamObjectIDs);
    public static native  boolean GetRTPSenderStreams(CMvID id, ArrayList<CMvID> pIMvRTPSenderStreamObjectIDs);
    public static native  boolean GetEchoStreams(CMvID id, ArrayList<CMvID> pIMvEchoStreamObjectIDs);
    public static native  CMvID GetCardTopology(CMvID id);
    public static native  CMvID GetSystemTopology(CMvID id);
    /**
     * Both the rate argument and the result are long, so no int narrowing happens in Java on the
     * way in or out.
     */
    public static native  long GetTime(CMvID id, long rate);
}
