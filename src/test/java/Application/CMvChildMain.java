package Application;

import Util.AddItemToSystemTray;

import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Test-only program for the jobs that end the process (CMvExitTest, CMvCrashTest): starts the
 * program as CMvAppTest does, prints the main window's bounds, then leaves it the way args[0]
 * names: "close" (the close box, after moving the window to 50,60 900x700), "menu" (File > Exit),
 * "tray" (the entries of the program's tray icon, fired on the AWT thread as a tray does: Reset, the bounds
 * again, then Exit) or "crash" (the Help menu's Crash me dialog answered with the delay text
 * args[1]; the process ends normally, status 0, only if it has not crashed within 20 s).
 */
public class CMvChildMain
{
    private static void printBounds(Stage in_stage)
    {
        System.out.println("bounds " + in_stage.getX() + " " + in_stage.getY() + " " + in_stage.getWidth() + " " + in_stage.getHeight());
    }

    private static void fire(MenuItem in_item)
    {
        for (ActionListener listener : in_item.getActionListeners())
        {
            listener.actionPerformed(new ActionEvent(in_item, ActionEvent.ACTION_PERFORMED, in_item.getLabel()));
        }
    }

    public static void main(String[] args)
    {
        Platform.startup(() -> {
            try
            {
                new CMvApplication().start(new Stage());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Stage stage = CMvApplication.m_oAppStage;
            if (stage == null)
            {
                System.exit(3);
            }
            CMvAppTest.s_stage = stage;
            printBounds(stage);
            Platform.runLater(() -> {
                switch (args[0])
                {
                    case "close":
                        stage.setMaximized(false);
                        stage.setX(50);
                        stage.setY(60);
                        stage.setWidth(900);
                        stage.setHeight(700);
                        stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
                        break;
                    case "menu":
                        CMvAppTest.menu("Exit");
                        break;
                    case "crash":
                        CMvAppTest.answer(dialog -> {
                            CMvAppTest.type(dialog, "m_TimeoutTextField", args[1]);
                            System.out.println("crash requested at " + System.currentTimeMillis());
                            CMvAppTest.click(dialog, "OK");
                        });
                        CMvAppTest.menu("Crash me...");
                        new Thread(() -> {
                            try
                            {
                                Thread.sleep(20000);
                            }
                            catch (InterruptedException e)
                            {
                                Thread.currentThread().interrupt();
                            }
                            System.exit(0);
                        }).start();
                        break;
                    default:
                        // The entries addAppInSystemTray made (CMvExitTest runs a system tray).
                        AddItemToSystemTray tray = CMvApplication.m_SystemTray;
                        stage.xProperty().addListener((o, was, now) -> System.out.println("x set on the FX thread: " + Platform.isFxApplicationThread()));
                        EventQueue.invokeLater(() -> {
                            fire(tray.m_resetItem);
                            // The stage takes the new size on the FX thread, a little later.
                            try
                            {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e)
                            {
                                Thread.currentThread().interrupt();
                            }
                            Platform.runLater(() -> {
                                printBounds(stage);
                                EventQueue.invokeLater(() -> fire(tray.m_exitItem));
                            });
                        });
                }
            });
        });
    }
}
