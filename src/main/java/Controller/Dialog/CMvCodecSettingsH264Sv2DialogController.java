/*
 * Edits the M264 codec settings object passed to init: a preset combo, a board combo listing only
 * the cards whose profile the settings support, and a preset-specific options pane placed in the
 * VBox under the preset row. init fills both combos from the stored values and then runs the two
 * change handlers, so the options pane and the OK button match the start state. Nothing is stored
 * back on OK until the preset, the chosen board and the visible pane's values are all committed
 * together; Cancel only closes the dialog.
 */
package Controller.Dialog;

import Dialog.CMvDialog;
import Dialog.CMvH264Sv2GenericOptionsDlg;
import Dialog.CMvH264Sv2XAVCOptionsDlg;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvSystemModel;
import Model.SDK.CMvCodecSettingsM264;
import Model.SDK.EMvM264CompressionPreset;

import Util.CMvID;
import Util.CMvSystemCardItem;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class CMvCodecSettingsH264Sv2DialogController {

	/**
	 * Shared with the option panes, which get the same object in their constructors and write
	 * their values into it on OK.
	 */
	private CMvCodecSettingsM264 m_oCodecSettings;

    @FXML
    private ComboBox<EMvM264CompressionPreset> m_oCodecPresetComboBox;
    
    @FXML
    private ComboBox<CMvSystemCardItem> m_oBoardComboBox;
    
    @FXML
    private Text m_oProfileText;
    
    @FXML
    private Text m_oIDText;
    
    @FXML
    private AnchorPane m_oAnchorPane;
    

    @FXML
    private VBox m_Vbox;
    @FXML
    private HBox m_PresetHBox;
    @FXML
    private HBox m_OKCancelHBox;
    @FXML
    private Button m_oOkButton;
    

    /**
     * Each holds the last pane built for its preset; a fresh one is built every time that preset
     * is chosen, so an earlier pane is dropped.
     */
    CMvH264Sv2GenericOptionsDlg m_H264Sv2GenericOptionsGridPane = null;
    CMvH264Sv2XAVCOptionsDlg m_XAVCOptionsHbox = null;
  
    
    public CMvCodecSettingsH264Sv2DialogController() {}


    /**
     * Needs the FXML fields injected, so call it after loading and before the dialog is shown.
     */
    public void init(CMvCodecSettingsM264 in_oOptions) {
    	
    	m_oCodecSettings = in_oOptions;
        
        m_oCodecPresetComboBox.getItems().clear();
        m_oCodecPresetComboBox.getItems().setAll(
        		EMvM264CompressionPreset.keMvM264CompressionPresetGeneric,
        		EMvM264CompressionPreset.keMvM264CompressionPresetXAVC);
        
        
        m_oCodecPresetComboBox.getSelectionModel().select(m_oCodecSettings.m_ePreset);
        
        m_oBoardComboBox.getItems().clear();         
		// Cards are asked for by index from 0 up to the backend's card count, and a card whose
		// profile the settings do not support never reaches the combo.
		CMvID oBackend = CMvModel.getInstance().getSystemBackend();
		for (int i = 0; i < CMvSystemModel.GetSystemCardCount(oBackend); i++)
		{
			CMvID cardID = new CMvID(0L);
			cardID = CMvSystemModel.GetCardConfiguration(oBackend, i);
			if (in_oOptions.IsSupportedProfile(CMvCardConfigModel.GetCardProfile(cardID)))
			{
				CMvSystemCardItem oCardItem = new CMvSystemCardItem(cardID);
				m_oBoardComboBox.getItems().add(oCardItem);
				// A board is preselected only when both the stored profile type and the stored
				// index match; if no card matches, the combo stays empty and onBoardChanged
				// disables OK.
				if ((m_oCodecSettings.m_iHardwareProfileType == oCardItem.getCardProfile())&&
						(m_oCodecSettings.m_iHardwareProfileIndex == oCardItem.getCardIndex()))
				{
					m_oBoardComboBox.getSelectionModel().select(oCardItem);
				}
			}
		}
	



		
        ActionEvent event = new ActionEvent(); 
        onPresetChanged(event);
        onBoardChanged(event);
    }

    
    

    public void onPresetChanged(ActionEvent event)
    {
    	EMvM264CompressionPreset ePreset = m_oCodecPresetComboBox.getSelectionModel().getSelectedItem();
        

    		// first remove the param dialog box if it existed
			if (m_Vbox.getChildren().size() == 4) 
				m_Vbox.getChildren().remove(2);
			
    	// The base VBox has three children and the options pane goes at index 2, so four children
    	// means a pane is shown; removing it first makes the size checks below see 3.
    	switch (ePreset) {
	        case keMvM264CompressionPresetGeneric:
	        	if (m_Vbox.getChildren().size() == 3) {
	        		// A new pane is built from the current settings, so it shows values already
	        		// committed rather than any unsaved edits from a pane shown earlier.
	        		m_H264Sv2GenericOptionsGridPane = new CMvH264Sv2GenericOptionsDlg(m_oCodecSettings);
	        		m_Vbox.getChildren().add(2, m_H264Sv2GenericOptionsGridPane);
	        		
	        	}
	        	break;
	        case keMvM264CompressionPresetXAVC:

	        	if (m_Vbox.getChildren().size() == 3) {
	        		m_XAVCOptionsHbox = new CMvH264Sv2XAVCOptionsDlg(m_oCodecSettings);
	        		m_Vbox.getChildren().add(2, m_XAVCOptionsHbox);
	        	}
	        	break;
	        // Any other preset leaves the VBox without an options pane.
	        default:
	        	break;
	    }
   	
    }

    
    public void onBoardChanged(ActionEvent event)
    {
    	// OK stays disabled while no board is selected, so a confirmed dialog always has a board
    	// to store.
    	if (m_oBoardComboBox.getSelectionModel().getSelectedItem() != null)
    	{
    		m_oIDText.setText(Integer.toString(m_oBoardComboBox.getSelectionModel().getSelectedItem().getCardIndex()));
    		m_oProfileText.setText(Integer.toString(m_oBoardComboBox.getSelectionModel().getSelectedItem().getCardProfile()));
    		m_oOkButton.setDisable(false);
    	}
    	else
    	{
    		m_oOkButton.setDisable(true);
    	}
    }

    public void onOkPressed(ActionEvent e) {
		
        // The window has to be a CMvDialog, otherwise this cast throws.
        CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());        

        // The preset and board are written before the generic pane is parsed, so they are already
        // in the settings even when the return below keeps the dialog open.
        m_oCodecSettings.m_ePreset = m_oCodecPresetComboBox.getSelectionModel().getSelectedItem();
        if (m_oBoardComboBox.getSelectionModel().getSelectedItem() != null)
        {
        	m_oCodecSettings.m_iHardwareProfileIndex = m_oBoardComboBox.getSelectionModel().getSelectedItem().getCardIndex();
        	m_oCodecSettings.m_iHardwareProfileType = m_oBoardComboBox.getSelectionModel().getSelectedItem().getCardProfile();
        }
        
        // Only the pane for the final preset commits its values. A field of the generic pane that
        // is not a number leaves its options untouched and the dialog open.
        try {
            if (m_oCodecSettings.m_ePreset == EMvM264CompressionPreset.keMvM264CompressionPresetGeneric && m_H264Sv2GenericOptionsGridPane != null)
            	m_H264Sv2GenericOptionsGridPane.onOkPressed(e);
        } catch (NumberFormatException ex) {
            return;
        }
        
        // The preset check keeps a stale XAVC pane from committing after the user switched back to
        // Generic.
        if ((m_XAVCOptionsHbox != null) && (m_oCodecSettings.m_ePreset == EMvM264CompressionPreset.keMvM264CompressionPresetXAVC))
        	m_XAVCOptionsHbox.onOkPressed(e);

        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    /**
     * Leaves the settings as they were, apart from any values a pane wrote on its own.
     */
    public void onCancelPressed(ActionEvent e) {
    

        CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
        
    }
    

}
