/*
 * Asks the user to name an alias card and choose which real card it refers to. init builds a tree
 * under a hidden root with one expanded group per topology and the non-alias cards beneath their
 * topology. OK is enabled by mouse clicks on card items and, when pressed, accepts only a card
 * item, storing its ID and the typed name for the owner to read through getName and getReferenceID
 * after the window closes. SetSettings prefills the name field, and init must run before the
 * dialog is used, since it sets up the tree and the default reference ID.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;

import Dialog.CMvDialog;

import Model.CMvNodeModel;
import Model.CMvTopologyModel;
import Model.SDK.EMvNodeType;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class CMvNewAliasCardNodeDialogController implements Initializable
{
	private String m_strName;
	private CMvID m_referenceID;
	
	@FXML private AnchorPane m_AnchorPane;
	@FXML private TextField m_oNodeNameField;
	@FXML private TreeView<CMvNodeInfo> m_oTreeView;
	@FXML private Button m_OkButton;
	
	Preferences m_prefs = Preferences.userRoot().node("/Controller/Dialog/CMvNewAliasCardNodeDialogController");
	
	@FXML private void onOkPressed(ActionEvent event) 
	{ 
		CMvDialog oParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
		// The check is repeated here because keyboard selection changes do not go through
		// onTreeViewMouseClicked, so the button state alone does not prove a card is selected.
		TreeItem<CMvNodeInfo> selectedItem = m_oTreeView.getSelectionModel().getSelectedItem();
		// Only card nodes carry a non-zero ID; topology group items do not
		if(selectedItem != null && selectedItem.getValue().getID().getID() != 0)
		{
			m_referenceID = selectedItem.getValue().getID();
			m_strName = m_oNodeNameField.getText();
			oParentDialog.SetResponse(CMvDialog.Response.OK);
			// Closing without storing anything leaves getName null and the reference ID as init
			// left it.
			oParentDialog.close();
		}
	}
	
	@FXML private void onCancelPressed(ActionEvent event) 
	{ 
		CMvDialog oParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
		
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}
	
	@FXML private void onTreeViewMouseClicked(MouseEvent event) 
	{ 
		TreeItem<CMvNodeInfo> selectedItem = m_oTreeView.getSelectionModel().getSelectedItem();
		// Clicking a topology group or empty space disables OK again.
		if(selectedItem != null && selectedItem.getValue().getID().getID() != 0)
		{
			m_OkButton.setDisable(false);
		}
		else
		{
			m_OkButton.setDisable(true);
		}
	}

	@Override
	public void initialize(URL url, ResourceBundle rb) 
	{
	}
	
	public void SetSettings(String in_strName) 
	{
		m_oNodeNameField.setText(in_strName);
	}

	public String getName() 
	{
		return m_strName;
	}

	public CMvID getReferenceID()
	{
		return m_referenceID;
	}
	
	public void init(CMvTabViewController in_TabViewController) 
	{
		m_OkButton.setDisable(true);
		ArrayList<CMvNodeInfo> nodeList = CMvApplication.m_MainController.getAllCardNodes();
		// Stays at ID 0 if the dialog is cancelled, so callers can tell no card was chosen.
		m_referenceID = new CMvID(0);
		// Alias cards cannot be referenced by another alias
		ArrayList<CMvNodeInfo> tmpList = (ArrayList<CMvNodeInfo>)nodeList.clone();
		for(CMvNodeInfo nodeInfo : tmpList)
		{
			EMvNodeType nodeType = CMvNodeModel.GetNodeType(nodeInfo.getID());
			if(nodeType == EMvNodeType.keMvNodeTypeAliasCard)
			{
				nodeList.remove(nodeInfo);
			}
		}
		
		// Maps each topology ID to its group item so the second loop can attach each card to its
		// group.
		HashMap< CMvID , TreeItem<CMvNodeInfo>> map = new HashMap< CMvID , TreeItem<CMvNodeInfo>>();
		TreeItem<CMvNodeInfo> root = new TreeItem<CMvNodeInfo>(new CMvNodeInfo());
		
		m_oTreeView.setRoot( root );
		// The root is an empty placeholder, so topology groups appear as the top-level rows.
		m_oTreeView.setShowRoot(false);
		
		// One group item per topology
		for(CMvNodeInfo nodeInfo : nodeList)
		{
			if(!map.containsKey(nodeInfo.getTopologyID()))
			{
				CMvNodeInfo topoInfo = new CMvNodeInfo();
				topoInfo.setName(CMvTopologyModel.GetName(nodeInfo.getTopologyID()));

				TreeItem<CMvNodeInfo> ti = new TreeItem<CMvNodeInfo>(topoInfo);
				root.getChildren().add(ti);	
				map.put(nodeInfo.getTopologyID(), ti);
				ti.setExpanded(true);				
			}
		}
		
		// This second pass relies on the first one having created a group for every topology ID in
		// the list, so map.get never returns null here.
		for(CMvNodeInfo nodeInfo : nodeList)
		{
			TreeItem<CMvNodeInfo> topoItem = map.get(nodeInfo.getTopologyID());
			TreeItem<CMvNodeInfo> cardItem = new TreeItem<CMvNodeInfo>(nodeInfo);
			topoItem.getChildren().add(cardItem);
		}
		
		// Row 0 is the first topology group, not a card, so OK stays disabled until a card item is
		// clicked.
		m_oTreeView.getSelectionModel().select(0);
	}
	
}
