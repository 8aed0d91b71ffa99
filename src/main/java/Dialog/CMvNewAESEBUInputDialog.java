/*
 * Lets the user pick an AES/EBU input connector through a scene supplied by the caller, whose
 * root's user data must hold a CMvNewAESEBUInputDialogController. Show keeps the settings object,
 * gives the controller the topology and the connector list, then returns the ShowDialog response.
 * SetSettings writes into the object from the latest Show, so Show must run first.
 */
package Dialog;

import Controller.Dialog.CMvNewAESEBUInputDialogController;
import Controller.Item.CMvTopologyController;

import Model.SDK.CMvAESEBUConnectorSettings;

import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvNewAESEBUInputDialog extends CMvDialog
{
    private CMvAESEBUConnectorSettings m_oAesEbuInputSettings;

    public CMvNewAESEBUInputDialog(Stage in_owner, Scene in_scene)
    {
        super(in_owner);
        setTitle("AES/EBU Input channel selection");
        setScene(in_scene);
    }

    public CMvDialog.Response Show(CMvAESEBUConnectorSettings in_oAesEbuInputSettings, CMvTopologyController in_oTopology)
    {
        m_oAesEbuInputSettings = in_oAesEbuInputSettings;
        ((CMvNewAESEBUInputDialogController)getScene().getRoot().getUserData()).setTopologyController(in_oTopology);
        ((CMvNewAESEBUInputDialogController)getScene().getRoot().getUserData()).updateConnectorList(m_oAesEbuInputSettings.m_ConnectorListWrapper.m_ConnectorList);
        return ShowDialog();
    }

    /**
     * Copies only the chosen connector into the settings object kept by Show.
     */
    public void SetSettings(CMvAESEBUConnectorSettings in_oAesEbuConnectorSettings)
    {
        m_oAesEbuInputSettings.m_eAesEbuConnector = in_oAesEbuConnectorSettings.m_eAesEbuConnector;
    }
}
