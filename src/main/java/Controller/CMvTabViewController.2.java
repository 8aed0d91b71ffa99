package Controller;

import Controller.Connector.CMvAudioInConnector;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Connector.CMvStreamOutConnector;
import Controller.Item.CMvCompressedWriterStreamController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvDecoderStreamController;
import Controller.Item.CMvDemuxerStreamController;
import Controller.Item.CMvEchoStreamController;
import Controller.Item.CMvEncoderStreamController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvMuxerStreamController;
import Controller.Item.CMvRTPReceiverStreamController;
import Controller.Item.CMvRTPSenderStreamController;
import Model.CMvLiveWindowModel;
import Model.SDK.EMvNodeContent;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvLiveWindowInfo;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;

import java.awt.Point;
import java.util.ArrayList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class CMvTabViewController implements Initializable {
    
    
    /**
     * Injected by the FXML loader. Every item and connexion is a child of this pane, and the
     * connection search walks its children.
     */
    @FXML
    private CMvPaneController m_Pane;
    
    //Connexion vector
    private ArrayList<CMvConnexion> m_vecConnexions = null;
    
    //list of all the items
    private ArrayList<CMvNodeInfo> m_cardNodeList = null;
    /**
     * All list fields stay null until assigned. The _Add…Stream and connection methods add to them
     * without checking, so each must be set before any item or connexion is added.
     */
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
    /**
     * Live windows are kept by ID only. Their stages are held in m_aLiveWindowStages, which
     * GetLiveWindowInfo searches by controller ID.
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
     * Each stage's scene root carries its CMvLiveWindowController as user data; GetLiveWindowInfo
     * relies on this.
     */
    private ArrayList<Stage> m_aLiveWindowStages = null;
     
    /**
     * Loads the encoder item from its FXML, records the stream info in m_encoderStreamList and
     * places the root on m_Pane. The other _Add…Stream methods follow the same steps with their
     * own FXML file and list. fetchTabViewController runs last, after the root is already a child
     * of m_Pane.
     */
    private CMvFXMLLoader _AddEncoderStream(CMvStreamInfo in_GVStreamInfo) {
        
        CMvFXMLLoader<CMvEncoderStreamController, AnchorPane> fxmlLoader = new CMvFXMLLoader<>();
        fxmlLoader.loadFXML("/View/Item/EncoderStream.fxml");
        fxmlLoader.getController().setID(in_GVStreamInfo.getID());
        fxmlLoader.getController().setName(in_GVStreamInfo.getName());
        fxmlLoader.getController().setItemName(in_GVStreamInfo.getName());
        m_encoderStreamList.add(in_GVStreamInfo);
        // The root's user data holds the controller. The connection methods read it to find an
        // item by ID, so a root without it can never be connected.
        fxmlLoader.getRoot().setUserData(fxmlLoader.getController());
        m_Pane.getChildren().add(fxmlLoader.getRoot());
        fxmlLoader.getController().fetchTabViewController();
        
        return fxmlLoader;
    }
  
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
     * Links the out-connector of the item with ID in_StartStreamID to the first in-connector of
     * the item with ID in_EndStreamID, adds the connexion to the pane and records it.
     */
    private void _AddConnection(CMvID in_StartStreamID, CMvID in_EndStreamID) {
           
        AnchorPane oStreamInParent = null;
        AnchorPane oStreamOutParent = null;
        
        CMvStreamInConnector inScreen = null;
        CMvStreamOutConnector outScreen = null;
        CMvConnexion connexion = null;
        
        Object userData;

        // inScreen and outScreen are kept from one pane to the next, so the start and end items
        // may sit anywhere in the child order. The search stops after the first pane at which both
        // ends are known. If either ID matches no pane, no connexion is built and nothing is
        // reported to the caller.
        for (Node oParentNode : m_Pane.getChildren()) {
            if (oParentNode instanceof AnchorPane) {
                
                boolean bStartParent = false;
                boolean bEndParent = false;
                
                // Each item pane is scanned on its own. The flags start false for every pane and
                // are set by the third branch, which reads the pane's own user data. So the first
                // child of a pane is always used to tag the pane as start or end, and a connector
                // in that first position is never picked up.
                for (Node oNode : ((AnchorPane) oParentNode).getChildren()) {
                    
                    //1- Find end parent node and connector 
                    if (bEndParent && oNode instanceof CMvStreamInConnector) {
                        //Already find In-Connector
                        if (inScreen != null) continue ;
                        
                        //find the connector
                        inScreen = (CMvStreamInConnector) oNode;
                        //save parent
                        oStreamInParent = (AnchorPane) oParentNode;
                        
                        // This break only ends the scan of the current pane; the check after the
                        // inner loop then builds the connexion.
                        if (outScreen == null) continue;
                        else break;
                        
                    //2- Find start parent node and connector 
                    } else if (bStartParent && oNode instanceof CMvStreamOutConnector) {
                        
                        // While the in-connector is still missing, each further out-connector of
                        // the start item replaces the previous one, so the last one wins. On the
                        // in side, the first connector found is kept by the continue above.
                        outScreen = (CMvStreamOutConnector) oNode;
                        oStreamOutParent = (AnchorPane) oParentNode;
                        
                        if (inScreen == null) continue;
                        else break;
                        
                        
                    //3- Find End & Start parent Item 
                    } else if ((userData = oParentNode.getUserData()) != null
                            && (userData instanceof CMvItemController)) {
                        
                        CMvItemController oController = (CMvItemController)userData;
                        if (oController.getID().equals(in_StartStreamID)) {
                            // Because of the else-if, a pane whose ID equals both arguments is
                            // only tagged as start. It then never supplies an in-connector, and no
                            // connexion is built.
                            bStartParent = true;
                        } else if (oController.getID().equals(in_EndStreamID)) {
                            bEndParent = true;
                        } 
                    } 
                }
                
                //check if we find the connexion
                if (inScreen != null && outScreen != null) {
                    // The in side is the base of the connexion and the out side is attached to it.
                    // All three overloads use this order.
                    connexion = new CMvConnexion(oStreamInParent, inScreen);
                    
                    connexion.attachEnd(oStreamOutParent, outScreen);
                    connexion.setEnabled(true);
                    
                    //set Src & Dest model  
                    connexion.getInConnector().connectionAdded();
                    // Both connectors are told about the new link before the connexion is put on
                    // the pane.
                    connexion.getOutConnector().connectionAdded();
                    
                    //exit loop, already find connexion
                    break;
                } 
            }
        }
        
        //add to tab and connexion list.
        if (connexion != null) {
            // The connexion is added only after the loop, because inserting into m_Pane's children
            // while iterating over them would break the iteration.
            m_Pane.getChildren().add(connexion);
            // Moves the connexion to the back of the pane's children, so it is drawn beneath the
            // items it links.
            connexion.toBack();
            // m_vecConnexions must already be assigned here, or the add throws.
            m_vecConnexions.add(connexion);
            
        }
    }
    /**
     * Same search as the two-argument form, but only an in-connector whose getIndex() equals
     * iIndex qualifies.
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
                            // Only the end item's input slot is chosen by iIndex; out-connectors
                            // are not filtered. If no in-connector has that index, nothing is
                            // added.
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
     * Audio version of the indexed search, matching CMvAudioInConnector and CMvAudioOutConnector
     * instead of stream connectors.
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
                            // AES-EBU output items ignore iIndex and take their first audio
                            // in-connector. Every other end item needs a connector with the
                            // matching index.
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
        // Returns the field itself, not a copy, as do the other single-list getters below. A
        // caller's changes therefore alter this controller's state, and a field not yet assigned
        // comes back as null.
        return m_cardNodeList;
    }
    
    public ArrayList<CMvNodeInfo> GetHostNodeList() {
        // Host nodes only, without link nodes.
        return GetHostNodeList(false);
    }
    
    public ArrayList<CMvNodeInfo> GetLinkNodeList() {
        return m_linkNodeList;
    }
    
    /**
     * Returns a fresh list with the host nodes first, then the link nodes when asked. Adding to or
     * removing from it leaves the fields unchanged, but the CMvNodeInfo objects inside are shared.
     * Passing true requires m_linkNodeList to be assigned.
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
     
     public ArrayList<CMvConnectorInfo> GetInputConnectorList() {
        return m_SDIInputAllocatedConnectors;
    }
     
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
    
    
      public ArrayList<CMvID> GetLiveWindowList() {
         return m_liveWindowList;
     }
    
    public ArrayList<CMvStreamInfo> GetEchoStreamList() {
        return m_echoStreamList;
    }
     
     public CMvLiveWindowInfo GetLiveWindowInfo(CMvID in_liveWindowID){
        CMvLiveWindowInfo liveWindowInfo = new CMvLiveWindowInfo();
        
        // Retrieve the container stream / node ID
        CMvID inputNodeID = new CMvID(0L);
        // The ID object is handed to getInputNode as an argument rather than taken from a return
        // value; it starts at 0.
        CMvLiveWindowModel.getInputNode(in_liveWindowID, inputNodeID);
        
        EMvNodeContent eLiveWindowContent = EMvNodeContent.keMvNodeContentInvalid;
        eLiveWindowContent = CMvLiveWindowModel.getProcessedContentType(in_liveWindowID);
        
        liveWindowInfo.m_iProcessedContent = eLiveWindowContent.toInt();
        liveWindowInfo.m_InputNodeID = inputNodeID;
        liveWindowInfo.m_StreamID = in_liveWindowID;
        
        // These coordinates come from the item's node on the pane, not from the stage, and
        // GetNodePosition truncates them to int.
        Point position = GetNodePosition(in_liveWindowID);
        liveWindowInfo.m_dNodeX = position.x;
        liveWindowInfo.m_dNodeY = position.y;
        
        // There is no break here. If several stages match, the last one sets the name and window
        // position. If none match, those fields keep whatever a new CMvLiveWindowInfo holds.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            
            // Every stage in m_aLiveWindowStages must carry a CMvLiveWindowController as its scene
            // root's user data, or this cast or the getID call below throws.
            CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
            CMvID oID = oController.getID();
            
            if(oID == in_liveWindowID){
                
                liveWindowInfo.m_StreamName = oController.getLiveWindowSettings().m_strStreamName;
                // The arguments are left, top, right, bottom in screen coordinates. For example, a
                // stage at x=100, y=50 that is 640 wide and 360 high gives 100, 50, 740, 410.
                liveWindowInfo.setWindowPosition(oLiveWindowStage.getX(), oLiveWindowStage.getY(), oLiveWindowStage.getX() + oLiveWindowStage.getWidth(), oLiveWindowStage.getY() + oLiveWindowStage.getHeight());
            }
        }
        
        return liveWindowInfo;
        
     }
     
     public Point GetNodePosition(CMvID in_itemID) {
        Node node = GetNodeByID(in_itemID);
        // The casts truncate toward zero, so a layout of 12.7 and -3.5 gives the point (12, -3).
        Point point = new Point((int)node.getLayoutX(),(int)node.getLayoutY());
        return point;
    }
     
     /**
      * Copies every card node without filtering. The result holds the same entries as
      * GetCardNodeList, but changing the returned list does not change the field.
      */
     public ArrayList<CMvNodeInfo> GetAvailableInputCardNodeList() {
        //list of all the nodes
        ArrayList<CMvNodeInfo> availableNodeList = new ArrayList<CMvNodeInfo>();
        for (CMvNodeInfo node : m_cardNodeList) {
            availableNodeList.add(node);
        }
        return availableNodeList;
    }
     
}
