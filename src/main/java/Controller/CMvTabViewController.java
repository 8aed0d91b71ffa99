/*
 * Drives one topology tab: a zoomable, pannable canvas where each node, stream, connector and live
 * window of a topology is an FXML-loaded item, and each relation between two of them is a
 * CMvConnexion line joining item connectors. setTopology runs _InitTopology, which reads the
 * topology from the model classes, adds items through the _Add helpers and draws lines with
 * _AddConnection, which finds items by the ID held in each root's user data. createItem runs a
 * settings dialog, creates the object in the model, then adds, places and links its item, while
 * attachEnd commits a hand-drawn line to the model. The per-type info lists and m_vecConnexions
 * mirror the canvas, so every add or delete must update them as well.
 */
package Controller;

import Application.CMvApplication;
import Controller.Connector.CMvAudioInConnector;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Connector.CMvConnector;
import Controller.Connector.CMvInConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Dialog.CMvNewAESEBUInputDialogController;
import Controller.Dialog.CMvNewAESEBUOutputDialogController;
import Controller.Dialog.CMvNewAliasCardNodeDialogController;
import Controller.Dialog.CMvNewCGStreamDialogController;
import Controller.Dialog.CMvNewCompressedHostNodeDialogController;
import Controller.Dialog.CMvNewCompressedWriterStreamDialogController;
import Controller.Dialog.CMvNewConnectorDialog;
import Controller.Dialog.CMvNewDeInterlacerStreamDialogController;
import Controller.Dialog.CMvNewDecoderStreamDialogController;
import Controller.Dialog.CMvNewDemuxerStreamDialogController;
import Controller.Dialog.CMvNewEchoStreamDialogController;
import Controller.Dialog.CMvNewEncoderStreamDialogController;
import Controller.Dialog.CMvNewInputStreamDialogController;
import Controller.Dialog.CMvNewLinkNodeDialogController;
import Controller.Dialog.CMvNewLiveWindowDialogController;
import Controller.Dialog.CMvNewMixerStreamDialogController;
import Controller.Dialog.CMvNewMuxerStreamDialogController;
import Controller.Dialog.CMvNewNodeDialogController;
import Controller.Dialog.CMvNewOutputStreamDialogController;
import Controller.Dialog.CMvNewRTPReceiverStreamDialogController;
import Controller.Dialog.CMvNewRTPSenderStreamDialogController;
import Controller.Dialog.CMvNewReaderStreamDialogController;
import Controller.Dialog.CMvNewTransferStreamDialogController;
import Controller.Dialog.CMvNewTransformStreamDialogController;
import Controller.Dialog.CMvNewWriterStreamDialogController;
import Controller.Dialog.CMvSAPSettings;
import Controller.Dialog.CMvSdpStringDescriptionSettings;
import Controller.Item.CMvAESEBUInController;
import Controller.Item.CMvAESEBUOutController;
import Controller.Item.CMvAliasCardNodeController;
import Controller.Item.CMvCGStreamController;
import Controller.Item.CMvCompressedHostNodeController;
import Controller.Item.CMvCompressedWriterStreamController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvDeInterlacerStreamController;
import Controller.Item.CMvDecoderStreamController;
import Controller.Item.CMvDemuxerStreamController;
import Controller.Item.CMvEchoStreamController;
import Controller.Item.CMvEncoderStreamController;
import Controller.Item.CMvHostNodeController;
import Controller.Item.CMvInputStreamController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvLinkNodeController;
import Controller.Item.CMvLiveWindowItemController;
import Controller.Item.CMvMixerStreamController;
import Controller.Item.CMvMuxerStreamController;
import Controller.Item.CMvNodeController;
import Controller.Item.CMvOutputStreamController;
import Controller.Item.CMvRTPReceiverStreamController;
import Controller.Item.CMvRTPSenderStreamController;
import Controller.Item.CMvReaderStreamController;
import Controller.Item.CMvSDIInController;
import Controller.Item.CMvSDIOutController;
import Controller.Item.CMvSdiIpInController;
import Controller.Item.CMvSdiIpOutController;
import Controller.Item.CMvTopologyController;
import Controller.Item.CMvTransferStreamController;
import Controller.Item.CMvTransformStreamController;
import Controller.Item.CMvWriterStreamController;
import Dialog.CMvDialog.Response;
import Dialog.CMvDialog;
import Dialog.CMvNewAESEBUInputDialog;
import Dialog.CMvNewAESEBUOutputDialog;
import Dialog.CMvNewLiveWindowDialog;
import Model.CMvAesEbuInModel;
import Model.CMvAesEbuOutModel;
import Model.CMvCGStreamModel;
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
import Model.CMvMuxerStreamModel;
import Model.CMvNodeModel;
import Model.CMvOutputStreamModel;
import Model.CMvRTPReceiverStreamModel;
import Model.CMvRTPSenderStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvSdiInModel;
import Model.CMvSdiModel;
import Model.CMvStreamModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
import Model.CMvTransferStreamModel;
import Model.CMvTransformStreamModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvAESEBUConnectorSettings;
import Model.SDK.CMvAESEBUSettings;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvCompressedHostNodeSettings;
import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.CMvDeInterlacerStreamSettings;
import Model.SDK.CMvDecoderStreamSettings;
import Model.SDK.CMvDemuxerStreamSettings;
import Model.SDK.CMvEchoStreamSettings;
import Model.SDK.CMvEncoderStreamSettings;
import Model.SDK.CMvInputStreamSettings;
import Model.SDK.CMvLinkNodeSettings;
import Model.SDK.CMvLiveWindowSettings;
import Model.SDK.CMvMixerStreamSettings;
import Model.SDK.CMvMuxerStreamSettings;
import Model.SDK.CMvNodeSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.CMvRTPReceiverStreamNetworkSettings;
import Model.SDK.CMvRTPReceiverStreamSettings;
import Model.SDK.CMvRTPSenderStreamSettings;
import Model.SDK.CMvReaderStreamSettings;
import Model.SDK.CMvTransferStreamSettings;
import Model.SDK.CMvTransformStreamSettings;
import Model.SDK.CMvWriterStreamSettings;
import Model.SDK.EMvConnectorType;
import Model.SDK.EMvNodeContent;
import Model.SDK.EMvNodeType;
import Model.SDK.EMvSdpSource;
import Model.SDK.EMvVideoConnectorLabel;
import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvLiveWindowInfo;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;

import java.awt.Point;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TreeView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Implements Initializable, so FXML calls initialize after it injects m_Pane, m_BackgroundPane,
 * m_ZoomPane and m_Tab. Every list field starts as null and is created there, so no _Add helper,
 * query or delete method may run before initialize has finished.
 */
public class CMvTabViewController implements Initializable {
    /**
     * Canvas that holds every item root, an AnchorPane whose user data is its CMvItemController,
     * and every CMvConnexion line. Lookups by ID walk its children and skip by type test anything
     * that is not an item root.
     */
    @FXML private CMvPaneController m_Pane;
    /**
     * Fixed backdrop that carries the pan and mouse-tracking event filters. Its width and height
     * define the visible area that zoom, fit and automatic placement work against.
     */
    @FXML private AnchorPane m_BackgroundPane;
    /**
     * Scaled container whose scaleX is the zoom factor reported by getScaleFactor. Every
     * conversion between screen and canvas coordinates divides by it.
     */
    @FXML private Pane m_ZoomPane;
    @FXML private Tab m_Tab;    
    public double m_sizeR = 10, m_sizeL = 10;     
    /**
     * True from the first drag on a connector until the mouse is released. While it is true,
     * onMouseDragged keeps feeding the same currentConnexion instead of starting another line.
     */
    private boolean InConnectionMotion = false;
    /**
     * Line the user is drawing. It is not in m_vecConnexions until attachEnd accepts it and no
     * connectionAdded has been called on it yet, which is why _deleteConnection skips
     * connectionRemoved for this line.
     */
    private CMvConnexion currentConnexion = null;
    /**
     * Every committed link shown on the canvas. Connection queries, replacement of old links when
     * a new one is drawn and the cascade removal in delete methods all scan this list.
     */
    private ArrayList<CMvConnexion> m_vecConnexions = null;
    
    /**
     * The node lists record the info of each node item placed on the canvas. Name uniqueness
     * checks and the available-node lists handed to dialogs read them, and deleteNode removes
     * entries so they stay in step with the pane.
     */
    private ArrayList<CMvNodeInfo> m_cardNodeList = null;
    private ArrayList<CMvNodeInfo> m_hostNodeList = null;    
    private ArrayList<CMvNodeInfo> m_sharedNodeList = null;
    private ArrayList<CMvNodeInfo> m_aliasCardNodeList = null;
    private ArrayList<CMvNodeInfo> m_compressedNodeList = null;
    private ArrayList<CMvNodeInfo> m_linkNodeList = null;    
    
    /**
     * Connector items on the canvas. SDI and SDI-IP connectors share one input and one output
     * list, and the create dialogs drop listed connectors from their choices, so one connector
     * gets at most one item per tab.
     */
    private ArrayList<CMvConnectorInfo> m_SDIInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_SDIOutputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_AesEbuInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_AesEbuOutputAllocatedConnectors = null;
        
    /**
     * Per-type stream lists. The _is...Stream checks class an ID by the list it was added to, and
     * attachEnd picks its model call from that, so a stream missing from its list is handled as an
     * unknown type.
     */
    private ArrayList<CMvStreamInfo> m_inputStreamList = null;
    private ArrayList<CMvStreamInfo> m_outputStreamList = null;
    private ArrayList<CMvStreamInfo> m_deInterlacerStreamList = null;
    private ArrayList<CMvStreamInfo> m_transferStreamList = null;    
    private ArrayList<CMvStreamInfo> m_cgStreamList = null;
    private ArrayList<CMvStreamInfo> m_transformStreamList = null;  
    private ArrayList<CMvStreamInfo> m_writerStreamList = null;
    /**
     * Live windows are tracked by ID alone, unlike the other stream types; their windows are kept
     * apart in m_aLiveWindowStages.
     */
    private ArrayList<CMvID> m_liveWindowList = null;
    private ArrayList<CMvStreamInfo> m_mixerStreamList = null;
    private ArrayList<CMvStreamInfo> m_readerStreamList = null;
    private ArrayList<CMvStreamInfo> m_encoderStreamList = null;
    private ArrayList<CMvStreamInfo> m_decoderStreamList = null;
    private ArrayList<CMvStreamInfo> m_muxerStreamList = null;
    private ArrayList<CMvStreamInfo> m_compressedWriterStreamList = null;
    private ArrayList<CMvStreamInfo> m_RTPReceiverStreamList = null;
    private ArrayList<CMvStreamInfo> m_RTPSenderStreamList = null;
    private ArrayList<CMvStreamInfo> m_echoStreamList = null;
    private ArrayList<CMvStreamInfo> m_demuxerStreamList = null;
    
    /**
     * Topology shown by this tab. setTopology stores it and every model call below takes its ID,
     * so it must be set before any topology content is loaded or created.
     */
    private CMvTopologyController            m_TopologyController        = null;
    
    /**
     * Gap in canvas units left between placed items and around the top-left corner of the view by
     * the placement helpers.
     */
    private double m_padding = 10;
    /**
     * Static, so the number used in the next live window name is shared by all tab views; it grows
     * by one only after the model accepts a new live window stream.
     */
    private static int s_iLiveWindowIndex = 1;  
    /**
     * Windows of the live windows created from this tab. Each is matched back to its controller
     * through its scene root's user data, which holds the CMvLiveWindowController.
     */
    private ArrayList<Stage> m_aLiveWindowStages = null; 
    /**
     * Last mouse position over the background, updated by the move filter and used by zoom as the
     * point that should stay under the cursor.
     */
    private double mouseX;
    private double mouseY;
    /**
     * Scene position of the last primary press divided by the zoom factor; a pan measures mouse
     * travel from here.
     */
    private double mouseDragX;
    private double mouseDragY;
    /**
     * m_Pane's translate values at the moment of the press; during a pan the scaled mouse travel
     * is added to them.
     */
    private double translateAnchorX;
    private double translateAnchorY;
    
    /**
     * Loads the card node view, gives its controller the ID and name, records the info and puts
     * the root on the canvas. The root's user data is set to the controller before the root is
     * added, because GetItemByID, _AddConnection and the other lookups find items through that
     * user data. fetchTabViewController is called last, once the root is in the pane. No position
     * is set here; callers place the item or rely on placeAllNodes.
     */
    private CMvFXMLLoader _AddNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/Node.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName()); 
        m_cardNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }
    
    /**
     * Same sequence as _AddNode for a host node; the info goes to m_hostNodeList, which
     * GetHostNodeList and the available host lists read.
     */
    private CMvFXMLLoader _AddHostNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvHostNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/HostNode.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName());
        m_hostNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }
    
    /**
     * Uses the host node controller with the shared node view and sets its parent item to
     * keSharedHostNode before anything else, so the item is handled as a shared host node, one of
     * the kinds _isNode accepts.
     */
    private CMvFXMLLoader _AddSharedHostNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvHostNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/SharedNode.fxml");
        nodeLoader.getController().setParentItem(CMvMainController.EMvItems.keSharedHostNode);
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName());
        m_sharedNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }    
    
    /**
     * Same sequence for an alias card node; createItem offers these, together with card nodes, as
     * output stream sources.
     */
    private CMvFXMLLoader _AddAliasCardNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvAliasCardNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/AliasCardNode.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName());
        m_aliasCardNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }
    
    /**
     * Link nodes are kept in their own list; GetHostNodeList(true) and the available host node
     * lists merge them back with host nodes.
     */
    private CMvFXMLLoader _AddLinkNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvLinkNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/LinkNode.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName());
        m_linkNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    } 
    
    /**
     * Same sequence for a compressed host node, recorded in m_compressedNodeList, which
     * GetAvailableInputCompressedNodeList copies.
     */
    private CMvFXMLLoader _AddCompressedHostNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvCompressedHostNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/CompressedHostNode.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName());
        m_compressedNodeList.add(nodeInfo);
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }
    
    /**
     * Stream helpers follow the node pattern: load the view, set ID and names, record the info,
     * set user data, add to the pane, then fetch the tab view controller.
     */
    private CMvFXMLLoader _AddTransferStream(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvTransferStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/TransferStream.fxml");
        fxmlLoader.getController().setID(streamInfo.getID());
        fxmlLoader.getController().setName(streamInfo.getName());
        fxmlLoader.getController().setItemName(streamInfo.getName());
        m_transferStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();        
        return fxmlLoader;
    }
    
    /**
     * The mixer item gets no input connectors from this helper; _InitTopology calls AddConnector
     * on its controller once per input layer it finds.
     */
    private CMvFXMLLoader _AddMixerStream(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvMixerStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/MixerStream.fxml");
        fxmlLoader.getController().setID(streamInfo.getID());
        fxmlLoader.getController().setName(streamInfo.getName());
        fxmlLoader.getController().setItemName(streamInfo.getName());
        m_mixerStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();        
        return fxmlLoader;
    }   
    
    /**
     * Unlike most stream helpers, the controller receives the whole CMvStreamInfo through setInfo,
     * so settings attached by createCGStream stay with the item; attachEnd updates those settings
     * when the CG output is relinked.
     */
    private CMvFXMLLoader _AddCGStreamItem(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvCGStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/CGStream.fxml");        
        fxmlLoader.getController().setInfo(streamInfo);
        m_cgStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();        
        return fxmlLoader;
    }
    
    /**
     * useLongName(false) is set before toString is used as the item name, so the item shows the
     * short form of the connector name. The same info object goes into
     * m_SDIInputAllocatedConnectors, which makes the create dialogs stop offering this connector.
     */
    private CMvFXMLLoader _AddSdiIn(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSDIInController, AnchorPane> SDIInLoader = new CMvFXMLLoader<>();
        SDIInLoader.loadFXML("/View/Item/SDIIn.fxml"); 
        connectorInfo.useLongName(false);
        SDIInLoader.getController().setID(connectorInfo.getCMvID());
        SDIInLoader.getController().setConnectorLabel(connectorInfo.getLabel());
        SDIInLoader.getController().setItemName(connectorInfo.toString()); 
        m_SDIInputAllocatedConnectors.add(connectorInfo);
        SDIInLoader.getRoot().setUserData(SDIInLoader.getController());
        m_Pane.getChildren().add(SDIInLoader.getRoot()); 
        SDIInLoader.getController().fetchTabViewController();
        return SDIInLoader;
    }
    
    /**
     * Stored in the same list as plain SDI inputs, so _IsSdiInputInUI and the allocated-connector
     * filters treat both kinds alike.
     */
    private CMvFXMLLoader _AddSdiIpIn(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSdiIpInController, AnchorPane> SdiIpInLoader = new CMvFXMLLoader<>();
        SdiIpInLoader.loadFXML("/View/Item/SdiIpIn.fxml"); 
        connectorInfo.useLongName(false);
        SdiIpInLoader.getController().setID(connectorInfo.getCMvID());
        SdiIpInLoader.getController().setConnectorLabel(connectorInfo.getLabel());        
        SdiIpInLoader.getController().setItemName(connectorInfo.toString()); 
        m_SDIInputAllocatedConnectors.add(connectorInfo);
        SdiIpInLoader.getRoot().setUserData(SdiIpInLoader.getController());
        m_Pane.getChildren().add(SdiIpInLoader.getRoot()); 
        SdiIpInLoader.getController().fetchTabViewController();
        return SdiIpInLoader;
    }
    
    /**
     * Output connector items get their name from toString instead of a connector label. Setting
     * the user data first changes nothing, since the root reaches the pane only at the end.
     */
    private CMvFXMLLoader _AddSdiOut(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSDIOutController, AnchorPane> SDIOutLoader = new CMvFXMLLoader<>();
        SDIOutLoader.loadFXML("/View/Item/SDIOut.fxml"); 
        SDIOutLoader.getRoot().setUserData(SDIOutLoader.getController());
        connectorInfo.useLongName(false);
        SDIOutLoader.getController().setID(connectorInfo.getCMvID());
        SDIOutLoader.getController().setName(connectorInfo.toString());
        SDIOutLoader.getController().setItemName(connectorInfo.toString()); 
        m_SDIOutputAllocatedConnectors.add(connectorInfo);
        m_Pane.getChildren().add(SDIOutLoader.getRoot());  
        SDIOutLoader.getController().fetchTabViewController();
        return SDIOutLoader;
    }
    
    /**
     * SDI-IP outputs share m_SDIOutputAllocatedConnectors with plain SDI outputs, so
     * deleteSdiConnector and the output filters cover both.
     */
    private CMvFXMLLoader _AddSdiIpOut(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSdiIpOutController, AnchorPane> SdiIpOutLoader = new CMvFXMLLoader<>();
        SdiIpOutLoader.loadFXML("/View/Item/SdiIpOut.fxml"); 
        SdiIpOutLoader.getRoot().setUserData(SdiIpOutLoader.getController());
        connectorInfo.useLongName(false);
        SdiIpOutLoader.getController().setID(connectorInfo.getCMvID());
        SdiIpOutLoader.getController().setName(connectorInfo.toString());
        SdiIpOutLoader.getController().setItemName(connectorInfo.toString()); 
        m_SDIOutputAllocatedConnectors.add(connectorInfo);
        m_Pane.getChildren().add(SdiIpOutLoader.getRoot());  
        SdiIpOutLoader.getController().fetchTabViewController();
        return SdiIpOutLoader;
    }
    
    /**
     * The caller's info object is stored as is, so the AES/EBU group and identifier it carries
     * stay with the allocated entry.
     */
    private CMvFXMLLoader _AddAesEbuIn(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvAESEBUInController, AnchorPane> AESEBUInLoader = new CMvFXMLLoader<>();
        AESEBUInLoader.loadFXML("/View/Item/AESEBUIn.fxml"); 
        connectorInfo.useLongName(false);
        AESEBUInLoader.getController().setID(connectorInfo.getCMvID());
        AESEBUInLoader.getController().setName(connectorInfo.toString());
        AESEBUInLoader.getController().setItemName(connectorInfo.toString());        
        m_AesEbuInputAllocatedConnectors.add(connectorInfo);
        AESEBUInLoader.getRoot().setUserData(AESEBUInLoader.getController());
        m_Pane.getChildren().add(AESEBUInLoader.getRoot());     
        AESEBUInLoader.getController().fetchTabViewController();
        return AESEBUInLoader;        
    }
    
    /**
     * AES/EBU output items are recorded in their own list, which _InitTopology and the AES/EBU
     * output dialog read to avoid a second item for the same connector.
     */
    private CMvFXMLLoader _AddAesEbuOut(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvAESEBUOutController, AnchorPane> AESEBUOutLoader = new CMvFXMLLoader<>();
        AESEBUOutLoader.loadFXML("/View/Item/AESEBUOut.fxml"); 
        connectorInfo.useLongName(false);
        AESEBUOutLoader.getController().setID(connectorInfo.getCMvID());
        AESEBUOutLoader.getController().setName(connectorInfo.toString());
        AESEBUOutLoader.getController().setItemName(connectorInfo.toString());         
        m_AesEbuOutputAllocatedConnectors.add(connectorInfo);
        AESEBUOutLoader.getRoot().setUserData(AESEBUOutLoader.getController());        
        m_Pane.getChildren().add(AESEBUOutLoader.getRoot());   
        AESEBUOutLoader.getController().fetchTabViewController();
        return AESEBUOutLoader;
    }     
    
    /**
     * Unlike the stream helpers this records only the ID, in m_liveWindowList, and does so after
     * the item is on the canvas; _isLiveWindowStream and deleteStream read that list.
     */
    private CMvFXMLLoader _AddLivewindow(final CMvID in_oStreamID, final String in_strLiveWindowName)
    {
        final CMvFXMLLoader<CMvLiveWindowItemController, AnchorPane> oLiveWindowItemLoader = new CMvFXMLLoader<>();
        oLiveWindowItemLoader.loadFXML("/View/Item/LiveWindowItem.fxml");       
        oLiveWindowItemLoader.getRoot().setUserData(oLiveWindowItemLoader.getController());   
        oLiveWindowItemLoader.getController().setName(in_strLiveWindowName);        
        oLiveWindowItemLoader.getController().setItemName(in_strLiveWindowName);        
        oLiveWindowItemLoader.getController().setID(in_oStreamID);
        m_Pane.getChildren().add(oLiveWindowItemLoader.getRoot());  
        oLiveWindowItemLoader.getController().fetchTabViewController();
        m_liveWindowList.add(in_oStreamID);
        return oLiveWindowItemLoader;
    }
    
    /**
     * Also registers the stream with the main controller's time code pane; deleteStream removes it
     * from there when the stream goes, so the two calls stay paired.
     */
    private CMvFXMLLoader _AddInputStream(final CMvID inputStreamID, final String inputStreamName)
    {
        final CMvFXMLLoader<CMvInputStreamController, AnchorPane> inputStreamLoader = new CMvFXMLLoader<>();
        inputStreamLoader.loadFXML("/View/Item/InputStream.fxml");       
        inputStreamLoader.getController().setID(inputStreamID);
        inputStreamLoader.getController().setName(inputStreamName);   
        inputStreamLoader.getController().setItemName(inputStreamName);  
        CMvStreamInfo streamInfo = new CMvStreamInfo(inputStreamID, inputStreamName);
        m_inputStreamList.add(streamInfo);
        CMvApplication.m_MainController.AddInputToTimeCodePane(streamInfo);
        inputStreamLoader.getRoot().setUserData(inputStreamLoader.getController());  
        m_Pane.getChildren().add(inputStreamLoader.getRoot());      
        inputStreamLoader.getController().fetchTabViewController();
        return inputStreamLoader;
    }
    
    /**
     * Builds a new CMvStreamInfo from ID and name, so no settings object is attached to the
     * recorded entry.
     */
    private CMvFXMLLoader _AddOutputStream(final CMvID outputStreamID, final String outputStreamName)
    {
        final CMvFXMLLoader<CMvOutputStreamController, AnchorPane> outputStreamLoader = new CMvFXMLLoader<>();
        outputStreamLoader.loadFXML("/View/Item/OutputStream.fxml");       
        outputStreamLoader.getController().setID(outputStreamID);
        outputStreamLoader.getController().setName(outputStreamName);
        outputStreamLoader.getController().setItemName(outputStreamName); 
        m_outputStreamList.add(new CMvStreamInfo(outputStreamID, outputStreamName));   
        outputStreamLoader.getRoot().setUserData(outputStreamLoader.getController()); 
        m_Pane.getChildren().add(outputStreamLoader.getRoot());     
        outputStreamLoader.getController().fetchTabViewController();
        return outputStreamLoader;
    }
    
    /**
     * Takes ID and name instead of an info object and builds the recorded entry itself, without
     * settings.
     */
    private CMvFXMLLoader _AddDeInterlacerStream(CMvID streamID, final String streamName)
    {
        final CMvFXMLLoader<CMvDeInterlacerStreamController, AnchorPane> streamLoader = new CMvFXMLLoader<>();
        streamLoader.loadFXML("/View/Item/DeInterlacerStream.fxml");       
        streamLoader.getController().setID(streamID);
        streamLoader.getController().setName(streamName);
        streamLoader.getController().setItemName(streamName); 
        m_deInterlacerStreamList.add(new CMvStreamInfo(streamID, streamName));
        streamLoader.getRoot().setUserData(streamLoader.getController());
        m_Pane.getChildren().add(streamLoader.getRoot());  
        streamLoader.getController().fetchTabViewController();
        return streamLoader;
    }
    
    /**
     * Same as the de-interlacer helper; attachEnd later finds the stream through
     * m_transformStreamList.
     */
    private CMvFXMLLoader _AddTransformStream(CMvID streamID, final String streamName)
    {
        final CMvFXMLLoader<CMvTransformStreamController, AnchorPane> streamLoader = new CMvFXMLLoader<>();
        streamLoader.loadFXML("/View/Item/TransformStream.fxml");       
        streamLoader.getController().setID(streamID);
        streamLoader.getController().setName(streamName);
        streamLoader.getController().setItemName(streamName); 
        m_transformStreamList.add(new CMvStreamInfo(streamID, streamName));
        streamLoader.getRoot().setUserData(streamLoader.getController()); 
        m_Pane.getChildren().add(streamLoader.getRoot());  
        streamLoader.getController().fetchTabViewController();
        return streamLoader;
    } 
    
    /**
     * Passes the whole info to setStreamInfo; createItem attaches the writer settings to that info
     * beforehand, so the item can read them.
     */
    private CMvFXMLLoader _AddWriterStream(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvWriterStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/WriterStream.fxml");        
        fxmlLoader.getController().setStreamInfo(streamInfo);
        m_writerStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());    
        fxmlLoader.getController().fetchTabViewController();
        return fxmlLoader;
    }   
    
    /**
     * Reader items have an output connector only; _InitTopology and createItem link them to their
     * output node.
     */
    private CMvFXMLLoader _AddReaderStream(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvReaderStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/ReaderStream.fxml");        
        fxmlLoader.getController().setID(streamInfo.getID());
        fxmlLoader.getController().setName(streamInfo.getName());
        fxmlLoader.getController().setItemName(streamInfo.getName());
        m_readerStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());    
        fxmlLoader.getController().fetchTabViewController();
        return fxmlLoader;
    }
     
    /**
     * Encoder items are linked node to encoder and encoder to node by their creators.
     */
    private CMvFXMLLoader _AddEncoderStream(CMvStreamInfo in_GVStreamInfo) {
        
        CMvFXMLLoader<CMvEncoderStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/EncoderStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_encoderStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
    }
  
    /**
     * Decoder items are linked the same way, input node in and output node out.
     */
    private CMvFXMLLoader _AddDecoderStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvDecoderStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/DecoderStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_decoderStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;

    }
   
    /**
     * Muxer items have indexed in-connectors: _AddConnection with index 0, 1 and 2 targets the
     * video, audio and VANC inputs, as _InitTopology and createItem use them.
     */
    private CMvFXMLLoader _AddMuxerStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvMuxerStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/MuxerStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_muxerStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
        
    }
    
    /**
     * Echo streams are linked input node to stream and stream to output node.
     */
    private CMvFXMLLoader _AddEchoStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvEchoStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/EchoStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_echoStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
    }
 
    /**
     * Compressed writer items take the video input on in-connector index 0 and the audio input on
     * index 1.
     */
    private CMvFXMLLoader _AddCompressedWriterStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvCompressedWriterStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/CompressedWriterStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_compressedWriterStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
    }
    
    /**
     * RTP receiver items are linked only on their output side.
     */
    private CMvFXMLLoader _AddRTPReceiverStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvRTPReceiverStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/RTPReceiverStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_RTPReceiverStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
    }
    
    /**
     * RTP sender items are linked only on their input side.
     */
    private CMvFXMLLoader _AddRTPSenderStream(CMvStreamInfo in_GVStreamInfo) {

        CMvFXMLLoader<CMvRTPSenderStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/RTPSenderStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_RTPSenderStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        return fxmlLoader;
    }
   
    /**
     * Demuxer items are added without links, both by _InitTopology and by createItem.
     */
    private CMvFXMLLoader _AddDemuxerStream(CMvStreamInfo in_GVStreamInfo) {
    
        CMvFXMLLoader<CMvDemuxerStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/DemuxerStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_demuxerStreamList.add(in_GVStreamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        return fxmlLoader;
    }
    
    /**
     * Draws the line for a relation the model already holds: from an out-connector of the item
     * whose ID is in_StartStreamID to an in-connector of the item whose ID is in_EndStreamID. Both
     * item roots are searched among m_Pane's children, and found connectors are kept across roots,
     * since the two ends sit in different roots. If either item or a suitable connector is
     * missing, for example when an ID of 0 names no item, nothing is drawn and nothing is
     * reported.
     */
    private void _AddConnection(CMvID in_StartStreamID, CMvID in_EndStreamID) {
           
        AnchorPane oStreamInParent = null;
        AnchorPane oStreamOutParent = null;
        
        CMvStreamInConnector inScreen = null;
        CMvStreamOutConnector outScreen = null;
        CMvConnexion connexion = null;
        
        Object userData;

        // Only AnchorPane children can be item roots; lines and other nodes are skipped.
        for (Node oParentNode : m_Pane.getChildren()) {
            if (oParentNode instanceof AnchorPane) {
                
                boolean bStartParent = false;
                boolean bEndParent = false;
                
                // The flags are set by the third branch, which reads the root's user data rather
                // than the child's, so a child becomes a candidate connector only after an earlier
                // child of the same root has switched the flag on. The first in-connector of the
                // end item is kept; on the start item each out-connector replaces the previous one
                // until an in-connector is known, after which the first out-connector ends the
                // scan.
                for (Node oNode : ((AnchorPane) oParentNode).getChildren()) {
                    
                    //1- Find end parent node and connector 
                    if (bEndParent && oNode instanceof CMvStreamInConnector) {
                        //Already find In-Connector
                        if (inScreen != null) continue ;
                        
                        //find the connector
                        inScreen = (CMvStreamInConnector) oNode;
                        //save parent
                        oStreamInParent = (AnchorPane) oParentNode;
                        
                        // Leaving the inner loop still lets the completeness check after it run
                        // for this root.
                        if (outScreen == null) continue;
                        else break;
                        
                    //2- Find start parent node and connector 
                    } else if (bStartParent && oNode instanceof CMvStreamOutConnector) {
                        
                        // The start item's connector is remembered along with its root, which
                        // CMvConnexion.attachEnd needs as the parent of that end.
                        outScreen = (CMvStreamOutConnector) oNode;
                        oStreamOutParent = (AnchorPane) oParentNode;
                        
                        if (inScreen == null) continue;
                        else break;
                        
                        
                    //3- Find End & Start parent Item 
                    } else if ((userData = oParentNode.getUserData()) != null
                            && (userData instanceof CMvItemController)) {
                        
                        // A root whose controller matches neither ID leaves both flags false, so
                        // none of its connectors are taken.
                        CMvItemController oController = (CMvItemController)userData;
                        if (oController.getID().equals(in_StartStreamID)) {
                            bStartParent = true;
                        } else if (oController.getID().equals(in_EndStreamID)) {
                            bEndParent = true;
                        } 
                    } 
                }
                
                //check if we find the connexion
                if (inScreen != null && outScreen != null) {
                    // The line is built from the in-connector and attached at the out-connector
                    // end. setEnabled(true) marks it complete, the state onMouseReleased checks
                    // before keeping a hand-drawn line.
                    connexion = new CMvConnexion(oStreamInParent, inScreen);
                    
                    connexion.attachEnd(oStreamOutParent, outScreen);
                    connexion.setEnabled(true);
                    
                    //set Src & Dest model  
                    connexion.getInConnector().connectionAdded();
                    // Both connectors are told of the new link, matching the connectionRemoved
                    // calls made when a link is deleted.
                    connexion.getOutConnector().connectionAdded();
                    
                    //exit loop, already find connexion
                    break;
                } 
            }
        }
        
        //add to tab and connexion list.
        if (connexion != null) {
            // toBack keeps the line beneath the items so it neither hides them nor catches their
            // clicks; recording it in m_vecConnexions lets queries and deletes find it.
            m_Pane.getChildren().add(connexion);
            connexion.toBack();
            m_vecConnexions.add(connexion);
            
        }
    }
    /**
     * Same search as the two-ID form, but an in-connector of the end item is accepted only when
     * getIndex equals iIndex, which picks one input slot on items with several, for example video
     * 0, audio 1 and VANC 2 on a muxer or layers from 1 on a mixer. The out-connector is chosen
     * without regard to any index.
     */
    private void _AddConnection(CMvID in_StartStreamID, CMvID in_EndStreamID, int iIndex) {
            
            AnchorPane oStreamInParent = null;
            AnchorPane oStreamOutParent = null;

            CMvStreamInConnector inScreen = null;
            CMvStreamOutConnector outScreen = null;
            CMvConnexion connexion = null;

            Object userData;

            for (Node oParentNode : m_Pane.getChildren()) {
                if (oParentNode instanceof AnchorPane) {

                    boolean bStartParent = false;
                    boolean bEndParent = false;

                    for (Node oNode : ((AnchorPane) oParentNode).getChildren()) {

                        //1- Find end parent node and connector 
                        if (bEndParent && oNode instanceof CMvStreamInConnector) {
                            //Already find In-Connector
                            if (inScreen != null) continue ;
                            
                            CMvStreamInConnector oLayerConnector = (CMvStreamInConnector) oNode;                        
                            // Skipping leaves inScreen null, so a later in-connector of the same
                            // root can still match the index.
                            if (iIndex != oLayerConnector.getIndex()){
                                continue;
                            }
                            //find the connector
                            inScreen = (CMvStreamInConnector) oNode;
                            //save parent
                            oStreamInParent = (AnchorPane) oParentNode;

                            if (outScreen == null) continue;
                            else break;

                        //2- Find start parent node and connector 
                        } else if (bStartParent && oNode instanceof CMvStreamOutConnector) {

                            // Out-connectors are taken as in the two-ID form; several
                            // out-connectors on the start item resolve the same way.
                            outScreen = (CMvStreamOutConnector) oNode;
                            oStreamOutParent = (AnchorPane) oParentNode;

                            if (inScreen == null) continue;
                            else break;


                        //3- Find End & Start parent Item 
                        } else if ((userData = oParentNode.getUserData()) != null
                                && (userData instanceof CMvItemController)) {

                            CMvItemController oController = (CMvItemController)userData;
                            if (oController.getID().equals(in_StartStreamID)) {
                                bStartParent = true;
                            } else if (oController.getID().equals(in_EndStreamID)) {
                                bEndParent = true;
                            } 
                        } 
                    }

                    //check if we find the connexion
                    if (inScreen != null && outScreen != null) {
                        // Commit steps match the two-ID form: complete the line, notify both
                        // connectors, then add it under the items and record it.
                        connexion = new CMvConnexion(oStreamInParent, inScreen);

                        connexion.attachEnd(oStreamOutParent, outScreen);
                        connexion.setEnabled(true);

                        //set Src & Dest model  
                        connexion.getInConnector().connectionAdded();
                        connexion.getOutConnector().connectionAdded();

                        //exit loop, already find connexion
                        break;
                    } 
                }
            }

            //add to tab and connexion list.
            if (connexion != null) {
                m_Pane.getChildren().add(connexion);
                connexion.toBack();
                m_vecConnexions.add(connexion);

            }
    }
    /**
     * Audio links join CMvAudioOutConnector to CMvAudioInConnector instead of stream connectors.
     * The index test is skipped when the in-connector's parent item is an AES/EBU output, so such
     * an item accepts its first audio in-connector whatever iIndex is; other items must match
     * iIndex, as _AddAllAesEbuInput relies on with slot i + 1 of an input stream.
     */
    private void _AddAudioConnection(CMvID in_StartStreamID, CMvID in_EndStreamID, int iIndex) {
            
            AnchorPane oStreamInParent = null;
            AnchorPane oStreamOutParent = null;

            CMvAudioInConnector inScreen = null;
            CMvAudioOutConnector outScreen = null;
            CMvConnexion connexion = null;

            Object userData;

            for (Node oParentNode : m_Pane.getChildren()) {
                if (oParentNode instanceof AnchorPane) {

                    boolean bStartParent = false;
                    boolean bEndParent = false;

                    for (Node oNode : ((AnchorPane) oParentNode).getChildren()) {

                        //1- Find end parent node and connector 
                        if (bEndParent && oNode instanceof CMvAudioInConnector) {
                            //Already find In-Connector
                            if (inScreen != null) continue ;
                            
                            CMvAudioInConnector oLayerConnector = (CMvAudioInConnector) oNode;
                            // Example: with iIndex 2 and an input stream whose audio in-connectors
                            // have indexes 1 and 2, the first is skipped here and the second is
                            // taken.
                            if (oLayerConnector.getParentItem() != CMvMainController.EMvItems.keAESEBUOut
                                    && iIndex != oLayerConnector.getIndex()) {
                                continue;
                            }
                            //find the connector
                            inScreen = (CMvAudioInConnector) oNode;
                            //save parent
                            oStreamInParent = (AnchorPane) oParentNode;

                            if (outScreen == null) continue;
                            else break;

                        //2- Find start parent node and connector 
                        } else if (bStartParent && oNode instanceof CMvAudioOutConnector) {

                            // The start item of an audio link is an AES/EBU input or an output
                            // stream, depending on the caller.
                            outScreen = (CMvAudioOutConnector) oNode;
                            oStreamOutParent = (AnchorPane) oParentNode;

                            if (inScreen == null) continue;
                            else break;


                        //3- Find End & Start parent Item 
                        } else if ((userData = oParentNode.getUserData()) != null
                                && (userData instanceof CMvItemController)) {

                            CMvItemController oController = (CMvItemController)userData;
                            if (oController.getID().equals(in_StartStreamID)) {
                                bStartParent = true;
                            } else if (oController.getID().equals(in_EndStreamID)) {
                                bEndParent = true;
                            } 
                        } 
                    }

                    //check if we find the connexion
                    if (inScreen != null && outScreen != null) {
                        // Audio lines are committed exactly like stream lines, so the same delete
                        // and query methods handle them.
                        connexion = new CMvConnexion(oStreamInParent, inScreen);

                        connexion.attachEnd(oStreamOutParent, outScreen);
                        connexion.setEnabled(true);

                        //set Src & Dest model  
                        connexion.getInConnector().connectionAdded();
                        connexion.getOutConnector().connectionAdded();

                        //exit loop, already find connexion
                        break;
                    } 
                }
            }

            //add to tab and connexion list.
            if (connexion != null) {
                m_Pane.getChildren().add(connexion);
                connexion.toBack();
                m_vecConnexions.add(connexion);

            }
    }
        
     /**
     * 
     * getter of List of cards node info of application. 
     * 
     */
    public ArrayList<CMvNodeInfo> GetCardNodeList() {
        // The stored list itself is returned, not a copy, so a caller that changes it changes what
        // this tab records about its canvas; the other plain getters below behave the same way.
        return m_cardNodeList;
    }
    
    /**
     * Host nodes alone, without link nodes; the result is a new list.
     */
    public ArrayList<CMvNodeInfo> GetHostNodeList() {
        return GetHostNodeList(false);
    }
    
    public ArrayList<CMvNodeInfo> GetLinkNodeList() {
        return m_linkNodeList;
    }
    
    /**
     * Builds a new list on each call, host nodes first and then, when asked, link nodes, so
     * callers may change it freely. With both lists empty the result is an empty list rather than
     * null.
     */
    public ArrayList<CMvNodeInfo> GetHostNodeList(boolean in_bIncludeLinkNode) {
        //list of all the nodes
        ArrayList<CMvNodeInfo> NodeList = new ArrayList<CMvNodeInfo>();
        for (CMvNodeInfo node : m_hostNodeList) {
            NodeList.add(node);
        }
        if (in_bIncludeLinkNode) {
            for (CMvNodeInfo node : m_linkNodeList) {
                NodeList.add(node);
            }
        }
        return NodeList;
    }
    
    public ArrayList<CMvNodeInfo> GetSharedNodeList() {
        return m_sharedNodeList;
    }
    
     public ArrayList<CMvNodeInfo> GetAliasCardNodeList() {
        return m_aliasCardNodeList;
    }
     
     public ArrayList<CMvNodeInfo> GetCompressedNodeList() {
        return m_compressedNodeList;
    }
     
     /**
      * Holds SDI and SDI-IP input connectors together.
      */
     public ArrayList<CMvConnectorInfo> GetInputConnectorList() {
        return m_SDIInputAllocatedConnectors;
    }
     
     /**
      * Holds SDI and SDI-IP output connectors together.
      */
     public ArrayList<CMvConnectorInfo> GetOutputConnectorList() {
        return m_SDIOutputAllocatedConnectors;
    }
     
      public ArrayList<CMvConnectorInfo> GetAesEbuInputConnectorList() {
         return m_AesEbuInputAllocatedConnectors;
     }
     
      public ArrayList<CMvConnectorInfo> GetAesEbuOutputConnectorList() {
            return m_AesEbuOutputAllocatedConnectors;
        }
      
     public ArrayList<CMvStreamInfo> GetInputStreamList() {
        return m_inputStreamList;
    }
    
    public ArrayList<CMvStreamInfo> GetOutputStreamList() {
        return m_outputStreamList;
     }
    
    public ArrayList<CMvStreamInfo> GetDeinterlacerStreamList() {
        return m_deInterlacerStreamList;
    }
    
    public ArrayList<CMvStreamInfo> GetTransformStreamList() {
        return m_transformStreamList;
    }
    
     public ArrayList<CMvStreamInfo> GetTransferStreamList() {
        return m_transferStreamList;
    }
     
     public ArrayList<CMvStreamInfo> GetMixerStreamList() {
        return m_mixerStreamList;
    }
     
     public ArrayList<CMvStreamInfo> GetCGStreamList() {
        return m_cgStreamList;
    }
     
     public ArrayList<CMvStreamInfo> GetWriterStreamList() {
        return m_writerStreamList;
     }
     
      public ArrayList<CMvStreamInfo> GetReaderStreamList() {
           return m_readerStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetDecoderStreamList() {
           return m_decoderStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetEncoderStreamList() {
           return m_encoderStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetMuxerStreamList() {
           return m_muxerStreamList;
       }
      
       public ArrayList<CMvStreamInfo> GetCompressedWriterStreamList() {
           return m_compressedWriterStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetRTPReceiverStreamList() {
           return m_RTPReceiverStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetRTPSenderStreamList() {
           return m_RTPSenderStreamList;
       }
      
      public ArrayList<CMvStreamInfo> GetDemuxerStreamList() {
           return m_demuxerStreamList;
       }
    
    
      /**
       * Live windows are listed by ID only; their names and windows come from the item and the
       * stored stages.
       */
      public ArrayList<CMvID> GetLiveWindowList() {
         return m_liveWindowList;
     }
    
    public ArrayList<CMvStreamInfo> GetEchoStreamList() {
        return m_echoStreamList;
    }
     
     /**
      * Gathers what describes a live window: input node and processed content from the model, the
      * item's canvas position, and the stream name and window rectangle from its stage. The
      * rectangle is passed as left, top, right, bottom, e.g. a stage at 100,50 sized 320 by 240
      * gives 100, 50, 420, 290. When no stage matches, name and rectangle keep CMvLiveWindowInfo's
      * defaults.
      */
     public CMvLiveWindowInfo GetLiveWindowInfo(CMvID in_liveWindowID){
        CMvLiveWindowInfo liveWindowInfo = new CMvLiveWindowInfo();
        
        // Retrieve the container stream / node ID
        CMvID inputNodeID = new CMvID(0L);
        // getInputNode writes into the CMvID it is given, which is why the object is created first
        // with 0.
        CMvLiveWindowModel.getInputNode(in_liveWindowID, inputNodeID);
        
        EMvNodeContent eLiveWindowContent = EMvNodeContent.keMvNodeContentInvalid;
        eLiveWindowContent = CMvLiveWindowModel.getProcessedContentType(in_liveWindowID);
        
        // The content type is stored as its int value from toInt.
        liveWindowInfo.m_iProcessedContent = eLiveWindowContent.toInt();
        liveWindowInfo.m_InputNodeID = inputNodeID;
        liveWindowInfo.m_StreamID = in_liveWindowID;
        
        // GetNodePosition needs the live window item to be on this canvas.
        Point position = GetNodePosition(in_liveWindowID);
        liveWindowInfo.m_dNodeX = position.x;
        liveWindowInfo.m_dNodeY = position.y;
        
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            
            CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
            CMvID oID = oController.getID();
            
            if(oID == in_liveWindowID){
                
                liveWindowInfo.m_StreamName = oController.getLiveWindowSettings().m_strStreamName;
                liveWindowInfo.setWindowPosition(oLiveWindowStage.getX(), oLiveWindowStage.getY(), oLiveWindowStage.getX() + oLiveWindowStage.getWidth(), oLiveWindowStage.getY() + oLiveWindowStage.getHeight());
            }
        }
        
        return liveWindowInfo;
        
     }
     
     /**
      * Layout coordinates are cast to int, dropping any fraction, e.g. 12.7 becomes 12.
      * GetNodeByID returns null for an unknown ID, so the ID must name an item on this canvas.
      */
     public Point GetNodePosition(CMvID in_itemID) {
        Node node = GetNodeByID(in_itemID);
        return new Point((int)node.getLayoutX(),(int)node.getLayoutY());
    }
     
     /**
      * Copies m_cardNodeList into a new list, so callers such as createItem may append host nodes
      * to the result without touching the stored list. No card node is filtered out.
      */
     public ArrayList<CMvNodeInfo> GetAvailableInputCardNodeList() {
        //list of all the nodes
        ArrayList<CMvNodeInfo> availableNodeList = new ArrayList<CMvNodeInfo>();
        for (CMvNodeInfo node : m_cardNodeList) {
            availableNodeList.add(node);
        }
        return availableNodeList;
    }

    /**
     * Inputs and outputs are offered the same card nodes.
     */
    public ArrayList<CMvNodeInfo> GetAvailableOutputCardNodeList() {
        return GetAvailableInputCardNodeList();
    }

    /**
     * Host, shared host and link nodes: each one is memory on the host side that a stream can read
     * or write.
     */
    public ArrayList<CMvNodeInfo> GetAvailableInputHostNodeList() {
        // Starts from a new list of host nodes then link nodes and appends shared host nodes, e.g.
        // two host, one link and one shared node give four entries in that order.
        ArrayList<CMvNodeInfo> availableNodeList = GetHostNodeList(true);
        availableNodeList.addAll(m_sharedNodeList);
        return availableNodeList;
    }

    public ArrayList<CMvNodeInfo> GetAvailableOutputHostNodeList() {
        return GetAvailableInputHostNodeList();
    }

    /**
     * A copy, so callers may change the result.
     */
    public ArrayList<CMvNodeInfo> GetAvailableInputCompressedNodeList() {
        return new ArrayList<CMvNodeInfo>(m_compressedNodeList);
    }

    /**
     * Inputs and outputs are offered the same compressed host nodes.
     */
    public ArrayList<CMvNodeInfo> GetAvailableOutputCompressedNodeList() {
        return GetAvailableInputCompressedNodeList();
    }			// Topology data

    /**
     * Rebuilds the canvas from the model in a fixed order: nodes, compressed host nodes, input
     * streams, output streams, the other stream types, then AES/EBU outputs. Nodes come first
     * because _AddConnection draws nothing when an endpoint item is missing, and connector items
     * are added before the links that reach them. This pass creates no CG stream or live window
     * items. placeAllNodes runs once at the end to lay out everything added.
     */
    private void _InitTopology() {
		ArrayList<CMvID> nodeList = new ArrayList<CMvID>();
		// GetNodes fills nodeList with the IDs of this topology's nodes.
		CMvTopologyModel.GetNodes(m_TopologyController.getID(), nodeList);
		 // Run thru all available NODE Objects of this Topology
		for (CMvID nodeID : nodeList) {
			String nodeName = CMvNodeModel.GetName(nodeID);
			CMvNodeInfo nodeInfo = new CMvNodeInfo(nodeID, nodeName, m_TopologyController.getID());
			// Link nodes are tested first, so a link node goes to m_linkNodeList whatever type
			// GetNodeType would report; a type outside the four listed cases gets no item.
			boolean bLinkNode = CMvNodeModel.IsLinkNode(nodeID);
			if(bLinkNode){
				_AddLinkNode(nodeInfo);
			}else{
			EMvNodeType eNodeType = CMvNodeModel.GetNodeType(nodeID);
			switch (eNodeType) {
				case keMvNodeTypeCard:
					_AddNode(nodeInfo);
					break;
				case keMvNodeTypeHost:
					_AddHostNode(nodeInfo);
					break;
				case keMvNodeTypeSharedHost:
					_AddSharedHostNode(nodeInfo);
					break;
				case keMvNodeTypeAliasCard:
					_AddAliasCardNode(nodeInfo);
					break;
				default:
					break;
			}
		  }
		}
		
        // Compressed host nodes come from their own query and so are not visited by the node type
        // switch above.
        ArrayList<CMvID> compressedNodeList = new ArrayList<CMvID>(); 
		CMvTopologyModel.GetCompressedHostNodes(m_TopologyController.getID(), compressedNodeList);		
		// Run thru all available NODE Objects of this Topology
		for (CMvID nodeID : compressedNodeList) {
			String nodeName = CMvCompressedHostNodeModel.GetName(nodeID);
			CMvNodeInfo nodeInfo = new CMvNodeInfo(nodeID, nodeName, m_TopologyController.getID());
			_AddCompressedHostNode(nodeInfo);
		}
	  		
		// Input streams go through _AddAllInputStreams, which also creates their SDI and AES/EBU
		// connector items and links.
		_AddAllInputStreams();	
		
		// Run thru all available OUTPUTSTREAM Objects of this Topology
		ArrayList<CMvID> outputStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetOutputStreams(m_TopologyController.getID(), outputStreamList);
		for (CMvID outputStreamID : outputStreamList) {
			String streamName = CMvStreamModel.getName(outputStreamID);
			_AddOutputStream(outputStreamID, streamName);
			
			
			// Add connectors and connections stream-to-connector. Get connector from OutputStreamSettings
			CMvOutputStreamSettings oOutputStreamSettings = new CMvOutputStreamSettings();

			// The model fills the settings object it is given; only the first video connector
			// entry, index 0, is used for the connector item and link.
			CMvOutputStreamModel.getOutputStreamSettings(outputStreamID, oOutputStreamSettings);
			// Look if connector already exists in our m_SDIOutputAllocatedConnectors list. If not, we have to add it
			boolean bConnectorAlreadyInUI = false;
			// Several output streams may use one connector; matching on the numeric ID keeps a
			// single item per connector.
			for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors ) {
				if (conInfo.getCMvID().getID() == oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID().getID()) {
					bConnectorAlreadyInUI = true;
					break;
				}
			}
			if (bConnectorAlreadyInUI == false) {
			    // A separate info object carries the connector ID for the type query; the item
			    // itself is built from the settings' own entry.
			    CMvConnectorInfo oconnectorInfo =	new CMvConnectorInfo();
			    oconnectorInfo.setCMvID(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID());
			    oconnectorInfo.setLabel(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getLabel());
			    
			    EMvConnectorType eConnectorType = CMvSystemModel.GetConnectorType(oconnectorInfo.getCMvID());
			    // keMvConnectorTypeSdiIpOutput selects an SDI-IP item and any other type a plain
			    // SDI output item.
			    switch (eConnectorType) {
				case keMvConnectorTypeSdiIpOutput:  _AddSdiIpOut(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);
					break;
				default: _AddSdiOut(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);		
					break;
			    }

			}
			// The alpha connector, when it has a nonzero ID and no item yet, gets its own item.
			showOutputAlphaConnector(oOutputStreamSettings);
			
			
			// Add connections node-to-stream and stream-to-connector
			oOutputStreamSettings.m_OutputParameters.m_nodeID = CMvTopologyModel.GetNodeIDFromIMvNodeID(m_TopologyController.getID(), oOutputStreamSettings.m_OutputParameters.m_nodeID);
			// Node-to-stream first, then stream-to-connector; both endpoints are on the canvas by
			// now.
			_AddConnection(oOutputStreamSettings.m_OutputParameters.m_nodeID,outputStreamID);
			_AddConnection(outputStreamID,oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID());
		}
		
		// Add all deInterlacerSTREAM Objects to workspace
		ArrayList<CMvID> deInterlacerStreamList = new ArrayList<CMvID>();

		// Input and output node IDs are written by the model into the CMvID objects created with
		// 0. A node left at 0 matches no item, so that line is simply not drawn.
		CMvTopologyModel.GetDeInterlacerStreams(m_TopologyController.getID(), deInterlacerStreamList);
		for (CMvID deInterlacerStreamID : deInterlacerStreamList) {
			String streamName = CMvStreamModel.getName(deInterlacerStreamID);
			_AddDeInterlacerStream(deInterlacerStreamID, streamName);	
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvDeInterlacerStreamModel.getInputNode(deInterlacerStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvDeInterlacerStreamModel.getOutputNode(deInterlacerStreamID, outputNodeID);
			_AddConnection(inputNodeID, deInterlacerStreamID);
			_AddConnection(deInterlacerStreamID,outputNodeID);
		}

		// Add all TRANSFORMSTREAM Objects to workspace
		ArrayList<CMvID> transformStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetTransformStreams(m_TopologyController.getID(), transformStreamList);
		
		// Transform streams are restored with the same input and output pattern.
		for (CMvID transfromStreamID : transformStreamList) {
			String streamName = CMvStreamModel.getName(transfromStreamID);
			
			_AddTransformStream(transfromStreamID, streamName);
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvTransformStreamModel.getInputNode(transfromStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvTransformStreamModel.getOutputNode(transfromStreamID, outputNodeID);
			_AddConnection(inputNodeID, transfromStreamID);
			_AddConnection(transfromStreamID,outputNodeID);			
		}
		
		// Add all TRANSFERSTREAM Objects to workspace
		ArrayList<CMvID> transferStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetTransferStreams(m_TopologyController.getID(), transferStreamList);
		
		// Transfer streams likewise; the info is built here because _AddTransferStream takes an
		// info object.
		for (CMvID transferStreamID : transferStreamList) {
			String streamName = CMvStreamModel.getName(transferStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(transferStreamID, streamName);
			_AddTransferStream(streamInfo);
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvTransferStreamModel.getInputNode(transferStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvTransferStreamModel.getOutputNode(transferStreamID, outputNodeID);
			_AddConnection(inputNodeID, transferStreamID);
			_AddConnection(transferStreamID,outputNodeID);			
		}		
		
		// Add all ENCODERSTREAM Objects to workspace
		ArrayList<CMvID> encoderStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetEncoderStreams(m_TopologyController.getID(), encoderStreamList);
		
		// Encoder streams follow the same pattern with their model's node queries.
		for (CMvID encoderStreamID : encoderStreamList) {
			String streamName = CMvStreamModel.getName(encoderStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(encoderStreamID, streamName);
			_AddEncoderStream(streamInfo);
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvEncoderStreamModel.getInputNode(encoderStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvEncoderStreamModel.getOutputNode(encoderStreamID, outputNodeID);
			_AddConnection(inputNodeID, encoderStreamID);
			_AddConnection(encoderStreamID,outputNodeID);				
		}		

		// Add all DECODERSTREAM Objects to workspace
		ArrayList<CMvID> decoderStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetDecoderStreams(m_TopologyController.getID(), decoderStreamList);
		
		// Decoder streams follow the same pattern.
		for (CMvID decoderStreamID : decoderStreamList) {
			String streamName = CMvStreamModel.getName(decoderStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(decoderStreamID, streamName);
			_AddDecoderStream(streamInfo);
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvDecoderStreamModel.getInputNode(decoderStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvDecoderStreamModel.getOutputNode(decoderStreamID, outputNodeID);
			_AddConnection(inputNodeID, decoderStreamID);
			_AddConnection(decoderStreamID,outputNodeID);			
		}	
		
		// Add all MUXERSTREAM Objects to workspace
		ArrayList<CMvID> muxerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetMuxerStreams(m_TopologyController.getID(), muxerStreamList);
		
		for (CMvID muxerStreamID : muxerStreamList) {
			String streamName = CMvStreamModel.getName(muxerStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(muxerStreamID, streamName);
			_AddMuxerStream(streamInfo);
			
			// Add conection to nodes
			CMvID videoNodeID = new CMvID(0);

			// Video, audio and VANC inputs go to in-connector indexes 0, 1 and 2 of the muxer; an
			// input left at ID 0 finds no item and draws nothing.
			CMvMuxerStreamModel.getVideoInputNode(muxerStreamID, videoNodeID);
			
			CMvID audioNodeID = new CMvID(0);

			CMvMuxerStreamModel.getAudioInputNode(muxerStreamID, audioNodeID);
			
			CMvID vancNodeID = new CMvID(0);

			CMvMuxerStreamModel.getVancInputNode(muxerStreamID, vancNodeID);
			
			CMvID outputNodeID = new CMvID(0);

			CMvMuxerStreamModel.getOutputNode(muxerStreamID, outputNodeID);
			
			// Now make the 3 input connections
			_AddConnection(videoNodeID, muxerStreamID, 0);
			_AddConnection(audioNodeID, muxerStreamID, 1);
			_AddConnection(vancNodeID, muxerStreamID, 2);
			
			// Add output connection
			_AddConnection(muxerStreamID,outputNodeID);
		}	
		
		// Add all DEMUXERSTREAM Objects to workspace
		ArrayList<CMvID> demuxerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetDemuxerStreams(m_TopologyController.getID(), demuxerStreamList);
		
		// No connections are added for demuxer streams
		for (CMvID demuxerStreamID : demuxerStreamList) {
			String streamName = CMvStreamModel.getName(demuxerStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(demuxerStreamID, streamName);
			_AddDemuxerStream(streamInfo);
		}	
		
		// Add all ECHOSTREAM Objects to workspace
		ArrayList<CMvID> echoStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetEchoStreams(m_TopologyController.getID(), echoStreamList);
		
		for (CMvID echoStreamID : echoStreamList) {
			String streamName = CMvStreamModel.getName(echoStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(echoStreamID, streamName);
			_AddEchoStream(streamInfo);
			
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvEchoStreamModel.getInputNode(echoStreamID, inputNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvEchoStreamModel.getOutputNode(echoStreamID, outputNodeID);
			_AddConnection(inputNodeID, echoStreamID);
			_AddConnection(echoStreamID,outputNodeID);	
		}		
		
		
		
        ArrayList<CMvID> compressedWriterStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetCompressedWriterStreams(m_TopologyController.getID(), compressedWriterStreamList);
		for (CMvID compressedWriterStreamID : compressedWriterStreamList) {
		    String streamName = CMvStreamModel.getName(compressedWriterStreamID);
		    CMvStreamInfo streamInfo = new CMvStreamInfo(compressedWriterStreamID, streamName);
		    _AddCompressedWriterStream(streamInfo);
		    
			// Get connections
			CMvID videoNodeID = new CMvID(0);
		    // Compressed writers have no output link; their two possible inputs are read from the
		    // model.
		    CMvCompressedWriterStreamModel.getVideoInputNode(compressedWriterStreamID, videoNodeID);
	    
			CMvID audioNodeID = new CMvID(0);
		    CMvCompressedWriterStreamModel.getAudioInputNode(compressedWriterStreamID, audioNodeID);
	    
			// make the connections if we have connections. If we get back 0, then there was no connection
			if (videoNodeID.getID() > 0 ) {
			    _AddConnection(videoNodeID, compressedWriterStreamID, 0);
			}
			if (audioNodeID.getID() > 0) {
			    _AddConnection(audioNodeID, compressedWriterStreamID, 1);
			}
		
	    }
		
		// Add all RTPRECEIVERSTREAM Objects to workspace
		ArrayList<CMvID> rtpReceiverStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetRTPReceiverStreams(m_TopologyController.getID(), rtpReceiverStreamList);
		
		for (CMvID rtpReceiverStreamID : rtpReceiverStreamList) {
			String streamName = CMvStreamModel.getName(rtpReceiverStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(rtpReceiverStreamID, streamName);
			
			_AddRTPReceiverStream(streamInfo);
		
			// Add conection to nodes - using stream output
			CMvID outputNodeID = new CMvID(0);
			// The receiver's output node query also takes the topology ID, unlike the other
			// getOutputNode calls; receivers have no input link.
			CMvRTPReceiverStreamModel.getOutputNode(rtpReceiverStreamID, outputNodeID, m_TopologyController.getID());
			_AddConnection(rtpReceiverStreamID,outputNodeID);		
			
		}	
		
		
		// Add all RTPSENDERSTREAM Objects to workspace
		ArrayList<CMvID> rtpSenderStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetRTPSenderStreams(m_TopologyController.getID(), rtpSenderStreamList);
		
		for (CMvID rtpSenderStreamID : rtpSenderStreamList) {
			String streamName = CMvStreamModel.getName(rtpSenderStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(rtpSenderStreamID, streamName);
			
			_AddRTPSenderStream(streamInfo);
		
			// Add conection to nodes
			CMvID inputNodeID = new CMvID(0);
			CMvRTPSenderStreamModel.getInputNode(rtpSenderStreamID, inputNodeID);
			// Only the sender's input is linked, on in-connector index 0, and only when the model
			// reports a node.
			if (inputNodeID.getID() > 0) {
			  _AddConnection(inputNodeID, rtpSenderStreamID, 0);
		    }
			
		}	
		
		// Add all MIXER STREAM Objects to workspace
		ArrayList<CMvID> mixerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetMixerStreams(m_TopologyController.getID(), mixerStreamList);
		for (CMvID mixerStreamID : mixerStreamList) {
			String streamName = CMvStreamModel.getName(mixerStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(mixerStreamID, streamName);
			_AddMixerStream(streamInfo);
			
			// The background node, when set, is linked with the non-indexed form, which takes the
			// first in-connector found on the mixer item.
			CMvID backgroundNodeID = new CMvID(0);
			CMvMixerStreamModel.getBackgroundNode(mixerStreamID, backgroundNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvMixerStreamModel.getOutputNode(mixerStreamID, outputNodeID);
			ArrayList<CMvID> vecInputNodes = new ArrayList<CMvID>();
			CMvMixerStreamModel.getInputNodes(mixerStreamID, vecInputNodes);
			
			if (backgroundNodeID.getID() != 0) {
				_AddConnection(backgroundNodeID, mixerStreamID);
			}
			
			// Input layers are numbered from 1, so the first input node goes to in-connector index
			// 1, the second to 2, and so on; AddConnector is called once per input node, so three
			// inputs add three connectors.
			int iLayer = 1;
	        // The result is cast to the mixer controller without a type test; the ID names the
	        // mixer item added just above.
	        CMvItemController oController = GetItemByID(mixerStreamID);
			CMvMixerStreamController mixerController = (CMvMixerStreamController)oController;
			for (CMvID inputNode : vecInputNodes) {
			    _AddConnection(inputNode, mixerStreamID,iLayer);
			    // Add one connector to the mixer controller per mixer input
			    mixerController.AddConnector();
			    iLayer++;
			}	
			
			// The mixer's output link is drawn after all input layers.
			_AddConnection(mixerStreamID, outputNodeID);
			
		}
		
		// Add all WRITERSTREAM object and their connections
		ArrayList<CMvID> writerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetWriterStreams(m_TopologyController.getID(), writerStreamList);
		// Writers have only an input link.
		for (CMvID writerStreamID : writerStreamList) {
			String streamName = CMvStreamModel.getName(writerStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(writerStreamID, streamName);
			_AddWriterStream(streamInfo);
			
			CMvID inputNodeID = new CMvID(0);
			CMvWriterStreamModel.getInputNode(writerStreamID, inputNodeID);
			
			_AddConnection(inputNodeID, writerStreamID);
			
		}
		
		// Add all READERSTREAM objects and their connections
		ArrayList<CMvID> readerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetReaderStreams(m_TopologyController.getID(), readerStreamList);
		
		// Readers have only an output link.
		for (CMvID readerStreamID : readerStreamList) {
			String streamName = CMvStreamModel.getName(readerStreamID);
			CMvStreamInfo streamInfo = new CMvStreamInfo(readerStreamID, streamName);
			_AddReaderStream(streamInfo);
			
			CMvID outputNodeID = new CMvID(0);
			CMvReaderStreamModel.getOutputNode(readerStreamID, outputNodeID);
			_AddConnection(readerStreamID,outputNodeID);
			
		}
		// Add the AES-EBU output connectors that are used by an output stream
		int iNumAesEbuOutputs = CMvSystemModel.GetAesEbuOutputConnectorCount(CMvModel.getInstance().getSystemBackend());
		for (int i=0; i< iNumAesEbuOutputs; i++) {
			CMvConnectorInfo conInfo = new CMvConnectorInfo();
			CMvID aesEbuOutID = new CMvID(0);
			String sConnectorName;
			// The connector ID is written into aesEbuOutID; the returned string becomes the
			// connector's long name.
			sConnectorName = CMvSystemModel.GetAesEbuOutputConnector(CMvModel.getInstance().getSystemBackend(), i, aesEbuOutID);

			// Only a connector that is not available is in use and gets a widget
			if ( !CMvAesEbuOutModel.isAvailable(aesEbuOutID) ) {
				CMvID outputStreamID = new CMvID(0);
				CMvAesEbuOutModel.getOutputStream(aesEbuOutID, outputStreamID);
				
			// An ID of 0 means no stream; a stream of another tab is not in m_outputStreamList and
			// is skipped.
			if ((outputStreamID.getID() != 0) && _isOutputStream(outputStreamID)) {
				conInfo.setCMvID(aesEbuOutID);
				conInfo.setLongName(sConnectorName);
				// Get the attributes for this audio connector
				int ival = CMvAesEbuOutModel.getConnectorGroupAndIdentifier(aesEbuOutID);
				CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo =  CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
				conInfo.setAesEbuInfo(aesEbuInfo);
				_AddAesEbuOut(conInfo);
				
				// Add the connection between connector and outputStream
				// Get the outputStream object
			    int index = 0;
			    // The link uses the stream's current last audio connector index, and
			    // addAudioConnector is then called on the stream controller, so the next AES/EBU
			    // output linked to the same stream is asked for after one more connector exists.
			    CMvItemController itemController = GetItemByID(outputStreamID);
				if (itemController instanceof CMvOutputStreamController) {
					CMvOutputStreamController outputStreamController = (CMvOutputStreamController)itemController;
					index = outputStreamController.getLastAudioConnectorIndex();
					_AddAudioConnection(outputStreamID, aesEbuOutID, index);
					outputStreamController.addAudioConnector();
			    }
			   }
			}
		}
		// Layout of every added item happens once, after all items and links exist.
		m_Pane.placeAllNodes();

	}
	
	/**
	 * Matches numeric IDs against the allocated SDI and SDI-IP input list; true at the first
	 * match, false for an empty list.
	 */
	private boolean _IsSdiInputInUI(CMvID in_streamId) {
		boolean bAlreadyInUI = false;
		 for (CMvConnectorInfo conInfo : m_SDIInputAllocatedConnectors) {
 	     	if(conInfo.getCMvID().getID() == in_streamId.getID() ){
 			    bAlreadyInUI = true;
 			    break;
		    }
		}  
		return bAlreadyInUI;
	}
	  
	/**
	 * Same test against the allocated AES/EBU input list.
	 */
	private boolean _IsAesEbuInputInUI(CMvID in_streamId) {
		boolean bAlreadyInUI = false;
		for (CMvConnectorInfo conInfo : m_AesEbuInputAllocatedConnectors) {
			if(conInfo.getCMvID().getID() == in_streamId.getID() ){
				bAlreadyInUI = true;
				break;
			}
		}  
		return bAlreadyInUI;
	}
		
	// Adds all AESEBUIN connectors and their connections with audio-InputStream objects
	private void _AddAllAesEbuInput(CMvID in_InputStreamId) {
		// Look thru the audioConnectors of our InputStream
		int audioConnectorCount = CMvInputStreamModel.getAudioInputConnectorsCount(in_InputStreamId);
		
		// The array is filled with CMvID(0) objects before the model call, which writes connector
		// IDs into them; entries left at 0 are skipped below. With a count of 0 the array is empty
		// and nothing happens.
		CMvID[] audioConnectorIDs = new CMvID[audioConnectorCount];
		for (int i = 0; i < audioConnectorCount; i++ ) audioConnectorIDs[i] = new CMvID(0);
		CMvInputStreamModel.getAudioInputConnectors(in_InputStreamId, audioConnectorCount, audioConnectorIDs);
		
		for (int i = 0; i < audioConnectorCount; i++)
		{
			if (audioConnectorIDs[i].getID() != 0 )
			{
				// Only AES/EBU input pairs get items and links; other connector types in the
				// stream's audio list are ignored.
				if 	 (CMvSystemModel.GetConnectorType(audioConnectorIDs[i]) == EMvConnectorType.keMvConnectorTypeAesEbuAudioInputPair ) {
							
					//Add connector to UI if if is not added
					if (_IsAesEbuInputInUI(audioConnectorIDs[i]) == false) {
						
						// A connector used by several input streams gets one item; later streams
						// add only their own link.
						CMvConnectorInfo oconnectorInfo =	new CMvConnectorInfo();
						oconnectorInfo.setCMvID(audioConnectorIDs[i]);
						int ival = CMvAesEbuInModel.getConnectorGroupAndIdentifier(audioConnectorIDs[i]);
			    		CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo =  CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
						oconnectorInfo.setAesEbuInfo(aesEbuInfo);

						_AddAesEbuIn(oconnectorInfo);
					}
					// Add the connection to the stream.
					_AddAudioConnection(audioConnectorIDs[i], in_InputStreamId, i + 1);
					// Add an audio connector to the input stream controller
					CMvItemController oController = GetItemByID(in_InputStreamId);
					// Slot i of the model's audio list maps to audio in-connector index i + 1 of
					// the stream, e.g. slot 0 to index 1, and addAudioConnector is called once per
					// AES/EBU pair found.
					CMvInputStreamController inputStreamController = (CMvInputStreamController)oController;
					inputStreamController.addAudioConnector();
				}
			}
		}
	}

	/**
	 * Loads each input stream with its connectors: the stream item, one item per distinct first
	 * video connector, the alpha connector and AES/EBU inputs, then the connector-to-stream and
	 * stream-to-node links. keMvConnectorTypeSdiIpInput picks an SDI-IP item and any other type a
	 * plain SDI item.
	 */
	private void _AddAllInputStreams()
	{
		ArrayList<CMvID> inputStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetInputStreams(m_TopologyController.getID(),inputStreamList);
		for(CMvID inputStreamID : inputStreamList)
		{
			String streamName = CMvStreamModel.getName(inputStreamID);
			_AddInputStream(inputStreamID, streamName);
			CMvInputStreamSettings oInputStreamSettings = new CMvInputStreamSettings();
			CMvInputStreamModel.getInputStreamSettings(inputStreamID, oInputStreamSettings);
			CMvConnectorInfo inputConnector = oInputStreamSettings.m_moreParameters.m_videoConnectorInfo[0];
			// Several input streams may share a video connector; only the first of them adds its
			// item.
			boolean bConnectorAlreadyInUI = _IsSdiInputInUI(inputConnector.getCMvID());
			if(!bConnectorAlreadyInUI)
			{
				switch(CMvSystemModel.GetConnectorType(inputConnector.getCMvID()))
				{
				case keMvConnectorTypeSdiIpInput:
					_AddSdiIpIn(inputConnector);
					break;
				default:
					_AddSdiIn(inputConnector);
					break;
				}
			}

			showInputAlphaConnector(oInputStreamSettings);
			_AddAllAesEbuInput(inputStreamID);

			// Links are drawn last, after every item they join is on the canvas.
			_AddConnection(inputConnector.getCMvID(),inputStreamID);
			_AddConnection(inputStreamID,oInputStreamSettings.m_moreParameters.m_nodeID);

		}
	}

	public void placeItemsInView() {

		// placeItemsInView runs before placeAllNodes.
		m_Pane.placeItemsInView();
		m_Pane.placeAllNodes();
	}
	
	/**
	 * Entry point after FXML loading: the topology must be stored before _InitTopology, which
	 * reads its ID for every model query, and the pane is given this controller first.
	 */
	public void setTopology(CMvTopologyController in_oTopology)
	{
		m_TopologyController = in_oTopology;
		m_Pane.SetTabViewController(this);
		_InitTopology();
	}
	
	public CMvTopologyController getTopologyController()
	{
		return m_TopologyController;
	}
	
	public CMvConnexion getCurrentConnexion() {
		return this.currentConnexion;
	}
	@FXML
	protected void onSelectionChanged(Event e)
	{
		// Selecting the tab makes its topology the selected item and its card the current card,
		// then refreshes genlock and the main controller's tab state.
		if(m_Tab.isSelected())
		{
			CMvApplication.m_MainController.setSelectedItem(m_TopologyController);
			CMvModel.getInstance().setCurrentCard(m_TopologyController.getCardConfigID());
			CMvApplication.m_MainController.UpdateGenlock();
			CMvApplication.m_MainController.UpdateSelectedTab(this.m_Tab);
		}
	}
	@FXML
	protected void onMouseMoved(MouseEvent e)
	{
		// Moving over the canvas while the application window lacks focus asks the model to
		// activate the window whose title is the application stage's title.
		boolean bIsFocused = CMvApplication.m_oAppStage.isFocused();
		if(!bIsFocused)
		{
			CMvModel.ActivateWindow(CMvApplication.m_oAppStage.getTitle());
		}
	}
	@FXML
	protected void onMouseClicked(MouseEvent e)
	{
		// Genlock is refreshed only when the click changes the current card.
		CMvApplication.m_MainController.setSelectedItem(m_TopologyController);
		if(!CMvModel.getInstance().getCurrentCard().equals(m_TopologyController.getCardConfigID()))
		{
			CMvModel.getInstance().setCurrentCard(m_TopologyController.getCardConfigID());
			CMvApplication.m_MainController.UpdateGenlock();
		}
	}
	@FXML
	protected void onMouseDragged(MouseEvent e) {

		// The first drag event whose target is a connector starts a new line anchored at that
		// connector's parent item; later drag events are forwarded to the same line so its free
		// end follows the mouse.
		if (e.getTarget() instanceof CMvConnector) {
			if (!InConnectionMotion) {
				currentConnexion = new CMvConnexion((AnchorPane) ((CMvConnector) e.getTarget()).getParent(), (CMvConnector) e.getTarget());
				m_Pane.getChildren().add(currentConnexion);
				currentConnexion.toBack();
				InConnectionMotion = true;
				// Mouse transparency lets events pass through the line to what lies beneath, so
				// the end connector, not the line, is hit when the drag ends over it.
				currentConnexion.setMouseTransparent(true);

			}
			currentConnexion.fireEvent(e);
		} else if (e.getTarget() instanceof CMvPaneController) {
		}
	}

	@FXML
	protected void onMouseReleased(MouseEvent e) {
		// A line not marked enabled by release time is removed from the pane. Either way
		// currentConnexion is cleared, so the next drag starts a fresh line.
		if (InConnectionMotion) {
			InConnectionMotion = false;
			currentConnexion.setMouseTransparent(false);
			if (!currentConnexion.isEnabled())
				// if connexion is not finished, remove it from graph
				m_Pane.getChildren().remove(currentConnexion);
			currentConnexion = null;
		}
		m_Pane.requestLayout();
	}

	@FXML
	protected void onDragDetected(MouseEvent e)
	{
		// startFullDrag begins a full press-drag-release gesture, in which JavaFX delivers mouse
		// drag events to the nodes under the cursor rather than only to the pressed connector; the
		// end connector needs them to learn of the release.
		if(e.getTarget() instanceof CMvConnector)
			((Pane)e.getSource()).startFullDrag();
	}
	@FXML
	protected void onDragOver(DragEvent e) {
		
		// Only string drags from a TreeView or HBox are accepted, the string naming an item type;
		// any other drag gets no transfer mode and is refused.
		if ((e.getGestureSource() instanceof TreeView || e.getGestureSource() instanceof HBox) && e.getDragboard().hasString()) {
			e.acceptTransferModes(TransferMode.COPY);
		}
	}
	@FXML
	protected void onDragDropped(DragEvent e) {

		Dragboard db = e.getDragboard();
		if(db.hasString())
		{
			String itemStringType = db.getString();
			final DragEvent de = e;
			try {
				// Creation runs later on the FX thread, after this drop handler has returned,
				// since createItem opens modal dialogs; the drop position is read from the
				// captured event, with in_bPlaceItem true so the item lands at the drop point.
				Platform.runLater(new Runnable()
				{
					public void run()
					{
						CMvMainController.EMvItems itemType = CMvMainController.EMvItems.StringToID(itemStringType);
						double dxDestPosition = de.getX();
						double dyDestPosition = de.getY();
						createItem(itemType,true,dxDestPosition,dyDestPosition);
					}
				});
			}
			catch(Exception x)
			{
				CMvApplication.m_MainController.logMessageWithTopologyName(this, "invalid item type : " + itemStringType);
			}
		}
		// The drop is reported complete even when the dragboard held no string.
		e.setDropCompleted(true);
		e.consume();
	}
	@FXML
	protected void onClose(Event e)
	{
		close();
	}
	/**
	 * Live windows are removed first. When the topology is marked destroy-on-close, transport and
	 * property updates and the timer are stopped before the model destroys the topology, then the
	 * time code pane, card pane and current card selection are refreshed. The tab's info is
	 * deleted from the main controller in both cases.
	 */
	public void close()
	{
		//destroy all liveWindows when the tab closes
		this.removeAllLiveWindows();

		if(m_TopologyController.IsDestroyOnClose())
		{
			CMvApplication.m_MainController.DisableTransportUpdate(true);
			CMvApplication.m_MainController.DisablePropertyControllerUpdate(true);
			CMvApplication.m_MainController.stopTimer();
			CMvTopologyModel.DestroyTopology(m_TopologyController.getID());
		    CMvApplication.m_MainController.InitTimeCodePane();
		    CMvApplication.m_MainController.ResfreshCardPane();
		    CMvApplication.m_MainController.selectCurrentCard();
		}
		CMvApplication.m_MainController.deleteTabInfo(m_Tab);
	}

	/**
	 * Marks the line being drawn complete or not; onMouseReleased drops a line that is not. With
	 * no line in progress only an error text is printed.
	 */
	public void setConnexionEnabled(boolean state) {
		if (currentConnexion != null) {
			this.currentConnexion.setEnabled(state);
		}
		else {
			System.err.println("Error in setConnectorEnabled : current Connector is NULL");
		}
	}

	/**
	 * Completes the line being drawn at endConnector and commits the relation to the model.
	 * endConnector.validate decides whether the pair is allowed; when it refuses, this method
	 * changes nothing. The branch is chosen from the items at the two ends: a live window input, a
	 * node at the in-end (stream output to node), a node at the out-end (node to stream input), an
	 * AES/EBU connector feeding an input stream, or an output stream feeding an AES/EBU output.
	 */
	public void attachEnd(CMvConnector endConnector) {
		// oHr starts as success, so a pair that no branch below handles is kept as a link without
		// any model call.
		CMvHresult oHr = new CMvHresult(0, "");
		if(currentConnexion != null)
		{

			if(endConnector.validate(currentConnexion))
			{
				currentConnexion.attachEnd((AnchorPane) endConnector.getParent(), endConnector);
				// Live window input: oHr is set to failure first and becomes success only if a
				// showing stage is titled with the item's name, which also supplies the window's
				// controller.
				if(_isLiveWindowStream(currentConnexion.getInConnector().getParentID())) {
					CMvID liveWindowID = currentConnexion.getInConnector().getParentID();
					CMvID nodeID = currentConnexion.getOutConnector().getParentID();
					CMvLiveWindowItemController liveWindowItemController = (CMvLiveWindowItemController) currentConnexion.getInConnector().getParent().getUserData();
					oHr = new CMvHresult(1, "Cannot connect to node, <" + liveWindowItemController.getItemName() + "> is not opened.");
					CMvLiveWindowController oLWController = null;
					for(Stage oLiveWindowStage : m_aLiveWindowStages)
					{
						if(oLiveWindowStage.getTitle() == liveWindowItemController.getItemName() && oLiveWindowStage.isShowing())
						{
							oHr = new CMvHresult(0, "");
							oLWController = (CMvLiveWindowController) ((oLiveWindowStage.getScene().getRoot()).getUserData());
							break;
						}
					}

					if(oHr.DidSucceed())
					{
						// The model is told the new input node only after the window check passed.
						oHr = CMvLiveWindowModel.setInputNode(liveWindowID, nodeID);
					}

					if (oHr.DidSucceed())
					{
						// Any old input link of the live window is deleted; the new line is not in
						// m_vecConnexions yet, so it is not among them.
						if(liveWindowID!=null && nodeID!=null && _isStreamConnected(liveWindowID))
						{
							// a node is already connected to the livewindow so we delete the connection
							ArrayList<CMvConnexion> connections = getInputConnections(liveWindowID);
							for(CMvConnexion conn : connections)
							{
								_deleteConnection(conn);
							}
						}

						if(oLWController != null)
						{
							// The live window restarts its stream against the new input node.
							oLWController.initLiveWindowStream();
						}						
					}
				}
				else if(_isNode(currentConnexion.getInConnector().getParentItem()))
				{
					// Node at the in-end: the out-end belongs to a stream whose output node is
					// being set. The per-type lists are tested in order and the first match picks
					// the model call; a stream in none of them leaves oHr at success.
					CMvID streamID = currentConnexion.getOutConnector().getParentID();
					CMvID nodeID = currentConnexion.getInConnector().getParentID();
					if(streamID!=null && nodeID!=null)
					{
						if(_isInputStream(streamID))
						{
							oHr = CMvInputStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isDeInterlacerStream(streamID))
						{
							oHr = CMvDeInterlacerStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isTransformStream(streamID))
						{
							oHr = CMvTransformStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isTransferStream(streamID))
						{
							oHr = CMvTransferStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isMixerStream(streamID))
						{
							oHr = CMvMixerStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isReaderStream(streamID))
						{
							oHr = CMvReaderStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isEncoderStream(streamID))
						{
							oHr = CMvEncoderStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isDecoderStream(streamID))
						{
							oHr = CMvDecoderStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isMuxerStream(streamID))
						{
							oHr = CMvMuxerStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isEchoStream(streamID))
						{
							oHr = CMvEchoStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isRTPReceiverStream(streamID))
						{
							oHr = CMvRTPReceiverStreamModel.setOutputNode(streamID, nodeID);
						}
						else if(_isCGStream(streamID))
						{
							// For a CG stream the stored settings are updated too, so the item's
							// settings name the new output node; an entry without settings is left
							// alone.
							oHr = CMvCGStreamModel.setOutputNode(streamID, nodeID);
							if(oHr.DidSucceed()) {
								for(CMvStreamInfo streamInfo : m_cgStreamList) {
									if(streamInfo.getID().equals(streamID)) {
										CMvCGStreamSettings oSettings = (CMvCGStreamSettings) (streamInfo.getSettings());
  										if(oSettings != null) {
											oSettings.m_oOutputNodeID = nodeID;
										} 
									}
								}
							}
						
						}
						
						if(oHr.DidSucceed())
						{
							// A stream output feeds one node here: after a successful call every
							// earlier output link of the stream is deleted. _isStreamConnected
							// also counts input links, but only output links are fetched and
							// removed.
							if(_isStreamConnected(streamID))
							{
								// a node is already connected to the stream so we delete the connection
								ArrayList<CMvConnexion> connections = getOutputConnections(streamID);
								for(CMvConnexion conn : connections)
								{
									_deleteConnection(conn);
								}
							}
						}
					}
				}
				else if(_isNode(currentConnexion.getOutConnector().getParentItem()))
				{
					// Node at the out-end: the in-end belongs to a stream whose input is being
					// set.
					CMvID streamID = currentConnexion.getInConnector().getParentID();
					CMvID nodeID = currentConnexion.getOutConnector().getParentID();
					if(streamID!=null && nodeID!=null)
					{
						if(_isOutputStream(streamID))
						{
							oHr = CMvOutputStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isDeInterlacerStream(streamID))
						{
							oHr = CMvDeInterlacerStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isEncoderStream(streamID))
						{
							oHr = CMvEncoderStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isDecoderStream(streamID))
						{
							oHr = CMvDecoderStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isCompressedWriterStream(streamID))
						{
							CMvInConnector inConnector = currentConnexion.getInConnector();

							// oHr is still the initial success here, so the index test runs every
							// time: in-connector index 0 sets the video input, index 1 the audio
							// input, and any other index makes no model call.
							if(oHr.DidSucceed())
							{
								if(inConnector.getIndex() == 0)
								{
									oHr = CMvCompressedWriterStreamModel.setVideoInputNode(streamID,nodeID);
								}
								else if(inConnector.getIndex() == 1)
								{
									oHr = CMvCompressedWriterStreamModel.setAudioInputNode(streamID, nodeID);
								}
							}

						}
						else if(_isMuxerStream(streamID))
						{
							CMvInConnector inConnector = currentConnexion.getInConnector();
							// Muxer: in-connector index 0 sets the video input; every other index
							// is passed to setAudioInputNode.
							if(inConnector.getIndex() == 0)
							{
								oHr = CMvMuxerStreamModel.setVideoInputNode(streamID, nodeID);
							}
							else
							{
								oHr = CMvMuxerStreamModel.setAudioInputNode(streamID, nodeID);
							}
						}
						else if(_isEchoStream(streamID))
						{
							oHr = CMvEchoStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isRTPSenderStream(streamID))
						{
							oHr = CMvRTPSenderStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isTransformStream(streamID))
						{
							oHr =  CMvTransformStreamModel.setInputNode(streamID, nodeID);
							// A transform result containing MV_W_STREAM_SETTINGS_ADJUSTED is
							// logged and then treated as success, so the link is kept.
							if(oHr.toString().contains("MV_W_STREAM_SETTINGS_ADJUSTED")) {
								CMvApplication.m_MainController.logMessageWithTopologyName(this, oHr.toString());
								oHr = new CMvHresult(0, "");
							}
						}
						else if(_isTransferStream(streamID))
						{
							oHr =  CMvTransferStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isWriterStream(streamID))
						{
							oHr =  CMvWriterStreamModel.setInputNode(streamID, nodeID);
						}
						else if(_isMixerStream(streamID))
						{
							// A mixer routes the request through its controller with the exact
							// in-connector, so the layer chosen by the user reaches the model.
							CMvItemController oController = GetItemByID(streamID);
							if(oController instanceof CMvMixerStreamController)
							{
								CMvMixerStreamController mixerController = (CMvMixerStreamController)oController;
								CMvInConnector inConnector = currentConnexion.getInConnector();
								if(inConnector instanceof CMvStreamInConnector)
								{
									CMvStreamInConnector mixerInConnector = (CMvStreamInConnector)inConnector;
									oHr = mixerController.setInputNode(mixerInConnector,streamID,nodeID);
								}
							}
						}

						if(oHr.DidSucceed())
						{
							// Replacement keeps other inputs: for a stream in-connector only an
							// old link on the same index is deleted, e.g. a new node on mixer
							// layer 2 removes the old layer-2 link and leaves layers 1 and 3,
							// while old links ending at other connector kinds are all deleted.
							if(_isStreamConnected(streamID))
							{
								// a node is already connected to the stream so we delete the connection
								ArrayList<CMvConnexion> connections = getInputConnections(streamID);
								for(CMvConnexion conn : connections)
								{
									CMvStreamInConnector mixerInConnector;
									if(conn.getInConnector() instanceof CMvStreamInConnector)
									{
										mixerInConnector =  (CMvStreamInConnector)conn.getInConnector();
										CMvInConnector inConnector = currentConnexion.getInConnector();
										CMvStreamInConnector currentInConnector = (CMvStreamInConnector)inConnector;
										if(mixerInConnector.getIndex() == currentInConnector.getIndex())
											_deleteConnection(conn);
									}
									else
										_deleteConnection(conn);
								}
							}
						}
					}
				}
				
				
				else if(_isAesEbuConnector(currentConnexion.getOutConnector().getParentItem()))
				{
					// AES/EBU at the out-end: an input stream takes it as an audio input on the
					// audio in-connector the line ended at; for other stream types no call is
					// made.
					CMvID streamID = currentConnexion.getInConnector().getParentID();
					CMvID aesEbuID = currentConnexion.getOutConnector().getParentID();
					if(streamID!=null && aesEbuID!=null)
					{
						if(_isInputStream(streamID))
						{
							CMvItemController oController = GetItemByID(streamID);
							if(oController instanceof CMvInputStreamController)
							{
								CMvInputStreamController inputStreamController = (CMvInputStreamController)oController;
								CMvInConnector inConnector = currentConnexion.getInConnector();
								if(inConnector instanceof CMvAudioInConnector)
								{
									CMvAudioInConnector inputStreamAudioInConnector = (CMvAudioInConnector)inConnector;
									oHr = inputStreamController.setAudioInput(inputStreamAudioInConnector,streamID,aesEbuID);
								}
							}
						}
					}
				}
				else if(_isAesEbuConnector(currentConnexion.getInConnector().getParentItem()))
				{
					// AES/EBU output at the in-end: linking the same stream and connector twice is
					// refused at once, deleting the new line and logging, with no model call and
					// no further steps.
					CMvID aesEbuID = currentConnexion.getInConnector().getParentID();
					CMvID streamID = currentConnexion.getOutConnector().getParentID();
					if(streamID!=null && aesEbuID!=null)
					{
						if(_isOutputStream(streamID))
						{
							if(_isAesEbuConnectorConnectedToStream(aesEbuID,streamID))
							{
								_deleteConnection(currentConnexion);
								CMvApplication.m_MainController.logMessageWithTopologyName(this,"AES/EBU connector already connected to this stream.");
								return;
							}
							CMvItemController oController = GetItemByID(aesEbuID);
							if(oController instanceof CMvAESEBUOutController)
							{
								CMvAESEBUOutController connectorController = (CMvAESEBUOutController)oController;
								// The connector is told its output stream first; only if that
								// succeeds is the stream's audio output set through its
								// controller.
								oHr = connectorController.setOutputStream(streamID);
								oController = GetItemByID(streamID);
								
								if (oHr.DidSucceed() && oController instanceof CMvOutputStreamController) {
									CMvOutputStreamController streamController = (CMvOutputStreamController)oController;
									CMvAudioOutConnector audioConnector = (CMvAudioOutConnector) currentConnexion.getOutConnector();
									oHr = streamController.setAudioOutput(audioConnector,streamID,aesEbuID);
								}
							}
						}
						
						if(oHr.DidSucceed())
						{
							// An AES/EBU output takes one stream: earlier links into it are
							// deleted and each feeding output stream loses an audio connector. The
							// stream controller is looked up before its link is deleted, while the
							// link still names it.
							if(_isAesEbuConnectorConnected(aesEbuID))
							{
								// a node is already connected to the stream so we delete the connection
								ArrayList<CMvConnexion> connections = getInputConnections(aesEbuID);
								for(CMvConnexion conn : connections)
								{
									// delete outputStream audio link
									CMvItemController oController = GetItemByID(conn.getOutConnector().getParentID());
									CMvOutputStreamController streamController = null;
									if(oController instanceof CMvOutputStreamController) {
											streamController =  (CMvOutputStreamController)oController;
									}
									
									_deleteConnection(conn);
									
									if(streamController != null) {
										streamController.removeAudioConnector();
									}
								}
							}
						}
					}
				}
				
				
				
				// Success records the line and notifies both connectors; failure removes the line
				// and logs the result text.
				if(oHr.DidSucceed())
				{
					currentConnexion.getInConnector().connectionAdded();
					currentConnexion.getOutConnector().connectionAdded();
					m_vecConnexions.add(currentConnexion);
				}
				else
				{
					_deleteConnection(currentConnexion);
					CMvApplication.m_MainController.logMessageWithTopologyName(this,oHr.toString());
				}
			}
		}
		else
		{
			System.err.println("Error in attachEnd : current Connector is NULL");
		}
	}


	/**
	 * Adds an SDI or SDI-IP item for the input stream's alpha connector when it has a nonzero ID
	 * and no item yet. Returns the new item's loader, or null when nothing was added, which
	 * createItem uses to choose a placement layout.
	 */
	private CMvFXMLLoader<CMvItemController, Node> showInputAlphaConnector(CMvInputStreamSettings in_oInputStreamSettings) {
		CMvConnectorInfo connectorInfo = in_oInputStreamSettings.m_moreParameters.m_alphaConnectorInfo[0];
		CMvID alphaID = connectorInfo.getCMvID();

		CMvFXMLLoader<CMvItemController, Node> alphaLoader = null;
		if(!this._IsSdiInputInUI(alphaID) && alphaID.getID() != 0) {
			switch(CMvSystemModel.GetConnectorType(alphaID))
			{
			case keMvConnectorTypeSdiIpInput:
				alphaLoader = this._AddSdiIpIn(connectorInfo);
				break;
			default:
				alphaLoader = this._AddSdiIn(connectorInfo);
				break;
			}
		}
		return alphaLoader;
	}


    /**
     * Output counterpart of showInputAlphaConnector; an already listed alpha ID returns null
     * before the zero test, and a zero ID returns null as well.
     */
    private CMvFXMLLoader<CMvItemController, Node> showOutputAlphaConnector(CMvOutputStreamSettings in_oOutputStreamSettings)
    {
        CMvConnectorInfo connectorInfo = in_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[0];

        CMvID alphaID = connectorInfo.getCMvID();
        for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors)
        {
            if(conInfo.getCMvID().getID() == alphaID.getID())
                return null; //already added
        }
        CMvFXMLLoader<CMvItemController, Node> alphaLoader = null;
        if(alphaID.getID() != 0)
        {
            switch (CMvSystemModel.GetConnectorType(alphaID))
            {

                case keMvConnectorTypeSdiIpOutput:
                    alphaLoader = _AddSdiIpOut(connectorInfo);
                    break;

                default:
                    alphaLoader = _AddSdiOut(connectorInfo);
                    break;
            }
        }
        return alphaLoader;
    }


    /**
     * Check if no line is being drawn
     */
    public boolean isCurrentConnectionNull()
    {
        // True while no line is being drawn, including after onMouseReleased has cleared it.
        if(currentConnexion == null) {
            return true;
        }
        return false;
    }

    /**
     * test the stream is connected
     * @return true or false
     */
    private boolean _isStreamConnected(CMvID streamID)
    {
        // True when any recorded link touches the ID at either end; a line still being drawn is
        // not recorded and does not count.
        boolean isStreamConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getInConnector().getParentID().equals(streamID) ||
                    conn.getOutConnector().getParentID().equals(streamID))
            {
                isStreamConnected = true;
                break;
            }
        }
        return isStreamConnected;
    }

    /**
     * check if stream is connected to input connector
     * @return true or false
     */
    public boolean isStreamInputConnected(CMvID streamID)
    {
        // Only the in-end is tested, i.e. links that arrive at the object.
        boolean isStreamInConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getInConnector().getParentID().equals(streamID))
            {
                isStreamInConnected = true;
                break;
            }
        }
        return isStreamInConnected;
    }

    /**
     * check if stream is connected to output connector
     * @return true or false
     */
    public boolean isStreamOutputConnected(CMvID streamID)
    {
        // Only the out-end is tested, i.e. links that leave the object.
        boolean isStreamOutConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getOutConnector().getParentID().equals(streamID))
            {
                isStreamOutConnected = true;
                break;
            }
        }
        return isStreamOutConnected;
    }



    /**
     * An AES/EBU output appears only at the in-end of links, so an in-end match is the whole test.
     */
    public boolean isAesEbuOutputConnected(CMvID connectorID)
    {
        boolean isAesEbuOutConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getInConnector().getParentID().equals(connectorID))
            {
                isAesEbuOutConnected = true;
                break;
            }
        }
        return isAesEbuOutConnected;
    }

    /**
     * Aes ebu is connected to stream out or not
     */
    private boolean _isAesEbuConnectorConnectedToStream(CMvID aesEbuID, CMvID streamID)
    {
        // Both ends must match, so the same connector linked from a different stream gives false.
        boolean isAesEbuConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {

            if(conn.getOutConnector().getParentID().equals(streamID) &&
                    conn.getInConnector().getParentID().equals(aesEbuID))
            {
                isAesEbuConnected = true;
                break;
            }
        }
        return isAesEbuConnected;
    }

    /**
     * is Aes Ebu connected or not
     * @return true or false
     */
    private boolean _isAesEbuConnectorConnected(CMvID aesEbuID)
    {
        // Same test as isAesEbuOutputConnected, used inside attachEnd.
        boolean isAesEbuConnected = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getInConnector().getParentID().equals(aesEbuID))
            {
                isAesEbuConnected = true;
                break;
            }
        }
        return isAesEbuConnected;
    }

    /**
     * Check if the item is Node (host, local,compressed..)
     * @return true or false
     */
    private boolean _isNode(CMvMainController.EMvItems eItemType)
    {
        // The six node item kinds; connectors, streams and live windows are not nodes.
        if(eItemType == CMvMainController.EMvItems.keNode || eItemType == CMvMainController.EMvItems.keHostNode ||
                eItemType == CMvMainController.EMvItems.keCompressedHostNode ||
                eItemType == CMvMainController.EMvItems.keLinkNode ||
                eItemType == CMvMainController.EMvItems.keSharedHostNode ||
                eItemType == CMvMainController.EMvItems.keAliasCardNode)
        {
            return true;
        }

        return false;
    }


    /**
     * AES/EBU inputs and outputs both count.
     */
    private boolean _isAesEbuConnector(CMvMainController.EMvItems eItemType)
    {
        if(eItemType == CMvMainController.EMvItems.keAESEBUIn || eItemType == CMvMainController.EMvItems.keAESEBUOut)
        {
            return true;
        }

        return false;
    }


    /**
     * Check if item is input stream
     * @param itemID ID of the item to check
     */
    private boolean _isInputStream(CMvID itemID)
    {
        // Linear scan by equals over m_inputStreamList; the other _is...Stream checks repeat this
        // over their own list, so an ID is classed only by the list it was added to.
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_inputStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    /**
     * Output streams are also tested by _InitTopology when deciding which AES/EBU outputs belong
     * to this tab.
     */
    private boolean _isOutputStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_outputStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isDeInterlacerStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_deInterlacerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isTransformStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_transformStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isTransferStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_transferStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isMixerStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_mixerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isWriterStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_writerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isEncoderStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_encoderStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isDecoderStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_decoderStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isMuxerStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_muxerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isDemuxerStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_demuxerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isCompressedWriterStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_compressedWriterStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isRTPReceiverStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_RTPReceiverStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isRTPSenderStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_RTPSenderStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    private boolean _isEchoStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_echoStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }


    /**
     * Tries base name plus 1, 2, 3 and so on until no listed node has that name, e.g. with "Host
     * Node 1" and "Host Node 2" listed it returns "Host Node 3", and with an empty list "Host Node
     * 1". Only the given list is checked; _isNodeNameAlreadyExist checks the whole canvas later.
     */
    private String _GetUniqueNodeName( String in_strBaseName,ArrayList<CMvNodeInfo> in_ArrayNodes)
    {
        int iIndex = 1;
        boolean bIsUnique = false;
        String strNodeName = in_strBaseName+iIndex;

        while(bIsUnique == false)
        {
            boolean bFound = false;

            for (CMvNodeInfo nodeInfo : in_ArrayNodes)
            {
                if (strNodeName.equals(nodeInfo.getName())) {
                    bFound = true;
                    break;
                }
            }
            if(bFound)
            {
                iIndex++;
                strNodeName = in_strBaseName+iIndex;
            }
            else
            {
                bIsUnique = true;
            }
        }

        return strNodeName;
    }

    /**
     * Same search over stream infos, e.g. "Writer 1" taken gives "Writer 2".
     */
    private String _GetUniqueStreamName( String in_strBaseName,ArrayList<CMvStreamInfo> in_ArrayNodes)
    {
        int iIndex = 1;
        boolean bIsUnique = false;
        String strStreamName = in_strBaseName+iIndex;

        while(bIsUnique == false)
        {
            boolean bFound = false;

            for (CMvStreamInfo streamInfo : in_ArrayNodes)
            {
                if (strStreamName.equals(streamInfo.getName())) {
                    bFound = true;
                    break;
                }
            }
            if(bFound)
            {
                iIndex++;
                strStreamName = in_strBaseName+iIndex;
            }
            else
            {
                bIsUnique = true;
            }
        }

        return strStreamName;
    }


    /**
     * Reader streams, tested by attachEnd when a reader's output is relinked.
     */
    private boolean _isReaderStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_readerStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    /**
     * CG streams, tested by attachEnd, which also updates their settings.
     */
    private boolean _isCGStream(CMvID itemID)
    {
        boolean isStream = false;

        for (CMvStreamInfo streamInfo : m_cgStreamList)
        {
            if(streamInfo.getID().equals(itemID))
            {
                isStream = true;
                break;
            }
        }
        return isStream;
    }

    /**
     * check the live window stream
     * @return true or false
     */
    private boolean _isLiveWindowStream(CMvID itemID)
    {
        // Compares each recorded live window ID with equals.
        boolean isLiveWindowStream = false;
        for (CMvID liveWindowID : m_liveWindowList)
        {
            if(liveWindowID.equals(itemID))
            {
                isLiveWindowStream = true;
                break;
            }
        }
        return isLiveWindowStream;
    }


    /**
     * Returns a new list of the recorded links arriving at the object, so callers may delete them
     * while looping over the result without changing the list being scanned.
     */
    public ArrayList<CMvConnexion> getInputConnections(CMvID objID)
    {
        ArrayList<CMvConnexion> connList = new ArrayList<>();
        //search connections possess objID as inconnector parent ID
        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getInConnector().getParentID().equals(objID))
            {
                connList.add(conn);
            }
        }
        return connList;
    }


    /**
     * New list of the recorded links leaving the object, for the same reason.
     */
    public ArrayList<CMvConnexion> getOutputConnections(CMvID objID)
    {

        ArrayList<CMvConnexion> connList = new ArrayList<>();
        //search connections possess objID as output connection
        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.getOutConnector().getParentID().equals(objID))
            {
                connList.add(conn);
            }
        }
        return connList;

    }

    /**
     * The line being drawn never had connectionAdded called on it, so its connectors are not told
     * of a removal; any other link notifies both ends. The line leaves both the pane and
     * m_vecConnexions.
     */
    private void _deleteConnection(CMvConnexion conn)
    {
        System.out.println("remove connection");

        if(conn != currentConnexion) {
            conn.getInConnector().connectionRemoved();
            conn.getOutConnector().connectionRemoved();
        }

        m_Pane.getChildren().remove(conn);
        m_vecConnexions.remove(conn);
    }

    /**
     * refresh the connection with change of input node (index)
     * @param in_mixerID
     */
    public void refreshMixerInputConnections(CMvID in_mixerID)
    {
        //remove all connection with mixer list
        ArrayList<CMvConnexion> connectionList = new ArrayList<>();
        // Collects first and removes afterwards, since removing from m_vecConnexions while
        // iterating it would throw a ConcurrentModificationException.
        for (CMvConnexion connexion : m_vecConnexions)
        {
            if(connexion.getInConnector().getParentID().equals(in_mixerID))
            {
                connectionList.add(connexion);
            }
        }
        //delete connection
        for(CMvConnexion connexion : connectionList)
        {
            m_Pane.getChildren().remove(connexion);
            connexion.getInConnector().connectionRemoved();
            connexion.getOutConnector().connectionRemoved();
            m_vecConnexions.remove(connexion);
        }

        // add connection
        ArrayList<CMvID> vecInputNodes = new ArrayList<CMvID>();
        // Layers are redrawn from index 1 in the model's order, then the background link, when
        // set, with the non-indexed form.
        CMvMixerStreamModel.getInputNodes(in_mixerID,vecInputNodes);

        int iLayer = 1;
        for (CMvID inputNode : vecInputNodes)
        {
            _AddConnection(inputNode,in_mixerID,iLayer);
            iLayer++;
        }


        CMvID backgroundNodeID = new CMvID(0);
        CMvMixerStreamModel.getBackgroundNode(in_mixerID,backgroundNodeID);

        if(backgroundNodeID.getID() != 0)
        {
            _AddConnection(backgroundNodeID,in_mixerID);
        }
    }

    /**
     * Deletes only the first selected link found and stops at once, since the removal changes
     * m_vecConnexions under the loop.
     */
    private boolean _deleteSelectedConnection()
    {
        boolean connectionDeleted = false;

        for (CMvConnexion conn : m_vecConnexions)
        {
            if(conn.isSelected() == true)
            {
                _deleteConnection(conn);
                connectionDeleted = true;
                break;
            }
        }

        return connectionDeleted;
    }

    /**
     * Removes the first item root whose controller ID equals itemID from the pane and from the
     * pane's placed-node record; links and type lists are left to the callers. Breaking right
     * after the removal avoids iterating the changed child list.
     */
    private boolean _deleteItemByID(CMvID itemID)
    {
        CMvItemController controller;
        Object userData;
        boolean itemDeleted = false;
        for (Node parentNode : m_Pane.getChildren())
        {
            if (!(parentNode instanceof AnchorPane))
                continue;

            userData = parentNode.getUserData();

            if (null == userData || !(userData instanceof CMvItemController))
                continue;

            controller = (CMvItemController)userData;

            if(controller.getID().equals(itemID))
            {
                m_Pane.getChildren().remove(parentNode);
                m_Pane.RemovefromPlacedNodes(parentNode);



                itemDeleted = true;
                break;
            }
        }

        return itemDeleted;
    }


    /**
     * Compares the numeric values of the IDs, so a different CMvID object with the same value
     * matches. Returns null when no item has the ID, so callers test the result with instanceof or
     * against null.
     */
    public CMvItemController GetItemByID(CMvID itemID)
    {
        CMvItemController controller;
        Object userData;

        for (Node parentNode : m_Pane.getChildren())
        {
            if (parentNode instanceof AnchorPane){

                userData = parentNode.getUserData();

                if (null != userData && userData instanceof CMvItemController){

                    controller = (CMvItemController)userData;

                    if(controller.getID().getID() == itemID.getID()){

                        return controller;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Search Item by Name
     * @param itemName
     * @return CMvID or null if item not found
     */
    public CMvID GetItemByName(String itemName)
    {
        // Returns the ID of the first item whose item name equals itemName, or null when none
        // does; two items sharing a name cannot be told apart here.
        CMvItemController controller;
        Object userData;

        for (Node parentNode : m_Pane.getChildren())
        {
            if (parentNode instanceof AnchorPane){

                userData = parentNode.getUserData();

                if (null != userData && userData instanceof CMvItemController){

                    controller = (CMvItemController)userData;
                    String controlleritemname = controller.getItemName();

                    if(controlleritemname.equals(itemName)){

                        return controller.getID();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the item's root node, the node that placement moves, matching IDs with equals.
     */
    public Node GetNodeByID(CMvID itemID)
    {
        CMvItemController controller;
        Object userData;

        for (Node parentNode : m_Pane.getChildren())
        {
            if (parentNode instanceof AnchorPane){

                userData = parentNode.getUserData();

                if (null != userData && userData instanceof CMvItemController){

                    controller = (CMvItemController)userData;

                    if(controller.getID().equals(itemID)){

                        return parentNode;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same search as GetItemByID but matching IDs with equals instead of numeric values.
     */
    public CMvItemController GetItemControllerByID(CMvID itemID)
    {
        CMvItemController controller;
        Object userData;

        for (Node parentNode : m_Pane.getChildren())
        {
            if (parentNode instanceof AnchorPane){

                userData = parentNode.getUserData();

                if (null != userData && userData instanceof CMvItemController){

                    controller = (CMvItemController)userData;

                    if(controller.getID().equals(itemID)){

                        return controller;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Check if given name is already attributed to other element
     * @param nodeName
     */
    private boolean _isNodeNameAlreadyExist(String nodeName)
    {
        // Checks every item name on the canvas, connectors and live windows included, and logs an
        // error for each match, so a name used twice logs twice. createItem calls it after OK, so
        // a name typed over an existing one stops creation.
        CMvItemController controller;
        Object userData;
        boolean doesExist = false;

        for (Node parentNode : m_Pane.getChildren())
        {
            if (parentNode instanceof AnchorPane){

                userData = parentNode.getUserData();

                if (null != userData && userData instanceof CMvItemController){

                    controller = (CMvItemController)userData;
                    String controlleritemname = controller.getItemName();

                    if(controlleritemname.equals(nodeName)){

                        doesExist = true;
                        CMvApplication.m_MainController.logMessage("Error : Name "+ "\"" + nodeName + "\""+ " already exist.");
                    }
                }
            }
        }
        return doesExist;
    }

	/**
	 * Creates a new item at a particular mouse position.
	 * 
	 * @param in_eItem
	 *            Item that will be added to the topology
	 * @param in_bPlaceItem
	 *            True, if it should find its own position.
	 * @param in_posX
	 *            The new item's x-position.
	 * @param in_posY
	 *            The new item's y-position.
	 */
	public void createItem(CMvMainController.EMvItems in_eItem, boolean in_bPlaceItem,
			double in_posX, double in_posY) {
		// fxmlLoader holds the one item to focus at the end; cases that place several items or
		// return early leave it null or skip the focus step.
		CMvFXMLLoader<CMvItemController, Node> fxmlLoader = null;

		// ResetNextPosition runs once per call, before any case.
		m_Pane.ResetNextPosition();
		switch (in_eItem) {
			case keNode:
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> cardNodeDialogLoader = new CMvFXMLLoader<>();
				cardNodeDialogLoader.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oNewNodeDialogController = cardNodeDialogLoader
						.getController();
				oNewNodeDialogController.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oNodeSettings = new CMvNodeSettings(
					EMvNodeType.keMvNodeTypeCard);
				// The default name skips names already used by card nodes, e.g. with "Card Node 1"
				// taken the dialog starts at "Card Node 2"; the dialog may change it, and the
				// final name is checked against every item.
				oNodeSettings.m_strName = _GetUniqueNodeName("Card Node ",
					m_cardNodeList);
				// The new card node belongs to the model's current card.
				oNodeSettings.m_oCardConfigID = CMvModel.getInstance()
						.getCurrentCard();
				CMvNodeSettingsVideo oNodeVideoSettings = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oNodeAudioSettings = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oNodeVancSettings = new CMvNodeSettingsVanc();
				oNewNodeDialogController.SetSettings(oNodeSettings, oNodeVideoSettings,
					oNodeAudioSettings, oNodeVancSettings);
				cardNodeDialogLoader.getRoot().setUserData(oNewNodeDialogController);
				Scene cardNodeDialogScene = new Scene(cardNodeDialogLoader.getRoot());
				CMvDialog cardNodeDialog = new CMvDialog(
					(Stage) m_Pane.getScene().getWindow());
				cardNodeDialog.setTitle("New card node settings");
				cardNodeDialog.setScene(cardNodeDialogScene);
				// Any response other than OK creates nothing.
				Response response = cardNodeDialog.ShowDialog();
				if (response == Response.OK
						&& !_isNodeNameAlreadyExist(oNodeSettings.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					// The model writes the new node's ID into oNodeID; only on success is the item
					// added and placed, otherwise the result text is logged.
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
						oNodeSettings, oNodeVideoSettings, oNodeAudioSettings,
						oNodeVancSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oNodeSettings.m_strName, m_TopologyController
												.getID());
						fxmlLoader = _AddNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keHostNode:
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> hostNodeDialogLoader = new CMvFXMLLoader<>();
				hostNodeDialogLoader.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oHostNodeDialogController = hostNodeDialogLoader
						.getController();
				oHostNodeDialogController.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oHostNodeSettings = new CMvNodeSettings(
						EMvNodeType.keMvNodeTypeHost);
				// Host nodes use the same dialog as card nodes, with host type settings and no
				// card set here.
				oHostNodeSettings.m_strName = _GetUniqueNodeName("Host Node ",
						m_hostNodeList);
				CMvNodeSettingsVideo oHostNodeVideoSettings = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oHostNodeAudioSettings = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oHostNodeVancSettings = new CMvNodeSettingsVanc();
				oHostNodeDialogController.SetSettings(oHostNodeSettings,
						oHostNodeVideoSettings, oHostNodeAudioSettings,
						oHostNodeVancSettings);
				hostNodeDialogLoader.getRoot().setUserData(oHostNodeDialogController);
				Scene hostNodeDialogScene = new Scene(hostNodeDialogLoader.getRoot());
				CMvDialog hostNodeDialog = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				hostNodeDialog.setTitle("New host node settings");
				hostNodeDialog.setScene(hostNodeDialogScene);
				Response hostNodeResponse = hostNodeDialog.ShowDialog();
				if (hostNodeResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oHostNodeSettings.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
							oHostNodeSettings, oHostNodeVideoSettings,
							oHostNodeAudioSettings, oHostNodeVancSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oHostNodeSettings.m_strName, m_TopologyController
												.getID());
						fxmlLoader = _AddHostNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keSharedHostNode:
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> sharedNodeDialogLoader = new CMvFXMLLoader<>();
				sharedNodeDialogLoader.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oSharedNodeDialogController = sharedNodeDialogLoader
						.getController();
				oSharedNodeDialogController.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oSharedNodeSettings = new CMvNodeSettings(
						EMvNodeType.keMvNodeTypeSharedHost);
				// Shared host nodes also use the shared node dialog, with their own default name
				// series.
				oSharedNodeSettings.m_strName = _GetUniqueNodeName("Shared Node ",
						m_sharedNodeList);
				CMvNodeSettingsVideo oSharedNodeVideoSettings = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oSharedNodeAudioSettings = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oSharedNodeVancSettings = new CMvNodeSettingsVanc();
				oSharedNodeDialogController.SetSettings(oSharedNodeSettings,
						oSharedNodeVideoSettings, oSharedNodeAudioSettings,
						oSharedNodeVancSettings);
				sharedNodeDialogLoader.getRoot().setUserData(oSharedNodeDialogController);
				Scene sharedNodeDialogScene = new Scene(sharedNodeDialogLoader.getRoot());
				CMvDialog sharedNodeDialog = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				sharedNodeDialog.setTitle("New shared host node settings");
				sharedNodeDialog.setScene(sharedNodeDialogScene);
				Response sharedNodeResponse = sharedNodeDialog.ShowDialog();
				if (sharedNodeResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oSharedNodeSettings.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
							oSharedNodeSettings, oSharedNodeVideoSettings,
							oSharedNodeAudioSettings, oSharedNodeVancSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oSharedNodeSettings.m_strName, m_TopologyController
												.getID());
						fxmlLoader = _AddSharedHostNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keAliasCardNode:
				// Create and run the dialog
				CMvFXMLLoader<CMvNewAliasCardNodeDialogController, Parent> aliasNodeDialogLoader = new CMvFXMLLoader<>();
				aliasNodeDialogLoader
						.loadFXML("/View/Dialog/NewAliasCardNodeDialog.fxml");
				CMvNewAliasCardNodeDialogController oAliasNodeDialogController = aliasNodeDialogLoader
						.getController();
				// The alias dialog is initialised with this tab view; name and reference ID are
				// read back from its controller after OK.
				oAliasNodeDialogController.init(this);
				String strAliasNodeName = _GetUniqueNodeName("Alias Card Node ",
						m_aliasCardNodeList);
				oAliasNodeDialogController.SetSettings(strAliasNodeName);
				aliasNodeDialogLoader.getRoot().setUserData(oAliasNodeDialogController);
				Scene aliasNodeDialogScene = new Scene(aliasNodeDialogLoader.getRoot());
				CMvDialog aliasNodeDialog = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				aliasNodeDialog.setTitle("New alias card node settings");
				aliasNodeDialog.setScene(aliasNodeDialogScene);
				Response aliasNodeResponse = aliasNodeDialog.ShowDialog();
				if (aliasNodeResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oAliasNodeDialogController
								.getName())) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateAliasCardNode(m_TopologyController.getID(),
							oAliasNodeDialogController.getName(),
							oAliasNodeDialogController.getReferenceID(), oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
							oAliasNodeDialogController.getName(), m_TopologyController
							.getID());
						fxmlLoader = _AddAliasCardNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keCompressedHostNode:
				CMvFXMLLoader<CMvNewCompressedHostNodeDialogController, Parent> compressedNodeDialogLoader = new CMvFXMLLoader<>();
				compressedNodeDialogLoader.loadFXML("/View/Dialog/NewCompressedHostNodeDialog.fxml");
				CMvNewCompressedHostNodeDialogController oCompressedNodeDialogController = compressedNodeDialogLoader.getController();
				oCompressedNodeDialogController.setTopologyController(m_TopologyController);
				// Create settings
				CMvCompressedHostNodeSettings oCompressedNodeSettings = new CMvCompressedHostNodeSettings();
				// Compressed host nodes get their name from their own list and their own settings
				// type.
				oCompressedNodeSettings.m_strName = _GetUniqueNodeName("Compressed host node ", m_compressedNodeList);
				oCompressedNodeDialogController.SetSettings(oCompressedNodeSettings);
				compressedNodeDialogLoader.getRoot().setUserData(oCompressedNodeDialogController);
				Scene compressedNodeDialogScene = new Scene(compressedNodeDialogLoader.getRoot());
				CMvDialog compressedNodeDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				compressedNodeDialog.setTitle("New Compressed host node settings");
				compressedNodeDialog.setScene(compressedNodeDialogScene);
				Response compressedNodeResponse = compressedNodeDialog.ShowDialog();
				if (compressedNodeResponse == Response.OK && !_isNodeNameAlreadyExist(
						oCompressedNodeSettings.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateCompressedHostNode(m_TopologyController.getID(),
							oCompressedNodeSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID, oCompressedNodeSettings.m_strName,
								m_TopologyController.getID());
						fxmlLoader = _AddCompressedHostNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keLinkNode:
				CMvFXMLLoader<CMvNewLinkNodeDialogController, Parent> linkNodeDialogLoader = new CMvFXMLLoader<>();
				linkNodeDialogLoader.loadFXML(
						"/View/Dialog/NewLinkNodeDialog.fxml");
				CMvNewLinkNodeDialogController oNewLinkNodeDialogController = linkNodeDialogLoader
						.getController();
				CMvLinkNodeSettings oLinkNodeSettings = new CMvLinkNodeSettings();
				oLinkNodeSettings.m_strName = _GetUniqueNodeName("Link Node ",
						m_linkNodeList);
				// The link node dialog fills oLinkNodeSettings, whose name is checked and passed
				// to CreateLinkNode.
				oNewLinkNodeDialogController.init(m_TopologyController, this,
						oLinkNodeSettings);
				linkNodeDialogLoader.getRoot().setUserData(
						oNewLinkNodeDialogController);
				Scene newLinkNodeDialogScene = new Scene(linkNodeDialogLoader
						.getRoot());
				CMvDialog linkNodeDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				linkNodeDialog.setTitle("New link node settings");
				linkNodeDialog.setScene(newLinkNodeDialogScene);
				Response linkNodeResponse = linkNodeDialog.ShowDialog();
				if (linkNodeResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oLinkNodeSettings.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateLinkNode(m_TopologyController.getID(),
							oLinkNodeSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
								oLinkNodeSettings.m_strName, 
								m_TopologyController.getID());
						fxmlLoader = _AddLinkNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keTransferStream:
				CMvFXMLLoader<CMvNewTransferStreamDialogController, Parent> transferDialogLoader = new CMvFXMLLoader<>();
				transferDialogLoader
						.loadFXML("/View/Dialog/NewTransferStreamDialog.fxml");
				// The transfer dialog fills the settings, including the input and output node IDs
				// used for the links below.
				CMvTransferStreamSettings oTransferStreamSettings = new CMvTransferStreamSettings();
				oTransferStreamSettings.m_strName = _GetUniqueStreamName(
						"Transfer stream ", m_transferStreamList);
				CMvNewTransferStreamDialogController oNewTransferStreamDialogController = transferDialogLoader
						.getController();
				oNewTransferStreamDialogController.init(m_TopologyController, this,
						oTransferStreamSettings);
				transferDialogLoader.getRoot().setUserData(
						oNewTransferStreamDialogController);
				Scene transferDialogScene = new Scene(transferDialogLoader.getRoot());
				CMvDialog newTransferStreamDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newTransferStreamDialog.setTitle("New transfer stream settings");
				newTransferStreamDialog.setScene(transferDialogScene);
				Response transferResponse = newTransferStreamDialog.ShowDialog();
				if (transferResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oTransferStreamSettings.m_strName)) {
					CMvID oTransferStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateTransferStream(m_TopologyController.getID(),
							oTransferStreamSettings, oTransferStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(
								oTransferStreamID, oTransferStreamSettings.m_strName);
						fxmlLoader = _AddTransferStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
						// Links are drawn after the item is placed, so both of its ends exist on
						// the canvas.
						_AddConnection(oTransferStreamSettings.m_oInputNodeID,
								oTransferStreamID);
						_AddConnection(oTransferStreamID,
								oTransferStreamSettings.m_oOutputNodeID);
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keSDIIn:
				CMvNewConnectorDialog sdiInConnectorDialog = new CMvNewConnectorDialog();
				Scene sdiInDialogScene = new Scene(sdiInConnectorDialog);
				CMvDialog newSDIInputDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newSDIInputDialog
						.setTitle("New Sdi input channel selection");
				newSDIInputDialog.setScene(sdiInDialogScene);
				// Builds the full list of system SDI inputs, then drops those already on this
				// canvas.
				ArrayList<CMvConnectorInfo> oSdiInConnectorList = new ArrayList<CMvConnectorInfo>();
				int iNumSdiInputs = CMvSystemModel.GetSdiInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, sdiInID);
					conInfo.setCMvID(sdiInID);
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oSdiInConnectorList.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conAllocatedInfo : m_SDIInputAllocatedConnectors) {
					// Removing inside the for-each is followed at once by break, so the changed
					// list is not iterated further; each allocated connector removes at most one
					// entry.
					inner: for (CMvConnectorInfo conInfo : oSdiInConnectorList) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oSdiInConnectorList.remove(conInfo);
							break inner;
						}
					}
				}
				// With nothing left a message is logged and the method returns, skipping the focus
				// step at the end.
				if (oSdiInConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					return;
				}
				sdiInConnectorDialog.setConnectorList(oSdiInConnectorList);
				Response sdiInResponse = newSDIInputDialog.ShowDialog();
				if (sdiInResponse == Response.OK) {
					// The dialog leaves the chosen connector in m_ConnectorInfo.
					fxmlLoader = _AddSdiIn(sdiInConnectorDialog.m_ConnectorInfo);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keSDIIpIn:
				CMvNewConnectorDialog sdiIpInConnectorDialog = new CMvNewConnectorDialog();
				Scene newSdiIpInputDialogScene = new Scene(sdiIpInConnectorDialog);
				CMvDialog newSdiIpInputDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newSdiIpInputDialog.setTitle("New Sdi Ip input channel selection");
				newSdiIpInputDialog.setScene(newSdiIpInputDialogScene);
				ArrayList<CMvConnectorInfo> oSdiIpInConnectorList = new ArrayList<CMvConnectorInfo>();
				ArrayList<CMvID> oSdiIpInIDList = new ArrayList<CMvID>();
				CMvSystemModel.GetSdiIpInputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpInIDList);
				for (int i = 0; i < oSdiIpInIDList.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					// The label is fetched by index i, so it pairs with the ID at the same index
					// of oSdiIpInIDList.
					String sConnectorName = CMvSystemModel.GetSdiIpInputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpInIDList.get(i));
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oSdiIpInConnectorList.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conAllocatedInfo : m_SDIInputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conInfo : oSdiIpInConnectorList) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oSdiIpInConnectorList.remove(conInfo);
							break inner;
						}
					}
				}
				if (oSdiIpInConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					return;
				}
				sdiIpInConnectorDialog.setConnectorList(oSdiIpInConnectorList);
				Response sdiIpInResponse = newSdiIpInputDialog.ShowDialog();
				if (sdiIpInResponse == Response.OK) {
					fxmlLoader = _AddSdiIpIn(sdiIpInConnectorDialog.m_ConnectorInfo);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keInputStream:
				CMvFXMLLoader<CMvNewInputStreamDialogController, Parent> inputStreamDialogLoader = new CMvFXMLLoader<>();
				inputStreamDialogLoader.loadFXML("/View/Dialog/NewInputStreamDialog.fxml");
				inputStreamDialogLoader.getRoot().setUserData(inputStreamDialogLoader.getController());
				Scene inputStreamDialogScene = new Scene(inputStreamDialogLoader.getRoot());
				CMvDialog newInputStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newInputStreamDialog.setTitle("New input stream settings");
				newInputStreamDialog.setScene(inputStreamDialogScene);
				CMvInputStreamSettings oInputStreamSettings = new CMvInputStreamSettings();
				oInputStreamSettings.m_moreParameters.m_inputStreamName
						= _GetUniqueStreamName("Input stream ", m_inputStreamList);
				CMvNewInputStreamDialogController oNewInputStreamDialogController = inputStreamDialogLoader.getController();
				//get available connector list
				ArrayList<CMvConnectorInfo> oInputConnectorList = new ArrayList<CMvConnectorInfo>();
				// "None" is put first so the dialog can offer no connector.
				CMvConnectorInfo noConInfo = new CMvConnectorInfo();
				noConInfo.setLongName("None");
				oInputConnectorList.add(noConInfo);
				iNumSdiInputs = CMvSystemModel.GetSdiInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, sdiInID);
					conInfo.setCMvID(sdiInID);
					conInfo.setLongName(sConnectorName);
					// SDI labels come from CMvSdiInModel here, SDI-IP labels from CMvSystemModel.
					conInfo.setLabel(CMvSdiInModel.getVideoInputConnectorLabel(sdiInID));
					oInputConnectorList.add(conInfo);
				}
				ArrayList<CMvID> oSdiIpInputList = new ArrayList<>();
				CMvSystemModel.GetSdiIpInputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpInputList);
				for (int i = 0; i < oSdiIpInputList.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					String sConnectorName = CMvSystemModel.GetSdiIpInputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpInputList.get(i));
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oInputConnectorList.add(conInfo);
				}
				// The connector list is set on the settings twice: once with every entry, and
				// again after filtering and the "Multiple" entry.
				oInputStreamSettings.setConnectorList(oInputConnectorList);
				// The alpha list is handed the list before any entry is removed below.
				oNewInputStreamDialogController.updateAlphaConnectorList(oInputConnectorList);
				ArrayList<CMvConnectorInfo> unavailableConnectorList = new ArrayList<>();
				// "None" cannot reach the continue, so it always lands in the removal list; other
				// entries stay only if named "Multiple" or reported available by
				// CMvSdiInModel.isAvailable. E.g. None, SDI 1 busy and SDI 2 free leave only SDI
				// 2.
				for(CMvConnectorInfo conID : oInputConnectorList){
					if(!(conID.getLongName().equals("None"))){
						if (conID.getLongName().equals("Multiple")
								|| CMvSdiInModel.isAvailable(conID.getCMvID())) {
							continue;
						}
					}
					unavailableConnectorList.add(conID);
				}
				oInputConnectorList.removeAll(unavailableConnectorList);
				if (oInputConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					return;
				}
				// "Multiple" with ID 0 is appended after the empty check, so it alone never counts
				// as an available connector.
				CMvConnectorInfo multipleconInfo = new CMvConnectorInfo();
				multipleconInfo.setCMvID(new CMvID(0));
				multipleconInfo.setLongName("Multiple");
				multipleconInfo.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple);
				oInputConnectorList.add(multipleconInfo);
				oInputStreamSettings.setConnectorList(oInputConnectorList);
				//get available node list
				ArrayList<CMvNodeInfo> inputStreamOutputNodes = GetAvailableOutputCardNodeList();
				oInputStreamSettings.setNodeList(inputStreamOutputNodes);
				oNewInputStreamDialogController.setTopologyController(m_TopologyController);
				oNewInputStreamDialogController.updateVideoConnectorList(oInputStreamSettings.m_moreParameters.m_connectorListWrapper.m_ConnectorList);
				oNewInputStreamDialogController.updateNodeList(oInputStreamSettings.m_moreParameters.m_nodeList);
				oNewInputStreamDialogController.SetSettings(oInputStreamSettings);
				Response inputStreamResponse = newInputStreamDialog.ShowDialog();
				if (inputStreamResponse == Response.OK && !_isNodeNameAlreadyExist(
						oInputStreamSettings.m_moreParameters.m_inputStreamName)) {
					CMvID oInputStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateInputStream(m_TopologyController.getID(),
						oInputStreamSettings.m_moreParameters.m_nodeID, oInputStreamSettings,
						oInputStreamSettings.m_videoInputStreamSettings,
						oInputStreamSettings.m_audioInputStreamSettings, oInputStreamID);
					if (oResult.DidSucceed()) {
						CMvFXMLLoader<CMvItemController, Node> sdiInLoader = null;
						// sdiInLoader stays null when the connector already had an item, and
						// alphaLoader is null when no alpha item was added. The two nulls choose
						// the layout: stream alone, stream with one connector on its left, or both
						// connectors with the alpha one under the video connector.
						CMvFXMLLoader<CMvItemController, Node> inputStreamLoader = _AddInputStream(oInputStreamID, 
								oInputStreamSettings.m_moreParameters.m_inputStreamName);
						//check connector is added in Ui
						CMvConnectorInfo videoConnector0 = oInputStreamSettings.m_moreParameters.m_videoConnectorInfo[0];
						CMvID videoConnector0ID = videoConnector0.getCMvID();
						boolean bConnectorAlreadyInUI = _IsSdiInputInUI(videoConnector0ID);
						if (bConnectorAlreadyInUI == false) {
							switch (CMvSystemModel.GetConnectorType(videoConnector0ID)) {
								case keMvConnectorTypeSdiIpInput:
									sdiInLoader = _AddSdiIpIn(videoConnector0);
									break;
								default:
									sdiInLoader = _AddSdiIn(videoConnector0);
									break;
							}
						}
						_AddConnection(videoConnector0ID, oInputStreamID);
						// Connector-to-stream, then stream-to-node, drawn before the alpha item is
						// created.
						_AddConnection(oInputStreamID, oInputStreamSettings.m_moreParameters.m_nodeID);
						CMvFXMLLoader<CMvItemController, Node> alphaLoader = showInputAlphaConnector(oInputStreamSettings);
						if (sdiInLoader == null && alphaLoader == null) {
							placeOneNode(inputStreamLoader, in_bPlaceItem, in_posX, in_posY);
						} else {
							if (alphaLoader != null && sdiInLoader == null) {
								placeTwoNodeLeft(inputStreamLoader, alphaLoader, in_bPlaceItem, in_posX, in_posY);
							} else if (alphaLoader == null && sdiInLoader != null) {
								placeTwoNodeLeft(inputStreamLoader, sdiInLoader, in_bPlaceItem, in_posX, in_posY);
							} else {
								placeThreeNodeLeftBottom(inputStreamLoader, sdiInLoader, alphaLoader, 
											in_bPlaceItem, in_posX, in_posY);
							}
						}
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
									oResult.toString());
					}
				}
				break;
			case keOutputStream:
				CMvFXMLLoader<CMvNewOutputStreamDialogController, Parent> outputStreamDialogLoader = new CMvFXMLLoader<>();
				outputStreamDialogLoader.loadFXML("/View/Dialog/NewOutputStreamDialog.fxml");
				outputStreamDialogLoader.getRoot().setUserData(outputStreamDialogLoader.getController());
				Scene newOutputDialogScene = new Scene(outputStreamDialogLoader.getRoot());
				CMvDialog newOutputStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newOutputStreamDialog.setTitle("New output stream settings");
				newOutputStreamDialog.setScene(newOutputDialogScene);
				CMvOutputStreamSettings oOutputStreamSettings = new CMvOutputStreamSettings();
				// Output streams get their default name from m_outputStreamList.
				oOutputStreamSettings.m_OutputParameters.m_outputStreamName = _GetUniqueStreamName("Output stream ", m_outputStreamList);
				CMvNewOutputStreamDialogController oNewOutputStreamDialogController = outputStreamDialogLoader.getController();
				//get available connector list
				ArrayList<CMvConnectorInfo> oOutputConnectorList = new ArrayList<CMvConnectorInfo>();
				CMvConnectorInfo noOutputConInfo = new CMvConnectorInfo();
				noOutputConInfo.setLongName("None");
				oOutputConnectorList.add(noOutputConInfo);
				int iNumSdiOutputs = CMvSystemModel.GetSdiOutputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiOutputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiOutID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiOutputConnector(
							CMvModel.getInstance().getSystemBackend(), i, sdiOutID);
					conInfo.setCMvID(sdiOutID);
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(sdiOutID));
					oOutputConnectorList.add(conInfo);
				}
				ArrayList<CMvID> oSdiIpOutputList = new ArrayList<>();
				CMvSystemModel.GetSdiIpOutputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpOutputList);
				for (int i = 0; i < oSdiIpOutputList.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					String sConnectorName = CMvSystemModel.GetSdiIpOutputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpOutputList.get(i));
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oOutputConnectorList.add(conInfo);
				}
				oOutputStreamSettings.setConnectorList(oOutputConnectorList);
				oNewOutputStreamDialogController.updateAlphaConnectorList(oOutputConnectorList);
				ArrayList<CMvConnectorInfo> unavailableOutputConnectorList = new ArrayList<>();
				// Same filter as for inputs, using CMvSdiModel.isAvailable.
				for (CMvConnectorInfo conID : oOutputConnectorList) {
					if (!(conID.getLongName().equals("None"))) {
						if (conID.getLongName().equals("Multiple")
								|| CMvSdiModel.isAvailable(conID.getCMvID())) {
							continue;
						}
					}
					unavailableOutputConnectorList.add(conID);
				}
				oOutputConnectorList.removeAll(unavailableOutputConnectorList);
				if (oOutputConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI output connector.");
					return;
				}
				CMvConnectorInfo multipleOutputConInfo = new CMvConnectorInfo();
				multipleOutputConInfo.setCMvID(new CMvID(0));
				multipleOutputConInfo.setLongName("Multiple");
				multipleOutputConInfo.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple);
				oOutputConnectorList.add(multipleOutputConInfo);
				oOutputStreamSettings.setConnectorList(oOutputConnectorList);
				//get available node list
				ArrayList<CMvNodeInfo> cardAndAliasNodeList = new ArrayList<>(m_cardNodeList);
				cardAndAliasNodeList.addAll(m_aliasCardNodeList);
				oOutputStreamSettings.setNodeList(cardAndAliasNodeList);
				oNewOutputStreamDialogController.setTopologyController(m_TopologyController);
				oNewOutputStreamDialogController.updateVideoConnectorList(oOutputStreamSettings.m_OutputParameters.m_connectorListWrapper.m_ConnectorList);
				oNewOutputStreamDialogController.updateNodeList(oOutputStreamSettings.m_OutputParameters.m_nodeList);
				oNewOutputStreamDialogController.SetSettings(oOutputStreamSettings);
				Response outputStreamResponse = newOutputStreamDialog.ShowDialog();
				if (outputStreamResponse == Response.OK && !_isNodeNameAlreadyExist(
						oOutputStreamSettings.m_OutputParameters.m_outputStreamName)) {
					CMvID oOutputStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateOutputStream(m_TopologyController.getID(),
						oOutputStreamSettings.m_OutputParameters.m_nodeID, oOutputStreamSettings, 
						oOutputStreamID);
					if (oResult.DidSucceed()) {
						CMvFXMLLoader<CMvItemController, Node> outputStreamLoader = _AddOutputStream(oOutputStreamID, 
								oOutputStreamSettings.m_OutputParameters.m_outputStreamName);
						//check connector is added in UI
						CMvFXMLLoader<CMvItemController, Node> sdiLoader = null;
						boolean bConnectorAlreadyInUI = false;
						for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
							if (conInfo.getCMvID().getID() == oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID().getID()) {
								bConnectorAlreadyInUI = true;
								break;
							}
						}
						if (bConnectorAlreadyInUI == false) {
							CMvConnectorInfo connectorInfo = oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0];
							switch (CMvSystemModel.GetConnectorType(connectorInfo.getCMvID())) {
								case keMvConnectorTypeSdiIpOutput:
									sdiLoader = _AddSdiIpOut(
										oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);
									break;
								default:
									sdiLoader = _AddSdiOut(
										oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);
									break;
							}
						}
						CMvFXMLLoader<CMvItemController, Node> alphaLoader = showOutputAlphaConnector(oOutputStreamSettings);
						// Connectors go to the right of the output stream, mirroring the input
						// layout.
						if (sdiLoader == null && alphaLoader == null) {
							placeOneNode(outputStreamLoader, in_bPlaceItem,
									in_posX, in_posY);
						} else {
							if (alphaLoader != null && sdiLoader == null) {
								placeTwoNodeRight(outputStreamLoader, alphaLoader,
										in_bPlaceItem, in_posX, in_posY);
							} else if (alphaLoader == null && sdiLoader != null) {
								placeTwoNodeRight(outputStreamLoader, sdiLoader,
										in_bPlaceItem, in_posX, in_posY);
							} else {
								placeThreeNodeRightBottom(outputStreamLoader, sdiLoader, alphaLoader,
										in_bPlaceItem, in_posX, in_posY);
							}
						}
						// Links are drawn after placement: node to stream, then stream to its
						// first video connector.
						_AddConnection(oOutputStreamSettings.m_OutputParameters.m_nodeID,
								oOutputStreamID);
						_AddConnection(oOutputStreamID, oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID());
						
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keSDIOut:
				CMvNewConnectorDialog sdiOutConnectorDialog = new CMvNewConnectorDialog();
				Scene newSDIOutDialogScene = new Scene(sdiOutConnectorDialog);
				CMvDialog newSDIOutDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newSDIOutDialog.setTitle("New Sdi output channel selection");
				newSDIOutDialog.setScene(newSDIOutDialogScene);
				ArrayList<CMvConnectorInfo> oSdiOutConnectorList = new ArrayList<>();
				iNumSdiOutputs = CMvSystemModel.GetSdiOutputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiOutputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiOutID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiOutputConnector(CMvModel.getInstance()
							.getSystemBackend(), i, sdiOutID);
					conInfo.setCMvID(sdiOutID);
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oSdiOutConnectorList.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oSdiOutConnectorList) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oSdiOutConnectorList.remove(conID);
							break inner;
						}
					}
				}
				if (oSdiOutConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI output connector.");
					return;
				}
				sdiOutConnectorDialog.setConnectorList(oSdiOutConnectorList);
				Response sdiOutResponse = newSDIOutDialog.ShowDialog();
				if (sdiOutResponse == Response.OK) {
					CMvFXMLLoader<CMvItemController, Node> sdiLoader = _AddSdiOut(sdiOutConnectorDialog.m_ConnectorInfo);
					placeOneNode(sdiLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keSDIIpOut:
				CMvNewConnectorDialog sdiIpOutConnectorDialog = new CMvNewConnectorDialog();
				Scene newSdiIpOutDialogScene = new Scene(sdiIpOutConnectorDialog);
				CMvDialog newSdiIpOutputDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newSdiIpOutputDialog.setTitle("New Sdi Ip output channel selection");
				newSdiIpOutputDialog.setScene(newSdiIpOutDialogScene);
				ArrayList<CMvConnectorInfo> oSdiIpOutConnectorList = new ArrayList<>();
				ArrayList<CMvID> oSdiIpOutIDList = new ArrayList<CMvID>();
				CMvSystemModel.GetSdiIpOutputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpOutIDList);
				for (int i = 0; i < oSdiIpOutIDList.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					String sConnectorName = CMvSystemModel.GetSdiIpOutputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpOutIDList.get(i));
					conInfo.setLongName(sConnectorName);
					conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
					oSdiIpOutConnectorList.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oSdiIpOutConnectorList) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oSdiIpOutConnectorList.remove(conID);
							break inner;
						}
					}
				}
				if (oSdiIpOutConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI Ip output connector.");
					return;
				}
				sdiIpOutConnectorDialog.setConnectorList(oSdiIpOutConnectorList);
				Response sdiIpOutResponse = newSdiIpOutputDialog.ShowDialog();
				if (sdiIpOutResponse == Response.OK) {
					CMvFXMLLoader<CMvItemController, Node> sdiLoader = _AddSdiIpOut(sdiIpOutConnectorDialog.m_ConnectorInfo);
					placeOneNode(sdiLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keAESEBUIn:
				CMvFXMLLoader<CMvNewAESEBUInputDialogController, Parent> aesEbuInDialogLoader = new CMvFXMLLoader<>();
				aesEbuInDialogLoader.loadFXML("/View/Dialog/NewAESEBUInputDialog.fxml");
				aesEbuInDialogLoader.getRoot().setUserData(aesEbuInDialogLoader.getController());
				Scene aesEbuInDialogScene = new Scene(aesEbuInDialogLoader.getRoot());
				// The AES/EBU dialogs use their own dialog class, whose Show fills
				// oAesEbuInputSettings with the chosen connector and receives the topology
				// controller.
				CMvNewAESEBUInputDialog newAESEBUInputDialog = new CMvNewAESEBUInputDialog(
						(Stage) m_Pane.getScene().getWindow(), aesEbuInDialogScene);
				CMvAESEBUConnectorSettings oAesEbuInputSettings = new CMvAESEBUConnectorSettings();
				ArrayList<CMvConnectorInfo> oAesEbuInConnectorList = new ArrayList<CMvConnectorInfo>();
				int iNumAesEbuInputs = CMvSystemModel.GetAesEbuInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumAesEbuInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID aesEbuInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetAesEbuInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, aesEbuInID);
					conInfo.setCMvID(aesEbuInID);
					conInfo.setLongName(sConnectorName);
					// Each choice carries its group and identifier, converted from the model's
					// int.
					int ival = CMvAesEbuInModel.getConnectorGroupAndIdentifier(aesEbuInID);
					CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo = CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
					conInfo.setAesEbuInfo(aesEbuInfo);
					oAesEbuInConnectorList.add(conInfo);
				}
				// Filter allocated connectors
				for (CMvConnectorInfo conAllocatedInfo : m_AesEbuInputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conInfo : oAesEbuInConnectorList) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oAesEbuInConnectorList.remove(conInfo);
							break inner;
						}
					}
				}
				if (oAesEbuInConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available AES/EBU input connector.");
					return;
				}
				oAesEbuInputSettings.setConnectorList(oAesEbuInConnectorList);
				Response aesEbuInResponse = newAESEBUInputDialog.Show(oAesEbuInputSettings, m_TopologyController);
				if (aesEbuInResponse == Response.OK) {
					// The chosen connector info becomes the item's allocated entry.
					fxmlLoader = _AddAesEbuIn(oAesEbuInputSettings.m_eAesEbuConnector);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keAESEBUOut:
				CMvFXMLLoader<CMvNewAESEBUOutputDialogController, Parent> aesEbuOutDialogLoader = new CMvFXMLLoader<>();
				aesEbuOutDialogLoader.loadFXML("/View/Dialog/NewAESEBUOutputDialog.fxml");
				aesEbuOutDialogLoader.getRoot().setUserData(aesEbuOutDialogLoader.getController());
				Scene aesEbuOutDialogScene = new Scene(aesEbuOutDialogLoader.getRoot());
				CMvNewAESEBUOutputDialog newAESEBUOutDialog = new CMvNewAESEBUOutputDialog(
						(Stage) m_Pane.getScene().getWindow(), aesEbuOutDialogScene);
				CMvAESEBUConnectorSettings oAesEbuOutputSettings = new CMvAESEBUConnectorSettings();
				ArrayList<CMvConnectorInfo> oAesEbuOutConnectorList = new ArrayList<>();
				int iNumAesEbuOutputs = CMvSystemModel.GetAesEbuOutputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumAesEbuOutputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID aesEbuOutID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetAesEbuOutputConnector(
							CMvModel.getInstance().getSystemBackend(), i, aesEbuOutID);
					conInfo.setCMvID(aesEbuOutID);
					conInfo.setLongName(sConnectorName);
					int ival = CMvAesEbuOutModel.getConnectorGroupAndIdentifier(aesEbuOutID);
					CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo = CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
					conInfo.setAesEbuInfo(aesEbuInfo);
					oAesEbuOutConnectorList.add(conInfo);
				}
				// Filter allocated connectors.
				for (CMvConnectorInfo conInfo : m_AesEbuOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oAesEbuOutConnectorList) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oAesEbuOutConnectorList.remove(conID);
							break inner;
						}
					}
				}
				if (oAesEbuOutConnectorList.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available AES/EBU output connector.");
					return;
				}
				oAesEbuOutputSettings.setConnectorList(oAesEbuOutConnectorList);
				Response aesEbuOutResponse = newAESEBUOutDialog.Show(oAesEbuOutputSettings, m_TopologyController);
				if (aesEbuOutResponse == Response.OK) {
					// Same pattern as AES/EBU inputs; the item is added without any link.
					fxmlLoader = _AddAesEbuOut(oAesEbuOutputSettings.m_eAesEbuConnector);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keCGStream:
				CMvFXMLLoader<CMvNewCGStreamDialogController, Parent> cgDialogLoader = new CMvFXMLLoader<>();
				cgDialogLoader.loadFXML("/View/Dialog/NewCGStreamDialog.fxml");
				CMvCGStreamSettings oCGStreamSettings = new CMvCGStreamSettings();
				// CG streams get their default name from m_cgStreamList.
				oCGStreamSettings.m_strName = _GetUniqueStreamName("CG stream ",
						m_cgStreamList);
				CMvNewCGStreamDialogController oNewDialogController = cgDialogLoader
						.getController();
				oNewDialogController.init(this, oCGStreamSettings);
				cgDialogLoader.getRoot().setUserData(oNewDialogController);
				Scene cgDialogScene = new Scene(cgDialogLoader.getRoot());
				CMvDialog newStreamDialog = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				newStreamDialog.setTitle("New CG stream settings");
				newStreamDialog.setScene(cgDialogScene);
				Response cgResponse = newStreamDialog.ShowDialog();
				if (cgResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oCGStreamSettings.m_strName)) {
					// On OK the work goes to createCGStream with in_bSelect true, so the item is
					// placed and selected like other new items.
					createCGStream(oCGStreamSettings, true, in_bPlaceItem,
							in_posX, in_posY);
				}
				break;
			case keDeInterlacerStream:
				CMvFXMLLoader<CMvNewDeInterlacerStreamDialogController, Parent> deInterlacerDialogLoader = new CMvFXMLLoader<>();
				deInterlacerDialogLoader.loadFXML("/View/Dialog/NewDeInterlacerStreamDialog.fxml");
				deInterlacerDialogLoader.getRoot().setUserData(deInterlacerDialogLoader.getController());
				Scene deInterlacerDialogScene = new Scene(deInterlacerDialogLoader.getRoot());
				CMvDialog newDeInterlacerStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDeInterlacerStreamDialog.setTitle("New de-interlacer stream settings");
				newDeInterlacerStreamDialog.setScene(deInterlacerDialogScene);
				CMvDeInterlacerStreamSettings oDeInterlacerStreamSettings = new CMvDeInterlacerStreamSettings();
				oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name = _GetUniqueStreamName("DeInterlacer ", m_deInterlacerStreamList);
				// De-interlacers may use card nodes only, and creation stops with a message when
				// there are none.
				ArrayList<CMvNodeInfo> deInterlacerInputNodes = GetAvailableInputCardNodeList();
				ArrayList<CMvNodeInfo> deInterlacerOutputNodes = GetAvailableOutputCardNodeList();
				if (deInterlacerInputNodes.isEmpty() == true) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Missing node to connect.");
					return;
				}
				oDeInterlacerStreamSettings.setInputNodeList(deInterlacerInputNodes);
				oDeInterlacerStreamSettings.setOutputNodeList(deInterlacerOutputNodes);
				CMvNewDeInterlacerStreamDialogController oNewDeinterlacerStreamDialogController = deInterlacerDialogLoader.getController();
				oNewDeinterlacerStreamDialogController.setTopologyController(m_TopologyController);
				oNewDeinterlacerStreamDialogController.setTabViewController(this);
				oNewDeinterlacerStreamDialogController.updateInputNodeList(deInterlacerInputNodes);
				oNewDeinterlacerStreamDialogController.updateOutputNodeList(deInterlacerOutputNodes);
				oNewDeinterlacerStreamDialogController.SetSettings(oDeInterlacerStreamSettings);
				Response deInterlacerResponse = newDeInterlacerStreamDialog.ShowDialog();
				if (deInterlacerResponse == Response.OK && !_isNodeNameAlreadyExist(oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name)) {
					CMvID oDeInterlacerStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateDeInterlacerStream(m_TopologyController.getID(),
							oDeInterlacerStreamSettings, oDeInterlacerStreamID);
					if (oResult.DidSucceed()) {
						fxmlLoader = _AddDeInterlacerStream(oDeInterlacerStreamID, oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_inputNode, oDeInterlacerStreamID);
						_AddConnection(oDeInterlacerStreamID, oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_outputNode);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keTransformStream:
				CMvFXMLLoader<CMvNewTransformStreamDialogController, Parent> transformDialogLoader = new CMvFXMLLoader<>();
				transformDialogLoader.loadFXML("/View/Dialog/NewTransformStreamDialog.fxml");
				transformDialogLoader.getRoot().setUserData(transformDialogLoader.getController());
				Scene transformDialogScene = new Scene(transformDialogLoader.getRoot());
				CMvDialog newTransformStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newTransformStreamDialog.setTitle("New transform stream settings");
				newTransformStreamDialog.setScene(transformDialogScene);
				CMvTransformStreamSettings oTransformStreamSettings = new CMvTransformStreamSettings();
				oTransformStreamSettings.m_transformParameters.m_transformStreamName = _GetUniqueStreamName("Transform Stream ", m_transformStreamList);
				// Transforms accept card nodes plus host, link and shared host nodes, for input
				// and output alike.
				ArrayList<CMvNodeInfo> transformInputNodes = GetAvailableInputCardNodeList();
				transformInputNodes.addAll(GetAvailableInputHostNodeList());
				ArrayList<CMvNodeInfo> transformOutputNodes = GetAvailableOutputCardNodeList();
				transformOutputNodes.addAll(GetAvailableOutputHostNodeList());
				if (transformInputNodes.isEmpty() == true) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Missing node to connect.");
					return;
				}
				oTransformStreamSettings.setInputNodeList(transformInputNodes);
				oTransformStreamSettings.setOutputNodeList(transformOutputNodes);
				CMvNewTransformStreamDialogController oNewTransformStreamDialogController = transformDialogLoader.getController();
				oNewTransformStreamDialogController.setTopologyController(m_TopologyController);
				oNewTransformStreamDialogController.setTabViewController(this);
				oNewTransformStreamDialogController.updateInputNodeList(oTransformStreamSettings.m_transformParameters.m_nodeListInput);
				oNewTransformStreamDialogController.updateOutputNodeList(oTransformStreamSettings.m_transformParameters.m_nodeListOutput);
				oNewTransformStreamDialogController.SetSettings(oTransformStreamSettings);
				Response transformResponse = newTransformStreamDialog.ShowDialog();
				if (transformResponse == Response.OK && !_isNodeNameAlreadyExist(oTransformStreamSettings.m_transformParameters.m_transformStreamName)) {
					CMvID oTransformStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateTransformStream(m_TopologyController.getID(), oTransformStreamSettings, oTransformStreamID);
					if (oResult.DidSucceed()) {
						fxmlLoader = _AddTransformStream(oTransformStreamID, oTransformStreamSettings.m_transformParameters.m_transformStreamName);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oTransformStreamSettings.m_transformParameters.m_inputNodeID, oTransformStreamID);
						_AddConnection(oTransformStreamID, oTransformStreamSettings.m_transformParameters.m_outputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keLiveWindow:
				CMvFXMLLoader<CMvNewLiveWindowDialogController, Parent> liveWindowDialogLoader = new CMvFXMLLoader<>();
				liveWindowDialogLoader.loadFXML("/View/Dialog/NewLiveWindowDialog.fxml");
				Scene oNewLiveWindowScene = new Scene(liveWindowDialogLoader.getRoot());
				CMvNewLiveWindowDialog oNewLiveWindowDialog = 
						new CMvNewLiveWindowDialog((Stage) m_Pane.getScene().getWindow(), oNewLiveWindowScene);
				liveWindowDialogLoader.getRoot().setUserData(liveWindowDialogLoader.getController());
				CMvLiveWindowSettings oLiveWindowSettings = new CMvLiveWindowSettings();
				// The name is built from "Live window" and the shared index, which grows only when
				// the model accepts the stream.
				oLiveWindowSettings.setStreamName("Live window", s_iLiveWindowIndex);
				//Defaults for public CMvNewLiveWindowDialog settings.
				oLiveWindowSettings.setContent(EMvNodeContent.keMvNodeContentVideo);				
				Response eLiveWindowResponse = oNewLiveWindowDialog.Show(oLiveWindowSettings);
				if (eLiveWindowResponse == Response.OK && !_isNodeNameAlreadyExist(oLiveWindowSettings.m_strStreamName)) {
					Stage oLiveWindowStage = new Stage();
					CMvFXMLLoader<CMvLiveWindowController, AnchorPane> oLiveWindowLoader = new CMvFXMLLoader<>();
					oLiveWindowLoader.loadFXML("/View/LiveWindow.fxml");
					CMvLiveWindowController oLiveWindowController = oLiveWindowLoader.getController();
					oLiveWindowController.setLiveWindowSettings(oLiveWindowSettings);
					oLiveWindowLoader.getRoot().setUserData(oLiveWindowController);
					Scene oLiveWindowScene = new Scene(oLiveWindowLoader.getRoot());
					oLiveWindowStage.setScene(oLiveWindowScene);
					// The main window owns the live window.
					oLiveWindowStage.initOwner(CMvApplication.m_MainController.getMainWindow());
					oLiveWindowStage.setTitle(oLiveWindowSettings.m_strWindowTitle);
					oLiveWindowStage.setMinWidth(50.0);
					oLiveWindowStage.setMinHeight(120.0);
					// Closing a live window hides it instead: the close event is consumed, the
					// live window is disabled in the model, the window is hidden and its settings
					// are added to the View menu.
					oLiveWindowStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
						@Override
						public void handle(WindowEvent event) {
							Stage oLiveWindowStage = (Stage) event.getSource();
							CMvLiveWindowController oController =
									(CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
							CMvID oID = oController.getID();
							event.consume();
							//disables and hides the window instead of closing it.
							CMvLiveWindowModel.disableLiveWindow(oID);
							oLiveWindowStage.hide();
							CMvApplication.m_MainController.addLiveWindowToViewMenu(oController.getLiveWindowSettings());
						}
					});
					//Place the window near the main window. Remember to account for the zoomed and scrolled position when placing.
					Bounds anchorBounds = m_ZoomPane.localToScene(m_ZoomPane.getBoundsInLocal());
					// The window opens 150 units right of and 100 above the drop point, offset by
					// the zoom pane's scene position and the main window position.
					oLiveWindowStage.setX(m_ZoomPane.getScene().getWindow().getX() + anchorBounds.getMinX() + in_posX + 150);
					oLiveWindowStage.setY(m_ZoomPane.getScene().getWindow().getY() + anchorBounds.getMinY() + in_posY - 100);
					oLiveWindowStage.show();
					// Tell model about the liveWindow
					oLiveWindowSettings.setPos((int) oLiveWindowController.m_oLiveWindowPane.getLayoutX(),
														 (int) oLiveWindowController.m_oLiveWindowPane.getLayoutY(),
														 (int) (oLiveWindowController.m_oLiveWindowPane.getLayoutX() + oLiveWindowController.m_oLiveWindowPane.getWidth()),
													     (int) (oLiveWindowController.m_oLiveWindowPane.getLayoutY() + oLiveWindowController.m_oLiveWindowPane.getHeight()));
					// The model receives the live window pane's rectangle inside its window as
					// left, top, right, bottom, read after show so the pane has been laid out.
					CMvID oLiveWindowID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(),
							oLiveWindowSettings, oLiveWindowID);
					// On success the stage is kept for later lookup and the index advances; on
					// failure the new window is closed.
					if (oResult.DidSucceed()) {
						m_aLiveWindowStages.add(oLiveWindowStage);
						++s_iLiveWindowIndex;
						fxmlLoader = _AddLivewindow(oLiveWindowID, oLiveWindowSettings.m_strWindowTitle);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						//Also "return" the ID to the liveWindow
						oLiveWindowController.setID(oLiveWindowID);
					} else {
						oLiveWindowStage.close();
						CMvApplication.m_MainController
						.logMessageWithTopologyName(this,
								oResult.toString());
					}
				}
				break;
			case keMixerStream:

				CMvFXMLLoader<CMvNewMixerStreamDialogController, Parent> mixerDialogLoader = new CMvFXMLLoader<>();
				mixerDialogLoader.loadFXML("/View/Dialog/NewMixerStreamDialog.fxml");
				CMvMixerStreamSettings oMixerStreamSettings = new CMvMixerStreamSettings();
				oMixerStreamSettings.m_strName = _GetUniqueStreamName(
						"Mixer stream ", m_mixerStreamList);
				CMvNewMixerStreamDialogController oNewMixerStreamDialogController = mixerDialogLoader
						.getController();
				oNewMixerStreamDialogController.init(m_TopologyController, this,
						oMixerStreamSettings);
				mixerDialogLoader.getRoot().setUserData(
						oNewMixerStreamDialogController);
				Scene mixerDialogScene = new Scene(mixerDialogLoader.getRoot());
				CMvDialog newMixerStreamDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newMixerStreamDialog.setTitle("New mixer stream settings");
				newMixerStreamDialog.setScene(mixerDialogScene);
				Response mixerResponse = newMixerStreamDialog.ShowDialog();
				if (mixerResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oMixerStreamSettings.m_strName)) {
					// The mixer is created with null inputs and a count of 0, so it starts with no
					// input layers; only its output and background are linked here.
					CMvID oMixerStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateMixerStream(m_TopologyController.getID(),
							null, null, 0, oMixerStreamSettings,
							oMixerStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(
								oMixerStreamID, oMixerStreamSettings.m_strName);
						fxmlLoader = _AddMixerStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX,
								in_posY);
						_AddConnection(oMixerStreamID,
								oMixerStreamSettings.m_oOutputNodeID);
						// The background is linked to in-connector index 0 here, while
						// _InitTopology and refreshMixerInputConnections use the non-indexed form.
						if (oMixerStreamSettings.m_oBackgroundNodeID.getID() != 0) {
							_AddConnection(
									oMixerStreamSettings.m_oBackgroundNodeID,
									oMixerStreamID, 0);
						}
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(this,
										oResult.toString());
					}
				}
				break;
			case keWriterStream:
				CMvFXMLLoader<CMvNewWriterStreamDialogController, Parent> writerDialogLoader = new CMvFXMLLoader<>();
				writerDialogLoader.loadFXML("/View/Dialog/NewWriterStreamDialog.fxml");
				CMvWriterStreamSettings oWriterStreamSettings = new CMvWriterStreamSettings();
				oWriterStreamSettings.m_strName = _GetUniqueStreamName("Writer ",
						m_writerStreamList);
				// The dialog writes the chosen codec settings IDs into these objects, which are
				// then passed to CreateWriterStream.
				CMvID oVideoCodecSettingsID = new CMvID(0);
				CMvID oAudioCodecSettingsID = new CMvID(0);
				CMvNewWriterStreamDialogController oNewWriterStreamDialogController = writerDialogLoader
						.getController();
				oNewWriterStreamDialogController.init(m_TopologyController, this,
						oWriterStreamSettings, oVideoCodecSettingsID,
						oAudioCodecSettingsID);
				CMvID oSystemTopology = new CMvID(0);
				oSystemTopology = CMvTopologyModel.GetSystemTopology(m_TopologyController
						.getID());
				writerDialogLoader.getRoot().setUserData(
						oNewWriterStreamDialogController);
				Scene writerDialogScene = new Scene(writerDialogLoader.getRoot());
				CMvDialog newWriterStreamDialog = new CMvDialog((Stage) m_Pane
						.getScene().getWindow());
				newWriterStreamDialog.setTitle("New writer stream settings");
				newWriterStreamDialog.setScene(writerDialogScene);
				Response writerResponse = newWriterStreamDialog.ShowDialog();
				if (writerResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oWriterStreamSettings.m_strName)) {
					// Writer must have at least video data or audio data
					if (!oWriterStreamSettings.m_bRecordVideo
							&& !oWriterStreamSettings.m_bRecordAudio) {
						// break leaves the switch, so nothing is created and the focus step does
						// nothing because fxmlLoader is still null.
						CMvApplication.m_MainController
								.logMessageWithTopologyName(
										this,
										"Must have at least Video data or Audio data to create a Writer Stream.");
						break;
					}
					CMvID oWriterStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateWriterStream(m_TopologyController.getID(),
							oWriterStreamSettings, oVideoCodecSettingsID,
							oAudioCodecSettingsID, oWriterStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oWriterStreamID, oWriterStreamSettings.m_strName);
						// The settings are attached to the info before the item is added, so
						// setStreamInfo passes them on.
						streamInfo.setSettings(oWriterStreamSettings);
						fxmlLoader = _AddWriterStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oWriterStreamSettings.m_oInputNodeID, oWriterStreamID);
						// File switching is enabled after creation, with the interval from the
						// settings.
						if(oWriterStreamSettings.m_bFileSwitching){
							CMvWriterStreamModel.enableFileSwitching(oWriterStreamID, oWriterStreamSettings.m_iFileSwitchIntervals);
						}
					} else {
						CMvApplication.m_MainController
								.logMessageWithTopologyName(
										this,
										"Could not create Writer Stream because: "
												+ oResult.toString());
					}
				}
				break;
			case keReaderStream:
				CMvFXMLLoader<CMvNewReaderStreamDialogController, Parent> readerDialogLoader = new CMvFXMLLoader<>();
				readerDialogLoader.loadFXML("/View/Dialog/NewReaderStreamDialog.fxml");
				CMvReaderStreamSettings oReaderStreamSettings = new CMvReaderStreamSettings();
				oReaderStreamSettings.m_strName = _GetUniqueStreamName("Reader ",
						m_readerStreamList);
				CMvNewReaderStreamDialogController oNewReaderStreamDialogController = readerDialogLoader
						.getController();
				oNewReaderStreamDialogController.init(m_TopologyController, this,
						oReaderStreamSettings);
				readerDialogLoader.getRoot().setUserData(
						oNewReaderStreamDialogController);
				Scene readerDialogScene = new Scene(readerDialogLoader.getRoot());
				CMvDialog newReaderStreamDialog = new CMvDialog((Stage) m_Pane
						.getScene().getWindow());
				newReaderStreamDialog.setTitle("New reader stream settings");
				newReaderStreamDialog.setScene(readerDialogScene);
				Response readerResponse = newReaderStreamDialog.ShowDialog();
				if (readerResponse == Response.OK
						&& !_isNodeNameAlreadyExist(oReaderStreamSettings.m_strName)) {
					CMvID oReaderSystemTopology = new CMvID(0);
					oReaderSystemTopology = CMvTopologyModel.GetSystemTopology(m_TopologyController
							.getID());
					CMvID oReaderID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateReaderStream(m_TopologyController.getID(),
							oReaderStreamSettings, oReaderID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oReaderID, oReaderStreamSettings.m_strName);
						fxmlLoader = _AddReaderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// A reader is linked only to its output node.
						_AddConnection(oReaderID, oReaderStreamSettings.m_oOutputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create Reader Stream because: "
								+ oResult.toString());
					}
				}
				break;
			case keEncoderStream:
				CMvFXMLLoader<CMvNewEncoderStreamDialogController, Parent> encoderDialogLoader = new CMvFXMLLoader<>();
				encoderDialogLoader.loadFXML("/View/Dialog/NewEncoderStreamDialog.fxml");
				CMvEncoderStreamSettings oEncoderStreamSettings = new CMvEncoderStreamSettings();
				oEncoderStreamSettings.m_strName = _GetUniqueStreamName("Encoder stream ", m_encoderStreamList);
				// The encoder dialog writes the codec settings and node IDs into these objects.
				CMvID oEncoderCodecSettingsID = new CMvID(0);
				CMvID oEncoderInputNodeID = new CMvID(0);
				CMvID oEncoderOutputNodeID = new CMvID(0);
				CMvNewEncoderStreamDialogController oEncoderDialogController = encoderDialogLoader.getController();
				encoderDialogLoader.getRoot().setUserData(oEncoderDialogController);
				Scene encoderDialogScene = new Scene(encoderDialogLoader.getRoot());
				CMvDialog newEncoderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newEncoderStreamDialog.setTitle("New encoder stream settings");
				newEncoderStreamDialog.setScene(encoderDialogScene);
				oEncoderDialogController.init(m_TopologyController, this, oEncoderStreamSettings, oEncoderCodecSettingsID,
						oEncoderInputNodeID, oEncoderOutputNodeID);
				Response encoderResponse = newEncoderStreamDialog.ShowDialog();
				if (encoderResponse == Response.OK && !_isNodeNameAlreadyExist(oEncoderStreamSettings.m_strName)) {
					CMvID oEncoderStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateEncoderStream(m_TopologyController.getID(), 
							oEncoderStreamSettings, oEncoderCodecSettingsID, oEncoderInputNodeID, oEncoderOutputNodeID, oEncoderStreamID);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oEncoderStreamID, oEncoderStreamSettings.m_strName);
						fxmlLoader = _AddEncoderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// Input node to encoder, then encoder to output node.
						_AddConnection(oEncoderInputNodeID, oEncoderStreamID);
						_AddConnection(oEncoderStreamID, oEncoderOutputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keDecoderStream:
				CMvFXMLLoader<CMvNewDecoderStreamDialogController, Parent> decoderDialogLoader = new CMvFXMLLoader<>();
				decoderDialogLoader.loadFXML("/View/Dialog/NewDecoderStreamDialog.fxml");
				CMvDecoderStreamSettings oDecoderStreamSettings = new CMvDecoderStreamSettings();
				oDecoderStreamSettings.m_strName = _GetUniqueStreamName("Decoder stream ", m_decoderStreamList);
				// The decoder dialog writes its input and output node IDs into these objects.
				CMvID oDecoderCodecSettingsID = new CMvID(0);
				CMvID oDecoderInputNodeID = new CMvID(0);
				CMvID oDecoderOutputNodeID = new CMvID(0);
				CMvNewDecoderStreamDialogController oDecoderDialogController = decoderDialogLoader.getController();
				decoderDialogLoader.getRoot().setUserData(oDecoderDialogController);
				Scene decoderDialogScene = new Scene(decoderDialogLoader.getRoot());
				CMvDialog newDecoderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDecoderStreamDialog.setTitle("New decoder stream settings");
				newDecoderStreamDialog.setScene(decoderDialogScene);
				oDecoderDialogController.init(m_TopologyController, this, oDecoderStreamSettings, 
						oDecoderInputNodeID, oDecoderOutputNodeID);
				Response decoderResponse = newDecoderStreamDialog.ShowDialog();
				if (decoderResponse == Response.OK && !_isNodeNameAlreadyExist(oDecoderStreamSettings.m_strName)) {
					CMvID oDecoderStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateDecoderStream(m_TopologyController.getID(), 
							oDecoderStreamSettings, oDecoderInputNodeID, oDecoderOutputNodeID, oDecoderStreamID);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oDecoderStreamID, oDecoderStreamSettings.m_strName);
						fxmlLoader = _AddDecoderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oDecoderInputNodeID, oDecoderStreamID);
						_AddConnection(oDecoderStreamID, oDecoderOutputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keMuxerStream:
				CMvFXMLLoader<CMvNewMuxerStreamDialogController, Parent> muxerDialogLoader = new CMvFXMLLoader<>();
				muxerDialogLoader.loadFXML("/View/Dialog/NewMuxerStreamDialog.fxml");
				CMvMuxerStreamSettings oMuxerStreamSettings = new CMvMuxerStreamSettings();
				oMuxerStreamSettings.m_strName = _GetUniqueStreamName("Muxer stream ", m_muxerStreamList);
				// The muxer dialog writes three input nodes, one output node and two codec
				// settings IDs into these objects.
				CMvID oMuxerVideoNodeID = new CMvID(0);
				CMvID oMuxerAudioNodeID = new CMvID(0);
				CMvID oMuxerVancNodeID = new CMvID(0);
				CMvID oMuxerOutputNodeID = new CMvID(0);
				CMvID oMuxerVideoCodecID = new CMvID(0);
				CMvID oMuxerAudioCodecID = new CMvID(0);
				CMvNewMuxerStreamDialogController oMuxerDialogController = 
						muxerDialogLoader.getController();
				muxerDialogLoader.getRoot().setUserData(oMuxerDialogController);
				Scene muxerDialogScene = new Scene(muxerDialogLoader.getRoot());
				CMvDialog newMuxerStreamDialog = new CMvDialog((Stage)m_Pane.getScene().getWindow());
				newMuxerStreamDialog.setTitle("New muxer stream settings");
				newMuxerStreamDialog.setScene(muxerDialogScene);
				oMuxerDialogController.init(m_TopologyController, this, oMuxerStreamSettings, 
						oMuxerVideoNodeID, oMuxerAudioNodeID, oMuxerVancNodeID, 
						oMuxerOutputNodeID, oMuxerVideoCodecID, oMuxerAudioCodecID);
				Response muxerResponse = newMuxerStreamDialog.ShowDialog();
				if (muxerResponse == Response.OK && !_isNodeNameAlreadyExist(
						oMuxerStreamSettings.m_strName)) {
					CMvID oMuxerStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateMuxerStream(m_TopologyController.getID(), 
							oMuxerStreamSettings, oMuxerVideoNodeID, oMuxerAudioNodeID, oMuxerVancNodeID, 
							oMuxerOutputNodeID, oMuxerVideoCodecID, oMuxerAudioCodecID, oMuxerStreamID);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oMuxerStreamID, oMuxerStreamSettings.m_strName);
						fxmlLoader = _AddMuxerStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oMuxerVideoNodeID, oMuxerStreamID, 0);
						_AddConnection(oMuxerAudioNodeID, oMuxerStreamID, 1);
						_AddConnection(oMuxerVancNodeID, oMuxerStreamID, 2);
						_AddConnection(oMuxerStreamID, oMuxerOutputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keDemuxerStream:
				CMvFXMLLoader<CMvNewDemuxerStreamDialogController, Parent> demuxerDialogLoader = new CMvFXMLLoader<>();
				demuxerDialogLoader.loadFXML("/View/Dialog/NewDemuxerStreamDialog.fxml");
				CMvDemuxerStreamSettings oDemuxerStreamSettings = new CMvDemuxerStreamSettings();
				oDemuxerStreamSettings.m_strName = _GetUniqueStreamName("Demuxer stream ", m_demuxerStreamList);
				CMvNewDemuxerStreamDialogController oDemuxerDialogController = demuxerDialogLoader.getController();
				demuxerDialogLoader.getRoot().setUserData(oDemuxerDialogController);
				Scene demuxerDialogScene = new Scene(demuxerDialogLoader.getRoot());
				CMvDialog newDemuxerStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDemuxerStreamDialog.setTitle("New demuxer stream settings");
				newDemuxerStreamDialog.setScene(demuxerDialogScene);
				// The demuxer dialog only fills its settings; no node IDs are asked for.
				oDemuxerDialogController.init(m_TopologyController, this, oDemuxerStreamSettings);
				Response demuxerResponse = newDemuxerStreamDialog.ShowDialog();
				if (demuxerResponse == Response.OK && !_isNodeNameAlreadyExist(oDemuxerStreamSettings.m_strName)) {
					CMvID oDemuxerStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateDemuxerStream(m_TopologyController.getID(), 
							oDemuxerStreamSettings, oDemuxerStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oDemuxerStreamID, oDemuxerStreamSettings.m_strName);
						fxmlLoader = _AddDemuxerStream(streamInfo);
						// The new demuxer item is placed without links.
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keCompressedWriterStream:
				CMvFXMLLoader<CMvNewCompressedWriterStreamDialogController, Parent> compressedWriterDialogLoader = new CMvFXMLLoader<>();
				compressedWriterDialogLoader.loadFXML("/View/Dialog/NewCompressedWriterStreamDialog.fxml");
				CMvCompressedWriterStreamSettings oCompressedWriterStreamSettings = new CMvCompressedWriterStreamSettings();
				oCompressedWriterStreamSettings.m_strName = _GetUniqueStreamName("Compressed Writer ", m_compressedWriterStreamList);
				CMvNewCompressedWriterStreamDialogController oNewCompressedWriterStreamDialogController = compressedWriterDialogLoader.getController();
				oNewCompressedWriterStreamDialogController.init(m_TopologyController, this, oCompressedWriterStreamSettings);
				CMvID oCompressedWriterSystemTopology = new CMvID(0);
				oCompressedWriterSystemTopology = CMvTopologyModel.GetSystemTopology(m_TopologyController.getID());
				compressedWriterDialogLoader.getRoot().setUserData(oNewCompressedWriterStreamDialogController);
				Scene compressedWriterDialogScene = new Scene(compressedWriterDialogLoader.getRoot());
				CMvDialog newCompressedWriterStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newCompressedWriterStreamDialog.setTitle("New compressed writer stream settings");
				newCompressedWriterStreamDialog.setScene(compressedWriterDialogScene);
				Response compressedWriterResponse = newCompressedWriterStreamDialog.ShowDialog();
				if (compressedWriterResponse == Response.OK) {
					if (_isNodeNameAlreadyExist(oCompressedWriterStreamSettings.m_strName)) {
						break;
					}
					CMvID oWriterStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateCompressedWriterStream(m_TopologyController.getID(),
							oCompressedWriterStreamSettings, oWriterStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oWriterStreamID, oCompressedWriterStreamSettings.m_strName);
						fxmlLoader = _AddCompressedWriterStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// Each input is linked only when the dialog left a non-null ID, video on
						// index 0 and audio on index 1.
						if(oCompressedWriterStreamSettings.m_oVideoInputNodeID != null) {
							_AddConnection(oCompressedWriterStreamSettings.m_oVideoInputNodeID, oWriterStreamID, 0);
						}
						if(oCompressedWriterStreamSettings.m_oAudioInputNodeID != null) {
							_AddConnection(oCompressedWriterStreamSettings.m_oAudioInputNodeID, oWriterStreamID, 1);
						}
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create Compressed Writer Stream because: "
								+ oResult.toString());
					}
				} else {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Cannot create Compressed Writer Stream on this Operating System");
				}
				break;
			case keRTPReceiverStream:
				// RTP receivers and senders are refused on Linux before any dialog opens.
				if (CMvApplication.m_bOnLinuxPlatform) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Cannot create RTP Receiver Stream on this Operating System");
					break;
				}
				CMvFXMLLoader<CMvNewRTPReceiverStreamDialogController, Parent> dialogLoaderRTPReceiver = new CMvFXMLLoader<>();
				dialogLoaderRTPReceiver.loadFXML("/View/Dialog/NewRTPReceiverStreamDialog.fxml");
				CMvRTPReceiverStreamSettings oRTPReceiverStreamSettings = new CMvRTPReceiverStreamSettings();
				oRTPReceiverStreamSettings.m_oOutputNodeID = new CMvID(0);
				// Network, SDP string and SAP settings are filled by the dialog; the SDP source in
				// the stream settings decides which of them is used to connect.
				CMvRTPReceiverStreamNetworkSettings oNetworkSettings = new CMvRTPReceiverStreamNetworkSettings();
				CMvSdpStringDescriptionSettings oSdpStringDescriptionValue = new CMvSdpStringDescriptionSettings();
				CMvSAPSettings oSapSettings = new CMvSAPSettings();

				oRTPReceiverStreamSettings.m_strName = _GetUniqueStreamName("RTP Receiver ", m_RTPReceiverStreamList);
				CMvNewRTPReceiverStreamDialogController oNewRTPReceiverStreamDialogController = dialogLoaderRTPReceiver.getController();
				oNewRTPReceiverStreamDialogController.init(this, oRTPReceiverStreamSettings, oNetworkSettings, oSdpStringDescriptionValue, oSapSettings);
				dialogLoaderRTPReceiver.getRoot().setUserData(oNewRTPReceiverStreamDialogController);
				Scene rtpReceiverDialogScene = new Scene(dialogLoaderRTPReceiver.getRoot());
				CMvDialog newRTPReceiverStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newRTPReceiverStreamDialog.setTitle("New RTP receiver stream settings");
				newRTPReceiverStreamDialog.setScene(rtpReceiverDialogScene);
				Response responseRTPReceiver = newRTPReceiverStreamDialog.ShowDialog();
				if (responseRTPReceiver == Response.OK && !_isNodeNameAlreadyExist(oRTPReceiverStreamSettings.m_strName)) {
					CMvID oReceiverStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateRTPReceiverStream(m_TopologyController.getID(), oRTPReceiverStreamSettings, oReceiverStreamID);
					if (oResult.DidSucceed()) {
						// After creation the receiver must connect; a source other than the three
						// handled ones skips connecting, and oResult keeps the creation result.
						if(oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceNetworkInterfaceSettings) {
							// Call connect on RTP receiver stream
							oResult = CMvRTPReceiverStreamModel.connectWithSettings(oReceiverStreamID, oNetworkSettings);
						} else if (oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceStringDescription) {
							// Call connect on RTP receiver stream
							oResult = CMvRTPReceiverStreamModel.connectWithSDP(oReceiverStreamID, oNetworkSettings.m_strNIC, oSdpStringDescriptionValue.strValue);
						} else if (oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceSAP) {
							// Call connect on RTP receiver stream
							oResult = CMvRTPReceiverStreamModel.connectWithSAP(oReceiverStreamID, oNetworkSettings.m_strNIC, oSapSettings.strSessionName, oSapSettings.iTimeOut);
						}
						// A failed connect destroys the new stream in the model so no item is
						// shown for it; a failed destroy is logged as well.
						if (oResult.DidSucceed()) {
							CMvStreamInfo streamInfo = new CMvStreamInfo(oReceiverStreamID, oRTPReceiverStreamSettings.m_strName);
							fxmlLoader = _AddRTPReceiverStream(streamInfo);
							placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
							if(oRTPReceiverStreamSettings.m_oOutputNodeID != null) {
								_AddConnection(oReceiverStreamID, oRTPReceiverStreamSettings.m_oOutputNodeID);
							}
						} else {
							CMvApplication.m_MainController.logMessageWithTopologyName(this, "RTP Receiver Stream could not connect: "
									+ oResult.toString());
							// Destroy stream on failed connect
							CMvHresult oDestroyResult = CMvStreamModel.destroyStream(oReceiverStreamID);
							if (oDestroyResult.DidFailed()) {
								CMvApplication.m_MainController.logMessageWithTopologyName(this, "Failed to destroy RTP receiver stream: "
										+ oDestroyResult.toString());
							}
						}
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create RTP Receiver Stream because: "
								+ oResult.toString());
					}
				}
				break;
			case keRTPSenderStream:
				if (CMvApplication.m_bOnLinuxPlatform) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Cannot create RTP Sender Stream on this Operating System");
					break;
				}
				CMvFXMLLoader<CMvNewRTPSenderStreamDialogController, Parent> rtpSenderDialogLoader = new CMvFXMLLoader<>();
				rtpSenderDialogLoader.loadFXML("/View/Dialog/NewRTPSenderStreamDialog.fxml");
				CMvRTPSenderStreamSettings oRTPSenderStreamSettings = new CMvRTPSenderStreamSettings();
				oRTPSenderStreamSettings.m_strName = _GetUniqueStreamName("RTP Sender ", m_RTPSenderStreamList);
				CMvNewRTPSenderStreamDialogController oNewRTPSenderStreamDialogController = rtpSenderDialogLoader.getController();
				oNewRTPSenderStreamDialogController.init(m_TopologyController, this, oRTPSenderStreamSettings);
				rtpSenderDialogLoader.getRoot().setUserData(oNewRTPSenderStreamDialogController);
				Scene rtpSenderDialogScene = new Scene(rtpSenderDialogLoader.getRoot());
				CMvDialog newRTPSenderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newRTPSenderStreamDialog.setTitle("New RTP sender stream settings");
				newRTPSenderStreamDialog.setScene(rtpSenderDialogScene);
				Response responseRTPSender = newRTPSenderStreamDialog.ShowDialog();
				if (responseRTPSender == Response.OK && !_isNodeNameAlreadyExist(oRTPSenderStreamSettings.m_strName)) {
					CMvID oSenderStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateRTPSenderStream(m_TopologyController.getID(),
							oRTPSenderStreamSettings, oSenderStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oSenderStreamID, oRTPSenderStreamSettings.m_strName);
						fxmlLoader = _AddRTPSenderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// The sender's input link is drawn only when the dialog left a node ID.
						if(oRTPSenderStreamSettings.m_oInputNodeID != null) {
							_AddConnection(oRTPSenderStreamSettings.m_oInputNodeID, oSenderStreamID);
						}
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create RTP Sender Stream because: "
								+ oResult.toString());
					}
				}
				break;
			case keEchoStream:
				{
					CMvFXMLLoader<CMvNewEchoStreamDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
					dialogLoader.loadFXML("/View/Dialog/NewEchoStreamDialog.fxml");
					CMvEchoStreamSettings oStreamSettings = new CMvEchoStreamSettings();
					oStreamSettings.m_strName = _GetUniqueStreamName("Echo stream ", m_echoStreamList);
					CMvID oInputNodeID = new CMvID(0);
					CMvID oOutputNodeID = new CMvID(0);
					CMvNewEchoStreamDialogController oNewController = dialogLoader.getController();
					dialogLoader.getRoot().setUserData(oNewController);
					Scene newNodeDialogScene = new Scene(dialogLoader.getRoot());
					CMvDialog newEchoStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
					newEchoStreamDialog.setTitle("New echo stream settings");
					newEchoStreamDialog.setScene(newNodeDialogScene);
					// The echo dialog writes the input and output node IDs into these objects.
					oNewController.init(m_TopologyController, this, oStreamSettings, 
							oInputNodeID, oOutputNodeID);
					Response responseEcho = newEchoStreamDialog.ShowDialog();
					if (responseEcho == Response.OK) {
						CMvID oStreamID = new CMvID(0);
						if (_isNodeNameAlreadyExist(oStreamSettings.m_strName)) {
							// This node name has already been used.
							break;
						}
						CMvHresult oResult = CMvTopologyModel.CreateEchoStream(m_TopologyController.getID(), 
								oStreamSettings, oInputNodeID, oOutputNodeID, oStreamID);
						if(oResult.DidSucceed()) {
							CMvStreamInfo streamInfo = new CMvStreamInfo(oStreamID, oStreamSettings.m_strName);
							fxmlLoader = _AddEchoStream(streamInfo);
							placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
							// Input node to echo stream, then echo stream to output node.
							_AddConnection(oInputNodeID, oStreamID);
							_AddConnection(oStreamID, oOutputNodeID);
						} else {
							CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
						}
					}
				}
				break;
			default:
				// Item types without a case here are reported in the log.
				String strMessage = String.format(
						"Item creation not implemented for item %s\n",
						in_eItem.name());
				CMvApplication.m_MainController
						.logMessageWithTopologyName(this, strMessage);
				break;
		}
		// Focus goes to the root of the single item this call created.
		if (fxmlLoader != null) {
			fxmlLoader.getRoot().requestFocus();
		}
	}

    // Create CG stream
    public CMvHresult createCGStream(CMvCGStreamSettings in_oCGStreamSettings, boolean in_bSelect, boolean in_bPlaceItem, double in_dPosX, double in_dPosY)
    {
        // Creates a CG stream in the model without a dialog and adds its item. in_bSelect true
        // places and selects it like a new item, by mouse position or automatically; false puts it
        // at the given canvas coordinates without selecting it. The item is linked to the
        // settings' output node, and the model's result is returned either way.
        CMvHresult          oResult = new CMvHresult(0, null);
        CMvID               oStreamID = new CMvID(0L);

        // Create and add CG stream node to data model
        oResult = CMvTopologyModel.CreateCGStream(m_TopologyController.getID(), in_oCGStreamSettings, oStreamID);

        if (oResult.DidSucceed())
        {
            // The settings travel with the info so attachEnd can update the CG stream's output
            // node later.
            CMvStreamInfo                               streamInfo = new CMvStreamInfo(oStreamID, in_oCGStreamSettings.m_strName);
            streamInfo.setSettings(in_oCGStreamSettings);
            CMvFXMLLoader<CMvItemController, Node>      fxmlLoader = _AddCGStreamItem(streamInfo);

            if (in_bSelect)
            {
                // place the newly added CG stream
                placeOneNode(fxmlLoader, in_bPlaceItem, in_dPosX, in_dPosY);
            }
            else
            {
                // place the node on the canvas
                placeNodeToCoordinate(GetNodeByID(oStreamID), in_dPosX, in_dPosY);
            }

            // link CG stream to output node
            _AddConnection(oStreamID, in_oCGStreamSettings.m_oOutputNodeID);
        }
        else
        {
            CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
        }

        return (oResult);
    }

    // create a live window
    public void createLiveWindow(String in_strStreamName, int in_iProcessedContent, CMvID in_inputNodeID,
                                 double in_dPosLeft, double in_dPosRight, double in_dPosTop, double in_dPosBottom,
                                 double in_dPosX, double in_dPosY)
    {
        // Builds the same hide-on-close live window as createItem, but from given values, without
        // a dialog and with the item at canvas point in_dPosX, in_dPosY. Linking the input node
        // and applying the stage geometry happen later, in the runLater task below.
        CMvID               inputNodeID = in_inputNodeID;
        double              dPosLeft = in_dPosLeft;
        double              dPosRight = in_dPosRight;
        double              dPosTop = in_dPosTop;
        double              dPosBottom = in_dPosBottom;
        CMvLiveWindowSettings oLiveWindowSettings = new CMvLiveWindowSettings();

        // The name uses the shared index, which advances only when creation succeeds.
        oLiveWindowSettings.setStreamName(in_strStreamName, s_iLiveWindowIndex);
        oLiveWindowSettings.setContent(in_iProcessedContent);

        // Create the Live Window stage and load its view
        Stage                               oLiveWindowStage = new Stage();
        CMvFXMLLoader<CMvLiveWindowController, AnchorPane>     oLiveWindowLoader = new CMvFXMLLoader<>();
        oLiveWindowLoader.loadFXML("/View/LiveWindow.fxml");

        CMvLiveWindowController         oLiveWindowController = oLiveWindowLoader.getController();

        oLiveWindowLoader.getRoot().setUserData(oLiveWindowController);
        oLiveWindowController.setLiveWindowSettings(oLiveWindowSettings);

        Scene                           oLiveWindowScene = new Scene(oLiveWindowLoader.getRoot());
        oLiveWindowStage.setScene(oLiveWindowScene);

        // window owned by main window
        oLiveWindowStage.initOwner(CMvApplication.m_MainController.getMainWindow());

        oLiveWindowStage.setTitle(oLiveWindowSettings.m_strWindowTitle);
        // minimum window size
        oLiveWindowStage.setMinWidth(50.0);
        oLiveWindowStage.setMinHeight(120.0);

        oLiveWindowStage.setOnCloseRequest(new EventHandler<WindowEvent>()
        {
            @Override public void handle(WindowEvent event)
            {
                Stage                       oLiveWindowStage = (Stage)event.getSource();
                CMvLiveWindowController     oController = (CMvLiveWindowController)oLiveWindowStage.getScene().getRoot().getUserData();
                CMvID                       oID = oController.getID();

                event.consume();

                // disable live window
                CMvLiveWindowModel.disableLiveWindow(oID);

                // and hide window
                oLiveWindowStage.hide();

                // also add it to the View menu
                CMvApplication.m_MainController.addLiveWindowToViewMenu(oController.getLiveWindowSettings());
            }
        });

        oLiveWindowStage.show();

        // The pane rectangle is read after show, so it reflects the laid-out window.
        oLiveWindowSettings.setPos((int)oLiveWindowController.m_oLiveWindowPane.getLayoutX(), (int)oLiveWindowController.m_oLiveWindowPane.getLayoutY(),
                (int)(oLiveWindowController.m_oLiveWindowPane.getLayoutX() + oLiveWindowController.m_oLiveWindowPane.getWidth()), (int)(oLiveWindowController.m_oLiveWindowPane.getLayoutY() + oLiveWindowController.m_oLiveWindowPane.getHeight()));

        // Create and add Live Window to data model
        CMvID                   oLiveWindowID = new CMvID(0L);
        CMvHresult              oResult = CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(), oLiveWindowSettings, oLiveWindowID);

        // Final copy of the ID for the task below; the task is queued only on success, since
        // failure returns first.
        final CMvID             oNewLiveWindowID = oLiveWindowID;

        if (oResult.DidSucceed())
        {
            m_aLiveWindowStages.add(oLiveWindowStage);

            s_iLiveWindowIndex++;

            _AddLivewindow(oLiveWindowID, oLiveWindowSettings.m_strWindowTitle);

            // place the Live Window node on the canvas
            placeNodeToCoordinate(GetNodeByID(oLiveWindowID), in_dPosX, in_dPosY);
            oLiveWindowController.setID(oLiveWindowID);
        }
        else
        {
            CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
            oLiveWindowStage.close();
            return;
        }

        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                // The task links the live window to its input node, tells the model, then moves
                // and sizes the stage: left and top as position, right minus left and bottom minus
                // top as size, e.g. 100, 400, 50, 290 give a 300 by 240 window at 100, 50. All of
                // this sits inside the nonzero input node test.
                if (inputNodeID.getID() != 0L)
                {
                    // Connect this live window to input node in graphics view
                    _AddConnection(inputNodeID, oNewLiveWindowID);

                    // Set new input node
                    CMvHresult hr = CMvLiveWindowModel.setInputNode(oNewLiveWindowID, inputNodeID);

                    if (!hr.DidSucceed())
                    {
                        CMvApplication.m_MainController.logMessageWithTopologyName(CMvTabViewController.this, hr.toString());
                    }

                    // find the live window in the modeless dialog list
                    for (Stage oLiveWindowStage: m_aLiveWindowStages)
                    {
                        CMvLiveWindowController         oController = (CMvLiveWindowController)oLiveWindowStage.getScene().getRoot().getUserData();
                        CMvID                           oID = oController.getID();

                        if (oID.getID() == oNewLiveWindowID.getID())
                        {
                            // found it, move/size it based on the given position values
                            oLiveWindowStage.setX(dPosLeft);
                            oLiveWindowStage.setY(dPosTop);
                            oLiveWindowStage.setWidth(dPosRight - dPosLeft);
                            oLiveWindowStage.setHeight(dPosBottom - dPosTop);
                        }
                    }
                }
            }
        });
    }


    // Create link node
    public CMvID createLinkNode(String in_sLinkNodeName, CMvID in_DestTopologyID, CMvID in_DestNodeID, double in_dPosX, double in_dPosY)
    {
        // initialize a link node settings object
        CMvLinkNodeSettings         oLinkNodeSettings = new CMvLinkNodeSettings();
        // Creates a link node without a dialog and puts it at the given canvas point; returns its
        // ID, or null after logging when the model refuses it.
        oLinkNodeSettings.m_strName = in_sLinkNodeName;
        oLinkNodeSettings.m_oHostNodeID = in_DestNodeID;
        oLinkNodeSettings.m_oTopologyID = in_DestTopologyID;

        // Create and add link node to data model
        CMvID               oNodeID = new CMvID(0L);
        CMvHresult          oResult = CMvTopologyModel.CreateLinkNode(m_TopologyController.getID(), oLinkNodeSettings, oNodeID);

        if (oResult.DidSucceed())
        {
            CMvNodeInfo                                 nodeInfo = new CMvNodeInfo(oNodeID, oLinkNodeSettings.m_strName, m_TopologyController.getID());
            _AddLinkNode(nodeInfo);

            // place the node on the canvas
            placeNodeToCoordinate(GetNodeByID(oNodeID), in_dPosX, in_dPosY);

            // we're done
            return (oNodeID);
        }
        else
        {
            CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
        }

        return (null);
    }

    // Delete a SDI connector
    public boolean deleteSdiConnector(CMvID connectorID)
    {
        // A connector used by any link is kept and false returned, so its links must be removed
        // first.
        boolean         connectorDeleted = false;
        boolean         isConnected = false;

        // make sure it is not connected to any other item

        for (CMvConnexion connexion : m_vecConnexions)
        {
            if (connexion.getInConnector().getParentID().equals(connectorID) || connexion.getOutConnector().getParentID().equals(connectorID))
            {
                isConnected = true;
                break;
            }
        }

        if (!isConnected)
        {
            // delete
            connectorDeleted = _deleteItemByID(connectorID);

            // reset the allocated connectors lists
            for (CMvConnectorInfo connectorInfo : m_SDIInputAllocatedConnectors)
            {
                // Removal inside the for-each is followed at once by break; the ID is looked for
                // in both the input and output lists.
                if (connectorInfo.getCMvID().equals(connectorID))
                {
                    // remove this connector from the allocated list
                    m_SDIInputAllocatedConnectors.remove(connectorInfo);
                    break;
                }
            }

            for (CMvConnectorInfo connectorInfo : m_SDIOutputAllocatedConnectors)
            {
                if (connectorInfo.getCMvID().equals(connectorID))
                {
                    // remove this connector from the allocated list
                    m_SDIOutputAllocatedConnectors.remove(connectorInfo);
                    break;
                }
            }
        }

        return (connectorDeleted);
    }

    // Delete an AES/EBU connector
    public boolean deleteAesEbuConnector(CMvID connectorID)
    {
        // An AES/EBU output with links is kept. An input is deleted even when linked, after its
        // links are removed and each linked input stream's audio input is reset to ID 0.
        boolean             connectorDeleted = false;
        boolean             isConnected = false;
        boolean             isOutput = false;
        ArrayList<CMvConnexion>    connexions = new ArrayList<>();

        // collect the connections of this connector

        for (CMvConnexion connexion : m_vecConnexions)
        {
            if (connexion.getInConnector().getParentID().equals(connectorID) || connexion.getOutConnector().getParentID().equals(connectorID))
            {
                isConnected = true;
                connexions.add(connexion);
            }
        }

        // a connected output connector is not deleted
        CMvItemController       itemController = GetItemByID(connectorID);

        // instanceof is false for null, so a missing item counts as not an output.
        isOutput = itemController instanceof CMvAESEBUOutController;

        if (!isConnected || !isOutput)
        {
            // delete
            connectorDeleted = _deleteItemByID(connectorID);

            // reset the allocated connectors lists
            for (CMvConnectorInfo connectorInfo : m_AesEbuInputAllocatedConnectors)
            {
                if (!connectorInfo.getCMvID().equals(connectorID))
                {
                    continue;
                }

                if (isConnected)
                {
                    for (CMvConnexion conn : connexions)
                    {
                        // For an AES/EBU input the stream sits at the in-end of each link.
                        itemController = GetItemByID(conn.getInConnector().getParentID());

                        if (itemController instanceof CMvInputStreamController)
                        {
                            CMvInputStreamController     streamController = (CMvInputStreamController)itemController;

                            // first delete the connection
                            m_Pane.getChildren().remove(conn);
                            conn.getInConnector().connectionRemoved();
                            conn.getOutConnector().connectionRemoved();
                            m_vecConnexions.remove(conn);

                            // then reset the audio input of the input stream
                            CMvHresult oHr = streamController.setAudioInput((CMvAudioInConnector)conn.getInConnector(), conn.getInConnector().getParentID(), new CMvID(0L));

                            // The reset used the link's own audio in-connector, with ID 0 for no
                            // connector.
                            if (!oHr.DidSucceed())
                            {
                                CMvApplication.m_MainController.logMessageWithTopologyName(this, oHr.toString());
                            }
                        }
                    }
                }

                // remove this connector from the allocated list
                m_AesEbuInputAllocatedConnectors.remove(connectorInfo);
                break;
            }

            for (CMvConnectorInfo connectorInfo : m_AesEbuOutputAllocatedConnectors)
            {
                if (connectorInfo.getCMvID().equals(connectorID))
                {
                    // remove this connector from the allocated list
                    m_AesEbuOutputAllocatedConnectors.remove(connectorInfo);
                    break;
                }
            }
        }

        return (connectorDeleted);
    }

    // deleteConnector - deletes a connection and notifies its connectors
    public void deleteConnector(CMvConnexion in_Connection)
    {
        // Unlike _deleteConnection this notifies both connectors unconditionally, so it should not
        // be given the line still being drawn.
        m_Pane.getChildren().remove(in_Connection);
        in_Connection.getInConnector().connectionRemoved();
        in_Connection.getOutConnector().connectionRemoved();
        m_vecConnexions.remove(in_Connection);
    }
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Filters on the background receive mouse events aimed at any descendant, items included,
        // before the items' own handlers; isDraggable gates the pan handlers.
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_PRESSED, getOnMousePressedEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_DRAGGED, getOnMouseDragEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_RELEASED, getOnMouseReleasedEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_MOVED, getOnMouseMoveEventHandler());
        
        m_BackgroundPane.setStyle("-fx-background-color: #f4f4f4;");
        m_ZoomPane.setStyle("-fx-background-color: #f4f4f4;");
        
        // Set the tab view controller within the GUI item so that when it is
        // referenced it's view can be found.
        //
		m_Pane.setUserData(this);
		
        // initialize lists
        m_vecConnexions = new ArrayList<CMvConnexion>();
        // Every list is created here, after FXML injection; they must exist before setTopology
        // loads a topology.
        m_SDIInputAllocatedConnectors = new ArrayList<CMvConnectorInfo>();
        m_SDIOutputAllocatedConnectors = new ArrayList<CMvConnectorInfo>();
        m_AesEbuInputAllocatedConnectors = new ArrayList<CMvConnectorInfo>();
        m_AesEbuOutputAllocatedConnectors = new ArrayList<CMvConnectorInfo>();
        m_inputStreamList = new ArrayList<CMvStreamInfo>();
        m_outputStreamList = new ArrayList<CMvStreamInfo>();
        m_deInterlacerStreamList = new ArrayList<CMvStreamInfo>();
        m_transformStreamList = new ArrayList<CMvStreamInfo>();
        m_transferStreamList = new ArrayList<CMvStreamInfo>();
        m_cgStreamList = new ArrayList<CMvStreamInfo>();
        m_writerStreamList = new ArrayList<CMvStreamInfo>();
        m_cardNodeList = new ArrayList<CMvNodeInfo>();
        m_hostNodeList = new ArrayList<CMvNodeInfo>();
        m_sharedNodeList = new ArrayList<CMvNodeInfo>();
        m_aliasCardNodeList = new ArrayList<CMvNodeInfo>();
        m_linkNodeList = new ArrayList<CMvNodeInfo>();
        m_aLiveWindowStages = new ArrayList<Stage>();
        m_liveWindowList = new ArrayList<CMvID>();
        m_mixerStreamList = new ArrayList<CMvStreamInfo>();
        m_readerStreamList = new ArrayList<CMvStreamInfo>();
        m_encoderStreamList = new ArrayList<CMvStreamInfo>();
        m_decoderStreamList = new ArrayList<CMvStreamInfo>();
        m_muxerStreamList = new ArrayList<CMvStreamInfo>();
        m_demuxerStreamList = new ArrayList<CMvStreamInfo>();
        m_compressedNodeList = new ArrayList<CMvNodeInfo>();
        m_compressedWriterStreamList = new ArrayList<CMvStreamInfo>();
        m_RTPReceiverStreamList = new ArrayList<CMvStreamInfo>();
        m_RTPSenderStreamList = new ArrayList<CMvStreamInfo>();
        m_echoStreamList = new ArrayList<CMvStreamInfo>();
    }
    
    /**
     * Zooms in an out of the pane when the user scrolls with the mouse
     * wheel
     * @param event the NPS event pertaining to the scrolling within the view.
     */
    public void zoom(ScrollEvent event) {
        // Keeps the point under the mouse fixed while zooming. Example: background width 800,
        // mouseX 200, scale 1 gives oldLayoutX 200; after a 1.1 step scale becomes 1/1.1 and
        // layoutX about 181.8, so the pane moves right by about 18.2.
        double scale = 1 / m_ZoomPane.getScaleX();
        double oldLayoutX = (m_BackgroundPane.getWidth() / 2 - mouseX) * scale;
        double oldLayoutY = (m_BackgroundPane.getHeight() / 2 - mouseY) * scale;

        // Steps are 1.1 in and 0.9 out, so one step in and one out leave a scale of 0.99, not 1.
        double zoomFactor = 1.1;
        if (event.getDeltaY() < 0) {
            zoomFactor = 0.9;
        }
        m_ZoomPane.setScaleX(m_ZoomPane.getScaleX() * zoomFactor);
        m_ZoomPane.setScaleY(m_ZoomPane.getScaleY() * zoomFactor);

        scale = 1 / m_ZoomPane.getScaleX();
        double layoutX = (m_BackgroundPane.getWidth() / 2 - mouseX) * scale;
        double layoutY = (m_BackgroundPane.getHeight() / 2 - mouseY) * scale;

        // The difference of the two offsets, in canvas units, is added to the pane's layout.
        m_Pane.setLayoutX(m_Pane.getLayoutX() + (oldLayoutX - layoutX));
        m_Pane.setLayoutY(m_Pane.getLayoutY() + (oldLayoutY - layoutY));
    }
    
    /**
     * Deletes a stream from an NPS topology.
     * @param streamID The ID of the stream that is to be deleted.
     * @return Boolean indicating whether the stream was successfully deleted or not.
     */
    public boolean deleteStream(CMvID streamID) {
        
        boolean streamDeleted = false;
        // A selected link takes priority: when one is deleted, the stream stays and false is
        // returned, so a delete action removes only that link.
        if(!_deleteSelectedConnection())
        {
            // if no connection is selected, delete object
            streamDeleted = _deleteItemByID(streamID);
            
            //remove connections linked to this object
            ArrayList<CMvConnexion> connectionList = new ArrayList<CMvConnexion>();
            // Links touching the stream are collected first and removed afterwards, since
            // m_vecConnexions cannot change while it is iterated.
            for (CMvConnexion connexion : m_vecConnexions) {
                if (connexion.getInConnector().getParentID().equals(streamID)
                        || connexion.getOutConnector().getParentID().equals(streamID)) {
                    connectionList.add(connexion);
                }
            }
            for (CMvConnexion connexion : connectionList) {
                m_Pane.getChildren().remove(connexion);
                connexion.getInConnector().connectionRemoved();
                connexion.getOutConnector().connectionRemoved();
                m_vecConnexions.remove(connexion);
            }
            
            // remove the added connector from list to allow connectors to be reused.
            boolean bStreamFound = false;
            // The stream is removed from the first per-type list holding it, in a fixed order; an
            // input stream is also removed from the time code pane. Each removal is followed by
            // break.
            for (CMvStreamInfo streamInfo : m_inputStreamList) {
                if (streamInfo.getID().equals(streamID)) {
                    m_inputStreamList.remove(streamInfo);

                    // If this Input stream was also used to populate the Time Code panel, remove the input stream from the Time Code panel,
                    // since it is no longer available.
                    CMvApplication.m_MainController.removeInputToTimeCodePane(streamID);
                    bStreamFound = true;
                    break;
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_outputStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_outputStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_deInterlacerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_deInterlacerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_transferStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_transferStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_transformStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_transformStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_cgStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_cgStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvID liveWindowID : m_liveWindowList) {
                    if (liveWindowID.equals(streamID)) {
                        // The ID is removed by value from the live window list, also followed at
                        // once by break.
                        m_liveWindowList.remove(streamID);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_mixerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_mixerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_writerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_writerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_readerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_readerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_encoderStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_encoderStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_decoderStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_decoderStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_muxerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_muxerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_demuxerStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_demuxerStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_echoStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_echoStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_compressedWriterStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_compressedWriterStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_RTPReceiverStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_RTPReceiverStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
            if (!bStreamFound) {
                for (CMvStreamInfo streamInfo : m_RTPSenderStreamList) {
                    if (streamInfo.getID().equals(streamID)) {
                        m_RTPSenderStreamList.remove(streamInfo);
                        bStreamFound = true;
                        break;
                    }
                }
            }
        }
        return streamDeleted;
    }
    
    /**
     * Removes a live window from the view
     *
     * @param streamID ID of the stream which the live window is attached.
     * @return True if live window was removed , false if there is no live window
     * associated with passed id.
     */
    public boolean deleteLiveWindowForStream(CMvID streamID) {
        // Finds the stage whose controller ID matches, disables the live window in the model,
        // closes the stage, removes its View menu entry and drops the stage; returns false when no
        // stage matches.
        boolean bAssocatedLiveWindowFound = false;

        // Look for the window associated with this stream.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
            CMvID oID = oController.getID();

            // Check whether this live window belongs to the stream.
            if (oID == streamID) {
                // Disable live window from the callback
                CMvLiveWindowModel.disableLiveWindow(oID);
                // Stage.close does not fire the close-request handler that hides windows, so the
                // window really closes.
                oLiveWindowStage.close();
                String szTitle = oLiveWindowStage.getTitle();
                
                // Remove the menu item
                CMvApplication.m_MainController.removeLiveWindowFromViewMenu(oController.getLiveWindowSettings());
                
                // Removal from the iterated list is followed at once by break.
                m_aLiveWindowStages.remove(oLiveWindowStage);
                bAssocatedLiveWindowFound = true;
                break;
            }
        }
        return bAssocatedLiveWindowFound;
    }
    
    /**
     * Removes a live windows from the view
     *
     * @return True if live window was removed , false otherwise.
     */
    public boolean removeAllLiveWindows() {
       
        // Close every live window of this view.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            // Disables and closes every stored window and removes its View menu entry, then clears
            // the stage list; m_liveWindowList and the live window items stay, and true is
            // returned in every case.
            CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
            CMvID oID = oController.getID();

            // Disable live window from the callback
            CMvLiveWindowModel.disableLiveWindow(oID);
            oLiveWindowStage.close();
            String szTitle = oLiveWindowStage.getTitle();
            
            // Remove the menu item
            CMvApplication.m_MainController.removeLiveWindowFromViewMenu(oController.getLiveWindowSettings());
        }
        // Clear the LiveWindow list in this view.
        m_aLiveWindowStages.clear();
        return true;
    }
    
    /**
     * Restore a live window that was removed with "Remove All LiveWindows" in a topology.
     *
     * @return True if live window was restored.
     */
    public boolean RestoreLiveWindow(CMvLiveWindowSettings in_oLiveWindowSettings) {
        // Shows the stored window whose title matches, then replaces its model stream in a task
        // queued on the FX thread; returns false when no stored title matches.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            
            // Look for window by name
            if (in_oLiveWindowSettings.m_strWindowTitle == oLiveWindowStage.getTitle()) {
                // Save pointer to existing input node
                CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
                // The old ID is dropped from m_liveWindowList before the task runs; the task adds
                // the new ID only if creation succeeds.
                CMvID oOldLiveWindowID = oController.getID();
                
                // Show the live window
                oLiveWindowStage.show();
                
                // Remove the old livewindow ID from the list
                m_liveWindowList.remove(oOldLiveWindowID);
                
                // Create a new LiveWindow.
                final Runnable task = new Runnable() {
                    
                    // The task destroys the old stream, creates a new one from the controller's
                    // settings, records the new ID, gives it the old input node when the old ID
                    // had links, and moves both the live window controller and the canvas item to
                    // the new ID.
                    @Override
                    public void run() {

                        // Save pointer to existing input node
                        CMvID oOldLiveWindowID = oController.getID();
                        
                        // Destroy the old LiveWindow Stream on the server and delete the old Model
                        CMvLiveWindowModel.destroyStream(oOldLiveWindowID);
                        
                        // Create a new LiveWindow Model
                        CMvID oNewLiveWindowID = new CMvID(0L);
                        CMvHresult oCreateHr = CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(), oController.getLiveWindowSettings(), oNewLiveWindowID);
                        if (!oCreateHr.DidSucceed()) {
                            CMvApplication.m_MainController.logMessageWithTopologyName(CMvTabViewController.this, oCreateHr.toString());
                            return;
                        }
            
                        // Record the new live window
                        m_liveWindowList.add(oNewLiveWindowID);
                        
                        // Save pointer to existing input node
                        CMvID oNodeID = new CMvID(0L);
                        
                        // Links are looked up by the old ID, which the canvas item still carries
                        // here; the item's ID changes only afterwards.
                        if(_isStreamConnected(oOldLiveWindowID)){

                            //if stream is linked, connect its output node to this LiveWindow node
                             ArrayList<CMvConnexion> connections = getInputConnections(oOldLiveWindowID);

                            for (CMvConnexion conn : connections) 
                            {
                                oNodeID = conn.getOutConnector().getParentID();
                                CMvHresult hr = CMvLiveWindowModel.setInputNode(oNewLiveWindowID, oNodeID);
                                if (!hr.DidSucceed()) {
                                    CMvApplication.m_MainController.logMessageWithTopologyName(CMvTabViewController.this, hr.toString());
                                }
                            }                   
                        }

                        // Reset the ID's on the controller, which tracks the Model value, and the item, which is used to send
                        // queries to the back-end.
                        CMvItemController oControllerMain = CMvApplication.m_MainController.getItemInCurrentView(oOldLiveWindowID);
                        // The live window controller and the item controller returned by
                        // getItemInCurrentView both take the new ID.
                        oController.setID(oNewLiveWindowID);
                        oControllerMain.setID(oNewLiveWindowID);
                        
                        // Have the LiveWindow Controller initialize the LiveWindow stream.
                        oController.initLiveWindowStream();

                    }
                };
                Platform.runLater(task);
                // Returns true once the task is queued, before the new stream exists; a failure
                // inside the task is only logged.
                return true;
            }
        }
        return false;
    }
    
    /**
     * Notifies an SDIIn stream of the latest connector status change.
     *
     * @param in_eConnectorLabel The label of the connector that has changed status.
     */
    public void updateSDIInputStatus(EMvVideoConnectorLabel in_eConnectorLabel) {

        // Every allocated SDI input whose item controller is a CMvSDIInController is told the
        // label; items of other controller types are skipped.
        for (CMvConnectorInfo connInfo : m_SDIInputAllocatedConnectors) {
            // Get current item
            CMvItemController oController = GetItemByID(connInfo.getCMvID());
            if (oController instanceof CMvSDIInController) {
                CMvSDIInController oSDIController = (CMvSDIInController) oController;
                oSDIController.updateSDIStatus(in_eConnectorLabel);
            }
        }
    }
    
    /**
     * Notifies an AESEBU In stream of the latest connector status change.
     *
     * @param in_strConnectorName The name of the connector that has changed status.
     */
    public void updateAESEBUInputStatus(String in_strConnectorName) {
        // Each allocated AES/EBU input is compared with the item named in_strConnectorName; the
        // first match is told to update and the loop ends. The name lookup gives the same result
        // on every pass.
        for (CMvConnectorInfo connInfo : m_AesEbuInputAllocatedConnectors) {
            CMvID itemID = this.GetItemByName(in_strConnectorName);
            // If the item matches the connection info objectIDfor audio, multiple connections were allowed
            // so notify the correct stream that the audio grid has been changed and what the label of the AESEBU being reported is.
            if (itemID != null && itemID.equals(connInfo.getCMvID())) {
                // Get current item
                CMvItemController oController = GetItemByID(connInfo.getCMvID());
                if (oController instanceof CMvAESEBUInController) {
                    CMvAESEBUInController oAESEBUController = (CMvAESEBUInController) oController;
                    oAESEBUController.updateStatus();
                }
                break;
            }
        }
    }
    
    /**
     * Removes a node from an NPS topology tab.
     * @param nodeID ID of the Node that is to be deleted.
     * @return Boolean representing whether or not the node was deleted successfully or not.
     */
    public boolean deleteNode(CMvID nodeID) {
        // A node with any link is kept and false returned, so its links must go first.
        boolean nodeDeleted = false;
        boolean nodeConnected = false;
        for (CMvConnexion connexion : m_vecConnexions) {
            if (connexion.getInConnector().getParentID().equals(nodeID)
                    || connexion.getOutConnector().getParentID().equals(nodeID)) {
                nodeConnected = true;
                break;
            }
        }

        // if the node is not connected to any object, it can be deleted
        if (!nodeConnected) {
            // The node's info is removed from whichever node lists hold it; each loop stops after
            // its first removal.
            nodeDeleted = _deleteItemByID(nodeID);
            for (CMvNodeInfo nodeInfo : m_cardNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_cardNodeList.remove(nodeInfo);
                    break;
                }
            }
            for (CMvNodeInfo nodeInfo : m_hostNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_hostNodeList.remove(nodeInfo);
                    break;
                }
            }
            for (CMvNodeInfo nodeInfo : m_sharedNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_sharedNodeList.remove(nodeInfo);
                    break;
                }
            }
            for (CMvNodeInfo nodeInfo : m_aliasCardNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_aliasCardNodeList.remove(nodeInfo);
                    break;
                }
            }
            for (CMvNodeInfo nodeInfo : m_linkNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_linkNodeList.remove(nodeInfo);
                    break;
                }
            }
            for (CMvNodeInfo nodeInfo : m_compressedNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    m_compressedNodeList.remove(nodeInfo);
                    break;
                }
            }
        }
        return nodeDeleted;
    } // For draggin pane
	
	/**
	 * Function return the scale factor of the view
	 * @return the horizontal scale of the zoom pane
	 */
	public double getScaleFactor() {
		return m_ZoomPane.getScaleX();
	}
	
	
	public void horizontalScroll(ScrollEvent event)
	{
		// Scroll amounts are damped by 0.9 and converted to canvas units, e.g. a delta of 40 at
		// zoom 2 moves the pane by 18.
		double scrollValue = event.getDeltaX() * 0.9 * (1 / getScaleFactor());
		m_Pane.setLayoutX(m_Pane.getLayoutX() + scrollValue);
	}

	public void verticalScroll(ScrollEvent event)
	{
		// Same damping vertically.
		double scrollValue = event.getDeltaY() * 0.9 * (1 / getScaleFactor());
		m_Pane.setLayoutY(m_Pane.getLayoutY() + scrollValue);
	}

	/**
	 * When false, the press, drag and release filters ignore the mouse, so panning stops.
	 */
	private boolean isDraggable = true;
	public void setDraggable(boolean value)
	{
		isDraggable = value;
	}

	public EventHandler<MouseEvent> getOnMousePressedEventHandler()
	{
		return new EventHandler<MouseEvent>()
		{
			@Override
			public void handle(MouseEvent event)
			{
				// Only a primary press starts a pan; the anchor is stored in canvas units.
				if (event.isPrimaryButtonDown() && isDraggable)
				{
					double scaleFactor = 1 / getScaleFactor();
					mouseDragX = event.getSceneX() * scaleFactor;
					mouseDragY = event.getSceneY() * scaleFactor;

					translateAnchorX = m_Pane.getTranslateX();
					translateAnchorY = m_Pane.getTranslateY();
					
					m_BackgroundPane.getScene().setCursor(Cursor.MOVE);
				}
			}
		};
	}

	private EventHandler<MouseEvent> getOnMouseDragEventHandler()
	{
		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event)
			{
				if (event.isPrimaryButtonDown() && isDraggable)
				{
					double scaleFactor = 1 / getScaleFactor();
					
					// The pane is moved by the scaled mouse travel, e.g. at zoom 2 a 100-pixel
					// drag moves it 50 canvas units.
					m_Pane.setTranslateX(translateAnchorX + event.getSceneX() * scaleFactor - mouseDragX);
					m_Pane.setTranslateY(translateAnchorY + event.getSceneY() * scaleFactor - mouseDragY);
				}
			}
		};
	}
	
	private EventHandler<MouseEvent> getOnMouseReleasedEventHandler()
	{
		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event)
			{
				// The pan is folded into the layout and translate reset to 0, so later pans and
				// coordinate conversions start from layout alone.
				if (isDraggable)
				{
					m_Pane.setLayoutX(m_Pane.getLayoutX() + m_Pane.getTranslateX());
					m_Pane.setLayoutY(m_Pane.getLayoutY() + m_Pane.getTranslateY());
					m_Pane.setTranslateX(0);
					m_Pane.setTranslateY(0);
					
					m_BackgroundPane.getScene().setCursor(Cursor.DEFAULT);
				}
			}
		};
	}

	/**
	 * Returns an event handler that is used to update the mouse's x,y position
	 * as the mouse moves.
	 * 
	 * @return the mouse move handler
	 */
	private EventHandler<MouseEvent> getOnMouseMoveEventHandler() {

		return new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				// Coordinates are local to the background pane, the frame zoom uses.
				mouseX = e.getX();
				mouseY = e.getY();
			}
		};

	}
	
	public void fit()
	{
		// The pane's on-screen size is its size times the current zoom.
		double paneWidth = m_Pane.getWidth() * getScaleFactor();
		double paneHeight = m_Pane.getHeight()* getScaleFactor();
		
		double bgWidth = m_BackgroundPane.getWidth();
		double bgHeight = m_BackgroundPane.getHeight();
		
		double panePaddingWidth = paneWidth * 0.05; // 5% padding
		double panePaddingHeight = paneHeight * 0.05; // 5% padding
		
		
		double scaleFactor;
		// The tighter ratio wins. Example: pane 1000 by 500 at zoom 1, background 800 by 600: 0.8
		// is less than 1.2, so the factor is 800 / 1050, about 0.762, and the new zoom is about
		// 0.762.
		if((bgWidth / paneWidth) < (bgHeight / paneHeight))
			scaleFactor = bgWidth / (paneWidth + panePaddingWidth);
		else
			scaleFactor = bgHeight / (paneHeight + panePaddingHeight);

		
		// The zoom is capped at 1.5, so a small pane is not blown up past that.
		if((m_ZoomPane.getScaleX() * scaleFactor) > 1.5)
		{
			m_ZoomPane.setScaleX(1.5);
			m_ZoomPane.setScaleY(1.5);
		} 
		else 
		{
			m_ZoomPane.setScaleX(m_ZoomPane.getScaleX() * scaleFactor);
			m_ZoomPane.setScaleY(m_ZoomPane.getScaleY() * scaleFactor);
		}

		moveToMiddle();
	}
	
	
	public void moveToMiddle()
	{
		// Centres m_Pane in the zoom pane using unscaled widths and heights.
		double middleBgX = m_ZoomPane.getWidth() / 2;
		double middleBgY = m_ZoomPane.getHeight() / 2;
		
		double middlePnX = m_Pane.getWidth() / 2;
		double middlePnY = m_Pane.getHeight() / 2;
		
		m_Pane.setLayoutX(middleBgX - middlePnX);
		m_Pane.setLayoutY(middleBgY - middlePnY);
	}
	
	public void moveToTopLeft(double x, double y)
	{
		// Shifts the pane so the given point lands at the zoom pane's top-left corner, converted
		// to canvas units.
		double scaleFactor = 1 / getScaleFactor();
		
		double moveX = m_ZoomPane.localToParent(-x, -y).getX();
		double moveY = m_ZoomPane.localToParent(-x, -y).getY();
		
		m_Pane.setLayoutX(-moveX * scaleFactor);
		m_Pane.setLayoutY(-moveY * scaleFactor);
	}

	/**
	 * Place the new node to the view, either at the mouse position or
	 * automatically, and select its controller.
	 */
	private void placeOneNode(CMvFXMLLoader<CMvItemController, Node> fxmlLoader, 
			boolean in_bPlaceItem, double dX, double dY)
	{
		// With in_bPlaceItem the item is centred on the given point, otherwise auto placement is
		// used; either way the item becomes selected.
		if(in_bPlaceItem)
		{
			Point2D point = getPointFromMouse(fxmlLoader.getRoot(), dX, dY);
			placeNodeToCoordinateAndReplaceLayout(fxmlLoader.getRoot(), point.getX(), point.getY());
		}
		else
			placeNodeAutomaticaly(fxmlLoader.getRoot());
			
		CMvApplication.m_MainController.setSelectedItem(fxmlLoader.getController());
	}


	private void placeTwoNodeLeft(CMvFXMLLoader<CMvItemController, Node> in_Loader1, 
			CMvFXMLLoader<CMvItemController, Node> in_Loader2, boolean in_bPlaceItem
			,double dX, double dY)
	{
		// The second item, a connector, goes at the mouse and the first, the stream, to its right,
		// so the connector sits on the stream's left.
		Node node1 = in_Loader1.getRoot();
		Node node2 = in_Loader2.getRoot();
		if(in_bPlaceItem)
		{
			Point2D point = getPointFromMouse(node2, dX, dY);
			placeNodeToCoordinateAndReplaceLayout(node2, point.getX(), point.getY());
			point = getPointToRightNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node1, point.getX(), point.getY());
		}
		else
			placeTwoNodeAutomaticaly(node2, node1);
		CMvApplication.m_MainController.setSelectedItem(in_Loader1.getController());
	}
	
	private void placeTwoNodeRight(CMvFXMLLoader<CMvItemController, Node> in_Loader1, 
			CMvFXMLLoader<CMvItemController, Node> in_Loader2, boolean in_bPlaceItem
			,double dX, double dY)
	{
			
		// The stream goes at the mouse and the connector to its right.
		Node node1 = in_Loader1.getRoot();
		Node node2 = in_Loader2.getRoot();
		if(in_bPlaceItem)
		{
			Point2D point = getPointFromMouse(node1, dX, dY);
			placeNodeToCoordinateAndReplaceLayout(node1, point.getX(), point.getY());
			point = getPointToRightNode(node1);
			placeNodeToCoordinateAndReplaceLayout(node2, point.getX(), point.getY());
		}
		else
			placeTwoNodeAutomaticaly(node1, node2);
		CMvApplication.m_MainController.setSelectedItem(in_Loader1.getController());
	}

	private void placeThreeNodeLeftBottom(CMvFXMLLoader<CMvItemController, Node> in_Loader1,
			CMvFXMLLoader<CMvItemController, Node> in_Loader2,
			CMvFXMLLoader<CMvItemController, Node> in_Loader3,
			boolean in_bPlaceItem, double dX, double dY)
	{
		// The third item goes under the second, at the same X.
		placeTwoNodeLeft(in_Loader1, in_Loader2, in_bPlaceItem, dX, dY);
		if(in_bPlaceItem)
		{
			Node node2 = in_Loader2.getRoot();
			Node node3 = in_Loader3.getRoot();
			double posY = getYUnderNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node3, node2.getLayoutX(), posY);
		}
		else
			placeNodeAutomaticaly(in_Loader3.getRoot());
	}
	
	private void placeThreeNodeRightBottom(CMvFXMLLoader<CMvItemController, Node> in_Loader1,
			CMvFXMLLoader<CMvItemController, Node> in_Loader2,
			CMvFXMLLoader<CMvItemController, Node> in_Loader3, 
			boolean in_bPlaceItem, double dX, double dY)
	{
		// Same as placeThreeNodeLeftBottom with the stream on the left.
		placeTwoNodeRight(in_Loader1, in_Loader2, in_bPlaceItem, dX, dY);
		if(in_bPlaceItem)
		{
			Node node2 = in_Loader2.getRoot();
			Node node3 = in_Loader3.getRoot();
			double posY = getYUnderNode(node2);
			placeNodeToCoordinateAndReplaceLayout(node3, node2.getLayoutX(), posY);
		}
		else
			placeNodeAutomaticaly(in_Loader3.getRoot());
	}
	
	public void placeNodeToCoordinateAndReplaceLayout(Node in_Node, double dX, double dY)
	{
		// Places the node, then lets the pane refresh its layout around it.
		m_Pane.placeOneItemInView(in_Node, dX, dY);
		m_Pane.replaceLayout(in_Node);
	}
	
	public void placeNodeToCoordinate(Node in_Node, double dX, double dY)
	{
		// Places the node without refreshing the pane's layout.
		m_Pane.placeOneItemInView(in_Node, dX, dY);
	}
	
	public void replaceLayout() {
		m_Pane.replaceLayout();
	}
	
	private void placeNodeAutomaticaly(Node in_node)
	{
		// Starts at the view's top-left plus padding and moves down past each overlapping item.
		// Example: padding 10 and a node 50 high give a 60-high slot; an item at Y 10 that is 50
		// high pushes the slot to Y 70.
		Point2D placePoint = getPointTopLeft();
		double nodeWidth = in_node.getBoundsInLocal().getWidth() + m_padding;
		double nodeHeight = in_node.getBoundsInLocal().getHeight() + m_padding;
		
		Node overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		while(overlapNode != null)
		{
			placePoint = new Point2D(placePoint.getX(), getYUnderNode(overlapNode));
			overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		}
		
		placeNodeToCoordinateAndReplaceLayout(in_node, placePoint.getX(), placePoint.getY());
		m_Pane.replaceLayout(in_node);
		
		// If the item ends below the visible area, the pane is moved up by the overshoot so the
		// item is in view.
		double bottomYView = getYBottomView();
		if(bottomYView < placePoint.getY() + nodeHeight)
		{
			double moveY = (bottomYView) - (placePoint.getY() + nodeHeight); 
			m_Pane.setLayoutY(m_Pane.getLayoutY() + moveY);
		}
	}
	
	private void placeTwoNodeAutomaticaly(Node in_node1, Node in_node2)
	{
		Point2D placePoint =  getPointTopLeft();
		// The pair needs both widths plus two paddings and the taller height plus one padding.
		double nodeWidth = in_node1.getBoundsInLocal().getWidth() 
				+ in_node2.getBoundsInLocal().getWidth() + m_padding * 2;
		double nodeHeight = 
				(in_node1.getBoundsInLocal().getHeight() > in_node2.getBoundsInLocal().getHeight() ? 
						in_node1.getBoundsInLocal().getHeight() : in_node2.getBoundsInLocal().getHeight()) + m_padding;
	
		Node overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		while(overlapNode != null)
		{
			placePoint = new Point2D(placePoint.getX(), getYUnderNode(overlapNode));
			overlapNode = m_Pane.getOverlapNode(placePoint, nodeWidth, nodeHeight);
		}
		
		placeNodeToCoordinateAndReplaceLayout(in_node1, placePoint.getX(), placePoint.getY());
		// The second node sits right of the first, at its Y.
		placePoint =  getPointToRightNode(in_node1);
		placeNodeToCoordinateAndReplaceLayout(in_node2, placePoint.getX(), placePoint.getY());
		
		m_Pane.replaceLayout(in_node1);
		double bottomYView = getYBottomView();
		if(bottomYView < placePoint.getY() + nodeHeight)
		{
			double moveY = (bottomYView) - (placePoint.getY() + nodeHeight); 
			m_Pane.setLayoutY(m_Pane.getLayoutY() + moveY);
		}
	}

	/**
	 * Function get the physical position of the mouse, and load the current
	 * compensation and zoom to get the right position of the view.
	 * 
	 * @param in_Node
	 * @param in_dX
	 * @param in_dY
	 * @return top left point that centers the node on the mouse position
	 */
	private Point2D getPointFromMouse(Node in_Node, double in_dX, double in_dY)
	{
		// Converts the screen point to canvas units and subtracts half the node size, so the
		// node's centre lands on the point, e.g. a 100 by 40 node at canvas point 300,200 gets
		// top-left 250,180.
		double dwidth = in_Node.getBoundsInLocal().getWidth();
		double dheight = in_Node.getBoundsInLocal().getHeight();
		
		Point2D point = getRealPosition(in_dX, in_dY);
		double dX = point.getX() - (dwidth / 2);
		double dY = point.getY() - (dheight / 2);
		return new Point2D(dX, dY);
	}

	/**
	 * Helper function return the top left position of view
	 * 
	 * @return top left point of the view, including the padding
	 */
	private Point2D getPointTopLeft()
	{
		// Top-left of the visible area in canvas units, inset by the padding.
		double scaleFactor = 1 / getScaleFactor();
		
		double moveX = m_ZoomPane.localToParent(0, 0).getX();
		double moveY = m_ZoomPane.localToParent(0, 0).getY();
		
		// Get the top left edge
		double placeX = (-moveX * scaleFactor) - m_Pane.getLayoutX();
		double placeY = (-moveY * scaleFactor) - m_Pane.getLayoutY();
		
		return new Point2D(placeX + m_padding, placeY + m_padding);
	}
	
	private double getYBottomView()
	{
		// Bottom of the visible area in canvas units: its top plus the background height divided
		// by the zoom.
		double scaleFactor = 1 / getScaleFactor();
		double moveY = m_ZoomPane.localToParent(0, 0).getY();
		double toptY = (-moveY * scaleFactor) - m_Pane.getLayoutY();
		double height = m_BackgroundPane.getHeight() * scaleFactor;
		return toptY + height;
	}

	/**
	 * Helper function return the point right of the node, separated by the padding
	 * @param node
	 * @return point right of the node
	 */
	private Point2D getPointToRightNode(Node node)
	{
		// Right of the node by the padding, at the node's Y.
		double width = node.getBoundsInLocal().getWidth();
		return new Point2D(node.getLayoutX() + m_padding + width, node.getLayoutY());
	}

	/**
	 * Helper function return the point under the node:
	 * funciton return the node bottom Y position
	 * @param node
	 * @return Y position under the node
	 */
	private double getYUnderNode(Node node)
	{
		// Below the node by the padding.
		double height = node.getBoundsInLocal().getHeight();
		return node.getLayoutY() + height + m_padding;
	}

	/**
	 * Function return with the compensation with the scaling. So the real
	 * coordinate of the mouse position.
	 * 
	 * @param in_dX
	 * @param in_dY
	 * @return real position in the pane
	 */
	public Point2D getRealPosition(double in_dX, double in_dY)
	{
		// Divides the point by the zoom and subtracts the zoom pane's offset and the pane's
		// layout. Example: zoom 2, zoom pane at 0,0, pane layout 50,20: point 300,100 becomes
		// 100,30.
		double scaleFactor = 1 / getScaleFactor();
		
		double layoutPosX = m_ZoomPane.localToParent(0, 0).getX() * scaleFactor + m_Pane.getLayoutX();
		double layoutPosY = m_ZoomPane.localToParent(0, 0).getY() * scaleFactor + m_Pane.getLayoutY();
		
		// Compensention and zoom
		double posX = (in_dX * scaleFactor) - layoutPosX;
		double posY = (in_dY * scaleFactor) - layoutPosY;
		
		return new Point2D(posX, posY);
	}
	
	/**
	 * Function return the time for the given video unit offset from the topology controller.
	 * @param in_lVideoUnitOffset
	 * @return time
	 */
	public long GetTime(long in_lVideoUnitOffset)
	{
		// Delegates to the topology controller.
		return m_TopologyController.GetTime(in_lVideoUnitOffset);
	}
	
	/**
	 * Function return the pane belong to the current view
	 * @return pane
	 */
	public CMvPaneController getPane()
	{
		return m_Pane;
	}
	
	/**
	 * function return the current property controler
	 * @return controler
	 */
	public CMvTopologyController getPropertyControler()
	{
		return m_TopologyController;
	}
}
