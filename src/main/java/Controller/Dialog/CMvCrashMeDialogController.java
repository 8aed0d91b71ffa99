/*
 * Lets the user trigger CMvModel's crashMe after a delay typed in whole seconds. OK closes the
 * dialog at once and hands the wait and the call to a background Task on its own thread, so the
 * dialog can close before the call runs.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvCrashMeDialogController implements Initializable {

	
    @FXML
    private AnchorPane m_AnchorPane;
    
    @FXML
    private TextField m_TimeoutTextField;
	
	@FXML
    private void onOkPressed(ActionEvent event) {
		

		CMvDialog oParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		
		// The text is read as whole seconds and turned into milliseconds, e.g. "5" gives 5000;
		// text that does not parse leaves 0, so the call runs without waiting.
		String strTimeout = m_TimeoutTextField.getText();
		int iTimeout = 0;
		
		try {
			iTimeout = Integer.parseInt(strTimeout);
			iTimeout = iTimeout*1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An effectively final copy is needed for the anonymous Task to capture the value.
		final int timeout = iTimeout;
		
		// use a separate task to crash the process so that we can first close the dialog
		Task<Void> task = new Task<Void>() {
	        @Override
	        public Void call() {
	        	
	        	try {
					Thread.sleep(timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        	
	        	CMvModel.getInstance().crashMe();
	        	
	        	return null;
	        }
	    };
	    
	    // The sleep runs on this thread, so the JavaFX thread is not blocked and can close the
	    // dialog.
	    Thread th = new Thread(task);
	    th.start();
		
		
	    oParentDialog.close();
	}

	@FXML
    private void onCancelPressed(ActionEvent event) {

		CMvDialog oParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
		
	}

	/**
	 * Nothing to set up; both handlers read the controls when pressed.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	
}
