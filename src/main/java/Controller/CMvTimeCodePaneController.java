/*
 * Collects time code sources into one list view and polls them all on a repeating timer: analog
 * time code for each card whose settings can be read, the ALTC configurations of each card, and
 * the digital input streams of open topologies. InitTimecodes rebuilds these from the models and
 * then starts the timer. Each tick calls updateTimeCode, which walks the three typed lists kept
 * alongside the shared observable list. Digital inputs can be added or removed later as streams
 * change, and the drift reset handler walks the same typed lists. initialize must run first so the
 * shared settings object exists before InitTimecodes uses it.
 */
package Controller;

import Application.CMvApplication;

import Model.CMvALTCConfigurationModel;
import Model.CMvCardConfigModel;
import Model.CMvInputStreamModel;
import Model.CMvModel;
import Model.CMvTopologyModel;
import Model.SDK.CMvTimeCodeSettings;

import Util.CMvHresult;
import Util.CMvID;
import Util.CMvStreamInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListView;
import javafx.util.Duration;

public class CMvTimeCodePaneController implements Initializable
{
	@FXML
	private ListView		m_listView;
	
	
	/**
	 * Created lazily by startTimer and set back to null whenever the timer stops, so each restart
	 * after a stop builds a new timeline.
	 */
	Timeline m_oUpdateTimeCode = null;
	
	/**
	 * Timer period: 0.1 s gives ten updateTimeCode calls per second.
	 */
	double m_dRefreshDelayInSec = 0.1;
	double m_dTimeInSec = 0.0;
	
	boolean m_bTimerStarted = false;
	
	/**
	 * Reused as the output of GetTimeCodeSettings for each card in turn, so its text must be read
	 * before the next card is queried.
	 */
	public CMvTimeCodeSettings m_oTimeCodeSettings = null;
	public ObservableList 	m_AnalogAndAltcAndDigitalInputs = FXCollections.observableArrayList();
	
	/**
	 * Kept index-aligned with m_supportedCards: both are appended together, and updateTimeCode
	 * pairs entry i of one with entry i of the other.
	 */
	ArrayList<CMvCustomAnalogInput> 	m_analogInputs	= new ArrayList<>();
	ArrayList<CMvCustomALTCInput>		m_altcInputs = new ArrayList<>();
	ArrayList<CMvCustomDigitalInput>	m_digitalInputs = new ArrayList<>();
	
	ArrayList<CMvID>	m_cards = new ArrayList<>();
	ArrayList<CMvID>	m_supportedCards = new ArrayList<>();

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		m_oTimeCodeSettings = new CMvTimeCodeSettings("keMvTimeCodeSourceInvalid");
	}

	public void InitTimecodes()
	{
		// Each collection is replaced rather than cleared, so calling this again starts from an
		// empty pane without changing the list the view held before.
		m_AnalogAndAltcAndDigitalInputs = FXCollections.observableArrayList();
		m_cards			= new ArrayList<>();
		m_analogInputs	= new ArrayList<>();
		m_altcInputs	= new ArrayList<>();
		m_digitalInputs	= new ArrayList<>();
		m_supportedCards= new ArrayList<>();
				
		int iNumCards = CMvModel.getInstance().getCount();
		for( int i = 0 ; i < iNumCards ; ++i )
			m_cards.add(CMvModel.getInstance().getID(i));

		// get the settings and detect if the cards support the analog timecode
		for(int i= 0; i < m_cards.size(); ++i)
		{
			CMvHresult ohr = CMvCardConfigModel.GetTimeCodeSettings(m_cards.get(i), m_oTimeCodeSettings);

			// A card whose settings query fails gets no analog row and is not recorded as
			// supported, so later updates and drift resets skip it.
			if( ohr.DidSucceed() )
			{
				CMvCustomAnalogInput analog = new CMvCustomAnalogInput(m_cards.get(i));
				String settings = m_oTimeCodeSettings.toString();

				analog.setDefaultComboBoxValue(settings);
				analog.onChange();
				m_AnalogAndAltcAndDigitalInputs.add(analog);
				m_analogInputs.add(analog);
				m_supportedCards.add(m_cards.get(i));
			}
		}

		// get the ALTC configurations of each card
		for(int i= 0; i < m_cards.size(); ++i)
		{
			int altcCount = CMvCardConfigModel.GetALTCConfigurationCount( m_cards.get(i) );

			for(int j = 0 ; j < altcCount ; ++j )
			{
				// Starts at 0 and is filled in by GetALTCConfiguration; a failed lookup leaves
				// index j without a row, so the stored index need not match the row's position in
				// the list.
				CMvID altcId = new CMvID(0L);
				CMvHresult ohr = CMvCardConfigModel.GetALTCConfiguration(m_cards.get(i), j, altcId);

				if( ohr.DidSucceed() )
				{
					CMvCustomALTCInput altc = new CMvCustomALTCInput(m_cards.get(i), altcId, j);
					m_AnalogAndAltcAndDigitalInputs.add(altc);
					m_altcInputs.add(altc);
				}
			}
		}

		ArrayList<CMvTabViewController> listOfControllers = CMvApplication.m_MainController.getAllTabViewControllers();
		for(int i = 0 ; i < listOfControllers.size(); ++i)
		{
			// Tabs whose topology no longer exists are skipped, so their input streams get no
			// digital row.
			if( CMvTopologyModel.StillExists(listOfControllers.get(i).getTopologyController().getID()) )
			{
				for(int j = 0 ; j < listOfControllers.get(i).GetInputStreamList().size() ; ++j)
				{
					CMvCustomDigitalInput digital = new CMvCustomDigitalInput(listOfControllers.get(i).GetInputStreamList().get(j));
					m_AnalogAndAltcAndDigitalInputs.add(digital);
					m_digitalInputs.add(digital);
				}
			}
		}

		m_listView.setItems( m_AnalogAndAltcAndDigitalInputs );

		// Polling begins as soon as the lists are built.
		startTimer();
	}

	public void startTimer()
	{
		// An existing timeline is reused and simply restarted from its first key frame.
		if( m_oUpdateTimeCode == null )
		{
			m_oUpdateTimeCode = new Timeline( new KeyFrame( Duration.seconds( m_dRefreshDelayInSec ), new EventHandler<ActionEvent>()
			{
				@Override
				public synchronized void handle(ActionEvent event)
				{
					updateTimeCode();
				}
			}));

			m_oUpdateTimeCode.setCycleCount( Timeline.INDEFINITE );
		}

		m_oUpdateTimeCode.playFromStart();
		m_bTimerStarted = true;
	}

	public void stopTimer()
	{
		if(m_bTimerStarted == true)
		{
			// The timeline is dropped after stopping so that the next startTimer creates a new
			// one.
			m_oUpdateTimeCode.stop();
			m_oUpdateTimeCode = null;
			m_bTimerStarted  = false;
		}
	}

	public void toggleTimer()
	{
		if(m_bTimerStarted == true)
		{
			m_oUpdateTimeCode.stop();
			m_oUpdateTimeCode = null;
			m_bTimerStarted = false;
		}
		else if(m_bTimerStarted == false)
		{
			// Clearing first makes startTimer build a fresh timeline.
			m_oUpdateTimeCode = null;

			startTimer();
		}
	}

	@FXML
	protected void onStartStopTimeCode(ActionEvent e)
	{
		toggleTimer();
	}

	@FXML
	protected void onResetTimeCodeDrift(ActionEvent e)
	{
		// cards
		for( int it = 0 ; it < m_supportedCards.size() ; ++it )
		{
			CMvCardConfigModel.resetAnalogDrift(m_supportedCards.get(it));
		}

		// altc
		for( int i = 0 ; i < m_altcInputs.size() ; ++i )
		{
			if( m_altcInputs.get(i).isEnabled() )
			{
				CMvALTCConfigurationModel.resetALTCDrift( m_altcInputs.get(i).getID() );
			}
		}

		// digital
		for( int i = 0 ; i < m_digitalInputs.size() ; ++i )
		{
			CMvInputStreamModel.resetDigitalDrift( m_digitalInputs.get(i).getID() );
		}
	}

	public void updateTimeCode()
	{
		//update time code for analog inputs
		for( int it = 0 ; it < m_supportedCards.size() ; ++it )
		{
			m_analogInputs.get(it).updateAnalogTimeCode(m_supportedCards.get(it));
		}

		// update the timecode for the altc
		for(int i = 0 ; i < m_altcInputs.size() ; ++i )
		{
			// Disabled ALTC rows are left unchanged on each tick.
			if( m_altcInputs.get(i).isEnabled() )
			{
				m_altcInputs.get(i).updateALTCTimeCode();
			}
		}

		// update the digital
		for(int i = 0 ; i < m_digitalInputs.size() ; ++i )
		{
			m_digitalInputs.get(i).updateDigitalTimeCode();
		}
	}

	public void AddInputToTimeCodePane( CMvStreamInfo in_streamInfo )
	{
		// Appended after the existing rows, without rebuilding the others through InitTimecodes.
		CMvCustomDigitalInput digital = new CMvCustomDigitalInput(in_streamInfo);
		m_AnalogAndAltcAndDigitalInputs.add(digital);
		m_digitalInputs.add(digital);

		m_listView.setItems( m_AnalogAndAltcAndDigitalInputs );
	}

	public void removeInputToTimeCodePane( CMvID id )
	{
		// Both the typed list and the shared observable list drop the matching row, keeping
		// updateTimeCode and the view in step.
		for(int i=0; i < m_digitalInputs.size(); ++i )
		{
			if(m_digitalInputs.get(i).getID().equals(id))
			{
				CMvCustomDigitalInput inputToRemove = m_digitalInputs.get(i);
				m_digitalInputs.remove(i);
				m_AnalogAndAltcAndDigitalInputs.remove(inputToRemove);
			}
		}

		m_listView.setItems( m_AnalogAndAltcAndDigitalInputs );
	}

}
