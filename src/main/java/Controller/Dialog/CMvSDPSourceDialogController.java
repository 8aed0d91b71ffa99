/*
 * A self-loading VBox dialog body for editing a block of SDP text. The constructor loads its FXML
 * with itself as root and controller, then shows the text last stored in user preferences, or a
 * placeholder if none is stored. The load and save buttons read or write the text area through a
 * file chooser; both share one remembered directory preference. onOkPressed copies the text into
 * the caller's settings object and stores it under the same preference key the constructor reads.
 * Failures in file access are reported through the main controller's log, not thrown.
 */
package Controller.Dialog;

import Application.CMvApplication;

import Util.CMvPrefObj;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class CMvSDPSourceDialogController extends VBox {
    
    @FXML    
    private TextArea m_oSDPDataTextArea;
    
    @FXML
    private Button m_load;
    @FXML
    private Button m_save;
    @FXML
    private VBox m_SDP;
    
    String m_strNewSDP = "";
    
    CMvSdpStringDescriptionSettings oSdpDescriptionValue = new CMvSdpStringDescriptionSettings();
    CMvSDPSourceDialogController oSDP = null;
    
    /**
     * The passed settings object is kept by reference; onOkPressed later overwrites its text.
     */
    public CMvSDPSourceDialogController( CMvSdpStringDescriptionSettings in_newSDP)
    {
       oSdpDescriptionValue = in_newSDP;
       
       FXMLLoader fxmlLoader = new FXMLLoader(
             getClass().getResource("/View/Dialog/SDPSourceDialog.fxml"));
       fxmlLoader.setRoot(this);
       fxmlLoader.setController(this);

       try
       {
           fxmlLoader.load();

           // Must follow load(), since it writes into the injected text area.
           LoadSdpStringDescriptionPrefs();
       } catch (IOException exception)
       {
           throw new RuntimeException(exception);
       }
    }
    
    // ===== Action Handlers =====
    //
    @FXML
    public final void onSDPLoad(ActionEvent value)
    {
       FileChooser fileChooser = new FileChooser();

       // get last used directory by the user (if any)
       String strDefaultDir = System.getProperty("user.dir");
       Preferences prefs = Preferences.userNodeForPackage(getClass());
       // "SdpDirectory" is shared with onSDPSave, so either action starts where the last load or
       // save finished.
       String strSDPDir = prefs.get( "SdpDirectory", strDefaultDir);
       File sdpDirectory = new File( strSDPDir);

       // check if the directory still exists
       // ... in case it has been removed
       if ( !sdpDirectory.isDirectory())  sdpDirectory = new File( strDefaultDir);
       fileChooser.setInitialDirectory( sdpDirectory);

       // other settings
       fileChooser.setTitle( "Load SDP data file");
       fileChooser.getExtensionFilters().addAll(             
             new FileChooser.ExtensionFilter("Session Description Protocol", "*.sdp"),             
             new FileChooser.ExtensionFilter("All Files", "*.*"));

       // show dialog
       File file = fileChooser.showOpenDialog((Stage) m_SDP.getScene().getWindow());
       // A null file means the user cancelled, and nothing is changed.
       if ( file != null)
       {
          String strPath = file.getParent();
          // The directory is remembered before reading, so it is kept even if the read fails.
          prefs.put( "SdpDirectory", strPath);
          // read the contents of the SDP file
          try
          {
             // Reads the whole file as UTF-8 and replaces the text area contents with it.
             String strSdpData = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())), "UTF-8");
             m_oSDPDataTextArea.setText(strSdpData);
          } // try
          catch ( Exception ex)
          {
             // On failure the text area keeps its previous text.
             CMvApplication.m_MainController.logMessage("Unable to read file [" + file.getAbsolutePath() + "]" );
          } // catch()           

       } // if ( file != null)               
      
    }
    
    @FXML
    public final void onSDPSave(ActionEvent value)
    {
       FileChooser fileChooser = new FileChooser();

       // get last used directory by the user (if any)
       String strDefaultDir = System.getProperty("user.dir");
       Preferences prefs = Preferences.userNodeForPackage(getClass());
       String strSDPDir = prefs.get( "SdpDirectory", strDefaultDir);
       File sdpDirectory = new File( strSDPDir);

       // check if the directory still exists
       // ... in case it has been removed
       if ( !sdpDirectory.isDirectory())  sdpDirectory = new File( strDefaultDir);
       fileChooser.setInitialDirectory( sdpDirectory);

       fileChooser.setTitle( "Save SDP data file");
       fileChooser.getExtensionFilters().addAll(             
             new FileChooser.ExtensionFilter("Session Description Protocol", "*.sdp"),             
             new FileChooser.ExtensionFilter("All Files", "*.*"));

       // The file name the user typed may lack an extension; the rename in the finally block adds
       // ".sdp" afterwards.
       File file = fileChooser.showSaveDialog((Stage) m_SDP.getScene().getWindow());
       if ( file != null)
       {
          String strPath = file.getParent();
          prefs.put( "SdpDirectory", strPath);
                    
          // Declared outside the try so the finally block can close whatever was opened.
          FileOutputStream fileOutputstream = null; 
          BufferedWriter writer = null;
             
          try
          {
             // Creates the file or truncates an existing one.
             fileOutputstream = new FileOutputStream( file);
             writer = new BufferedWriter( new OutputStreamWriter( fileOutputstream, "UTF-8"));
             
             writer.write( m_oSDPDataTextArea.getText());
          } // try
          catch ( Exception ex)
          {
             CMvApplication.m_MainController.logMessage("Unable to write to file [" + file.getAbsolutePath() + "]" );
          }
          finally
          {
             try 
             {
                // A null writer means opening failed, so there is nothing to close or rename.
                if ( writer != null)
                {            
                   // Closing flushes the buffered text to disk, so the rename below must come
                   // after it.
                   writer.close();
                   
                   // add ".sdp" to the file name if it doesn't contain it already
                   String filePath = file.getAbsolutePath();
                   if ( ! filePath.endsWith(".sdp"))
                   {
                      filePath = filePath.concat(".sdp");                               
                      Path oldPath = file.toPath();
                      try 
                      {
                         // resolveSibling with this absolute string yields that same path, so
                         // "/tmp/session" is moved to "/tmp/session.sdp". If that target already
                         // exists, Files.move fails, the failure is logged and the file keeps the
                         // name typed in the chooser.
                         Files.move(oldPath, oldPath.resolveSibling(filePath));
                      } 
                      catch (IOException ex) 
                      {
                         CMvApplication.m_MainController.logMessage("Unable to add .sdp extension to the file [" + file.getAbsolutePath() + "]" );
                      } // catch()
                      
                   } // if                      
                   
                } // if
                             
             } // try
             
             catch ( Exception ex)
             {
                // Reached when closing fails; the rename is then skipped.
                CMvApplication.m_MainController.logMessage("Unable to close the file [" + file.getAbsolutePath() + "]" );
             }
          } // finally          
                         
       } // if
        
    }
    
    /**
     * A failure is only printed; the settings object in memory still holds the new text.
     */
    private void SaveSdpStringDescriptionPrefs()
    {
       // ** Store ** 
       Preferences pref = Preferences.userNodeForPackage(getClass());
       try 
       {
           CMvPrefObj.putObject(pref, "pref_SdpStringDescData", oSdpDescriptionValue);
       }
       catch (Exception err)
       {
           err.printStackTrace();
       }        	    	       
    }
    
    /**
     * A missing or unreadable stored value leaves an empty string, which shows the placeholder.
     * Pressing OK without editing would then store the placeholder itself as the text.
     */
    private void LoadSdpStringDescriptionPrefs()
    {
      // ** Load ** 
      Preferences pref = Preferences.userNodeForPackage(getClass());
      CMvSdpStringDescriptionSettings oSdpStringDescSetting = new CMvSdpStringDescriptionSettings();
      
      try 
      {
          oSdpStringDescSetting = (CMvSdpStringDescriptionSettings)CMvPrefObj.getObject(pref, "pref_SdpStringDescData");
      } 
      catch (Exception e) 
      {
      }
    
      if (!oSdpStringDescSetting.strValue.equals(""))
         m_oSDPDataTextArea.setText(oSdpStringDescSetting.strValue);
      else 
         m_oSDPDataTextArea.setText("Enter text here.");
    }  
    
    /**
     * Writes into the caller's object, then persists it for the next time the dialog opens.
     */
    public void onOkPressed( ActionEvent e)
    {
       oSdpDescriptionValue.strValue = m_oSDPDataTextArea.getText();     
       SaveSdpStringDescriptionPrefs();         
    }
    
}
