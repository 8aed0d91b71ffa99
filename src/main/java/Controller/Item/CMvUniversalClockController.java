/*
 * Loads the universal clock property pane, assigns one ID to both the property controller and this
 * item, and takes its label from CMvUniversalClockModel.
 */
package Controller.Item;

import Model.CMvUniversalClockModel;

import Util.CMvID;

public class CMvUniversalClockController extends CMvUnDrawableItemController
{

    public CMvUniversalClockController(CMvID in_ID)
    {
        super.loadProperties("/View/Property/UniversalClockPropertyPane.fxml");
        m_PropertyController.setID(in_ID);
        setID(in_ID);
    }

    @Override
    public String toString()
    {
        return CMvUniversalClockModel.GetName(m_ID);
    }
}
