/*
 * Generic input check, run first by the stream input connector. It accepts a connexion only while
 * that connexion has no in connector yet, and only if this connector sits on one of the nine
 * listed item types.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

public class CMvInConnector extends CMvConnector {

    public CMvInConnector(){
    }


    public boolean validate(CMvConnexion in_oConnexion){
        boolean isValid = false;

        // A connexion that already has an in connector ends elsewhere, so it stays invalid here.
        if( (in_oConnexion.getInConnector() == null ) ) {
            if( (m_eParentItem == CMvMainController.EMvItems.keNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keAliasCardNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keHostNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keSharedHostNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keLinkNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keCompressedHostNode ) ||
                    (m_eParentItem == CMvMainController.EMvItems.keLiveWindow) ||
                    (m_eParentItem == CMvMainController.EMvItems.keMixerStream) ||
                    (m_eParentItem == CMvMainController.EMvItems.keOutputStream) ){
                isValid = true;
            }
        }
        // Prints the result, whether any connection is counted, and the parent type to standard
        // output.
        System.out.println( "validate(" + isValid + ") InConnector isConnected:" + (m_iNbConnections != 0) +  " " + m_eParentItem );
        return isValid;
    }
}
