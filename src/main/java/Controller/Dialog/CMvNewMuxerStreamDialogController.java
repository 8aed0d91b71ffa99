/*
 * Edits MPEG-2 muxer stream settings and returns the chosen video, audio, Vanc and output nodes by
 * writing into CMvID objects the caller passes in. init fills the node combos from the compressed
 * node lists and the option combos from enum values, then loads the settings into text fields.
 * onOkPressed parses the fields back before it sets the OK response. The Vanc controls are enabled
 * only while the process-Vanc checkbox is ticked, and m_bProcessVanc, which mirrors that checkbox,
 * decides whether the Vanc values are written on OK.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvMuxerStreamSettings;

import Util.CMvCodecInfo;
import Util.CMvID;
import Util.CMvNodeInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewMuxerStreamDialogController {
	@FXML private AnchorPane m_oAnchorPane;
	@FXML private TextField m_oTextStreamName;
	@FXML private ComboBox m_oComboVideoNode;
	@FXML private ComboBox m_oComboAudioNode;
	@FXML private ComboBox m_oComboOutputNode;
	@FXML private TextField m_oTextProgramID;
	@FXML private TextField m_oTextVideoPID;
	@FXML private TextField m_oTextAudioPID;
	@FXML private TextField m_oTextPcrPID;
	@FXML private TextField m_oTextAverageBitRate;
	@FXML private TextField m_oTextVideoMaxStreamDelay;
	@FXML private ComboBox<String> m_oComboBitrateOption;
	@FXML private Button m_oOkButton;
	/**
	 * Locale.ROOT always formats with a '.' decimal point, which matches the Double.parseDouble
	 * call in onOkPressed. For example, 4500000 is shown as "4.50".
	 */
	private NumberFormat m_oFormatterDataRateM = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
	// Vanc
	@FXML private ComboBox m_oComboVancNode;
	@FXML private Label m_oLabelVancNode;
	@FXML private TextField m_oTextVancPID;
	@FXML private Label m_oLabelVancPID;
	@FXML private ComboBox<String> m_oComboVancType;
	@FXML private Label m_oLabelVancType;
	@FXML private CheckBox m_oCheckBoxProcessVanc;

	private CMvTopologyController m_oTopologyController;
	private CMvTabViewController m_oTabViewController;
	private CMvMuxerStreamSettings m_oStreamSettings;
    /**
     * These are the caller's objects. onOkPressed changes them through setID instead of replacing
     * them, so the caller sees the chosen nodes.
     */
    private CMvID m_oVideoNodeID;
    private CMvID m_oAudioNodeID;
    private CMvID m_oVancNodeID;
    private CMvID m_oOutputNodeID;
    private CMvID m_oVideoCodecID;
    private CMvID m_oAudioCodecID;

    private boolean  m_bProcessVanc;

	public void init(CMvTopologyController in_oTopologyController,
			         CMvTabViewController in_oTabViewController,
			         CMvMuxerStreamSettings in_oStreamSettings,
			         CMvID in_oVideoNodeID,
			         CMvID in_oAudioNodeID,
                     CMvID in_oVancNodeID,
			         CMvID in_oOutputNodeID,
			         CMvID in_oVideoCodecID,
			         CMvID in_oAudioCodecID)
	{
		m_oTopologyController = in_oTopologyController;
		m_oTabViewController = in_oTabViewController;
		m_oStreamSettings = in_oStreamSettings;
		m_oVideoNodeID = in_oVideoNodeID;
		m_oAudioNodeID = in_oAudioNodeID;
        m_oVancNodeID = in_oVancNodeID;
		m_oOutputNodeID = in_oOutputNodeID;
		m_oVideoCodecID = in_oVideoCodecID;
		m_oAudioCodecID = in_oAudioCodecID;

		// OK is enabled first, and _initOutputNodeComboBox disables it when there is no output
		// node.
		m_oOkButton.setDisable(false);


		// The index preselects list item index+1, skipping "None" at 0. Video takes the first
		// compressed input, audio the second and Vanc the third, and any combo falls back to
		// "None" when the list is too short.
		_initInputNodeComboBox(m_oComboVideoNode,0);
		_initInputNodeComboBox(m_oComboAudioNode,1);
		_initInputNodeComboBox(m_oComboVancNode,2);
		_initOutputNodeComboBox();
        _initMuxerBitrateOptionComboBox();
        _initMuxerVancTypeComboBox();

		//Init values
		m_oTextStreamName.setText(m_oStreamSettings.m_strName);
		m_oTextProgramID.setText(Integer.toString(in_oStreamSettings.m_iProgramID));
		m_oTextVideoPID.setText(Integer.toString(in_oStreamSettings.m_iVideoPID));
		m_oTextAudioPID.setText(Integer.toString(in_oStreamSettings.m_iAudioPID));
        m_oTextVancPID.setText(Integer.toString(in_oStreamSettings.m_iVancPID));
        m_oTextPcrPID.setText(Integer.toString(in_oStreamSettings.m_iPCRPID));
		m_oTextPcrPID.setText(Integer.toString(in_oStreamSettings.m_iPCRPID));
		// The stored rate is shown divided by 1,000,000 with two decimals. For example, 2500000
		// becomes "2.50".
		m_oTextAverageBitRate.setText(m_oFormatterDataRateM.format(((double)in_oStreamSettings.m_iAverageBitRate) /1000000));
		m_oTextVideoMaxStreamDelay.setText(Integer.toString(in_oStreamSettings.m_iVideoMaxStreamDelay));

        // These combos hold enum toString values, so the stored enums are selected by their string
        // form.
        m_oComboBitrateOption.getSelectionModel().select(in_oStreamSettings.m_eMuxerBitrateOption.toString());
        m_oComboVancType.getSelectionModel().select(in_oStreamSettings.m_eMuxerVancProcessingType.toString());

		// initialize Vanc display status (not enabled by default)
		m_bProcessVanc = false;
		m_oComboVancNode.setDisable(! m_bProcessVanc);
		m_oLabelVancNode.setDisable(! m_bProcessVanc);
		m_oTextVancPID.setDisable(! m_bProcessVanc);
		m_oLabelVancPID.setDisable(! m_bProcessVanc);
		m_oComboVancType.setDisable(! m_bProcessVanc);
		m_oLabelVancType.setDisable(! m_bProcessVanc);
	}

	/**
	 * Integer.valueOf throws NumberFormatException on empty or non-numeric text. Any settings
	 * already assigned stay changed, and the dialog stays open.
	 */
	@FXML private void onOkPressed(ActionEvent event) {
		m_oStreamSettings.m_strName = m_oTextStreamName.getText();
		m_oStreamSettings.m_iProgramID = Integer.valueOf(m_oTextProgramID.getText());
		m_oStreamSettings.m_iVideoPID = Integer.valueOf(m_oTextVideoPID.getText());
		m_oStreamSettings.m_iAudioPID = Integer.valueOf(m_oTextAudioPID.getText());
		m_oStreamSettings.m_iPCRPID = Integer.valueOf(m_oTextPcrPID.getText());
		m_oStreamSettings.setMuxerBitrateOption(m_oComboBitrateOption.getSelectionModel().getSelectedItem().toString());
		// The text is read as millions and converted back, so "2.50" becomes 2500000. The int cast
		// drops any fraction.
		m_oStreamSettings.m_iAverageBitRate = (int)(Double.parseDouble(m_oTextAverageBitRate.getText()) * 1000000);
		m_oStreamSettings.m_iVideoMaxStreamDelay = Integer.valueOf(m_oTextVideoMaxStreamDelay.getText());

		// Only the numeric ID is copied into the caller's object. A "None" entry gives 0.
		m_oVideoNodeID.setID(((CMvNodeInfo) (m_oComboVideoNode.getSelectionModel().getSelectedItem())).getID().getID());
		m_oAudioNodeID.setID(((CMvNodeInfo) (m_oComboAudioNode.getSelectionModel().getSelectedItem())).getID().getID());
		m_oOutputNodeID.setID(((CMvNodeInfo) (m_oComboOutputNode.getSelectionModel().getSelectedItem())).getID().getID());

		// If the output node shares an ID with the audio or video node, the handler returns here.
		// The dialog stays open with no response set, and the values assigned above remain.
		if (m_oOutputNodeID.getID() == m_oAudioNodeID.getID()) return; //TODO: error
		if (m_oOutputNodeID.getID() == m_oVideoNodeID.getID()) return; //TODO: error

		// check Vanc is not processed if status is disabled
        if (m_bProcessVanc)
        {
		    m_oVancNodeID.setID(((CMvNodeInfo) (m_oComboVancNode.getSelectionModel().getSelectedItem())).getID().getID());
		    m_oStreamSettings.m_iVancPID = Integer.valueOf(m_oTextVancPID.getText());
		    m_oStreamSettings.setMuxerVancType(m_oComboVancType.getSelectionModel().getSelectedItem().toString());
        }

        // The dialog closes with OK only after every value has been written.
        CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.OK);
		oParentDialog.close();
	}

	@FXML private void onCancelPressed(ActionEvent event) {
		CMvDialog oParentDialog = (CMvDialog)m_oAnchorPane.getScene().getWindow();
		oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
		oParentDialog.close();
	}

    /**
     * Keeps m_bProcessVanc equal to the checkbox and enables or disables the six Vanc controls
     * together.
     */
    @FXML
    private void onProcessVancSelect(ActionEvent event)
    {
    	m_bProcessVanc = m_oCheckBoxProcessVanc.isSelected();
		m_oComboVancNode.setDisable(! m_bProcessVanc);
		m_oLabelVancNode.setDisable(! m_bProcessVanc);
		m_oTextVancPID.setDisable(! m_bProcessVanc);
		m_oLabelVancPID.setDisable(! m_bProcessVanc);
		m_oComboVancType.setDisable(! m_bProcessVanc);
		m_oLabelVancType.setDisable(! m_bProcessVanc);
	}

    /**
     * The average bit rate field is disabled only while VBR is selected, found by comparing the
     * combo string with the VBR enum's string.
     */
    @FXML
    void onBitRateOptionSelChanged(ActionEvent event) {
        String sVBRBitRateOption = CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionVBR.toString();
        m_oTextAverageBitRate.setDisable(m_oComboBitrateOption.getSelectionModel().getSelectedItem().equals(sVBRBitRateOption));
    }

	/**
	 * Each call fetches the available compressed input list again. The same list fills the video,
	 * audio and Vanc combos, each with its own leading "None" entry.
	 */
	private void _initInputNodeComboBox(ComboBox in_oCombo, int in_iIndex)
	{
		in_oCombo.getItems().clear();

		ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableInputCompressedNodeList();

		// Adding a None Item to be able to select no node
		in_oCombo.getItems().add(new CMvNodeInfo(new CMvID(0),"None",new CMvID(0)));

		for (CMvNodeInfo nodeInfo : aNodeList) {
			in_oCombo.getItems().add(nodeInfo);
		}

		if (in_iIndex+1 < in_oCombo.getItems().size())
			in_oCombo.getSelectionModel().select(in_iIndex+1);
		else
			in_oCombo.getSelectionModel().selectFirst();
	}

	/**
	 * Unlike the input combos, this combo has no "None" entry. An empty list shows "None
	 * available" and disables OK.
	 */
	private void _initOutputNodeComboBox()
	{
		m_oComboOutputNode.getItems().clear();

		ArrayList<CMvNodeInfo> aNodeList = m_oTabViewController.GetAvailableOutputCompressedNodeList();

		for (CMvNodeInfo nodeInfo : aNodeList) {
			m_oComboOutputNode.getItems().add(nodeInfo);
		}

		if (m_oComboOutputNode.getItems().size() == 0) {
			m_oComboOutputNode.getItems().add("None available");
			m_oOkButton.setDisable(true);
		}

		m_oComboOutputNode.getSelectionModel().selectFirst();
	}

	/**
	 * Sorts the list returned by GetCodecList itself, case-insensitively by toString, so "b" comes
	 * before "C". The first codec is then selected.
	 */
	private void _initCodecComboBox(ComboBox in_oCombo)
	{
        in_oCombo.getItems().clear();
		ArrayList<CMvCodecInfo> aCodecList = CMvApplication.m_MainController.GetCodecList();

        Collections.sort(aCodecList, new Comparator<CMvCodecInfo>() {
            @Override
            public int compare(CMvCodecInfo in_A, CMvCodecInfo in_B) {
                return in_A.toString().compareToIgnoreCase(in_B.toString());
            }
        });

        for (CMvCodecInfo codecInfo : aCodecList) {
			in_oCombo.getItems().add(codecInfo);
		}

		in_oCombo.getSelectionModel().selectFirst();
	}

    /**
     * Lists the bit rate options in enum declaration order, minus the Invalid and Last values. The
     * first one is selected until init selects the stored option.
     */
    private void _initMuxerBitrateOptionComboBox()
    {
        m_oComboBitrateOption.getItems().clear();

        for (CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption bitRateOption : CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.values())
        {
            if (bitRateOption == CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionInvalid)
            	continue;
            if (bitRateOption == CMvMuxerStreamSettings.EMvMPEG2MuxerBitRateOption.keMvMPEG2MuxerBitRateOptionLast)
            	continue;
            m_oComboBitrateOption.getItems().add(bitRateOption.toString());
        }
        m_oComboBitrateOption.getSelectionModel().selectFirst();
    }

    /**
     * Fills the Vanc type combo the same way, skipping Invalid and Last and selecting the first
     * remaining type by default.
     */
    private void _initMuxerVancTypeComboBox()
    {
        m_oComboVancType.getItems().clear();

        for (CMvMuxerStreamSettings.EMvMPEG2MuxerVancProcessingType vancType : CMvMuxerStreamSettings.EMvMPEG2MuxerVancProcessingType.values())
        {
            if (vancType == CMvMuxerStreamSettings.EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeInvalid)
             continue;
            if (vancType == CMvMuxerStreamSettings.EMvMPEG2MuxerVancProcessingType.keMvMPEG2MuxerVancProcessingTypeLast)
              continue;
            m_oComboVancType.getItems().add(vancType.toString());
        }
        m_oComboVancType.getSelectionModel().selectFirst();
    }
}
