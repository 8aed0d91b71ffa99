/*
 * Holds PCM bit depth, 16 valid bits in 16 by default, and prints it as "PCM settings:" followed
 * by a blank line and a bit summary.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvPCMOptions implements Serializable {
    public int m_iBitsPerSample = 16;
    public int m_iValidBitsPerSample = 16;

    public String toString()
    {
        String strReturn = "PCM settings: ";
        strReturn += "\n\nBits Per Sample: " + m_iValidBitsPerSample + " valid bits in "+ m_iBitsPerSample+ " bits";
        return strReturn;
    }
}
