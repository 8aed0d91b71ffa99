package Controller;

import Application.CMvApplication;
import Controller.Item.CMvAESEBUInController;
import Controller.Item.CMvAESEBUOutController;
import Controller.Item.CMvAliasCardNodeController;
import Controller.Item.CMvCGStreamController;
import Controller.Item.CMvCompressedHostNodeController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvDeInterlacerStreamController;
import Controller.Item.CMvHostNodeController;
import Controller.Item.CMvInputStreamController;
import Controller.Item.CMvLinkNodeController;
import Controller.Item.CMvLiveWindowItemController;
import Controller.Item.CMvMixerStreamController;
import Controller.Item.CMvNodeController;
import Controller.Item.CMvOutputStreamController;
import Controller.Item.CMvReaderStreamController;
import Controller.Item.CMvSDIInController;
import Controller.Item.CMvSDIOutController;
import Controller.Item.CMvSdiIpInController;
import Controller.Item.CMvSdiIpOutController;
import Controller.Item.CMvTopologyController;
import Controller.Item.CMvTransferStreamController;
import Controller.Item.CMvTransformStreamController;
import Controller.Item.CMvWriterStreamController;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.util.ArrayList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Tab;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * Controller for one tab's diagram view. Each _Add method loads an item's FXML, hands the ID and
 * name to its controller, records the item in the list for its kind, places the root on m_Pane and
 * returns the loader so the caller can reach both the root and the controller.
 */
public class CMvTabViewController implements Initializable {
    @FXML private CMvPaneController m_Pane;
    @FXML private AnchorPane m_BackgroundPane;
    @FXML private Pane m_ZoomPane;
    @FXML private Tab m_Tab;    
    public double m_sizeR = 10, m_sizeL = 10;     
    private boolean InConnectionMotion = false;
    private CMvConnexion currentConnexion = null;
    private ArrayList<CMvConnexion> m_vecConnexions = null;
    
    /**
     * These lists all start as null. Each _Add method appends to one of them, so that list must be
     * created before the method runs, or the add throws NullPointerException.
     */
    private ArrayList<CMvNodeInfo> m_cardNodeList = null;
    private ArrayList<CMvNodeInfo> m_hostNodeList = null;    
    private ArrayList<CMvNodeInfo> m_sharedNodeList = null;
    private ArrayList<CMvNodeInfo> m_aliasCardNodeList = null;
    private ArrayList<CMvNodeInfo> m_compressedNodeList = null;
    private ArrayList<CMvNodeInfo> m_linkNodeList = null;    
    
    private ArrayList<CMvConnectorInfo> m_SDIInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_SDIOutputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_AesEbuInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_AesEbuOutputAllocatedConnectors = null;
        
    private ArrayList<CMvStreamInfo> m_inputStreamList = null;
    private ArrayList<CMvStreamInfo> m_outputStreamList = null;
    private ArrayList<CMvStreamInfo> m_deInterlacerStreamList = null;
    private ArrayList<CMvStreamInfo> m_transferStreamList = null;    
    private ArrayList<CMvStreamInfo> m_cgStreamList = null;
    private ArrayList<CMvStreamInfo> m_transformStreamList = null;  
    private ArrayList<CMvStreamInfo> m_writerStreamList = null;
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
    
    private CMvTopologyController m_TopologyController;
    
    private double m_padding = 10;
    /**
     * Static, so a single counter is shared by every tab view rather than kept per tab.
     */
    private static int s_iLiveWindowIndex = 1;  
    private ArrayList<Stage> m_aLiveWindowStages = null; 
    private double mouseX;
    private double mouseY;
    private double mouseDragX;
    private double mouseDragY;
    private double translateAnchorX;
    private double translateAnchorY;
    
    /**
     * Card nodes are recorded in m_cardNodeList. Host, shared, alias, link and compressed nodes
     * each have their own list.
     */
    private CMvFXMLLoader _AddNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/Node.fxml");
        nodeLoader.getController().setID(nodeInfo.getID());
        nodeLoader.getController().setName(nodeInfo.getName());
        nodeLoader.getController().setItemName(nodeInfo.getName()); 
        // There is no duplicate check. Adding the same info twice appends it twice and puts a
        // second item on the pane.
        m_cardNodeList.add(nodeInfo);
        // The root's user data is its own controller, so code that holds only the scene node can
        // get back to the item's controller.
        nodeLoader.getRoot().setUserData(nodeLoader.getController());
        m_Pane.getChildren().add(nodeLoader.getRoot());
        // fetchTabViewController runs last, once the root is a child of m_Pane and carries its
        // controller as user data. Keep it after both steps in every _Add method.
        nodeLoader.getController().fetchTabViewController();        
        return nodeLoader;
    }
    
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
    
    private CMvFXMLLoader _AddSharedHostNode(final CMvNodeInfo nodeInfo)
    {
        final CMvFXMLLoader<CMvHostNodeController, AnchorPane> nodeLoader = new CMvFXMLLoader<>();
        nodeLoader.loadFXML("/View/Item/SharedNode.fxml");
        // The parent item is set to keSharedHostNode before the ID and names. The node is tracked
        // in m_sharedNodeList, not m_hostNodeList, even though it uses the host node controller
        // class.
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
    
    private CMvFXMLLoader _AddCGStreamItem(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvCGStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/CGStream.fxml");        
        // The CG item receives the whole stream info through setInfo instead of separate ID and
        // name setters.
        fxmlLoader.getController().setInfo(streamInfo);
        m_cgStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();        
        return fxmlLoader;
    }
    
    private CMvFXMLLoader _AddSdiIn(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSDIInController, AnchorPane> SDIInLoader = new CMvFXMLLoader<>();
        SDIInLoader.loadFXML("/View/Item/SDIIn.fxml"); 
        // The short name is selected on the given connectorInfo before getLabel and toString are
        // read. The item name uses that form, and the same object is the one stored in the list.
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
    
    private CMvFXMLLoader _AddSdiIpIn(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSdiIpInController, AnchorPane> SdiIpInLoader = new CMvFXMLLoader<>();
        SdiIpInLoader.loadFXML("/View/Item/SdiIpIn.fxml"); 
        connectorInfo.useLongName(false);
        SdiIpInLoader.getController().setID(connectorInfo.getCMvID());
        SdiIpInLoader.getController().setConnectorLabel(connectorInfo.getLabel());        
        SdiIpInLoader.getController().setItemName(connectorInfo.toString()); 
        // SDI-over-IP inputs go into the same list as plain SDI inputs, so
        // m_SDIInputAllocatedConnectors alone does not tell the two kinds apart.
        m_SDIInputAllocatedConnectors.add(connectorInfo);
        SdiIpInLoader.getRoot().setUserData(SdiIpInLoader.getController());
        m_Pane.getChildren().add(SdiIpInLoader.getRoot()); 
        SdiIpInLoader.getController().fetchTabViewController();
        return SdiIpInLoader;
    }
    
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
    
    private CMvFXMLLoader _AddSdiIpOut(final CMvConnectorInfo connectorInfo)
    {
        final CMvFXMLLoader<CMvSdiIpOutController, AnchorPane> SdiIpOutLoader = new CMvFXMLLoader<>();
        SdiIpOutLoader.loadFXML("/View/Item/SdiIpOut.fxml"); 
        SdiIpOutLoader.getRoot().setUserData(SdiIpOutLoader.getController());
        connectorInfo.useLongName(false);
        SdiIpOutLoader.getController().setID(connectorInfo.getCMvID());
        SdiIpOutLoader.getController().setName(connectorInfo.toString());
        SdiIpOutLoader.getController().setItemName(connectorInfo.toString()); 
        // SDI-over-IP outputs share m_SDIOutputAllocatedConnectors with plain SDI outputs, as the
        // inputs do.
        m_SDIOutputAllocatedConnectors.add(connectorInfo);
        m_Pane.getChildren().add(SdiIpOutLoader.getRoot());  
        SdiIpOutLoader.getController().fetchTabViewController();
        return SdiIpOutLoader;
    }
    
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
     * The item's ID is in_oStreamID itself, so a live window item carries the same ID as its
     * stream.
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
        // Only the stream ID is kept for a live window, and it is appended after the item is
        // already on the pane. The window name is held only by the item's controller.
        m_liveWindowList.add(in_oStreamID);
        return oLiveWindowItemLoader;
    }
    
    /**
     * Unlike reader, mixer and transfer streams, an input stream's info is built here from the ID
     * and name, not passed in by the caller.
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
        // The same CMvStreamInfo instance goes into m_inputStreamList and to the main controller's
        // time code pane. No other stream kind here is passed to that pane.
        CMvApplication.m_MainController.AddInputToTimeCodePane(streamInfo);
        inputStreamLoader.getRoot().setUserData(inputStreamLoader.getController());  
        m_Pane.getChildren().add(inputStreamLoader.getRoot());      
        inputStreamLoader.getController().fetchTabViewController();
        return inputStreamLoader;
    }
    
    private CMvFXMLLoader _AddOutputStream(final CMvID outputStreamID, final String outputStreamName)
    {
        final CMvFXMLLoader<CMvOutputStreamController, AnchorPane> outputStreamLoader = new CMvFXMLLoader<>();
        outputStreamLoader.loadFXML("/View/Item/OutputStream.fxml");       
        outputStreamLoader.getController().setID(outputStreamID);
        outputStreamLoader.getController().setName(outputStreamName);
        outputStreamLoader.getController().setItemName(outputStreamName); 
        // Output, de-interlacer and transform streams store a new CMvStreamInfo built from the ID
        // and name, not an object supplied by the caller.
        m_outputStreamList.add(new CMvStreamInfo(outputStreamID, outputStreamName));   
        outputStreamLoader.getRoot().setUserData(outputStreamLoader.getController()); 
        m_Pane.getChildren().add(outputStreamLoader.getRoot());     
        outputStreamLoader.getController().fetchTabViewController();
        return outputStreamLoader;
    }
    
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
    
    private CMvFXMLLoader _AddWriterStream(final CMvStreamInfo streamInfo)
    {
        final CMvFXMLLoader<CMvWriterStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/WriterStream.fxml");        
        // The writer item receives the whole stream info through setStreamInfo. The same object is
        // then kept in m_writerStreamList.
        fxmlLoader.getController().setStreamInfo(streamInfo);
        m_writerStreamList.add(streamInfo);
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());    
        fxmlLoader.getController().fetchTabViewController();
        return fxmlLoader;
    }   
    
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
}
