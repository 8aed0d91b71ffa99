/*
 * Pairs a valid bit count with the width of its container for display in a list; for example (24,
 * 32) is shown as "24 valid bits in 32 bits".
 */
package Util;

public class CMvAudioBitsComboItem {
    public int                    m_iValidBits;
    public int                    m_iTotalBits;

    public CMvAudioBitsComboItem(int in_iValidBits, int in_iTotalBits)
    {
        m_iValidBits = in_iValidBits;
        m_iTotalBits = in_iTotalBits;
    }

    @Override
    public String toString()
    {
        return String.format("%d valid bits in %d bits", m_iValidBits, m_iTotalBits);
    }
}
