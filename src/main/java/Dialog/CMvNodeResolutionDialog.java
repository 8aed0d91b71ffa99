package Dialog;

import Controller.Dialog.CMvNodeResolutionDialogController;

import Model.SDK.CMvResolution;

import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvNodeResolutionDialog extends CMvDialog
{
    private CMvResolution m_oNodeResolution; //!< Reference to the node resolution

    CMvNodeResolutionDialogController res = new CMvNodeResolutionDialogController();

    /**
     * @brief Constructor
     * @param in_owner The stage owning the dialog, if any
     * @param in_scene The content of the dialog
     */
    public CMvNodeResolutionDialog(final Stage in_owner, final Scene in_scene)
    {
        super(in_owner);

        this.setTitle("New node resolution");
        this.setScene(in_scene);
    }

    /**
     * @brief Show the dialog.
     * @param in_oNodeResolution the node resolution model
     * @return If the user pressed OK or cancelled.
     */
    public Response Show(final CMvResolution in_oNodeResolution)
    {
        // Keeps the caller's object so SetSettings can write the chosen values back into it.
        m_oNodeResolution = in_oNodeResolution;
        return this.ShowDialog();
    }

    /**
     * Copies each field into the object given to Show instead of replacing the reference, so the
     * caller's object sees the change. Calling this before Show throws on the null field.
     */
    public void SetSettings(final CMvResolution in_oNodeResolution)
    {
        m_oNodeResolution.m_lHeight = in_oNodeResolution.m_lHeight;
        m_oNodeResolution.m_lWidth = in_oNodeResolution.m_lWidth;
        m_oNodeResolution.m_eFrameRate = in_oNodeResolution.m_eFrameRate;
        m_oNodeResolution.m_eAspectRatio = in_oNodeResolution.m_eAspectRatio;
        m_oNodeResolution.m_eScanMode = in_oNodeResolution.m_eScanMode;
        m_oNodeResolution.m_lComponentBitContent = in_oNodeResolution.m_lComponentBitContent;
    }
}
