package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Item.CMvItemController;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.TKClipboard;
import com.sun.javafx.tk.Toolkit;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;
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
        if (dialog.getTitle().startsWith("New alias")) {
            TreeView<Object> tree = byId(dialog, "m_oTreeView");
            tree.getSelectionModel().select(tree.getRoot().getChildren().get(0).getChildren().get(0));
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 1));
        }
        click(dialog, "OK");
    };

    private static MouseEvent mouse(javafx.event.EventType<MouseEvent> in_type, double in_x, double in_y, int in_iClicks) {
        return new MouseEvent(in_type, in_x, in_y, in_x, in_y, MouseButton.PRIMARY, in_iClicks,
            false, false, false, false, true, false, false, true, false, false, null);
    }

    /** The items drawn on a tab's canvas (from any thread). */
    private static List<CMvItemController> items(CMvTabViewController in_tab) {
        java.util.concurrent.Callable<List<CMvItemController>> read = () -> {
            List<CMvItemController> items = new ArrayList<>();
            for (Node node : in_tab.getPane().getChildren()) {
                if (node.getUserData() instanceof CMvItemController) {
                    items.add((CMvItemController) node.getUserData());
                }
            }
            return items;
        };
        return javafx.application.Platform.isFxApplicationThread() ? onFx(read) : fx(read);
    }

    private static <T> T onFx(java.util.concurrent.Callable<T> in_action) {
        try {
            return in_action.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static CMvItemController item(CMvTabViewController in_tab, String in_strName) {
        return items(in_tab).stream().filter(i -> in_strName.equals(i.getItemName())).findFirst().orElse(null);
    }

    private static void insertFromMenu(String in_strCaption, Consumer<Stage> in_answer) {
        run(() -> {
            answer(in_answer);
            menu(in_strCaption);
        });
    }

    /** Double-clicks an entry of the Items tree. */
    private static void insertFromTree(String in_strLabel, Consumer<Stage> in_answer) {
        run(() -> {
            TreeView<String> tree = byId(s_stage, "itemTreeView");
            for (TreeItem<String> group : tree.getRoot().getChildren()) {
                for (TreeItem<String> entry : group.getChildren()) {
                    if (entry.getValue().equals(in_strLabel)) {
                        tree.getSelectionModel().select(entry);
                    }
                }
            }
            assertEquals(in_strLabel, tree.getSelectionModel().getSelectedItem().getValue());
            answer(in_answer);
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 2));
        });
    }

    /**
     * Drops an Items-tree entry on the canvas at the scene point given: the drag-over and drop
     * events a drag from the tree delivers, with the entry's label as the dragged text.
     */
    private static void dropFromTree(CMvTabViewController in_tab, String in_strLabel, double in_x, double in_y, Consumer<Stage> in_answer) {
        run(() -> {
            TKClipboard local = Toolkit.getToolkit().createLocalClipboard();
            local.putContent(new Pair<>(DataFormat.PLAIN_TEXT, in_strLabel));
            // The tree offers COPY only.
            TKClipboard clipboard = (TKClipboard) Proxy.newProxyInstance(TKClipboard.class.getClassLoader(),
                new Class<?>[] {TKClipboard.class}, (proxy, method, args) -> method.getName().equals("getTransferModes")
                    ? EnumSet.of(TransferMode.COPY) : method.invoke(local, args));
            javafx.scene.input.Dragboard board = DragboardHelper.createDragboard(clipboard);
            Node tree = byId(s_stage, "itemTreeView");
            Node background = in_tab.getPane().getParent().getParent();
            for (javafx.event.EventType<DragEvent> type : List.of(DragEvent.DRAG_OVER, DragEvent.DRAG_DROPPED)) {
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
        assertNotNull(item, in_strName + " is not on the canvas: " + names(in_tab));
        assertEquals(in_type, item.getClass());
        assertSame(item, fx(() -> main().getSelectedItem()));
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
        for (String[] kind : kinds) {
            insertFromMenu(kind[0], OK);
            assertShownAndSelected(tab, kind[1], forName("Controller.Item." + kind[2]));
        }
    }

    @Test
    public void insertEveryNodeAndConnectorFromTheItemsTree() {
        CMvTabViewController tab = newTopology("Nodes from the tree");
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
        javafx.geometry.Bounds area = fx(() -> background.localToScene(background.getLayoutBounds()));
        String[][] drops = {{"Card node", "Card Node 2"}, {"SDI Ip Out", "SDI IP OUT B"}};
        for (int i = 0; i < drops.length; i++) {
            double x = area.getMinX() + area.getWidth() * (0.5 + 0.3 * i);
            double y = area.getMinY() + area.getHeight() * 0.6;
            dropFromTree(tab, drops[i][0], x, y, OK);
            settle(100);
            CMvItemController dropped = item(tab, drops[i][1]);
            assertNotNull(dropped, drops[i][0] + ": " + names(tab));
            Node node = fx(() -> tab.GetNodeByID(dropped.getID()));
            assertTrue(fx(() -> node.localToScene(node.getBoundsInLocal()).contains(x, y)), drops[i][0] + " is not at the drop point");
        }
    }

    /** The log lines added since the log had in_iMark lines. */
    private static List<String> logSince(int in_iMark) {
        List<String> lines = log();
        return lines.subList(Math.min(in_iMark, lines.size()), lines.size());
    }

    /** Runs an insertion that must open no dialog; one that opens anyway is closed and reported. */
    private static void insertWithoutDialog(Runnable in_insert) {
        boolean[] opened = {false};
        run(() -> {
            javafx.application.Platform.runLater(() -> {
                for (javafx.stage.Window window : new ArrayList<>(javafx.stage.Window.getWindows())) {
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
            javafx.scene.control.TabPane tabs = byId(s_stage, "m_TabView");
            for (javafx.scene.control.Tab tab : new ArrayList<>(tabs.getTabs())) {
                tabs.getTabs().remove(tab);
                Event.fireEvent(tab, new Event(javafx.scene.control.Tab.CLOSED_EVENT));
            }
        });
        int mark = log().size();
        insertFromMenu("Card node", dialog -> {
            type(dialog, "m_TopologyNameTextField", "Insertion checks");
            click(dialog, "OK");
        });
        assertTrue(logSince(mark).stream().anyMatch(l -> l.endsWith("You must create a topology first")), log().toString());
        javafx.scene.control.Tab opened = fx(() -> ((javafx.scene.control.TabPane) byId(s_stage, "m_TabView")).getSelectionModel().getSelectedItem());
        assertEquals("Insertion checks", opened.getText());
        CMvTabViewController tab = (CMvTabViewController) opened.getUserData();
        assertTrue(items(tab).isEmpty());

        // A name already used in the tab: logged, nothing created.
        insertFromMenu("Card node", OK);
        mark = log().size();
        insertFromMenu("Host node", dialog -> {
            type(dialog, "m_oNodeNameField", "Card Node 1");
            click(dialog, "OK");
        });
        assertTrue(logSince(mark).stream().anyMatch(l -> l.endsWith("Error : Name \"Card Node 1\" already exist.")), log().toString());
        assertEquals(List.of("Card Node 1"), names(tab));

        // Non-numeric text in a node field: OK throws and the dialog stays open.
        boolean[] stayedOpen = {false};
        insertFromMenu("Card node", dialog -> {
            type(dialog, "m_oDepthTexField", "two");
            try {
                click(dialog, "OK");
            } catch (RuntimeException e) {
                assertTrue(String.valueOf(e.getCause()).contains("NumberFormatException") || String.valueOf(e.getCause().getCause()).contains("NumberFormatException"), e.toString());
            }
            stayedOpen[0] = dialog.isShowing();
            click(dialog, "Cancel");
        });
        assertTrue(stayedOpen[0]);
        assertEquals(List.of("Card Node 1"), names(tab));

        // No free connector left: logged, no dialog.
        insertFromTree("SDI Ip Out", OK);
        insertFromTree("SDI Ip Out", OK);
        mark = log().size();
        insertWithoutDialog(() -> {
            TreeView<String> tree = byId(s_stage, "itemTreeView");
            tree.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, 0, 0, 2));
        });
        assertTrue(logSince(mark).stream().anyMatch(l -> l.endsWith("No available SDI Ip output connector.")), log().toString());
        assertEquals(List.of("Card Node 1", "SDI IP OUT A", "SDI IP OUT B"), names(tab));
    }

    /** The item's shape: the first child of its view, where a press moves the item. */
    private static Node shape(CMvTabViewController in_tab, String in_strName) {
        return ((javafx.scene.Parent) in_tab.GetNodeByID(item(in_tab, in_strName).getID())).getChildrenUnmodifiable().get(0);
    }

    /** Fires a mouse event at the centre of the node given, as the pointer would deliver it. */
    private static void mouseAt(Node in_node, javafx.event.EventType<MouseEvent> in_type, double in_dx, double in_dy, MouseButton in_button) {
        javafx.geometry.Bounds b = in_node.localToScene(in_node.getBoundsInLocal());
        double x = b.getCenterX() + in_dx;
        double y = b.getCenterY() + in_dy;
        boolean down = in_type == MouseEvent.MOUSE_PRESSED || in_type == MouseEvent.MOUSE_DRAGGED;
        Event.fireEvent(in_node, new MouseEvent(in_type, x, y, x, y, in_button, 1, false, false, false, false,
            down && in_button == MouseButton.PRIMARY, false, down && in_button == MouseButton.SECONDARY, true, false, true, null));
    }

    private static void key(Node in_target, javafx.event.EventType<javafx.scene.input.KeyEvent> in_type, javafx.scene.input.KeyCode in_code,
        boolean in_bShift, boolean in_bControl, boolean in_bAlt) {
        Event.fireEvent(in_target, new javafx.scene.input.KeyEvent(in_type, "", "", in_code, in_bShift, in_bControl, in_bAlt, false));
    }

    /** Selects an item by clicking it and presses Delete; gives back the message shown, if any. */
    private static String clickAndDelete(CMvTabViewController in_tab, String in_strName) {
        String[] message = {null};
        run(() -> {
            Node shape = shape(in_tab, in_strName);
            mouseAt(shape, MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.PRIMARY);
            assertSame(item(in_tab, in_strName), main().getSelectedItem());
            javafx.application.Platform.runLater(() -> {
                for (javafx.stage.Window window : new ArrayList<>(javafx.stage.Window.getWindows())) {
                    if (window != s_stage && window.isShowing() && window instanceof Stage) {
                        message[0] = ((javafx.scene.control.TextArea) byId(window, "m_messageTextArea")).getText();
                        click(window, "OK");
                    }
                }
            });
            key(shape, javafx.scene.input.KeyEvent.KEY_RELEASED, javafx.scene.input.KeyCode.DELETE, false, false, false);
        });
        return message[0];
    }

    @Test
    public void selectMoveAndDeleteItems() {
        CMvTabViewController tab = newTopology("Select, move, delete");
        for (String kind : List.of("Card node", "Host node", "Transfer stream", "Input stream", "Card node", "SDI out", "AES/EBU in")) {
            insertFromMenu(kind, OK);
        }
        insertFromTree("SDI Ip In", OK);

        // Select by a click: the property pane shows the item.
        run(() -> mouseAt(shape(tab, "Card Node 2"), MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.PRIMARY));
        assertShownAndSelected(tab, "Card Node 2", Controller.Item.CMvNodeController.class);
        assertEquals("Card Node 2", fx(() -> ((javafx.scene.control.Label) byId(s_stage, "m_lblPropertyName")).getText()));

        // Move by dragging its shape; the canvas itself stays where it is.
        Node node = fx(() -> tab.GetNodeByID(item(tab, "Card Node 2").getID()));
        javafx.geometry.Point2D before = fx(() -> node.localToScene(0, 0));
        Node other = fx(() -> tab.GetNodeByID(item(tab, "Card Node 1").getID()));
        javafx.geometry.Point2D otherBefore = fx(() -> other.localToScene(0, 0));
        run(() -> {
            Node shape = shape(tab, "Card Node 2");
            mouseAt(shape, MouseEvent.MOUSE_PRESSED, 0, 0, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_DRAGGED, 40, 20, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_DRAGGED, 40, 20, MouseButton.PRIMARY);
            mouseAt(shape, MouseEvent.MOUSE_RELEASED, 0, 0, MouseButton.PRIMARY);
        });
        javafx.geometry.Point2D after = fx(() -> node.localToScene(0, 0));
        assertEquals(before.getX() + 80, after.getX(), 1.0);
        assertEquals(before.getY() + 40, after.getY(), 1.0);
        assertEquals(0, fx(() -> other.localToScene(0, 0)).distance(otherBefore), 0.5);

        // Delete key: items with links are refused with a message, free ones go.
        assertEquals("Cannot delete node with connection(s).\nDelete connected stream(s) first.", clickAndDelete(tab, "Card Node 1"));
        assertEquals("Cannot delete connector with connection.\nDelete connected stream first.", clickAndDelete(tab, "SDI IN A"));
        CMvItemController card2 = item(tab, "Card Node 2");
        for (String name : List.of("Card Node 2", "SDI OUT A", "SDI IP IN A", "AES/EBU IN A1")) {
            assertNull(clickAndDelete(tab, name), name);
        }
        assertEquals(List.of("Card Node 1", "Host Node 1", "Transfer stream 1", "Input stream 1", "SDI IN A"), names(tab));
        assertFalse(fx(() -> Model.CMvNodeModel.StillExists(card2.getID())));
        List<String> lines = log();
        assertTrue(lines.stream().anyMatch(l -> l.contains("Node deleted with result")), lines.toString());
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("AESEBU connector deleted with no error.")), lines.toString());
    }

    private static void scroll(Node in_target, double in_dx, double in_dy, boolean in_bShift, boolean in_bControl) {
        javafx.geometry.Bounds b = in_target.localToScene(in_target.getBoundsInLocal());
        Event.fireEvent(in_target, new javafx.scene.input.ScrollEvent(javafx.scene.input.ScrollEvent.SCROLL,
            b.getCenterX(), b.getCenterY(), b.getCenterX(), b.getCenterY(), in_bShift, in_bControl, false, false, false, false,
            in_dx, in_dy, in_dx, in_dy, javafx.scene.input.ScrollEvent.HorizontalTextScrollUnits.NONE, 0,
            javafx.scene.input.ScrollEvent.VerticalTextScrollUnits.NONE, 0, 0, null));
    }

    /** Right-clicks a tab pane and chooses an entry of the context menu that shows. */
    private static void chooseFromContextMenu(String in_strTabPane, String in_strEntry) {
        run(() -> {
            Node tabs = byId(s_stage, in_strTabPane);
            mouseAt(tabs, MouseEvent.MOUSE_CLICKED, 0, 0, MouseButton.SECONDARY);
            javafx.scene.control.ContextMenu menu = (javafx.scene.control.ContextMenu) javafx.stage.Window.getWindows().stream()
                .filter(w -> w instanceof javafx.scene.control.ContextMenu && w.isShowing()).findFirst().orElse(null);
            assertNotNull(menu, "no context menu on " + in_strTabPane);
            menu.getItems().stream().filter(i -> i.getText().equals(in_strEntry)).findFirst().orElseThrow().fire();
            menu.hide();
        });
    }

    private static String selectedTab(String in_strTabPane) {
        return fx(() -> ((javafx.scene.control.TabPane) byId(s_stage, in_strTabPane)).getSelectionModel().getSelectedItem().getText());
    }

    @Test
    public void viewTheCanvas() {
        CMvTabViewController tab = newTopology("Canvas");
        insertFromMenu("Card node", OK);
        insertFromMenu("Host node", OK);
        Node background = fx(() -> tab.getPane().getParent().getParent());
        Node zoom = fx(() -> tab.getPane().getParent());
        Node card = fx(() -> tab.GetNodeByID(item(tab, "Card Node 1").getID()));
        java.util.concurrent.Callable<javafx.geometry.Point2D> cardAt = () -> card.localToScene(0, 0);

        // Ctrl + wheel zooms in and out around the pointer.
        run(() -> {
            Event.fireEvent(byId(s_stage, "m_TabView"), mouse(MouseEvent.MOUSE_ENTERED, 0, 0, 0));
            mouseAt(background, MouseEvent.MOUSE_MOVED, 0, 0, MouseButton.NONE);
            key(background, javafx.scene.input.KeyEvent.KEY_PRESSED, javafx.scene.input.KeyCode.CONTROL, false, true, false);
            scroll(background, 0, 40, false, true);
        });
        assertEquals(1.1, fx(() -> zoom.getScaleX()), 1e-9);
        run(() -> scroll(background, 0, -40, false, true));
        assertEquals(0.99, fx(() -> zoom.getScaleX()), 1e-9);
        run(() -> key(background, javafx.scene.input.KeyEvent.KEY_RELEASED, javafx.scene.input.KeyCode.CONTROL, false, false, false));

        // The wheel scrolls vertically, Shift + wheel horizontally.
        javafx.geometry.Point2D start = fx(cardAt);
        run(() -> scroll(background, 0, 40, false, false));
        javafx.geometry.Point2D scrolled = fx(cardAt);
        assertEquals(start.getX(), scrolled.getX(), 0.01);
        assertEquals(start.getY() + 36, scrolled.getY(), 0.01);
        run(() -> {
            key(background, javafx.scene.input.KeyEvent.KEY_PRESSED, javafx.scene.input.KeyCode.SHIFT, true, false, false);
            scroll(background, 40, 0, true, false);
            key(background, javafx.scene.input.KeyEvent.KEY_RELEASED, javafx.scene.input.KeyCode.SHIFT, false, false, false);
        });
        assertEquals(scrolled.getX() + 36, fx(cardAt).getX(), 0.01);

        // Dragging the background pans the canvas.
        start = fx(cardAt);
        run(() -> {
            javafx.geometry.Bounds b = background.localToScene(background.getBoundsInLocal());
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
        double scale = fx(() -> zoom.getScaleX());
        assertTrue(scale > 0.99 && scale <= 1.5, "scale " + scale);
        run(() -> {
            javafx.geometry.Bounds view = background.localToScene(background.getBoundsInLocal());
            for (CMvItemController i : items(tab)) {
                Node n = tab.GetNodeByID(i.getID());
                assertTrue(view.contains(n.localToScene(n.getBoundsInLocal())), i.getItemName() + " is out of view");
            }
        });

        // Place all lays the items out again from the top left.
        run(() -> {
            card.setLayoutX(card.getLayoutX() + 900);
            card.setLayoutY(card.getLayoutY() + 600);
            click(s_stage, "Place all");
        });
        run(() -> {
            javafx.geometry.Bounds view = background.localToScene(background.getBoundsInLocal());
            assertTrue(view.contains(card.localToScene(card.getBoundsInLocal())), "Place all left the card node out of view");
        });

        // The context menus of the side and bottom tab panes switch their tabs.
        chooseFromContextMenu("m_oItemTabPane", "Cards");
        assertEquals("Cards", selectedTab("m_oItemTabPane"));
        chooseFromContextMenu("m_oItemTabPane", "Items");
        assertEquals("Items", selectedTab("m_oItemTabPane"));
        for (String pane : List.of("Performance", "Time code", "Memory", "Log")) {
            chooseFromContextMenu("m_oInfoTabPane", pane);
            assertEquals(pane, selectedTab("m_oInfoTabPane"));
        }

        // The Items tree's search box keeps the entries that contain the text, in any case.
        run(() -> type(s_stage, "m_SearchTextField", "sDi"));
        assertEquals(List.of("Connectors: SDI In, SDI Out, SDI Ip In, SDI Ip Out"), itemsTree());
        run(() -> type(s_stage, "m_SearchTextField", "node"));
        assertEquals(List.of("Application: Link node", "Nodes: Alias card node, Card node, Compressed host node, Host node, Shared host node"), itemsTree());
        run(() -> type(s_stage, "m_SearchTextField", ""));
        assertEquals(4, itemsTree().size());
    }

    private static List<String> itemsTree() {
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

    private static Class<?> forName(String in_strClass) {
        try {
            return Class.forName(in_strClass);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
