/*
 * Mirrors the audio input check from the output side. The other end must be an audio input, and
 * only an output stream feeding an AES/EBU output item, or an AES/EBU input item feeding an input
 * stream, passes.
 */
package Controller.Connector;

import Controller.CMvMainController;
import Controller.Item.CMvConnexion;

public class CMvAudioOutConnector extends CMvOutConnector {

    public boolean validate(CMvConnexion in_oConnexion){
        boolean returnValue = true;

        if( ! (in_oConnexion.getInConnector() instanceof CMvAudioInConnector) )
            returnValue = false;
        else
        {
            if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keAESEBUOut )
            {
                if( m_eParentItem != CMvMainController.EMvItems.keOutputStream )
                    returnValue = false;
                else
                {
                    // An output stream's audio output may feed just one AES/EBU output, so an
                    // existing connection here refuses the link.
                    if( hasConnection() )
                        returnValue = false;
                }
            }
            else if( in_oConnexion.getInConnector().getParentItem() == CMvMainController.EMvItems.keInputStream )
            {
                if( m_eParentItem != CMvMainController.EMvItems.keAESEBUIn )
                    returnValue = false;
                else
                {
                    // The input stream's audio input must still be free, since it takes a single
                    // source.
                    if( in_oConnexion.getInConnector().hasConnection() )
                        returnValue = false;
                }
            }
            else
                returnValue = false;
        }

        return returnValue;
    }
}
