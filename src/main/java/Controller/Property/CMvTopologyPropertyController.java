/*
 * Shows a topology object's existence, its current card and clock names, and two Boolean combo
 * boxes for destroy-on-close and control ownership. refresh reads all of these from
 * CMvTopologyModel and the card and clock models while m_bIsRefreshing is raised. User selections
 * call SetDestroyOnClose, or AcquireControl or LeaveControl, without checking a result or
 * refreshing afterwards.
 */
package Controller.Property;

import Model.CMvCardConfigModel;
import Model.CMvTopologyModel;
import Model.CMvUniversalClockModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvTopologyPropertyController extends CMvPropertyController implements Initializable {

  @FXML
  private Label m_ObjectExistence;
  @FXML
  private ComboBox<Boolean> m_HasOwnerShipComboBox;
  @FXML
  private ComboBox<Boolean> m_DestroyOnCloseComboBox;
  @FXML
  private TitledPane m_TopologyProperties;
  @FXML
  private Label m_cardName;
  @FXML
  private Label m_clockName;
  /**
   * Raised during refresh so that selecting model values in the combo boxes does not call back
   * into the model.
   */
  private boolean m_bIsRefreshing;

  @FXML
  protected void onDestroyOnCloseSelected(ActionEvent e) {
    if (!m_bIsRefreshing) {
      CMvTopologyModel.SetDestroyOnClose(m_ID, m_DestroyOnCloseComboBox.getSelectionModel().getSelectedItem());
    }
  }

  @FXML
  protected void onOwnerShipSelected(ActionEvent e) {
    if (!m_bIsRefreshing) {
      // true acquires control of the topology and false leaves it.
      if (m_HasOwnerShipComboBox.getValue()) {
        CMvTopologyModel.AcquireControl(m_ID);
      } else {
        CMvTopologyModel.LeaveControl(m_ID);
      }
    }
  }

  @Override
  public String getPropertyName() {
    return CMvTopologyModel.GetName(m_ID);
  }

  @Override
  public void refresh() {
    m_bIsRefreshing = true;

    if (CMvTopologyModel.StillExists(m_ID)) {
      m_ObjectExistence.setText("Exists");
    } else {
      m_ObjectExistence.setText("Doesn't exist");
    }

    // These selections fire the action handlers, which the flag turns into no-ops.
    m_DestroyOnCloseComboBox.getSelectionModel().select(CMvTopologyModel.GetDestroyOnClose(m_ID));
    m_HasOwnerShipComboBox.getSelectionModel().select(CMvTopologyModel.IsCurrentlyControlled(m_ID));

    // The card and clock ids come from the topology, and their names from the card and clock
    // models.
    m_cardName.setText(CMvCardConfigModel.GetName(CMvTopologyModel.GetCurrentCard(m_ID)));
    m_clockName.setText(CMvUniversalClockModel.GetName(CMvTopologyModel.GetCurrentClock(m_ID)));
    m_bIsRefreshing = false;
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    m_bIsRefreshing = false;
  }
}
