/*
 * A self-loading VBox dialog body for session name and timeout settings. The constructor loads its
 * FXML with itself as root and controller, then fills the two text fields from the object stored
 * in user preferences. onOkPressed parses the fields into the settings object the caller passed in
 * and stores that object back in preferences, so the caller and the next dialog both see the new
 * values.
 */
package Controller.Dialog;

import Util.CMvPrefObj;

import java.io.IOException;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class CMvSAPSourceDialogController extends VBox {
    
    @FXML    
    private TextField m_oSessionName;
    
    @FXML    
    private TextField m_oTimeOut;
    
    String m_Session = "";
    long   m_time = 0;
    
    CMvSAPSettings objSdp = new CMvSAPSettings();
    
    /**
     * The settings object is kept by reference, and onOkPressed writes into it.
     */
    public CMvSAPSourceDialogController( CMvSAPSettings oSdp)
    {
       objSdp = oSdp;
       
       FXMLLoader fxmlLoader = new FXMLLoader(
             getClass().getResource("/View/Dialog/SAPSourceDialog.fxml"));
       fxmlLoader.setRoot(this);
       fxmlLoader.setController(this);

       try
       {
           fxmlLoader.load();

           // Must follow load(), because it writes into the text fields that load() injects.
           LoadSapPrefs();
       } catch (IOException exception)
       {
           throw new RuntimeException(exception);
       }
    }
    
    private void SaveSapPrefs()
    {
       // ** Store ** 
       Preferences pref = Preferences.userNodeForPackage(getClass());
       try 
       {
           CMvPrefObj.putObject(pref, "pref_sdpData", objSdp);
       }
       catch (Exception err)
       {
           err.printStackTrace();
       }        	    	       
    }
    
    /**
     * The fields are filled from preferences, not from the passed settings object. If the key is
     * missing or cannot be read or cast, the defaults show: an empty name and a timeout of "0".
     */
    private void LoadSapPrefs()
    {
      // ** Load ** 
      Preferences pref = Preferences.userNodeForPackage(getClass());
      CMvSAPSettings sapSetting = new CMvSAPSettings();
      
      try 
      {
          sapSetting = (CMvSAPSettings)CMvPrefObj.getObject(pref, "pref_sdpData");
      } 
      catch (Exception e) 
      {
      }
    
      m_oSessionName.setText(sapSetting.strSessionName);
      m_oTimeOut.setText(String.valueOf(sapSetting.iTimeOut));
    }  
    
    public void onOkPressed( ActionEvent e)
    {
       // Assign the value to class and lets save it in prefs
       // A non-numeric timeout throws NumberFormatException here, before anything is changed or
       // saved, so the caller's OK stops and its dialog stays open.
       objSdp.iTimeOut = Integer.parseInt(m_oTimeOut.getText());
       objSdp.strSessionName = m_oSessionName.getText();
       // Stores the whole object under the same key LoadSapPrefs reads; a failure is only printed,
       // and the object in memory keeps the new values.
       SaveSapPrefs();    
    }
}
