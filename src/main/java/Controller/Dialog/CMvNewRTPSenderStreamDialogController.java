/*
 * Collects the settings for a new RTP sender stream and writes them into the settings object the
 * caller passes to init. init stores the caller's controllers and settings, fills the text fields
 * from the values last saved in user preferences, then fills the combo boxes from the tab view's
 * list of available compressed input nodes. onOkPressed copies every field back into the settings
 * object, saves that object to preferences and closes the owning CMvDialog with an OK response.
 * onCancelPressed closes it with CANCEL and saves nothing.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvRTPSenderStreamSettings;

import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvPrefObj;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewRTPSenderStreamDialogController
{
    @FXML
    private AnchorPane m_oAnchorPane;
    
    @FXML
    private TextField m_oRTPSenderNameTextField;

    @FXML
    private ComboBox m_oSurfaceFormatComboBox;

    @FXML
    private TextField m_oNetworkInterfaceIPAddressTextField;

    @FXML
    private TextField m_oRemoteIPAddressTextField;

    @FXML
    private TextField m_oDestinationPortTextField;

    @FXML
    private TextField m_oSourcePortTextField;

    @FXML
    private ComboBox m_oIPProtocolComboBox;

    @FXML
    private TextField m_oMTUTextField;

    @FXML
    private TextField m_oTTLTextField;

    @FXML
    private ComboBox m_oInputCompressedHostNodeComboBox;

    @FXML
    private Button m_oOkButton;

    @FXML
    private Button m_oCancelButton;

    private CMvTopologyController m_oTopologyController;

    private CMvTabViewController m_oTabViewController;

    private CMvRTPSenderStreamSettings m_oRTPSenderStreamSettings;

    /**
     * Call after FXML injection and before the dialog is shown. LoadRTPPrefs and initComboBox read
     * the fields assigned in the first three lines, so those assignments must come first.
     */
    public void init(CMvTopologyController in_oTopologyController,
                     CMvTabViewController in_oTabViewController,
                     CMvRTPSenderStreamSettings in_oRTPSenderStreamSettings)
    {
        m_oTopologyController = in_oTopologyController;
        m_oTabViewController = in_oTabViewController;
        m_oRTPSenderStreamSettings = in_oRTPSenderStreamSettings;
        // The input node ID starts at 0 so it has a defined value when onOkPressed does not
        // overwrite it, which happens when the host node combo box is disabled.
        m_oRTPSenderStreamSettings.m_oInputNodeID = new CMvID(0L);

        LoadRTPPrefs();
        initComboBox();
        m_oRTPSenderNameTextField.setText(m_oRTPSenderStreamSettings.m_strName);
    }

    /**
     * Reads the settings object saved under the key pref_RTPSenderStream and shows its ports, MTU,
     * TTL and IP addresses in the text fields.
     */
    private void LoadRTPPrefs()
    {
        Preferences pref = Preferences.userNodeForPackage(this.getClass());

        CMvRTPSenderStreamSettings oRTPSenderStreamSettings = new CMvRTPSenderStreamSettings();
        // Any failure to read or cast the stored object is ignored, so on a first run the fields
        // show the values of a freshly constructed settings object.
        try
        {
            oRTPSenderStreamSettings = (CMvRTPSenderStreamSettings)CMvPrefObj.getObject(pref, "pref_RTPSenderStream");
        } catch (Exception e)  {}

        m_oSourcePortTextField.setText(Integer.toString(oRTPSenderStreamSettings.m_iSourcePort));
        m_oDestinationPortTextField.setText(Integer.toString(oRTPSenderStreamSettings.m_iDestinationPort));
        m_oMTUTextField.setText(Integer.toString(oRTPSenderStreamSettings.m_iMTU));
        m_oTTLTextField.setText(Integer.toString(oRTPSenderStreamSettings.m_iTTL));
        m_oNetworkInterfaceIPAddressTextField.setText(oRTPSenderStreamSettings.m_strNetworkInterfaceIPAddress);
        m_oRemoteIPAddressTextField.setText(oRTPSenderStreamSettings.m_strRemoteIPAddress);
        // Only the two IP addresses are copied into the caller's settings here; the ports, MTU and
        // TTL reach it only when onOkPressed parses the text fields.
        m_oRTPSenderStreamSettings.m_strNetworkInterfaceIPAddress = oRTPSenderStreamSettings.m_strNetworkInterfaceIPAddress;
        m_oRTPSenderStreamSettings.m_strRemoteIPAddress = oRTPSenderStreamSettings.m_strRemoteIPAddress;
    }

    /**
     * Stores the whole settings object, including name and input node ID, under the key
     * LoadRTPPrefs reads, so the next dialog starts from these values. A failed write only prints
     * the stack trace and does not stop the dialog from closing.
     */
    private void SaveRTPPrefs()
    {
        Preferences pref = Preferences.userNodeForPackage(this.getClass());

        try
        {
            CMvPrefObj.putObject(pref, "pref_RTPSenderStream", m_oRTPSenderStreamSettings);
        } catch (Exception err)  { err.printStackTrace(); }
    }

    @FXML
    private void onOkPressed(ActionEvent event)
    {
        m_oRTPSenderStreamSettings.m_strName = m_oRTPSenderNameTextField.getText();
        // Both combo box indexes are stored as integers in the order initComboBox adds the items:
        // for the surface format 0 is MPEG2-TS, and for the IP protocol 0 is UDP and 1 is TCP.
        m_oRTPSenderStreamSettings.m_iSurfaceFormat = m_oSurfaceFormatComboBox.getSelectionModel().getSelectedIndex();
        m_oRTPSenderStreamSettings.m_strNetworkInterfaceIPAddress = m_oNetworkInterfaceIPAddressTextField.getText();
        m_oRTPSenderStreamSettings.m_strRemoteIPAddress = m_oRemoteIPAddressTextField.getText();
        m_oRTPSenderStreamSettings.m_iSourcePort = Integer.parseInt(m_oSourcePortTextField.getText());
        m_oRTPSenderStreamSettings.m_iDestinationPort = Integer.parseInt(m_oDestinationPortTextField.getText());
        m_oRTPSenderStreamSettings.m_iIPProtocol = m_oIPProtocolComboBox.getSelectionModel().getSelectedIndex();
        m_oRTPSenderStreamSettings.m_iMTU = Integer.parseInt(m_oMTUTextField.getText());
        m_oRTPSenderStreamSettings.m_iTTL = Integer.parseInt(m_oTTLTextField.getText());
        if (m_oInputCompressedHostNodeComboBox.isDisabled() == false)
        {
            m_oRTPSenderStreamSettings.m_oInputNodeID = ((CMvNodeInfo)m_oInputCompressedHostNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        }
        SaveRTPPrefs();
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    /**
     * Clears all three combo boxes before adding items, so calling it again does not duplicate
     * entries.
     */
    public void initComboBox()
    {
        m_oSurfaceFormatComboBox.getItems().clear();
        m_oIPProtocolComboBox.getItems().clear();
        m_oInputCompressedHostNodeComboBox.getItems().clear();
        ArrayList<CMvNodeInfo> in_aInputNodeList;
        in_aInputNodeList = m_oTabViewController.GetAvailableInputCompressedNodeList();
        for (CMvNodeInfo nodeInfo : in_aInputNodeList)
        {
            m_oInputCompressedHostNodeComboBox.getItems().add(nodeInfo);
        }

        m_oOkButton.setDisable(false);
        // With no compressed input node, a placeholder string is shown and OK is disabled, because
        // onOkPressed casts the selected item to CMvNodeInfo and the string would fail that cast.
        if (m_oInputCompressedHostNodeComboBox.getItems().size() == 0)
        {
            m_oInputCompressedHostNodeComboBox.getItems().add("None available");
            m_oOkButton.setDisable(true);
        }

        m_oInputCompressedHostNodeComboBox.getSelectionModel().selectFirst();
        m_oSurfaceFormatComboBox.getItems().add("MPEG2-TS");
        m_oSurfaceFormatComboBox.getSelectionModel().selectFirst();
        m_oIPProtocolComboBox.getItems().add("UDP");
        m_oIPProtocolComboBox.getItems().add("TCP");
        // The protocol selection follows the caller's settings, not the saved preferences: 0
        // selects UDP, any other value selects TCP.
        if (m_oRTPSenderStreamSettings.m_iIPProtocol == 0)
        {
            m_oIPProtocolComboBox.getSelectionModel().selectFirst();
        }
        else
        {
            m_oIPProtocolComboBox.getSelectionModel().select(1);
        }
    }
}
