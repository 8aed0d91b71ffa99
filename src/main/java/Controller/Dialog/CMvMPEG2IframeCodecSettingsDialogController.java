/*
 * Shows and edits MPEG-2 I-frame codec options in a dialog. init must be called first: it binds
 * the options object and host resolution, sizes the bitrate slider by frame width, and maps each
 * enum option to a combo string or the checkbox. A slider listener keeps the label in Mb/s. OK
 * closes the window with an OK response, then maps combo strings back to enums, converts the
 * slider to bits per second (12.34 becomes 12,340,000) and takes the frame rate from the host
 * resolution. Cancel closes with CANCEL and leaves the options untouched.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvMpeg2CompressionOptions;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

/**
 * Controller for the CMvMpeg2IFrameCodec dialog
 */
public class CMvMPEG2IframeCodecSettingsDialogController
{
	/**
	 * Options object edited in place on OK; null until init runs.
	 */
	private CMvMpeg2CompressionOptions	m_oCodecSettings;
	/**
	 * Two-decimal formatter for the Mb/s label, so 12.5 shows as "12.50".
	 */
	private NumberFormat						m_oFormatter;

	/**
	 * Resolution of the host node, supplied by init; its width sets the slider range and its frame
	 * rate is copied into the options on OK.
	 */
	@FXML
	private CMvResolution					m_oHostNodeResolution;

	@FXML
	private AnchorPane						m_oAnchorPane;

	@FXML
	private ComboBox							m_oScanPatternComboBox;

	@FXML
	private ComboBox							m_oRoundingType;

	@FXML
	private ComboBox							m_oDCPrecision;

	@FXML
	private ComboBox							m_oCodecTypeComboBox;

	@FXML
	private Slider								m_oBitrateSlider;

	@FXML
	private Label								m_oBitRateLabel;

	@FXML
	private CheckBox							m_oDCTCheckBox;

	/**
	 * Must run before the dialog is shown, because the OK handler dereferences the options and
	 * resolution stored here.
	 */
	public void init(CMvMpeg2CompressionOptions in_oOptions, CMvResolution in_oResolution)
	{
		m_oCodecSettings = in_oOptions;
		m_oFormatter = new DecimalFormat("#0.00");

		// Setup the slider, and set the proper range
		m_oBitrateSlider.setMin(10);

		m_oHostNodeResolution = in_oResolution;
		// The maximum bitrate in Mb/s grows with width. 3840 gives 1200; 1920 and 1280 both give
		// 300, since the test is strictly greater than 1920; 720 or less gives 50. The minimum
		// stays 10.
		if (in_oResolution.m_lWidth > 1920)
		{
			m_oBitrateSlider.setMax(1200.0);
		}
		else if (in_oResolution.m_lWidth > 720)
		{
			m_oBitrateSlider.setMax(300.0);
		}
		else
		{
			m_oBitrateSlider.setMax(50.0);
		}

		// Registered before the value is set so the label follows later changes from code or the
		// user. It fires only on a change, so the label is also set explicitly at the end of init.
		// The stored bits per second are divided by 1,000,000 for the slider.
		m_oBitrateSlider.valueProperty().addListener((oObs, oOld, oNew) -> m_oBitRateLabel.setText(m_oFormatter.format(oNew) + " Mb/s"));

		// Set the current bitrate
		m_oBitrateSlider.setValue(m_oCodecSettings.m_lBitRate / 1000000.0);

		// Now set the current zigzag type
		if (m_oCodecSettings.m_eZigZagType == CMvMpeg2CompressionOptions.EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeRegular)
		{
			// Selection is by exact string, so these texts must equal the combo's items and the
			// strings compared in onOkPressed. An enum value with no branch leaves the combo as it
			// was.
			m_oScanPatternComboBox.getSelectionModel().select("Zig Zag");
		}
		else if (m_oCodecSettings.m_eZigZagType
			== CMvMpeg2CompressionOptions.EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeAlternate)
		{
			m_oScanPatternComboBox.getSelectionModel().select("Alternate");
		}

		// Now set the current rounding type
		if (m_oCodecSettings.m_eRoundingType
			== CMvMpeg2CompressionOptions.EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMpeg2)
		{
			m_oRoundingType.getSelectionModel().select("MPEG-2 ISO");
		}
		else if (m_oCodecSettings.m_eRoundingType
			== CMvMpeg2CompressionOptions.EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMatroxCustom)
		{
			m_oRoundingType.getSelectionModel().select("Matrox Custom");
		}

		// Now set the current DC type
		if (m_oCodecSettings.m_eDCPrecision
			== CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision8bits)
		{
			m_oDCPrecision.getSelectionModel().select("8 bits");
		}
		else if (m_oCodecSettings.m_eDCPrecision
			== CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision9bits)
		{
			m_oDCPrecision.getSelectionModel().select("9 bits");
		}
		else if (m_oCodecSettings.m_eDCPrecision
			== CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision10bits)
		{
			m_oDCPrecision.getSelectionModel().select("10 bits");
		}
		else if (m_oCodecSettings.m_eDCPrecision
			== CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision11bits)
		{
			m_oDCPrecision.getSelectionModel().select("11 bits");
		}

		// Set the DCT frame option
		m_oDCTCheckBox.setSelected(m_oCodecSettings.m_bForceDCTFrame);

		// Only the four MPEG I-frame 4:2:2 surface formats map to a codec-type entry; any other
		// format leaves the combo as it was.
		if(m_oCodecSettings.m_eSurfaceFormat
		== CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422)
		{
			m_oCodecTypeComboBox.getSelectionModel().select("Main Level 422");
		}
		else if (m_oCodecSettings.m_eSurfaceFormat
		== CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha)
		{
			m_oCodecTypeComboBox.getSelectionModel().select("Main Level 422 with alpha");
		}
		else if(m_oCodecSettings.m_eSurfaceFormat
		== CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422)
		{
			m_oCodecTypeComboBox.getSelectionModel().select("High Level 422");
		}
		else if (m_oCodecSettings.m_eSurfaceFormat
		== CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha)
		{
			m_oCodecTypeComboBox.getSelectionModel().select("High Level 422 with alpha");
		}

		// Setup the label
		m_oBitRateLabel.setText(m_oFormatter.format(m_oBitrateSlider.getValue()) + " Mb/s");
	}

	/**
	 * Update the Bitrate label
	 */
	public void OnMouseDragged(MouseEvent e)
	{
		// Update the label
		m_oBitRateLabel.setText(m_oFormatter.format(m_oBitrateSlider.getValue()) + " Mb/s");
	}

	/**
	 * Set the response to OK when the user clicks on the OK button
	 */
	public void onOkPressed(ActionEvent e)
	{
		// The owning window is found through the scene, so the pane must be shown inside a
		// CMvDialog.
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();

		// Set the response of the dialog
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		// The window closes before the fields are read; the controls keep their state, so reading
		// them afterwards still works.
		oParentDialog.close();

		// Now get the fields from the dialog
		m_oCodecSettings.m_bForceDCTFrame = m_oDCTCheckBox.isSelected();

		// getSelectedItem() is dereferenced, so each combo needs a selection. A string matching no
		// branch leaves that option at its earlier value.
		if (m_oDCPrecision.getSelectionModel().getSelectedItem().equals("8 bits"))
		{
			m_oCodecSettings.m_eDCPrecision
				= CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision8bits;
		}
		else if (m_oDCPrecision.getSelectionModel().getSelectedItem().equals("9 bits"))
		{
			m_oCodecSettings.m_eDCPrecision
				= CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision9bits;
		}
		else if (m_oDCPrecision.getSelectionModel().getSelectedItem().equals("10 bits"))
		{
			m_oCodecSettings.m_eDCPrecision
				= CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision10bits;
		}
		else if (m_oDCPrecision.getSelectionModel().getSelectedItem().equals("11 bits"))
		{
			m_oCodecSettings.m_eDCPrecision
				= CMvMpeg2CompressionOptions.EMvMpeg2DCPrecision.keMvMpeg2DCPrecision11bits;
		}

		// Now set the MPEG 2 Rounding
		if (m_oRoundingType.getSelectionModel().getSelectedItem().equals("MPEG-2 ISO"))
		{
			m_oCodecSettings.m_eRoundingType
				= CMvMpeg2CompressionOptions.EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMpeg2;
		}
		else if (m_oRoundingType.getSelectionModel().getSelectedItem().equals("Matrox Custom"))
		{
			m_oCodecSettings.m_eRoundingType
				= CMvMpeg2CompressionOptions.EMvMpeg2RoundingType.keMvMpeg2RoundingTypeMatroxCustom;
		}

		// Now set the Zig Zag type
		if (m_oScanPatternComboBox.getSelectionModel().getSelectedItem().equals("Zig Zag"))
		{
			m_oCodecSettings.m_eZigZagType
				= CMvMpeg2CompressionOptions.EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeRegular;
		}
		else if (m_oScanPatternComboBox.getSelectionModel().getSelectedItem().equals("Alternate"))
		{
			m_oCodecSettings.m_eZigZagType
				= CMvMpeg2CompressionOptions.EMvMpeg2ZigZagType.keMvMpeg2ZigZagTypeAlternate;
		}

		// Now set the bitrate
		m_oCodecSettings.m_lBitRate = Math.round(m_oBitrateSlider.getValue() * 1000000);

		// Set a default framerate for the bitrate
		m_oCodecSettings.m_eFrameRate = CMvResolution.EMvFrameRate.keMvFrameRate30M;

		// New Codec type
		if(m_oCodecTypeComboBox.getSelectionModel().getSelectedItem().equals("High Level 422"))
		{
			  // The codec type string maps back to a surface format. After this block, the fixed
			  // frame rate assigned above is replaced by the host resolution's rate.
			  m_oCodecSettings.m_eSurfaceFormat =
					CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileHighLevel_422;
		}
		else if(m_oCodecTypeComboBox.getSelectionModel().getSelectedItem().equals("High Level 422 with alpha"))
		{
			m_oCodecSettings.m_eSurfaceFormat =
					CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileHighLevel_WithAlpha;
		}
		else if(m_oCodecTypeComboBox.getSelectionModel().getSelectedItem().equals("Main Level 422"))
		{
			m_oCodecSettings.m_eSurfaceFormat =
					CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_422;
		}
		else if(m_oCodecTypeComboBox.getSelectionModel().getSelectedItem().equals("Main Level 422 with alpha"))
		{
			m_oCodecSettings.m_eSurfaceFormat =
					CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMpegIFrame422ProfileMainLevel_WithAlpha;
		}

		// Now set the frame rate
		m_oCodecSettings.m_eFrameRate = m_oHostNodeResolution.m_eFrameRate;
	}

	/**
	 * Set the response to CANCEL when the user clicks on the Cancel button
	 */
	public void onCancelPressed(ActionEvent e)
	{
		// Set the response of the dialog
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		// The options are not touched, so the caller's object keeps its values.
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}
}
