/*
 * Runs the dialog that sets up a compressed writer stream: it fills its controls from a
 * caller-supplied settings object and from values saved under user preferences for this package.
 * When OK is pressed, it writes the form back into that same settings object and saves the choices
 * for next time. init must run first, because it stores the tab-view controller and settings that
 * initNodeComboBox reads. The node lists and the file name together decide whether OK is enabled.
 * Both OK and Cancel set a response on the parent CMvDialog window and close it.
 */
package Controller.Dialog;

import Controller.CMvTabViewController;
import Controller.Item.CMvTopologyController;

import Dialog.CMvDialog;
import Dialog.CMvDialog.Response;

import Model.SDK.CMvCompressedWriterStreamSettings;
import Model.SDK.EMvWriterStreamType;

import Util.CMvID;
import Util.CMvNodeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

public class CMvNewCompressedWriterStreamDialogController {

    @FXML
    private AnchorPane m_oAnchorPane;

    @FXML
    private TextField m_oCompressedWriterNameTextField;
    
    @FXML
    private TextField m_oCompressedWriterFileNameTextField;
    
    @FXML
    private TextField m_oReservedSpaceForEndOfDiskMBTextField;
    
    @FXML
    private ComboBox<EMvWriterStreamType> m_oWriterTypeComboBox;
    
    @FXML
    private ComboBox m_oVideoNodeComboBox;
      
    @FXML
    private ComboBox m_oAudioNodeComboBox;
  
    @FXML
    private CheckBox m_oVideoCheckBox;
    
    @FXML
    private CheckBox m_oAudioCheckBox;
    
    @FXML
    private Button m_oOKButton;
    
    @FXML
    private CheckBox m_fileExistCheckBox;

    private CMvTopologyController m_oTopologyController;
    private CMvTabViewController m_oTabViewController;
    private CMvCompressedWriterStreamSettings m_oCompressedWriterStreamSettings;
    /**
     * Per-user preference node for this package; the keys used here ("Filename", "ReservedSpace",
     * "WriterType" and the three check box keys) carry the dialog's last accepted values across
     * sessions.
     */
    private Preferences m_prefs = Preferences.userNodeForPackage(CMvNewCompressedWriterStreamDialogController.class);

    /**
     * The settings object is kept and filled in by onOkPressed, so the caller reads the result
     * from it after the dialog closes. The two controllers and the settings must be stored before
     * initNodeComboBox runs, since it reads both.
     */
    public void init(CMvTopologyController in_oTopologyController, CMvTabViewController in_oTabViewController, CMvCompressedWriterStreamSettings io_oCompressedWriterStreamSettings)
    {
        m_oTopologyController = in_oTopologyController;
        m_oTabViewController = in_oTabViewController;
        m_oCompressedWriterStreamSettings = io_oCompressedWriterStreamSettings;

        initNodeComboBox();

        m_oCompressedWriterNameTextField.setText(m_oCompressedWriterStreamSettings.m_strName);

        // Restored values fall back to defaults on first use: an empty file name, 50 MB reserved,
        // video on, audio and delete-existing-file off.
        m_oCompressedWriterFileNameTextField.setText(m_prefs.get("Filename", ""));

        m_oReservedSpaceForEndOfDiskMBTextField.setText(m_prefs.get("ReservedSpace", "50"));
        
        m_oVideoCheckBox.setSelected(m_prefs.getBoolean("VideoCheckBox", true));
        
        m_fileExistCheckBox.setSelected(m_prefs.getBoolean("FileCheckBox", false));

        m_oAudioCheckBox.setSelected(m_prefs.getBoolean("AudioCheckBox", false));
        
        /// Writer type combo selection.
        m_oWriterTypeComboBox.getItems().clear();
        m_oWriterTypeComboBox.getItems().addAll(EMvWriterStreamType.keMvWriterStreamType264,
                EMvWriterStreamType.keMvWriterStreamTypeMPG,
                EMvWriterStreamType.keMvWriterStreamTypeTS,
                EMvWriterStreamType.keMvWriterStreamType264_AAC_MOV
                );
        // The saved value is an index into the fixed four-item list above, not the enum's own
        // integer; for example, a stored 2 selects the TS type. Reordering that list changes what
        // saved indexes mean.
        m_oWriterTypeComboBox.getSelectionModel().select(m_prefs.getInt("WriterType", 0));

        // These calls sync the OK button and the node combo enabled states with the restored
        // values, since no UI event has fired yet.
        onFileNameChanged(null);

        onVideoCheckBox(null);

        onAudioCheckBox(null);
    }

    @FXML
    private void onFileChoosePressed(ActionEvent event)
    {
        FileChooser fileChooser = new FileChooser();

        // This stays the default when no writer type is selected, because none of the branches
        // below match.
        String strDefaultExt = ".264";

        // Select an extension to know the type of interesting file.
        EMvWriterStreamType eType = m_oWriterTypeComboBox.getSelectionModel().getSelectedItem();
        if (eType == EMvWriterStreamType.keMvWriterStreamType264_AAC_MOV)
        {
            fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("MOV files", "*.mov"),
                new ExtensionFilter("MP4 files", "*.mp4")
                );
            strDefaultExt = ".mov";
        }
        else if (eType == EMvWriterStreamType.keMvWriterStreamType264)
        {
            fileChooser.getExtensionFilters().add(
                new ExtensionFilter("264 elementary stream files", "*.264")
                );
            strDefaultExt = ".264";
        }
        else if (eType == EMvWriterStreamType.keMvWriterStreamTypeTS)
        {
            fileChooser.getExtensionFilters().add(
                new ExtensionFilter("MPEG2 TS files",  "*.ts")
                );
            strDefaultExt = ".ts";
        }
        else if (eType == EMvWriterStreamType.keMvWriterStreamTypeMPG)
        {
            fileChooser.getExtensionFilters().add(
                new ExtensionFilter("MPG files",  "*.mpg")
                );
            strDefaultExt = ".mpg";
        }

        // The per-type filters are added first so the dialog opens on the one that matches the
        // writer type; the broad filters follow as alternatives.
        fileChooser.getExtensionFilters().addAll(
                new ExtensionFilter("All video files",  "*.mov", "*.mp4", "*.264", "*.ts", "*.mpg"),
                new ExtensionFilter("All files", "*.*")
                );

        fileChooser.setTitle("Save file");

        // A saved path that names a file, or that no longer exists, is reduced to its parent; for
        // example, "/media/out.ts" starts the chooser in "/media" if that directory exists.
        // Otherwise no initial directory is set.
        String strCurrentFilepath = m_oCompressedWriterFileNameTextField.getText();
        if (!strCurrentFilepath.isEmpty())
        {
            File previousDirectory = new File(strCurrentFilepath);
            if (!previousDirectory.exists() || previousDirectory.isFile())
            {
                String strParent = previousDirectory.getParent();
                previousDirectory = strParent != null ? new File(strParent) : null;
            }
            if (previousDirectory != null && previousDirectory.isDirectory())
            {
                fileChooser.setInitialDirectory(previousDirectory);
            }
        }

        File savedFile = fileChooser.showSaveDialog(m_oAnchorPane.getScene().getWindow());
        if (savedFile != null)
        {
            // Find the 'extension position'.
            int i = savedFile.getName().lastIndexOf('.');
            // If no extension is found add the default one.
            if (i < 0)
            {
                // Only the last name segment is checked, so "clip" becomes "clip.mov" for the MOV
                // type, but "clip.v1" is kept as it is.
                savedFile = new File(savedFile.getAbsolutePath().concat(strDefaultExt));
            }
            m_oCompressedWriterFileNameTextField.setText(savedFile.getAbsolutePath());
        }

        // The OK state is re-evaluated even when the chooser was cancelled, since the text field
        // may have changed earlier.
        onFileNameChanged(null);
    }

    @FXML
    private void onOkPressed(ActionEvent event) {
        long lReservedSpaceMB;
        try
        {
            // Any text Long.valueOf cannot parse leaves the dialog open with no settings changed.
            // Negative numbers parse and are accepted.
            lReservedSpaceMB = Long.valueOf(m_oReservedSpaceForEndOfDiskMBTextField.getText());
        }
        catch (NumberFormatException e)
        {
            // Keep the dialog open so the reserved-space value can be corrected.
            m_oReservedSpaceForEndOfDiskMBTextField.requestFocus();
            return;
        }

        // The dialog is closed before the fields are read; the controls still hold their values,
        // so the extraction below works as usual.
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(Response.OK);
        oParentDialog.close();

        //////////////////////////////////////////////////////////
        // Extract Required fields.
        if (m_oCompressedWriterFileNameTextField.getLength() > 0)
        {
            // An empty field leaves the settings' previous file name and the saved preference
            // untouched.
            m_oCompressedWriterStreamSettings.m_strFileName = m_oCompressedWriterFileNameTextField.getText();
            m_prefs.put("Filename", m_oCompressedWriterStreamSettings.m_strFileName);
        }
        m_oCompressedWriterStreamSettings.m_strName = m_oCompressedWriterNameTextField.getText();

        // The enum's toInt value goes to the settings, while the list index goes to preferences;
        // the two numbering schemes are separate.
        m_oCompressedWriterStreamSettings.m_iWriterType = m_oWriterTypeComboBox.getSelectionModel().getSelectedItem().toInt();

        // Remember the writer type.
        m_prefs.putInt("WriterType", m_oWriterTypeComboBox.getSelectionModel().getSelectedIndex());

        // When unchecked, the video node ID keeps the CMvID(0) set in initNodeComboBox. The cast
        // relies on OK being disabled while only the placeholder string is listed.
        if (m_oVideoCheckBox.isSelected())
        {
            m_oCompressedWriterStreamSettings.m_oVideoInputNodeID = ((CMvNodeInfo) m_oVideoNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        }
        m_prefs.putBoolean("VideoCheckBox", m_oVideoCheckBox.isSelected());
        
        // With this box ticked, an existing regular file at the chosen path is deleted now, before
        // the writer is created; directories are left alone.
        if (m_fileExistCheckBox.isSelected())
        {
            String strCurrentFilepath = m_oCompressedWriterFileNameTextField.getText();
            File file = new File(strCurrentFilepath);
            if (file.exists() && !file.isDirectory()) 
            { 
            	file.delete();
            }
        }
        m_prefs.putBoolean("FileCheckBox", m_fileExistCheckBox.isSelected());
        
        if (m_oAudioCheckBox.isSelected())
        {
            m_oCompressedWriterStreamSettings.m_oAudioInputNodeID = ((CMvNodeInfo) m_oAudioNodeComboBox.getSelectionModel().getSelectedItem()).getID();
        }
        m_prefs.putBoolean("AudioCheckBox", m_oAudioCheckBox.isSelected());

        //////////////////////////////////////////////////////////
        // Extract Advanced fields.
        m_oCompressedWriterStreamSettings.m_lReserveSpaceForEndOfDiskCheck = lReservedSpaceMB * 1024 * 1024; // from MB to B.
        // The raw text is saved rather than the number, so it comes back exactly as typed. For
        // example, 50 MB gives 50 × 1024 × 1024 = 52,428,800 bytes.
        m_prefs.put("ReservedSpace", m_oReservedSpaceForEndOfDiskMBTextField.getText());
    }

    @FXML
    private void onFileNameChanged(KeyEvent event) {
        // Disables OK button if no input node is available or no file name is set.
        if (m_oVideoNodeComboBox.getSelectionModel().getSelectedItem().equals("None available"))
        {
            m_oOKButton.setDisable(true);
        }
        else if (m_oCompressedWriterFileNameTextField.getLength() > 0)
        {
            m_oOKButton.setDisable(false);
        }
        else
        {
            m_oOKButton.setDisable(true);
        }
    }
    
    @FXML
    private void onCancelPressed(ActionEvent event) {
        CMvDialog oParentDialog = (CMvDialog) m_oAnchorPane.getScene().getWindow();
        oParentDialog.SetResponse(Response.CANCEL);
        oParentDialog.close();
    }

    @FXML
    private void onVideoCheckBox(ActionEvent event) {
        m_oVideoNodeComboBox.setDisable(!m_oVideoCheckBox.isSelected());
    }

    @FXML
    private void onAudioCheckBox(ActionEvent event) {
        m_oAudioNodeComboBox.setDisable(!m_oAudioCheckBox.isSelected());
    }

    /**
     * Both combos get the same node entries, and both node IDs are reset to CMvID(0) first, so an
     * unchecked stream leaves a zero ID in the settings. The combos are raw-typed so they can hold
     * either node info objects or the placeholder string.
     */
    public void initNodeComboBox()
    {
        // Clear Node combobox.
        m_oVideoNodeComboBox.getItems().clear();
        m_oAudioNodeComboBox.getItems().clear();

        m_oCompressedWriterStreamSettings.m_oVideoInputNodeID = new CMvID(0);
        m_oCompressedWriterStreamSettings.m_oAudioInputNodeID = new CMvID(0);

        // Add the available compressed input nodes to the comboboxes.
        ArrayList<CMvNodeInfo> aInputNodeList = m_oTabViewController.GetAvailableInputCompressedNodeList();
        for( CMvNodeInfo nodeInfo : aInputNodeList )
        {
            m_oVideoNodeComboBox.getItems().add(nodeInfo);
            m_oAudioNodeComboBox.getItems().add(nodeInfo);
        }

        if (m_oVideoNodeComboBox.getItems().size() == 0)
        {
            // An empty node list gets a "None available" string, which onFileNameChanged checks
            // for to keep OK disabled.
            m_oVideoNodeComboBox.getItems().add("None available");
            m_oAudioNodeComboBox.getItems().add("None available");
        }

        m_oVideoNodeComboBox.getSelectionModel().selectFirst();
        // With two or more nodes, audio defaults to the second entry and video to the first, so
        // the two streams start on different nodes.
        if (m_oVideoNodeComboBox.getItems().size() > 1)
        {
            m_oAudioNodeComboBox.getSelectionModel().select(1);
        }
        else
        {
            m_oAudioNodeComboBox.getSelectionModel().selectFirst();
        }
    }
    
}
