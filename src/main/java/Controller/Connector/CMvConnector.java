/*
 * Base for the round JavaFX connector shapes drawn on items. It keeps the owning item's type and
 * ID, a position index and a connection count, which subclasses read in their validate and
 * canDelete rules. By default, validate and canDelete both return false.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

import Util.CMvID;

import javafx.scene.shape.Circle;

public abstract class CMvConnector extends Circle {

    public CMvConnector()
    {
    }

    public boolean validate(CMvConnexion in_oConnexion){ return false; };

    public void setIndex(int iIndex) { m_iIndex = iIndex; }

    public int getIndex() { return m_iIndex; }

    public int getConnectionCount() { return m_iNbConnections; }

    public void connectionAdded() { m_iNbConnections++; }

    /**
     * The count never drops below zero, so an extra removal is ignored.
     */
    public void connectionRemoved() { if( m_iNbConnections > 0 ) m_iNbConnections--; }

    public boolean hasConnection() { return m_iNbConnections > 0; }

    public void setParentItem(CMvMainController.EMvItems in_parentItem) { m_eParentItem = in_parentItem; }
    public CMvMainController.EMvItems getParentItem() { return m_eParentItem; }
    public void setParentID(CMvID in_parentID) { m_oParentID = in_parentID; }
    public CMvID getParentID() { return m_oParentID;}

    public boolean canDelete(CMvConnexion in_oConnexion) { return false; }

    protected CMvMainController.EMvItems	m_eParentItem;

    protected CMvID	m_oParentID = new CMvID(0L);

    protected int	m_iIndex = 0;

    protected int	m_iNbConnections = 0;
}
