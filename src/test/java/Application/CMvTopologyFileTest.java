/*
 * Saves topologies through the File menu's file choosers, then checks the XML written and what
 * reopening the file gives. makeTopology builds a tab from Insert menu items, keeps each dialog's
 * proposals, and moves the host node to 640,380 so the layout has a known position. items and
 * describe turn a tab into sorted maps keyed by kind and name, so two tabs can be compared with
 * equals whatever their IDs. A save followed by a destroy and an open must give the same describe
 * map. A file holding other text must only be logged as invalid and must leave the tab count
 * unchanged.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controller.CMvTabViewController;
import Controller.Item.CMvConnexion;
import Util.CMvConnectorInfo;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javafx.scene.control.TabPane;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Save a topology to a file and open it again, through the File menu and its file choosers.
 */
public class CMvTopologyFileTest extends CMvAppTest {

    /**
     * JUnit makes this one directory for all tests of the class and removes it after them.
     */
    @TempDir
    static File s_dir;

    /** Inserts an item from the Insert menu, keeping its dialog's proposals. */
    private static void insert(String in_strMenu) {
        // The OK answer is set up before the menu call that opens the dialog.
        run(() -> {
            answer(dialog -> click(dialog, "OK"));
            menu(in_strMenu);
        });
    }

    /**
     * A topology with the items given (their dialogs' proposals link the streams to the first
     * nodes and to free SDI connectors), its host node moved away from the automatic layout.
     */
    private static CMvTabViewController makeTopology(String in_strName, String... in_items) {
        CMvTabViewController tab = newTopology(in_strName);
        for (String item : in_items) {
            insert(item);
        }
        run(() -> {
            // Takes the first host node; with no host node, get(0) throws and the test fails.
            CMvID host = tab.GetHostNodeList().get(0).getID();
            // These coordinates are checked again as the x and y attributes in the saved file.
            tab.placeNodeToCoordinateAndReplaceLayout(tab.GetNodeByID(host), 640, 380);
        });
        return tab;
    }

    /** The items of the tab by "kind name". */
    private static Map<String, CMvID> items(CMvTabViewController in_tab) {
        // A TreeMap keeps the keys sorted, so toString and equals do not depend on list order. Two
        // items of the same kind and name would share one key, and the later one would win.
        return fx(() -> {
            Map<String, CMvID> items = new TreeMap<>();
            for (CMvNodeInfo n : in_tab.GetCardNodeList()) items.put("card node " + n.getName(), n.getID());
            for (CMvNodeInfo n : in_tab.GetHostNodeList()) items.put("host node " + n.getName(), n.getID());
            for (CMvConnectorInfo c : in_tab.GetInputConnectorList()) items.put("sdi in " + c, c.getCMvID());
            for (CMvConnectorInfo c : in_tab.GetOutputConnectorList()) items.put("sdi out " + c, c.getCMvID());
            for (CMvStreamInfo s : in_tab.GetInputStreamList()) items.put("input " + s, s.getID());
            for (CMvStreamInfo s : in_tab.GetOutputStreamList()) items.put("output " + s, s.getID());
            for (CMvStreamInfo s : in_tab.GetTransferStreamList()) items.put("transfer " + s, s.getID());
            for (CMvStreamInfo s : in_tab.GetMixerStreamList()) items.put("mixer " + s, s.getID());
            return items;
        });
    }

    /** Each item of the tab as "kind name" -> "x,y -> names of the items it feeds". */
    private static Map<String, String> describe(CMvTabViewController in_tab) {
        // The IDs are collected first, then each item's position and links are read by ID.
        Map<String, CMvID> items = items(in_tab);
        return fx(() -> {
            Map<String, String> result = new TreeMap<>();
            for (Map.Entry<String, CMvID> item : items.entrySet()) {
                Point p = in_tab.GetNodePosition(item.getValue());
                List<String> to = new ArrayList<>();
                // Each output connection leads to the item that owns its input connector, so the
                // list names what this item feeds.
                for (CMvConnexion c : in_tab.getOutputConnections(item.getValue())) {
                    to.add(in_tab.GetItemByID(c.getInConnector().getParentID()).getItemName());
                }
                // Sorting with null uses natural order, so the text does not depend on the order
                // of the connections.
                to.sort(null);
                // A host node with no outputs reads, for example, "640,380 -> []".
                result.put(item.getKey(), p.x + "," + p.y + " -> " + to);
            }
            return result;
        });
    }

    private static TabPane tabs() {
        return byId(s_stage, "m_TabView");
    }

    @Test
    public void saveWritesEveryItemWithItsLinksThenTheLayout() throws Exception {
        CMvTabViewController tab = makeTopology("File save", "Card node", "Host node", "Input stream", "Output stream",
                "Transfer stream");
        File file = new File(s_dir, "save.mvst");
        chooseFile(() -> menu("Save topology..."), "Save Topology", file.toPath());

        // Each item with its kind and the links that name an item of the tab.
        Map<String, String> shown = new TreeMap<>();
        // Reverses the items map, so that a Link's Id attribute resolves to the "kind name" of a
        // tab item.
        items(tab).forEach((name, id) -> shown.put(Long.toString(id.getID()), name));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        assertEquals("File save", root.getAttribute("Name"));
        Map<String, String> saved = new TreeMap<>();
        // Walks only the root's direct children and keeps the Node and Stream elements.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (List.of("Node", "Stream").contains(n.getNodeName())) {
                Element item = (Element) n;
                List<String> links = new ArrayList<>();
                NodeList l = item.getElementsByTagName("Link");
                for (int i = 0; i < l.getLength(); i++) {
                    // Links whose Id is not a tab item give null here and are left out of the
                    // list.
                    String target = shown.get(((Element) l.item(i)).getAttribute("Id"));
                    if (target != null) {
                        links.add(((Element) l.item(i)).getAttribute("Key") + "=" + target);
                    }
                }
                // For example, "Transfer stream 1" maps to "StreamTransfer [input=card node Card
                // Node 1, output=host node Host Node 1]".
                saved.put(item.getAttribute("Name"), n.getNodeName() + item.getAttribute("Kind") + " " + links);
            }
        }
        // The first SDI input and output in sorted order are the ones the stream dialogs are
        // expected to propose; get() throws if the tab has none.
        String sdiIn = shown.values().stream().filter(v -> v.startsWith("sdi in")).findFirst().get();
        String sdiOut = shown.values().stream().filter(v -> v.startsWith("sdi out")).findFirst().get();
        assertEquals("{Card Node 1=Node [], Host Node 1=Node [], "
                + "Input stream 1=StreamInput [output=card node Card Node 1, videoConnector0=" + sdiIn + "], "
                + "Output stream 1=StreamOutput [input=card node Card Node 1, videoConnector0=" + sdiOut + "], "
                + "Transfer stream 1=StreamTransfer [input=card node Card Node 1, output=host node Host Node 1]}",
                saved.toString());

        // Then the program's own part, with the layout.
        Element app = (Element) root.getElementsByTagName("AppTopology").item(0);
        // Index 1 is the second Node element under AppTopology, the one expected to be the moved
        // host node.
        Element host = (Element) app.getElementsByTagName("Node").item(1);
        assertEquals("Host Node 1 640 380", host.getAttribute("Name") + " " + host.getAttribute("x") + " "
                + host.getAttribute("y"));
    }

    @Test
    public void anOpenedFileGivesTheSameItemsLinksAndPositions() throws Exception {
        // Two card nodes and a mixer stream also cover a second node of the same kind and the
        // mixer list.
        CMvTabViewController tab = makeTopology("File open", "Card node", "Card node", "Host node", "Input stream", "Output stream",
                "Transfer stream", "Mixer stream");
        Map<String, String> saved = describe(tab);
        File file = new File(s_dir, "open.mvst");
        chooseFile(() -> menu("Save topology..."), "Save Topology", file.toPath());
        run(() -> menu("Destroy topology"));
        // The topology must be gone before the file is opened, so the comparison is made against
        // the reloaded topology alone.
        assertFalse(fx(() -> Model.CMvTopologyModel.StillExists(tab.getTopologyController().getID())));

        chooseFile(() -> menu("Open topology..."), "Load Topology", file.toPath());
        // The opened topology's tab is the selected one; its controller is read from the tab's
        // user data.
        CMvTabViewController opened = fx(() -> (CMvTabViewController) tabs().getSelectionModel().getSelectedItem()
                .getUserData());
        assertEquals("File open", fx(() -> opened.getTopologyController().toString()));
        // Equal maps mean the same names, positions and links; the IDs themselves are not
        // compared.
        assertEquals(saved, describe(opened));
    }

    @Test
    public void aFileThatIsNotATopologyIsLoggedAsInvalid() throws Exception {
        File file = new File(s_dir, "notes.mvst");
        Files.writeString(file.toPath(), "not a topology");
        // The tab count before opening, to prove that the invalid file adds no tab.
        int tabs = fx(() -> tabs().getTabs().size());
        chooseFile(() -> menu("Open topology..."), "Load Topology", file.toPath());
        // A short settle lets the log line arrive before it is looked for.
        settle(50);
        assertTrue(logged("notes.mvst is an invalid topology"), log().toString());
        assertEquals(tabs, fx(() -> tabs().getTabs().size()));
    }
}
