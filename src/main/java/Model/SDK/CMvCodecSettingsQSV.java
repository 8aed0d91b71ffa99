/*
 * Holds the H.264 parameters for the QSV encoder path as public Serializable fields. Fields with
 * ui-style prefixes are still plain Java ints, so they carry no unsigned range checks. The index
 * setters work the same way as the AVC ones: fromInt is called on the current enum, its result is
 * stored, and the method returns false when that result is the Invalid constant. toString uses
 * getTargetUsage for a readable target usage and GenerateVancInfoDescription for the VANC flags.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvCodecSettingsQSV implements Serializable
{
	// Input Video Settings.
	public CMvResolution m_sResolutionInput = new CMvResolution();

	// Output Video Settings.
	public CMvResolution m_sResolutionOutput = new CMvResolution();
	public EMvH264Profile m_eProfile = EMvH264Profile.keMvH264ProfileMain;
	public EMvH264Level m_eLevel = EMvH264Level.keMvH264ProfileLevel4;
	/**
	 * Printed as "IDR frequency" in toString.
	 */
	public int m_ui16IdrInterval = 1;
	/**
	 * Printed as "GOP size" in toString.
	 */
	public int m_ui32GopPictureSize = 15;
	public int m_ui32DistanceBetweenReferences = 3;
	/**
	 * getTargetUsage shows any value outside 0-2 as "Invalid".
	 */
	public int m_ui8TargetUsage = 1; // 0: best quality 1: balanced 2: best speed
	public EMvBitRateModel m_eBitRateMode = EMvBitRateModel.keMvBitRateModelCBR;
	/**
	 * Both bit rates are printed in whole Mb/s using integer division, so 5000000 prints as 5 and
	 * 1500000 would print as 1.
	 */
	public int m_ui32TargetBitRateInBitsPerSec = 5000000;
	public int m_ui32VbrMaxBitRateInBitsPerSec = 5000000;
	/**
	 * Quantizer values for I, B and P frames; toString prints them together on one line.
	 */
	public int m_ui16QPI = 28;
	public int m_ui16QPB = 28;
	public int m_ui16QPP = 28;
	public boolean m_bUseDeinterlacer = false;
	public EMvH264VancModel m_eVancModel = EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154;
	/**
	 * Bit mask of EMvVANCInformationType values combined with OR.
	 */
	public int m_iVancInformationTypeToEncode = EMvVANCInformationType.keMvVANCInformationTypeNone.toInt(); //Use bit mask

	// Setters to map indexes to enumerators.
	public boolean setH264Profile(int in_index)
	{
		// The field is assigned before it is validated, so a bad index leaves the Invalid constant
		// stored.
		m_eProfile = m_eProfile.fromInt(in_index);
		if(m_eProfile == EMvH264Profile.keMvH264ProfileInvalid)
		{
			return false;
		}
		return true;
	}
	public boolean setH264Level(int in_index)
	{
		m_eLevel = m_eLevel.fromInt(in_index);
		if(m_eLevel == EMvH264Level.keMvH264ProfileLevelInvalid)
		{
			return false;
		}
		return true;
	}

	public boolean setBitRateModel(int in_index)
	{
		m_eBitRateMode = m_eBitRateMode.fromInt(in_index);
		if(m_eBitRateMode == EMvBitRateModel.keMvBitRateModelInvalid)
		{
			return false;
		}
		return true;
	}

	public boolean setH264VancModel(int in_index)
	{
		m_eVancModel = m_eVancModel.fromInt(in_index);
		if(m_eVancModel == EMvH264VancModel.keMvH264VancModelInvalid)
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds the same text as the AVC version: one label per set bit, ", " before every label
	 * except AFD, and "\nEncode " alone when no bit is set.
	 */
	public String GenerateVancInfoDescription(int in_value)
	{
		String sDescription = "\nEncode ";
		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeAFD.toInt()) != 0)
			sDescription = sDescription.concat("AFD");

		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeBarData.toInt()) != 0)
			sDescription = sDescription.concat(", Bar data");

		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeTimecode.toInt()) != 0)
			sDescription = sDescription.concat(", Timecode");

		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeClosedCaption.toInt()) != 0)
			sDescription = sDescription.concat(", Closed Caption");

		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeCaptionService.toInt()) != 0)
			sDescription = sDescription.concat(", Caption Service");

		if ((in_value & EMvVANCInformationType.keMvVANCInformationTypeUnknown.toInt()) != 0)
			sDescription = sDescription.concat(", Unknown packets");

		// The pattern includes the leading newline, so only the separator right after the opening
		// "Encode" is removed. For example, "\nEncode , Bar data" becomes "\nEncode Bar data".
		return sDescription.replace("\nEncode , ", "\nEncode ");
	}
	
	public String getTargetUsage() {
		switch(m_ui8TargetUsage)
		{
		case 0:
			return "Best Quality";
		case 1:
			return "Balanced";
		case 2:
			return "Best Speed";
		default:
			return "Invalid";
		}
	}
	
	/**
	 * Labels the block "Generic settings"; resolutions are not included in the report.
	 */
	public String toString() {
        return "Generic settings:" + "\n" +
        		"\n" +
        		"GOP size: " + Integer.toString(m_ui32GopPictureSize) + "\n" +
        		"IDR frequency: " + Integer.toString(m_ui16IdrInterval) + "\n" +
        		"Distance between Refs: " + Integer.toString(m_ui32DistanceBetweenReferences) + "\n" +
        		"Profile: " + m_eProfile.toString() + "\n" +
        		"Level: " + m_eLevel.toString() + "\n" +
        		"Target Usage: " + getTargetUsage() + "\n" +
        		"Bitrate model: " + m_eBitRateMode.toString() + "\n" +
        		"Target bitrate: " + Integer.toString(m_ui32TargetBitRateInBitsPerSec/1000000) + "Mb/s" + "\n" +
        		"Max Bitrate: " + Integer.toString(m_ui32VbrMaxBitRateInBitsPerSec/1000000) + "Mb/s" + "\n" +
        		"QPI: " + Integer.toString(m_ui16QPI) + " QPB: " +
        		Integer.toString(m_ui16QPB) + " QPP: " +
        		Integer.toString(m_ui16QPP) + "\n" +
				"Use deinterlacer: " + Boolean.toString(m_bUseDeinterlacer) + "\n" +
				"VANC Model: " + m_eVancModel.toString() +
				GenerateVancInfoDescription(m_iVancInformationTypeToEncode);
    }
	
}
