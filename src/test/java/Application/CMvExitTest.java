package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Exit ends the platform, so each case runs the program in its own process (CMvChildMain), with
 * Preferences of its own.
 */
public class CMvExitTest
{
    /** Runs CMvChildMain in the mode given and checks that it ended normally after native Destroy. */
    private static String runProgram(Path in_prefs, String in_strMode) throws Exception
    {
        Path out = Files.createTempFile("exit", ".txt");
        Process process = CMvAppTest.startChild(in_prefs, out.toFile(), in_strMode);
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        if (!ended)
        {
            process.destroyForcibly();
        }
        String text = Files.readString(out);
        Files.delete(out);
        assertTrue(ended, "the program did not end: " + text);
        assertEquals(0, process.exitValue(), text);
        assertTrue(text.contains("mvTopologyBackEnd stand-in: Destroy"), text);
        return text;
    }

    @Test
    public void theCloseBoxKeepsTheWindowBoundsForTheNextStartAndTheMenuExits() throws Exception
    {
        Path prefs = Files.createTempDirectory("prefs");
        runProgram(prefs, "close");
        String next = runProgram(prefs, "menu");
        assertTrue(next.contains("bounds 50.0 60.0 900.0 700.0"), next);
    }

    @Test
    public void theTrayEntriesResetTheWindowAndExit() throws Exception
    {
        // A system tray on the test display, for the program's tray icon.
        Process trayer = new ProcessBuilder("trayer").inheritIO().start();
        try
        {
            new ProcessBuilder("xdotool", "search", "--sync", "--onlyvisible", "--class", "trayer").inheritIO().start().waitFor(20, TimeUnit.SECONDS);
            String out = runProgram(Files.createTempDirectory("prefs"), "tray");
            assertTrue(out.contains("bounds 30.0 30.0 100.0 100.0") && !out.contains("x set on the FX thread: false"), out);
        }
        finally
        {
            trayer.destroy();
        }
    }
}
