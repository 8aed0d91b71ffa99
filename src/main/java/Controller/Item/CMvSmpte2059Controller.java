/*
 * Non-drawn SMPTE-2059 item that loads its property pane, stores the ID and always displays as
 * "SMPTE-2059".
 */
package Controller.Item;

import Util.CMvID;

public class CMvSmpte2059Controller extends CMvUnDrawableItemController 
{

    public CMvSmpte2059Controller(CMvID m_ID) 
    {
        super.loadProperties("/View/Property/Smpte2059PropertyPane.fxml");
        setID(m_ID);
    }

    @Override
    public String toString() 
    {
        return "SMPTE-2059";
    }
    
}
