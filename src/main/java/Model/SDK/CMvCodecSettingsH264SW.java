/*
 * Holds the settings for the software H.264 encoder. It always creates all three compression
 * option objects; the preset decides which one is active. setPreset maps indexes 1, 2 and 3 to
 * Generic, AVCUltra and XAVC. Index 0 stores Invalid but returns true, while any other
 * out-of-range index also stores Invalid and returns false. toString prints only the options
 * object that matches the current preset.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvCodecSettingsH264SW implements Serializable
{
	// Input Video Settings.
	public CMvResolution m_sResolutionInput = new CMvResolution();

	// Output Video Settings.
	public CMvResolution m_sResolutionOutput = new CMvResolution();
	public EMvH264SWCodecPreset m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetAVCUltra;

	public CMvH264SWAVCUltraCompressionOptions m_sH264SWAVCUltraCompressionOptions = new CMvH264SWAVCUltraCompressionOptions();
	public CMvH264SWXAVCCompressionOptions m_sH264SWXAVCCompressionOptions = new CMvH264SWXAVCCompressionOptions();
	public CMvH264SWGenericCompressionOptions m_sH264SWGenericCompressionOptions = new CMvH264SWGenericCompressionOptions();

	// Setters to map indexes to enumerators.
	public boolean setPreset(int in_index)
	{
		switch (in_index)
		{
		case 0:
			m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetInvalid;
			return true;
		case 1:
			m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetGeneric;
			return true;
		case 2:
			m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetAVCUltra;
			return true;
		case 3:
			m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetXAVC;
			return true;
		default:
			m_ePreset = EMvH264SWCodecPreset.keMvH264SWCodecPresetInvalid;
			return false;
		}
	}

	/**
	 * If the preset is Invalid, toString returns an empty string, so none of the option objects is
	 * printed.
	 */
	public String toString()
	{
		switch (m_ePreset)
		{
		case keMvH264SWCodecPresetGeneric:
			return m_sH264SWGenericCompressionOptions.toString();
		case keMvH264SWCodecPresetAVCUltra:
			return m_sH264SWAVCUltraCompressionOptions.toString();
		case keMvH264SWCodecPresetXAVC:
			return m_sH264SWXAVCCompressionOptions.toString();
		default:
			return "";
		}
	}
}
