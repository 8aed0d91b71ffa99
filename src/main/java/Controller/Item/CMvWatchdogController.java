/*
 * Loads the watchdog property pane and takes the item's label from CMvWatchdogModel by this item's
 * ID.
 */
package Controller.Item;

import Model.CMvWatchdogModel;

public class CMvWatchdogController extends CMvUnDrawableItemController
{

    public CMvWatchdogController()
    {
        super.loadProperties("/View/Property/WatchdogPropertyPane.fxml");
    }

    @Override
    public String toString()
    {
        return CMvWatchdogModel.GetName(m_ID);
    }
}
