/*
 * Handles a list of item rows, where each row's node id holds the name of a
 * CMvMainController.EMvItems constant. A double primary click on the selected row asks the main
 * controller to create that item. Dragging the selected row starts a copy drag that carries the id
 * as a string. Moving the mouse over the pane asks the model to activate the application window if
 * it is not focused.
 */
package Controller;

import Application.CMvApplication;

import Model.CMvModel;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;

public class CMvItemPaneController implements Initializable
{
    /***************************************************************************
     * Initialize.
     **************************************************************************/

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
    }

    /***************************************************************************
     * Members
     **************************************************************************/

    @FXML
    ListView<HBox> m_itemListView;

    /***************************************************************************
     * Event Handler
     **************************************************************************/

    @FXML
    protected void onMouseClicked(MouseEvent e)
    {
    	// Only a primary-button double click counts; single clicks and other buttons are ignored.
    	if(e.getButton().equals(MouseButton.PRIMARY) && e.getClickCount() == 2)
    	{
    		HBox hBox = m_itemListView.getSelectionModel().getSelectedItem();
    		
    		// Rows without a selection or without an id cannot map to an item, so the click is
    		// ignored.
    		if(null == hBox || null == hBox.getId() || hBox.getId().isEmpty())
    		{
    			return;
    		}
    		
    		// valueOf needs the id to match a constant name exactly, for example "X" maps only to
    		// a constant named X; any other id throws IllegalArgumentException.
    		CMvApplication.m_MainController.createItem(CMvMainController.EMvItems.valueOf(hBox.getId()));
    	}
    }

    @FXML
    protected void onMouseMoved(MouseEvent e)
    {
        // The stage is looked up from the static field on each mouse move.
        boolean bIsFocused = CMvApplication.m_oAppStage.isFocused();

        if(!bIsFocused)
        {
            // The window is found by the stage's title.
            CMvModel.ActivateWindow(CMvApplication.m_oAppStage.getTitle());
        }
    }

    @FXML
    protected void onDragDetected(MouseEvent e) 
    {
	
		// Dragging is only handled for events from this list in single-selection mode.
		if(e.getSource() == m_itemListView && m_itemListView.getSelectionModel().getSelectionMode() == SelectionMode.SINGLE)
		{
			HBox hBox = m_itemListView.getSelectionModel().getSelectedItem();
			
			// Without a selected row, or for rows without an id, no drag starts.
			if(null == hBox || null == hBox.getId() || hBox.getId().isEmpty())
			{
				return;
			}

		    // COPY mode means a drop target gets a copy, and the row stays in the list.
		    Dragboard db = hBox.startDragAndDrop(TransferMode.COPY);
		    
		    ClipboardContent content = new ClipboardContent();
		    
		    content.putString(hBox.getId());
		    
		    db.setContent(content);
			
		    // Consuming the event keeps it from reaching parent handlers once the drag has
		    // started.
		    e.consume();
		}	
    }
}
