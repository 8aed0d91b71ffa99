/*
 * Lets the user pick one card from the model. JavaFX calls initialize after injection; it lists
 * every ID from the model as a combo item and preselects the one that is the model's current card.
 * OK stores the chosen item's ID, sets an OK response and closes the owning dialog; Cancel only
 * closes it with a CANCEL response. The caller reads the result through getCardConfigID once the
 * dialog has closed.
 */
package Controller.Dialog;

import Dialog.CMvDialog;

import Model.CMvModel;

import Util.CMvCardItem;
import Util.CMvID;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

public class CMvSelectBoardDialogController implements Initializable
{
   @FXML
   private AnchorPane m_AnchorPane;
   @FXML
   private ComboBox<CMvCardItem> m_BoardComboBox;

   private CMvID m_selectedID;
   
   /**
    * Returns the current card's ID when it was preselected, the chosen ID after OK, or null if
    * neither happened.
    */
   public CMvID getCardConfigID()
   {
      return m_selectedID;
   } 
   
   @FXML
   private void onOkPressed(ActionEvent event)
   {      
      // The ID is read before the dialog closes, so getCardConfigID already holds it when the
      // caller's wait ends.
      m_selectedID = m_BoardComboBox.getValue().m_ID;
      CMvDialog oParentDialog = (CMvDialog) (m_AnchorPane.getScene().getWindow());
      oParentDialog.SetResponse(CMvDialog.Response.OK);
      oParentDialog.close();
   }

   @FXML
   private void onCancelPressed(ActionEvent event)  
   {
      CMvDialog oParentDialog = (CMvDialog) (m_AnchorPane.getScene().getWindow());
      oParentDialog.SetResponse(CMvDialog.Response.CANCEL);
      oParentDialog.close();
   }

   @Override
   public void initialize(URL url, ResourceBundle rb)
   {
      // ** Put the available cards into the combobox **
      m_BoardComboBox.getItems().clear();
      for (int i = 0; i < CMvModel.getInstance().getCount(); i++)
      {
         CMvID cardID = new CMvID(0L);
         cardID = CMvModel.getInstance().getID(i);

         CMvCardItem oCardItem = new CMvCardItem(cardID);
         m_BoardComboBox.getItems().add(oCardItem);

         // Uses reference identity, so a card is preselected only when the model returns the very
         // same ID object from both calls.
         if (CMvModel.getInstance().getCurrentCard() == cardID)
         {
            m_BoardComboBox.getSelectionModel().select(oCardItem);
            // Set here so that getCardConfigID returns the current card even before OK is pressed.
            m_selectedID = oCardItem.m_ID;
         }
      } // for (int i=0; i<CMvModel.getInstance().getCount(); i++)
   }
}
