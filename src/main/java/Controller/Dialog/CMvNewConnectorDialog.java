/*
 * Shows a dialog for picking one connector from a list supplied by the caller. The pane loads its
 * own FXML and is both root and controller. setConnectorList fills the combo box and preselects
 * the first connector whose long name contains the current card's name. OK copies the selection
 * into the public m_ConnectorInfo field for the caller to read; Cancel leaves that field as it
 * was. Both buttons set a response on the parent CMvDialog and close it.
 */
package Controller.Dialog;

import Dialog.CMvDialog;
import Dialog.CMvDialog.Response;

import Model.CMvCardConfigModel;
import Model.CMvModel;
import Model.SDK.CMvSDISettings;

import Util.CMvConnectorInfo;
import Util.CMvID;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

public class CMvNewConnectorDialog extends AnchorPane implements Initializable {

    @FXML
    private ComboBox<CMvConnectorInfo> m_ComboBox;

    private CMvDialog m_ParentDialog;

    public CMvConnectorInfo m_ConnectorInfo;
    public CMvSDISettings m_ConnectorListWrapper;

    public CMvNewConnectorDialog()
    {
    	// fxmlLoader.load() injects m_ComboBox and calls initialize during this constructor, so
    	// the fields assigned after it are set only once loading has succeeded. A load failure is
    	// rethrown unchecked.
    	FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/View/Dialog/NewConnectorDialog.fxml"));
    	fxmlLoader.setRoot(this);
    	fxmlLoader.setController(this);

    	try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }

    	m_ConnectorInfo = null;
        m_ConnectorListWrapper = new CMvSDISettings();
    }

    public void setChannel ( CMvConnectorInfo in_ConnectorInfo )
    {
        m_ConnectorInfo = in_ConnectorInfo;
    }

    public void setConnectorList ( ArrayList<CMvConnectorInfo> connectorList )
    {
        // The list goes through the CMvSDISettings wrapper, and the combo is built from the
        // wrapper's m_ConnectorList field rather than from the argument directly.
        m_ConnectorListWrapper.setConnectorList(connectorList);

        updateConnectorList(m_ConnectorListWrapper.m_ConnectorList);
    }

    @FXML
    private void onOkPressed(ActionEvent event) {



        m_ParentDialog = (CMvDialog) this.getScene().getWindow();

        m_ConnectorInfo = m_ComboBox.getSelectionModel().getSelectedItem();

        m_ParentDialog.SetResponse(Response.OK);
        m_ParentDialog.close();
    }

    @FXML
    private void onCancelPressed(ActionEvent event) {
        m_ParentDialog = (CMvDialog) this.getScene().getWindow();
        m_ParentDialog.SetResponse(Response.CANCEL);
        m_ParentDialog.close();
    }

    private void updateConnectorList ( ArrayList<CMvConnectorInfo> in_ConnectorList )
    {
    	boolean bSelected = false;
    	
        // The card name is fetched once and matched as a substring of each connector's long name;
        // the bSelected flag makes sure only the first match is selected.
        CMvID oCardID = CMvModel.getInstance().getCurrentCard();
        String strCardName = CMvCardConfigModel.GetName(oCardID);

        m_ComboBox.getItems().clear();
        for(CMvConnectorInfo connectorInfo : in_ConnectorList )
        {
            m_ComboBox.getItems().add(connectorInfo);
            
            // Preselect the first connector belonging to the current card.
            if(    !bSelected
            	&& connectorInfo.getLongName().contains(strCardName) )
            {
                bSelected = true;
                m_ComboBox.getSelectionModel().select(connectorInfo);
            }
        }
        // When no connector matches the card, the first entry is selected instead, so a non-empty
        // list always has a selection.
        if(!bSelected)
        {
            m_ComboBox.getSelectionModel().selectFirst();
        }
    }

	@Override
	public void initialize(URL url, ResourceBundle rb) {

		// Runs during the constructor's FXML load, before setConnectorList has added any items.
		m_ComboBox.getSelectionModel().select(0);
	}
}
