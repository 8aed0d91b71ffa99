package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvEchoStreamSettings;

import Util.CMvID;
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
* New Echo Stream dialog.
* This class is responsible for driving the logic of the New Echo Stream input dialog.
*/
public class CMvNewEchoStreamDialogController
{
	@FXML private AnchorPane m_oAnchorPane;
	@FXML private TextField m_oTextStreamName;
	@FXML private ComboBox m_oComboInputNode;
	@FXML private ComboBox m_oComboOutputNode;
	/**
	 * Only init and a direction change enable this button. The node combo fillers disable it when
	 * their list is empty.
	 */
	@FXML private Button m_oOkButton;
	@FXML private ComboBox m_oEchoDirCombo;

    private CMvID m_oInputNodeID;
    private CMvID m_oOutputNodeID;
	private CMvTopologyController	m_oTopologyController;
	private CMvTabViewController	m_oTabViewController;
	private CMvEchoStreamSettings m_oStreamSettings;
	/**
	 * The current direction, which decides which node lists fill the input and output combos. It
	 * is kept apart from the stream settings until OK copies it back.
	 */
	private CMvEchoStreamSettings.EMvEchoDirection m_eEchoDirection;

	/**
     * This method is responsible for initializing the dialog with default values.
     *
     * @param[in] in_oTopologyController		Reference to the Topology Controller.
     * @param[in] in_oTabViewController         Reference to the Tab View Controller.
     * @param[in] in_oStreamSettings            Settings for current Echo Stream.
     * @param[in] in_oInputNodeID               Selected Echo Stream's Input NodeID.
     * @param[in] in_oOutputNodeID              Selected Echo Stream's Output NodeID.
     * @remark This method is responsible for initializing the New Echo Stream Dialog with default values.
	 */
    public void init(CMvTopologyController in_oTopologyController, CMvTabViewController in_oTabViewController,
                     CMvEchoStreamSettings in_oStreamSettings, CMvID in_oInputNodeID, CMvID in_oOutputNodeID)
	{
		m_oTopologyController = in_oTopologyController;
		m_oTabViewController = in_oTabViewController;

		m_oInputNodeID = in_oInputNodeID;
		m_oOutputNodeID = in_oOutputNodeID;
		m_oStreamSettings = in_oStreamSettings;

		// Enable OK before the combos are filled, because an empty node list disables it again
		// during filling.
		m_oOkButton.setDisable(false);

		//Populate Text field with unique Stream name
		m_oTextStreamName.setText(m_oStreamSettings.m_strName);
		//Start from the stream's current Echo Direction
		m_oEchoDirCombo.getSelectionModel().select(m_oStreamSettings.m_eEchoDirection.toString());
		// This must be set before the combo fillers below run. They switch on it, and a switch on
		// a null enum throws NullPointerException.
		m_eEchoDirection = m_oStreamSettings.m_eEchoDirection;

		//Populate combo box with available input nodes for Echo Stream
		_initInputNodeComboBox();
        //Populate combo box with available output nodes for Echo Stream
        _initOutputNodeComboBox();
        //Populate combo box for Echo Direction with available options
		_initEchoDirectionComBox();
	}

	/**
     * This method is responsible for handling the Confirm button click.
     *
     * @param[in]	event           ActionEvent responsible for handling the OK click event.
     * @remark This method is responsible for handling the Confirm button's click event.
	 */
	@FXML private void onOkPressed(ActionEvent event)
	{
		//Close dialog and set response
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();

		//Fill Stream settings with user input
		m_oStreamSettings.m_strName = m_oTextStreamName.getText();
		// Settings and node IDs are written into caller-owned objects. Cancel leaves them
		// untouched.
		m_oStreamSettings.m_eEchoDirection = m_eEchoDirection;
		// The selected items are cast to CMvNodeInfo. This holds because OK is disabled whenever a
		// combo holds only the "None available" string. The IDs are written into the caller's
		// CMvID objects rather than replacing them.
		m_oInputNodeID.setID(((CMvNodeInfo)m_oComboInputNode.getSelectionModel().getSelectedItem()).getID().getID());
        m_oOutputNodeID.setID(((CMvNodeInfo)m_oComboOutputNode.getSelectionModel().getSelectedItem()).getID().getID());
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
     * This method is responsible for handling the Echo Direction change click.
     *
     * @param[in]	event   ActionEvent responsible for handling the Echo Direction click event.
     * @remark  This method is responsible for handling the Echo Direction change click event.
	 */
	@FXML private void onEchoDirChanged(ActionEvent event)
    {
        //Set new EchoDirChoice first
        m_eEchoDirection = CMvEchoStreamSettings.StringtoEchoDirection(m_oEchoDirCombo.getSelectionModel().getSelectedItem().toString());

        // Enable OK before refilling, because an empty node list disables it again
        m_oOkButton.setDisable(false);

        //Re-fill Input and Output node combo-boxes based on new Echo Direction
        _initInputNodeComboBox();
        _initOutputNodeComboBox();
    }

    /**
     * This method is responsible for populating the Input Node Combo-box with available nodes.
     * @remark The node list depends on the current Echo Direction.
    */
    private void _initInputNodeComboBox()
    {
        //Initialize list of nodes to be used when creating a new Echo channel
        m_oComboInputNode.getItems().clear();
        // The list stays empty for directions with no case below, which leads to the placeholder
        // and a disabled OK.
        ArrayList<CMvNodeInfo> aNodeList = new ArrayList<>();

        //Fill out Available Node list based on Echo Direction
        switch(m_eEchoDirection)
        {
            // Host to compressed takes its input from host nodes and its output from compressed
            // nodes. Compressed to host swaps the two.
            case keMvEchoDirectionHostToCompressed:     {aNodeList = m_oTabViewController.GetAvailableInputHostNodeList(); break;}
            case keMvEchoDirectionCompressedToHost:     {aNodeList = m_oTabViewController.GetAvailableInputCompressedNodeList(); break;}
                default:
                    break;
        }

        //Populate combo Input Node box with available nodes
        for (CMvNodeInfo nodeInfo : aNodeList)
        {
            m_oComboInputNode.getItems().add(nodeInfo);
        }

        //Disable Ok button if no nodes are available
        if (m_oComboInputNode.getItems().size() == 0)
        {
            // The placeholder is a plain String, not a CMvNodeInfo. OK is disabled so onOkPressed
            // never casts it.
            m_oComboInputNode.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }

        //Set first node as default Combo-box selection
        m_oComboInputNode.getSelectionModel().selectFirst();
    }

    /**
     * This method is responsible for populating the Output Node Combo-box with available nodes.
     * @remark The node list depends on the current Echo Direction.
     */
    private void _initOutputNodeComboBox()
    {
        //Initialize list of nodes to be used when creating a new Echo channel
        m_oComboOutputNode.getItems().clear();
        ArrayList<CMvNodeInfo> aNodeList = new ArrayList<>();

        //Fill out Available Node list based on Echo Direction
        switch(m_eEchoDirection)
        {
            // This mirrors the input combo: the output side is compressed for host-to-compressed
            // and host for compressed-to-host.
            case keMvEchoDirectionHostToCompressed:     {aNodeList = m_oTabViewController.GetAvailableOutputCompressedNodeList(); break;}
            case keMvEchoDirectionCompressedToHost:     {aNodeList = m_oTabViewController.GetAvailableOutputHostNodeList(); break;}
            default:
                break;
        }

        //Populate combo Output Node box with available nodes
        for (CMvNodeInfo nodeInfo : aNodeList)
        {
            m_oComboOutputNode.getItems().add(nodeInfo);
        }

        //Disable Ok button if no nodes are available
        if (m_oComboOutputNode.getItems().size() == 0)
        {
            m_oComboOutputNode.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }

        //Set first node as default Combo-box selection
        m_oComboOutputNode.getSelectionModel().selectFirst();
    }

    /**
     * This method is responsible for populating the Echo Direction Combo-box with available options (excluding Invalid and Last).
     * @remark This method is responsible for populating the Echo Direction Combo-box with available options (excluding Invalid and Last).
     */
    private void _initEchoDirectionComBox()
    {
        //Initialize list of Echo Directions
        m_oEchoDirCombo.getItems().clear();

        //Add choices as String for dialog box
        for(CMvEchoStreamSettings.EMvEchoDirection echoDirection : CMvEchoStreamSettings.EMvEchoDirection.values())
        {
            //Only print out legal choices
            if((echoDirection != CMvEchoStreamSettings.EMvEchoDirection.keMvEchoDirectionInvalid) &&
                    (echoDirection != CMvEchoStreamSettings.EMvEchoDirection.keMvEchoDirectionLast))
            {
                // Entries are enum toString() values, and onEchoDirChanged converts them back with
                // StringtoEchoDirection, so the two must stay in step.
                m_oEchoDirCombo.getItems().add(echoDirection.toString());
            }
        }

        //Default to the stream's current direction, else the first option
        if (m_oEchoDirCombo.getItems().contains(m_oStreamSettings.m_eEchoDirection.toString()))
        {
            m_oEchoDirCombo.getSelectionModel().select(m_oStreamSettings.m_eEchoDirection.toString());
        }
        else
        {
            m_oEchoDirCombo.getSelectionModel().selectFirst();
        }
    }
}
