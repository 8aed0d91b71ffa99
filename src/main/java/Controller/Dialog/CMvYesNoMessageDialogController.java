/*
 * Controller for a yes/no message dialog: a text area shows the message, and each button records
 * YES or NO on the window that owns the dialog and closes it.
 */
package Controller.Dialog;

import Dialog.CMvDialog;
import Dialog.CMvYesNoMessageDialog;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;
import javafx.scene.layout.AnchorPane;

public class CMvYesNoMessageDialogController implements Initializable {


    @FXML
    private AnchorPane m_AnchorPane;

    @FXML
    private TextArea m_messageTextArea;


    /**
     * Looked up from the scene on each button press; it is not set before the first press.
     */
    private CMvYesNoMessageDialog m_ParentDialog;

    @FXML
    private void onYesPressed(ActionEvent event) {
        m_ParentDialog = (CMvYesNoMessageDialog) m_AnchorPane.getScene().getWindow();
        m_ParentDialog.SetResponse(CMvDialog.Response.YES);
        m_ParentDialog.close();
    }

    @FXML
    private void onNoPressed(ActionEvent event) {
        m_ParentDialog = (CMvYesNoMessageDialog) m_AnchorPane.getScene().getWindow();
        m_ParentDialog.SetResponse(CMvDialog.Response.NO);
        m_ParentDialog.close();
    }

    /**
     * Only usable after FXML loading, because the text area is injected then.
     */
    public void setMessage(String message){
        m_messageTextArea.setText(message);
    }



    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Placeholder text that setMessage replaces.
        m_messageTextArea.setText("Message ...");
    }





}
