/*
 * Serializable holder for one SDP text, kept in user preferences.
 */
package Controller.Dialog;

import java.io.Serializable;

public class CMvSdpStringDescriptionSettings implements Serializable {
    public String  strValue = "";        
}
