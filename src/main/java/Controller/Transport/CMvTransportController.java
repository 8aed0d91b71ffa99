/*
 * Base for transport panels: exposes the injected VBox root and requires subclasses to resync
 * their buttons.
 */
package Controller.Transport;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

public abstract class CMvTransportController {
    @FXML
    protected VBox m_VBox;

    public VBox getPane()
    {
        return m_VBox;
    }

    public abstract void UpdateButtons();
}
