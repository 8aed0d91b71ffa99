/*
 * Displays the status of one SFP SDI module. refresh reads it from CMvSfpSdiModel into m_status
 * and writes presence, support, direction, vendor, part and serial strings to labels, logging the
 * result if the read fails. onDetect asks the model to detect the module and logs only failures.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSfpSdiModel;
import Model.SDK.CMvSfpSdiStatus;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

public class CMvSfpSdiPropertyController extends CMvPropertyController implements Initializable {

  private String m_sfpName = "Invalid";
  private final CMvSfpSdiStatus m_status = new CMvSfpSdiStatus();

  @FXML
  private Label m_labelModulePresent;
  @FXML
  private Label m_labelUnsupported;
  @FXML
  private Label m_labelInvalidDir;
  @FXML
  private Label m_labelVendor;
  @FXML
  private Label m_labelPart;
  @FXML
  private Label m_labelSerial;

  @Override
  public void refresh() {

    CMvHresult ohr = CMvSfpSdiModel.GetSfpSdiStatus(m_ID, m_status);

    if (ohr.DidSucceed()) {
      m_labelModulePresent.setText(m_status.m_bModulePresent ? "Is present" : "Not present");
      // Shows "Yes" when m_bSupportedModule is true, whatever the label's name suggests.
      m_labelUnsupported.setText(m_status.m_bSupportedModule ? "Yes" : "No");
      m_labelInvalidDir.setText(m_status.m_bCorrectModuleDirection ? "Valid" : "Invalid");
      m_labelVendor.setText(m_status.m_strVendor);
      m_labelPart.setText(m_status.m_strPart);
      m_labelSerial.setText(m_status.m_strSerialNumber);
    } else {
      // On failure the labels keep whatever text they showed before.
      CMvApplication.m_MainController.logMessage("GetSfpSdiStatus failed: " + ohr);
    }
  }

  @Override
  public String getPropertyName() {
    m_sfpName = CMvSfpSdiModel.GetSfpSdiLabel(m_ID);
    return m_sfpName;
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
  }

  @FXML
  private void onDetect(ActionEvent event) {

    // No refresh follows, so the labels change only on the next refresh call.
    CMvHresult ohr = CMvSfpSdiModel.Detect(m_ID);

    if (ohr.DidFailed()) {
      CMvApplication.m_MainController.logMessage("SFP SDI module Detect() failed: " + ohr);
    }
  }
}
