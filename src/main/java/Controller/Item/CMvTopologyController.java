/*
 * Wraps a topology item for the editor: it loads the topology property pane, stores the
 * destroy-on-close flag in CMvTopologyModel under this item's ID, keeps the card configuration ID
 * it was given, and answers name, time and flag queries by forwarding them to that model keyed by
 * m_ID.
 */
package Controller.Item;

import Model.CMvTopologyModel;

import Util.CMvID;

public class CMvTopologyController extends CMvUnDrawableItemController
{

    private CMvID m_cardConfigID = null;

    public CMvTopologyController(CMvID in_ID, boolean in_bDestroyOnClose, CMvID in_oCardID)
    {
        super.loadProperties("/View/Property/TopologyPropertyPane.fxml");
        setID(in_ID);
        CMvTopologyModel.SetDestroyOnClose(m_ID, in_bDestroyOnClose);
        m_cardConfigID = in_oCardID;
    }

    @Override
    public String toString()
    {
        return CMvTopologyModel.GetName(m_ID);
    }

    public long GetTime(long in_lVideoUnitOffset)
    {
        return CMvTopologyModel.GetTime(m_ID, in_lVideoUnitOffset);
    }

    public boolean IsDestroyOnClose()
    {
        return CMvTopologyModel.GetDestroyOnClose(m_ID);
    }

    public CMvID getCardConfigID()
    {
        return m_cardConfigID;
    }

}
