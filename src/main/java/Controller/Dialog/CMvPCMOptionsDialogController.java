/*
 * Lets the user pick a PCM sample format: init fills the combo box with four valid/total bit pairs
 * and preselects the pair matching the options object it was handed. OK closes the owning dialog
 * with an OK response and writes the chosen pair back into that same object. Cancel closes the
 * dialog and leaves the options untouched.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.SDK.CMvPCMOptions;

import Util.CMvAudioBitsComboItem;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

public class CMvPCMOptionsDialogController
{
   private CMvPCMOptions m_oOptions;
   
   @FXML
   private AnchorPane m_oAnchorPane;
   @FXML
   private ComboBox<CMvAudioBitsComboItem> m_oBitsPerSampleComboBox;
   
   /**
    * Must run after FXML injection, since it fills the injected combo box and keeps the options
    * reference that onOkPressed later writes into.
    */
   public void init( CMvPCMOptions in_oOptions)
   {
      m_oOptions = in_oOptions;      

      m_oBitsPerSampleComboBox.getItems().clear();

      // Each item takes the valid bits first and the total bits second, as the selection on the
      // next statement shows; for example (20, 32) means 20 valid bits inside a 32-bit sample.
      m_oBitsPerSampleComboBox.getItems().add( new CMvAudioBitsComboItem( 16, 16));
      m_oBitsPerSampleComboBox.getItems().add( new CMvAudioBitsComboItem( 24, 24));
      m_oBitsPerSampleComboBox.getItems().add( new CMvAudioBitsComboItem( 20, 32));
      m_oBitsPerSampleComboBox.getItems().add( new CMvAudioBitsComboItem( 24, 32));
      
      m_oBitsPerSampleComboBox.getSelectionModel().select( new CMvAudioBitsComboItem( m_oOptions.m_iValidBitsPerSample, m_oOptions.m_iBitsPerSample));
   }   
   
   public void onOkPressed( ActionEvent e)
   {      
      CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());
      oParentDialog.SetResponse( CMvDialog.Response.OK);
      oParentDialog.close();
      
      // Written into the object passed to init, so a caller holding that object sees the new
      // format after the dialog closes.
      CMvAudioBitsComboItem selection = m_oBitsPerSampleComboBox.getSelectionModel().getSelectedItem();
      m_oOptions.m_iBitsPerSample = selection.m_iTotalBits;
      m_oOptions.m_iValidBitsPerSample = selection.m_iValidBits;
   }
   
   public void onCancelPressed( ActionEvent e)
   {
      CMvDialog oParentDialog = (CMvDialog)(m_oAnchorPane.getScene().getWindow());
      oParentDialog.SetResponse( CMvDialog.Response.CANCEL);
      oParentDialog.close();
   }  
}
