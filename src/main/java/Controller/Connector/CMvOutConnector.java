/*
 * Generic output check, run first by the stream output connector: it accepts a connexion only
 * while it lacks an out connector.
 */
package Controller.Connector;

import Controller.Item.CMvConnexion;

public class CMvOutConnector extends CMvConnector {


    public CMvOutConnector(){
    }

    public boolean validate(CMvConnexion in_oConnexion){
        boolean isValid = false;
        System.out.println( "validate(outConnector)");
        if( (in_oConnexion.getOutConnector() == null) ){
            isValid = true;
        }
        return isValid;
    }
}
