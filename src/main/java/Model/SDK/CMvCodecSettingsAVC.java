/*
 * Holds the AVC encoder parameters as public fields with ready-to-use defaults, and is
 * Serializable so a whole configuration can be written out and read back. The index setters
 * convert UI-style integers to enum values through each enum's fromInt and report whether the
 * result is usable. toString combines the fields into a labelled multi-line report and ends it
 * with the text that GenerateVancInfoDescription builds from the VANC bit mask.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvCodecSettingsAVC implements Serializable
{
	// Input Video Settings.
	public CMvResolution m_sResolutionInput = new CMvResolution();

	// Output Video Settings.
	public CMvResolution m_sResolutionOutput = new CMvResolution();
	public EMvH264Profile m_eProfile = EMvH264Profile.keMvH264ProfileMain;
	public EMvH264Level m_eLevel = EMvH264Level.keMvH264ProfileLevel4;
	/**
	 * Bits per second; toString divides by 1000000 using integer division, so the default 5000000
	 * prints as 5 Mb/s and 2500000 would print as 2.
	 */
	public int m_iAverageBitRateInBitsPerSec = 5000000;
	public EMvBitRateModel m_eBitRateMode = EMvBitRateModel.keMvBitRateModelCBR;
	public EMvGOPStructureType m_eGOPStructureType = EMvGOPStructureType.keMvGOPStructureTypeSimple;
	public int m_iDistanceBetweenIFrames = 15;
	public int m_iDistanceBetweenIDRFrames = 15;
	public int m_iDistanceBetweenReferences = 3;
	public boolean m_bForceSynchronousOpen = true;
	public EMvColorimetry m_eColorimetry = EMvColorimetry.keMvColorimetryITUR_BT_601;
	/**
	 * Pixel aspect ratio is kept as a numerator/denominator pair; the default 1944/2160 reduces to
	 * 9/10.
	 */
	public int m_iPixelAspectRatioNumerator = 1944;
	public int m_iPixelAspectRatioDenominator = 2160;
	public boolean m_bOverscan = false;
	public boolean m_bExternalReference = false;
	public boolean m_bExpectInputVBISurfaces = false;
	public EMvH264VancModel m_eVancModel = EMvH264VancModel.keMvH264VancModelANSI_SCTE_128_ETSI_TS_101_154;
	/**
	 * Combine EMvVANCInformationType values with bitwise OR; GenerateVancInfoDescription tests
	 * each flag separately, so several kinds can be selected at once.
	 */
	public int m_iVancInformationTypeToEncode = EMvVANCInformationType.keMvVANCInformationTypeNone.toInt(); //Use bit mask
	public boolean m_bEncodeAnalogClosedCaptionIfPresent = false;
	public float m_fFrameRate = 29.97f;

	/**
	 * toString prints this field and the data rate adjustment, VBR min/max and quality factor
	 * fields with a " %" suffix, while video complexity is printed as a plain number.
	 */
	public int m_iNoiseFilterStrength = 0;
	public EMvH264SampleRate  m_eSamplingRate = EMvH264SampleRate.keMvH264SampleRateLow;
	public int m_iDataRateAdustment = 50;
	public int m_iVideoComplexity = 14;
	/**
	 * With the defaults, the VBR bounds span 25 % to 300 %, as labelled in toString.
	 */
	public int m_iVbrMinDataRate = 25;
	public int m_iVbrMaxDataRate = 300;
	public int m_iQualityFactor = 50;

	// Setters to map indexes to enumerators.
	public boolean setH264Profile(int in_index)
	{
		// fromInt is called on the current value and its result is stored before the check, so a
		// rejected index leaves the Invalid constant in the field while the method returns false.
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
	
	public boolean setGOPStructureType(int in_index)
	{
		m_eGOPStructureType = m_eGOPStructureType.fromInt(in_index);
		if(m_eGOPStructureType == EMvGOPStructureType.keMvGOPStructureTypeInvalid)
		{
			return false;
		}
		return true;
	}	
	
	public boolean setColorimetry(int in_index)
	{
		m_eColorimetry = m_eColorimetry.fromInt(in_index);
		if(m_eColorimetry == EMvColorimetry.keMvColorimetryInvalid)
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
	
	public boolean setH264SampleRate(int in_index)
	{
		m_eSamplingRate = m_eSamplingRate.fromInt(in_index);
		if(m_eSamplingRate == EMvH264SampleRate.keMvH264SampleRateInvalid)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Starts from "\nEncode " and appends one label per set bit, in a fixed order that does not
	 * depend on the bit values; every label except AFD is prefixed with ", ". If no bit is set,
	 * the result is just "\nEncode ".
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

		// Removes the leading separator when AFD is absent: Timecode|ClosedCaption first builds
		// "\nEncode , Timecode, Closed Caption", which becomes "\nEncode Timecode, Closed
		// Caption". AFD|Timecode needs no change and stays "\nEncode AFD, Timecode".
		sDescription = sDescription.replace("Encode , ", "Encode ");
		return sDescription;
	}
	
	/**
	 * Lists only a subset of the fields: resolutions, frame rate, colorimetry, aspect ratio and
	 * the GOP-related flags are left out. The VANC description adds its own leading newline after
	 * the analog CC line.
	 */
	public String toString() {
		return "AVC settings:" + "\n\n" +

				"Profile: " + m_eProfile.toString() + "\n" +
				"Level: " + m_eLevel.toString() + "\n" +
				"Do overscan: " + Boolean.toString(m_bOverscan) + "\n" +
				"Is external ref: " + Boolean.toString(m_bExternalReference) + "\n" +
				"Noise filter: " +  Integer.toString(m_iNoiseFilterStrength) + " %" + "\n" +
				"Structure: " + m_eGOPStructureType.toString() + "\n" +
				"Distance between I frames: " + Integer.toString(m_iDistanceBetweenIFrames) + "\n" +
				"Distance between IDR frames: " + Integer.toString(m_iDistanceBetweenIDRFrames) + "\n" +
				"Distance between Refs: " + Integer.toString(m_iDistanceBetweenReferences) + "\n" +
				"Model: " + m_eBitRateMode.toString() + "\n" +
				"Average data rate: " + Integer.toString(m_iAverageBitRateInBitsPerSec/1000000) + "Mb/s" + "\n" +
				"Minimum data rate: " + Integer.toString(m_iVbrMinDataRate) + " %" + "\n" +
				"Maximum data rate: " + Integer.toString(m_iVbrMaxDataRate) + " %" + "\n" +
				"Quality factor: " + Integer.toString(m_iQualityFactor) + " %" + "\n" +
				"Video complexity: " + Integer.toString(m_iVideoComplexity) + "\n" +
				"Sampling rate: " + m_eSamplingRate.toString() + "\n" +
				"Data rate adjustment: " + Integer.toString(m_iDataRateAdustment) + " %" + "\n" +
				"ANC Model: " + m_eVancModel.toString() + "\n" +
				"Enable analog CC: " + Boolean.toString(m_bEncodeAnalogClosedCaptionIfPresent) +
				GenerateVancInfoDescription(m_iVancInformationTypeToEncode);
	  }
	
}
