/*
 * Pairs one selected AES/EBU connector, which is null until setConnector is called, with a
 * CMvAESEBUSettings object. setConnectorList passes its list to that object, which rebuilds its
 * own connector list from it.
 */
package Model.SDK;

import Util.CMvConnectorInfo;

import java.util.ArrayList;

public class CMvAESEBUConnectorSettings {
    
    public CMvConnectorInfo m_eAesEbuConnector = null;
    public CMvAESEBUSettings m_ConnectorListWrapper;
    
    public CMvAESEBUConnectorSettings()
    {
        m_ConnectorListWrapper = new CMvAESEBUSettings();
    }
    
    public void setConnector(CMvConnectorInfo in_ConnectorInfo)
    {
        m_eAesEbuConnector = in_ConnectorInfo;
    }
    
    public void setConnectorList(ArrayList<CMvConnectorInfo> connectorList)
    {
        m_ConnectorListWrapper.setConnectorList(connectorList);
    }
}
