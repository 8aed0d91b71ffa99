/*
 * Shows and edits one card's genlock and time-code settings for the card identified by the
 * inherited m_ID. refresh() reads the genlock settings, the genlock input status and the time-code
 * settings from CMvCardConfigModel and copies them into the labels, text fields and combo boxes.
 * Each on... handler reads the card's current genlock settings, replaces one field with its
 * control's value, and writes the whole settings object back. On a failed write it logs the result
 * and calls refreshLater(). m_bRefreshing is true only while refresh() runs, so control changes
 * made there are not written back. initialize() fills the resolution and time-code lists that
 * refresh() later selects from.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvCardConfigModel;
import Model.SDK.CMvGenlockInputStatus;
import Model.SDK.CMvGenlockSettings;
import Model.SDK.CMvResolution;
import Model.SDK.CMvTimeCodeSettings;
import Model.SDK.EMvGenlockSource;

import Util.CMvHresult;
import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvCardPropertyController extends CMvPropertyController implements Initializable {
	
		@FXML
		private TitledPane m_GenlockStatusTilePane;
			
		@FXML
		private ComboBox<CMvResolution> m_ResolutionComboBox;
	
		@FXML
		private ComboBox<String> m_SourceComboBox;
		
		@FXML
		private ComboBox<Boolean> m_GenlockTerminationComboBox;

		@FXML
		private TextField m_HorizontalDelayNS;

		@FXML
		private TextField m_HorizontalDelayPixel;

		@FXML
		private TextField m_VerticalDelay;

		@FXML
		private ComboBox<Boolean> m_EnableGenlockClockOffsetComboBox;

		@FXML
		private TextField m_GenlockClockOffsetPPM;
				
		@FXML
		private Label m_State;

		@FXML
		private Label m_Termination;
				
		@FXML
		private Label m_DetectedResolution;

		@FXML
		private Label m_Width;

		@FXML
		private Label m_Height;

		@FXML
		private Label m_Bpc;

		@FXML
		private Label m_AspectRatio;

		@FXML
		private Label m_FrameRate;

		@FXML
		private Label m_ScanMode;

		@FXML
		private TextField m_MaxUnlockTime;

		@FXML
		private TextField m_MaxRecoveryTime;
		
		@FXML
		private ComboBox<Boolean> m_EnableCombobox;

		@FXML
		private ComboBox<CMvTimeCodeSettings> m_TimeCodeSource;

		/**
		 * True only while refresh() is running. Every handler checks it first, so the selections
		 * and text that refresh() sets are never sent back to the card as if the user had made
		 * them.
		 */
		private boolean m_bRefreshing;
		
		/**
		 * Searches the source combo's items in order using equals and returns the stored item, or
		 * null when nothing matches. For example, "SDI input C" gives null if the list has no such
		 * entry.
		 */
		private String findGenlockSource(String in_Source)
		{
			for(int i = 0; i < m_SourceComboBox.getItems().size(); ++i)
			{
				if (m_SourceComboBox.getItems().get(i).equals(in_Source))
				{
					return m_SourceComboBox.getItems().get(i);
				}
			}
			return null;
		}
		
		@Override
		public void refresh()
		{
			// Set before any control is touched, so every handler fired by the updates below is
			// ignored.
			m_bRefreshing = true;
			CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
			CMvGenlockInputStatus oGenlockInputStatus = new CMvGenlockInputStatus();
			// The settings must be read first. If this fails, no control changes and neither the
			// status nor the time code is read.
			CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

			if (hr.DidSucceed())
			{
			    // The panel is filled only when both the settings read and the status read
			    // succeed. A failure in either leaves every control showing its earlier value.
			    hr = CMvCardConfigModel.GetGenlockStatus(m_ID, oGenlockInputStatus);

			    if (hr.DidSucceed())
			    {
					m_State.setText(oGenlockInputStatus.m_GenlockState.toString());
					m_Termination.setText(oGenlockInputStatus.m_TerminationStatus.toString());
					m_Width.setText(Integer.toString(oGenlockInputStatus.m_DetectedResolution.m_lWidth));
					m_Height.setText(Integer.toString(oGenlockInputStatus.m_DetectedResolution.m_lHeight));
					m_Bpc.setText(Integer.toString(oGenlockInputStatus.m_DetectedResolution.m_lComponentBitContent));
					m_AspectRatio.setText(oGenlockInputStatus.m_DetectedResolution.m_eAspectRatio.toString());
					m_FrameRate.setText(oGenlockInputStatus.m_DetectedResolution.m_eFrameRate.toString());
					m_ScanMode.setText(oGenlockInputStatus.m_DetectedResolution.m_eScanMode.toString());
					// The detected resolution is shown field by field in the width, height, bpc,
					// aspect ratio, frame rate and scan mode labels, so this summary label is
					// emptied.
					m_DetectedResolution.setText("");

					m_ResolutionComboBox.getSelectionModel().select(oGenlockSettings.cResolution);

					// Maps the source enum to its display string. A value not listed here leaves
					// the source combo's previous selection as it was.
					if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceInternal)
					{
						m_SourceComboBox.getSelectionModel().select(findGenlockSource("Internal"));
					}
					else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceBlackBurst)
					{
						m_SourceComboBox.getSelectionModel().select(findGenlockSource("Black burst"));
					}
					else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceSDIVideo)
					{
						// Turns the SDI index into a letter: index 0 gives "SDI input A" and index
						// 2 gives "SDI input C". onGenlockSourceSelected parses this same format
						// back into an index.
						m_SourceComboBox.getSelectionModel().select(findGenlockSource("SDI input " + Character.toString((char)('A' + oGenlockSettings.iSourceIndex))));
					}
					else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceInvalid)
					{
						m_SourceComboBox.getSelectionModel().select(findGenlockSource("Invalid"));
					}
					else if (oGenlockSettings.eGenlockSource == EMvGenlockSource.keGenlockSourceSMPTE2059)
					{
						m_SourceComboBox.getSelectionModel().select(findGenlockSource("SMPTE 2059"));
					}

					m_GenlockTerminationComboBox.getSelectionModel().select(oGenlockSettings.bEnableTermination);
					
					// The settings hold the horizontal delay in seconds, and this field shows it
					// in nanoseconds. For example, 1.25e-7 s times 1e9 is shown as about 125.
					m_HorizontalDelayNS.setText(Double.toString(oGenlockSettings.dHorizontalDelay * 1000000000));
					// The pixel field shows the same delay, converted with the configured
					// resolution. Both delay fields therefore describe one stored value.
					m_HorizontalDelayPixel.setText(Double.toString(CMvTools.ConvertSecondsToPixels(oGenlockSettings.dHorizontalDelay, oGenlockSettings.cResolution)));
				
					m_VerticalDelay.setText(Integer.toString(oGenlockSettings.iVerticalDelayInLines));
					
					m_EnableGenlockClockOffsetComboBox.getSelectionModel().select(oGenlockSettings.bEnableGenlockClockOffset);
					m_GenlockClockOffsetPPM.setText(Double.toString(oGenlockSettings.dGenlockClockOffsetPPM));
					
					m_MaxUnlockTime.setText(Double.toString(oGenlockSettings.dFlywheelMaxUnlockTime));
					m_MaxRecoveryTime.setText(Double.toString(oGenlockSettings.dFlywheelMaxRecoveryTime));
					m_EnableCombobox.getSelectionModel().select(oGenlockSettings.bEnableFlywheel);
					
		            // The object starts with the invalid source and is filled by
		            // GetTimeCodeSettings. If that read fails, the time-code combo keeps its
		            // previous selection.
		            CMvTimeCodeSettings oTimeCodeSettings = new CMvTimeCodeSettings("keMvTimeCodeSourceInvalid");
		            hr = CMvCardConfigModel.GetTimeCodeSettings(m_ID, oTimeCodeSettings);

		            if (hr.DidSucceed())
		            {
		            	m_TimeCodeSource.getSelectionModel().select(oTimeCodeSettings);
		            }
			    
			    }
			}

			// Cleared only at the end, so user changes made after this point are written to the
			// card again.
			m_bRefreshing = false;
		}

		@Override
		public String getPropertyName() 
		{
			return CMvCardConfigModel.GetName(m_ID);
		}

		@Override
		public void addDefaultSate() {
		}

		@Override
		public void removeDefaultState() {
		}
		
		/**
		 * Parses the selected display string back into a source enum and index. For "SDI input C",
		 * split(" ") gives ["SDI","input","C"], and 'C' - 'A' = 2. The fixed sources reset the
		 * index to 0. A string that matches no branch leaves the source unchanged, but the
		 * settings are still written back.
		 */
		public void onGenlockSourceSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				// Reading the current settings first means the write below sends every other
				// genlock field unchanged. Only the field taken from this control changes.
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strNewGenlockSrc = m_SourceComboBox.getSelectionModel().getSelectedItem();
					if (strNewGenlockSrc.split(" ")[0].equals("SDI"))
					{
						oGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSDIVideo;
						int sourceIndex = strNewGenlockSrc.split(" ")[2].charAt(0) - 'A';
						oGenlockSettings.iSourceIndex =  sourceIndex;
					}
					
					else if (strNewGenlockSrc.equals("Internal"))
					{
						oGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInternal;
						oGenlockSettings.iSourceIndex = 0;
					}

					else if (strNewGenlockSrc.equals("Black burst"))
					{
						oGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceBlackBurst;
						oGenlockSettings.iSourceIndex = 0;
					}

					else if (strNewGenlockSrc.equals("SMPTE 2059"))
					{
						oGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceSMPTE2059;
						oGenlockSettings.iSourceIndex = 0;
					}
					
					else if (strNewGenlockSrc.equals("Invalid"))
					{
						oGenlockSettings.eGenlockSource = EMvGenlockSource.keGenlockSourceInvalid;
						oGenlockSettings.iSourceIndex = 0;
					}
				}

				// This is the same result as the read above, so SetGenlockSettings runs only when
				// that read succeeded.
				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						// A failed write is logged, and refreshLater() is called so the panel can
						// be reloaded from the card's settings rather than keep showing the
						// rejected value.
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }
				}
			}
		}

		/**
		 * Writes the selected resolution. Unlike the other handlers, it also updates the main
		 * toolbar's genlock display.
		 */
		public void onGenlockResolutionSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					CMvResolution oNewResolution = m_ResolutionComboBox.getSelectionModel().getSelectedItem();
					oGenlockSettings.cResolution = oNewResolution;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    } 

					// Runs whenever the read succeeded, even if SetGenlockSettings failed just
					// above.
					CMvApplication.m_MainController.updateMainToolbarGenlock();
				}
			}
		}

		public void onGenlockTerminationSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					// The Boolean selection is unboxed here, and the combo offers both enabled and
					// disabled termination.
					boolean bTermination = m_GenlockTerminationComboBox.getSelectionModel().getSelectedItem();
					oGenlockSettings.bEnableTermination = bTermination;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    } 
				}
			}
		}
		
		public void onEnableGenlockClockOffsetSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					boolean bEnableGenlockClockOffset = m_EnableGenlockClockOffsetComboBox.getSelectionModel().getSelectedItem();
					oGenlockSettings.bEnableGenlockClockOffset = bEnableGenlockClockOffset;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    } 
				}
			}
		}

		public void onGenlockClockOffsetPPM(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strGenlockClockOffsetPPM = m_GenlockClockOffsetPPM.getText();
					// The text is parsed as given, in PPM with no conversion. Text that is not a
					// number makes Double.valueOf throw NumberFormatException before any write.
					double dGenlockClockOffsetPPM = Double.valueOf(strGenlockClockOffsetPPM);
					oGenlockSettings.dGenlockClockOffsetPPM = dGenlockClockOffsetPPM;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    } 
				}
			}
		}

		/**
		 * Converts nanoseconds to the seconds stored in the settings, the reverse of refresh().
		 * For example, 125 becomes 1.25e-7.
		 */
		public void onHorizontalDelayNSEntered(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strHonrizontalDelayNS = m_HorizontalDelayNS.getText();
					double dHDelayNS = Double.valueOf(strHonrizontalDelayNS);
					dHDelayNS /= 1000000000;
					oGenlockSettings.dHorizontalDelay = dHDelayNS;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }
				}
			}
		}

		public void onHorizontalDelayPixelEntered(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strHonrizontalDelayPixel = m_HorizontalDelayPixel.getText();
					// Converts using the resolution in the settings just read, so the same pixel
					// count gives a different delay for each resolution. Here the write sits
					// inside the single success check, which has the same effect as the two-check
					// pattern the other handlers use.
					double dHDelay = CMvTools.ConvertPixelsToSeconds(Double.valueOf(strHonrizontalDelayPixel), oGenlockSettings.cResolution);
					oGenlockSettings.dHorizontalDelay = dHDelay;
				    
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    } 
				}
			}
		}

		public void onVerticalDelayEntered(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strVerticalDelay = m_VerticalDelay.getText();
					// Integer.valueOf accepts only whole line counts, so text like "2.5" throws
					// instead of being rounded.
					int iVerticalDelay = Integer.valueOf(strVerticalDelay);
					oGenlockSettings.iVerticalDelayInLines = iVerticalDelay;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }  
				}
			}
		}

		public void onEnableFlywheelSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					// Enables or disables the flywheel. The two flywheel time fields are stored
					// separately in their own handlers.
					boolean benableFlywheel = m_EnableCombobox.getSelectionModel().getSelectedItem();
					oGenlockSettings.bEnableFlywheel = benableFlywheel;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }  
				}
			}
		}

		public void onMaxUnlockTimeEntered(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strMaxUnlockTime = m_MaxUnlockTime.getText();
					// Stored as typed, with no unit conversion, unlike the horizontal delay.
					double dMaxUnlockTime = Double.valueOf(strMaxUnlockTime);
					oGenlockSettings.dFlywheelMaxUnlockTime = dMaxUnlockTime;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }  
				}
			}
		}

		public void onMaxRecoveryTime(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvGenlockSettings oGenlockSettings = new CMvGenlockSettings();
				CMvHresult hr = CMvCardConfigModel.GetGenlockSettings(m_ID, oGenlockSettings);

				if (hr.DidSucceed())
				{
					String strMaxRecoveryTime = m_MaxRecoveryTime.getText();
					// Stored as typed, with no unit conversion, just like the maximum unlock time.
					double dMaxRecoveryTime = Double.valueOf(strMaxRecoveryTime);
					oGenlockSettings.dFlywheelMaxRecoveryTime = dMaxRecoveryTime;
				}

				if (hr.DidSucceed())
				{
					hr = CMvCardConfigModel.SetGenlockSettings(m_ID, oGenlockSettings);

				    if (!hr.DidSucceed())
				    {
						CMvApplication.m_MainController.logMessage(hr.toString());
						refreshLater();
				    }  
				}
			}
		}

		/**
		 * The combo items are whole CMvTimeCodeSettings objects, so the selected one is written
		 * directly without reading the current settings first.
		 */
		public void onTimeCodeSourceSelected(ActionEvent e)
		{
			if (m_bRefreshing == false)
			{
				CMvTimeCodeSettings oTimeCodeSettings = m_TimeCodeSource.getSelectionModel().getSelectedItem();
				CMvHresult hr = CMvCardConfigModel.SetTimeCodeSettings(m_ID, oTimeCodeSettings);

				if (!hr.DidSucceed())
				{
					CMvApplication.m_MainController.logMessage(hr.toString());
					refreshLater();
				}  
			}
		}
		
		/**
		 * Runs once after the FXML fields are injected. It clears m_bRefreshing so later user
		 * edits are written, and it fills the lists that refresh() selects from.
		 */
		@Override
		public void initialize(URL location, ResourceBundle resources) {
			
			m_bRefreshing = false;
			
			// Adds 29 resolutions, each built from its display string. The 1080 rates from 23.98
			// to 30 fps each appear in both psf and p forms.
			m_ResolutionComboBox.getItems().addAll(new CMvResolution("NTSC"),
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
					new CMvResolution("UHD @ 60 fps"));
			
			// There are three time-code sources, and the invalid source is also the placeholder
			// that refresh() starts with.
			m_TimeCodeSource.getItems().addAll(new CMvTimeCodeSettings("keMvTimeCodeSourceInvalid"),
					new CMvTimeCodeSettings("keMvTimeCodeSourceLTC"),
					new CMvTimeCodeSettings("keMvTimeCodeSourceBlackBurst"));
		}
		
}
