/*
 * Serializable holder for a session name and timeout, kept in user preferences.
 */
package Controller.Dialog;

import java.io.Serializable;

public class CMvSAPSettings implements Serializable {
    public long     iTimeOut = 0;
    public String   strSessionName = "";
}
