/*
 * Drives the running program through its card tree, menus and dialogs to check rendering and
 * universal clocks, watchdogs, the SFP and SMPTE-2059 panes, the permanent memory manager and the
 * shortcuts help. Each test acts on the controls through the helpers of CMvAppTest and
 * CMvTopologyJobsTest, reads the values back from the model classes to show that the UI stored
 * them, and often refreshes or reopens a view to show that the UI displays them again. All tests
 * share one program and one card, so the objects they make are named with a T4 prefix, and the
 * clocks, watchdogs and topologies a test creates are destroyed before it ends.
 */
package Application;

import static Application.CMvTopologyJobsTest.cardMenu;
import static Application.CMvTopologyJobsTest.selectInTree;
import static Application.CMvTopologyJobsTest.tab;
import static Application.CMvTopologyJobsTest.topologyId;
import static Application.CMvTopologyJobsTest.treeItem;
import static Application.CMvTopologyJobsTest.waitWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.Item.CMvCardController;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvSfpIpModel;
import Model.CMvSmpte2059Model;
import Model.CMvSmpte2059SfpModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
import Model.CMvWatchdogModel;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvSDIOutputDefaultSettings;
import Model.SDK.CMvSfpIpSettings;
import Model.SDK.CMvSmpte2059Settings;
import Model.SDK.CMvSmpte2059SfpSettings;
import Model.SDK.CMvWatchdogSettings;

import UIComponents.SpinnerUIComponent;

import Util.CMvID;

import java.util.List;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * The card pane's clocks and watchdogs, the SFP and SMPTE-2059 panes, the permanent memory
 * manager and the shortcuts help.
 */
public class CMvCardJobsTest extends CMvAppTest {

    /**
     * Only labels and text fields are handled; any other node type fails on the cast to TextField.
     */
    private static String text(Window in_window, String in_strId) {
        Object node = byId(in_window, in_strId);
        return node instanceof Label ? ((Label) node).getText() : ((TextField) node).getText();
    }

    /** Sets a text field and fires its action, as Enter does. */
    private static void enter(Window in_window, String in_strId, String in_strText) {
        TextField field = byId(in_window, in_strId);
        field.setText(in_strText);
        // setText alone does not run the field's onAction handler, and firing an ActionEvent does.
        field.fireEvent(new ActionEvent());
    }

    /** Selects the combo box item shown with the text given. */
    @SuppressWarnings("unchecked")
    private static void choose(Window in_window, String in_strId, String in_strText) {
        ComboBox<Object> combo = byId(in_window, in_strId);
        // Items are matched on String.valueOf, that is their toString; orElseThrow fails the test
        // when no item shows that text.
        combo.setValue(combo.getItems().stream().filter(i -> in_strText.equals(String.valueOf(i))).findFirst().orElseThrow());
    }

    private static void refreshProperties() {
        // settle then waits 100 ms and drains the FX queue, so updates queued by the button are
        // done before the caller checks the pane.
        run(() -> ((Button) byId(s_stage, "m_buttonRefresh")).fire());
        settle(100);
    }

    /** Creates a topology on the clock given from the File menu. */
    private static CMvID newTopologyOn(String in_strName, String in_strClock) {
        run(() -> {
            // The answer is queued in the same FX action just before menu opens the dialog, so it
            // runs while the dialog is showing.
            answer(dialog -> {
                type(dialog, "m_TopologyNameTextField", in_strName);
                choose(dialog, "m_ClocksComboBox", in_strClock);
                click(dialog, "OK");
            });
            menu("New topology");
        });
        // The new topology's ID is looked up by name in a separate FX call, after the dialog has
        // been answered.
        return fx(() -> topologyId(in_strName));
    }

    @Test
    public void renderingClockCreateShowUseAndDestroy() {
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_RenderingClockNameTextField", "T4 rendering");
                choose(dialog, "m_ClockSpeedComboBox", "2");
                click(dialog, "OK");
            });
            cardMenu("m_oClockMenu", "New rendering clock");
        });
        // A rendering clock sits under a card controller in the card tree, whereas the universal
        // clock in the next test sits at the root.
        assertTrue(fx(() -> treeItem("m_CardTree", "T4 rendering").getParent().getValue() instanceof CMvCardController));
        run(() -> selectInTree("m_CardTree", "T4 rendering"));
        // Selecting the tree item fills the properties pane, and settle lets that finish before
        // the fields are read.
        settle(100);
        assertEquals("T4 rendering", fx(() -> text(s_stage, "m_RenderingClockName")));
        assertEquals("2", fx(() -> text(s_stage, "m_ClockSpeed")));

        CMvID topology = newTopologyOn("T4 on rendering", "T4 rendering");
        // Confirms the topology runs on the chosen clock by asking the model for its current clock
        // and turning that into a name.
        assertEquals("T4 rendering", fx(() -> CMvSystemModel.GetClockName(CMvTopologyModel.GetCurrentClock(topology))));
        run(() -> main().destroyTopology(topology));

        run(() -> {
            selectInTree("m_CardTree", "T4 rendering");
            cardMenu("m_oClockMenu", "Destroy clock");
        });
        // Destroying the clock removes its tree item, so the lookup returns null.
        assertNull(fx(() -> treeItem("m_CardTree", "T4 rendering")));
    }

    @Test
    public void universalClockCreateShowUseAndDestroy() {
        // A one-element array lets the lambda running inside the dialog pass the chosen resolution
        // text out to the checks below.
        String[] resolution = new String[1];
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_oClockNameTextField", "T4 universal");
                ComboBox<Model.SDK.CMvResolution> res = byId(dialog, "m_oResolutionComboBox");
                // The sixth entry is picked by index and its full string is recorded, so the later
                // check compares against whatever that entry is.
                res.getSelectionModel().select(5);
                resolution[0] = res.getValue().getFullResolutionString();
                type(dialog, "m_oTimeServerTextField", "127.0.0.1");
                ((SpinnerUIComponent) byId(dialog, "m_oTimeServerQueryDelaySpinner")).setValue(250);
                click(dialog, "OK");
            });
            cardMenu("m_oClockMenu", "New universal clock");
        });
        // Universal clocks sit at the root beside the cards.
        assertTrue(fx(() -> treeItem("m_CardTree", "T4 universal").getParent() == ((TreeView<?>) byId(s_stage, "m_CardTree")).getRoot()));
        run(() -> selectInTree("m_CardTree", "T4 universal"));
        settle(100);
        // All four fields are read in one FX call, so they come from the same pane state.
        fx(() -> {
            assertEquals("T4 universal", text(s_stage, "m_ClockName"));
            assertEquals(resolution[0], text(s_stage, "m_ClockResolution"));
            assertEquals("127.0.0.1", text(s_stage, "m_NTPServerAddress"));
            assertEquals("250", text(s_stage, "m_NTPServerUpdateMinPeriodInMs"));
            return null;
        });

        CMvID topology = newTopologyOn("T4 on universal", "T4 universal");
        assertEquals("T4 universal", fx(() -> CMvSystemModel.GetClockName(CMvTopologyModel.GetCurrentClock(topology))));
        run(() -> main().destroyTopology(topology));

        run(() -> {
            selectInTree("m_CardTree", "T4 universal");
            cardMenu("m_oClockMenu", "Destroy clock");
        });
        assertNull(fx(() -> treeItem("m_CardTree", "T4 universal")));
    }

    /**
     * Creates a watchdog from the watchdog menu, selects it so its pane opens, and returns the
     * selected item's ID; callers then work on that open pane.
     */
    private static CMvID newWatchdog(String in_strName) {
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_WatchdogNameTextField", in_strName);
                click(dialog, "OK");
            });
            cardMenu("m_oWatchdogMenu", "Create watchdog");
        });
        run(() -> selectInTree("m_CardTree", in_strName));
        settle(100);
        // The ID comes from the current selection, so it is the new watchdog's ID only if
        // selectInTree found it.
        return fx(() -> main().getSelectedItem().getID());
    }

    private static void destroyWatchdog(String in_strName) {
        // The watchdog is selected first because the destroy item acts on the selection.
        run(() -> {
            selectInTree("m_CardTree", in_strName);
            cardMenu("m_oWatchdogMenu", "Destroy watchdog");
        });
        assertNull(fx(() -> treeItem("m_CardTree", in_strName)));
    }

    @Test
    public void watchdogPropertiesAreStoredAndReadBack() {
        // Made first so that the watchdog pane's topology-to-load combo box offers it.
        CMvID topology = newTopology("T4 to load").getTopologyController().getID();
        CMvID id = newWatchdog("T4 watchdog");
        // A new watchdog must belong to the current card, so the two card IDs are compared.
        assertEquals(fx(() -> CMvModel.getInstance().getCurrentCard().getID()), fx(() -> {
            CMvWatchdogSettings s = new CMvWatchdogSettings();
            CMvWatchdogModel.GetSettings(id, s);
            return s.m_oCardID.getID();
        }));
        run(() -> {
            ((CheckBox) byId(s_stage, "m_PulseEvent")).fire();
            ((CheckBox) byId(s_stage, "m_EnableTimeout")).fire();
            ((CheckBox) byId(s_stage, "m_ForceTopology")).fire();
            // Firing a check box toggles it, and the checks below expect all three on; the text
            // fields are committed with enter, as Enter would do.
            enter(s_stage, "m_TimeoutTextField", "2.5");
            enter(s_stage, "m_OutputPinPulseTextField", "40");
            choose(s_stage, "m_GpiInputPinComboBox", "3");
            choose(s_stage, "m_GpiOutputPinComboBox", "5");
            choose(s_stage, "m_GpiInputTriggerTypeComboBox", "1");
            choose(s_stage, "m_GpiOutputTriggerTypeComboBox", "2");
            choose(s_stage, "m_TopologyToLoadComboBox", "T4 to load");
        });
        CMvWatchdogSettings stored = fx(() -> {
            CMvWatchdogSettings s = new CMvWatchdogSettings();
            CMvWatchdogModel.GetSettings(id, s);
            return s;
        });
        assertTrue(stored.m_bEnableTimeout && stored.m_bForceTopology);
        assertEquals(2.5, stored.m_dTimeout);
        assertEquals(40, stored.m_lOutputPinPulse);
        // The pins come first and the trigger types second, in the same order as the choose calls
        // above.
        assertEquals(List.of(3, 5, 1, 2), List.of(stored.m_iGpiInputPin, stored.m_iGpiOutputPin, stored.m_iGpiInputTriggerType, stored.m_iGpiOutputTriggerType));
        assertTrue(fx(() -> CMvWatchdogModel.IsPulsingEvent(id)));
        assertEquals(topology.getID(), fx(() -> {
            // t is passed in and read after the call, so GetWatchdogTopology writes the ID into
            // it.
            CMvID t = new CMvID(0);
            CMvWatchdogModel.GetWatchdogTopology(id, t);
            return t.getID();
        }));

        // A timeout that is not a number is not sent; the field shows the stored value again.
        run(() -> enter(s_stage, "m_TimeoutTextField", "soon"));
        settle(100);
        assertEquals("2.5", fx(() -> text(s_stage, "m_TimeoutTextField")));

        // After a refresh the pane has to show the stored values, not just the ones the test
        // typed.
        refreshProperties();
        fx(() -> {
            assertEquals("Exists", text(s_stage, "m_ObjectExistence"));
            assertTrue(((CheckBox) byId(s_stage, "m_PulseEvent")).isSelected());
            assertTrue(((CheckBox) byId(s_stage, "m_ForceTopology")).isSelected());
            assertEquals("40", text(s_stage, "m_OutputPinPulseTextField"));
            assertEquals("5", ((ComboBox<?>) byId(s_stage, "m_GpiOutputPinComboBox")).getValue());
            assertEquals("T4 to load", String.valueOf(((ComboBox<?>) byId(s_stage, "m_TopologyToLoadComboBox")).getValue()));
            // Timeout off first, so that stopping the pulse does not trigger the watchdog.
            ((CheckBox) byId(s_stage, "m_EnableTimeout")).fire();
            ((CheckBox) byId(s_stage, "m_PulseEvent")).fire();
            return null;
        });
        // With the pulse box fired off again, the model no longer reports a pulsing event.
        assertFalse(fx(() -> CMvWatchdogModel.IsPulsingEvent(id)));
        destroyWatchdog("T4 watchdog");
        assertFalse(fx(() -> CMvWatchdogModel.StillExists(id)));
        run(() -> main().destroyTopology(topology));
    }

    @Test
    public void triggeredWatchdogAsksToReloadTheTopologies() {
        CMvTopologyJobsTest.newTopologyFrom("toolbar", "T4 reloaded", true);
        // The tab's user data is kept now; after a reload the tab should hold a different object,
        // which assertNotSame checks below.
        Object before = fx(() -> tab("T4 reloaded").getUserData());
        CMvID id = newWatchdog("T4 trigger");
        run(() -> {
            // The 0.3 s timeout is entered before the timeout is enabled, so the watchdog trips
            // soon and opens its question window.
            enter(s_stage, "m_TimeoutTextField", "0.3");
            ((CheckBox) byId(s_stage, "m_EnableTimeout")).fire();
        });
        // Blocks until the window with this title opens.
        Stage question = waitWindow("Watchdog Trigged");
        String message = fx(() -> ((TextArea) byId(question, "m_messageTextArea")).getText());
        // The message has to name the watchdog and end with the reload question.
        assertTrue(message.contains("T4 trigger") && message.endsWith("Do you want to reload topologies?"), message);
        run(() -> click(question, "Yes"));
        CMvID topology = fx(() -> topologyId("T4 reloaded"));
        // After Yes, the tab holds a new user data object, so the topology was loaded again.
        assertNotSame(before, fx(() -> tab("T4 reloaded").getUserData()));
        assertTrue(fx(() -> CMvTopologyModel.GetDestroyOnClose(topology)));
        destroyWatchdog("T4 trigger");
        run(() -> main().destroyTopology(topology));
        assertFalse(fx(() -> CMvWatchdogModel.StillExists(id)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sfpAndSmpte2059PanesStoreAndReadBack() {
        // The item SFP IP A is selected and its ID kept for the model read below.
        CMvID sfp = fx(() -> {
            selectInTree("m_CardTree", "SFP IP A");
            return main().getSelectedItem().getID();
        });
        settle(100);
        run(() -> {
            // Only the check box is fired, yet the model check below expects the typed VLAN values
            // to be stored along with it.
            type(s_stage, "m_txtFldVirtualLanTagPCP", "5");
            type(s_stage, "m_txtFldVirtualLanTagVID", "300");
            ((CheckBox) byId(s_stage, "m_chBxEnableVirtualLan")).fire();
        });
        CMvSfpIpSettings ip = fx(() -> {
            CMvSfpIpSettings s = new CMvSfpIpSettings();
            CMvSfpIpModel.GetSfpIpSettings(sfp, s);
            return s;
        });
        assertTrue(ip.m_bEnableVirtualLan);
        assertEquals(List.of(5, 300), List.of(ip.m_virtualLANTagPCP, ip.m_virtualLanTagVID));
        refreshProperties();
        fx(() -> {
            assertEquals("300", text(s_stage, "m_txtFldVirtualLanTagVID"));
            assertTrue(((CheckBox) byId(s_stage, "m_chBxEnableVirtualLan")).isSelected());
            assertEquals("Is present", text(s_stage, "m_lblModulePresent"));
            assertEquals("2", text(s_stage, "m_lblInputStreamSdiIPmaxCount"));
            return null;
        });

        run(() -> selectInTree("m_CardTree", "SFP SDI B"));
        settle(100);
        // Detect has to fill the vendor label and must not log a failure.
        run(() -> click(s_stage, "Detect"));
        assertEquals("Simulated", fx(() -> text(s_stage, "m_labelVendor")));
        assertFalse(logged("Detect() failed"));

        CMvID smpte = fx(() -> {
            selectInTree("m_CardTree", "SMPTE-2059");
            return main().getSelectedItem().getID();
        });
        settle(100);
        String algorithm = fx(() -> {
            ComboBox<?> combo = byId(s_stage, "m_oBestMasterSelectionComboBox");
            // Picks whichever of the first two entries is not selected now, so the value always
            // changes: index 0 becomes 1, and any other index becomes 0.
            combo.getSelectionModel().select(combo.getSelectionModel().getSelectedIndex() == 0 ? 1 : 0);
            return String.valueOf(combo.getValue());
        });
        settle(100);
        // The new selection has to reach the model; both values are compared as strings.
        assertEquals(algorithm, fx(() -> {
            CMvSmpte2059Settings s = new CMvSmpte2059Settings();
            CMvSmpte2059Model.GetSmpte2059Settings(smpte, s);
            return String.valueOf(s.m_eBestMasterSelectionAlgorithm);
        }));
        assertEquals(algorithm, fx(() -> String.valueOf(((ComboBox<?>) byId(s_stage, "m_oBestMasterSelectionComboBox")).getValue())));

        CMvID smpteSfp = fx(() -> {
            TreeView<Object> tree = byId(s_stage, "m_CardTree");
            // The first child of SMPTE-2059 is selected directly because its caption is not known
            // here; its ID is then used with the SMPTE-2059 SFP model.
            tree.getSelectionModel().select((TreeItem<Object>) treeItem("m_CardTree", "SMPTE-2059").getChildren().get(0));
            return main().getSelectedItem().getID();
        });
        settle(100);
        String mechanism = fx(() -> {
            type(s_stage, "m_oTypeOfServiceDSCPTextField", "34");
            type(s_stage, "m_oMasterClockDomainNumberTextField", "12");
            ComboBox<?> combo = byId(s_stage, "m_oDelayMechanismComboBox");
            // Same flip as above, so the delay mechanism always differs from its previous value.
            combo.getSelectionModel().select(combo.getSelectionModel().getSelectedIndex() == 0 ? 1 : 0);
            return String.valueOf(combo.getValue());
        });
        settle(100);
        CMvSmpte2059SfpSettings ptp = fx(() -> {
            CMvSmpte2059SfpSettings s = new CMvSmpte2059SfpSettings();
            CMvSmpte2059SfpModel.GetSmpte2059SfpSettings(smpteSfp, s);
            return s;
        });
        assertEquals(List.of(mechanism, "34", "12"), List.of(String.valueOf(ptp.m_eDelayMechanism),
                String.valueOf(ptp.m_iTypeOfServiceDSCP), String.valueOf(ptp.m_iMasterClockDomainNumber)));
        assertEquals("34", fx(() -> text(s_stage, "m_oTypeOfServiceDSCPTextField")));
    }

    /** The n-th button (from 0) with the caption given. */
    private static void clickNth(Window in_window, String in_strText, int in_iIndex) {
        List<Button> buttons = new java.util.ArrayList<>();
        collect(in_window.getScene().getRoot(), in_strText, buttons);
        // Buttons are collected depth first in scene order, so index 0 and 1 tell apart two
        // buttons with the same caption, such as those of the memory manager's topology and
        // watchdog sections.
        buttons.get(in_iIndex).fire();
    }

    private static void collect(javafx.scene.Parent in_parent, String in_strText, List<Button> io_buttons) {
        for (javafx.scene.Node n : in_parent.getChildrenUnmodifiable()) {
            // The children of a matching button are not searched; any other parent is searched.
            if (n instanceof Button && in_strText.equals(((Button) n).getText())) {
                io_buttons.add((Button) n);
            } else if (n instanceof javafx.scene.Parent) {
                collect((javafx.scene.Parent) n, in_strText, io_buttons);
            }
        }
    }

    private static List<String> items(Window in_window, String in_strId) {
        return ((ListView<?>) byId(in_window, in_strId)).getItems().stream().map(String::valueOf).collect(Collectors.toList());
    }

    /** Presses a button that opens the progress dialog and closes it once its OK is enabled. */
    private static String progress(Window in_window, String in_strButton) {
        // The click is queued with runLater from inside the FX call, so run returns at once and
        // the test thread can wait for the progress window while the dialog occupies the FX
        // thread.
        run(() -> Platform.runLater(() -> click(in_window, in_strButton)));
        Stage dialog = waitWindow("Progress");
        // OK starts disabled and is enabled once the event arrives; up to 50 polls of 100 ms allow
        // about five seconds.
        assertTrue(fx(() -> ((Button) byId(dialog, "m_oOkButton")).isDisable()), "OK enabled before the event");
        for (int i = 0; i < 50 && fx(() -> ((Button) byId(dialog, "m_oOkButton")).isDisable()); i++) {
            settle(100);
        }
        String message = fx(() -> ((TextArea) byId(dialog, "m_messageTextArea")).getText());
        run(() -> click(dialog, "OK"));
        return message;
    }

    @Test
    public void permanentMemoryManager() {
        CMvID topology = newTopology("T4 memory").getTopologyController().getID();
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_oNodeNameField", "T4 memory node");
                click(dialog, "OK");
            });
            menu("Card node");
        });
        newWatchdog("T4 memory watchdog");
        // The manager window is taken in the same FX call right after menu returns, which requires
        // it to be showing by then.
        Stage manager = fx(() -> {
            menu("Permanent memory manager...");
            return topWindow();
        });
        CMvID card = fx(() -> CMvModel.getInstance().getCurrentCard());
        fx(() -> {
            ListView<Object> topologies = byId(manager, "m_oTopologyListView");
            // The list holds objects, so rows are matched on their toString.
            topologies.getSelectionModel().select(topologies.getItems().stream().filter(i -> i.toString().equals("T4 memory")).findFirst().orElseThrow());
            // Index 0 is the topology section's button; index 1 below is the watchdog section's.
            clickNth(manager, "Add to default state", 0);
            assertTrue(items(manager, "m_defaultTopologyListview").contains("T4 memory"));
            // Adding to the default state sets the need-save flag.
            assertEquals("YES", text(manager, "m_oNeedSaveLabel"));
            clickNth(manager, "Remove", 0);
            assertFalse(items(manager, "m_defaultTopologyListview").contains("T4 memory"));

            ListView<Object> watchdogs = byId(manager, "m_oWatchdogListView");
            watchdogs.getSelectionModel().select(watchdogs.getItems().stream().filter(i -> i.toString().equals("T4 memory watchdog")).findFirst().orElseThrow());
            clickNth(manager, "Add to default state", 1);
            assertTrue(items(manager, "m_defaultWatchdogListview").contains("T4 memory watchdog"));
            clickNth(manager, "Remove", 1);
            assertFalse(items(manager, "m_defaultWatchdogListview").contains("T4 memory watchdog"));
            // The card node made at the start is the only entry in the node list.
            assertEquals(List.of("T4 memory node"), items(manager, "m_oNodeListView"));
            return null;
        });
        assertEquals("Node content saved to permanent memory.", progress(manager, "Save content"));
        // Remove content runs with no progress window, unlike the saves on either side of it.
        run(() -> click(manager, "Remove content"));
        assertEquals("Default state saved to permanent memory.", progress(manager, "Save to permanent memory"));
        // Saving to permanent memory clears the flag that the adds had set.
        assertEquals("no", fx(() -> text(manager, "m_oNeedSaveLabel")));
        assertEquals("Default state and permanent memory cleared.", progress(manager, "Clear permanent memory"));

        // Default genlock settings: stored, then shown again by the dialog.
        String[] shown = new String[2];
        // The first pass sets the values and confirms them; the second opens the dialog again,
        // only reads what it shows, and cancels.
        for (int pass = 0; pass < 2; pass++) {
            // p is an effectively final copy of pass for use in the lambda.
            int p = pass;
            run(() -> {
                answer(dialog -> {
                    if (p == 0) {
                        choose(dialog, "m_ResolutionComboBox", "1080p @ 25 fps");
                        type(dialog, "m_VerticalDelay", "7");
                    } else {
                        shown[0] = String.valueOf(((ComboBox<?>) byId(dialog, "m_ResolutionComboBox")).getValue());
                        shown[1] = text(dialog, "m_VerticalDelay");
                    }
                    click(dialog, p == 0 ? "OK" : "Cancel");
                });
                click(manager, "Default genlock settings...");
            });
        }
        CMvGenlockSettings genlock = fx(() -> {
            CMvGenlockSettings s = new CMvGenlockSettings();
            CMvCardConfigModel.GetGenlockSettingsFromDefaultState(card, s);
            return s;
        });
        assertEquals(List.of("1080p @ 25 fps", "7"), List.of(genlock.cResolution.toString(), String.valueOf(genlock.iVerticalDelayInLines)));
        assertEquals(List.of("1080p @ 25 fps", "7"), List.of(shown));
        // Changing the default genlock settings sets the need-save flag again.
        assertEquals("YES", fx(() -> text(manager, "m_oNeedSaveLabel")));

        // Default SDI output settings of the second connector: stored, then shown again.
        boolean[] smpte352 = new boolean[1];
        for (int pass = 0; pass < 2; pass++) {
            int p = pass;
            run(() -> {
                ((ComboBox<?>) byId(manager, "m_oVideoConnectorComboBox")).getSelectionModel().select(1);
                answer(dialog -> {
                    if (p == 0) {
                        type(dialog, "m_oVerFrameDelay", "3");
                        ((CheckBox) byId(dialog, "m_enableSMPTE352")).setSelected(true);
                    } else {
                        shown[1] = text(dialog, "m_oVerFrameDelay");
                        smpte352[0] = ((CheckBox) byId(dialog, "m_enableSMPTE352")).isSelected();
                    }
                    click(dialog, p == 0 ? "OK" : "Cancel");
                });
                click(manager, "Default connector settings...");
            });
        }
        CMvSDIOutputDefaultSettings output = fx(() -> {
            ComboBox<Util.CMvConnectorInfo> combo = byId(manager, "m_oVideoConnectorComboBox");
            CMvSDIOutputDefaultSettings s = new CMvSDIOutputDefaultSettings();
            // The connector's ID is taken from the combo box's current value, the one selected in
            // the passes above.
            CMvCardConfigModel.GetSdiOutputSettingsFromDefaultState(card, combo.getValue().getCMvID(), s);
            return s;
        });
        assertEquals(3, output.m_oConnectorSettings.m_iVerticalFrameDelay);
        assertTrue(output.m_oConnectorSettings.m_bEnableSMPTE352 && smpte352[0]);
        assertEquals("3", shown[1]);

        run(() -> click(manager, "Close"));
        destroyWatchdog("T4 memory watchdog");
        run(() -> main().destroyTopology(topology));
    }

    /** A delay that is no number keeps the default genlock dialog open on OK, with no exception. */
    @Test
    public void defaultGenlockDialogStaysOpenOnADelayThatIsNoNumber() {
        Stage manager = fx(() -> {
            menu("Permanent memory manager...");
            return topWindow();
        });
        // okResult[0] receives any exception thrown by OK, and okResult[1] records whether the
        // dialog still shows afterwards.
        Object[] okResult = new Object[2];
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_VerticalDelay", "x");
                try {
                    click(dialog, "OK");
                } catch (RuntimeException e) {
                    okResult[0] = e;
                }
                okResult[1] = dialog.isShowing();
                // Cancel closes the dialog so that the click that opened it can return.
                click(dialog, "Cancel");
            });
            click(manager, "Default genlock settings...");
        });
        run(() -> click(manager, "Close"));
        assertNull(okResult[0]);
        assertEquals(true, okResult[1]);
    }

    @Test
    public void shortcutsHelp() {
        Stage help = fx(() -> {
            menu("Shortcuts");
            return topWindow();
        });
        fx(() -> {
            assertEquals("Shortcuts", help.getTitle());
            // The help window is recognised by one of its text lines and by a button caption.
            assertTrue(find(help.getScene().getRoot(), javafx.scene.text.Text.class, t -> t.getText().startsWith("Zoom in/out")) != null);
            assertTrue(find(help.getScene().getRoot(), Button.class, b -> b.getText().equals("Transfer timing")) != null);
            help.close();
            return null;
        });
    }
}
