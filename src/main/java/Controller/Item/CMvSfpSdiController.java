/*
 * Non-drawn SFP SDI item: it loads its property pane, stores the ID, and displays the model's
 * label for that ID.
 */
package Controller.Item;

import Model.CMvSfpSdiModel;

import Util.CMvID;

public class CMvSfpSdiController extends CMvUnDrawableItemController 
{

    public CMvSfpSdiController(CMvID m_ID) 
    {
        super.loadProperties("/View/Property/SfpSdiPropertyPane.fxml");
        setID(m_ID);
    }

    @Override
    public String toString() 
    {
        return CMvSfpSdiModel.GetSfpSdiLabel(getID());
    }
    
}
