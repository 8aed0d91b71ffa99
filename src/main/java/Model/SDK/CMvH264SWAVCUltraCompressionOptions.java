/*
 * Holds two integer settings that both default to 1; toString returns the default-mode label when
 * target usage is 1 and the best-speed label for any other value.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvH264SWAVCUltraCompressionOptions implements Serializable
{

	public int m_iAVCUltraProfile;
    public int m_iTargetUsage;

	public CMvH264SWAVCUltraCompressionOptions()
	{
		m_iAVCUltraProfile = 1;
        m_iTargetUsage = 1;
    }

	@Override
	public String toString()
	{
		if (m_iTargetUsage == 1)
		{
			return "Panasonic LongG25 Default";
		}
		return "Panasonic LongG25 Best Speed";
	}
};
