package Controller;

import Application.CMvApplication;

import Model.CMvALTCConfigurationModel;
import Model.CMvCardConfigModel;
import Model.SDK.CMvALTCSettings;
import Model.SDK.CMvTimeCodeInformation;
import Model.SDK.EMvALTCSamplingClock;

import Util.CMvHresult;
import Util.CMvID;

import java.io.IOException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public class CMvCustomALTCInput extends HBox
{

	@FXML
	private Text m_altcText;
	
	@FXML
	private TextField m_card;
	
	@FXML
	private ComboBox<String> m_clock;
	
	@FXML
	private TextField m_timeCode;
	
	@FXML
	private TextField m_sampleTimeStamp;
	
	@FXML
	private TextField m_status;
	
	@FXML
	private TextField m_drift;
	
    private final CMvID               m_IDCard;
    private final CMvID               m_IDAltc;
    private final int                 m_iIndex;
    
    /**
     * Makes sure the fields are cleared only once while the clock stays disabled, instead of on
     * every refresh.
     */
    private boolean 	 			  m_bDisplayIsCleared;

    /**
     * Starts as Disabled until the constructor fills it from the model.
     */
    public CMvALTCSettings m_oALTCSettings = new CMvALTCSettings( "keMvALTCSamplingClockDisabled" );

	String m_settings;
	
	CMvTimeCodeInformation m_stTimeCodeInfo = new CMvTimeCodeInformation() ;
	
	public CMvID getID()
	{
		return m_IDAltc;
	}
	
	public CMvCustomALTCInput(CMvID in_card, CMvID in_altc, int in_iIndex) 
	{
		
		m_IDCard = in_card;
        
        m_IDAltc = in_altc;

        m_iIndex = in_iIndex;
        
        m_bDisplayIsCleared = false;
		
		FXMLLoader fxmlLoader = new FXMLLoader( getClass().getResource("/View/customALTCInput.fxml" ) );
        fxmlLoader.setRoot( this );
        fxmlLoader.setController( this );
		
		try 
		{
			fxmlLoader.load();
		}
		catch ( IOException exception ) 
		{
			throw new RuntimeException( exception );
		}
		
		// The index is zero-based, so index 0 is shown as "Altc 1 : ".
		m_altcText.setText(String.format("Altc %d : ", m_iIndex+1 ) );
		
		String cardName = CMvCardConfigModel.GetName(m_IDCard);

		
		m_card.setText(cardName);
		
		CMvALTCConfigurationModel.GetALTCSettings( m_IDAltc, m_oALTCSettings );

		m_settings = m_oALTCSettings.m_eClock.toString() ;

		// The combo box value is set before the listener is attached, so seeding it does not write
		// settings back to the model.
		setDefaultComboBoxValue(m_settings);
		
		onChange();
		
		updateALTCTimeCode();

	}

	public void onChange() {
		m_clock.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
		    @Override
		    public void changed(ObservableValue ov, String t, String t1) {
		        String settings = m_clock.getSelectionModel().getSelectedItem();
		
		        CMvALTCSettings oNewALTCSettings = new CMvALTCSettings( "keMvALTCSamplingClockDisabled" );
		        
		        // "Genlock" and "Input Clock" map to their clocks, and any other text selects
		        // Disabled.
		        if (settings.equals("Genlock") )
		        {
			        oNewALTCSettings.m_eClock = EMvALTCSamplingClock.keMvALTCSamplingClockGenlock;
		        }
		        else if (settings.equals("Input Clock") )
		        {
			        oNewALTCSettings.m_eClock = EMvALTCSamplingClock.keMvALTCSamplingClockInput;
		        }
		        else
		        {
			        oNewALTCSettings.m_eClock = EMvALTCSamplingClock.keMvALTCSamplingClockDisabled;
		        }

		        CMvHresult ohr = CMvALTCConfigurationModel.SetALTCSettings( m_IDAltc, oNewALTCSettings );
		
		        // Local state changes only when the model accepts the setting, so m_oALTCSettings
		        // matches what was applied last.
		        if ( ohr.DidSucceed() )
		        {
		        	m_settings = settings;
		        	m_oALTCSettings = oNewALTCSettings;
		        }
		        else
		        {
		        	// Puts back the last accepted text and logs the failure through the main
		        	// controller.
		        	setDefaultComboBoxValue(m_settings);
		        	CMvApplication.m_MainController.logMessage(ohr.toString());
		        }
		        
		        // Runs whether or not the write worked, so the fields clear or fill to match the
		        // clock now in effect.
		        updateALTCTimeCode();
		    }    
		});
	}
	
	public void setDefaultComboBoxValue(String setting)
	{
		m_clock.setValue(setting);
	}
	
	public void updateALTCTimeCode()
	{
		if(isEnabled())
		{

			CMvALTCConfigurationModel.GetALTCInformation(m_IDAltc, m_stTimeCodeInfo) ;

			m_timeCode.setText(m_stTimeCodeInfo.m_strFormatedTimeCode);

			m_sampleTimeStamp.setText(m_stTimeCodeInfo.m_ui64TimeStamp+"");

			m_status.setText(m_stTimeCodeInfo.m_strStatus);

			long drift = CMvALTCConfigurationModel.calculateALTCDrift(m_IDAltc) ;

			m_drift.setText(drift+"");

			m_bDisplayIsCleared = false;

		}
		else if ( !m_bDisplayIsCleared )
        {
            m_timeCode.setText("");

            m_sampleTimeStamp.setText("");

			m_status.setText("");

			m_drift.setText("");

            m_bDisplayIsCleared = true;
        }
	}
	
    public boolean isEnabled()
    {
        // Only the Genlock and Input clocks count as enabled; Disabled and any other value return
        // false.
        switch ( m_oALTCSettings.m_eClock )
        {
            case keMvALTCSamplingClockGenlock :
            case keMvALTCSamplingClockInput :
                return true;
        }

        return false;
    }
}
