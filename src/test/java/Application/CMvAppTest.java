package Application;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import Controller.CMvMainController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToolBar;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the real program once per test run, with the card library's stand-in, and drives it
 * through the handlers that its menus, buttons and dialogs call. A dialog is answered by an action
 * queued before the call that opens it: showAndWait runs queued actions inside its own loop.
 */
public abstract class CMvAppTest {

    protected static Stage s_stage;

    @BeforeAll
    static void startProgram() throws Exception {
        if (s_stage != null) {
            return;
        }
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(() -> {
            Platform.setImplicitExit(false);
            try {
                s_stage = new Stage();
                new CMvApplication().start(s_stage);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                started.countDown();
            }
        });
        started.await();
        assertNotNull(CMvApplication.m_oAppStage, "the program did not find the card");
    }

    protected static CMvMainController main() {
        return CMvApplication.m_MainController;
    }

    /** Runs an action on the FX thread, waits for it and gives back its result or failure. */
    protected static <T> T fx(Callable<T> in_action) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(in_action.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    protected static void run(Runnable in_action) {
        fx(() -> {
            in_action.run();
            return null;
        });
    }

    /** Waits until the FX thread has handled everything queued so far, timers included. */
    protected static void settle(long in_lMillis) {
        try {
            Thread.sleep(in_lMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        run(() -> {});
    }

    /**
     * To be called on the FX thread just before the call that opens a dialog: the answer gets the
     * dialog's window once it shows.
     */
    protected static void answer(Consumer<Stage> in_answer) {
        Platform.runLater(() -> in_answer.accept(topWindow()));
    }

    /** The newest showing window other than the main one. */
    protected static Stage topWindow() {
        List<Window> windows = new ArrayList<>(Window.getWindows());
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != s_stage && windows.get(i).isShowing() && windows.get(i) instanceof Stage) {
                return (Stage) windows.get(i);
            }
        }
        fail("no dialog is open");
        return null;
    }

    /** The first node under the root that the test accepts, depth first. */
    @SuppressWarnings("unchecked")
    protected static <T extends Node> T find(Parent in_root, Class<T> in_type, Predicate<T> in_test) {
        for (Node child : in_root.getChildrenUnmodifiable()) {
            if (in_type.isInstance(child) && in_test.test((T) child)) {
                return (T) child;
            }
            if (child instanceof Parent) {
                T found = find((Parent) child, in_type, in_test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Node> T byId(Window in_window, String in_strId) {
        Node node = in_window.getScene().lookup("#" + in_strId);
        if (node == null) {
            // A tool bar keeps the items that do not fit in its overflow menu, out of the scene.
            ToolBar bar = find(in_window.getScene().getRoot(), ToolBar.class, b -> true);
            node = bar == null ? null : bar.getItems().stream().filter(n -> in_strId.equals(n.getId())).findFirst().orElse(null);
        }
        assertNotNull(node, "no node " + in_strId);
        return (T) node;
    }

    protected static void check(Stage in_window, String in_strId, boolean in_bSelected) {
        CheckBox box = byId(in_window, in_strId);
        if (box.isSelected() != in_bSelected) {
            box.fire();
        }
    }

    /** Fires the button whose caption is the text given. */
    protected static void click(Window in_window, String in_strText) {
        ButtonBase button = find(in_window.getScene().getRoot(), ButtonBase.class, b -> in_strText.equals(b.getText()));
        assertNotNull(button, "no button " + in_strText);
        button.fire();
    }

    protected static void type(Window in_window, String in_strId, String in_strText) {
        TextInputControl field = byId(in_window, in_strId);
        field.setText(in_strText);
    }

    /** Fires the main window's menu item with the caption given. */
    protected static void menu(String in_strText) {
        MenuBar bar = find(s_stage.getScene().getRoot(), MenuBar.class, b -> true);
        for (Menu m : bar.getMenus()) {
            MenuItem item = findItem(m, in_strText);
            if (item != null) {
                item.fire();
                return;
            }
        }
        fail("no menu item " + in_strText);
    }

    private static MenuItem findItem(Menu in_menu, String in_strText) {
        for (MenuItem item : in_menu.getItems()) {
            if (in_strText.equals(item.getText())) {
                return item;
            }
            if (item instanceof Menu) {
                MenuItem found = findItem((Menu) item, in_strText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The log pane's lines, as text. */
    protected static List<String> log() {
        return fx(() -> {
            ListView<?> view = byId(s_stage, "m_LogView");
            List<String> lines = new ArrayList<>();
            for (Object line : view.getItems()) {
                lines.add(line instanceof Labeled ? ((Labeled) line).getText() : String.valueOf(line));
            }
            return lines;
        });
    }

    protected static boolean logged(String in_strText) {
        return loggedSince(0, in_strText);
    }

    /**
     * Whether a log line from the index given on holds the text; the log pane shows a line a frame
     * later, so it waits a little.
     */
    protected static boolean loggedSince(int in_iLine, String in_strText) {
        for (int i = 0; i < 30; i++) {
            List<String> lines = log();
            if (lines.subList(Math.min(in_iLine, lines.size()), lines.size()).stream().anyMatch(line -> line.contains(in_strText))) {
                return true;
            }
            settle(100);
        }
        return false;
    }

    /**
     * Creates a topology from the File menu, answering its dialog with the name given, and returns
     * the controller of the tab that opens for it (then the selected tab).
     */
    protected static Controller.CMvTabViewController newTopology(String in_strName) {
        return fx(() -> {
            answer(dialog -> {
                type(dialog, "m_TopologyNameTextField", in_strName);
                click(dialog, "OK");
            });
            menu("New topology");
            javafx.scene.control.TabPane tabs = byId(s_stage, "m_TabView");
            return (Controller.CMvTabViewController) tabs.getSelectionModel().getSelectedItem().getUserData();
        });
    }

    /**
     * Answers, from another thread, the native file chooser with the title given once it opens:
     * types the path into its location field with xdotool and presses Enter until the chooser is
     * gone (Enter may first close the field's completion list).
     */
    protected static Thread answerFileChooser(String in_strTitle, java.nio.file.Path in_file) {
        Thread answer = new Thread(() -> {
            try {
                // Retried while xdotool fails, e.g. on a chooser that is not on screen yet.
                for (int i = 0; i < 10 && new ProcessBuilder("xdotool", "search", "--sync", "--onlyvisible", "--name", in_strTitle,
                        "windowfocus", "--sync", "sleep", "0.5", "key", "ctrl+l", "ctrl+a", "type", in_file.toString())
                        .inheritIO().start().waitFor() != 0; i++) {
                    Thread.sleep(500);
                }
                for (int i = 0; i < 20 && new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", in_strTitle,
                        "windowfocus", "--sync", "key", "Return").inheritIO().start().waitFor() == 0; i++) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        answer.start();
        return answer;
    }

    /** Runs an action that opens the native file chooser with the title given, and answers it. */
    protected static void chooseFile(Runnable in_action, String in_strTitle, java.nio.file.Path in_file) throws Exception {
        Thread answer = answerFileChooser(in_strTitle, in_file);
        run(in_action);
        answer.join(30000);
    }

    /**
     * Starts the program in a process of its own (CMvChildMain with the arguments given), with the
     * Preferences folder given; its output goes to the file given, in whose folder it runs.
     */
    protected static Process startChild(java.nio.file.Path in_prefs, java.io.File in_output, String... in_args) throws java.io.IOException {
        List<String> command = new ArrayList<>(List.of(java.nio.file.Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-Djava.util.prefs.userRoot=" + in_prefs,
                "Application.CMvChildMain"));
        command.addAll(List.of(in_args));
        return new ProcessBuilder(command).directory(in_output.getParentFile()).redirectErrorStream(true).redirectOutput(in_output).start();
    }
}
