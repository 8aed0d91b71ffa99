/*
 * Shows one input stream's timecodes as a row. The label is the stream's name, and
 * updateDigitalTimeCode polls the model for the stream's LTC, VTC and analog LTC timecodes and
 * their three drifts. The same info and drift objects are filled again on each refresh instead of
 * being created each time.
 */
package Controller;

import Model.CMvInputStreamModel;
import Model.SDK.CMvInputDrift;
import Model.SDK.CMvInputTimeCodeInformation;

import Util.CMvID;
import Util.CMvStreamInfo;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public class CMvCustomDigitalInput extends HBox
{

	@FXML
	private Text m_DegitalText;
	
	@FXML
	private TextField m_LtcDegitalTimeCode;
	
	@FXML
	private TextField m_VtcDegitalTimeCode;
	
	@FXML
	private TextField m_ltcDrift;
	
	@FXML
	private TextField m_vtcDrift;
	
	@FXML
	private TextField m_analogLtcInputTimeCode;
	
	@FXML
	private TextField m_analogLtcInputDrift;
	
	private CMvID	m_CMvID;
	
	CMvInputTimeCodeInformation m_stInputTimeCodeInfo = new CMvInputTimeCodeInformation() ;
	
	CMvInputDrift m_sInputTimeCodeDrift = new CMvInputDrift();
	
	
	public CMvCustomDigitalInput(CMvStreamInfo in_streamInfo) 
	{
		
		FXMLLoader fxmlLoader = new FXMLLoader( getClass().getResource("/View/customDigitalInput.fxml" ) );
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        
        
        // The ID is taken before the load, so it is set even if the FXML load throws.
        m_CMvID = in_streamInfo.getID();
        
        try 
		{
			fxmlLoader.load();
		}
		catch ( IOException exception ) 
		{
			throw new RuntimeException( exception );
		}
        
        // This must follow load(), since m_DegitalText is only injected by the FXML loader.
        m_DegitalText.setText(in_streamInfo.getName());
	}
	
	
	public void updateDigitalTimeCode()
	{

		CMvInputStreamModel.getInputTimecode( m_CMvID, m_stInputTimeCodeInfo);

		//Input LTC Timecode
		m_LtcDegitalTimeCode.setText(m_stInputTimeCodeInfo.m_strFormatedLtcInput);

		//Input VTC Timecode
		m_VtcDegitalTimeCode.setText(m_stInputTimeCodeInfo.m_strFormatedVtcInput);

		//Analog LTC Input Timecode
		m_analogLtcInputTimeCode.setText(m_stInputTimeCodeInfo.m_strFormatedAnalogLtcInput);

		// Fills m_sInputTimeCodeDrift in place. The three drift fields below show its values as
		// decimal text.
		CMvInputStreamModel.calculateInputDrift(m_CMvID,m_sInputTimeCodeDrift);

		m_ltcDrift.setText(m_sInputTimeCodeDrift.m_ui64InputLtcDrift+"");

		m_vtcDrift.setText(m_sInputTimeCodeDrift.m_ui64InputVtcDrift+"");

		m_analogLtcInputDrift.setText(m_sInputTimeCodeDrift.m_ui64AnalogLtcInputDrift+"");
	}
	
	public CMvID getID()
	{
		return m_CMvID;
	}
		
}
