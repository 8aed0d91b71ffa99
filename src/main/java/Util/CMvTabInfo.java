/*
 * Pairs a JavaFX Tab with a MenuItem; toString reports the tab's current text.
 */
package Util;

import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;

public class CMvTabInfo 
{
	private Tab m_oTab; 
	private MenuItem m_TabMenu;
	
	public CMvTabInfo(Tab in_oTab, MenuItem in_TabMenu)
	{
		m_oTab = in_oTab;
		m_TabMenu= in_TabMenu;
	}
	
	public void setTab(Tab in_oTab)
	{
		m_oTab = in_oTab;
	}
	
	public Tab getTab()
	{
		return m_oTab;
	}
	
	public void setTabMenu(MenuItem in_TabMenu)
	{
		m_TabMenu = in_TabMenu;
	}
	
	public MenuItem getTabMenu()
	{
		return m_TabMenu;
	}
	
	@Override
	public String toString()
	{
		// The text is read live from the tab, so a null tab makes this throw.
		return m_oTab.getText();
	}
	
	

}
