/*
 * Decides whether an audio connexion may end at this input. The other end must be an audio output,
 * and only two pairings pass: an AES/EBU input item feeding an input stream, or an output stream
 * feeding an AES/EBU output item.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

public class CMvAudioInConnector extends CMvInConnector{

    public boolean validate(CMvConnexion in_oConnexion){
        boolean returnValue = true;

        // Unlike the stream inputs, this does not run the base input check first, so the test
        // starts directly from the type of the source connector.
        if( ! (in_oConnexion.getOutConnector() instanceof CMvAudioOutConnector) )
            returnValue = false;
        else
        {
            if( in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keAESEBUIn )
            {
                if( m_eParentItem != CMvMainController.EMvItems.keInputStream )
                    returnValue = false;
                else
                {
                    // An input stream accepts only one audio source, so a connection already
                    // counted here refuses the link.
                    if( hasConnection() )
                        returnValue = false;
                }
            }
            else if( in_oConnexion.getOutConnector().getParentItem() == CMvMainController.EMvItems.keOutputStream )
            {
                if( m_eParentItem != CMvMainController.EMvItems.keAESEBUOut )
                    returnValue = false;
                else
                {
                    // Here the limit is on the source side: an output stream's audio output may
                    // feed only one AES/EBU output.
                    if( in_oConnexion.getOutConnector().hasConnection() )
                        returnValue = false;
                }
            }
            else
                returnValue = false;
        }

        return returnValue;
    }
}
