/*
 * Drives a JavaFX dialog that builds the settings of one input stream: a video connector (single,
 * or spread over four quadrant slots), an alpha connector, an output node, a resolution, video
 * flags and levels, and eight audio-pair mutes. FXML injects the controls and calls initialize,
 * which fills them from the static m_oStreamSettings, so values kept from an earlier OK come back
 * as defaults. updateNodeList needs setTopologyController first, and updateVideoConnectorList
 * marks the associated alpha entry only if the alpha list is already filled. While the dialog is
 * open, the connector handlers write the four video and alpha slots straight into the static
 * settings. onOkPressed parses the controls into the object given to SetSettings, copies the slots
 * across, shares the result back into the static settings and closes with an OK response.
 */
package Controller.Dialog;

import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvSystemModel;
import Model.SDK.CMvInputStreamSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvQuadrant;
import Model.SDK.EMvVideoConnectorLabel;

import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvNodeInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class CMvNewInputStreamDialogController implements Initializable {

    @FXML
    private AnchorPane m_AnchorPane;
    
    @FXML
    private TextField m_streamName;
    
    @FXML
    private TextField m_brightnessTextField;
    
    @FXML
    private TextField m_lumaGainTextField;
    
    @FXML
    private TextField m_hueTextField;
    
    @FXML
    private TextField m_saturationTextField;
    
    @FXML
    private TextField m_ResTextField;
    
    @FXML
    private Button m_ResButton;

    @FXML
    private ComboBox<CMvConnectorInfo> m_inputConnectorComboBox;
    
    @FXML
    private ComboBox<CMvConnectorInfo> m_alphaConnectorComboBox;

    @FXML
    private ComboBox m_outputNodeComboBox;
    
    @FXML
    private ComboBox m_inputStreamModeComboBox;
    
    @FXML
    private CheckBox m_useNodesResolution;
    
    @FXML
    private CheckBox m_allowSuperBlack;
    
    @FXML
    private CheckBox m_allowSuperWhite;
    
    @FXML
    private CheckBox m_enableChromaClipping;
    
    @FXML
    private CheckBox m_enableOpaqueAlpha;
    
    @FXML
    private CheckBox m_upscale;

    @FXML
    private CheckBox m_offset;

    @FXML
    private CheckBox m_invert;
    
    @FXML
    private CheckBox m_muteAudioPair1CheckBox;
    
    @FXML
    private CheckBox m_muteAudioPair2CheckBox;
    
    @FXML
    private CheckBox m_muteAudioPair3CheckBox;

    @FXML
    private CheckBox m_muteAudioPair4CheckBox;
    
    @FXML
    private CheckBox m_muteAudioPair5CheckBox;

    @FXML
    private CheckBox m_muteAudioPair6CheckBox;
    
    @FXML
    private CheckBox m_muteAudioPair7CheckBox;
    
    @FXML
    private CheckBox m_muteAudioPair8CheckBox;
    
    @FXML
    private Button m_ConfigureQuadButton;
    
    @FXML
    private Label m_LabelTopLeft;
    
    @FXML
    private Label m_LabelTopRight;
    
    @FXML
    private Label m_LabelBottomLeft;

    @FXML
    private Label m_LabelBottomRight;

    @FXML
    private GridPane m_quadGridPane;

    /**
     * Guards onInputConnectorChanged: it stays false until updateVideoConnectorList has filled the
     * list and set the slots, so action events raised while the combo box is being cleared or
     * filled do nothing.
     */
    private boolean m_inputInitialized;
    /**
     * Guards onOutputNodeChanged; updateNodeList sets it just before its first selection.
     */
    private boolean m_outputInitialized;
    /**
     * State of the use-node-resolution box saved when "No Output" forces it off, and restored when
     * a real node is chosen again.
     */
    private boolean m_bUseNodeRes;

    //contains data from dialog to return
    private static CMvInputStreamSettings m_oStreamSettings = new CMvInputStreamSettings();
    
    //contains data from topology tree to be showed on table
    private CMvInputStreamSettings m_oinInputStreamSettings = new CMvInputStreamSettings();
    
    private CMvDialog m_ParentDialog;
    private CMvTopologyController m_TopologyController;

    /**
     * Kept by reference so the quad dialog can be offered the same connectors.
     */
    private ArrayList<CMvConnectorInfo> m_ConnectorList;
    
    /**
     * Placeholder for unused slots, with ID 0 and the invalid label; initialize also names it
     * "Invalid". Slots 1 to 3 all hold this one shared instance when a single connector is used.
     */
    CMvConnectorInfo m_invalidConnInfo = new CMvConnectorInfo(new CMvID(0),EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid);
    
    //default resolution of the tree
    private static CMvResolution m_oCurrentResolution =  new CMvResolution("NTSC");
    
    /**
     * Writes the flag into the static settings at once, so it persists even if the dialog is then
     * canceled; the resolution field and button stay disabled while the node's resolution is used.
     */
    @FXML 
    private void onUseNodesResolutionChanged(ActionEvent e) {
        
        m_oStreamSettings.m_moreParameters.m_bUseNodeResolution = m_useNodesResolution.isSelected();
        m_ResTextField.setDisable(m_oStreamSettings.m_moreParameters.m_bUseNodeResolution);
        m_ResButton.setDisable(m_oStreamSettings.m_moreParameters.m_bUseNodeResolution);     
    }
    
    /**
     * Opens the resolution dialog owned by this dialog's window and, on OK, shows and keeps the
     * chosen resolution.
     */
    public void onSelectResolutionButtonPressed(ActionEvent event) {
       
        CMvFXMLLoader<CMvNodeResolutionDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();

        dialogLoader.loadFXML("/View/Dialog/NewNodeResolutionDialog.fxml");
        
        CMvNodeResolutionDialogController oController = dialogLoader.getController();
        // The root's user data holds the controller so code holding only the node can reach it.
        dialogLoader.getRoot().setUserData(oController);        
        Scene newDialogScene = new Scene(dialogLoader.getRoot());
        
        CMvDialog newNodeDialog = new CMvDialog((Stage) m_AnchorPane.getScene().getWindow() );
        
        newNodeDialog.setTitle("New node resolution");
        newNodeDialog.setScene(newDialogScene);

        // The list options come before SetSettings, because EnablePsf and EnableCustom rebuild
        // the list and select its first entry.
        oController.EnableIFF(false);
        oController.EnablePsf(true);
        oController.EnableCustom(false);
        
        // Passes the very resolution object held in the caller's settings; after OK the text is
        // read back from that same object, so the field shows whatever it holds once the child
        // dialog closes.
        oController.SetSettings(m_oinInputStreamSettings.m_moreParameters.m_oResInfo);
        
        CMvDialog.Response response = newNodeDialog.ShowDialog();
        
        if (response == CMvDialog.Response.OK) {
             m_ResTextField.setText(m_oinInputStreamSettings.m_moreParameters.m_oResInfo.getParam());
             // Static, so the choice outlives this dialog: a later dialog's OK writes this
             // resolution even if its own resolution button is never pressed.
             m_oCurrentResolution = m_oinInputStreamSettings.m_moreParameters.m_oResInfo;  
        }
    } 

    @FXML
    private void onOkPressed(ActionEvent event) {
        // The window must be a CMvDialog for the cast to hold.
        m_ParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
 
        // Double.parseDouble throws NumberFormatException on non-numeric text. That happens before
        // any setting is written or the response is set, so the dialog then stays open.
        double dBrightness = Double.parseDouble(m_brightnessTextField.getText());
        double dLumaGain = Double.parseDouble(m_lumaGainTextField.getText());
        double dHue = Double.parseDouble(m_hueTextField.getText());
        double dSaturation = Double.parseDouble(m_saturationTextField.getText());
 
        m_oinInputStreamSettings.m_moreParameters.m_inputStreamName = m_streamName.getText();
        
        // Slots gathered in the static settings by the connector handlers and the quad dialog are
        // copied into the caller's object; indices 0 to 3 are the four video slots.
        m_oinInputStreamSettings.setVideoInput(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[0],0);
        m_oinInputStreamSettings.setVideoInput(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[1],1);
        m_oinInputStreamSettings.setVideoInput(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[2],2);
        m_oinInputStreamSettings.setVideoInput(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[3],3);
        
        // The alpha slots follow the same layout; after a single alpha choice only slot 0 holds a
        // real connector.
        m_oinInputStreamSettings.setAlphaInput(m_oStreamSettings.m_moreParameters.m_alphaConnectorInfo[0],0);
        m_oinInputStreamSettings.setAlphaInput(m_oStreamSettings.m_moreParameters.m_alphaConnectorInfo[1],1);
        m_oinInputStreamSettings.setAlphaInput(m_oStreamSettings.m_moreParameters.m_alphaConnectorInfo[2],2);
        m_oinInputStreamSettings.setAlphaInput(m_oStreamSettings.m_moreParameters.m_alphaConnectorInfo[3],3);
                
        // parse output node selection
        m_oinInputStreamSettings.m_moreParameters.m_nodeID = ((CMvNodeInfo)m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        
        // parse Resolution info
        m_oinInputStreamSettings.m_moreParameters.m_oResInfo = m_oCurrentResolution ;
        
        // parse checkboxes and combobox
        m_oinInputStreamSettings.m_moreParameters.m_bUseNodeResolution = m_useNodesResolution.isSelected();
        // The mode is taken from the selected item's text, so the mode combo box needs a selection
        // here.
        m_oinInputStreamSettings.setInputStreamMode(m_inputStreamModeComboBox.getSelectionModel().getSelectedItem().toString());
        // Each checkbox maps to one flag of the video settings; the values set in initialize came
        // from the static settings.
        m_oinInputStreamSettings.m_videoInputStreamSettings.bAllowSuperBlack = m_allowSuperBlack.isSelected();
        m_oinInputStreamSettings.m_videoInputStreamSettings.bAllowSuperWhite = m_allowSuperWhite.isSelected();
        m_oinInputStreamSettings.m_videoInputStreamSettings.bEnableChromaClipping = m_enableChromaClipping.isSelected();
        m_oinInputStreamSettings.m_videoInputStreamSettings.bForceOpaqueKey= m_enableOpaqueAlpha.isSelected();        
        m_oinInputStreamSettings.m_videoInputStreamSettings.bUpscaleKeyLuma = m_upscale.isSelected();
        m_oinInputStreamSettings.m_videoInputStreamSettings.bApplyKeyLumaOffset = m_offset.isSelected();
        m_oinInputStreamSettings.m_videoInputStreamSettings.bInvertKeyLuma = m_invert.isSelected();
                        
        // parse brightness, lumagain, hue and saturation
        m_oinInputStreamSettings.m_videoInputStreamSettings.dBrightness = dBrightness;
        m_oinInputStreamSettings.m_videoInputStreamSettings.dLumaGain = dLumaGain;
        m_oinInputStreamSettings.m_videoInputStreamSettings.dHue = dHue;
        m_oinInputStreamSettings.m_videoInputStreamSettings.dSaturation = dSaturation;
        
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(0, m_muteAudioPair1CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(1, m_muteAudioPair2CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(2, m_muteAudioPair3CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(3, m_muteAudioPair4CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(4, m_muteAudioPair5CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(5, m_muteAudioPair6CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(6, m_muteAudioPair7CheckBox.isSelected());
        m_oinInputStreamSettings.m_audioInputStreamSettings.setCapturePairMute(7, m_muteAudioPair8CheckBox.isSelected());

        // prepare settings and send the dialog response
        m_oStreamSettings.m_audioInputStreamSettings = m_oinInputStreamSettings.m_audioInputStreamSettings;
        m_oStreamSettings.m_inputStreamMode = m_oinInputStreamSettings.m_inputStreamMode;
        m_oStreamSettings.m_videoInputStreamSettings = m_oinInputStreamSettings.m_videoInputStreamSettings;
        m_oStreamSettings.m_moreParameters = m_oinInputStreamSettings.m_moreParameters;
        
        // The response is set before closing so the code waiting in ShowDialog reads OK.
        m_ParentDialog.SetResponse(CMvDialog.Response.OK);
        m_ParentDialog.close();
    }

    @FXML
    private void onCancelPressed(ActionEvent event) {
        m_ParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        // Only the response is set; slot choices the handlers already wrote into the static
        // settings stay there.
        m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        m_ParentDialog.close();
    }
    
    /**
     * Only one alpha connector is kept: slot 0 gets the selection and slots 1 to 3 the
     * placeholder.
     */
    public void onAlphaConnectorChanged(ActionEvent event) {
        m_oStreamSettings.setAlphaInput(m_alphaConnectorComboBox.getSelectionModel().getSelectedItem(), 0);
        
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 1);
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 2);
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 3);   
        
    }
    
    /**
     * Needed before updateNodeList, which uses the controller's ID, and before a quad selection,
     * which reads the card config ID.
     */
    public void setTopologyController(CMvTopologyController in_TopologyController) {
        m_TopologyController = in_TopologyController;
    }
    
    // Get an arrayList of connectors and fill the alphaConnectorsComboBox
    public void updateAlphaConnectorList(ArrayList<CMvConnectorInfo> in_AlphaConnectorList) {
      
        // The list is rebuilt from scratch; each entry is switched to its long name, the name the
        // marker code edits.
        m_alphaConnectorComboBox.getItems().clear();
          
        for( CMvConnectorInfo alphaConnectorInfo : in_AlphaConnectorList) {
            alphaConnectorInfo.useLongName(true);
            m_alphaConnectorComboBox.getItems().add(alphaConnectorInfo);
        }
        
        // The first entry becomes the alpha input; with an empty list nothing is selected and slot
        // 0 receives null.
        m_alphaConnectorComboBox.getSelectionModel().selectFirst();
        m_oStreamSettings.setAlphaInput(m_alphaConnectorComboBox.getSelectionModel().getSelectedItem(), 0);
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 1);
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 2);
        m_oStreamSettings.setAlphaInput(m_invalidConnInfo, 3);
        
    }

    // Get an arrayList of connectors and fill the inputConnectorsComboBox
    public void updateVideoConnectorList(ArrayList<CMvConnectorInfo> in_ConnectorList){
        
        // Set once the current card's connector is found, so only the first match is selected.
        boolean bSelected = false;
        CMvID oCardID = CMvModel.getInstance().getCurrentCard();
        final String strCardName = CMvCardConfigModel.GetName(oCardID); 

        m_inputConnectorComboBox.getItems().clear();
          
        for( CMvConnectorInfo connectorInfo : in_ConnectorList) {
            connectorInfo.useLongName(true);
            m_inputConnectorComboBox.getItems().add(connectorInfo);
            if (!bSelected) {
                // Prefers the first connector whose long name contains the current card's name.
                // Example: card name "Card2" with long names "Card1 In 1" and "Card2 In 1" selects
                // the second; with no match the first entry is used.
                if (connectorInfo.getLongName().contains(strCardName)) {
                    bSelected = true;
                    m_inputConnectorComboBox.getSelectionModel().select(connectorInfo);
                }
            }
        }
        
        if (!bSelected) {
            m_inputConnectorComboBox.getSelectionModel().selectFirst();
        }
        
        m_ConnectorList = in_ConnectorList;
        
        //intialize input streamsettings table.
        m_oStreamSettings.setVideoInput(m_inputConnectorComboBox.getSelectionModel().getSelectedItem(), 0);
        
        // A fresh list starts as a single connector, so the other three slots are cleared to the
        // placeholder.
        m_oStreamSettings.setVideoInput(m_invalidConnInfo, 1);
        m_oStreamSettings.setVideoInput(m_invalidConnInfo, 2);
        m_oStreamSettings.setVideoInput(m_invalidConnInfo, 3);
        
         // set correct labels
        m_LabelTopLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[0].getLabel().toShortString());
        m_LabelTopRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[1].getLabel().toShortString());
        m_LabelBottomLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[2].getLabel().toShortString());
        m_LabelBottomRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[3].getLabel().toShortString());
        // The quad button is enabled only after a multiple-connector choice is confirmed.
        m_ConfigureQuadButton.setDisable(true);
        
        // Set only now, so events raised while filling the list were ignored.
        m_inputInitialized = true;
        
        // Marks the alpha entry tied to the slot 0 connector; this finds nothing unless the alpha
        // list is already filled.
        showAssociatedAlphaConnector();
    }

    /**
     * Removes the " **" marker from the alpha entry tied to the current slot 0 connector. Callers
     * run it before slot 0 changes, since the position is computed from that slot; run later, it
     * would miss the old entry and leave its marker.
     */
    private void cleanAssociatedAlphaConnector()
    {
        int conPos = getAssociatedAlphaConnectorPosition();

        // Update the associated alpha connector name
        if (conPos != 0 )
        {
            // replace removes every " **" in the name, so a name marked twice is cleared in one
            // call.
            CMvConnectorInfo conInfo = m_alphaConnectorComboBox.getItems().get(conPos);
            String alphaName = conInfo.getLongName();
            alphaName = alphaName.replace(" **", "");
            conInfo.setLongName(alphaName);
            // The same object is set back at the same index so the list raises a change and the
            // combo box redraws the edited text.
            m_alphaConnectorComboBox.getItems().set(conPos, conInfo);
        }
    }
    
    /**
     * Appends " **" to the long name of the alpha entry tied to slot 0; each call adds one marker.
     */
    private void showAssociatedAlphaConnector()
    {
        int conPos = getAssociatedAlphaConnectorPosition();

        // Update the associated alpha connector name
        if (conPos != 0 )
        {
            CMvConnectorInfo conInfo = m_alphaConnectorComboBox.getItems().get(conPos);
            String alphaName = conInfo.getLongName();
            alphaName = alphaName + " **";
            conInfo.setLongName(alphaName);
            m_alphaConnectorComboBox.getItems().set(conPos, conInfo);
        }
    }

    /**
     * Asks the system model for the alpha connector tied to slot 0's video connector, written into
     * alphaID, which starts at ID 0. The numeric IDs of the combo box items are compared and the
     * index of the first match returned; with no match the result is 0. A match at index 0 is
     * therefore indistinguishable from no match, and both callers skip position 0.
     */
    private int getAssociatedAlphaConnectorPosition()
    {
        CMvID alphaID = new CMvID(0);
        CMvConnectorInfo connectorInfo =  m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[0];
        CMvSystemModel.GetAssociatedAlphaConnector(connectorInfo.getCMvID(), alphaID);

        ObservableList<CMvConnectorInfo> connectorInfoList = m_alphaConnectorComboBox.getItems();

        for (CMvConnectorInfo conInfo : connectorInfoList)
        {
             if (conInfo.getCMvID().getID() == alphaID.getID() )
             {
                 // Return the comboBox associated alpha channel connector index
                 return m_alphaConnectorComboBox.getItems().indexOf(conInfo);
             }
        }
        return 0;
    }
    
    /**
     * Re-runs the connector handler; since the selection is still the multiple-connector entry,
     * this reopens the quad dialog over the current slots.
     */
    public void onConfigureQuadButtonPressed(ActionEvent event){  
        
        onInputConnectorChanged(event);
    }
    
    public void onOutputNodeChanged(ActionEvent event) {
        
        if (m_outputInitialized) {                 

            // ID 0 is the "No Output" entry added by updateNodeList. Without an output node the
            // node's resolution cannot be used, so the box is saved, cleared and disabled, and the
            // resolution controls are enabled.
            if (((CMvNodeInfo)m_outputNodeComboBox.getSelectionModel().getSelectedItem()).getID().getID() == 0 ) {

                m_bUseNodeRes = m_useNodesResolution.isSelected(); 
                m_useNodesResolution.setSelected(false);
                m_useNodesResolution.setDisable(true); 
                m_ResTextField.setDisable(false);
                m_ResButton.setDisable(false); 

            } else {
                // Restores only when leaving "No Output", where the box was disabled; switching
                // between two real nodes leaves it as it is.
                if (m_useNodesResolution.isDisabled()) { 
                    m_useNodesResolution.setSelected(m_bUseNodeRes);
                    m_useNodesResolution.setDisable(false);
                    m_ResTextField.setDisable(m_useNodesResolution.isSelected());
                    m_ResButton.setDisable(m_useNodesResolution.isSelected());
                }
            }
        }
    }
    
    public void onInputConnectorChanged(ActionEvent event){  
        
        if (m_inputInitialized) {          

            CMvConnectorInfo oConnectorInfo = m_inputConnectorComboBox.getSelectionModel().getSelectedItem();

            // The multiple-connector entry means the stream is assembled from quadrant inputs
            // chosen in a separate dialog.
            if (oConnectorInfo.getLabel()== EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple)
            {         
                // Runs before the quad dialog can change slot 0, so the old marker is found.
                cleanAssociatedAlphaConnector();

                CMvSelectQuadInputDialogController oDialogController = new CMvSelectQuadInputDialogController();

                CMvFXMLLoader<CMvSelectQuadInputDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
                dialogLoader.setController(oDialogController);

                dialogLoader.loadFXML("/View/Dialog/QuadrantConfigurationDialog.fxml");

                CMvID cardId = m_TopologyController.getCardConfigID();

                // The quad dialog gets the card name, its variation and the static settings object
                // itself, so whatever it writes there is what the labels below and onOkPressed
                // read.
                oDialogController.init(CMvCardConfigModel.GetName(cardId), CMvCardConfigModel.GetCardVariation(cardId), m_oStreamSettings);
                oDialogController.updateConnectorList(m_ConnectorList);

                Scene oDialogScene = new Scene(dialogLoader.getRoot());        
                CMvDialog oDialog = new CMvDialog((Stage) m_ConfigureQuadButton.getScene().getWindow());
                oDialog.setTitle("Quad HD Input Selection");
                oDialog.setScene(oDialogScene);

                CMvDialog.Response response = oDialog.ShowDialog();

                // On cancel the labels and buttons stay as they were, though the alpha marker has
                // already been removed.
                if (response == CMvDialog.Response.OK)
                {        
                    // All four labels are first reset to the placeholder's short label.
                    m_LabelTopLeft.setText(m_invalidConnInfo.getLabel().toShortString());
                    m_LabelTopRight.setText(m_invalidConnInfo.getLabel().toShortString());
                    m_LabelBottomLeft.setText(m_invalidConnInfo.getLabel().toShortString());
                    m_LabelBottomRight.setText(m_invalidConnInfo.getLabel().toShortString());

                    // For each slot i, getQuadrant tells which quadrant it fills, and that
                    // quadrant's label takes slot i's short label only while its text is empty.
                    // Example: slot 0 mapped to top right and slot 1 to top left fill those two
                    // labels from slots 0 and 1.
                    for (int i = 0; i < 4; i++) 
                    {
                        EMvQuadrant eQuadrant = m_oStreamSettings.getQuadrant(i);

                        switch(eQuadrant)
                        {
                            case keMvQuadrantTopLeft: 
                                if( m_LabelTopLeft.getText().equals("") )
                                    m_LabelTopLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[i].getLabel().toShortString());
                                break;
                            case keMvQuadrantTopRight: 
                                if( m_LabelTopRight.getText().equals("") )
                                    m_LabelTopRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[i].getLabel().toShortString());
                                break;
                            case keMvQuadrantBottomLeft:
                                if( m_LabelBottomLeft.getText().equals("") )
                                    m_LabelBottomLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[i].getLabel().toShortString());
                                break;
                            case keMvQuadrantBottomRight: 
                                if( m_LabelBottomRight.getText().equals("") )
                                    m_LabelBottomRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[i].getLabel().toShortString());
                                break;
                        }
                    }
                    
                    // The button allows reconfiguring the quadrants; the alpha choice is locked
                    // while quadrant inputs are used.
                    m_ConfigureQuadButton.setDisable(false);
                    m_alphaConnectorComboBox.setDisable(true);
                }        
            }
            else
            {            
                // A single connector: the old marker is removed before slot 0 is replaced, then
                // the new one is marked.
                cleanAssociatedAlphaConnector();

                m_oStreamSettings.setVideoInput(m_inputConnectorComboBox.getSelectionModel().getSelectedItem(), 0);

                m_oStreamSettings.setVideoInput(m_invalidConnInfo, 1);
                m_oStreamSettings.setVideoInput(m_invalidConnInfo, 2);
                m_oStreamSettings.setVideoInput(m_invalidConnInfo, 3);

                 // set correct labels
                m_LabelTopLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[0].getLabel().toShortString());
                m_LabelTopRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[1].getLabel().toShortString());
                m_LabelBottomLeft.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[2].getLabel().toShortString());
                m_LabelBottomRight.setText(m_oStreamSettings.m_moreParameters.m_videoConnectorInfo[3].getLabel().toShortString());
                m_ConfigureQuadButton.setDisable(true);
                m_alphaConnectorComboBox.setDisable(false);

                showAssociatedAlphaConnector();

                // The alpha choice falls back to the first entry, not to the marked associated
                // one.
                m_alphaConnectorComboBox.getSelectionModel().selectFirst();
            }
        }
    }
    
    /**
     * Rebuilds the output node list from the given nodes.
     */
    public void updateNodeList(ArrayList<CMvNodeInfo> in_nodeList){
         m_outputNodeComboBox.getItems().clear();
        
        for( CMvNodeInfo nodeInfo : in_nodeList){
            m_outputNodeComboBox.getItems().add(nodeInfo);
        }
        
        CMvID dummyID = new CMvID(0);
        
        // An extra "No Output" entry with ID 0 is appended after the real nodes, owned by the
        // topology controller's ID; onOutputNodeChanged keys on this ID.
        CMvNodeInfo  nodeInfoEmpty = new CMvNodeInfo (dummyID, "No Output", m_TopologyController.getID());
        
         m_outputNodeComboBox.getItems().add(nodeInfoEmpty);
        
        // Set before the selection so onOutputNodeChanged acts on the new list.
        m_outputInitialized = true;
        // Index 0 is the first real node, or "No Output" when the given list is empty.
        m_outputNodeComboBox.getSelectionModel().select(0);
            
    }   
    
    // fill the controls with data in the tree
    public void SetSettings(CMvInputStreamSettings in_oInputStreamSettings) {

        // Keeps the caller's object by reference: onPressed OK writes into it and the resolution
        // dialog edits its resolution. Without this call, OK writes into the default instance
        // created with the field.
        m_oinInputStreamSettings = in_oInputStreamSettings;

        m_oStreamSettings.m_moreParameters.m_inputStreamName = in_oInputStreamSettings.m_moreParameters.m_inputStreamName; 
        m_streamName.setText(m_oStreamSettings.m_moreParameters.m_inputStreamName );

    }
        
    @Override
    public void initialize(URL url, ResourceBundle rb) {  
        
        // Both guards start off so list filling done later by the update methods does not trigger
        // the handlers.
        m_inputInitialized = false;
        m_outputInitialized = false;

        // These selections act on whatever items the FXML supplied; on an empty list they select
        // nothing.
        m_inputConnectorComboBox.getSelectionModel().selectFirst();
        m_alphaConnectorComboBox.getSelectionModel().selectFirst();
        m_outputNodeComboBox.getSelectionModel().select(0);

        // Every control below is loaded from the static settings, so values kept by an earlier OK
        // reappear.
        m_inputStreamModeComboBox.getSelectionModel().select(m_oStreamSettings.m_inputStreamMode); 
        m_useNodesResolution.setSelected(m_oStreamSettings.m_moreParameters.m_bUseNodeResolution );
        m_bUseNodeRes = m_oStreamSettings.m_moreParameters.m_bUseNodeResolution;
        
        m_ResTextField.setDisable(m_oStreamSettings.m_moreParameters.m_bUseNodeResolution );
        m_ResButton.setDisable(m_oStreamSettings.m_moreParameters.m_bUseNodeResolution ); 
        // The text comes from the static settings' resolution, while OK writes
        // m_oCurrentResolution into the stream.
        m_ResTextField.setText(m_oStreamSettings.m_moreParameters.m_oResInfo.getParam() ); 
                   
        m_allowSuperBlack.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bAllowSuperBlack);
        m_allowSuperWhite.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bAllowSuperWhite);
        m_enableChromaClipping.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bEnableChromaClipping);
        m_upscale.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bUpscaleKeyLuma);
        m_enableOpaqueAlpha.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bForceOpaqueKey);
        m_offset.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bApplyKeyLumaOffset);
        m_invert.setSelected(m_oStreamSettings.m_videoInputStreamSettings.bInvertKeyLuma);
        
        m_brightnessTextField.setText(Double.toString(m_oStreamSettings.m_videoInputStreamSettings.dBrightness));
        m_lumaGainTextField.setText(Double.toString(m_oStreamSettings.m_videoInputStreamSettings.dLumaGain));
        m_hueTextField.setText(Double.toString(m_oStreamSettings.m_videoInputStreamSettings.dHue));
        m_saturationTextField.setText(Double.toString(m_oStreamSettings.m_videoInputStreamSettings.dSaturation));
            
        m_muteAudioPair1CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(0));
        m_muteAudioPair2CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(1));
        m_muteAudioPair3CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(2));
        m_muteAudioPair4CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(3));
        m_muteAudioPair5CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(4));
        m_muteAudioPair6CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(5));
        m_muteAudioPair7CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(6));
        m_muteAudioPair8CheckBox.setSelected(m_oStreamSettings.m_audioInputStreamSettings.getCapturePairMute(7));
    
        m_quadGridPane.setGridLinesVisible(true);

        // Names the placeholder used for unused slots and for the labels reset after a quad
        // selection.
        m_invalidConnInfo.setLongName("Invalid");
        m_invalidConnInfo.setLabel(EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid);
    }    
}
