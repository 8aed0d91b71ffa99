/*
 * Drives each stream kind's transport pane through its buttons, key events and slider in the
 * running application, then checks the result in the stream models and in the on-screen frame
 * counter and log. The insert helpers add streams through their Insert dialogs and give them known
 * names, so each test can get an ID with idOf and select the stream. press looks its button up in
 * the pane under "m_VBoxMain", so the stream must be selected first. The reader test runs play,
 * pause, stop, step and seek in one order, and each step relies on the position the step before it
 * left. The last test runs Play/Record all and Stop all twice, once from the menu and once from
 * the toolbar, and clears the log between the runs.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;

import Model.CMvDecoderStreamModel;
import Model.CMvEchoStreamModel;
import Model.CMvEncoderStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvWriterStreamModel;

import Util.CMvID;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.Slider;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The transport panes of the reader, writer, encoder, decoder, echo and RTP receiver streams, and
 * Play/Record all and Stop all from the menu and the toolbar.
 */
public class CMvStreamTransportTest extends CMvFileStreamTestBase {

    /** A file the card reads as a clip of 350 frames (about 12 s). */
    private static File clip() {
        // Only the length is set and no bytes are written: 320 × 65536 = 20,971,520 bytes.
        File file = newFile("clip.mov");
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            data.setLength(320L * 65536);
        } catch (IOException e) {
            // The IOException is wrapped in an AssertionError, so the helper declares no checked
            // exception and a setup failure fails the calling test.
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Opens the Reader stream dialog, types the name and picks the clip through the chooser titled
     * "Open video file", then confirms. clip() runs on every call, so the file is set up again
     * before each insert.
     */
    private static void insertReader(String in_strName) throws Exception {
        File clip = clip();
        openFromTest(() -> menu("Reader stream"), d -> {
            run(() -> type(d, "m_oReaderNameField", in_strName));
            pickFile(() -> click(d, "Browse..."), "Open video file", clip);
            run(() -> click(d, "OK"));
        });
    }

    /**
     * The file path goes in with enter rather than type, and video capture is switched on; the
     * writer test relies on this to see the "captured frames" counter grow.
     */
    private static void insertWriter(String in_strName) {
        File file = newFile("capture.mov");
        insert("Writer stream", d -> {
            type(d, "m_oWriterNameTextField", in_strName);
            enter(d, "m_oFileNameField", file.getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            click(d, "OK");
        });
    }

    /**
     * Adds four streams named from the prefix; the prefix "T" gives TEnc, TDec, TEcho and TRtp,
     * and the tests look the streams up by these exact names. The RTP receiver takes the loopback
     * address both as its NIC and as its IP address, with "Network interface" as its source.
     */
    private static void insertCompressedStreams(String in_strPrefix) {
        insert("Encoder stream", d -> {
            type(d, "m_oStreamNameTextField", in_strPrefix + "Enc");
            click(d, "OK");
        });
        insert("Decoder stream", d -> {
            type(d, "m_oStreamNameTextField", in_strPrefix + "Dec");
            click(d, "OK");
        });
        insert("Echo stream", d -> {
            type(d, "m_oTextStreamName", in_strPrefix + "Echo");
            click(d, "OK");
        });
        insert("RTP receiver stream", d -> {
            type(d, "m_oRTPReceiverNameTextField", in_strPrefix + "Rtp");
            type(d, "m_oNICTextField", "127.0.0.1");
            choose(d, "m_oSourceComboBox", "Network interface");
            type(d, "m_oIPAddressTextField", "127.0.0.1");
            click(d, "OK");
        });
    }

    /** Presses a button of the shown transport pane. */
    private static void press(String in_strId) {
        // fire() runs the button's action without a mouse event. If the shown pane has no node
        // with that id, lookup returns null and the call throws a NullPointerException, which
        // fails the test.
        run(() -> ((ButtonBase) byId(s_stage, "m_VBoxMain").lookup("#" + in_strId)).fire());
    }

    /**
     * Waits 100 ms so that late log lines can arrive. It then fails on any line that holds both
     * "Failed" and the stream name with a space on each side, so " TEnc " does not match a longer
     * name such as "TEncX".
     */
    private static void assertNoFailureLogged(String... in_streams) {
        settle(100);
        for (String line : log()) {
            for (String stream : in_streams) {
                assertFalse(line.contains("Failed") && line.contains(" " + stream + " "), line);
            }
        }
    }

    /**
     * Parses the whole counter text as a number, which suits only the reader pane. The writer's "N
     * captured frames" text would throw a NumberFormatException.
     */
    private static long frame() {
        return Long.parseLong(text(transport("m_FrameCount")));
    }

    /**
     * Reads the model's position directly, so the tests can check the UI counter and the model
     * separately.
     */
    private static long position(CMvID in_reader) {
        return fx(() -> CMvReaderStreamModel.getReaderPosition(in_reader));
    }

    @Test
    public void readerPlaysPausesStopsStepsAndSeeksWithTheFrameCounterMoving() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Reader transport");
        insertReader("Player");
        CMvID reader = idOf(tab, "Player");
        select(tab, "Player");
        assertText("Player", transport("m_labelName"));
        // After selection, the pane shows the reader's controls with Play enabled.
        assertFalse(fx(() -> transport("m_PlayButton").isDisabled()));

        press("m_PlayButton");
        assertLogged("Starting Reader Stream Player");
        // A counter above 5 shows that playback really advances, not just that the start line was
        // logged.
        waitFor("the frame counter to move", () -> frame() > 5);
        assertTrue(fx(() -> CMvReaderStreamModel.isPlaying(reader)));

        press("m_PauseButton");
        // The position is sampled right after pausing and again 400 ms later; any change means
        // playback went on.
        long paused = position(reader);
        settle(400);
        assertEquals(paused, position(reader));
        assertFalse(fx(() -> CMvReaderStreamModel.isPlaying(reader)));

        press("m_StopButton");
        // Stop sends both the counter and the model's reader state back to 0.
        assertEquals(0, frame());
        assertEquals(0, fx(() -> CMvReaderStreamModel.getReaderState(reader)));

        // Stepping starts from the stopped position 0: two Next steps give 2, and one Previous
        // step gives 1.
        press("m_NextFrameButton");
        press("m_NextFrameButton");
        assertEquals(2, frame());
        assertEquals(2, position(reader));
        press("m_PreviousFrameButton");
        assertEquals(1, position(reader));
        press("m_EndOfFileButton");
        // Frames count from 0, so the last frame is the maximum duration minus one; a 350-frame
        // clip would end at frame 349.
        long last = fx(() -> CMvReaderStreamModel.getMaxDuration(reader)) - 1;
        assertEquals(last, frame());
        assertEquals(last, position(reader));
        press("m_StartOfFileButton");
        assertEquals(0, position(reader));

        // Seek: a click on the slider, then it moves.
        run(() -> {
            Slider slider = transport("m_Slider");
            // A synthesized primary-button click comes before the value change. The value 100 is
            // then read as a frame number, as both the counter and the model must show 100.
            slider.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            slider.setValue(100);
        });
        assertEquals(100, frame());
        assertEquals(100, position(reader));

        // Space in the canvas plays, Space in the transport pane pauses.
        run(() -> byId(s_stage, "m_TabView").fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, " ", " ", KeyCode.SPACE,
                false, false, false, false)));
        // Playback must pass frame 105 after the seek to 100. This shows that Space, released on
        // the tab view, resumed from the seek point and not from 0.
        waitFor("Space to play", () -> frame() > 105);
        assertTrue(fx(() -> CMvReaderStreamModel.isPlaying(reader)));
        // This time Space is sent as KEY_PRESSED on the pane's "m_VBox", not as a release on the
        // tab view.
        run(() -> transport("m_VBox").fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, " ", " ", KeyCode.SPACE,
                false, false, false, false)));
        // Checked at once, with no wait: the pause must take effect within the event call.
        assertFalse(fx(() -> CMvReaderStreamModel.isPlaying(reader)));
        assertNoFailureLogged("Player");
    }

    @Test
    public void writerRecordsAndStopsWithTheCapturedFrameCounter() {
        CMvTabViewController tab = newTopologyWithNodes("Writer transport");
        insertWriter("Recorder");
        CMvID writer = idOf(tab, "Recorder");
        select(tab, "Recorder");
        // The writer's name label ends with a colon, unlike the reader's.
        assertText("Recorder:", transport("m_labelName"));

        press("m_toggleButtonRecord");
        assertLogged("Starting Writer Stream Recorder");
        assertTrue(fx(() -> CMvWriterStreamModel.isRecording(writer)));
        // The pattern needs a count that starts with 1 to 9, so "0 captured frames" keeps the wait
        // going.
        waitFor("captured frames", () -> text(transport("m_FrameCount")).matches("[1-9][0-9]* captured frames"));
        // The property pane is locked while recording.
        assertTrue(fx(() -> property("m_filenameTextField").isDisabled()));

        // Stopping must unlock the filename field again.
        press("m_toggleButtonStop");
        assertFalse(fx(() -> CMvWriterStreamModel.isRecording(writer)));
        assertFalse(fx(() -> property("m_filenameTextField").isDisabled()));
        String captured = text(transport("m_FrameCount"));
        // The counter text must stay the same 300 ms after Stop, which proves capture stopped.
        settle(300);
        assertText(captured, transport("m_FrameCount"));
    }

    @Test
    public void encoderDecoderEchoAndRtpReceiverStartAndStop() {
        CMvTabViewController tab = newTopologyWithNodes("Compressed transport");
        insertCompressedStreams("T");
        CMvID encoder = idOf(tab, "TEnc");
        CMvID decoder = idOf(tab, "TDec");
        CMvID echo = idOf(tab, "TEcho");

        // Each stream is selected before its buttons are pressed, so press finds that stream's
        // pane.
        select(tab, "TEnc");
        press("m_toggleButtonRecord");
        assertTrue(fx(() -> CMvEncoderStreamModel.isEncoding(encoder)));
        press("m_toggleButtonStop");
        assertFalse(fx(() -> CMvEncoderStreamModel.isEncoding(encoder)));

        select(tab, "TDec");
        press("m_toggleButtonRecord");
        assertTrue(fx(() -> CMvDecoderStreamModel.isDecoding(decoder)));
        press("m_toggleButtonStop");
        assertFalse(fx(() -> CMvDecoderStreamModel.isDecoding(decoder)));

        select(tab, "TEcho");
        press("m_toggleButtonRecord");
        assertTrue(fx(() -> CMvEchoStreamModel.isEchoing(echo)));
        press("m_toggleButtonStop");
        assertFalse(fx(() -> CMvEchoStreamModel.isEchoing(echo)));

        // The RTP receiver is checked only through its label and its log lines, not through a
        // model query.
        select(tab, "TRtp");
        assertText("TRtp", transport("m_labelName"));
        press("m_toggleButtonRecord");
        press("m_toggleButtonStop");
        // The expected lines must match the log text exactly as the application writes it.
        for (String step : new String[] {"Starting encoder stream TEnc", "Stoping encoder stream TEnc",
                "Starting decoder stream TDec", "Stoping decoder stream TDec", "Starting echo stream TEcho",
                "Stoping echo stream TEcho", "Starting RTP Receiver stream TRtp", "Stoping RTP Receiver stream TRtp"}) {
            assertLogged(step);
        }
        assertNoFailureLogged("TEnc", "TDec", "TEcho", "TRtp");
    }

    @Test
    public void playRecordAllAndStopAllRunEveryStreamFromTheMenuAndTheToolbar() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Play all");
        insertReader("AllReader");
        insertWriter("AllWriter");
        insertCompressedStreams("All");
        CMvID reader = idOf(tab, "AllReader");
        CMvID writer = idOf(tab, "AllWriter");
        CMvID encoder = idOf(tab, "AllEnc");
        CMvID decoder = idOf(tab, "AllDec");
        CMvID echo = idOf(tab, "AllEcho");
        // Selecting the writer makes the transport and property panes show the writer's counter
        // and filename field, which the checks inside the loop read.
        select(tab, "AllWriter");

        // false runs the cycle from the menu, and true runs it from the toolbar buttons
        // "playRecordAll" and "stopAll".
        for (boolean toolbar : new boolean[] {false, true}) {
            // Each run's steps are looked for in a cleared log.
            settle(200);
            // The 200 ms settle lets the previous run's lines arrive before Clear empties the log.
            run(() -> click(s_stage, "Clear"));
            run(() -> {
                if (toolbar) {
                    ((ButtonBase) byId(s_stage, "playRecordAll")).fire();
                } else {
                    menu("Play/Record all");
                }
            });
            // The checks are joined with && and read in one call, so the message names no single
            // stream that failed.
            assertTrue(fx(() -> CMvReaderStreamModel.isPlaying(reader) && CMvWriterStreamModel.isRecording(writer)
                    && CMvEncoderStreamModel.isEncoding(encoder) && CMvDecoderStreamModel.isDecoding(decoder)
                    && CMvEchoStreamModel.isEchoing(echo)), "not everything runs");
            assertTrue(fx(() -> property("m_filenameTextField").isDisabled()), "the recording writer is not locked");
            // Any count is enough here; the wait only ensures the writer's counter has started
            // reporting.
            waitFor("the writer's frames", () -> text(transport("m_FrameCount")).endsWith(" captured frames"));

            run(() -> {
                if (toolbar) {
                    ((ButtonBase) byId(s_stage, "stopAll")).fire();
                } else {
                    menu("Stop all");
                }
            });
            assertFalse(fx(() -> CMvReaderStreamModel.isPlaying(reader) || CMvWriterStreamModel.isRecording(writer)
                    || CMvEncoderStreamModel.isEncoding(encoder) || CMvDecoderStreamModel.isDecoding(decoder)
                    || CMvEchoStreamModel.isEchoing(echo)), "something still runs");
            // After Stop all, the writer's filename field must be unlocked as well.
            assertFalse(fx(() -> property("m_filenameTextField").isDisabled()));
            // Every STEPS line must appear in this run's cleared log; their order is not checked.
            for (String step : STEPS) {
                assertLogged(step);
            }
        }
        // AllRtp is included, since no model query covers the RTP receiver.
        assertNoFailureLogged("AllReader", "AllWriter", "AllEnc", "AllDec", "AllEcho", "AllRtp");
    }

    /** What Play/Record all and Stop all log for the streams of the test above. */
    private static final String[] STEPS = {"Preparing Reader Stream AllReader", "Preparing Encoder Stream AllEnc",
        "Preparing Decoder Stream AllDec", "Preparing Echo Stream AllEcho", "Wait for Reader stream to be ready AllReader",
        "Start Writer stream AllWriter", "Play Reader stream AllReader", "Start Encoder stream AllEnc",
        "Start Decoder stream AllDec", "Start Echo stream AllEcho", "Start RTP Receiver stream AllRtp",
        "Stopping Writer Stream AllWriter", "Stopping Reader Stream AllReader", "Stopping Encoder Stream AllEnc",
        "Stopping Decoder Stream AllDec", "Stopping Echo Stream AllEcho", "Stopping RTPReceiver Stream AllRtp"};
}
