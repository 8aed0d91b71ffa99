/*
 * Shows the SMPTE 2059 state for m_ID and lets the user pick the best-master selection algorithm.
 * initialize fills the combo box and clears m_bIsRefreshing. refresh reads settings and then
 * status, and if either read fails it logs the result and resets every display to "Invalid". A
 * user selection writes m_settings back through the model and schedules a refresh.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSmpte2059Model;
import Model.SDK.CMvSmpte2059Settings;
import Model.SDK.CMvSmpte2059Status;
import Model.SDK.EMvSmpte2059BestMasterSelection;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

public class CMvSmpte2059PropertyController extends CMvPropertyController implements Initializable {

  private final CMvSmpte2059Settings m_settings;
  private final CMvSmpte2059Status m_status;
  
  /**
   * Set in the constructor and cleared only in initialize, so combo box events fired before FXML
   * setup finishes are ignored.
   */
  private boolean m_bIsRefreshing;
  
  @FXML
  private ComboBox<EMvSmpte2059BestMasterSelection> m_oBestMasterSelectionComboBox;
  @FXML
  private Label m_eStateLabel;
  @FXML
  private Label m_eBestMasterClockSfpLabel;
  @FXML
  private Label m_iBestMasterClockIdLabel;
  
  public CMvSmpte2059PropertyController() {
    m_bIsRefreshing = true;
    m_settings = new CMvSmpte2059Settings();
    m_status = new CMvSmpte2059Status();
  }
  
  @FXML
  private void onBestMasterSelectionChanged(ActionEvent event) {
    
    // Skipped while refresh selects the loaded value, which would otherwise be written straight
    // back.
    if (false == m_bIsRefreshing) {
      // Only the algorithm field is replaced; anything else in m_settings keeps what the last
      // GetSmpte2059Settings returned.
      m_settings.m_eBestMasterSelectionAlgorithm = m_oBestMasterSelectionComboBox.getSelectionModel().getSelectedItem();
      CMvHresult oHr = CMvSmpte2059Model.SetSmpte2059Settings(m_ID, m_settings);
      if (!oHr.DidSucceed()) {
        CMvApplication.m_MainController.logMessage(oHr.toString());
      }
      refreshLater();
    }
  }
  
  private void _initBestMasterSelectionComboBox() {
    m_oBestMasterSelectionComboBox.getItems().clear();
    // Starts at 1 and stops before the Last marker, so value 0 and the marker are never offered;
    // if Last.toInt() were 3, the items would be fromInt(1) and fromInt(2).
    for(int i = 1 ; i < EMvSmpte2059BestMasterSelection.keMvSmpte2059BestMasterSelectionLast.toInt() ; ++i) {
      m_oBestMasterSelectionComboBox.getItems().add(EMvSmpte2059BestMasterSelection.fromInt(i));
    }
  }
  
  private void _clearSelection() {
    // Called only from refresh, where the flag is raised, so clearing the selection does not
    // trigger a write.
    m_oBestMasterSelectionComboBox.getSelectionModel().clearSelection();
    m_eStateLabel.setText("Invalid");
    m_eBestMasterClockSfpLabel.setText("Invalid");
    m_iBestMasterClockIdLabel.setText("Invalid");
  }
  
  private CMvHresult _refreshSettings() {
    CMvHresult oHr = CMvSmpte2059Model.GetSmpte2059Settings(m_ID, m_settings);
    if (oHr.DidSucceed()) {
      m_oBestMasterSelectionComboBox.getSelectionModel().select(m_settings.m_eBestMasterSelectionAlgorithm);
    }
    return oHr;
  }
  
  private CMvHresult _refreshStatus() {
    CMvHresult oHr = CMvSmpte2059Model.GetSmpte2059Status(m_ID, m_status);
    if (oHr.DidSucceed()) {
      m_eStateLabel.setText(m_status.m_eState.toString());
      m_eBestMasterClockSfpLabel.setText(m_status.m_eBestMasterClockSfpLabel.toString());
      // Printed as unpadded hex, e.g. 255 gives "ff"; a negative id prints as 16 hex digits.
      m_iBestMasterClockIdLabel.setText(Long.toHexString(m_status.m_iBestMasterClockId));
    }
    return oHr;
  }

  @Override
  public void refresh() {
    m_bIsRefreshing = true;
    CMvHresult oHr = _refreshSettings();
    // Status is read only if the settings read succeeded; either failure ends in the log and
    // _clearSelection.
    if (oHr.DidSucceed()) {
      oHr = _refreshStatus();
    }
    if (!oHr.DidSucceed()) {
      CMvApplication.m_MainController.logMessage(oHr.toString());
      _clearSelection();
    }
    m_bIsRefreshing = false;
  }

  @Override
  public String getPropertyName() {
    return "SMPTE-2059";
  }

  @Override
  public void initialize(URL url, ResourceBundle rb) {
    _initBestMasterSelectionComboBox();
    m_bIsRefreshing = false;
  }

}
