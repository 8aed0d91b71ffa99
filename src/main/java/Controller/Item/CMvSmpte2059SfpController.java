package Controller.Item;

import Model.CMvSfpIpModel;

import Util.CMvID;

/**
 * CMvSmpte2059SfpController is the controller object that represents a SMPTE 2059 SFP on the canvas editor.
 * The specific SFP ID is determined by m_sfpID.
 */
public class CMvSmpte2059SfpController extends CMvUnDrawableItemController
{
    /**
     * Kept apart from the item ID passed to setID; only this ID is used to look up the label shown
     * on the canvas.
     */
    private final CMvID m_sfpID;

   /**
     * Constructor for CMvSmpte2059SfpController
     * loads the SMPTE 2059 SFP properties pane and sets the corresponding
     * ids.
     * 
     * @param in_sfpParentID the id of this item
     * @param in_sfpID the id of the SMPTE 2059 SFP for which this class acts as a controller
     */
    public CMvSmpte2059SfpController(CMvID in_sfpParentID, CMvID in_sfpID)
    {
        super.loadProperties("/View/Property/Smpte2059SfpPropertyPane.fxml");
        // The parent ID becomes the item ID, not the SFP ID.
        setID(in_sfpParentID);
        m_sfpID = in_sfpID;
    }

    /**
     * Gets the label to display in the canvas node.
     * 
     * @return the label of the SFP to display in the canvas node
     */
    @Override
    public String toString()
    {
        return CMvSfpIpModel.GetSfpIpLabel(m_sfpID);
    }
}
