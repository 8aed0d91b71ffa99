/*
 * Inserts stream kinds into a topology and checks what the card and the canvas keep. The `Kind`
 * enum links each kind to its Insert menu caption, its Items-tree label and the list getter of the
 * tab controller. It also gives the least answer that lets OK create the stream. The parameterized
 * test inserts each kind three ways, and `topologyWithEveryStream` reuses the same answers to
 * build topologies for the connect-and-delete and reopen tests. The dialog tests fill many fields
 * and read them back through model getters, which fill a settings object and report success
 * through `DidSucceed`. Links are compared by node id through `linked` and `node`, using the node
 * names H1, H2, C1, C2 and C3.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;

import Model.CMvCompressedWriterStreamModel;
import Model.CMvDecoderStreamModel;
import Model.CMvEchoStreamModel;
import Model.CMvEncoderStreamModel;
import Model.CMvMuxerStreamModel;
import Model.CMvRTPReceiverStreamModel;
import Model.CMvRTPSenderStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvStreamModel;
import Model.CMvTopologyModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.CMvDecoderStreamSettings;
import Model.SDK.CMvEchoStreamSettings;
import Model.SDK.CMvEchoStreamSettings.EMvEchoDirection;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvMuxerStreamSettings;
import Model.SDK.CMvNodeSettingsVanc.EMvVANCLocation;
import Model.SDK.CMvRTPSenderStreamSettings;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvWriterStreamSettings;
import Model.SDK.EMvDecoderStreamType;

import Util.CMvCodecInfoDV50;
import Util.CMvCodecInfoH264SW;
import Util.CMvCodecInfoPCM;
import Util.CMvID;
import Util.CMvStreamInfo;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * Insert the reader, writer, encoder, decoder, muxer, demuxer, echo, compressed writer, RTP
 * receiver and RTP sender streams from the Insert menu, the Items tree (double click) and by
 * dragging an Items-tree label onto the canvas.
 */
public class CMvFileStreamInsertTest extends CMvFileStreamTestBase {

    /** Each stream kind: menu caption, Items-tree label, its list in the tab, a plain answer. */
    enum Kind {
        WRITER("Writer stream", "Writer stream", CMvTabViewController::GetWriterStreamList),
        READER("Reader stream", "Reader stream", CMvTabViewController::GetReaderStreamList),
        ENCODER("Encoder stream", "Encoder stream", CMvTabViewController::GetEncoderStreamList),
        DECODER("Decoder stream", "Decoder stream", CMvTabViewController::GetDecoderStreamList),
        MUXER("Muxer stream", "Muxer stream", CMvTabViewController::GetMuxerStreamList),
        DEMUXER("Demuxer stream", "Demuxer stream", CMvTabViewController::GetDemuxerStreamList),
        ECHO("Echo stream", "Echo stream", CMvTabViewController::GetEchoStreamList),
        /**
         * The menu caption and the Items-tree label differ in case for this kind and the two RTP
         * kinds, so both texts are kept.
         */
        COMPRESSED_WRITER("Compressed writer stream", "Compressed Writer stream", CMvTabViewController::GetCompressedWriterStreamList),
        RTP_RECEIVER("RTP receiver stream", "RTP Receiver stream", CMvTabViewController::GetRTPReceiverStreamList),
        RTP_SENDER("RTP sender stream", "RTP Sender stream", CMvTabViewController::GetRTPSenderStreamList);

        final String m_strMenu;
        final String m_strTreeLabel;
        /**
         * The getter counts the streams of one kind after inserting and gives the stream that the
         * delete loop removes.
         */
        final Function<CMvTabViewController, List<CMvStreamInfo>> m_list;

        Kind(String in_strMenu, String in_strTreeLabel, Function<CMvTabViewController, List<CMvStreamInfo>> in_list) {
            m_strMenu = in_strMenu;
            m_strTreeLabel = in_strTreeLabel;
            m_list = in_list;
        }

        /** Fills what the dialog needs before OK can create the stream, then presses OK. */
        void answer(Stage d) {
            // The default branch (reader, encoder, demuxer, echo) presses OK with the dialog as it
            // opened. A reader's file has already been picked in `answerFromTest`.
            switch (this) {
                case WRITER:
                    // A writer needs a file path and at least one capture kind, the same checks
                    // that `writerDialogKeepsFileFormatCodecsCaptureOptionsAndFileSwitching`
                    // tests.
                    enter(d, "m_oFileNameField", newFile("w.mov").getPath());
                    check(d, "m_oCaptureVideoCheckBox", true);
                    break;
                case DECODER:
                    // Into H2: H1 feeds the encoder, whose node the decoder reads (no loop).
                    choose(d, "m_oOutputNodeCombo", "H2");
                    break;
                case MUXER:
                    // The output must differ from the video (C1) and audio (C2) nodes.
                    ((ComboBox<?>) byId(d, "m_oComboOutputNode")).getSelectionModel().select(2);
                    break;
                case RTP_RECEIVER:
                    // Only this machine's address.
                    type(d, "m_oNICTextField", "127.0.0.1");
                    choose(d, "m_oSourceComboBox", "Network interface");
                    type(d, "m_oIPAddressTextField", "127.0.0.1");
                    break;
                case RTP_SENDER:
                    type(d, "m_oNetworkInterfaceIPAddressTextField", "127.0.0.1");
                    type(d, "m_oRemoteIPAddressTextField", "127.0.0.1");
                    break;
                case COMPRESSED_WRITER:
                    typeKeys(d, "m_oCompressedWriterFileNameTextField", newFile("c.264").getPath());
                    break;
                default:
                    break;
            }
            click(d, "OK");
        }

        /** The answer from the test thread: a reader first takes its video file from the native chooser. */
        void answerFromTest(Stage d) throws Exception {
            // The Browse button opens a native chooser, so it is answered here from the test
            // thread before the rest of the answer runs through `run`.
            if (this == READER) {
                pickFile(() -> click(d, "Browse..."), "Open video file", newFile("r.mov"));
            }
            run(() -> answer(d));
        }
    }

    /**
     * The search is depth-first and checks the root first. It returns the first match in
     * pre-order, or null when no label matches.
     */
    private static TreeItem<String> treeItem(TreeItem<String> in_item, String in_strLabel) {
        if (in_strLabel.equals(in_item.getValue())) {
            return in_item;
        }
        for (TreeItem<String> child : in_item.getChildren()) {
            TreeItem<String> found = treeItem(child, in_strLabel);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Double-clicks the Items-tree label. */
    private static void doubleClickTree(String in_strLabel) {
        // The label is selected before the double click, as a user's first click would select it.
        // The click is a primary-button `MOUSE_CLICKED` with a click count of 2.
        TreeView<String> tree = byId(s_stage, "itemTreeView");
        TreeItem<String> item = treeItem(tree.getRoot(), in_strLabel);
        assertNotNull(item, "no Items-tree label " + in_strLabel);
        tree.getSelectionModel().select(item);
        tree.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 10, 10, 10, 10, MouseButton.PRIMARY, 2,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    /** The canvas of the selected tab. */
    private static Node canvas() {
        TabPane tabs = byId(s_stage, "m_TabView");
        // This fails with a `NullPointerException` when no tab is selected or the content has no
        // background pane.
        return tabs.getSelectionModel().getSelectedItem().getContent().lookup("#m_BackgroundPane");
    }

    /** Drops an Items-tree label on the canvas of the selected tab at the scene point (x, y). */
    private static void drop(String in_strLabel, double in_dX, double in_dY) {
        // The dragboard comes from a local clipboard, so no real drag gesture is needed. Its only
        // content is the label as plain text, and the scene and screen points are set to the same
        // values.
        Dragboard board = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
        board.setContent(Map.of(DataFormat.PLAIN_TEXT, in_strLabel));
        Node canvas = canvas();
        Event.fireEvent(canvas, new DragEvent(DragEvent.DRAG_DROPPED, board, in_dX, in_dY, in_dX, in_dY,
                TransferMode.COPY, null, canvas, null));
    }

    /**
     * For each kind, the test inserts from the menu, then from the tree, then by drop. It then
     * checks the stream count, each stream's place in the card and on the canvas, and the position
     * and selection of the dropped item.
     */
    @ParameterizedTest
    @EnumSource(Kind.class)
    public void everyStreamIsInsertedFromTheMenuTheItemsTreeAndByDrag(Kind in_kind) throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Insert " + in_kind);
        // One answer object serves all three openings, so each way of inserting meets the same
        // dialog answer.
        TestAnswer answer = in_kind::answerFromTest;

        openFromTest(() -> menu(in_kind.m_strMenu), answer);
        int expected = 1;
        if (in_kind.m_strTreeLabel != null) {
            openFromTest(() -> doubleClickTree(in_kind.m_strTreeLabel), answer);
            // The drop creates the item in a later turn of the FX thread: the answer waits for its
            // dialog.
            openFromTest(() -> drop(in_kind.m_strTreeLabel, 700, 500), answer);
            // The wait ends at a count of 3: one from the menu, one from the tree and one from the
            // drop.
            waitFor("the dropped stream", () -> fx(() -> in_kind.m_list.apply(tab).size()) == 3);
            expected = 3;
        }

        List<CMvStreamInfo> streams = fx(() -> in_kind.m_list.apply(tab));
        assertEquals(expected, streams.size());
        for (CMvStreamInfo stream : streams) {
            // Each stream must exist in the card by its id and also have a drawn item on the tab.
            assertTrue(CMvStreamModel.stillExists(stream.getID()), stream.getName() + " is not in the card");
            assertNotNull(fx(() -> tab.GetItemByID(stream.getID())), stream.getName() + " is not drawn");
        }
        if (expected == 3) {
            // The third entry of the list is taken as the dropped stream, so the list is read in
            // the order of insertion.
            CMvID dropped = streams.get(2).getID();
            Node node = fx(() -> tab.GetNodeByID(dropped));
            // The canvas keeps screen positions when it re-lays its items out.
            assertTrue(fx(() -> node.localToScene(node.getBoundsInLocal()).contains(700, 500)), "not placed at the drop point");
            // The new item is selected: the property pane shows it.
            assertEquals(dropped, fx(() -> main().getSelectedItem().getID()));
        }
    }

    /** The id of the node a stream link getter reports. */
    private static long linked(java.util.function.BiFunction<CMvID, CMvID, Util.CMvHresult> in_getter, CMvID in_stream) {
        // The getter fills the id passed in. It starts at 0, and a failed call fails the assertion
        // before the id is read.
        CMvID node = new CMvID(0);
        assertTrue(in_getter.apply(in_stream, node).DidSucceed());
        return node.getID();
    }

    /**
     * The id is reduced to a long so it compares directly with what `linked` returns.
     */
    private static long node(CMvTabViewController in_tab, String in_strName) {
        return idOf(in_tab, in_strName).getID();
    }

    @Test
    public void writerDialogKeepsFileFormatCodecsCaptureOptionsAndFileSwitching() {
        CMvTabViewController tab = newTopologyWithNodes("Writer dialog");
        File file = newFile("clip.mxf");
        insert("Writer stream", d -> {
            // The code's check: no file path, no OK.
            enter(d, "m_oFileNameField", "");
            assertTrue(disabled(d, "OK"));
            type(d, "m_oWriterNameTextField", "Capture");
            choose(d, "m_oHostNodeComboBox", "H2");
            // The GUID is chosen as the combo lists it and must come back unchanged in
            // `m_strGUID`.
            choose(d, "m_cmbBoxGUID", "{6D786600-0000-4000-8000-000000000002}");
            enter(d, "m_oFileNameField", file.getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            choose(d, "m_oVideoCodecComboBox", "DV50");
            check(d, "m_oCaptureAudioCheckBox", true);
            choose(d, "m_oAudioCodecComboBox", "PCM audio");
            check(d, "m_oCaptureVancCheckBox", true);
            choose(d, "m_oVANCLocationComboBox", "Wrapper");
            check(d, "m_oEnableFileSwitchCheckBox", true);
            type(d, "m_oFileSwitchFrames", "300");
            type(d, "m_oReserveSpaceTextField", "500");
            check(d, "m_oTDIRCheckbox", true);
            type(d, "m_oTDIRInterval", "5");
            assertFalse(disabled(d, "OK"));
            click(d, "OK");
        });
        CMvID writer = idOf(tab, "Capture");
        CMvWriterStreamSettings settings = new CMvWriterStreamSettings();
        assertTrue(CMvWriterStreamModel.getWriterStreamSettings(writer, settings).DidSucceed());
        assertEquals(node(tab, "H2"), settings.m_oInputNodeID.getID());
        assertEquals("{6D786600-0000-4000-8000-000000000002}", settings.m_strGUID);
        assertEquals(file.getPath(), settings.m_strFilename);
        assertTrue(settings.m_bRecordVideo && settings.m_bRecordAudio && settings.m_bRecordAncillaryData);
        assertEquals(EMvVANCLocation.keMvVancLocationWrapper, settings.m_eVancLocation);
        assertTrue(settings.m_bFileSwitching);
        assertEquals(300, settings.m_iFileSwitchIntervals);
        // The reserve space is typed in megabytes and stored in bytes: 500 × 1024 × 1024 =
        // 524,288,000.
        assertEquals(500L * 1024 * 1024, settings.m_lReserveSpaceForEndOfDiskCheck);
        assertTrue(settings.m_bTDIR);
        // The interval of 5 is stored as 5.0 seconds of flush frequency.
        assertEquals(5.0, settings.m_dTDIRFlushFrequencyInSeconds);
        assertEquals(CMvCodecInfoDV50.class, CMvWriterStreamModel.getVideoCodecInfo(writer).getClass());
        assertEquals(CMvCodecInfoPCM.class, CMvWriterStreamModel.getAudioCodecInfo(writer).getClass());
        // The host node choice gives the writer exactly one input link on the canvas.
        assertEquals(1, fx(() -> tab.getInputConnections(writer).size()));

        // The code's check: a writer must capture video or audio.
        insert("Writer stream", d -> {
            type(d, "m_oWriterNameTextField", "Nothing");
            enter(d, "m_oFileNameField", file.getPath());
            check(d, "m_oCaptureVideoCheckBox", false);
            check(d, "m_oCaptureAudioCheckBox", false);
            click(d, "OK");
        });
        // The refused writer leaves a log line, no drawn item, and a list that still counts only
        // "Capture".
        assertLogged("Must have at least Video data or Audio data to create a Writer Stream.");
        assertNull(fx(() -> tab.GetItemByName("Nothing")));
        assertEquals(1, fx(() -> tab.GetWriterStreamList().size()));
    }

    @Test
    public void readerDialogReadsTheChosenFilesAndReportsAMissingOne() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Reader dialog");
        File video = newFile("clip.mov");
        File voice = newFile("voice.wav");
        File music = newFile("music.wav");
        // The missing file sits next to the video with a "missing-" prefix, and the test never
        // creates it.
        File missing = new File(video.getParent(), "missing-" + video.getName());
        openFromTest(() -> menu("Reader stream"), d -> {
            assertTrue(fx(() -> disabled(d, "OK")));
            // The message shows once the chooser has closed, while pickFile still waits: it is
            // answered from a thread of its own.
            CompletableFuture<Void> message = CompletableFuture.runAsync(() -> {
                // The loop polls every 50 ms until the reader dialog is no longer the top window,
                // and gives up after 60 s.
                for (long end = System.currentTimeMillis() + 60000; fx(() -> topWindow() == d) && System.currentTimeMillis() < end;) {
                    settle(50);
                }
                run(() -> {
                    Stage shown = topWindow();
                    assertTrue(shown != d, "no message");
                    try {
                        assertTrue(((TextInputControl) byId(shown, "m_messageTextArea")).getText().startsWith("Invalid file."));
                        click(shown, "OK");
                    } finally {
                        // The message is closed in `finally`, so a failed assertion still frees
                        // `pickFile`, which waits until the message has gone.
                        shown.close();
                    }
                });
            });
            pickFile(() -> click(d, "Browse..."), "Open video file", missing);
            // This waits up to 30 s for the message thread and rethrows its assertion failures
            // here.
            message.get(30, TimeUnit.SECONDS);
            run(() -> {
                // After an invalid file, the path stays empty and OK stays disabled.
                assertText("", byId(d, "m_oVideoFilePathField"));
                assertTrue(disabled(d, "OK"));
            });

            pickFile(() -> click(d, "Browse..."), "Open video file", video);
            run(() -> {
                assertText(video.getPath(), byId(d, "m_oVideoFilePathField"));
                assertText("1920", byId(d, "m_oDimensionWidth"));
                assertText("1080", byId(d, "m_oDimensionHeight"));
            });
            pickFile(() -> click(d, "Add..."), "Open audio file", voice);
            pickFile(() -> click(d, "Add..."), "Open audio file", music);
            run(() -> {
                TableView<?> audio = byId(d, "m_oAudioTable");
                // There are three rows: the video's own row, voice and music, so [video, voice,
                // music]. Moving index 2 up gives [video, music, voice], and removing index 2
                // leaves [video, music], the list checked after OK.
                assertEquals(3, audio.getItems().size());
                audio.getSelectionModel().select(2);
                click(d, "Move up");
                audio.getSelectionModel().select(2);
                click(d, "Remove");
                assertEquals(2, audio.getItems().size());

                type(d, "m_oReaderNameField", "Playback");
                choose(d, "m_oHostNodeComboBox", "H2");
                assertFalse(disabled(d, "OK"));
                click(d, "OK");
            });
        });
        CMvID reader = idOf(tab, "Playback");
        CMvReaderStreamSettings settings = new CMvReaderStreamSettings();
        assertTrue(CMvReaderStreamModel.getReaderStreamSettings(reader, settings).DidSucceed());
        assertEquals(video.getPath(), settings.m_oVideoInfo.m_strFilePath);
        assertEquals(List.of(video.getPath(), music.getPath()),
                settings.m_oAudioInfo.stream().map(a -> a.m_strFilepath).collect(Collectors.toList()));
        assertEquals(node(tab, "H2"), settings.m_oOutputNodeID.getID());
        // Choosing H2 as the host node gives the reader one output link.
        assertEquals(1, fx(() -> tab.getOutputConnections(reader).size()));
    }

    @Test
    public void encoderDecoderMuxerDemuxerAndEchoDialogsKeepTheirFields() {
        CMvTabViewController tab = newTopologyWithNodes("Compressed streams");
        insert("Encoder stream", d -> {
            type(d, "m_oStreamNameTextField", "Enc");
            choose(d, "m_oInputNodeCombo", "H2");
            choose(d, "m_oOutputNodeCombo", "C2");
            choose(d, "m_oCodecCombo", "H264 SW2");
            type(d, "m_oAdvancedDelayTextField", "3");
            check(d, "m_oProcessVancCheckBox", true);
            click(d, "OK");
        });
        CMvID encoder = idOf(tab, "Enc");
        CMvEncoderStreamSettings encoderSettings = new CMvEncoderStreamSettings();
        assertTrue(CMvEncoderStreamModel.getSettings(encoder, encoderSettings).DidSucceed());
        // The advanced delay typed as 3 is stored in frames.
        assertEquals(3, encoderSettings.m_lAdvancedDelayInFrames);
        assertTrue(encoderSettings.m_bProcessVanc);
        assertEquals(CMvCodecInfoH264SW.class, CMvEncoderStreamModel.getCodecInfo(encoder).getClass());
        assertEquals(node(tab, "H2"), linked(CMvEncoderStreamModel::getInputNode, encoder));
        assertEquals(node(tab, "C2"), linked(CMvEncoderStreamModel::getOutputNode, encoder));

        insert("Decoder stream", d -> {
            type(d, "m_oStreamNameTextField", "Dec");
            choose(d, "m_oInputNodeCombo", "C2");
            choose(d, "m_oOutputNodeCombo", "H1");
            ((ComboBox<?>) byId(d, "m_oCodecCombo")).getSelectionModel().select(EMvDecoderStreamType.keMvDecoderStreamTypeAAC.ordinal());
            click(d, "OK");
        });
        CMvID decoder = idOf(tab, "Dec");
        CMvDecoderStreamSettings decoderSettings = new CMvDecoderStreamSettings();
        assertTrue(CMvDecoderStreamModel.getSettings(decoder, decoderSettings).DidSucceed());
        // The decoder type is stored as the int that `toInt` gives for AAC.
        assertEquals(EMvDecoderStreamType.keMvDecoderStreamTypeAAC.toInt(), decoderSettings.m_iDecoderType);
        assertEquals(node(tab, "C2"), linked(CMvDecoderStreamModel::getInputNode, decoder));
        assertEquals(node(tab, "H1"), linked(CMvDecoderStreamModel::getOutputNode, decoder));

        insert("Muxer stream", d -> {
            type(d, "m_oTextStreamName", "Mux");
            type(d, "m_oTextProgramID", "7");
            type(d, "m_oTextVideoPID", "101");
            type(d, "m_oTextAudioPID", "102");
            type(d, "m_oTextPcrPID", "103");
            choose(d, "m_oComboVideoNode", "C1");
            choose(d, "m_oComboAudioNode", "C2");
            // The code's check: the output may not be an input; the dialog stays open.
            choose(d, "m_oComboOutputNode", "C1");
            click(d, "OK");
            // The dialog stays open after the refused OK, so the same answer can pick C3 and press
            // OK again.
            assertTrue(d.isShowing());
            choose(d, "m_oComboOutputNode", "C3");
            click(d, "OK");
        });
        CMvID muxer = idOf(tab, "Mux");
        CMvMuxerStreamSettings muxerSettings = new CMvMuxerStreamSettings();
        assertTrue(CMvMuxerStreamModel.getSettings(muxer, muxerSettings).DidSucceed());
        // The program id and the three PIDs are stored as ints, in the order they were typed.
        assertEquals(List.of(7, 101, 102, 103), List.of(muxerSettings.m_iProgramID, muxerSettings.m_iVideoPID,
                muxerSettings.m_iAudioPID, muxerSettings.m_iPCRPID));
        assertEquals(node(tab, "C1"), linked(CMvMuxerStreamModel::getVideoInputNode, muxer));
        assertEquals(node(tab, "C2"), linked(CMvMuxerStreamModel::getAudioInputNode, muxer));
        assertEquals(node(tab, "C3"), linked(CMvMuxerStreamModel::getOutputNode, muxer));
        // The video and audio nodes give the muxer two input links.
        assertEquals(2, fx(() -> tab.getInputConnections(muxer).size()));

        insert("Demuxer stream", d -> {
            // Only a name is given; the rest of the demuxer dialog is accepted as it opened.
            type(d, "m_oTextStreamName", "Demux");
            click(d, "OK");
        });
        assertTrue(CMvStreamModel.stillExists(idOf(tab, "Demux")));

        insert("Echo stream", d -> {
            type(d, "m_oTextStreamName", "Echo");
            choose(d, "m_oEchoDirCombo", "Compressed To Host Echo");
            choose(d, "m_oComboInputNode", "C3");
            choose(d, "m_oComboOutputNode", "H2");
            click(d, "OK");
        });
        CMvID echo = idOf(tab, "Echo");
        CMvEchoStreamSettings echoSettings = new CMvEchoStreamSettings();
        assertTrue(CMvEchoStreamModel.getSettings(echo, echoSettings).DidSucceed());
        assertEquals(EMvEchoDirection.keMvEchoDirectionCompressedToHost, echoSettings.m_eEchoDirection);
        assertEquals(node(tab, "C3"), linked(CMvEchoStreamModel::getInputNode, echo));
        assertEquals(node(tab, "H2"), linked(CMvEchoStreamModel::getOutputNode, echo));
    }

    @Test
    public void compressedWriterDialogOverwritesTheFileAndKeepsTheReservedSpace() {
        CMvTabViewController tab = newTopologyWithNodes("Compressed writer dialog");
        File existing = newFile("old.264");
        insert("Compressed writer stream", d -> {
            // The code's check: no file name, no OK.
            typeKeys(d, "m_oCompressedWriterFileNameTextField", "");
            assertTrue(disabled(d, "OK"));
            // The file chooser is native: its file goes to the field it fills.
            typeKeys(d, "m_oCompressedWriterFileNameTextField", existing.getPath());
            assertFalse(disabled(d, "OK"));
            type(d, "m_oCompressedWriterNameTextField", "Archive");
            // With this box checked, creating the stream deletes the existing file, as the check
            // after OK confirms.
            check(d, "m_fileExistCheckBox", true);
            check(d, "m_oVideoCheckBox", true);
            choose(d, "m_oVideoNodeComboBox", "C2");
            check(d, "m_oAudioCheckBox", true);
            choose(d, "m_oAudioNodeComboBox", "C3");
            type(d, "m_oReservedSpaceForEndOfDiskMBTextField", "75");
            click(d, "OK");
        });
        assertFalse(existing.exists(), "the existing file was not deleted");
        CMvID writer = idOf(tab, "Archive");
        CMvCompressedWriterStreamSettings settings = new CMvCompressedWriterStreamSettings();
        assertTrue(CMvCompressedWriterStreamModel.getCompressedWriterStreamSettings(writer, settings).DidSucceed());
        assertEquals(existing.getPath(), settings.m_strFileName);
        // 75 MB is stored as 75 × 1024 × 1024 = 78,643,200 bytes.
        assertEquals(75L * 1024 * 1024, settings.m_lReserveSpaceForEndOfDiskCheck);
        assertEquals(node(tab, "C2"), linked(CMvCompressedWriterStreamModel::getVideoInputNode, writer));
        assertEquals(node(tab, "C3"), linked(CMvCompressedWriterStreamModel::getAudioInputNode, writer));
        assertEquals(2, fx(() -> tab.getInputConnections(writer).size()));

        insert("Compressed writer stream", d -> click(d, "Cancel"));
        // The second dialog was cancelled; the log must hold the message, and the list still
        // counts only "Archive".
        assertLogged("Cannot create Compressed Writer Stream on this Operating System");
        assertEquals(1, fx(() -> tab.GetCompressedWriterStreamList().size()));
    }

    @Test
    public void rtpReceiverConnectsThroughItsNetworkInterfaceSdpOrSapSource() {
        CMvTabViewController tab = newTopologyWithNodes("RTP receiver dialog");
        insert("RTP receiver stream", d -> {
            type(d, "m_oRTPReceiverNameTextField", "Net");
            type(d, "m_oNICTextField", "127.0.0.1");
            choose(d, "m_oNodeComboBox", "C2");
            choose(d, "m_oSourceComboBox", "Network interface");
            type(d, "m_oIPAddressTextField", "127.0.0.1");
            type(d, "m_oPortTextField", "5006");
            choose(d, "m_oRTPIPProtocolComboBox", "TCP");
            click(d, "OK");
        });
        select(tab, "Net");
        // The property pane of the selected receiver shows the values typed in its dialog.
        assertText("127.0.0.1", property("m_oNICTextField"));
        assertText("127.0.0.1", property("m_oIPAddressTextField"));
        assertText("5006", property("m_oPortTextField"));
        assertText("TCP", property("m_oIPProtocolTextField"));
        // The receiver's output getter takes a third id, so a lambda adapts it to the two-argument
        // form `linked` expects.
        assertEquals(node(tab, "C2"), linked((s, n) -> CMvRTPReceiverStreamModel.getOutputNode(s, n, new CMvID(0)), idOf(tab, "Net")));

        // The SDP text is what the dialog's Load (a native file chooser) would put in the field.
        insert("RTP receiver stream", d -> {
            type(d, "m_oRTPReceiverNameTextField", "Sdp");
            type(d, "m_oNICTextField", "127.0.0.1");
            choose(d, "m_oSourceComboBox", "SDP data");
            type(d, "m_oSDPDataTextArea", "v=0\nc=IN IP4 127.0.0.1\nm=video 5004 RTP/AVP 33\n");
            click(d, "OK");
        });
        insert("RTP receiver stream", d -> {
            type(d, "m_oRTPReceiverNameTextField", "Sap");
            type(d, "m_oNICTextField", "127.0.0.1");
            choose(d, "m_oSourceComboBox", "Session name");
            type(d, "m_oSessionName", "Studio");
            type(d, "m_oTimeOut", "3");
            click(d, "OK");
        });
        assertNotNull(fx(() -> tab.GetItemByName("Sdp")));
        assertNotNull(fx(() -> tab.GetItemByName("Sap")));

        // A source the card cannot connect to: the stream is logged and destroyed.
        insert("RTP receiver stream", d -> {
            type(d, "m_oRTPReceiverNameTextField", "Empty");
            type(d, "m_oNICTextField", "127.0.0.1");
            choose(d, "m_oSourceComboBox", "SDP data");
            type(d, "m_oSDPDataTextArea", "");
            click(d, "OK");
        });
        assertLogged("RTP Receiver Stream could not connect");
        assertNull(fx(() -> tab.GetItemByName("Empty")));
        // The card holds three receivers: Net, Sdp and Sap. The refused "Empty" stream is not
        // among them.
        ArrayList<CMvID> streams = new ArrayList<>();
        CMvTopologyModel.GetRTPReceiverStreams(tab.getTopologyController().getID(), streams);
        assertEquals(3, streams.size());
    }

    @Test
    public void rtpSenderDialogKeepsItsNetworkSettings() {
        CMvTabViewController tab = newTopologyWithNodes("RTP sender dialog");
        insert("RTP sender stream", d -> {
            type(d, "m_oRTPSenderNameTextField", "Send");
            choose(d, "m_oInputCompressedHostNodeComboBox", "C2");
            type(d, "m_oNetworkInterfaceIPAddressTextField", "127.0.0.1");
            type(d, "m_oRemoteIPAddressTextField", "127.0.0.1");
            type(d, "m_oDestinationPortTextField", "5008");
            type(d, "m_oSourcePortTextField", "5010");
            choose(d, "m_oIPProtocolComboBox", "TCP");
            type(d, "m_oMTUTextField", "1400");
            type(d, "m_oTTLTextField", "16");
            click(d, "OK");
        });
        CMvID sender = idOf(tab, "Send");
        CMvRTPSenderStreamSettings settings = new CMvRTPSenderStreamSettings();
        assertTrue(CMvRTPSenderStreamModel.getRTPSenderStreamSettings(sender, settings).DidSucceed());
        assertEquals(List.of("127.0.0.1", "127.0.0.1"), List.of(settings.m_strNetworkInterfaceIPAddress, settings.m_strRemoteIPAddress));
        // The protocol chosen as TCP is stored as 1, next to the two ports, the MTU and the TTL.
        assertEquals(List.of(5008, 5010, 1, 1400, 16), List.of(settings.m_iDestinationPort, settings.m_iSourcePort,
                settings.m_iIPProtocol, settings.m_iMTU, settings.m_iTTL));
        assertEquals(node(tab, "C2"), linked(CMvRTPSenderStreamModel::getInputNode, sender));

        // The code's check: without a compressed node there is nothing to send, no OK.
        newTopology("RTP sender without node");
        insert("RTP sender stream", d -> {
            assertTrue(disabled(d, "OK"));
            click(d, "Cancel");
        });
    }

    @Test
    public void rtpStreamsAreRefusedWithoutTheSecondLibrary() {
        CMvTabViewController tab = newTopologyWithNodes("RTP refused");
        // What the program decides at its start when the second library does not load.
        CMvApplication.m_bOnLinuxPlatform = true;
        try {
            run(() -> menu("RTP receiver stream"));
            run(() -> menu("RTP sender stream"));
        } finally {
            // The flag is reset in `finally`, so later tests in the same program are not refused.
            CMvApplication.m_bOnLinuxPlatform = false;
        }
        assertLogged("Cannot create RTP Receiver Stream on this Operating System");
        assertLogged("Cannot create RTP Sender Stream on this Operating System");
        // Neither refused stream reaches the tab's lists.
        assertTrue(fx(() -> tab.GetRTPReceiverStreamList().isEmpty() && tab.GetRTPSenderStreamList().isEmpty()));
    }

    /**
     * Drags from a connector of one item to a connector of another, as the user links them: from
     * a stream's output to a node's input, or from a stream's input to a node's output.
     */
    private static void connect(CMvTabViewController in_tab, String in_strFrom, String in_strFromConnector, String in_strTo,
            String in_strToConnector) {
        // The ids are looked up first, so a wrong name fails before any event is fired.
        CMvID from = idOf(in_tab, in_strFrom);
        CMvID to = idOf(in_tab, in_strTo);
        run(() -> {
            Node start = in_tab.GetNodeByID(from).lookup("#" + in_strFromConnector);
            Node end = in_tab.GetNodeByID(to).lookup("#" + in_strToConnector);
            assertNotNull(start, in_strFrom + " has no " + in_strFromConnector);
            assertNotNull(end, in_strTo + " has no " + in_strToConnector);
            // The link is made with three events, as a mouse gesture produces them: a drag on the
            // start connector, a drag release on the end connector with the start as gesture
            // source, then a release on the canvas.
            start.fireEvent(new MouseEvent(MouseEvent.MOUSE_DRAGGED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            end.fireEvent(new MouseDragEvent(MouseDragEvent.MOUSE_DRAG_RELEASED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, null, start));
            canvas().fireEvent(new MouseEvent(MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, false, false, false, false, false, false, null));
        });
    }

    /** One stream of each kind, each made with the plain answer of its dialog. */
    private static CMvTabViewController topologyWithEveryStream(String in_strName) throws Exception {
        // Each kind gets its default name: "Reader 1", "Encoder stream 1" and so on, which later
        // tests use to find the streams.
        CMvTabViewController tab = newTopologyWithNodes(in_strName);
        for (Kind kind : Kind.values()) {
            openFromTest(() -> menu(kind.m_strMenu), kind::answerFromTest);
        }
        return tab;
    }

    @Test
    public void streamsAreConnectedToOtherNodesAndDeleted() throws Exception {
        // Each link is made between a stream connector and a node connector. A stream's output
        // goes to a node's input, and a stream's input comes from a node's output.
        CMvTabViewController tab = topologyWithEveryStream("Connect and delete");
        long h2 = node(tab, "H2");
        long c1 = node(tab, "C1");
        long c2 = node(tab, "C2");
        long c3 = node(tab, "C3");
        connect(tab, "Reader 1", "m_OutConnector", "H2", "m_InConnector");
        connect(tab, "Encoder stream 1", "m_InConnector", "H2", "m_OutConnector");
        connect(tab, "Encoder stream 1", "m_OutConnector", "C2", "m_InConnector");
        connect(tab, "Decoder stream 1", "m_InConnector", "C2", "m_OutConnector");
        connect(tab, "Decoder stream 1", "m_OutConnector", "H1", "m_InConnector");
        connect(tab, "Muxer stream 1", "m_InVideoConnector", "C3", "m_OutConnector");
        connect(tab, "Muxer stream 1", "m_InAudioConnector", "C3", "m_OutConnector");
        connect(tab, "Muxer stream 1", "m_OutConnector", "C1", "m_InConnector");
        connect(tab, "Echo stream 1", "m_InConnector", "H2", "m_OutConnector");
        connect(tab, "Echo stream 1", "m_OutConnector", "C2", "m_InConnector");
        connect(tab, "Compressed Writer 1", "m_VideoInConnector", "C2", "m_OutConnector");
        connect(tab, "Compressed Writer 1", "m_AudioInConnector", "C3", "m_OutConnector");
        connect(tab, "RTP Receiver 1", "m_OutConnector", "C2", "m_InConnector");
        connect(tab, "RTP Sender 1", "m_InConnector", "C2", "m_OutConnector");

        assertEquals(h2, linked(CMvReaderStreamModel::getOutputNode, idOf(tab, "Reader 1")));
        assertEquals(h2, linked(CMvEncoderStreamModel::getInputNode, idOf(tab, "Encoder stream 1")));
        assertEquals(c2, linked(CMvEncoderStreamModel::getOutputNode, idOf(tab, "Encoder stream 1")));
        assertEquals(c2, linked(CMvDecoderStreamModel::getInputNode, idOf(tab, "Decoder stream 1")));
        assertEquals(node(tab, "H1"), linked(CMvDecoderStreamModel::getOutputNode, idOf(tab, "Decoder stream 1")));
        assertEquals(c3, linked(CMvMuxerStreamModel::getVideoInputNode, idOf(tab, "Muxer stream 1")));
        assertEquals(c3, linked(CMvMuxerStreamModel::getAudioInputNode, idOf(tab, "Muxer stream 1")));
        assertEquals(c1, linked(CMvMuxerStreamModel::getOutputNode, idOf(tab, "Muxer stream 1")));
        assertEquals(h2, linked(CMvEchoStreamModel::getInputNode, idOf(tab, "Echo stream 1")));
        assertEquals(c2, linked(CMvEchoStreamModel::getOutputNode, idOf(tab, "Echo stream 1")));
        assertEquals(c2, linked(CMvCompressedWriterStreamModel::getVideoInputNode, idOf(tab, "Compressed Writer 1")));
        assertEquals(c3, linked(CMvCompressedWriterStreamModel::getAudioInputNode, idOf(tab, "Compressed Writer 1")));
        assertEquals(c2, linked((s, n) -> CMvRTPReceiverStreamModel.getOutputNode(s, n, new CMvID(0)), idOf(tab, "RTP Receiver 1")));
        assertEquals(c2, linked(CMvRTPSenderStreamModel::getInputNode, idOf(tab, "RTP Sender 1")));
        // A new link replaces the old one on its port.
        CMvID reader = idOf(tab, "Reader 1");
        CMvID encoder = idOf(tab, "Encoder stream 1");
        CMvID compressedWriter = idOf(tab, "Compressed Writer 1");
        // One link on the reader's output and one on the encoder's input, although each port was
        // linked again.
        assertEquals(1, fx(() -> tab.getOutputConnections(reader).size()));
        assertEquals(1, fx(() -> tab.getInputConnections(encoder).size()));
        // The compressed writer keeps its two links, one from each of its video and audio ports.
        assertEquals(2, fx(() -> tab.getInputConnections(compressedWriter).size()));

        // Delete: select each stream and press Delete.
        for (Kind kind : Kind.values()) {
            CMvStreamInfo stream = fx(() -> kind.m_list.apply(tab).get(0));
            select(tab, stream.getName());
            // Delete acts on a `KEY_RELEASED` event fired at the tab view, after the stream has
            // been selected.
            run(() -> byId(s_stage, "m_TabView").fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DELETE,
                    false, false, false, false)));
            assertFalse(CMvStreamModel.stillExists(stream.getID()), stream.getName() + " is still in the card");
            assertNull(fx(() -> tab.GetItemByName(stream.getName())), stream.getName() + " is still drawn");
            // Each kind has only one stream, so after the delete its list is empty.
            assertTrue(fx(() -> kind.m_list.apply(tab).isEmpty()));
        }
        CMvID hostNode = idOf(tab, "H2");
        CMvID compressedNode = idOf(tab, "C2");
        // Deleting the streams also removes their links, so H2 has no outputs and C2 has no
        // inputs.
        assertTrue(fx(() -> tab.getOutputConnections(hostNode).isEmpty() && tab.getInputConnections(compressedNode).isEmpty()));
    }

    @Test
    public void streamsAndTheirLinksAreReadBackWhenTheTopologyIsOpenedAgain() throws Exception {
        CMvTabViewController tab = topologyWithEveryStream("Open again");
        Map<Kind, List<String>> names = new java.util.EnumMap<>(Kind.class);
        // Links are keyed by stream name, which relies on names being unique across all kinds.
        Map<String, Integer> links = new java.util.HashMap<>();
        for (Kind kind : Kind.values()) {
            List<CMvStreamInfo> streams = fx(() -> kind.m_list.apply(tab));
            names.put(kind, streams.stream().map(CMvStreamInfo::getName).collect(Collectors.toList()));
            for (CMvStreamInfo stream : streams) {
                links.put(stream.getName(), fx(() -> tab.getInputConnections(stream.getID()).size() + tab.getOutputConnections(stream.getID()).size()));
            }
        }

        // Close the tab (the topology stays in the card) and open it from the card pane.
        CMvTabViewController reopened = reopenFromCardPane(tab);
        for (Kind kind : Kind.values()) {
            List<CMvStreamInfo> streams = fx(() -> kind.m_list.apply(reopened));
            // The reopened tab must list the same names, in the same order, for each kind.
            assertEquals(names.get(kind), streams.stream().map(CMvStreamInfo::getName).collect(Collectors.toList()), kind.toString());
            for (CMvStreamInfo stream : streams) {
                assertNotNull(fx(() -> reopened.GetItemByID(stream.getID())), stream.getName() + " is not drawn");
                // The sum of input and output links per stream must match the count taken before
                // the tab was closed.
                assertEquals(links.get(stream.getName()), fx(() -> reopened.getInputConnections(stream.getID()).size()
                        + reopened.getOutputConnections(stream.getID()).size()), "links of " + stream.getName());
            }
        }
    }
}
