package Controller;

import Application.CMvApplication;

import Model.CMvModel;

import java.net.URL;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

/**
 * Items pane controller
 *
 * The items pane handles items of MediaVision for importing and creating
 *
 */
public class CMvTreeItemPaneController implements Initializable
{
    @FXML
    private TreeView itemTreeView;
    @FXML
    public TextField m_SearchTextField;
    
    /**
     * These statics are reassigned on every initialize call, so they refer to the tree of the most
     * recently loaded pane.
     */
    public static TreeItem<String> m_rootItems;

    public static TreeItem<String> m_nodes;         // Nodes item of the Items Pane
    public static TreeItem<String> m_tempNodes;     // A copy of the Nodes items for search purpose

    public static TreeItem<String> m_app;           // Application item of the Item Pane
    public static TreeItem<String> m_tempApp;       // A copy of the Application items for search purpose

    public static TreeItem<String> m_stream;        // Streams item of the Items Pane
    public static TreeItem<String> m_tempStream;    // A copy of the Streams items for search purpose

    public static TreeItem<String> m_connector;     // Connectors item of the Items Pane
    public static TreeItem<String> m_tempConnector; // A copy of the Connectors items for search purpose

    /**
     * This preference node is keyed by this class's package. Every pane controller in the same
     * package shares these keys.
     */
    public Preferences pref = Preferences.userNodeForPackage(this.getClass());

    /**
     * True if the Nodes item was removed from the root item
     */
    boolean removeNode          = false;
    /**
     * True if the Application item was removed from the root item
     */
    boolean removeApp           = false;
    /**
     * True if the Streams item was removed from the root item
     */
    boolean removeStream        = false;
    /**
     * True if the Connectors item was removed from the root item
     */
    boolean removeConnector     = false;

    /**
     * Initializes the items tree view
     * @param url
     * Defines how relative paths for the root object are resolved
     * @param rb
     * Resource bundle
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // Root item of the items pane
        m_rootItems = new TreeItem<>("Items Pane" );

        // Media Vision application item
        m_app = new TreeItem<>("Application" );

        final TreeItem<String> cg = new TreeItem<>("CG stream", getNodeIcon("CGStreamIcon.png") );
        final TreeItem<String> linkNode = new TreeItem<>("Link node", getNodeIcon("LinkNodeIcon.png") );
        final TreeItem<String> liveWindow = new TreeItem<>("Live window", getNodeIcon("LiveWindowIcon.png") );

        m_app.getChildren().addAll(cg, linkNode, liveWindow);

        // Nodes of Media Vision type connector
        m_connector = new TreeItem<>("Connectors" );

        final TreeItem<String> ASEB_UIN = new TreeItem<>("AES/EBU In", getNodeIcon("AS_EBUInIcon.png") );
        final TreeItem<String> ASEB_OUT = new TreeItem<>("AES/EBU Out", getNodeIcon("AS_EBUOutIcon.png") );
        final TreeItem<String> SDI_IN = new TreeItem<>("SDI In", getNodeIcon("SDIInIcon.png") );
        final TreeItem<String> SDI_OUT = new TreeItem<>("SDI Out", getNodeIcon("SDIOutIcon.png") );
        final TreeItem<String> SDI_IP_IN = new TreeItem<>("SDI Ip In", getNodeIcon("SDIIpInIcon.png") );
        final TreeItem<String> SDI_IP_OUT = new TreeItem<>("SDI Ip Out", getNodeIcon("SDIIpOutIcon.png") );

        m_connector.getChildren().addAll(ASEB_UIN, ASEB_OUT, SDI_IN, SDI_OUT, SDI_IP_IN, SDI_IP_OUT);

        // Nodes of Media Vision type nodes
        m_nodes = new TreeItem<>("Nodes" );

        final TreeItem<String> aliasCardNode = new TreeItem<>("Alias card node", getNodeIcon("NodeIcon.png") );
        final TreeItem<String> cardNode = new TreeItem<>("Card node", getNodeIcon("NodeIcon.png") );
        final TreeItem<String> compressedNode = new TreeItem<>("Compressed host node", getNodeIcon("CompressedNodeIcon.png") );
        final TreeItem<String> hostNode = new TreeItem<>("Host node", getNodeIcon("HostNodeIcon.png") );
        final TreeItem<String> sharedNode = new TreeItem<>("Shared host node", getNodeIcon("HostNodeIcon.png") );

        m_nodes.getChildren().addAll(aliasCardNode, cardNode, compressedNode, hostNode, sharedNode );

        // Streams of Media Vision type streams
        m_stream = new TreeItem<>("Streams" );

        final TreeItem<String> compressedWriter = new TreeItem<>("Compressed Writer stream", getNodeIcon("CompressedNodeIcon.png") );
        final TreeItem<String> echo = new TreeItem<>("Echo stream", getNodeIcon("EchoStreamIcon.png") );
        final TreeItem<String> decoder = new TreeItem<>("Decoder stream", getNodeIcon("DecoderStreamIcon.png") );
        final TreeItem<String> deInterlacer = new TreeItem<>("DeInterlacer stream", getNodeIcon("DeinterlacerIcon.png") );
        final TreeItem<String> encoder = new TreeItem<>("Encoder stream", getNodeIcon("EncoderStreamIcon.png") );
        final TreeItem<String> input = new TreeItem<>("Input stream", getNodeIcon("InputStreamIcon.png") );
        final TreeItem<String> mixer = new TreeItem<>("Mixer stream", getNodeIcon("MixerStreamIcon.png") );
        final TreeItem<String> muxer = new TreeItem<>("Muxer stream", getNodeIcon("MuxerStreamIcon.png") );
        final TreeItem<String> output= new TreeItem<>("Output stream", getNodeIcon("OutputStreamIcon.png") );
        final TreeItem<String> reader = new TreeItem<>("Reader stream", getNodeIcon("ReaderStreamIcon.png") );
        final TreeItem<String> rtpReceiver = new TreeItem<>("RTP Receiver stream", getNodeIcon("RtpReceiverStreamIcon.png") );
        final TreeItem<String> rtp = new TreeItem<>("RTP Sender stream", getNodeIcon("RtpSenderStreamIcon.png") );
        final TreeItem<String> demuxer = new TreeItem<>("Demuxer stream", getNodeIcon("DemuxerStreamIcon.png") );
        final TreeItem<String> transfer = new TreeItem<>("Transfer stream", getNodeIcon("TransferStreamIcon.png") );
        final TreeItem<String> transform = new TreeItem<>("Transform stream", getNodeIcon("TransformStreamIcon.png") );
        final TreeItem<String> writer = new TreeItem<>("Writer stream", getNodeIcon("WriterStreamIcon.png") );

        // This argument order, not the declaration order above, sets the display order of the
        // streams.
        m_stream.getChildren().addAll(compressedWriter, decoder, deInterlacer, demuxer, echo, encoder, input, mixer, muxer, output, reader, rtpReceiver, rtp, transfer, transform, writer );

        m_rootItems.getChildren().addAll(m_app, m_connector, m_nodes, m_stream );
        itemTreeView.setRoot( m_rootItems );

        // Sets the visibility of the root node
        itemTreeView.setShowRoot( false );

        // These preference keys must match the keys written in saveNodesExpanded. The default of
        // true expands every item when nothing has been saved yet.
        m_rootItems.setExpanded( pref.getBoolean( "Items Pane", true ) );
        m_nodes.setExpanded( pref.getBoolean( "Nodes", true ) );
        m_app.setExpanded( pref.getBoolean( "Application", true ) );
        m_stream.setExpanded( pref.getBoolean( "Streams", true ) );
        m_connector.setExpanded( pref.getBoolean( "Connectors", true ) );

        /** -- Search Pane -- */
        /** Initially sets the search text field prompt text*/
        m_SearchTextField.setPromptText("Search");

        // Stores the nodes of the Items Pane
        m_tempNodes = new TreeItem<>("Nodes");
        // These are the same TreeItem instances shown under Nodes, not copies. The search
        // listeners clear the visible category and refill it from this holder, so the items
        // survive the clear.
        m_tempNodes.getChildren().addAll(aliasCardNode, cardNode, compressedNode, hostNode, sharedNode);

        // Stores the application items of the Items Pane
        m_tempApp = new TreeItem<>("Application");
        m_tempApp.getChildren().addAll(cg, linkNode, liveWindow);

        // Stores the streams of the Items Pane
        m_tempStream = new TreeItem<>("Streams");
        // This uses the same order as the visible Streams list, so a search result keeps the
        // alphabetical order the list started with.
        m_tempStream.getChildren().addAll(compressedWriter, decoder, deInterlacer, demuxer, echo, encoder, input, mixer, muxer, output, reader, rtpReceiver, rtp, transfer, transform, writer);

        // Stores the connectors of the Items Pane
        m_tempConnector = new TreeItem<>("Connectors");
        m_tempConnector.getChildren().addAll(ASEB_UIN, ASEB_OUT, SDI_IN, SDI_OUT, SDI_IP_IN, SDI_IP_OUT);

        // Filtered views of the stored items, narrowed by the search text
        FilteredList<TreeItem> filteredListNodesData = new FilteredList(m_tempNodes.getChildren(), p -> true);
        FilteredList<TreeItem> filteredListAppData = new FilteredList(m_tempApp.getChildren(), p -> true);
        FilteredList<TreeItem> filteredListStreamData = new FilteredList(m_tempStream.getChildren(), p -> true);
        FilteredList<TreeItem> filteredListConnectorData = new FilteredList(m_tempConnector.getChildren(), p -> true);

        // Orders the items of the root item by name
        Comparator<TreeItem<String>> c = (TreeItem<String> o1, TreeItem<String> o2) -> o1.getValue().compareTo(o2.getValue());

        /** Detect search field change task for nodes item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                // A new predicate is set on every change so the filtered list is re-evaluated
                // against the current text.
                filteredListNodesData.setPredicate(item ->
                {
                    // A null or empty search text matches every item, which restores the full
                    // category.
                    if(newValue == null || newValue.isEmpty())
                    {
                        return true;
                    }

                    String lowerCaseFilter = newValue.toLowerCase();

                    // This is a case-insensitive substring match on the label. For example, "sdi"
                    // keeps "SDI In", "SDI Out", "SDI Ip In" and "SDI Ip Out", and "node" keeps
                    // all five Nodes children plus "Link node".
                    if (item.getValue().toString().toLowerCase().contains(lowerCaseFilter))
                    {
                        return true;
                    }

                    return false;
                });
            }
        });

        /** Detect search field change task for nodes item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                // Clears the Nodes item of the Items Pane
                m_nodes.getChildren().clear();

                // if a search criteria is fulfilled the search node is generated
                if(removeNode && !filteredListNodesData.isEmpty())
                {
                    // Adds the new Nodes item to the root item
                    m_rootItems.getChildren().add(m_nodes);
                    // The root is re-sorted by label so a re-added category returns to its first
                    // slot. Application, Connectors, Nodes, Streams is already alphabetical, so
                    // the order after sorting matches the one built at startup.
                    m_rootItems.getChildren().sort(c);
                    removeNode = false;
                }

                for(int i = 0; i < filteredListNodesData.size(); ++i)
                {
                    m_nodes.getChildren().add(filteredListNodesData.get(i));
                }

                // Removes the Nodes item from the Items Pane if no child of the Nodes item is remaining
                if(m_nodes.getChildren().isEmpty())
                {
                    m_rootItems.getChildren().remove(m_nodes);
                    m_rootItems.getChildren().sort(c);
                    removeNode = true;
                }
            }
        });

        /** Detect search field change task for application item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                filteredListAppData.setPredicate(item ->
                {
                    if(newValue == null || newValue.isEmpty())
                    {
                        return true;
                    }

                    String lowerCaseFilter = newValue.toLowerCase();

                    if (item.getValue().toString().toLowerCase().contains(lowerCaseFilter))
                    {
                        return true;
                    }

                    return false;
                });
            }
        });

        /** Detect search field change task for application item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                // Clears the Application item of the Items Pane
                m_app.getChildren().clear();

                // if a search criteria is fulfilled the search node is generated
                if(removeApp && !filteredListAppData.isEmpty())
                {
                    // Adds the new Application item to the root item
                    m_rootItems.getChildren().add(m_app);
                    m_rootItems.getChildren().sort(c);
                    removeApp = false;
                }

                // Adds filtered application items to the Application item
                for(int i = 0; i < filteredListAppData.size(); ++i)
                {
                    m_app.getChildren().add(filteredListAppData.get(i));
                }

                // Removes the Application item from the Items Pane if no child of the Application item is remaining
                if(m_app.getChildren().isEmpty())
                {
                    m_rootItems.getChildren().remove(m_app);
                    m_rootItems.getChildren().sort(c);
                    removeApp = true;
                }
            }
        });

        /** Detect search field change task for stream item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                filteredListStreamData.setPredicate(item ->
                {
                    if(newValue == null || newValue.isEmpty())
                    {
                        return true;
                    }

                    String lowerCaseFilter = newValue.toLowerCase();

                    if (item.getValue().toString().toLowerCase().contains(lowerCaseFilter))
                    {
                        return true;
                    }

                    return false;
                });
            }
        });

        /** Detect search field change task for stream item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                // Clears the Streams item of the Items Pane
                m_stream.getChildren().clear();

                // if a search criteria is fulfilled the search node is generated
                if(removeStream && !filteredListStreamData.isEmpty())
                {
                    // Adds the new Streams item to the root item
                    m_rootItems.getChildren().add(m_stream);
                    m_rootItems.getChildren().sort(c);
                    removeStream = false;
                }

                for(int i = 0; i < filteredListStreamData.size(); ++i)
                {
                    m_stream.getChildren().add(filteredListStreamData.get(i));
                }

                // Removes the Streams item from the Items Pane if no child of the Streams item is remaining
                if(m_stream.getChildren().isEmpty())
                {
                    m_rootItems.getChildren().remove(m_stream);
                    m_rootItems.getChildren().sort(c);
                    removeStream = true;
                }
            }
        });

        /** Detect search field change task for connector item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                filteredListConnectorData.setPredicate(item ->
                {
                    if(newValue == null || newValue.isEmpty())
                    {
                        return true;
                    }

                    String lowerCaseFilter = newValue.toLowerCase();

                    if (item.getValue().toString().toLowerCase().contains(lowerCaseFilter))
                    {
                        return true;
                    }

                    return false;
                });
            }
        });

        /** Detect search field change task for connector item */
        m_SearchTextField.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue)
            {
                // Clears the Connectors item of the Items Pane
                m_connector.getChildren().clear();

                // if a search criteria is fulfilled the search node is generated
                if(removeConnector && !filteredListConnectorData.isEmpty())
                {
                    // Adds the new Connectors item to the root item
                    m_rootItems.getChildren().add(m_connector);
                    m_rootItems.getChildren().sort(c);
                    removeConnector = false;
                }

                for(int i = 0; i < filteredListConnectorData.size(); ++i)
                {
                    m_connector.getChildren().add(filteredListConnectorData.get(i));
                }

                // Removes the Connectors item from the Items Pane if no child of the Connectors item is remaining
                if(m_connector.getChildren().isEmpty())
                {
                    m_rootItems.getChildren().remove(m_connector);
                    m_rootItems.getChildren().sort(c);
                    removeConnector = true;
                }
            }
        });
    }

    /**
     * Saves the expansion state for all items of the Items Pane
     */
    public void saveNodesExpanded()
    {
        // Expansion state is read from the item objects, so a category hidden by a search is still
        // saved with its last state.
        pref.putBoolean( "Items Pane", m_rootItems.isExpanded() );
        pref.putBoolean( "Nodes", m_nodes.isExpanded() );
        pref.putBoolean( "Application", m_app.isExpanded() );
        pref.putBoolean( "Streams", m_stream.isExpanded() );
        pref.putBoolean( "Connectors", m_connector.isExpanded() );
    }

    /**
     * Returns an "ImageView" containing the selected image
     * @param iconName
     * Name of the icon
     *
     * @return
     * The selected node with the icon as image
     */
    private Node getNodeIcon(String iconName)
    {
        // The leading slash resolves the name from the classpath root rather than relative to this
        // class's package.
        return new ImageView(new Image(getClass().getResourceAsStream( "/Resources/" + iconName )));
    }

    /**
     * Mouse events
     * @param e mouse event
     */
    @FXML
    protected void onMouseClicked(MouseEvent e)
    {
        if(e.getButton().equals(MouseButton.PRIMARY))
        {
            // Only a double click creates an item. A single click just changes the selection.
            if(e.getClickCount() == 2)
            {
                // Tree item which was clicked
                TreeItem tree = (TreeItem) itemTreeView.getSelectionModel().getSelectedItem();
                // The clicked label text is passed as-is to StringToID. Item labels must therefore
                // match the names that conversion recognises, including the category labels, which
                // can also be double-clicked.
                if(tree != null)
                {
                    CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.StringToID((String)tree.getValue()));
                }
            }
        }
    }

    /**
     * Mouse moved event. If the application window has not the focus it is activated
     *
     * @param e mouse event
     */
    @FXML
    protected void onMouseMoved(MouseEvent e)
    {
        // The window is activated only when the stage does not already have focus. This avoids
        // repeating the activation on every mouse move.
        boolean bIsFocused = CMvApplication.m_oAppStage.isFocused();

        if(!bIsFocused)
        {
            // The window is located by its stage title, so the title must be set before the
            // pointer enters the pane.
            CMvModel.ActivateWindow(CMvApplication.m_oAppStage.getTitle());
        }
    }
    
    /**
     * Handles the drag and drop event from a tree node to the main window
     * @param e MouseEvent
     */
    @FXML
    protected void onDragDetected(MouseEvent e)
    {
        if(e.getSource() == itemTreeView)
        {
            if(itemTreeView.getSelectionModel().getSelectionMode() == SelectionMode.SINGLE)
            {
                // In single selection mode the selected item is the one being dragged.
                TreeItem Tree = (TreeItem)itemTreeView.getSelectionModel().getSelectedItem();
                
                // This skips the drag when the label is missing or empty, so a drop never receives
                // an empty string.
                if(Tree != null && (String)Tree.getValue() != null && !((String)Tree.getValue()).isEmpty())
                {
                    // The tree offers only COPY, so a drop never removes anything from the pane.
                    Dragboard db = itemTreeView.startDragAndDrop(TransferMode.COPY);
                    ClipboardContent content = new ClipboardContent();
                    // The drop target receives the item's label as plain text. It is the same
                    // string a double click passes to item creation.
                    content.putString((String)Tree.getValue());
                    db.setContent(content);
                    // The event is consumed only when a drag was actually started.
                    e.consume();
                }
            }
        }
    }
}
