package Application;

import Controller.CMvTabViewController;
import Controller.Connector.CMvConnector;
import Controller.Item.CMvItemController;

import Util.CMvID;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Helpers of the stream, link, live window and stream property tests: inserting items through
 * the Insert menu, dragging with the real mouse, the Delete key and cleaning up a topology.
 */
public abstract class CMvStreamTestBase extends CMvAppTest {

    /** A number the stand-in keeps for a stream (see stubs/backend/streams.c), -1 when unknown. */
    protected static native long standInValue(CMvID in_id, String in_strKey);

    /** A copy of the settings the stand-in keeps for a stream, null when unknown. */
    protected static native Object standInSettings(CMvID in_id);

    /** Fires the Insert menu item, the dialog that opens being answered as given. */
    protected static void insert(String in_strCaption, Consumer<Stage> in_answer) {
        run(() -> {
            answer(in_answer);
            menu(in_strCaption);
        });
    }

    protected static void insert(String in_strCaption) {
        insert(in_strCaption, dialog -> click(dialog, "OK"));
    }

    /** A new topology with the card nodes and host nodes asked for, made with their dialogs. */
    protected static CMvTabViewController topology(String in_strName, int in_iCardNodes, int in_iHostNodes) {
        CMvTabViewController tab = newTopology(in_strName);
        for (int i = 0; i < in_iCardNodes; i++) {
            insert("Card node");
        }
        for (int i = 0; i < in_iHostNodes; i++) {
            insert("Host node");
        }
        return tab;
    }

    /** Destroys the topology from the File menu; its live windows close with it. */
    protected static void destroy(CMvTabViewController in_tab) {
        run(() -> {
            main().setSelectedItem(in_tab.getTopologyController());
            menu("Destroy topology");
        });
    }

    /** Picks the first item of the combo whose text contains the text given. */
    protected static void choose(Window in_window, String in_strId, String in_strText) {
        ComboBox<?> combo = byId(in_window, in_strId);
        for (Object item : combo.getItems()) {
            if (String.valueOf(item).contains(in_strText)) {
                combo.getSelectionModel().select(combo.getItems().indexOf(item));
                return;
            }
        }
        throw new AssertionError(in_strText + " not in " + combo.getItems());
    }

    /** Puts a mark in the log, for logSince. */
    protected static String mark() {
        String mark = "test mark " + System.nanoTime();
        run(() -> main().logMessage(mark));
        return mark;
    }

    /** The log lines after the mark (the pane shows new lines at its next frames). */
    protected static List<String> logSince(String in_strMark) {
        settle(150);
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).contains(in_strMark)) {
                return lines.subList(i + 1, lines.size());
            }
        }
        throw new AssertionError("mark not in log");
    }

    /** How many log lines after the mark hold the text. */
    protected static long count(String in_strMark, String in_strText) {
        return logSince(in_strMark).stream().filter(line -> line.contains(in_strText)).count();
    }

    protected static CMvItemController item(CMvTabViewController in_tab, CMvID in_id) {
        return fx(() -> in_tab.GetItemByID(in_id));
    }

    protected static void select(CMvTabViewController in_tab, CMvID in_id) {
        run(() -> main().setSelectedItem(in_tab.GetItemByID(in_id)));
    }

    /** The connectors of that type of the item, in the order of its view. */
    protected static <T extends CMvConnector> T connector(CMvTabViewController in_tab, CMvID in_id, Class<T> in_type, int in_iIndex) {
        return fx(() -> {
            List<T> found = new ArrayList<>();
            for (Node child : ((Parent) in_tab.GetNodeByID(in_id)).getChildrenUnmodifiable()) {
                if (in_type.isInstance(child)) {
                    found.add(in_type.cast(child));
                }
            }
            return found.get(in_iIndex);
        });
    }

    /** Lays all items out in the visible part of the canvas. */
    protected static void fit(CMvTabViewController in_tab) {
        run(() -> {
            in_tab.placeItemsInView();
            in_tab.fit();
            in_tab.moveToMiddle();
        });
        settle(100);
    }

    private static Point2D center(Node in_node) {
        return fx(() -> {
            Bounds bounds = in_node.localToScreen(in_node.getBoundsInLocal());
            return new Point2D(bounds.getCenterX(), bounds.getCenterY());
        });
    }

    /** Drags with the mouse from the middle of one node to the middle of another. */
    protected static void drag(Node in_from, Node in_to) {
        Point2D from = center(in_from);
        Point2D to = center(in_to);
        Robot[] robot = new Robot[1];
        run(() -> {
            robot[0] = new Robot();
            robot[0].mouseMove(from);
            robot[0].mousePress(MouseButton.PRIMARY);
        });
        for (int i = 1; i <= 10; i++) {
            Point2D point = from.add(to.subtract(from).multiply(i / 10.0));
            settle(30);
            run(() -> robot[0].mouseMove(point));
        }
        settle(100);
        run(() -> robot[0].mouseRelease(MouseButton.PRIMARY));
        settle(50);
    }

    /** The Items tree cell with that label, scrolled into view. */
    protected static TreeCell<?> treeCell(String in_strLabel) {
        TreeView<?> tree = byId(s_stage, "itemTreeView");
        run(() -> {
            for (int i = 0; i < tree.getExpandedItemCount(); i++) {
                if (in_strLabel.equals(tree.getTreeItem(i).getValue())) {
                    tree.scrollTo(i);
                }
            }
        });
        settle(50);
        return fx(() -> find(tree, TreeCell.class, cell -> in_strLabel.equals(cell.getText())));
    }

    /**
     * For dialogs that mouse events open later: answers the next window that opens, from the FX
     * thread, whatever the test thread is doing. Returns at once.
     */
    protected static void whenOpen(Consumer<Stage> in_answer) {
        List<Window> before = fx(() -> new ArrayList<>(Window.getWindows()));
        Thread waiter = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                Stage opened = fx(() -> (Stage) Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && w.isShowing() && !before.contains(w)).findFirst().orElse(null));
                if (opened != null) {
                    javafx.application.Platform.runLater(() -> in_answer.accept(opened));
                    return;
                }
                settle(50);
            }
        });
        waiter.setDaemon(true);
        waiter.start();
    }

    /** Waits (at most 10 s) until the condition, checked on the FX thread, holds. */
    protected static void await(java.util.function.BooleanSupplier in_condition) {
        for (int i = 0; i < 200 && !fx(in_condition::getAsBoolean); i++) {
            settle(50);
        }
    }

    /** Double-clicks with the mouse. */
    protected static void doubleClick(Node in_node) {
        Point2D at = center(in_node);
        run(() -> {
            Robot robot = new Robot();
            robot.mouseMove(at);
            robot.mouseClick(MouseButton.PRIMARY);
            robot.mouseClick(MouseButton.PRIMARY);
        });
    }

    /** The Delete key, released over the topology tabs. */
    protected static void pressDelete() {
        run(() -> Event.fireEvent(byId(s_stage, "m_TabView"),
            new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DELETE, false, false, false, false)));
    }

    protected static TabPane tabs() {
        return byId(s_stage, "m_TabView");
    }
}
