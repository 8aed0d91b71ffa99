/*
 * Edits the per-SFP SMPTE 2059 settings: delay mechanism, IP mode, DSCP and master clock domain
 * number. refresh copies the model's settings into the controls with m_bIsRefreshing raised, or
 * logs the failure and blanks the controls. Combo changes and text fields losing focus call
 * _setSettings, which gathers all four controls into m_settings and writes them only if both
 * numbers parse. It then schedules a refresh either way. Text listeners restrict what can be
 * typed, and initialize must run before edits are accepted.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvSmpte2059SfpModel;
import Model.SDK.CMvSmpte2059SfpSettings;
import Model.SDK.EMvSmpte2059DelayMechanism;
import Model.SDK.EMvSmpte2059IpMode;

import Util.CMvHresult;

import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.util.converter.IntegerStringConverter;

public class CMvSmpte2059SfpPropertyController extends CMvPropertyController implements Initializable {

  private final CMvSmpte2059SfpSettings m_settings;
  /**
   * Upper bound checked by the DSCP text filter; since two digits are allowed, entries 64 to 99
   * are refused as they are typed.
   */
  private final int m_iMaxTypeOfServiceDSCP = 63;

  /**
   * True from construction until initialize ends, then raised again only inside refresh.
   */
  private boolean m_bIsRefreshing;

  @FXML
  private TitledPane m_titledPane;
  @FXML
  private ComboBox<EMvSmpte2059DelayMechanism> m_oDelayMechanismComboBox;
  @FXML
  private ComboBox<EMvSmpte2059IpMode> m_oIpModeComboBox;
  @FXML
  private TextField m_oTypeOfServiceDSCPTextField;
  @FXML
  private TextField m_oMasterClockDomainNumberTextField;

  public CMvSmpte2059SfpPropertyController() {
    m_bIsRefreshing = true;
    m_settings = new CMvSmpte2059SfpSettings();
  }

  @FXML
  private void onDelayMechanismChanged() {
    _setSettings();
  }

  @FXML
  private void onIpModeChanged() {
    _setSettings();
  }

  @FXML
  private void onPressedEnterInTextField() {
    // The field loses focus and its focus listener commits the value.
    m_titledPane.requestFocus();
  }

  private void _setSettings() {
    if (false == m_bIsRefreshing) {
      CMvHresult oHr = _updateSettings();
      // If parsing fails, nothing is written or logged; the refresh that follows reloads the
      // stored numbers into the fields.
      if (oHr.DidSucceed()) {
        oHr = CMvSmpte2059SfpModel.SetSmpte2059SfpSettings(m_ID, m_settings);
        if (!oHr.DidSucceed()) {
          CMvApplication.m_MainController.logMessage(oHr.toString());
        }
      }
      refreshLater();
    }
  }

  private CMvHresult _updateSettings() {
    // Returned as built when both fields parse; replaced by a code 1 result on a parse error.
    CMvHresult oHr = new CMvHresult(0, "");

    // A combo box with no selection yields null here.
    m_settings.m_eDelayMechanism = m_oDelayMechanismComboBox.getSelectionModel().getSelectedItem();
    m_settings.m_eIpMode = m_oIpModeComboBox.getSelectionModel().getSelectedItem();
    try {
      // The domain number is parsed first, so it is already stored in m_settings if only the DSCP
      // parse fails. Its field has no length cap, so a digit string too large for an int also
      // lands in the catch and is reported as an empty field.
      m_settings.m_iMasterClockDomainNumber = Integer.parseInt(m_oMasterClockDomainNumberTextField.getText().trim());
      m_settings.m_iTypeOfServiceDSCP = Integer.parseInt(m_oTypeOfServiceDSCPTextField.getText().trim());
    } catch (NumberFormatException e) {
      oHr = new CMvHresult(1, "Empty Field");
    }

    return oHr;
  }

  private void _initDelayMechanismComboBox() {
    m_oDelayMechanismComboBox.getItems().clear();
    // Same range as the other enum combo boxes: 1 up to but not including the Last marker.
    for (int i = 1; i < EMvSmpte2059DelayMechanism.keMvSmpte2059DelayMechanismLast.toInt(); ++i) {
      m_oDelayMechanismComboBox.getItems().add(EMvSmpte2059DelayMechanism.fromInt(i));
    }
  }

  private void _initIpModeComboBox() {
    m_oIpModeComboBox.getItems().clear();
    for (int i = 1; i < EMvSmpte2059IpMode.keMvSmpte2059IpModeLast.toInt(); ++i) {
      m_oIpModeComboBox.getItems().add(EMvSmpte2059IpMode.fromInt(i));
    }
  }

  private void _hightLightTextField(final TextField textField) {
    Platform.runLater(new Runnable() {
      @Override
      public void run() {
        if (textField.isFocused() && !textField.getText().isEmpty()) {
          textField.selectAll();
        }
      }
    });
  }

  private void _initListeners() {

    m_oTypeOfServiceDSCPTextField.textProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {

        IntegerStringConverter converter = new IntegerStringConverter();

        // Rejects non-digits, more than two characters, or a value above 63; the length check
        // comes first, so parsing only sees one or two digits. For example, "6" followed by "4"
        // reverts to "6", while "63" is kept.
        if (!newValue.matches("\\d*") || newValue.length() > 2 || (!newValue.isEmpty() && converter.fromString(newValue) > m_iMaxTypeOfServiceDSCP)) {
          m_oTypeOfServiceDSCPTextField.setText(oldValue);
          Toolkit.getDefaultToolkit().beep();
        }
      }
    });
    m_oTypeOfServiceDSCPTextField.focusedProperty().addListener(new ChangeListener<Boolean>() {
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        // Losing focus commits; gaining it selects the text.
        if (oldValue) {
          _setSettings();
        } else {
          _hightLightTextField(m_oTypeOfServiceDSCPTextField);
        }
      }
    });

    m_oMasterClockDomainNumberTextField.textProperty().addListener(new ChangeListener<String>() {
      @Override
      public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
        // Only digits are filtered here, with no length or range limit.
        if (!newValue.matches("\\d*")) {
          m_oMasterClockDomainNumberTextField.setText(oldValue);
          Toolkit.getDefaultToolkit().beep();
        }
      }
    });
    m_oMasterClockDomainNumberTextField.focusedProperty().addListener(new ChangeListener<Boolean>() {
      @Override
      public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        if (oldValue) {
          _setSettings();
        } else {
          _hightLightTextField(m_oMasterClockDomainNumberTextField);
        }
      }
    });
  }

  private void _clearSelection() {
    m_oDelayMechanismComboBox.getSelectionModel().clearSelection();
    m_oIpModeComboBox.getSelectionModel().clearSelection();
    // Empty text passes both filters, so blanking the fields raises no beep.
    m_oTypeOfServiceDSCPTextField.setText("");
    m_oMasterClockDomainNumberTextField.setText("");
  }

  @Override
  public void refresh() {
    m_bIsRefreshing = true;

    CMvHresult oHr = CMvSmpte2059SfpModel.GetSmpte2059SfpSettings(m_ID, m_settings);
    if (oHr.DidSucceed()) {
      m_oDelayMechanismComboBox.getSelectionModel().select(m_settings.m_eDelayMechanism);
      m_oIpModeComboBox.getSelectionModel().select(m_settings.m_eIpMode);
      m_oTypeOfServiceDSCPTextField.setText(Integer.toString(m_settings.m_iTypeOfServiceDSCP));
      m_oMasterClockDomainNumberTextField.setText(Integer.toString(m_settings.m_iMasterClockDomainNumber));
    } else {
      CMvApplication.m_MainController.logMessage(oHr.toString());
      // The flag is still raised here, so clearing the combo boxes does not write back.
      _clearSelection();
    }

    m_bIsRefreshing = false;
  }

  @Override
  public void initialize(URL url, ResourceBundle rb) {
    _initDelayMechanismComboBox();
    _initIpModeComboBox();
    _initListeners();
    m_bIsRefreshing = false;
  }

}
