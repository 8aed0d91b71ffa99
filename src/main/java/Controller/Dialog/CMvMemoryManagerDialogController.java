/*
 * JavaFX controller for a dialog that manages a card's default state through CMvCardConfigModel.
 * The user picks a card, and the dialog shows that card's topologies, watchdogs, nodes and output
 * connectors. Topologies and watchdogs can be added to or removed from the default state, default
 * genlock and connector settings can be edited in sub-dialogs, and node content or the whole
 * default state can be saved to or cleared from permanent memory. Handlers that change the default
 * state end with _refreshDefaultState, which re-reads the need-save flag and the default name
 * lists. Changing the card in the combo box makes it the model's current card and rebuilds every
 * list.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Dialog.CMvDialog;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvNodeModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvSDIOutputDefaultSettings;

import Util.CMvCardItem;
import Util.CMvCardTopologyInfo;
import Util.CMvConnectorInfo;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvID;
import Util.CMvNodeInfo;
import Util.CMvWatchdogInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class CMvMemoryManagerDialogController implements Initializable {

    @FXML
    private AnchorPane m_AnchorPane;

    @FXML
    private ComboBox<CMvCardItem> m_oCardComboBox;

    @FXML
    private ComboBox<CMvConnectorInfo> m_oVideoConnectorComboBox;

    @FXML
    private ListView<CMvCardTopologyInfo> m_oTopologyListView;

    @FXML
    private ListView<CMvWatchdogInfo> m_oWatchdogListView;

    @FXML
    private ListView<CMvNodeInfo> m_oNodeListView;

    @FXML
    private Button m_oSaveNodeButton;

    @FXML
    private Button m_oClearNodeButton;

    @FXML
    private Button m_oSaveButton;

    @FXML
    private Button m_oClearButton;

    @FXML
    private Button m_oDefaultConnectorSettings;

    @FXML
    private Label m_oNeedSaveLabel;

    @FXML
    private ListView<String> m_defaultWatchdogListview;

    @FXML
    private ListView<String> m_defaultTopologyListview;

    /**
     * Takes the enclosing window from the anchor pane's scene and closes it with an OK response;
     * that window must be a CMvDialog, otherwise the cast throws.
     */
    @FXML
    private void onOkPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    @FXML
    private void onAddTopologyToDefaultState(ActionEvent event) {
        // The guard only checks that the list has items; it relies on updateCardTopologyList
        // selecting entry 0 whenever the list is non-empty, so a non-empty list normally has a
        // selection.
        if (!m_oTopologyListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvCardTopologyInfo oTopologyInfo = m_oTopologyListView.getSelectionModel().getSelectedItem();
            // The selected card topology ID is added to the current card's default state; the
            // refresh then shows the new topology name and normally flips the need-save label to
            // YES.
            CMvCardConfigModel.AddTopologyToDefaultState(currentCard.m_ID, oTopologyInfo.getCMvID());
            _refreshDefaultState(currentCard.m_ID);
        }
    }

    @FXML
    private void onRemoveTopologyFromDefaultState(ActionEvent event) {
        if (!m_oTopologyListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvCardTopologyInfo oTopologyInfo = m_oTopologyListView.getSelectionModel().getSelectedItem();
            // Removes the selected topology from the default state and refreshes the names and the
            // need-save label in the same way as the add handler.
            CMvCardConfigModel.RemoveTopologyFromDefaultState(currentCard.m_ID, oTopologyInfo.getCMvID());
            _refreshDefaultState(currentCard.m_ID);
        }

    }

    @FXML
    private void onAddWatchdogToDefaultState(ActionEvent event) {
        // Same pattern as the topology handlers; the list is filled by updateWatchdogList, which
        // selects entry 0 whenever the list has items.
        if (!m_oWatchdogListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvWatchdogInfo oWatchdogInfo = m_oWatchdogListView.getSelectionModel().getSelectedItem();
            CMvCardConfigModel.AddWatchdogToDefaultState(currentCard.m_ID, oWatchdogInfo.getCMvID());
            _refreshDefaultState(currentCard.m_ID);
        }
    }

    @FXML
    private void onRemoveWatchdogFromDefaultState(ActionEvent event) {
        // Removal mirrors the add handler: the card comes from the combo box and the watchdog ID
        // from the selected list entry.
        if (!m_oWatchdogListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvWatchdogInfo oWatchdogInfo = m_oWatchdogListView.getSelectionModel().getSelectedItem();
            CMvCardConfigModel.RemoveWatchdogFromDefaultState(currentCard.m_ID, oWatchdogInfo.getCMvID());
            _refreshDefaultState(currentCard.m_ID);
        }

    }

    @FXML
    private void onSaveNodeContentToPermanentMemory(ActionEvent event) {
        if (!m_oNodeListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvNodeInfo oNodeInfo = m_oNodeListView.getSelectionModel().getSelectedItem();
            // The node ID comes from the node list, which getCardNodes fills with the system
            // topology's non-host, non-link nodes. On success a blocking progress dialog is shown;
            // on failure the hresult text is reported. The default-state view is not refreshed
            // here.
            CMvHresult ohr = CMvCardConfigModel.SaveNodeContentToPermanentMemory(currentCard.m_ID, oNodeInfo.getID());
            if (ohr.DidSucceed()){
                CMvApplication.m_MainController.showBlockingMessageDialog("Progress", "Saving node content ..." );
            }
            else {
                CMvApplication.m_MainController.showMessageDialogOk("Error", "An error occured , node content was not saved.\nError code: " + ohr.toString());
            }
        }

    }

    @FXML
    private void onRemoveNodeContentFromPermanentMemory(ActionEvent event) {
        if (!m_oNodeListView.getItems().isEmpty()){
            CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
            CMvNodeInfo oNodeInfo = m_oNodeListView.getSelectionModel().getSelectedItem();
            // Only a failure is reported; success shows nothing and the default-state view is not
            // refreshed.
            CMvHresult ohr = CMvCardConfigModel.RemoveNodeContentFromPermanentMemory(currentCard.m_ID, oNodeInfo.getID());
            if (!ohr.DidSucceed()){
                CMvApplication.m_MainController.showMessageDialogOk("Error", "An error occured , node content was not removed.\nError code: " + ohr.toString());
            }
        }

    }

    @FXML
    private void onSaveToMemory(ActionEvent event) {
        CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
        // The progress dialog is only shown when the save succeeds; the refresh happens either way.
        CMvHresult ohr = CMvCardConfigModel.SaveDefaultsToPermanentMemory(currentCard.m_ID);
        if (ohr.DidSucceed()){
            CMvApplication.m_MainController.showBlockingMessageDialog("Progress", "Saving to memory ..." );
        }
        else {
            CMvApplication.m_MainController.showMessageDialogOk("Error", "An error occured , memory was not saved.\nError code: " + ohr.toString());
        }
        // The refresh also runs after a failed save, so the need-save label always reflects what
        // the model reports.
        _refreshDefaultState(currentCard.m_ID);
    }

    @FXML
    private void onClearMemory(ActionEvent event) {
        CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
        // Clears both the default state and permanent memory for the card, then follows the same
        // success-progress, failure-error, refresh pattern as onSaveToMemory.
        CMvHresult ohr = CMvCardConfigModel.ClearDefaultsAndPermanentMemory(currentCard.m_ID);
        if (ohr.DidSucceed()){
            CMvApplication.m_MainController.showBlockingMessageDialog("Progress", "Clearing memory ..." );
        }
        else {
            CMvApplication.m_MainController.showMessageDialogOk("Error", "An error occured , memory was not cleared.\nError code: " + ohr.toString());
        }
        _refreshDefaultState(currentCard.m_ID);
    }

    @FXML
    private void onDefaultGenlockSettingsPressed(ActionEvent event) {
        // This instance is filled from the default state, handed to the sub-dialog's controller
        // and, on OK, written back as is, so edits reach the model only through this same object.
        CMvGenlockSettings genlockSettingsFromDefault = new CMvGenlockSettings();
        CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
        CMvCardConfigModel.GetGenlockSettingsFromDefaultState(currentCard.m_ID, genlockSettingsFromDefault);

        //Load genlock dialog FXML
        CMvFXMLLoader< CMvDefaultGenlockSettingsDialogController,Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/DefaultGenlockSettingsDialog.fxml");
        CMvDefaultGenlockSettingsDialogController oController = dialogLoader.getController();
        dialogLoader.getRoot().setUserData(oController);

        Scene newDialogScene = new Scene(dialogLoader.getRoot());
        // The sub-dialog is owned by this dialog's stage, so it opens over it.
        CMvDialog newGenlockSettingsDialog = new CMvDialog((Stage)m_AnchorPane.getScene().getWindow() );
        newGenlockSettingsDialog.setTitle("Default genlock settings");
        newGenlockSettingsDialog.setScene(newDialogScene);

        oController.setSettings(genlockSettingsFromDefault);
        // ShowDialog returns the response chosen in the sub-dialog. Only OK writes the settings
        // back and refreshes; any other response leaves the default state untouched.
        CMvDialog.Response response = newGenlockSettingsDialog.ShowDialog();
        if (response == CMvDialog.Response.OK) {
            CMvHresult ohr = CMvCardConfigModel.SetGenlockSettingsFromDefaultState(currentCard.m_ID, genlockSettingsFromDefault);
            if (ohr.DidFailed()){
                String errorMessage =   "An error occured, unable to set default state genlock settings.\nError code: " + ohr.toString();
                CMvApplication.m_MainController.showMessageDialogOk("Error", errorMessage);
            }
            _refreshDefaultState(currentCard.m_ID);
        }

    }

    @FXML
    private void onDefaultConnectorSettingsPressed(ActionEvent event) {
        CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
        // updateConnectorComboBox disables this handler's button when the card has no output
        // connectors and otherwise selects the first one, so a connector is selected whenever the
        // button can be pressed.
        CMvConnectorInfo conInfo =m_oVideoConnectorComboBox.getSelectionModel().getSelectedItem();
        CMvSDIOutputDefaultSettings sdiOutputDefaultSettings = new CMvSDIOutputDefaultSettings();
        // The settings are read per connector: the card ID and the connector ID together pick the
        // SDI output entry in the default state.
        CMvCardConfigModel.GetSdiOutputSettingsFromDefaultState(currentCard.m_ID, conInfo.getCMvID(), sdiOutputDefaultSettings);

        //Load sdi output stream settings Dialog FXML
        CMvFXMLLoader< CMvDefaultVideoConnectorSettingsDialogController,Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/DefaultVideoConnectorSettingsDialog.fxml");
        CMvDefaultVideoConnectorSettingsDialogController oController = dialogLoader.getController();
        dialogLoader.getRoot().setUserData(oController);

        Scene newDialogScene = new Scene(dialogLoader.getRoot());
        CMvDialog newVideoConnectorSettingsDialog = new CMvDialog((Stage)m_AnchorPane.getScene().getWindow() );
        newVideoConnectorSettingsDialog.setTitle("Default video connector settings");
        newVideoConnectorSettingsDialog.setScene(newDialogScene);

        oController.setSettings(sdiOutputDefaultSettings);
        CMvDialog.Response response = newVideoConnectorSettingsDialog.ShowDialog();
        if (response == CMvDialog.Response.OK){
            // Writes the edited settings back for the same card and connector pair that was read,
            // then refreshes the need-save label and the name lists.
            CMvHresult ohr = CMvCardConfigModel.SetSdiOutputSettingsFromDefaultState(currentCard.m_ID, conInfo.getCMvID(), sdiOutputDefaultSettings);
            if (ohr.DidFailed()){
                String errorMessage =   "An error occured, unable to set default state output stream settings.\nError code: " + ohr.toString();
                CMvApplication.m_MainController.showMessageDialogOk("Error", errorMessage);
            }
            _refreshDefaultState(currentCard.m_ID);
        }
    }

    /**
     * Rebuilds the three default-state views for the given card; each step queries the model on
     * its own, so the order only affects which view updates first.
     */
    private void _refreshDefaultState(CMvID cardId) {
        _refreshNeedToBeSaved(cardId);
        _refreshDefaultWatchdogNames(cardId);
        _refreshDefaultTopologyNames(cardId);
    }

    private void _refreshNeedToBeSaved(CMvID in_cardId) {
        boolean bNeedSave = CMvCardConfigModel.DefaultStateNeedToBeSaved(in_cardId);
        if (bNeedSave) {
            // The label shows YES when the model reports unsaved default-state changes and no
            // otherwise.
            m_oNeedSaveLabel.setText("YES");
        }
        else
            m_oNeedSaveLabel.setText("no");
    }

    /**
     * Names are read by index from 0 until the model returns null. For example, with two watchdogs
     * in the default state, indexes 0 and 1 give names, index 2 gives null, and the list ends with
     * two entries. The list is cleared first so repeated refreshes do not duplicate entries.
     */
    private void _refreshDefaultWatchdogNames(CMvID in_cardId){
        int i = 0;
        String strName = CMvCardConfigModel.GetDefaultStateWatchdogName(in_cardId, i);
        m_defaultWatchdogListview.getItems().clear();
        while (strName != null) {
            m_defaultWatchdogListview.getItems().add(strName);
            i++;
            strName = CMvCardConfigModel.GetDefaultStateWatchdogName(in_cardId, i);
        }
    }

    /**
     * Same null-terminated index walk as the watchdog names; clearing first keeps repeated
     * refreshes from stacking entries.
     */
    private void _refreshDefaultTopologyNames(CMvID in_cardId){
        int i = 0;
        String strName = CMvCardConfigModel.GetDefaultStateTopologyName(in_cardId, i);
        m_defaultTopologyListview.getItems().clear();
        while (strName != null) {
            m_defaultTopologyListview.getItems().add(strName);
            i++;
            strName = CMvCardConfigModel.GetDefaultStateTopologyName(in_cardId, i);
        }
    }

    /**
     * Reads the card from the model, not from the combo box; the card listener sets the model's
     * current card before calling this, so the two agree. The model's list is refreshed before the
     * count is read. Topologies whose GetTopology call fails are skipped, so the view can hold
     * fewer entries than the count. Selecting entry 0 fires the topology listener, once installed,
     * which rebuilds the node list.
     */
    private void updateCardTopologyList(){
        CMvID oCurrentActiveCard = CMvModel.getInstance().getCurrentCard();
        m_oTopologyListView.getItems().clear();
        CMvCardConfigModel.RefreshTopologyList(oCurrentActiveCard);
        for (int i=0; i<CMvCardConfigModel.GetTopologyCount(oCurrentActiveCard); i++){
            CMvID oCardTopology = new CMvID(0);
            // GetTopology fills oCardTopology as an out-parameter; the ID of 0 passed in is only a
            // starting value that the call overwrites.
            CMvHresult ohr = CMvCardConfigModel.GetTopology(oCurrentActiveCard, i, oCardTopology);
            if (ohr.DidSucceed()){
                CMvCardTopologyInfo oCardTopologyInfo = new CMvCardTopologyInfo(oCardTopology);
                m_oTopologyListView.getItems().add(oCardTopologyInfo);
            }

        }
        if(!m_oTopologyListView.getItems().isEmpty()) {
            m_oTopologyListView.getSelectionModel().select(0);
        }
    }

    /**
     * Built the same way as the topology list: refresh the model first, add each watchdog whose
     * lookup succeeds, then select the first entry.
     */
    private void updateWatchdogList(){
        CMvID oCurrentActiveCard = CMvModel.getInstance().getCurrentCard();
        m_oWatchdogListView.getItems().clear();
        CMvCardConfigModel.RefreshWatchdogList(oCurrentActiveCard);
        for (int i=0; i<CMvCardConfigModel.GetWatchdogCount(oCurrentActiveCard); i++){
            CMvID oWatchdogID = new CMvID(0);
            CMvHresult ohr = CMvCardConfigModel.GetWatchdog(oCurrentActiveCard, i, oWatchdogID);
            if (ohr.DidSucceed()){
                CMvWatchdogInfo oWatchdogInfo = new CMvWatchdogInfo(oWatchdogID);
                m_oWatchdogListView.getItems().add(oWatchdogInfo);
            }

        }
        if(!m_oWatchdogListView.getItems().isEmpty()) {
            m_oWatchdogListView.getSelectionModel().select(0);
        }
    }

    /**
     * Clearing comes before the empty check, so a card with no topologies leaves the node list
     * empty rather than stale.
     */
    private void updateNodeList(){
        m_oNodeListView.getItems().clear();
        CMvID oCurrentTopologyID = null;
        if (m_oTopologyListView.getItems().isEmpty())
            return;

        oCurrentTopologyID = m_oTopologyListView.getSelectionModel().getSelectedItem().getCMvID();
        ArrayList<CMvID> oCardNodeList = new ArrayList<CMvID>();
        // Node IDs are looked up through the matching system topology; each entry keeps the
        // topology ID so it stays tied to the topology it came from.
        getCardNodes(oCurrentTopologyID, oCardNodeList);
        for (CMvID oCardNodeID : oCardNodeList) {
            String oName = CMvNodeModel.GetName(oCardNodeID);
            CMvNodeInfo oCardNodeInfo = new CMvNodeInfo(oCardNodeID, oName,  oCurrentTopologyID);
            m_oNodeListView.getItems().add(oCardNodeInfo);
        }
        if(!m_oNodeListView.getItems().isEmpty()) {
            m_oNodeListView.getSelectionModel().select(0);
        }
    }

    private void updateConnectorComboBox(){
        // The selection is cleared before the items, so the combo box does not keep pointing at a
        // connector from the previous card.
        m_oVideoConnectorComboBox.getSelectionModel().clearSelection();
        m_oVideoConnectorComboBox.getItems().clear();
        ArrayList<CMvID> outputConnectorList = new ArrayList<CMvID>();
        CMvCardItem currentCard = m_oCardComboBox.getSelectionModel().getSelectedItem();
        CMvCardConfigModel.GetOutputConnectorList(currentCard.m_ID, outputConnectorList);

            for (int i=0; i < outputConnectorList.size(); i++){
                CMvConnectorInfo conInfo = new CMvConnectorInfo();
                conInfo.setCMvID(outputConnectorList.get(i));
                conInfo.setLabel(CMvSystemModel.GetConnectorLabel(conInfo.getCMvID()));
                m_oVideoConnectorComboBox.getItems().add(conInfo);
            }

        // With no output connectors the connector-settings button is disabled; otherwise the first
        // connector is selected and the button is enabled.
        if (outputConnectorList.isEmpty()){
            m_oDefaultConnectorSettings.setDisable(true);
        }
        else {
            m_oVideoConnectorComboBox.getSelectionModel().selectFirst();
            m_oDefaultConnectorSettings.setDisable(false);
        }
    }

    /**
     * Maps a card topology to the system topology whose card topology equals it, scanning the
     * system backend's topologies in order; the first match wins. That topology's nodes are then
     * filtered, and only nodes that are neither host nodes nor link nodes are appended. Returns
     * true only if at least one node was appended. It returns false when no topology matches, when
     * GetNodes fails, or when every node is filtered out.
     */
    private boolean getCardNodes(CMvID in_oCardTopologyID, ArrayList<CMvID> out_oCardNodeList){
        boolean bOk = false;
        CMvID oSystemID = CMvModel.getInstance().getSystemBackend();
        CMvID oFoundSystemTopologyID = null; //the one that share the same CardTopologyID

        int iTopologyCount = CMvSystemModel.GetTopologyCount(oSystemID);
        for (int i=0; i<iTopologyCount; i++){
            CMvID oSystemTopologyID = CMvSystemModel.GetTopology(oSystemID, i);
            CMvID oCardTopologyID = CMvTopologyModel.GetCardTopology(oSystemTopologyID);
            if (in_oCardTopologyID.equals(oCardTopologyID)){
                oFoundSystemTopologyID = oSystemTopologyID;
                break;
            }
        }

        if (oFoundSystemTopologyID != null){
            //Nodes are gathered in a temp list first, out_oCardNodeList is not cleared
            //so multiple calls to this method keep adding to it
            ArrayList<CMvID> oCardNodeList = new ArrayList<CMvID>();

            if (CMvTopologyModel.GetNodes(oFoundSystemTopologyID, oCardNodeList)){
                for (CMvID oNodeID : oCardNodeList ){
                    //Discard host nodes and link nodes

                    if ( (CMvNodeModel.IsHostNode(oNodeID) == false) && CMvNodeModel.IsLinkNode(oNodeID)==false )
                    {
                        out_oCardNodeList.add(oNodeID);
                        bOk = true;
                    }
                }
            }
        }

        return bOk;
    }

    /**
     * Order matters here. The card combo box is filled and the current card selected before the
     * card listener is added, so that first selection does not fire it. updateCardTopologyList
     * runs before the topology listener exists, so updateNodeList has to be called explicitly
     * afterwards.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //Clear combo box
        m_oCardComboBox.getItems().clear();
        CMvID oCurrentActiveCard = CMvModel.getInstance().getCurrentCard();
        //Get all cards and add to combo box
        for (int i=0; i< CMvModel.getInstance().getCount(); i++){
            CMvID ocurrentCard = CMvModel.getInstance().getID(i);
            CMvCardItem oCardItem = new CMvCardItem( ocurrentCard);
            m_oCardComboBox.getItems().add(oCardItem);
            // The combo box starts on the model's current card, matched by ID equality.
            if (ocurrentCard.equals(oCurrentActiveCard))
                m_oCardComboBox.getSelectionModel().select(oCardItem);
        }

        //Add listener for combo box when selecting card
        m_oCardComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<CMvCardItem>() {

            @Override
            public void changed(ObservableValue<? extends CMvCardItem> observable, CMvCardItem oldValue, CMvCardItem newValue) {
                // The model's current card is set first because the topology and watchdog lists
                // read the card from the model; the connector list and the default-state refresh
                // use the new combo item directly.
                CMvModel.getInstance().setCurrentCard(newValue.m_ID);
                updateCardTopologyList();
                updateWatchdogList();
                updateConnectorComboBox();
                _refreshDefaultState(newValue.m_ID);
            }
        });

        updateCardTopologyList();
        m_oTopologyListView.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<CMvCardTopologyInfo>() {
            @Override
            public void changed(ObservableValue<? extends CMvCardTopologyInfo> observable, CMvCardTopologyInfo oldValue, CMvCardTopologyInfo newValue) {
                updateNodeList();
            }
        });
        updateNodeList();
        updateWatchdogList();
        updateConnectorComboBox();
        _refreshDefaultState(oCurrentActiveCard);

        //In case this is not first instance application, disable the save and clear buttons
        if (CMvApplication.m_MainController.getIsFirstInstance()==false){
            m_oSaveNodeButton.setDisable(true);
            m_oClearNodeButton.setDisable(true);
            m_oSaveButton.setDisable(true);
            m_oClearButton.setDisable(true);
        }

    }
}
