/*
 * Holds the M264 encoder settings: a preset, two option objects and a hardware profile type and
 * index. setPreset accepts 1 for Generic and 2 for XAVC; every other index stores Invalid and
 * returns false. toString puts a hardware profile header before the options for the active preset.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvCodecSettingsM264 implements Serializable
{
	// Input Video Settings.
	public CMvResolution m_sResolutionInput = new CMvResolution();

	// Output Video Settings.
	public CMvResolution m_sResolutionOutput = new CMvResolution();
	public EMvM264CompressionPreset m_ePreset = EMvM264CompressionPreset.keMvM264CompressionPresetGeneric;

	/**
	 * Printed by toString when the preset is Generic.
	 */
	public CMvM264GenericCompressionOptions m_sH264Sv2GenericCompressionOptions = new CMvM264GenericCompressionOptions();
	public CMvM264XAVCCompressionOptions    m_sM264XAVCCompressionOptions = new CMvM264XAVCCompressionOptions();;
	
	/**
	 * The default matches the only profile type that IsSupportedProfile accepts.
	 */
	public int m_iHardwareProfileType = 43;
	public int m_iHardwareProfileIndex = 0;
	
	public boolean setPreset(int in_index)
	{
		switch (in_index)
		{
		case 1:
			m_ePreset = EMvM264CompressionPreset.keMvM264CompressionPresetGeneric;
			return true;
		case 2:
			m_ePreset = EMvM264CompressionPreset.keMvM264CompressionPresetXAVC;
			return true;
		default:
			m_ePreset = EMvM264CompressionPreset.keMvM264CompressionPresetInvalid;
			return false;
		}
	}

	public String toString()
	{
		// This header is thrown away when the preset is Invalid, because the default branch
		// returns "" instead of sSettingsString.
		String sSettingsString = "Hardware Profile: " + Integer.toString(m_iHardwareProfileType) + "  Index : " + Integer.toString(m_iHardwareProfileIndex) + "\n\n";
		
		switch (m_ePreset)
		{
		case keMvM264CompressionPresetGeneric:
			return sSettingsString + m_sH264Sv2GenericCompressionOptions.toString();
		case keMvM264CompressionPresetXAVC:
			return sSettingsString + m_sM264XAVCCompressionOptions.toString();
		default:
			return "";
		}
	}
	
	/**
	 * Accepts only profile type 43; every other value returns false.
	 */
	public boolean IsSupportedProfile(int in_iProfile)
	{
		if (in_iProfile == 43)
		{
			return true;
		}

		return false;
	}

}
