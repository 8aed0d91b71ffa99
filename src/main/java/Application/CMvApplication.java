/*
 * Starts the JavaFX program by running the backend's init on a worker thread while the main window
 * is loaded from FXML on the FX thread, then waits for the worker to finish. If the model then
 * reports a current card, the main controller is linked to the model and initialized, and the
 * stage gets a system tray icon. Otherwise a "Hardware not found" dialog is shown and the platform
 * exits. Window position, size and maximized state are kept in the user Preferences node for this
 * package: they are restored before the window is shown and saved when the user asks to close it.
 */
package Application;

import Controller.CMvMainController;
import Controller.Dialog.CMvMessageDialogController;

import Dialog.CMvMessageDialog;

import Model.CMvModel;

import Util.AddItemToSystemTray;
import Util.CMvFXMLLoader;
import Util.CMvHresult;

import java.util.prefs.Preferences;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class CMvApplication extends Application
{
    public static String m_strBackendPath = "mvTopologyBackEnd";

	/**
	 * Set while the main frame loads, and read by other classes through this static field.
	 */
	public static CMvMainController m_MainController;

    /**
     * Assigned only in the branch where a card was found, after the main frame is already showing.
     */
    public static Stage m_oAppStage;

    public static AddItemToSystemTray m_SystemTray = new AddItemToSystemTray();

    public static String m_strMFCBackendPath = "mvTopologyMFCBackend";

    private void _initMainFrame(Stage in_stage) throws Exception
    {

        // The root and controller come from the same loader, so the controller is bound to this
        // window's nodes.
        CMvFXMLLoader<CMvMainController, Parent> fxmlLoader = new CMvFXMLLoader<CMvMainController, Parent>();

        if(fxmlLoader.loadFXML("/View/MainFrame.fxml"))
        {
            Scene scene = new Scene(fxmlLoader.getRoot());

            m_MainController = fxmlLoader.getController();

            // The controller gets the scene before the stage exists so it can attach its
            // scene-wide listeners.
            m_MainController.defineGlobalListener(scene);

            in_stage.setTitle("mvTopologyBuilder");

            in_stage.setScene(scene);

            in_stage.getIcons().add(new Image("/Resources/mvSystemTopologyTester.png"));

            // On a close request, geometry is saved before Destroy runs, because
            // _savePositionAndSize still calls into the controller.
            in_stage.onCloseRequestProperty().set(new EventHandler<WindowEvent>() {

                @Override

                public void handle(WindowEvent e) {
                	

                    _savePositionAndSize();

                    saveState(in_stage);
                    
                    m_MainController.Destroy();
                    
                }   

            });

            // Set position and size.

            _setPositionAndSize(in_stage);

            // Maximizing after the bounds are applied keeps the restored bounds for when the
            // window is un-maximized.
            setState(in_stage);

            in_stage.show();
        }

        else
        {
        	// Caught in start(), which prints it and exits the platform because no window is
        	// showing.
        	throw new Exception("FXMLLoader failed");
        }
    }

    /**
     * Reads the stored bounds, falling back to 100,100 and 1280x720, and pulls them back onto the
     * primary screen's visual area. For example, with a visual width of 1920, a stored x of -1920
     * becomes 0 while -1000 is kept, a negative y becomes 0, and a stored height of 1200 on a
     * 1040-high area becomes 1040. The width is applied as stored.
     */
    private void _setPositionAndSize(Stage in_stage) 
    {

        Preferences userPrefs = Preferences.userNodeForPackage(getClass());

        double x = userPrefs.getDouble("stage.x", 100.0);
        double y = userPrefs.getDouble("stage.y", 100.0);
        double w = userPrefs.getDouble("stage.width", 1280.0);
        double h = userPrefs.getDouble("stage.height", 720.0);

        Screen screen = Screen.getPrimary();
        Rectangle2D bounds = screen.getVisualBounds();

        if (x <=  -1 * bounds.getWidth()) 
        {
            x = 0;
        }

        if (y < 0) 
        {
            y = 0;
        }

        if (h > bounds.getHeight()) 
        {
            h = bounds.getHeight();
        }

        in_stage.setX(x);
        in_stage.setY(y);
        in_stage.setWidth(w);
        in_stage.setHeight(h);
        
        // m_MainController must already be assigned by _initMainFrame, which calls this only after
        // setting it.
        m_MainController.setWorkspaceSize();

    }

    private void _savePositionAndSize()
    {

        Preferences userPrefs = Preferences.userNodeForPackage(getClass());

        userPrefs.putDouble("stage.x", m_oAppStage.getX());
        userPrefs.putDouble("stage.y", m_oAppStage.getY());
        userPrefs.putDouble("stage.width", m_oAppStage.getWidth());
        userPrefs.putDouble("stage.height", m_oAppStage.getHeight());

        m_MainController.saveWorkspaceSize();

    }

    private void saveState(Stage in_stage)
    {
        Preferences userPref = Preferences.userNodeForPackage(getClass());

        // Stores the stage's isMaximized() result under "maximized".
        if(in_stage.isMaximized()) 
        {
            userPref.putBoolean("maximized", true);
        }
        else
        {
        	userPref.putBoolean("maximized", false);
        }
    }

    private void setState(Stage in_stage)
    {
        Preferences userPref = Preferences.userNodeForPackage(getClass());

        // Defaults to true, so a first run with nothing stored opens maximized.
        boolean max = userPref.getBoolean("maximized", true);

        if(max)
        {
            in_stage.setMaximized(true);
        }
    }

    private CMvHresult _initBackend()
    {
    	CMvHresult hr;

    	// Runs on the worker thread started in start(), not on the FX thread.
    	hr = CMvModel.getInstance().Init();

        return hr;
    }

	@Override
	public void start(Stage stage) throws Exception {

    	try
        {

    		final Task<Void> task = new Task<Void>() {
    			public CMvHresult hr;

                @Override
                public Void call() 
                {
                	hr = _initBackend();

                    return null;
                }
            };

            // Model init runs here in parallel with the FXML load on the FX thread. The loop that
            // follows spins until the task is done, so the card check below sees the initialized
            // model.
            Thread t = new Thread(task);

            t.start();

            _initMainFrame(stage);

            while(!task.isDone());

            // No current card after init is taken to mean the hardware is missing.
            if(CMvModel.getInstance().getCurrentCard() != null)
            {
                CMvModel.getInstance().setMainController(m_MainController);

            	m_oAppStage = stage; 

            	m_MainController.Init();

				m_MainController.InitTimeCodePane();

				// Add Application In System Tray
				m_SystemTray.addAppInSystemTray(stage);


            }
            else
            {
                try
        		{
        			CMvFXMLLoader<CMvMessageDialogController, Parent> dialogLoader = new CMvFXMLLoader<CMvMessageDialogController, Parent>();

        			if (dialogLoader.loadFXML("/View/Dialog/MessageDialog.fxml"))
        			{
        				// The dialog controller is placed in the root's user data before the scene
        				// is built.
        				dialogLoader.getRoot().setUserData(dialogLoader.getController());

                        Scene messageDialogHardwareNotFound = new Scene(dialogLoader.getRoot());

        				CMvMessageDialog messageDialog = new CMvMessageDialog(m_oAppStage, messageDialogHardwareNotFound);

                        messageDialog.Show("Error", "Hardware not found");

        			}
        			else
        				throw new Exception();
        		}
        		catch(Exception exception)
        		{
        				exception.printStackTrace();
        		}

        		// Exit is requested first, and the tray icon is removed afterwards.
        		Platform.exit();

                //Removes the AppIcon from SystemTray
            	m_SystemTray.removeTray();
            }
            
        }
        catch(Exception e)
        {
            // Failures, including a failed FXML load, are printed to stdout and start() returns
            // normally. When no window is showing by then, the program exits.
            e.printStackTrace(System.out);

            if(!stage.isShowing())
            {
                Platform.exit();
            }
        }

	}
	
	public static void main(String[] args) 
    {
        launch(args);
    }
	
	public static boolean m_bOnLinuxPlatform = false;
}
