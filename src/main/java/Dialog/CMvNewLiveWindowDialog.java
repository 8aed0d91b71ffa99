package Dialog;

import Controller.Dialog.CMvNewLiveWindowDialogController;

import Model.SDK.CMvLiveWindowSettings;

import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Dialog for editing a live window's stream name and unique ID. It keeps the settings object
 * passed to Show so that setSettings can write back into it.
 */
public class CMvNewLiveWindowDialog extends CMvDialog
{
    private CMvLiveWindowSettings m_oLiveWindowSettings;

    public CMvNewLiveWindowDialog(final Stage in_owner, final Scene in_scene)
    {
        super(in_owner);

        this.setTitle("New live window settings");
        this.setScene(in_scene);
    }

    public Response Show(final CMvLiveWindowSettings in_oLiveWindowSettings)
    {
        m_oLiveWindowSettings = in_oLiveWindowSettings;

        // The scene root must hold a CMvNewLiveWindowDialogController as user data, or this cast
        // throws.
        CMvNewLiveWindowDialogController l_oController = (CMvNewLiveWindowDialogController) this.getScene().getRoot().getUserData();
        l_oController.setStreamName(m_oLiveWindowSettings.m_strStreamName, m_oLiveWindowSettings.m_iLiveWindowUniqueID);

        return this.ShowDialog();
    }

    /**
     * Writes into the object given to Show. Before any Show the field is null, so this call
     * throws. Only the name and unique ID are taken: the dialog has no content choice, so the
     * content set before Show is kept.
     */
    public void setSettings(final CMvLiveWindowSettings in_oLiveWindowSettings)
    {
        m_oLiveWindowSettings.setStreamName(in_oLiveWindowSettings.m_strStreamName, in_oLiveWindowSettings.m_iLiveWindowUniqueID);
    }
}
