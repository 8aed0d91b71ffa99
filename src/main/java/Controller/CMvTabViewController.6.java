package Controller;

import Application.CMvApplication;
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
import Controller.Item.CMvItemController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;
import Dialog.CMvDialog.Response;
import Dialog.CMvNewAESEBUInputDialog;
import Dialog.CMvNewAESEBUOutputDialog;
import Dialog.CMvNewLiveWindowDialog;

import Model.CMvAesEbuInModel;
import Model.CMvAesEbuOutModel;
import Model.CMvLiveWindowModel;
import Model.CMvModel;
import Model.CMvRTPReceiverStreamModel;
import Model.CMvSdiInModel;
import Model.CMvSdiModel;
import Model.CMvStreamModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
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
import Model.SDK.EMvNodeContent;
import Model.SDK.EMvNodeType;
import Model.SDK.EMvSdpSource;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.util.ArrayList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * Controller class of tab view.
 */
public class CMvTabViewController implements Initializable {

	@FXML
	private CMvPaneController m_Pane;
	@FXML
	private Pane m_ZoomPane;
	/**
	 * These node lists provide the default names, one list per node type. Names are made unique
	 * against them before each dialog opens.
	 */
	private ArrayList<CMvNodeInfo> m_cardNodeList = null;
	private ArrayList<CMvNodeInfo> m_hostNodeList = null;
	private ArrayList<CMvNodeInfo> m_sharedNodeList = null;
	private ArrayList<CMvNodeInfo> m_aliasCardNodeList = null;
	private ArrayList<CMvNodeInfo> m_compressedNodeList = null;
	private ArrayList<CMvNodeInfo> m_linkNodeList = null;
	/**
	 * The allocated connector lists remove connectors that are already in use from the SDI and
	 * AES/EBU selection dialogs.
	 */
	private ArrayList<CMvConnectorInfo> m_SDIInputAllocatedConnectors = null;
	private ArrayList<CMvConnectorInfo> m_SDIOutputAllocatedConnectors = null;
	private ArrayList<CMvConnectorInfo> m_AesEbuInputAllocatedConnectors = null;
	private ArrayList<CMvConnectorInfo> m_AesEbuOutputAllocatedConnectors = null;
	/**
	 * These stream lists provide unique default names, one list per stream type.
	 */
	private ArrayList<CMvStreamInfo> m_inputStreamList = null;
	private ArrayList<CMvStreamInfo> m_outputStreamList = null;
	private ArrayList<CMvStreamInfo> m_deInterlacerStreamList = null;
	private ArrayList<CMvStreamInfo> m_transferStreamList = null;
	private ArrayList<CMvStreamInfo> m_cgStreamList = null;
	private ArrayList<CMvStreamInfo> m_transformStreamList = null;
	private ArrayList<CMvStreamInfo> m_writerStreamList = null;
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
	/**
	 * The live window number is static, so all tab views share one sequence starting at 1.
	 */
	private static int s_iLiveWindowIndex = 1;
	/**
	 * This list holds the stages of live windows whose stream was created. Hidden windows remain
	 * in it.
	 */
	private ArrayList<Stage> m_aLiveWindowStages = null;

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
		CMvFXMLLoader<CMvItemController, Node> fxmlLoader = null;

		// This runs before every branch, including those that later return early or create
		// nothing.
		m_Pane.ResetNextPosition();
		switch (in_eItem) {
			case keNode:
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> dialogLoader1 = new CMvFXMLLoader<>();
				dialogLoader1.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oNewNodeDialogController = dialogLoader1
						.getController();
				oNewNodeDialogController.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oNodeSettings = new CMvNodeSettings(
					EMvNodeType.keMvNodeTypeCard);
				// The default name is made unique against this type's own list only. The check
				// after the dialog compares against all node names.
				oNodeSettings.m_strName = _GetUniqueNodeName("Card Node ",
					m_cardNodeList);
				// Only the card node is bound to the current card. The host and shared host
				// branches leave m_oCardConfigID as constructed.
				oNodeSettings.m_oCardConfigID = CMvModel.getInstance()
						.getCurrentCard();
				CMvNodeSettingsVideo oNodeVideoSettings = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oNodeAudioSettings = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oNodeVancSettings = new CMvNodeSettingsVanc();
				oNewNodeDialogController.SetSettings(oNodeSettings, oNodeVideoSettings,
					oNodeAudioSettings, oNodeVancSettings);
				// The controller is stored as the root's user data so code holding only the root
				// can reach it. Every dialog in this method follows the same pattern.
				dialogLoader1.getRoot().setUserData(oNewNodeDialogController);
				Scene newNodeDialogScene1 = new Scene(dialogLoader1.getRoot());
				CMvDialog newNodeDialog1 = new CMvDialog(
					(Stage) m_Pane.getScene().getWindow());
				newNodeDialog1.setTitle("New card node settings");
				newNodeDialog1.setScene(newNodeDialogScene1);
				Response response = newNodeDialog1.ShowDialog();
				// The name is checked after the dialog because the dialog received the settings
				// object and the name is read back from it. A duplicate name silently drops the
				// creation, with nothing logged here.
				if (response == Response.OK
						&& !_isNodeNameAlreadyExist(oNodeSettings.m_strName)) {
					// The ID starts at 0 and receives the new node's ID from CreateNode. It is
					// used only after DidSucceed.
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
						oNodeSettings, oNodeVideoSettings, oNodeAudioSettings,
						oNodeVancSettings, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oNodeSettings.m_strName, m_TopologyController
												.getID());
						// The item is added first because placement needs the loader that _AddNode
						// returns.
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
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> dialogLoader2 = new CMvFXMLLoader<>();
				dialogLoader2.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oNewNodeDialogController2 = dialogLoader2
						.getController();
				oNewNodeDialogController2.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oNodeSettings2 = new CMvNodeSettings(
						EMvNodeType.keMvNodeTypeHost);
				oNodeSettings2.m_strName = _GetUniqueNodeName("Host Node ",
						m_hostNodeList);
				CMvNodeSettingsVideo oNodeVideoSettings2 = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oNodeAudioSettings2 = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oNodeVancSettings2 = new CMvNodeSettingsVanc();
				oNewNodeDialogController2.SetSettings(oNodeSettings2,
						oNodeVideoSettings2, oNodeAudioSettings2,
						oNodeVancSettings2);
				dialogLoader2.getRoot().setUserData(oNewNodeDialogController2);
				Scene newNodeDialogScene2 = new Scene(dialogLoader2.getRoot());
				CMvDialog newNodeDialog2 = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				newNodeDialog2.setTitle("New host node settings");
				newNodeDialog2.setScene(newNodeDialogScene2);
				Response response2 = newNodeDialog2.ShowDialog();
				if (response2 == Response.OK
						&& !_isNodeNameAlreadyExist(oNodeSettings2.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
							oNodeSettings2, oNodeVideoSettings2,
							oNodeAudioSettings2, oNodeVancSettings2, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oNodeSettings2.m_strName, m_TopologyController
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
				CMvFXMLLoader<CMvNewNodeDialogController, Parent> dialogLoader3 = new CMvFXMLLoader<>();
				dialogLoader3.loadFXML("/View/Dialog/NewNodeDialog.fxml");
				CMvNewNodeDialogController oNewNodeDialogController3 = dialogLoader3
						.getController();
				oNewNodeDialogController3.setTopologyController(m_TopologyController);
				// Create settings
				CMvNodeSettings oNodeSettings3 = new CMvNodeSettings(
						EMvNodeType.keMvNodeTypeSharedHost);
				oNodeSettings3.m_strName = _GetUniqueNodeName("Shared Node ",
						m_sharedNodeList);
				CMvNodeSettingsVideo oNodeVideoSettings3 = new CMvNodeSettingsVideo();
				CMvNodeSettingsAudio oNodeAudioSettings3 = new CMvNodeSettingsAudio();
				CMvNodeSettingsVanc oNodeVancSettings3 = new CMvNodeSettingsVanc();
				oNewNodeDialogController3.SetSettings(oNodeSettings3,
						oNodeVideoSettings3, oNodeAudioSettings3,
						oNodeVancSettings3);
				dialogLoader3.getRoot().setUserData(oNewNodeDialogController3);
				Scene newNodeDialogScene3 = new Scene(dialogLoader3.getRoot());
				CMvDialog newNodeDialog3 = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				newNodeDialog3.setTitle("New shared host node settings");
				newNodeDialog3.setScene(newNodeDialogScene3);
				Response response3 = newNodeDialog3.ShowDialog();
				if (response3 == Response.OK
						&& !_isNodeNameAlreadyExist(oNodeSettings3.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateNode(m_TopologyController.getID(),
							oNodeSettings3, oNodeVideoSettings3,
							oNodeAudioSettings3, oNodeVancSettings3, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
										oNodeSettings3.m_strName, m_TopologyController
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
				CMvFXMLLoader<CMvNewAliasCardNodeDialogController, Parent> dialogLoader12 = new CMvFXMLLoader<>();
				dialogLoader12
						.loadFXML("/View/Dialog/NewAliasCardNodeDialog.fxml");
				CMvNewAliasCardNodeDialogController oNewNodeDialogController12 = dialogLoader12
						.getController();
				oNewNodeDialogController12.init(this);
				String strName12 = _GetUniqueNodeName("Alias Card Node ",
						m_aliasCardNodeList);
				// The alias dialog receives only a default name. The name and the reference ID are
				// both read back from the controller after OK.
				oNewNodeDialogController12.SetSettings(strName12);
				dialogLoader12.getRoot().setUserData(oNewNodeDialogController12);
				Scene newNodeDialogScene12 = new Scene(dialogLoader12.getRoot());
				CMvDialog newNodeDialog12 = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				newNodeDialog12.setTitle("New alias card node settings");
				newNodeDialog12.setScene(newNodeDialogScene12);
				Response response12 = newNodeDialog12.ShowDialog();
				if (response12 == Response.OK
						&& !_isNodeNameAlreadyExist(oNewNodeDialogController12
								.getName())) {
					CMvID oNodeID = new CMvID(0);
					// The reference ID chosen in the dialog is passed with the new name; a failed
					// result is only logged.
					CMvHresult oResult = CMvTopologyModel.CreateAliasCardNode(m_TopologyController.getID(),
							oNewNodeDialogController12.getName(),
							oNewNodeDialogController12.getReferenceID(), oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID,
							oNewNodeDialogController12.getName(), m_TopologyController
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
				CMvFXMLLoader<CMvNewCompressedHostNodeDialogController, Parent> dialogLoader7 = new CMvFXMLLoader<>();
				dialogLoader7.loadFXML("/View/Dialog/NewCompressedHostNodeDialog.fxml");
				CMvNewCompressedHostNodeDialogController oNewNodeDialogController7 = dialogLoader7.getController();
				oNewNodeDialogController7.setTopologyController(m_TopologyController);
				// Create settings
				CMvCompressedHostNodeSettings oNodeSettings7 = new CMvCompressedHostNodeSettings();
				// Compressed host nodes take their default name from m_compressedNodeList.
				oNodeSettings7.m_strName = _GetUniqueNodeName("Compressed host node ", m_compressedNodeList);
				oNewNodeDialogController7.SetSettings(oNodeSettings7);
				dialogLoader7.getRoot().setUserData(oNewNodeDialogController7);
				Scene newNodeDialogScene7 = new Scene(dialogLoader7.getRoot());
				CMvDialog newNodeDialog7 = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newNodeDialog7.setTitle("New Compressed host node settings");
				newNodeDialog7.setScene(newNodeDialogScene7);
				Response response7 = newNodeDialog7.ShowDialog();
				if (response7 == Response.OK && !_isNodeNameAlreadyExist(
						oNodeSettings7.m_strName)) {
					CMvID oNodeID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateCompressedHostNode(m_TopologyController.getID(),
							oNodeSettings7, oNodeID);
					if (oResult.DidSucceed()) {
						CMvNodeInfo nodeInfo = new CMvNodeInfo(oNodeID, oNodeSettings7.m_strName,
								m_TopologyController.getID());
						fxmlLoader = _AddCompressedHostNode(nodeInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keLinkNode:
				CMvFXMLLoader<CMvNewLinkNodeDialogController, Parent> newLinkNodeDialog = new CMvFXMLLoader<>();
				newLinkNodeDialog.loadFXML(
						"/View/Dialog/NewLinkNodeDialog.fxml");
				CMvNewLinkNodeDialogController oNewLinkNodeDialogController = newLinkNodeDialog
						.getController();
				CMvLinkNodeSettings oLinkNodeSettings = new CMvLinkNodeSettings();
				oLinkNodeSettings.m_strName = _GetUniqueNodeName("Link Node ",
						m_linkNodeList);
				oNewLinkNodeDialogController.init(m_TopologyController, this,
						oLinkNodeSettings);
				newLinkNodeDialog.getRoot().setUserData(
						oNewLinkNodeDialogController);
				Scene newLinkNodeDialogScene = new Scene(newLinkNodeDialog
						.getRoot());
				CMvDialog newLinkNode = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newLinkNode.setTitle("New link node settings");
				newLinkNode.setScene(newLinkNodeDialogScene);
				Response response10 = newLinkNode.ShowDialog();
				if (response10 == Response.OK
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
				CMvFXMLLoader<CMvNewTransferStreamDialogController, Parent> dialogLoader14 = new CMvFXMLLoader<>();
				dialogLoader14
						.loadFXML("/View/Dialog/NewTransferStreamDialog.fxml");
				CMvTransferStreamSettings oTransferStreamSettings = new CMvTransferStreamSettings();
				oTransferStreamSettings.m_strName = _GetUniqueStreamName(
						"Transfer stream ", m_transferStreamList);
				CMvNewTransferStreamDialogController oNewTransferStreamDialogController = dialogLoader14
						.getController();
				oNewTransferStreamDialogController.init(m_TopologyController, this,
						oTransferStreamSettings);
				dialogLoader14.getRoot().setUserData(
						oNewTransferStreamDialogController);
				Scene newNodeDialogScene14 = new Scene(dialogLoader14.getRoot());
				CMvDialog newTransfer = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newTransfer.setTitle("New transfer stream settings");
				newTransfer.setScene(newNodeDialogScene14);
				Response response14 = newTransfer.ShowDialog();
				if (response14 == Response.OK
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
						// The transfer stream sits between the input node and the output node.
						// Both edges use IDs the dialog wrote into the settings, and they are
						// drawn only after the stream item is placed.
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
				CMvNewConnectorDialog connectorDialog1 = new CMvNewConnectorDialog();
				// The connector dialog is itself the scene root; no FXML is loaded for it.
				Scene newNodeDialogScene19 = new Scene(connectorDialog1);
				CMvDialog newSDIInputDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newSDIInputDialog
						.setTitle("New Sdi input channel selection");
				newSDIInputDialog.setScene(newNodeDialogScene19);
				ArrayList<CMvConnectorInfo> oConnectorList19 = new ArrayList<CMvConnectorInfo>();
				int iNumSdiInputs = CMvSystemModel.GetSdiInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				// Each index asks the backend for one connector, and sdiInID receives that
				// connector's ID.
				for (int i = 0; i < iNumSdiInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, sdiInID);
					conInfo.setCMvID(sdiInID);
					conInfo.setLongName(sConnectorName);
					oConnectorList19.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conAllocatedInfo : m_SDIInputAllocatedConnectors) {
					// This loop removes from the list it is iterating over. The labelled break
					// right after the removal ends the inner loop before its iterator advances
					// again, and that is what keeps the enhanced for loop from throwing
					// ConcurrentModificationException. Each allocated entry removes at most one
					// candidate. Candidates are matched by the value of getID(), not by
					// CMvConnectorInfo equality.
					inner: for (CMvConnectorInfo conInfo : oConnectorList19) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oConnectorList19.remove(conInfo);
							break inner;
						}
					}
				}
				if (oConnectorList19.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					// Returning here leaves createItem without showing the dialog and without the
					// focus request at the end.
					return;
				}
				connectorDialog1.setConnectorList(oConnectorList19);
				Response response19 = newSDIInputDialog.ShowDialog();
				if (response19 == Response.OK) {
					fxmlLoader = _AddSdiIn(connectorDialog1.m_ConnectorInfo);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keSDIIpIn:
				CMvNewConnectorDialog connectorDialog2 = new CMvNewConnectorDialog();
				Scene newSdiIpInputDialogScene = new Scene(connectorDialog2);
				CMvDialog newSdiIpInputDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newSdiIpInputDialog.setTitle("New Sdi Ip input channel selection");
				newSdiIpInputDialog.setScene(newSdiIpInputDialogScene);
				ArrayList<CMvConnectorInfo> oConnectorList21 = new ArrayList<CMvConnectorInfo>();
				ArrayList<CMvID> oSdiIpList21 = new ArrayList<CMvID>();
				CMvSystemModel.GetSdiIpInputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpList21);
				for (int i = 0; i < oSdiIpList21.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					// The label is fetched by index i, so it pairs with the ID at the same index
					// of oSdiIpList21.
					String sConnectorName = CMvSystemModel.GetSdiIpInputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpList21.get(i));
					conInfo.setLongName(sConnectorName);
					oConnectorList21.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conAllocatedInfo : m_SDIInputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conInfo : oConnectorList21) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oConnectorList21.remove(conInfo);
							break inner;
						}
					}
				}
				if (oConnectorList21.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					return;
				}
				connectorDialog2.setConnectorList(oConnectorList21);
				Response response21 = newSdiIpInputDialog.ShowDialog();
				if (response21 == Response.OK) {
					fxmlLoader = _AddSdiIpIn(connectorDialog2.m_ConnectorInfo);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keInputStream:
				CMvFXMLLoader<CMvNewInputStreamDialogController, Parent> dialogLoader18 = new CMvFXMLLoader<>();
				dialogLoader18.loadFXML("/View/Dialog/NewInputStreamDialog.fxml");
				dialogLoader18.getRoot().setUserData(dialogLoader18.getController());
				Scene newDialogScene18 = new Scene(dialogLoader18.getRoot());
				CMvDialog newInputStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newInputStreamDialog.setTitle("New input stream settings");
				newInputStreamDialog.setScene(newDialogScene18);
				CMvInputStreamSettings oInputStreamSettings = new CMvInputStreamSettings();
				oInputStreamSettings.m_moreParameters.m_inputStreamName
						= _GetUniqueStreamName("Input stream ", m_inputStreamList);
				CMvNewInputStreamDialogController oNewInputStreamDialogController = dialogLoader18.getController();
				//get available connector list
				ArrayList<CMvConnectorInfo> oConnectorList18 = new ArrayList<CMvConnectorInfo>();
				// The "None" entry has no ID set; it is recognised below only by its long name.
				CMvConnectorInfo noConInfo = new CMvConnectorInfo();
				noConInfo.setLongName("None");
				oConnectorList18.add(noConInfo);
				iNumSdiInputs = CMvSystemModel.GetSdiInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, sdiInID);
					conInfo.setCMvID(sdiInID);
					conInfo.setLongName(sConnectorName);
					// Plain SDI inputs get their label from CMvSdiInModel, while SDI-IP inputs
					// below get theirs from CMvSystemModel.GetConnectorLabel.
					conInfo.setLabel(CMvSdiInModel.getVideoInputConnectorLabel(sdiInID));
					oConnectorList18.add(conInfo);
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
					oConnectorList18.add(conInfo);
				}
				// This first hand-over carries the unfiltered list, including "None" and
				// connectors already in use.
				oInputStreamSettings.setConnectorList(oConnectorList18);
				oNewInputStreamDialogController.updateAlphaConnectorList(oConnectorList18);
				ArrayList<CMvConnectorInfo> unavailableConnectorList = new ArrayList<>();
				// The "None" entry never reaches the continue, so it goes into the removal set
				// together with every connector that isAvailable rejects. As a result the video
				// connector list never offers "None". updateAlphaConnectorList was called with
				// this list before the filter ran. An entry whose long name is "Multiple" is
				// always kept.
				for(CMvConnectorInfo conID : oConnectorList18){
					if(!(conID.getLongName().equals("None"))){
						if (conID.getLongName().equals("Multiple")
								|| CMvSdiInModel.isAvailable(conID.getCMvID())) {
							continue;
						}
					}
					unavailableConnectorList.add(conID);
				}
				oConnectorList18.removeAll(unavailableConnectorList);
				// Because "None" is removed by the filter, the list is empty here only when no SDI
				// or SDI-IP input is available.
				if (oConnectorList18.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI input connector.");
					return;
				}
				// The "Multiple" entry is appended only after the empty check, so it can never
				// make a list with no free connector look usable. It is also added after the
				// filter, so isAvailable is never asked about its ID of 0.
				CMvConnectorInfo multipleconInfo = new CMvConnectorInfo();
				multipleconInfo.setCMvID(new CMvID(0));
				multipleconInfo.setLongName("Multiple");
				multipleconInfo.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple);
				oConnectorList18.add(multipleconInfo);
				// This is the second hand-over of the same list to the settings. The first
				// happened before filtering and before "Multiple" was appended. This one makes the
				// settings carry the filtered list with "Multiple" at the end.
				oInputStreamSettings.setConnectorList(oConnectorList18);
				//get available node list
				ArrayList<CMvNodeInfo> outputNodes18 = GetAvailableOutputCardNodeList();
				oInputStreamSettings.setNodeList(outputNodes18);
				oNewInputStreamDialogController.setTopologyController(m_TopologyController);
				oNewInputStreamDialogController.updateVideoConnectorList(oInputStreamSettings.m_moreParameters.m_connectorListWrapper.m_ConnectorList);
				oNewInputStreamDialogController.updateNodeList(oInputStreamSettings.m_moreParameters.m_nodeList);
				oNewInputStreamDialogController.SetSettings(oInputStreamSettings);
				Response response18 = newInputStreamDialog.ShowDialog();
				if (response18 == Response.OK && !_isNodeNameAlreadyExist(
						oInputStreamSettings.m_moreParameters.m_inputStreamName)) {
					CMvID oInputStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateInputStream(m_TopologyController.getID(),
						oInputStreamSettings.m_moreParameters.m_nodeID, oInputStreamSettings,
						oInputStreamSettings.m_videoInputStreamSettings,
						oInputStreamSettings.m_audioInputStreamSettings, oInputStreamID);
					if (oResult.DidSucceed()) {
						CMvFXMLLoader<CMvItemController, Node> sdiInLoader = null;
						CMvFXMLLoader<CMvItemController, Node> inputStreamLoader = _AddInputStream(oInputStreamID, 
								oInputStreamSettings.m_moreParameters.m_inputStreamName);
						//check connector is added in Ui
						CMvConnectorInfo videoConnector0 = oInputStreamSettings.m_moreParameters.m_videoConnectorInfo[0];
						CMvID videoConnector0ID = videoConnector0.getCMvID();
						// A connector that already has an item in the pane is reused rather than
						// duplicated. In that case sdiInLoader stays null and the layout below
						// treats the connector as already placed.
						boolean bConnectorAlreadyInUI = _IsSdiInputInUI(videoConnector0ID);
						if (bConnectorAlreadyInUI == false) {
							// The connector type picks the item kind. Any type other than
							// keMvConnectorTypeSdiIpInput falls through to the plain SDI input
							// item.
							switch (CMvSystemModel.GetConnectorType(videoConnector0ID)) {
								case keMvConnectorTypeSdiIpInput:
									sdiInLoader = _AddSdiIpIn(videoConnector0);
									break;
								default:
									sdiInLoader = _AddSdiIn(videoConnector0);
									break;
							}
						}
						// Edges run from the connector to the input stream, then from the stream
						// to the node chosen in the dialog. In this branch the edges are added
						// before the items are placed, while the output stream branch places first
						// and connects afterwards.
						_AddConnection(videoConnector0ID, oInputStreamID);
						_AddConnection(oInputStreamID, oInputStreamSettings.m_moreParameters.m_nodeID);
						CMvFXMLLoader<CMvItemController, Node> alphaLoader = showInputAlphaConnector(oInputStreamSettings);
						// The layout depends on how many new items came with the stream. With none
						// it is one item, with either the connector or the alpha item it is two,
						// and with both it is three. Items that already existed in the pane keep
						// their position.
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
				CMvFXMLLoader<CMvNewOutputStreamDialogController, Parent> dialogLoader17 = new CMvFXMLLoader<>();
				dialogLoader17.loadFXML("/View/Dialog/NewOutputStreamDialog.fxml");
				dialogLoader17.getRoot().setUserData(dialogLoader17.getController());
				Scene newOutputDialogScene = new Scene(dialogLoader17.getRoot());
				CMvDialog newOutputStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newOutputStreamDialog.setTitle("New output stream settings");
				newOutputStreamDialog.setScene(newOutputDialogScene);
				CMvOutputStreamSettings oOutputStreamSettings = new CMvOutputStreamSettings();
				oOutputStreamSettings.m_OutputParameters.m_outputStreamName = _GetUniqueStreamName("Output stream ", m_outputStreamList);
				CMvNewOutputStreamDialogController oNewOutputStreamDialogController = dialogLoader17.getController();
				//get available connector list
				ArrayList<CMvConnectorInfo> oConnectorList17 = new ArrayList<CMvConnectorInfo>();
				CMvConnectorInfo noConInfo17 = new CMvConnectorInfo();
				noConInfo17.setLongName("None");
				oConnectorList17.add(noConInfo17);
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
					oConnectorList17.add(conInfo);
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
					oConnectorList17.add(conInfo);
				}
				oOutputStreamSettings.setConnectorList(oConnectorList17);
				// The alpha list is handed over before the availability filter below runs.
				oNewOutputStreamDialogController.updateAlphaConnectorList(oConnectorList17);
				ArrayList<CMvConnectorInfo> unavailableConnectorList17 = new ArrayList<>();
				for (CMvConnectorInfo conID : oConnectorList17) {
					// The same rule as for inputs applies: "None" and unavailable connectors are
					// removed, and entries named "Multiple" are kept.
					if (!(conID.getLongName().equals("None"))) {
						if (conID.getLongName().equals("Multiple")
								|| CMvSdiModel.isAvailable(conID.getCMvID())) {
							continue;
						}
					}
					unavailableConnectorList17.add(conID);
				}
				oConnectorList17.removeAll(unavailableConnectorList17);
				if (oConnectorList17.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI output connector.");
					return;
				}
				CMvConnectorInfo multipleconInfo17 = new CMvConnectorInfo();
				multipleconInfo17.setCMvID(new CMvID(0));
				multipleconInfo17.setLongName("Multiple");
				multipleconInfo17.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple);
				oConnectorList17.add(multipleconInfo17);
				oOutputStreamSettings.setConnectorList(oConnectorList17);
				//get available node list
				ArrayList<CMvNodeInfo> cardAndAliasNodeList = new ArrayList<>(m_cardNodeList);
				cardAndAliasNodeList.addAll(m_aliasCardNodeList);
				oOutputStreamSettings.setNodeList(cardAndAliasNodeList);
				oNewOutputStreamDialogController.setTopologyController(m_TopologyController);
				oNewOutputStreamDialogController.updateVideoConnectorList(oOutputStreamSettings.m_OutputParameters.m_connectorListWrapper.m_ConnectorList);
				oNewOutputStreamDialogController.updateNodeList(oOutputStreamSettings.m_OutputParameters.m_nodeList);
				oNewOutputStreamDialogController.SetSettings(oOutputStreamSettings);
				Response response17 = newOutputStreamDialog.ShowDialog();
				if (response17 == Response.OK && !_isNodeNameAlreadyExist(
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
						// The output branch looks through m_SDIOutputAllocatedConnectors directly,
						// matching the first video connector by getID().
						boolean bConnectorAlreadyInUI = false;
						for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
							if (conInfo.getCMvID().getID() == oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID().getID()) {
								bConnectorAlreadyInUI = true;
								break;
							}
						}
						if (bConnectorAlreadyInUI == false) {
							CMvConnectorInfo connectorInfo = oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0];
							// Any type other than keMvConnectorTypeSdiIpOutput gets a plain SDI
							// output item.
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
						// This uses the same one, two or three item layout as the input stream,
						// but anchored to the right.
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
						// Edges run from the node to the output stream, then from the stream to
						// the first video connector.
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
				CMvNewConnectorDialog connectorDialog18 = new CMvNewConnectorDialog();
				Scene newSDIOutDialogScene = new Scene(connectorDialog18);
				CMvDialog newSDIOutDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newSDIOutDialog.setTitle("New Sdi output channel selection");
				newSDIOutDialog.setScene(newSDIOutDialogScene);
				ArrayList<CMvConnectorInfo> oConnectorList18_tmp = new ArrayList<>();
				iNumSdiOutputs = CMvSystemModel.GetSdiOutputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumSdiOutputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID sdiOutID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetSdiOutputConnector(CMvModel.getInstance()
							.getSystemBackend(), i, sdiOutID);
					conInfo.setCMvID(sdiOutID);
					conInfo.setLongName(sConnectorName);
					oConnectorList18_tmp.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oConnectorList18_tmp) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oConnectorList18_tmp.remove(conID);
							break inner;
						}
					}
				}
				if (oConnectorList18_tmp.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI output connector.");
					return;
				}
				connectorDialog18.setConnectorList(oConnectorList18_tmp);
				Response response18_2 = newSDIOutDialog.ShowDialog();
				if (response18_2 == Response.OK) {
					CMvFXMLLoader<CMvItemController, Node> sdiLoader = _AddSdiOut(connectorDialog18.m_ConnectorInfo);
					placeOneNode(sdiLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keSDIIpOut:
				CMvNewConnectorDialog connectorDialog23 = new CMvNewConnectorDialog();
				Scene newSdiIpOutDialogScene = new Scene(connectorDialog23);
				CMvDialog newSdiIpOutputDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newSdiIpOutputDialog.setTitle("New Sdi Ip output channel selection");
				newSdiIpOutputDialog.setScene(newSdiIpOutDialogScene);
				ArrayList<CMvConnectorInfo> oConnectorList23 = new ArrayList<>();
				ArrayList<CMvID> oSdiIpList23 = new ArrayList<CMvID>();
				CMvSystemModel.GetSdiIpOutputConnectorList(CMvModel.getInstance().getSystemBackend(), oSdiIpList23);
				for (int i = 0; i < oSdiIpList23.size(); ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					String sConnectorName = CMvSystemModel.GetSdiIpOutputConnectorLabel(
							CMvModel.getInstance().getSystemBackend(), i);
					conInfo.setCMvID(oSdiIpList23.get(i));
					conInfo.setLongName(sConnectorName);
					oConnectorList23.add(conInfo);
				}
				//filter allocated connector
				for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oConnectorList23) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oConnectorList23.remove(conID);
							break inner;
						}
					}
				}
				if (oConnectorList23.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available SDI Ip output connector.");
					return;
				}
				connectorDialog23.setConnectorList(oConnectorList23);
				Response response23 = newSdiIpOutputDialog.ShowDialog();
				if (response23 == Response.OK) {
					CMvFXMLLoader<CMvItemController, Node> sdiLoader = _AddSdiIpOut(connectorDialog23.m_ConnectorInfo);
					placeOneNode(sdiLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keAESEBUIn:
				CMvFXMLLoader<CMvNewAESEBUInputDialogController, Parent> dialogLoader18_2 = new CMvFXMLLoader<>();
				dialogLoader18_2.loadFXML("/View/Dialog/NewAESEBUInputDialog.fxml");
				dialogLoader18_2.getRoot().setUserData(dialogLoader18_2.getController());
				Scene newNodeDialogScene18_2 = new Scene(dialogLoader18_2.getRoot());
				CMvNewAESEBUInputDialog newAESEBUInputDialog = new CMvNewAESEBUInputDialog(
						(Stage) m_Pane.getScene().getWindow(), newNodeDialogScene18_2);
				CMvAESEBUConnectorSettings oAesEbuInputSettings = new CMvAESEBUConnectorSettings();
				ArrayList<CMvConnectorInfo> oConnectorList18_2 = new ArrayList<CMvConnectorInfo>();
				int iNumAesEbuInputs = CMvSystemModel.GetAesEbuInputConnectorCount(
						CMvModel.getInstance().getSystemBackend());
				for (int i = 0; i < iNumAesEbuInputs; ++i) {
					CMvConnectorInfo conInfo = new CMvConnectorInfo();
					CMvID aesEbuInID = new CMvID(0);
					String sConnectorName = CMvSystemModel.GetAesEbuInputConnector(
							CMvModel.getInstance().getSystemBackend(), i, aesEbuInID);
					conInfo.setCMvID(aesEbuInID);
					conInfo.setLongName(sConnectorName);
					// The combined group and identifier value is turned into an EMvAesEbuInfo for
					// the dialog.
					int ival = CMvAesEbuInModel.getConnectorGroupAndIdentifier(aesEbuInID);
					CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo = CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
					conInfo.setAesEbuInfo(aesEbuInfo);
					oConnectorList18_2.add(conInfo);
				}
				// Filter allocated connectors
				for (CMvConnectorInfo conAllocatedInfo : m_AesEbuInputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conInfo : oConnectorList18_2) {
						if (conInfo.getCMvID().getID() == conAllocatedInfo.getCMvID().getID()) {
							oConnectorList18_2.remove(conInfo);
							break inner;
						}
					}
				}
				if (oConnectorList18_2.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available AES/EBU input connector.");
					return;
				}
				oAesEbuInputSettings.setConnectorList(oConnectorList18_2);
				// On OK, Show has filled m_eAesEbuConnector, and that value alone creates the
				// item.
				Response response18_3 = newAESEBUInputDialog.Show(oAesEbuInputSettings, m_TopologyController);
				if (response18_3 == Response.OK) {
					// AES/EBU items are added to the pane only; no topology call is made in this
					// branch.
					fxmlLoader = _AddAesEbuIn(oAesEbuInputSettings.m_eAesEbuConnector);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keAESEBUOut:
				CMvFXMLLoader<CMvNewAESEBUOutputDialogController, Parent> dialogLoader18_3 = new CMvFXMLLoader<>();
				dialogLoader18_3.loadFXML("/View/Dialog/NewAESEBUOutputDialog.fxml");
				dialogLoader18_3.getRoot().setUserData(dialogLoader18_3.getController());
				Scene newSDIOutDialogScene18_3 = new Scene(dialogLoader18_3.getRoot());
				CMvNewAESEBUOutputDialog newAESEBUOutDialog = new CMvNewAESEBUOutputDialog(
						(Stage) m_Pane.getScene().getWindow(), newSDIOutDialogScene18_3);
				CMvAESEBUConnectorSettings oAesEbuOutputSettings = new CMvAESEBUConnectorSettings();
				ArrayList<CMvConnectorInfo> oConnectorList18_tmp3 = new ArrayList<>();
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
					oConnectorList18_tmp3.add(conInfo);
				}
				// Filter allocated connectors.
				for (CMvConnectorInfo conInfo : m_AesEbuOutputAllocatedConnectors) {
					inner: for (CMvConnectorInfo conID : oConnectorList18_tmp3) {
						if (conID.getCMvID().getID() == conInfo.getCMvID().getID()) {
							oConnectorList18_tmp3.remove(conID);
							break inner;
						}
					}
				}
				if (oConnectorList18_tmp3.isEmpty() == true) {
					CMvApplication.m_MainController
							.logMessageWithTopologyName(this,
									"No available AES/EBU output connector.");
					return;
				}
				oAesEbuOutputSettings.setConnectorList(oConnectorList18_tmp3);
				Response response18_5 = newAESEBUOutDialog.Show(oAesEbuOutputSettings, m_TopologyController);
				if (response18_5 == Response.OK) {
					fxmlLoader = _AddAesEbuOut(oAesEbuOutputSettings.m_eAesEbuConnector);
					placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
				}
				break;
			case keCGStream:
				CMvFXMLLoader<CMvNewCGStreamDialogController, Parent> dialogLoader2_2 = new CMvFXMLLoader<>();
				dialogLoader2_2.loadFXML("/View/Dialog/NewCGStreamDialog.fxml");
				CMvCGStreamSettings oCGStreamSettings = new CMvCGStreamSettings();
				oCGStreamSettings.m_strName = _GetUniqueStreamName("CG stream ",
						m_cgStreamList);
				CMvNewCGStreamDialogController oNewDialogController = dialogLoader2_2
						.getController();
				oNewDialogController.init(this, oCGStreamSettings);
				dialogLoader2_2.getRoot().setUserData(oNewDialogController);
				Scene newDialogScene2_2 = new Scene(dialogLoader2_2.getRoot());
				CMvDialog newStreamDialog = new CMvDialog(
						(Stage) m_Pane.getScene().getWindow());
				newStreamDialog.setTitle("New CG stream settings");
				newStreamDialog.setScene(newDialogScene2_2);
				Response response2_2 = newStreamDialog.ShowDialog();
				if (response2_2 == Response.OK
						&& !_isNodeNameAlreadyExist(oCGStreamSettings.m_strName)) {
					createCGStream(oCGStreamSettings, true, in_bPlaceItem,
							in_posX, in_posY);
				}
				break;
			case keDeInterlacerStream:
				CMvFXMLLoader<CMvNewDeInterlacerStreamDialogController, Parent> dialogLoader4 = new CMvFXMLLoader<>();
				dialogLoader4.loadFXML("/View/Dialog/NewDeInterlacerStreamDialog.fxml");
				dialogLoader4.getRoot().setUserData(dialogLoader4.getController());
				Scene newDialogScene4 = new Scene(dialogLoader4.getRoot());
				CMvDialog newDeInterlacerStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDeInterlacerStreamDialog.setTitle("New de-interlacer stream settings");
				newDeInterlacerStreamDialog.setScene(newDialogScene4);
				CMvDeInterlacerStreamSettings oDeInterlacerStreamSettings = new CMvDeInterlacerStreamSettings();
				oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name = _GetUniqueStreamName("DeInterlacer ", m_deInterlacerStreamList);
				ArrayList<CMvNodeInfo> inputNodes4 = GetAvailableInputCardNodeList();
				ArrayList<CMvNodeInfo> outputNodes4 = GetAvailableOutputCardNodeList();
				// A de-interlacer needs at least one input node. The output node list may be
				// empty.
				if (inputNodes4.isEmpty() == true) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Missing node to connect.");
					return;
				}
				oDeInterlacerStreamSettings.setInputNodeList(inputNodes4);
				oDeInterlacerStreamSettings.setOutputNodeList(outputNodes4);
				CMvNewDeInterlacerStreamDialogController oNewDeinterlacerStreamDialogController = dialogLoader4.getController();
				oNewDeinterlacerStreamDialogController.setTopologyController(m_TopologyController);
				oNewDeinterlacerStreamDialogController.setTabViewController(this);
				oNewDeinterlacerStreamDialogController.updateInputNodeList(inputNodes4);
				oNewDeinterlacerStreamDialogController.updateOutputNodeList(outputNodes4);
				oNewDeinterlacerStreamDialogController.SetSettings(oDeInterlacerStreamSettings);
				Response response4 = newDeInterlacerStreamDialog.ShowDialog();
				if (response4 == Response.OK && !_isNodeNameAlreadyExist(oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name)) {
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
				CMvFXMLLoader<CMvNewTransformStreamDialogController, Parent> dialogLoader5 = new CMvFXMLLoader<>();
				dialogLoader5.loadFXML("/View/Dialog/NewTransformStreamDialog.fxml");
				dialogLoader5.getRoot().setUserData(dialogLoader5.getController());
				Scene newDialogScene5 = new Scene(dialogLoader5.getRoot());
				CMvDialog newTransformStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newTransformStreamDialog.setTitle("New transform stream settings");
				newTransformStreamDialog.setScene(newDialogScene5);
				CMvTransformStreamSettings oTransformStreamSettings = new CMvTransformStreamSettings();
				oTransformStreamSettings.m_transformParameters.m_transformStreamName = _GetUniqueStreamName("Transform Stream ", m_transformStreamList);
				ArrayList<CMvNodeInfo> inputNodes5 = GetAvailableInputCardNodeList();
				// Transform streams accept both card and host nodes, on the input side and the
				// output side.
				inputNodes5.addAll(GetAvailableInputHostNodeList());
				ArrayList<CMvNodeInfo> outputNodes5 = GetAvailableOutputCardNodeList();
				outputNodes5.addAll(GetAvailableOutputHostNodeList());
				// As with the de-interlacer, only an empty input list stops the dialog from
				// opening.
				if (inputNodes5.isEmpty() == true) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Missing node to connect.");
					return;
				}
				oTransformStreamSettings.setInputNodeList(inputNodes5);
				oTransformStreamSettings.setOutputNodeList(outputNodes5);
				CMvNewTransformStreamDialogController oNewTransformStreamDialogController = dialogLoader5.getController();
				oNewTransformStreamDialogController.setTopologyController(m_TopologyController);
				oNewTransformStreamDialogController.setTabViewController(this);
				oNewTransformStreamDialogController.updateInputNodeList(oTransformStreamSettings.m_transformParameters.m_nodeListInput);
				oNewTransformStreamDialogController.updateOutputNodeList(oTransformStreamSettings.m_transformParameters.m_nodeListOutput);
				oNewTransformStreamDialogController.SetSettings(oTransformStreamSettings);
				Response response5 = newTransformStreamDialog.ShowDialog();
				if (response5 == Response.OK && !_isNodeNameAlreadyExist(oTransformStreamSettings.m_transformParameters.m_transformStreamName)) {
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
				CMvFXMLLoader<CMvNewLiveWindowDialogController, Parent> dialogLoader10 = new CMvFXMLLoader<>();
				dialogLoader10.loadFXML("/View/Dialog/NewLiveWindowDialog.fxml");
				Scene oNewLiveWindowScene = new Scene(dialogLoader10.getRoot());
				CMvNewLiveWindowDialog oNewLiveWindowDialog = 
						new CMvNewLiveWindowDialog((Stage) m_Pane.getScene().getWindow(), oNewLiveWindowScene);
				dialogLoader10.getRoot().setUserData(dialogLoader10.getController());
				CMvLiveWindowSettings oLiveWindowSettings = new CMvLiveWindowSettings();
				// The number comes from a static counter, so every tab view draws from the same
				// sequence. It is increased only after the stream is created, so a cancelled
				// dialog, a duplicate name or a failed creation leaves the same number for the
				// next live window.
				oLiveWindowSettings.setStreamName("Live window", s_iLiveWindowIndex);
				//Defaults for public CMvNewLiveWindowDialog settings.
				oLiveWindowSettings.setContent(EMvNodeContent.keMvNodeContentVideo);				
				Response eResponse10 = oNewLiveWindowDialog.Show(oLiveWindowSettings);
				if (eResponse10 == Response.OK && !_isNodeNameAlreadyExist(oLiveWindowSettings.m_strStreamName)) {
					Stage oLiveWindowStage = new Stage();
					CMvFXMLLoader<CMvLiveWindowController, AnchorPane> oLiveWindowLoader = new CMvFXMLLoader<>();
					oLiveWindowLoader.loadFXML("/View/LiveWindow.fxml");
					CMvLiveWindowController oLiveWindowController = oLiveWindowLoader.getController();
					oLiveWindowController.setLiveWindowSettings(oLiveWindowSettings);
					oLiveWindowLoader.getRoot().setUserData(oLiveWindowController);
					Scene oLiveWindowScene = new Scene(oLiveWindowLoader.getRoot());
					oLiveWindowStage.setScene(oLiveWindowScene);
					// As an owned stage, the live window stays above the main window and is closed
					// along with it.
					oLiveWindowStage.initOwner(CMvApplication.m_MainController.getMainWindow());
					oLiveWindowStage.setTitle(oLiveWindowSettings.m_strWindowTitle);
					oLiveWindowStage.setMinWidth(50.0);
					oLiveWindowStage.setMinHeight(120.0);
					// Closing a live window does not destroy it. The request is consumed, the live
					// window is disabled in the model, the stage is hidden, and its settings are
					// added to the View menu. The stage stays in m_aLiveWindowStages.
					oLiveWindowStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
						@Override
						public void handle(WindowEvent event) {
							// The stage comes from the event source and the controller from the
							// root's user data. That lookup works only because setUserData was
							// called on the root before the scene was built.
							Stage oLiveWindowStage = (Stage) event.getSource();
							CMvLiveWindowController oController =
									(CMvLiveWindowController) oLiveWindowStage.getScene().getRoot().getUserData();
							CMvID oID = oController.getID();
							// Consuming the event is what stops JavaFX from closing the stage;
							// after this line the handler only hides it.
							event.consume();
							//disables and hides the window instead of closing it.
							CMvLiveWindowModel.disableLiveWindow(oID);
							oLiveWindowStage.hide();
							CMvApplication.m_MainController.addLiveWindowToViewMenu(oController.getLiveWindowSettings());
						}
					});
					//Place the window near the main window. Remember to account for the zoomed and scrolled position when placing.
					Bounds anchorBounds = m_ZoomPane.localToScene(m_ZoomPane.getBoundsInLocal());
					oLiveWindowStage.setX(m_ZoomPane.getScene().getWindow().getX() + anchorBounds.getMinX() + in_posX + 150);
					oLiveWindowStage.setY(m_ZoomPane.getScene().getWindow().getY() + anchorBounds.getMinY() + in_posY - 100);
					// The stage is shown before the pane geometry is read for setPos, because the
					// width and height of m_oLiveWindowPane come from layout and are 0 until the
					// stage is shown. setPos takes left, top, right, bottom, so a pane at (0, 0)
					// sized 640 by 360 gives (0, 0, 640, 360).
					oLiveWindowStage.show();
					// Tell model about the liveWindow
					oLiveWindowSettings.setPos((int) oLiveWindowController.m_oLiveWindowPane.getLayoutX(),
														 (int) oLiveWindowController.m_oLiveWindowPane.getLayoutY(),
														 (int) (oLiveWindowController.m_oLiveWindowPane.getLayoutX() + oLiveWindowController.m_oLiveWindowPane.getWidth()),
													     (int) (oLiveWindowController.m_oLiveWindowPane.getLayoutY() + oLiveWindowController.m_oLiveWindowPane.getHeight()));
					CMvID oLiveWindowID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateLiveWindowStream(m_TopologyController.getID(),
							oLiveWindowSettings, oLiveWindowID);
					if (oResult.DidSucceed()) {
						// Only stages whose stream was created are tracked in m_aLiveWindowStages.
						m_aLiveWindowStages.add(oLiveWindowStage);
						++s_iLiveWindowIndex;
						fxmlLoader = _AddLivewindow(oLiveWindowID, oLiveWindowSettings.m_strWindowTitle);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						//Also "return" the ID to the liveWindow
						oLiveWindowController.setID(oLiveWindowID);
					} else {
						CMvApplication.m_MainController
						.logMessageWithTopologyName(this,
								oResult.toString());
					}
				}
				break;
			case keMixerStream:

				CMvFXMLLoader<CMvNewMixerStreamDialogController, Parent> dialogLoader11 = new CMvFXMLLoader<>();
				dialogLoader11.loadFXML("/View/Dialog/NewMixerStreamDialog.fxml");
				CMvMixerStreamSettings oMixerStreamSettings = new CMvMixerStreamSettings();
				oMixerStreamSettings.m_strName = _GetUniqueStreamName(
						"Mixer stream ", m_mixerStreamList);
				CMvNewMixerStreamDialogController oNewMixerStreamDialogController = dialogLoader11
						.getController();
				oNewMixerStreamDialogController.init(m_TopologyController, this,
						oMixerStreamSettings);
				dialogLoader11.getRoot().setUserData(
						oNewMixerStreamDialogController);
				Scene newNodeDialogScene11 = new Scene(dialogLoader11.getRoot());
				CMvDialog newMixerStreamDialog = new CMvDialog((Stage) m_Pane.getScene()
						.getWindow());
				newMixerStreamDialog.setTitle("New mixer stream settings");
				newMixerStreamDialog.setScene(newNodeDialogScene11);
				Response response11 = newMixerStreamDialog.ShowDialog();
				if (response11 == Response.OK
						&& !_isNodeNameAlreadyExist(oMixerStreamSettings.m_strName)) {
					CMvID oMixerStreamID = new CMvID(0);
					// The mixer is created with no input IDs, passing null, null and a count of 0.
					// The only input wired here is the background node, on input index 0.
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
						// A background ID of 0 means no background node was chosen, so no edge is
						// drawn for it.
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
				CMvFXMLLoader<CMvNewWriterStreamDialogController, Parent> dialogLoader6 = new CMvFXMLLoader<>();
				dialogLoader6.loadFXML("/View/Dialog/NewWriterStreamDialog.fxml");
				CMvWriterStreamSettings oWriterStreamSettings = new CMvWriterStreamSettings();
				oWriterStreamSettings.m_strName = _GetUniqueStreamName("Writer ",
						m_writerStreamList);
				// The codec IDs start at 0, are handed to the dialog, and are passed to
				// CreateWriterStream afterwards.
				CMvID oVideoCodecSettingsID = new CMvID(0);
				CMvID oAudioCodecSettingsID = new CMvID(0);
				CMvNewWriterStreamDialogController oNewWriterStreamDialogController = dialogLoader6
						.getController();
				oNewWriterStreamDialogController.init(m_TopologyController, this,
						oWriterStreamSettings, oVideoCodecSettingsID,
						oAudioCodecSettingsID);
				CMvID oSystemTopology = new CMvID(0);
				oSystemTopology = CMvTopologyModel.GetSystemTopology(m_TopologyController
						.getID());
				dialogLoader6.getRoot().setUserData(
						oNewWriterStreamDialogController);
				Scene newNodeDialogScene6 = new Scene(dialogLoader6.getRoot());
				CMvDialog newWriterStreamDialog = new CMvDialog((Stage) m_Pane
						.getScene().getWindow());
				newWriterStreamDialog.setTitle("New writer stream settings");
				newWriterStreamDialog.setScene(newNodeDialogScene6);
				Response response6 = newWriterStreamDialog.ShowDialog();
				if (response6 == Response.OK
						&& !_isNodeNameAlreadyExist(oWriterStreamSettings.m_strName)) {
					// Writer must have at least video data or audio data
					if (!oWriterStreamSettings.m_bRecordVideo
							&& !oWriterStreamSettings.m_bRecordAudio) {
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
						streamInfo.setSettings(oWriterStreamSettings);
						fxmlLoader = _AddWriterStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// A writer stream gets only an input edge; it has no output node.
						_AddConnection(oWriterStreamSettings.m_oInputNodeID, oWriterStreamID);
						if(oWriterStreamSettings.m_bFileSwitching){
							// File switching is enabled on the created stream ID, so it only
							// happens after creation succeeds. It uses the interval from the
							// dialog settings.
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
				CMvFXMLLoader<CMvNewReaderStreamDialogController, Parent> dialogLoader15 = new CMvFXMLLoader<>();
				dialogLoader15.loadFXML("/View/Dialog/NewReaderStreamDialog.fxml");
				CMvReaderStreamSettings oReaderStreamSettings = new CMvReaderStreamSettings();
				oReaderStreamSettings.m_strName = _GetUniqueStreamName("Reader ",
						m_readerStreamList);
				CMvNewReaderStreamDialogController oNewReaderStreamDialogController = dialogLoader15
						.getController();
				oNewReaderStreamDialogController.init(m_TopologyController, this,
						oReaderStreamSettings);
				dialogLoader15.getRoot().setUserData(
						oNewReaderStreamDialogController);
				Scene newNodeDialogScene15 = new Scene(dialogLoader15.getRoot());
				CMvDialog newReaderStreamDialog = new CMvDialog((Stage) m_Pane
						.getScene().getWindow());
				newReaderStreamDialog.setTitle("New reader stream settings");
				newReaderStreamDialog.setScene(newNodeDialogScene15);
				Response response15 = newReaderStreamDialog.ShowDialog();
				if (response15 == Response.OK
						&& !_isNodeNameAlreadyExist(oReaderStreamSettings.m_strName)) {
					CMvID oSystemTopology15 = new CMvID(0);
					oSystemTopology15 = CMvTopologyModel.GetSystemTopology(m_TopologyController
							.getID());
					CMvID oReaderID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateReaderStream(m_TopologyController.getID(),
							oReaderStreamSettings, oReaderID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oReaderID, oReaderStreamSettings.m_strName);
						fxmlLoader = _AddReaderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// A reader stream gets only an output edge; it has no input node.
						_AddConnection(oReaderID, oReaderStreamSettings.m_oOutputNodeID);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create Reader Stream because: "
								+ oResult.toString());
					}
				}
				break;
			case keEncoderStream:
				CMvFXMLLoader<CMvNewEncoderStreamDialogController, Parent> dialogLoader13 = new CMvFXMLLoader<>();
				dialogLoader13.loadFXML("/View/Dialog/NewEncoderStreamDialog.fxml");
				CMvEncoderStreamSettings oStreamSettings13 = new CMvEncoderStreamSettings();
				oStreamSettings13.m_strName = _GetUniqueStreamName("Encoder stream ", m_encoderStreamList);
				// These IDs start at 0, are passed to init, and are read again after OK for
				// creation and wiring.
				CMvID oCodecSettingsID13 = new CMvID(0);
				CMvID oInputNodeID13 = new CMvID(0);
				CMvID oOutputNodeID13 = new CMvID(0);
				CMvNewEncoderStreamDialogController oNewController13 = dialogLoader13.getController();
				dialogLoader13.getRoot().setUserData(oNewController13);
				Scene newNodeDialogScene13 = new Scene(dialogLoader13.getRoot());
				CMvDialog newEncoderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newEncoderStreamDialog.setTitle("New encoder stream settings");
				newEncoderStreamDialog.setScene(newNodeDialogScene13);
				oNewController13.init(m_TopologyController, this, oStreamSettings13, oCodecSettingsID13,
						oInputNodeID13, oOutputNodeID13);
				Response response13 = newEncoderStreamDialog.ShowDialog();
				if (response13 == Response.OK && !_isNodeNameAlreadyExist(oStreamSettings13.m_strName)) {
					CMvID oStreamID13 = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateEncoderStream(m_TopologyController.getID(), 
							oStreamSettings13, oCodecSettingsID13, oInputNodeID13, oOutputNodeID13, oStreamID13);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oStreamID13, oStreamSettings13.m_strName);
						fxmlLoader = _AddEncoderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oInputNodeID13, oStreamID13);
						_AddConnection(oStreamID13, oOutputNodeID13);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keDecoderStream:
				CMvFXMLLoader<CMvNewDecoderStreamDialogController, Parent> dialogLoader14_2 = new CMvFXMLLoader<>();
				dialogLoader14_2.loadFXML("/View/Dialog/NewDecoderStreamDialog.fxml");
				CMvDecoderStreamSettings oStreamSettings14 = new CMvDecoderStreamSettings();
				oStreamSettings14.m_strName = _GetUniqueStreamName("Decoder stream ", m_decoderStreamList);
				CMvID oCodecSettingsID14 = new CMvID(0);
				// The decoder follows the encoder pattern, without a codec ID.
				CMvID oInputNodeID14 = new CMvID(0);
				CMvID oOutputNodeID14 = new CMvID(0);
				CMvNewDecoderStreamDialogController oNewController14 = dialogLoader14_2.getController();
				dialogLoader14_2.getRoot().setUserData(oNewController14);
				Scene newNodeDialogScene14_2 = new Scene(dialogLoader14_2.getRoot());
				CMvDialog newDecoderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDecoderStreamDialog.setTitle("New decoder stream settings");
				newDecoderStreamDialog.setScene(newNodeDialogScene14_2);
				oNewController14.init(m_TopologyController, this, oStreamSettings14, 
						oInputNodeID14, oOutputNodeID14);
				Response response14_2 = newDecoderStreamDialog.ShowDialog();
				if (response14_2 == Response.OK && !_isNodeNameAlreadyExist(oStreamSettings14.m_strName)) {
					CMvID oStreamID14 = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateDecoderStream(m_TopologyController.getID(), 
							oStreamSettings14, oInputNodeID14, oOutputNodeID14, oStreamID14);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oStreamID14, oStreamSettings14.m_strName);
						fxmlLoader = _AddDecoderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						_AddConnection(oInputNodeID14, oStreamID14);
						_AddConnection(oStreamID14, oOutputNodeID14);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keMuxerStream:
				CMvFXMLLoader<CMvNewMuxerStreamDialogController, Parent> dialogLoader15_2 = new CMvFXMLLoader<>();
				dialogLoader15_2.loadFXML("/View/Dialog/NewMuxerStreamDialog.fxml");
				CMvMuxerStreamSettings oStreamSettings15_2 = new CMvMuxerStreamSettings();
				oStreamSettings15_2.m_strName = _GetUniqueStreamName("Muxer stream ", m_muxerStreamList);
				// Six IDs start at 0 and are filled through init. The last two are passed only to
				// creation, not wired.
				CMvID oVideoNodeID15_2 = new CMvID(0);
				CMvID oAudioNodeID15_2 = new CMvID(0);
				CMvID oVancNodeID15_2 = new CMvID(0);
				CMvID oOutputNodeID15_2 = new CMvID(0);
				CMvID oVideoCodecID15_2 = new CMvID(0);
				CMvID oAudioCodecID15_2 = new CMvID(0);
				CMvNewMuxerStreamDialogController oNewController15_2 = 
						dialogLoader15_2.getController();
				dialogLoader15_2.getRoot().setUserData(oNewController15_2);
				Scene newNodeDialogScene15_2 = new Scene(dialogLoader15_2.getRoot());
				CMvDialog newMuxerStreamDialog = new CMvDialog((Stage)m_Pane.getScene().getWindow());
				newMuxerStreamDialog.setTitle("New muxer stream settings");
				newMuxerStreamDialog.setScene(newNodeDialogScene15_2);
				oNewController15_2.init(m_TopologyController, this, oStreamSettings15_2, 
						oVideoNodeID15_2, oAudioNodeID15_2, oVancNodeID15_2, 
						oOutputNodeID15_2, oVideoCodecID15_2, oAudioCodecID15_2);
				Response response15_2 = newMuxerStreamDialog.ShowDialog();
				if (response15_2 == Response.OK && !_isNodeNameAlreadyExist(
						oStreamSettings15_2.m_strName)) {
					CMvID oStreamID15_2 = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateMuxerStream(m_TopologyController.getID(), 
							oStreamSettings15_2, oVideoNodeID15_2, oAudioNodeID15_2, oVancNodeID15_2, 
							oOutputNodeID15_2, oVideoCodecID15_2, oAudioCodecID15_2, oStreamID15_2);
					if(oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oStreamID15_2, oStreamSettings15_2.m_strName);
						fxmlLoader = _AddMuxerStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// Muxer inputs are wired by index: 0 for video, 1 for audio, 2 for VANC.
						// The output edge takes no index.
						_AddConnection(oVideoNodeID15_2, oStreamID15_2, 0);
						_AddConnection(oAudioNodeID15_2, oStreamID15_2, 1);
						_AddConnection(oVancNodeID15_2, oStreamID15_2, 2);
						_AddConnection(oStreamID15_2, oOutputNodeID15_2);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keDemuxerStream:
				CMvFXMLLoader<CMvNewDemuxerStreamDialogController, Parent> dialogLoader15_3 = new CMvFXMLLoader<>();
				dialogLoader15_3.loadFXML("/View/Dialog/NewDemuxerStreamDialog.fxml");
				CMvDemuxerStreamSettings oStreamSettings15_3 = new CMvDemuxerStreamSettings();
				oStreamSettings15_3.m_strName = _GetUniqueStreamName("Demuxer stream ", m_demuxerStreamList);
				CMvNewDemuxerStreamDialogController oNewController15_3 = dialogLoader15_3.getController();
				dialogLoader15_3.getRoot().setUserData(oNewController15_3);
				Scene newNodeDialogScene15_3 = new Scene(dialogLoader15_3.getRoot());
				CMvDialog newDemuxerStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newDemuxerStreamDialog.setTitle("New demuxer stream settings");
				newDemuxerStreamDialog.setScene(newNodeDialogScene15_3);
				oNewController15_3.init(m_TopologyController, this, oStreamSettings15_3);
				Response response15_3 = newDemuxerStreamDialog.ShowDialog();
				if (response15_3 == Response.OK && !_isNodeNameAlreadyExist(oStreamSettings15_3.m_strName)) {
					CMvID oStreamID15_3 = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateDemuxerStream(m_TopologyController.getID(), 
							oStreamSettings15_3, oStreamID15_3);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oStreamID15_3, oStreamSettings15_3.m_strName);
						// No edges are added for a demuxer stream in this branch.
						fxmlLoader = _AddDemuxerStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
					}
				}
				break;
			case keCompressedWriterStream:
				CMvFXMLLoader<CMvNewCompressedWriterStreamDialogController, Parent> dialogLoaderCWS = new CMvFXMLLoader<>();
				dialogLoaderCWS.loadFXML("/View/Dialog/NewCompressedWriterStreamDialog.fxml");
				CMvCompressedWriterStreamSettings oCompressedWriterStreamSettings = new CMvCompressedWriterStreamSettings();
				oCompressedWriterStreamSettings.m_strName = _GetUniqueStreamName("Compressed Writer ", m_compressedWriterStreamList);
				CMvNewCompressedWriterStreamDialogController oNewCompressedWriterStreamDialogController = dialogLoaderCWS.getController();
				oNewCompressedWriterStreamDialogController.init(m_TopologyController, this, oCompressedWriterStreamSettings);
				CMvID oSystemTopology_CWS = new CMvID(0);
				oSystemTopology_CWS = CMvTopologyModel.GetSystemTopology(m_TopologyController.getID());
				dialogLoaderCWS.getRoot().setUserData(oNewCompressedWriterStreamDialogController);
				Scene newNodeDialogSceneCWS = new Scene(dialogLoaderCWS.getRoot());
				CMvDialog newCompressedWriterStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newCompressedWriterStreamDialog.setTitle("New compressed writer stream settings");
				newCompressedWriterStreamDialog.setScene(newNodeDialogSceneCWS);
				Response responseCWS = newCompressedWriterStreamDialog.ShowDialog();
				if (responseCWS == Response.OK) {
					// A duplicate name leaves the switch without logging.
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
						// A null ID means that input was not chosen in the dialog. Video goes to
						// input index 0 and audio to index 1.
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
				// On Linux the request is rejected before any dialog is loaded.
				if (CMvApplication.m_bOnLinuxPlatform) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Cannot create RTP Receiver Stream on this Operating System");
					break;
				}
				CMvFXMLLoader<CMvNewRTPReceiverStreamDialogController, Parent> dialogLoaderRTPReceiver = new CMvFXMLLoader<>();
				dialogLoaderRTPReceiver.loadFXML("/View/Dialog/NewRTPReceiverStreamDialog.fxml");
				CMvRTPReceiverStreamSettings oRTPReceiverStreamSettings = new CMvRTPReceiverStreamSettings();
				// The output node ID starts as ID 0, not null, before the dialog runs.
				oRTPReceiverStreamSettings.m_oOutputNodeID = new CMvID(0);
				CMvRTPReceiverStreamNetworkSettings oNetworkSettings = new CMvRTPReceiverStreamNetworkSettings();
				CMvSdpStringDescriptionSettings oSdpStringDescriptionValue = new CMvSdpStringDescriptionSettings();
				CMvSAPSettings oSapSettings = new CMvSAPSettings();

				oRTPReceiverStreamSettings.m_strName = _GetUniqueStreamName("RTP Receiver ", m_RTPReceiverStreamList);
				CMvNewRTPReceiverStreamDialogController oNewRTPReceiverStreamDialogController = dialogLoaderRTPReceiver.getController();
				oNewRTPReceiverStreamDialogController.init(this, oRTPReceiverStreamSettings, oNetworkSettings, oSdpStringDescriptionValue, oSapSettings);
				dialogLoaderRTPReceiver.getRoot().setUserData(oNewRTPReceiverStreamDialogController);
				Scene newNodeDialogSceneRTPReceiver = new Scene(dialogLoaderRTPReceiver.getRoot());
				CMvDialog newRTPReceiverStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newRTPReceiverStreamDialog.setTitle("New RTP receiver stream settings");
				newRTPReceiverStreamDialog.setScene(newNodeDialogSceneRTPReceiver);
				Response responseRTPReceiver = newRTPReceiverStreamDialog.ShowDialog();
				if (responseRTPReceiver == Response.OK && !_isNodeNameAlreadyExist(oRTPReceiverStreamSettings.m_strName)) {
					CMvID oReceiverStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateRTPReceiverStream(m_TopologyController.getID(), oRTPReceiverStreamSettings, oReceiverStreamID);
					if (oResult.DidSucceed()) {
						// The connect call depends on where the SDP comes from. If the source
						// matches none of the three cases, oResult still holds the create result,
						// and the stream is added without any connect call.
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
							CMvHresult oResult2 = CMvStreamModel.destroyStream(oReceiverStreamID);
							if (oResult2.DidFailed()) {
								CMvApplication.m_MainController.logMessageWithTopologyName(this, "Failed to destroy RTP receiver stream: "
										+ oResult2.toString());
							}
						}
					} else {
						CMvApplication.m_MainController.logMessageWithTopologyName(this, "Could not create RTP Receiver Stream because: "
								+ oResult.toString());
					}
				}
				break;
			case keRTPSenderStream:
				// As with the receiver, the sender is rejected on Linux before any dialog is
				// loaded.
				if (CMvApplication.m_bOnLinuxPlatform) {
					CMvApplication.m_MainController.logMessageWithTopologyName(this, "Cannot create RTP Sender Stream on this Operating System");
					break;
				}
				CMvFXMLLoader<CMvNewRTPSenderStreamDialogController, Parent> dialogLoader15_5b = new CMvFXMLLoader<>();
				dialogLoader15_5b.loadFXML("/View/Dialog/NewRTPSenderStreamDialog.fxml");
				CMvRTPSenderStreamSettings oRTPSenderStreamSettings = new CMvRTPSenderStreamSettings();
				oRTPSenderStreamSettings.m_strName = _GetUniqueStreamName("RTP Sender ", m_RTPSenderStreamList);
				CMvNewRTPSenderStreamDialogController oNewRTPSenderStreamDialogController = dialogLoader15_5b.getController();
				oNewRTPSenderStreamDialogController.init(m_TopologyController, this, oRTPSenderStreamSettings);
				dialogLoader15_5b.getRoot().setUserData(oNewRTPSenderStreamDialogController);
				Scene newNodeDialogSceneRTPSender = new Scene(dialogLoader15_5b.getRoot());
				CMvDialog newRTPSenderStreamDialog = new CMvDialog((Stage) m_Pane.getScene().getWindow());
				newRTPSenderStreamDialog.setTitle("New RTP sender stream settings");
				newRTPSenderStreamDialog.setScene(newNodeDialogSceneRTPSender);
				Response responseRTPSender = newRTPSenderStreamDialog.ShowDialog();
				if (responseRTPSender == Response.OK && !_isNodeNameAlreadyExist(oRTPSenderStreamSettings.m_strName)) {
					CMvID oSenderStreamID = new CMvID(0);
					CMvHresult oResult = CMvTopologyModel.CreateRTPSenderStream(m_TopologyController.getID(),
							oRTPSenderStreamSettings, oSenderStreamID);
					if (oResult.DidSucceed()) {
						CMvStreamInfo streamInfo = new CMvStreamInfo(oSenderStreamID, oRTPSenderStreamSettings.m_strName);
						fxmlLoader = _AddRTPSenderStream(streamInfo);
						placeOneNode(fxmlLoader, in_bPlaceItem, in_posX, in_posY);
						// The input edge is drawn only when an input node ID is set.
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
					oNewController.init(m_TopologyController, this, oStreamSettings, 
							oInputNodeID, oOutputNodeID);
					Response responseEcho = newEchoStreamDialog.ShowDialog();
					if (responseEcho == Response.OK) {
						CMvID oStreamID = new CMvID(0);
						// A break inside this block still leaves the switch, so a duplicate name
						// ends the call with nothing created or logged.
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
							_AddConnection(oInputNodeID, oStreamID);
							_AddConnection(oStreamID, oOutputNodeID);
						} else {
							CMvApplication.m_MainController.logMessageWithTopologyName(this, oResult.toString());
						}
					}
				}
				break;
			default:
				// Unhandled items are only logged with their enum name; nothing is created.
				String strMessage = String.format(
						"Item creation not implemented for item %s\n",
						in_eItem.name());
				CMvApplication.m_MainController
						.logMessageWithTopologyName(this, strMessage);
				break;
		}
		// Focus goes only to the item stored in fxmlLoader. Some branches keep their loader in a
		// local variable (input stream, output stream, SDI output, SDI-IP output), and those, like
		// every early return, skip this request.
		if (fxmlLoader != null) {
			fxmlLoader.getRoot().requestFocus();
		}
	}

}
