package Controller;

import Application.CMvApplication;

import Controller.Connector.CMvAudioInConnector;
import Controller.Item.CMvAESEBUOutController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvInputStreamController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvTopologyController;
import Model.CMvLiveWindowModel;
import Model.CMvTopologyModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvLinkNodeSettings;
import Model.SDK.CMvLiveWindowSettings;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class CMvTabViewController implements Initializable
{
    @FXML
    private CMvPaneController   m_Pane;

    private ArrayList<CMvConnexion>         m_vecConnexions                 = null;

    // input / output connections allocated per connector
    private ArrayList<CMvConnectorInfo>     m_SDIInputAllocatedConnectors             = null;
    private ArrayList<CMvConnectorInfo>     m_SDIOutputAllocatedConnectors            = null;

    private ArrayList<CMvConnectorInfo>     m_AesEbuInputAllocatedConnectors          = null;
    private ArrayList<CMvConnectorInfo>     m_AesEbuOutputAllocatedConnectors         = null;

    private CMvTopologyController            m_TopologyController        = null;

    // index used to name the next live window
    private static int                      s_iLiveWindowIndex          = 1;

    // keep track of the open live windows
    private ArrayList<Stage>                m_aLiveWindowStages  = null;

    // Create CG stream
    public CMvHresult createCGStream(CMvCGStreamSettings in_oCGStreamSettings, boolean in_bSelect, boolean in_bPlaceItem, double in_dPosX, double in_dPosY)
    {
        CMvHresult          oResult = new CMvHresult(0, null);
        // Receives the new stream's ID from CreateCGStream. It is used below both to find the
        // canvas node and to link the stream.
        CMvID               oStreamID = new CMvID(0L);

        // Create and add CG stream node to data model
        oResult = CMvTopologyModel.CreateCGStream(m_TopologyController.getID(), in_oCGStreamSettings, oStreamID);

        if (oResult.DidSucceed())
        {
            CMvStreamInfo                               streamInfo = new CMvStreamInfo(oStreamID, in_oCGStreamSettings.m_strName);
            streamInfo.setSettings(in_oCGStreamSettings);
            CMvFXMLLoader<CMvItemController, Node>      fxmlLoader = _AddCGStreamItem(streamInfo);

            // When selected, the node is placed through its loader. Otherwise it is looked up by
            // ID and put at the given coordinates.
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
        // Copies of the arguments, captured by the deferred Runnable below.
        CMvID               inputNodeID = in_inputNodeID;
        double              dPosLeft = in_dPosLeft;
        double              dPosRight = in_dPosRight;
        double              dPosTop = in_dPosTop;
        double              dPosBottom = in_dPosBottom;
        CMvLiveWindowSettings oLiveWindowSettings = new CMvLiveWindowSettings();

        oLiveWindowSettings.setStreamName(in_strStreamName, s_iLiveWindowIndex);
        oLiveWindowSettings.setContent(in_iProcessedContent);

        // Create the Live Window stage and load its view
        Stage                               oLiveWindowStage = new Stage();
        CMvFXMLLoader<CMvLiveWindowController, AnchorPane>     oLiveWindowLoader = new CMvFXMLLoader<>();
        oLiveWindowLoader.loadFXML("/View/LiveWindow.fxml");

        CMvLiveWindowController         oLiveWindowController = oLiveWindowLoader.getController();

        // The controller is stored on the root so the close handler and the lookup loop can get it
        // back from the Stage alone.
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

                // Consuming the event keeps the stage from closing. It is only hidden, stays in
                // m_aLiveWindowStages, and can be shown again from the View menu.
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

        // Saves the pane bounds as left, top, right, bottom, truncated to int. For example,
        // layoutX 10 and width 320 give left 10 and right 330.
        oLiveWindowSettings.setPos((int)oLiveWindowController.m_oLiveWindowPane.getLayoutX(), (int)oLiveWindowController.m_oLiveWindowPane.getLayoutY(),
                (int)(oLiveWindowController.m_oLiveWindowPane.getLayoutX() + oLiveWindowController.m_oLiveWindowPane.getWidth()), (int)(oLiveWindowController.m_oLiveWindowPane.getLayoutY() + oLiveWindowController.m_oLiveWindowPane.getHeight()));

        // Create and add Live Window to data model
        CMvID                   oLiveWindowID = new CMvID(0L);
        CMvHresult              oResult = CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(), oLiveWindowSettings, oLiveWindowID);

        // Captured by the deferred Runnable below.
        final CMvID             oNewLiveWindowID = oLiveWindowID;

        if (oResult.DidSucceed())
        {
            m_aLiveWindowStages.add(oLiveWindowStage);

            // The index is static, so every tab shares one title counter. It advances only when
            // the model accepted the window, so a failed attempt reuses the same number.
            s_iLiveWindowIndex++;

            _AddLivewindow(oLiveWindowID, oLiveWindowSettings.m_strWindowTitle);

            // place the Live Window node on the canvas
            placeNodeToCoordinate(GetNodeByID(oLiveWindowID), in_dPosX, in_dPosY);
            oLiveWindowController.setID(oLiveWindowID);
        }
        else
        {
            CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
        }

        // Deferred until after show() and the node placement above, so the saved bounds are
        // applied to a window that is already on screen.
        Platform.runLater(new Runnable()
        {
            @Override
            public void run()
            {
                // An input node ID of 0 means no input was given, so the window is neither
                // connected nor moved.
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

                        // A window is only in m_aLiveWindowStages when the model created it, so a
                        // failed creation matches nothing here.
                        if (oID.getID() == oNewLiveWindowID.getID())
                        {
                            // found it, move/size it based on the given position values
                            oLiveWindowStage.setX(dPosLeft);
                            oLiveWindowStage.setY(dPosTop);
                            // Width and height come from the edges, e.g. left 100 and right 740
                            // give a width of 640.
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
        oLinkNodeSettings.m_strName = in_sLinkNodeName;
        oLinkNodeSettings.m_oHostNodeID = in_DestNodeID;
        oLinkNodeSettings.m_oTopologyID = in_DestTopologyID;

        // Create and add link node to data model
        CMvID               oNodeID = new CMvID(0L);
        // On failure the error is logged and null is returned, so callers must check for null.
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

        // A connected SDI connector is never deleted, and the method then returns false.
        if (!isConnected)
        {
            // delete
            connectorDeleted = _deleteItemByID(connectorID);

            // reset the allocated connectors lists
            for (CMvConnectorInfo connectorInfo : m_SDIInputAllocatedConnectors)
            {
                if (connectorInfo.getCMvID().equals(connectorID))
                {
                    // remove this connector from the allocated list
                    m_SDIInputAllocatedConnectors.remove(connectorInfo);
                    // Leaving the loop right after remove avoids the
                    // ConcurrentModificationException the for-each iterator would throw on its
                    // next step.
                    break;
                }
            }

            // Cleared from both allocation lists, since the ID can be in either one.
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
        boolean             connectorDeleted = false;
        boolean             isConnected = false;
        boolean             isOutput = false;
        // The matching connections are collected into a separate list. Removing them from
        // m_vecConnexions in the loop below then never alters the list being iterated.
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

        // An output connector that still has connections is kept. An input connector is deleted
        // even when connected, and its connections are removed below.
        isOutput = itemController instanceof CMvAESEBUOutController;

        if (!isConnected || !isOutput)
        {
            // delete
            connectorDeleted = _deleteItemByID(connectorID);

            // reset the allocated connectors lists
            for (CMvConnectorInfo connectorInfo : m_AesEbuInputAllocatedConnectors)
            {
                // Cleanup only runs for the entry whose ID matches the deleted connector.
                if (!connectorInfo.getCMvID().equals(connectorID))
                {
                    continue;
                }

                if (isConnected)
                {
                    for (CMvConnexion conn : connexions)
                    {
                        // Only connections that lead into an input stream are removed. Any other
                        // connection of this connector stays in m_vecConnexions.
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

            // Runs whether or not the connector was in the input list.
            for (CMvConnectorInfo connectorInfo : m_AesEbuOutputAllocatedConnectors)
            {
                if (connectorInfo.getCMvID().equals(connectorID))
                {
                    // remove this connector from the allocated list
                    m_AesEbuOutputAllocatedConnectors.remove(connectorInfo);
                    // Leaving the loop right after remove avoids the for-each iterator failing on
                    // its next step.
                    break;
                }
            }
        }

        return (connectorDeleted);
    }

    // deleteConnector - deletes a connection and notifies its connectors
    public void deleteConnector(CMvConnexion in_Connection)
    {
        // The connection is taken off the canvas, both of its ends are told, and only then is it
        // dropped from the list.
        m_Pane.getChildren().remove(in_Connection);
        in_Connection.getInConnector().connectionRemoved();
        in_Connection.getOutConnector().connectionRemoved();
        m_vecConnexions.remove(in_Connection);
    }
}
