/*
 * Checks that the property panes keep what a user enters. Each check selects an item, which shows
 * its pane in the main stage's m_PropertyScrollPane. It walks that pane's node tree to collect the
 * fields a user can change, keyed by fx:id, and changes each one as a user would. Then it compares
 * the values before the change, after it, and in a second pane loaded fresh from the same FXML.
 * Other tests check the mixer's layer panes against CMvMixerStreamModel, the CG pane against
 * standInSettings, and the time code row that an input stream adds to the main stage. Reads and
 * writes of the scene graph go through fx and run, with settle pauses in between.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvCustomDigitalInput;
import Controller.CMvTabViewController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Property.CMvPropertyController;

import Model.CMvMixerStreamModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvMixerStreamNodeSettings;

import UIComponents.SpinnerUIComponent;

import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvStreamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

import org.junit.jupiter.api.Test;

/**
 * The property panes of the baseband streams: every field the user can change is kept by the
 * stand-in and read back; the mixer's layer panes; the CG pane; an input stream's time code row.
 */
public class CMvStreamPropertyTest extends CMvStreamTestBase {

    /** The fields of a pane a user can change, by fx:id. */
    static void fields(Node in_node, List<Node> io_fields) {
        // The control check comes before the Parent branch because these controls are Parents too.
        // A SpinnerUIComponent holds an inner TextField, which would also be collected otherwise.
        // Read-only text fields only display values, so they are not collected.
        if (in_node instanceof SpinnerUIComponent || in_node instanceof CheckBox || in_node instanceof ComboBox
            || in_node instanceof Slider || (in_node instanceof TextField && ((TextField) in_node).isEditable())) {
            // Values are keyed by fx:id, so fields without an id are skipped.
            if (in_node.getId() != null) {
                io_fields.add(in_node);
            }
        } else if (in_node instanceof TitledPane) {
            // A titled pane is walked through its content rather than its children.
            fields(((TitledPane) in_node).getContent(), io_fields);
        } else if (in_node instanceof Parent) {
            for (Node child : ((Parent) in_node).getChildrenUnmodifiable()) {
                fields(child, io_fields);
            }
        }
    }

    /**
     * Gives each kind of field's value as text. Anything that is not one of the first four kinds
     * is taken to be a TextField, the only other kind fields collects. A combo with no value gives
     * "null".
     */
    static String value(Node in_field) {
        if (in_field instanceof SpinnerUIComponent) {
            return Long.toString(((SpinnerUIComponent) in_field).getLongValue());
        }
        if (in_field instanceof CheckBox) {
            return Boolean.toString(((CheckBox) in_field).isSelected());
        }
        if (in_field instanceof ComboBox) {
            return String.valueOf(((ComboBox<?>) in_field).getValue());
        }
        if (in_field instanceof Slider) {
            return Double.toString(((Slider) in_field).getValue());
        }
        return ((TextField) in_field).getText();
    }

    /**
     * LinkedHashMap keeps the order of the tree walk; two fields with the same id leave only the
     * later one's value.
     */
    static Map<String, String> values(Node in_pane) {
        List<Node> found = new ArrayList<>();
        fields(in_pane, found);
        Map<String, String> values = new LinkedHashMap<>();
        for (Node field : found) {
            values.put(field.getId(), value(field));
        }
        return values;
    }

    /** Changes a field the way a user does: click, pick, type and Enter, move, type and leave. */
    static void change(Node in_field) {
        // Disabled fields are left alone, so their before and after values are equal and they show
        // up as not changed.
        if (in_field.isDisabled()) {
            return;
        }
        if (in_field instanceof CheckBox) {
            ((CheckBox) in_field).fire();
        } else if (in_field instanceof ComboBox) {
            ComboBox<?> combo = (ComboBox<?>) in_field;
            // Selects the next item, wrapping round: with three items and index 2 selected it
            // picks 0, and with nothing selected (-1) it also picks 0.
            combo.getSelectionModel().select((combo.getSelectionModel().getSelectedIndex() + 1) % combo.getItems().size());
        } else if (in_field instanceof Slider) {
            Slider slider = (Slider) in_field;
            // Moves the slider to one third of its range; for min 0 and max 90 that is 30.
            slider.setValue(slider.getMin() + (slider.getMax() - slider.getMin()) / 3);
        } else if (in_field instanceof SpinnerUIComponent) {
            // Types the value plus 3 into the spinner's inner text field, for example 10 becomes
            // "13". It then focuses the scene root, so that focus leaves the spinner.
            TextField text = (TextField) in_field.lookup("TextField");
            text.requestFocus();
            text.setText(Long.toString(((SpinnerUIComponent) in_field).getLongValue() + 3));
            in_field.getScene().getRoot().requestFocus();
        } else {
            TextField text = (TextField) in_field;
            // Text with a dot is parsed as a double and raised by 1.5 ("0.5" becomes "2.0"); any
            // other text is parsed as a long and raised by 3 ("7" becomes "10"). The ActionEvent
            // does the work of the Enter key.
            text.setText(text.getText().contains(".") ? Double.toString(Double.parseDouble(text.getText()) + 1.5)
                : Long.toString(Long.parseLong(text.getText()) + 3));
            text.fireEvent(new ActionEvent());
        }
    }

    /**
     * Changes every field of the stream's pane, then checks that each one took a new value and
     * that a new pane of the same kind, filled from the stand-in only, shows the same values.
     */
    static void everyFieldIsKept(CMvTabViewController in_tab, CMvStreamInfo in_stream, String in_strPane) {
        // Selecting the stream shows its pane; the settle gives the pane time to appear.
        select(in_tab, in_stream.getID());
        settle(100);
        ScrollPane scroll = byId(s_stage, "m_PropertyScrollPane");
        Node pane = fx(scroll::getContent);
        Map<String, String> before = fx(() -> values(pane));
        // All changes are made in one run on the FX thread, in tree order.
        run(() -> {
            List<Node> found = new ArrayList<>();
            fields(pane, found);
            found.forEach(CMvStreamPropertyTest::change);
        });
        settle(100);
        // The refresh button is fired before the changed pane is read back.
        run(() -> ((javafx.scene.control.Button) byId(s_stage, "m_buttonRefresh")).fire());
        Map<String, String> after = fx(() -> values(pane));
        // A second controller is loaded from the same FXML and given only the stream info, so its
        // fields are filled from what the model keeps, not from the first pane.
        CMvPropertyController fresh = fx(() -> {
            CMvFXMLLoader<CMvPropertyController, Parent> loader = new CMvFXMLLoader<>();
            loader.loadFXML(in_strPane);
            loader.getController().setInfo(in_stream);
            main().setProperty(loader.getController());
            return loader.getController();
        });
        settle(300);
        Map<String, String> read = fx(() -> values(fresh.getProperty()));
        // unchanged holds the fields whose value did not move. lost holds the fields whose new
        // value the fresh pane does not show.
        List<String> unchanged = before.keySet().stream().filter(k -> before.get(k).equals(after.get(k))).collect(Collectors.toList());
        List<String> lost = before.keySet().stream().filter(k -> !after.get(k).equals(read.get(k))).collect(Collectors.toList());
        // Both lists must be empty; on failure the message prints the three maps.
        assertTrue(unchanged.isEmpty() && lost.isEmpty(), in_strPane + ": not changed " + unchanged + ", not kept " + lost
            + "\n" + before + "\n" + after + "\n" + read);
        // Selecting the stream again replaces the fresh pane set through setProperty.
        select(in_tab, in_stream.getID());
    }

    @Test
    public void streamPanesKeepEveryField() {
        // Two card nodes and one host node; every stream is inserted with its dialog's defaults.
        CMvTabViewController tab = topology("Properties", 2, 1);
        insert("Input stream");
        insert("Output stream");
        insert("Transfer stream");
        insert("DeInterlacer stream");
        insert("Transform stream");
        insert("Mixer stream");
        everyFieldIsKept(tab, tab.GetInputStreamList().get(0), "/View/Property/InputStreamPropertyPane.fxml");
        everyFieldIsKept(tab, tab.GetOutputStreamList().get(0), "/View/Property/OutputStreamPropertyPane.fxml");
        everyFieldIsKept(tab, tab.GetTransferStreamList().get(0), "/View/Property/TransferStreamPropertyPane.fxml");
        everyFieldIsKept(tab, tab.GetDeinterlacerStreamList().get(0), "/View/Property/DeInterlacerStreamPropertyPane.fxml");
        everyFieldIsKept(tab, tab.GetTransformStreamList().get(0), "/View/Property/TransformStreamPropertyPane.fxml");
        everyFieldIsKept(tab, tab.GetMixerStreamList().get(0), "/View/Property/MixerStreamPropertyPane.fxml");
        destroy(tab);
    }

    /** The layer panes shown for the mixer. */
    static List<TitledPane> layers() {
        // Each child of #m_LayerVBox is cast to TitledPane; a child of any other type would throw
        // ClassCastException.
        ScrollPane scroll = byId(s_stage, "m_PropertyScrollPane");
        return fx(() -> {
            List<TitledPane> found = new ArrayList<>();
            Node box = scroll.getContent().lookup("#m_LayerVBox");
            for (Node child : ((Parent) box).getChildrenUnmodifiable()) {
                found.add((TitledPane) child);
            }
            return found;
        });
    }

    /**
     * The mixer's layer node IDs, in layer order; the background is not among them.
     */
    static List<Long> inputs(CMvID in_mixer) {
        ArrayList<CMvID> nodes = new ArrayList<>();
        CMvMixerStreamModel.getInputNodes(in_mixer, nodes);
        return nodes.stream().map(CMvID::getID).collect(Collectors.toList());
    }

    @Test
    public void mixerLayerPanes() {
        CMvTabViewController tab = topology("Mixer layers", 3, 0);
        // The mixer's dialog sets its output node to Card Node 3.
        insert("Mixer stream", dialog -> {
            choose(dialog, "m_oOutputNodeCombo", "Card Node 3");
            click(dialog, "OK");
        });
        CMvID mixer = tab.GetMixerStreamList().get(0).getID();
        CMvID card1 = tab.GetCardNodeList().get(0).getID();
        CMvID card2 = tab.GetCardNodeList().get(1).getID();
        fit(tab);
        // card1 goes to input 1, the first layer. That link adds input 2, which card2 then takes.
        drag(connector(tab, card1, CMvStreamOutConnector.class, 0), connector(tab, mixer, CMvStreamInConnector.class, 1));
        drag(connector(tab, card2, CMvStreamOutConnector.class, 0), connector(tab, mixer, CMvStreamInConnector.class, 2));
        assertEquals(List.of(card1.getID(), card2.getID()), inputs(mixer));
        select(tab, mixer);
        settle(100);
        // One layer pane for each linked layer.
        assertEquals(2, layers().size());

        TitledPane first = layers().get(0);
        run(() -> {
            // Sets transparency to 0.5 and delay to 7, each confirmed with an ActionEvent. The
            // alpha box is cleared and then fired, so its action runs and it ends selected,
            // whatever its starting state.
            TextField transparency = (TextField) first.lookup("#m_TranspTextField");
            transparency.setText("0.5");
            transparency.fireEvent(new ActionEvent());
            TextField delay = (TextField) first.lookup("#m_AdvanceDelayTextField");
            delay.setText("7");
            delay.fireEvent(new ActionEvent());
            ((CheckBox) first.lookup("#m_useAlphaCheckBox")).setSelected(false);
            ((CheckBox) first.lookup("#m_useAlphaCheckBox")).fire();
        });
        CMvMixerStreamNodeSettings layer = new CMvMixerStreamNodeSettings();
        // Reads the settings of layer 0 back from the model.
        CMvMixerStreamModel.getOneInputNodeSettings(mixer, 0, layer);
        assertEquals(0.5, layer.m_dNodeTransparency);
        assertEquals(7, layer.m_ui64AdvancedDelayInNanoTime);
        assertTrue(layer.m_bUseAlpha);

        // Moving the first layer up swaps it with the second, settings included; moving it down
        // again swaps them back. The links follow.
        run(() -> ((javafx.scene.control.Button) first.lookup("#m_LayerUpButton")).fire());
        // Moving the first layer up puts card2 first. The settings moved with the layer, so the
        // 0.5 transparency is now at index 1.
        assertEquals(List.of(card2.getID(), card1.getID()), inputs(mixer));
        CMvMixerStreamModel.getOneInputNodeSettings(mixer, 1, layer);
        assertEquals(0.5, layer.m_dNodeTransparency);
        // The pane at index 1 is taken after the swap; its down button swaps the two layers back.
        TitledPane second = layers().get(1);
        run(() -> ((javafx.scene.control.Button) second.lookup("#m_LayerDownButton")).fire());
        assertEquals(List.of(card1.getID(), card2.getID()), inputs(mixer));
        // The drawn link into input 1 comes from card1 again.
        long first1 = fx(() -> tab.getInputConnections(mixer).stream().filter(c -> c.getInConnector().getIndex() == 1)
            .findFirst().orElseThrow().getOutConnector().getParentID().getID());
        assertEquals(card1.getID(), first1);

        // Deleting the second layer leaves the first, its pane and its link.
        run(() -> ((javafx.scene.control.Button) second.lookup("#m_LayerDeleteButton")).fire());
        settle(100);
        // Deleting the second layer leaves card1 alone, with one pane and one drawn link.
        assertEquals(List.of(card1.getID()), inputs(mixer));
        assertEquals(1, layers().size());
        assertEquals(List.of(card1.getID()), fx(() -> tab.getInputConnections(mixer).stream()
            .map(c -> c.getOutConnector().getParentID().getID()).collect(Collectors.toList())));
        destroy(tab);
    }

    @Test
    public void cgPane() {
        // One card node is enough for a CG stream.
        CMvTabViewController tab = topology("CG pane", 1, 0);
        insert("CG stream");
        CMvStreamInfo cg = tab.GetCGStreamList().get(0);
        // Adds an image to the CG library and requires the call to succeed, so that the image can
        // be deleted further down.
        assertTrue(Model.CMvCGStreamModel.AddImageToLibrary("/tmp/title.tga", "title.tga", "title.tga").DidSucceed());
        select(tab, cg.getID());
        settle(100);
        ScrollPane scroll = byId(s_stage, "m_PropertyScrollPane");
        Node pane = fx(scroll::getContent);
        // All in one run on the FX thread: refresh the pane, pick the "Grid" image, pick time code
        // entry 1, and turn audio on by clearing the box and firing it. answer is registered
        // before the audio setup button opens its dialog, which is then answered with Ramp and OK.
        run(() -> {
            ((javafx.scene.control.Button) byId(s_stage, "m_buttonRefresh")).fire();
            ComboBox<Object> images = (ComboBox<Object>) pane.lookup("#m_oImageNameCombo");
            images.getSelectionModel().select(images.getItems().stream().filter(i -> i.toString().equals("Grid")).findFirst().orElseThrow());
            ((ComboBox<?>) pane.lookup("#m_oTimeCodeGenerationCombo")).getSelectionModel().select(1);
            ((CheckBox) pane.lookup("#m_oAudioGenerationCheckBox")).setSelected(false);
            ((CheckBox) pane.lookup("#m_oAudioGenerationCheckBox")).fire();
            answer(audio -> {
                click(audio, "Ramp");
                click(audio, "OK");
            });
            ((javafx.scene.control.Button) pane.lookup("#m_oAudioSetupBttn")).fire();
        });
        // Reads the settings kept for the stream through standInSettings.
        CMvCGStreamSettings kept = (CMvCGStreamSettings) standInSettings(cg.getID());
        assertEquals("Grid", kept.m_strImageName);
        assertEquals(1, kept.m_iTimecodeType);
        assertTrue(kept.m_bAudioGeneration);
        // After Ramp, the audio track at index 1 reads an amplitude of -2.
        assertEquals(-2, kept.m_oAudioTracks.get(1).getAmplitude());
        run(() -> {
            ((CheckBox) pane.lookup("#m_oMovingBarGenerationCheckBox")).fire();
            assertTrue(pane.lookup("#m_oImageNameCombo").isDisabled());
        });
        assertTrue(((CMvCGStreamSettings) standInSettings(cg.getID())).m_bMovingBarGeneration);
        // A user's image can be deleted from the library.
        run(() -> {
            ((CheckBox) pane.lookup("#m_oMovingBarGenerationCheckBox")).fire();
            ComboBox<Object> images = (ComboBox<Object>) pane.lookup("#m_oImageNameCombo");
            images.getSelectionModel().select(images.getItems().stream().filter(i -> i.toString().equals("title.tga")).findFirst().orElseThrow());
            ((javafx.scene.control.Button) pane.lookup("#m_oDeleteImageButton")).fire();
        });
        // Walks the library from index 0 until GetLibraryItem returns null; no item may be named
        // title.tga.
        for (int i = 0; Model.CMvCGStreamModel.GetLibraryItem(i) != null; i++) {
            assertFalse(Model.CMvCGStreamModel.GetLibraryItem(i).toString().equals("title.tga"));
        }
        destroy(tab);
    }

    @Test
    public void timeCodeRowOfAnInputStream() {
        // One card node; the input stream is named through its dialog.
        CMvTabViewController tab = topology("Time code", 1, 0);
        insert("Input stream", dialog -> {
            type(dialog, "m_streamName", "Time code input");
            click(dialog, "OK");
        });
        ListView<?> rows = byId(s_stage, "m_listView");
        // The row for this input stream in the main stage's time code list, matched by the
        // stream's ID.
        CMvCustomDigitalInput row = fx(() -> (CMvCustomDigitalInput) rows.getItems().stream()
            .filter(r -> r instanceof CMvCustomDigitalInput
                && ((CMvCustomDigitalInput) r).getID().equals(tab.GetInputStreamList().get(0).getID()))
            .findFirst().orElseThrow());
        TextField ltc = fx(() -> (TextField) row.lookup("#m_LtcDegitalTimeCode"));
        TextField drift = fx(() -> (TextField) row.lookup("#m_ltcDrift"));
        // Waits up to 10 s, 200 checks 50 ms apart, until drift is neither empty nor "0". await
        // returns without failing when the time runs out.
        await(() -> !"0".equals(drift.getText()) && !drift.getText().isEmpty());
        String timeCode = fx(ltc::getText);
        // The time code must be four groups of two digits separated by colons, for example
        // "01:02:03:04".
        assertTrue(timeCode.matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"), timeCode);
        assertEquals("1", fx(drift::getText));
        // Clicks the main stage's "Reset drift" button; 300 ms later the drift must read "0".
        run(() -> click(s_stage, "Reset drift"));
        settle(300);
        assertEquals("0", fx(drift::getText));
        destroy(tab);
    }
}
