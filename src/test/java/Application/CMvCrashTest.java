package Application;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Crash me: after the delay chosen in its dialog the card library ends the process abnormally.
 * Runs the program in child JVMs (CMvChildMain), one with a delay of 1 s and one with a delay that
 * is not a number, which crashes at once.
 */
public class CMvCrashTest {

    private static Process start(String in_strDelay, File in_output) throws Exception {
        return CMvAppTest.startChild(Path.of(System.getProperty("java.util.prefs.userRoot")), in_output, "crash", in_strDelay);
    }

    @Test
    public void crashMeEndsTheProcessAbnormallyAfterTheDelay() throws Exception {
        File delayed = File.createTempFile("crash-delayed", ".log");
        File atOnce = File.createTempFile("crash-at-once", ".log");
        Process one = start("1", delayed);
        Process two = start("soon", atOnce);
        assertTrue(one.waitFor(60, TimeUnit.SECONDS) && two.waitFor(60, TimeUnit.SECONDS), "still running");
        long crashed = System.currentTimeMillis();

        String out = Files.readString(delayed.toPath());
        assertNotEquals(0, one.exitValue(), out);
        assertTrue(out.contains("CrashBackend"), out);
        long requested = Long.parseLong(out.replaceAll("(?s).*crash requested at (\\d+).*", "$1"));
        assertTrue(crashed - requested >= 1000, "crashed before the delay");

        out = Files.readString(atOnce.toPath());
        assertNotEquals(0, two.exitValue(), out);
        assertTrue(out.contains("NumberFormatException") && out.contains("CrashBackend"), out);
        delayed.delete();
        atOnce.delete();
    }
}
