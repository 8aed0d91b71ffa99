/*
 * Shows and edits the IP settings of the SFP port identified by m_ID, along with its read-only
 * status and stream capacity counts. refresh loads settings, status and capabilities from
 * CMvSfpIpModel into the three shared buffers and then into the controls, with m_bIsRefreshing
 * raised so that events fired by those updates do not write anything back. User edits from the
 * FXML check box handler, the IPv4 component and the two text fields (when they lose focus) all go
 * through _setSettings. It copies the controls into m_settings, sends them to the model, logs a
 * failure and calls refreshLater. initialize must run first to install the text filters and the IP
 * listener.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSfpIpModel;
import Model.SDK.CMvSfpIpCapabilities;
import Model.SDK.CMvSfpIpSettings;
import Model.SDK.CMvSfpIpStatus;

import UIComponents.IPv4AddressUIComponent;

import Util.CMvHresult;

import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.util.converter.IntegerStringConverter;

public class CMvSfpIpPropertyController extends CMvPropertyController implements IPv4AddressUIComponent.Listener, Initializable {

  /**
   * Overwritten with the model's label on each getPropertyName call; holds "Invalid" until the
   * first call.
   */
  private String m_sfpName = "Invalid";
  /**
   * Reused buffers filled by the model getters; m_settings also keeps the last values read, so a
   * text field left empty writes its stored value back unchanged.
   */
  private final CMvSfpIpSettings m_settings = new CMvSfpIpSettings();
  private final CMvSfpIpStatus m_status = new CMvSfpIpStatus();
  private final CMvSfpIpCapabilities m_capabilities = new CMvSfpIpCapabilities();
  @FXML
  private TitledPane m_titledPane;
  @FXML
  private IPv4AddressUIComponent m_IPv4Address;
  @FXML
  private CheckBox m_chBxEnableVirtualLan;
  @FXML
  private TextField m_txtFldVirtualLanTagPCP;
  @FXML
  private CheckBox m_chBxVirtualLanTagDEI;
  @FXML
  private TextField m_txtFldVirtualLanTagVID;
  @FXML
  private Label m_lblModulePresent;
  @FXML
  private Label m_lblSignalPresent;
  @FXML
  private Label m_lblTransmitError;
  @FXML
  private Label m_lblOutputStreamSdiIPmaxCount;
  @FXML
  private Label m_lblInputStreamSdiIPmaxCount;
  /**
   * True only while refresh pushes model values into controls, so _setSettings ignores the change
   * events those updates trigger.
   */
  private boolean m_bIsRefreshing;

  @Override
  public void refresh() {
    m_bIsRefreshing = true;

    IntegerStringConverter converter = new IntegerStringConverter();

    CMvHresult ohr = CMvSfpIpModel.GetSfpIpSettings(m_ID, m_settings);
    // The three reads are independent: a failed one leaves that group's controls showing their
    // previous values, and nothing is logged here.
    if (ohr.DidSucceed()) {
      m_IPv4Address.setIp(m_settings.m_ipv4Address);
      m_chBxEnableVirtualLan.setSelected(m_settings.m_bEnableVirtualLan);
      m_txtFldVirtualLanTagPCP.setText(converter.toString(m_settings.m_virtualLANTagPCP));
      m_chBxVirtualLanTagDEI.setSelected(m_settings.m_bEnableVirtualLANTagDEI);
      m_txtFldVirtualLanTagVID.setText(converter.toString(m_settings.m_virtualLanTagVID));
    }
    ohr = CMvSfpIpModel.GetSfpIpStatus(m_ID, m_status);
    if (ohr.DidSucceed()) {
      m_lblModulePresent.setText(m_status.m_bModulePresent ? "Is present" : "Not present");
      m_lblSignalPresent.setText(m_status.m_bSignalPresent ? "Is present" : "Not present");
      m_lblTransmitError.setText(m_status.m_bTransmitError ? "Transmittion error" : "Transmission ok");
    }
    ohr = CMvSfpIpModel.GetSfpIpCapabilities(m_ID, m_capabilities);
    if (ohr.DidSucceed()) {
      m_lblOutputStreamSdiIPmaxCount.setText(converter.toString(m_capabilities.m_outputStreamSdiIPmaxCount));
      m_lblInputStreamSdiIPmaxCount.setText(converter.toString(m_capabilities.m_inputStreamSdiIPmaxCount));

    }

    m_bIsRefreshing = false;
  }

  @Override
  public String getPropertyName() {
    // The label is fetched from the model on every call instead of reusing m_sfpName.
    m_sfpName = CMvSfpIpModel.GetSfpIpLabel(m_ID);
    return m_sfpName;
  }

  @FXML
  private void onPressedEnterInTextField(ActionEvent event) {
    // Moving focus to the pane makes the text field lose focus, and its focus listener then
    // commits the value through _setSettings.
    m_titledPane.requestFocus();
  }

  @FXML
  private void onCheckBoxValueChanged(ActionEvent event) {
    _setSettings();
  }

  private void initListeners() {
    m_txtFldVirtualLanTagPCP.textProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
        // Allows only digits and at most one character; otherwise it restores the old text and
        // beeps. For example, typing "12" after "1" reverts to "1". An empty string matches \d*,
        // so clearing the field is allowed.
        if (!newValue.matches("\\d*") || newValue.length() > 1) {
          m_txtFldVirtualLanTagPCP.setText(oldValue);
          Toolkit.getDefaultToolkit().beep();
        }
      }
    });
    m_txtFldVirtualLanTagPCP.focusedProperty().addListener(new ChangeListener<Boolean>() {
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // oldValue true means focus was just lost, so the edit is committed; otherwise focus was
        // just gained and the text is selected.
        if (oldValue) {
          _setSettings();
        } else {
          hightLightTextField(m_txtFldVirtualLanTagPCP);
        }
      }
    });
    m_txtFldVirtualLanTagVID.textProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
        // Same filter with a four-digit cap, e.g. typing "12345" reverts to "1234".
        if (!newValue.matches("\\d*") || newValue.length() > 4) {
          m_txtFldVirtualLanTagVID.setText(oldValue);
          Toolkit.getDefaultToolkit().beep();
        }
      }
    });
    m_txtFldVirtualLanTagVID.focusedProperty().addListener(new ChangeListener<Boolean>() {
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (oldValue) {
          _setSettings();
        } else {
          hightLightTextField(m_txtFldVirtualLanTagVID);
        }
      }
    });
  }

  private void hightLightTextField(final TextField txtFld) {
    // Selection is deferred to a later FX-thread run, so focus and emptiness are checked again at
    // that point.
    Platform.runLater(new Runnable() {
      public void run() {
        if (txtFld.isFocused() && !txtFld.getText().isEmpty()) {
          txtFld.selectAll();
        }
      }
    });
  }

  private void _setSettings() {
    // Skipped during refresh so that values being loaded are not echoed back to the model.
    if (!m_bIsRefreshing) {
      updateSettingsWithNewValues();
      CMvHresult ohr = CMvSfpIpModel.SetSfpIpSettings(m_ID, m_settings);
      if (!ohr.DidSucceed()) {
        CMvApplication.m_MainController.logMessage(ohr.toString());
      }
      // Called even after a failed write, so the controls go back to whatever the model reports.
      refreshLater();
    }
  }

  private void updateSettingsWithNewValues() {
    IntegerStringConverter converter = new IntegerStringConverter();
    // The address is taken from the component as a single int.
    m_settings.m_ipv4Address = m_IPv4Address.toInt();
    m_settings.m_bEnableVirtualLan = m_chBxEnableVirtualLan.isSelected();
    // The listeners limit the text to at most four digits, so parsing it cannot overflow an int.
    // An empty field keeps the stored value, and the refresh that follows shows it again.
    if (!m_txtFldVirtualLanTagPCP.getText().isEmpty()) {
      m_settings.m_virtualLANTagPCP = converter.fromString(m_txtFldVirtualLanTagPCP.getText());
    }
    m_settings.m_bEnableVirtualLANTagDEI = m_chBxVirtualLanTagDEI.isSelected();
    if (!m_txtFldVirtualLanTagVID.getText().isEmpty()) {
      m_settings.m_virtualLanTagVID = converter.fromString(m_txtFldVirtualLanTagVID.getText());
    }
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    initListeners();
    // Edits to the address then reach _setSettings through ipValueChanged.
    m_IPv4Address.setListener(this);
  }

  @Override
  public void ipValueChanged() {
    _setSettings();
  }
}
