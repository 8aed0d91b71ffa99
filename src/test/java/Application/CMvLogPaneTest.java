/*
 * Exercises the log pane's Clear, Auto scroll and Copy selection controls, and its logging to a
 * file, through the main stage. Lines are added with main().logMessage and found by the text after
 * ": ", because each shown line carries a prefix. Waits poll the list. The file test stores the
 * chosen folder and base name in user preferences, checks what the file holds, then removes the
 * folder to provoke the write error and clears those preferences.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.skin.VirtualFlow;
import javafx.scene.input.Clipboard;

import org.junit.jupiter.api.Test;

/**
 * Log pane: clear, auto-scroll, copy the selected lines, and logging to a file.
 */
public class CMvLogPaneTest extends CMvAppTest
{
    private static VirtualFlow<?> flow()
    {
        // The list's VirtualFlow, found by its style class, tells which rows are on screen.
        return (VirtualFlow<?>) ((ListView<?>) byId(s_stage, "m_LogView")).lookup(".virtual-flow");
    }

    /** The log pane shows at most a few lines per frame: waits until it shows the line given. */
    private static int awaitLine(String in_strLine)
    {
        // Makes up to 100 settle(50) polls for the line, then one more settle(100) before the
        // final lookup. The result is -1 if the line never appears.
        for (int i = 0; i < 100 && indexOf(in_strLine) < 0; i++)
        {
            settle(50);
        }
        settle(100);
        return indexOf(in_strLine);
    }

    private static int indexOf(String in_strLine)
    {
        List<String> lines = log();
        for (int i = 0; i < lines.size(); i++)
        {
            // Matching the end after ": " ignores the prefix. The first match wins, so a repeated
            // line gives its earliest index.
            if (lines.get(i).endsWith(": " + in_strLine))
            {
                return i;
            }
        }
        return -1;
    }

    private static void toggleAutoScroll()
    {
        find(s_stage.getScene().getRoot(), CheckBox.class, c -> "Auto scroll".equals(c.getText())).fire();
    }

    @Test
    public void clearAutoScrollAndCopy()
    {
        run(() -> main().logMessage("before clear"));
        awaitLine("before clear");
        List<String> before = log();
        run(() -> {
            click(s_stage, "Clear");
            // Clear and thirty new lines happen in one FX task, so the new lines follow the
            // cleared list.
            for (int i = 0; i < 30; i++)
            {
                main().logMessage("line " + i);
            }
        });
        int first = awaitLine("line 29") - 29;
        // With auto scroll off, the view stays at its first row.
        assertEquals(0, fx(() -> flow().getFirstVisibleCell().getIndex()));

        run(() -> {
            toggleAutoScroll();
            main().logMessage("line 30");
        });
        awaitLine("line 30");
        int last = fx(() -> flow().getLastVisibleCell().getIndex());
        // Auto scroll is toggled back to the state it had before.
        run(() -> toggleAutoScroll());
        assertTrue(last >= first + 29, "last line shown: " + last);

        String copied = fx(() -> {
            ListView<?> view = byId(s_stage, "m_LogView");
            view.getSelectionModel().clearSelection();
            view.getSelectionModel().selectIndices(first, first + 1);
            click(s_stage, "Copy selection");
            return Clipboard.getSystemClipboard().getString();
        });
        // The copy holds each selected line, in order, each followed by a newline, and nothing
        // else.
        assertTrue(copied.matches("[^\n]*: line 0\n[^\n]*: line 1\n"), copied);

        // After Clear, the lines added above are gone from the list.
        run(() -> click(s_stage, "Clear"));
        settle(100);
        assertFalse(logged("line 0"));
        // Give other tests back the lines logged before.
        run(() -> ((ListView<String>) byId(s_stage, "m_LogView")).getItems().addAll(0, before));
    }

    @Test
    public void logToTheFileChosen() throws Exception
    {
        Path dir = Files.createTempDirectory("log");
        // chooseFile answers the save dialog with run.log in the temporary folder. Preferences
        // then hold the folder and the base name without its extension.
        chooseFile(() -> click(s_stage, "Log file name..."), "Select the log filename", dir.resolve("run.log"));
        Preferences prefs = Preferences.userRoot().node("/Controller/CMvLogPaneController");
        assertEquals(dir.toString(), prefs.get("LogFilePath", null));
        assertEquals("run", prefs.get("LogFileBaseName", null));

        // Enabled from the Tools menu, disabled from the pane.
        run(() -> {
            // Both messages are logged in the same FX task as the enable and disable clicks, so
            // the first lands in the file and the second does not.
            menu("Enable log file");
            main().logMessage("kept in the file");
            click(s_stage, "Disable log file");
            main().logMessage("after disable");
        });
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        // The name is the base name, then only digits, underscores or dashes, then .log.
        assertTrue(files[0].getName().matches("run[0-9_-]+\\.log"), files[0].getName());
        String text = Files.readString(files[0].toPath());
        assertTrue(text.contains("kept in the file"), text);
        assertFalse(text.contains("after disable"), text);

        // The folder is gone: the file cannot be opened.
        Files.delete(files[0].toPath());
        // With the file and folder deleted, the next enable cannot open a file, and the log
        // reports the path.
        Files.delete(dir);
        run(() -> click(s_stage, "Enable log file"));
        settle(200);
        assertTrue(logged("Unable to write to file [" + dir));
        // The stored path and base name are removed so other runs start without them.
        prefs.remove("LogFilePath");
        prefs.remove("LogFileBaseName");
    }
}
