/*
 * Holds H.264 encoder settings whose defaults are set in the constructor: Main profile, level 4, a
 * 15-picture GOP, CBR at 5,000,000 bits/s and QP 28 for each frame type. Each of the three int
 * setters turns a UI index into an enum through that enum's fromInt and returns false when the
 * result is its Invalid constant. toString renders every field as a multi-line summary.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvH264SWGenericCompressionOptions implements Serializable
{

    // Main/Baseline profile
	public EMvH264Profile m_eProfile;
	public EMvH264Level m_eLevel;

    // Distance between IDR frames
    public int m_ui32IdrFrequency;

    /// Define a GOP (Group Of Pictures)
    public int m_ui32GopPictureSize;

    /// Distance between reference frames
    public int m_ui32DistanceBetweenReferences;

    // CBR, VBR, ConstantQP
    public EMvBitRateModel m_eBitRateMode;

    // Bitrate in bits/s
    public int m_ui32TargetBitRateInBitsPerSec;

    // Max Bitrate in bits/s
    public int m_ui32VbrMaxBitRateInBitsPerSec;

    /// QPI : quantization parameter for I frames
    public int m_ui32QPI;

    /// QPB : quantization parameter for B frames
    public int m_ui32QPB;

    /// QPP : quantization parameter for P frames
    public int m_ui32QPP;

    public CMvH264SWGenericCompressionOptions()
	{
		m_eProfile = EMvH264Profile.keMvH264ProfileMain;
		m_eLevel = EMvH264Level.keMvH264ProfileLevel4;

		m_ui32IdrFrequency = 1;
        m_ui32GopPictureSize = 15;
        m_ui32DistanceBetweenReferences = 3;
        m_eBitRateMode = EMvBitRateModel.keMvBitRateModelCBR;
        m_ui32TargetBitRateInBitsPerSec = 5000000;
        m_ui32VbrMaxBitRateInBitsPerSec = 5000000;
        m_ui32QPI = 28;
        m_ui32QPB = 28;
        m_ui32QPP = 28;
	}

	public boolean setH264Profile(int in_index)
	{
		// The field is overwritten even when the index is rejected, so after a false return the
		// profile is Invalid rather than its earlier value; the level and bitrate setters behave
		// the same way.
		m_eProfile = m_eProfile.fromInt(in_index);
		if (m_eProfile == EMvH264Profile.keMvH264ProfileInvalid)
		{
			return false;
		} else
		{
			return true;
		}
	}

	public boolean setH264Level(int in_index)
	{
		m_eLevel = m_eLevel.fromInt(in_index);
		if (m_eLevel == EMvH264Level.keMvH264ProfileLevelInvalid)
		{
			return false;
		} else
		{
			return true;
		}
	}

	public boolean setBitRateModel(int in_index)
	{
		m_eBitRateMode = m_eBitRateMode.fromInt(in_index);
		if (m_eBitRateMode == EMvBitRateModel.keMvBitRateModelInvalid)
		{
			return false;
		} else
		{
			return true;
		}
	}

	@Override
	public String toString()
	{
		// Bit rates are shown in whole megabits by integer division, so 5000000 shows "5Mb/s" and
		// 2500000 truncates to "2Mb/s"; the three QP values share the last line.
		return ("Generic settings:" + "\n\n" +
				"GOP size: " + Integer.toString(m_ui32GopPictureSize) + "\n" +
				"IDR frequency: " + Integer.toString(m_ui32IdrFrequency) + "\n" +
				"Distance between Refs: " + Integer.toString(m_ui32DistanceBetweenReferences) + "\n" +
				"Profile: " + m_eProfile.toString() + "\n" +
				"Level: " + m_eLevel.toString() + "\n" +
				"Bitrate model: " + m_eBitRateMode.toString() + "\n" +
				"Target bitrate: " + Integer.toString(m_ui32TargetBitRateInBitsPerSec / 1000000) + "Mb/s" + "\n" +
				"Max Bitrate: " + Integer.toString(m_ui32VbrMaxBitRateInBitsPerSec / 1000000) + "Mb/s" + "\n" +
				"QPI: " + Integer.toString(m_ui32QPI) + " QPB: " + Integer.toString(m_ui32QPB) + " QPP: " + Integer.toString(m_ui32QPP)
		);

	}
};
