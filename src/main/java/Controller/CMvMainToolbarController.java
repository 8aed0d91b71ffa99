/*
 * Toolbar controller that forwards topology buttons to the shared main controller and keeps the
 * genlock controls in step with the current card. updateGenlock reads the card's genlock settings,
 * status and name into the combo boxes and labels while m_bRefreshing is set, so the combo action
 * handlers fired by those programmatic selections don't write back. When the user changes a combo,
 * its handler reads the full settings, changes one part and writes them back. On failure it logs
 * and calls refreshLater so the combos are reset from the card. Genlock sources are matched by
 * their display strings in both directions.
 */
package Controller;

import Application.CMvApplication;

import Controller.Item.CMvTopologyController;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvTopologyModel;
import Model.SDK.CMvGenlockInputStatus;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvGenlockSource;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class CMvMainToolbarController implements Initializable {
    
    @FXML
    private Button newTopology;
    @FXML
    private Button open;
    @FXML
    private Button save;
    @FXML
    private Button destroyAllTopologies;
    @FXML 
    private Button fit;
    @FXML
    private Button placeAll;
    @FXML
    private Button playRecordAll;
    @FXML
    private Button stopAll;
    @FXML
    private ComboBox<CMvResolution> m_GenlockResolution;
    @FXML
    private ComboBox<String> m_GenlockSource;
    @FXML
    private Label m_GenlockStatus;
    @FXML
    private Label m_TermimnationState;
    @FXML
    private TabPane m_TabView;
    @FXML
    private Label m_cardName;
    @FXML
    private Label m_cardSN;
    
    /**
     * True only while updateGenlock runs; the combo handlers check it because selecting a value in
     * code fires their onAction just as a user choice does.
     */
    private boolean m_bRefreshing;       
   
	@FXML
	protected void onFitClicked(ActionEvent event) 
	{
        // Requires a selected tab whose user data is a CMvTabViewController; with no selection or
        // other user data, this line throws.
        SingleSelectionModel<Tab> ViewSelectionModel = CMvApplication.m_MainController.m_ViewSelectionModel;
        CMvTabViewController OnScreenTabController = (CMvTabViewController)ViewSelectionModel.getSelectedItem().getUserData();
        OnScreenTabController.fit();
	}

    private void updateGenlockResolution() {
		CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
        // GetGenlockSettings fills the fresh settings object as an out parameter; its result
        // status is not checked here.
        CMvCardConfigModel.GetGenlockSettings(CMvModel.getInstance().getCurrentCard(), oGenlockSettings);
        m_GenlockResolution.getSelectionModel().select(oGenlockSettings.cResolution);
	}
    
    private void updateGenlockSource() {
        CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
        CMvCardConfigModel.GetGenlockSettings(CMvModel.getInstance().getCurrentCard(), oGenlockSettings);
        
        // These display strings must match those parsed in onGenlockSourceSelectionChanged; an
        // enum value with no branch leaves the selection unchanged.
        if(oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceInternal)
            m_GenlockSource.getSelectionModel().select(findGenlockSource("Internal"));
        else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceBlackBurst)
            m_GenlockSource.getSelectionModel().select(findGenlockSource("Black burst"));
        else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceSDIVideo)
            m_GenlockSource.getSelectionModel().select(findGenlockSource("SDI input "+ Character.toString((char) ((byte)65+oGenlockSettings.iSourceIndex))));	
        else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceInvalid)
            m_GenlockSource.getSelectionModel().select(findGenlockSource("Invalid"));
        else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceSMPTE2059)
            m_GenlockSource.getSelectionModel().select(findGenlockSource("SMPTE 2059"));
    }
    public void updateGenlockStatus() {
        CMvGenlockInputStatus genlockStatus = new CMvGenlockInputStatus();
        CMvCardConfigModel.GetGenlockStatus(CMvModel.getInstance().getCurrentCard(), genlockStatus);
        // Both labels show the enum values' toString text directly.
        m_GenlockStatus.setText(genlockStatus.m_GenlockState.toString());
        m_TermimnationState.setText(genlockStatus.m_TerminationStatus.toString());
    }
    private void updateCardInfo() {
        String cardNameAndSN = CMvCardConfigModel.GetName(CMvModel.getInstance().getCurrentCard());
        // With a limit of 2, only the first separator splits: "Board - S/N:42" gives "Board" and
        // "42". If the separator is absent, the array has one element and both labels keep their
        // old text.
        String[] cardInfoArray = cardNameAndSN.split(" - S/N:", 2);
        if(cardInfoArray.length > 1)
        {
            m_cardName.setText(cardInfoArray[0]);
            m_cardSN.setText(cardInfoArray[1]);
        }
    }
    private String findGenlockSource(String in_Source) {
        // Linear search by equals, returning the list's own instance or null when the string is
        // not among the combo's items.
        for(int i=0;i<m_GenlockSource.getItems().size();i++) {
            if(m_GenlockSource.getItems().get(i).equals(in_Source))
                return m_GenlockSource.getItems().get(i);
        }
        return null;
    }   
    
    @FXML
    protected void onNewTopologyClicked(ActionEvent event) {
        try {
            CMvApplication.m_MainController.createTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
    protected void onOpen(ActionEvent event) {
        try {
            CMvApplication.m_MainController.loadTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML 
    protected void onSave(ActionEvent event) {
        try {
            CMvApplication.m_MainController.saveTopology();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }    
    @FXML
    protected void onDestroyAllClicked(ActionEvent event) {
        ArrayList<CMvID> listId = new ArrayList<CMvID> () ;
        ArrayList<CMvTopologyController> listTopologies = CMvApplication.m_MainController.getAllTopologyInTabView();
        for( int i=0 ; i<listTopologies.size() ; i++ ) {
            CMvID topoID = listTopologies.get(i).getID();
            // Topologies are not destroyed here; each one in the tab view is only marked so it
            // will be destroyed when it is closed.
            CMvTopologyModel.SetDestroyOnClose(topoID, true);
        }
        CMvApplication.m_MainController.logMessage("All topologies are setted to destroy on close ");
    }
    @FXML
    protected void onPlaceAllClicked(ActionEvent event) {
        try {
            // Placement of items is done entirely by the main controller; failures are printed.
            CMvApplication.m_MainController.placeItemsInView();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    @FXML
	protected void onGenlockResolutionSelectionChanged(ActionEvent e) {
    	// Skips writes triggered by updateGenlock's own selections.
    	if(!m_bRefreshing) {
	        CMvGenlockSettings currentGenlockSettings = new CMvGenlockSettings();

	        // Reading the full settings first means only the resolution changes, and the source
	        // and index are written back as they were.
	        CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(CMvModel.getInstance().getCurrentCard(), currentGenlockSettings );
	        if( hr.DidSucceed() )
	        {
	        	currentGenlockSettings.cResolution = m_GenlockResolution.getSelectionModel().getSelectedItem();
	        	hr = CMvCardConfigModel.SetGenlockSettings(CMvModel.getInstance().getCurrentCard(), currentGenlockSettings);
	            if( hr.DidSucceed() == false )
	            {
	                // The failure is logged in the application, printed to stderr, and the combos
	                // are queued to show the card's actual settings again.
	                CMvApplication.m_MainController.logMessage(hr.toString());
	                System.err.println( "Setting Genlock Source Failed" );
	                refreshLater();
	            }
	            else {
	            	CMvApplication.m_MainController.updateCardPaneGenlock();
	            }
	        }
    	}
    }
    @FXML
	protected void onGenlockSourceSelectionChanged(ActionEvent e) {
    	if(!m_bRefreshing) {
	        CMvGenlockSettings currentGenlockSettings = new CMvGenlockSettings();
	        
	        CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(CMvModel.getInstance().getCurrentCard(), currentGenlockSettings );
	        
	        if(hr.DidSucceed())
	        {
	        	String strNewGenlockSrc = m_GenlockSource.getSelectionModel().getSelectedItem();
	        	// Classifies by the first word, so every "SDI input X" entry takes this branch;
	        	// "SDI input C" gives index 'C' - 65 = 2. The other choices reset the index to 0,
	        	// and an unmatched string leaves the settings as read.
	        	if( strNewGenlockSrc.split(" ")[0].equals("SDI")) {
	        		currentGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSDIVideo;
	        		// "SDI input X": the letter X maps to index 0 for 'A'
	        		int sourceIndex = strNewGenlockSrc.split(" ")[2].charAt(0) - 65;
	        		currentGenlockSettings.iSourceIndex = sourceIndex;
	        	}
	        	else if(strNewGenlockSrc.equals("Internal")){
	        		currentGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInternal;
	        		currentGenlockSettings.iSourceIndex = 0;
	        	}
	        	else if(strNewGenlockSrc.equals("Black burst")){
	        		currentGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceBlackBurst;
	        		currentGenlockSettings.iSourceIndex = 0;
	        	}
	        	else if(strNewGenlockSrc.equals("SMPTE 2059")){
	        		currentGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSMPTE2059;
	        		currentGenlockSettings.iSourceIndex = 0;
	        	}
	        	else if(strNewGenlockSrc.equals("Invalid")){
	        		currentGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInvalid;
	        		currentGenlockSettings.iSourceIndex = 0;
	        	}
	        }
	        // Writes only when the read succeeded, so a failed read falls through to the failure
	        // branch with the read's status.
	        if( hr.DidSucceed() )
	        	hr = CMvCardConfigModel.SetGenlockSettings(CMvModel.getInstance().getCurrentCard(), currentGenlockSettings);
	
	        if( hr.DidSucceed() == false ) {
	            CMvApplication.m_MainController.logMessage(hr.toString());
	            System.err.println( "Setting Genlock Source Failed" );
	            // The refresh is deferred, so the combo is reset after this handler returns rather
	            // than while its own action is still being handled.
	            refreshLater();
	        }
	        else {
	        	// On success, the card pane is told to show the new genlock state.
	        	CMvApplication.m_MainController.updateCardPaneGenlock();
	        }
    	}
    }

	@FXML
	protected void onPlayRecordAllClicked(ActionEvent e) {
		CMvApplication.m_MainController.playRecordAll();
	}
	
	@FXML
	protected void onStopAllClicked(ActionEvent e) {
		CMvApplication.m_MainController.stopAll();
	}
	
	// Update the combo boxes Video source and formats
	// Also the Genlock status and Termination status
	public void updateGenlock() {
		// The guard stays set across all four updates so that each programmatic combo selection is
		// ignored by the action handlers.
		m_bRefreshing = true;
		updateGenlockResolution();
        updateGenlockSource();
        updateGenlockStatus();
        updateCardInfo();
        m_bRefreshing = false;
	}
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		m_bRefreshing = false;
		// List order is the dropdown order; each entry is built from its display string, and
		// updateGenlockResolution selects among these instances.
		m_GenlockResolution.getItems().addAll( 
				new CMvResolution("NTSC"),
			    new CMvResolution("PAL"),
			    new CMvResolution("720p @ 23.98 fps"),
			    new CMvResolution("720p @ 24 fps"),
			    new CMvResolution("720p @ 25 fps"),
			    new CMvResolution("720p @ 29.97 fps"),
			    new CMvResolution("720p @ 30 fps"),
			    new CMvResolution("720p @ 50 fps"),
			    new CMvResolution("720p @ 59.94 fps"),
			    new CMvResolution("720p @ 60 fps"),
			    new CMvResolution("1080i @ 25 fps"),
			    new CMvResolution("1080i @ 29.97 fps"),
			    new CMvResolution("1080i @ 30 fps"),
			    new CMvResolution("1080psf @ 23.98 fps"),
			    new CMvResolution("1080p @ 23.98 fps"),
			    new CMvResolution("1080psf @ 24 fps"),
			    new CMvResolution("1080p @ 24 fps"),
			    new CMvResolution("1080psf @ 25 fps"),
			    new CMvResolution("1080p @ 25 fps"),
			    new CMvResolution("1080psf @ 29.97 fps"),
			    new CMvResolution("1080p @ 29.97 fps"),
			    new CMvResolution("1080psf @ 30 fps"),
			    new CMvResolution("1080p @ 30 fps"),
			    new CMvResolution("1080p @ 50 fps"),
			    new CMvResolution("1080p @ 59.94 fps"),
			    new CMvResolution("1080p @ 60 fps"),
			    new CMvResolution("UHD @ 50 fps"),
			    new CMvResolution("UHD @ 59.94 fps"),
			    new CMvResolution("UHD @ 60 fps")                    
		);
		
    }
	
	public void refreshLater() {
		// Platform.runLater queues updateGenlock on the JavaFX thread, so it runs after the
		// current event finishes, and a call from another thread still updates the controls on the
		// UI thread.
		Platform.runLater(new Runnable() {
			public void run() {
				updateGenlock();
			}
		});
	}
}
