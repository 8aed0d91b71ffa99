/*
 * Shows the state of one watchdog, identified by the inherited m_ID, and lets the user change its
 * settings, its pulsing state and the topology it loads. refresh copies the existence flag, the
 * CMvWatchdogSettings record, the pulsing state and the current card's topology list into the
 * controls while m_bIsRefreshing is raised, so events fired by those programmatic updates are
 * ignored. Each settings handler does a read-modify-write: it fetches the whole record from
 * CMvWatchdogModel, replaces one field from its control and writes the record back with
 * SetSettings, leaving the other fields at their model values. Pulsing and topology use their own
 * model calls, and each handler calls refreshLater on failure.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.CMvWatchdogModel;
import Model.SDK.CMvWatchdogSettings;

import Util.CMvCardTopologyInfo;
import Util.CMvHresult;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;

public class CMvWatchdogPropertyController extends CMvPropertyController implements Initializable
{
	@FXML private Label						m_ObjectExistence;

	@FXML private CheckBox					m_ForceTopology;
	@FXML private CheckBox					m_PulseEvent;
	@FXML private CheckBox					m_EnableTimeout;

	@FXML private TextField                 m_TimeoutTextField;
	@FXML private TextField                 m_OutputPinPulseTextField;

	@FXML private ComboBox<String>			m_GpiInputPinComboBox;
	@FXML private ComboBox<String>			m_GpiOutputPinComboBox;
	@FXML private ComboBox<String>			m_GpiInputTriggerTypeComboBox;
	@FXML private ComboBox<String>			m_GpiOutputTriggerTypeComboBox;
	@FXML private ComboBox<CMvCardTopologyInfo>		m_TopologyToLoadComboBox;

	@FXML private TitledPane				m_WatchdogProperties;
	// refreshing the pane ? --------------------------------------------------------------
	private boolean                         m_bIsRefreshing;

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public void refresh() 
	{
		m_bIsRefreshing = true;

		System.out.println("refresh Watchdog property pane");

		// Existence only changes the label; the remaining reads still run for an ID that no longer
		// exists.
		if (CMvWatchdogModel.StillExists(m_ID))
			m_ObjectExistence.setText("Exists");
		else
			m_ObjectExistence.setText("Doesn't exist");

		// get current settings
		CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();

		CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
		// If the settings can't be read, these controls keep whatever they showed before.
		if (ohr.DidSucceed())
		{
			m_ForceTopology  .setSelected(oWatchdogSettings.m_bForceTopology);
			m_EnableTimeout.setSelected(oWatchdogSettings.m_bEnableTimeout);

			// Each int setting is used as an index into its combo box's items, and the matching
			// handler writes getSelectedIndex back, so the order of the items fixes the meaning of
			// each number; for example, an input pin value of 2 selects the third item.
			m_GpiInputPinComboBox          .getSelectionModel().select(oWatchdogSettings.m_iGpiInputPin);
			m_GpiOutputPinComboBox         .getSelectionModel().select(oWatchdogSettings.m_iGpiOutputPin);
			m_GpiInputTriggerTypeComboBox  .getSelectionModel().select(oWatchdogSettings.m_iGpiInputTriggerType);
			m_GpiOutputTriggerTypeComboBox .getSelectionModel().select(oWatchdogSettings.m_iGpiOutputTriggerType);

			// Double.toString keeps a decimal point, so a timeout of 3 appears as "3.0".
			m_TimeoutTextField       .setText(Double.toString(oWatchdogSettings.m_dTimeout));
			m_OutputPinPulseTextField.setText(Long.toString(oWatchdogSettings.m_lOutputPinPulse));
		}

		// The pulsing state is not part of the settings record; it has its own query and its own
		// start and stop calls.
		boolean bIsPulsing = CMvWatchdogModel.IsPulsingEvent(m_ID);
		m_PulseEvent.setSelected(bIsPulsing);

		// The list is rebuilt on every refresh. Its first entry is a default-constructed
		// CMvCardTopologyInfo, which stays selected unless a listed topology matches the
		// watchdog's topology.
		m_TopologyToLoadComboBox.getItems().clear();

		CMvCardTopologyInfo oNoneCardTopologyInfo = new CMvCardTopologyInfo();
		m_TopologyToLoadComboBox.getItems().add(oNoneCardTopologyInfo);

		// This is an out-parameter filled by GetWatchdogTopology. It starts at 0 and is printed
		// whether or not the call succeeded.
		CMvID oSelectedCardTopologyID = new CMvID(0L);
		ohr = CMvWatchdogModel.GetWatchdogTopology(m_ID, oSelectedCardTopologyID);
		System.out.println("WatchdogTopology:" + oSelectedCardTopologyID.getID());

		CMvCardTopologyInfo oSelectedCardTopologyInfo = oNoneCardTopologyInfo;

		if (ohr.DidSucceed())
		{
			CMvID oCardConfigID = CMvModel.getInstance().getCurrentCard();

			// The card's topology list is refreshed before counting. The topologies come from the
			// card returned by getCurrentCard, not from the watchdog.
			CMvCardConfigModel.RefreshTopologyList(oCardConfigID);
			int iTopologyCount = CMvCardConfigModel.GetTopologyCount(oCardConfigID);

			for (int i = 0; i < iTopologyCount; i++)
			{
				CMvID oTopologyID = new CMvID(0L);
				// An index whose lookup fails is printed and skipped, so combo positions need not
				// match topology indexes. With three topologies and index 1 failing, the items are
				// the default entry, topology 0 and topology 2.
				ohr = CMvCardConfigModel.GetTopology(oCardConfigID, i, oTopologyID);
				if (ohr.DidSucceed())
				{
					CMvCardTopologyInfo oCardTopologyInfo = new CMvCardTopologyInfo(oTopologyID);
					// Matching relies on CMvID.equals; when no ID matches,
					// oSelectedCardTopologyInfo stays on the default entry.
					if (oTopologyID.equals(oSelectedCardTopologyID))
						oSelectedCardTopologyInfo = oCardTopologyInfo;

					m_TopologyToLoadComboBox.getItems().add(oCardTopologyInfo);
				}
				else
				{
					System.out.println(ohr.toString());
				}
			}
		}
		else
		{
			System.out.println(ohr.toString());
		}

		// Selected last, after all items exist, while the flag is still raised so that
		// onTopologyToLoadChanged ignores the selection.
		m_TopologyToLoadComboBox.getSelectionModel().select(oSelectedCardTopologyInfo);

		m_bIsRefreshing = false;
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public String getPropertyName() 
	{
		return CMvWatchdogModel.GetName(m_ID);
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onPulseEventChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			// The checkbox state picks the call: checked starts pulsing and unchecked stops it,
			// and a failed call is logged before refreshLater is called.
			if (m_PulseEvent.isSelected())
			{
				CMvHresult ohr = CMvWatchdogModel.StartPulsingEvent(m_ID);
				if (!ohr.DidSucceed())
				{
					CMvApplication.m_MainController.logMessage (ohr.toString ());
					refreshLater ();
				}
			}
			else
			{
				CMvHresult ohr = CMvWatchdogModel.StopPulsingEvent(m_ID);
				if (!ohr.DidSucceed())
				{
					CMvApplication.m_MainController.logMessage (ohr.toString ());
					refreshLater ();
				}
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onEnableTimeoutChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			// Read-modify-write: the fresh record from GetSettings supplies every field except
			// m_bEnableTimeout. If GetSettings fails, its result reaches the shared error path
			// below and nothing is written.
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				oWatchdogSettings.m_bEnableTimeout = m_EnableTimeout.isSelected();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onTimeoutTextFieldChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				//todo: throw error message if the value is not a number
				try
				{
					// Double.valueOf also accepts forms such as "1e3", which is read as 1000.0.
					// Text that does not parse skips SetSettings and calls refreshLater without
					// logging, because ohr still holds the successful GetSettings result.
					Double dValue = Double.valueOf(m_TimeoutTextField.getText());
					oWatchdogSettings.m_dTimeout = dValue;

					ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
				}
				catch (Exception ex)
				{
					refreshLater ();
				}
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onForceTopologyChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				// This is the same read-modify-write as the timeout checkbox, replacing only
				// m_bForceTopology.
				oWatchdogSettings.m_bForceTopology = m_ForceTopology.isSelected();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onGpiInputPinChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				// getSelectedIndex returns -1 when nothing is selected, and that value is written
				// as the pin.
				oWatchdogSettings.m_iGpiInputPin = m_GpiInputPinComboBox.getSelectionModel().getSelectedIndex();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onGpiOutputPinChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				oWatchdogSettings.m_iGpiOutputPin = m_GpiOutputPinComboBox.getSelectionModel().getSelectedIndex();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onGpiInputTriggerTypeChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				oWatchdogSettings.m_iGpiInputTriggerType = m_GpiInputTriggerTypeComboBox.getSelectionModel().getSelectedIndex();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onGpiOutputTriggerTypeChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				oWatchdogSettings.m_iGpiOutputTriggerType = m_GpiOutputTriggerTypeComboBox.getSelectionModel().getSelectedIndex();
				ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onOutputPinPulseTextFieldChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			CMvWatchdogSettings oWatchdogSettings = new CMvWatchdogSettings();
			CMvHresult ohr = CMvWatchdogModel.GetSettings(m_ID, oWatchdogSettings);
			if (ohr.DidSucceed())
			{
				//todo: throw error message if the value is not a number
				try
				{
					// Long.valueOf takes only an optional sign and decimal digits, so "1.5" or an
					// empty field skips SetSettings. As with the timeout, it then calls
					// refreshLater with nothing logged.
					Long lValue = Long.valueOf(m_OutputPinPulseTextField.getText());
					oWatchdogSettings.m_lOutputPinPulse = lValue;

					ohr = CMvWatchdogModel.SetSettings(m_ID, oWatchdogSettings);
				}
				catch (Exception ex)
				{
					refreshLater ();
				}
			}

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@FXML
	private void onTopologyToLoadChanged(ActionEvent event)
	{
		if (!m_bIsRefreshing)
		{
			// The selected item's CMvID is printed and then handed to SetWatchdogTopology.
			// Choosing the default first entry sends whatever ID that entry carries.
			System.out.println("Selected TopoID:" + m_TopologyToLoadComboBox.getSelectionModel().getSelectedItem().getCMvID().getID());

			CMvHresult ohr = CMvWatchdogModel.SetWatchdogTopology(m_ID, m_TopologyToLoadComboBox.getSelectionModel().getSelectedItem().getCMvID());

			if (!ohr.DidSucceed())
			{
				CMvApplication.m_MainController.logMessage (ohr.toString ());
				refreshLater ();
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------------
	@Override
	public void initialize(URL url, ResourceBundle rb) 
	{
		// Seeds the combo box with only the default entry, so it has an item before the first
		// refresh rebuilds the list.
		m_TopologyToLoadComboBox.getItems().clear();
		m_TopologyToLoadComboBox.getItems().add(new CMvCardTopologyInfo());
	}
}
