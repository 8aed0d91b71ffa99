/*
 * Drives a JavaFX dialog for creating a de-interlacer stream. It fills the input and output node
 * combo boxes from the tab view controller, keeps the two selections from naming the same node,
 * and on OK copies every control into the settings object handed in through SetSettings. Tuning
 * values (sensitivities, show flags, VANC and audio options, advance delay) also live in a static
 * settings object shared by every instance. That object seeds the controls in initialize and is
 * updated by OK and by the per-field change handlers, so later dialogs start from the last values.
 * After FXML loading calls initialize, both controller setters must run before initNodeComboBoxes,
 * because it and updateOutputNodeList dereference them.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvNodeModel;
import Model.SDK.CMvDeInterlacerStreamSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.EMvNodeContent;

import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvTools;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewDeInterlacerStreamDialogController implements Initializable {

   
    @FXML
    private AnchorPane m_AnchorPane ;
    @FXML
    private TextField m_streamName ;
    @FXML
    private ComboBox m_inputNodeComboBox;
    @FXML
    private ComboBox m_outputNodeComboBox;
    @FXML
    private ComboBox <EMvNodeContent> m_contentToProcessComboBox;
    @FXML
    private CheckBox m_showMotionVectorsCheckBox;
    @FXML
    private TextField m_IncreaseMotionSensitivityTextField;
    @FXML
    private TextField m_DecreaseAntiAliasingEdgeSensitivityTextField;
    @FXML
    private CheckBox m_ShowAntiAliasingEdgeMapCheckBox;
    @FXML
    private CheckBox m_processVancCheckBox;
    @FXML
    private CheckBox m_ConvertAnalogCEA608ToDigitalCheckBox;
    @FXML
    private CheckBox m_ProcessAudioCheckBox;
    @FXML
    private TextField m_inputNodeAdvancedDelayInNanoTimeTextField ; 
    @FXML
    private Button m_OkButton;

    /**
     * ID of the node last adopted as input; it starts as CMvID(0) in initialize and is compared by
     * reference, not by value, in updateInputNodeList.
     */
    private CMvID m_inputID;
    private CMvID m_outputID;
    /**
     * These flags gate the node-change handlers: initNodeComboBoxes clears them before emptying
     * the combos, and the update node list methods set them once the lists are rebuilt, so
     * selection events fired during the rebuild are ignored.
     */
    private boolean m_inputInitialized;
    private boolean m_outputInitialized;
    /**
     * Being static, one object is shared by all dialogs of this class; it keeps the last confirmed
     * tuning values and the last name given to SetSettings.
     */
    private static CMvDeInterlacerStreamSettings    m_oDeInterlacerStreamSettings   = new CMvDeInterlacerStreamSettings ();
    /**
     * Becomes the caller's object once SetSettings runs; onOkPressed writes the result here, and
     * initNodeComboBoxes reads its content type.
     */
    private CMvDeInterlacerStreamSettings   m_oInDeInterlacerStreamSettings   = new CMvDeInterlacerStreamSettings ();
    private CMvDialog m_ParentDialog ;
    private CMvTopologyController m_TopologyController;
    private CMvTabViewController m_TabViewController;
   
    /**
     * Filled by CMvNodeModel.GetNodeDescription for the current input; only the video resolution
     * info is read, to convert the advance delay between a sample count and nanoseconds.
     */
    private CMvNodeSettingsVideo                m_oNodeInputVideoSettings;
    private CMvNodeSettingsAudio                m_oNodeinputAudioSettings ;
    private CMvNodeSettingsVanc                 m_oNodeinputVancSettings;
   
   
    @FXML
    private void onOkPressed(ActionEvent event) {
         m_ParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
         // Refreshes the input node's descriptions so that the delay conversion below uses the
         // resolution of the selected input.
         CMvNodeModel.GetNodeDescription(m_inputID,m_oNodeInputVideoSettings,m_oNodeinputAudioSettings,m_oNodeinputVancSettings) ;
         m_oInDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name =m_streamName.getText() ;
         // The casts assume a selection exists: initNodeComboBoxes disables OK when there are no
         // input nodes, and the output list always holds at least the No Output entry.
         m_oInDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_inputNode = ((CMvNodeInfo) m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID() ;
         m_oInDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_outputNode = ((CMvNodeInfo)  m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID() ;
         m_oInDeInterlacerStreamSettings.m_eNodeContentToProcess =m_contentToProcessComboBox.getSelectionModel().getSelectedItem() ;
         m_oInDeInterlacerStreamSettings.m_bShowMotionVectors = m_showMotionVectorsCheckBox.isSelected();
         // Integer.valueOf throws NumberFormatException on empty or non-numeric text; the
         // exception leaves the handler before SetResponse, so the dialog stays open with the
         // fields above already written.
         m_oInDeInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity = Integer.valueOf(m_IncreaseMotionSensitivityTextField.getText()).intValue();
         m_oInDeInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity = Integer.valueOf(m_DecreaseAntiAliasingEdgeSensitivityTextField.getText()).intValue();
         m_oInDeInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap = m_ShowAntiAliasingEdgeMapCheckBox.isSelected();
         m_oInDeInterlacerStreamSettings.m_bProcessVanc = m_processVancCheckBox.isSelected();
         m_oInDeInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital = m_ConvertAnalogCEA608ToDigitalCheckBox.isSelected();
         m_oInDeInterlacerStreamSettings.m_bProcessAudio = m_ProcessAudioCheckBox.isSelected();      
         // The delay field holds a sample count despite its name; it is converted to nanoseconds
         // with the input node's video resolution info before being stored.
         long ui64AdvanceDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(Long.valueOf(m_inputNodeAdvancedDelayInNanoTimeTextField.getText()).longValue(), m_oNodeInputVideoSettings.m_oResInfo);
         m_oInDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime = ui64AdvanceDelayInNanoTime;

         // Copy the tuning values, but not the name, nodes or content type, into the shared static
         // settings so that the next dialog opens with them.
         m_oDeInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital = m_oInDeInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital ;
         m_oDeInterlacerStreamSettings.m_bProcessAudio =m_oInDeInterlacerStreamSettings.m_bProcessAudio ;
         m_oDeInterlacerStreamSettings.m_bProcessVanc = m_oInDeInterlacerStreamSettings.m_bProcessVanc;
         m_oDeInterlacerStreamSettings.m_bShowMotionVectors = m_oInDeInterlacerStreamSettings.m_bShowMotionVectors ;
         m_oDeInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity = m_oInDeInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity;
         m_oDeInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity = m_oInDeInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity;
         m_oDeInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap =m_oInDeInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap ;
         m_oDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime = m_oInDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime ;

         m_ParentDialog.SetResponse(CMvDialog.Response.OK);
         m_ParentDialog.close();
    }

    @FXML
    private void onCancelPressed(ActionEvent event) {
        m_ParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
        m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        m_ParentDialog.close();
    }
    
    public void setTopologyController (CMvTopologyController in_TopologyController) {
        m_TopologyController =in_TopologyController;
    }
    
    public void setTabViewController (CMvTabViewController in_TabViewController) {
        m_TabViewController =in_TabViewController;
    }
    
    /**
     * Replaces the input items with in_nodeList and selects the first. On a new input ID it
     * reloads the node description and rewrites the delay field as a sample count for that node;
     * the stored nanosecond delay itself is not changed.
     */
    public  void updateInputNodeList(ArrayList<CMvNodeInfo> in_nodeList) {
        m_inputNodeComboBox.getItems().clear();
        for (CMvNodeInfo nodeInfo: in_nodeList) {
            m_inputNodeComboBox.getItems().add(nodeInfo);
        }
        m_inputNodeComboBox.getSelectionModel().select(0);
        // With no items there is nothing to describe, so the flag is set and the description and
        // delay field keep their previous contents.
        if (m_inputNodeComboBox.getItems().isEmpty()) {
            m_inputInitialized = true ;
            return;
        }
        CMvID inputId = ((CMvNodeInfo)  m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        // Reference comparison: a distinct CMvID object with the same value still counts as a new
        // input.
        if (inputId != m_inputID) {
            m_inputID = inputId ;
            CMvNodeModel.GetNodeDescription(m_inputID,m_oNodeInputVideoSettings,m_oNodeinputAudioSettings,m_oNodeinputVancSettings);
            long ui64AdvanceDelayInFrames= CMvTools.MvGetSampleForNanoTime(m_oDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime, m_oNodeInputVideoSettings.m_oResInfo);
            m_inputNodeAdvancedDelayInNanoTimeTextField.setText(Long.toString(ui64AdvanceDelayInFrames));
        }
        m_inputInitialized = true ;
    }
    
    /**
     * Replaces the output items with in_nodeList plus a trailing No Output entry with ID 0, then
     * picks a default: index 1 when there are two or more items, otherwise index 0.
     */
    public  void updateOutputNodeList(ArrayList<CMvNodeInfo> in_nodeList) {
        m_outputNodeComboBox.getItems().clear();
        for (CMvNodeInfo nodeInfo: in_nodeList) {
            m_outputNodeComboBox.getItems().add(nodeInfo);
        }
        
        CMvID dummyID = new CMvID(0);
        // Requires setTopologyController to have run, since the topology controller's ID is passed
        // to the entry.
        CMvNodeInfo nodeInfoEmpty = new CMvNodeInfo(dummyID , "No Output", m_TopologyController.getID());
        m_outputNodeComboBox.getItems().add(nodeInfoEmpty);
        // Examples: nodes A and B give [A, B, No Output] and select B; a single node A gives [A,
        // No Output] and selects No Output; an empty list leaves only No Output at index 0.
        if(m_outputNodeComboBox.getItems().size()>1)
        {
            m_outputNodeComboBox.getSelectionModel().select(1);
        }
        else
        {
            m_outputNodeComboBox.getSelectionModel().select(0);
        }
        CMvID outputId = ((CMvNodeInfo)  m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        if (outputId != m_outputID) {
            m_outputID = outputId ;
        }
        m_outputInitialized = true ;
    }
    
    
    
    /**
     * After a change made outside a rebuild, keeps input and output from naming the same node ID
     * (compared by reference) by moving the output selection. It then adopts the new input and
     * refreshes the delay field as a sample count for it.
     */
    @FXML
    public void onInputNodeChanged(ActionEvent event) {
        if (true == m_inputInitialized) {
            if (((CMvNodeInfo)  m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID() == ((CMvNodeInfo)  m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID()) {
                int iIndex = m_outputNodeComboBox.getSelectionModel().getSelectedIndex() ;
                // Example with output items [A, B, No Output]: choosing input A while output is A
                // at index 0 moves output to B; choosing input B while output is B at index 1
                // moves output back to index 0.
                if (0 == iIndex) {
                    if(m_outputNodeComboBox.getItems().size()>1)
                        m_outputNodeComboBox.getSelectionModel().select(1);
                    else
                        m_inputNodeComboBox.getSelectionModel().select(m_inputID);
                }
                else {
                    m_outputNodeComboBox.getSelectionModel().select(0);
                }
            }
            m_inputID = ((CMvNodeInfo)  m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID() ;
            CMvNodeModel.GetNodeDescription(m_inputID,m_oNodeInputVideoSettings,m_oNodeinputAudioSettings,m_oNodeinputVancSettings);
            long ui64AdvanceDelayInFrames= CMvTools.MvGetSampleForNanoTime(m_oDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime, m_oNodeInputVideoSettings.m_oResInfo);
            m_inputNodeAdvancedDelayInNanoTimeTextField.setText(Long.toString(ui64AdvanceDelayInFrames));
            
        }
    }
    /**
     * Mirror of onInputNodeChanged for the output combo. On a clash it moves the input selection
     * to index 1 or 0; only when the input list has a single item does it put the output back on
     * the previous output ID. It then records the new output ID.
     */
    public void onOutputNodeChanged (ActionEvent event) { 
        if (true == m_outputInitialized) {
            if (((CMvNodeInfo)  m_inputNodeComboBox.getSelectionModel().getSelectedItem()).getID() == ((CMvNodeInfo)  m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID()) {
                int iIndex = m_inputNodeComboBox.getSelectionModel().getSelectedIndex() ;
                if (0 == iIndex) {
                    if(m_inputNodeComboBox.getItems().size()>1)
                        m_inputNodeComboBox.getSelectionModel().select(1);
                    else
                        m_outputNodeComboBox.getSelectionModel().select(indexOfNodeID(m_outputNodeComboBox, m_outputID));
                }
                else {
                    m_inputNodeComboBox.getSelectionModel().select(0);
                }
            }
            m_outputID = ((CMvNodeInfo)  m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID() ;
        }

    }
    
    /**
     * Linear search by ID reference. When nothing matches it returns the last index, which in the
     * output combo is the No Output entry; for an empty combo it returns -1.
     */
    private int indexOfNodeID(ComboBox in_comboBox, CMvID in_id) {
        for (int i = 0; i < in_comboBox.getItems().size(); i++) {
            if (((CMvNodeInfo) in_comboBox.getItems().get(i)).getID() == in_id) {
                return i;
            }
        }
        return in_comboBox.getItems().size() - 1;
    }

    /**
     * Rebuilds both node lists and then tries to restore the earlier selections. Both combos take
     * the full card node list when the content type is not video, audio and VANC together and some
     * node was already chosen. Otherwise they take the available input and output lists, as on
     * first use, when nothing is selected.
     */
    public void initNodeComboBoxes () {
        //remember previous nodes selection
        Object inputNode =m_inputNodeComboBox.getSelectionModel().getSelectedItem();
        
        Object outputNode =m_outputNodeComboBox.getSelectionModel().getSelectedItem();
        
        //list all card nodes when not processing video, audio and vanc together and a node was already selected
        boolean bGetAllNodes = !(m_oInDeInterlacerStreamSettings.m_eNodeContentToProcess == EMvNodeContent.keMvNodeContentVideoAudioVanc) && (inputNode != null || outputNode !=null);
        // Lower the gates before clearing, so that the selection changes caused by clearing and
        // refilling skip the change handlers' logic.
        m_inputInitialized = false ;
        m_outputInitialized = false ;
        m_inputNodeComboBox.getItems().clear();
        m_outputNodeComboBox.getItems().clear();
        ArrayList<CMvNodeInfo> in_aInputNodeList = new ArrayList<CMvNodeInfo>(); 
        ArrayList<CMvNodeInfo> in_aOutputNodeList = new ArrayList<CMvNodeInfo>();

        if(bGetAllNodes) {
            in_aInputNodeList =m_TabViewController.GetCardNodeList();
            in_aOutputNodeList = in_aInputNodeList ;
        } else {
            in_aInputNodeList = m_TabViewController.GetAvailableInputCardNodeList();
            in_aOutputNodeList =m_TabViewController.GetAvailableOutputCardNodeList();
        }
        // Re-enable OK first, so that a list that is non-empty after a content change lifts an
        // earlier disable; an empty input list turns it off again.
        m_OkButton.setDisable(false);
	
        if(in_aInputNodeList.isEmpty()) {
            m_OkButton.setDisable(true);  
        }
        updateInputNodeList( in_aInputNodeList);
        updateOutputNodeList( in_aOutputNodeList);
        int iInputIndex = 0;
        int iOutputIndex = 0;

        // Only objects whose class is exactly CMvNodeInfo are looked up. indexOf relies on
        // CMvNodeInfo's equals, and a node that is no longer listed falls back to index 0.
        if (inputNode != null && inputNode.getClass() == CMvNodeInfo.class) {
            // find the previous node in the list and select it if found
            iInputIndex = m_inputNodeComboBox.getItems().indexOf(inputNode);
            if (iInputIndex < 0) iInputIndex = 0;
        }
        if (outputNode != null && outputNode.getClass() == CMvNodeInfo.class) {
            // find the previous node in the list and select it if found
            iOutputIndex = m_outputNodeComboBox.getItems().indexOf(outputNode);
            if (iOutputIndex < 0) iOutputIndex = 0;
        }
        // These selects override the defaults chosen in the update methods, so with no earlier
        // output choice the output ends on index 0, not index 1. The gates are open by now, so the
        // handlers' clash logic applies.
        m_inputNodeComboBox.getSelectionModel().select(iInputIndex);
        m_outputNodeComboBox.getSelectionModel().select(iOutputIndex);
    }
    /**
     * Records the new content type before any reload, because initNodeComboBoxes reads it. The XOR
     * reloads only when the choice crosses into or out of video, audio and VANC together: Video to
     * Audio keeps the lists, while VideoAudioVanc to Video rebuilds them.
     */
    @FXML
    public void onContentToProcessChanged (ActionEvent event) { 
        EMvNodeContent oldValue = m_oInDeInterlacerStreamSettings.m_eNodeContentToProcess;
        EMvNodeContent newValue = m_contentToProcessComboBox.getSelectionModel().getSelectedItem();
        m_oInDeInterlacerStreamSettings.m_eNodeContentToProcess =m_contentToProcessComboBox.getSelectionModel().getSelectedItem() ;
        //reload the node lists when switching to or from video, audio and vanc content
        if((oldValue == EMvNodeContent.keMvNodeContentVideoAudioVanc) ^(newValue== EMvNodeContent.keMvNodeContentVideoAudioVanc)) {
            initNodeComboBoxes();
        }
    }
 
   /**
    * Writes straight into the shared static settings, not the caller's object, so the value
    * persists even if the dialog is cancelled; non-numeric text throws NumberFormatException.
    */
   public void onIncreaseMotionSensitivityChanged (ActionEvent event) { 
    int iIncreaseMotionSensitivity = Integer.valueOf(m_IncreaseMotionSensitivityTextField.getText()).intValue();
    m_oDeInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity = iIncreaseMotionSensitivity;
   }
   
    /**
     * Same pattern as the motion sensitivity handler: the value goes only to the static settings.
     */
    public void onDecreaseAntiAliasingEdgeSensitivityChanged (ActionEvent event) { 
        int iDecreaseAntiAliasingEdgeSensitivity = Integer.valueOf(m_DecreaseAntiAliasingEdgeSensitivityTextField.getText()).intValue();
        m_oDeInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity = iDecreaseAntiAliasingEdgeSensitivity;
    }
    
    /**
     * Converts the sample count in the field to nanoseconds using the current input's resolution
     * info and stores the result in the shared static settings.
     */
    public void onAdvancedDelayChanged (ActionEvent event) { 
        long ui64AdvanceDelayInNanoTime = CMvTools.MvGetNanoTimeForSample(Long.valueOf(m_inputNodeAdvancedDelayInNanoTimeTextField.getText()).longValue(), m_oNodeInputVideoSettings.m_oResInfo);
        m_oDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime = ui64AdvanceDelayInNanoTime;
    }
    
    
    /**
     * Keeps a reference to the caller's object, so onOkPressed writes into it directly; the name
     * is also copied to the static settings and shown in the name field.
     */
    public void SetSettings(CMvDeInterlacerStreamSettings in_oDeInterlacerStreamSettings) {
        m_oInDeInterlacerStreamSettings= in_oDeInterlacerStreamSettings;
        m_oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name =in_oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name;
        m_streamName.setText(m_oDeInterlacerStreamSettings.m_oDeInterlacerParameters.m_name);
    }

    /**
     * Runs after FXML injection. It creates the description holders used by every later
     * conversion, starts both IDs at 0, lists the seven content types with video, audio and VANC
     * together first and selected, and seeds the tuning controls from the static settings.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        m_oNodeInputVideoSettings = new CMvNodeSettingsVideo();
        m_oNodeinputAudioSettings = new CMvNodeSettingsAudio();
        m_oNodeinputVancSettings = new CMvNodeSettingsVanc();
        m_inputID = new CMvID (0);
        m_outputID = new CMvID (0);
        m_inputInitialized = false ;
        m_outputInitialized= false ;
        m_inputNodeComboBox.getSelectionModel().select(0);
        m_outputNodeComboBox.getSelectionModel().select(0);
        m_contentToProcessComboBox.getItems().clear();
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);
        m_contentToProcessComboBox.getSelectionModel().select(0);
        m_showMotionVectorsCheckBox.setSelected(m_oDeInterlacerStreamSettings.m_bShowMotionVectors);
        m_IncreaseMotionSensitivityTextField.setText(Integer.toString(m_oDeInterlacerStreamSettings.m_ui32IncreaseMotionSensitivity));
        m_DecreaseAntiAliasingEdgeSensitivityTextField.setText(Integer.toString(m_oDeInterlacerStreamSettings.m_ui32DecreaseAntiAliasingEdgeSensitivity));
        m_ShowAntiAliasingEdgeMapCheckBox.setSelected(m_oDeInterlacerStreamSettings.m_bShowAntiAliasingEdgeMap);
        m_processVancCheckBox.setSelected(m_oDeInterlacerStreamSettings.m_bProcessVanc);
        m_ConvertAnalogCEA608ToDigitalCheckBox.setSelected(m_oDeInterlacerStreamSettings.m_bConvertAnalogCEA608ToDigital);
        m_ProcessAudioCheckBox.setSelected(m_oDeInterlacerStreamSettings.m_bProcessAudio);  
        // Shows the stored nanosecond value as is; updateInputNodeList and onInputNodeChanged
        // later rewrite this field as a sample count when they adopt an input ID.
        m_inputNodeAdvancedDelayInNanoTimeTextField.setText(Long.toString(m_oDeInterlacerStreamSettings.m_ui64InputNodeAdvancedDelayInNanoTime));
        
    }

  
}
