/*
 * Works through a topology's life in the UI: creation from three places, destruction from four,
 * the destroy-on-close flag with tab closing and reopening, tab switching and the topology
 * property pane. Static helpers find tabs by title and card pane tree items by label, and they
 * fire built mouse and key events straight at nodes, with no hit testing. topologyId gets a
 * topology's ID through its tab's user data. Dialog answers are set before the action that opens
 * the dialog. Each test destroys the topologies it creates before it ends.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Model.CMvTopologyModel;

import Util.CMvID;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * Topologies: create from the File menu, the toolbar and the card pane; destroy by the Delete key
 * (Yes/No), the File menu, the card pane and the Delete key in its tree; flag all destroy-on-close,
 * close a tab, reopen it from the card pane, switch tabs, and the topology property pane.
 */
public class CMvTopologyJobsTest extends CMvAppTest {

    static TabPane tabs() {
        return byId(s_stage, "m_TabView");
    }

    /**
     * Returns null if no tab has this title, and the first match if several do.
     */
    static Tab tab(String in_strName) {
        return tabs().getTabs().stream().filter(t -> in_strName.equals(t.getText())).findFirst().orElse(null);
    }

    /**
     * Throws a NullPointerException if no tab has this title.
     */
    static CMvID topologyId(String in_strName) {
        return ((CMvTabViewController) tab(in_strName).getUserData()).getTopologyController().getID();
    }

    /** The item of a card pane tree ("m_CardTree", "m_TopologyTree") shown with the label given. */
    static TreeItem<?> treeItem(String in_strTree, String in_strLabel) {
        return findItem(((TreeView<?>) byId(s_stage, in_strTree)).getRoot(), in_strLabel);
    }

    /**
     * Depth-first and in pre-order, so the first match from the root wins; each value is compared
     * through String.valueOf, so a null value reads as "null".
     */
    private static TreeItem<?> findItem(TreeItem<?> in_item, String in_strLabel) {
        if (in_strLabel.equals(String.valueOf(in_item.getValue()))) {
            return in_item;
        }
        for (TreeItem<?> child : in_item.getChildren()) {
            TreeItem<?> found = findItem(child, in_strLabel);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void selectInTree(String in_strTree, String in_strLabel) {
        // Raw types let select take the TreeItem<?> found.
        TreeItem item = treeItem(in_strTree, in_strLabel);
        assertNotNull(item, "no tree item " + in_strLabel);
        ((TreeView) byId(s_stage, in_strTree)).getSelectionModel().select(item);
    }

    /** Fires an item, which must be enabled, of a card pane menu button. */
    static void cardMenu(String in_strButton, String in_strText) {
        MenuButton button = byId(s_stage, in_strButton);
        // Throws NoSuchElementException when no item has this text.
        MenuItem item = button.getItems().stream().filter(i -> in_strText.equals(i.getText())).findFirst().orElseThrow();
        assertFalse(item.isDisable(), in_strText + " is disabled");
        item.fire();
    }

    static void mouse(Node in_node, EventType<MouseEvent> in_type, MouseButton in_button, int in_iClicks) {
        // Local 1,1, screen 100,100, no modifier keys. The button-down flags follow the button:
        // primary for PRIMARY, secondary for SECONDARY.
        Event.fireEvent(in_node, new MouseEvent(in_type, 1, 1, 100, 100, in_button, in_iClicks, false, false, false, false,
                in_button == MouseButton.PRIMARY, false, in_button == MouseButton.SECONDARY, false, false, true, null));
    }

    static void key(Node in_node, KeyCode in_code) {
        // A KEY_RELEASED event with empty character and text, fired straight at the node.
        Event.fireEvent(in_node, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", in_code, false, false, false, false));
    }

    /** Waits, up to 10 s, for a window with the title given to show. */
    static Stage waitWindow(String in_strTitle) {
        // 100 tries with a 100 ms settle between them give the 10 s limit.
        for (int i = 0; i < 100; i++) {
            Stage found = fx(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing()
                    && in_strTitle.equals(((Stage) w).getTitle())).map(w -> (Stage) w).findFirst().orElse(null));
            if (found != null) {
                return found;
            }
            settle(100);
        }
        throw new AssertionError("no window " + in_strTitle);
    }

    /** Creates a topology from the toolbar or the card pane (the File menu: newTopology). */
    static void newTopologyFrom(String in_strWhere, String in_strName, boolean in_bDestroyOnClose) {
        // The dialog answer is set up before the click or menu item that opens the dialog.
        run(() -> {
            answer(dialog -> {
                type(dialog, "m_TopologyNameTextField", in_strName);
                ((CheckBox) byId(dialog, "m_DestroyOnCloseCheckBox")).setSelected(in_bDestroyOnClose);
                click(dialog, "OK");
            });
            // Any value other than "toolbar" uses the card pane's Topology menu.
            if (in_strWhere.equals("toolbar")) {
                click(s_stage, "New");
            } else {
                cardMenu("m_oTopologyMenu", "New topology");
            }
        });
    }

    @Test
    public void newTopologyFromMenuToolbarAndCardPane() {
        CMvTabViewController fromMenu = newTopology("T4 new");
        // The same name as the menu-made topology, so the tab-title check below sees how a
        // duplicate is renamed.
        newTopologyFrom("toolbar", "T4 new", false);
        newTopologyFrom("card pane", "T4 card pane", true);

        fx(() -> {
            // The second tab is titled with the unique name the stand-in made of the typed one.
            assertEquals(fromMenu, tab("T4 new").getUserData());
            // The duplicate is titled "T4 new (2)".
            assertNotNull(tab("T4 new (2)"));
            assertEquals("T4 card pane", tabs().getSelectionModel().getSelectedItem().getText());
            for (String name : new String[] {"T4 new", "T4 new (2)", "T4 card pane"}) {
                assertNotNull(treeItem("m_TopologyTree", name), name);
                // The model's name equals the tab title, including the "(2)" suffix.
                assertEquals(name, CMvTopologyModel.GetName(topologyId(name)));
            }
            assertFalse(CMvTopologyModel.GetDestroyOnClose(topologyId("T4 new (2)")));
            assertTrue(CMvTopologyModel.GetDestroyOnClose(topologyId("T4 card pane")));
            // Each tab has its entry in the tab area's context menu.
            mouse(tabs(), MouseEvent.MOUSE_CLICKED, MouseButton.SECONDARY, 1);
            // Takes the first ContextMenu window that is showing.
            ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing()).findFirst().orElseThrow();
            assertTrue(menu.getItems().stream().anyMatch(i -> i.getText().equals("\u2713 T4 card pane")));
            assertTrue(menu.getItems().stream().anyMatch(i -> i.getText().equals("T4 new (2)")));
            menu.hide();
            for (String name : new String[] {"T4 new", "T4 new (2)", "T4 card pane"}) {
                // Destroys the three topologies so that later tests do not see them.
                main().destroyTopology(topologyId(name));
            }
            return null;
        });
    }

    @Test
    public void noClockSelectedKeepsTheDialogOpen() {
        // One-element arrays let the dialog handlers hand their results back out of the lambdas.
        String[] message = new String[1];
        boolean[] stillOpen = new boolean[1];
        int before = fx(() -> tabs().getTabs().size());
        run(() -> {
            answer(dialog -> {
                ((ComboBox<?>) byId(dialog, "m_ClocksComboBox")).setValue(null);
                // The error dialog's answer is set up before OK is clicked on the topology dialog.
                answer(error -> {
                    message[0] = ((TextArea) byId(error, "m_messageTextArea")).getText();
                    click(error, "OK");
                });
                click(dialog, "OK");
                // Read after the error dialog has been dismissed; the topology dialog must still
                // be showing.
                stillOpen[0] = dialog.isShowing();
                // Cancel closes the dialog, so no topology is made.
                click(dialog, "Cancel");
            });
            menu("New topology");
        });
        assertTrue(message[0].startsWith("Can not create a Topology: there is no clock selected!"), message[0]);
        assertTrue(stillOpen[0]);
        assertEquals(before, fx(() -> tabs().getTabs().size()));
    }

    @Test
    public void destroyByDeleteKeyAsksFirst() {
        newTopology("T4 delete key");
        CMvID id = fx(() -> topologyId("T4 delete key"));
        // Answers No first, then Yes, on the same topology, so the second pass still finds the
        // tab.
        for (String reply : new String[] {"No", "Yes"}) {
            run(() -> {
                // A click on the tab background selects the topology itself.
                mouse(tab("T4 delete key").getContent(), MouseEvent.MOUSE_CLICKED, MouseButton.PRIMARY, 1);
                answer(dialog -> {
                    assertEquals("Do you want to destroy the topology?", ((TextArea) byId(dialog, "m_messageTextArea")).getText());
                    click(dialog, reply);
                });
                // The Delete key is sent to the tab pane, and the confirmation dialog answered
                // above decides the outcome.
                key(tabs(), KeyCode.DELETE);
            });
            boolean gone = reply.equals("Yes");
            // After No, the topology, its tab and its tree entry stay; after Yes, all three are
            // gone.
            assertEquals(!gone, fx(() -> CMvTopologyModel.StillExists(id)));
            assertEquals(gone, fx(() -> tab("T4 delete key") == null && treeItem("m_TopologyTree", "T4 delete key") == null));
        }
    }

    @Test
    public void destroyByMenuCardPaneAndTreeDeleteKey() {
        newTopology("T4 by menu");
        newTopology("T4 by card pane");
        newTopology("T4 by tree key");
        CMvID[] ids = fx(() -> new CMvID[] {topologyId("T4 by menu"), topologyId("T4 by card pane"), topologyId("T4 by tree key")});
        // The File menu acts on the selected tab, so "T4 by menu" is selected first. The two card
        // pane paths act on the tree selection instead.
        run(() -> {
            tabs().getSelectionModel().select(tab("T4 by menu"));
            menu("Destroy topology");
            selectInTree("m_TopologyTree", "T4 by card pane");
            cardMenu("m_oTopologyMenu", "Destroy topology");
            selectInTree("m_TopologyTree", "T4 by tree key");
            // No dialog answer is set up for this path, yet the topology is expected to be
            // destroyed.
            key(byId(s_stage, "m_TopologyTree"), KeyCode.DELETE);
        });
        fx(() -> {
            for (CMvID id : ids) {
                assertFalse(CMvTopologyModel.StillExists(id));
            }
            for (String name : new String[] {"T4 by menu", "T4 by card pane", "T4 by tree key"}) {
                assertNull(tab(name), name);
                assertNull(treeItem("m_TopologyTree", name), name);
            }
            return null;
        });
    }

    @Test
    public void flagAllThenCloseTabsAndReopenOne() {
        newTopology("T4 flagged");
        CMvID flagged = fx(() -> topologyId("T4 flagged"));
        // The click flags every topology that exists at this moment.
        run(() -> click(s_stage, "Destroy all on close"));
        // The log text must match exactly as the application writes it.
        assertTrue(logged("All topologies are setted to destroy on close"));
        assertTrue(fx(() -> CMvTopologyModel.GetDestroyOnClose(flagged)));
        // Made after the click, so the earlier flagging does not cover it.
        newTopology("T4 kept");
        CMvID kept = fx(() -> topologyId("T4 kept"));

        run(() -> {
            // Closing the unflagged tab keeps its topology, while closing the flagged one destroys
            // it.
            closeTab(tab("T4 kept"));
            tabs().getSelectionModel().select(tab("T4 flagged"));
            closeTab(tab("T4 flagged"));
        });
        assertFalse(fx(() -> CMvTopologyModel.StillExists(flagged)));
        assertTrue(fx(() -> CMvTopologyModel.StillExists(kept)));
        // The kept topology survives, but its tab is gone.
        assertNull(fx(() -> tab("T4 kept")));

        // A double click on the topology in the card pane opens its tab again.
        run(() -> {
            selectInTree("m_TopologyTree", "T4 kept");
            // The double click is fired at the tree itself, after its selection was set on the
            // line before.
            mouse(byId(s_stage, "m_TopologyTree"), MouseEvent.MOUSE_CLICKED, MouseButton.PRIMARY, 2);
        });
        assertEquals("T4 kept", fx(() -> tabs().getSelectionModel().getSelectedItem().getText()));
        // The reopened tab holds the same topology ID, so closing the tab did not replace the
        // topology.
        assertEquals(kept.getID(), fx(() -> topologyId("T4 kept").getID()));
        run(() -> main().destroyTopology(kept));
    }

    /** Closes the selected tab by its close button. */
    static void closeTab(Tab in_tab) {
        // The tab is selected first. applyCss and layout build the header nodes so lookupAll can
        // find them; each header stores its Tab under the Tab.class key. A MOUSE_PRESSED on the
        // header's close button then closes the tab.
        tabs().getSelectionModel().select(in_tab);
        s_stage.getScene().getRoot().applyCss();
        s_stage.getScene().getRoot().layout();
        Node header = tabs().lookupAll(".tab").stream().filter(n -> n.getProperties().get(Tab.class) == in_tab).findFirst().orElseThrow();
        mouse(header.lookup(".tab-close-button"), MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 1);
    }

    @Test
    public void switchByTabAndByContextMenu() {
        newTopology("T4 first");
        newTopology("T4 second");
        run(() -> tabs().getSelectionModel().select(tab("T4 first")));
        // Selecting a tab puts its topology into the property pane and makes it the main
        // controller's selected item.
        assertEquals("T4 first", fx(() -> ((Label) byId(s_stage, "m_lblPropertyName")).getText()));
        assertTrue(fx(() -> main().getSelectedItem() instanceof CMvTopologyController
                && main().getSelectedItem().getID().equals(topologyId("T4 first"))));
        run(() -> {
            mouse(tabs(), MouseEvent.MOUSE_CLICKED, MouseButton.SECONDARY, 1);
            ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing()).findFirst().orElseThrow();
            assertTrue(menu.getItems().stream().anyMatch(i -> i.getText().equals("\u2713 T4 first")));
            // Picking another tab's entry in the context menu switches to that tab.
            menu.getItems().stream().filter(i -> i.getText().equals("T4 second")).findFirst().orElseThrow().fire();
            menu.hide();
        });
        assertEquals("T4 second", fx(() -> tabs().getSelectionModel().getSelectedItem().getText()));
        // The property pane follows the switch too.
        assertEquals("T4 second", fx(() -> ((Label) byId(s_stage, "m_lblPropertyName")).getText()));
        run(() -> {
            main().destroyTopology(topologyId("T4 first"));
            main().destroyTopology(topologyId("T4 second"));
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void topologyPropertyPaneStoresAndReadsBack() {
        newTopology("T4 property");
        CMvID id = fx(() -> topologyId("T4 property"));
        run(() -> selectInTree("m_TopologyTree", "T4 property"));
        settle(100);
        fx(() -> {
            // The pane shows that the topology exists, its clock, and a card label containing " -
            // S/N:".
            assertEquals("Exists", ((Label) byId(s_stage, "m_ObjectExistence")).getText());
            assertEquals("Genlock", ((Label) byId(s_stage, "m_clockName")).getText());
            assertTrue(((Label) byId(s_stage, "m_cardName")).getText().contains(" - S/N:"));
            ((ComboBox<Boolean>) byId(s_stage, "m_DestroyOnCloseComboBox")).setValue(true);
            ((ComboBox<Boolean>) byId(s_stage, "m_HasOwnerShipComboBox")).setValue(false);
            return null;
        });
        // The combo values reach the model as soon as they are set, with no refresh needed.
        assertTrue(fx(() -> CMvTopologyModel.GetDestroyOnClose(id)));
        assertFalse(fx(() -> CMvTopologyModel.IsCurrentlyControlled(id)));
        run(() -> {
            ((ComboBox<Boolean>) byId(s_stage, "m_HasOwnerShipComboBox")).setValue(true);
            ((javafx.scene.control.Button) byId(s_stage, "m_buttonRefresh")).fire();
        });
        settle(100);
        fx(() -> {
            assertTrue(CMvTopologyModel.IsCurrentlyControlled(id));
            assertEquals(true, ((ComboBox<Boolean>) byId(s_stage, "m_DestroyOnCloseComboBox")).getValue());
            assertEquals(true, ((ComboBox<Boolean>) byId(s_stage, "m_HasOwnerShipComboBox")).getValue());
            return null;
        });
        // The tree root shows its own (empty) pane; the File menu then still destroys the topology
        // of the selected tab.
        run(() -> selectInTree("m_TopologyTree", "System Topologies"));
        // The root's pane leaves the name label empty.
        assertEquals("", fx(() -> ((Label) byId(s_stage, "m_lblPropertyName")).getText()));
        run(() -> menu("Destroy topology"));
        assertFalse(fx(() -> CMvTopologyModel.StillExists(id)));
    }
}
