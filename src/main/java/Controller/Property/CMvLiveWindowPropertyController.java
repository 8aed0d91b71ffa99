/*
 * Shows a live window's name and processed content type, and sends the user's content choice back
 * to the model. initialize fills the combo once with every node content value except
 * keMvNodeContentLast. refresh reads the name and content from the model for m_ID.
 * onContentSelectionChanged writes the chosen value and, on failure, logs the result and calls
 * refreshLater.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvLiveWindowModel;
import Model.SDK.EMvNodeContent;

import Util.CMvHresult;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

/*
 * Live window information and control..
 */
public class CMvLiveWindowPropertyController extends CMvPropertyController implements Initializable
{
 ////////////////////////////////////////////////////////////////////////
 // Member Variables...
 //
    @FXML Label             m_oNameLabel;
    @FXML ComboBox<EMvNodeContent> m_oContentCombo;

    boolean                 m_bRefreshing = false;

 ////////////////////////////////////////////////////////////////////////
 // Interface methods...
 //
    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        // Show available node content types.
        m_oContentCombo.getItems().clear();

        for (EMvNodeContent eNodeContent : EMvNodeContent.values())
        {
            if (eNodeContent != EMvNodeContent.keMvNodeContentLast)
            {
                m_oContentCombo.getItems().add(eNodeContent);
            }
        }


    }
    @Override
    public void refresh()
    {
        // Raised before select() so that the ActionEvent the ComboBox fires on a programmatic
        // selection is ignored by onContentSelectionChanged, rather than echoing the model's own
        // value back to it.
        m_bRefreshing = true;
        //
        // Get name...
        //
        String strLabel = CMvLiveWindowModel.getName(m_ID);
        m_oNameLabel.setText(strLabel);

        //
        // Get Content...
        //
        EMvNodeContent eCurrentNodeContent = CMvLiveWindowModel.getProcessedContentType(m_ID);
        m_oContentCombo.getSelectionModel().select(eCurrentNodeContent);

        m_bRefreshing = false;

    }

 ////////////////////////////////////////////////////////////////////////
 // User Events...
 //
 @SuppressWarnings("unused")
    @FXML
    protected void onContentSelectionChanged(ActionEvent e)
    {
        if(m_bRefreshing == false)
        {
            EMvNodeContent eNodeContent = m_oContentCombo.getSelectionModel().getSelectedItem();
            CMvHresult hr = CMvLiveWindowModel.setProcessedContentType(m_ID, eNodeContent);
            if (!hr.DidSucceed())
            {
                CMvApplication.m_MainController.logMessage(hr.toString());
                // Logs the failed result and calls refreshLater, so the combo is read back from
                // the model instead of keeping a selection the model rejected.
                refreshLater();
            }
        }
    }
}
