/*
 * Drives the topology canvas with JavaFX events built in the test and fired straight at nodes. The
 * tests insert every node and connector kind from the Insert menu and from the Items tree, by
 * double-click and by drop, and check what insertion refuses. They select, drag and delete items,
 * zoom and pan the canvas, write property panes and read them back from the card, and show the
 * transfer timings pane. Dialogs are answered by Consumer<Stage> callbacks queued with answer
 * before the action that opens them. Items are found through the user data of the tab pane's
 * children, which holds each item's controller. Most tests open a new topology so names start at
 * 1, and several end with destroy.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvNodeController;
import Controller.Item.CMvSDIInController;

import Model.CMvNodeModel;
import Model.SDK.CMvResolution;

import Util.CMvNodeInfo;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;
import com.sun.javafx.tk.Toolkit;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.chart.AreaChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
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
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Pair;

import org.junit.jupiter.api.Test;

/**
 * Nodes and connectors: inserting them (Insert menu, Items tree double-click and drop), the checks
 * made on insertion, selecting, moving and deleting them, their property panes, the canvas and
 * the transfer timings pane.
 */
public class CMvNodeItemTest extends CMvAppTest {

    /** Answers a new-item dialog with OK; the alias dialog first gets its first card node clicked. */
    private static final Consumer<Stage> OK = dialog -> {
        // The alias dialog needs a card node chosen. The first child of the first topology in its
        // tree is selected, and a single click is fired so the dialog's click handler takes the
        // selection.
        if (dialog.getTitle().startsWith("New alias")) {
            TreeView<Object> tree = byId(dialog, "m_oTreeView");
            tree.getSelectionModel().select(tree.getRoot().getChildren().get(0).getChildren().get(0));
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 1));
        }
        click(dialog, "OK");
    };

    /**
     * Builds a primary-button event at the same scene and screen point, marked as synthesized. The
     * click count is 1 for selecting and 2 for inserting from the tree.
     */
    private static MouseEvent mouse(EventType<MouseEvent> in_type, double in_x, double in_y, int in_iClicks) {
        return new MouseEvent(in_type, in_x, in_y, in_x, in_y, MouseButton.PRIMARY, in_iClicks,
            false, false, false, false, true, false, false, true, false, false, null);
    }

    /** The items drawn on a tab's canvas (from any thread). */
    private static List<CMvItemController> items(CMvTabViewController in_tab) {
        // Walks only the direct children of the tab's pane and keeps those whose user data is an
        // item controller, in child order.
        Callable<List<CMvItemController>> read = () -> {
            List<CMvItemController> items = new ArrayList<>();
            for (Node node : in_tab.getPane().getChildren()) {
                if (node.getUserData() instanceof CMvItemController) {
                    items.add((CMvItemController) node.getUserData());
                }
            }
            return items;
        };
        // item is called from the test thread and also from inside run blocks, as in
        // clickAndDelete. On the FX thread the read runs in place; elsewhere it goes through fx.
        return Platform.isFxApplicationThread() ? onFx(read) : fx(read);
    }

    private static <T> T onFx(Callable<T> in_action) {
        try {
            return in_action.call();
        } catch (Exception e) {
            // Checked exceptions become an AssertionError so a failed read fails the test.
            throw new AssertionError(e);
        }
    }

    private static CMvItemController item(CMvTabViewController in_tab, String in_strName) {
        // Returns null when no item on the canvas has the name.
        return items(in_tab).stream().filter(i -> in_strName.equals(i.getItemName())).findFirst().orElse(null);
    }

    private static void insertFromMenu(String in_strCaption, Consumer<Stage> in_answer) {
        run(() -> {
            // The answer is queued before the menu entry fires, so it is ready for the dialog the
            // entry opens.
            answer(in_answer);
            menu(in_strCaption);
        });
    }

    /** Double-clicks an entry of the Items tree. */
    private static void insertFromTree(String in_strLabel, Consumer<Stage> in_answer) {
        run(() -> {
            TreeView<String> tree = byId(s_stage, "itemTreeView");
            // Every group is searched, and the last entry with the label stays selected. The
            // assert fails when no entry had the label, instead of inserting whatever was selected
            // before.
            for (TreeItem<String> group : tree.getRoot().getChildren()) {
                for (TreeItem<String> entry : group.getChildren()) {
                    if (entry.getValue().equals(in_strLabel)) {
                        tree.getSelectionModel().select(entry);
                    }
                }
            }
            assertEquals(in_strLabel, tree.getSelectionModel().getSelectedItem().getValue());
            answer(in_answer);
            // A double click on the tree inserts its selected entry.
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 2));
        });
    }

    /**
     * Drops an Items-tree entry on the canvas at the scene point given: the drag-over and drop
     * events a drag from the tree delivers, with the entry's label as the dragged text.
     */
    private static void dropFromTree(CMvTabViewController in_tab, String in_strLabel, double in_x, double in_y, Consumer<Stage> in_answer) {
        run(() -> {
            // The local clipboard holds the label as plain text and becomes the Dragboard. A proxy
            // answers getTransferModes with COPY only and passes every other call on to the local
            // clipboard.
            TKClipboard local = Toolkit.getToolkit().createLocalClipboard();
            local.putContent(new Pair<>(DataFormat.PLAIN_TEXT, in_strLabel));
            // The tree offers COPY only.
            TKClipboard clipboard = (TKClipboard) Proxy.newProxyInstance(TKClipboard.class.getClassLoader(),
                new Class<?>[] {TKClipboard.class}, (proxy, method, args) -> method.getName().equals("getTransferModes")
                    ? EnumSet.of(TransferMode.COPY) : method.invoke(local, args));
            Dragboard board = DragboardHelper.createDragboard(clipboard);
            Node tree = byId(s_stage, "itemTreeView");
            // The canvas background is the parent of the pane's parent. The tests fire drops,
            // clicks, scrolls and pans at it.
            Node background = in_tab.getPane().getParent().getParent();
            // DRAG_OVER comes before DRAG_DROPPED, as in a real drag, so the handler can accept
            // COPY before the drop. Both events name the tree as the gesture source.
            for (EventType<DragEvent> type : List.of(DragEvent.DRAG_OVER, DragEvent.DRAG_DROPPED)) {
                Event.fireEvent(background, new DragEvent(tree, background, type, board, in_x, in_y, in_x, in_y,
                    TransferMode.COPY, tree, background, null));
            }
            // The drop handler creates the item later; the dialog's answer is queued after it.
            answer(in_answer);
        });
    }

    /** Checks the item is drawn, is selected and has its property pane shown (test thread). */
    private static void assertShownAndSelected(CMvTabViewController in_tab, String in_strName, Class<?> in_type) {
        CMvItemController item = item(in_tab, in_strName);
        // The message lists the names on the canvas, to show what was inserted instead.
        assertNotNull(item, in_strName + " is not on the canvas: " + names(in_tab));
        assertEquals(in_type, item.getClass());
        assertSame(item, fx(() -> main().getSelectedItem()));
        // Compares identities: the scroll pane's content must be the very node the item's property
        // controller holds.
        assertSame(item.getPropertyController().getProperty(), fx(() -> ((ScrollPane) byId(s_stage, "m_PropertyScrollPane")).getContent()));
    }

    private static List<String> names(CMvTabViewController in_tab) {
        List<String> names = new ArrayList<>();
        items(in_tab).forEach(i -> names.add(i.getItemName()));
        return names;
    }

    @Test
    public void insertEveryNodeAndConnectorFromTheMenu() {
        CMvTabViewController tab = newTopology("Nodes from the menu");
        String[][] kinds = {
            {"Card node", "Card Node 1", "CMvNodeController"},
            {"Host node", "Host Node 1", "CMvHostNodeController"},
            {"Shared host node", "Shared Node 1", "CMvHostNodeController"},
            {"Alias card node", "Alias Card Node 1", "CMvAliasCardNodeController"},
            {"Compressed host node", "Compressed host node 1", "CMvCompressedHostNodeController"},
            {"Link node", "Link Node 1", "CMvLinkNodeController"},
            {"SDI in", "SDI IN A", "CMvSDIInController"},
            {"SDI out", "SDI OUT A", "CMvSDIOutController"},
            {"AES/EBU in", "AES/EBU IN A1", "CMvAESEBUInController"},
            {"AES/EBU out", "AES/EBU OUT A1", "CMvAESEBUOutController"},
        };
        // OK answers each dialog. Because the tab is new, the expected names start at 1 or A, for
        // example SDI IN A and AES/EBU IN A1.
        for (String[] kind : kinds) {
            insertFromMenu(kind[0], OK);
            // forName turns the simple controller names into classes in Controller.Item.
            assertShownAndSelected(tab, kind[1], forName("Controller.Item." + kind[2]));
        }
    }

    @Test
    public void insertEveryNodeAndConnectorFromTheItemsTree() {
        CMvTabViewController tab = newTopology("Nodes from the tree");
        // Tree labels differ in case from the menu captions, and they include the SDI Ip kinds.
        String[][] kinds = {
            {"Card node", "Card Node 1"}, {"Host node", "Host Node 1"}, {"Shared host node", "Shared Node 1"},
            {"Alias card node", "Alias Card Node 1"}, {"Compressed host node", "Compressed host node 1"},
            {"Link node", "Link Node 1"}, {"SDI In", "SDI IN A"}, {"SDI Out", "SDI OUT A"},
            {"SDI Ip In", "SDI IP IN A"}, {"SDI Ip Out", "SDI IP OUT A"},
            {"AES/EBU In", "AES/EBU IN A1"}, {"AES/EBU Out", "AES/EBU OUT A1"},
        };
        for (String[] kind : kinds) {
            insertFromTree(kind[0], OK);
            assertNotNull(item(tab, kind[1]), kind[0] + ": " + names(tab));
            assertSame(item(tab, kind[1]), fx(() -> main().getSelectedItem()));
        }

        // Dropped entries are placed where they are dropped.
        Node background = fx(() -> tab.getPane().getParent().getParent());
        // The drop points are in scene coordinates: 50% and then 80% of the background's width, at
        // 60% of its height. For a 1000 × 500 area at (0, 0), the points are (500, 300) and (800,
        // 300).
        Bounds area = fx(() -> background.localToScene(background.getLayoutBounds()));
        String[][] drops = {{"Card node", "Card Node 2"}, {"SDI Ip Out", "SDI IP OUT B"}};
        for (int i = 0; i < drops.length; i++) {
            double x = area.getMinX() + area.getWidth() * (0.5 + 0.3 * i);
            double y = area.getMinY() + area.getHeight() * 0.6;
            dropFromTree(tab, drops[i][0], x, y, OK);
            // The drop handler adds the item later, so a short pause comes before the lookup.
            settle(100);
            CMvItemController dropped = item(tab, drops[i][1]);
            assertNotNull(dropped, drops[i][0] + ": " + names(tab));
            Node node = fx(() -> tab.GetNodeByID(dropped.getID()));
            // The new item's view, in scene coordinates, must contain the drop point.
            assertTrue(fx(() -> node.localToScene(node.getBoundsInLocal()).contains(x, y)), drops[i][0] + " is not at the drop point");
        }
    }

    /** Runs an insertion that must open no dialog; one that opens anyway is closed and reported. */
    private static void insertWithoutDialog(Runnable in_insert) {
        // The check is queued with runLater before the insertion runs, so it runs on the FX thread
        // after the insertion's own code. Any extra showing Stage is recorded and closed so the
        // test can go on.
        boolean[] opened = {false};
        run(() -> {
            Platform.runLater(() -> {
                for (Window window : new ArrayList<>(Window.getWindows())) {
                    if (window != s_stage && window.isShowing() && window instanceof Stage) {
                        opened[0] = true;
                        ((Stage) window).close();
                    }
                }
            });
            in_insert.run();
        });
        assertFalse(opened[0], "a dialog opened");
    }

    @Test
    public void insertionChecks() {
        // No topology open: the New topology dialog opens instead and nothing is inserted.
        run(() -> {
            // Removing a tab from the list does not fire its close event. The event is fired by
            // hand so the handlers for a user closing a tab also run.
            TabPane tabs = byId(s_stage, "m_TabView");
            for (Tab tab : new ArrayList<>(tabs.getTabs())) {
                tabs.getTabs().remove(tab);
                Event.fireEvent(tab, new Event(Tab.CLOSED_EVENT));
            }
        });
        // mark is the log's length before this step, so loggedSince looks only at lines added
        // after it.
        int mark = log().size();
        // With no topology open, the answer is used for the New topology dialog, which names the
        // new tab.
        insertFromMenu("Card node", dialog -> {
            type(dialog, "m_TopologyNameTextField", "Insertion checks");
            click(dialog, "OK");
        });
        assertTrue(loggedSince(mark, "You must create a topology first"), log().toString());
        Tab opened = fx(() -> ((TabPane) byId(s_stage, "m_TabView")).getSelectionModel().getSelectedItem());
        assertEquals("Insertion checks", opened.getText());
        // Each tab keeps its topology controller in its user data.
        CMvTabViewController tab = (CMvTabViewController) opened.getUserData();
        assertTrue(items(tab).isEmpty());

        // A name already used in the tab: logged, nothing created.
        insertFromMenu("Card node", OK);
        // The first card node took the default name Card Node 1, so a host node given that name is
        // refused.
        mark = log().size();
        insertFromMenu("Host node", dialog -> {
            type(dialog, "m_oNodeNameField", "Card Node 1");
            click(dialog, "OK");
        });
        assertTrue(loggedSince(mark, "Error : Name \"Card Node 1\" already exist."), log().toString());
        assertEquals(List.of("Card Node 1"), names(tab));

        // Non-numeric text in a node field: OK throws and the dialog stays open.
        boolean[] stayedOpen = {false};
        // OK's NumberFormatException comes out of click and is caught inside the answer. The
        // answer can then record that the dialog is still showing before cancelling it.
        insertFromMenu("Card node", dialog -> {
            type(dialog, "m_oDepthTexField", "two");
            try {
                click(dialog, "OK");
            } catch (RuntimeException e) {
                // The handler's NumberFormatException.
            }
            stayedOpen[0] = dialog.isShowing();
            click(dialog, "Cancel");
        });
        assertTrue(stayedOpen[0]);
        assertEquals(List.of("Card Node 1"), names(tab));

        // A custom width that is not a number keeps the resolution dialog open, and the node's
        // resolution keeps the aspect ratio chosen before.
        insertFromMenu("Card node", dialog -> {
            // chooseResolution queues one answer and clicks "...", which picks 720p with its 16:9.
            // The answer queued next serves the second "..." click. It picks the last entry, 2:1
            // and a bad width, then cancels, so OK keeps the node at 720p's 16:9. The node is Card
            // Node 2.
            chooseResolution(dialog, "720p");
            answer(resolution -> {
                ((ListView<?>) byId(resolution, "m_ResolutionList")).getSelectionModel().selectLast();
                ((ComboBox<CMvResolution.EMvAspectRatio>) byId(resolution, "m_oAspectRatio")).getSelectionModel()
                    .select(CMvResolution.EMvAspectRatio.keMvAspectRatio_2_1);
                type(resolution, "m_Width", "wide");
                try {
                    click(resolution, "OK");
                } catch (RuntimeException e) {
                    // The handler's NumberFormatException.
                }
                stayedOpen[0] = resolution.isShowing();
                click(resolution, "Cancel");
            });
            click(dialog, "...");
            click(dialog, "OK");
        });
        Model.SDK.CMvNodeSettingsVideo video = new Model.SDK.CMvNodeSettingsVideo();
        // GetNodeDescription fills the three settings objects passed in from the card's node. Only
        // the video part is checked.
        CMvNodeModel.GetNodeDescription(item(tab, "Card Node 2").getID(), video, new Model.SDK.CMvNodeSettingsAudio(), new Model.SDK.CMvNodeSettingsVanc());
        assertTrue(stayedOpen[0]);
        assertEquals(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9, video.m_oResInfo.m_eAspectRatio);

        // No free connector left: logged, no dialog.
        insertFromTree("SDI Ip Out", OK);
        // SDI IP OUT A and B take the connectors. A third double-click on the entry still selected
        // finds none free, logs the message and opens no dialog.
        insertFromTree("SDI Ip Out", OK);
        mark = log().size();
        insertWithoutDialog(() -> {
            TreeView<String> tree = byId(s_stage, "itemTreeView");
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 2));
        });
        assertTrue(loggedSince(mark, "No available SDI Ip output connector."), log().toString());
        assertEquals(List.of("Card Node 1", "Card Node 2", "SDI IP OUT A", "SDI IP OUT B"), names(tab));
    }

    /** The item's shape: the first child of its view, where a press moves the item. */
    private static Node shape(CMvTabViewController in_tab, String in_strName) {
        // Looks the item up by name, gets its view by id, and takes that view's first child.
        return ((Parent) in_tab.GetNodeByID(item(in_tab, in_strName).getID())).getChildrenUnmodifiable().get(0);
    }

    /** Fires a mouse event at the centre of the node given, as the pointer would deliver it. */
    private static void mouseAt(Node in_node, EventType<MouseEvent> in_type, double in_dx, double in_dy, MouseButton in_button) {
        // Scene and screen coordinates are both the node's centre plus the offset, taken again at
        // each call. The button-down flags are set only for press and drag, as a real pointer
        // reports them, and the event is marked still since the press.
        Bounds b = in_node.localToScene(in_node.getBoundsInLocal());
        double x = b.getCenterX() + in_dx;
        double y = b.getCenterY() + in_dy;
        boolean down = in_type == MouseEvent.MOUSE_PRESSED || in_type == MouseEvent.MOUSE_DRAGGED;
        Event.fireEvent(in_node, new MouseEvent(in_type, x, y, x, y, in_button, 1, false, false, false, false,
            down && in_button == MouseButton.PRIMARY, false, down && in_button == MouseButton.SECONDARY, true, false, true, null));
    }

    private static void key(Node in_target, EventType<KeyEvent> in_type, KeyCode in_code,
        boolean in_bShift, boolean in_bControl, boolean in_bAlt) {
        // Character and text are empty, so handlers see only the key code and the modifier flags.
        Event.fireEvent(in_target, new KeyEvent(in_type, "", "", in_code, in_bShift, in_bControl, in_bAlt, false));
    }

    /** Selects an item by clicking it and presses Delete; gives back the message shown, if any. */
    private static String clickAndDelete(CMvTabViewController in_tab, String in_strName) {
        // A click selects the item first, and the assert makes sure the Delete goes to that item.
        String[] message = {null};
        run(() -> {
            Node shape = shape(in_tab, in_strName);
            mouseAt(shape, MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.PRIMARY);
            assertSame(item(in_tab, in_strName), main().getSelectedItem());
            // Queued before the Delete release, so it runs after the handler. It reads the message
            // of any extra showing window and closes it with OK. With no dialog, the result stays
            // null.
            Platform.runLater(() -> {
                for (Window window : new ArrayList<>(Window.getWindows())) {
                    if (window != s_stage && window.isShowing() && window instanceof Stage) {
                        message[0] = ((TextArea) byId(window, "m_messageTextArea")).getText();
                        click(window, "OK");
                    }
                }
            });
            key(shape, KeyEvent.KEY_RELEASED, KeyCode.DELETE, false, false, false);
        });
        return message[0];
    }

    @Test
    public void selectMoveAndDeleteItems() {
        CMvTabViewController tab = newTopology("Select, move, delete");
        // The later deletes show that these streams link Card Node 1 and an SDI input.
        for (String kind : List.of("Card node", "Host node", "Transfer stream", "Input stream", "Card node", "SDI out", "AES/EBU in")) {
            insertFromMenu(kind, OK);
        }
        insertFromTree("SDI Ip In", OK);

        // Select by a click: the property pane shows the item.
        run(() -> mouseAt(shape(tab, "Card Node 2"), MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.PRIMARY));
        // The name label above the pane shows the selected item's name.
        assertShownAndSelected(tab, "Card Node 2", CMvNodeController.class);
        assertEquals("Card Node 2", fx(() -> ((Label) byId(s_stage, "m_lblPropertyName")).getText()));

        // Move by dragging its shape; the canvas itself stays where it is.
        Node node = fx(() -> tab.GetNodeByID(item(tab, "Card Node 2").getID()));
        // The other card node's position is kept to prove the canvas itself did not move.
        Point2D before = fx(() -> node.localToScene(0, 0));
        Node other = fx(() -> tab.GetNodeByID(item(tab, "Card Node 1").getID()));
        Point2D otherBefore = fx(() -> other.localToScene(0, 0));
        run(() -> {
            Node shape = shape(tab, "Card Node 2");
            // mouseAt measures from the shape's centre on each call, and the shape has moved after
            // the first drag. The second drag is therefore again (40, 20) past it: two steps give
            // (80, 40) in all.
            mouseAt(shape, MouseEvent.MOUSE_PRESSED, 0, 0, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_DRAGGED, 40, 20, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_DRAGGED, 40, 20, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_RELEASED, 0, 0, MouseButton.PRIMARY);
        });
        Point2D after = fx(() -> node.localToScene(0, 0));
        assertEquals(before.getX() + 80, after.getX(), 1.0);
        assertEquals(before.getY() + 40, after.getY(), 1.0);
        assertEquals(0, fx(() -> other.localToScene(0, 0)).distance(otherBefore), 0.5);

        // Delete key: items with links are refused with a message, free ones go.
        assertEquals("Cannot delete node with connection(s).\nDelete connected stream(s) first.", clickAndDelete(tab, "Card Node 1"));
        // The input stream takes the first SDI input that no stream of the card uses.
        String sdiIn = items(tab).stream().filter(i -> i instanceof CMvSDIInController).findFirst().orElseThrow().getItemName();
        // The SDI input linked to the input stream is refused with the connector message.
        assertEquals("Cannot delete connector with connection.\nDelete connected stream first.", clickAndDelete(tab, sdiIn));
        CMvItemController card2 = item(tab, "Card Node 2");
        // Items without links are deleted without any dialog, so each call returns null.
        for (String name : List.of("Card Node 2", "SDI OUT A", "SDI IP IN A", "AES/EBU IN A1")) {
            assertNull(clickAndDelete(tab, name), name);
        }
        assertEquals(List.of("Card Node 1", "Host Node 1", "Transfer stream 1", "Input stream 1", sdiIn), names(tab));
        // card2 was taken before the delete, so its id can still be checked against the model.
        assertFalse(fx(() -> CMvNodeModel.StillExists(card2.getID())));
        assertTrue(logged("Node deleted with result"), log().toString());
        assertTrue(logged("AESEBU connector deleted with no error."), log().toString());
        destroy(tab);
    }

    /**
     * Clicks the canvas background (which selects the topology) and destroys it from the menu, so
     * its streams leave the card's connectors to the other tests.
     */
    private static void destroy(CMvTabViewController in_tab) {
        run(() -> {
            mouseAt(in_tab.getPane().getParent().getParent(), MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.PRIMARY);
            menu("Destroy topology");
        });
        // The tab is gone when no tab's user data is this controller.
        assertFalse(fx(() -> ((TabPane) byId(s_stage, "m_TabView")).getTabs().stream().anyMatch(t -> t.getUserData() == in_tab)));
    }

    private static void scroll(Node in_target, double in_dx, double in_dy, boolean in_bShift, boolean in_bControl) {
        Bounds b = in_target.localToScene(in_target.getBoundsInLocal());
        // Direct and inertia are false, and the text units are NONE, so handlers see only the
        // pixel deltas and the Shift and Ctrl flags.
        Event.fireEvent(in_target, new ScrollEvent(ScrollEvent.SCROLL,
            b.getCenterX(), b.getCenterY(), b.getCenterX(), b.getCenterY(), in_bShift, in_bControl, false, false, false, false,
            in_dx, in_dy, in_dx, in_dy, ScrollEvent.HorizontalTextScrollUnits.NONE, 0,
            ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
    }

    /** Right-clicks a tab pane and chooses an entry of the context menu that shows. */
    private static void chooseFromContextMenu(String in_strTabPane, String in_strEntry) {
        run(() -> {
            Node tabs = byId(s_stage, in_strTabPane);
            // A right-click at the tab pane's centre opens the menu. It is found among the showing
            // windows as a ContextMenu, its entry is fired, and the menu is hidden here.
            mouseAt(tabs, MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.SECONDARY);
            ContextMenu menu = (ContextMenu) Window.getWindows().stream()
                .filter(w -> w instanceof ContextMenu && w.isShowing()).findFirst().orElse(null);
            assertNotNull(menu, "no context menu on " + in_strTabPane);
            menu.getItems().stream().filter(i -> i.getText().equals(in_strEntry)).findFirst().orElseThrow().fire();
            menu.hide();
        });
    }

    private static String selectedTab(String in_strTabPane) {
        return fx(() -> ((TabPane) byId(s_stage, in_strTabPane)).getSelectionModel().getSelectedItem().getText());
    }

    @Test
    public void viewTheCanvas() {
        CMvTabViewController tab = newTopology("Canvas");
        insertFromMenu("Card node", OK);
        insertFromMenu("Host node", OK);
        Node background = fx(() -> tab.getPane().getParent().getParent());
        Node zoom = fx(() -> tab.getPane().getParent());
        Node card = fx(() -> tab.GetNodeByID(item(tab, "Card Node 1").getID()));
        Callable<Point2D> cardAt = () -> card.localToScene(0, 0);

        // Ctrl + wheel zooms in and out around the pointer.
        run(() -> {
            // A mouse enter, a move and a Ctrl press come before the scroll, in the order a user's
            // pointer and key would deliver them.
            Event.fireEvent(byId(s_stage, "m_TabView"), mouse(MouseEvent.MOUSE_ENTERED, 0, 0, 0));
            mouseAt(background, MouseEvent.MOUSE_MOVED, 0, 0, MouseButton.NONE);
            key(background, KeyEvent.KEY_PRESSED, KeyCode.CONTROL, false, true, false);
            scroll(background, 0, 40, false, true);
        });
        // One step in multiplies the zoom by 1.1 and one step out by 0.9: 1 × 1.1 = 1.1, then 1.1
        // × 0.9 = 0.99, not back to 1.
        assertEquals(1.1, fx(() -> zoom.getScaleX()), 1e-9);
        run(() -> scroll(background, 0, -40, false, true));
        assertEquals(0.99, fx(() -> zoom.getScaleX()), 1e-9);
        run(() -> key(background, KeyEvent.KEY_RELEASED, KeyCode.CONTROL, false, false, false));

        // The wheel scrolls vertically, Shift + wheel horizontally.
        Point2D start = fx(cardAt);
        // A vertical delta of 40 moves the card 36 px down in the scene and leaves x alone. With
        // Shift, a horizontal delta of 40 moves it 36 px right.
        run(() -> scroll(background, 0, 40, false, false));
        Point2D scrolled = fx(cardAt);
        assertEquals(start.getX(), scrolled.getX(), 0.01);
        assertEquals(start.getY() + 36, scrolled.getY(), 0.01);
        run(() -> {
            key(background, KeyEvent.KEY_PRESSED, KeyCode.SHIFT, true, false, false);
            scroll(background, 40, 0, true, false);
            key(background, KeyEvent.KEY_RELEASED, KeyCode.SHIFT, false, false, false);
        });
        assertEquals(scrolled.getX() + 36, fx(cardAt).getX(), 0.01);
        run(() -> Event.fireEvent(byId(s_stage, "m_TabView"), mouse(MouseEvent.MOUSE_EXITED, 0, 0, 0)));

        // Dragging the background pans the canvas.
        start = fx(cardAt);
        // The press lands 20 px in from the background's bottom-right corner. A drag of (-50, -30)
        // from there moves the card by the same amount.
        run(() -> {
            Bounds b = background.localToScene(background.getBoundsInLocal());
            double dx = b.getMaxX() - 20 - b.getCenterX();
            double dy = b.getMaxY() - 20 - b.getCenterY();
            mouseAt(background, MouseEvent.MOUSE_PRESSED, dx, dy, MouseButton.PRIMARY);
            mouseAt(background, MouseEvent.MOUSE_DRAGGED, dx - 50, dy - 30, MouseButton.PRIMARY);
            mouseAt(background, MouseEvent.MOUSE_RELEASED, dx - 50, dy - 30, MouseButton.PRIMARY);
        });
        assertEquals(start.getX() - 50, fx(cardAt).getX(), 0.01);
        assertEquals(start.getY() - 30, fx(cardAt).getY(), 0.01);

        // Fit scales the items into the view (at most 1.5) and centres them.
        run(() -> click(s_stage, "Fit"));
        // Fit allows a zoom from just below 1 up to 1.5, and every item must then lie inside the
        // background's scene bounds.
        double scale = fx(() -> zoom.getScaleX());
        assertTrue(scale > 0.99 && scale <= 1.5, "scale " + scale);
        run(() -> {
            Bounds view = background.localToScene(background.getBoundsInLocal());
            for (CMvItemController i : items(tab)) {
                Node n = tab.GetNodeByID(i.getID());
                assertTrue(view.contains(n.localToScene(n.getBoundsInLocal())), i.getItemName() + " is out of view");
            }
        });

        // Place all lays the items out again from the top left.
        run(() -> {
            // The card is first pushed 900 px right and 600 px down, and Place all must bring it
            // back into view.
            card.setLayoutX(card.getLayoutX() + 900);
            card.setLayoutY(card.getLayoutY() + 600);
            click(s_stage, "Place all");
        });
        run(() -> {
            Bounds view = background.localToScene(background.getBoundsInLocal());
            assertTrue(view.contains(card.localToScene(card.getBoundsInLocal())), "Place all left the card node out of view");
        });

        // The context menus of the side and bottom tab panes switch their tabs.
        chooseFromContextMenu("m_oItemTabPane", "Cards");
        // Each context menu entry selects the tab with the same text.
        assertEquals("Cards", selectedTab("m_oItemTabPane"));
        chooseFromContextMenu("m_oItemTabPane", "Items");
        assertEquals("Items", selectedTab("m_oItemTabPane"));
        for (String pane : List.of("Performance", "Time code", "Memory", "Log")) {
            chooseFromContextMenu("m_oInfoTabPane", pane);
            assertEquals(pane, selectedTab("m_oInfoTabPane"));
        }

        // The Items tree's search box keeps the entries that contain the text, in any case.
        run(() -> type(s_stage, "m_SearchTextField", "sDi"));
        // The search is case-insensitive: "sDi" keeps the four SDI entries. Empty groups
        // disappear, and empty text brings back all four groups.
        assertEquals(List.of("Connectors: SDI In, SDI Out, SDI Ip In, SDI Ip Out"), itemsTree());
        run(() -> type(s_stage, "m_SearchTextField", "node"));
        assertEquals(List.of("Application: Link node", "Nodes: Alias card node, Card node, Compressed host node, Host node, Shared host node"), itemsTree());
        run(() -> type(s_stage, "m_SearchTextField", ""));
        assertEquals(4, itemsTree().size());
    }

    private static List<String> itemsTree() {
        // Each group becomes "Group: a, b, c" for comparison.
        return fx(() -> {
            TreeView<String> tree = byId(s_stage, "itemTreeView");
            List<String> groups = new ArrayList<>();
            for (TreeItem<String> group : tree.getRoot().getChildren()) {
                List<String> entries = new ArrayList<>();
                group.getChildren().forEach(e -> entries.add(e.getValue()));
                groups.add(group.getValue() + ": " + String.join(", ", entries));
            }
            return groups;
        });
    }

    /**
     * The values of the controls a property pane lets the user change, in pane order: text as a
     * number where it is one, check boxes, combo and scroll bar values.
     */
    private static List<Object> values(Parent in_pane) {
        // Text that parses as a Double is stored as a Double, so "1500" and "1500.0" compare as
        // one number later. controls returns only four kinds, so anything reaching the last branch
        // is a ScrollBar.
        List<Object> values = new ArrayList<>();
        for (Node n : controls(in_pane)) {
            if (n instanceof TextField) {
                String text = ((TextField) n).getText();
                try {
                    values.add(Double.valueOf(text));
                } catch (NumberFormatException e) {
                    values.add(text);
                }
            } else if (n instanceof CheckBox) {
                values.add(((CheckBox) n).isSelected());
            } else if (n instanceof ComboBox) {
                values.add(((ComboBox<?>) n).getValue());
            } else {
                values.add(((ScrollBar) n).getValue());
            }
        }
        return values;
    }

    private static List<Node> controls(Parent in_pane) {
        List<Node> controls = new ArrayList<>();
        for (Node n : in_pane.getChildrenUnmodifiable()) {
            // Only editable text fields are collected, so read-only value fields are left out.
            if ((n instanceof TextField && ((TextField) n).isEditable())
                || n instanceof CheckBox || n instanceof ComboBox
                || n instanceof ScrollBar) {
                controls.add(n);
            } else if (n instanceof TitledPane) {
                // TitledPane is a Control, so its content is reached through getContent.
                controls.addAll(controls((Parent) ((TitledPane) n).getContent()));
            } else if (n instanceof Parent && !(n instanceof Control)) {
                // Other Controls are not entered, which keeps the inner parts of a ComboBox or
                // ScrollBar out of the list.
                controls.addAll(controls((Parent) n));
            }
        }
        return controls;
    }

    /**
     * Changes every control of a property pane the way a user does: toggles check boxes, picks
     * the next combo entry, moves scroll bars one step, and types a new number in text fields
     * followed by Enter.
     */
    private static void changeEveryControl(Parent in_pane) {
        // k counts the controls from 1, and text fields use it to get values that differ from one
        // another.
        int k = 0;
        for (Node n : controls(in_pane)) {
            k++;
            if (n instanceof CheckBox) {
                ((CheckBox) n).fire();
            } else if (n instanceof ComboBox) {
                SingleSelectionModel<?> model = ((ComboBox<?>) n).getSelectionModel();
                // Takes the next entry and wraps to 0 after the last. An empty selection (-1) also
                // becomes 0.
                model.select((model.getSelectedIndex() + 1) % ((ComboBox<?>) n).getItems().size());
            } else if (n instanceof ScrollBar) {
                ((ScrollBar) n).decrement();
            } else {
                TextField field = (TextField) n;
                field.requestFocus();
                // Text fields must hold numbers. The new value is the integer part plus 2 + k % 5,
                // for example 10.7 with k = 3 becomes 10 + 2 + 3 = 15, always at least 2 above, so
                // it survives the one-unit tolerance when read back.
                field.setText(Integer.toString((int) Double.parseDouble(field.getText()) + 2 + k % 5));
                key(field, KeyEvent.KEY_PRESSED, KeyCode.ENTER, false, false, false);
            }
        }
    }

    private static void assertSameValues(List<Object> in_expected, List<Object> in_actual, String in_strWhat) {
        assertEquals(in_expected.size(), in_actual.size(), in_strWhat);
        for (int i = 0; i < in_expected.size(); i++) {
            // Values that are not both Doubles are compared by String.valueOf, so nulls and enums
            // compare by their text.
            Object e = in_expected.get(i);
            Object a = in_actual.get(i);
            // Delays shown in ns and in pixels are converted from the stored seconds: one unit apart is the same value.
            boolean same = e instanceof Double && a instanceof Double ? Math.abs((Double) e - (Double) a) <= 1.0 : String.valueOf(e).equals(String.valueOf(a));
            assertTrue(same, in_strWhat + ": control " + i + " shows " + a + " instead of " + e + " in " + in_actual);
        }
    }

    private static Parent selectedPane() {
        // The property pane of whatever item is selected.
        return fx(() -> main().getSelectedItem().getPropertyController().getProperty());
    }

    @Test
    public void connectorPropertyPanesStoreEveryField() {
        CMvTabViewController tab = newTopology("Connector properties");
        String[][] connectors = {{"SDI In", "SDI IN A"}, {"SDI Out", "SDI OUT A"}, {"SDI Ip In", "SDI IP IN A"}, {"SDI Ip Out", "SDI IP OUT A"}};
        for (String[] connector : connectors) {
            insertFromTree(connector[0], OK);
            settle(100);
            // Inserting selects the new connector, so its pane is the selected one.
            Parent pane = selectedPane();
            List<Object> before = fx(() -> values(pane));
            run(() -> changeEveryControl(pane));
            settle(100);
            List<Object> changed = fx(() -> values(pane));
            for (int i = 0; i < changed.size(); i++) {
                // Every control must show a new value once the changes are made.
                assertFalse(String.valueOf(changed.get(i)).equals(String.valueOf(before.get(i))), connector[1] + ": control " + i + " did not change: " + changed);
            }

            // Read back from the card by the pane's Refresh button, the menu's Refresh properties,
            // and by a new item for the same connector.
            run(() -> ((Button) byId(s_stage, "m_buttonRefresh")).fire());
            // The pane's Refresh button, the menu's Refresh properties, and a newly inserted item
            // must all show the changed values.
            assertSameValues(changed, fx(() -> values(pane)), connector[1] + " after Refresh");
            run(() -> menu("Refresh properties"));
            settle(100);
            assertSameValues(changed, fx(() -> values(pane)), connector[1] + " after Refresh properties");
            assertNull(clickAndDelete(tab, connector[1]));
            insertFromTree(connector[0], OK);
            settle(100);
            Parent again = selectedPane();
            // The pane is a new object, so its values come from the card and not from the old
            // controls.
            assertFalse(again == pane);
            assertSameValues(changed, fx(() -> values(again)), connector[1] + " inserted again");
        }
    }

    /** Picks a resolution in the node resolution dialog that the dialog given opens from "...". */
    private static void chooseResolution(Stage in_dialog, String in_strResolution) {
        // The answer is queued before "...", so it handles the resolution dialog the click opens.
        // orElseThrow fails if no entry starts with the text.
        answer(resolution -> {
            ListView<Object> list = byId(resolution, "m_ResolutionList");
            list.getSelectionModel().select(list.getItems().stream().filter(r -> r.toString().startsWith(in_strResolution)).findFirst().orElseThrow());
            click(resolution, "OK");
        });
        click(in_dialog, "...");
    }

    private static String shown(Parent in_pane, String in_strId) {
        // Labeled covers both labels and buttons.
        return fx(() -> ((Labeled) in_pane.lookup("#" + in_strId)).getText());
    }

    @Test
    public void nodePropertyPanesShowTheNodes() {
        CMvTabViewController tab = newTopology("Node properties");
        // Content index 1 is expected to show as "Video and Audio", and 1080i as 1920 by 1080.
        insertFromMenu("Card node", dialog -> {
            type(dialog, "m_oNodeNameField", "Card A");
            type(dialog, "m_oDepthTexField", "5");
            type(dialog, "m_oWToRDelayTextField", "3");
            ((ComboBox<?>) byId(dialog, "m_oContentComboBox")).getSelectionModel().select(1);
            chooseResolution(dialog, "1080i");
            click(dialog, "OK");
        });
        Parent card = selectedPane();
        assertEquals("Card A", fx(() -> ((Label) byId(s_stage, "m_lblPropertyName")).getText()));
        String[][] expected = {{"m_oDepth", "5"}, {"m_oWriteToRead", "3"}, {"m_oContent", "Video and Audio"},
            {"m_oWidth", "1920"}, {"m_oHeight", "1080"}, {"m_oObjectExistence", "Exists"}};
        for (String[] e : expected) {
            assertEquals(e[1], shown(card, e[0]), e[0]);
        }
        // A card node's location is a card name, so it is neither empty nor "Host".
        String cardName = shown(card, "m_oLocation");
        assertFalse(cardName.isEmpty() || cardName.equals("Host"), cardName);

        // The node dialog starts from the last values used.
        insertFromMenu("Host node", dialog -> {
            // The dialog opens with the last card node's depth, 5. The host node keeps the 1920
            // width chosen before.
            assertEquals("5", ((TextField) byId(dialog, "m_oDepthTexField")).getText());
            type(dialog, "m_oDepthTexField", "4");
            click(dialog, "OK");
        });
        Parent host = selectedPane();
        assertEquals("Host", shown(host, "m_oLocation"));
        assertEquals("4", shown(host, "m_oDepth"));
        assertEquals("1920", shown(host, "m_oWidth"));

        insertFromMenu("Alias card node", dialog -> {
            // Card A is selected in every topology where it appears, and a single click lets the
            // dialog take the choice. The alias then shows Card A's width.
            TreeView<CMvNodeInfo> cards = byId(dialog, "m_oTreeView");
            for (TreeItem<CMvNodeInfo> topology : cards.getRoot().getChildren()) {
                topology.getChildren().stream().filter(c -> c.getValue().getName().equals("Card A")).forEach(c -> cards.getSelectionModel().select(c));
            }
            cards.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 1));
            click(dialog, "OK");
        });
        assertEquals("1920", shown(selectedPane(), "m_oWidth"));
        insertFromMenu("Link node", dialog -> {
            ComboBox<String> hosts = byId(dialog, "m_oHostNodeCombo");
            // Host entries carry both the node and the topology names, and the label shows them as
            // "[node][topology]". The link node takes the host's depth, 4.
            hosts.getSelectionModel().select(hosts.getItems().stream().filter(h -> h.contains("Host Node 1") && h.contains("Node properties")).findFirst().orElseThrow());
            click(dialog, "OK");
        });
        assertEquals("[Host Node 1][Node properties]", shown(selectedPane(), "m_oLinkedToValue"));
        assertEquals("4", shown(selectedPane(), "m_oDepth"));

        // Compressed host node: content and resolution, remembered for the next one.
        insertFromMenu("Compressed host node", dialog -> {
            ((ComboBox<?>) byId(dialog, "m_oComboContent")).getSelectionModel().select(2);
            // Content index 2 and 720p are set here. The next compressed dialog must open with the
            // same content and a 1280x720p resolution.
            chooseResolution(dialog, "720p");
            click(dialog, "OK");
        });
        Parent compressed = selectedPane();
        String content = shown(compressed, "m_labelNodeContent");
        assertTrue(shown(compressed, "m_oResolution").startsWith("1280x720p"), shown(compressed, "m_oResolution"));
        String[] remembered = new String[2];
        insertFromMenu("Compressed host node", dialog -> {
            remembered[0] = ((TextField) byId(dialog, "m_ResTextField")).getText();
            remembered[1] = String.valueOf(((ComboBox<?>) byId(dialog, "m_oComboContent")).getValue());
            click(dialog, "OK");
        });
        assertEquals(content, remembered[1]);
        assertEquals(content, shown(selectedPane(), "m_labelNodeContent"));
        assertTrue(shown(selectedPane(), "m_oResolution").startsWith("1280x720p"), remembered[0]);

        // Refresh reads the node again from the card.
        run(() -> {
            // The item is selected directly, without a click, and Refresh rereads it from the
            // card.
            main().setSelectedItem(item(tab, "Card A"));
            ((Button) byId(s_stage, "m_buttonRefresh")).fire();
        });
        assertEquals("5", shown(card, "m_oDepth"));
        assertEquals("1920", shown(card, "m_oWidth"));
    }

    /** Drags a link from one connector to another, with the events the pointer delivers. */
    private static void link(Node in_from, Node in_to) {
        // A press and a 5 px drag on the source start the link drag. The MouseDragEvents on the
        // target then carry the source as their gesture source, and the release on the source ends
        // the gesture.
        mouseAt(in_from, MouseEvent.MOUSE_PRESSED, 0, 0, MouseButton.PRIMARY);
        mouseAt(in_from, MouseEvent.MOUSE_DRAGGED, 5, 0, MouseButton.PRIMARY);
        Bounds b = in_to.localToScene(in_to.getBoundsInLocal());
        for (EventType<MouseDragEvent> type
            : List.of(MouseDragEvent.MOUSE_DRAG_ENTERED, MouseDragEvent.MOUSE_DRAG_RELEASED)) {
            Event.fireEvent(in_to, new MouseDragEvent(type, b.getCenterX(), b.getCenterY(), b.getCenterX(),
                b.getCenterY(), MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, null, in_from));
        }
        mouseAt(in_from, MouseEvent.MOUSE_RELEASED, 0, 0, MouseButton.PRIMARY);
    }

    private static Node connector(CMvTabViewController in_tab, String in_strItem, String in_strConnector) {
        // Looks the id up inside the item's view.
        return in_tab.GetNodeByID(item(in_tab, in_strItem).getID()).lookup("#" + in_strConnector);
    }

    @Test
    public void aesEbuPropertyPanes() {
        CMvTabViewController tab = newTopology("AES/EBU properties");
        for (String kind : List.of("Card node", "Output stream", "AES/EBU in", "AES/EBU out")) {
            insertFromMenu(kind, OK);
        }
        // AES/EBU input: its group, pair and status.
        run(() -> main().setSelectedItem(item(tab, "AES/EBU IN A1")));
        settle(100);
        Parent in = selectedPane();
        // The first AES/EBU input is group A, pair 1, and available.
        assertEquals(List.of("A", "1", "Yes"), List.of(shown(in, "m_groupLabel"), shown(in, "m_pairIdentifierLabel"), shown(in, "m_isAvailableLabel")));

        // AES/EBU output: its settings change only once an output stream feeds it.
        run(() -> main().setSelectedItem(item(tab, "AES/EBU OUT A1")));
        settle(100);
        Parent out = selectedPane();
        assertEquals(List.of("A", "1"), List.of(shown(out, "m_groupLabel"), shown(out, "m_pairIdentifierLabel")));
        // Before any stream feeds the output, muting is refused with a log line and the check box
        // goes back to its value.
        int mark = log().size();
        boolean muted = fx(() -> ((CheckBox) out.lookup("#m_mutePairCheckBox")).isSelected());
        run(() -> ((CheckBox) out.lookup("#m_mutePairCheckBox")).fire());
        settle(100);
        assertTrue(loggedSince(mark, "Cannot change mute value, connect to an output stream first."), log().toString());
        assertEquals(muted, fx(() -> ((CheckBox) out.lookup("#m_mutePairCheckBox")).isSelected()));

        // Links the output stream's audio output to the AES/EBU output's input, and the tab must
        // then report it as connected.
        run(() -> link(connector(tab, "Output stream 1", "m_AudioOutConnector"), connector(tab, "AES/EBU OUT A1", "m_InConnector")));
        assertTrue(fx(() -> tab.isAesEbuOutputConnected(item(tab, "AES/EBU OUT A1").getID())), "the link was not made");
        run(() -> main().setSelectedItem(item(tab, "AES/EBU OUT A1")));
        settle(100);
        List<Object> before = fx(() -> values(out));
        run(() -> changeEveryControl(out));
        settle(100);
        List<Object> changed = fx(() -> values(out));
        // Both of the first two controls must have changed.
        assertFalse(Objects.equals(before.get(0), changed.get(0)) || Objects.equals(before.get(1), changed.get(1)), before + " " + changed);
        run(() -> ((Button) byId(s_stage, "m_buttonRefresh")).fire());
        assertSameValues(changed, fx(() -> values(out)), "AES/EBU OUT A1 after Refresh");
        run(() -> menu("Refresh properties"));
        settle(100);
        assertSameValues(changed, fx(() -> values(out)), "AES/EBU OUT A1 after Refresh properties");

        // A connected AES/EBU output cannot be deleted.
        assertEquals("Cannot delete connector with connection.\nDelete connected stream first.", clickAndDelete(tab, "AES/EBU OUT A1"));
        // The output is now linked, so deleting it is refused.
        destroy(tab);
    }

    private static Tab timingsTab() {
        // The tab is found by its text, or null when it is not shown.
        return fx(() -> ((TabPane) byId(s_stage, "m_oInfoTabPane")).getTabs().stream()
            .filter(t -> t.getText().equals("Transfer timings")).findFirst().orElse(null));
    }

    /** Presses Ctrl+Alt+Shift+T in the topology view. */
    private static void toggleTransferTimings(CMvTabViewController in_tab) {
        // The shortcut is sent as a KEY_RELEASED of T with Shift, Ctrl and Alt set on the tab's
        // pane.
        run(() -> key(in_tab.getPane(), KeyEvent.KEY_RELEASED, KeyCode.T, true, true, true));
    }

    @Test
    public void transferTimingsPane() {
        CMvTabViewController tab = newTopology("Transfer timings");
        insertFromMenu("SDI in", OK);
        // With only an SDI input selected, the shortcut shows nothing.
        toggleTransferTimings(tab);
        assertNull(timingsTab(), "shown without a node selected");

        insertFromMenu("Host node", OK);
        // The new host node is selected, so the shortcut now adds the tab.
        toggleTransferTimings(tab);
        Tab timings = timingsTab();
        assertNotNull(timings);
        Node pane = timings.getContent();
        Callable<List<String>> shown = () -> {
            List<String> labels = new ArrayList<>();
            // Label ids are m_o plus the name plus SpeedLabel, for example m_oLastReadSpeedLabel.
            for (String s : List.of("LastRead", "MinRead", "MaxRead", "AvgRead", "LastWrite", "MinWrite", "MaxWrite", "AvgWrite")) {
                labels.add(((Label) pane.lookup("#m_o" + s + "SpeedLabel")).getText());
            }
            return labels;
        };
        // settle(2300) lets several samples arrive. The chart's title is the selected node's name,
        // each speed must exceed 0.5, and the chart must hold at least two points.
        settle(2300);
        assertEquals("Host Node 1", fx(() -> ((AreaChart<?, ?>) pane.lookup("#m_oTransferTimingsChart")).getTitle()));
        List<String> fed = fx(shown);
        assertTrue(fed.stream().allMatch(v -> Double.parseDouble(v) > 0.5), fed.toString());
        assertTrue(fx(() -> ((AreaChart<?, ?>) pane.lookup("#m_oTransferTimingsChart")).getData().get(0).getData().size()) >= 2);

        // Reset sets every label to "0.0" and empties the chart.
        run(() -> find((Parent) pane, Button.class, b -> "Reset".equals(b.getText())).fire());
        assertTrue(fx(shown).stream().allMatch("0.0"::equals));
        assertEquals(0, (int) fx(() -> ((AreaChart<?, ?>) pane.lookup("#m_oTransferTimingsChart")).getData().get(0).getData().size()));
        // The card counts again from the reset: after its first sample, min = max = last.
        List<String> after = null;
        // Makes up to sixty settle(50) polls for a chart with exactly one point. The labels are
        // read in the same fx call, so they match that point.
        for (int i = 0; i < 60 && after == null; i++) {
            settle(50);
            after = fx(() -> ((AreaChart<?, ?>) pane.lookup("#m_oTransferTimingsChart")).getData().get(0).getData().size() == 1 ? shown.call() : null);
        }
        assertNotNull(after);
        assertEquals(after.get(0), after.get(1));
        assertEquals(after.get(0), after.get(2));

        // The same shortcut removes the tab again.
        toggleTransferTimings(tab);
        assertNull(timingsTab());
    }

    private static Class<?> forName(String in_strClass) {
        try {
            // A missing class becomes an AssertionError, so the test fails at that kind.
            return Class.forName(in_strClass);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
