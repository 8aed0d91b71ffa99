/*
 * Property panel for the topology root. Both refresh and initialize are empty, so it reads no
 * model data.
 */
package Controller.Property;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

public class CMvRootTopologyPropertyController extends CMvPropertyController implements Initializable {

    @Override
    public void refresh() {
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }
    
}
