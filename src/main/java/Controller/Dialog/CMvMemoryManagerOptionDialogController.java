/*
 * JavaFX controller for a dialog that edits the memory manager configuration. initialize reads the
 * current memory status from CMvMemoryManagerModel and puts the maximum allocation size in MB and
 * the timeout in milliseconds into two text fields. Pressing OK parses both fields and applies
 * them with ConfigureMemoryManager.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvMemoryManagerModel;

import Util.CMvMemoryManagerConfig;
import Util.CMvMemoryStatus;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvMemoryManagerOptionDialogController implements Initializable {
    @FXML
    private TextField m_oMaxSizeTextField;
    @FXML
    private AnchorPane m_oAnchorPane;
    @FXML
    private TextField m_oTimeoutTextField;

    @FXML
    void onCancel(ActionEvent event) {
        // Closes the enclosing CMvDialog without changing the memory manager configuration.
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }

    @FXML
    void onOk(ActionEvent event) {
        CMvMemoryManagerConfig oMemoryConfig = new CMvMemoryManagerConfig();
        // Both fields must parse as int. Otherwise the dialog stays open
        // and ConfigureMemoryManager is not called.
        try {
            // Integer.valueOf also throws NumberFormatException for empty text or values outside
            // the int range, which are caught below.
            oMemoryConfig.m_i32MaxSizeToAllocateInMB = Integer.valueOf( m_oMaxSizeTextField.getText());
            oMemoryConfig.m_i32TimeOutInMillisSecond = Integer.valueOf( m_oTimeoutTextField.getText());
        } catch (NumberFormatException e) {
            return;
        }

        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();

        // The configuration is applied only after both values have parsed; the window has already
        // closed at this point.
        CMvMemoryManagerModel.ConfigureMemoryManager(oMemoryConfig);
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        CMvMemoryStatus oMemoryStatus = new CMvMemoryStatus();
        // GetMemoryStatus fills oMemoryStatus as an out-parameter, and its values become the
        // fields' starting text.
        CMvMemoryManagerModel.GetMemoryStatus( oMemoryStatus);
        m_oMaxSizeTextField.setText( Integer.toString( oMemoryStatus.m_iMaxSizeToAllocateInMB) );
        m_oTimeoutTextField.setText( Integer.toString( oMemoryStatus.m_iTimeOutInMilliSecond) );
    }
}
