/*
 * Drives the dialog that edits a CMvCompressedHostNodeSettings object owned by the caller.
 * initialize fills the content combo with every EMvNodeContent value, and SetSettings then takes
 * the caller's settings, restores resolution and content from the last values saved in user
 * preferences and shows them. The resolution button opens a sub-dialog on the settings' resolution
 * object. OK copies name and content into the settings and saves the whole object back to
 * preferences, so the next SetSettings starts from it.
 */
package Controller.Dialog;

import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;

import Model.SDK.CMvCompressedHostNodeSettings;
import Model.SDK.EMvNodeContent;

import Util.CMvFXMLLoader;
import Util.CMvPrefObj;

import java.net.URL;
import java.util.EnumSet;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class CMvNewCompressedHostNodeDialogController implements Initializable
{
    private CMvCompressedHostNodeSettings m_oSettings;
    private CMvTopologyController m_TopologyController;
    
    @FXML
    private AnchorPane m_AnchorPane;
    @FXML
    private TextField  m_oNodeNameField;
    @FXML
    private ComboBox<EMvNodeContent> m_oComboContent;
    @FXML
    private TextField m_ResTextField;
    
    @FXML
    private void onOkPressed(ActionEvent event)
    {
        m_oSettings.m_strName = m_oNodeNameField.getText();
        // Null if no content is selected.
        m_oSettings.m_eNodeContent = m_oComboContent.getSelectionModel().getSelectedItem();
        
        Preferences pref = Preferences.userNodeForPackage(this.getClass());
        try
        {
            // A save failure is only printed; the dialog still closes with OK.
            CMvPrefObj.putObject(pref, "pref_compressedHostNode", m_oSettings);
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }
        
        CMvDialog oParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.OK);
        oParentDialog.close();
    }
    
    @FXML
    private void onCancelPressed(ActionEvent event)
    {
        CMvDialog oParentDialog = (CMvDialog) m_AnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
        oParentDialog.close();
    }
    
    @FXML
    private void onResolutionButtonPressed(ActionEvent event)
    {
        // Create dialog
        CMvFXMLLoader<CMvNodeResolutionDialogController, Parent> oDialogLoader = new CMvFXMLLoader();
        oDialogLoader.loadFXML("/View/Dialog/NewNodeResolutionDialog.fxml");
        
        CMvNodeResolutionDialogController oController = oDialogLoader.getController();
        // The sub-dialog's root carries its controller as user data.
        oDialogLoader.getRoot().setUserData(oController);
    
        Scene oNewDialogScene = new Scene(oDialogLoader.getRoot());
        CMvDialog oNewDialog  = new CMvDialog((Stage) m_AnchorPane.getScene().getWindow());
        oNewDialog.setTitle("New node resolution");
        oNewDialog.setScene(oNewDialogScene);
        oController.EnableIFF(false);
        // Gives the sub-dialog the resolution object cloned in SetSettings; the text field is
        // refreshed from that same object only when the sub-dialog returns OK.
        oController.SetSettings(m_oSettings.m_oResInfo);
        CMvDialog.Response oResponse = oNewDialog.ShowDialog();
        if (oResponse == CMvDialog.Response.OK)
            m_ResTextField.setText(m_oSettings.m_oResInfo.getParam());
    }
    
    public void setTopologyController(CMvTopologyController in_TopologyController)
    {
        m_TopologyController = in_TopologyController;
    }
    
    public void SetSettings(CMvCompressedHostNodeSettings in_oSettings)
    {
        m_oSettings = in_oSettings;
        
        CMvCompressedHostNodeSettings oTempNodeSettings = new CMvCompressedHostNodeSettings();
        Preferences pref = Preferences.userNodeForPackage(this.getClass());
        // Read the saved prefs
        try
        {
            // If reading the preference throws, oTempNodeSettings stays the freshly built default
            // object.
            oTempNodeSettings = (CMvCompressedHostNodeSettings)CMvPrefObj.getObject(pref, "pref_compressedHostNode");
        }
        catch (Exception e)
        {
        }
        
        // The saved resolution is cloned so edits through this dialog go to a separate copy rather
        // than the object just read.
        m_oSettings.m_oResInfo = oTempNodeSettings.m_oResInfo.clone();
        
        // The name comes from the caller's settings, while resolution and content come from the
        // saved preferences.
        m_oNodeNameField.setText(in_oSettings.m_strName);
        m_ResTextField.setText(oTempNodeSettings.m_oResInfo.getParam());
        m_oComboContent.getSelectionModel().select(oTempNodeSettings.m_eNodeContent);
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        m_oComboContent.getItems().clear();
        // EnumSet.allOf lists the constants in declaration order, and SetSettings later selects
        // one of them.
        m_oComboContent.getItems().addAll(EnumSet.allOf(EMvNodeContent.class));
    }    
}
