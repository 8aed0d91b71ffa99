/*
 * Drives the main window: it keeps one tab per open topology, the item and info side panes and a
 * single current selection, and turns key, menu and dialog actions into backend calls on
 * topologies, nodes, streams, connectors, clocks and watchdogs. Backend callbacks enter through
 * the public callback methods, and most of them are queued onto the JavaFX thread with
 * Platform.runLater before they touch a pane. initialize must run before Init and the load and
 * save paths, because it builds the tab-info list, the context menus, the codec list and the ID
 * map they use. Saving lets the backend write the topology file and then appends an AppTopology
 * element with names and positions. Loading reads that element back, using m_mapIdtoCMvID to turn
 * the file's itemIds into live IDs.
 */
package Controller;

import Application.CMvApplication;

import Controller.Connector.CMvStreamInConnector;
import Controller.Dialog.CMvCrashMeDialogController;
import Controller.Dialog.CMvMemoryManagerDialogController;
import Controller.Dialog.CMvMessageDialogController;
import Controller.Dialog.CMvNewRenderingClockDialogController;
import Controller.Dialog.CMvNewTopologyDialogController;
import Controller.Dialog.CMvNewUniversalClockDialogController;
import Controller.Dialog.CMvNewWatchdogDialogController;
import Controller.Dialog.CMvSelectBoardDialogController;
import Controller.Dialog.CMvYesNoMessageDialogController;
import Controller.Item.CMvCompressedWriterStreamController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvHostNodeController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvLinkNodeController;
import Controller.Item.CMvMixerStreamController;
import Controller.Item.CMvNodeController;
import Controller.Item.CMvReaderStreamController;
import Controller.Item.CMvTopologyController;
import Controller.Item.CMvWriterStreamController;
import Controller.Property.CMvMixerStreamPropertyController;
import Controller.Property.CMvPropertyController;
import Controller.Transport.CMvTransportController;

import Dialog.CMvDialog;
import Dialog.CMvMessageDialog;
import Dialog.CMvYesNoMessageDialog;
import Dialog.Data.CMvNewTopologySettings;

import Model.CMvCGStreamModel;
import Model.CMvCardConfigModel;
import Model.CMvCompressedHostNodeModel;
import Model.CMvCompressedWriterStreamModel;
import Model.CMvDeInterlacerStreamModel;
import Model.CMvDecoderStreamModel;
import Model.CMvEchoStreamModel;
import Model.CMvEncoderStreamModel;
import Model.CMvInputStreamModel;
import Model.CMvLiveWindowModel;
import Model.CMvMixerStreamModel;
import Model.CMvModel;
import Model.CMvNodeModel;
import Model.CMvOutputStreamModel;
import Model.CMvRTPReceiverStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvRenderingClockModel;
import Model.CMvStreamModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
import Model.CMvTransformStreamModel;
import Model.CMvUniversalClockModel;
import Model.CMvWatchdogModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvLiveWindowSettings;
import Model.SDK.CMvRenderingClockSettings;
import Model.SDK.CMvResolution;
import Model.SDK.CMvUniversalClockSettings;
import Model.SDK.CMvWatchdogSettings;
import Model.SDK.EMvNodeType;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvAudioTrack;
import Util.CMvCodecInfo;
import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvLibraryItemInfo;
import Util.CMvLiveWindowInfo;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import Util.CMvTabInfo;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main controller
 */
public class CMvMainController implements Initializable
{
    /**
     * Kinds of item the user can add to a topology; createItem hands a constant to the selected
     * tab's controller, which builds the matching item.
     */
    public enum EMvItems
    {
        keNode,
        keHostNode,
        keLinkNode,
        keSDIIn,
        keSDIIpIn,
        keSDIOut,
        keSDIIpOut,
        keAESEBUIn,
        keAESEBUOut,
        keDelayStream,
        keLiveWindow,
        keInputStream,
        keOutputStream,
        keTransformStream,
        keTransferStream,
        keMixerStream,
        keReaderStream,
        keWriterStream,
        keCGStream,
        keDeInterlacerStream,
        keCompressedHostNode,
        keEncoderStream,
        keDecoderStream,
        keMuxerStream,
        keCompressedWriterStream,
        keRTPReceiverStream,
        keRTPSenderStream,
        keEchoStream,
        keSharedHostNode,
        keAliasCardNode,
        keDemuxerStream;

        /**
         * Maps a display label to its constant by exact, case-sensitive match, so "Card node"
         * gives keNode while "card node" gives null. No label maps to keDelayStream, so this
         * method never returns it.
         */
        public static EMvItems StringToID(String in_String)
        {
            switch (in_String)
            {
                case "Card node":
                    return keNode;
                case "Host node":
                    return keHostNode;
                case "Link node":
                    return keLinkNode;
                case "SDI In":
                    return keSDIIn;
                case "SDI Ip In":
                    return keSDIIpIn;
                case "SDI Out":
                    return keSDIOut;
                case "SDI Ip Out":
                    return keSDIIpOut;
                case "AES/EBU In":
                    return keAESEBUIn;
                case "AES/EBU Out":
                    return keAESEBUOut;
                case "Live window":
                    return keLiveWindow;
                case "Input stream":
                    return keInputStream;
                case "Output stream":
                    return keOutputStream;
                case "Transform stream":
                    return keTransformStream;
                case "Transfer stream":
                    return keTransferStream;
                case "Mixer stream":
                    return keMixerStream;
                case "Reader stream":
                    return keReaderStream;
                case "Writer stream":
                    return keWriterStream;
                case "CG stream":
                    return keCGStream;
                case "DeInterlacer stream":
                    return keDeInterlacerStream;
                case "Compressed host node":
                    return keCompressedHostNode;
                case "Shared host node":
                    return keSharedHostNode;
                case "Alias card node":
                    return keAliasCardNode;
                case "Encoder stream":
                    return keEncoderStream;
                case "Decoder stream":
                    return keDecoderStream;
                case "Muxer stream":
                    return keMuxerStream;
                case "Compressed Writer stream":
                    return keCompressedWriterStream;
                case "RTP Sender stream":
                    return keRTPSenderStream;
                case "RTP Receiver stream":
                    return keRTPReceiverStream;
                case "Echo stream":
                    return keEchoStream;
                case "Demuxer stream":
                    return keDemuxerStream;
                // An unknown label gives null rather than an exception, so callers must check the
                // result before using it.
                default:
                    return null;
            }
        }
    }

    /**
     * Modifier flags that the key handlers in defineGlobalListener set and clear; the scene's
     * scroll handler reads them to choose between zoom and horizontal scroll.
     */
    public boolean bControl = false;
    public boolean bShift = false;
    /**
     * Set on mouse enter and cleared on mouse exit of m_TabView in initialize; scroll events only
     * reach the topology view while this is true.
     */
    public boolean bMouseInsideTabView = false;
    public double mouseX = 0;
    public double mouseY = 0;

    @FXML
    private MenuBar m_MainMenuBar;

    @FXML
    private ToolBar m_MainToolBar;

    @FXML
    private TabPane m_TabView;

    @FXML
    private TabPane m_oInfoTabPane;

    @FXML
    private TabPane m_oItemTabPane;

    /**
     * The transfer-timings tab is taken out of the info pane by Init and only put back by the
     * Ctrl+Alt+Shift+T shortcut, so it may or may not be in the pane at any given time.
     */
    @FXML
    private Tab m_oPerformancePane;

    @FXML
    private Tab m_oTransferTimingsPane;

    @FXML
    private Tab m_oMemoryPane;

    @FXML
    private Tab m_TimeCodePane;

    @FXML
    private Tab m_LogPane;
    
    @FXML
    private Tab m_CardPaneTab;
    
    @FXML
    private Tab m_TreeItemPaneTab;

    @FXML
    private AnchorPane m_CardPane;

    @FXML
    private AnchorPane m_AnchorPaneItems;

    @FXML
    private AnchorPane m_AnchorPaneInfo;

    @FXML
    private AnchorPane m_AnchorPaneTopologies;

    @FXML
    private AnchorPane m_AnchorPaneTabs;

    @FXML
    private AnchorPane m_treeItems;

    @FXML
    private SplitPane m_principalSplitPane;
    
    @FXML
    private SplitPane m_innerSplitPane;

    /**
     * Controllers of included FXML panes, injected by JavaFX's include convention of the fx:id
     * followed by "Controller"; this class delegates its pane work to them.
     */
    @FXML
    private CMvMainMenuBarController m_MainMenuBarController;

    @FXML
    private CMvMainToolbarController m_MainToolBarController;

    @FXML
    private CMvPropertyPaneController m_PropertyPaneController;

    @FXML
    private CMvLogPaneController m_LogPaneController;

    @FXML
    private CMvCardPaneController m_CardPaneController;

    @FXML
    private CMvTransportPaneController m_TransportPaneController;

    @FXML
    private CMvPerformancePaneController m_oPerformancePaneController;

    @FXML
    private CMvTransferTimingsPaneController m_oTransferTimingsPaneController;

    @FXML
    private CMvMemoryManagerPaneController m_oMemoryPaneController;

    @FXML
    private CMvTimeCodePaneController m_TimeCodePaneController;

    /**
     * Context-menu entries built by the two _Setup...ContextMenu methods; they stay null until
     * then, which is why each onSelChanged handler checks for null first.
     */
    private MenuItem m_CardPaneMenuItem;
    private MenuItem m_oPerformancePaneMenuItem;
    private MenuItem m_oMemoryPaneMenuItem;
    private MenuItem m_TimeCodePaneMenuItem;
    private MenuItem m_LogPaneMenuItem;
    
    private MenuItem m_TreeItemPaneMenuItem;

    /**
     * One entry per topology tab, pairing the tab with its entry in m_TopologyContextMenu; every
     * add or remove on one of them is matched on the other so that the menu and the tabs stay in
     * step.
     */
    private ArrayList<CMvTabInfo> m_TopologyTabInfo;
    ContextMenu m_TopologyContextMenu;
    /**
     * Entry whose menu text currently carries the check mark, so UpdateSelectedTab can put the
     * plain text back when another tab is chosen.
     */
    private CMvTabInfo m_LastSelectedTopoTabInfo = null;

    /**
     * Preference keys under which the split-pane divider positions are saved and read back.
     */
    private final String principalSplitPaneLeft = "m_principalSplitPaneLeft";
    private final String principalSplitPaneRight = "m_principalSplitPaneRight";
    private final String innerSplitPane = "m_innerSplitPane";

    /**
     * Cached selection model of m_TabView, set in initialize; the load, save and transport code
     * reach the selected topology's tab controller through it.
     */
    SingleSelectionModel<Tab> m_ViewSelectionModel;
    /**
     * Current selection: setSelectedItem and setSelectedConnection each clear the other one, so at
     * most one of these two fields is non-null after either call.
     */
    CMvItemController m_SelectedItem;
    CMvConnexion m_oSelectedConnection;
    /**
     * Maps the itemId numbers written in a topology file to the IDs of the matching live items; it
     * is cleared at the start of each load and filled by the node, connector and stream parsers,
     * so later steps can resolve references such as a CG stream's output node.
     */
    Map<Long, CMvID> m_mapIdtoCMvID;
    /**
     * Non-null only while showBlockingMessageDialog is showing its dialog; eventCallback uses it
     * to put the backend message in that dialog and enable its OK button.
     */
    private CMvMessageDialogController m_oPermanentMemoryWritingDialogController = null;
    boolean m_bTransferTimingsShown = false;

    /**
     * Guards that let Init run again, after a watchdog reload or a topology load, without adding a
     * second key handler or registering the callbacks a second time.
     */
    boolean m_bEventHandlerIsInitialized = false;
    boolean m_bCallbacksAreInitialized = false;
    /**
     * Cleared by Init when the first card reports that its event is not registered;
     * getIsFirstInstance exposes the result.
     */
    boolean m_bIsFirstInstance = true;

    /**
     * Created empty in initialize and filled from the card on the first GetCodecList call.
     */
    private ArrayList<CMvCodecInfo> m_codecList = null;

    /**
     * Called after each selection change; currently does nothing.
     */
    private void updateCurrentCard()
    {
    }

    /**
     * Delete selected CMvTopology controller
     *
     * @param topologyID
     */
    public void destroyTopology(CMvID topologyID)
    {
        // Finds the tab showing the topology, tears down its view state, then destroys the
        // topology in the backend whether or not a tab was found.
        boolean topologyRemoved = false;
        
        // Tabs whose user data is not a tab-view controller are skipped, so only topology tabs are
        // compared with the ID.
        for (Tab tab : m_TabView.getTabs())
        {
            if (!(tab.getUserData() instanceof CMvTabViewController))
            {
                continue;
            }

            CMvTabViewController tabViewController = (CMvTabViewController) tab.getUserData();
            CMvTopologyController topologyController = tabViewController.getTopologyController();

            if (!topologyController.getID().equals(topologyID))
            {
                continue;
            }

            // The tab is removed from the list being iterated; the break below ends the for-each
            // loop right away, so the iterator is never advanced after the change.
            m_TabView.getTabs().remove(tab);
            deleteTabInfo(tab);
            // The topology tree's root, once selected, is an item without an ID.
            if(m_SelectedItem.getID() != null && m_SelectedItem.getID().equals(topologyID))
            {
                m_SelectedItem = null;
            }            
            // The card pane also lists the topology, so it is removed there as well as from the
            // tab view.
            m_CardPaneController.removeTopology(topologyID);
            topologyRemoved = true;

            // disable auto properties update
            tabViewController.removeAllLiveWindows();
            // Transport and time-code updates are stopped because they would otherwise keep
            // polling streams of the topology being destroyed.
            DisableTransportUpdate(true);
            m_TimeCodePaneController.stopTimer();
            break;
        }        

        // Runs even when no tab was found, so a topology listed only in the card pane is destroyed
        // too.
        CMvTopologyModel.DestroyTopology(topologyID);
        // Without a tab, the card pane entry and a selection pointing at the topology still have
        // to be cleared here.
        if (!topologyRemoved)
        {
            m_CardPaneController.removeTopology(topologyID);
            if(m_SelectedItem != null && m_SelectedItem.getID() != null && m_SelectedItem.getID().equals(topologyID))
            {
                m_SelectedItem = null;
            }
        }

        // Time codes are rebuilt, the card pane is redrawn without the topology, and the current
        // card becomes the selection in place of whatever was cleared.
        m_TimeCodePaneController.InitTimecodes();
        m_CardPaneController.refresh();
        selectCurrentCard();
    }

    /**
     * Delete selected tab from m_TopologyTabInfo
     *
     * @param in_oTab Tab Controller
     */
    public void deleteTabInfo(Tab in_oTab)
    {
        // Removes both the bookkeeping entry and its context-menu item for the given tab; removal
        // during the for-each is followed by break, so the loop never steps past the change.
        for (CMvTabInfo oInfoTab : m_TopologyTabInfo)
        {
            if (oInfoTab.getTab() == in_oTab)
            {
                m_TopologyTabInfo.remove(oInfoTab);
                m_TopologyContextMenu.getItems().remove(oInfoTab.getTabMenu());
                break;
            }
        }
    }

    /**
     * Update selected Tab in CMvTopologyController
     *
     * @param in_oTab
     */
    public void UpdateSelectedTab(Tab in_oTab)
    {
        // Moves the check mark in the topology context menu to the entry of the given tab; tabs
        // without an entry leave the menu unchanged.
        for (CMvTabInfo oInfoTab : m_TopologyTabInfo)
        {
            // Find the Tab controller in TopologyTabInfo
            if (oInfoTab.getTab() != in_oTab)
            {
                continue;
            }

            // The check mark is a Unicode check sign followed by a space put in front of the tab
            // title, e.g. a tab "Studio" shows as "✓ Studio".
            oInfoTab.getTabMenu().setText("\u2713 " + in_oTab.getText());
            if (m_LastSelectedTopoTabInfo != null)
            {
                // The entry that held the mark before gets its plain tab title back.
                m_LastSelectedTopoTabInfo.getTabMenu().setText(m_LastSelectedTopoTabInfo.getTab().getText());
            }
            m_LastSelectedTopoTabInfo = oInfoTab;
            break;
        }
    }

    /**
     * Refresh Property pane property
     */
    public void RefreshPropertyPane()
    {
        m_PropertyPaneController.refresh();
    }

    /**
     * Show message dialog with Yes or No button
     *
     * @param title dialog title
     * @param message dialog message
     * @return YES if ok button is pressed, NO if cancel is pressed
     */
    public CMvDialog.Response showMessageDialogYesNo(String title, String message)
    {
        // Starts at NO, so a dialog that fails to load counts as the user declining.
        CMvDialog.Response response = CMvDialog.Response.NO;

        try
        {
            CMvFXMLLoader<CMvYesNoMessageDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvYesNoMessageDialogController, Parent>();
            // A load failure is thrown only to reach the catch below, which prints it and returns
            // the default NO.
            if (!dialogLoader.loadFXML("/View/Dialog/YesNoMessageDialog.fxml"))
            {
                throw new Exception();
            }

            // The dialog controller is stored on the root node so that code holding only the scene
            // graph can reach it.
            dialogLoader.getRoot().setUserData(dialogLoader.getController());
            Scene messageDialogScene = new Scene(dialogLoader.getRoot());
            // The dialog is owned by the main window, found through the menu bar's scene.
            CMvYesNoMessageDialog messageDialog = new CMvYesNoMessageDialog((Stage) m_MainMenuBar.getScene().getWindow(), messageDialogScene);
            response = messageDialog.Show(title, message);

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return response;
    }

    /**
     * Add a log message of the current topology in LogPaneController if there are more than one topology tab in TabView.
     * Else add the log message alone.
     *
     * @param tabViewController
     * @param message log message
     */
    public void logMessageWithTopologyName(CMvTabViewController tabViewController, String message)
    {
        // The topology name is only put in front when more than one tab is open, e.g. with two
        // tabs and topology "Studio" the log line becomes "Studio : Stream deleted...".
        if (m_TabView.getTabs().size() > 1)
        {
            String topoName = CMvTopologyModel.GetName(tabViewController.getTopologyController().getID());
            message = topoName + " : " + message;
        }

        // Selecting the log tab brings it to the front so the new line is seen.
        m_oInfoTabPane.getSelectionModel().select(m_LogPane);
        m_LogPaneController.AddLog(message);
    }

    /**
     * Add a log message in LogPaneController
     *
     * @param message log message
     */
    public void logMessage(String message)
    {
        // Same as logMessageWithTopologyName without the topology prefix; the log tab is also
        // brought to the front.
        m_oInfoTabPane.getSelectionModel().select(m_LogPane);
        m_LogPaneController.AddLog(message);
    }

    /**
     * Show a blocking dialog. Its OK button stays disabled until eventCallback enables it.
     *
     * @param title dialog title
     * @param message dialog message
     */
    public void showBlockingMessageDialog(String title, String message)
    {
        try
        {
            // Only one blocking dialog can exist: while its controller field is set, a second call
            // does nothing.
            if (m_oPermanentMemoryWritingDialogController == null)
            {
                CMvFXMLLoader<CMvMessageDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvMessageDialogController, Parent>();
                if (!dialogLoader.loadFXML("/View/Dialog/MessageDialog.fxml"))
                {
                    throw new Exception();
                }
                dialogLoader.getRoot().setUserData(dialogLoader.getController());
                Scene messageDialogScene = new Scene(dialogLoader.getRoot());
                CMvMessageDialog dialog = new CMvMessageDialog((Stage) m_MainMenuBar.getScene().getWindow(), messageDialogScene);
                // The controller field is set before the dialog is shown, so eventCallback can
                // reach the dialog for as long as it is open.
                m_oPermanentMemoryWritingDialogController = dialogLoader.getController();
                // OK starts disabled; only eventCallback enables it, which keeps the user in the
                // dialog until the backend reports an event.
                m_oPermanentMemoryWritingDialogController.DisableOkButton(true);
                // An undecorated stage has no title bar, so the window offers no close control of
                // its own.
                dialog.initStyle(StageStyle.UNDECORATED);
                dialog.Show(title, message);
                // Cleared after Show returns, so later events no longer try to update a closed
                // dialog.
                m_oPermanentMemoryWritingDialogController = null;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Show message dialog with OK button
     *
     * @param title Message dialog title
     * @param message Message dialog content
     */
    public void showMessageDialogOk(String title, String message)
    {
        try
        {
            // Plain informational dialog with one OK button; any load failure is printed and the
            // call returns without showing anything.
            CMvFXMLLoader<CMvMessageDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvMessageDialogController, Parent>();
            if (!dialogLoader.loadFXML("/View/Dialog/MessageDialog.fxml"))
            {
                throw new Exception();
            }

            dialogLoader.getRoot().setUserData(dialogLoader.getController());
            Scene messageDialogScene = new Scene(dialogLoader.getRoot());
            CMvMessageDialog messageDialog = new CMvMessageDialog((Stage) m_MainMenuBar.getScene().getWindow(), messageDialogScene);
            messageDialog.Show(title, message);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Add a TopologyController to the TabView
     *
     * @param topologyController Topology controller to add in TabView
     */
    public void addTopologyTab(CMvTopologyController topologyController)
    {
        // Opens an existing topology controller in a new tab, adds its context-menu entry, takes
        // control of the topology in the backend and selects the tab.
        CMvFXMLLoader<CMvTabViewController, Tab> tabLoader = new CMvFXMLLoader<CMvTabViewController, Tab>();
        tabLoader.loadFXML("/View/ViewTab.fxml");
        Tab tab = tabLoader.getRoot();
        tab.setUserData(tabLoader.getController());
        tab.setText(CMvTopologyModel.GetName(topologyController.getID()));
        // Each tab gets a context-menu entry whose title starts as the tab title.
        MenuItem tabMenuItem = new MenuItem(tab.getText());

        // Edit title menu item in ContextMenu
        tabMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                // The handler finds the tab by comparing the clicked menu item with each entry's
                // menu item by identity, since titles can repeat.
                for (CMvTabInfo oInfoTab : m_TopologyTabInfo)
                {
                    if (oInfoTab.getTabMenu() == (MenuItem) e.getSource())
                    {
                        m_TabView.getSelectionModel().select(oInfoTab.getTab());
                        break;
                    }
                }
            }
        });

        tabLoader.getController().setTopology(topologyController);
        // The topology's control is taken in the backend when it is shown in a tab.
        CMvTopologyModel.AcquireControl(topologyController.getID());
        CMvTabInfo oTabInfo = new CMvTabInfo(tab, tabMenuItem);
        // The menu entry and tab info are in place before the tab is added and selected, so
        // anything reacting to the selection can already find the entry.
        m_TopologyContextMenu.getItems().add(tabMenuItem);
        m_TopologyTabInfo.add(oTabInfo);
        m_TabView.getTabs().add(tab);
        m_TabView.getSelectionModel().select(tab);
    }

    /**
     * Initialize CMvMainController
     */
    public void Init()
    {
        // Refreshes the backend's topology list, opens a tab for each topology that has none yet,
        // then resets the side panes and, once only, installs the key handler and the card
        // callbacks.
        CMvSystemModel.RefreshTopologyList(CMvModel.getInstance().getSystemBackend());

        // Load existing topologies in system backend if we are not empty
        for (int j = 0; j < CMvSystemModel.GetTopologyCount(CMvModel.getInstance().getSystemBackend()); j++)
        {
            // Topologies already in a tab are skipped, so running Init again after a load or a
            // watchdog reload adds only the new ones.
            if (isTopologyTabOpened(CMvSystemModel.GetTopology(CMvModel.getInstance().getSystemBackend(), j)))
            {
                continue;
            }

            CMvFXMLLoader<CMvTabViewController, Tab> tabLoader = new CMvFXMLLoader<CMvTabViewController, Tab>();
            tabLoader.loadFXML("/View/ViewTab.fxml");

            Tab tab = tabLoader.getRoot();
            tab.setUserData(tabLoader.getController());
            tab.setText(CMvTopologyModel.GetName(CMvSystemModel.GetTopology(CMvModel.getInstance().getSystemBackend(), j)));
            MenuItem tabMenuItem = new MenuItem(tab.getText());

            // Edit title menu item in ContextMenu
            tabMenuItem.setOnAction(new EventHandler<ActionEvent>()
            {
                @Override
                public void handle(ActionEvent e)
                {
                    for (CMvTabInfo oInfoTab : m_TopologyTabInfo)
                    {
                        if (oInfoTab.getTabMenu() == (MenuItem) e.getSource())
                        {
                            m_TabView.getSelectionModel().select(oInfoTab.getTab());
                            break;
                        }
                    }
                }
            });

            CMvID topologyID = CMvSystemModel.GetTopology(CMvModel.getInstance().getSystemBackend(), j);
            // Reopened topologies get a controller with destroy-on-close false, bound to the card
            // the backend reports for them.
            CMvTopologyController oTopologyController = new CMvTopologyController(topologyID, false, CMvTopologyModel.GetCurrentCard(topologyID));
            tabLoader.getController().setTopology(oTopologyController);
            CMvTopologyModel.AcquireControl(CMvSystemModel.GetTopology(CMvModel.getInstance().getSystemBackend(), j));
            CMvTabInfo oTabInfo = new CMvTabInfo(tab, tabMenuItem);
            m_TopologyContextMenu.getItems().add(tabMenuItem);
            m_TopologyTabInfo.add(oTabInfo);

            m_TabView.getTabs().add(tab);
            // Each new tab is selected as it is added, so the last topology opened here ends up as
            // the selected tab; loadTopology relies on this to work on the topology it just
            // loaded.
            m_TabView.getSelectionModel().select(tab);
        }

        // Transfer timings are always hidden after Init; their monitoring is only stopped when it
        // was running.
        if (m_bTransferTimingsShown)
        {
            m_oTransferTimingsPaneController.stopMonitoring();
        }
        m_oInfoTabPane.getTabs().remove(m_oTransferTimingsPane);
        m_bTransferTimingsShown = false;

        m_CardPaneController.refresh();
        m_MainToolBarController.updateGenlock();
        // With this policy only the selected tab shows a close button.
        m_TabView.setTabClosingPolicy(TabPane.TabClosingPolicy.SELECTED_TAB);


        // The key handler is added once; a second handler would make every Delete or Space press
        // act twice.
        if (!m_bEventHandlerIsInitialized)
        {
            m_bEventHandlerIsInitialized = true;
            // Enable keyboard shortcuts
            m_TabView.addEventHandler(KeyEvent.KEY_RELEASED, new EventHandler<KeyEvent>()
            {
                @Override
                public void handle(KeyEvent e)
                {
                    _handleKeyboardShortcuts(e);
                }
            });
        }

        if (!m_bCallbacksAreInitialized)
        {
            // Initialize all needed callbacks
            for (int i = 0; i < CMvModel.getInstance().getCount(); i++)
            {
                CMvCardConfigModel.InitCallbacks(CMvModel.getInstance().getID(i));
                if (i == 0 && !CMvCardConfigModel.IsEventRegistered(CMvModel.getInstance().getID(i)))
                {
                    m_bIsFirstInstance = false;
                }
            }
            m_bCallbacksAreInitialized = true;
        }

        // Performance monitoring is started on every Init call.
        m_oPerformancePaneController.startMonitoring();
    }

    /**
     * Set the split pane divider positions at startup from the saved user preferences.
     */
    public void setWorkspaceSize()
    {
        // Queued with Platform.runLater so the divider positions are applied on the JavaFX thread
        // after the current event completes.
        Platform.runLater
        (
            () -> 
            {
                Preferences userPrefs = Preferences.userNodeForPackage(this.getClass());
                // Divider positions are fractions of the split pane size; the second arguments are
                // the defaults used when nothing was saved yet.
                double dSplitPanePos = userPrefs.getDouble(principalSplitPaneLeft, 0.1471);                
                m_principalSplitPane.setDividerPosition(0, dSplitPanePos);
                dSplitPanePos = userPrefs.getDouble(principalSplitPaneRight, 0.81455);                
                m_principalSplitPane.setDividerPosition(1, dSplitPanePos); 
                
                dSplitPanePos = userPrefs.getDouble(innerSplitPane, 0.56893);                
                m_innerSplitPane.setDividerPositions(dSplitPanePos);
            }
        );
    }
    
    /**
     * Save the split pane divider positions in the user preferences.
     */
    public void saveWorkspaceSize()
    {
        // Writes the current divider positions under the same keys setWorkspaceSize reads; the
        // principal split pane is read at dividers 0 and 1 and the inner one at divider 0.
        Preferences userPrefs = Preferences.userNodeForPackage(this.getClass());
        double[] adSplitPanePos = m_principalSplitPane.getDividerPositions();
        userPrefs.putDouble(principalSplitPaneLeft, adSplitPanePos[0]);
        userPrefs.putDouble(principalSplitPaneRight, adSplitPanePos[1]);
        
        adSplitPanePos = m_innerSplitPane.getDividerPositions();
        userPrefs.putDouble(innerSplitPane, adSplitPanePos[0]);        
    }

    /**
     * Get the list of codecs supported by the card
     *
     * @return array list of codecs
     */
    public ArrayList<CMvCodecInfo> GetCodecList()
    {
        // Filled lazily from the card on first use; if the card returns no codecs the list stays
        // empty and the card is asked again on the next call. m_codecList must exist, so
        // initialize must have run.
        if (m_codecList.isEmpty())
        {
            CMvCardConfigModel.GetCodecList(m_codecList);
        }
        return m_codecList;
    }

    /**
     * Handle keyboard shortcuts
     *
     * @param e
     */
    private void _handleKeyboardShortcuts(KeyEvent e)
    {
        // Delete and Space act on the current selection; Ctrl+Alt+Shift+T toggles the
        // transfer-timings tab, but only while a card, host or link node is selected.
        KeyCodeCombination combination = new KeyCodeCombination(KeyCode.T, KeyCombination.CONTROL_DOWN, KeyCombination.ALT_DOWN, KeyCombination.SHIFT_DOWN);
        
        if (e.getCode() == KeyCode.DELETE)
        {
            onDeleteKeyPressed();
        }      
        else if (e.getCode() == KeyCode.SPACE)
        {
            onSpaceKeyPressed();
        }
        else if (combination.match(e) && m_SelectedItem != null && (m_SelectedItem instanceof CMvNodeController || m_SelectedItem instanceof CMvHostNodeController || m_SelectedItem instanceof CMvLinkNodeController))
        {
            // The flag, the tab's presence and the monitor are switched together so they always
            // agree.
            if (m_bTransferTimingsShown)
            {
                m_oInfoTabPane.getTabs().remove(m_oTransferTimingsPane);
                m_bTransferTimingsShown = false;
                m_oTransferTimingsPaneController.stopMonitoring();
            }
            else
            {
                m_oInfoTabPane.getTabs().add(m_oTransferTimingsPane);
                m_bTransferTimingsShown = true;
                m_oTransferTimingsPaneController.startMonitoring();
            }
        }
    }

    /**
     * On pressed Delete key on the keyboard
     */
    private void onDeleteKeyPressed()
    {
        // A selected item takes priority over a connection; a connection is deleted only when it
        // reports that it can be.
        if (m_SelectedItem != null)
        {
            if (m_SelectedItem instanceof CMvTopologyController)
            {
                deleteTopology();
            }
            else
            {
                deleteItem();
            }
        }
        else if (m_oSelectedConnection != null && m_oSelectedConnection.canDelete())
        {
            deleteConnexion();
        }
    }

    /**
     * Delete selected topology from TabView and CardPane
     */
    private void deleteTopology()
    {
        // Only reached when m_SelectedItem is a topology controller, which onDeleteKeyPressed
        // checks before calling, so the cast holds.
        CMvTopologyController topologyController = (CMvTopologyController) m_SelectedItem;
        if (topologyController != null)
        {
            // Nothing happens unless the user confirms with Yes.
            if (showMessageDialogYesNo("Warning", "Do you want to destroy the topology?") == CMvDialog.Response.YES)
            {
                // Disable all auto properties update
                DisableTransportUpdate(true);
                m_TimeCodePaneController.stopTimer();
                destroyTopology(topologyController.getID());
            }
        }
    }

    /**
     * Delete selected item from topology view or card pane (ex.: Node, Stream, Connector)
     */
    private void deleteItem()
    {
        // Dispatches on the selected item's fully qualified class name, so moving or renaming one
        // of these classes sends it to the default branch, which only logs.
        boolean isDeleteSuccess = false;
        System.out.println("delete topology item...." + m_SelectedItem);
        switch (m_SelectedItem.getClass().getName())
        {
            case "Controller.Item.CMvNodeController":
            case "Controller.Item.CMvAliasCardNodeController":
            case "Controller.Item.CMvLinkNodeController":
            case "Controller.Item.CMvHostNodeController":
            {
                System.out.println("delete node");
                // Every branch works on the selected tab's controller and does nothing when that
                // tab holds no tab-view controller.
                Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
                if (userData != null && userData instanceof CMvTabViewController)
                {
                    CMvTabViewController tabViewController = (CMvTabViewController) userData;
                    // deleteNode returns false while the node still has connections; the backend
                    // node is then left alone and an error is shown.
                    if (tabViewController.deleteNode(m_SelectedItem.getID()))
                    {
                        // The view has already dropped the node, so the delete counts as done
                        // whatever the backend result; the selection is only cleared when the
                        // backend also succeeds, and the result is logged either way.
                        CMvHresult ohr = CMvNodeModel.DestroyNode(m_SelectedItem.getID());
                        if(ohr.DidSucceed())
                        {
                            m_SelectedItem = null;
                        }
                        isDeleteSuccess = true;
                        logMessageWithTopologyName(tabViewController, " : Node deleted with result : " + ohr);
                    }
                    else
                    {
                        showMessageDialogOk("Error", "Cannot delete node with connection(s).\nDelete connected stream(s) first.");
                    }
                }
            }
            break;

            case "Controller.Item.CMvCompressedHostNodeController":
            {
                System.out.println("delete node");
                Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
                if (userData != null && userData instanceof CMvTabViewController)
                {
                    CMvTabViewController tabViewController = (CMvTabViewController) userData;
                    if (tabViewController.deleteNode(m_SelectedItem.getID()))
                    {
                        // Compressed host nodes go through their own model for the backend
                        // destroy; everything else matches the node branch above.
                        CMvHresult ohr = CMvCompressedHostNodeModel.DestroyNode(m_SelectedItem.getID());
                        if(ohr.DidSucceed())
                        {
                            m_SelectedItem = null;
                        }                        
                        isDeleteSuccess = true;
                        logMessageWithTopologyName(tabViewController, "Node deleted with result : " + ohr);
                    }
                    else
                    {
                        showMessageDialogOk("Error", "Cannot delete node with connection(s).\nDelete connected stream(s) first.");
                    }
                }
            }
            break;

            case "Controller.Item.CMvInputStreamController":
            case "Controller.Item.CMvOutputStreamController":
            case "Controller.Item.CMvDeInterlacerStreamController":
            case "Controller.Item.CMvTransformStreamController":
            case "Controller.Item.CMvLiveWindowItemController":
            case "Controller.Item.CMvTransferStreamController":
            case "Controller.Item.CMvMixerStreamController":
            case "Controller.Item.CMvCGStreamController":
            case "Controller.Item.CMvWriterStreamController":
            case "Controller.Item.CMvReaderStreamController":
            case "Controller.Item.CMvEncoderStreamController":
            case "Controller.Item.CMvRTPReceiverStreamController":
            case "Controller.Item.CMvDecoderStreamController":
            case "Controller.Item.CMvRTPSenderStreamController":
            case "Controller.Item.CMvMuxerStreamController":
            case "Controller.Item.CMvCompressedWriterStreamController":
            case "Controller.Item.CMvEchoStreamController":
            case "Controller.Item.CMvDemuxerStreamController":
            {
                System.out.println("delete stream");
                Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
                if (userData != null && userData instanceof CMvTabViewController)
                {
                    boolean bStreamDisabled = true;
                    CMvTabViewController tabViewController = (CMvTabViewController) userData;
                    // A live-window item first has its window closed; if that fails,
                    // bStreamDisabled is false and nothing is destroyed.
                    if(m_SelectedItem.getClass().getName().equals("Controller.Item.CMvLiveWindowItemController"))
                    {
                        bStreamDisabled = tabViewController.deleteLiveWindowForStream(m_SelectedItem.getID());
                    }
                    if (bStreamDisabled)
                    {
                        // The backend stream is destroyed first and the view item is removed only
                        // when that succeeds, so a failed backend call leaves the item on screen.
                        CMvHresult ohr = CMvStreamModel.destroyStream(m_SelectedItem.getID());
                        if (ohr.DidSucceed())
                        {
                            if (tabViewController.deleteStream(m_SelectedItem.getID()))
                            {
                                logMessageWithTopologyName(tabViewController, "Stream deleted with result : " + ohr);
                                // The item is unselected before the reference is dropped, so its
                                // selected look does not remain on screen.
                                m_SelectedItem.unSelectItem();
                                isDeleteSuccess = true;
                                m_SelectedItem = null;
                            }
                            else
                            {
                                showMessageDialogOk("Error", "Error deleting the stream...");
                            }
                        }
                        else
                        {
                            showMessageDialogOk("Error", "Error deleting the stream : " + ohr);
                        }
                    }
                }
            }
            break;

            case "Controller.Item.CMvSDIInController":
            case "Controller.Item.CMvSDIOutController":
            case "Controller.Item.CMvSdiIpInController":
            case "Controller.Item.CMvSdiIpOutController":
            {
                Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
                if (userData != null && userData instanceof CMvTabViewController)
                {
                    CMvTabViewController tabViewController = (CMvTabViewController) userData;
                    // Connectors are removed through the tab view only, with no separate backend
                    // call here; a connector with a connection refuses removal.
                    if (tabViewController.deleteSdiConnector(m_SelectedItem.getID()))
                    {
                        logMessageWithTopologyName(tabViewController, "SDI connector deleted with no error.");
                        isDeleteSuccess = true;
                        m_SelectedItem = null;
                    }
                    else
                    {
                        showMessageDialogOk("Error", "Cannot delete connector with connection.\nDelete connected stream first.");
                    }
                }
            }
            break;

            case "Controller.Item.CMvAESEBUInController":
            case "Controller.Item.CMvAESEBUOutController":
            {
                Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
                if (userData != null && userData instanceof CMvTabViewController)
                {
                    CMvTabViewController tabViewController = (CMvTabViewController) userData;
                    if (tabViewController.deleteAesEbuConnector(m_SelectedItem.getID()))
                    {
                        logMessageWithTopologyName(tabViewController, "AESEBU connector deleted with no error.");
                        isDeleteSuccess = true;
                        m_SelectedItem = null;
                    }
                    else
                    {
                        showMessageDialogOk("Error", "Cannot delete connector with connection.\nDelete connected stream first.");
                    }
                }
            }
            break;
            default:
                // Item types not listed above are only logged.
                logMessage("delete not implemented for " + m_SelectedItem.getClass().getName());
                break;
        }
        // After a successful delete the property pane shows the topology's properties, in place of
        // those of the removed item.
        if(isDeleteSuccess)
        {
            CMvTabViewController tabViewController = null;
            tabViewController = (CMvTabViewController) m_TabView.getSelectionModel().getSelectedItem().getUserData();
            setProperty(tabViewController.getTopologyController().getPropertyController());                
        }
    }

    /**
     * Delete selected connection in topology view
     */
    private void deleteConnexion()
    {
        // Detaches a connection in two steps: first the input side on the item that owns the in
        // connector, then, if that worked, the output side on the item that owns the out
        // connector; the view connection is removed only when both steps succeed.
        CMvID oNullID = new CMvID(0);
        // hr keeps this initial value when the input-side item type has no case below, so whether
        // the output side then runs depends on how this value reports success.
        CMvHresult hr = new CMvHresult(0, "");

        CMvID oparentID = m_oSelectedConnection.getInConnector().getParentID();
        CMvItemController oController = getItemInCurrentView(oparentID);

        switch (oController.getClass().getName())
        {
            case "Controller.Item.CMvLiveWindowItemController":
                // The ID built from 0 is passed as the new input node, in place of the node the
                // connection pointed to.
                hr = CMvLiveWindowModel.setInputNode(oparentID, oNullID);
                break;

            case "Controller.Item.CMvOutputStreamController":
                hr = CMvOutputStreamModel.setInputNode(oparentID, oNullID);
                break;

            case "Controller.Item.CMvMixerStreamController":
            {
                // Mixer in connector index 0 is the main input, cleared with setInputNode; higher
                // indexes are layers, removed through the property controller at index minus one,
                // e.g. connector 3 removes layer 2. The layer path leaves hr as it was.
                if (m_oSelectedConnection.getInConnector().getIndex() == 0)
                {
                    CMvStreamInConnector connector = (CMvStreamInConnector) m_oSelectedConnection.getInConnector();
                    hr = ((CMvMixerStreamController) oController).setInputNode(connector, oparentID, oNullID);
                }
                else
                {
                    CMvPropertyController mixerProperty = ((CMvMixerStreamController) oController).getPropertyController();
                    ((CMvMixerStreamPropertyController) mixerProperty).deleteLayer(m_oSelectedConnection.getInConnector().getIndex() - 1);
                }
            }
            break;
        }

        Object userData = m_TabView.getSelectionModel().getSelectedItem().getUserData();
        CMvTabViewController tabViewController = null;
        if (userData != null && userData instanceof CMvTabViewController)
        {
            tabViewController = (CMvTabViewController) userData;
        }

        // The output side is only touched when the input side succeeded, so a failed input detach
        // leaves both ends as they were.
        if (hr.DidSucceed())
        {
            // Get the item that owns output connector
            oparentID = m_oSelectedConnection.getOutConnector().getParentID();
            oController = getItemInCurrentView(oparentID);

            switch (oController.getClass().getName())
            {
                case "Controller.Item.CMvCGStreamController":
                    hr = CMvCGStreamModel.setOutputNode(oparentID, oNullID);
                    // The cached CG settings in the tab view also get the cleared output ID,
                    // because saveStreams writes OutputNodeId from these settings rather than
                    // asking the backend.
                    ArrayList<CMvStreamInfo> streamCGList = tabViewController.GetCGStreamList();
                    for (CMvStreamInfo streamCG : streamCGList)
                    {
                        if (streamCG.getID().equals(oparentID))
                        {
                            CMvCGStreamSettings oSettings = (CMvCGStreamSettings) streamCG.getSettings();
                            if (oSettings != null)
                            {
                                oSettings.m_oOutputNodeID = oNullID;
                            }
                        }
                    }
                    break;

                case "Controller.Item.CMvTransformStreamController":
                    hr = CMvTransformStreamModel.setOutputNode(oparentID, oNullID);
                    break;

                case "Controller.Item.CMvMixerStreamController":
                    hr = CMvMixerStreamModel.setOutputNode(oparentID, oNullID);
                    break;

                case "Controller.Item.CMvDeInterlacerStreamController":
                    hr = CMvDeInterlacerStreamModel.setOutputNode(oparentID, oNullID);
                    break;

                case "Controller.Item.CMvInputStreamController":
                    hr = CMvInputStreamModel.setOutputNode(oparentID, oNullID);
                    break;
                    
                case "Controller.Item.CMvRTPReceiverStreamController":
                    hr = CMvRTPReceiverStreamModel.setOutputNode(oparentID, oNullID);
                    break;
            }
        }

        // On success the drawn connection goes away and the selection is dropped; on failure the
        // error is logged and the connection stays selected.
        if (hr.DidSucceed())
        {
            if(tabViewController!=null)
            {
                tabViewController.deleteConnector(m_oSelectedConnection);
                m_oSelectedConnection = null;
            }
        }
        else
        {
            logMessage(hr.toString());
        }
    }

    /**
     * On pressed Space key on the keyboard
     */
    private void onSpaceKeyPressed()
    {
        // Space only acts on a reader stream, which handles it itself; any other selection ignores
        // the key.
        if (m_SelectedItem != null)
        {
            switch (m_SelectedItem.getClass().getName())
            {
                case "Controller.Item.CMvReaderStreamController":
                    ((CMvReaderStreamController) m_SelectedItem).onSpaceBarClicked();
                    break;
            };
        }
    }

    /**
     * Disable transport buttons update
     *
     * @param in_bDisableUpdate disable flag
     */
    public void DisableTransportUpdate(boolean in_bDisableUpdate)
    {
        // The following Disable methods switch off the periodic updates of the transport,
        // property, performance, transfer-timings and memory panes.
        m_TransportPaneController.DisableUpdate(in_bDisableUpdate);
    }
    
    /**
     * Disable property update
     * 
     * @param in_bDisableUpdate disable flag
     */
    public void DisablePropertyControllerUpdate(boolean in_bDisableUpdate)
    {
        m_PropertyPaneController.disableUpdate(in_bDisableUpdate);
    }

    /**
     * Disable performance update
     */
    public void DisablePerformanceUpdate()
    {
        m_oPerformancePaneController.stopMonitoring();
    }

    /**
     * Disable transfer timings update
     */
    public void DisableTransferTimingsUpdate()
    {
        // Does nothing unless the transfer-timings tab is shown; otherwise removes the tab, stops
        // its monitor and clears the flag, the same as the shortcut's off path.
        if (m_bTransferTimingsShown)
        {
            m_oInfoTabPane.getTabs().remove(m_oTransferTimingsPane);
            m_oTransferTimingsPaneController.stopMonitoring();
            m_bTransferTimingsShown = false;
        }
    }

    /**
     * Disable memory monitor
     */
    public void DisableMemoryUpdate()
    {
        m_oMemoryPaneController.stopMonitoring();
    }

    /**
     * Destroy all opened livewindows before closing program
     */
    public void Destroy()
    {
        // Shutdown order: live windows of every tab are closed, timers and monitors stopped, the
        // model destroyed, tree expansion saved, then the JavaFX platform exits and the tray icon
        // is removed.
        for (Tab tab : m_TabView.getTabs())
        {
            if (tab.getUserData() instanceof CMvTabViewController)
            {
                CMvTabViewController tabViewController = (CMvTabViewController) tab.getUserData();
                tabViewController.removeAllLiveWindows();
            }
        }
         m_TimeCodePaneController.stopTimer();

        // disable timers
        DisableTransportUpdate(true);
        DisablePerformanceUpdate();
        DisableTransferTimingsUpdate();
        DisableMemoryUpdate();

        // The model is destroyed only after all timers and monitors above have been stopped.
        CMvModel.getInstance().destroy();
        // A new tree-pane controller instance is created just to save the expanded nodes, not the
        // one shown in the window.
        CMvTreeItemPaneController tree = new CMvTreeItemPaneController();
        tree.saveNodesExpanded();
        
        Platform.exit();
        CMvApplication.m_SystemTray.removeTray();

    }

    /**
     * Update genlock status on the toolbar.
     */
    public void updateMainToolbarGenlock()
    {
        m_MainToolBarController.updateGenlock();
    }

    /**
     * Update genlock status on the CardPane
     */
    public void updateCardPaneGenlock()
    {
        m_CardPaneController.updateGenlockStatus();
    }

    // Update log pane and update property
    public void logMessageCallback(final String in_message)
    {
        Platform.runLater(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_LogPaneController.AddLog(in_message);
                        m_PropertyPaneController.refresh();
                    }
                });
    }

    // Update log pane
    public void errorCallback(final String in_strMessage)
    {
        m_LogPaneController.AddLog(in_strMessage);
    }

    public void asynchronousSettingFailedCallback(final String in_strMessage)
    {
        m_LogPaneController.AddLog(in_strMessage);
    }

    /**
     * Queued onto the JavaFX thread; refreshes the genlock state on the toolbar and in the card
     * pane and logs the message.
     */
    public void callBack(final String in_strMessage)
    {
        final String message = in_strMessage;

        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                m_MainToolBarController.updateGenlock();
                m_CardPaneController.updateGenlockStatus();
                m_LogPaneController.AddLog(message);
            }
        });
    }

    /**
     * The selected tab's controller is read when the callback arrives, outside runLater, so the
     * status update goes to the tab that was selected at that moment; the log line is added on the
     * calling thread.
     */
    public void AESEBUInStatusCallback(final String in_strGroupAndIdentifier, final String in_strStatus)
    {
        final String message = in_strStatus;
        final String groupAndId = in_strGroupAndIdentifier;

        final CMvTabViewController oTabViewController = (m_ViewSelectionModel.getSelectedItem() == null ? null : (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData());

        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (oTabViewController != null)
                {
                    oTabViewController.updateAESEBUInputStatus(groupAndId);
                }
            }
        });

        m_LogPaneController.AddLog(message);
    }

    /**
     * Same pattern as the AES/EBU callback, updating the SDI input with the given label in the tab
     * selected when the callback came in.
     */
    public void SDIInStatusCallback(final EMvVideoConnectorLabel in_eConnectorLabel, final String in_strMessage)
    {
        final String message = in_strMessage;
        final EMvVideoConnectorLabel connectorLabel = in_eConnectorLabel;

        final CMvTabViewController oTabViewController = (m_ViewSelectionModel.getSelectedItem() == null ? null : (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData());

        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (oTabViewController != null)
                {
                    oTabViewController.updateSDIInputStatus(connectorLabel);
                }
            }
        });
        m_LogPaneController.AddLog(message);
    }

    /**
     * On the JavaFX thread, logs the message and asks whether to reload; Yes closes every topology
     * tab and lets Init reopen whatever the backend still has.
     */
    public void watchdogCallback(final String in_strMessage)
    {
        final String message = in_strMessage;

        final String dialogMessage = message + "\n\nDo you want to reload topologies?";
        Platform.runLater(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_LogPaneController.AddLog(message);

                        CMvDialog.Response response = showMessageDialogYesNo("Watchdog Trigged", dialogMessage);
                        if (response == CMvDialog.Response.YES)
                        {
                            List<Tab> tabs = m_TabView.getTabs();
                            // Topologies flagged destroy-on-close are remembered and their flag
                            // turned off, so closing the tabs below does not destroy them in the
                            // backend.
                            ArrayList<CMvID> topologyIsDestroyOnCloseList = new ArrayList<CMvID>();

                            //for all topologies set destroyOnClose to false 
                            for (int i = 0; i < tabs.size(); i++)
                            {
                                if (((CMvTabViewController) tabs.get(i).getUserData()).getTopologyController().IsDestroyOnClose())
                                {
                                    CMvID topoID = ((CMvTabViewController) tabs.get(i).getUserData()).getTopologyController().getID();
                                    topologyIsDestroyOnCloseList.add(topoID);
                                    // disable the destroy on close for all topologies 
                                    CMvTopologyModel.SetDestroyOnClose(topoID, false);
                                }
                                ((CMvTabViewController) tabs.get(i).getUserData()).close();
                            }

                            // All tab bookkeeping is reset so Init starts from an empty tab view
                            // and rebuilds tabs, menu entries and tab info together.
                            m_TabView.getTabs().clear();
                            m_TopologyTabInfo.clear();
                            m_TopologyContextMenu.getItems().clear();
                            m_LastSelectedTopoTabInfo = null;
                            m_CardPaneController.refresh();
                            Init();

                            // set the destroyOnClose to his original value
                            tabs = m_TabView.getTabs();
                            // The flag is set back only on topologies that reappear after Init,
                            // e.g. topology A flagged and reopened is set true again, while a
                            // flagged topology that did not come back keeps false.
                            for (int i = 0; i < tabs.size(); i++)
                            {
                                for (CMvID topoID : topologyIsDestroyOnCloseList)
                                {
                                    if (((CMvTabViewController) tabs.get(i).getUserData()).getTopologyController().getID().equals(topoID))
                                    {
                                        CMvTopologyModel.SetDestroyOnClose(topoID, true);
                                    }
                                }
                            }
                            m_TimeCodePaneController.InitTimecodes();

                        }
                    }
                });
    }

    // Update log pane
    public void eventCallback(final String in_strMessage)
    {
        final String message = in_strMessage;

        Platform.runLater(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_LogPaneController.AddLog(message);
                        if (m_oPermanentMemoryWritingDialogController != null)
                        {
                            m_oPermanentMemoryWritingDialogController.setMessage(message);
                            m_oPermanentMemoryWritingDialogController.DisableOkButton(false);
                        }
                    }
                });
    }

    /**
     * Frame counts from the backend are forwarded to the transport pane on the JavaFX thread.
     */
    public void WriterTransportCallback(CMvID in_writerID, long in_lCapturedFrames)
    {
        final long frames = in_lCapturedFrames;
        final CMvID ID = in_writerID;
        Platform.runLater(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_TransportPaneController.UpdateWriter(frames, ID);
                    }
                });
    }

    public void ReaderTransportCallback(CMvID in_readerID, long in_lReadFrames)
    {
        final long frames = in_lReadFrames;
        final CMvID ID = in_readerID;
        Platform.runLater(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_TransportPaneController.UpdateReader(frames, ID);
                    }
                });
    }

    /**
     * Delete rendering clock of the selected card
     *
     * @param in_ClockID clock id
     * @throws Exception exception
     */
    public void deleteRenderingClock(CMvID in_ClockID) throws Exception
    {
        // Thin wrappers over the clock models; any failure inside them reaches the caller as an
        // exception.
        CMvRenderingClockModel.destroyClock(in_ClockID);
    }

    /**
     * Delete universal clock
     *
     * @param in_ClockID clock id
     * @throws Exception exception
     */
    public void deleteUniversalClock(CMvID in_ClockID) throws Exception
    {
        CMvUniversalClockModel.destroyClock(in_ClockID);
    }

    /**
     * Create rendering clock
     *
     * @throws Exception exception
     */
    public void createRenderingClock() throws Exception
    {
        // Shows the new-clock dialog prefilled with name "Rendering" and speed 1, then creates the
        // clock on the current card with whatever the dialog returns.
        CMvFXMLLoader<CMvNewRenderingClockDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvNewRenderingClockDialogController, Parent>();
        if (!dialogLoader.loadFXML("/View/Dialog/NewRenderingClockDialog.fxml"))
        {
            throw new Exception();
        }

        CMvRenderingClockSettings oRenderingClockSettings = new CMvRenderingClockSettings();
        oRenderingClockSettings.m_strName = "Rendering";
        oRenderingClockSettings.m_iSpeed = 1;

        CMvNewRenderingClockDialogController oNewDialogController = dialogLoader.getController();
        oNewDialogController.init(oRenderingClockSettings);

        dialogLoader.getRoot().setUserData(oNewDialogController);
        Scene newDialogScene = new Scene(dialogLoader.getRoot());

        CMvDialog newRenderingClockDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        newRenderingClockDialog.setTitle("New rendering clock settings");
        newRenderingClockDialog.setScene(newDialogScene);

        CMvDialog.Response response = newRenderingClockDialog.ShowDialog();
        if (response == CMvDialog.Response.OK)
        {
            oRenderingClockSettings = oNewDialogController.getRenderingClockSettings();
            CMvID clockID = new CMvID(0);
            // clockID is passed in to receive the new clock's ID from the backend.
            CMvHresult hr = CMvSystemModel.CreateRenderingClock(CMvModel.getInstance().getCurrentCard(), oRenderingClockSettings.m_strName, oRenderingClockSettings.m_iSpeed, clockID);
            if (hr.DidSucceed())
            {
                CMvFXMLLoader<CMvTabViewController, Tab> tabLoader = new CMvFXMLLoader<CMvTabViewController, Tab>();
                if (!tabLoader.loadFXML("/View/ViewTab.fxml"))
                {
                    throw new Exception();
                }
                // The card pane is refreshed so it reflects the new clock.
                m_CardPaneController.refresh();
            }
            else
            {
                System.err.println("Rendering Clock Creation Failed");
            }
        }
        else if (response != CMvDialog.Response.CANCEL)
        {
            System.err.println("Error Unexpected state after New Rendering Clock Dialog");
        }
    }

    /**
     * Create universal clock
     *
     * @throws Exception exception
     */
    public void createUniversalClock() throws Exception
    {
        // Same flow as createRenderingClock, but the clock is created on the system backend and
        // also takes a resolution, a time server and an NTP query period.
        CMvFXMLLoader<CMvNewUniversalClockDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvNewUniversalClockDialogController, Parent>();
        if (!dialogLoader.loadFXML("/View/Dialog/NewUniversalClockDialog.fxml"))
        {
            throw new Exception();
        }

        CMvUniversalClockSettings oUniversalClockSettings = new CMvUniversalClockSettings();
        oUniversalClockSettings.m_strName = "Universal Clock";
        oUniversalClockSettings.m_oResolutionInfo = new CMvResolution("NTSC");
        oUniversalClockSettings.m_strTimeServer = "time.server.example";

        CMvNewUniversalClockDialogController oNewDialogController = dialogLoader.getController();
        oNewDialogController.init(oUniversalClockSettings);

        dialogLoader.getRoot().setUserData(oNewDialogController);
        Scene newDialogScene = new Scene(dialogLoader.getRoot());

        CMvDialog newUniversalClockDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        newUniversalClockDialog.setTitle("New universal clock settings");
        newUniversalClockDialog.setScene(newDialogScene);

        CMvDialog.Response response = newUniversalClockDialog.ShowDialog();
        if (response == CMvDialog.Response.OK)
        {
            oUniversalClockSettings = oNewDialogController.getUniversalClockSettings();
            CMvID clockID = new CMvID(0);
            // The NTP period comes straight from the settings the dialog returned; this method
            // sets no value for it itself.
            CMvHresult hr = CMvSystemModel.CreateUniversalClock(CMvModel.getInstance().getSystemBackend(), oUniversalClockSettings.m_strName, oUniversalClockSettings.m_oResolutionInfo, oUniversalClockSettings.m_strTimeServer, oUniversalClockSettings.m_nNTPQueryMinPeriodInMs, clockID);
            if (hr.DidSucceed())
            {
                CMvFXMLLoader<CMvTabViewController, Tab> tabLoader = new CMvFXMLLoader<CMvTabViewController, Tab>();
                if (!tabLoader.loadFXML("/View/ViewTab.fxml"))
                {
                    throw new Exception();
                }
                m_CardPaneController.refresh();
            }
            else
            {
                System.err.println("Universal Clock Creation Failed");
            }
        }
        else if (response != CMvDialog.Response.CANCEL)
        {
            System.err.println("Error Unexpected state after New Universal clock Dialog");
        }
    }

    /**
     * Delete watchdog
     *
     * @param in_WatchdogID Watchdog id
     * @throws Exception exception
     */
    public void deleteWatchdog(CMvID in_WatchdogID) throws Exception
    {
        CMvWatchdogModel.DestroyWatchdog(in_WatchdogID);
    }

    /**
     * Create watchdog
     *
     * @throws Exception
     */
    public void createWatchdog() throws Exception
    {
        // Creates a watchdog on the card chosen in the dialog; no getter is called after the
        // dialog, so this code reads the fields of the same settings object that was passed to
        // init.
        CMvFXMLLoader<CMvNewWatchdogDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvNewWatchdogDialogController, Parent>();
        if (!dialogLoader.loadFXML("/View/Dialog/NewWatchdogDialog.fxml"))
        {
            throw new Exception();
        }

        Scene newWatchdogDialogScene = new Scene(dialogLoader.getRoot());
        CMvDialog newWatchdogDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        newWatchdogDialog.setTitle("New watchdog settings");
        newWatchdogDialog.setScene(newWatchdogDialogScene);

        CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();

        dialogLoader.getController().init(oWatchdogSettings);
        CMvDialog.Response response = newWatchdogDialog.ShowDialog();
        if (response == CMvDialog.Response.OK)
        {
            System.out.println("create " + oWatchdogSettings.m_strName + " on card " + CMvCardConfigModel.GetName(oWatchdogSettings.m_oCardID));
            CMvID watchdogID = new CMvID(0);
            // watchdogID receives the new watchdog's ID; on success the card pane is refreshed to
            // list it.
            CMvHresult hr = CMvCardConfigModel.CreateWatchdog(oWatchdogSettings.m_oCardID, oWatchdogSettings.m_strName, watchdogID);
            if (hr.DidSucceed())
            {
                m_CardPaneController.refresh();
            }
            else
            {
                System.err.println("Watchdog Creation Failed");
            }
        }
    }

    /**
     * Show Permanent memory manager dialog
     *
     * @throws Exception exception
     */
    public void showPermanentMemoryManager() throws Exception
    {
        // Opened with show rather than ShowDialog, so no response is read and this method returns
        // right after opening the window.
        CMvFXMLLoader<CMvMemoryManagerDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvMemoryManagerDialogController, Parent>();
        if (!dialogLoader.loadFXML("/View/Dialog/MemoryManagerDialog.fxml"))
        {
            throw new Exception();
        }

        Scene memoryManagerDialogScene = new Scene(dialogLoader.getRoot());
        CMvDialog oMemoryManagerDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        oMemoryManagerDialog.setScene(memoryManagerDialogScene);
        oMemoryManagerDialog.setTitle("Permanent Memory Manager");
        oMemoryManagerDialog.show();
    }

    /**
     * Show Crash me dialog
     *
     * @throws Exception exception
     */
    public void showCrashMeDialog() throws Exception
    {
        // Opened the same way as the memory manager: no response is awaited.
        CMvFXMLLoader<CMvCrashMeDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvCrashMeDialogController, Parent>();
        if (!dialogLoader.loadFXML("/View/Dialog/CrashMeDialog.fxml"))
        {
            throw new Exception();
        }
        Scene crashMeDialogScene = new Scene(dialogLoader.getRoot());
        CMvDialog oCrashMeDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        oCrashMeDialog.setScene(crashMeDialogScene);
        oCrashMeDialog.setTitle("Crash Me");
        oCrashMeDialog.show();
    }

    /**
     * Create topology
     *
     * @throws Exception exception
     */
    public void createTopology() throws Exception
    {
         
        // Create dialog
        CMvFXMLLoader<CMvNewTopologyDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvNewTopologyDialogController, Parent>();
        // The dialog starts with the card selected in the card pane; after OK the same settings
        // object is read, so the dialog controller must write its choices into it.
        if (!dialogLoader.loadFXML("/View/Dialog/NewTopologyDialog.fxml"))
        {
            throw new Exception();
        }
        CMvNewTopologySettings settings = new CMvNewTopologySettings();
        settings.m_oCard = m_CardPaneController.getSelectedItemId();

        CMvNewTopologyDialogController oNewDialogController = dialogLoader.getController();
        oNewDialogController.initSettings(settings);
        dialogLoader.getRoot().setUserData(oNewDialogController);
        Scene newDialogScene = new Scene(dialogLoader.getRoot());

        CMvDialog newTopologyDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
        newTopologyDialog.setTitle("New topology settings");
        newTopologyDialog.setScene(newDialogScene);

        CMvDialog.Response response = newTopologyDialog.ShowDialog();

        if (response == CMvDialog.Response.OK)
        {

            CMvID topologyID = new CMvID(0);
            // Creates the topology with the chosen clock, name and card; topologyID receives its
            // ID.
            CMvHresult hr = CMvSystemModel.CreateTopologyEx(CMvModel.getInstance().getSystemBackend(), settings.m_oClock, settings.m_sTopologyName, settings.m_oCard, topologyID);
            if (hr.DidSucceed())
            {
                CMvFXMLLoader<CMvTabViewController, Tab> tabLoader = new CMvFXMLLoader<CMvTabViewController, Tab>();
                if (!tabLoader.loadFXML("/View/ViewTab.fxml"))
                {
                    throw new Exception();
                }

                Tab tab = tabLoader.getRoot();
                tab.setUserData(tabLoader.getController());
                // The tab title is read back from the backend rather than taken from the dialog,
                // since the name the backend stores may differ from the one typed.
                String strUniqueName = CMvTopologyModel.GetName(topologyID);
                tab.setText(strUniqueName);

                MenuItem tabMenuItem = new MenuItem(tab.getText());
                // Edit title menu item in ContextMenu
                tabMenuItem.setOnAction(new EventHandler<ActionEvent>()
                {
                    @Override
                    public void handle(ActionEvent e)
                    {
                        for (CMvTabInfo oInfoTab : m_TopologyTabInfo)
                        {
                            if (oInfoTab.getTabMenu() == (MenuItem) e.getSource())
                            {
                                m_TabView.getSelectionModel().select(oInfoTab.getTab());
                                break;
                            }
                        }
                    }
                });

                // Destroy-on-close comes from the dialog here, unlike the topologies reopened by
                // Init, which always start with false.
                CMvTopologyController oTopologyController = new CMvTopologyController(topologyID, settings.m_bIsDestroyOnClose, settings.m_oCard);
                tabLoader.getController().setTopology(oTopologyController);
                CMvTabInfo oTabInfo = new CMvTabInfo(tab, tabMenuItem);
                m_TopologyTabInfo.add(oTabInfo);
                m_TopologyContextMenu.getItems().add(tabMenuItem);

                m_TabView.getTabs().add(tab);
                m_TabView.getSelectionModel().select(tab);
                m_CardPaneController.refresh();

            }
            else
            {
                // A failed create is logged with its result text and no tab is opened.
                logMessage(hr.toString());
            }
        }
        else if (response != CMvDialog.Response.CANCEL)
        {
            System.err.println("Error Unexpected state after New Topology Dialog");
        }
    }

    /**
     * Load topology
     *
     */
    public void loadTopology()
    {
        // Asks for a topology file, lets the backend load it onto a card, opens it with Init, then
        // applies the AppTopology section of the file: flags, link nodes, CG streams, live windows
        // and item positions.
        m_mapIdtoCMvID.clear();
        FileChooser fileChooser = new FileChooser();

        String strDefaultDir = System.getProperty("user.dir");

        Preferences prefs = Preferences.userNodeForPackage(this.getClass());
        // The last directory used is remembered in preferences; when it no longer exists, the
        // working directory is used.
        String strTopologiesDir = prefs.get("TopologiesDirectory", strDefaultDir);
        File topologiesDirectory = new File(strTopologiesDir);
        if (!topologiesDirectory.isDirectory())
        {
            topologiesDirectory = new File(strDefaultDir);
        }

        fileChooser.setInitialDirectory(topologiesDirectory);
        fileChooser.setTitle("Load Topology");
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Acme Topology 2", "*.mvst"),
                new FileChooser.ExtensionFilter("Acme Topology 1", "*.mvt"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));

        File file = fileChooser.showOpenDialog(m_MainMenuBar.getScene().getWindow());
        if (file != null)
        {
            String strPath = file.getParent();
            prefs.put("TopologiesDirectory", strPath);

            CMvDialog.Response response = CMvDialog.Response.OK;
            // With one card the response stays OK and the current card is used; with several, the
            // user picks the board, and cancelling ends the load.
            if (CMvModel.getInstance().getCount() > 1)
            {
                // Create SelectBoardDialog
                CMvFXMLLoader<CMvSelectBoardDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvSelectBoardDialogController, Parent>();
                dialogLoader.loadFXML("/View/Dialog/SelectBoardDialog.fxml");
                CMvSelectBoardDialogController oSelectBoardDialogController = dialogLoader.getController();
                dialogLoader.getRoot().setUserData(oSelectBoardDialogController);
                Scene selectBoardDialogScene = new Scene(dialogLoader.getRoot());

                CMvDialog selectBoardDialog = new CMvDialog((Stage) m_MainMenuBar.getScene().getWindow());
                selectBoardDialog.setTitle("Select a board");
                selectBoardDialog.setScene(selectBoardDialogScene);

                response = selectBoardDialog.ShowDialog();
                if (response == CMvDialog.Response.OK)
                {
                    CMvModel.getInstance().setCurrentCard(oSelectBoardDialogController.getCardConfigID());
                    m_MainToolBarController.updateGenlock();
                }
            }

            if (response == CMvDialog.Response.OK)
            {
                CMvID topologyID = new CMvID(0);
                // topologyID receives the ID of the loaded topology; on failure the result text is
                // logged and the file is not read.
                CMvHresult ohr = CMvSystemModel.LoadTopology(CMvModel.getInstance().getSystemBackend(), CMvModel.getInstance().getCurrentCard(), file.getAbsolutePath(), topologyID);
                if (!ohr.DidSucceed())
                {                   
                    CMvApplication.m_MainController.logMessage(ohr.toString());
                }
                else
                {
                    // Load topology node names and positions
                    Init();
                    
                    try
                    {
                        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                        // External entities and external DTD loading are turned off before parsing
                        // the file.
                        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                        Document doc = docBuilder.parse(file);
                        doc.getDocumentElement().normalize();

                        NodeList nListApp = doc.getElementsByTagName("AppTopology");

                        // Only the first AppTopology element is used; a file without one still
                        // gets moveToTopLeft but no names or positions.
                        if (nListApp.getLength() > 0)
                        {
                            Node Appnode = nListApp.item(0);

                            Element eElement = (Element) Appnode;
                            String sIsDestroy = eElement.getAttribute("IsDestroyedOnClose");
                            boolean bDestroyOnClose = Boolean.parseBoolean(sIsDestroy);
                            CMvTopologyModel.SetDestroyOnClose(topologyID, bDestroyOnClose);
                            // Order matters: nodes, then connectors, then streams, then live
                            // windows, because later steps look up itemIds that earlier steps put
                            // into m_mapIdtoCMvID, e.g. a live window's InputNodeId.
                            loadNodes(eElement);

                            loadConnectors(eElement);

                            loadStreams(eElement);

                            loadLiveWindows(eElement);

                            CMvTabViewController tabView = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();
                            tabView.replaceLayout();
                            if (m_PropertyPaneController != null)
                            {
                                m_PropertyPaneController.refresh();
                            }
                        }
                        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();
                        // Shifts the view so its content starts near the top-left, with offsets 5
                        // and 10.
                        oTabViewController.moveToTopLeft(5, 10);
                    }
                    catch (Exception e)
                    {
                    }
                }
                
                // The duplicate-name check reads the file again on its own. Duplicate names make
                // parseCommonAttributes resolve two file entries to one item, so on duplicates
                // placeItemsInView lays out all items again instead of keeping the positions read
                // from the file. The check also logs a file that cannot be parsed; a load that
                // failed opened no tab to lay out.
                if(!_isTopologyValid(file) && ohr.DidSucceed())
                {
                    CMvTabViewController oTabViewController = (CMvTabViewController)m_ViewSelectionModel.getSelectedItem().getUserData();
                    oTabViewController.placeItemsInView();
                    
                    logMessage("Warning : " + file.getName() + " topology has items with the same names. " +
                            "This may cause errors when using CGStream or Live Window.");
                }
            }
        }
    }
    
    /**
     * Check is all the item of the topology have unique name.
     * @param file The topology file
     * @return Return true if all the name are uniques, false otherwise.
     */
    private boolean _isTopologyValid(final File file)
    {
        // Returns false as soon as two elements two levels below AppTopology share a Name;
        // sections are not kept apart, so a Node "A" and an InputStream "A" also count as
        // duplicates.
        boolean isValid = true;
        Set tempSet = new HashSet();
        
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(file);
            String name;
            
            Element rootElement = ((Element)doc.getElementsByTagName("AppTopology").item(0));
            if(rootElement != null)
            {
                NodeList children = rootElement.getChildNodes();
                for(int i = 0; i < children.getLength() && isValid; i++)
                {
                    if(children.item(i).getNodeType() == Node.ELEMENT_NODE)
                    {
                        // Only the direct element children of each section are checked; deeper
                        // elements such as CG audio tracks are not.
                        NodeList listChild = children.item(i).getChildNodes();

                        for(int j = 0; j < listChild.getLength() && isValid; j++)
                        {
                            if(listChild.item(j).getNodeType() == Node.ELEMENT_NODE)
                            {                            
                                Element element = (Element)listChild.item(j);
                                name = element.getAttribute("Name");
                                if(tempSet.add(name) == false) // No insertion if already exist in the set
                                {                                
                                    isValid = false;
                                }                              
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // A file that cannot be parsed is logged, and isValid is still true, so the caller
            // adds no duplicate warning.
            logMessage("Error : " + file.getName() + " is an invalid topology");
        }      
        
        return isValid;
    }

    /**
     * Load nodes from file to current topology
     *
     * @todo Handle errors
     */
    public void loadNodes(Element in_element)
    {
        // Use node unique name to establish matchs between origin and destination
        NodeList nListNodes = in_element.getElementsByTagName("Node");

        //To create and adds the nodes to the graphic topology
        parseNodeList(nListNodes);

        // getElementsByTagName searches all descendants, so card, host and other nodes saved as
        // "Node" are handled first and link nodes, which need existing topologies, second.
        nListNodes = in_element.getElementsByTagName("LinkNode");

        //Create and adds the nodes to the graphic topology
        parseLinkNodeList(nListNodes);
    }

    /**
     * Create and adds link nodes to the graphic topology
     *
     * @param in_nListNodes
     */
    private void parseLinkNodeList(NodeList in_nListNodes)
    {
        // Topology names are mapped to IDs across the whole backend, so a link can point into
        // another topology; if two topologies share a name, the later one in the list wins.
        Map<String, CMvID> mapTopoNametoCMvID = new HashMap<String, CMvID>();
        int iTopologyCount = CMvSystemModel.GetTopologyCount(CMvModel.getInstance().getSystemBackend());
        for (int iTop = 0; iTop < iTopologyCount; ++iTop)
        {
            CMvID topoID = CMvSystemModel.GetTopology(CMvModel.getInstance().getSystemBackend(), iTop);
            String sTopName = CMvTopologyModel.GetName(topoID);
            mapTopoNametoCMvID.put(sTopName, topoID);
        }

        //for each Link node
        for (int i = 0; i < in_nListNodes.getLength(); i++)
        {
            //Use of an indication of found for breaking a loop
            boolean bFound = false;
            CMvID oDestTopologyID = new CMvID(0);
            CMvID oDestNodeID = new CMvID(0);

            Node nextNode = in_nListNodes.item(i);
            Element eElement = (Element) nextNode;

            String nodeName = eElement.getAttribute("Name");
            String currentItemID = eElement.getAttribute("itemId");
            // A missing or non-numeric itemId throws here and ends the rest of the load through
            // the catch in loadTopology.
            long itemIDnum = Long.valueOf(currentItemID);
            String xPos = eElement.getAttribute("x");
            String yPos = eElement.getAttribute("y");

            //DstTopologyName
            String sTopologyName = eElement.getAttribute("DstTopologyName");
            //DstNodeName
            String sDestNodeName = eElement.getAttribute("DstNodeName");

            oDestTopologyID = mapTopoNametoCMvID.get(sTopologyName);
            ArrayList<CMvID> oNodeList = new ArrayList<CMvID>();
            // The link node is created only when both the target topology and a node with the
            // target name inside it are found; otherwise nothing is created and its itemId is not
            // recorded.
            if (oDestTopologyID != null)
            {
                CMvTopologyModel.GetNodes(oDestTopologyID, oNodeList);
                for (int j = 0; j < oNodeList.size(); ++j)
                {
                    CMvID nodeID = oNodeList.get(j);
                    String sNodeName = CMvNodeModel.GetName(nodeID);
                    if (sNodeName.equals(sDestNodeName))
                    {
                        //Identified destinaiton Node of linked from different topology
                        bFound = true;
                        oDestNodeID = nodeID;
                        break;
                    }
                }
                if (bFound == true)
                {
                    CMvID oLinkNodeID = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).createLinkNode(nodeName, oDestTopologyID, oDestNodeID, Double.valueOf(xPos), Double.valueOf(yPos));

                    // The file's itemId is mapped to the new link node, so later items that
                    // reference it resolve to the live ID.
                    m_mapIdtoCMvID.put(new Long(itemIDnum), oLinkNodeID);
                }
            }
        }
    }

    /**
     * Create and adds a CGstreams based on the file's list of nodes to the
     * graphic topology
     *
     * @param in_nListNodes
     */
    private void parseCGStreamNodeList(NodeList in_nListNodes)
    {
        // CG streams are created here rather than looked up by name like other streams.
        int numCGStreams = in_nListNodes.getLength();

        //for each CG stream
        for (int i = 0; i < numCGStreams; i++)
        {
            Node nextNode = in_nListNodes.item(i);
            Element eElement = (Element) nextNode;

            String strStreamName = eElement.getAttribute("Name");
            long lOutputNodeID = Long.valueOf(eElement.getAttribute("OutputNodeId"));
            CMvID oOutputNodeID = new CMvID(0);
            // The output node is resolved through the itemId map; an id that is absent from the
            // map and not 0 logs an error and returns, so the remaining CG streams in the file are
            // skipped too.
            if (m_mapIdtoCMvID.containsKey(lOutputNodeID))
            {
                oOutputNodeID = m_mapIdtoCMvID.get(lOutputNodeID);
            }
            else if (lOutputNodeID != 0)
            {
                logMessage("Invalid output node specified for CG stream");
                return;
            }

            String strTimeCodeGeneration = eElement.getAttribute("TimecodeType");

            int iTimeCodeGeneration = 0;
            // A missing TimecodeType attribute leaves the type at 0.
            if (!strTimeCodeGeneration.isEmpty())
            {
                iTimeCodeGeneration = Integer.valueOf(strTimeCodeGeneration);
            }

            double dxPos = Double.valueOf(eElement.getAttribute("x"));
            double dyPos = Double.valueOf(eElement.getAttribute("y"));
            String strImageName = eElement.getAttribute("ImageName");
            boolean bAudioGeneration = Boolean.valueOf(eElement.getAttribute("AudioGeneration"));
            boolean bMovingBarGeneration = Boolean.valueOf(eElement.getAttribute("MovingBarGeneration"));
            CMvCGStreamSettings oSettings = new CMvCGStreamSettings();
            oSettings.m_bCreateNewNode = false;
            oSettings.m_oOutputNodeID = oOutputNodeID;
            oSettings.m_strName = strStreamName;
            oSettings.m_strImageName = strImageName;
            oSettings.m_iTimecodeType = iTimeCodeGeneration;
            oSettings.m_bAudioGeneration = bAudioGeneration;
            oSettings.m_bMovingBarGeneration = bMovingBarGeneration;

            NodeList oAudioTrackNodeList = eElement.getElementsByTagName("Track");
            // The j-th Track element sets the j-th entry of the settings' track list, and each of
            // amplitude, frequency and phase is only changed when present.
            for (int j = 0; j < oAudioTrackNodeList.getLength(); ++j)
            {
                Element oTrackElement = (Element) oAudioTrackNodeList.item(j);

                String strAmplitude = oTrackElement.getAttribute("AmplitudeDBFS");
                if (!strAmplitude.isEmpty())
                {
                    oSettings.m_oAudioTracks.get(j).setAmplitude(Integer.parseInt(strAmplitude));
                }

                String strFrequency = oTrackElement.getAttribute("Frequency");
                if (!strFrequency.isEmpty())
                {
                    oSettings.m_oAudioTracks.get(j).setFrequency(Integer.parseInt(strFrequency));
                }

                String strPhase = oTrackElement.getAttribute("Phase");
                if (!strPhase.isEmpty())
                {
                    oSettings.m_oAudioTracks.get(j).setPhase(Integer.parseInt(strPhase));
                }
            }
            CMvHresult hr = (((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData())).createCGStream(oSettings, false, true, dxPos, dyPos);
            // When creation fails, it is tried once more with the first image of the CG library in
            // place of the saved image name, and the second result is not checked.
            if (!hr.DidSucceed())
            {
                CMvLibraryItemInfo oItemInfo = CMvCGStreamModel.GetLibraryItem(0);
                oSettings.m_strImageName = oItemInfo.toString();
                ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).createCGStream(oSettings, false, true, dxPos, dyPos);
            }
        }
    }

    /**
     * Load all livewindows in the file to the current topology
     *
     * @param in_element
     */
    public void loadLiveWindows(Element in_element)
    {
        // Live windows are created last, so their InputNodeId can be resolved to an item loaded
        // earlier; an unknown id leaves the input as the ID built from 0.
        NodeList nListLiveWindow = in_element.getElementsByTagName("LiveWindow");

        //To create LiveWindow on the graphic topology
        for (int j = 0; j < nListLiveWindow.getLength(); j++)
        {
            Node nextNode = nListLiveWindow.item(j);
            Element eElement = (Element) nextNode;

            String livewindowStreamName = eElement.getAttribute("Name");
            //InputNodeId
            String inputItemID = eElement.getAttribute("InputNodeId");
            long itemIDnum = Long.valueOf(inputItemID);
            CMvID inputNodeID = new CMvID(0);
            if (m_mapIdtoCMvID.containsKey(itemIDnum))
            {
                inputNodeID = m_mapIdtoCMvID.get(itemIDnum);
            }
            //ProcessedContent
            String processedContent = eElement.getAttribute("ProcessedContent");
            int iProcessedContent = Integer.valueOf(processedContent);
            //WindowPosBottom
            double dWindowPosBottom = Double.valueOf(eElement.getAttribute("WindowPosBottom"));
            //WindowPosLeft
            double dWindowPosLeft = Double.valueOf(eElement.getAttribute("WindowPosLeft"));
            //WindowPosRight
            double dWindowPosRight = Double.valueOf(eElement.getAttribute("WindowPosRight"));
            //WindowPosTop
            double dWindowPosTop = Double.valueOf(eElement.getAttribute("WindowPosTop"));
            //x
            double dxPos = Double.valueOf(eElement.getAttribute("x"));
            //y
            double dyPos = Double.valueOf(eElement.getAttribute("y"));

            ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).createLiveWindow(livewindowStreamName, iProcessedContent, inputNodeID, dWindowPosLeft, dWindowPosRight, dWindowPosTop, dWindowPosBottom, dxPos, dyPos);
        }
    }

    /**
     * Create and adds streams based on the file's list of nodes to the graphic
     * topology
     *
     * @param in_element
     */
    public void loadStreams(Element in_element)
    {
        // Most stream types only go through parseCommonAttributes, which finds the stream the
        // backend already loaded by name and moves it; compressed writer streams also restore a
        // flag, and CG streams are created from their saved settings.
        NodeList nListNodes = in_element.getElementsByTagName("InputStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("OutputStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("TransferStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("DeInterlacerStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("TransformStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("WriterStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("ReaderStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("EncoderStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("DecoderStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("MuxerStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("RTPReceiverStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("RTPSenderStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("CompressedWriterStream");
        parseCompressedWriterStreamList(nListNodes);
        nListNodes = in_element.getElementsByTagName("EchoStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("DemuxerStream");
        parseNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("CgStream");
        parseCGStreamNodeList(nListNodes);
        nListNodes = in_element.getElementsByTagName("MixerStream");
        parseNodeList(nListNodes);
    }

    /**
     * Create new connectors and add them to the graphic topology based on the
     * file's connector list
     *
     * @param in_element The file to be read
     */
    public void loadConnectors(Element in_element)
    {
        // SdiIn
        NodeList nListNodes = in_element.getElementsByTagName("SdiIn");
        // Connectors are not created here either: each is matched by name to the one the backend
        // loaded, positioned, and recorded in the itemId map.
        parseNodeList(nListNodes);

        // SdiOut
        nListNodes = in_element.getElementsByTagName("SdiOut");
        parseNodeList(nListNodes);

        // SdiIpIn
        nListNodes = in_element.getElementsByTagName("SdiIpIn");
        parseNodeList(nListNodes);

        // SdiIpOut
        nListNodes = in_element.getElementsByTagName("SdiIpOut");
        parseNodeList(nListNodes);

        // AesEbuIn
        nListNodes = in_element.getElementsByTagName("AesEbuIn");
        parseNodeList(nListNodes);

        // AesEbuOut
        nListNodes = in_element.getElementsByTagName("AesEbuOut");
        parseNodeList(nListNodes);
    }

    public Window getMainWindow()
    {
        return m_TabView.getScene().getWindow();
    }

    /**
     * Create nodes and adds them to topology based on the file's node list
     *
     * @param in_NodeList
     */
    private void parseNodeList(NodeList in_NodeList)
    {
        // Every element is handled by parseCommonAttributes, which only needs Name, itemId, x and
        // y.
        for (int i = 0; i < in_NodeList.getLength(); i++)
        {
            Node nextNode = in_NodeList.item(i);
            parseCommonAttributes((Element) nextNode);
        }
    }

    /**
     * Parse compressed writer stream list and set delete file to stream setting
     *
     * @param in_NodeList
     */
    private void parseCompressedWriterStreamList(NodeList in_NodeList)
    {
        for (int i = 0; i < in_NodeList.getLength(); i++)
        {
            Node nextNode = in_NodeList.item(i);
            Element eElement = (Element) nextNode;
            // Besides the common attributes, restores the delete-file-on-play flag on the stream
            // found by name.
            CMvID streamId = parseCommonAttributes(eElement);
            boolean bDeleteFileOnPlay = Boolean.valueOf(eElement.getAttribute("DeleteFileOnPlay"));
            CMvCompressedWriterStreamModel.SetDeleteFileOnPlay(streamId, bDeleteFileOnPlay);

        }
    }

    /**
     * Adds the common attributes of all connectors and streams to the graphic
     * topology
     *
     * @param in_eElement
     */
    private CMvID parseCommonAttributes(Element in_eElement)
    {
        //Name
        String nodeName = in_eElement.getAttribute("Name");
        // Looks the item up by name in the selected tab; the result may be null when no item has
        // that name.
        CMvID itemCMvID = new CMvID(0);
        itemCMvID = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetItemByName(nodeName);
        //itemId
        String currentItemID = in_eElement.getAttribute("itemId");
        long itemIDnum = Long.valueOf(currentItemID);
        // The itemId is recorded even when the lookup found nothing, so later references to it
        // resolve to null instead of being missing from the map.
        m_mapIdtoCMvID.put(new Long(itemIDnum), itemCMvID);
        //x
        String xPos = in_eElement.getAttribute("x");
        //y
        String yPos = in_eElement.getAttribute("y");

        // Only a found item is moved to the saved coordinates.
        if (itemCMvID != null)
        {
            CMvTabViewController tabView = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();
            tabView.placeNodeToCoordinate(tabView.GetNodeByID(itemCMvID), Double.valueOf(xPos), Double.valueOf(yPos));
        }
        return itemCMvID;
    }

    /**
     * Save all display nodes, streams and connectors in the topology
     *
     * @todo Handle errors
     */
    public void saveTopology()
    {
        // Works on the selected topology: the backend first writes its own file, then that file is
        // parsed again, an AppTopology element with the view data is appended under its root, and
        // the whole document is written back over the same path.
        CMvTopologyController topologyController = getSelectedTopologyController();
        if (topologyController != null)
        {
            FileChooser fileChooser = new FileChooser();

            String strDefaultDir = System.getProperty("user.dir");

            Preferences prefs = Preferences.userNodeForPackage(this.getClass());
            String strTopologiesDir = prefs.get("TopologiesDirectory", strDefaultDir);
            File topologiesDirectory = new File(strTopologiesDir);
            if (!topologiesDirectory.isDirectory())
            {
                topologiesDirectory = new File(strDefaultDir);
            }
            fileChooser.setInitialDirectory(topologiesDirectory);

            fileChooser.setTitle("Save Topology");
            fileChooser.getExtensionFilters().addAll(
                    new FileChooser.ExtensionFilter("Acme Topology 2", "*.mvst")
            );

            File file = fileChooser.showSaveDialog(m_MainMenuBar.getScene().getWindow());
            if (file != null)
            {
                String strPath = file.getParent();
                prefs.put("TopologiesDirectory", strPath);

                String filePath = file.getAbsolutePath();
                // The extension is enforced, e.g. "show" becomes "show.mvst", and that path is
                // used for both the backend save and the rewrite.
                if (!filePath.endsWith(".mvst"))
                {
                    filePath = filePath.concat(".mvst");
                }
                
                System.err.println(filePath);
                
                CMvTopologyModel.SaveTopology(topologyController.getID(), filePath);

                try
                {
                    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                    docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    DocumentBuilder docBuilder;
                    docBuilder = docFactory.newDocumentBuilder();
                    Document doc = docBuilder.parse(new File(filePath));
                    // root element
                    Element rootElement = doc.getDocumentElement();

                    Element appTopoElement = doc.createElement("AppTopology");
                    rootElement.appendChild(appTopoElement);

                    // The topology's name and destroy-on-close flag go on AppTopology;
                    // loadTopology reads the flag back from IsDestroyedOnClose.
                    String sName = topologyController.toString();
                    appTopoElement.setAttribute("Name", sName);
                    appTopoElement.setAttribute("IsDestroyedOnClose", Boolean.toString(topologyController.IsDestroyOnClose()));

                    //CreateHostNodes
                    saveNodes(doc, appTopoElement);
                    //CreateConnectors
                    saveConnectors(doc, appTopoElement);
                    //Create Streams
                    saveStreams(doc, appTopoElement);

                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    Transformer transformer = transformerFactory.newTransformer();
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                    // Pretty-prints with four spaces per level through the transformer's
                    // indent-amount property.
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
                    DOMSource source = new DOMSource(doc);

                    // The stream opens with append false, so the rewritten document replaces the
                    // backend's file, and try-with-resources closes it even when the transform
                    // fails.
                    try (OutputStream writer = new FileOutputStream(filePath, false))
                    {
                        // transform xml to file
                        StreamResult result = new StreamResult(writer);
                        transformer.transform(source, result);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Add all the Nodes in the current topology to the file
     *
     * @param in_doc
     * @param parent
     */
    public void saveNodes(Document in_doc, Element parent)
    {
        // Card, host, compressed host, alias card and shared nodes are all written as "Node" with
        // Name, itemId and integer x, y; link nodes are written as "LinkNode", which
        // parseLinkNodeList reads separately.
        Element nodesElement = in_doc.createElement("Nodes");
        parent.appendChild(nodesElement);

        //Card nodes saved in the file
        ArrayList<CMvNodeInfo> cardNodeList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetCardNodeList();
        for (CMvNodeInfo node : cardNodeList)
        {
            //to get the coordinates of the node to save their position in the file
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("Node");
            nodesElement.appendChild(nodeElement);

            //Attributes to save for each node
            nodeElement.setAttribute("Name", node.getName());
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));

        }

        //Host node saved in the file
        ArrayList<CMvNodeInfo> hostNodeList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetHostNodeList();
        for (CMvNodeInfo node : hostNodeList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("Node");
            nodesElement.appendChild(nodeElement);
            nodeElement.setAttribute("Name", node.getName());
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));
        }

        //Compressedhost node saved in the file
        ArrayList<CMvNodeInfo> compressedList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetCompressedNodeList();
        for (CMvNodeInfo node : compressedList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("Node");
            nodesElement.appendChild(nodeElement);
            nodeElement.setAttribute("Name", node.getName());
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));
        }

        ArrayList<CMvNodeInfo> linkNodeList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetLinkNodeList();
        for (CMvNodeInfo node : linkNodeList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("LinkNode");
            nodesElement.appendChild(nodeElement);
            nodeElement.setAttribute("Name", node.getName());
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));

            // The link reference is cut at brackets: the first bracketed part is the target node
            // and the next bracketed part the target topology, e.g. "x[Cam1]y[Studio]" gives node
            // "Cam1" and topology "Studio", the DstNodeName and DstTopologyName that
            // parseLinkNodeList matches by name.
            String sNodeTopology = CMvNodeModel.GetLinkReferenceName(node.getID());
            int iStartNodeName = sNodeTopology.indexOf("[");
            int iEndNodeName = sNodeTopology.indexOf("]");
            String sDestNodeName = sNodeTopology.substring(iStartNodeName + 1, iEndNodeName);
            int iStartTopoName = sNodeTopology.indexOf("[", iEndNodeName);
            int iEndTopoName = sNodeTopology.indexOf("]", iStartTopoName);
            String sDestTopoName = sNodeTopology.substring(iStartTopoName + 1, iEndTopoName);

            nodeElement.setAttribute("DstNodeName", sDestNodeName);
            nodeElement.setAttribute("DstTopologyName", sDestTopoName);
        }

        ArrayList<CMvNodeInfo> aliasCardNodeList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetAliasCardNodeList();
        for (CMvNodeInfo node : aliasCardNodeList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("Node");
            nodesElement.appendChild(nodeElement);
            nodeElement.setAttribute("Name", node.getName());
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));
        }
        
        ArrayList<CMvNodeInfo> sharedNodeList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetSharedNodeList();
        for (CMvNodeInfo node : sharedNodeList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(node.getID());
            Element nodeElement = in_doc.createElement("Node");
            nodesElement.appendChild(nodeElement);
            nodeElement.setAttribute("Name", node.getName());                        
            nodeElement.setAttribute("itemId", Long.toString(node.getID().getID()));
            nodeElement.setAttribute("x", Integer.toString(position.x));
            nodeElement.setAttribute("y", Integer.toString(position.y));
        }                
    }

    /**
     * Add all the connectors in the current topology to the file
     *
     * @param in_doc
     * @param parent
     */
    public void saveConnectors(Document in_doc, Element parent)
    {
        // Each connector gets Name, itemId, x, y and a numeric Label; loadConnectors reads only
        // the first four.
        Element connectorsElement = in_doc.createElement("Connectors");
        parent.appendChild(connectorsElement);

        //SDI inputs connectors
        ArrayList<CMvConnectorInfo> connectorSDIInList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetInputConnectorList();

        for (CMvConnectorInfo connectorIn : connectorSDIInList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(connectorIn.getCMvID());
            //SDI in or SDI-over-IP in?
            Element SDIInElement;
            // Labels from SdiIpInA up to, but not including, SdiIpInLast are written as "SdiIpIn";
            // any other input label is written as "SdiIn".
            if (connectorIn.getLabel().toInt() >= EMvVideoConnectorLabel.keMvVideoConnectorLabelSdiIpInA.toInt() && connectorIn.getLabel().toInt() < EMvVideoConnectorLabel.keMvVideoConnectorLabelSdiIpInLast.toInt())
            {
                SDIInElement = in_doc.createElement("SdiIpIn");
            }
            else
            {
                SDIInElement = in_doc.createElement("SdiIn");
            }
            connectorsElement.appendChild(SDIInElement);

            SDIInElement.setAttribute("Name", connectorIn.toString());
            SDIInElement.setAttribute("itemId", Long.toString(connectorIn.getCMvID().getID()));
            SDIInElement.setAttribute("x", Integer.toString(position.x));
            SDIInElement.setAttribute("y", Integer.toString(position.y));
            SDIInElement.setAttribute("Label", Integer.toString(connectorIn.getLabel().toInt()));
        }

        //SDI output connectors
        ArrayList<CMvConnectorInfo> connectorSDIOutList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetOutputConnectorList();

        for (CMvConnectorInfo connectorOut : connectorSDIOutList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(connectorOut.getCMvID());
            //SDI out or SDI-over-IP out?
            Element SDIOutElement;
            // The same range test for outputs, with the SdiIpOut labels deciding between
            // "SdiIpOut" and "SdiOut".
            if (connectorOut.getLabel().toInt() >= EMvVideoConnectorLabel.keMvVideoConnectorLabelSdiIpOutA.toInt() && connectorOut.getLabel().toInt() < EMvVideoConnectorLabel.keMvVideoConnectorLabelSdiIpOutLast.toInt())
            {
                SDIOutElement = in_doc.createElement("SdiIpOut");
            }
            else
            {
                SDIOutElement = in_doc.createElement("SdiOut");
            }
            connectorsElement.appendChild(SDIOutElement);

            SDIOutElement.setAttribute("Name", connectorOut.toString());
            SDIOutElement.setAttribute("itemId", Long.toString(connectorOut.getCMvID().getID()));
            SDIOutElement.setAttribute("x", Integer.toString(position.x));
            SDIOutElement.setAttribute("y", Integer.toString(position.y));
            SDIOutElement.setAttribute("Label", Integer.toString(connectorOut.getLabel().toInt()));
        }

        //AES/EBU input connectors
        ArrayList<CMvConnectorInfo> connectorAESEBUInList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetAesEbuInputConnectorList();

        for (CMvConnectorInfo connectorIn : connectorAESEBUInList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(connectorIn.getCMvID());
            Element AesEbuInElement = in_doc.createElement("AesEbuIn");
            connectorsElement.appendChild(AesEbuInElement);

            AesEbuInElement.setAttribute("Name", connectorIn.toString());
            AesEbuInElement.setAttribute("itemId", Long.toString(connectorIn.getCMvID().getID()));
            AesEbuInElement.setAttribute("x", Integer.toString(position.x));
            AesEbuInElement.setAttribute("y", Integer.toString(position.y));
            // For AES/EBU connectors, Label holds the integer value of the connector's AES/EBU
            // info instead of a video label.
            AesEbuInElement.setAttribute("Label", Integer.toString(connectorIn.getAesEbuInfo().getIntValue()));

        }

        //AES/EBU output connectors
        ArrayList<CMvConnectorInfo> connectorAESEBUOutList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetAesEbuOutputConnectorList();

        for (CMvConnectorInfo connectorOut : connectorAESEBUOutList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(connectorOut.getCMvID());
            Element AesEbuOutElement = in_doc.createElement("AesEbuOut");
            connectorsElement.appendChild(AesEbuOutElement);

            AesEbuOutElement.setAttribute("Name", connectorOut.toString());
            AesEbuOutElement.setAttribute("itemId", Long.toString(connectorOut.getCMvID().getID()));
            AesEbuOutElement.setAttribute("x", Integer.toString(position.x));
            AesEbuOutElement.setAttribute("y", Integer.toString(position.y));
            AesEbuOutElement.setAttribute("Label", Integer.toString(connectorOut.getAesEbuInfo().getIntValue()));
        }
    }

    /**
     * Add all the streams in the current topology to the file
     *
     * @param in_doc
     * @param parent
     */
    public void saveStreams(Document in_doc, Element parent)
    {
        // Each stream type gets its own element name, matching the tag loadStreams looks for, so a
        // type written under another name would not be positioned on load.
        Element streamsElement = in_doc.createElement("Streams");
        parent.appendChild(streamsElement);

        //InputStreams
        ArrayList<CMvStreamInfo> streamInputList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetInputStreamList();
        for (CMvStreamInfo streamIn : streamInputList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamIn.getID());
            Element streamInElement = in_doc.createElement("InputStream");
            streamsElement.appendChild(streamInElement);

            streamInElement.setAttribute("Name", streamIn.toString());
            streamInElement.setAttribute("itemId", Long.toString(streamIn.getID().getID()));
            streamInElement.setAttribute("x", Integer.toString(position.x));
            streamInElement.setAttribute("y", Integer.toString(position.y));
        }

        //OutputStreams
        ArrayList<CMvStreamInfo> streamOutputList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetOutputStreamList();
        for (CMvStreamInfo streamOut : streamOutputList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamOut.getID());
            Element streamOutElement = in_doc.createElement("OutputStream");
            streamsElement.appendChild(streamOutElement);

            streamOutElement.setAttribute("Name", streamOut.toString());
            streamOutElement.setAttribute("itemId", Long.toString(streamOut.getID().getID()));
            streamOutElement.setAttribute("x", Integer.toString(position.x));
            streamOutElement.setAttribute("y", Integer.toString(position.y));
        }

        //DeinterlacerStreams
        ArrayList<CMvStreamInfo> streamDeinterlacerList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetDeinterlacerStreamList();
        for (CMvStreamInfo streamDeint : streamDeinterlacerList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamDeint.getID());
            Element streamDeintElement = in_doc.createElement("DeInterlacerStream");
            streamsElement.appendChild(streamDeintElement);

            streamDeintElement.setAttribute("Name", streamDeint.toString());
            streamDeintElement.setAttribute("itemId", Long.toString(streamDeint.getID().getID()));
            streamDeintElement.setAttribute("x", Integer.toString(position.x));
            streamDeintElement.setAttribute("y", Integer.toString(position.y));
        }

        //TransformStream
        ArrayList<CMvStreamInfo> streamTransformList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetTransformStreamList();
        for (CMvStreamInfo streamTransform : streamTransformList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamTransform.getID());
            Element streamTransformElement = in_doc.createElement("TransformStream");
            streamsElement.appendChild(streamTransformElement);

            streamTransformElement.setAttribute("Name", streamTransform.toString());
            streamTransformElement.setAttribute("itemId", Long.toString(streamTransform.getID().getID()));
            streamTransformElement.setAttribute("x", Integer.toString(position.x));
            streamTransformElement.setAttribute("y", Integer.toString(position.y));
        }

        //TransferStream
        ArrayList<CMvStreamInfo> streamTransferList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetTransferStreamList();
        for (CMvStreamInfo streamTransfer : streamTransferList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamTransfer.getID());
            Element streamTransferElement = in_doc.createElement("TransferStream");
            streamsElement.appendChild(streamTransferElement);

            streamTransferElement.setAttribute("Name", streamTransfer.toString());
            streamTransferElement.setAttribute("itemId", Long.toString(streamTransfer.getID().getID()));
            streamTransferElement.setAttribute("x", Integer.toString(position.x));
            streamTransferElement.setAttribute("y", Integer.toString(position.y));
        }

        //MixerStream
        ArrayList<CMvStreamInfo> streamMixerList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetMixerStreamList();
        for (CMvStreamInfo streamMixer : streamMixerList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamMixer.getID());
            Element streamMixerElement = in_doc.createElement("MixerStream");
            streamsElement.appendChild(streamMixerElement);

            streamMixerElement.setAttribute("Name", streamMixer.toString());
            streamMixerElement.setAttribute("itemId", Long.toString(streamMixer.getID().getID()));
            streamMixerElement.setAttribute("x", Integer.toString(position.x));
            streamMixerElement.setAttribute("y", Integer.toString(position.y));
        }

        //CGstreams
        ArrayList<CMvStreamInfo> streamCGList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetCGStreamList();
        for (CMvStreamInfo streamCG : streamCGList)
        {
            //Get the setting of the stream
            CMvCGStreamSettings oSettings = (CMvCGStreamSettings) streamCG.getSettings();
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamCG.getID());

            Element streamCGElement = in_doc.createElement("CgStream");
            streamsElement.appendChild(streamCGElement);

            // CG streams are written without an itemId, since parseCGStreamNodeList creates them
            // from these attributes and never reads one.
            streamCGElement.setAttribute("Name", streamCG.toString());
            streamCGElement.setAttribute("ImageName", oSettings.m_strImageName);
            streamCGElement.setAttribute("OutputNodeId", Long.toString(oSettings.m_oOutputNodeID.getID()));
            streamCGElement.setAttribute("MovingBarGeneration", Boolean.toString(oSettings.m_bMovingBarGeneration));
            streamCGElement.setAttribute("AudioGeneration", Boolean.toString(oSettings.m_bAudioGeneration));
            streamCGElement.setAttribute("TimecodeType", Integer.toString(oSettings.m_iTimecodeType));
            streamCGElement.setAttribute("x", Integer.toString(position.x));
            streamCGElement.setAttribute("y", Integer.toString(position.y));

            // An AudioGeneration child holds one Track per track in the settings; the loader finds
            // them by tag and applies them by position.
            Element audioGenerationElement = in_doc.createElement("AudioGeneration");
            streamCGElement.appendChild(audioGenerationElement);
            for (CMvAudioTrack oAudioTrack : oSettings.m_oAudioTracks)
            {
                Element trackElement = in_doc.createElement("Track");
                audioGenerationElement.appendChild(trackElement);
                trackElement.setAttribute("AmplitudeDBFS", Integer.toString(oAudioTrack.getAmplitude()));
                trackElement.setAttribute("Frequency", Integer.toString(oAudioTrack.getFrequency()));
                trackElement.setAttribute("Phase", Integer.toString(oAudioTrack.getPhase()));
            }
        }

        //Livewindows
        ArrayList<CMvID> streamLiveWindowList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetLiveWindowList();
        for (CMvID streamLiveWindow : streamLiveWindowList)
        {
            //Get the setting of the LiveWindow
            CMvLiveWindowInfo liveWindowInfo = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetLiveWindowInfo(streamLiveWindow);

            Element streamLiveWindowElement = in_doc.createElement("LiveWindow");
            streamsElement.appendChild(streamLiveWindowElement);

            // Live windows use the stream's ID as itemId and write coordinates as doubles; the
            // window's x and y go to WindowPosLeft and WindowPosTop.
            streamLiveWindowElement.setAttribute("Name", liveWindowInfo.m_StreamName);
            streamLiveWindowElement.setAttribute("itemId", Long.toString(liveWindowInfo.m_StreamID.getID()));
            streamLiveWindowElement.setAttribute("x", Double.toString(liveWindowInfo.m_dNodeX));
            streamLiveWindowElement.setAttribute("y", Double.toString(liveWindowInfo.m_dNodeY));

            streamLiveWindowElement.setAttribute("ProcessedContent", Integer.toString(liveWindowInfo.m_iProcessedContent));
            streamLiveWindowElement.setAttribute("InputNodeId", Long.toString(liveWindowInfo.m_InputNodeID.getID()));
            streamLiveWindowElement.setAttribute("WindowPosLeft", Double.toString(liveWindowInfo.m_dWindowx));
            streamLiveWindowElement.setAttribute("WindowPosTop", Double.toString(liveWindowInfo.m_dWindowy));
            streamLiveWindowElement.setAttribute("WindowPosRight", Double.toString(liveWindowInfo.m_dWindowRight));
            streamLiveWindowElement.setAttribute("WindowPosBottom", Double.toString(liveWindowInfo.m_dWindowBottom));
        }

        //WriterStreams
        ArrayList<CMvStreamInfo> streamWriterList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetWriterStreamList();
        for (CMvStreamInfo streamWriter : streamWriterList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamWriter.getID());
            Element streamWriterElement = in_doc.createElement("WriterStream");
            streamsElement.appendChild(streamWriterElement);

            streamWriterElement.setAttribute("Name", streamWriter.toString());
            streamWriterElement.setAttribute("itemId", Long.toString(streamWriter.getID().getID()));
            streamWriterElement.setAttribute("x", Integer.toString(position.x));
            streamWriterElement.setAttribute("y", Integer.toString(position.y));
        }

        //ReaderStreams
        ArrayList<CMvStreamInfo> streamReaderList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetReaderStreamList();
        for (CMvStreamInfo streamReader : streamReaderList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamReader.getID());
            Element streamReaderElement = in_doc.createElement("ReaderStream");
            streamsElement.appendChild(streamReaderElement);

            streamReaderElement.setAttribute("Name", streamReader.toString());
            streamReaderElement.setAttribute("itemId", Long.toString(streamReader.getID().getID()));
            streamReaderElement.setAttribute("x", Integer.toString(position.x));
            streamReaderElement.setAttribute("y", Integer.toString(position.y));
        }
    
        //Encoder streams
        ArrayList<CMvStreamInfo> streamEncoderList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetEncoderStreamList();
        for (CMvStreamInfo streamEncoder : streamEncoderList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamEncoder.getID());
            Element streamEncoderElement = in_doc.createElement("EncoderStream");
            streamsElement.appendChild(streamEncoderElement);

            streamEncoderElement.setAttribute("Name", streamEncoder.toString());
            streamEncoderElement.setAttribute("itemId", Long.toString(streamEncoder.getID().getID()));
            streamEncoderElement.setAttribute("x", Integer.toString(position.x));
            streamEncoderElement.setAttribute("y", Integer.toString(position.y));
        }        

        //Decoder streams
        ArrayList<CMvStreamInfo> streamDecoderList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetDecoderStreamList();
        for (CMvStreamInfo streamDecoder : streamDecoderList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamDecoder.getID());
            Element streamDecoderElement = in_doc.createElement("DecoderStream");
            streamsElement.appendChild(streamDecoderElement);

            streamDecoderElement.setAttribute("Name", streamDecoder.toString());
            streamDecoderElement.setAttribute("itemId", Long.toString(streamDecoder.getID().getID()));
            streamDecoderElement.setAttribute("x", Integer.toString(position.x));
            streamDecoderElement.setAttribute("y", Integer.toString(position.y));
        }        
        
        //Muxer streams
        ArrayList<CMvStreamInfo> streamMuxerList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetMuxerStreamList();
        for (CMvStreamInfo streamMuxer : streamMuxerList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamMuxer.getID());
            Element streamMuxerElement = in_doc.createElement("MuxerStream");
            streamsElement.appendChild(streamMuxerElement);

            streamMuxerElement.setAttribute("Name", streamMuxer.toString());
            streamMuxerElement.setAttribute("itemId", Long.toString(streamMuxer.getID().getID()));
            streamMuxerElement.setAttribute("x", Integer.toString(position.x));
            streamMuxerElement.setAttribute("y", Integer.toString(position.y));
        }        
                
        //RTP Receiver streams
        ArrayList<CMvStreamInfo> streamRTPReceiverList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetRTPReceiverStreamList();
        for (CMvStreamInfo streamRTPReceiver : streamRTPReceiverList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamRTPReceiver.getID());
            Element streamRTPReceiverElement = in_doc.createElement("RTPReceiverStream");
            streamsElement.appendChild(streamRTPReceiverElement);

            streamRTPReceiverElement.setAttribute("Name", streamRTPReceiver.toString());
            streamRTPReceiverElement.setAttribute("itemId", Long.toString(streamRTPReceiver.getID().getID()));
            streamRTPReceiverElement.setAttribute("x", Integer.toString(position.x));
            streamRTPReceiverElement.setAttribute("y", Integer.toString(position.y));
        }        
        
        //RTP Sender streams
        ArrayList<CMvStreamInfo> streamRTPSenderList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetRTPSenderStreamList();
        for (CMvStreamInfo streamRTPSender : streamRTPSenderList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamRTPSender.getID());
            Element streamRTPSenderElement = in_doc.createElement("RTPSenderStream");
            streamsElement.appendChild(streamRTPSenderElement);

            streamRTPSenderElement.setAttribute("Name", streamRTPSender.toString());
            streamRTPSenderElement.setAttribute("itemId", Long.toString(streamRTPSender.getID().getID()));
            streamRTPSenderElement.setAttribute("x", Integer.toString(position.x));
            streamRTPSenderElement.setAttribute("y", Integer.toString(position.y));
        }        
        
        //Compressed Writer streams
        ArrayList<CMvStreamInfo> streamCompressedWriterStreamList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetCompressedWriterStreamList();
        for (CMvStreamInfo streamCompressedWriterStream : streamCompressedWriterStreamList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamCompressedWriterStream.getID());
            Element streamCompressedWriterStreamElement = in_doc.createElement("CompressedWriterStream");
            streamsElement.appendChild(streamCompressedWriterStreamElement);

            streamCompressedWriterStreamElement.setAttribute("Name", streamCompressedWriterStream.toString());
            streamCompressedWriterStreamElement.setAttribute("itemId", Long.toString(streamCompressedWriterStream.getID().getID()));
            streamCompressedWriterStreamElement.setAttribute("x", Integer.toString(position.x));
            streamCompressedWriterStreamElement.setAttribute("y", Integer.toString(position.y));
            // The delete-file-on-play flag is read from the backend so
            // parseCompressedWriterStreamList can restore it.
            boolean bValue = CMvCompressedWriterStreamModel.IsDeleteFileOnPlay(streamCompressedWriterStream.getID());
            streamCompressedWriterStreamElement.setAttribute("DeleteFileOnPlay", Boolean.toString(bValue));
        }        

        //Echo streams
        ArrayList<CMvStreamInfo> streamEchoStreamList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetEchoStreamList();
        for (CMvStreamInfo streamEchoStream : streamEchoStreamList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamEchoStream.getID());
            Element streamEchoStreamElement = in_doc.createElement("EchoStream");
            streamsElement.appendChild(streamEchoStreamElement);

            streamEchoStreamElement.setAttribute("Name", streamEchoStream.toString());
            streamEchoStreamElement.setAttribute("itemId", Long.toString(streamEchoStream.getID().getID()));
            streamEchoStreamElement.setAttribute("x", Integer.toString(position.x));
            streamEchoStreamElement.setAttribute("y", Integer.toString(position.y));
        }                      

        //Demuxer streams
        ArrayList<CMvStreamInfo> streamDemuxerList = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetDemuxerStreamList();
        for (CMvStreamInfo streamDemuxer : streamDemuxerList)
        {
            Point position = ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).GetNodePosition(streamDemuxer.getID());
            Element streamDemuxerElement = in_doc.createElement("DemuxerStream");
            streamsElement.appendChild(streamDemuxerElement);

            streamDemuxerElement.setAttribute("Name", streamDemuxer.toString());
            streamDemuxerElement.setAttribute("itemId", Long.toString(streamDemuxer.getID().getID()));
            streamDemuxerElement.setAttribute("x", Integer.toString(position.x));
            streamDemuxerElement.setAttribute("y", Integer.toString(position.y));
        }        
    }

    /**
     * Create new object (ex.: SDI In, SDI Out, Node, Stream, etc) in
     * TabViewController
     *
     * @param in_eItem
     */
    public void createItem(EMvItems in_eItem)
    {
        // Without a selected tab nothing is created; the user is told to create a topology and the
        // topology dialog opens, but the requested item is not added afterwards.
        if (m_ViewSelectionModel.getSelectedItem() != null)
        {
            ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).createItem(in_eItem, false, 0, 0);
        }
        else
        {
            CMvApplication.m_MainController.logMessage("You must create a topology first");
            try
            {
                CMvApplication.m_MainController.createTopology();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Place all the node in topology view.
     */
    public void placeItemsInView()
    {
        ((CMvTabViewController)m_ViewSelectionModel.getSelectedItem().getUserData()).placeItemsInView();
    }

    /**
     * Find selected object in TabViewController
     *
     * @param itemID Item id
     * @return selected item controller
     */
    public CMvItemController getItemInCurrentView(CMvID itemID)
    {
        // Returns null when no tab is selected; otherwise asks the selected tab for the item with
        // that ID.
        if (m_ViewSelectionModel.getSelectedItem() != null)
        {
            CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();

            return oTabViewController.GetItemByID(itemID);
        }
        return null;
    }

    /**
     * Start all writer streams and reader streams
     */
    public void playRecordAll()
    {
        // Starts every stream of the selected topology in stages: prepare readers, delete old
        // compressed-writer files, prepare encoders, decoders and echo streams, wait for the
        // readers, prepare writers, then start them all at one common start time.
        CMvHresult oHr = new CMvHresult();

        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();

        // Prepare reader streams
        ArrayList<CMvStreamInfo> readerList = oTabViewController.GetReaderStreamList();
        // Each error list holds one success flag per stream, in list order, so the start loops
        // below can skip the streams whose preparation failed.
        ArrayList<Boolean> readerErrorList = new ArrayList<Boolean>();
        for (CMvStreamInfo reader : readerList)
        {
            CMvID ReaderID = reader.getID();
            logMessageWithTopologyName(oTabViewController, "Preparing Reader Stream " + reader.getName());
            oHr = CMvReaderStreamModel.PreparePlay(ReaderID, 0);
            readerErrorList.add(oHr.DidSucceed());
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to prepare Reader Stream " + reader.getName() + " :" + oHr.toString());
            }            
        }
        
        // Delete the existing files for all compressedWriterStream
        // They will be recorded again and need to be deleted before
        ArrayList<CMvStreamInfo> streamCompressedWriterStreamList = oTabViewController.GetCompressedWriterStreamList();
        // Existing files of compressed writers are deleted before anything starts, since those
        // streams record again into the same files.
        for (CMvStreamInfo streamCompressedWriterStream : streamCompressedWriterStreamList)
        {
            CMvItemController oController = oTabViewController.GetItemByID(streamCompressedWriterStream.getID());
            CMvCompressedWriterStreamController CompressedWriterController = (CMvCompressedWriterStreamController)oController;
            CompressedWriterController.deleteExistingFile();
        }
        
        // Prepare encoder streams
        ArrayList<CMvStreamInfo> encoderList = oTabViewController.GetEncoderStreamList();
        ArrayList<Boolean> encoderErrorList = new ArrayList<Boolean>();
        for (CMvStreamInfo encoderStream : encoderList)
        {
            CMvID encoderID = encoderStream.getID();
            logMessageWithTopologyName(oTabViewController, "Preparing Encoder Stream " + encoderStream.getName());
            oHr = CMvEncoderStreamModel.prepareStream(encoderID);
            encoderErrorList.add(oHr.DidSucceed());
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to prepare Encoder Stream " + encoderStream.getName() + " :" + oHr.toString());
            }            
        }        

        // Prepare decoder streams
        ArrayList<CMvStreamInfo> decoderList = oTabViewController.GetDecoderStreamList();
        ArrayList<Boolean> decoderErrorList = new ArrayList<Boolean>();
        for (CMvStreamInfo decoderStream : decoderList)
        {
            CMvID decoderID = decoderStream.getID();
            logMessageWithTopologyName(oTabViewController, "Preparing Decoder Stream " + decoderStream.getName());
            oHr = CMvDecoderStreamModel.prepareStream(decoderID);
            decoderErrorList.add(oHr.DidSucceed());
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to prepare Decoder Stream " + decoderStream.getName() + " :" + oHr.toString());
            }            
        }           

        // Prepare echo streams
        ArrayList<CMvStreamInfo> echoList = oTabViewController.GetEchoStreamList();
        ArrayList<Boolean> echoErrorList = new ArrayList<Boolean>();
        for (CMvStreamInfo echoStream : echoList)
        {
            CMvID echoID = echoStream.getID();
            logMessageWithTopologyName(oTabViewController, "Preparing Echo Stream " + echoStream.getName());
            oHr = CMvEchoStreamModel.prepareStream(echoID);
            echoErrorList.add(oHr.DidSucceed());
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to prepare Echo Stream " + echoStream.getName() + " :" + oHr.toString());
            }            
        }           
        
        // Wait for readers to be ready
        int errorIndex = 0;
        // Only readers that prepared well are waited on; errorIndex walks in step with the
        // iterator so the wait result replaces that reader's flag, e.g. a reader that prepared but
        // failed to get ready is skipped at play time.
        Iterator<Boolean> readerErrorIterator = readerErrorList.iterator();
        for (CMvStreamInfo reader : readerList)
        {
            CMvID ReaderID = reader.getID();
            if (readerErrorIterator.next())
            {
                logMessageWithTopologyName(oTabViewController, "Wait for Reader stream to be ready " + reader.getName());
                oHr = CMvReaderStreamModel.WaitForPlayToBeReady(ReaderID);
                // List.set does not change the list's structure, so the iterator over the same
                // list stays valid.
                readerErrorList.set(errorIndex, oHr.DidSucceed());
                if (oHr.DidFailed())
                {
                    logMessageWithTopologyName(oTabViewController, "Failed to wait for Reader Stream " + reader.getName() + " :" + oHr.toString());
                }
            }
            ++errorIndex;
        }

        // Prepare writer streams
        ArrayList<CMvStreamInfo> writerList = oTabViewController.GetWriterStreamList();
        for (CMvStreamInfo writer : writerList)
        {
            CMvID WriterID = writer.getID();
            logMessageWithTopologyName(oTabViewController, "Start Writer stream " + writer.getName());
            oHr = CMvWriterStreamModel.PrepareCapture(WriterID);
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to prepare Writer Stream " + writer.getName() + " :" + oHr.toString());
            }
        }

        // Start readers
        long lStartTime = oTabViewController.GetTime(10);       
        readerErrorIterator = readerErrorList.iterator();
        for (CMvStreamInfo reader : readerList)
        {
            CMvID ReaderID = reader.getID();
            if (readerErrorIterator.next())
            {
                logMessageWithTopologyName(oTabViewController, "Play Reader stream " + reader.getName());
                oHr = CMvReaderStreamModel.PlayAlreadyPrepared(ReaderID, lStartTime);
                if (oHr.DidFailed())
                {
                    logMessageWithTopologyName(oTabViewController, "Failed to prepare Reader Stream " + reader.getName() + " :" + oHr.toString());
                }
            }
        }

        // Start Encoders
        Iterator<Boolean> encoderErrorIterator = encoderErrorList.iterator();
        for (CMvStreamInfo encoderStream : encoderList)
        {
            CMvID encoderID = encoderStream.getID();
            if (encoderErrorIterator.next())
            {
                logMessageWithTopologyName(oTabViewController, "Start Encoder stream " + encoderStream.getName());
                oHr = CMvEncoderStreamModel.startEncoding(encoderID, lStartTime);
                if (oHr.DidFailed())
                {
                    logMessageWithTopologyName(oTabViewController, "Failed to start Encoder Stream " + encoderStream.getName() + " :" + oHr.toString());
                }
            }
        }        
                
        // Start Decoder
        Iterator<Boolean> decoderErrorIterator = decoderErrorList.iterator();
        for (CMvStreamInfo decoderStream : decoderList)
        {
            CMvID decoderID = decoderStream.getID();
            if (decoderErrorIterator.next())
            {
                logMessageWithTopologyName(oTabViewController, "Start Decoder stream " + decoderStream.getName());
                oHr = CMvDecoderStreamModel.startDecoding(decoderID, lStartTime);
                if (oHr.DidFailed())
                {
                    logMessageWithTopologyName(oTabViewController, "Failed to start Decoder Stream " + decoderStream.getName() + " :" + oHr.toString());
                }
            }
        }       
        
        // Start Echo
        Iterator<Boolean> echoErrorIterator = echoErrorList.iterator();
        for (CMvStreamInfo echoStream : echoList)
        {
            CMvID echoID = echoStream.getID();
            if (echoErrorIterator.next())
            {
                logMessageWithTopologyName(oTabViewController, "Start Echo stream " + echoStream.getName());
                oHr = CMvEchoStreamModel.startEchoing(echoID, lStartTime);
                if (oHr.DidFailed())
                {
                    logMessageWithTopologyName(oTabViewController, "Failed to start Echo Stream " + echoStream.getName() + " :" + oHr.toString());
                }
            }
        }                

        // Start writers
        for (CMvStreamInfo writer : writerList)
        {
            CMvID WriterID = writer.getID();
            logMessageWithTopologyName(oTabViewController, "Start Writer stream " + writer.getName());
            oHr = CMvWriterStreamModel.Capture(WriterID, lStartTime);
            CMvWriterStreamController writerController = (CMvWriterStreamController) oTabViewController.GetItemControllerByID(WriterID);
            // disable property
            writerController.disableProperty(CMvWriterStreamModel.isRecording(WriterID));

            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to start Writer Stream " + writer.getName() + " :" + oHr.toString());
            }
        }

        // Start RTP Receiver
        ArrayList<CMvStreamInfo> RTPReceiverStreamList = oTabViewController.GetRTPReceiverStreamList();
        // RTP receivers have no preparation step and are started on their own, with no start time.
        for (CMvStreamInfo RTPReceiverStream : RTPReceiverStreamList)
        {
            CMvID RTPReceiverStreamID = RTPReceiverStream.getID();
            logMessageWithTopologyName(oTabViewController, "Start RTP Receiver stream " + RTPReceiverStream.getName());
            oHr = CMvRTPReceiverStreamModel.startRTPReceiverStream(RTPReceiverStreamID);
            if (oHr.DidFailed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to start RTP Receiver Stream " + RTPReceiverStream.getName() + " :" + oHr.toString());
            }
        }        

        // Transport buttons are refreshed once at the end to match the new stream states.
        m_TransportPaneController.UpdateButtons();
    }

    /**
     * Stop all writer and reader streams
     */
    public void stopAll()
    {
        // Stops writers and readers first, then takes one stop time for encoders, decoders and
        // echo streams, then stops RTP receivers; each failure is logged and the loop goes on.
        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();

        // Stop writer streams
        ArrayList<CMvStreamInfo> writerList = oTabViewController.GetWriterStreamList();
        for (CMvStreamInfo writer : writerList)
        {
            CMvID WriterID = writer.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping Writer Stream " + writer.getName());
            CMvHresult oHr = CMvWriterStreamModel.Stop(WriterID);
            // The writer's properties are unlocked again once the backend no longer reports it
            // recording.
            CMvWriterStreamController writerController = (CMvWriterStreamController) oTabViewController.GetItemControllerByID(WriterID);
            // disable property
            writerController.disableProperty(CMvWriterStreamModel.isRecording(WriterID));

            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop Writer Stream " + writer.getName() + " :" + oHr.toString());
            }
        }

        // Stop reader streams
        ArrayList<CMvStreamInfo> readerList = oTabViewController.GetReaderStreamList();
        for (CMvStreamInfo reader : readerList)
        {
            CMvID ReaderID = reader.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping Reader Stream " + reader.getName());
            CMvHresult oHr = CMvReaderStreamModel.Stop(ReaderID);
            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop Reader Stream " + reader.getName() + " :" + oHr.toString());
            }
        }

        // Stop encoder streams
        long lStopTime = oTabViewController.GetTime(10);
        ArrayList<CMvStreamInfo> encoderList = oTabViewController.GetEncoderStreamList();
        for (CMvStreamInfo encoderStream : encoderList)
        {
            CMvID encoderID = encoderStream.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping Encoder Stream " + encoderStream.getName());
            CMvHresult oHr = CMvEncoderStreamModel.stopEncoding(encoderID, lStopTime);
            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop Encoder Stream " + encoderStream.getName() + " :" + oHr.toString());
            }
        }
        
        // Stop decoder streams
        ArrayList<CMvStreamInfo> decoderList = oTabViewController.GetDecoderStreamList();
        for (CMvStreamInfo decoderStream : decoderList)
        {
            CMvID decoderID = decoderStream.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping Decoder Stream " + decoderStream.getName());
            CMvHresult oHr = CMvDecoderStreamModel.stopDecoding(decoderID, lStopTime);
            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop Decoder Stream " + decoderStream.getName() + " :" + oHr.toString());
            }
        }
        
        // Stop echo streams
        ArrayList<CMvStreamInfo> echoList = oTabViewController.GetEchoStreamList();
        for (CMvStreamInfo echoStream : echoList)
        {
            CMvID echoID = echoStream.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping Echo Stream " + echoStream.getName());
            CMvHresult oHr = CMvEchoStreamModel.stopEchoing(echoID, lStopTime);
            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop Echo Stream " + echoStream.getName() + " :" + oHr.toString());
            }
        }        
        
        // Stop RTP Receiver streams
        ArrayList<CMvStreamInfo> RTPReceiverList = oTabViewController.GetRTPReceiverStreamList();
        for (CMvStreamInfo RTPReceiverStream : RTPReceiverList)
        {
            CMvID RTPReceiverID = RTPReceiverStream.getID();
            logMessageWithTopologyName(oTabViewController, "Stopping RTPReceiver Stream " + RTPReceiverStream.getName());
            CMvHresult oHr = CMvRTPReceiverStreamModel.stopRTPReceiverStream(RTPReceiverID);
            if (!oHr.DidSucceed())
            {
                logMessageWithTopologyName(oTabViewController, "Failed to stop RTP Receiver Stream" + RTPReceiverStream.getName() + " :" + oHr.toString());
            }
        }        
                
        
        m_TransportPaneController.UpdateButtons();
    }

    public void refreshMixerInputConnections(CMvID in_mixerID)
    {
        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();

        oTabViewController.refreshMixerInputConnections(in_mixerID);
    }

    /**
     * Add input to TimeCode Pane
     *
     * @param in_InputStreamInfo input stream info
     */
    public void AddInputToTimeCodePane(CMvStreamInfo in_InputStreamInfo)
    {
        m_TimeCodePaneController.AddInputToTimeCodePane(in_InputStreamInfo);
    }

    public void removeInputToTimeCodePane(CMvID streamID)
    {
        m_TimeCodePaneController.removeInputToTimeCodePane(streamID);
    }

    /**
     * Set the reference of the property controller in CMvPropertyPaneController
     *
     * @param in_property property controller
     */
    public void setProperty(CMvPropertyController in_property)
    {
        m_PropertyPaneController.setProperty(in_property);
    }

    /**
     * Set reference of transport in CMvTransportPaneController
     *
     * @param in_transport transport pointer
     */
    public void setTransport(CMvTransportController in_transport)
    {
        m_TransportPaneController.setTransport(in_transport);
    }

    /**
     * Update duration of slider.
     *
     * @param in_ID
     */
    public void updateSliderDuration(CMvID in_ID)
    {
        m_TransportPaneController.updateSliderDuration(in_ID);
    }

    /**
     * Refresh CMvCardPaneController
     */
    public void ResfreshCardPane()
    {
        m_CardPaneController.refresh();
    }

    /**
     * Update genlock status on the toolbar.
     */
    public void UpdateGenlock()
    {
        m_MainToolBarController.updateGenlock();
    }

    /**
     * Get all card nodes from all topology
     *
     * @return array list of card nodes
     */
    public ArrayList<CMvNodeInfo> getAllCardNodes()
    {
        // The card pane is refreshed first so its topology list is current; then every node of
        // type card in those topologies is collected with its topology ID.
        ArrayList<CMvNodeInfo> cardNodeList = new ArrayList<CMvNodeInfo>();
        m_CardPaneController.refresh();
        ArrayList<CMvTopologyController> topologyControllerList = m_CardPaneController.getAllTopologyControllers();
        for (CMvTopologyController topoController : topologyControllerList)
        {
            ArrayList<CMvID> nodeList = new ArrayList<CMvID>();
            CMvTopologyModel.GetNodes(topoController.getID(), nodeList);
            for (CMvID nodeID : nodeList)
            {
                if (CMvNodeModel.GetNodeType(nodeID) == EMvNodeType.keMvNodeTypeCard)
                {
                    cardNodeList.add(new CMvNodeInfo(nodeID, CMvNodeModel.GetName(nodeID), topoController.getID()));
                }
            }
        }

        return cardNodeList;
    }

    /**
     * Get all destroyOnCloseTopologies
     *
     * @return array list of destroy on close topology
     */
    public ArrayList<CMvID> getAllDestroyOnCloseTopology()
    {
        // Destroy-on-close topologies from the open tabs come first, then those shown only in the
        // card pane; contains keeps a topology found in both from being listed twice.
        ArrayList<CMvID> destroyOnCloseTopologies = new ArrayList<CMvID>();

        List<Tab> tabs = m_TabView.getTabs();
        for (int i = 0; i < tabs.size(); i++)
        {
            if (((CMvTabViewController) tabs.get(i).getUserData()).getTopologyController().IsDestroyOnClose())
            {
                destroyOnCloseTopologies.add(((CMvTabViewController) tabs.get(i).getUserData()).getTopologyController().getID());
            }
        }
        ArrayList<CMvTopologyController> vecTopologiesInCardPane = m_CardPaneController.getAllTopologyControllers();
        for (int i = 0; i < vecTopologiesInCardPane.size(); i++)
        {
            if (vecTopologiesInCardPane.get(i).IsDestroyOnClose())
            {
                if (!destroyOnCloseTopologies.contains(vecTopologiesInCardPane.get(i).getID()))
                {
                    destroyOnCloseTopologies.add(vecTopologiesInCardPane.get(i).getID());
                }
            }
        }
        return destroyOnCloseTopologies;
    }

    public boolean getIsFirstInstance()
    {
        return m_bIsFirstInstance;
    }

    /**
     * Returns true if the topology is already opened in a tab.
     *
     * @param topologyID ID of topology to check
     * @return true if the tab is opened
     */
    public boolean isTopologyTabOpened(CMvID topologyID)
    {
        // Compares the topology ID of each tab that has a controller; tabs without user data are
        // skipped.
        boolean isOpened = false;

        for (Tab tab : m_TabView.getTabs())
        {
            CMvTabViewController tabViewController = (CMvTabViewController) tab.getUserData();
            if (tabViewController != null && tabViewController.getTopologyController().getID().equals(topologyID))
            {
                isOpened = true;
                break;
            }
        }

        return isOpened;
    }

    /**
     * Select the tab that has the provided topology
     *
     * @param topologyID
     */
    public void selectTopologyTab(CMvID topologyID)
    {
        for (Tab tab : m_TabView.getTabs())
        {
            CMvTabViewController tabViewController = (CMvTabViewController) tab.getUserData();
            if (tabViewController != null && tabViewController.getTopologyController().getID().equals(topologyID))
            {
                m_TabView.getSelectionModel().select(tab);
                break;
            }
        }
    }

    /**
     * Gets the TabViewController of the current tab
     *
     * @return the TabViewController of the selected tab
     */
    public CMvTabViewController getCurrentTabViewController()
    {
        // Returns null when no tab is selected.
        CMvTabViewController tabViewController = null;

        if (!m_TabView.getSelectionModel().isEmpty())
        {
            tabViewController = (CMvTabViewController) m_TabView.getSelectionModel().getSelectedItem().getUserData();
        }

        return tabViewController;
    }
    
    /**
     * Gets the TopologyController of the current selected topology
     *
     * @return the TopologyController of the selected tab
     */
    public CMvTopologyController getSelectedTopologyController()
    {
        // Returns null when no tab is selected or the selected tab has no controller.
        CMvTopologyController topologyController = null;

        if (!m_TabView.getSelectionModel().isEmpty())
        {
            CMvTabViewController tabViewController = (CMvTabViewController) m_TabView.getSelectionModel().getSelectedItem().getUserData();
            if (tabViewController != null)
            {
                topologyController = tabViewController.getTopologyController();
            }
        }

        return topologyController;
    }    

    /**
     * Get all topology inside the TabView
     *
     * @return array list of topology controller opened in the tab view
     */
    public ArrayList<CMvTopologyController> getAllTopologyInTabView()
    {
        ArrayList<CMvTopologyController> topolyControllers = new ArrayList<CMvTopologyController>();
        for (int i = 0; i < m_TabView.getTabs().size(); i++)
        {
            topolyControllers.add(((CMvTabViewController) m_TabView.getTabs().get(i).getUserData()).getTopologyController());
        }
        return topolyControllers;
    }

    /**
     * Remove a topology controller in tab view
     *
     * @param in_controllerToRemove controller to remove
     */
    public void removeTopologyControllerFromTabView(CMvTopologyController in_controllerToRemove)
    {
        for (int i = 0; i < m_TabView.getTabs().size(); i++)
        {
            if (((CMvTabViewController) m_TabView.getTabs().get(i).getUserData()).getTopologyController().equals(in_controllerToRemove))
            {
                m_TabView.getTabs().remove(i);
            }
        }
    }

    /**
     * Get all opened tab items in tab view.
     *
     * @return array list of tab object
     */
    public ArrayList<CMvTabViewController> getAllTabViewControllers()
    {
        ArrayList<CMvTabViewController> tabViewControllers = new ArrayList<CMvTabViewController>();
        for (int i = 0; i < m_TabView.getTabs().size(); i++)
        {
            tabViewControllers.add((CMvTabViewController) m_TabView.getTabs().get(i).getUserData());
        }
        return tabViewControllers;
    }

    /**
     * Get the time in video frame unit
     *
     * @param in_lVideoUnitOffset offset
     * @return time
     */
    public long GetTime(long in_lVideoUnitOffset)
    {
        // Returns 0 when the selected tab has no controller; otherwise returns the tab's time with
        // the given offset.
        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();
        if (oTabViewController != null)
        {
            return oTabViewController.GetTime(in_lVideoUnitOffset);
        }

        return 0;
    }

    /**
     * Select card in PropertyPane
     */
    public void selectCurrentCard()
    {
        // The card pane's current card controller becomes the selection, e.g. after a topology is
        // destroyed.
        setSelectedItem(m_CardPaneController.getCurrentCardController());
    }

    /**
     * Set selected item (connection, node, stream, etc)
     *
     * @param in_NewSelectedItem controller to be selected
     */
    public void setSelectedItem(CMvItemController in_NewSelectedItem)
    {
        // Selecting an item always drops a selected connection, so only one kind of selection is
        // active.
        if (m_oSelectedConnection != null)
        {
            m_oSelectedConnection.setSelected(false);
            m_oSelectedConnection = null;
        }
        // Reselecting the same item does nothing; a new item must not be null, since selectItem is
        // called on it.
        if (m_SelectedItem != in_NewSelectedItem)
        {
            if (m_SelectedItem != null)
            {
                m_SelectedItem.unSelectItem();
            }
            m_SelectedItem = in_NewSelectedItem;
            m_SelectedItem.selectItem();
        }

        updateCurrentCard();
    }
        
    /**
     * Gets the selected item.
     * @return The selected item.
     */
    public CMvItemController getSelectedItem()
    {
        return m_SelectedItem;
    }    

    /**
     * Set selected connection in TabViewController
     *
     * @param in_oNewSelection controller to set as parent of connection
     */
    public void setSelectedConnection(CMvConnexion in_oNewSelection)
    {
        // The mirror of setSelectedItem: the item is unselected first, and a new connection must
        // not be null.
        if (m_SelectedItem != null)
        {
            m_SelectedItem.unSelectItem();
            m_SelectedItem = null;
        }
        if (m_oSelectedConnection != in_oNewSelection)
        {
            if (m_oSelectedConnection != null)
            {
                m_oSelectedConnection.setSelected(false);
            }
            m_oSelectedConnection = in_oNewSelection;
            m_oSelectedConnection.setSelected(true);
        }
    }

    /**
     * On selected tab in CardPane
     *
     * @param e event
     */
    public void onSelChangedCardPane(Event e)
    {
        // Keeps the context-menu check mark in step with the tab selection when the tab changes by
        // a click instead of through the menu.
        if (m_CardPaneMenuItem != null)
        {
            if (m_CardPaneTab.isSelected())
            {
                m_CardPaneMenuItem.setText("\u2713 " + m_CardPaneTab.getText());
            }
            else
            {
                m_CardPaneMenuItem.setText(m_CardPaneTab.getText());
            }
        }
    }
    
    /**
     * Update the tree item menu represented by m_TreeItemPaneMenuItem variable.
     * @param e The event.
     */
    public void onSelChangedItemPane(Event e)
    {
        if (m_TreeItemPaneMenuItem != null)
        {
            if (m_TreeItemPaneTab.isSelected())
            {
                m_TreeItemPaneMenuItem.setText("\u2713 " + m_TreeItemPaneTab.getText());
            }
            else
            {
                m_TreeItemPaneMenuItem.setText(m_TreeItemPaneTab.getText());
            }
        }
    }    

    /**
     * On selected tab in PerformancePane
     *
     * @param e event
     */
    public void onSelChangedPerformancePane(Event e)
    {
        if (m_oPerformancePaneMenuItem != null)
        {
            if (m_oPerformancePane.isSelected())
            {
                m_oPerformancePaneMenuItem.setText("\u2713 " + m_oPerformancePane.getText());
            }
            else
            {
                m_oPerformancePaneMenuItem.setText(m_oPerformancePane.getText());
            }
        }
    }

    /**
     * On selected tab in LogPane
     *
     * @param e event
     */
    public void onSelChangedLogPane(Event e)
    {
        if (m_LogPaneMenuItem != null)
        {
            if (m_LogPane.isSelected())
            {
                m_LogPaneMenuItem.setText("\u2713 " + m_LogPane.getText());
            }
            else
            {
                m_LogPaneMenuItem.setText(m_LogPane.getText());
            }
        }
    }

    /**
     * On selected tab in TimeCodePane
     *
     * @param e event
     */
    public void onSelChangedTimeCodePane(Event e)
    {
        if (m_TimeCodePaneMenuItem != null)
        {
            if (m_TimeCodePane.isSelected())
            {
                m_TimeCodePaneMenuItem.setText("\u2713 " + m_TimeCodePane.getText());
            }
            else
            {
                m_TimeCodePaneMenuItem.setText(m_TimeCodePane.getText());
            }
        }
    }

    /**
     * On selected tab in MemoryPane
     *
     * @param e event
     */
    public void onSelChangedMemoryPane(Event e)
    {
        if (m_oMemoryPaneMenuItem != null)
        {
            if (m_oMemoryPane.isSelected())
            {
                m_oMemoryPaneMenuItem.setText("\u2713 " + m_oMemoryPane.getText());
            }
            else
            {
                m_oMemoryPaneMenuItem.setText(m_oMemoryPane.getText());
            }
        }
    }

    /**
     * Add a live window to the View menu.
     * @param in_oLiveWindowSettings live window settings
     */
    public void addLiveWindowToViewMenu(CMvLiveWindowSettings in_oLiveWindowSettings)
    {
        m_MainMenuBarController.addLiveWindowToViewMenu(in_oLiveWindowSettings);
    }

    /**
     * Remove a live window from the View menu.
     * 
     * @param in_oLiveWindowSettings live window settings
     */
    public void removeLiveWindowFromViewMenu(CMvLiveWindowSettings in_oLiveWindowSettings)
    {
        m_MainMenuBarController.removeLiveWindowFromViewMenu(in_oLiveWindowSettings);
    }

    /**
     * Restore the specified live window; on success it is removed from the View menu.
     * @param in_oLiveWindowSettings live window settings
     */
    public void restoreLiveWindow(CMvLiveWindowSettings in_oLiveWindowSettings)
    {
        CMvTabViewController oTabViewController = (CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData();
        boolean bSuccess = oTabViewController.RestoreLiveWindow(in_oLiveWindowSettings);
        if (bSuccess)
        {
            m_MainMenuBarController.removeLiveWindowFromViewMenu(in_oLiveWindowSettings);
        }
    }

    /**
     * Setup context menu for item tab pane
     */
    public void _SetupItemTabPaneContextMenu()
    {
        // Builds the right-click menu of the item pane; the tree tab (index 0) starts selected and
        // checked, and each entry selects its tab, checks itself and unchecks the other one.
        final ContextMenu cm = new ContextMenu();
        m_TreeItemPaneMenuItem = new MenuItem("\u2713 " + m_TreeItemPaneTab.getText());
        m_CardPaneMenuItem = new MenuItem(m_CardPaneTab.getText());
                
        m_oItemTabPane.getSelectionModel().select(0);
        
        m_TreeItemPaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oItemTabPane.getSelectionModel().select(m_TreeItemPaneTab);
                m_TreeItemPaneMenuItem.setText("\u2713 " + m_TreeItemPaneTab.getText());
                m_CardPaneMenuItem.setText(m_CardPaneTab.getText());
            }
        });
        
        m_CardPaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oItemTabPane.getSelectionModel().select(m_CardPaneTab);
                m_CardPaneMenuItem.setText("\u2713 " + m_CardPaneTab.getText());
                m_TreeItemPaneMenuItem.setText(m_TreeItemPaneTab.getText());
            }
        });       
        
        cm.getItems().add(m_TreeItemPaneMenuItem);
        cm.getItems().add(m_CardPaneMenuItem);

        //Add ContextMenu to Item Panel
        m_oItemTabPane.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent e)
            {
                // Only the secondary button opens the menu, shown at the click's screen position
                // and owned by the item anchor pane.
                if (e.getButton() == MouseButton.SECONDARY)
                {
                    cm.show(m_AnchorPaneItems, e.getScreenX(), e.getScreenY());
                }
            }
        });
    }

    /**
     * Setup context menu for info tab pane
     */
    public void _SetupInfoTabPaneContextMenu()
    {
        // Same scheme for the info pane with four entries; the log tab starts selected and
        // checked, and each action checks its own entry and writes plain titles on the other
        // three.
        final ContextMenu cm = new ContextMenu();
        m_oPerformancePaneMenuItem = new MenuItem(m_oPerformancePane.getText());
        m_TimeCodePaneMenuItem = new MenuItem(m_TimeCodePane.getText());
        m_LogPaneMenuItem = new MenuItem("\u2713 "+m_LogPane.getText());
        m_oMemoryPaneMenuItem = new MenuItem(m_oMemoryPane.getText());
        m_oInfoTabPane.getSelectionModel().select(m_LogPane);

        m_oPerformancePaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oInfoTabPane.getSelectionModel().select(m_oPerformancePane);
                m_oPerformancePaneMenuItem.setText("\u2713 " + m_oPerformancePane.getText());
                m_TimeCodePaneMenuItem.setText(m_TimeCodePane.getText());
                m_LogPaneMenuItem.setText(m_LogPane.getText());
                m_oMemoryPaneMenuItem.setText(m_oMemoryPane.getText());
            }
        });

        m_oMemoryPaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oInfoTabPane.getSelectionModel().select(m_oMemoryPane);
                m_oMemoryPaneMenuItem.setText("\u2713 " + m_oMemoryPane.getText());
                m_oPerformancePaneMenuItem.setText(m_oPerformancePane.getText());
                m_TimeCodePaneMenuItem.setText(m_TimeCodePane.getText());
                m_LogPaneMenuItem.setText(m_LogPane.getText());
            }
        });

        m_TimeCodePaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oInfoTabPane.getSelectionModel().select(m_TimeCodePane);
                m_oPerformancePaneMenuItem.setText(m_oPerformancePane.getText());
                m_TimeCodePaneMenuItem.setText("\u2713 " + m_TimeCodePane.getText());
                m_LogPaneMenuItem.setText(m_LogPane.getText());
                m_oMemoryPaneMenuItem.setText(m_oMemoryPane.getText());
            }
        });

        m_LogPaneMenuItem.setOnAction(new EventHandler<ActionEvent>()
        {
            @Override
            public void handle(ActionEvent e)
            {
                m_oInfoTabPane.getSelectionModel().select(m_LogPane);
                m_oPerformancePaneMenuItem.setText(m_oPerformancePane.getText());
                m_TimeCodePaneMenuItem.setText(m_TimeCodePane.getText());
                m_LogPaneMenuItem.setText("\u2713 " + m_LogPane.getText());
                m_oMemoryPaneMenuItem.setText(m_oMemoryPane.getText());
            }
        });

        cm.getItems().add(m_oPerformancePaneMenuItem);
        cm.getItems().add(m_TimeCodePaneMenuItem);
        cm.getItems().add(m_LogPaneMenuItem);
        cm.getItems().add(m_oMemoryPaneMenuItem);

        //Add ContextMenu to Info Panel
        m_oInfoTabPane.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent e)
            {
                if (e.getButton() == MouseButton.SECONDARY)
                {
                    cm.show(m_AnchorPaneInfo, e.getScreenX(), e.getScreenY());
                }
            }
        });
    }

    /**
     * Initialize TimeCode Pane
     */
    public void InitTimeCodePane()
    {
        m_TimeCodePaneController.InitTimecodes();
    }

    /**
     * Stop Timer in TimeCodePaneController
     */
    public void stopTimer()
    {
        m_TimeCodePaneController.stopTimer();
    }

    /**
     * Initialize main controller.
     *
     * @param url Resource URL
     * @param rb Resource Bundle
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // Runs on FXML load, after injection: caches the selection model and creates the ID map,
        // topology menu, tab info list and codec list that the other methods assume exist.
        m_ViewSelectionModel = m_TabView.getSelectionModel();
        m_mapIdtoCMvID = new HashMap<Long, CMvID>();

        m_TopologyContextMenu = new ContextMenu();
        m_TopologyTabInfo = new ArrayList<CMvTabInfo>();

        m_oInfoTabPane.getSelectionModel().select(m_LogPane);

        // The context menus are built here, which makes the menu-item fields non-null for the
        // onSelChanged handlers.
        _SetupItemTabPaneContextMenu();
        _SetupInfoTabPaneContextMenu();

        m_codecList = new ArrayList<CMvCodecInfo>();

        //Add ContextMenu to View Pane
        m_TabView.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent e)
            {
                // A secondary click opens the topology menu; any other click closes it.
                if (e.getButton() == MouseButton.SECONDARY)
                {
                    m_TopologyContextMenu.show(m_AnchorPaneTopologies, e.getScreenX(), e.getScreenY());
                }
                else
                {
                    m_TopologyContextMenu.hide();
                }
            }
        });

        m_TabView.setOnMouseEntered(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent event)
            {
                bMouseInsideTabView = true;
            }
        });
        m_TabView.setOnMouseExited(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent event)
            {
                bMouseInsideTabView = false;
            }
        });
    }

    /**
     * Define global listeners for zoom and scrolling in the topology view
     *
     * @param scene
     */
    public void defineGlobalListener(Scene scene)
    {
        // Scene-wide scroll handling, only while the mouse is over the tab view: Control zooms,
        // otherwise Shift scrolls horizontally, otherwise it scrolls vertically; Control wins when
        // both are held.
        scene.setOnScroll(e ->
        {
            if (bControl && bMouseInsideTabView)
            {
                ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).zoom(e);
            }
            else if (bShift && bMouseInsideTabView)
            {
                ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).horizontalScroll(e);
            }
            else if (bMouseInsideTabView)
            {
                ((CMvTabViewController) m_ViewSelectionModel.getSelectedItem().getUserData()).verticalScroll(e);
            }
        });

        // Remember when Control or Shift is pressed
        scene.setOnKeyPressed(e ->
        {
            if (e.getCode().equals(KeyCode.CONTROL))
            {
                bControl = true;
            }
            else if (e.getCode().equals(KeyCode.SHIFT))
            {
                bShift = true;
            }
        });

        // Remember when Control or Shift is released
        scene.setOnKeyReleased(e ->
        {
            if (e.getCode().equals(KeyCode.CONTROL))
            {
                bControl = false;
            }
            else if (e.getCode().equals(KeyCode.SHIFT))
            {
                bShift = false;
            }
        });
    }

    /**
     * Thin pass-throughs to the log pane's file logging controls.
     */
    public void disableLogFiles()
    {
        m_LogPaneController.disableLogToFile();
    }

    public void enableLogFiles()
    {
        m_LogPaneController.enableLogToFiles();
    }

    public void browseFiles()
    {
        m_LogPaneController.browseFile();
    }
}
