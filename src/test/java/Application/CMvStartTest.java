/*
 * Checks the main window after start-up. A recursive walk flattens the card tree and the Items
 * tree into lists of their item labels. The test then asserts on the card entry with its serial,
 * the SMPTE-2059 entry, the serial and genlock labels, four Items tree entries, and a logged
 * system-tray message.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import org.junit.jupiter.api.Test;

/**
 * Start: the main window shows the card with its items, its name and genlock state, and the
 * Items tree.
 */
public class CMvStartTest extends CMvAppTest {

    /**
     * Depth-first pre-order walk: it adds the item's value as text (a null value becomes "null"
     * through String.valueOf), then each child's subtree, appending to and returning the list
     * passed in so callers can hand it a new list inline.
     */
    private static List<String> labels(TreeItem<?> in_item, List<String> io_labels) {
        io_labels.add(String.valueOf(in_item.getValue()));
        for (TreeItem<?> child : in_item.getChildren()) {
            labels(child, io_labels);
        }
        return io_labels;
    }

    @Test
    public void theMainWindowShowsTheCard() {
        List<String> card = fx(() -> labels(((TreeView<?>) byId(s_stage, "m_CardTree")).getRoot(), new ArrayList<>()));
        // The card entry is found by its " - S/N:" text anywhere in the tree rather than by
        // position, so tree depth and order do not matter.
        assertTrue(card.stream().anyMatch(s -> s.contains(" - S/N:")), card.toString());
        assertTrue(card.contains("SMPTE-2059"), card.toString());

        assertEquals("0001", fx(() -> ((Label) byId(s_stage, "m_cardSN")).getText()));
        assertEquals("Locked", fx(() -> ((Label) byId(s_stage, "m_GenlockStatus")).getText()));

        List<String> items = fx(() -> labels(((TreeView<?>) byId(s_stage, "itemTreeView")).getRoot(), new ArrayList<>()));
        assertTrue(items.containsAll(List.of("Card node", "Input stream", "SDI In", "Live window")), items.toString());
        assertTrue(logged("SystemTray is not supported"));
    }
}
