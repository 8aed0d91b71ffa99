package Controller;

import java.util.LinkedList;
import java.util.Queue;
import java.util.StringTokenizer;

import javafx.animation.AnimationTimer;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

/**
 * The purpose of this class is to control the GUI refresh of the log window 
 */
public class CMvLogPaneTimer extends AnimationTimer
{
	private ListView m_logView = null;
	
	private boolean m_autoScrollDown = false;
	
	private final Clipboard clipboard = Clipboard.getSystemClipboard();
	private final ClipboardContent content = new ClipboardContent();
	
	//This queue contains the messages to display in the log window.
	private final Queue<String> m_pendingMsg = new LinkedList<String>();
	
	//This list of message is displayable in the Log window.
	private final ObservableList<String> m_Msg = FXCollections.observableArrayList();
	
	
	
	/**
	 * The view is bound to m_Msg, so rows appear as handle adds them.
	 */
	public synchronized void SetLogArea(ListView in_logArea)
	{
		m_logView = in_logArea;
		m_logView.setItems( m_Msg );
		m_logView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
	}
	
	public synchronized void AddLog(String in_newMessage)
	{
		// Each line becomes its own row. Empty lines are dropped, and the \r of a \r\n separator
		// stays at the end of the token.
		StringTokenizer st = new StringTokenizer( in_newMessage, "\n" );
		while( st.hasMoreTokens() )
		{
			m_pendingMsg.add( st.nextToken() );
		}
		
		if( m_autoScrollDown )
		{
			// Scrolls to the last row already shown; the messages just queued appear in later
			// frames.
			m_logView.scrollTo( m_logView.getItems().size() - 1 );
		}
	}
	
	
	@Override
	public synchronized void handle(long now)
	{
		// handle runs once per frame on the JavaFX application thread. Only it and ClearLogWindow
		// change m_Msg, while AddLog only queues.
		int queueSize = m_pendingMsg.size();
		// A backlog above 999 is dropped entirely and replaced by a notice. Otherwise at most 5
		// lines move per frame, about 300 lines per second at 60 frames per second.
		if( queueSize > 999 )
		{
			m_pendingMsg.clear();
			m_Msg.add("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
			m_Msg.add( String.format("Too many messages. %d messages were droped.", queueSize) );
			m_Msg.add("-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
		}
		else
		{
			int i;
			for (i = 0; m_pendingMsg.size() > 0 && i < 5; i++ )
			{
				m_Msg.add( m_pendingMsg.poll() );
			}
		}
		
		//If the log pane is displayed. Keep the list small enough to prevent system slowdown.
		if( m_logView != null && m_Msg.size() > 1000 )
		{
    		m_Msg.remove(0, 100);
		}
	}
	
	public synchronized void ClearLogWindow()
	{
		m_Msg.remove(0, m_Msg.size());
	}
	
	public synchronized void toggleAutoScroll()
	{
		m_autoScrollDown = !m_autoScrollDown;
	}

	public synchronized void copyToClipboard()
	{
		//Retrieve text from selected lines.
		ObservableList<String> selectedLog = m_logView.getSelectionModel().getSelectedItems();
		// Each selected line is followed by \n, including the last one.
		String contentToCopy = "";
		
		for (String line: selectedLog) 
		{
			contentToCopy += line;
			contentToCopy += "\n";
		}
		content.putString(contentToCopy);
		clipboard.setContent(content);
	}
}
