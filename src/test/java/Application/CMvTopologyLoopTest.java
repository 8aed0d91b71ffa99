package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import Controller.CMvTabViewController;
import Util.CMvID;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javafx.geometry.Bounds;

import org.junit.jupiter.api.Test;

/**
 * A topology whose links make a loop is laid out again when its tab is opened from the card pane.
 */
public class CMvTopologyLoopTest extends CMvFileStreamTestBase {

    private static final List<String> ITEMS = List.of("H1", "H2", "C1", "C2", "C3", "Enc", "Enc2", "Dec");

    private static void stream(String in_strMenu, String in_strName, String in_strFrom, String in_strTo) {
        insert(in_strMenu, d -> {
            type(d, "m_oStreamNameTextField", in_strName);
            choose(d, "m_oInputNodeCombo", in_strFrom);
            choose(d, "m_oOutputNodeCombo", in_strTo);
            click(d, "OK");
        });
    }

    /** Each item's number of links. */
    private static Map<String, Integer> links(CMvTabViewController in_tab) {
        Map<String, Integer> links = new TreeMap<>();
        for (String item : ITEMS) {
            CMvID id = idOf(in_tab, item);
            links.put(item, fx(() -> in_tab.getInputConnections(id).size() + in_tab.getOutputConnections(id).size()));
        }
        return links;
    }

    @Test
    public void aTopologyWithALoopOpensAgainFromTheCardPaneWithAllItsItems() {
        // H1 -> Enc -> C1 -> Dec -> H1 is a loop; H2 -> Enc2 gives C1 a second input.
        CMvTabViewController tab = newTopologyWithNodes("Loop reopened");
        stream("Encoder stream", "Enc", "H1", "C1");
        stream("Decoder stream", "Dec", "C1", "H1");
        stream("Encoder stream", "Enc2", "H2", "C1");
        Map<String, Integer> links = links(tab);
        CMvID c1 = idOf(tab, "C1");
        assertEquals(2, fx(() -> tab.getInputConnections(c1).size()));

        // Close the tab as its close button does and double-click the topology in the card pane.
        CMvTabViewController reopened = reopenFromCardPane(tab);
        assertEquals(links, links(reopened));
        // Every item is laid out, none over another.
        Map<String, Bounds> placed = new TreeMap<>();
        for (String item : ITEMS) {
            CMvID id = idOf(reopened, item);
            Bounds bounds = fx(() -> reopened.GetNodeByID(id).getBoundsInParent());
            assertNotNull(bounds);
            placed.forEach((other, b) -> assertFalse(b.intersects(bounds), item + " lies over " + other));
            placed.put(item, bounds);
        }
    }
}
