/*
 * Edits a default genlock settings object: resolution, source, termination, horizontal and
 * vertical delay, clock offset and flywheel limits. initialize fills the resolution list,
 * setSettings then stores the object and copies its values into the controls. The resolution and
 * source combos write into the object as soon as they change, while the checkboxes and text fields
 * are stored only when the default-state button is pressed, after all numbers parse. The
 * horizontal delay is held in seconds but edited in pixels, converted through the current
 * resolution in both directions.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvResolution;
import Model.SDK.EMvGenlockSource;

import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvDefaultGenlockSettingsDialogController implements Initializable {

    @FXML
    private AnchorPane m_AnchorPane;
    
    @FXML
    private ComboBox<CMvResolution> m_ResolutionComboBox;
    
    @FXML
    private ComboBox<String> m_SourceComboBox;

    @FXML
    private CheckBox m_GenlockTerminationCheckbox;
    
    @FXML
    private TextField m_HorizontalDelayPixel;
    
    @FXML
    private TextField m_VerticalDelay;

    @FXML
    private CheckBox m_GenlockClockOffsetCheckbox;
    
    @FXML
    private TextField m_GenlockClockOffsetPPM;

    @FXML
    private CheckBox m_EnableFlywheelCheckbox;
    
    @FXML
    private TextField m_MaxUnlockTime;
    
    @FXML
    private TextField m_MaxRecoveryTime;

    /**
     * Looked up from the scene each time a button is pressed, just before it is used.
     */
    private CMvDialog m_ParentDialog;
    
    /**
     * Held by reference, so every store below changes the caller's object directly.
     */
    private CMvGenlockSettings m_oDefaultSettings;
    
    @Override
	public void initialize(URL location, ResourceBundle resources) {
		
    	// Only this list is filled here; the stored resolution is selected from it in
    	// selectDefaultConfiguration.
    	m_ResolutionComboBox.getItems().addAll(
    			// List of potential resolutions to select from for genlock, including standard definition, high definition and 4k ultra high definition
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
    		    new CMvResolution("3840x2160p @ 23.98 fps"),
    		    new CMvResolution("3840x2160p @ 24 fps"),
    		    new CMvResolution("3840x2160p @ 25 fps"),
    		    new CMvResolution("3840x2160p @ 29.97 fps"),
    		    new CMvResolution("3840x2160p @ 30 fps"),
    		    new CMvResolution("3840x2160p @ 50 fps"),
    		    new CMvResolution("3840x2160p @ 59.94 fps"),
    		    new CMvResolution("3840x2160p @ 60 fps"));
	}

	/**
	 * Has to run after initialize, since it selects into the combos that initialize fills.
	 */
	public void setSettings(CMvGenlockSettings in_oGenlockSettingsFromDefault) {

		m_oDefaultSettings = in_oGenlockSettingsFromDefault; 

    	selectDefaultConfiguration();
	}
	
	/**
	 * Takes effect at once; Cancel does not undo it, and the pixel delay is later converted with
	 * this resolution.
	 */
	@FXML
    private void onGenlockResolutionSelected(ActionEvent e) {
		
		CMvResolution oNewResolution = m_ResolutionComboBox.getSelectionModel().getSelectedItem();
		m_oDefaultSettings.cResolution = oNewResolution;
	}
	
	@FXML
    private void onGenlockSourceSelected(ActionEvent e) {
		
		String strNewGenlockSrc = m_SourceComboBox.getSelectionModel().getSelectedItem();
		// SDI entries are split on spaces and the third word's first letter gives the index: "SDI
		// input B" gives 'B' 66 minus 65, so 1, the reverse of the text built in
		// selectDefaultConfiguration.
		String[] strArray = strNewGenlockSrc.split(" ");
		if (strArray[0].equals("SDI")) {
			
			m_oDefaultSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSDIVideo;
			
			int sourceIndex = (int)strArray[2].charAt(0) - 65; // SDI index A = 0, SDI index B = 1, etc..
			m_oDefaultSettings.iSourceIndex = sourceIndex;
		}
		else if (strNewGenlockSrc.equals("Internal")) {
			
			m_oDefaultSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInternal;
			m_oDefaultSettings.iSourceIndex = 0;
		}
		else if (strNewGenlockSrc.equals("Black burst")) {
			
			m_oDefaultSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceBlackBurst;
			m_oDefaultSettings.iSourceIndex = 0;
		}
		else if (strNewGenlockSrc.equals("SMPTE 2059")) {
			
			m_oDefaultSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSMPTE2059;
			m_oDefaultSettings.iSourceIndex = 0;
		}
		else if (strNewGenlockSrc.equals("Invalid")) {
			
			m_oDefaultSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInvalid;
			m_oDefaultSettings.iSourceIndex = 0;
		}
	}

    
    /**
     * Closes without storing the fields, though combo choices made earlier are already in the
     * settings.
     */
    @FXML
    private void onCancelPressed(ActionEvent e) {
    	
    	m_ParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
		m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		m_ParentDialog.close();
    }
    

    /**
     * Acts as OK: sets the OK response and closes once the values are stored.
     */
    @FXML
    private void onDefaultStateButtonPressed(ActionEvent e) {
    	
    	// All text fields are parsed before any setting is stored. A non-numeric or empty entry
    	// leaves the settings untouched and the dialog open.
    	double dHDelayPixels, dGenlockClockOffsetPPM, dFlywheelMaxUnlockTime, dFlywheelMaxRecoveryTime;
    	int iVerticalDelayInLines;
    	try {
    		// Integer.valueOf is used for the vertical delay, so a decimal such as "2.5" there
    		// also fails the parse.
    		dHDelayPixels = Double.valueOf(m_HorizontalDelayPixel.getText());
    		iVerticalDelayInLines = Integer.valueOf(m_VerticalDelay.getText());
    		dGenlockClockOffsetPPM = Double.valueOf(m_GenlockClockOffsetPPM.getText());
    		dFlywheelMaxUnlockTime = Double.valueOf(m_MaxUnlockTime.getText());
    		dFlywheelMaxRecoveryTime = Double.valueOf(m_MaxRecoveryTime.getText());
    	} catch (NumberFormatException ex) {
    		return;
    	}

    	m_oDefaultSettings.bEnableTermination = m_GenlockTerminationCheckbox.isSelected();
    	
		// Pixels become seconds using whatever resolution is in the settings now, which may be a
		// new combo choice.
		m_oDefaultSettings.dHorizontalDelay = CMvTools.ConvertPixelsToSeconds(dHDelayPixels, m_oDefaultSettings.cResolution);
		m_oDefaultSettings.iVerticalDelayInLines = iVerticalDelayInLines;
		
		m_oDefaultSettings.bEnableGenlockClockOffset = m_GenlockClockOffsetCheckbox.isSelected();
		m_oDefaultSettings.dGenlockClockOffsetPPM = dGenlockClockOffsetPPM;
		
		m_oDefaultSettings.bEnableFlywheel = m_EnableFlywheelCheckbox.isSelected();
		m_oDefaultSettings.dFlywheelMaxUnlockTime = dFlywheelMaxUnlockTime;
		m_oDefaultSettings.dFlywheelMaxRecoveryTime = dFlywheelMaxRecoveryTime;
		
    	m_ParentDialog = (CMvDialog)(m_AnchorPane.getScene().getWindow());
		m_ParentDialog.SetResponse(CMvDialog.Response.OK);
		m_ParentDialog.close();
    }
    
    
    /**
     * Copies the settings into the controls; the source combo is matched by text, "SDI input "
     * plus a letter from 'A' for SDI and the enum's toString for the rest.
     */
    private void selectDefaultConfiguration() {
    	
		m_ResolutionComboBox.getSelectionModel().select(m_oDefaultSettings.cResolution);
		
		if (m_oDefaultSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceSDIVideo)
			m_SourceComboBox.getSelectionModel().select("SDI input " + Character.toString((char)('A'+ m_oDefaultSettings.iSourceIndex)));
		else
			m_SourceComboBox.getSelectionModel().select(m_oDefaultSettings.eGenlockSource.toString());
		
		m_GenlockTerminationCheckbox.setSelected(m_oDefaultSettings.bEnableTermination);
		
		// The stored seconds are turned back into pixels for display with the same resolution, so
		// a save after no edits gives back about the same value.
		double dHDelayPixels = CMvTools.ConvertSecondsToPixels(m_oDefaultSettings.dHorizontalDelay, m_oDefaultSettings.cResolution);
		m_HorizontalDelayPixel.setText(Double.toString(dHDelayPixels));
		m_VerticalDelay.setText(Integer.toString(m_oDefaultSettings.iVerticalDelayInLines));
		
		m_GenlockClockOffsetCheckbox.setSelected(m_oDefaultSettings.bEnableGenlockClockOffset);
		m_GenlockClockOffsetPPM.setText(Double.toString(m_oDefaultSettings.dGenlockClockOffsetPPM));
		
		m_EnableFlywheelCheckbox.setSelected(m_oDefaultSettings.bEnableFlywheel);
		m_MaxUnlockTime.setText(Double.toString(m_oDefaultSettings.dFlywheelMaxUnlockTime));
		m_MaxRecoveryTime.setText(Double.toString(m_oDefaultSettings.dFlywheelMaxRecoveryTime));
    }
}
