/*
 * Collects the name, card, clock and destroy-on-close flag for a new topology and writes them into
 * a CMvNewTopologySettings object. initialize runs when the FXML is loaded: it refreshes the
 * system clock list, adds one entry per card in the model and proposes the first unused "Topology
 * #N" name. initSettings must then attach the settings object and pick the card, which fills the
 * clock list, and changing the card refills the clocks. onOkPressed refuses to continue without a
 * clock; otherwise it fills the settings and closes the owning CMvDialog with OK.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Controller.Item.CMvCardController;

import Dialog.CMvDialog;
import Dialog.Data.CMvNewTopologySettings;

import Model.CMvModel;
import Model.CMvSystemModel;
import Model.CMvTopologyModel;

import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class CMvNewTopologyDialogController implements Initializable
{
    @FXML
    private AnchorPane m_AnchorPane;
    
    @FXML
    private TextField m_TopologyNameTextField;
    
    @FXML
    private ComboBox<CMvCardController> m_CardsComboBox;
    
    @FXML
    private ComboBox<ClockItem> m_ClocksComboBox;
    
    @FXML
    private CheckBox m_DestroyOnCloseCheckBox;

    private CMvDialog m_ParentDialog;
    private CMvNewTopologySettings settings;
    
    /**
     * Wraps a clock ID so the combo box displays the clock's name, which CMvSystemModel looks up
     * each time toString is called.
     */
    public class ClockItem
    {
        public ClockItem(CMvID in_ID)
        {
            m_id = in_ID;
        }
    
    	@Override
    	public String toString()
    	{
            return CMvSystemModel.GetClockName(m_id);
        }
    
    	public CMvID m_id;
    }
    
    @FXML
    private void onOkPressed (ActionEvent event)
    {
        // With no clock selected, an error message is shown and the dialog stays open.
        if(m_ClocksComboBox.getValue() == null)
        {
            CMvApplication.m_MainController.showMessageDialogOk("Error", "Can not create a Topology: there is no clock selected!\n\nHint: You can always create a Universal Clock...");
        }
        else
        {
            m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
        
            settings.m_sTopologyName = m_TopologyNameTextField.getText();
            settings.m_oCard = m_CardsComboBox.getValue().getID();
            settings.m_oClock = m_ClocksComboBox.getValue().m_id;
            settings.m_bIsDestroyOnClose = m_DestroyOnCloseCheckBox.isSelected();
        
            m_ParentDialog.SetResponse(CMvDialog.Response.OK);
            m_ParentDialog.close();
        }
    }
    
    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        m_ParentDialog = (CMvDialog)m_AnchorPane.getScene().getWindow();
        
        m_ParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        m_ParentDialog.close();
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        CMvID systemBackend = CMvModel.getInstance().getSystemBackend();
        CMvSystemModel.RefreshClockList(systemBackend);
        
        //Init Card ComboBox
        for(int i = 0; i < CMvModel.getInstance().getCount(); ++i)
        {
            CMvCardController oCardController = new CMvCardController();
            oCardController.setID(CMvModel.getInstance().getID(i));
            m_CardsComboBox.getItems().add(oCardController);
        }
        
        //Init default Topology name
        int iTopologyCount = CMvSystemModel.GetTopologyCount(systemBackend);
        
        // Tries names from Topology #1 upward. Each time an existing topology has the current
        // candidate name, the index goes up and the scan restarts at the first topology, because
        // an earlier topology may hold the new candidate. Example: with Topology #2 at index 0 and
        // Topology #1 at index 1, #1 matches at index 1, then #2 matches at index 0 after the
        // restart, and the full scan finds no Topology #3, so that name is used.
        int iNameIndex = 1;
        int iTopologyIndex = 0;
        String strName = "Topology #"+Integer.toString(iNameIndex);
        
        while (iTopologyIndex < iTopologyCount)
        {
            CMvID oTopoID = CMvSystemModel.GetTopology(systemBackend, iTopologyIndex);
            if (CMvTopologyModel.GetName(oTopoID).equals(strName))
            {
                ++iNameIndex;
                strName = "Topology #"+Integer.toString(iNameIndex);
                iTopologyIndex = 0;
            }
            else
                ++iTopologyIndex;
        }
        
        m_TopologyNameTextField.setText(strName);
    }
    
    public void initSettings(CMvNewTopologySettings settings)
    {
        this.settings = settings;
        // Index 0 is selected first so fillComboBoxClock has a card even when no item matches the
        // settings' card; if several items match, the last one stays selected.
        m_CardsComboBox.getSelectionModel().select(0);
        for(int i = 0; i < m_CardsComboBox.getItems().size(); ++i)
        {
            if(m_CardsComboBox.getItems().get(i).getID() == settings.m_oCard)
            {
                m_CardsComboBox.getSelectionModel().select(i);
            }
        }
        
        fillComboBoxClock();
    }
    
    
    @FXML
    private void onComboBoxCardSelectionChanged(ActionEvent event)
    {
        fillComboBoxClock();
    }
    
    /**
     * Lists the selected card's clocks first, then the host clocks, and selects the first entry.
     * If neither list has clocks the combo box stays empty, and onOkPressed reports the error.
     */
    private void fillComboBoxClock()
    {
        m_ClocksComboBox.getItems().clear();

        CMvID systemBackend = CMvModel.getInstance().getSystemBackend();
        CMvID cardId = m_CardsComboBox.getSelectionModel().getSelectedItem().getID();
        //add clock of the card
        for(int i = 0; i < CMvSystemModel.GetCardClockCount(systemBackend,cardId); ++i)
        {
            CMvID currentClock = CMvSystemModel.GetCardClock(systemBackend,cardId, i);
            m_ClocksComboBox.getItems().add(new ClockItem(currentClock));
        }
        
        //add host clock
        for(int i = 0 ; i < CMvSystemModel.GetHostClockCount(systemBackend); ++i)
        {
            CMvID currentClock = CMvSystemModel.GetHostClock(systemBackend, i);
            m_ClocksComboBox.getItems().add(new ClockItem(currentClock));
        }
        
        m_ClocksComboBox.getSelectionModel().select(0);
    }
}
