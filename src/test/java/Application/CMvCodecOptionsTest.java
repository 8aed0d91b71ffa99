/*
 * Changes one option in each codec dialog and follows the value through the card and back. The
 * `Codec` enum says which codec to pick, whether it sits on the video or the audio side, which
 * preset to choose first and which control to change. `change` and `value` turn combo boxes, check
 * boxes and text fields into text, so values read from separate dialog instances can be compared.
 * `option` picks the preset, then finds the control and checks that it exists and is enabled. Two
 * more tests check the H264 HW X.264 dialog on its own: Default followed by Cancel, and the
 * average bit rate across a level change.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Model.SDK.EMvH264Level;

import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Slider;
import javafx.scene.control.TextInputControl;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * Every codec option dialog stores its options and reads them back: an option is changed in the
 * dialog opened from the new writer stream dialog, the writer is created with those options, the
 * dialog opened from the writer's property pane shows the option as the card kept it, and a second
 * change made there is kept too.
 */
public class CMvCodecOptionsTest extends CMvFileStreamTestBase {

    /** Codec (as listed), video or audio, the preset to pick first (or null), the option to change. */
    enum Codec {
        /**
         * The boolean picks the id prefix "Video" or "Audio", which builds the codec combo and
         * button ids in the writer dialog and the property pane button id.
         */
        AAC("AAC audio", false, null, "m_oEncodingModeComboBox"),
        PCM("PCM audio", false, null, "m_oBitsPerSampleComboBox"),
        AVC("H264 HW X.264", true, null, "m_oTextDistanceBetweenI"),
        /**
         * The preset text must equal the `Enum.name()` of an item in the preset combo, because
         * `option` matches it that way.
         */
        H264SW_GENERIC("H264 SW2", true, "keMvH264SWCodecPresetGeneric", "m_GopSizeText"),
        H264SW_AVCULTRA("H264 SW2", true, "keMvH264SWCodecPresetAVCUltra", "m_UsageCombo"),
        H264SW_XAVC("H264 SW2", true, "keMvH264SWCodecPresetXAVC", "m_oAVCTypeCombo"),
        M264_GENERIC("M264 HW", true, "keMvM264CompressionPresetGeneric", "m_GopSizeText"),
        M264_XAVC("M264 HW", true, "keMvM264CompressionPresetXAVC", "m_oAVCTypeCombo"),
        MPEG2("MPEG2 I-Frame", true, null, "m_oDCTCheckBox"),
        QSV("H264 QSV", true, null, "m_GopSizeText");

        final String m_strCodec;
        final boolean m_bVideo;
        final String m_strPreset;
        final String m_strOption;

        Codec(String in_strCodec, boolean in_bVideo, String in_strPreset, String in_strOption) {
            m_strCodec = in_strCodec;
            m_bVideo = in_bVideo;
            m_strPreset = in_strPreset;
            m_strOption = in_strOption;
        }
    }

    /** The option's value as text. */
    private static String value(Node in_option) {
        // A combo with no value gives the text "null". A control that is neither a combo nor a
        // check box is cast to `TextInputControl`, so any other kind fails with a
        // `ClassCastException`.
        if (in_option instanceof ComboBox) {
            return String.valueOf(((ComboBox<?>) in_option).getValue());
        }
        if (in_option instanceof CheckBox) {
            return String.valueOf(((CheckBox) in_option).isSelected());
        }
        return ((TextInputControl) in_option).getText();
    }

    /** Changes the option to another valid value and gives back that value. */
    private static String change(Node in_option) {
        // The combo moves one entry forward and wraps. For example, with 3 items and index 2
        // selected, (2+1)%3 selects index 0. If the shown text matches no item, `indexOf` gives -1
        // and index 0 is selected.
        if (in_option instanceof ComboBox) {
            ComboBox<?> combo = (ComboBox<?>) in_option;
            // With a single item, wrapping would select the same entry again, and a stored change
            // could not be told from the old value.
            assertTrue(combo.getItems().size() > 1, "nothing to choose in " + combo.getId());
            // The entry shown may be an equal copy of a listed one: it is found by its text.
            int current = combo.getItems().stream().map(String::valueOf).collect(Collectors.toList()).indexOf(value(combo));
            combo.getSelectionModel().select((current + 1) % combo.getItems().size());
        } else if (in_option instanceof CheckBox) {
            ((CheckBox) in_option).fire();
        } else {
            ((TextInputControl) in_option).setText(String.valueOf(Integer.parseInt(value(in_option)) + 2));
        }
        // The value is read back from the control, not built from the intended change, so it
        // compares equal with what `value` reports in later dialogs. A text field must hold an
        // integer: "30" becomes "32", and a non-numeric value throws `NumberFormatException`.
        return value(in_option);
    }

    /**
     * The preset is chosen before the lookup so the option is checked under that preset. If no
     * preset has the name, `ifPresent` does nothing and the `assertEquals` below fails the test.
     */
    private static Node option(Stage in_dialog, Codec in_codec) {
        if (in_codec.m_strPreset != null) {
            ComboBox<?> presets = byId(in_dialog, "m_oCodecPresetComboBox");
            presets.getItems().stream().filter(p -> ((Enum<?>) p).name().equals(in_codec.m_strPreset)).findFirst()
                    .ifPresent(p -> presets.getSelectionModel().select(presets.getItems().indexOf(p)));
            assertEquals(in_codec.m_strPreset, ((Enum<?>) presets.getValue()).name());
        }
        // The id lookup searches the whole scene of the dialog, so the control may sit in any pane
        // of it.
        Node option = in_dialog.getScene().lookup("#" + in_codec.m_strOption);
        assertNotNull(option, "no option " + in_codec.m_strOption + " in " + in_dialog.getTitle());
        assertFalse(option.isDisabled(), in_codec.m_strOption + " is disabled");
        return option;
    }

    /**
     * The value flows in three rounds: set in the writer dialog, checked and changed again from
     * the property pane, then checked once more and cancelled.
     */
    @ParameterizedTest
    @EnumSource(Codec.class)
    public void theCodecOptionDialogStoresItsOptionsAndReadsThemBack(Codec in_codec) {
        CMvTabViewController tab = newTopologyWithNodes("Codec " + in_codec);
        // A one-element array lets the lambdas write the last changed value, since locals they
        // capture must be effectively final.
        String[] changed = new String[1];
        insert("Writer stream", d -> {
            type(d, "m_oWriterNameTextField", "Coded");
            enter(d, "m_oFileNameField", newFile("coded.mov").getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            check(d, "m_oCaptureAudioCheckBox", true);
            String kind = in_codec.m_bVideo ? "Video" : "Audio";
            choose(d, "m_o" + kind + "CodecComboBox", in_codec.m_strCodec);
            // The options dialog is answered while the writer dialog is still open. Its OK comes
            // before the writer's OK, so the writer is created with the changed option.
            open(() -> ((ButtonBase) byId(d, "m_o" + kind + "CodecButton")).fire(), options -> {
                changed[0] = change(option(options, in_codec));
                click(options, "OK");
            });
            click(d, "OK");
        });

        // Read back from the writer's property pane, changed again there, and read back again.
        select(tab, "Coded");
        // The property pane buttons have ids of their own. The same runnable opens the dialog both
        // times.
        Runnable settings = () -> ((ButtonBase) byId(s_stage, in_codec.m_bVideo ? "m_buttonVideoCodec" : "m_buttonAudioCodec")).fire();
        dialog(settings, options -> {
            Node option = option(options, in_codec);
            assertEquals(changed[0], value(option));
            changed[0] = change(option);
            click(options, "OK");
        });
        // After OK, the property pane must show a non-empty codec settings text.
        assertFalse(text(property("m_CodecSettingsText")).isEmpty(), "no codec settings shown");
        dialog(settings, options -> {
            assertEquals(changed[0], value(option(options, in_codec)));
            // Cancel here leaves the options unchanged; the assertion above is what proves the
            // second change was kept.
            click(options, "Cancel");
        });
    }

    /** Default then Cancel leaves the H.264 options as they were. */
    @Test
    public void theAvcOptionsKeepTheirValuesWhenDefaultIsCancelled() {
        // Every step happens inside one writer dialog, which is cancelled at the end, so no writer
        // is created.
        newTopologyWithNodes("AVC default");
        insert("Writer stream", d -> {
            enter(d, "m_oFileNameField", newFile("default.mov").getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            choose(d, "m_oVideoCodecComboBox", "H264 HW X.264");
            Runnable options = () -> ((ButtonBase) byId(d, "m_oVideoCodecButton")).fire();
            open(options, o -> {
                type(o, "m_oTextDistanceBetweenI", "21");
                click(o, "OK");
            });
            open(options, o -> {
                click(o, "Default");
                click(o, "Cancel");
            });
            open(options, o -> {
                // The third opening still shows 21, so Default changed only the fields of the
                // cancelled dialog and not the stored options.
                assertEquals("21", value(byId(o, "m_oTextDistanceBetweenI")));
                click(o, "Cancel");
            });
            click(d, "Cancel");
        });
    }

    /** A level that moves the H.264 average bit rate from Mb/s to Kb/s keeps the rate set. */
    @Test
    public void theAvcAverageBitRateKeepsItsRateWhenTheLevelChangesItsUnit() {
        // The rate is set under the first level and read under the second. By the method's own
        // description, 0.3 Mb/s must read back as 300 Kb/s (0.3 × 1000).
        newTopologyWithNodes("AVC level");
        insert("Writer stream", d -> {
            enter(d, "m_oFileNameField", newFile("level.mov").getPath());
            check(d, "m_oCaptureVideoCheckBox", true);
            choose(d, "m_oVideoCodecComboBox", "H264 HW X.264");
            open(() -> ((ButtonBase) byId(d, "m_oVideoCodecButton")).fire(), options -> {
                ComboBox<EMvH264Level> level = byId(options, "m_oComboLevel");
                Slider average = byId(options, "m_oSliderBitRateAvg");
                level.getSelectionModel().select(EMvH264Level.keMvH264ProfileLevel3);
                average.setValue(0.3);
                level.getSelectionModel().select(EMvH264Level.keMvH264ProfileLevel12);
                assertEquals(300, average.getValue(), 0.001);
                click(options, "Cancel");
            });
            click(d, "Cancel");
        });
    }
}
