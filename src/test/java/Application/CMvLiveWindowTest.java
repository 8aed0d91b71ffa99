/*
 * Builds a topology with one live window, finds the window's own Stage by its title, and checks
 * that each of its controls changes the stream, read back through value. Zoom, cursor and panning
 * use a JavaFX Robot at real screen positions, with settle pauses so the events arrive before the
 * asserts. The last part connects a card output to the window, closes the window, and restores it
 * from the View menu. It then checks that a new stream with a new id replaces the old one, keeps
 * its input, alpha and zoom, and logs nothing after the mark.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;

import Model.CMvLiveWindowModel;
import Model.CMvStreamModel;
import Model.SDK.EMvNodeContent;

import Util.CMvID;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Pane;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;

/**
 * A live window: its buttons, zoom with the wheel, panning by drag, the pixel cursor, resizing,
 * closing and restoring it from the View menu, and the content it processes.
 */
public class CMvLiveWindowTest extends CMvStreamTestBase {

    static long value(CMvID in_id, String in_strKey) {
        // Reads the number the stream with the given id holds under the key, through the base
        // class. The keys are the names the assertions below use, such as freeze, scaleFactor and
        // cursorX.
        return standInValue(in_id, in_strKey);
    }

    @Test
    public void liveWindowControlsReachTheStream() {
        CMvTabViewController tab = topology("Live window", 1, 0);
        insert("Live window");
        // The first live window and the first card node of the tab are the ones under test.
        CMvID window = tab.GetLiveWindowList().get(0);
        CMvID card = tab.GetCardNodeList().get(0).getID();
        String title = CMvStreamModel.getName(window);
        // The stream's name is the window's title. orElseThrow fails the test when no open Stage
        // has that title.
        Stage stage = fx(() -> (Stage) Window.getWindows().stream()
            .filter(w -> w instanceof Stage && title.equals(((Stage) w).getTitle())).findFirst().orElseThrow());
        run(() -> {
            // Moved 20 px right and down from the main stage's origin before any robot input.
            stage.setX(s_stage.getX() + 20);
            stage.setY(s_stage.getY() + 20);
        });
        Pane video = fx(() -> (Pane) stage.getScene().lookup("#m_oLiveWindowPane"));
        settle(200);

        // The buttons toggle; a frozen picture cannot show its alpha.
        for (String button : new String[] {"Freeze", "VU meter", "Waveform", "Video", "Timecode", "CC"}) {
            // Each button is clicked once. The asserts below show that freeze, VU meter, waveform
            // and CC (the vanc key) go to 1 while video and timecode go to 0, so those two start
            // on.
            run(() -> click(stage, button));
        }
        assertEquals(1, value(window, "freeze"));
        assertEquals(1, value(window, "vuMeter"));
        assertEquals(1, value(window, "wavForm"));
        assertEquals(0, value(window, "video"));
        assertEquals(0, value(window, "timecode"));
        assertEquals(1, value(window, "vanc"));
        ButtonBase alpha = fx(() -> find(stage.getScene().getRoot(), ButtonBase.class, b -> "Alpha".equals(b.getText())));
        assertTrue(alpha.isDisabled());
        // Freeze is turned off first, which enables Alpha, so the Alpha click reaches the stream.
        run(() -> click(stage, "Freeze"));
        run(() -> click(stage, "Alpha"));
        assertEquals(0, value(window, "freeze"));
        assertEquals(1, value(window, "alpha"));

        // Zoom from the combo, then one wheel step further in; a drag pans the zoomed picture.
        run(() -> choose(stage, "m_oScaleFactorComboBox", "4x"));
        // 4x from the combo gives a scale factor of 4. One wheel step further in then doubles it
        // to 8.
        assertEquals(4, value(window, "scaleFactor"));
        Point2D middle = fx(() -> {
            // Robot works in screen coordinates, so the video pane's centre is converted to the
            // screen.
            Bounds bounds = video.localToScreen(video.getBoundsInLocal());
            return new Point2D(bounds.getCenterX(), bounds.getCenterY());
        });
        // A one-element array lets the lambdas run on the FX thread create the Robot and reuse it.
        // JavaFX requires a Robot to be created on that thread.
        Robot[] robot = new Robot[1];
        run(() -> {
            robot[0] = new Robot();
            robot[0].mouseMove(middle);
            // A click first: a drag and drop earlier in the run can leave the wheel unheard.
            robot[0].mouseClick(MouseButton.PRIMARY);
        });
        settle(100);
        run(() -> robot[0].mouseWheel(1));
        // Waits until the stream reports 8, then asserts it so a timeout still fails with a clear
        // value.
        await(() -> value(window, "scaleFactor") == 8);
        assertEquals(8, value(window, "scaleFactor"));
        // The pixel under the pointer.
        Point2D pointer = middle.add(1, 1);
        // The pointer is one pixel past the centre. The stream's cursor must equal the pane-local
        // position truncated by the long cast, for example 200.7 gives 200.
        run(() -> robot[0].mouseMove(pointer));
        settle(100);
        Point2D local = fx(() -> video.screenToLocal(pointer));
        assertEquals((long) local.getX(), value(window, "cursorX"));
        assertEquals((long) local.getY(), value(window, "cursorY"));
        // Five moves of (6, 4) each while the button is held add up to (30, 20), which is the pan
        // offset the stream must report. settle(20) lets each move land before the next.
        run(() -> robot[0].mousePress(MouseButton.PRIMARY));
        for (int i = 1; i <= 5; i++) {
            Point2D step = pointer.add(6 * i, 4 * i);
            settle(20);
            run(() -> robot[0].mouseMove(step));
        }
        run(() -> robot[0].mouseRelease(MouseButton.PRIMARY));
        settle(100);
        assertEquals(30, value(window, "scaleOffsetX"));
        assertEquals(20, value(window, "scaleOffsetY"));
        // Leaving the picture hides the cursor.
        double above = fx(() -> video.localToScreen(0, 0).getY()) - 10;
        // A point 10 px above the pane's top edge lies outside the picture, and the stream then
        // reports a cursorX of -1.
        run(() -> robot[0].mouseMove(middle.getX(), above));
        settle(100);
        assertEquals(-1, value(window, "cursorX"));

        // Resizing the window resizes the picture in the stream.
        run(() -> stage.setWidth(stage.getWidth() + 100));
        settle(100);
        assertEquals((long) fx(video::getWidth).doubleValue(), value(window, "right") - value(window, "left"));

        // The processed content, from the live window item's property pane.
        select(tab, window);
        // Selecting the window item shows its property pane, whose content combo sets what the
        // stream processes.
        settle(100);
        ScrollPane properties = byId(s_stage, "m_PropertyScrollPane");
        run(() -> {
            ComboBox<EMvNodeContent> content = (ComboBox<EMvNodeContent>) properties.getContent().lookup("#m_oContentCombo");
            content.getSelectionModel().select(EMvNodeContent.keMvNodeContentVideoAudio);
        });
        assertEquals(EMvNodeContent.keMvNodeContentVideoAudio, CMvLiveWindowModel.getProcessedContentType(window));

        // Closing hides the window and offers it in the View menu; restoring it makes a new
        // stream with the same input and display settings.
        run(() -> stage.setY(2000));
        fit(tab);
        // Card output 0 is linked to the window's input 0, so the restored stream can be checked
        // for that input.
        drag(connector(tab, card, CMvStreamOutConnector.class, 0), connector(tab, window, CMvStreamInConnector.class, 0));
        // A close request is what the window's close button sends. The window hides and its stream
        // is marked disabled.
        run(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        assertFalse(stage.isShowing());
        assertEquals(1, value(window, "disabled"));
        // Log lines after this mark are the ones the final assert requires to be empty.
        String mark = mark();
        Controller.Item.CMvItemController windowItem = item(tab, window);
        run(() -> menu(title));
        // The canvas item stays the same object but takes the new stream's id. await polls until
        // that id differs from the closed window's.
        await(() -> windowItem.getID().getID() != window.getID());
        CMvID restored = windowItem.getID();
        assertTrue(stage.isShowing());
        assertFalse(CMvStreamModel.stillExists(window));
        assertTrue(CMvStreamModel.stillExists(restored));
        assertNotEquals(window.getID(), restored.getID());
        CMvID input = new CMvID(0);
        // A CMvID(0) is passed in and filled with the restored stream's input node.
        CMvLiveWindowModel.getInputNode(restored, input);
        assertEquals(card.getID(), input.getID());
        // Alpha and zoom carry over from the closed window's last state, 1 and 8.
        assertEquals(1, value(restored, "alpha"));
        assertEquals(8, value(restored, "scaleFactor"));
        // The same Stage now drives the new stream.
        run(() -> click(stage, "Freeze"));
        assertEquals(1, value(restored, "freeze"));
        assertTrue(logSince(mark).isEmpty(), logSince(mark).toString());
        destroy(tab);
    }
}
