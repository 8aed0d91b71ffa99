/*
 * Drives the current card's genlock settings from two places and reads them back from the card:
 * the main window's toolbar combos and the card item's property pane. The property pane is read
 * back through its Refresh button. The card's genlock settings are copied before any change, and
 * the finally block puts them back, resets the time code source and rereads the window, so a
 * failing assertion still leaves the card as it was. Controls are looked up by id, either in the
 * stage or in whatever node the property scroll pane currently shows. soon polls where the toolbar
 * label or the log only catches up after a delay.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.Item.CMvCardController;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvTimeCodeSettings;

import Util.CMvID;

import java.util.function.BooleanSupplier;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.junit.jupiter.api.Test;

/**
 * Genlock from the toolbar combos and the card property pane, read back from the card.
 */
public class CMvGenlockTest extends CMvAppTest
{
    /** A control of the property pane. */
    @SuppressWarnings("unchecked")
    private static <T extends Node> T pane(String in_strId)
    {
        // Looks the id up inside the scroll pane's current content, so the result depends on which
        // item is selected. It is null when that content has no such id. The unchecked cast lets
        // callers assign it straight to the control type they expect.
        return (T) ((ScrollPane) byId(s_stage, "m_PropertyScrollPane")).getContent().lookup("#" + in_strId);
    }

    /** Selects the item whose text is the one given. */
    private static <T> void choose(ComboBox<T> in_combo, String in_strText)
    {
        // Items are compared by String.valueOf, so enum or object items match on their toString.
        // The first match is selected. When no item has the text, get throws
        // NoSuchElementException and the test fails there.
        in_combo.getSelectionModel().select(in_combo.getItems().stream().filter(i -> String.valueOf(i).equals(in_strText)).findFirst().get());
    }

    private static String shown(ComboBox<?> in_combo)
    {
        // String.valueOf turns an empty selection into the text "null", so an empty combo fails an
        // equality check instead of throwing.
        return String.valueOf(in_combo.getValue());
    }

    private static void enter(String in_strId, String in_strText)
    {
        TextField field = pane(in_strId);
        field.setText(in_strText);
        // Setting the text does not send the value on its own. The ActionEvent is what a press of
        // Enter fires, and it makes the field's handler apply the text. Callers wrap this in run
        // or fx because it touches controls directly.
        field.fireEvent(new ActionEvent());
    }

    private static String text(String in_strId)
    {
        return fx(() -> ((TextField) pane(in_strId)).getText());
    }

    private static void refresh()
    {
        // The pane's Refresh button rereads the selected item's values from the card. The asserts
        // after it therefore check stored values, not what was typed.
        run(() -> ((Button) byId(s_stage, "m_buttonRefresh")).fire());
    }

    private static boolean soon(BooleanSupplier in_condition)
    {
        // Makes at most twenty settle(50) pauses, stopping early once the condition holds. It
        // returns the condition's final value, so a condition that never holds gives false rather
        // than an exception.
        for (int i = 0; i < 20 && !in_condition.getAsBoolean(); i++)
        {
            settle(50);
        }
        return in_condition.getAsBoolean();
    }

    @Test
    public void genlockFromTheToolbarAndTheCardPane()
    {
        // The card under test is whatever the model reports as current. Its settings are saved
        // into saved before anything is changed.
        CMvID card = fx(() -> CMvModel.getInstance().getCurrentCard());
        CMvGenlockSettings saved = new CMvGenlockSettings();
        CMvCardConfigModel.GetGenlockSettings(card, saved);
        try
        {
            // Both toolbar selections are made first and then applied together through
            // UpdateGenlock. The two asserts then check that the combos still show them.
            run(() -> {
                ((ComboBox<String>) byId(s_stage, "m_GenlockSource")).getSelectionModel().select("SDI input C");
                choose(byId(s_stage, "m_GenlockResolution"), "720p @ 50 fps");
                main().UpdateGenlock();
            });
            assertEquals("SDI input C", fx(() -> shown(byId(s_stage, "m_GenlockSource"))));
            assertEquals("720p @ 50 fps", fx(() -> shown(byId(s_stage, "m_GenlockResolution"))));

            // The card's property pane shows what the toolbar set.
            run(() -> {
                // The card item is the first root child whose value is a card controller.
                TreeView<Object> tree = byId(s_stage, "m_CardTree");
                TreeItem<Object> item = tree.getRoot().getChildren().stream().filter(c -> c.getValue() instanceof CMvCardController).findFirst().get();
                // The selection is cleared first so that selecting the card item is a change even
                // if it was already selected, and the selection listener fires.
                tree.getSelectionModel().clearSelection();
                tree.getSelectionModel().select(item);
            });
            settle(100);
            assertEquals("SDI input C", fx(() -> shown(pane("m_SourceComboBox"))));

            // Every field is changed in one FX task. Afterwards the vertical delay text is emptied
            // without Enter, so the refresh below must bring 600 back from the card and not from
            // the field.
            run(() -> {
                choose(pane("m_SourceComboBox"), "Black burst");
                choose(pane("m_ResolutionComboBox"), "1080p @ 25 fps");
                choose(pane("m_GenlockTerminationComboBox"), "true");
                enter("m_HorizontalDelayNS", "1500");
                enter("m_VerticalDelay", "600");
                choose(pane("m_TimeCodeSource"), "Black Burst");
                ((TextField) pane("m_VerticalDelay")).setText("");
            });
            refresh();
            assertEquals("Black burst", fx(() -> shown(pane("m_SourceComboBox"))));
            assertEquals("1080p @ 25 fps", fx(() -> shown(pane("m_ResolutionComboBox"))));
            assertEquals("true", fx(() -> shown(pane("m_GenlockTerminationComboBox"))));
            // Parsing as a double accepts both "1500" and "1500.0" as the shown text.
            assertEquals(1500, Double.parseDouble(text("m_HorizontalDelayNS")), 1e-6);
            assertEquals("600", text("m_VerticalDelay"));
            assertEquals("Black Burst", fx(() -> shown(pane("m_TimeCodeSource"))));
            // The toolbar follows once the card reports the change.
            assertTrue(soon(() -> fx(() -> ((Label) byId(s_stage, "m_TermimnationState")).getText()).equals("On")));
            // The toolbar source combo follows the pane's Black burst choice once the termination
            // label has changed.
            assertEquals("Black burst", fx(() -> shown(byId(s_stage, "m_GenlockSource"))));

            // The pixel form of the horizontal delay is its own field, separate from the ns one.
            // 100 is sent through it and read back after a refresh.
            run(() -> enter("m_HorizontalDelayPixel", "100"));
            refresh();
            assertEquals(100, Double.parseDouble(text("m_HorizontalDelayPixel")), 1e-6);

            // Refused by the card: logged, and the pane and the toolbar show the card's values again.
            run(() -> enter("m_VerticalDelay", "2000"));
            // The card refuses 2000 lines. The message carries the value, and polling covers a log
            // line that appears after the handler returns.
            assertTrue(soon(() -> logged("Vertical delay of 2000 lines is out of range")));
            assertEquals("600", text("m_VerticalDelay"));
            // With the 600-line delay stored, choosing NTSC from the toolbar is refused as well:
            // the log names 600, and the resolution combo goes back to 1080p @ 25 fps.
            run(() -> choose(byId(s_stage, "m_GenlockResolution"), "NTSC"));
            assertTrue(soon(() -> logged("Vertical delay of 600 lines is out of range")));
            assertEquals("1080p @ 25 fps", fx(() -> shown(byId(s_stage, "m_GenlockResolution"))));

            // Text that is not a number is not sent.
            boolean thrown = fx(() -> {
                // Parsing "many" in the field's handler throws, and the exception comes out of
                // enter. It is caught on the FX thread so the test can assert that it came.
                try
                {
                    enter("m_VerticalDelay", "many");
                    return false;
                }
                catch (RuntimeException e)
                {
                    return true;
                }
            });
            assertTrue(thrown);
            refresh();
            // After the refused text, the card still holds 600.
            assertEquals("600", text("m_VerticalDelay"));
        }
        finally
        {
            // Restores the saved genlock settings and the LTC time code source. It then reapplies
            // the toolbar and refreshes the pane so the window matches the card again.
            CMvCardConfigModel.SetGenlockSettings(card, saved);
            CMvCardConfigModel.SetTimeCodeSettings(card, new CMvTimeCodeSettings("keMvTimeCodeSourceLTC"));
            run(() -> main().UpdateGenlock());
            refresh();
        }
    }
}
