/*
 * Serializable holder for one network interface's local and remote IP addresses, source and
 * destination ports, MTU and TTL, with default values.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvNetworkInterfaceSettings implements Serializable
{
    public String m_strNetworkInterfaceIPAddress = "0.0.0.0";
    public String m_strRemoteIPAddress = "0.0.0.0";

    public int m_iSourcePort = 5004;
    public int m_iDestinationPort = 5004;    
    
    public int m_iMTU = 1500; 
    public int m_iTTL = 64;   
}
