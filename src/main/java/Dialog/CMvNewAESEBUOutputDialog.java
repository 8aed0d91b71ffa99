/*
 * Lets the user pick an AES/EBU output connector through a scene supplied by the caller, whose
 * root's user data must hold a CMvNewAESEBUOutputDialogController. Show keeps the settings object,
 * gives the controller the topology and the connector list, then returns the ShowDialog response.
 * SetSettings writes into the object from the latest Show, so Show must run first.
 */
package Dialog;

import Controller.Dialog.CMvNewAESEBUOutputDialogController;
import Controller.Item.CMvTopologyController;

import Model.SDK.CMvAESEBUConnectorSettings;

import javafx.scene.Scene;
import javafx.stage.Stage;

public class CMvNewAESEBUOutputDialog extends CMvDialog
{
    private CMvAESEBUConnectorSettings m_oAesEbuOutputSettings;

    public CMvNewAESEBUOutputDialog(Stage in_owner, Scene in_scene)
    {
        super(in_owner);
        setTitle("AES/EBU Output channel selection");
        setScene(in_scene);
    }

    public CMvDialog.Response Show(CMvAESEBUConnectorSettings in_oAesEbuOutputSettings, CMvTopologyController in_oTopology)
    {
        m_oAesEbuOutputSettings = in_oAesEbuOutputSettings;
        ((CMvNewAESEBUOutputDialogController)getScene().getRoot().getUserData()).setTopologyController(in_oTopology);
        ((CMvNewAESEBUOutputDialogController)getScene().getRoot().getUserData()).updateConnectorList(m_oAesEbuOutputSettings.m_ConnectorListWrapper.m_ConnectorList);
        return ShowDialog();
    }

    /**
     * Copies only the chosen connector into the settings object kept by Show.
     */
    public void SetSettings(CMvAESEBUConnectorSettings in_oAesEbuOutputSettings)
    {
        m_oAesEbuOutputSettings.m_eAesEbuConnector = in_oAesEbuOutputSettings.m_eAesEbuConnector;
    }
}
