/*
 * Edits the name and speed of a rendering clock. init fills the fields from a settings object that
 * it keeps, and onOkPressed writes the edited values back into that same object, which
 * getRenderingClockSettings returns. OK closes the owning CMvDialog with an OK response, while
 * cancel closes it with CANCEL and leaves the object unchanged.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvRenderingClockSettings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewRenderingClockDialogController implements Initializable
{
    @FXML
    private AnchorPane m_oAnchorPane;

    @FXML
    private TextField m_RenderingClockNameTextField;

    @FXML
    private ComboBox m_ClockSpeedComboBox;

    CMvRenderingClockSettings m_oRenderingClockSettings;

    @FXML
    private void onOkPressed(ActionEvent event)
    {
        m_oRenderingClockSettings.m_strName = m_RenderingClockNameTextField.getText();
        // The speed combo box holds Integer items 1, 2, 4 and 8, so the selected item is cast to
        // Integer and unboxed into the int field.
        m_oRenderingClockSettings.m_iSpeed = (Integer)m_ClockSpeedComboBox.getSelectionModel().getSelectedItem();
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }
    
    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }

    /**
     * Initializes the dialog fields from the given settings.
     */
    public void init(CMvRenderingClockSettings in_oRenderingClockSettings)
    {
        m_oRenderingClockSettings = in_oRenderingClockSettings;
        m_RenderingClockNameTextField.setText(m_oRenderingClockSettings.m_strName);

        // Cleared first so repeated init calls do not add the speeds twice.
        m_ClockSpeedComboBox.getItems().clear();
        m_ClockSpeedComboBox.getItems().add(1);
        m_ClockSpeedComboBox.getItems().add(2);
        m_ClockSpeedComboBox.getItems().add(4);
        m_ClockSpeedComboBox.getItems().add(8);
        // Select by speed value, not by index
        m_ClockSpeedComboBox.getSelectionModel().select(Integer.valueOf(m_oRenderingClockSettings.m_iSpeed));
    }
    
    public CMvRenderingClockSettings getRenderingClockSettings()
    {
        return m_oRenderingClockSettings;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }
}
