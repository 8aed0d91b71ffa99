/*
 * Displays read-only details of one universal clock: name, NTP server address, minimum NTP update
 * period and resolution. setID fills all four labels from CMvUniversalClockModel in one pass, so
 * the FXML labels must be injected before it is called; nothing here writes back to the model.
 */
package Controller.Property;

import Model.CMvUniversalClockModel;
import Model.SDK.CMvResolution;

import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;

public class CMvUniversalClockPropertyController extends CMvPropertyController implements Initializable
{
	@FXML	private Label			m_ClockName;
	@FXML	private Label			m_ClockResolution;
	@FXML	private Label 			m_NTPServerAddress;
	@FXML	private Label 			m_NTPServerUpdateMinPeriodInMs;
	@FXML	private TitledPane		m_UniversalClockTitledPane;

	@Override
	public void initialize(URL url, ResourceBundle rb) 
	{
	}

	@Override
	public void setID(CMvID m_Id) 
	{
		// Assigns the inherited field directly rather than through super.setID. The labels are
		// filled only here, so they keep the values read at this moment.
		m_ID = m_Id;

		// set clock name
		m_ClockName.setText(CMvUniversalClockModel.GetName(m_ID));
		// set NTP server address
		m_NTPServerAddress.setText(CMvUniversalClockModel.GetNTPAddress(m_ID));
		// set NTP server update min period
		m_NTPServerUpdateMinPeriodInMs.setText(String.valueOf(CMvUniversalClockModel.GetNtpMinUpdatePeriod(m_ID)));

		// Read resolution
		CMvResolution oResolution = new CMvResolution();
		// GetResolution fills oResolution as an out-parameter, and its string is used only when hr
		// succeeded; otherwise the label shows a fixed error text.
		CMvHresult hr = CMvUniversalClockModel.GetResolution(m_ID, oResolution);
		m_ClockResolution.setText(hr.DidSucceed() ? oResolution.getFullResolutionString() : "Error reading resolution");
	}

}
