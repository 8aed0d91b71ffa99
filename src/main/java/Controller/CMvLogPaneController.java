/*
 * Shows log messages in a list pane and can also append them to a timestamped file. AddLog stamps
 * each message with the local time, writes it to the file when file logging is on, and hands it to
 * a CMvLogPaneTimer, which moves queued lines into the ListView on the UI frame loop. The
 * synchronized methods share one lock, so a write cannot meet the file being opened or closed. The
 * folder and base name of the log file persist in user Preferences and are read in initialize. A
 * change from the browse dialog takes effect the next time file logging is enabled.
 */
package Controller;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ListView;
import javafx.stage.FileChooser;

public class CMvLogPaneController implements Initializable
{
	@FXML
	private ListView m_LogView;
	
	private boolean m_bLogToFile = false;
	private String  m_logFileDir = null;
	private String  m_logFileBaseName = null;
	private Path    m_logFilepath;
	/**
	 * Open writer only while m_bLogToFile is true; it is set to null after closing.
	 */
	private FileWriter m_file = null;
	
	private final String m_logFileExt = ".log";
	
	private final CMvLogPaneTimer m_animTimerForLog = new CMvLogPaneTimer();
	
	/**
	 * Stores the log folder and base name across runs under this node.
	 */
	final Preferences	m_prefs = Preferences.userRoot().node("/Controller/CMvLogPaneController");
	
	public synchronized void AddLog(String in_message)
	{
		Calendar time = Calendar.getInstance();
		// The month is shifted by one because Calendar months start at 0, and the day uses %2d, so
		// it is padded with a space rather than a zero.
		String formatedMessage = 
				String.format("%d-%02d-%2d-%dh%02dm%02ds: %s%s", 
								time.get(Calendar.YEAR),
								time.get(Calendar.MONTH)+1,
								time.get(Calendar.DAY_OF_MONTH),
								time.get(Calendar.HOUR_OF_DAY),
								time.get(Calendar.MINUTE),
								time.get(Calendar.SECOND),
								in_message,
								System.getProperty("line.separator") );

		if( m_bLogToFile )
		{
			try
			{
				m_file.append(formatedMessage);
				// Flushed after each message so the file stays current even if the application
				// stops without closing it.
				m_file.flush();
			}
			catch (Exception ex)
			{
				// A failed write is reported in the pane only; file logging stays enabled, so
				// later messages try again.
				m_animTimerForLog.AddLog("Unable to write to file [" + m_logFilepath.toString() + "]" + System.getProperty("line.separator"));
			}
		}

		m_animTimerForLog.AddLog(formatedMessage);
	}
	
	@FXML
	private void onEnableFileClicked(ActionEvent event)
	{
		enableLogToFiles();
	}
	
	public synchronized void enableLogToFiles()
	{
		// If the log isn't already being used.
		if( !m_bLogToFile  )
		{
	        try
	        {
	        	// A new timestamped name is built on every enable, so each session gets its own
	        	// file, which FileWriter creates or overwrites.
	        	m_logFilepath = getFilePathName();
	            m_file = new FileWriter(m_logFilepath.toString());
	        	m_animTimerForLog.AddLog("Start logging in file [" + m_logFilepath.toString() + "]" + System.getProperty("line.separator"));
	        	
	        	// Set only after the writer opens, so a failure leaves file logging off.
	        	m_bLogToFile = true;
	        }
	        catch (Exception ex)
	        {
	        	m_animTimerForLog.AddLog("Unable to write to file [" + m_logFilepath.toString() + "]" + System.getProperty("line.separator"));
	        }
		}
	}
	
	@FXML
	private void onDisableFileClicked(ActionEvent event)
	{
		disableLogToFile();
	}
	
	public synchronized void disableLogToFile()
	{
		if( m_bLogToFile )
		{
			m_bLogToFile = false;
			try
			{
				m_file.close();
			}
			catch (Exception ex)
			{
				m_animTimerForLog.AddLog("Unable to close the file [" + m_logFilepath.toString() + "]" + System.getProperty("line.separator"));
			}
        	m_file = null;
        	
			m_animTimerForLog.AddLog("Logging to file disabled" + System.getProperty("line.separator"));
		}
	}
	
	@FXML
    private void onBrowseFileClicked(ActionEvent event) {
		browseFile();
    }
	
	public void browseFile()
	{
    	final FileChooser fileChooser = new FileChooser();

    	// Opens the dialog in the folder of the current path when it is readable, and otherwise in
    	// the chooser's default folder.
    	String strCurrentRelativePath = m_logFilepath.toAbsolutePath().normalize().getParent().toString();
		File folderfile = new File(strCurrentRelativePath);
    	if( folderfile.canRead() )
    	{
    		fileChooser.setInitialDirectory(folderfile);
    	}
    	
    	fileChooser.setTitle("Select the log filename");
        fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("Log files", "*" + m_logFileExt));
    	fileChooser.setInitialFileName(m_logFilepath.getFileName().toString());
    	File newFile = fileChooser.showSaveDialog(null);
    	
        if (newFile != null) {
        	//Save the basename and directory to preferences.
        	m_logFileDir = newFile.getParent();
        	m_logFileBaseName = newFile.getName();
        	// Strips the text from the last dot on, so "run.log" becomes the base "run"; a name
        	// with no dot is kept whole.
        	int iExtPos = m_logFileBaseName.lastIndexOf('.');
        	if( iExtPos >= 0 )
        	{
        		m_logFileBaseName = m_logFileBaseName.substring(0, iExtPos);
        	}
        	
    		// m_logFilepath is not rebuilt here, so the new name applies from the next
    		// enableLogToFiles.
    		m_prefs.put("LogFilePath", m_logFileDir);
    		m_prefs.put("LogFileBaseName", m_logFileBaseName);
        }
	}
	
	private Path getFilePathName()
	{
		//create filename

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
		Date date = new Date();
		String currentDate = dateFormat.format(date);

		// Yields folder/base + timestamp + ".log", with the timestamp shaped like
		// yyyy-MM-dd_HH_mm_ss, so enables in different seconds get different files.
		return Paths.get(m_logFileDir, m_logFileBaseName + currentDate +m_logFileExt);
	}


    @Override
	public void initialize(URL url, ResourceBundle rb)
	{
    	m_logFileDir = m_prefs.get("LogFilePath", System.getProperty("user.dir"));
    	m_logFileBaseName = m_prefs.get("LogFileBaseName", "TopologyBuilder_");
    	// Builds a path up front so browseFile has a folder and file name even before logging to a
    	// file has started.
    	m_logFilepath = getFilePathName();
    	
    	m_animTimerForLog.SetLogArea(m_LogView);
    	m_animTimerForLog.start();
	}
    
	@FXML
	private void onClearClicked(ActionEvent event)
	{
    	m_animTimerForLog.ClearLogWindow();
	}
	
	@FXML
	private void onAutoScrollClicked()
	{
		m_animTimerForLog.toggleAutoScroll();
	}
	
	@FXML
	private void onCopyToClipboard()
	{
		m_animTimerForLog.copyToClipboard();
	}
}
