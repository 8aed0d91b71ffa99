/*
 * Backs a property panel for a compressed writer stream identified by m_ID. refresh reads the
 * stream's settings, name, writer GUID and delete-on-play flag from CMvCompressedWriterStreamModel
 * into the controls, and the handlers push edits back. The output file name can be set in two
 * ways, through the save dialog or by typing into the text field. Both ways add a default
 * extension chosen from the writer type and send the absolute path through SetFilename. The
 * delete-on-play checkbox updates the model flag and, after a Yes confirmation, also deletes the
 * current file at once. initialize must run before any handler, since it creates the shared
 * settings object they all read.
 */
package Controller.Property;

import Application.CMvApplication;

import Model.CMvCompressedWriterStreamModel;
import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.EMvWriterStreamType;

import Util.CMvHresult;
import Util.CMvID;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Stage;

import javax.swing.JOptionPane;

public class CMvCompressedWriterStreamPropertyController extends CMvPropertyController implements Initializable
{
    @FXML private Label m_compressedWriterStreamName;
    @FXML private Label m_WriterGUID;
    @FXML private TextField m_EndOfDisk;
    @FXML private TextField m_filenameTextField;
    @FXML private AnchorPane m_oAnchorPane;
    @FXML private Button m_oBrowseButton;
    @FXML private TitledPane m_GeneralPane;
    @FXML public CheckBox m_fileExistCheckBox;

    /**
     * Local copy of the stream settings. refresh refills it from the model and the file name
     * handlers write m_strFileName into it, while its m_iWriterType selects the extensions offered
     * and appended.
     */
    private CMvCompressedWriterStreamSettings m_compressedWriterSettings;

    @Override
    public void refresh()
    {
        CMvCompressedWriterStreamModel.getCompressedWriterStreamSettings(m_ID, m_compressedWriterSettings);
        m_compressedWriterSettings.m_strName = CMvCompressedWriterStreamModel.getName(m_ID);
        m_compressedWriterStreamName.setText(m_compressedWriterSettings.m_strName);

        m_WriterGUID.setText(CMvCompressedWriterStreamModel.getWriterGUID(m_ID));
        m_filenameTextField.setText(m_compressedWriterSettings.m_strFileName);
        m_filenameTextField.setTooltip(new Tooltip(m_compressedWriterSettings.m_strFileName));

        // The reserve is held in bytes and shown in whole megabytes. Integer division truncates,
        // so 1572864 bytes shows as 1 and anything under 1048576 shows as 0.
        long lEndOfDiskInMB = m_compressedWriterSettings.m_lReserveSpaceForEndOfDiskCheck / 1024 / 1024;
        String strEndOfDiskInMB = String.valueOf(lEndOfDiskInMB);
        m_EndOfDisk.setText(strEndOfDiskInMB);

        // The checkbox shows the model's delete-on-play flag, not whether the file currently
        // exists.
        m_fileExistCheckBox.setSelected(CMvCompressedWriterStreamModel.IsDeleteFileOnPlay(m_ID));
    }

    /**
     * Deletes the path in the text field directly, with no confirmation and regardless of the
     * checkbox. A missing path or a directory is left alone, and the result of delete is ignored.
     */
    @FXML
    public void onDeleteFileClicked(ActionEvent event)
    {
        File file = new File(m_filenameTextField.getText());
        if (file.exists() && !file.isDirectory())
            file.delete();
    }

    @FXML
    public void onFileDeleteSelected(ActionEvent event)
    {
        if(m_fileExistCheckBox.isSelected())
        {
            // _askConfirm returns 0 (YES_OPTION) for Yes. No or closing the dialog skips the
            // deletion.
            if(_askConfirm() == 0) //Yes
                deleteExistingFile();
        }
        
        // This runs whatever the dialog answer was, so the model's delete-on-play flag always
        // follows the checkbox, even when the user declined the immediate deletion.
        CMvCompressedWriterStreamModel.SetDeleteFileOnPlay(m_ID, m_fileExistCheckBox.isSelected());
    }
    
    /**
     * Shows a modal Yes/No dialog and maps the answer onto JOptionPane constants so callers can
     * compare with 0. Any result other than the Yes button, including closing the dialog, yields
     * NO_OPTION.
     */
    private int _askConfirm()
    {
        Alert oAlert = new Alert(Alert.AlertType.CONFIRMATION, "Are you sure want to delete this file?", ButtonType.YES, ButtonType.NO);
        oAlert.setTitle("Confirm");
        return oAlert.showAndWait().filter(b -> b == ButtonType.YES).isPresent() ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
    }

    /**
     * Deletes the file the text field names, or with an empty field the one named in the stored
     * settings, and only while the checkbox is checked.
     */
    public void deleteExistingFile()
    {
       //In case the filename in the m_compressedWriterSettings is not updated yet
        String strCurrentFilepath = m_filenameTextField.getText();
        if (strCurrentFilepath.isEmpty())
            CMvCompressedWriterStreamModel.getCompressedWriterStreamSettings(m_ID, m_compressedWriterSettings);
        
        File file = new File(strCurrentFilepath.isEmpty() ? m_compressedWriterSettings.m_strFileName : strCurrentFilepath);
        if (file.exists() && !file.isDirectory() && m_fileExistCheckBox.isSelected())
            file.delete();
    }

    /**
     * Lets the user pick the output file with a save dialog, where the filters and default
     * extension depend on m_iWriterType. For example, a MOV writer offers MOV and MP4 and defaults
     * to .mov, while an unrecognised type gets only the two generic filters and keeps .264.
     */
    @FXML
    private void onFileChoosePressed(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();
        String strDefaultExt = ".264";
        if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamType264_AAC_MOV.toInt())
        {
            fileChooser.getExtensionFilters().addAll(
                    new ExtensionFilter("MOV files", "*.mov"),
                    new ExtensionFilter("MP4 files", "*.mp4")
            );
            strDefaultExt = ".mov";
        }
        else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamType264.toInt())
        {
            fileChooser.getExtensionFilters().add(new ExtensionFilter("264 elementary stream files", "*.264"));
            strDefaultExt = ".264";
        }
        else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamTypeTS.toInt())
        {
            fileChooser.getExtensionFilters().add(new ExtensionFilter("MPEG2 TS files", "*.ts"));
            strDefaultExt = ".ts";
        }
        else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamTypeMPG.toInt())
        {
            fileChooser.getExtensionFilters().add(new ExtensionFilter("MPG files", "*.mpg"));
            strDefaultExt = ".mpg";
        }


        // These generic filters are added for every writer type, after any type-specific one.
        fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("All video files", "*.mov", "*.mp4", "*.264", "*.ts", "*.mpg"),
                new ExtensionFilter("All files", "*.*"));

        fileChooser.setTitle("Save file");

        String strCurrentFilepath = m_filenameTextField.getText();
        if (!strCurrentFilepath.isEmpty())
        {
            // The dialog opens where the current path points. An existing directory is used as is,
            // while a file or a nonexistent path falls back to its parent, so a typed
            // C:/clips/new.mov opens in C:/clips if that folder exists; otherwise the system
            // default stays.
            File previousDirectory = new File(strCurrentFilepath);
            if (!previousDirectory.exists() || previousDirectory.isFile())
                previousDirectory = previousDirectory.getAbsoluteFile().getParentFile();

            if (previousDirectory != null && previousDirectory.isDirectory())
                fileChooser.setInitialDirectory(previousDirectory);
        }

        // The owner window comes from the anchor pane's scene, so the panel must be showing in a
        // stage when the button is pressed. A null result means the dialog was cancelled and
        // nothing changes.
        File savedFile = fileChooser.showSaveDialog((Stage) m_oAnchorPane.getScene().getWindow());
        if (savedFile != null)
        {
            // Only a dot in the file name itself counts, so e.g. "/clips.v2/out" gets the default
            // extension appended.
            int iDotIndex = savedFile.getName().lastIndexOf('.');
            if (iDotIndex < 0) // there is no .mov or other file extensions
                savedFile = new File(savedFile.getAbsolutePath().concat(strDefaultExt));

            m_filenameTextField.setText(savedFile.getAbsolutePath());
            m_compressedWriterSettings.m_strFileName = savedFile.getAbsolutePath();

            // The text field, its tooltip and the local settings keep the new name even when the
            // model rejects it; the failure is only logged.
            CMvHresult oHr = CMvCompressedWriterStreamModel.SetFilename(m_ID, m_compressedWriterSettings.m_strFileName);
            m_filenameTextField.setTooltip(new Tooltip(m_compressedWriterSettings.m_strFileName));
            if(!oHr.DidSucceed())
                CMvApplication.m_MainController.logMessage(oHr.toString());
        }
    }

    /**
     * Handles a name typed into the text field; an empty field is ignored. With no extension, the
     * writer type's default is appended, so "out" for a TS writer becomes "out.ts". The path is
     * then made absolute against the working directory, written back to the field and sent to the
     * model.
     */
    @FXML
    public void onFileNameChanged(ActionEvent event)
    {
        String strNewFileName = m_filenameTextField.getText();
        if(!strNewFileName.isEmpty())
        {
            File savedFile = null;
            String extension = "";

            int iDotIndex = strNewFileName.lastIndexOf('.');
            // Requiring the dot past index 0 means a name starting with a dot, such as ".mov",
            // counts as having no extension and becomes ".mov.264" for a 264 writer. The whole
            // path is searched, so "/clips.v2/out" yields the extension "v2/out" and is rejected.
            if (iDotIndex > 0)
                extension = strNewFileName.substring(iDotIndex + 1).toLowerCase();

            String strDefaultExt = ".264";
            if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamType264_AAC_MOV.toInt())
                strDefaultExt = ".mov";
            else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamType264.toInt())
                strDefaultExt = ".264";
            else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamTypeTS.toInt())
                strDefaultExt = ".ts";
            else if(m_compressedWriterSettings.m_iWriterType == EMvWriterStreamType.keMvWriterStreamTypeMPG.toInt())
                strDefaultExt = ".mpg";

            if(extension.equals(""))
            {
                strNewFileName = strNewFileName.concat(strDefaultExt);
                // The extension is stored without its dot so the check below accepts the appended
                // default.
                extension = strDefaultExt.substring(1);
            }
            
            savedFile = new File(strNewFileName);

            // The check ignores case and accepts "mp4", so "OUT.MOV" or "a.mp4" typed here is
            // accepted. A rejection only prints to stderr; the model is not updated.
            if(!extension.equals("264") && !extension.equals("mov") && !extension.equals("mp4") &&
               !extension.equals("ts") && !extension.equals("mpg"))
                System.err.println("Invalid file format");
            else
            {
                m_compressedWriterSettings.m_strFileName = savedFile.getAbsolutePath();
                m_filenameTextField.setText(m_compressedWriterSettings.m_strFileName);

                CMvHresult oHr = CMvCompressedWriterStreamModel.SetFilename(m_ID, m_compressedWriterSettings.m_strFileName);            
                if(!oHr.DidSucceed())
                    CMvApplication.m_MainController.logMessage(oHr.toString());
            }
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // The settings object is created once and reused by refresh and every handler. Its two
        // input node IDs start as CMvID(0L).
        m_compressedWriterSettings = new CMvCompressedWriterStreamSettings();
        m_compressedWriterSettings.m_oVideoInputNodeID = new CMvID(0L);
        m_compressedWriterSettings.m_oAudioInputNodeID = new CMvID(0L);
        // The end-of-disk reserve is display only; refresh fills it and no handler reads it.
        m_EndOfDisk.setDisable(true);
    }
}
