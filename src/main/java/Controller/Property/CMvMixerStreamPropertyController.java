/*
 * Property panel for one mixer stream, identified by m_ID, that mirrors the stream's settings in
 * JavaFX controls and writes edits back to CMvMixerStreamModel. refresh() reads the model into the
 * single cached settings object and then into the controls, with m_bRefreshing set so the change
 * handlers ignore those writes. Each handler copies one control into the cached object, sends the
 * whole object with setMixerStreamSettings, and on failure logs the result and calls refreshLater.
 * Layer panes are added until they match the node count given by setNumNodes. Delete and move
 * requests go to the mixer stream item controller in the current view, and the container heights
 * are resized per layer.
 */
package Controller.Property;

import Application.CMvApplication;

import Controller.Item.CMvItemController;
import Controller.Item.CMvMixerStreamController;

import Model.CMvMixerStreamModel;
import Model.SDK.CMvMixerStreamSettings;
import Model.SDK.EMvNodeContent;

import UIComponents.SpinnerUIComponent;

import Util.CMvCustomLayerPane;
import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class CMvMixerStreamPropertyController extends CMvPropertyController implements Initializable {

    @FXML
    private Label m_objectExistsLabel;

    @FXML
    private ComboBox<EMvNodeContent> m_contentToProcessComboBox;

    @FXML
    private CheckBox m_audioProcessCheckBox;

    @FXML
    private SpinnerUIComponent m_audioInputSelectSpinner;

    @FXML
    private CheckBox m_VANCprocessCheckBox;

    @FXML
    private SpinnerUIComponent m_VANCinputSelectSpinner;

    @FXML
    private AnchorPane m_layerAnchorPane;

    @FXML
    private VBox m_masterVbox;

    /**
     * Pane for layer 1, recorded by addLayer when the count is zero; deleteLayer uses its current
     * height as the height of one layer when shrinking the containers.
     */
    CMvCustomLayerPane m_firstCustomLayer;

    @FXML
    private ComboBox<String> m_oCompositionModeCombo;

    @FXML
    private CheckBox m_outputShapedCheckBox;

    @FXML
    private ComboBox<String> m_backgroundHandlingCombo;

    @FXML
    private ComboBox<String> m_backgroundColorCombo;

    @FXML
    private SpinnerUIComponent m_advanceDelaySpinner;

    @FXML
    private CheckBox m_backARGBchromaCheckBox;

    @FXML
    private TitledPane m_oGeneralTitledPane;

    @FXML
    private TitledPane m_layerSettingsTitlePane;

    /**
     * Count of layer panes created so far, which also gives the zero-based index of the next pane;
     * m_numNodes below is the target count that refresh adds panes up to.
     */
    private int m_numLayers = 0;

    private int m_numNodes = 0;

    private ArrayList<CMvCustomLayerPane> m_oCustomLayerPanes;

    /**
     * True only while refresh writes values into the controls, so the handlers those writes
     * trigger do not send settings back to the model.
     */
    private boolean m_bRefreshing = false;

    /**
     * Gates the refreshLater call in addLayer; setSelected(true) also refreshes at once.
     */
    private boolean m_bIsSelected = false;

    // Dynamic adjustment settings
    double m_initialMasterVboxHeight = 0.0;

    /**
     * The initial heights are captured on the first refresh that sees a positive layer VBox
     * height; zero means they are not captured yet.
     */
    double m_initialLayerVboxHeight = 0.0;

    double m_initialLayerSettingsTitlePaneheight = 0.0;

    double m_initialLayerSettingsAnchorPaneheight = 0.0;

    /**
     * Twice the gap between the layer settings title pane and its content anchor pane; for
     * example, a 130 title pane around a 105 anchor pane gives 50.
     */
    double m_titleBarHeight = 0.0;

    double anchorforVboxheight = 0.0;

    @FXML
    private VBox m_LayerVBox;

    /**
     * The one settings object shared by refresh and every handler; a handler changes a single
     * field but resends all fields as the last refresh left them.
     */
    private CMvMixerStreamSettings m_oMixerStreamSettings = null;

    /**
     * Fills the content combo with seven content combinations in a fixed order, creates the cached
     * settings and the pane list, sets the spinner ranges and then attaches the spinner listeners.
     */
    public void initialize(URL url, ResourceBundle rb) {
        m_contentToProcessComboBox.getItems().clear();

        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudioVanc);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentAudio);
        m_contentToProcessComboBox.getItems().add(EMvNodeContent.keMvNodeContentVanc);

        // Initialize our data members
        m_oMixerStreamSettings = new CMvMixerStreamSettings();
        m_oCustomLayerPanes = new ArrayList<>();
        // The layer section stays collapsed until addLayer creates the first pane.
        m_layerSettingsTitlePane.setExpanded(false);

        // Limit spin values to appropriate ranges
        m_audioInputSelectSpinner.setValues(0, Integer.MAX_VALUE, 0);
        m_VANCinputSelectSpinner.setValues(0, Integer.MAX_VALUE, 0);

        m_advanceDelaySpinner.setValues(0L, Long.MAX_VALUE, 0L);

        _initializeListeners();
    }

    @Override
    public void setID(CMvID in_ID) {
        super.setID(in_ID);
    }

    @Override
    public String getPropertyName() {
        // The name is read from the model on each call rather than from the cached settings.
        return CMvMixerStreamModel.getName(m_ID);
    }

    @Override
    public void refresh() {
        m_bRefreshing = true;
        // If layout has not run yet, the layer VBox height is still 0, so refreshLater is called
        // to try the capture again on a later pass.
        if (m_initialLayerVboxHeight <= 0.0) {
            m_initialMasterVboxHeight = m_masterVbox.getHeight();
            m_initialLayerVboxHeight = m_LayerVBox.getHeight();
            m_initialLayerSettingsTitlePaneheight = m_layerSettingsTitlePane.getHeight();
            m_initialLayerSettingsAnchorPaneheight = m_layerAnchorPane.getHeight();
            m_titleBarHeight = (m_initialLayerSettingsTitlePaneheight
                    - m_initialLayerSettingsAnchorPaneheight) * 2;
            if(m_initialLayerVboxHeight == 0.0){
                refreshLater();
            }
        }
        // Each extra layer adds one layer-VBox height plus 1. For example, with master 400, layer
        // VBox 120, title bar 50 and 3 layers, the master VBox gets 400 + 50 + 121 × 2 = 692.
        if(m_initialLayerVboxHeight > 0.0){
            m_masterVbox.setPrefHeight(m_initialMasterVboxHeight + m_titleBarHeight
                    + (m_initialLayerVboxHeight + 1.0) * (m_numLayers - 1));
            m_LayerVBox.setPrefHeight(m_initialLayerVboxHeight + m_titleBarHeight
                    + (m_initialLayerVboxHeight + 1.0) * (m_numLayers - 1));
            m_layerSettingsTitlePane.setPrefHeight(m_initialLayerSettingsTitlePaneheight
                    + m_titleBarHeight + (m_initialLayerVboxHeight + 1.0) * (m_numLayers - 1));
        }

        // add layer panes for nodes that do not have one yet
        if (m_numNodes > m_numLayers) {
            for (int i = m_numLayers; i < m_numNodes; i++) {
                addLayer();
            }
        }

        // These calls fill the background and output node ID fields of the cached object in place,
        // before the full settings are read into that same object.
        CMvMixerStreamModel.getBackgroundNode(m_ID, m_oMixerStreamSettings.m_oBackgroundNodeID);
        CMvMixerStreamModel.getOutputNode(m_ID, m_oMixerStreamSettings.m_oOutputNodeID);

        // get the mixer settings
        CMvMixerStreamModel.getMixerStreamSettings(m_ID, m_oMixerStreamSettings);
        // The label reports whether the stream still exists in the model; the settings read above
        // are still shown either way.
        boolean bExists = CMvMixerStreamModel.stillExists(m_ID);
        if (bExists) {
            m_objectExistsLabel.setText("Exists");
        } else {
            m_objectExistsLabel.setText("Does not Exist");
        }

        // Storing the current name keeps it in the object that later handlers send back.
        m_oMixerStreamSettings.m_strName = CMvMixerStreamModel.getName(m_ID);

        m_contentToProcessComboBox.getSelectionModel().select(m_oMixerStreamSettings.m_eNodeContentToProcess);
        m_audioProcessCheckBox.setSelected(m_oMixerStreamSettings.m_bProcessAudio);
        m_VANCprocessCheckBox.setSelected(m_oMixerStreamSettings.m_bProcessVanc);
        m_outputShapedCheckBox.setSelected(m_oMixerStreamSettings.m_bIsOutputVideoShaped);
        m_backARGBchromaCheckBox.setSelected(m_oMixerStreamSettings.m_bBackgroundChromaFilterARGB);
        m_audioInputSelectSpinner.setValue(m_oMixerStreamSettings.m_iAudioSelect);
        m_VANCinputSelectSpinner.setValue(m_oMixerStreamSettings.m_iVancSelect);
        m_advanceDelaySpinner.setValue(m_oMixerStreamSettings.m_ui64BackgroundNodeAdvancedDelayInNanoTime);

        // These combos are selected by the enum's toString text, so an entry is selected only if
        // it matches an item exactly; the handlers convert the selected text back through the
        // settings setters.
        m_oCompositionModeCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eCompositingMode.toString());
        m_backgroundHandlingCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eBackgroundHandling.toString());
        m_backgroundColorCombo.getSelectionModel().select(m_oMixerStreamSettings.m_eBackgroundColor.toString());

        // Layer panes refresh after the stream-level controls, while m_bRefreshing is still true.
        for (CMvCustomLayerPane oPane : m_oCustomLayerPanes) {
            oPane.refresh();
        }
        m_bRefreshing = false;
    }

    private void _initializeListeners() {
        // Each spinner takes a listener built as an inner class of that same SpinnerUIComponent
        // and forwards value changes to the matching handler method here.
        m_advanceDelaySpinner.addValueChangedListener(m_advanceDelaySpinner.new Listener() {
            @Override
            public void valueChanged() {
                CMvMixerStreamPropertyController.this.onAdvancedDelayChanged();
            }
        });

        m_audioInputSelectSpinner.addValueChangedListener(m_audioInputSelectSpinner.new Listener() {
            @Override
            public void valueChanged() {
                CMvMixerStreamPropertyController.this.onAudioInputSelectTextFieldChanged();
            }
        });

        m_VANCinputSelectSpinner.addValueChangedListener(m_VANCinputSelectSpinner.new Listener() {
            @Override
            public void valueChanged() {
                CMvMixerStreamPropertyController.this.onVancInputSelectChanged();
            }
        });

    }

    // Mixer Stream Event handlers
    @FXML
    protected void onContentToProcessChanged(ActionEvent e) {
        // Every handler follows this pattern: it skips work during refresh, copies the control
        // into the cached settings and sends the whole object. On failure it logs the result and
        // calls refreshLater, so the controls are read from the model again.
        if (!m_bRefreshing) {
            m_oMixerStreamSettings.m_eNodeContentToProcess = m_contentToProcessComboBox.getSelectionModel().
                    getSelectedItem();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onAdvancedDelayChanged() {
        if (!m_bRefreshing) {
            // The spinner's long value is used here, matching the Long range set in initialize.
            m_oMixerStreamSettings.m_ui64BackgroundNodeAdvancedDelayInNanoTime = m_advanceDelaySpinner.getLongValue();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    public void onAudioProcessingChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // A checkbox click sends its selected state.
            m_oMixerStreamSettings.m_bProcessAudio = m_audioProcessCheckBox.isSelected();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    public void onVancProcessingChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // The VANC checkbox state is sent in the same way as the audio one.
            m_oMixerStreamSettings.m_bProcessVanc = m_VANCprocessCheckBox.isSelected();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    public void onOutputShapedCheckBoxChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // Same pattern, but for the output-shaped flag.
            m_oMixerStreamSettings.m_bIsOutputVideoShaped = m_outputShapedCheckBox.isSelected();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    @FXML
    public void onBackARGBchromaCheckBoxChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // Same pattern, but for the ARGB chroma filter flag on the background.
            m_oMixerStreamSettings.m_bBackgroundChromaFilterARGB = m_backARGBchromaCheckBox.isSelected();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onAudioInputSelectTextFieldChanged() {
        if (!m_bRefreshing) {
            // Reads the spinner as an int, within the 0 to Integer.MAX_VALUE range set in
            // initialize.
            m_oMixerStreamSettings.m_iAudioSelect = m_audioInputSelectSpinner.getIntValue();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onVancInputSelectChanged() {
        if (!m_bRefreshing) {
            // Same as the audio select handler, but for the VANC select field.
            m_oMixerStreamSettings.m_iVancSelect = m_VANCinputSelectSpinner.getIntValue();
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onCompositingModeChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // The combo holds strings, so the settings object maps the selected text back to its
            // compositing mode.
            m_oMixerStreamSettings.setCompositingMode(m_oCompositionModeCombo.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onBackgroundHandlingChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // The background handling text is converted by the settings setter, as for the
            // compositing mode.
            m_oMixerStreamSettings.setBackgroundHandling(m_backgroundHandlingCombo.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    public void onBackgroundColorChanged(ActionEvent event) {
        if (!m_bRefreshing) {
            // The background colour text is converted the same way.
            m_oMixerStreamSettings.setBackgroundColor(m_backgroundColorCombo.getSelectionModel().getSelectedItem().toString());
            CMvHresult hr = CMvMixerStreamModel.setMixerStreamSettings(m_ID, m_oMixerStreamSettings);
            if (!hr.DidSucceed()) {
                CMvApplication.m_MainController.logMessage(hr.toString());
                refreshLater();
            }
        }
    }

    // Public Compositor Node Methods
    public void setNumNodes(int in_nodes) {
        // This only records the count; the panes are added on the next refresh.
        m_numNodes = in_nodes;
    }

    public void setSelected(boolean in_bSelected) {
        // Selecting refreshes at once, but deselecting changes only the flag.
        m_bIsSelected = in_bSelected;
        if (m_bIsSelected) {
            refresh();
        }
    }

    public int getNumLayers() {
        return m_numLayers;
    }

    /**
     * This forwards the delete to the mixer stream controller of the item in the current view and
     * returns false with no UI change if that item is not one. On success it removes the last pane
     * whatever the index, because panes are numbered by position; the refreshLater that follows
     * reloads the remaining panes.
     */
    public boolean deleteLayer(int in_iLayer) {
        // Get the controller from the item being displayed currently.
        CMvItemController oController = CMvApplication.m_MainController.getItemInCurrentView(m_ID);

        boolean bSuccess = false;
        if (oController instanceof CMvMixerStreamController) {
            final CMvMixerStreamController oMixercontroller = (CMvMixerStreamController) oController;
            bSuccess = oMixercontroller.deleteLayer(in_iLayer);
            if (bSuccess) {
                // UI TASK - remove layer pane from mixer view.
                int inumPanes = m_oCustomLayerPanes.size();
                CMvCustomLayerPane customLayer = m_oCustomLayerPanes.get(inumPanes - 1);
                m_LayerVBox.getChildren().remove(customLayer);
                m_oCustomLayerPanes.remove(customLayer);
                // With more than one layer left before the delete, the three containers shrink by
                // one pane height; removing the last layer instead collapses the section and
                // relabels it.
                if (m_numLayers > 1) {
                    m_masterVbox.setPrefHeight(m_masterVbox.getHeight() - m_firstCustomLayer.getHeight());
                    m_LayerVBox.setPrefHeight(m_LayerVBox.getHeight() - m_firstCustomLayer.getHeight());
                    m_layerSettingsTitlePane.setPrefHeight(m_layerSettingsTitlePane.getHeight()
                            - m_firstCustomLayer.getHeight());
                } else {
                    m_layerSettingsTitlePane.setExpanded(false);
                    m_layerSettingsTitlePane.setText("Layer settings: No Layer");
                }
                // Both counters drop so the next refresh does not add the removed pane back.
                m_numLayers--;
                m_numNodes--;
                // refresh
                refreshLater();
            }
        }

        // Need a HR to return if the event succeeded or not

        return bSuccess;
    }

    public boolean moveLayerDown(int in_iLayer) {
        // The result stays true when the item in view is not a mixer stream controller, even
        // though nothing was moved.
        boolean bSucceeded = true;
        // Get the controller from the item being displayed currently.
        CMvItemController oController = CMvApplication.m_MainController.getItemInCurrentView(m_ID);
        if (oController instanceof CMvMixerStreamController) {
            final CMvMixerStreamController oMixercontroller = (CMvMixerStreamController) oController;
            bSucceeded = oMixercontroller.moveLayerDown(in_iLayer);
            // refreshLater runs even if the move failed, so the panes show the model's order
            // again.
            refreshLater();
        }

        return bSucceeded;
    }

    public boolean moveLayerUp(int in_iLayer) {
        // Mirrors moveLayerDown: it defaults to true and calls refreshLater after forwarding the
        // move.
        boolean bSucceeded = true;
        // Get the controller from the item being displayed currently.
        CMvItemController oController = CMvApplication.m_MainController.getItemInCurrentView(m_ID);
        if (oController instanceof CMvMixerStreamController) {
            final CMvMixerStreamController oMixercontroller = (CMvMixerStreamController) oController;
            bSucceeded = oMixercontroller.moveLayerUp(in_iLayer);
            refreshLater();
        }

        return bSucceeded;
    }

    public void addLayer() {
        // Each new pane gets the zero-based index m_numLayers before the increment and a one-based
        // label after it; with 2 panes, the new one has index 2 and text "Layer 3".
        if (m_numLayers > 0) {
            CMvCustomLayerPane customLayer = new CMvCustomLayerPane(m_ID, m_numLayers, this);
            m_numLayers++;
            customLayer.setText("Layer " + Integer.toString(m_numLayers));
            m_LayerVBox.getChildren().add(customLayer);
            m_oCustomLayerPanes.add(customLayer);
            customLayer.setExpanded(true);
            // refreshLater is called only while the panel is selected, so an unselected panel
            // waits for setSelected(true).
            if (m_bIsSelected) {
                refreshLater();
            }

        } else if (m_numLayers == 0) {
            // First layer
            CMvCustomLayerPane customLayer = new CMvCustomLayerPane(m_ID, m_numLayers, this);
            m_numLayers++;
            customLayer.setText("Layer " + Integer.toString(m_numLayers));
            m_LayerVBox.getChildren().add(customLayer);
            m_firstCustomLayer = customLayer;
            m_layerSettingsTitlePane.setText("Layer settings");
            m_layerSettingsTitlePane.setExpanded(true);
            m_oCustomLayerPanes.add(customLayer);
            customLayer.setExpanded(true);
            if (m_bIsSelected) {
                refreshLater();
            }
        }
    }

}
