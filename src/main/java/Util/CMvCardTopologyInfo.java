package Util;

import Model.CMvCardTopologyModel;

/**
 * Holds a card topology ID for display, where ID 0 means none: the default constructor uses 0, and
 * toString returns "None" for it instead of asking CMvCardTopologyModel for a name.
 */
public class CMvCardTopologyInfo {

    private CMvID m_oCardTopologyID;

    public CMvCardTopologyInfo() {
        m_oCardTopologyID = new CMvID(0L);
    }

    public CMvCardTopologyInfo(CMvID in_oCardTopologyID) {
        m_oCardTopologyID = in_oCardTopologyID;
    }

    public void setCMvID(CMvID in_oCardTopologyID){  
        m_oCardTopologyID = in_oCardTopologyID;
    }
    
    public CMvID getCMvID(){
        return m_oCardTopologyID;
    }
    
    @Override
    public String toString(){
    
        String oName = "None";
        
        if(m_oCardTopologyID.getID() != 0L){
            oName = CMvCardTopologyModel.GetName(m_oCardTopologyID);
        }
    
        return oName;
    }
}
