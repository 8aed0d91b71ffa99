package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import Controller.CMvTabViewController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvTopologyController;
import Controller.Property.CMvPropertyController;

import Util.CMvID;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Helpers shared by the tests of the file, compressed and network streams: a topology with two
 * host nodes and three compressed host nodes, dialogs answered with a check that they close, and
 * access to the items, property panes and transport panes of the streams.
 */
abstract class CMvFileStreamTestBase extends CMvAppTest {

    /** A temporary file that exists, for the readers and writers. */
    protected static File newFile(String in_strName) {
        try {
            int dot = in_strName.lastIndexOf('.');
            File file = File.createTempFile("stream-" + in_strName.substring(0, dot) + "-", in_strName.substring(dot));
            file.deleteOnExit();
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * On the FX thread: runs the opener, which shows a modal dialog, and answers that dialog. The
     * answer must close it; a dialog left open is closed and reported as a failure.
     */
    protected static void open(Runnable in_opener, Consumer<Stage> in_answer) {
        Throwable[] failure = new Throwable[1];
        answer(dialog -> {
            try {
                in_answer.accept(dialog);
            } catch (Throwable e) {
                failure[0] = e;
            } finally {
                if (dialog.isShowing()) {
                    if (failure[0] == null) {
                        failure[0] = new AssertionError("the dialog \"" + dialog.getTitle() + "\" stayed open");
                    }
                    dialog.close();
                }
            }
        });
        in_opener.run();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    protected static void dialog(Runnable in_opener, Consumer<Stage> in_answer) {
        run(() -> open(in_opener, in_answer));
    }

    /** An answer to a dialog that runs on the test thread. */
    protected interface TestAnswer {
        void accept(Stage in_dialog) throws Exception;
    }

    /**
     * From the test thread: runs the opener, which shows a modal dialog, and answers that dialog
     * from the test thread, so that the answer can use pickFile for the native file choosers the
     * dialog opens (its run and fx calls run inside the dialog's own loop). The answer must close
     * the dialog; a dialog left open is closed and reported as a failure.
     */
    protected static void openFromTest(Runnable in_opener, TestAnswer in_answer) throws Exception {
        Set<Window> before = fx(() -> new HashSet<>(Window.getWindows()));
        CompletableFuture<Void> done = new CompletableFuture<>();
        later(() -> {
            try {
                in_opener.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        Stage[] dialog = new Stage[1];
        waitFor("a dialog", () -> done.isCompletedExceptionally() || (dialog[0] = fx(() -> (Stage) Window.getWindows().stream()
                .filter(w -> w instanceof Stage && w.isShowing() && !before.contains(w)).findFirst().orElse(null))) != null);
        Throwable failure = null;
        if (dialog[0] != null) {
            try {
                in_answer.accept(dialog[0]);
            } catch (Throwable e) {
                failure = e;
            }
            if (fx(dialog[0]::isShowing)) {
                run(dialog[0]::close);
                if (failure == null) {
                    failure = new AssertionError("the dialog \"" + dialog[0].getTitle() + "\" stayed open");
                }
            }
        }
        if (failure != null) {
            throw new AssertionError(failure);
        }
        done.get(30, TimeUnit.SECONDS);
    }

    /**
     * From the test thread: chooseFile after a short pause. Started right after another chooser
     * had closed, its xdotool search at times stopped with an X error (BadWindow), typed nothing
     * and left the chooser open.
     */
    protected static void pickFile(Runnable in_action, String in_strTitle, File in_file) throws Exception {
        settle(300);
        chooseFile(in_action, in_strTitle, in_file.toPath());
    }

    /** Inserts an item from the Insert menu, answering its dialog. */
    protected static void insert(String in_strMenu, Consumer<Stage> in_answer) {
        dialog(() -> menu(in_strMenu), in_answer);
    }

    /** A new topology with the host nodes H1, H2 and the compressed host nodes C1, C2, C3. */
    protected static CMvTabViewController newTopologyWithNodes(String in_strName) {
        CMvTabViewController tab = newTopology(in_strName);
        for (String node : new String[] {"H1", "H2"}) {
            insert("Host node", d -> {
                type(d, "m_oNodeNameField", node);
                click(d, "OK");
            });
        }
        for (String node : new String[] {"C1", "C2", "C3"}) {
            insert("Compressed host node", d -> {
                type(d, "m_oNodeNameField", node);
                click(d, "OK");
            });
        }
        return tab;
    }

    protected static CMvID idOf(CMvTabViewController in_tab, String in_strName) {
        CMvID id = fx(() -> in_tab.GetItemByName(in_strName));
        assertNotNull(id, "no item " + in_strName);
        return id;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends CMvItemController> T item(CMvTabViewController in_tab, String in_strName) {
        CMvID id = idOf(in_tab, in_strName);
        return (T) fx(() -> in_tab.GetItemByID(id));
    }

    /** Selects the item, as a click on it does, and gives back its property pane controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends CMvPropertyController> T select(CMvTabViewController in_tab, String in_strName) {
        CMvItemController item = item(in_tab, in_strName);
        run(() -> main().setSelectedItem(item));
        return (T) fx(item::getPropertyController);
    }

    /** The value, read on the FX thread (directly when called there). */
    protected static <T> T onFx(Callable<T> in_value) {
        if (!Platform.isFxApplicationThread()) {
            return fx(in_value);
        }
        try {
            return in_value.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The node of the shown property pane with the fx:id given. */
    protected static <T extends Node> T property(String in_strId) {
        return onFx(() -> byId(s_stage, in_strId));
    }

    /** The node of the shown transport pane with the fx:id given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Node> T transport(String in_strId) {
        return onFx(() -> (T) ((Parent) byId(s_stage, "m_VBoxMain")).lookup("#" + in_strId));
    }

    /** Selects the entry whose text is given in a combo box, as the user does (fires its action). */
    protected static void choose(Stage in_window, String in_strId, String in_strText) {
        ComboBox<?> combo = byId(in_window, in_strId);
        int index = -1;
        for (int i = 0; i < combo.getItems().size(); i++) {
            if (String.valueOf(combo.getItems().get(i)).equals(in_strText)) {
                index = i;
            }
        }
        assertTrue(index >= 0, in_strText + " is not offered in " + in_strId + ": " + combo.getItems());
        combo.getSelectionModel().select(index);
    }

    /** Types the text and presses Enter in a field. */
    protected static void enter(Stage in_window, String in_strId, String in_strText) {
        TextInputControl field = byId(in_window, in_strId);
        field.setText(in_strText);
        field.fireEvent(new javafx.event.ActionEvent());
    }

    /** Types the text in a field and releases a key there. */
    protected static void typeKeys(Stage in_window, String in_strId, String in_strText) {
        TextInputControl field = byId(in_window, in_strId);
        field.setText(in_strText);
        field.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.END, false, false, false, false));
    }

    protected static boolean disabled(Stage in_window, String in_strText) {
        ButtonBase button = find(in_window.getScene().getRoot(), ButtonBase.class, b -> in_strText.equals(b.getText()));
        assertNotNull(button, "no button " + in_strText);
        return button.isDisabled();
    }

    /** Waits (up to 10 s) until the condition holds; it is checked on the test thread. */
    protected static void waitFor(String in_strWhat, Supplier<Boolean> in_condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!in_condition.get()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + in_strWhat);
            }
            settle(50);
        }
    }

    /** The log pane shows new lines at the next pulse: waits for the line. */
    protected static void assertLogged(String in_strText) {
        waitFor("the log line " + in_strText, () -> logged(in_strText));
    }

    /** The text of a field or label; from the test thread or the FX thread. */
    protected static String text(Node in_node) {
        Supplier<String> text = () -> in_node instanceof TextInputControl ? ((TextInputControl) in_node).getText()
                : ((javafx.scene.control.Labeled) in_node).getText();
        return onFx(text::get);
    }

    protected static void assertText(String in_strExpected, Node in_node) {
        assertEquals(in_strExpected, text(in_node));
    }

    /** Runs later on the FX thread, after what is queued now (for handlers that queue their work). */
    protected static void later(Runnable in_action) {
        Platform.runLater(in_action);
    }

    /**
     * Closes the selected tab as its close button does (the topology stays in the card) and opens
     * the topology again by a double click in the card pane; returns the new tab.
     */
    protected static CMvTabViewController reopenFromCardPane(CMvTabViewController in_tab) {
        CMvID topology = fx(() -> in_tab.getTopologyController().getID());
        run(() -> {
            Tab closed = ((TabPane) byId(s_stage, "m_TabView")).getSelectionModel().getSelectedItem();
            closed.getTabPane().getTabs().remove(closed);
            Event.fireEvent(closed, new Event(Tab.CLOSED_EVENT));
        });
        assertFalse(fx(() -> main().isTopologyTabOpened(topology)));
        run(() -> {
            TreeView<Object> topologies = byId(s_stage, "m_TopologyTree");
            TreeItem<Object> entry = topologies.getRoot().getChildren().stream()
                    .filter(t -> t.getValue() instanceof CMvTopologyController && ((CMvTopologyController) t.getValue()).getID().equals(topology))
                    .findFirst().orElseThrow(() -> new AssertionError("the topology is not in the card pane"));
            topologies.getSelectionModel().select(entry);
            topologies.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 10, 10, 10, 10, MouseButton.PRIMARY, 2,
                    false, false, false, false, true, false, false, true, false, false, null));
        });
        assertTrue(fx(() -> main().isTopologyTabOpened(topology)));
        CMvTabViewController reopened = fx(() -> (CMvTabViewController) ((TabPane) byId(s_stage, "m_TabView"))
                .getSelectionModel().getSelectedItem().getUserData());
        assertTrue(reopened != in_tab && fx(() -> reopened.getTopologyController().getID().equals(topology)));
        return reopened;
    }
}
