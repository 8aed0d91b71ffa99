/*
 * Describes one live window: a stream name with a derived title, a unique ID, a content kind, and
 * a rectangle given by its edges that defaults to 0,0 to 100,100. Content is kept as an enum and
 * converted to and from the integer codes 0 to 6, and setContent(int) and getLiveWindowContent are
 * inverses.
 */
package Model.SDK;

public class CMvLiveWindowSettings
{

    // Set the name of this live window
    public String m_strStreamName;
    public String m_strWindowTitle;
    public EMvNodeContent m_eLiveWindowContent;
    public int m_iLiveWindowUniqueID;

    // Left position of the window
    public int m_iLeft = 0;

    // Top position of the window
    public int m_iTop = 0;

    // Right position of the window
    public int m_iRight = 100;

    // Bottom position of the window
    public int m_iBottom = 100;


	public CMvLiveWindowSettings()
	{
		m_eLiveWindowContent = EMvNodeContent.keMvNodeContentInvalid;
		m_strStreamName = "Undefined";
		// Until setStreamName runs, the title equals the name and the unique ID is 0.
		m_strWindowTitle = m_strStreamName;
	}

	/**
	 * The title appends the ID, so ("Camera", 3) gives "Camera #3".
	 */
	public void setStreamName(String in_strSteamName, int in_iUniqueID)
	{
		this.m_strStreamName = in_strSteamName;
		this.m_strWindowTitle = in_strSteamName + " #" + in_iUniqueID;
		this.m_iLiveWindowUniqueID = in_iUniqueID;
	}

	public void setContent(EMvNodeContent in_eLiveWindowContent)
	{
		this.m_eLiveWindowContent = in_eLiveWindowContent;
	}

	/**
	 * Codes 1 to 6 select a content kind. 0 and every other value store Invalid, with no failure
	 * signal.
	 */
	public void setContent(int in_iLiveWindowContent)
	{
		switch (in_iLiveWindowContent)
		{
			case 1:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentVideo;
				break;

			case 2:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentAudio;
				break;
			case 3:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentVanc;
				break;
			case 4:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentVideoVanc;
				break;
			case 5:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentAudioVanc;
				break;
			case 6:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentVideoAudioVanc;
				break;
			default:
				m_eLiveWindowContent = EMvNodeContent.keMvNodeContentInvalid;
				break;
		}
	}

	/**
	 * Stores the edges as given, with no check that right exceeds left or that bottom exceeds top.
	 */
	public void setPos(int in_iLeft, int in_iTop, int in_iRight, int in_iBottom)
	{
		this.m_iLeft = in_iLeft;
		this.m_iTop = in_iTop;
		this.m_iRight = in_iRight;
		this.m_iBottom = in_iBottom;
	}

	public int getLiveWindowContent()
	{
		switch (m_eLiveWindowContent)
		{
			case keMvNodeContentInvalid:
				return 0;
			case keMvNodeContentVideo:
				return 1;
			case keMvNodeContentAudio:
				return 2;
			case keMvNodeContentVanc:
				return 3;
			case keMvNodeContentVideoVanc:
				return 4;
			case keMvNodeContentAudioVanc:
				return 5;
			case keMvNodeContentVideoAudioVanc:
				return 6;
			default:
				return 0;
		}
	}
};
