/*
 * Edits a default SDI output settings object through a dialog that pairs a scroll bar with a text
 * field for each of four delays, plus check boxes and a resolution combo. Each vertical scroll bar
 * holds the negated delay: its listener writes the negated integer into the text field, and each
 * Entered handler pushes typed text back negated. setSettings must run after initialize and before
 * any handler, because it binds the settings object those handlers write into. OK copies all
 * controls into the settings and closes with an OK response, while Cancel closes with CANCEL,
 * though a resolution chosen earlier is already stored.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvResolution;
import Model.SDK.CMvSDIOutputDefaultSettings;

import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Orientation;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the default SDI output dialog
 */
public class CMvDefaultVideoConnectorSettingsDialogController implements
			Initializable
{

	@FXML
	private AnchorPane						m_AnchorPane;

	@FXML
	private TextField							m_oHorAlphaDelay;

	@FXML
	private ScrollBar							m_oHorAlphaDelayScroll;

	@FXML
	private TextField							m_oHorFrameDelayPixel;

	@FXML
	private ScrollBar							m_oHorFrameDelayPixelScroll;

	@FXML
	private TextField							m_oVerFrameDelay;

	@FXML
	private ScrollBar							m_oVerFrameDelayScroll;

	@FXML
	private TextField							m_oHorFineDelay;

	@FXML
	private ScrollBar							m_oHorFineDelayScroll;

	@FXML
	private CheckBox 							m_enableSMPTE352;

	@FXML
	private CheckBox 							m_interleavePixels;

	@FXML
	private CheckBox							m_enable3GLevelB;

	@FXML
	private CheckBox							m_enableMechanicalBypass;

	@FXML
	private ComboBox							m_ResolutionComboBox;

	/**
	 * Window hosting this dialog, looked up from the pane's scene when OK or Cancel is pressed and
	 * null until then.
	 */
	private CMvDialog							m_ParentDialog;

	/**
	 * Settings object edited in place, bound by setSettings; it is null before that, so the
	 * resolution and OK handlers fail if they run earlier.
	 */
	private CMvSDIOutputDefaultSettings	m_oDefaultSettings;

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		// By default load all the most common resolutions presets that may be used
		m_ResolutionComboBox.getItems().addAll(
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
			new CMvResolution("3840x2160p @ 60 fps")
		);

		// The bar spans -256..256 and holds the negated delay, so the text field shows 256 down to
		// -256.
		m_oHorFineDelayScroll.setOrientation(Orientation.VERTICAL);
		m_oHorFineDelayScroll.setMin(-256);
		m_oHorFineDelayScroll.setMax(256);

		// Listen to the trackbar movements
		m_oHorFineDelayScroll.valueProperty().addListener(new ChangeListener<Number>()
		{
			public void changed(ObservableValue<? extends Number> ov, Number old_val,  Number new_val)
			{
				// Negates after truncating toward zero: a bar value of -12.7 gives intValue -12
				// and the text "12", so the field always shows a whole number even when the bar
				// holds a fraction.
				int newval = -new_val.intValue();
				m_oHorFineDelay.setText(Integer.toString(newval));
			}
		});

		// Same mapping as the fine delay: bar -256..256, text 256..-256.
		m_oHorAlphaDelayScroll.setOrientation(Orientation.VERTICAL);
		m_oHorAlphaDelayScroll.setMin(-256);
		m_oHorAlphaDelayScroll.setMax(256);

		// Listen to the trackbar movements
		m_oHorAlphaDelayScroll.valueProperty().addListener(new ChangeListener<Number>()
		{
			public void changed(ObservableValue<? extends Number> ov, Number old_val,  Number new_val)
			{
				int newval = -new_val.intValue();
				m_oHorAlphaDelay.setText(Integer.toString(newval));
			}
		});

		// Range -3000..0, negated, gives a pixel delay of 0..3000.
		m_oHorFrameDelayPixelScroll.setOrientation(Orientation.VERTICAL);
		m_oHorFrameDelayPixelScroll.setMin(-3000);
		m_oHorFrameDelayPixelScroll.setMax(0);

		// Listen to the trackbar movements
		m_oHorFrameDelayPixelScroll.valueProperty().addListener(new ChangeListener<Number>()
		{
			public void changed(ObservableValue<? extends Number> ov, Number old_val,  Number new_val)
			{
				int newval = -new_val.intValue();
				// The clamp keeps the shown pixel delay at zero or above should the bar value go
				// over zero.
				if (newval < 0)
				{
					newval = 0;
				}

				m_oHorFrameDelayPixel.setText(Integer.toString(newval));
				int iHFrameDelay = newval;
			}
		});

		// Range -2000..0, negated, gives a vertical delay of 0..2000, clamped below at 0 like the
		// horizontal frame delay.
		m_oVerFrameDelayScroll.setOrientation(Orientation.VERTICAL);
		m_oVerFrameDelayScroll.setMin(-2000);
		m_oVerFrameDelayScroll.setMax(0);

		// Listen to the trackbar movements
		m_oVerFrameDelayScroll.valueProperty().addListener(new ChangeListener<Number>()
		{
			public void changed(ObservableValue<? extends Number> ov, Number old_val,  Number new_val)
			{
				int newval = -new_val.intValue();
				if (newval < 0)
				{
					newval = 0;
				}

				m_oVerFrameDelay.setText(Integer.toString(newval));
			}
		});
   }

	/**
	 * Horizontal frame delay in pixels selected
	 *
	 * @param event
	 */
	@FXML
	private void onHorizontalFrameDelayPixelsEntered(ActionEvent event)
	{
		// Parses the typed pixels as a double and sets the bar to its negation. When that changes
		// the value, the bar listener rewrites the text as an integer, so 12.5 becomes "12".
		// Non-numeric text throws NumberFormatException.
		double dHDelayPixels = Double.valueOf(m_oHorFrameDelayPixel.getText());
		m_oHorFrameDelayPixelScroll.setValue(-dHDelayPixels);
	}

	/**
	 * Vertical frame delay selected
	 *
	 * @param event
	 */
	@FXML
	private void onVerticalFrameDelayEntered(ActionEvent event)
	{
		String strVerticalFrameDelay = m_oVerFrameDelay.getText();
		// Parsed with Integer.valueOf, so unlike the other delay fields a fractional entry such as
		// 3.5 throws NumberFormatException.
		int dVFrameDelay = Integer.valueOf(strVerticalFrameDelay);
		m_oVerFrameDelayScroll.setValue(-dVFrameDelay);
	}

   /**
	 * Horizontal line delay selected
	 *
	 * @param event
	 */
	@FXML
	private void onHorizontalLineDelayEntered(ActionEvent event)
	{
		String strHorizontalLineDelay = m_oHorFineDelay.getText();
		// Parsed as a double and stored negated in the bar, whose listener then shows the
		// truncated integer.
		double dHLineDelay = Double.valueOf(strHorizontalLineDelay);
		m_oHorFineDelayScroll.setValue(-dHLineDelay);
	}

	/**
	 * Horizontal alpha delay selected
	 *
	 * @param event
	 */
	@FXML
	private void onHorizontalAlphaDelayEntered(ActionEvent event)
	{
		String strHorizontalAlphaDelay = m_oHorAlphaDelay.getText();
		double dHAlphaDelay = Double.valueOf(strHorizontalAlphaDelay);
		m_oHorAlphaDelayScroll.setValue(-dHAlphaDelay);
	}

	/**
	 * Resolution selected
	 *
	 * @param e
	 */
	@FXML
	private void onResolutionSelected(ActionEvent e)
	{
		// Stored into the settings at once, so a later Cancel keeps this choice; it is also the
		// resolution used to convert frame delay pixels to seconds on OK.
		CMvResolution oNewResolution = (CMvResolution)m_ResolutionComboBox.getSelectionModel().getSelectedItem();
		m_oDefaultSettings.m_oResolution = oNewResolution;
	}

	/**
	 * Default State button
	 *
	 * @param e
	 */
	@FXML
	private void onDefaultStateButtonPressed(ActionEvent e)
	{
		// Text fields, not bars, are read here, so a value typed without pressing Enter still
		// counts. A field that fails to parse throws before the dialog closes, and fields already
		// written stay changed.
		m_oDefaultSettings.m_oConnectorSettings.m_dLineBufferHorizontalDelay = Double.valueOf(m_oHorFineDelay.getText());
		double dHAlphaDelay = Double.valueOf(m_oHorAlphaDelay.getText());
		m_oDefaultSettings.m_oConnectorSettings.m_dAlphaLineBufferHorizontalDelay = dHAlphaDelay;
		// Converts the pixel count to seconds for the resolution now in the settings, which is the
		// one selectDefaultConfiguration used for the reverse conversion unless the combo changed
		// it.
		double dHDelaySeconds = CMvTools.ConvertPixelsToSeconds(Double.valueOf(m_oHorFrameDelayPixel.getText()),
			m_oDefaultSettings.m_oResolution);

		m_oDefaultSettings.m_oConnectorSettings.m_dHorizontalFrameDelay = dHDelaySeconds;
		m_oDefaultSettings.m_oConnectorSettings.m_iVerticalFrameDelay = Integer.valueOf(m_oVerFrameDelay.getText());
		m_oDefaultSettings.m_oConnectorSettings.m_bEnable3GLevelB = m_enable3GLevelB.isSelected();
		m_oDefaultSettings.m_oConnectorSettings.m_bEnableSMPTE352 = m_enableSMPTE352.isSelected();
		m_oDefaultSettings.m_oConnectorSettings.m_bInterleavePixels = m_interleavePixels.isSelected();
		m_oDefaultSettings.m_bEnableMechanicalBypass = m_enableMechanicalBypass.isSelected();

		// Set the response of the dialog
		m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
		// The response is set before closing so that code reading it after the dialog returns sees
		// OK.
		m_ParentDialog.SetResponse(CMvDialog.Response.OK);
		m_ParentDialog.close();
	}

	/**
	 * Set the response to CANCEL when the user clicks on the Cancel button
	 */
	@FXML
	private void onCancelPressed(ActionEvent e)
	{
		// Set the response of the dialog
		m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
		m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		m_ParentDialog.close();
	}

	/**
	 * Binds the settings object and loads its values into the controls; every control must already
	 * be injected.
	 */
	public void setSettings(CMvSDIOutputDefaultSettings in_SDIOutputDefaultSettings)
	{
		m_oDefaultSettings = in_SDIOutputDefaultSettings;
		selectDefaultConfiguration();
	}

	private void selectDefaultConfiguration()
	{
		m_ResolutionComboBox.getSelectionModel().select(m_oDefaultSettings.m_oResolution);
		// Text is set first with Double.toString, for example "12.0". Setting the bar afterwards
		// fires its listener when the value changes, which replaces the text with the integer form
		// "12".
		m_oHorFineDelay.setText(Double.toString(m_oDefaultSettings.m_oConnectorSettings.m_dLineBufferHorizontalDelay));
		m_oHorFineDelayScroll.setValue(-m_oDefaultSettings.m_oConnectorSettings.m_dLineBufferHorizontalDelay);
		m_oHorAlphaDelay.setText(Double.toString(m_oDefaultSettings.m_oConnectorSettings.m_dAlphaLineBufferHorizontalDelay));
		m_oHorAlphaDelayScroll.setValue(-m_oDefaultSettings.m_oConnectorSettings.m_dAlphaLineBufferHorizontalDelay);
		// Stored seconds are converted to pixels for the current resolution and rounded, so 12.6
		// pixels becomes 13. Saving without edits can therefore shift the delay by up to half a
		// pixel's worth of seconds.
		double dValue = CMvTools.ConvertSecondsToPixels(
			m_oDefaultSettings.m_oConnectorSettings.m_dHorizontalFrameDelay, m_oDefaultSettings.m_oResolution);
		int iHFrameDelayPixel = (int)Math.round(dValue);
		m_oHorFrameDelayPixel.setText(Integer.toString(iHFrameDelayPixel));
		m_oHorFrameDelayPixelScroll.setValue(-iHFrameDelayPixel);
		// Vertical delay is already an int, so its text and bar value need no rounding.
		m_oVerFrameDelay.setText(Integer.toString(m_oDefaultSettings.m_oConnectorSettings.m_iVerticalFrameDelay));
		m_oVerFrameDelayScroll.setValue(-m_oDefaultSettings.m_oConnectorSettings.m_iVerticalFrameDelay);

		// Check boxes mirror the settings flags; mechanical bypass lives on the outer settings
		// object, the rest on its connector settings.
		m_enable3GLevelB.setSelected(m_oDefaultSettings.m_oConnectorSettings.m_bEnable3GLevelB);
		m_enableSMPTE352.setSelected(m_oDefaultSettings.m_oConnectorSettings.m_bEnableSMPTE352);
		m_interleavePixels.setSelected(m_oDefaultSettings.m_oConnectorSettings.m_bInterleavePixels);
		m_enableMechanicalBypass.setSelected(m_oDefaultSettings.m_bEnableMechanicalBypass);
	}

}
