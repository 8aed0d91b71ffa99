/*
 * Holds one XAVC profile choice, defaulting to Long GOP 35. Each constant carries an int equal to
 * its position, and setProfile accepts the same numbers, so toInt() after setProfile(n) gives back
 * n for 0 through 8. toString joins a fixed prefix with the profile label.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvH264SWXAVCCompressionOptions implements Serializable
{
	public static enum EMvXAVCProfile
	{
		keMvXAVCProfileInvalid(0),
		keMvXAVCProfileLongGOP25(1),
		keMvXAVCProfileLongGOP35(2),
		keMvXAVCProfileLongGOP50(3),
		keMvXAVCProfileHDIntra100CBG(4),
		keMvXAVCProfile4KIntra300CBG(5),
		keMvXAVCProfile4KIntra480CBG(6),
		keMvXAVCProfile4KIntra300VBR(7),
		keMvXAVCProfile4KIntra480VBR(8),
		/**
		 * Last (9) is only a bound: setProfile has no case for it, and toString gives it the
		 * fallback label.
		 */
		keMvXAVCProfileLast(9);

		private final int m_intValue;

		private EMvXAVCProfile(int in_value){ m_intValue = in_value; }

		public int toInt(){ return m_intValue; }

		@Override
		public String toString()
		{
			switch (this)
			{
				case keMvXAVCProfileInvalid:
					return "Invalid";
				case keMvXAVCProfileLongGOP25:
					return "Long GOP 25";
				case keMvXAVCProfileLongGOP35:
					return "Long GOP 35";
				case keMvXAVCProfileLongGOP50:
					return "Long GOP 50";
				case keMvXAVCProfileHDIntra100CBG:
					return "HD Intra Class 100";
				case keMvXAVCProfile4KIntra300CBG:
					return "4K Intra Class 300 CBG";
				case keMvXAVCProfile4KIntra480CBG:
					return "4K Intra Class 480 CBG";
				case keMvXAVCProfile4KIntra300VBR:
					return "4K Intra Class 300 VBR";
				case keMvXAVCProfile4KIntra480VBR:
					return "4K Intra Class 480 VBR";
				default:
					return "Unkown";
			}
		}
	}

	public EMvXAVCProfile m_eXAVCProfile;

	public CMvH264SWXAVCCompressionOptions()
	{
		m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP35;
	}

	/**
	 * Index 0 is accepted, storing Invalid and returning true. Only numbers outside 0 to 8,
	 * including 9 for Last, return false, and they also store Invalid.
	 */
	public boolean setProfile(int in_index)
	{
		switch (in_index)
		{
			case 0:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileInvalid;
				return true;
			case 1:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP25;
				return true;
			case 2:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP35;
				return true;
			case 3:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileLongGOP50;
				return true;
			case 4:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileHDIntra100CBG;
				return true;
			case 5:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra300CBG;
				return true;
			case 6:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra480CBG;
				return true;
			case 7:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra300VBR;
				return true;
			case 8:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfile4KIntra480VBR;
				return true;
			default:
				m_eXAVCProfile = EMvXAVCProfile.keMvXAVCProfileInvalid;
				return false;
		}
	}

	@Override
	public String toString()
	{
		return "Sony XAVC " + m_eXAVCProfile.toString();
	}
};
