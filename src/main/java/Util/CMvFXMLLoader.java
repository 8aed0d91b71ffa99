package Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;

//------------------------------------------------------------------------------
// FXML Loader utility.  This is not a static singleton so that the controller
// can be set ahead of time and reused.
public class CMvFXMLLoader<C, R>
{
//------------------------------------------------------------------------------
// Private Members.

    //------------------------------------------------------------------------------
    // vars

    //
    // Root (parent) class of loaded scene.
    //
    private R m_Root;

    //
    // Controller of the loaded scene.
    //
    private C m_Controller;

//------------------------------------------------------------------------------
// Public API.

    //
    // Ctor.
    //
    public CMvFXMLLoader()
    {
        // With no controller preset, the load uses the one the FXML declares with fx:controller.
        m_Controller = null;
    }

    //
    // LoadFXML.
    //
    public boolean loadFXML(String path)
    {
        try
        {
            // A missing path gives a null URL. openStream then throws NullPointerException, which
            // is not caught here.
            URL location = getClass().getResource(path);

            FXMLLoader fxmlLoader = new FXMLLoader();

            // The location is set as well as the stream so relative references inside the FXML
            // resolve against the file.
            fxmlLoader.setLocation(location);

            fxmlLoader.setBuilderFactory(new JavaFXBuilderFactory());
            fxmlLoader.setController(m_Controller);

            try (InputStream in = location.openStream())
            {
                m_Root = (R)fxmlLoader.load(in);
            }

            //
            // If m_Controller was set, *the same* controller will be returned.
            //
            m_Controller = (C) fxmlLoader.getController();

            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace(System.out);
        }

        // On IOException the root and controller keep their earlier values, which are null on
        // first use.
        return false;
    }

    //
    // GetRoot.
    //
    public R getRoot()
    {
        return m_Root;
    }

    //
    // GetController.
    //
    public C getController()
    {
        return m_Controller;
    }

    //
    // Set the controller before loading the fxml scene.
    //
    public void setController(C in_controller)
    {
        // If a controller is set here and the FXML also declares fx:controller, the load fails and
        // loadFXML returns false.
        m_Controller = in_controller;
    }

// Public API.
//------------------------------------------------------------------------------
}
