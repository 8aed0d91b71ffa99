/*
 * Wraps a card ID so a list shows it by the name CMvCardConfigModel returns for that ID.
 */
package Util;

import Model.CMvCardConfigModel;

public class CMvCardItem {
    public CMvID m_ID;

    public CMvCardItem(CMvID in_ID)
    {
        m_ID = in_ID;
    }

    @Override
    public String toString()
    {
        return CMvCardConfigModel.GetName(m_ID);
    }


}
