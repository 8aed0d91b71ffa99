/*
 * Creates each stream kind and a live window through the Insert menu and the Items tree, filling
 * in or cancelling their dialogs. It then reads the result back both from the stream models and
 * from the connections the tab controller draws. Each test builds its own topology, inserts,
 * checks settings and links, and ends by calling destroy on its tab. links turns drawn connections
 * into the ids on their far side. got adapts the models' out-parameter getters to a return value.
 * insertIfAsked answers a dialog only when one has opened.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;

import Model.CMvCGStreamModel;
import Model.CMvDeInterlacerStreamModel;
import Model.CMvInputStreamModel;
import Model.CMvMixerStreamModel;
import Model.CMvOutputStreamModel;
import Model.CMvStreamModel;
import Model.CMvTransferStreamModel;
import Model.CMvTransformStreamModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvDeInterlacerStreamSettings;
import Model.SDK.CMvMixerStreamSettings;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvNodeContent;

import Util.CMvID;
import Util.CMvLibraryItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * Inserting the baseband streams and the live window from the Insert menu and the Items tree
 * (double-click, drag onto the canvas), with their dialogs and the checks they make.
 */
public class CMvStreamInsertTest extends CMvStreamTestBase {

    /** Ids of the items linked into (true) or out of (false) the item, as drawn. */
    static List<Long> links(CMvTabViewController in_tab, CMvID in_id, boolean in_bInto) {
        // For incoming links the far end is each connection's out connector, and for outgoing
        // links its in connector; the id of that connector's parent is returned. A stream fed by
        // host 5 and feeding card 3 gives [5] for into and [3] for out of.
        return fx(() -> (in_bInto ? in_tab.getInputConnections(in_id) : in_tab.getOutputConnections(in_id)).stream()
            .map(c -> (in_bInto ? c.getOutConnector() : c.getInConnector()).getParentID().getID()).collect(Collectors.toList()));
    }

    /**
     * The model getters fill an out-parameter, so a CMvID starting at 0 is passed and its id is
     * read back; a getter that leaves it untouched yields 0.
     */
    static long got(java.util.function.BiConsumer<CMvID, CMvID> in_getter, CMvID in_id) {
        CMvID out = new CMvID(0);
        in_getter.accept(in_id, out);
        return out.getID();
    }

    /**
     * Inserts with the dialog's defaults and a free alpha connector, when a dialog opens at all
     * (it does not when no connector is free).
     */
    static void insertIfAsked(String in_strCaption, String in_strVideoId, String in_strAlphaId) {
        // The check is queued with runLater before the menu is triggered, so it runs after the
        // menu action has had its chance to open a dialog; when the menu only logs a message,
        // nothing is clicked.
        run(() -> {
            javafx.application.Platform.runLater(() -> {
                // Any showing Stage other than the main stage counts as the dialog opened by the
                // menu.
                if (Window.getWindows().stream().anyMatch(w -> w != s_stage && w.isShowing() && w instanceof Stage)) {
                    Stage dialog = topWindow();
                    ComboBox<?> video = byId(dialog, in_strVideoId);
                    ComboBox<Object> alpha = byId(dialog, in_strAlphaId);
                    // Takes the first video connector that is not the selected video one and is
                    // also offered as alpha; if none matches, the alpha choice keeps its default.
                    video.getItems().stream().filter(c -> c != video.getValue() && alpha.getItems().contains(c))
                        .findFirst().ifPresent(c -> alpha.getSelectionModel().select(c));
                    click(dialog, "OK");
                }
            });
            menu(in_strCaption);
        });
    }

    @Test
    public void transferStreamFromTheItemsTree() {
        CMvTabViewController tab = topology("Insert transfer", 1, 0);
        // Card to host with no host node: nothing to transfer to.
        insert("Transfer stream", dialog -> {
            assertTrue(((Button) byId(dialog, "m_oOkButton")).isDisabled());
            click(dialog, "Cancel");
        });
        // The host node gives the transfer dialog a target. The handler is registered before the
        // tree double-click, because the double-click opens the dialog.
        insert("Host node");
        whenOpen(dialog -> {
            choose(dialog, "m_oTransferDirCombo", "Host to card");
            choose(dialog, "m_oContentToProcessCombo", "Video and Audio");
            type(dialog, "m_oAdvancedDelayTextField", "2");
            click(dialog, "OK");
        });
        doubleClick(treeCell("Transfer stream"));
        // The double-click returns before the dialog's result is applied, so the test waits for
        // the stream list to fill.
        await(() -> !tab.GetTransferStreamList().isEmpty());

        CMvID stream = tab.GetTransferStreamList().get(0).getID();
        CMvID card = tab.GetCardNodeList().get(0).getID();
        CMvID host = tab.GetHostNodeList().get(0).getID();
        // "Host to card" was chosen, so the direction check is false, the host is the input node
        // and the card the output node.
        assertFalse(CMvTransferStreamModel.isCardToHostDirection(stream));
        assertEquals(host.getID(), got(CMvTransferStreamModel::getInputNode, stream));
        assertEquals(card.getID(), got(CMvTransferStreamModel::getOutputNode, stream));
        // The typed "2" comes back as the stored delay in frames, and "Video and Audio" as the
        // video-audio content value.
        assertEquals(2, CMvTransferStreamModel.getAdvancedDelayInFrames(stream));
        assertEquals(EMvNodeContent.keMvNodeContentVideoAudio, CMvTransferStreamModel.getContentToProcess(stream));
        assertEquals(List.of(host.getID()), links(tab, stream, true));
        assertEquals(List.of(card.getID()), links(tab, stream, false));
        destroy(tab);
    }

    @Test
    public void inputStreamWithAlphaGetsItsConnectorsAndATimeCodeRow() {
        CMvTabViewController tab = topology("Insert input", 1, 0);
        String[] chosen = new String[2];
        insert("Input stream", dialog -> {
            type(dialog, "m_streamName", "Camera");
            ComboBox<?> video = byId(dialog, "m_inputConnectorComboBox");
            chosen[0] = video.getValue().toString();
            ComboBox<Object> alpha = byId(dialog, "m_alphaConnectorComboBox");
            // The alpha connector must differ from the video one (compared by text prefix) and
            // must not be "None", so the stream ends up with two distinct connectors.
            alpha.getSelectionModel().select(alpha.getItems().stream().filter(c -> !c.toString().startsWith(chosen[0])
                && !c.toString().equals("None")).findFirst().orElseThrow());
            // The alpha combo's text is kept to match against the drawn connector names
            // afterwards.
            chosen[1] = alpha.getValue().toString();
            type(dialog, "m_brightnessTextField", "0.25");
            click(dialog, "OK");
        });
        CMvID stream = tab.GetInputStreamList().get(0).getID();
        assertEquals("Camera", CMvStreamModel.getName(stream));
        CMvID video = new CMvID(0);
        CMvInputStreamModel.getVideoInputConnector(stream, 0, video);
        // Both connectors are drawn; the video one feeds the stream, which feeds the node.
        assertEquals(2, tab.GetInputConnectorList().size());
        assertEquals(List.of(video.getID()), links(tab, stream, true));
        assertEquals(List.of(tab.GetCardNodeList().get(0).getID().getID()), links(tab, stream, false));
        // The alpha connector counts as drawn when the combo text starts with some drawn input
        // connector's long name.
        assertTrue(tab.GetInputConnectorList().stream().anyMatch(c -> chosen[1].startsWith(c.getLongName())),
            chosen[1] + " not drawn");
        Model.SDK.CMvInputStreamSettings settings = new Model.SDK.CMvInputStreamSettings();
        CMvInputStreamModel.getInputStreamSettings(stream, settings);
        assertEquals(0.25, settings.m_videoInputStreamSettings.dBrightness);
        // A new row in the time code pane.
        ListView<?> rows = byId(s_stage, "m_listView");
        // Rows are HBoxes; the row with a Text equal to the stream name is the one added for this
        // stream.
        assertTrue(fx(() -> rows.getItems().stream().anyMatch(row -> row instanceof HBox
            && find((HBox) row, Text.class, t -> "Camera".equals(t.getText())) != null)));
        destroy(tab);
    }

    @Test
    public void inputStreamOnFourConnectorsThroughTheQuadrantDialog() {
        CMvTabViewController tab = topology("Insert quad input", 1, 0);
        String[] quadrants = new String[4];
        insert("Input stream", dialog -> {
            // The quadrant handler is registered before "Multiple" is chosen, since that choice
            // opens the quadrant dialog.
            answer(quad -> {
                click(quad, "Quad HD");
                click(quad, "OK");
            });
            choose(dialog, "m_inputConnectorComboBox", "Multiple");
            // The four quadrant labels are read after the quadrant dialog has closed, each holding
            // the connector picked for that corner.
            quadrants[0] = ((Label) byId(dialog, "m_LabelTopLeft")).getText();
            quadrants[1] = ((Label) byId(dialog, "m_LabelTopRight")).getText();
            quadrants[2] = ((Label) byId(dialog, "m_LabelBottomLeft")).getText();
            quadrants[3] = ((Label) byId(dialog, "m_LabelBottomRight")).getText();
            click(dialog, "OK");
        });
        CMvID stream = tab.GetInputStreamList().get(0).getID();
        Set<Long> connectors = new HashSet<>();
        // Each of the four ports must map to a distinct connector; a port left unset reads back as
        // 0 and fails the check after the loop.
        for (int port = 0; port < 4; port++) {
            CMvID connector = new CMvID(0);
            CMvInputStreamModel.getVideoInputConnector(stream, port, connector);
            connectors.add(connector.getID());
            assertFalse(quadrants[port].isEmpty());
        }
        assertEquals(4, connectors.size());
        assertFalse(connectors.contains(0L));
        destroy(tab);
    }

    @Test
    public void outputStreamDraggedOntoTheCanvasWithTheQuadrantDialog() {
        CMvTabViewController tab = topology("Insert output", 1, 0);
        // The handler is registered before the drag, because the drop onto the canvas opens the
        // dialog.
        whenOpen(dialog -> {
            type(dialog, "m_streamName", "Program");
            answer(quad -> {
                click(quad, "Quad HD");
                click(quad, "OK");
            });
            choose(dialog, "m_videoConnectorComboBox", "Multiple");
            click(dialog, "OK");
        });
        // The drop target is the parent of the tab's pane. The wait that follows covers the drop's
        // asynchronous handling.
        drag(treeCell("Output stream"), fx(() -> tab.getPane().getParent()));
        await(() -> !tab.GetOutputStreamList().isEmpty());

        CMvID stream = tab.GetOutputStreamList().get(0).getID();
        assertEquals("Program", CMvStreamModel.getName(stream));
        CMvOutputStreamSettings settings = new CMvOutputStreamSettings();
        CMvOutputStreamModel.getOutputStreamSettings(stream, settings);
        Set<Long> connectors = new HashSet<>();
        for (int port = 0; port < 4; port++) {
            // The four connectors are read from the stored output parameters rather than from the
            // drawing.
            connectors.add(settings.m_OutputParameters.m_videoConnectorInfo[port].getCMvID().getID());
        }
        assertEquals(4, connectors.size());
        assertFalse(connectors.contains(0L));
        // Node -> stream -> first connector, its SDI Out item added.
        assertEquals(List.of(tab.GetCardNodeList().get(0).getID().getID()), links(tab, stream, true));
        // Only one output connector item is drawn, although four connectors are stored in the
        // settings.
        assertEquals(1, tab.GetOutputConnectorList().size());
        assertEquals(List.of(tab.GetOutputConnectorList().get(0).getCMvID().getID()), links(tab, stream, false));
        destroy(tab);
    }

    @Test
    public void outputStreamDelayOnTheNodeResolutionOpensAgainAsTyped() {
        CMvTabViewController tab = newTopology("Output delay");
        insert("Card node", dialog -> {
            // The resolution handler picks the first entry whose text starts with "720p" at 50
            // frames per second; it is registered before "..." opens that dialog.
            answer(resolution -> {
                ListView<CMvResolution> list = byId(resolution, "m_ResolutionList");
                list.getSelectionModel().select(list.getItems().stream().filter(r -> r.toString().startsWith("720p")).findFirst().orElseThrow());
                ((ComboBox<CMvResolution.EMvFrameRate>) byId(resolution, "m_oFrameRate")).getSelectionModel().select(CMvResolution.EMvFrameRate.keMvFrameRate50);
                click(resolution, "OK");
            });
            click(dialog, "...");
            click(dialog, "OK");
        });
        insert("Output stream", dialog -> {
            // The stream follows the node's resolution, and the delay is typed as 10.
            check(dialog, "m_useNodesResolution", true);
            type(dialog, "m_advancedDelayField", "10");
            click(dialog, "OK");
        });
        String[] delay = new String[1];
        // The second dialog is only read and cancelled; it has to show the 10 typed for the
        // previous stream.
        insert("Output stream", dialog -> {
            delay[0] = ((TextField) byId(dialog, "m_advancedDelayField")).getText();
            click(dialog, "Cancel");
        });
        assertEquals("10", delay[0]);
        destroy(tab);
    }

    @Test
    public void cgStreamWithItsImageLibraryMovingBarAudioAndTimeCode() throws Exception {
        CMvTabViewController tab = topology("Insert CG", 1, 0);
        // A temporary file with placeholder text gives the chooser a .tga path to return.
        java.nio.file.Path logo = java.nio.file.Files.createTempDirectory("cg").resolve("logo.tga");
        java.nio.file.Files.writeString(logo, "image");
        insert("CG stream", dialog -> {
            ComboBox<CMvLibraryItemInfo> images = byId(dialog, "m_oVideoImageCombo");
            // The chooser answer is registered before Browse... opens it; the browsed file becomes
            // the selected image, and Delete image then removes it from the combo.
            answerFileChooser("Select graphic file", logo);
            click(dialog, "Browse...");
            assertEquals("logo.tga", images.getValue().toString());
            click(dialog, "Delete image");
            assertFalse(images.getItems().stream().anyMatch(i -> i.toString().equals("logo.tga")));
            ((CheckBox) byId(dialog, "m_oMovingBarGenerationCheckBox")).fire();
            // Turning on moving-bar generation disables the image choice.
            assertTrue(images.isDisabled());
            ((CheckBox) byId(dialog, "m_oAudioGenerationCheckBox")).fire();
            // The audio handler is registered before "Audio setup..." opens that dialog, where
            // Ramp is chosen.
            answer(audio -> {
                click(audio, "Ramp");
                click(audio, "OK");
            });
            click(dialog, "Audio setup...");
            choose(dialog, "m_oTimecodeGenerationCombo", "Generated");
            click(dialog, "OK");
        });
        // Walks the shared library until GetLibraryItem returns null, making sure the deleted
        // image is not kept there either.
        for (int i = 0; CMvCGStreamModel.GetLibraryItem(i) != null; i++) {
            assertNotEquals("logo.tga", CMvCGStreamModel.GetLibraryItem(i).toString());
        }
        CMvID stream = tab.GetCGStreamList().get(0).getID();
        // The CG settings are read back to confirm the checkbox, audio and time code choices made
        // in the dialog.
        CMvCGStreamSettings settings = (CMvCGStreamSettings) standInSettings(stream);
        assertTrue(settings.m_bMovingBarGeneration);
        assertTrue(settings.m_bAudioGeneration);
        assertEquals(1, settings.m_iTimecodeType);
        assertEquals(-2, settings.m_oAudioTracks.get(1).getAmplitude());
        // No name was typed, so the stream keeps its default name.
        assertEquals("CG stream 1", CMvStreamModel.getName(stream));
        assertEquals(List.of(tab.GetCardNodeList().get(0).getID().getID()), links(tab, stream, false));
        destroy(tab);
    }

    @Test
    public void deInterlacerAndTransformStreamsNeedANode() {
        CMvTabViewController tab = topology("Insert de-interlacer", 0, 0);
        String mark = mark();
        run(() -> menu("DeInterlacer stream"));
        run(() -> menu("Transform stream"));
        // With no node in the topology, each of the two menu entries logs the message once after
        // the mark and opens no dialog.
        assertEquals(2, count(mark, "Missing node to connect."));
        insert("Card node");
        insert("Card node");
        insert("Host node");
        CMvID card1 = tab.GetCardNodeList().get(0).getID();
        CMvID card2 = tab.GetCardNodeList().get(1).getID();
        CMvID host = tab.GetHostNodeList().get(0).getID();
        insert("DeInterlacer stream", dialog -> {
            // The nodes are chosen by their display names, numbered in insertion order within
            // their kind.
            choose(dialog, "m_inputNodeComboBox", "Card Node 1");
            choose(dialog, "m_outputNodeComboBox", "Card Node 2");
            choose(dialog, "m_contentToProcessComboBox", "Video");
            type(dialog, "m_IncreaseMotionSensitivityTextField", "3");
            type(dialog, "m_DecreaseAntiAliasingEdgeSensitivityTextField", "4");
            CheckBox vectors = byId(dialog, "m_showMotionVectorsCheckBox");
            // The checkbox is set directly instead of fired; the stored flag still has to come
            // back as true.
            vectors.setSelected(true);
            click(dialog, "OK");
        });
        CMvID deinterlacer = tab.GetDeinterlacerStreamList().get(0).getID();
        CMvDeInterlacerStreamSettings settings = new CMvDeInterlacerStreamSettings();
        CMvDeInterlacerStreamModel.getDeInterlacerStreamSettings(deinterlacer, settings);
        assertEquals(3, settings.m_ui32IncreaseMotionSensitivity);
        assertEquals(4, settings.m_ui32DecreaseAntiAliasingEdgeSensitivity);
        assertTrue(settings.m_bShowMotionVectors);
        assertEquals(card1.getID(), got(CMvDeInterlacerStreamModel::getInputNode, deinterlacer));
        assertEquals(card2.getID(), got(CMvDeInterlacerStreamModel::getOutputNode, deinterlacer));
        assertEquals(List.of(card1.getID()), links(tab, deinterlacer, true));
        assertEquals(List.of(card2.getID()), links(tab, deinterlacer, false));

        insert("Transform stream", dialog -> {
            choose(dialog, "m_inputNodeComboBox", "Host Node 1");
            choose(dialog, "m_outputNodeComboBox", "Card Node 2");
            click(dialog, "OK");
        });
        CMvID transform = tab.GetTransformStreamList().get(0).getID();
        assertEquals(host.getID(), got(CMvTransformStreamModel::getInputNode, transform));
        assertEquals(card2.getID(), got(CMvTransformStreamModel::getOutputNode, transform));
        assertEquals(List.of(host.getID()), links(tab, transform, true));
        assertEquals(List.of(card2.getID()), links(tab, transform, false));
        destroy(tab);
    }

    @Test
    public void liveWindowAndMixerStream() {
        CMvTabViewController tab = topology("Insert mixer", 2, 0);
        CMvID card1 = tab.GetCardNodeList().get(0).getID();
        CMvID card2 = tab.GetCardNodeList().get(1).getID();
        insert("Mixer stream", dialog -> {
            // Card 1 becomes the background node, and it must show as the mixer's only incoming
            // link.
            choose(dialog, "m_oBackgroundNodeCombo", "Card Node 1");
            choose(dialog, "m_oOutputNodeCombo", "Card Node 2");
            choose(dialog, "m_oCompositionModeCombo", "Upstream");
            ((CheckBox) byId(dialog, "m_processAudioCheckBox")).setSelected(true);
            click(dialog, "OK");
        });
        CMvID mixer = tab.GetMixerStreamList().get(0).getID();
        assertEquals(card1.getID(), got(CMvMixerStreamModel::getBackgroundNode, mixer));
        assertEquals(card2.getID(), got(CMvMixerStreamModel::getOutputNode, mixer));
        CMvMixerStreamSettings settings = new CMvMixerStreamSettings();
        CMvMixerStreamModel.getMixerStreamSettings(mixer, settings);
        assertEquals("Upstream", settings.m_eCompositingMode.toString());
        assertTrue(settings.m_bProcessAudio);
        assertEquals(List.of(card1.getID()), links(tab, mixer, true));
        assertEquals(List.of(card2.getID()), links(tab, mixer, false));

        String[] name = new String[1];
        // The default name offered by the dialog is read before OK.
        insert("Live window", dialog -> {
            name[0] = ((javafx.scene.control.TextField) byId(dialog, "m_oLiveWindowNameTextField")).getText();
            click(dialog, "OK");
        });
        CMvID window = tab.GetLiveWindowList().get(0);
        String title = CMvStreamModel.getName(window);
        // The live window's name is the dialog's name followed by " #" and a suffix, and that text
        // must also be the title of a showing Stage and the name of the tab item.
        assertTrue(title.startsWith(name[0] + " #"), title);
        assertTrue(fx(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w instanceof Stage
            && title.equals(((Stage) w).getTitle()))));
        assertEquals(title, item(tab, window).getItemName());
        assertEquals(EMvNodeContent.keMvNodeContentVideo, Model.CMvLiveWindowModel.getProcessedContentType(window));
        destroy(tab);
        // Destroying the tab must also close the live window's Stage.
        assertFalse(fx(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w instanceof Stage
            && title.equals(((Stage) w).getTitle()))));
    }

    @Test
    public void checksOfTheInsertDialogs() {
        CMvTabViewController tab = topology("Insert checks", 1, 1);
        // A name already used in the tab.
        String mark = mark();
        // A stream name equal to an existing node's name is rejected with one logged error, and no
        // stream is added.
        insert("Transfer stream", dialog -> {
            type(dialog, "m_oStreamNameTextField", "Card Node 1");
            click(dialog, "OK");
        });
        assertEquals(1, count(mark, "Error : Name \"Card Node 1\" already exist."));
        assertTrue(tab.GetTransferStreamList().isEmpty());
        // A delay that is not a number keeps the transfer dialog open.
        insert("Transfer stream", dialog -> {
            type(dialog, "m_oAdvancedDelayTextField", "two");
            click(dialog, "OK");
            assertTrue(dialog.isShowing());
            click(dialog, "Cancel");
        });
        assertTrue(tab.GetTransferStreamList().isEmpty());
        // A proc-amp value that is not a number keeps the dialog open. The resolution list offers
        // 1080psf and no field-frame formats.
        List<String> offered = new ArrayList<>();
        insert("Input stream", dialog -> {
            // The resolution handler only records the offered entries and cancels; it is
            // registered before Select... opens the list.
            answer(resolution -> {
                ((ListView<?>) byId(resolution, "m_ResolutionList")).getItems().forEach(r -> offered.add(r.toString()));
                click(resolution, "Cancel");
            });
            check(dialog, "m_useNodesResolution", false);
            click(dialog, "Select...");
            type(dialog, "m_hueTextField", "red");
            // The non-numeric hue surfaces from the click as a RuntimeException whose cause's
            // cause is the NumberFormatException, and the dialog stays open.
            RuntimeException thrown = assertThrows(RuntimeException.class, () -> click(dialog, "OK"));
            assertTrue(thrown.getCause().getCause() instanceof NumberFormatException, thrown.toString());
            assertTrue(dialog.isShowing());
            // A valid hue is typed back before Cancel, so cancelling is not blocked by the bad
            // value.
            type(dialog, "m_hueTextField", "0.0");
            click(dialog, "Cancel");
        });
        assertTrue(tab.GetInputStreamList().isEmpty());
        assertTrue(offered.stream().anyMatch(r -> r.contains("psf")) && offered.stream().noneMatch(r -> r.contains("IFF")), offered.toString());
        // Streams take the free connectors, two at a time with their alpha, until none is left.
        for (int i = 0, n = -1; i < 8 && n < tab.GetInputStreamList().size(); i++) {
            n = tab.GetInputStreamList().size();
            insertIfAsked("Input stream", "m_inputConnectorComboBox", "m_alphaConnectorComboBox");
        }
        for (int i = 0, n = -1; i < 8 && n < tab.GetOutputStreamList().size(); i++) {
            n = tab.GetOutputStreamList().size();
            insertIfAsked("Output stream", "m_videoConnectorComboBox", "m_alphaConnectorComboBox");
        }
        // Each kind logs its "No available" message exactly once, on the single failed attempt
        // that ended its loop.
        assertEquals(1, count(mark, "No available SDI input connector."));
        assertEquals(1, count(mark, "No available SDI output connector."));
        destroy(tab);
    }
}
