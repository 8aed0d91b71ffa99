package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvDemuxerStreamSettings;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

//*************************************************************************************************
/**
* New Demuxer Stream dialog.
* This class is responsible for driving the logic of the New Demuxed Stream input dialog.
*/
public class CMvNewDemuxerStreamDialogController
{
	/**
	 * m_oAnchorPane is used only to reach the owning window, which is cast to CMvDialog, so this
	 * view must be shown inside a CMvDialog.
	 */
	@FXML private AnchorPane m_oAnchorPane;
	@FXML private TextField m_oTextStreamName;
	@FXML private Button m_oOkButton;

	private CMvTopologyController	m_oTopologyController;
	private CMvTabViewController	m_oTabViewController;
	/**
	 * The caller's settings object is edited in place. On OK its m_strName takes the text field
	 * value; on Cancel it is left unchanged.
	 */
	private CMvDemuxerStreamSettings m_oStreamSettings;

	/**
     * This method is responsible for initializing the dialog with default values.
     *
     * @param[in]	in_oTopologyController		Reference to the Topology Controller.
     * @param[in]   in_oTabViewController       Reference to the Tab view Controller.
     * @param[in]   in_oStreamSettings          Settings for current Demuxed Stream.
     * @remark This method is responsible for initializing the new demuxer stream dialog with default values.
	 */
	public void init(CMvTopologyController in_oTopologyController,
				CMvTabViewController in_oTabViewController, CMvDemuxerStreamSettings in_oStreamSettings)
	{
		m_oTopologyController = in_oTopologyController;
		m_oTabViewController = in_oTabViewController;
		m_oStreamSettings = in_oStreamSettings;

		// This dialog has no node list that could disable OK, so the button is always enabled
		// after init.
		m_oOkButton.setDisable(false);

		//Populate Text field with unique Stream name
		m_oTextStreamName.setText(m_oStreamSettings.m_strName);
	}

	/**
     * This method is responsible for handling the Confirm button click.
     *
     * @param[in]	event   ActionEvent responsible for handling the OK click event.
     * @remark This method is responsible for handling the Confirm button's click event.
	 */
	@FXML private void onOkPressed(ActionEvent event)
	{
		//get new stream Name
		m_oStreamSettings.m_strName = m_oTextStreamName.getText();
		//Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		// The response is stored before close() so it is already set when the window hides.
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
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
}
