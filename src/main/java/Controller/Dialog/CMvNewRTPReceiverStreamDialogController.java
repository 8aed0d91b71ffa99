/*
 * Runs the dialog that gathers a new RTP receiver stream's name, NIC text, output node, surface
 * format and SDP source into settings objects the caller supplies. init stores those objects,
 * loads the saved NIC and surface format into them, fills the text fields and builds the combo
 * boxes, so it must run after FXML injection. Choosing a source swaps a matching sub-panel into
 * slot 1 of the VBox. On OK only the sub-panel for the chosen source commits its values; the node
 * ID and NIC are then written back, NIC and surface format are saved to preferences, and the
 * dialog closes with an OK response.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;

import Dialog.CMvDialog;

import Model.SDK.CMvRTPReceiverStreamNetworkSettings;
import Model.SDK.CMvRTPReceiverStreamSettings;
import Model.SDK.EMvSdpSource;
import Model.SDK.EMvSurfaceFormat;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class CMvNewRTPReceiverStreamDialogController
{
    @FXML
    private AnchorPane							m_oAnchorPane;

    @FXML
    private TextField       					m_oRTPReceiverNameTextField;

    @FXML
    private TextField       					m_oNICTextField;

    @FXML
    private ComboBox							m_oNodeComboBox;

    @FXML
    private ComboBox							m_oRTPSurfaceFormatComboBox;

    @FXML
    private ComboBox<EMvSdpSource> 				m_oSourceComboBox;

    @FXML
    private VBox        						m_Vbox;

    /**
     * Each sub-panel is built the first time its source is chosen and then kept, so going back to
     * a source shows the same instance with its entered values.
     */
    private CMvNetworkInterfaceDialogController	m_networkInterfaceDialog = null;
    private CMvSDPSourceDialogController		m_SDPSourceDialog = null;
    private CMvSAPSourceDialogController		m_SAPSourceDialog = null;

    private CMvTabViewController  				m_oRTPTabViewController;

    private CMvRTPReceiverStreamSettings		m_oRTPReceiverStreamSettings;
    private CMvRTPReceiverStreamNetworkSettings	m_oNetworkSettings;

    private CMvSdpStringDescriptionSettings		oStringDescription;
    private CMvSAPSettings                          oSAP;
    
    //for recalling the last settings used:
    final Preferences 							m_prefs								= Preferences.userRoot().node("/Controller/CMvNewRTPReceiverStreamDialogController");

    public void init(final CMvTabViewController in_oTabViewController, CMvRTPReceiverStreamSettings in_oRTPReceiverStreamSettings, CMvRTPReceiverStreamNetworkSettings in_oNetworkSettings, final CMvSdpStringDescriptionSettings in_oSdpStringDescriptionValue, final CMvSAPSettings in_oSapSettings)
    {
		m_oRTPTabViewController     				= in_oTabViewController;

		m_oRTPReceiverStreamSettings       			= in_oRTPReceiverStreamSettings;
		m_oNetworkSettings       					= in_oNetworkSettings;

		oStringDescription							= in_oSdpStringDescriptionValue;
                oSAP                                                    = in_oSapSettings;
		_loadPreferences();

    		m_oRTPReceiverNameTextField.setText(m_oRTPReceiverStreamSettings.m_strName);
    		
    		// Set the entered NIC
    		m_oNICTextField.setText(m_oNetworkSettings.m_strNIC);
    		
    		initComboBox();
    }
    
    public void initComboBox()
    {
		// Initialize output node
    		m_oNodeComboBox.getItems().clear();
		ArrayList<CMvNodeInfo> in_aInputNodeList;

		in_aInputNodeList = m_oRTPTabViewController.GetAvailableInputCompressedNodeList();
		in_aInputNodeList.stream().forEach((nodeInfo) ->
		{
			m_oNodeComboBox.getItems().add(nodeInfo);
		});
		// The "None" entry, with ID 0, is appended after the compressed input nodes, so
		// selectFirst picks a real node when at least one exists and "None" otherwise.
		m_oNodeComboBox.getItems().add(new CMvNodeInfo(new CMvID(0L), "None", new CMvID(0L)));

		// Select first node
		m_oNodeComboBox.getSelectionModel().selectFirst();

		// Set only one surface format, MPEG2 Transport
		m_oRTPReceiverStreamSettings.m_eSurfaceFormat = EMvSurfaceFormat.keMvSurfaceFormatMpeg2Transport;
		// The settings are forced back to MPEG-2 transport here, overriding any surface format
		// read from preferences in _loadPreferences.
		m_oRTPSurfaceFormatComboBox.getSelectionModel().select(0);

		// Set Source items and default
		m_oSourceComboBox.getItems().add(EMvSdpSource.keMvSdpSourceNetworkInterfaceSettings);
		m_oSourceComboBox.getItems().add(EMvSdpSource.keMvSdpSourceStringDescription);
                m_oSourceComboBox.getItems().add(EMvSdpSource.keMvSdpSourceSAP);
		m_oSourceComboBox.getSelectionModel().select(EMvSdpSource.keMvSdpSourceNetworkInterfaceSettings);

		// Initialize source panel 
		final ActionEvent e = new ActionEvent();
		// Calls the source handler once with a new, empty event so that the panel for the default
		// network-interface source is placed in the VBox.
		onChangeSource(e);

    }
    
    @FXML
    public void onChangeSource(ActionEvent e)
    {
    		m_oRTPReceiverStreamSettings.m_eSDPsource = m_oSourceComboBox.getSelectionModel().getSelectedItem();
    		// If the source has an associate dialog, show that dialog in this dialog
    		switch(m_oRTPReceiverStreamSettings.m_eSDPsource)
    		{
    			case keMvSdpSourceNetworkInterfaceSettings:
    				// With a sub-panel inserted the VBox holds more than three children, and index
    				// 1 is that panel. It is removed before the new one goes in, so only one
    				// shows: for example, 4 children drop to 3, then the add brings them back to
    				// 4.
    				if(m_Vbox.getChildren().size() > 3)
    				{
    					m_Vbox.getChildren().remove(1);
    				}
    				if(m_networkInterfaceDialog == null)
    				{
    					m_networkInterfaceDialog = new CMvNetworkInterfaceDialogController(m_oNetworkSettings);
    				}
    				m_Vbox.getChildren().add(1, m_networkInterfaceDialog);
    				break;
    			case keMvSdpSourceStringDescription:
    				if(m_Vbox.getChildren().size() > 3)
    				{
    					m_Vbox.getChildren().remove(1);
    				}
    				if(m_SDPSourceDialog == null)
    				{
    					m_SDPSourceDialog = new CMvSDPSourceDialogController(oStringDescription);
    				}
    				m_Vbox.getChildren().add(1, m_SDPSourceDialog);
    				break;
                        case keMvSdpSourceSAP:
                                if(m_Vbox.getChildren().size() > 3)
                                {
                                        m_Vbox.getChildren().remove(1);
                                }
                                if(m_SAPSourceDialog == null)
                                {
                                        m_SAPSourceDialog = new CMvSAPSourceDialogController(oSAP);
                                }
                                m_Vbox.getChildren().add(1, m_SAPSourceDialog);
                                break;
    			// A source with no panel of its own only removes the current panel.
    			default:
    					if(m_Vbox.getChildren().size() > 3)
    					{
    						m_Vbox.getChildren().remove(1);
    					}
    					break;
    		}
    }
    
    @FXML
    public void onOkPressed(ActionEvent e)
    {
		m_oRTPReceiverStreamSettings.m_strName 			= m_oRTPReceiverNameTextField.getText();
		m_oRTPReceiverStreamSettings.m_eSurfaceFormat	= EMvSurfaceFormat.keMvSurfaceFormatMpeg2Transport;

		// Earlier selections may have left other panels built, but only the one matching the
		// current source commits its values.
		if(m_networkInterfaceDialog != null && m_oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceNetworkInterfaceSettings)
		{
		    m_networkInterfaceDialog.onOkPressed(e);
		}
		if(m_SDPSourceDialog != null && m_oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceStringDescription)
		{
    		    m_SDPSourceDialog.onOkPressed(e);
		}
		if(m_SAPSourceDialog != null && m_oRTPReceiverStreamSettings.m_eSDPsource == EMvSdpSource.keMvSdpSourceSAP)
		{
    		    m_SAPSourceDialog.onOkPressed(e);
		}
		
		// The node combo box is untyped, so the item is cast to CMvNodeInfo; choosing "None"
		// stores ID 0 as the output node.
		m_oRTPReceiverStreamSettings.m_oOutputNodeID	= ((CMvNodeInfo )m_oNodeComboBox.getSelectionModel().getSelectedItem()).getID();
		
		// The NIC that _savePreferences stores comes from this text field.
		m_oNetworkSettings.m_strNIC						= m_oNICTextField.getText();
		
		_savePreferences();
		
		//close the dialog when ok is pressed...
		final CMvDialog oParentDialog					= (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
    }

    @FXML
    public void onCancelPressed(ActionEvent event)
    {
		//close the dialog when cancel is pressed
		final CMvDialog oParentDialog					= (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
    }
    
    private void _loadPreferences()
    {
		//get the last NIC value from preferences:
		m_oNetworkSettings.m_strNIC								 = m_prefs.get("NIC", "0.0.0.0");
		// Set the surface format by default
		int value;
		// The surface format is kept in preferences as its integer form, via toInt and fromInt.
		// MPEG-2 transport is the default when no value was saved.
		value = m_prefs.getInt("SurfaceFormat", EMvSurfaceFormat.keMvSurfaceFormatMpeg2Transport.toInt());
		m_oRTPReceiverStreamSettings.m_eSurfaceFormat = EMvSurfaceFormat.fromInt(value);
    }
    
    /**
     * These keys must match the ones read in _loadPreferences, or the saved values will not be
     * recalled.
     */
    private void _savePreferences()
    {
		//save the last surface format and NIC used in preferences:
		m_prefs.putInt("SurfaceFormat", m_oRTPReceiverStreamSettings.m_eSurfaceFormat.toInt());
    	m_prefs.put("NIC", m_oNetworkSettings.m_strNIC);
    }
}
