/*
 * Keeps the SDI connector list, which setConnectorList rebuilds from another list.
 */
package Model.SDK;

import Util.CMvConnectorInfo;
import Util.CMvID;

import java.util.ArrayList;

public class CMvSDISettings {

    public ArrayList<CMvConnectorInfo> m_ConnectorList;
    
    public CMvSDISettings()
    {
        super();
        m_ConnectorList = new ArrayList<CMvConnectorInfo>();
    }

    public void setConnectorList(ArrayList<CMvConnectorInfo> connectorList)
    {
    	
    	// Clears the list first, so the result holds only new entries built from the argument, one
    	// per input connector, rather than the input objects themselves.
    	this.m_ConnectorList.clear();
		
    	for(CMvConnectorInfo connector : connectorList){
    		CMvID connectorId = connector.getCMvID();
    		
    		// The long name decides the label. Exactly "Multiple" gives the multiple label,
    		// exactly "None" gives the invalid label, and any other name keeps the connector's own
    		// label. A null long name throws NullPointerException.
    		if(connector.getLongName().equals("Multiple")){
				m_ConnectorList.add(new CMvConnectorInfo(
											connectorId, 
											EMvVideoConnectorLabel.keMvVideoConnectorLabelMultiple, 						
											connector.getLongName()
								)
					);
			}
    		else if(connector.getLongName().equals("None"))
    		{
    			m_ConnectorList.add(new CMvConnectorInfo(
						connectorId, 
						EMvVideoConnectorLabel.keMvVideoConnectorLabelInvalid, 						
						connector.getLongName()
			)
); 
    		}
	    	else {
				m_ConnectorList.add(new CMvConnectorInfo(
										connectorId, 
										connector.getLabel(), 
										connector.getLongName()
							)
				); 
			}
    		
    	}
    }
}
