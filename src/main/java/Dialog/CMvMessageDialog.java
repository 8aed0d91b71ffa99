/*
 * Shows a titled message through a scene supplied by the caller, whose root's user data must hold
 * a CMvMessageDialogController; Show passes the message to that controller, sets the title and
 * returns the ShowDialog response.
 */
package Dialog;

import Controller.Dialog.CMvMessageDialogController;

import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvMessageDialog extends CMvDialog
{
    public CMvMessageDialog(Stage in_owner, Scene in_scene)
    {
        super(in_owner);
        setTitle("Message dialog");
        setScene(in_scene);
    }

    public CMvDialog.Response Show(String in_title, String in_message)
    {

        ((CMvMessageDialogController)getScene().getRoot().getUserData()).setMessage(in_message);
        setTitle(in_title);
        return ShowDialog();
    }
}
