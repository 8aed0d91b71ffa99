/*
 * Drives the stream property panes end to end through the JavaFX scene and checks what each edit
 * leaves behind. Each test builds its own topology, adds one or more streams through their insert
 * dialogs, and selects a stream by name in the tab so that its property pane shows on the shared
 * s_stage. It then edits the pane through the private helpers below, which run each action through
 * run or read through onFx. It checks the result twice: in the stored settings read from the
 * static model getters by the stream's CMvID, and in the pane after Refresh reloads it. Edits only
 * reach the stream shown, so a stream has to be selected before any property helper is used.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import Controller.CMvTabViewController;

import Model.CMvCompressedWriterStreamModel;
import Model.CMvEncoderStreamModel;
import Model.CMvMuxerStreamModel;
import Model.CMvRTPSenderStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvStreamModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvMuxerStreamSettings;
import Model.SDK.CMvRTPSenderStreamSettings;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvReaderStreamVideoInformation.EMvSlowMotionType;
import Model.SDK.CMvWriterStreamSettings;
import Model.SDK.EMvNodeContent;

import Util.CMvCodecInfoAAC;
import Util.CMvCodecInfoMpeg2;
import Util.CMvHresult;
import Util.CMvID;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

/**
 * The property panes of the writer, reader, compressed writer, encoder, muxer and RTP sender
 * streams store every field the user changes and read it back (Refresh); the decoder, demuxer and
 * echo panes show their stream.
 */
public class CMvFileStreamPropertyTest extends CMvFileStreamTestBase {

    /**
     * Fires the pane's refresh button, so every later assertion on a field reads what the pane
     * reloads rather than what was typed into it.
     */
    private static void refresh() {
        run(() -> ((ButtonBase) byId(s_stage, "m_buttonRefresh")).fire());
    }

    /** Types in a field of the property pane and presses Enter. */
    private static void enterProperty(String in_strId, String in_strText) {
        run(() -> enter(s_stage, in_strId, in_strText));
    }

    /** Types in a field of the property pane and leaves it. */
    private static void leaveProperty(String in_strId, String in_strText) {
        // Focus goes into the field first and then moves to the scene root, so the field loses
        // focus after its text changes; leaveProperty tests that commit path, while enterProperty
        // tests the Enter path.
        run(() -> {
            TextField field = byId(s_stage, in_strId);
            field.requestFocus();
            field.setText(in_strText);
            s_stage.getScene().getRoot().requestFocus();
        });
    }

    /**
     * Each of these wrappers hands one action to run with s_stage as the root to search, so a test
     * line can drive the pane without naming the stage.
     */
    private static void checkProperty(String in_strId, boolean in_bSelected) {
        run(() -> check(s_stage, in_strId, in_bSelected));
    }

    private static void chooseProperty(String in_strId, String in_strText) {
        run(() -> choose(s_stage, in_strId, in_strText));
    }

    private static void clickProperty(String in_strText) {
        run(() -> click(s_stage, in_strText));
    }

    private static boolean selected(String in_strId) {
        return onFx(() -> ((CheckBox) byId(s_stage, in_strId)).isSelected());
    }

    /**
     * String.valueOf turns a null value into the text "null", so an empty combo compares unequal
     * to any real entry rather than throwing.
     */
    private static String chosen(String in_strId) {
        return onFx(() -> String.valueOf(((ComboBox<?>) byId(s_stage, in_strId)).getValue()));
    }

    @Test
    public void writerPaneStoresItsFieldsAndAFileFormatChangeRecreatesTheStream() throws Exception {
        // The label given here names the topology, and "Take" below names the stream node, which
        // idOf and select use to find it.
        CMvTabViewController tab = newTopologyWithNodes("Writer pane");
        File file = newFile("take.mov");
        insert("Writer stream", d -> {
            type(d, "m_oWriterNameTextField", "Take");
            enter(d, "m_oFileNameField", file.getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            check(d, "m_oCaptureAudioCheckBox", false);
            check(d, "m_oCaptureVancCheckBox", false);
            check(d, "m_oTDIRCheckbox", false);
            // The dialog starts the stream with DV50 and no audio, VANC or TDIR, so each later
            // property edit can be told apart from the starting settings.
            choose(d, "m_oVideoCodecComboBox", "DV50");
            click(d, "OK");
        });
        CMvID first = idOf(tab, "Take");
        select(tab, "Take");

        checkProperty("m_CaptureAudio", true);
        checkProperty("m_CaptureVanc", true);
        checkProperty("m_TDIR", true);
        // This stored value of 250 is what the rejected "1.5" below has to fall back to.
        enterProperty("m_EndOfDisk", "250");
        // Text that is not a whole number puts the held value back.
        enterProperty("m_EndOfDisk", "1.5");
        assertText("250", property("m_EndOfDisk"));
        // The new name stays in the same folder as the first file, so the folder check on the path
        // passes, unlike the missing folder tried below.
        File renamed = new File(file.getParent(), "renamed-" + file.getName());
        // Browse starts from the field's path, which has no backslash here.
        pickFile(() -> click(s_stage, "Browse..."), "Writer stream filename selection", renamed);
        assertText(renamed.getPath(), property("m_filenameTextField"));
        chooseProperty("m_comboboxVideoCodec", "MPEG2 I-Frame");
        chooseProperty("m_comboboxAudioCodec", "AAC audio");
        // A path in a folder that does not exist is refused.
        enterProperty("m_filenameTextField", "/no/such/folder/take.mov");
        assertLogged("Invalide file path");

        refresh();
        // Capture video was already on from the insert dialog; the other three boxes were off
        // there and were checked in the pane.
        assertTrue(selected("m_CaptureAudio") && selected("m_CaptureVanc") && selected("m_TDIR") && selected("m_CaptureVideo"));
        assertText("250", property("m_EndOfDisk"));
        assertText(renamed.getPath(), property("m_filenameTextField"));
        assertEquals("MPEG2 I-Frame", chosen("m_comboboxVideoCodec"));
        assertEquals("AAC audio", chosen("m_comboboxAudioCodec"));
        assertTrue(text(property("m_CodecSettingsText")).contains("Audio "));
        CMvWriterStreamSettings settings = new CMvWriterStreamSettings();
        assertTrue(CMvWriterStreamModel.getWriterStreamSettings(first, settings).DidSucceed());
        assertTrue(settings.m_bRecordAudio && settings.m_bRecordAncillaryData && settings.m_bTDIR);
        // The field counts megabytes and the stored value is bytes: 250 × 1024 × 1024 =
        // 262,144,000.
        assertEquals(250L * 1024 * 1024, settings.m_lReserveSpaceForEndOfDiskCheck);
        assertEquals(renamed.getPath(), settings.m_strFilename);
        // The codec combos are checked through the class of the codec info object each one
        // installs, not through a name.
        assertEquals(CMvCodecInfoMpeg2.class, CMvWriterStreamModel.getVideoCodecInfo(first).getClass());
        assertEquals(CMvCodecInfoAAC.class, CMvWriterStreamModel.getAudioCodecInfo(first).getClass());

        // Another file format: a new stream replaces the old one.
        run(() -> ((ComboBox<String>) byId(s_stage, "m_cmbBoxGUID")).setValue("{61766900-0000-4000-8000-000000000003}"));
        // The tree item keeps the name "Take" but carries a new ID, which is how the replacement
        // is detected.
        CMvID second = item(tab, "Take").getID();
        assertNotEquals(first, second);
        assertFalse(CMvStreamModel.stillExists(first));
        settings = new CMvWriterStreamSettings();
        assertTrue(CMvWriterStreamModel.getWriterStreamSettings(second, settings).DidSucceed());
        assertEquals("{61766900-0000-4000-8000-000000000003}", settings.m_strGUID);
        // The file name carries over to the new stream, so settings made before the format change
        // survive it.
        assertEquals(renamed.getPath(), settings.m_strFilename);
        assertLogged("Stream deleted with result");
        // The new stream is the one that records, from its transport pane and from Play/Record all.
        run(() -> ((ButtonBase) ((javafx.scene.Parent) byId(s_stage, "m_VBoxMain")).lookup("#m_toggleButtonRecord")).fire());
        assertTrue(CMvWriterStreamModel.isRecording(second));
        run(() -> ((ButtonBase) ((javafx.scene.Parent) byId(s_stage, "m_VBoxMain")).lookup("#m_toggleButtonStop")).fire());
        assertFalse(CMvWriterStreamModel.isRecording(second));
        // Play/Record all has to reach the stream created by the format change, not the deleted
        // one that first held the ID.
        run(() -> menu("Play/Record all"));
        assertTrue(CMvWriterStreamModel.isRecording(second), "Play/Record all does not record the new stream");
        run(() -> menu("Stop all"));
        assertFalse(CMvWriterStreamModel.isRecording(second));
    }

    @Test
    public void readerPaneStoresItsFieldsAndReplacesItsFiles() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Reader pane");
        // The reader starts from a video file and one separate audio file picked in the insert
        // dialog.
        File clip = newFile("clip.mov");
        File voice = newFile("voice.wav");
        openFromTest(() -> menu("Reader stream"), d -> {
            run(() -> type(d, "m_oReaderNameField", "Pane"));
            pickFile(() -> click(d, "Browse..."), "Open video file", clip);
            pickFile(() -> click(d, "Add..."), "Open audio file", voice);
            run(() -> click(d, "OK"));
        });
        CMvID reader = idOf(tab, "Pane");
        select(tab, "Pane");

        File avc = newFile("replacement.mp4");
        File music = newFile("music.wav");
        pickFile(() -> click(s_stage, "Browse..."), "Open video file", avc);
        assertText(avc.getPath(), property("m_filePathField"));
        // A file the card cannot read clears the field and changes nothing.
        pickFile(() -> click(s_stage, "Browse..."), "Open video file", new File(avc.getParent(), "missing-" + avc.getName()));
        assertText("", property("m_filePathField"));
        pickFile(() -> click(s_stage, "Add..."), "Open audio file", voice);
        pickFile(() -> click(s_stage, "Add..."), "Open audio file", music);
        // [replacement, voice, music]: music up, then the replacement's own audio removed.
        run(() -> ((ListView<?>) byId(s_stage, "m_audioFilesList")).getSelectionModel().select(2));
        clickProperty("Move up");
        run(() -> ((ListView<?>) byId(s_stage, "m_audioFilesList")).getSelectionModel().select(0));
        clickProperty("Move down");
        run(() -> ((ListView<?>) byId(s_stage, "m_audioFilesList")).getSelectionModel().select(1));
        clickProperty("Remove");

        // enum toString values are what the combo lists, so the same text is compared back after
        // Refresh.
        chooseProperty("m_oContentToProcessComboBox", EMvNodeContent.keMvNodeContentVideoAudio.toString());
        checkProperty("m_vancProcessBox", true);
        checkProperty("m_audioProcessBox", true);
        checkProperty("m_repeatFrameBox", true);
        enterProperty("m_readAheadField", "45");
        enterProperty("m_thresholdField", "5");
        enterProperty("m_cueElementField", "90");
        checkProperty("m_oAutoDurationCheckBox", true);
        // With auto duration on, in point 10 and duration 15 give an out point of 10 + 15 = 25,
        // which the assertions below expect.
        enterProperty("m_oInPointField", "10");
        enterProperty("m_oUserDurationField", "15");
        chooseProperty("m_oSlowMotionTypeCombo", EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat.toString());
        chooseProperty("m_oH264DecoderCombo", "M264Decoder_0");

        CMvReaderStreamSettings settings = new CMvReaderStreamSettings();
        assertTrue(CMvReaderStreamModel.getReaderStreamSettings(reader, settings).DidSucceed());
        // The failed browse left the stored video path at the replacement file.
        assertEquals(avc.getPath(), settings.m_oVideoInfo.m_strFilePath);
        assertEquals(List.of(music.getPath(), voice.getPath()),
                settings.m_oAudioInfo.stream().map(a -> a.m_strFilepath).collect(Collectors.toList()));
        assertEquals(EMvNodeContent.keMvNodeContentVideoAudio, settings.m_eNodeContentToProcess);
        assertTrue(settings.m_bProcessVancOnSeek && settings.m_bProcessAudioOnSeek && settings.m_oVideoInfo.m_bRepeatLastFrame);
        // Read-ahead size, threshold and cue preroll come back in the order they were typed: 45, 5
        // and 90.
        assertEquals(List.of(45, 5, 90), List.of(settings.m_iReadAheadSizeInFrames, settings.m_iReadAheadThresholdInFrames,
                settings.m_iCuePrerollInFrames));
        assertEquals(List.of(10L, 25L, 15L), List.of(settings.m_oVideoInfo.m_lInPoint, settings.m_oVideoInfo.m_lOutPoint,
                settings.m_oVideoInfo.m_lDuration));
        assertEquals(EMvSlowMotionType.keMvSlowMotionTypeFrameRepeat, settings.m_oVideoInfo.m_eSlowMotionType);
        assertEquals("M264Decoder_0", settings.m_oVideoInfo.m_strH264DecoderCLSID);
        // The transport follows the new length.
        assertEquals(15, fx(() -> CMvReaderStreamModel.getMaxDuration(reader)));

        refresh();
        assertText(avc.getPath(), property("m_filePathField"));
        assertEquals(EMvNodeContent.keMvNodeContentVideoAudio.toString(), chosen("m_oContentToProcessComboBox"));
        assertTrue(selected("m_vancProcessBox") && selected("m_audioProcessBox") && selected("m_repeatFrameBox"));
        assertText("45", property("m_readAheadField"));
        assertText("5", property("m_thresholdField"));
        assertText("90", property("m_cueElementField"));
        assertText("10", property("m_oInPointField"));
        assertText("25", property("m_oOutPointField"));
        assertText("15", property("m_oUserDurationField"));
        assertEquals("M264Decoder_0", chosen("m_oH264DecoderCombo"));

        // TDIR is set on its own after the Refresh, and a second read and Refresh show it was
        // stored on the video info.
        checkProperty("m_TDIRFrameBox", true);
        settings = new CMvReaderStreamSettings();
        assertTrue(CMvReaderStreamModel.getReaderStreamSettings(reader, settings).DidSucceed());
        assertTrue(settings.m_oVideoInfo.m_bTDIR);
        refresh();
        assertTrue(selected("m_TDIRFrameBox"));
    }

    /** In point, out point and duration of the reader, as stored. */
    private static List<Long> points(CMvID in_reader) {
        CMvReaderStreamSettings settings = new CMvReaderStreamSettings();
        assertTrue(CMvReaderStreamModel.getReaderStreamSettings(in_reader, settings).DidSucceed());
        return List.of(settings.m_oVideoInfo.m_lInPoint, settings.m_oVideoInfo.m_lOutPoint, settings.m_oVideoInfo.m_lDuration);
    }

    @Test
    public void readerPaneTakesEmptyOrWrongPointsKeepsThemOverTdirAndListsEachAudioEntry() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Reader points");
        File clip = newFile("points.mov");
        openFromTest(() -> menu("Reader stream"), d -> {
            run(() -> type(d, "m_oReaderNameField", "Points"));
            pickFile(() -> click(d, "Browse..."), "Open video file", clip);
            run(() -> click(d, "OK"));
        });
        CMvID reader = idOf(tab, "Points");
        select(tab, "Points");

        // Two audio entries with the same path show as two lines.
        CMvReaderStreamSettings settings = new CMvReaderStreamSettings();
        assertTrue(CMvReaderStreamModel.getReaderStreamSettings(reader, settings).DidSucceed());
        // The same element object is added a second time, giving two audio entries with one path.
        settings.m_oAudioInfo.add(settings.m_oAudioInfo.get(0));
        run(() -> CMvReaderStreamModel.setReaderStreamElement(reader, settings));
        refresh();
        // List.copyOf takes the items while on the FX thread, so the comparison runs on a
        // snapshot.
        assertEquals(List.of(clip.getPath(), clip.getPath()), fx(() -> List.copyOf(((ListView<?>) byId(s_stage, "m_audioFilesList")).getItems())));

        // TDIR off reads the file's length again and keeps the in point (the file has 30 frames).
        enterProperty("m_oInPointField", "10");
        // Turning TDIR on and then off is what makes the pane read the file's length again.
        checkProperty("m_TDIRFrameBox", true);
        checkProperty("m_TDIRFrameBox", false);
        assertEquals(List.of(10L, 30L, 30L), points(reader));

        // With auto duration, an empty point or duration counts as 0, on Enter and on leaving.
        checkProperty("m_oAutoDurationCheckBox", true);
        enterProperty("m_oInPointField", "");
        // An empty in point counts as 0, and out point and duration stay at the file's 30 frames.
        assertEquals(List.of(0L, 30L, 30L), points(reader));
        enterProperty("m_oInPointField", "5");
        enterProperty("m_oUserDurationField", "");
        // An empty duration becomes 0, and the out point follows as in point plus duration: 5 + 0
        // = 5.
        assertEquals(List.of(5L, 5L, 0L), points(reader));
        leaveProperty("m_oOutPointField", "");
        // Leaving an empty out point stores 0 and the duration becomes 5; the assertion fixes
        // these values rather than deriving them.
        assertEquals(List.of(5L, 0L, 5L), points(reader));
        // Text that is no number is not taken: the stored value shows again.
        enterProperty("m_oInPointField", "x");
        assertText("5", property("m_oInPointField"));
        // Leaving the field with bad text must behave like Enter with bad text, so both paths are
        // tried.
        leaveProperty("m_oInPointField", "x");
        assertText("5", property("m_oInPointField"));
        assertEquals(List.of(5L, 0L, 5L), points(reader));
    }

    @Test
    public void compressedWriterPaneStoresTheFileNameAndDeletesTheFile() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("Compressed writer pane");
        File file = newFile("stream.264");
        insert("Compressed writer stream", d -> {
            type(d, "m_oCompressedWriterNameTextField", "Store");
            // typeKeys fills the file name in the dialog here, while the name field uses type.
            typeKeys(d, "m_oCompressedWriterFileNameTextField", file.getPath());
            check(d, "m_fileExistCheckBox", false);
            click(d, "OK");
        });
        CMvID writer = idOf(tab, "Store");
        select(tab, "Store");

        // The file chooser of Browse is native: the name goes to the field it fills.
        File ts = new File(file.getParent(), "stream-" + System.nanoTime() + ".ts");
        enterProperty("m_filenameTextField", ts.getPath());
        // The .avi name is entered after the .ts one, and the stored name stays the .ts path, so
        // the .avi name is not taken.
        enterProperty("m_filenameTextField", new File(file.getParent(), "stream.avi").getPath());
        CMvCompressedWriterStreamSettings settings = new CMvCompressedWriterStreamSettings();
        assertTrue(CMvCompressedWriterStreamModel.getCompressedWriterStreamSettings(writer, settings).DidSucceed());
        assertEquals(ts.getPath(), settings.m_strFileName);
        refresh();
        assertText(ts.getPath(), property("m_filenameTextField"));

        // Delete on play: the confirmation deletes the file now, and Play/Record all again.
        assertTrue(ts.createNewFile());
        // deleteOnExit makes the JVM remove the file at exit if a failed assertion leaves it
        // behind.
        ts.deleteOnExit();
        // The Yes answer is set up before the box fires, in the same FX action, because the
        // confirmation opens while the box is firing.
        run(() -> {
            answer(d -> click(d, "Yes"));
            ((CheckBox) byId(s_stage, "m_fileExistCheckBox")).fire();
        });
        assertFalse(ts.exists(), "not deleted when confirmed");
        assertTrue(CMvCompressedWriterStreamModel.IsDeleteFileOnPlay(writer));
        // The file is made again so that the Play/Record all step has something to delete.
        assertTrue(ts.createNewFile());
        run(() -> menu("Play/Record all"));
        assertFalse(ts.exists(), "not deleted on play");
        run(() -> menu("Stop all"));
        refresh();
        assertTrue(selected("m_fileExistCheckBox"));

        assertTrue(ts.createNewFile());
        clickProperty("Delete file now");
        assertFalse(ts.exists(), "not deleted now");

        // Checking the box deletes the path the field shows, even before Enter stores it.
        File typed = new File(file.getParent(), "typed-" + System.nanoTime() + ".ts");
        assertTrue(typed.createNewFile());
        typed.deleteOnExit();
        // The box is still checked from the steps above. The first fire unchecks it without
        // asking; the answer is then set up, and the second fire checks it and confirms, with the
        // field showing the typed path that Enter never stored.
        run(() -> {
            ((TextField) byId(s_stage, "m_filenameTextField")).setText(typed.getPath());
            ((CheckBox) byId(s_stage, "m_fileExistCheckBox")).fire();
            answer(d -> click(d, "Yes"));
            ((CheckBox) byId(s_stage, "m_fileExistCheckBox")).fire();
        });
        assertFalse(typed.exists(), "typed path not deleted");
    }

    @Test
    public void encoderPaneStoresVancDelayCodecAndCodecOptions() {
        CMvTabViewController tab = newTopologyWithNodes("Encoder pane");
        insert("Encoder stream", d -> {
            type(d, "m_oStreamNameTextField", "Coder");
            check(d, "m_oProcessVancCheckBox", false);
            choose(d, "m_oCodecCombo", "H264 SW2");
            click(d, "OK");
        });
        CMvID encoder = idOf(tab, "Coder");
        select(tab, "Coder");

        checkProperty("m_oCheckBoxProcessVanc", true);
        enterProperty("m_oTextFieldAdvancedDelay", "4");
        chooseProperty("m_oCodecCombo", "MPEG2 I-Frame");
        // A one-element array lets the dialog lambda record the box state, since a lambda cannot
        // assign a local variable.
        boolean[] dct = new boolean[1];
        // The same action opens the codec settings dialog twice, once to change DCT and once after
        // Refresh to read it back.
        Runnable settings = () -> click(s_stage, "Settings...");
        dialog(settings, options -> {
            CheckBox box = byId(options, "m_oDCTCheckBox");
            box.fire();
            dct[0] = box.isSelected();
            click(options, "OK");
        });
        // Only a non-empty codec settings text is required here, not any particular content.
        assertTrue(text(property("m_CodecSettingsText")).length() > 0);

        refresh();
        assertTrue(selected("m_oCheckBoxProcessVanc"));
        assertText("4", property("m_oTextFieldAdvancedDelay"));
        assertEquals("MPEG2 I-Frame", chosen("m_oCodecCombo"));
        dialog(settings, options -> {
            assertEquals(dct[0], ((CheckBox) byId(options, "m_oDCTCheckBox")).isSelected());
            click(options, "Cancel");
        });
        CMvEncoderStreamSettings stored = new CMvEncoderStreamSettings();
        assertTrue(CMvEncoderStreamModel.getSettings(encoder, stored).DidSucceed());
        assertTrue(stored.m_bProcessVanc);
        assertEquals(4, stored.m_lAdvancedDelayInFrames);
        assertEquals(CMvCodecInfoMpeg2.class, CMvEncoderStreamModel.getCodecInfo(encoder).getClass());
    }

    @Test
    public void muxerPaneStoresItsProcessOptions() {
        CMvTabViewController tab = newTopologyWithNodes("Muxer pane");
        insert("Muxer stream", d -> {
            type(d, "m_oTextStreamName", "Mix");
            // Output node C3 makes the muxer start as VBR, as the comment below this shows.
            choose(d, "m_oComboOutputNode", "C3");
            click(d, "OK");
        });
        CMvID muxer = idOf(tab, "Mix");
        select(tab, "Mix");
        // A VBR muxer shows no average bit rate; its other fields are still stored.
        enterProperty("m_oTextProgramID", "7");
        CMvMuxerStreamSettings vbr = new CMvMuxerStreamSettings();
        assertTrue(CMvMuxerStreamModel.getSettings(muxer, vbr).DidSucceed());
        assertEquals(7, vbr.m_iProgramID);
        // These fields are typed without Enter, and only the Enter on the VANC type follows; the
        // Refresh and settings checks show that one Enter stores every field.
        run(() -> {
            type(s_stage, "m_oTextProgramID", "9");
            type(s_stage, "m_oTextVideoPID", "201");
            type(s_stage, "m_oTextAudioPID", "202");
            type(s_stage, "m_oTextPcrPID", "203");
            type(s_stage, "m_oTextVancPID", "204");
            type(s_stage, "m_oTextBitrateOption", "CBR");
            // The rate is typed in megabits with two decimals and stored in bits per second: 8.50
            // × 1,000,000 = 8,500,000.
            type(s_stage, "m_oTextAverageBitRate", "8.50");
            type(s_stage, "m_oTextVideoMaxStreamDelay", "3");
        });
        enterProperty("m_oTextVancType", "SCTE 35");

        refresh();
        assertText("9", property("m_oTextProgramID"));
        assertText("204", property("m_oTextVancPID"));
        assertText("CBR", property("m_oTextBitrateOption"));
        assertText("SCTE 35", property("m_oTextVancType"));
        assertText("8.50", property("m_oTextAverageBitRate"));
        assertText("3", property("m_oTextVideoMaxStreamDelay"));
        CMvMuxerStreamSettings settings = new CMvMuxerStreamSettings();
        assertTrue(CMvMuxerStreamModel.getSettings(muxer, settings).DidSucceed());
        assertEquals(List.of(9, 201, 202, 203, 204, 8500000, 3), List.of(settings.m_iProgramID, settings.m_iVideoPID,
                settings.m_iAudioPID, settings.m_iPCRPID, settings.m_iVancPID, settings.m_iAverageBitRate, settings.m_iVideoMaxStreamDelay));
        // The typed text "CBR" is stored as the CBR member of the bit rate option enum.
        assertEquals(CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionCBR, settings.m_eMuxerBitrateOption);
    }

    @Test
    public void rtpSenderPaneStoresItsSettingsAndItsSdp() throws Exception {
        CMvTabViewController tab = newTopologyWithNodes("RTP sender pane");
        insert("RTP sender stream", d -> {
            type(d, "m_oRTPSenderNameTextField", "Out");
            type(d, "m_oNetworkInterfaceIPAddressTextField", "127.0.0.1");
            type(d, "m_oRemoteIPAddressTextField", "127.0.0.1");
            click(d, "OK");
        });
        CMvID sender = idOf(tab, "Out");
        select(tab, "Out");
        // The SDP text made when the stream is created is kept to compare after the settings
        // changes below.
        String sdp = text(property("m_oSDPDataTextArea"));
        // The message argument puts the whole SDP into the failure report if the check fails.
        assertTrue(sdp.startsWith("v=0\n"), sdp);

        enterProperty("m_oSourcePortTextField", "6000");
        enterProperty("m_oDestinationPortTextField", "6002");
        chooseProperty("m_oIPProtocolComboBox", "TCP");
        enterProperty("m_oMTUTextField", "1300");
        enterProperty("m_oTTLTextField", "8");
        // Both addresses are entered again with the value they already hold, so that field is
        // stored through Enter as well.
        enterProperty("m_oNetworkInterfaceIPAddressTextField", "127.0.0.1");
        enterProperty("m_oRemoteIPAddressTextField", "127.0.0.1");
        settle(50);
        CMvRTPSenderStreamSettings settings = new CMvRTPSenderStreamSettings();
        assertTrue(CMvRTPSenderStreamModel.getRTPSenderStreamSettings(sender, settings).DidSucceed());
        // TCP is stored as 1 in the protocol field; the other values are the ports, MTU and TTL as
        // entered.
        assertEquals(List.of(6000, 6002, 1, 1300, 8), List.of(settings.m_iSourcePort, settings.m_iDestinationPort,
                settings.m_iIPProtocol, settings.m_iMTU, settings.m_iTTL));
        refresh();
        assertText("6002", property("m_oDestinationPortTextField"));
        assertEquals("TCP", chosen("m_oIPProtocolComboBox"));
        assertText("1300", property("m_oMTUTextField"));
        assertText("8", property("m_oTTLTextField"));
        // A change of settings keeps the SDP; Apply keeps an edited one, also through a change of
        // settings; Default makes one from the settings.
        assertText(sdp, property("m_oSDPDataTextArea"));
        String edited = "v=0\ns=Edited\nc=IN IP4 127.0.0.1\nm=video 6002 RTP/AVP 33\n";
        run(() -> type(s_stage, "m_oSDPDataTextArea", edited));
        clickProperty("Apply");
        enterProperty("m_oTTLTextField", "9");
        settle(50);
        // A fresh CMvHresult is passed in for the call's result, which the test does not check.
        assertEquals(edited, CMvRTPSenderStreamModel.getSDPData(sender, new CMvHresult()));
        assertText(edited, property("m_oSDPDataTextArea"));
        clickProperty("Default");
        settle(50);
        String generated = text(property("m_oSDPDataTextArea"));
        // The generated SDP uses the current settings: the TTL of 9 shows after the address and
        // the destination port 6002 on the video line.
        assertTrue(generated.contains("c=IN IP4 127.0.0.1/9\n") && generated.contains("m=video 6002 "), generated);

        // Save to a file that does not exist yet (the chooser asks before it replaces one), then Load.
        File saved = newFile("out.sdp");
        // Files.delete throws when the file is absent, so this also relies on newFile having
        // created it.
        Files.delete(saved.toPath());
        pickFile(() -> click(s_stage, "Save..."), "Save SDP data file", saved);
        // The saved file must hold the pane's text exactly, which was the generated SDP at that
        // point.
        assertEquals(text(property("m_oSDPDataTextArea")), Files.readString(saved.toPath()));
        File loaded = newFile("in.sdp");
        Files.writeString(loaded.toPath(), edited);
        // Loading must put the file's text into both the pane and the stream, as the two checks
        // show.
        pickFile(() -> click(s_stage, "Load..."), "Load SDP data file", loaded);
        assertText(edited, property("m_oSDPDataTextArea"));
        assertEquals(edited, CMvRTPSenderStreamModel.getSDPData(sender, new CMvHresult()));
    }

    @Test
    public void decoderDemuxerAndEchoPanesShowTheirStream() {
        CMvTabViewController tab = newTopologyWithNodes("Read-only panes");
        insert("Decoder stream", d -> {
            type(d, "m_oStreamNameTextField", "Dec");
            ((ComboBox<?>) byId(d, "m_oCodecCombo")).getSelectionModel().select(1);
            click(d, "OK");
        });
        insert("Demuxer stream", d -> {
            type(d, "m_oTextStreamName", "Demux");
            click(d, "OK");
        });
        insert("Echo stream", d -> {
            type(d, "m_oTextStreamName", "Echo");
            choose(d, "m_oEchoDirCombo", "Compressed To Host Echo");
            click(d, "OK");
        });
        // Each pane has its own label ids, so the decoder is checked through m_oDecoderStreamName
        // while the demuxer and echo use m_oLabelStreamName.
        select(tab, "Dec");
        assertText("Dec", property("m_oDecoderStreamName"));
        assertText("Exists", property("m_oLabelExists"));
        assertNotNull(text(property("m_oDecoderStreamGUIDLabel")));
        assertEquals("AAC", text(property("m_oDecoderStreamGUIDLabel")));
        select(tab, "Demux");
        assertText("Demux", property("m_oLabelStreamName"));
        assertText("Exists", property("m_oLabelExists"));
        select(tab, "Echo");
        assertText("Echo", property("m_oLabelStreamName"));
        // The echo pane shows the direction chosen in the insert dialog as the same text.
        assertText("Compressed To Host Echo", property("m_oEchoDirection"));
    }
}
