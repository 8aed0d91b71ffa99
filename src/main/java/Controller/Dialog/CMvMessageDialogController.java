/*
 * JavaFX controller for a message dialog with a text area and OK and Cancel buttons. Callers set
 * the text with setMessage and can disable OK. Each button records its response on the owning
 * CMvMessageDialog and then closes it.
 */
package Controller.Dialog;

import Dialog.CMvDialog;
import Dialog.CMvMessageDialog;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.AnchorPane;

public class CMvMessageDialogController implements Initializable {
    @FXML
    private AnchorPane m_AnchorPane;
    @FXML
    private TextArea m_messageTextArea;

    @FXML
    private Button m_oOkButton;

    /**
     * Found lazily on the first button press from the anchor pane's window, which must be a
     * CMvMessageDialog, and reused for later presses.
     */
    private CMvMessageDialog m_ParentDialog;

    @FXML
    private void onOkPressed(ActionEvent event) {
        if (m_ParentDialog == null)
            m_ParentDialog = ((CMvMessageDialog) m_AnchorPane.getScene().getWindow());
        m_ParentDialog.SetResponse(CMvDialog.Response.OK);
        m_ParentDialog.close();
    }
    @FXML
    private void onCancelPressed(ActionEvent event) {
        if (m_ParentDialog == null)
            m_ParentDialog = ((CMvMessageDialog) m_AnchorPane.getScene().getWindow());
        m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        m_ParentDialog.close();
    }

    public void setMessage(String message) {
        m_messageTextArea.setText(message);
    }

    public void DisableOkButton( Boolean in_bDisable){
        m_oOkButton.setDisable( in_bDisable );
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Placeholder text shown until setMessage replaces it.
        m_messageTextArea.setText("Message ...");
    }
}
