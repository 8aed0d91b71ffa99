/*
 * Drives the dialog that fills in a CMvCGStreamSettings object for a new CG stream. init loads the
 * image combo from the CMvCGStreamModel library and the output node combo from the tab view
 * controller's host and card node lists, then copies the current settings into the controls. The
 * event handlers keep dependent controls enabled or disabled, and Browse and Delete add and remove
 * user images in the shared library. onOkPressed copies the control values back into the same
 * settings object the caller passed in, while Cancel writes nothing back itself. The new-node grid
 * is visible only while the selected output node is a String rather than a CMvNodeInfo.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;

import Dialog.CMvDialog;

import Model.CMvCGStreamModel;
import Model.SDK.CMvCGStreamSettings;

import Util.CMvFXMLLoader;
import Util.CMvHresult;
import Util.CMvLibraryItemInfo;
import Util.CMvNodeInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvNewCGStreamDialogController implements Initializable
{
	@FXML
	private AnchorPane m_oAnchorPane;
	@FXML
	private VBox m_oVBox;
	@FXML
	private GridPane m_oNewNodeGrid;
	@FXML
	private CheckBox m_oAudioGenerationCheckBox;
	@FXML
	private CheckBox m_oMovingBarGenerationCheckBox;
	@FXML
    private Button m_oAudioSetupButton;
    @FXML
    private Button m_oBrowseButton;
    @FXML
    private Button m_oOkButton;
    @FXML
    private Button m_oDeleteImageButton;
    @FXML
    private TextField m_oDelayTextField;
    @FXML
    private TextField m_oDepthTextField;
    @FXML
    private ComboBox m_oLocationCombo;
    @FXML
    private ComboBox m_oOutputNodeCombo;
    @FXML
    private TextField m_oStreamNameTextField;
    @FXML
    private ComboBox m_oTimecodeGenerationCombo;
    @FXML
    private ComboBox m_oVideoImageCombo;
    private CMvTabViewController m_oTabViewController;
    /**
     * Owned by the caller of init; onOkPressed writes the dialog's values straight into this
     * object, and the audio setup dialog receives it too.
     */
    CMvCGStreamSettings m_oCGStreamSettings;
    boolean m_bComboInitialized = false;
    
    /**
     * Must run after FXML loading has injected the controls, and in_oCGStreamSettings must not be
     * null because its fields are read right away.
     */
    public void init (CMvTabViewController in_oTabViewController, CMvCGStreamSettings in_oCGStreamSettings)
    {
    	m_bComboInitialized = false;
    	m_oTabViewController = in_oTabViewController;
    	m_oCGStreamSettings  = in_oCGStreamSettings;
    	
    	AnchorPane.setBottomAnchor(m_oOkButton, 10d);
    	
    	m_oStreamNameTextField.setText(in_oCGStreamSettings.m_strName);
    	// m_iTimecodeType is used as a position in the combo's item list; onOkPressed stores the
    	// selected index back, so the two stay symmetric.
    	m_oTimecodeGenerationCombo.getSelectionModel().select(m_oCGStreamSettings.m_iTimecodeType);
    	
    	// OK stays disabled until ValidateSettings finds a CMvNodeInfo selected.
    	m_oOkButton.setDisable(true);
    	m_oDeleteImageButton.setDisable(true);

    	// Init image combo
        m_oVideoImageCombo.getItems().clear();
    	boolean              bUserImage   = false;
    	int                  iIndex       = 0;
    	// Library items are read by increasing index until GetLibraryItem returns null, so a
    	// library of three images adds indices 0, 1 and 2 and stops at 3.
    	CMvLibraryItemInfo   oItemInfo    = CMvCGStreamModel.GetLibraryItem(iIndex);
    	while (oItemInfo != null)
    	{
    		m_oVideoImageCombo.getItems().add(oItemInfo);
    		
    		iIndex    += 1;
    		oItemInfo  = CMvCGStreamModel.GetLibraryItem(iIndex);
    	}
    	
    	// selectFirst is guarded so an empty library leaves no selection, which onOkPressed then
    	// treats as keeping the old image name.
    	if (!m_oVideoImageCombo.getItems().isEmpty())
    		m_oVideoImageCombo.getSelectionModel().selectFirst();
    	
    	// Init output node combo
        m_oOutputNodeCombo.getItems().clear();
    	ArrayList<CMvNodeInfo> in_aOutputNodeList = new ArrayList();
    	in_aOutputNodeList = m_oTabViewController.GetAvailableOutputHostNodeList();
    	// Host nodes are added before card nodes, so the first host node is the default pick when
    	// any exist.
    	for (CMvNodeInfo nodeInfo : in_aOutputNodeList)
    	{
    	      m_oOutputNodeCombo.getItems().add(nodeInfo);
    	}
    	
    	in_aOutputNodeList = m_oTabViewController.GetAvailableOutputCardNodeList();
    	for (CMvNodeInfo nodeInfo : in_aOutputNodeList)
    	{
    	      m_oOutputNodeCombo.getItems().add(nodeInfo);
    	}
    	
    	// With both node lists empty nothing gets selected and ValidateSettings below keeps OK
    	// disabled.
    	m_oOutputNodeCombo.getSelectionModel().selectFirst();
    	
    	// Init audio and moving bar generation states
    	m_oAudioGenerationCheckBox.setSelected(in_oCGStreamSettings.m_bAudioGeneration);
    	// Same enable rules as onAudioGenerationPressed and onMovingBarGenerationPressed, applied
    	// once for the initial checkbox states.
    	m_oAudioSetupButton.setDisable(!in_oCGStreamSettings.m_bAudioGeneration);
    	m_oMovingBarGenerationCheckBox.setSelected(in_oCGStreamSettings.m_bMovingBarGeneration);
    	m_oVideoImageCombo.setDisable(in_oCGStreamSettings.m_bMovingBarGeneration);
    	m_oBrowseButton.setDisable(in_oCGStreamSettings.m_bMovingBarGeneration);
    	
    	ValidateSettings();
    	
    	// A null selection also takes this branch, so the grid is hidden unless a String entry is
    	// selected.
    	if (!(m_oOutputNodeCombo.getSelectionModel().getSelectedItem() instanceof String))
		{
			// Hide the new node grid once the dialog is shown
			javafx.application.Platform.runLater(new Runnable() {
		        @Override
		        public void run()
		        {
		        	m_oVBox.getChildren().remove(m_oNewNodeGrid);
		        	m_oAnchorPane.getScene().getWindow().sizeToScene();
		        }				
			});
		}
    }

    @FXML
    void onAudioGenerationPressed(ActionEvent event)
    {
    	// Audio parameters can only be edited while audio generation is checked.
    	m_oAudioSetupButton.setDisable(!m_oAudioGenerationCheckBox.isSelected());
    }

    @FXML
    void onMovingBarGenerationPressed(ActionEvent event)
    {
    	// While moving bars are generated, neither the image combo nor Browse can be used.
    	m_oVideoImageCombo.setDisable(m_oMovingBarGenerationCheckBox.isSelected());
    	m_oBrowseButton.setDisable(m_oMovingBarGenerationCheckBox.isSelected());
    }

    @FXML
    void onAudioSetupPressed(ActionEvent event)
    {
    	// Opens the audio generation dialog as a child of this window, giving it the same settings
    	// object; its response is not checked here.
    	CMvFXMLLoader<CMvAudioGenerationDialogController, Parent> dialogLoader = new CMvFXMLLoader();
    	dialogLoader.loadFXML("/View/Dialog/AudioGenerationDialog.fxml");
    	
    	CMvAudioGenerationDialogController oDialogController = dialogLoader.getController();
    	oDialogController.init(m_oCGStreamSettings, null);
    	
    	Scene  oDialogScene = new Scene(dialogLoader.getRoot());
	    CMvDialog  oDialog  = new CMvDialog((Stage) m_oAnchorPane.getScene().getWindow());
	    oDialog.setTitle("Audio generation parameters");
	    oDialog.setScene(oDialogScene);
	    oDialog.ShowDialog();
    }

    @FXML
    void onBrowsePressed(ActionEvent event) throws BackingStoreException
    {
    	//We use a file preference to remember the user's default path to graphic files.  To accomplish this we use the Preferences class.
    	
    	//First, use a preferences file, and attempt to get the last used directory for graphics.
    	Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    	// The working directory is the fallback when no graphic directory has been stored yet.
    	String strDefaultDir = System.getProperty("user.dir");
    	String strGraphicDir = prefs.get("GraphicDirectory",strDefaultDir);

    	//We then use the returned info to attempt to seed the dialog in the last used directory to seed the search.
    	FileChooser fileChooser = new FileChooser();
    	File userDirectory = new File(strGraphicDir);
        // A stored folder that no longer exists is skipped, leaving the chooser at its own default
        // location.
        if(userDirectory.isDirectory())
        {
            fileChooser.setInitialDirectory(userDirectory);
        }
        fileChooser.setTitle("Select graphic file");
    	String[] astrFileExt = { "*.tga","*.bmp","*.422"};
        fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("All Images (*.tga *.bmp *.422)", astrFileExt),
                new FileChooser.ExtensionFilter("Targa Files (*.tga)", "*.tga"),
                new FileChooser.ExtensionFilter("BMP Files (*.bmp)", "*.bmp"),
                new FileChooser.ExtensionFilter("YUV Files (*.422)", "*.422"));
        File file = null;
        try
        {
        	//Then we choose the file.
        	file = fileChooser.showOpenDialog((Stage) m_oAnchorPane.getScene().getWindow());
        }
        catch(Exception err)
        {
        	//On failure, delete the stored directory so the next browse starts from the default one.
        	prefs.remove("GraphicDirectory");
        }
    	
        try
        {
	        //If the file is valid, we go on.
	        if (file != null)
	        {
	            //We write the path to the preferences file			
				String strPath = file.getParent();
	    		// The folder is remembered before the library call, so it is kept even if adding
	    		// the image fails.
	    		prefs.put("GraphicDirectory", strPath);
	    		
	    		String strImageName = file.getName();
	    	    
	    		// The bare file name is passed for both name arguments, and that name is also what
	    		// the combo shows and what onDeletePressed removes by.
	    		CMvHresult oHr = CMvCGStreamModel.AddImageToLibrary(file.getAbsolutePath(), strImageName, strImageName);
	    	    if (oHr.DidSucceed())
				{
	    	    	// Built with true as its second argument; onVideoImageSelChanged enables
	    	    	// Delete only for items whose isUserImage() is true.
	    	    	CMvLibraryItemInfo oImageInfo = new CMvLibraryItemInfo(strImageName, true);
	    	    	m_oVideoImageCombo.getItems().add(oImageInfo);
	    	    	m_oVideoImageCombo.getSelectionModel().selectLast();
				}
	    	    else
	    	    {
					// A failed add leaves the combo unchanged and only logs the result text
					// against this topology.
					CMvApplication.m_MainController.logMessageWithTopologyName(m_oTabViewController, oHr.toString());
	    	    }
	        }
        }
        catch (Exception e)
        {
        	CMvApplication.m_MainController.logMessageWithTopologyName(m_oTabViewController, "Exception while loading image.\n");
        }
    }

    @FXML
    void onDeletePressed(ActionEvent event)
    {
    	// Relies on a selected item, which Delete's enable rule in onVideoImageSelChanged
    	// provides; the library entry is removed by the item's name.
    	String strSelectedImage = ((CMvLibraryItemInfo) m_oVideoImageCombo.getSelectionModel().getSelectedItem()).toString();
    	CMvCGStreamModel.RemoveImageFromLibrary(strSelectedImage);
    	// The combo entry is removed by index whatever RemoveImageFromLibrary returned.
    	m_oVideoImageCombo.getItems().remove(m_oVideoImageCombo.getSelectionModel().getSelectedIndex());
    }

    @FXML
    void onCancelPressed(ActionEvent event)
    {
    	// Closes with CANCEL and copies no control values into the settings.
    	CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
    	oParentDialog.close();
    }

    @FXML
    void onLocationSelChanged(ActionEvent event)
    {
    }
    
    @FXML
    void onOkPressed(ActionEvent event)
    {
    	CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
    	oParentDialog.close();
    	
    	// Settings are written only on OK, after the window has been told to close.
    	m_oCGStreamSettings.m_strName = m_oStreamNameTextField.getText();
    	// With no image selected the previous m_strImageName is kept.
    	if (m_oVideoImageCombo.getSelectionModel().getSelectedItem() != null)
    		m_oCGStreamSettings.m_strImageName = ((CMvLibraryItemInfo) m_oVideoImageCombo.getSelectionModel().getSelectedItem()).toString();
    	
    	// m_bCreateNewNode and m_oOutputNodeID change only for an existing CMvNodeInfo; a String
    	// selection leaves both as they were.
    	if (m_oOutputNodeCombo.getSelectionModel().getSelectedItem() instanceof CMvNodeInfo)
    	{
    		CMvNodeInfo oNodeInfo = (CMvNodeInfo) m_oOutputNodeCombo.getSelectionModel().getSelectedItem();
    		m_oCGStreamSettings.m_bCreateNewNode = false;
        	m_oCGStreamSettings.m_oOutputNodeID = oNodeInfo.getID();
    	}
    	
    	m_oCGStreamSettings.m_bMovingBarGeneration = m_oMovingBarGenerationCheckBox.isSelected();
    	m_oCGStreamSettings.m_bAudioGeneration     = m_oAudioGenerationCheckBox.isSelected();
    	// Stores the selected index, matching how init selects it.
    	m_oCGStreamSettings.m_iTimecodeType        = m_oTimecodeGenerationCombo.getSelectionModel().getSelectedIndex();
    }

    @FXML
    void onOutputNodeSelChanged(ActionEvent event)
    {
    	// Selection events fired while init fills the combo come before the dialog has a scene, so
    	// there is no window to resize yet.
    	if (m_oAnchorPane.getScene() == null)
    		return;
    	
    	if (m_oOutputNodeCombo.getSelectionModel().getSelectedItem() instanceof String)
    	{
    		// Index 1 puts the grid right after the VBox's first child.
    		m_oVBox.getChildren().add(1, m_oNewNodeGrid);
    		m_oAnchorPane.getScene().getWindow().sizeToScene();
    	}
    	else
    	{
    		m_oVBox.getChildren().remove(m_oNewNodeGrid);
    		m_oAnchorPane.getScene().getWindow().sizeToScene();
    	}
    	
    	ValidateSettings();
    }
    
    /**
     * OK is enabled only when the output node selection is a CMvNodeInfo; a String, or no
     * selection at all, disables it.
     */
    void ValidateSettings()
    {
    	boolean bEnableOkButton = true;
		
		if (!(m_oOutputNodeCombo.getSelectionModel().getSelectedItem() instanceof CMvNodeInfo))
		{
			bEnableOkButton = false;
		}
    	
    	m_oOkButton.setDisable(!bEnableOkButton);
    }

    @FXML
    void onTimecodeGenerationSelChanged(ActionEvent event)
    {
    }

    @FXML
    void onVideoImageSelChanged(ActionEvent event)
    {
    	// Only user-added images can be deleted; built-in library items and an empty selection
    	// disable Delete.
    	if (m_oVideoImageCombo.getSelectionModel().getSelectedItem() != null
    			&& ((CMvLibraryItemInfo) m_oVideoImageCombo.getSelectionModel().getSelectedItem()).isUserImage())
    		m_oDeleteImageButton.setDisable(false);
    	else
    		m_oDeleteImageButton.setDisable(true);
    }

    @Override 
    public void initialize(URL url, ResourceBundle rb)
    {
        // These checks run only when the JVM has assertions enabled.
        assert m_oAudioGenerationCheckBox != null : "fx:id=\"m_oAudioGenerationCheckBox\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oAudioSetupButton != null : "fx:id=\"m_oAudioSetupButton\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oBrowseButton != null : "fx:id=\"m_oBrowseButton\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oDelayTextField != null : "fx:id=\"m_oDelayTextField\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oDepthTextField != null : "fx:id=\"m_oDepthTextField\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oLocationCombo != null : "fx:id=\"m_oLocationCombo\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oOutputNodeCombo != null : "fx:id=\"m_oOutputNodeCombo\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oStreamNameTextField != null : "fx:id=\"m_oStreamNameTextField\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oTimecodeGenerationCombo != null : "fx:id=\"m_oTimecodeGenerationCombo\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
        assert m_oVideoImageCombo != null : "fx:id=\"m_oVideoImageCombo\" was not injected: check your FXML file 'NewCGStreamDialog.fxml'.";
    }

}
