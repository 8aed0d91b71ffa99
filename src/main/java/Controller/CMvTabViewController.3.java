package Controller;
import Controller.Item.CMvInputStreamController;
import Controller.Item.CMvItemController;
import Controller.Item.CMvMixerStreamController;
import Controller.Item.CMvOutputStreamController;
import Controller.Item.CMvTopologyController;

import Model.CMvAesEbuInModel;
import Model.CMvAesEbuOutModel;
import Model.CMvCompressedHostNodeModel;
import Model.CMvCompressedWriterStreamModel;
import Model.CMvDeInterlacerStreamModel;
import Model.CMvDecoderStreamModel;
import Model.CMvEchoStreamModel;
import Model.CMvEncoderStreamModel;
import Model.CMvInputStreamModel;
import Model.CMvMixerStreamModel;
import Model.CMvModel;
import Model.CMvMuxerStreamModel;
import Model.CMvNodeModel;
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
import Model.SDK.CMvAESEBUSettings;
import Model.SDK.CMvOutputStreamSettings;
import Model.SDK.EMvConnectorType;
import Model.SDK.EMvNodeType;

import Util.CMvConnectorInfo;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvStreamInfo;
import java.util.ArrayList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;

/**
 * Controller for one topology tab. It fills m_Pane with the nodes, streams and connectors of
 * m_TopologyController's topology.
 */
public class CMvTabViewController implements Initializable{
 
    @FXML
    private CMvPaneController m_Pane;
	
	 // Vector containing alocated connectors (SDI, AES-EBU audiocards)
	private ArrayList<CMvConnectorInfo> 	m_SDIInputAllocatedConnectors = null;
	private ArrayList<CMvConnectorInfo>		m_SDIOutputAllocatedConnectors = null;	
	private ArrayList<CMvConnectorInfo> 	m_AesEbuInputAllocatedConnectors = null;
	
	private CMvTopologyController m_TopologyController;			// Topology data

    /**
     * Builds the tab's workspace from the topology model. Nodes are added first, then every stream
     * kind with its node connections, then AES-EBU outputs in use, and finally all items are laid
     * out.
     */
    private void _InitTopology() {
		ArrayList<CMvID> nodeList = new ArrayList<CMvID>();
		CMvTopologyModel.GetNodes(m_TopologyController.getID(), nodeList);
		 // Run thru all available NODE Objects of this Topology
		for (CMvID nodeID : nodeList) {
			String nodeName = CMvNodeModel.GetName(nodeID);
			CMvNodeInfo nodeInfo = new CMvNodeInfo(nodeID, nodeName, m_TopologyController.getID());
			boolean bLinkNode = CMvNodeModel.IsLinkNode(nodeID);
			// Link nodes are checked first and never go through the node type switch.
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
				// Node types not listed here get no item in the workspace.
				default:
					break;
			}
		  }
		}
		
        ArrayList<CMvID> compressedNodeList = new ArrayList<CMvID>(); 
		// Compressed host nodes come from a separate list and use their own model for the name.
		CMvTopologyModel.GetCompressedHostNodes(m_TopologyController.getID(), compressedNodeList);		
		// Run thru all available NODE Objects of this Topology
		for (CMvID nodeID : compressedNodeList) {
			String nodeName = CMvCompressedHostNodeModel.GetName(nodeID);
			CMvNodeInfo nodeInfo = new CMvNodeInfo(nodeID, nodeName, m_TopologyController.getID());
			_AddCompressedHostNode(nodeInfo);
		}
	  		
		_AddAllInputStreams();	
		
		// Run thru all available OUTPUTSTREAM Objects of this Topology
		ArrayList<CMvID> outputStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetOutputStreams(m_TopologyController.getID(), outputStreamList);
		for (CMvID outputStreamID : outputStreamList) {
			String streamName = CMvStreamModel.getName(outputStreamID);
			_AddOutputStream(outputStreamID, streamName);
			
			
			// Add connectors and connections stream-to-connector. Get connector from OutputStreamSettings
			CMvOutputStreamSettings oOutputStreamSettings = new CMvOutputStreamSettings();

			CMvOutputStreamModel.getOutputStreamSettings(outputStreamID, oOutputStreamSettings);
			// Look if connector already exists in our m_SDIOutputAllocatedConnectors list. If not, we have to add it
			boolean bConnectorAlreadyInUI = false;
			// m_SDIOutputAllocatedConnectors starts as null and must be assigned before
			// _InitTopology runs, or this loop throws.
			for (CMvConnectorInfo conInfo : m_SDIOutputAllocatedConnectors ) {
				// Connectors are matched by numeric ID value, not by object identity. Only the
				// first video connector of the output stream is looked at.
				if (conInfo.getCMvID().getID() == oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID().getID()) {
					bConnectorAlreadyInUI = true;
					break;
				}
			}
			if (bConnectorAlreadyInUI == false) {
			    CMvConnectorInfo oconnectorInfo =	new CMvConnectorInfo();
			    oconnectorInfo.setCMvID(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID());
			    oconnectorInfo.setLabel(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getLabel());
			    
			    EMvConnectorType eConnectorType = CMvSystemModel.GetConnectorType(oconnectorInfo.getCMvID());
			    switch (eConnectorType) {
				// SDI-IP output connectors get their own widget type. Every other connector type
				// falls through to the plain SDI output widget.
				case keMvConnectorTypeSdiIpOutput:  _AddSdiIpOut(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);
					break;
				default: _AddSdiOut(oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0]);		
					break;
			    }

			}
			// This runs for every output stream, whether or not its video connector was newly
			// added above.
			showOutputAlphaConnector(oOutputStreamSettings);
			
			
			// Add connections node-to-stream and stream-to-connector
			oOutputStreamSettings.m_OutputParameters.m_nodeID = CMvTopologyModel.GetNodeIDFromIMvNodeID(m_TopologyController.getID(), oOutputStreamSettings.m_OutputParameters.m_nodeID);
			_AddConnection(oOutputStreamSettings.m_OutputParameters.m_nodeID,outputStreamID);
			_AddConnection(outputStreamID,oOutputStreamSettings.m_OutputParameters.m_videoConnectorInfo[0].getCMvID());
		}
		
		// Add all deInterlacerSTREAM Objects to workspace
		ArrayList<CMvID> deInterlacerStreamList = new ArrayList<CMvID>();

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
			// Unlike the other stream models, the receiver's output node lookup also takes the
			// topology ID.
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
			// A sender without an input node (ID 0) is shown without any connection. A connected
			// input always uses slot 0.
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
			
			CMvID backgroundNodeID = new CMvID(0);
			CMvMixerStreamModel.getBackgroundNode(mixerStreamID, backgroundNodeID);
			CMvID outputNodeID = new CMvID(0);
			CMvMixerStreamModel.getOutputNode(mixerStreamID, outputNodeID);
			ArrayList<CMvID> vecInputNodes = new ArrayList<CMvID>();
			CMvMixerStreamModel.getInputNodes(mixerStreamID, vecInputNodes);
			
			// The background node is optional. An ID of 0 adds no background connection.
			if (backgroundNodeID.getID() != 0) {
				_AddConnection(backgroundNodeID, mixerStreamID);
			}
			
			// Mixer input layers are numbered from 1. The background connection is made without a
			// layer index, and the first entry of vecInputNodes becomes layer 1, the second layer
			// 2, and so on.
			int iLayer = 1;
	        CMvItemController oController = GetItemByID(mixerStreamID);
			// This cast relies on _AddMixerStream having registered the item for mixerStreamID
			// just above, so GetItemByID must stay after that call.
			CMvMixerStreamController mixerController = (CMvMixerStreamController)oController;
			for (CMvID inputNode : vecInputNodes) {
			    _AddConnection(inputNode, mixerStreamID,iLayer);
			    // Add one connector to the mixer controller per mixer input
			    mixerController.AddConnector();
			    iLayer++;
			}	
			
			_AddConnection(mixerStreamID, outputNodeID);
			
		}
		
		// Add all WRITERSTREAM object and their connections
		ArrayList<CMvID> writerStreamList = new ArrayList<CMvID>();
		CMvTopologyModel.GetWriterStreams(m_TopologyController.getID(), writerStreamList);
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
		// This walks every AES-EBU output of the system backend, indexes 0 to count - 1, not only
		// those of this topology.
		for (int i=0; i< iNumAesEbuOutputs; i++) {
			CMvConnectorInfo conInfo = new CMvConnectorInfo();
			CMvID aesEbuOutID = new CMvID(0);
			String sConnectorName;
			sConnectorName = CMvSystemModel.GetAesEbuOutputConnector(CMvModel.getInstance().getSystemBackend(), i, aesEbuOutID);

			// Only a connector that is not available is in use and gets a widget
			if ( !CMvAesEbuOutModel.isAvailable(aesEbuOutID) ) {
				CMvID outputStreamID = new CMvID(0);
				CMvAesEbuOutModel.getOutputStream(aesEbuOutID, outputStreamID);
				
			// No widget is made when the connector reports no stream (ID 0) or when
			// _isOutputStream rejects the stream.
			if ((outputStreamID.getID() != 0) && _isOutputStream(outputStreamID)) {
				conInfo.setCMvID(aesEbuOutID);
				conInfo.setLongName(sConnectorName);
				// Get the attributes for this audio connector
				int ival = CMvAesEbuOutModel.getConnectorGroupAndIdentifier(aesEbuOutID);
				// The packed group-and-identifier value from the model is turned into the settings
				// enum stored on the connector.
				CMvAESEBUSettings.EMvAesEbuInfo aesEbuInfo =  CMvAESEBUSettings.EMvAesEbuInfo.fromIntValue(ival);
				conInfo.setAesEbuInfo(aesEbuInfo);
				_AddAesEbuOut(conInfo);
				
				// Add the connection between connector and outputStream
				// Get the outputStream object
			    int index = 0;
			    CMvItemController itemController = GetItemByID(outputStreamID);
				// If the item is not an output stream controller, the AES-EBU widget stays but no
				// connection or audio connector is added.
				if (itemController instanceof CMvOutputStreamController) {
					CMvOutputStreamController outputStreamController = (CMvOutputStreamController)itemController;
					// The index is read before addAudioConnector is called. Each AES-EBU output
					// feeding the same stream therefore takes the next free slot: the first gets
					// the current last index, and the call then advances it for the following one.
					index = outputStreamController.getLastAudioConnectorIndex();
					_AddAudioConnection(outputStreamID, aesEbuOutID, index);
					outputStreamController.addAudioConnector();
			    }
			   }
			}
		}
		// Layout runs once, after every item and connection has been added, so placement sees the
		// whole topology.
		m_Pane.placeAllNodes();

	}
	
	private boolean _IsSdiInputInUI(CMvID in_streamId) {
		boolean bAlreadyInUI = false;
		 // m_SDIInputAllocatedConnectors starts as null and must be assigned before this is
		 // called. The method returns true only when an entry has the same numeric ID.
		 for (CMvConnectorInfo conInfo : m_SDIInputAllocatedConnectors) {
 	     	if(conInfo.getCMvID().getID() == in_streamId.getID() ){
 			    bAlreadyInUI = true;
 			    break;
		    }
		}  
		return bAlreadyInUI;
	}
	  
	private boolean _IsAesEbuInputInUI(CMvID in_streamId) {
		boolean bAlreadyInUI = false;
		// m_AesEbuInputAllocatedConnectors starts as null and must be assigned before this is
		// called.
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
		
		// Every slot is pre-filled with CMvID(0) so the model can write IDs into the existing
		// objects. Any slot it leaves at 0 is skipped below.
		CMvID[] audioConnectorIDs = new CMvID[audioConnectorCount];
		for (int i = 0; i < audioConnectorCount; i++ ) audioConnectorIDs[i] = new CMvID(0);
		CMvInputStreamModel.getAudioInputConnectors(in_InputStreamId, audioConnectorCount, audioConnectorIDs);
		
		for (int i = 0; i < audioConnectorCount; i++)
		{
			if (audioConnectorIDs[i].getID() != 0 )
			{
				// Only AES-EBU audio input pair connectors get a widget and a connection. Other
				// connector types in the list are ignored.
				if 	 (CMvSystemModel.GetConnectorType(audioConnectorIDs[i]) == EMvConnectorType.keMvConnectorTypeAesEbuAudioInputPair ) {
							
					//Add connector to UI if if is not added
					if (_IsAesEbuInputInUI(in_InputStreamId) == false) {
						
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
					CMvInputStreamController inputStreamController = (CMvInputStreamController)oController;
					inputStreamController.addAudioConnector();
				}
			}
		}
	} 
		
}
