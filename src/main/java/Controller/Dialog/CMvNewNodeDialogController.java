package Controller.Dialog;

import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.SDK.CMvNodeSettings;
import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVanc;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvResolution;
import Model.SDK.EMvColorimetry;
import Model.SDK.EMvNodeContent;
import Model.SDK.EMvNodeType;

import Util.CMvFXMLLoader;
import Util.CMvID;
import Util.CMvTools;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

/**
 * Dialog controller that edits one new node. It writes the node, video, audio and VANC settings
 * objects handed to SetSettings in place, and stores each choice in user preferences so the next
 * dialog starts from it.
 */
public class CMvNewNodeDialogController implements Initializable
{
    private CMvNodeSettings					m_oInNodeSettings;
    private CMvNodeSettingsVideo			m_oInNodeVideoSettings;
    private CMvNodeSettingsAudio    		m_oInNodeAudioSettings;
    private CMvNodeSettingsVanc    			m_oInNodeVancSettings;

    @FXML
    private AnchorPane						m_AnchorPane;

    @FXML
    private TextField						m_oNodeNameField;

    @FXML
    private TextField						m_oWToRDelayTextField;

    @FXML
    private TextField						m_oDepthTexField;

    @FXML
    private TextField						m_ResTextField;

    @FXML
    private TextField						m_AudioBitsPerSampleText1;

    @FXML
    private TextField						m_AudioBitsPerSampleText2;

    @FXML
    private TextField						m_VANCBitsPerCompononentText;

    @FXML
    private ComboBox<String>				m_oLocationComboBox;

    @FXML
    private ComboBox<EMvNodeContent>		m_oContentComboBox;

    @FXML
    private ComboBox<String>				m_oSurfaceFormatComboBox;

    @FXML
    private ComboBox<String> 				m_oColorimetryComboBox;

    @FXML
    private ComboBox<String> 				m_oChannelTypeComboBox;

    @FXML
    private ComboBox<String> 				m_oDataTypeComboBox;

    @FXML
    private ComboBox<String> 				m_VANCFormatComboBox;

    @FXML
    private Button							m_ResButton;

    /**
     * Static, so every instance of this dialog shares one current resolution. SetSettings replaces
     * it with a fresh clone each time the dialog is filled.
     */
    private static CMvResolution			m_oCurrentResolution = new CMvResolution();

    //for recalling the last settings used:
    Preferences								m_prefs = Preferences.userRoot().node("/Controller/Dialog/CMvNewNodeDialogController");

    private CMvTopologyController			m_TopologyController;

    @FXML
    private void onOkPressed(final ActionEvent event)
    {
		//close the dialog when ok is pressed...
		final CMvDialog oParentDialog					= (CMvDialog)m_AnchorPane.getScene().getWindow();

		//ensure to keep the last progressive mode before adding the new node:
		CMvResolution oResInfoP = m_oCurrentResolution.clone();
		// The delay is typed as a sample count but stored in nanoseconds. The conversion always
		// uses a progressive copy of the resolution, matching the conversion in SetSettings, so
		// scan mode never changes the count.
		oResInfoP.m_eScanMode	= CMvResolution.EMvScanMode.keMvScanModeProgressive;

    	//save the panel data in the m_oInNodeVideoSettings object;
    	m_oInNodeVideoSettings.m_oResInfo			= m_oCurrentResolution;
    	//save resolution infos:
    	m_oInNodeVideoSettings.m_oResInfo.savePrefs(m_prefs);

    	//save the user surface settings:
    	m_oInNodeVideoSettings.setVideoSurfaceFormat(m_oSurfaceFormatComboBox.getSelectionModel().getSelectedItem().toString());
    	//save the last surface format used:
        m_prefs.put("Surfaceformat", m_oInNodeVideoSettings.m_eSurfaceFormat.toString());

    	//save the user colorimetry setting:
    	m_oInNodeVideoSettings.setColorimetry(m_oColorimetryComboBox.getSelectionModel().getSelectedItem().toString());
    	//save the last colorimetry used:
    	m_prefs.put("Colorimetry", m_oInNodeVideoSettings.m_eColorimetry.toString());

    	//save the Node Content value:
    	m_oInNodeSettings.setContent(m_oContentComboBox.getSelectionModel().getSelectedItem());
    	//save the last content used:
    	m_prefs.put("Nodecontent", m_oInNodeSettings.m_eNodeContent.toString());

    	//save the panel data in the m_oInNodeSettings object (Content, Name and Location):
    	//save the depth infos:
    	m_oInNodeSettings.m_lDepth	= Integer.valueOf(m_oDepthTexField.getText());
    	//save the last depth used:
		m_prefs.putInt("Depth", m_oInNodeSettings.m_lDepth);

    	//save the WriteToRead Delay infos:
    				
				m_oInNodeSettings.m_lWriteToReadDelayInNanoTime	= CMvTools.MvGetNanoTimeForSample(Long.valueOf(m_oWToRDelayTextField.getText()), oResInfoP);
				//save the last delay used:
				m_prefs.putLong("Delay", m_oInNodeSettings.m_lWriteToReadDelayInNanoTime);

    	//save the Name Info:
    	m_oInNodeSettings.m_strName	= m_oNodeNameField.getText();

    	//save the location infos:
		//set the location of the node:
		m_oInNodeSettings.m_oCardConfigID = CMvModel.getInstance().getID(m_oLocationComboBox.getSelectionModel().getSelectedIndex());

    	//save the panel data in the m_oInNodeAudioSettings object;
    	//save the user Audio Channel Type setting:
    	m_oInNodeAudioSettings.setChannelType(m_oChannelTypeComboBox.getSelectionModel().getSelectedItem().toString());
    	//save the last Audio Channel Type used:
    	m_prefs.put("Channeltype", m_oInNodeAudioSettings.m_eChannelType.toString());

    	//save the user Audio Data Type setting:
    	m_oInNodeAudioSettings.setDataType(m_oDataTypeComboBox.getSelectionModel().getSelectedItem().toString());
    	//save the last Audio Data Type used:
    	m_prefs.put("Datatype", m_oInNodeAudioSettings.m_eDataType.toString());

    	//save the user Audio Bits Per Sample setting:
    	m_oInNodeAudioSettings.m_iBitsPerSample	= Integer.valueOf(m_AudioBitsPerSampleText2.getText());
    	//save the last Audio Bits Per Sample used:
		m_prefs.putInt("Bitspersample", m_oInNodeAudioSettings.m_iBitsPerSample);

    	//save the user Audio Valid Bits Per Sample setting:
    	m_oInNodeAudioSettings.m_iValidBitsPerSample= Integer.valueOf(m_AudioBitsPerSampleText1.getText());
    	//save the last Audio Valid Bits Per Sample used:
		m_prefs.putInt("Validbitspersample", m_oInNodeAudioSettings.m_iValidBitsPerSample);

    	//save the panel data in the m_oInNodeVancSettings object;

    	//save the user VANC Format setting:
    	m_oInNodeVancSettings.setVANCFormat(m_VANCFormatComboBox.getSelectionModel().getSelectedItem().toString());
    	//save the last VANC Format used:
    	m_prefs.put("Vancformat", m_oInNodeVancSettings.m_eVancFormat.toString());

    	//save the user VANC Bits Per Component setting:
    	m_oInNodeVancSettings.m_iComponentBitCount	= Integer.valueOf(m_VANCBitsPerCompononentText.getText());
    	//save the last VANC Bits Per Component used:
		m_prefs.putInt("Componentbitcount", m_oInNodeVancSettings.m_iComponentBitCount);

		//Close the dialog:
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
    }

    @FXML
    private void onCancelPressed(final ActionEvent event)
    {
		//close the dialog when cancel is pressed
		final CMvDialog oParentDialog					= (CMvDialog)m_AnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
    }

    @FXML
    private void onResolutionButtonPressed(final ActionEvent event)
    {
        final CMvFXMLLoader<CMvNodeResolutionDialogController, Parent> dialogLoader	= new CMvFXMLLoader<>();
        dialogLoader.loadFXML("/View/Dialog/NewNodeResolutionDialog.fxml");		

        final CMvNodeResolutionDialogController oController = dialogLoader.getController();

        /**
         * Hosts can't deal with progressive segmented frames.
         */
        if(!m_oInNodeSettings.isHostNode())
        {
        		oController.EnablePsf(true);
        }
        
        dialogLoader.getRoot().setUserData(oController);
        final Scene newDialogScene				= new Scene(dialogLoader.getRoot());
        final CMvDialog newNodeDialog			= new CMvDialog((Stage)m_AnchorPane.getScene().getWindow());
        newNodeDialog.setTitle("New node resolution");
        newNodeDialog.setScene(newDialogScene);
        // The resolution dialog receives m_oCurrentResolution itself, not a copy. On OK the text
        // field is refreshed from that same object.
        oController.SetSettings(m_oCurrentResolution);
        
        final CMvDialog.Response response	= newNodeDialog.ShowDialog();
        
        if(response == CMvDialog.Response.OK)
        {
        		//set the new resolution TextEdit:
        		m_ResTextField.setText(m_oCurrentResolution.getParam());
        }
        
        // Set colorimetry
        if (m_oCurrentResolution.m_lWidth > 720)
        {
        		m_oInNodeVideoSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_709;
        		m_oColorimetryComboBox.setValue(m_oInNodeVideoSettings.m_eColorimetry.toString());
        }
        else
        {
        		m_oInNodeVideoSettings.m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;
        		m_oColorimetryComboBox.setValue(m_oInNodeVideoSettings.m_eColorimetry.toString());
        }
    }
    
	/**
	 * Maps the stored content name back to an enum value. If nothing is stored, or the stored text
	 * matches no value, in_Content is returned.
	 */
	private EMvNodeContent getNodeContentFromPref(final EMvNodeContent in_Content)
    {
		EMvNodeContent eContent	= in_Content;

		//get the content last used from preferences:
		final String strContent = m_prefs.get("Nodecontent", in_Content.toString());
		for(final EMvNodeContent content : EMvNodeContent.values())
		{
			if (content.toString().compareTo(strContent) == 0)
			{
				eContent	= content;
				break;
			}
		}
	    return (eContent);
    }
    
	public void setTopologyController(final CMvTopologyController in_TopologyController)
	{
		m_TopologyController	= in_TopologyController;
	}

    /**
     * Must run after initialize, because the content combo and the VANC listener are set up there.
     * Preference values take priority over the passed-in settings wherever a key exists.
     */
    public void SetSettings(final CMvNodeSettings in_oNodeSettings, final CMvNodeSettingsVideo in_oVideoSettings, final CMvNodeSettingsAudio in_oAudioSettings, final CMvNodeSettingsVanc in_oVancSettings)
	{
		// Used only to turn the stored nanosecond delay back into samples, with the scan mode
		// forced to progressive as in onOkPressed.
		final CMvResolution oResInfoP		= in_oVideoSettings.m_oResInfo.clone();
		oResInfoP.loadPrefs(m_prefs);
		oResInfoP.m_eScanMode	= CMvResolution.EMvScanMode.keMvScanModeProgressive;
		
		//remember the settings
		m_oInNodeSettings				= in_oNodeSettings;
		m_oInNodeVideoSettings			= in_oVideoSettings;
		m_oInNodeAudioSettings			= in_oAudioSettings;
		m_oInNodeVancSettings   		= in_oVancSettings;

		//set the settings in the panels:

		//set the name of the Node:
		m_oNodeNameField.setText(in_oNodeSettings.m_strName);

		//set the selected Node Content:
		m_oContentComboBox.getSelectionModel().select(getNodeContentFromPref(m_oInNodeSettings.m_eNodeContent));

		//set the depth in the corresponding TextEdit:
		final int	iDepth	= m_prefs.getInt("Depth", m_oInNodeSettings.m_lDepth);
		m_oDepthTexField.setText(Integer.toString(iDepth));
		
		//set the write to read delay infos:
		final long	lWriteToReadDelayInNanoTime		= m_prefs.getLong("Delay", m_oInNodeSettings.m_lWriteToReadDelayInNanoTime);
		final long	lWriteToReadDelayInFrames		= CMvTools.MvGetSampleForNanoTime(lWriteToReadDelayInNanoTime, oResInfoP);
		m_oWToRDelayTextField.setText(Long.toString(lWriteToReadDelayInFrames));

		//disable the res text edit widget:
		m_ResTextField.setDisable(true);

		//get the resolution info from the settings:
		m_oCurrentResolution	= m_oInNodeVideoSettings.m_oResInfo.clone();
		// Stored resolution preferences override the passed-in resolution.
		m_oCurrentResolution.loadPrefs(m_prefs);
		
		/**
		 * If we're in a host node then we can only deal with Progressive frames
		 */
		if(m_oInNodeSettings.isHostNode() && (m_oCurrentResolution.m_eScanMode == CMvResolution.EMvScanMode.keMvScanModeProgressiveSegmented))
		{
			/**
			 * We can't deal with segmented frame in the Host.
			 * So switch then to progressive.
			 */
			m_oCurrentResolution.m_eScanMode	= CMvResolution.EMvScanMode.keMvScanModeProgressive; 
		}
		
		//set the resolution information
		m_ResTextField.setText(m_oCurrentResolution.getParam());

		//set the last surface format used (from preferences) or use the settings value:
        m_oSurfaceFormatComboBox.getSelectionModel().select(m_prefs.get("Surfaceformat", m_oInNodeVideoSettings.m_eSurfaceFormat.toString()));

        //get the colorimetry last used (from preferences) or use the settings value:
		m_oColorimetryComboBox.getSelectionModel().select(m_prefs.get("Colorimetry", m_oInNodeVideoSettings.m_eColorimetry.toString()));

        //get the Audio Channel Type last used (from preferences) or use the settings value:
		m_oChannelTypeComboBox.getSelectionModel().select(m_prefs.get("Channeltype", m_oInNodeAudioSettings.m_eChannelType.toString()));

		//set the Audio Data Type configuration last used from preferences:
		m_oDataTypeComboBox.getSelectionModel().select(m_prefs.get("Datatype", m_oInNodeAudioSettings.m_eDataType.toString()));

		//set the Audio Valid Bits Per Sample configuration last used from preferences:
		final int iValidBitsPerSample	= m_prefs.getInt("Validbitspersample", m_oInNodeAudioSettings.m_iValidBitsPerSample);
		m_AudioBitsPerSampleText1.setText(Integer.toString(iValidBitsPerSample));

		//set the Audio Bits Per Sample configuration last used from preferences:
		final int iBitsPerSample	= m_prefs.getInt("Bitspersample", m_oInNodeAudioSettings.m_iBitsPerSample);
		m_AudioBitsPerSampleText2.setText(Integer.toString(iBitsPerSample));

		//get the VANC format last used (from preferences) or use the settings value:
		m_VANCFormatComboBox.getSelectionModel().select(m_prefs.get("Vancformat", m_oInNodeVancSettings.m_eVancFormat.toString()));

		//view the VANC bit count number last used from preferences:
		final int iComponentBitCount	= m_prefs.getInt("Componentbitcount", m_oInNodeVancSettings.m_iComponentBitCount);
		// Must come after the VANC format selection above, or the listener would replace the
		// stored bit count.
		m_VANCBitsPerCompononentText.setText(Integer.toString(iComponentBitCount));

		//fill the location box with the cards when it's a card node:
		if(m_oInNodeSettings.m_eNodeType != EMvNodeType.keMvNodeTypeCard)
		{
			//only the host location is available:
			m_oLocationComboBox.getItems().add("Host");
			m_oLocationComboBox.getSelectionModel().selectFirst();
		}
		else
		{
			//get the number of card available in the model:
			final int iCardCount	= CMvModel.getInstance().getCount();
			for(int i = 0; i < iCardCount; i++)
			{
				final CMvID oCardID 				= CMvModel.getInstance().getID(i);
				final String strCardName			= CMvCardConfigModel.GetName(oCardID);
				m_oLocationComboBox.getItems().add(strCardName);

				// Selects the entry just added when it belongs to the configured card. If the
				// configured ID matches no card, nothing is selected.
				if (m_oInNodeSettings.m_oCardConfigID != null && m_oInNodeSettings.m_oCardConfigID.equals(oCardID))
				{
					//select the last card added as current card to use:
					m_oLocationComboBox.getSelectionModel().selectLast();
				}
			}

			//select the first card by default when no card is configured:
			if (m_oInNodeSettings.m_oCardConfigID == null)
			{
				m_oLocationComboBox.getSelectionModel().selectFirst();
			}
		}
	}

	@Override
	public void initialize(final URL url, final ResourceBundle rb)
	{
		//Update the VANC BitsPerComponent text field depending on the VANC format:
		m_VANCFormatComboBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(final ObservableValue<? extends String> in_selected, final String in_oldValue, final String in_newValue)
			{
				// These strings must match the VANC format combo items exactly. Any other non-null
				// value throws.
				if(in_newValue.equals("YUYV422(Legacy)") || in_newValue.equals("YUYV 422"))
				{
					m_VANCBitsPerCompononentText.setText("10");
				}
				else if(in_newValue.equals("Matrox Ancillary Data") || in_newValue.equals("Ancillary data"))
				{
					m_VANCBitsPerCompononentText.setText("16");
				}
				else
				{
					throw new IllegalArgumentException("Unsupported VANC format:" + in_newValue);
				}
			}
		});

		//Populate the content combobox:
		m_oContentComboBox.getItems().clear();
		m_oContentComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudioVanc);
		m_oContentComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideoAudio);
		m_oContentComboBox.getItems().add(EMvNodeContent.keMvNodeContentVideo);
	}
}
