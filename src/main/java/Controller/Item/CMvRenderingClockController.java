/*
 * Non-drawn rendering clock item; the constructor loads its property pane and gives the ID to both
 * the pane and the item, and toString shows the model's name for that ID.
 */
package Controller.Item;

import Model.CMvRenderingClockModel;

import Util.CMvID;

public class CMvRenderingClockController extends CMvUnDrawableItemController 
{

    public CMvRenderingClockController(CMvID in_ID) 
    {
        super.loadProperties("/View/Property/RenderingClockPropertyPane.fxml");
        m_PropertyController.setID(in_ID);
        setID(in_ID);
    }
    
    @Override
    public String toString() 
    {
        return CMvRenderingClockModel.GetName(m_ID);
    }
    
}
