/*
 * Carries one time code reading: formatted text, status text and a timestamp.
 */
package Model.SDK;

public class CMvTimeCodeInformation {
    public String m_strFormatedTimeCode;
    public String m_strStatus;
    public long m_ui64TimeStamp;
}
