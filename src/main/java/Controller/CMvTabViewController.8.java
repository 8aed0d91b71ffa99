package Controller;

import Application.CMvApplication;
import Controller.Item.CMvAESEBUInController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvItemController;
import Controller.Item.CMvSDIInController;
import Controller.Item.CMvTopologyController;
import Model.CMvLiveWindowModel;
import Model.CMvTopologyModel;
import Model.SDK.CMvLiveWindowSettings;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvConnectorInfo;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * FXML Controller class
 */
public class CMvTabViewController implements Initializable {

	@FXML
    private CMvPaneController m_Pane;
	
	@FXML
    private AnchorPane m_BackgroundPane;

    @FXML
    private Pane m_ZoomPane;
    
    // TabViewController will keep all links in the view in this list
    private ArrayList<CMvConnexion> m_vecConnexions = null;
    
    // variables to drag objects in the view
    private double mouseX;
    /**
     * zoom treats mouseX and mouseY as the last known pointer position.
     */
    private double mouseY;
    
    // Global variables to identify connection points:
    
    // There can be multiple card Node in one card so there is a list 
    // for containing all card node in the view, nodes with the same
    // card name from the cards. 
    private ArrayList<CMvNodeInfo> m_cardNodeList = null;
    
    // There can be multiple host Node in one host so there is a list 
    // for containing all host node in the view, nodes with the same
    // host name from the hosts. 
    private ArrayList<CMvNodeInfo> m_hostNodeList = null;
    
    // There is a list for containing all shared node in the view 
    private ArrayList<CMvNodeInfo> m_sharedNodeList = null;
    
    // There is a list for containing all Alias card node in the view 
    private ArrayList<CMvNodeInfo> m_aliasCardNodeList = null;
    
    // There is a list for containing all compressed node in the view
    private ArrayList<CMvNodeInfo> m_compressedNodeList = null;
    
    // There is a list for containing all link node in the view
    private ArrayList<CMvNodeInfo> m_linkNodeList = null;
    
    // There is a list for SDI connectors that have already
    // been allocated to open streams in this view, so that they are not given out again.
    private ArrayList<CMvConnectorInfo> m_SDIInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_SDIOutputAllocatedConnectors = null;
    
    // There is a list for AES/EBU connectors that have already
    // been allocated to open streams in this view, so that they are not given out again.
    private ArrayList<CMvConnectorInfo> m_AesEbuInputAllocatedConnectors = null;
    private ArrayList<CMvConnectorInfo> m_AesEbuOutputAllocatedConnectors = null;
    
    // Input stream list will hold a list of all opened input streams in the view
    private ArrayList<CMvStreamInfo> m_inputStreamList = null;
    
    // Output stream list will hold a list of all opened output stream in the view
    private ArrayList<CMvStreamInfo> m_outputStreamList = null;
    
    // De-Interlacer stream list will hold a list of all opened de-interlacer streams in the view
    private ArrayList<CMvStreamInfo> m_deInterlacerStreamList = null;
    
    // Transer stream list will hold a list of all opened transfer stream in the view
    private ArrayList<CMvStreamInfo> m_transferStreamList = null;
    
    // CG stream list will hold a list of all opened CG stream in the view
    private ArrayList<CMvStreamInfo> m_cgStreamList = null;
    
    // Transform stream list will hold a list of all opened transform streams in the view
    private ArrayList<CMvStreamInfo> m_transformStreamList = null;
    
    // Writer stream list will hold a list of all opened writer streams in the view
    private ArrayList<CMvStreamInfo> m_writerStreamList = null;
    
    // LiveWindow list will hold a list of all opened LiveWindow streams in the view
    private ArrayList<CMvID> m_liveWindowList = null;
    
    // Mixer stream list will hold a list of all opened mixer streams in the view
    private ArrayList<CMvStreamInfo> m_mixerStreamList = null;

    // Reader stream list will hold a list of all opened reader streams in the view
    private ArrayList<CMvStreamInfo> m_readerStreamList = null;

    // Encoder stream list will hold a list of all opened encoder streams in the view
    private ArrayList<CMvStreamInfo> m_encoderStreamList = null;

    // Decoder stream list will hold a list of all opened decoder streams in the view
    private ArrayList<CMvStreamInfo> m_decoderStreamList = null;

    // Muxer stream list will hold a list of all opened muxer streams in the view
    private ArrayList<CMvStreamInfo> m_muxerStreamList = null;
    
 // Demuxer stream list will hold a list of all opened demuxer streams in the view
    private ArrayList<CMvStreamInfo> m_demuxerStreamList = null;

    // CompressedWriter stream list will hold a list of all opened compressed writer streams in the view
    private ArrayList<CMvStreamInfo> m_compressedWriterStreamList = null;

    // RTPReceiver stream list will hold a list of all RTPReceiver streams in the view
    private ArrayList<CMvStreamInfo> m_RTPReceiverStreamList = null;

    // RTSender stream list will hold a list of all RTPSender streams in the view
    private ArrayList<CMvStreamInfo> m_RTPSenderStreamList = null;

    // Echo stream list will hold a list of all Echo streams in the view
    private ArrayList<CMvStreamInfo> m_echoStreamList = null;

    // Track the topology controller for the tab.
    private CMvTopologyController m_TopologyController;
    
    // Keep track of which live window
    private static int s_iLiveWindowIndex = 1;
    // Keep track of which staged are for LiveWindows
    private ArrayList<Stage> m_aLiveWindowStages = null;
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Event filters run in the capture phase, so the background pane sees presses, drags,
        // releases and moves before any child item handles them.
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_PRESSED, getOnMousePressedEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_DRAGGED, getOnMouseDragEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_RELEASED, getOnMouseReleasedEventHandler());
        m_BackgroundPane.addEventFilter(MouseEvent.MOUSE_MOVED, getOnMouseMoveEventHandler());
        
        // Both panes share one background colour, so the zoom pane's edges do not show against the
        // background when it is scaled.
        m_BackgroundPane.setStyle("-fx-background-color: #f4f4f4;");
        m_ZoomPane.setStyle("-fx-background-color: #f4f4f4;");
        
        // Set the tab view controller within the GUI item so that when it is
        // referenced it's view can be found.
        //
		m_Pane.setUserData(this);
		
        // initialize lists
        m_vecConnexions = new ArrayList<CMvConnexion>();
        // All lists are created here, so they are null until FXML loading has called initialize.
        // Calling any other method earlier fails on them.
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
        // The zoom keeps the point under the mouse fixed. The offset from the background's centre
        // to the pointer is measured before and after scaling, in the zoom pane's unscaled units.
        // For example, with width 800, mouseX 300 and scale 1, the old offset is 100.
        double scale = 1 / m_ZoomPane.getScaleX();
        double oldLayoutX = (m_BackgroundPane.getWidth() / 2 - mouseX) * scale;
        double oldLayoutY = (m_BackgroundPane.getHeight() / 2 - mouseY) * scale;

        double zoomFactor = 1.1;
        // Only a negative wheel delta zooms out. A delta of zero takes the 1.1 branch and zooms
        // in.
        if (event.getDeltaY() < 0) {
            zoomFactor = 0.9;
        }
        // Each step multiplies the current scale, so zoom compounds. One step in and one step out
        // multiply to 0.99, so the scale does not return exactly to its previous value.
        m_ZoomPane.setScaleX(m_ZoomPane.getScaleX() * zoomFactor);
        m_ZoomPane.setScaleY(m_ZoomPane.getScaleY() * zoomFactor);

        // The offset is recomputed with the new scale. Continuing the example at scale 1.1, the
        // offset becomes 100 / 1.1 ≈ 90.91.
        scale = 1 / m_ZoomPane.getScaleX();
        double layoutX = (m_BackgroundPane.getWidth() / 2 - mouseX) * scale;
        double layoutY = (m_BackgroundPane.getHeight() / 2 - mouseY) * scale;

        // The pane is shifted by the change in offset, which is ≈ 9.09 in the example, so the
        // content under the pointer does not move while the scale changes.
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
        // A selected connection takes priority over the stream. If one is deleted, the stream is
        // left alone and this method returns false.
        if(!_deleteSelectedConnection())
        {
            // if no connection is selected, delete object
            streamDeleted = _deleteItemByID(streamID);
            
            //remove connections linked to this object
            ArrayList<CMvConnexion> connectionList = new ArrayList<CMvConnexion>();
            for (CMvConnexion connexion : m_vecConnexions) {
                if (connexion.getInConnector().getParentID().equals(streamID)
                        || connexion.getOutConnector().getParentID().equals(streamID)) {
                    connectionList.add(connexion);
                }
            }
            for (CMvConnexion connexion : connectionList) {
                // Each connection is removed from the drawing, both connector ends are told, and
                // the connection is dropped from the view's list, so no connector keeps a link to
                // the deleted stream.
                m_Pane.getChildren().remove(connexion);
                connexion.getInConnector().connectionRemoved();
                connexion.getOutConnector().connectionRemoved();
                m_vecConnexions.remove(connexion);
            }
            
            // remove the added connector from list to allow connectors to be reused.
            boolean bStreamFound = false;
            // Only input streams are also registered with the Time Code panel, so only this branch
            // unregisters from it.
            for (CMvStreamInfo streamInfo : m_inputStreamList) {
                if (streamInfo.getID().equals(streamID)) {
                    m_inputStreamList.remove(streamInfo);

                    // If this Input stream was also used to populate the Time Code panel, remove the input stream from the Time Code panel,
                    // since it is no longer available.
                    CMvApplication.m_MainController.removeInputToTimeCodePane(streamID);
                    bStreamFound = true;
                    // Breaking right after remove stops the for-each loop before its iterator
                    // advances over the modified list.
                    break;
                }
            }
            // The lists are searched in order and the search stops at the first match, so a stream
            // ID is expected to appear in at most one list.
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
                        // Removal uses equals on the ID. The loop breaks immediately, so the
                        // iteration does not continue over the changed list.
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
        // The result reflects only the removal of the item from the view. The connection and list
        // cleanup above runs whether or not that removal succeeded.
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
        // The result is true only when a live window attached to this stream was closed and
        // removed.
        boolean bAssocatedLiveWindowFound = false;

        // Look for the window associated with this stream.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            // The root of each live window scene carries its CMvLiveWindowController as user data.
            // Any stage in this list without one fails this cast.
            CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
            CMvID oID = oController.getID();

            // Check whether this live window belongs to the stream.
            if (oID == streamID) {
                // Disable live window from the callback
                CMvLiveWindowModel.disableLiveWindow(oID);
                // The live window is disabled in the model before its stage is closed.
                oLiveWindowStage.close();
                String szTitle = oLiveWindowStage.getTitle();
                
                // Remove the menu item
                CMvApplication.m_MainController.removeLiveWindowFromViewMenu(oController.getLiveWindowSettings());
                
                // Removing from the list being iterated is only possible because the loop breaks
                // immediately afterwards.
                m_aLiveWindowStages.remove(oLiveWindowStage);
                // This counter is static, so it is shared by every tab view, not only this one.
                s_iLiveWindowIndex--;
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
            // Every stage in m_aLiveWindowStages is expected to have a CMvLiveWindowController as
            // its root user data.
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
        // This always reports success, even when the view had no live windows.
        return true;
    }
    
    /**
     * Restore a live window that was removed with "Remove All LiveWindows" in a topology.
     *
     * @return True if live window was restored.
     */
    public boolean RestoreLiveWindow(CMvLiveWindowSettings in_oLiveWindowSettings) {
        // Only stages still held in m_aLiveWindowStages can be restored. The first one whose title
        // matches is used.
        for (Stage oLiveWindowStage : m_aLiveWindowStages) {
            
            // Look for window by name
            if (in_oLiveWindowSettings.m_strWindowTitle == oLiveWindowStage.getTitle()) {
                // Save pointer to existing input node
                CMvLiveWindowController oController = (CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
                // The old ID is taken out of m_liveWindowList immediately. The replacement ID is
                // added only when the queued task runs.
                CMvID oOldLiveWindowID = oController.getID();
                
                // Show the live window
                oLiveWindowStage.show();
                
                // Remove the old livewindow ID from the list
                m_liveWindowList.remove(oOldLiveWindowID);
                
                // Create a new LiveWindow.
                final Runnable task = new Runnable() {
                    
                    // The old controller is captured by the task and re-pointed at the new stream
                    // once the task runs.
                    @Override
                    public void run() {

                        // Save pointer to existing input node
                        CMvID oOldLiveWindowID = oController.getID();
                        
                        // Destroy the old LiveWindow Stream on the server and delete the old Model
                        CMvLiveWindowModel.destroyStream(oOldLiveWindowID);
                        
                        // Create a new LiveWindow Model
                        CMvID oNewLiveWindowID = new CMvID(0L);
                        // oNewLiveWindowID is passed in to receive the ID of the stream created
                        // under this tab's topology. Its value of 0 only holds until then.
                        CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(), oController.getLiveWindowSettings(), oNewLiveWindowID);
            
                        // Record the new live window
                        m_liveWindowList.add(oNewLiveWindowID);
                        
                        // Save pointer to existing input node
                        CMvID oNodeID = new CMvID(0L);
                        
                        // Connections in the view still refer to the old live window ID, so the
                        // upstream nodes are found through it rather than through the new one.
                        if(_isStreamConnected(oOldLiveWindowID)){

                            //if stream is linked, connect its output node to this LiveWindow node
                             ArrayList<CMvConnexion> connections = getInputConnections(oOldLiveWindowID);

                            for (CMvConnexion conn : connections) 
                            {
                                // The out connector of an input connection belongs to the node
                                // feeding the live window. That node becomes the input of the new
                                // stream.
                                oNodeID = conn.getOutConnector().getParentID();
                                CMvHresult hr = CMvLiveWindowModel.setInputNode(oNewLiveWindowID, oNodeID);
                                // A failed setInputNode is only logged, and the remaining
                                // connections are still attempted.
                                if (!hr.DidSucceed()) {
                                    CMvApplication.m_MainController.logMessageWithTopologyName(CMvTabViewController.this, hr.toString());
                                }
                            }                   
                        }

                        // Reset the ID's on the controller, which tracks the Model value, and the item, which is used to send
                        // queries to the back-end.
                        CMvItemController oControllerMain = CMvApplication.m_MainController.getItemInCurrentView(oOldLiveWindowID);
                        // The item was looked up by the old ID above, so that lookup must happen
                        // before either ID is changed. Both the controller and the item get the
                        // new ID so that model tracking and back-end queries agree.
                        oController.setID(oNewLiveWindowID);
                        oControllerMain.setID(oNewLiveWindowID);
                        
                        // Have the LiveWindow Controller initialize the LiveWindow stream.
                        oController.initLiveWindowStream();

                    }
                };
                // The recreation runs later on the JavaFX application thread. This method returns
                // true before the new stream exists, so callers cannot rely on the new ID being
                // set yet.
                Platform.runLater(task);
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

        // Every allocated SDI input is passed the changed label, and each SDI controller decides
        // whether it is affected.
        for (CMvConnectorInfo connInfo : m_SDIInputAllocatedConnectors) {
            // Get current item
            CMvItemController oController = GetItemByID(connInfo.getCMvID());
            // Entries whose item is not an SDI input controller, including a missing item, are
            // skipped.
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
        ArrayList<CMvConnectorInfo> listToSearch = m_AesEbuInputAllocatedConnectors;

        for (CMvConnectorInfo connInfo : listToSearch) {
            // The connector name is resolved to an item ID and compared with each allocated
            // AES/EBU input. Only the first matching entry is notified, and the loop then stops.
            CMvID itemID = this.GetItemByName(in_strConnectorName);
            // If the item matches the connection info objectIDfor audio, multiple connections were allowed
            // so notify the correct stream that the audio grid has been changed and what the label of the AESEBU being reported is.
            if (itemID.equals(connInfo.getCMvID())) {
                // Get current item
                CMvItemController oController = GetItemByID(connInfo.getCMvID());
                // A null or non-AES/EBU controller is not notified, but the search still ends at
                // the match.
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
        boolean nodeDeleted = false;
        boolean nodeConnected = false;
        // A node that still has any connection, as either end, is never deleted. In that case the
        // method returns false and all node lists are left unchanged.
        for (CMvConnexion connexion : m_vecConnexions) {
            if (connexion.getInConnector().getParentID().equals(nodeID)
                    || connexion.getOutConnector().getParentID().equals(nodeID)) {
                nodeConnected = true;
                break;
            }
        }

        // if the node is not connected to any object, it can be deleted
        if (!nodeConnected) {
            nodeDeleted = _deleteItemByID(nodeID);
            // Unlike deleteStream, every node list is searched, so an ID recorded in several lists
            // is removed from all of them. The search also runs even if the item removal failed.
            for (CMvNodeInfo nodeInfo : m_cardNodeList) {
                if (nodeInfo.getID().equals(nodeID)) {
                    // Each loop breaks right after its remove, so the for-each iterator is not
                    // advanced over the modified list.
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
    }
}
