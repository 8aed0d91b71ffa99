package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvLinkNodeSettings;

import Util.CMvNodeInfo;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

//*************************************************************************************************
/**
* Add Link Node dialog.
* This class is responsible for driving the logic of the Add Link Node input dialog.
*/
//*************************************************************************************************
public class CMvNewLinkNodeDialogController
{
	@FXML private AnchorPane m_oAnchorPane;
	@FXML private TextField m_oStreamNameTextField;
	@FXML private ComboBox m_oHostNodeCombo;
	@FXML private Button m_oOkButton;

	/**
	 * This list runs parallel to the combo items. The combo shows full names as Strings, and the
	 * same index here yields the matching CMvNodeInfo.
	 */
	private ArrayList<CMvNodeInfo> m_oHostNodeList;
	private CMvTopologyController	m_oTopologyController;
	private CMvTabViewController	m_oTabViewController;
	private CMvLinkNodeSettings m_oLinkNodeSettings;

	/**
     * This method is responsible for initializing the dialog with default values.
     *
     * @param[in]	in_TopologyController	Reference to the Topology Controller.
     * @param[in]   in_oTabViewController	Reference to the Tab view Controller.
     * @param[in]   in_oLinkNodeSettings	Settings model.
     * @remark This method is responsible for initializing the Add Link Node dialog with default values.
	 */
	public void init(CMvTopologyController in_TopologyController,
				CMvTabViewController in_oTabViewController, CMvLinkNodeSettings in_oLinkNodeSettings)
	{
		// A new list on every init keeps the index mapping aligned with the combo, which
		// initHostNodeComboBox clears.
		m_oHostNodeList = new ArrayList<CMvNodeInfo>();
		m_oTopologyController = in_TopologyController;
		m_oTabViewController = in_oTabViewController;
		m_oLinkNodeSettings = in_oLinkNodeSettings;

		//Populate combo box with available host nodes
		initHostNodeComboBox();
		//Populate the node name field
		m_oStreamNameTextField.setText(in_oLinkNodeSettings.m_strName);
	}

	/**
     * This method is responsible for handling the Confirm button click.
     *
     * @param[in]	event   ActionEvent responsible for handling the OK click event.
     * @remark This method is responsible for handling the Confirm button's click event.
	 */
	@FXML private void onOkPressed(ActionEvent event)
	{
		//Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		// The response is set before close() so it is in place when the window hides.
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();

		//Fill Link Node new settings with user input
		CMvNodeInfo nodeInfo = m_oHostNodeList.get(m_oHostNodeCombo.getSelectionModel().getSelectedIndex());
		// The selected index is looked up in m_oHostNodeList. The "None available" placeholder has
		// no entry there, so OK is disabled whenever it is the only item.
		m_oLinkNodeSettings.m_oHostNodeID = nodeInfo.getID();
		m_oLinkNodeSettings.m_oTopologyID = nodeInfo.getTopologyID();
		m_oLinkNodeSettings.m_strName = m_oStreamNameTextField.getText();
	}

	/**
     * This method is responsible for handling the Cancel button click.
     *
     * @param[in]	event   ActionEvent responsible for handling the Cancel click event.
     * @remark This method is responsible for handling the Cancel button's click event.
	 */
	@FXML private void onCancelPressed(ActionEvent event)
	{
		//Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}

	/**
     * This method is responsible for filling out a list of available host nodes that can have Link Nodes
     * attached to it.
     * The host nodes of all tab views are collected.
     *
     * @remark This method is responsible for filling out a list of available host nodes that can have Link Nodes
     * attached to it.
	 */
	public void initHostNodeComboBox()
	{
		m_oHostNodeCombo.getItems().clear();
		ArrayList<CMvNodeInfo> in_aHostNodeList = new ArrayList<CMvNodeInfo>();
		ArrayList<CMvTabViewController> vecTabViewControllers = null;
		// Host nodes are gathered from every tab view, not only the one passed to init.
		vecTabViewControllers = CMvApplication.m_MainController.getAllTabViewControllers();

		for (CMvTabViewController oTabViewController : vecTabViewControllers)
		{
			in_aHostNodeList = oTabViewController.GetHostNodeList(false);

			for (CMvNodeInfo nodeInfo : in_aHostNodeList)
			{
				m_oHostNodeList.add(nodeInfo);
				oTabViewController.getTopologyController();
				// Names are added in the same order as m_oHostNodeList so the indices match.
				m_oHostNodeCombo.getItems().add(nodeInfo.getFullName());
			}
		}

        //Disable Ok button if no nodes are available
		if(m_oHostNodeCombo.getItems().size() == 0)
		{
			m_oHostNodeCombo.getItems().add("None available");
			m_oOkButton.setDisable(true);
		}

		m_oHostNodeCombo.getSelectionModel().selectFirst();
	}
}
