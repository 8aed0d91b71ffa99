/*
 * Checks linking items on a topology canvas with real mouse drags between connectors, and deleting
 * links, streams and live windows with the Delete key. Each test builds a topology of card and
 * host nodes through the base class's dialogs and inserts items from the Insert menu. It calls fit
 * so that every connector is on screen before any drag. After each step it checks two things
 * against each other: the node IDs the models return through getters that fill an out CMvID, and
 * the connections drawn on the canvas. Each test ends by destroying its topology.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Connector.CMvAudioInConnector;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Item.CMvConnexion;

import Model.CMvAesEbuOutModel;
import Model.CMvDeInterlacerStreamModel;
import Model.CMvInputStreamModel;
import Model.CMvLiveWindowModel;
import Model.CMvMixerStreamModel;
import Model.CMvOutputStreamModel;
import Model.CMvSdiModel;
import Model.CMvStreamModel;
import Model.CMvTransferStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvOutputStreamSettings;

import Util.CMvID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

/**
 * Links drawn by dragging from one connector to another, the links refused, and deleting links,
 * streams and live windows with the Delete key.
 */
public class CMvStreamLinkTest extends CMvStreamTestBase {

    /**
     * Runs a model getter that writes its answer into an out ID and returns that number. The out
     * ID starts at 0, so a getter that writes nothing yields 0; the delete checks rely on 0
     * meaning that no node is linked.
     */
    static long got(BiFunction<CMvID, CMvID, ?> in_getter, CMvID in_id) {
        CMvID out = new CMvID(0);
        in_getter.apply(in_id, out);
        return out.getID();
    }

    static CMvID node(CMvTabViewController in_tab, String in_strName) {
        return in_tab.GetItemByName(in_strName);
    }

    /** Drags from a stream's output to a node's input. */
    static void streamToNode(CMvTabViewController in_tab, CMvID in_stream, CMvID in_node) {
        // Index 0 picks the first connector of each class among the item's view children, in view
        // order.
        drag(connector(in_tab, in_stream, CMvStreamOutConnector.class, 0), connector(in_tab, in_node, CMvStreamInConnector.class, 0));
    }

    /** Drags from a stream's input (of that index) to a node's output. */
    static void nodeToStream(CMvTabViewController in_tab, CMvID in_node, CMvID in_stream, int in_iInput) {
        drag(connector(in_tab, in_stream, CMvStreamInConnector.class, in_iInput), connector(in_tab, in_node, CMvStreamOutConnector.class, 0));
    }

    /** The items drawn as sources of the item's inputs. */
    static List<Long> sources(CMvTabViewController in_tab, CMvID in_id) {
        // For each connection that ends at the item, returns the ID of the item that owns its out
        // end, in the order getInputConnections gives. The canvas is read inside fx because the
        // JavaFX scene graph belongs to the FX thread.
        return fx(() -> in_tab.getInputConnections(in_id).stream().map(c -> c.getOutConnector().getParentID().getID())
            .collect(Collectors.toList()));
    }

    /**
     * The mirror of sources: the owners of the in ends of the links that leave the item. A stream
     * with one output link gives a one-element list.
     */
    static List<Long> targets(CMvTabViewController in_tab, CMvID in_id) {
        return fx(() -> in_tab.getOutputConnections(in_id).stream().map(c -> c.getInConnector().getParentID().getID())
            .collect(Collectors.toList()));
    }

    /** Clicks a drawn link, which selects it. */
    static void selectLink(CMvConnexion in_link) {
        // A single primary-button click with no modifier keys, fired straight at the link node
        // rather than moved there with the robot, so it does not depend on where the link sits on
        // screen.
        run(() -> Event.fireEvent(in_link, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
            false, false, false, false, true, false, false, false, false, false, null)));
    }

    /**
     * Finds the open stage whose title is the given text, or null when no stage has that title.
     */
    static Stage liveWindow(String in_strTitle) {
        return fx(() -> (Stage) Window.getWindows().stream()
            .filter(w -> w instanceof Stage && in_strTitle.equals(((Stage) w).getTitle())).findFirst().orElse(null));
    }

    @Test
    public void dragsBetweenStreamsAndNodes() {
        // Three card nodes and two host nodes; only some of them are looked up by name.
        CMvTabViewController tab = topology("Links", 3, 2);
        CMvID card1 = node(tab, "Card Node 1");
        CMvID card3 = node(tab, "Card Node 3");
        CMvID host2 = node(tab, "Host Node 2");
        insert("DeInterlacer stream");
        insert("Transform stream");
        insert("Transfer stream");
        insert("Mixer stream");
        insert("CG stream");
        insert("Output stream");
        // Each list holds the single stream of its kind inserted above, so index 0 is that stream.
        CMvID deinterlacer = tab.GetDeinterlacerStreamList().get(0).getID();
        CMvID transform = tab.GetTransformStreamList().get(0).getID();
        CMvID transfer = tab.GetTransferStreamList().get(0).getID();
        CMvID mixer = tab.GetMixerStreamList().get(0).getID();
        CMvID cg = tab.GetCGStreamList().get(0).getID();
        CMvID output = tab.GetOutputStreamList().get(0).getID();
        // drag moves the mouse to the on-screen centres of connectors, so every item must be laid
        // out in view first.
        fit(tab);

        // Stream to node: the new link replaces the stream's old output link.
        streamToNode(tab, deinterlacer, card3);
        // The model's output node and the drawn links must agree; a one-element targets list shows
        // that a single output link is drawn.
        assertEquals(card3.getID(), got(CMvDeInterlacerStreamModel::getOutputNode, deinterlacer));
        assertEquals(List.of(card3.getID()), targets(tab, deinterlacer));
        streamToNode(tab, transform, host2);
        assertEquals(host2.getID(), got(CMvTransformStreamModel::getOutputNode, transform));
        streamToNode(tab, transfer, host2);
        assertEquals(host2.getID(), got(CMvTransferStreamModel::getOutputNode, transfer));
        streamToNode(tab, mixer, card3);
        assertEquals(card3.getID(), got(CMvMixerStreamModel::getOutputNode, mixer));
        streamToNode(tab, cg, card3);
        assertEquals(List.of(card3.getID()), targets(tab, cg));
        // For the CG stream the output node is read from the m_oOutputNodeID field of its settings
        // object rather than from a getter.
        assertEquals(card3.getID(), ((CMvCGStreamSettings) tab.GetCGStreamList().get(0).getSettings()).m_oOutputNodeID.getID());

        // Node to stream, from the stream's input to the node's output.
        nodeToStream(tab, card3, deinterlacer, 0);
        // nodeToStream starts the drag at the stream's input, so these links are drawn in the
        // reverse direction to the output links above.
        assertEquals(card3.getID(), got(CMvDeInterlacerStreamModel::getInputNode, deinterlacer));
        assertEquals(List.of(card3.getID()), sources(tab, deinterlacer));
        nodeToStream(tab, host2, transform, 0);
        assertEquals(host2.getID(), got(CMvTransformStreamModel::getInputNode, transform));
        nodeToStream(tab, card3, transfer, 0);
        assertEquals(card3.getID(), got(CMvTransferStreamModel::getInputNode, transfer));
        // ... and from the node's output to the stream's input.
        drag(connector(tab, card3, CMvStreamOutConnector.class, 0), connector(tab, output, CMvStreamInConnector.class, 0));
        CMvOutputStreamSettings settings = new CMvOutputStreamSettings();
        // The output stream keeps its node inside a settings structure, which
        // getOutputStreamSettings fills; the node is in m_OutputParameters.m_nodeID.
        CMvOutputStreamModel.getOutputStreamSettings(output, settings);
        assertEquals(card3.getID(), settings.m_OutputParameters.m_nodeID.getID());
        // The mixer's background, then its first layer, which adds a free layer.
        drag(connector(tab, card1, CMvStreamOutConnector.class, 0), connector(tab, mixer, CMvStreamInConnector.class, 0));
        // Input index 0 of the mixer is its background; index 1 is its first layer.
        assertEquals(card1.getID(), got(CMvMixerStreamModel::getBackgroundNode, mixer));
        drag(connector(tab, card3, CMvStreamOutConnector.class, 0), connector(tab, mixer, CMvStreamInConnector.class, 1));
        ArrayList<CMvID> layers = new ArrayList<>();
        CMvMixerStreamModel.getInputNodes(mixer, layers);
        // getInputNodes lists layers only, so it holds card3 alone. sources lists both drawn
        // links, background first.
        assertEquals(List.of(card3.getID()), layers.stream().map(CMvID::getID).collect(Collectors.toList()));
        assertEquals(List.of(card1.getID(), card3.getID()), sources(tab, mixer));
        // connector does found.get(index), so this throws if linking the first layer did not add a
        // third input connector, the free layer.
        connector(tab, mixer, CMvStreamInConnector.class, 2);

        // Refused by the connector: a node's output dragged to a de-interlacer's input, and a
        // stream's output dragged to another stream.
        drag(connector(tab, card1, CMvStreamOutConnector.class, 0), connector(tab, deinterlacer, CMvStreamInConnector.class, 0));
        drag(connector(tab, deinterlacer, CMvStreamOutConnector.class, 0), connector(tab, transform, CMvStreamInConnector.class, 0));
        // Neither refused drag changed anything: the de-interlacer still has card3 as its input
        // and its output, and the transform still has only host2.
        assertEquals(card3.getID(), got(CMvDeInterlacerStreamModel::getInputNode, deinterlacer));
        assertEquals(List.of(card3.getID()), sources(tab, deinterlacer));
        assertEquals(List.of(host2.getID()), sources(tab, transform));
        assertEquals(List.of(card3.getID()), targets(tab, deinterlacer));

        // Deleting the mixer's background link unsets its background.
        selectLink(fx(() -> tab.getInputConnections(mixer).stream().filter(c -> c.getInConnector().getIndex() == 0)
            .findFirst().orElseThrow()));
        // Deletes the link picked by the click above, the one at input index 0, which is the
        // background.
        pressDelete();
        // The background reads 0 again, while the layer link from card3 is still drawn.
        assertEquals(0, got(CMvMixerStreamModel::getBackgroundNode, mixer));
        assertEquals(List.of(card3.getID()), sources(tab, mixer));
        destroy(tab);
    }

    @Test
    public void audioAndLiveWindowLinks() {
        // One card node and no host nodes.
        CMvTabViewController tab = topology("Audio links", 1, 0);
        CMvID card = node(tab, "Card Node 1");
        insert("Input stream");
        insert("Output stream");
        insert("AES/EBU in");
        insert("AES/EBU out");
        insert("Live window");
        CMvID input = tab.GetInputStreamList().get(0).getID();
        CMvID output = tab.GetOutputStreamList().get(0).getID();
        // The AES/EBU connectors give their IDs through getCMvID, not getID.
        CMvID aesIn = tab.GetAesEbuInputConnectorList().get(0).getCMvID();
        CMvID aesOut = tab.GetAesEbuOutputConnectorList().get(0).getCMvID();
        // The live window list holds IDs, not stream info objects.
        CMvID window = tab.GetLiveWindowList().get(0);
        // The live window's stage has the window's model name as its title, so the name is used to
        // find the stage.
        String title = CMvStreamModel.getName(window);
        Stage stage = liveWindow(title);
        // drag sends real mouse events at screen points, so a window lying over the canvas would
        // receive them; the stage is moved down to screen y 2000.
        run(() -> stage.setY(2000));
        fit(tab);

        drag(connector(tab, aesIn, CMvAudioOutConnector.class, 0), connector(tab, input, CMvAudioInConnector.class, 0));
        // The caller sizes the array: first the count, then that many IDs preset to 0, then
        // getAudioInputConnectors writes into them.
        int count = CMvInputStreamModel.getAudioInputConnectorsCount(input);
        CMvID[] audio = new CMvID[count];
        for (int i = 0; i < count; i++) {
            audio[i] = new CMvID(0);
        }
        CMvInputStreamModel.getAudioInputConnectors(input, count, audio);
        // The AES/EBU input may be in any slot, so anyMatch is used; on failure the message prints
        // the whole array.
        assertTrue(Arrays.stream(audio).anyMatch(id -> id.getID() == aesIn.getID()), Arrays.toString(audio));
        // The input stream has other drawn links as well, so the list is filtered to the AES/EBU
        // input, which must appear exactly once.
        assertEquals(List.of(aesIn.getID()), sources(tab, input).stream().filter(id -> id == aesIn.getID()).collect(Collectors.toList()));

        drag(connector(tab, output, CMvAudioOutConnector.class, 0), connector(tab, aesOut, CMvAudioInConnector.class, 0));
        assertEquals(output.getID(), got(CMvAesEbuOutModel::getOutputStream, aesOut));
        // Once linked to an output stream, the AES/EBU output is no longer reported as available.
        assertFalse(CMvSdiModel.isAvailable(aesOut));

        drag(connector(tab, card, CMvStreamOutConnector.class, 0), connector(tab, window, CMvStreamInConnector.class, 0));
        assertEquals(card.getID(), got(CMvLiveWindowModel::getInputNode, window));
        assertEquals(List.of(card.getID()), sources(tab, window));

        // A closed live window refuses the link; it is logged and not drawn.
        run(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        // The mark is taken after the window closes, so count only sees lines logged by the
        // refused drag.
        String mark = mark();
        drag(connector(tab, card, CMvStreamOutConnector.class, 0), connector(tab, window, CMvStreamInConnector.class, 0));
        // Exactly one log line with this text follows the mark.
        assertEquals(1, count(mark, "Cannot connect to node, <" + title + "> is not opened."));
        // The link made before the window closed is still drawn, and no second link was added.
        assertEquals(List.of(card.getID()), sources(tab, window));
        destroy(tab);
    }

    @Test
    public void deleteLinksStreamsAndLiveWindows() {
        // Two card nodes, so the de-interlacer dialog can use one node as its input and the other
        // as its output.
        CMvTabViewController tab = topology("Deletes", 2, 0);
        CMvID card1 = node(tab, "Card Node 1");
        insert("Input stream");
        // The dialog links the de-interlacer to both nodes at creation, with no drags.
        insert("DeInterlacer stream", dialog -> {
            choose(dialog, "m_inputNodeComboBox", "Card Node 1");
            choose(dialog, "m_outputNodeComboBox", "Card Node 2");
            click(dialog, "OK");
        });
        insert("Live window");
        CMvID input = tab.GetInputStreamList().get(0).getID();
        CMvID deinterlacer = tab.GetDeinterlacerStreamList().get(0).getID();
        CMvID window = tab.GetLiveWindowList().get(0);
        String title = CMvStreamModel.getName(window);
        Stage stage = liveWindow(title);
        run(() -> stage.setY(2000));
        fit(tab);
        // Gives the live window an input link that the Delete key can remove.
        drag(connector(tab, card1, CMvStreamOutConnector.class, 0), connector(tab, window, CMvStreamInConnector.class, 0));

        // Links whose both ends allow it are deleted, in the drawing and in the stand-in.
        selectLink(fx(() -> tab.getInputConnections(window).get(0)));
        pressDelete();
        // The live window's model input reads 0 again, and its drawn link is gone.
        assertEquals(0, got(CMvLiveWindowModel::getInputNode, window));
        assertTrue(sources(tab, window).isEmpty());
        // The de-interlacer's only output link is the one to Card Node 2, set in its dialog.
        selectLink(fx(() -> tab.getOutputConnections(deinterlacer).get(0)));
        pressDelete();
        assertEquals(0, got(CMvDeInterlacerStreamModel::getOutputNode, deinterlacer));
        assertTrue(targets(tab, deinterlacer).isEmpty());
        // The others stay: a connector's link into an input stream, a node's into a de-interlacer.
        selectLink(fx(() -> tab.getInputConnections(input).get(0)));
        pressDelete();
        selectLink(fx(() -> tab.getInputConnections(deinterlacer).get(0)));
        pressDelete();
        // Both deletes left their links: the input stream still has one source, and the
        // de-interlacer keeps card1 in its model and on the canvas.
        assertEquals(1, sources(tab, input).size());
        assertEquals(List.of(card1.getID()), sources(tab, deinterlacer));
        assertEquals(card1.getID(), got(CMvDeInterlacerStreamModel::getInputNode, deinterlacer));

        // Streams: gone from the stand-in and the canvas with their links; the input stream frees
        // its connector and leaves the time code pane.
        CMvID sdi = new CMvID(0);
        // The input stream's first video connector is read before the stream is deleted, so that
        // it can be checked afterwards.
        CMvInputStreamModel.getVideoInputConnector(input, 0, sdi);
        select(tab, deinterlacer);
        pressDelete();
        assertFalse(CMvStreamModel.stillExists(deinterlacer));
        assertTrue(tab.GetDeinterlacerStreamList().isEmpty());
        assertTrue(fx(() -> tab.GetNodeByID(deinterlacer)) == null);
        // card1's only output link went to the de-interlacer, so deleting the stream leaves card1
        // with no output links.
        assertTrue(fx(() -> tab.getOutputConnections(card1).isEmpty()));
        select(tab, input);
        pressDelete();
        assertFalse(CMvStreamModel.stillExists(input));
        // The input stream's video connector is reported as available again once the stream is
        // gone.
        assertTrue(CMvSdiModel.isAvailable(sdi));
        // The time code list in the main stage has no CMvCustomDigitalInput row left whose ID is
        // the deleted stream's.
        javafx.scene.control.ListView<?> rows = byId(s_stage, "m_listView");
        assertFalse(fx(() -> rows.getItems().stream().anyMatch(row -> row instanceof Controller.CMvCustomDigitalInput
            && ((Controller.CMvCustomDigitalInput) row).getID().equals(input))));
        // A live window: its window closes too.
        select(tab, window);
        pressDelete();
        assertFalse(CMvStreamModel.stillExists(window));
        assertTrue(tab.GetLiveWindowList().isEmpty());
        // The live window's stage is no longer showing.
        assertFalse(fx(stage::isShowing));
        // Deleting one of two live windows leaves the next one a name of its own.
        insert("Live window");
        insert("Live window");
        select(tab, fx(() -> tab.GetLiveWindowList().get(0)));
        pressDelete();
        insert("Live window");
        List<CMvID> windows = fx(() -> new ArrayList<>(tab.GetLiveWindowList()));
        assertEquals(2, windows.size());
        // After two windows are inserted, the first deleted and a third inserted, the two left
        // must have different names.
        assertNotEquals(CMvStreamModel.getName(windows.get(0)), CMvStreamModel.getName(windows.get(1)));
        destroy(tab);
    }
}
