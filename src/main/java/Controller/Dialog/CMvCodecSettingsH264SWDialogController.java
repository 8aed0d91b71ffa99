package Controller.Dialog;

import Dialog.CMvAVCUltraOptionsDlg;
import Dialog.CMvDialog;
import Dialog.CMvH264SWGenericOptionsDlg;
import Dialog.CMvXAVCOptionsDlg;

import Model.SDK.CMvCodecSettingsH264SW;
import Model.SDK.EMvH264SWCodecPreset;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

/**
 * Controller for the H.264 software codec dialog. It shows one options pane below the preset box,
 * and the selected preset decides which pane.
 */
public class CMvCodecSettingsH264SWDialogController {

	private CMvCodecSettingsH264SW m_oCodecSettings;


    @FXML
    private ComboBox<EMvH264SWCodecPreset> m_oCodecPresetComboBox;
    
    @FXML
    private AnchorPane m_oAnchorPane;
    
    @FXML
    private VBox m_Vbox;

    
    CMvAVCUltraOptionsDlg m_AVCUltraOptionsHbox = null;
    CMvXAVCOptionsDlg m_XAVCOptionsHbox = null;
    CMvH264SWGenericOptionsDlg m_GenericOptionsHbox = null;
    
    public CMvCodecSettingsH264SWDialogController() {};

	
    /**
     * Call this after FXML injection. It fills the preset list and selects the stored preset, then
     * calls onPresetChanged directly so the matching options pane is shown when the dialog opens.
     */
    public void init(CMvCodecSettingsH264SW in_oOptions) {
    	
    	m_oCodecSettings = in_oOptions;
        
        m_oCodecPresetComboBox.getItems().clear();
        m_oCodecPresetComboBox.getItems().setAll(
        		EMvH264SWCodecPreset.keMvH264SWCodecPresetGeneric,
                EMvH264SWCodecPreset.keMvH264SWCodecPresetAVCUltra,
                EMvH264SWCodecPreset.keMvH264SWCodecPresetXAVC);
        
        
        // The selection must come after the items are filled.
        m_oCodecPresetComboBox.getSelectionModel().select(m_oCodecSettings.m_ePreset);
        
        ActionEvent e = new ActionEvent();
        onPresetChanged(e);
    }

    
    

    /**
     * The VBox holds three children when an options pane is shown, with the pane at index 1. Two
     * children means no pane is shown. Each pane is built once from the settings and then reused,
     * so edits survive switching presets while the dialog stays open.
     */
    public void onPresetChanged(ActionEvent event)
    {
    	EMvH264SWCodecPreset ePreset = m_oCodecPresetComboBox.getSelectionModel().getSelectedItem();
        
    	switch (ePreset) {
	        case keMvH264SWCodecPresetAVCUltra:
	        	m_Vbox.getChildren().size();
	        	if (m_Vbox.getChildren().size() == 3) // if it previously had the options widget, let's remove it first
	        		m_Vbox.getChildren().remove(1);
	        	
	        	if (m_AVCUltraOptionsHbox == null)   { // if it was the first time, let's create the widget
	        		m_AVCUltraOptionsHbox = new CMvAVCUltraOptionsDlg(m_oCodecSettings);
		        }
	        	m_Vbox.getChildren().add(1, m_AVCUltraOptionsHbox);
	        	
	        	break;
	        case keMvH264SWCodecPresetXAVC:
	        	if (m_Vbox.getChildren().size() == 3) // if it previously had the options widget, let's remove it first
	        		m_Vbox.getChildren().remove(1);
	        	
	        	if (m_XAVCOptionsHbox == null) {  // if it was the first time, let's create the widget
	        		m_XAVCOptionsHbox = new CMvXAVCOptionsDlg(m_oCodecSettings);
	        	}
	        	
	        	m_Vbox.getChildren().add(1, m_XAVCOptionsHbox);
	        	
	        	break;
	        case keMvH264SWCodecPresetGeneric:
	        	if (m_Vbox.getChildren().size() == 3) // if it previously had the options widget, let's remove it first
	        		m_Vbox.getChildren().remove(1);
	        	
	        	if (m_GenericOptionsHbox == null) {  // if it was the first time, let's create the widget
	        		m_GenericOptionsHbox = new CMvH264SWGenericOptionsDlg(m_oCodecSettings);
	        	}
	        	
	        	m_Vbox.getChildren().add(1, m_GenericOptionsHbox);
	        	break;
	        // Any other preset only removes the current pane.
	        default:
	        	if (m_Vbox.getChildren().size() == 3) // if it previously had the options widget, let's remove it first
	        		m_Vbox.getChildren().remove(1); 
	        	break;
	        	}
    	
    }


    public void onOkPressed(ActionEvent e) {
		
        CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());        

        // Only the pane for the final preset commits its values. Panes opened for other presets
        // are discarded.
        m_oCodecSettings.m_ePreset = m_oCodecPresetComboBox.getSelectionModel().getSelectedItem();
        
        if (m_AVCUltraOptionsHbox != null && m_oCodecSettings.m_ePreset == EMvH264SWCodecPreset.keMvH264SWCodecPresetAVCUltra)
        	m_AVCUltraOptionsHbox.onOkPressed(e);
        if ((m_XAVCOptionsHbox != null) && (m_oCodecSettings.m_ePreset == EMvH264SWCodecPreset.keMvH264SWCodecPresetXAVC))
        	m_XAVCOptionsHbox.onOkPressed(e);
        // A field of the generic pane that is not a number leaves its options untouched and the
        // dialog open.
        try {
            if ((m_GenericOptionsHbox != null) && (m_oCodecSettings.m_ePreset == EMvH264SWCodecPreset.keMvH264SWCodecPresetGeneric))
            	m_GenericOptionsHbox.onOkPressed(e);
        } catch (NumberFormatException ex) {
            return;
        }

        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    public void onCancelPressed(ActionEvent e) {
    

        CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
        
    }
    

}
