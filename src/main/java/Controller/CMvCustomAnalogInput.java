/*
 * Shows the analog timecode of a card as a row, with a combo box that picks the timecode source.
 * The constructor only loads the FXML with this object as root and controller, so the owner must
 * call setDefaultComboBoxValue and onChange itself. Source changes are written for the card given
 * at construction. updateAnalogTimeCode fills the label, card name, timecode, timestamp, status
 * and drift for whichever card ID it is passed.
 */
package Controller;

import Model.CMvCardConfigModel;
import Model.SDK.CMvTimeCodeInformation;
import Model.SDK.CMvTimeCodeSettings;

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

public class CMvCustomAnalogInput extends HBox
{
	@FXML
	private Text m_analogText;
	
	@FXML
	private TextField m_card;
	
	@FXML
	private ComboBox<String> m_source;
	
	@FXML
	private TextField m_timeCode;
	
	@FXML
	private TextField m_sampleTimeStamp;
	
	@FXML
	private TextField m_status;
	
	@FXML
	private TextField m_drift;

	
    private CMvID	  		 m_IDCard;
    
	/**
	 * Starts with an invalid source until a selection sets one.
	 */
	public CMvTimeCodeSettings m_oTimeCodeSettings = new CMvTimeCodeSettings("keMvTimeCodeSourceInvalid");
	
	String m_settings;
	
	CMvTimeCodeInformation m_stTimeCodeInfo = new CMvTimeCodeInformation() ;
	
	public CMvCustomAnalogInput(CMvID in_card) 
	{
		m_IDCard = in_card;
		
		FXMLLoader fxmlLoader = new FXMLLoader( getClass().getResource("/View/customAnalogInput.fxml" ) );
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
        
	}
	
	public void onChange() {
		m_source.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
		    @Override
		    public void changed(ObservableValue ov, String t, String t1) {
		    	// "LTC" and "Black Burst" set the source. Any other value leaves m_eSource as it
		    	// was, yet it is still written to the model.
		    	m_settings = m_source.getSelectionModel().getSelectedItem();
		    	
		    	if(m_settings.equals("LTC"))
		    	{
		    		m_oTimeCodeSettings.m_eSource = CMvTimeCodeSettings.EMvTimeCodeSource.keMvTimeCodeSourceLTC;
		    	}
		    	
		    	else if(m_settings.equals("Black Burst"))
		    	{
		    		m_oTimeCodeSettings.m_eSource = CMvTimeCodeSettings.EMvTimeCodeSource.keMvTimeCodeSourceBlackBurst;
		    	}
		    	
		    	CMvCardConfigModel.SetTimeCodeSettings(m_IDCard, m_oTimeCodeSettings);
		    }
		});
	}

	public void setDefaultComboBoxValue(String setting)
	{
		m_source.setValue(setting);
	}
		
	/**
	 * Uses the card ID passed in for all reads, not the m_IDCard the settings are written to. The
	 * info object is reused and filled again on each call.
	 */
	public void updateAnalogTimeCode(CMvID currentID)
	{
		long drift = 0 ;
		
		m_analogText.setText("Analog : ");
		
		String cardName = CMvCardConfigModel.GetName(currentID);

		
		m_card.setText(cardName);
		
		CMvCardConfigModel.GetTimeCodeInformation(currentID, m_stTimeCodeInfo) ;

		m_timeCode.setText(m_stTimeCodeInfo.m_strFormatedTimeCode);

		m_sampleTimeStamp.setText(m_stTimeCodeInfo.m_ui64TimeStamp+"");

		m_status.setText(m_stTimeCodeInfo.m_strStatus);

		drift = CMvCardConfigModel.calculateAnalogDrift(currentID) ;

		m_drift.setText(drift+"");

	}
}
