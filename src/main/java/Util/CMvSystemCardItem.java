/*
 * Wraps a card ID and gets name, profile and index by asking CMvCardConfigModel on every call, so
 * nothing is cached here.
 */
package Util;

import Model.CMvCardConfigModel;

public class CMvSystemCardItem 
{
    public CMvID m_ID;
    public CMvSystemCardItem (CMvID in_ID)
    {
        m_ID = in_ID;
    }
    @Override
	public String toString() 
    {
        return CMvCardConfigModel.GetCardName(m_ID);
	}
    public int getCardProfile() 
    {
        return CMvCardConfigModel.GetCardProfile(m_ID);
	}
    public int getCardIndex() 
    {
        return CMvCardConfigModel.GetCardIndex(m_ID);
	}
}
