package Application;

import javafx.stage.Stage;

/**
 * Test-only program for CMvCrashTest: starts the program as CMvAppTest does, answers the Help
 * menu's Crash me dialog with the delay text given as argument, and ends normally (status 0) only
 * if the process has not crashed within 20 s.
 */
public final class CMvCrashMain extends CMvAppTest {

    public static void main(String[] in_args) throws Exception {
        startProgram();
        Stage dialog = fx(() -> {
            menu("Crash me...");
            return topWindow();
        });
        run(() -> {
            type(dialog, "m_TimeoutTextField", in_args[0]);
            System.out.println("crash requested at " + System.currentTimeMillis());
            click(dialog, "OK");
        });
        Thread.sleep(20000);
        System.exit(0);
    }
}
