/*
 * Non-drawn SFP IP item: it loads its property pane, stores the ID, and displays the model's label
 * for that ID.
 */
package Controller.Item;

import Model.CMvSfpIpModel;

import Util.CMvID;

public class CMvSfpIpController extends CMvUnDrawableItemController {

    public CMvSfpIpController(CMvID m_ID) 
    {
        super.loadProperties("/View/Property/SfpIpPropertyPane.fxml");
        setID(m_ID);
    }

    @Override
    public String toString() 
    {
        return CMvSfpIpModel.GetSfpIpLabel(getID());
    }
    
}
