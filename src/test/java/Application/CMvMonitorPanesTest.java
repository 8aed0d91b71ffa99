/*
 * Checks three monitoring panes of the main stage. The performance chart must gain points. The
 * memory monitor must start, stop, change its refresh rate and apply allocator settings through
 * its Configure dialog. The time code rows must show values, stop and start, reset drift and write
 * their sources to the card. The panes change over time rather than at once, so waits go through
 * within, which polls a condition until a time limit. Row helpers find a row in the time code list
 * by its class and then a control inside it by id.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvCustomALTCInput;
import Controller.CMvCustomAnalogInput;

import java.util.List;
import java.util.function.BooleanSupplier;

import javafx.scene.Node;
import javafx.scene.chart.XYChart;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The monitoring panes: firmware performance chart, memory allocator and time code.
 */
public class CMvMonitorPanesTest extends CMvAppTest
{
    private static boolean within(long in_lMillis, BooleanSupplier in_condition)
    {
        // Checks after each settle(50) until System.currentTimeMillis passes the deadline. One
        // more check after the loop catches a condition that became true during the last pause.
        for (long end = System.currentTimeMillis() + in_lMillis; System.currentTimeMillis() < end; settle(50))
        {
            if (in_condition.getAsBoolean())
            {
                return true;
            }
        }
        return in_condition.getAsBoolean();
    }

    private static List<? extends XYChart.Data<?, ?>> points(String in_strChart)
    {
        // Only the chart's first series is read.
        return ((XYChart<?, ?>) byId(s_stage, in_strChart)).getData().get(0).getData();
    }

    private static String text(String in_strId)
    {
        return fx(() -> ((Label) byId(s_stage, in_strId)).getText());
    }

    /** The text field of the time code row of the type given. */
    private static String rowText(Class<? extends Node> in_row, String in_strId)
    {
        return fx(() -> ((TextField) row(in_row).lookup("#" + in_strId)).getText());
    }

    private static Node row(Class<? extends Node> in_row)
    {
        ListView<?> list = byId(s_stage, "m_listView");
        // The time code list holds row nodes of several classes. The first one of the class given
        // is used, and get throws if the list has none.
        return (Node) list.getItems().stream().filter(in_row::isInstance).findFirst().get();
    }

    private static void choose(Class<? extends Node> in_row, String in_strCombo, String in_strValue)
    {
        run(() -> ((ComboBox<String>) row(in_row).lookup("#" + in_strCombo)).getSelectionModel().select(in_strValue));
    }

    @Test
    public void thePerformanceChartGetsPointsFromTheCard()
    {
        // Takes the x value of the last point before waiting, or -1 for an empty chart. The wait
        // then needs a point with a larger x, that is, a new sample and not one already there.
        double last = fx(() -> {
            List<? extends XYChart.Data<?, ?>> data = points("m_oPerformanceChart");
            return data.isEmpty() ? -1.0 : ((Number) data.get(data.size() - 1).getXValue()).doubleValue();
        });
        assertTrue(within(7000, () -> fx(() -> {
            List<? extends XYChart.Data<?, ?>> data = points("m_oPerformanceChart");
            return !data.isEmpty() && ((Number) data.get(data.size() - 1).getXValue()).doubleValue() > last;
        })));
        int percent = fx(() -> ((Number) points("m_oPerformanceChart").get(0).getYValue()).intValue());
        // The first point's y value is a percentage, so it must lie between 0 and 100.
        assertTrue(percent >= 0 && percent <= 100, "" + percent);
    }

    @Test
    public void theMemoryMonitorStartsStopsAndConfiguresTheAllocator()
    {
        // Start turns the button's text to Stop. The max size label leaves its "-" once the
        // allocator has been read.
        run(() -> ((javafx.scene.control.Button) byId(s_stage, "m_oStartStopButton")).fire());
        assertEquals("Stop", fx(() -> ((javafx.scene.control.Button) byId(s_stage, "m_oStartStopButton")).getText()));
        assertTrue(within(2500, () -> !text("m_oMaxSizeLabel").equals("-")));

        // 100 ms instead of 1 s: about ten points a second.
        run(() -> {
            // The value is set before the release event so that the slider's release handler sees
            // 100.
            Slider slider = byId(s_stage, "m_oRefreshRateSlider");
            slider.setValue(100);
            slider.fireEvent(new MouseEvent(MouseEvent.MOUSE_RELEASED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        });
        // At 100 ms a second of waiting gives about ten points. Five is the least accepted.
        int before = fx(() -> points("m_oMemoryChart").size());
        settle(1000);
        int added = fx(() -> points("m_oMemoryChart").size()) - before;
        assertTrue(added >= 5, added + " points in a second");

        // Configure with OK: the pane shows the new values at the next refresh.
        Stage dialog = fx(() -> {
            // The Configure dialog is the top window once the click returns.
            click(s_stage, "Configure...");
            return topWindow();
        });
        // The dialog starts with the max size the pane shows.
        assertEquals(text("m_oMaxSizeLabel"), fx(() -> ((TextField) byId(dialog, "m_oMaxSizeTextField")).getText()));
        run(() -> {
            type(dialog, "m_oMaxSizeTextField", "3000");
            type(dialog, "m_oTimeoutTextField", "500");
            click(dialog, "OK");
        });
        // The labels follow within a second of OK.
        assertTrue(within(1000, () -> text("m_oMaxSizeLabel").equals("3000") && text("m_oTimeoutLabel").equals("500")));

        // Non-numeric text: the dialog stays open and nothing is sent.
        Stage wrong = fx(() -> {
            // Entering "lots" and pressing OK leaves this second dialog open, and after 300 ms the
            // pane still shows 3000.
            click(s_stage, "Configure...");
            return topWindow();
        });
        run(() -> {
            type(wrong, "m_oMaxSizeTextField", "lots");
            click(wrong, "OK");
        });
        settle(300);
        assertTrue(fx(() -> wrong.isShowing()));
        assertEquals("3000", text("m_oMaxSizeLabel"));
        run(() -> click(wrong, "Cancel"));

        run(() -> ((javafx.scene.control.Button) byId(s_stage, "m_oStartStopButton")).fire());
        assertEquals("Start", fx(() -> ((javafx.scene.control.Button) byId(s_stage, "m_oStartStopButton")).getText()));
        // After Stop, the point count taken now must still hold 300 ms later.
        int stopped = fx(() -> points("m_oMemoryChart").size());
        settle(300);
        assertEquals(stopped, fx(() -> points("m_oMemoryChart").size()));
    }

    @Test
    public void theTimeCodeMonitorShowsAnalogAndALTCRows()
    {
        // The ALTC row's card field holds a name followed by " - S/N:" and a serial.
        assertTrue(within(1000, () -> !rowText(CMvCustomAnalogInput.class, "m_timeCode").isEmpty()));
        assertTrue(rowText(CMvCustomALTCInput.class, "m_card").contains(" - S/N:"));

        // Stop, then start again.
        run(() -> click(s_stage, "Start/Stop"));
        // After Stop, the analog time code must not change over the next 300 ms. After Start, it
        // must change within a second.
        settle(150);
        String stopped = rowText(CMvCustomAnalogInput.class, "m_timeCode");
        settle(300);
        assertEquals(stopped, rowText(CMvCustomAnalogInput.class, "m_timeCode"));
        run(() -> click(s_stage, "Start/Stop"));
        assertTrue(within(1000, () -> !rowText(CMvCustomAnalogInput.class, "m_timeCode").equals(stopped)));

        // The drift counts from the last reset.
        assertTrue(within(1500, () -> !rowText(CMvCustomAnalogInput.class, "m_drift").equals("0")));
        // The drift must first move away from 0 so that the reset has something to clear. Both
        // rows show 0 after it.
        run(() -> click(s_stage, "Reset drift"));
        settle(300);
        assertEquals("0", rowText(CMvCustomAnalogInput.class, "m_drift"));
        assertEquals("0", rowText(CMvCustomALTCInput.class, "m_drift"));

        // The source combos write to the card: rows built again read them back.
        choose(CMvCustomAnalogInput.class, "m_source", "Black Burst");
        // With the ALTC clock disabled, its time code is empty. InitTimeCodePane rebuilds the
        // rows, so the combos then show what the card holds.
        choose(CMvCustomALTCInput.class, "m_clock", "Disabled");
        settle(300);
        assertEquals("", rowText(CMvCustomALTCInput.class, "m_timeCode"));
        run(() -> main().InitTimeCodePane());
        assertEquals("Black Burst", fx(() -> ((ComboBox<?>) row(CMvCustomAnalogInput.class).lookup("#m_source")).getValue()));
        assertEquals("Disabled", fx(() -> ((ComboBox<?>) row(CMvCustomALTCInput.class).lookup("#m_clock")).getValue()));

        // Setting LTC and Genlock back brings the ALTC time code back within a second, and the
        // rebuilt analog row reads LTC.
        choose(CMvCustomAnalogInput.class, "m_source", "LTC");
        choose(CMvCustomALTCInput.class, "m_clock", "Genlock");
        assertTrue(within(1000, () -> !rowText(CMvCustomALTCInput.class, "m_timeCode").isEmpty()));
        run(() -> main().InitTimeCodePane());
        assertEquals("LTC", fx(() -> ((ComboBox<?>) row(CMvCustomAnalogInput.class).lookup("#m_source")).getValue()));
    }
}
