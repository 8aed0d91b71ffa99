package Dialog;

import Controller.Dialog.CMvYesNoMessageDialogController;

import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 *  Message dialog for a simple question with two buttons, one is OK and one is Cancel.
 */
public class CMvYesNoMessageDialog extends CMvDialog
{
    /**
     * @brief Constructor
     * @param in_owner The stage owning the dialog, if any
     * @param in_scene The content of the dialog
     */
    public CMvYesNoMessageDialog(final Stage in_owner, final Scene in_scene)
    {
        super(in_owner);

        this.setTitle("Message dialog");
        this.setScene(in_scene);
    }

    /**
     * @brief Show the message dialog with a simple text and a title.
     * @param in_title The title to show
     * @param in_message The message to show
     * @return The response of the dialog, either the user clicked OK or Cancel
     */
    public Response Show(final String in_title, final String in_message)
    {
        // The scene root must hold a CMvYesNoMessageDialogController as user data, or this cast
        // throws.
        CMvYesNoMessageDialogController l_oController = (CMvYesNoMessageDialogController) this.getScene().getRoot().getUserData();
        l_oController.setMessage(in_message);

        // Replaces the constructor's default title, and the new title remains for later shows.
        this.setTitle(in_title);
        return this.ShowDialog();
    }
}
