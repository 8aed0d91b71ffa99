package Controller;

import Application.CMvApplication;

import Controller.Connector.CMvAudioInConnector;
import Controller.Connector.CMvAudioOutConnector;
import Controller.Connector.CMvConnector;
import Controller.Connector.CMvInConnector;
import Controller.Connector.CMvStreamInConnector;
import Controller.Item.CMvAESEBUOutController;
import Controller.Item.CMvConnexion;
import Controller.Item.CMvInputStreamController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvLiveWindowItemController;
import Controller.Item.CMvMixerStreamController;
import Controller.Item.CMvOutputStreamController;
import Controller.Item.CMvTopologyController;
import Model.CMvCGStreamModel;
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
import Model.CMvOutputStreamModel;
import Model.CMvRTPReceiverStreamModel;
import Model.CMvRTPSenderStreamModel;
import Model.CMvReaderStreamModel;
import Model.CMvStreamModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
import Model.CMvTransferStreamModel;
import Model.CMvTransformStreamModel;
import Model.CMvWriterStreamModel;
import Model.SDK.CMvCGStreamSettings;
import Model.SDK.CMvInputStreamSettings;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvStreamInfo;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TreeView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

/**
 * Controller for one topology tab. It keeps the connection items drawn in the pane in line with
 * the model: a connection is stored only after the model accepts the link.
 */
public class CMvTabViewController implements Initializable {

	//main FXML controls

	@FXML
	private CMvPaneController m_Pane;
	@FXML
	private Tab m_Tab;

	//connection motion
	private boolean InConnectionMotion = false;
	private CMvConnexion currentConnexion = null;
	private ArrayList<CMvConnexion> m_vecConnexions = null;

	private ArrayList<CMvStreamInfo> m_cgStreamList = null;
	
	private CMvTopologyController m_TopologyController;
	
	private ArrayList<Stage> m_aLiveWindowStages = null;

	/**
	 * For each input stream, this adds the stream item, then its video and alpha connectors and
	 * AES/EBU inputs. Connections are added last, once both end items exist. Only the first video
	 * connector entry is used.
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
			// A connector shared by several streams is shown once. Its connection is still added
			// for each stream.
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

			_AddConnection(inputConnector.getCMvID(),inputStreamID);
			_AddConnection(inputStreamID,oInputStreamSettings.m_moreParameters.m_nodeID);

		}
	}

	public void placeItemsInView() {

		m_Pane.placeItemsInView();
		m_Pane.placeAllNodes();
	}
	
	/**
	 * The pane gets its back-reference before the topology is built.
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
	/**
	 * Runs on deselection too; work is done only when this tab becomes selected. The current card
	 * is set before genlock is updated.
	 */
	@FXML
	protected void onSelectionChanged(Event e)
	{
		if(m_Tab.isSelected())
		{
			CMvApplication.m_MainController.setSelectedItem(m_TopologyController);
			CMvModel.getInstance().setCurrentCard(m_TopologyController.getCardConfigID());
			CMvApplication.m_MainController.UpdateGenlock();
			CMvApplication.m_MainController.UpdateSelectedTab(this.m_Tab);
		}
	}
	/**
	 * Moving over the tab re-activates the application window, looked up by its title, when it has
	 * lost focus.
	 */
	@FXML
	protected void onMouseMoved(MouseEvent e)
	{
		boolean bIsFocused = CMvApplication.m_oAppStage.isFocused();
		if(!bIsFocused)
		{
			CMvModel.ActivateWindow(CMvApplication.m_oAppStage.getTitle());
		}
	}
	/**
	 * The card is switched and genlock refreshed only when the current card differs from this
	 * topology's.
	 */
	@FXML
	protected void onMouseClicked(MouseEvent e)
	{
		CMvApplication.m_MainController.setSelectedItem(m_TopologyController);
		if(!CMvModel.getInstance().getCurrentCard().equals(m_TopologyController.getCardConfigID()))
		{
			CMvModel.getInstance().setCurrentCard(m_TopologyController.getCardConfigID());
			CMvApplication.m_MainController.UpdateGenlock();
		}
	}
	/**
	 * The first drag event from a connector creates the connexion, puts it behind the items and
	 * makes it mouse transparent. That lets connectors under the pointer receive later events.
	 * Every drag event is then forwarded so the line follows the mouse.
	 */
	@FXML
	protected void onMouseDragged(MouseEvent e) {

		if (e.getTarget() instanceof CMvConnector) {
			if (!InConnectionMotion) {
				CMvConnexion connexion = new CMvConnexion((AnchorPane) ((CMvConnector) e.getTarget()).getParent(), (CMvConnector) e.getTarget());
				currentConnexion = connexion;
				m_Pane.getChildren().add(currentConnexion);
				currentConnexion.toBack();
				InConnectionMotion = true;
				currentConnexion.setMouseTransparent(true);

			}
			currentConnexion.fireEvent(e);
		} else if (e.getTarget() instanceof CMvPaneController) {
		}
	}

	/**
	 * A connexion that was not completed is removed. currentConnexion is always cleared, so the
	 * next drag starts a new one.
	 */
	@FXML
	protected void onMouseReleased(MouseEvent e) {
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

	/**
	 * A full drag lets drag events reach nodes other than the source, such as the target
	 * connector.
	 */
	@FXML
	protected void onDragDetected(MouseEvent e)
	{
		if(e.getTarget() instanceof CMvConnector)
			((Pane)e.getSource()).startFullDrag();
	}
	/**
	 * Only string payloads dragged from a tree or an HBox are accepted, as copies.
	 */
	@FXML
	protected void onDragOver(DragEvent e) {
		
		if ((e.getGestureSource() instanceof TreeView || e.getGestureSource() instanceof HBox) && e.getDragboard().hasString()) {
			e.acceptTransferModes(TransferMode.COPY);
		}
	}
	/**
	 * Item creation is deferred with runLater, so the try only covers scheduling; a bad item type
	 * inside run is not caught here. The drop is reported complete even when the dragboard has no
	 * string.
	 */
	@FXML
	protected void onDragDropped(DragEvent e) {

		Dragboard db = e.getDragboard();
		if(db.hasString())
		{
			String itemStringType = db.getString();
			final DragEvent de = e;
			try {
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
		e.setDropCompleted(true);
		e.consume();
	}
	@FXML
	protected void onClose(Event e)
	{
		close();
	}
	/**
	 * Live windows are removed before anything else. The topology is destroyed only when
	 * IsDestroyOnClose is set. Transport and property updates and the timer are stopped before it
	 * is destroyed. The tab info is always deleted.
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
	 * With no connexion in progress, only an error line is printed.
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
	 * Called when a drag ends on a connector. Which end is a live window, a node or an AES/EBU
	 * item picks the model call. On success both connectors are notified and the connexion is
	 * stored; otherwise it is removed and the result is logged. oHr starts as success, so a pair
	 * that matches no branch is stored as is.
	 */
	public void attachEnd(CMvConnector endConnector) {
		CMvHresult oHr = new CMvHresult(0, "");
		if(currentConnexion != null)
		{

			if(endConnector.validate(currentConnexion))
			{
				currentConnexion.attachEnd((AnchorPane) endConnector.getParent(), endConnector);
				if(_isLiveWindowStream(currentConnexion.getInConnector().getParentID())) {
					CMvID liveWindowID = currentConnexion.getInConnector().getParentID();
					CMvID nodeID = currentConnexion.getOutConnector().getParentID();
					CMvLiveWindowItemController liveWindowItemController = (CMvLiveWindowItemController) currentConnexion.getInConnector().getParent().getUserData();
					// Failure is assumed until an open stage titled with the live window item's
					// name is found.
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
						oHr = CMvLiveWindowModel.setInputNode(liveWindowID, nodeID);
					}

					if (oHr.DidSucceed())
					{
						// The live window takes one input node. Older links are dropped only after
						// the model accepted the new one. The current connexion is not yet in
						// m_vecConnexions, so it is not among those deleted.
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
							oLWController.initLiveWindowStream();
						}						
					}
				}
				else if(_isNode(currentConnexion.getInConnector().getParentItem()))
				{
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
							oHr = CMvCGStreamModel.setOutputNode(streamID, nodeID);
							if(oHr.DidSucceed()) {
								// Keep the cached CG settings in line with the new output node.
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
							// A stream has one output node, so earlier output links are removed.
							// The new connexion survives because it is only added to
							// m_vecConnexions at the end.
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

							if(oHr.DidSucceed())
							{
								// Index 0 is the video input and index 1 the audio input. Any
								// other index makes no model call.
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
							// Index 0 is video; every other index is treated as audio.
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
							// A settings-adjusted warning is logged and then treated as success,
							// so the link is kept.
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
							if(_isStreamConnected(streamID))
							{
								// a node is already connected to the stream so we delete the connection
								ArrayList<CMvConnexion> connections = getInputConnections(streamID);
								// For stream-in connectors, only the link on the same input index
								// is replaced, so other mixer inputs stay connected. Any other
								// connector type loses all its earlier links.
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
					CMvID aesEbuID = currentConnexion.getInConnector().getParentID();
					CMvID streamID = currentConnexion.getOutConnector().getParentID();
					if(streamID!=null && aesEbuID!=null)
					{
						if(_isOutputStream(streamID))
						{
							// A duplicate AES/EBU link is removed at once. The return skips the
							// final bookkeeping, so no second failure message is logged.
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
								// The AES/EBU item is linked first. The stream's audio output is
								// set only if that call succeeded.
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
							// The AES/EBU output keeps one source. The old stream's controller is
							// fetched before its connection is deleted, so its audio connector can
							// still be removed afterwards.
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
	 * Adds the first alpha connector unless it is already shown or its ID is 0. Returns null when
	 * nothing was added.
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

}
