/*
 * Shows a rendering clock's name and speed in two labels. Both values are read from the model
 * once, when setID() is called.
 */
package Controller.Property;

import Model.CMvRenderingClockModel;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvRenderingClockPropertyController extends CMvPropertyController implements Initializable{


    @FXML
    private Label m_RenderingClockName;

    @FXML
    private Label m_ClockSpeed;
    
    @FXML 
    private TitledPane m_RenderingClockTitledPane;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    @Override
    public void setID(CMvID m_Id) {
        // Stores the ID first because both label reads below look up the model by m_ID. The speed
        // is shown as a decimal integer.
        m_ID = m_Id;
        m_RenderingClockName.setText(CMvRenderingClockModel.GetName(m_ID));  
        m_ClockSpeed.setText(Integer.toString(CMvRenderingClockModel.GetSpeed(m_ID)));
    }
}
