/*
 * Lets the user edit universal clock settings in a dialog. The FXML loader calls initialize, which
 * fills the resolution list and sets up the query-delay spinner. The caller must then call init
 * with a settings object, which copies the name, time server and resolution from that object into
 * the controls. On OK, the controller writes all four control values back into that same object,
 * records an OK response on the parent dialog and closes it. Cancel only records the response and
 * closes, so the object stays as init received it.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvResolution;
import Model.SDK.CMvUniversalClockSettings;

import UIComponents.SpinnerUIComponent;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewUniversalClockDialogController implements Initializable
{
	@FXML private AnchorPane				m_oAnchorPane;
    @FXML private TextField					m_oClockNameTextField;
	@FXML private TextField					m_oTimeServerTextField;
	@FXML private SpinnerUIComponent 		m_oTimeServerQueryDelaySpinner;
	@FXML private ComboBox<CMvResolution>	m_oResolutionComboBox;
	/**
	 * Set only by init, and onOkPressed dereferences it, so init must run before the user can
	 * press OK.
	 */
	CMvUniversalClockSettings				m_oUniversalClockSettings;

	/**
	 * Updates the caller's object in place rather than a copy; the resolution is null if nothing
	 * is selected in the combo box.
	 */
	@FXML private void onOkPressed(ActionEvent event)
    {
		// Save field values
		m_oUniversalClockSettings.m_strName = m_oClockNameTextField.getText();
		m_oUniversalClockSettings.m_strTimeServer = m_oTimeServerTextField.getText();
		m_oUniversalClockSettings.m_nNTPQueryMinPeriodInMs = m_oTimeServerQueryDelaySpinner.getIntValue();
		m_oUniversalClockSettings.m_oResolutionInfo = m_oResolutionComboBox.getSelectionModel().getSelectedItem();

		// Dialog response
    	CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
    	oParentDialog.SetResponse(CMvDialog.Response.OK);
    	oParentDialog.close();
    }

    @FXML private void onCancelPressed(ActionEvent event)
    {
    	CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
    	oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
    	oParentDialog.close();
    }

	/**
	 * Runs during FXML loading, before init, so the list is already filled when init tries to
	 * select the stored resolution.
	 */
	@Override
    public void initialize(URL url, ResourceBundle resources)
    {
		// Fill resolutions comboboxes
		m_oResolutionComboBox.getItems().addAll(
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
				new CMvResolution("1080p @ 60 fps"));

		// Set default value for spinner
		m_oTimeServerQueryDelaySpinner.setValues(1, Integer.MAX_VALUE /* no upper bound */, 500);
    }

    public void init(CMvUniversalClockSettings in_oUniversalClockSettings)
    {
    	m_oUniversalClockSettings = in_oUniversalClockSettings;
    	m_oClockNameTextField.setText(m_oUniversalClockSettings.m_strName);
		m_oTimeServerTextField.setText(m_oUniversalClockSettings.m_strTimeServer);
    	// The stored resolution is a different instance from the entries created in initialize, so
    	// a match relies on how CMvResolution defines equality.
    	m_oResolutionComboBox.getSelectionModel().select(m_oUniversalClockSettings.m_oResolutionInfo);
    }

    /**
     * Returns the same object passed to init, changed only if OK was pressed.
     */
    public CMvUniversalClockSettings getUniversalClockSettings()
    {
    	return m_oUniversalClockSettings;
    }
}
