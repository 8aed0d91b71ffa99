package Dialog;

import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/* This class shall be inherited to be able to deal with View and Controller.
 * It offers a simple way to mimic the Java Swing '.modal' functionality without
 * further conflicts of events.
 */
public class CMvDialog extends Stage
{
	// Enum List of all response available for a CMvDialog
	public enum Response {OK, CANCEL, YES, NO, DONE};
	
	// Member that will notify the response from the user of the CMvDialog
	protected Response m_eResponse;
	
	/* Constructor.
	 * - owner : That is who own the CMvDialog
	 */
	public CMvDialog(Stage owner)
	{
		// The init calls below only work before the stage is first shown; JavaFX rejects them
		// afterwards.
		super();
		
		// Set the windows a style Utility. Get rids of minimize/maximize etc from the upper right-hand windows
		this.initStyle(StageStyle.UTILITY);
		
		// Set the modality of the CMvDialog on 'APPLICATION_MODAL' so user can't clic into parent window.
		this.initModality(Modality.APPLICATION_MODAL);
		
		// Set the CMvDialog owner
		this.initOwner(owner);
		
		this.setResizable(false);
	}
	
	/* ShowDialog 	: Will display and deal the waiting of CMvDialog
	 * 
	 * Return 		: The response from the CMvDialog
	 */
	public Response ShowDialog()
	{
		// Size the window first so that centering uses its final size.
		this.sizeToScene();

		this.centerOnScreen();

		// Blocks until the dialog closes. m_eResponse stays null unless SetResponse or a subclass
		// has set it.
		this.showAndWait();
		
		return m_eResponse;
	}
	
	public void SetResponse(Response in_response)
	{
		m_eResponse = in_response;
	}
}
