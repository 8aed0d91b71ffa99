/*
 * Binds a property panel to one CG stream's settings and keeps those settings in sync with the
 * model. setInfo takes the settings object from the stream info, fills every control from it, then
 * calls refresh to list the image library. Each handler writes the changed value into that same
 * settings object and sends the whole object to CMvCGStreamModel.ChangeSettings under m_ID. The
 * browse and delete handlers also add images to, or remove them from, the model's library. setInfo
 * must run before any handler or refresh, because they all read m_oCGStreamSettings.
 */
package Controller.Property;

import Application.CMvApplication;

import Controller.Dialog.CMvAudioGenerationDialogController;
import Controller.Dialog.CMvNewCGStreamDialogController;

import Dialog.CMvDialog;

import Model.CMvCGStreamModel;
import Model.SDK.CMvCGStreamSettings;

import Util.CMvAudioTrack;
import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvLibraryItemInfo;
import Util.CMvStreamInfo;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvCGStreamPropertyController extends CMvPropertyController implements Initializable
{
    /**
     * Shared settings object. It is changed in place and resent after each edit, and the audio
     * dialog receives the same object.
     */
    private CMvCGStreamSettings m_oCGStreamSettings;
    private ObservableList<CMvAudioTrack> m_oAudioTracks;
    
    @FXML    
    private CheckBox m_oAudioGenerationCheckBox;
    @FXML
    private CheckBox m_oMovingBarGenerationCheckBox;
    @FXML
    private Button m_oAudioSetupBttn;
    @FXML
    private ComboBox<CMvLibraryItemInfo> m_oImageNameCombo;   
    @FXML
    private Button m_oBrowseButton;
    @FXML
    private Button m_oDeleteImageButton;
    @FXML
    private ComboBox<String> m_oTimeCodeGenerationCombo;
    @FXML
    private TableView<CMvAudioTrack> m_oAudioTableView;
    @FXML
    private TableColumn<CMvAudioTrack, String> m_oTrackColumn;
    @FXML
    private TableColumn<CMvAudioTrack, String> m_oAmplitudeColumn;
    @FXML
    private TableColumn<CMvAudioTrack, String> m_oFrequencyColumn;
    @FXML
    private TableColumn<CMvAudioTrack, String> m_oPhaseColumn;
        
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }        
    
    @Override
    public String getPropertyName() {
        // Needs setInfo to have run first, because the settings are null until then.
        return m_oCGStreamSettings.m_strName;
    }
    
    @Override
    public void setInfo(Object in_oInfo) {
        super.setInfo(in_oInfo);
        
        // Assumes the info is a CMvStreamInfo that carries CMvCGStreamSettings. Any other type
        // throws ClassCastException.
        CMvStreamInfo oStreamInfo = (CMvStreamInfo)getInfo();
        m_oCGStreamSettings = (CMvCGStreamSettings)oStreamInfo.getSettings();
        
        // General settings
        m_oTimeCodeGenerationCombo.getSelectionModel().select(m_oCGStreamSettings.m_iTimecodeType);
        // Starts disabled and is enabled only by onImageNameChanged when a user image is selected.
        m_oDeleteImageButton.setDisable(true);        
        
        // Audio tracks
        m_oAudioTracks = FXCollections.observableArrayList(m_oCGStreamSettings.m_oAudioTracks);
        
        m_oAudioTableView.setItems(m_oAudioTracks);
        // PropertyValueFactory looks up these property names on CMvAudioTrack by reflection, so
        // they must match its property or getter names.
        m_oTrackColumn.setCellValueFactory(new PropertyValueFactory("trackName"));
        m_oAmplitudeColumn.setCellValueFactory(new PropertyValueFactory("amplitude"));
        m_oFrequencyColumn.setCellValueFactory(new PropertyValueFactory("frequency"));
        m_oPhaseColumn.setCellValueFactory(new PropertyValueFactory("phase"));
        
        // Sorting is turned off, so rows stay in the same order as the settings' track list.
        m_oTrackColumn.setSortable(false);
        m_oAmplitudeColumn.setSortable(false);
        m_oFrequencyColumn.setSortable(false);
        m_oPhaseColumn.setSortable(false);
        
        m_oAudioGenerationCheckBox.setSelected(m_oCGStreamSettings.m_bAudioGeneration);
        // Audio setup is usable only while audio generation is on.
        m_oAudioSetupBttn.setDisable(!m_oCGStreamSettings.m_bAudioGeneration);        
        m_oMovingBarGenerationCheckBox.setSelected(m_oCGStreamSettings.m_bMovingBarGeneration);
        // While the moving bar is generated, choosing or browsing for an image is disabled.
        m_oBrowseButton.setDisable(m_oCGStreamSettings.m_bMovingBarGeneration);
        m_oImageNameCombo.setDisable(m_oCGStreamSettings.m_bMovingBarGeneration);
        
        refresh();
    }         
    
    @FXML
    void onBrowsePressed(ActionEvent event) throws BackingStoreException {   
        // The preferences node is keyed to the new-CG-stream dialog class, so the last graphic
        // directory is shared with that dialog.
        final Preferences prefs = Preferences.userNodeForPackage(CMvNewCGStreamDialogController.class);
        String strDefaultDir = System.getProperty("user.dir");
        String strGraphicDir = prefs.get("GraphicDirectory", strDefaultDir);
        FileChooser fileChooser = new FileChooser();
        File userDirectory = new File(strGraphicDir);
        // If the saved directory no longer exists, the chooser keeps its own default start
        // location.
        if (userDirectory.isDirectory()) {                                                                                    
            fileChooser.setInitialDirectory(userDirectory);
        }
        fileChooser.setTitle("Select graphic file");
        String[] astrFileExt = {"*.tga", "*.bmp", "*.422"};
        fileChooser.getExtensionFilters().addAll(
             new FileChooser.ExtensionFilter("All Images (*.tga *.bmp *.422)", astrFileExt),
             new FileChooser.ExtensionFilter("Targa Files (*.tga)", "*.tga"),
             new FileChooser.ExtensionFilter("BMP Files (*.bmp)", "*.bmp"),
             new FileChooser.ExtensionFilter("YUV Files (*.422)", "*.422")
         );         
        File file = null;
        try {
            // Returns null on cancel. If an exception occurs, the saved directory is cleared and,
            // with file still null, nothing is added.
            file = fileChooser.showOpenDialog((Stage)m_oBrowseButton.getScene().getWindow());
        } catch (Exception e) {
            prefs.remove("GraphicDirectory");
        }
        
        try {
            if (file != null) {
                String strPath = file.getParent();
                // Choosing /img/logo.tga saves /img as the next start directory and uses logo.tga
                // as the library name.
                prefs.put("GraphicDirectory", strPath);
                String strImageName = file.getName();                
                // Passes the file name for both of the last two arguments.
                CMvHresult oHr = CMvCGStreamModel.AddImageToLibrary(file.getAbsolutePath(), strImageName, strImageName);
                if (oHr.DidSucceed()) {          
                    // The true flag marks the entry as a user image, which lets onImageNameChanged
                    // enable the delete button.
                    CMvLibraryItemInfo oImageInfo = new CMvLibraryItemInfo(strImageName, true);
                    m_oImageNameCombo.getItems().add(oImageInfo);
                    m_oImageNameCombo.getSelectionModel().selectLast();
                } else {
                    CMvApplication.m_MainController.logMessage(oHr.toString());
                }
            }
        } catch (Exception e) {
            CMvApplication.m_MainController.logMessage("Exception while loading image.\n");
        }
    }     
    
    @FXML
    void onDeletePressed(ActionEvent event) {
        // Expects a selection, because delete is enabled only while a user image is selected. The
        // image is removed from the library by name, then from the combo by index.
        String strSelectedImage = m_oImageNameCombo.getSelectionModel().getSelectedItem().toString();
        CMvCGStreamModel.RemoveImageFromLibrary(strSelectedImage);
        m_oImageNameCombo.getItems().remove(m_oImageNameCombo.getSelectionModel().getSelectedIndex());
    }    
    
    @FXML
    void onAudioGenerationPressed(ActionEvent event) {        
        // The setup button follows the checkbox, and the new flag is sent to the model right away.
        m_oAudioSetupBttn.setDisable(!m_oAudioGenerationCheckBox.isSelected());
        m_oCGStreamSettings.m_bAudioGeneration = m_oAudioGenerationCheckBox.isSelected();
        CMvCGStreamModel.ChangeSettings(m_ID, m_oCGStreamSettings);
    }

    @FXML
    void onMovingBarGenerationPressed(ActionEvent event) {
        m_oCGStreamSettings.m_bMovingBarGeneration = m_oMovingBarGenerationCheckBox.isSelected();        
        // Same enable rule as in setInfo, applied after each toggle.
        m_oBrowseButton.setDisable(m_oMovingBarGenerationCheckBox.isSelected());
        m_oImageNameCombo.setDisable(m_oMovingBarGenerationCheckBox.isSelected());
        CMvCGStreamModel.ChangeSettings(m_ID, m_oCGStreamSettings);
    }    
    
    @FXML
    void onAudioSetup(ActionEvent event) {
        CMvFXMLLoader<CMvAudioGenerationDialogController, Parent> dialogLoader = new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/AudioGenerationDialog.fxml");
        CMvAudioGenerationDialogController oDialogController = dialogLoader.getController();
        // The dialog gets the shared settings and ID, so any edits it makes land in
        // m_oCGStreamSettings.
        oDialogController.init(m_oCGStreamSettings, m_ID);
        Scene oDialogScene = new Scene(dialogLoader.getRoot());        
        CMvDialog oDialog = new CMvDialog((Stage)m_oAudioSetupBttn.getScene().getWindow());
        oDialog.setTitle("Audio generation parameters");
        oDialog.setScene(oDialogScene);        
        oDialog.ShowDialog();    
        // Sends the settings as they stand once ShowDialog returns.
        CMvCGStreamModel.ChangeSettings(m_ID, m_oCGStreamSettings);
    }    
    
    @FXML
    void onImageNameChanged(ActionEvent event) {    
        // The selection is null after refresh clears the items or after an entry is removed. In
        // that case the delete button is disabled and nothing is sent.
        if (m_oImageNameCombo.getSelectionModel().getSelectedItem() == null) {
            m_oDeleteImageButton.setDisable(true);
            return;
        }
        // The image is stored by its display string, which is the same string refresh compares
        // against.
        m_oCGStreamSettings.m_strImageName = m_oImageNameCombo.getSelectionModel().getSelectedItem().toString();
        CMvCGStreamModel.ChangeSettings(m_ID, m_oCGStreamSettings);        
        // Only user-added images can be deleted.
        if (m_oImageNameCombo.getSelectionModel().getSelectedItem().isUserImage() == true) {
            m_oDeleteImageButton.setDisable(false);
        } else {
            m_oDeleteImageButton.setDisable(true);
        }
    }    
    
    @FXML
    void onTimeCodeGenerationChanged(ActionEvent event) {
        // Saves the selected index, which is -1 if nothing is selected.
        m_oCGStreamSettings.m_iTimecodeType = m_oTimeCodeGenerationCombo.getSelectionModel().getSelectedIndex();
        CMvCGStreamModel.ChangeSettings(m_ID, m_oCGStreamSettings);
    }          
    
    @Override
    public void refresh() {        
        // Rebuilds the list from the model each time, so entries added or removed elsewhere show
        // up.
        m_oImageNameCombo.getItems().clear();
        int iIndex = 0;
        // Library items are read from index 0 until GetLibraryItem returns null. With three items,
        // indexes 0 to 2 are added and index 3 ends the loop.
        CMvLibraryItemInfo oItemInfo = CMvCGStreamModel.GetLibraryItem(iIndex);
        while (oItemInfo != null) {             
            m_oImageNameCombo.getItems().add(oItemInfo);
            // Selects the entry whose name matches the saved image. If several match, the last one
            // stays selected; if none match, nothing is selected.
            if (m_oCGStreamSettings.m_strImageName.equals(oItemInfo.toString())) {
                m_oImageNameCombo.getSelectionModel().select(oItemInfo);
            }
            ++iIndex;
            oItemInfo = CMvCGStreamModel.GetLibraryItem(iIndex);   
        }
        
    }
    
}
