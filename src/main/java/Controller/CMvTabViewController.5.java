package Controller;

import Application.CMvApplication;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvItemController;
import Model.CMvMixerStreamModel;
import Model.CMvSystemModel;
import Model.SDK.CMvOutputStreamSettings;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.util.ArrayList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;

/**
 * FXML Controller class
 * contains the pane and the items and connexions placed on it
 */
public class CMvTabViewController implements Initializable {

    @FXML
    private CMvPaneController m_Pane; //main pane that contain all nodes and connexions

    /**
     * Non-null only while a line is being drawn; isCurrentConnectionNull and _deleteConnection
     * rely on this.
     */
    private CMvConnexion currentConnexion = null; //current connexion instantiated
    /**
     * Every list here starts null; the lookups iterate them directly, so each must be assigned
     * before any lookup or connection method is called.
     */
    private ArrayList<CMvConnexion> m_vecConnexions = null;
    private ArrayList<CMvConnectorInfo> m_SDIOutputAllocatedConnectors = null;

    private ArrayList<CMvStreamInfo> m_inputStreamList = null;
    private ArrayList<CMvStreamInfo> m_outputStreamList = null;
    private ArrayList<CMvStreamInfo> m_deInterlacerStreamList = null;
    private ArrayList<CMvStreamInfo> m_transferStreamList = null;
    private ArrayList<CMvStreamInfo> m_cgStreamList = null;
    private ArrayList<CMvStreamInfo> m_transformStreamList = null;
    private ArrayList<CMvStreamInfo> m_writerStreamList = null;

    /**
     * Holds bare IDs rather than stream infos, so _isLiveWindowStream compares IDs directly.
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
     * Only the first alpha connector is used. Returns null if that connector's numeric ID is
     * already in m_SDIOutputAllocatedConnectors or if the ID is 0. Otherwise it builds an
     * SDI-over-IP item for keMvConnectorTypeSdiIpOutput and a plain SDI output item for any other
     * type. This method does not add the connector to the allocated list itself.
     */
    private CMvFXMLLoader<CMvItemController, Node> showOutputAlphaConnector(CMvOutputStreamSettings in_oOutputStreamSettings)
    {
        CMvConnectorInfo connectorInfo = in_oOutputStreamSettings.m_OutputParameters.m_alphaConnectorInfo[0];

        CMvID videoId = connectorInfo.getCMvID();
        // Matching uses the raw numeric ID, not CMvID.equals, so two distinct CMvID objects with
        // the same number count as the same connector.
        for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors)
        {
            if(conInfo.getCMvID().getID() == videoId.getID())
                return null; //already added
        }
        CMvFXMLLoader<CMvItemController, Node> alphaLoader = null;
        // An ID of 0 means no alpha connector is assigned, so nothing is built and null is
        // returned.
        if(videoId.getID() != 0)
        {
            switch (CMvSystemModel.GetConnectorType(videoId))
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
     * The AES/EBU output is matched as the receiving end of a connection (in-connector parent).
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
     * Appends a counter starting at 1, so the bare base name is never returned. For example, with
     * base "Node" and existing "Node1" and "Node2", the result is "Node3"; an empty list gives
     * "Node1". Only names in the given list are checked, and the list is rescanned for each
     * candidate.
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
     * Same scheme as _GetUniqueNodeName, applied to stream names. For example, "Mixer1" taken
     * gives "Mixer2".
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
     * Returns a new list of connections whose receiving end belongs to objID. Changing the
     * returned list does not change m_vecConnexions, but the connection objects are shared. Empty
     * if none match.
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
     * Returns a new list of connections whose sending end belongs to objID. Empty if none match.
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
     * Removes the line from both the pane's children and m_vecConnexions, so the drawing and the
     * model list stay in step.
     */
    private void _deleteConnection(CMvConnexion conn)
    {
        System.out.println("remove connection");

        // The line still being drawn is not reported to its connectors as removed; only finished
        // connections notify both ends.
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
        // Matches are collected first and deleted in a second loop, because removing from
        // m_vecConnexions inside its own for-each would throw ConcurrentModificationException.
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
        CMvMixerStreamModel.getInputNodes(in_mixerID,vecInputNodes);

        // Layers are numbered from 1 in the order the model returns inputs. For example, three
        // inputs get layers 1, 2 and 3.
        int iLayer = 1;
        for (CMvID inputNode : vecInputNodes)
        {
            _AddConnection(inputNode,in_mixerID,iLayer);
            iLayer++;
        }


        // Preset to 0 so that a mixer with no background leaves the ID at 0 and no background
        // connection is added.
        CMvID backgroundNodeID = new CMvID(0);
        CMvMixerStreamModel.getBackgroundNode(in_mixerID,backgroundNodeID);

        if(backgroundNodeID.getID() != 0)
        {
            // The background connection is added without a layer number, unlike the numbered
            // inputs.
            _AddConnection(backgroundNodeID,in_mixerID);
        }
    }

    /**
     * Deletes at most one selected connection, the first found in list order. Returns false when
     * none is selected.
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
                // The break must follow _deleteConnection, which removes from m_vecConnexions;
                // continuing the for-each after that would throw ConcurrentModificationException.
                break;
            }
        }

        return connectionDeleted;
    }

    /**
     * Removes the first pane item whose ID equals itemID from the pane's children and from the
     * pane's placed nodes. Connections attached to it are not touched here.
     */
    private boolean _deleteItemByID(CMvID itemID)
    {
        CMvItemController controller;
        Object userData;
        boolean itemDeleted = false;
        for (Node parentNode : m_Pane.getChildren())
        {
            // Only AnchorPane children carrying a CMvItemController as user data are items;
            // connection lines and other children are skipped.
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
                // Leaving the loop right away is required, since the pane's child list was just
                // changed during iteration.
                break;
            }
        }

        return itemDeleted;
    }


    /**
     * Unlike GetItemControllerByID, this matches on the numeric getID() value rather than
     * CMvID.equals. Returns null when no item matches.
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


}
