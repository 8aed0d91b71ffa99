/*
 * Loads the native backend once at class load, preferring the library beside the jar and falling
 * back to the system search path, and exits the process if neither loads. A lazily created
 * instance wraps the native calls: Init must succeed before card queries mean anything, and
 * destroy tears down topologies marked for destruction before releasing the backend.
 */
package Model;

import Application.CMvApplication;

import Controller.CMvMainController;

import Util.CMvHresult;
import Util.CMvID;

import java.io.File;
import java.util.ArrayList;

public class CMvModel
{
	/**
	 * Instance returned by getInstance, created on its first call.
	 */
	private static CMvModel m_Instance = null;
	/**
	 * Card IDs in backend index order; empty until Init succeeds.
	 */
	private ArrayList<CMvID> m_cardConfig;
	private CMvID m_CurrentCard;
	private CMvID m_SystemBackend;
	
	static
	{
		String strLibraryName = "";
		String strApplicationFolder = "";
		
		try
		{
			File jarFile = new File(CMvModel.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			strLibraryName = System.mapLibraryName(CMvApplication.m_strBackendPath);
			String strLibraryPath = jarFile.getAbsolutePath();
			// Keeping index + 1 retains the trailing separator, so /opt/app/app.jar gives
			// /opt/app/ and the mapped name is appended directly; with no separator, index is -1
			// and the prefix is empty.
			int index = strLibraryPath.lastIndexOf(File.separator);
			strLibraryPath = strLibraryPath.substring(0, index + 1);
			strApplicationFolder = strLibraryPath;
			strLibraryPath = strLibraryPath + strLibraryName;
			
			/*Try to load library from local folder (jar), if not found try to load the one in the path*/
			File backendFile = new File (strLibraryPath);
			
			if (backendFile.exists())
			{
				System.load(strLibraryPath);
			}
			else
			{
				System.out.println("REVERT");
				// The fallback searches java.library.path by the unmapped name.
				System.loadLibrary(CMvApplication.m_strBackendPath);
			}
			
			
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			// UnsatisfiedLinkError is an Error, not an Exception, so it is caught alongside
			// here.
			System.err.println("Cannot find " + strLibraryName + " in " + strApplicationFolder + ".");
			System.exit(254);
		}
		
		/*attempt to load mfc backend*/
		try
		{
			System.loadLibrary(CMvApplication.m_strMFCBackendPath);
		}
		catch (UnsatisfiedLinkError e)
		{
			// A missing MFC library is not fatal; it only sets the Linux platform flag.
			CMvApplication.m_bOnLinuxPlatform = true;
		}
	}
	
	private native static CMvHresult InitBackend();
	private native static int CrashBackend();
	private native static CMvID GetCardConfiguration(int in_iIndex);
	private native static CMvID GetSystemBackend();
	private native static int GetCardCount();
	private native static void SetMainController(CMvMainController in_MainController);
	private native static void Destroy();
	
	public native static void ActivateWindow(String in_nativeWindowName);
	
	public static CMvModel getInstance()
	{
		if(m_Instance==null)
			m_Instance = new CMvModel();
		
		return m_Instance;
	}
	
	public CMvModel()
	{
		m_cardConfig = new ArrayList<CMvID>();
	}
	
	public CMvHresult Init()
	{
		CMvHresult hr = InitBackend();
		// Cards are read only after InitBackend succeeds; on failure the list stays empty and the
		// current card and system backend stay null.
		if(hr.DidSucceed())
		{
			for(int i=0; i<GetCardCount(); ++i)
			{
				m_cardConfig.add(GetCardConfiguration(i));
			}
			// With no card, there is no current card.
			m_CurrentCard = m_cardConfig.isEmpty() ? null : m_cardConfig.get(0);
			m_SystemBackend = GetSystemBackend();
		}
		return hr;
	}
	
	public void crashMe()
	{
		CrashBackend();
	}
	
	public int getCount()
	{
		return m_cardConfig.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException unless 0 <= in_iIndex < getCount().
	 */
	public CMvID getID(int in_iIndex)
	{
		return m_cardConfig.get(in_iIndex);
	}
	
	public CMvID getCurrentCard()
	{
		return m_CurrentCard;
	}
	
	public CMvID getSystemBackend()
	{
		return m_SystemBackend;
	}
	
	public void setMainController(CMvMainController in_MainController)
	{
		SetMainController(in_MainController);
	}
	
	public void setCurrentCard(CMvID in_Card)
	{
		m_CurrentCard = in_Card;
	}
	
	public void destroy()
	{
		/*Destroy any topology the application marked to be destroyed on close*/
		ArrayList<CMvID> vecTopologiesToDestroy = CMvApplication.m_MainController.getAllDestroyOnCloseTopology();
		for(int i = 0; i < vecTopologiesToDestroy.size(); i++)
		{
			// The timer is stopped before each destruction; with no marked topologies it is not
			// stopped here.
			CMvApplication.m_MainController.stopTimer();
			CMvTopologyModel.DestroyTopology(vecTopologiesToDestroy.get(i));
		}			
		
		// The native teardown runs last, after the marked topologies are destroyed.
		Destroy();
	}
}
