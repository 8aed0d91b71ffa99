/*
 * Drives a JavaFX dialog where the user picks a video resolution preset and its frame rate, bit
 * depth, scan mode and aspect ratio. initialize builds the preset list, installs a cell factory
 * that shortens the labels, and adds a selection listener that refills the four combo boxes with
 * the choices the chosen preset allows. SetSettings then takes a CMvResolution, selects the preset
 * whose resolution name matches it and preselects its values. The Enable methods rebuild the
 * preset list with or without optional entries. OK writes the chosen values back into that same
 * CMvResolution object and closes the owning CMvDialog with OK, while Cancel closes it with
 * CANCEL.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvResolution;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

public class CMvNodeResolutionDialogController implements Initializable {

    // attributes
    private List<CMvResolution> m_oResolutionList;
    /**
     * Root pane, used only to reach the window: both buttons cast its scene's window to CMvDialog,
     * so this view must be shown inside a CMvDialog.
     */
    @FXML
    private AnchorPane m_AnchorPane;
    @FXML
    private ListView<CMvResolution> m_ResolutionList;
    /**
     * Show the selected preset's width and height, are editable only for the custom entry, and are
     * parsed as integers on OK.
     */
    @FXML
    private TextField m_Width, m_Height;
    @FXML
    private ComboBox<CMvResolution.EMvFrameRate> m_oFrameRate;
    /**
     * Filled with 8 and 10 each time a preset is selected.
     */
    @FXML
    private ComboBox<Integer> m_oBitsComponent;
    @FXML
    private ComboBox<CMvResolution.EMvScanMode> m_oScanMode;
    @FXML
    private ComboBox<CMvResolution.EMvAspectRatio> m_oAspectRatio;
    private CMvDialog m_ParentDialog;
    /**
     * Settings being edited, set by SetSettings. It is the caller's object, not a copy, so OK
     * writes the choices straight into it; while it is null the selection listener skips
     * preselecting values.
     */
    public CMvResolution m_oNodeResolution;
    /**
     * Decide which optional presets prepareResolutionList adds: 1080psf is off by default, the IFF
     * entries and the custom entry are on.
     */
    private boolean m_bEnablePsf = false;
    private boolean m_bEnableIFF = true;
    private boolean m_bEnableCustom = true;
    
    // methods
    public void EnablePsf(boolean in_EnablePsf){
        // Rebuilds the presets, re-sets the items and selects the first entry, so the listener
        // refills the combo boxes for that entry and any earlier selection is dropped.
        m_bEnablePsf = in_EnablePsf;
        
        prepareResolutionList();
        ObservableList<CMvResolution> myObservableList = FXCollections.observableList(m_oResolutionList);
        // Re-setting the items makes the view show the rebuilt list, because changes made directly
        // to the backing list aren't reported to it.
        m_ResolutionList.setItems(myObservableList);
        
        m_ResolutionList.getSelectionModel().select(0);
    }
    public void EnableIFF(boolean in_EnableIFF){
        // Only refills the backing list; it doesn't re-set the items or the selection.
        m_bEnableIFF = in_EnableIFF;
        
        prepareResolutionList();
    }    
    public void EnableCustom(boolean in_EnableCustom){
        // Same rebuild and reset to the first entry as EnablePsf.
        m_bEnableCustom = in_EnableCustom;
        
        prepareResolutionList();
        ObservableList<CMvResolution> myObservableList = FXCollections.observableList(m_oResolutionList);
        m_ResolutionList.setItems(myObservableList);
        
        m_ResolutionList.getSelectionModel().select(0);
    }
    /**
     * Clears and refills m_oResolutionList, the list the view's items wrap, in display order:
     * NTSC, PAL, optional IFF variants, 720p, 1080i, optional 1080_IFF, 1080p, optional 1080psf,
     * 3840x2160p, then the optional custom entry. With all flags on that is 11 entries, and with
     * the defaults 10. Each call creates new objects, so any width and height that
     * selectConfiguration copied into an entry are lost.
     */
    private void prepareResolutionList(){
        
        m_oResolutionList.clear();
        
        m_oResolutionList.add(new CMvResolution("NTSC"));
        m_oResolutionList.add(new CMvResolution("PAL"));
        if (m_bEnableIFF){
            m_oResolutionList.add(new CMvResolution("NTSC_IFF"));
            m_oResolutionList.add(new CMvResolution("PAL_IFF"));
        }
        m_oResolutionList.add(new CMvResolution("720p @ 29.97 fps"));
        m_oResolutionList.add(new CMvResolution("1080i @ 29.97 fps"));
        if (m_bEnableIFF){
            m_oResolutionList.add(new CMvResolution("1080_IFF @ 29.97 fps"));
        }
        m_oResolutionList.add(new CMvResolution("1080p @ 29.97 fps"));
        if (m_bEnablePsf){
            m_oResolutionList.add(new CMvResolution("1080psf @ 29.97 fps"));
            
        }
        m_oResolutionList.add(new CMvResolution("3840x2160p @ 29.97 fps"));
        if (m_bEnableCustom){
            // The custom entry is built field by field rather than from a name: 128x128, 16:9,
            // 30M, progressive, 8 bits.
            CMvResolution custom = new CMvResolution();
            custom.m_lHeight = 128;
            custom.m_lWidth = 128;
            custom.m_eAspectRatio = CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9;
            custom.m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate30M;
            custom.m_eScanMode = CMvResolution.EMvScanMode.keMvScanModeProgressive;
            custom.m_lComponentBitContent = 8;
            m_oResolutionList.add(custom);
        }
    }
    /**
     * Stored before selecting, because both the listener and selectConfiguration read
     * m_oNodeResolution; it needs initialize to have run first.
     */
    public void SetSettings(CMvResolution in_oNodeResolution){
        m_oNodeResolution = in_oNodeResolution;
        selectConfiguration();
    }
    
    // action functions
    @FXML
    private void onOkPressed(ActionEvent event) {
        // Width and height are parsed first. For empty or non-numeric text the dialog stays open
        // and the node resolution is left untouched.
        int iHeight, iWidth;
        try {
            // Integer.valueOf also rejects surrounding spaces and values beyond int range, which
            // take the same early return.
            iHeight = Integer.valueOf(m_Height.getText());
            iWidth = Integer.valueOf(m_Width.getText());
        } catch (NumberFormatException e) {
            return;
        }
        // Copies the four combo selections, so SetSettings must have been called before OK, since
        // these lines write into m_oNodeResolution.
        m_oNodeResolution.m_eAspectRatio = m_oAspectRatio.getSelectionModel().getSelectedItem();
        m_oNodeResolution.m_eFrameRate = m_oFrameRate.getSelectionModel().getSelectedItem();
        m_oNodeResolution.m_eScanMode = m_oScanMode.getSelectionModel().getSelectedItem(); 
        // Bit depth can only be 8 or 10, the values the listener offers.
        m_oNodeResolution.m_lComponentBitContent = m_oBitsComponent.getSelectionModel().getSelectedItem(); 
        m_oNodeResolution.m_lHeight = iHeight;
        m_oNodeResolution.m_lWidth = iWidth;
        
        m_ParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        // The response is recorded before close, so it is already in place when the dialog closes.
        m_ParentDialog.SetResponse(CMvDialog.Response.OK);
        m_ParentDialog.close();
    }
    @FXML
    private void onCancelPressed(ActionEvent event) {
        // Leaves m_oNodeResolution untouched; only the response differs from OK.
        m_ParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        m_ParentDialog.close();
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The list is created here rather than at declaration, so every method that rebuilds it
        // depends on initialize having run.
        m_oResolutionList = new ArrayList<>();
        // The fields start read-only; the selection listener unlocks them only for the custom
        // entry.
        m_Width.setEditable(false);
        m_Height.setEditable(false);     
        prepareResolutionList();
        ObservableList<CMvResolution> myObservableList = FXCollections.observableList(m_oResolutionList);
        m_ResolutionList.setItems(myObservableList);
        // Labels come from the item's string form. For HD and UHD presets the label is the text
        // before the first space, so "720p @ 29.97 fps" shows as "720p", and "1080psf @ 29.97 fps"
        // matches "1080p" and shows as "1080psf". NTSC and PAL names are shown whole, and anything
        // matching none of these reads Custom.
        m_ResolutionList.setCellFactory(
        new Callback<ListView<CMvResolution>, ListCell<CMvResolution>>(){
        @Override
            public ListCell<CMvResolution> call(ListView<CMvResolution> listView){     
                ListCell<CMvResolution> cell = new ListCell<CMvResolution>(){

                @Override
                protected void updateItem(CMvResolution item, boolean empty) {
                    // super.updateItem runs first so the cell's item and empty state are current
                    // before the text is set.
                    super.updateItem(item, empty);
                    if (item != null){
                        if (item.toString().contains("720p") || item.toString().contains("1080i") 
                                || item.toString().contains("1080_IFF") || item.toString().contains("1080p")
                                || item.toString().contains("2048x1024") || item.toString().contains("2048x1080") 
                                || item.toString().contains("3840x2160") 
                                || item.toString().contains("4096x2048") 
                                || item.toString().contains("4096x2160")
                                || item.toString().contains("UHD")
                                ){
                            setText(item.toString().split(" ")[0]);
                        } else if (item.toString().contains("NTSC") || item.toString().contains("PAL")) {
                            setText(item.toString());
                        } else {
                            setText("Custom");
                        }
                    } else {
                        // Cells are reused while scrolling, so a cell without an item must be
                        // blanked.
                        setText(null);
                    }
                }
            };
                return cell;
            }
            });
        // On each selection change this listener sets width and height, rebuilds each combo's
        // choices to those allowed for the preset, then reselects the node's values among them
        // once SetSettings has provided settings.
        m_ResolutionList.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener<CMvResolution>(){

                    @Override
                    public void changed(ObservableValue<? extends CMvResolution> ov, CMvResolution old_val, CMvResolution new_val) {
                        if (new_val != null) {

                            // This is an exact name match, unlike the substring tests below.
                            if (new_val.getResolutionName().equals("Custom")) {
                                m_Width.setEditable(true);
                                m_Height.setEditable(true);
                            } else {
                                m_Width.setEditable(false);
                                m_Height.setEditable(false);                        
                            }
                            // Shows the entry's own size, which selectConfiguration may have
                            // overwritten with the node's size.
                            m_Width.setText(Integer.toString(new_val.m_lWidth));
                            m_Height.setText(Integer.toString(new_val.m_lHeight));
                            m_oBitsComponent.getItems().setAll(8,10);
                            // Branch order matters: NTSC_IFF and PAL_IFF contain NTSC or PAL and
                            // are split inside this branch, and 1080psf is tested before 1080p
                            // because "1080psf" contains "1080p". The other way round it would get
                            // progressive scan and eight rates.
                            if (new_val.toString().contains("NTSC") || new_val.toString().contains("PAL")) {
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_4_3);
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                if (new_val.toString().contains("NTSC")) {
                                    m_oFrameRate.getItems().clear();
                                    m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                    if (new_val.toString().contains("NTSC_IFF")) {
                                        m_oScanMode.getItems().clear();
                                        m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeInterlacedFieldsInAFrame);
                                    } else {
                                        m_oScanMode.getItems().clear();
                                        m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeSecondFieldTop);
                                    }
                                } else {
                                    m_oFrameRate.getItems().clear();
                                    m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                    if (new_val.toString().contains("PAL_IFF")) {
                                        m_oScanMode.getItems().clear();
                                        m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeInterlacedFieldsInAFrame);
                                    } else {
                                        m_oScanMode.getItems().clear();
                                        m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeFirstFieldTop);
                                    }
                                }
                            } else if (new_val.toString().contains("1080psf")) {
                                // Segmented progressive scan, 16:9 only, and five rates from 24M
                                // to 30.
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                m_oScanMode.getItems().clear();
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeProgressiveSegmented);
                                m_oFrameRate.getItems().clear();
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30);
                                
                            } else if (new_val.toString().contains("720p") || new_val.toString().contains("1080p")) {
                                // 720p and 1080p get progressive scan, 16:9 only, and eight rates
                                // from 24M to 60.
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                m_oScanMode.getItems().clear();
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeProgressive);
                                m_oFrameRate.getItems().clear();
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate50);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60);
                            } else if (new_val.toString().contains("1080i") || new_val.toString().contains("1080_IFF")) {
                                // 1080i and 1080_IFF differ only in scan mode; both get 16:9 and
                                // the rates 25, 30M and 30.
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                if (new_val.toString().contains("1080_IFF")){
                                    m_oScanMode.getItems().clear();
                                    m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeInterlacedFieldsInAFrame);
                                } else {
                                    m_oScanMode.getItems().clear();
                                    m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeFirstFieldTop);
                                }
                                m_oFrameRate.getItems().clear();
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30);
                            } else if (new_val.toString().contains("3840x2160p")){
                                // Offers the same choices as 720p and 1080p.
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                m_oScanMode.getItems().clear();
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeProgressive);
                                m_oFrameRate.getItems().clear();
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate50);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60);
                            } else {
                                // Any entry matching none of the tests above, including one the
                                // cell factory labels Custom, gets every aspect ratio, scan mode
                                // and rate listed here.
                                m_oAspectRatio.getItems().clear();
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_16_9);
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_4_3 );
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_2_1);
                                m_oAspectRatio.getItems().add(CMvResolution.EMvAspectRatio.keMvAspectRatio_256_135);
                                m_oScanMode.getItems().clear();
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeProgressive);
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeFirstFieldTop);
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeSecondFieldTop);
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeInterlacedFieldsInAFrame);
                                m_oScanMode.getItems().add(CMvResolution.EMvScanMode.keMvScanModeProgressiveSegmented);
                                
                                m_oFrameRate.getItems().clear();
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate24);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate25);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate30);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate50);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60M);
                                m_oFrameRate.getItems().add(CMvResolution.EMvFrameRate.keMvFrameRate60);
                                                                
                                
                            }
                            // Skipped before SetSettings; during SetSettings the node is already
                            // stored, so values are preselected as the preset changes.
                            if (m_oNodeResolution != null)
                                selectSettingsValues();
                        }
                    }
            });
    }
    /**
     * Selects index 0 first so there is a selection even if no name matches, then selects the
     * first entry whose resolution name equals the node's. That entry takes the node's width and
     * height before it is selected, so the listener puts them in the text fields.
     * selectSettingsValues runs again at the end because selecting the index that is already
     * selected doesn't fire the listener, for example a node named NTSC when NTSC is already at
     * index 0.
     */
    private void selectConfiguration(){
        m_ResolutionList.getSelectionModel().select(0);
        for (int i = 0 ; i < m_ResolutionList.getItems().size() ; i++){
            if (m_oNodeResolution.getResolutionName().equals(m_ResolutionList.getItems().get(i).getResolutionName())){
                m_ResolutionList.getItems().get(i).m_lWidth = m_oNodeResolution.m_lWidth;
                m_ResolutionList.getItems().get(i).m_lHeight = m_oNodeResolution.m_lHeight;
                m_ResolutionList.getSelectionModel().select(i);
                m_ResolutionList.scrollTo(i);
                break;
            }
        }
        selectSettingsValues();
    }
    /**
     * Each combo first selects index 0, then the item equal to the node's value, so a value the
     * preset doesn't offer falls back to the first choice. For example, a node at keMvFrameRate60
     * on NTSC ends on keMvFrameRate30M, its only rate.
     */
    private void selectSettingsValues(){
        m_oFrameRate.getSelectionModel().select(0);
        for (int i = 0 ; i < m_oFrameRate.getItems().size() ; i++){
            // Enum constants are singletons, so == matches equal values.
            if (m_oNodeResolution.m_eFrameRate == m_oFrameRate.getItems().get(i)){
                m_oFrameRate.getSelectionModel().select(i);
                break;
            }
        }

        m_oBitsComponent.getSelectionModel().select(0);
        for (int i = 0 ; i < m_oBitsComponent.getItems().size() ; i++){
            if (m_oNodeResolution.m_lComponentBitContent == m_oBitsComponent.getItems().get(i)){
                m_oBitsComponent.getSelectionModel().select(i);
                break;
            }
        }

        m_oScanMode.getSelectionModel().select(0);
        for (int i = 0 ; i < m_oScanMode.getItems().size() ; i++){
            if (m_oNodeResolution.m_eScanMode == m_oScanMode.getItems().get(i)){
                m_oScanMode.getSelectionModel().select(i);
                break;
            }
        }
        m_oAspectRatio.getSelectionModel().select(0);
        for (int i = 0 ; i < m_oAspectRatio.getItems().size() ; i++){
            if (m_oNodeResolution.m_eAspectRatio == m_oAspectRatio.getItems().get(i)){
                m_oAspectRatio.getSelectionModel().select(i);
                break;
            }
        }        
    }
}
