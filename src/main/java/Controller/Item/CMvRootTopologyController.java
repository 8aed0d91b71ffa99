/*
 * Non-drawn root item that loads the topology property pane and always displays as "System
 * Topologies".
 */
package Controller.Item;

public class CMvRootTopologyController extends CMvUnDrawableItemController
{

    public CMvRootTopologyController() 
    {
        super.loadProperties("/View/Property/RootTopologyPropertyPane.fxml");
    }

    @Override
    public String toString() 
    {
        return "System Topologies";   
    }
}
