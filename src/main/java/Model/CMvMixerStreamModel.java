package Model;

import Model.SDK.CMvMixerStreamNodeSettings;
import Model.SDK.CMvMixerStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

import java.util.ArrayList;

/**
 * Native bindings for a mixer stream. The list getters fill the ArrayList passed in, so the caller
 * must allocate it. The one-node calls pick a layer by int index rather than by node ID. The other
 * getters fill a caller-allocated CMvID.
 */
public class CMvMixerStreamModel extends CMvStreamModel
{
	/*Gets all settings on mixer stream*/
	public native static CMvHresult				getMixerStreamSettings		(CMvID in_ID, CMvMixerStreamSettings out_Settings);
	
	/*Sets all settings on mixer stream*/
	public native static CMvHresult				setMixerStreamSettings		(CMvID in_ID, CMvMixerStreamSettings in_Settings);
	
	/*Gets all input nodes*/
	public native static CMvHresult				getInputNodes				(CMvID in_ID, ArrayList<CMvID> out_IDArray);
	
	/*Gets all input nodes and their settings*/
	public native static CMvHresult				getInputNodesSettings		(CMvID in_ID, ArrayList<CMvMixerStreamNodeSettings> out_SettingsArray);
	
	/*Gets settings on one input layer (node)*/
	public native static CMvHresult				getOneInputNodeSettings		(CMvID in_LayerID, int in_iLayerToGet, CMvMixerStreamNodeSettings out_Settings);
	
	/*Sets all input nodes*/
	public native static CMvHresult				setInputNodes				(CMvID in_ID, ArrayList<CMvID> in_IDArray);
	
	/*Sets input nodes and settings values on all nodes*/
	public native static CMvHresult				setInputNodesSettings		(CMvID in_ID, ArrayList<CMvMixerStreamNodeSettings> in_SettingsArray);

	/*Sets settings on one input layer (node)*/
	public native static CMvHresult				setOneInputNodeSettings		(CMvID in_ID, int in_iLayerToSet, CMvMixerStreamNodeSettings in_Settings);
	
	/*Gets mixer stream output node*/
	public native static CMvHresult				getOutputNode				(CMvID in_ID, CMvID out_NodeID);
	
	/*Sets mixer stream output node*/
	public native static CMvHresult				setOutputNode				(CMvID in_ID, CMvID in_NodeID);
	
	/*Gets mixer stream background node*/
	public native static CMvHresult				getBackgroundNode			(CMvID in_ID, CMvID out_NodeID);
	
	/*Sets mixer stream background node*/
	public native static CMvHresult				setBackgroundNode			(CMvID in_ID, CMvID in_NodeID);
}
