package Dialog.Data;

import Util.CMvID;

/**
 * Class holding the topology creation settings for the custom
 * dialog creating new topologies.
 */
public class CMvNewTopologySettings
{
    /**
     * The name of the topology.
     */
    public String m_sTopologyName;

    /**
     * The ID of the card this topology should belong to.
     */
    public CMvID m_oCard;

    /**
     * The ID of the clock the topology should use.
     */
    public CMvID m_oClock;

    /**
     * If the topology should be destroyed on close.
     */
    public boolean m_bIsDestroyOnClose;
}
