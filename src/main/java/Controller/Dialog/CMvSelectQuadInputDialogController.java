/*
 * Input-stream variant of the quad selection dialog, bound to a CMvInputStreamSettings. It loads
 * the four video connectors and quadrant positions from that object into the combos. On OK it
 * writes the video input, quadrant and alpha input for slots 0 to 3 back into the same object.
 */
package Controller.Dialog;

import Model.SDK.CMvInputStreamSettings;

import javafx.fxml.Initializable;

public class CMvSelectQuadInputDialogController extends CMvSelectQuadDialogControllerBase implements Initializable {
    /**
     * Edited in place when OK is pressed; it is assigned only by init.
     */
    private CMvInputStreamSettings m_streamSettings;

    /**
     * Assigns the settings before calling super.init, because super.init immediately calls
     * initFromStreamSettings, which reads them.
     */
    void init(String in_strTopologyCardName, String in_strCardVariation, CMvInputStreamSettings in_streamSettings) {
        m_streamSettings = in_streamSettings;
        super.init(in_strTopologyCardName, in_strCardVariation);
    }

    @Override
    protected void fillStreamSettings() {
        // Slot i pairs connector combo i, position combo i and alpha combo i, and the setters
        // receive the slot as 0 to 3.
        m_streamSettings.setVideoInput(m_Connector0Combo.getSelectionModel().getSelectedItem(), 0);
        m_streamSettings.setVideoInput(m_Connector1Combo.getSelectionModel().getSelectedItem(), 1);
        m_streamSettings.setVideoInput(m_Connector2Combo.getSelectionModel().getSelectedItem(), 2);
        m_streamSettings.setVideoInput(m_Connector3Combo.getSelectionModel().getSelectedItem(), 3);

        m_streamSettings.setQuadrant(0, m_Position0Combo.getSelectionModel().getSelectedItem());
        m_streamSettings.setQuadrant(1, m_Position1Combo.getSelectionModel().getSelectedItem());
        m_streamSettings.setQuadrant(2, m_Position2Combo.getSelectionModel().getSelectedItem());
        m_streamSettings.setQuadrant(3, m_Position3Combo.getSelectionModel().getSelectedItem());

        // When a slot has no alpha, the shared None entry is what gets passed to setAlphaInput.
        m_streamSettings.setAlphaInput(m_Alpha0Combo.getSelectionModel().getSelectedItem(), 0);
        m_streamSettings.setAlphaInput(m_Alpha1Combo.getSelectionModel().getSelectedItem(), 1);
        m_streamSettings.setAlphaInput(m_Alpha2Combo.getSelectionModel().getSelectedItem(), 2);
        m_streamSettings.setAlphaInput(m_Alpha3Combo.getSelectionModel().getSelectedItem(), 3);
    }

    @Override
    protected void initFromStreamSettings() {
        // Video connectors are restored from the input's extra parameters, slots 0 to 3.
        m_Connector0Combo.getSelectionModel().select(m_streamSettings.m_moreParameters.m_videoConnectorInfo[0]);
        m_Connector1Combo.getSelectionModel().select(m_streamSettings.m_moreParameters.m_videoConnectorInfo[1]);
        m_Connector2Combo.getSelectionModel().select(m_streamSettings.m_moreParameters.m_videoConnectorInfo[2]);
        m_Connector3Combo.getSelectionModel().select(m_streamSettings.m_moreParameters.m_videoConnectorInfo[3]);

        // Alpha inputs are not restored from the settings; every slot starts at None.
        m_Alpha0Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha1Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha2Combo.getSelectionModel().select(m_nilConnectorInfo);
        m_Alpha3Combo.getSelectionModel().select(m_nilConnectorInfo);

        // Quadrant positions are restored from the per-slot connector position array.
        m_Position0Combo.getSelectionModel().select(m_streamSettings.m_eConnectorPosition[0]);
        m_Position1Combo.getSelectionModel().select(m_streamSettings.m_eConnectorPosition[1]);
        m_Position2Combo.getSelectionModel().select(m_streamSettings.m_eConnectorPosition[2]);
        m_Position3Combo.getSelectionModel().select(m_streamSettings.m_eConnectorPosition[3]);
    }
}
