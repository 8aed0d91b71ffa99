/*
 * Holds H.264 encoder settings, including an entropy coding mode, a slice count and a CPB size.
 * The constructor defaults to Main profile, level 4, a 60-picture GOP, CAVLC and CBR at 5,000,000
 * bits/s with QP 28, and sets slices and CPB size to 0. Each int setter turns an index into an
 * enum through fromInt and keeps the result even when it is the Invalid constant, returning false
 * only in that case. toString gives a multi-line summary.
 */
package Model.SDK;

import java.io.Serializable;
import java.text.DecimalFormat;

public class CMvM264GenericCompressionOptions implements Serializable {
  // BaseLine, Main, High profile
  public EMvH264Profile m_eProfile;
  public EMvH264Level m_eLevel;
  // Distance between IDR frames
  public int m_ui32IdrFrequency;
  /// Define GOP (Group Of Pictures)
  public int m_ui32GopPictureSize;
  /// Distance between reference frames
  public int m_ui32DistanceBetweenReferences;
  // Entropy coding mode : CAVLC /CABAC
  public EMvEntropyCodingMode m_eEntropyCodingMode;
  // CBR, VBR, ConstantQP
  public EMvBitRateModel m_eBitRateMode;
  // Bitrate in bits/s
  public int m_ui32TargetBitRateInBitsPerSec;
  // Max Bitrate in bits/s
  public int m_ui32VbrMaxBitRateInBitsPerSec;
  /// QP : quantization parameter
  public int m_i32QP;
  /// Number of slices per frame
  public int m_ui32NbSlices;
  /// CPB (Coded Picture Buffer) size in bits
  public int m_ui32CPBSizeInBits;

  public CMvM264GenericCompressionOptions() {
    m_eProfile = EMvH264Profile.keMvH264ProfileMain;
    m_eLevel = EMvH264Level.keMvH264ProfileLevel4;
    m_ui32IdrFrequency = 1;
    m_ui32GopPictureSize = 60;
    m_ui32DistanceBetweenReferences = 4;
    m_eEntropyCodingMode = EMvEntropyCodingMode.keMvEntropyCodingCAVLC;
    m_eBitRateMode = EMvBitRateModel.keMvBitRateModelCBR;
    m_ui32TargetBitRateInBitsPerSec = 5000000;
    m_ui32VbrMaxBitRateInBitsPerSec = 5000000;
    m_i32QP = 28;
    m_ui32NbSlices = 0;
    m_ui32CPBSizeInBits = 0;
  }

  /**
   * After a false return the profile holds Invalid rather than its earlier value, because the
   * assignment happens before the check.
   */
  public boolean setH264Profile(int in_index) {
    m_eProfile = m_eProfile.fromInt(in_index);
    return m_eProfile == EMvH264Profile.keMvH264ProfileInvalid ? false : true;
  }

  public boolean setH264Level(int in_index) {
    m_eLevel = m_eLevel.fromInt(in_index);
    return m_eLevel == EMvH264Level.keMvH264ProfileLevelInvalid ? false : true;
  }

  public boolean setBitRateModel(int in_index) {
    m_eBitRateMode = m_eBitRateMode.fromInt(in_index);
    return m_eBitRateMode == EMvBitRateModel.keMvBitRateModelInvalid ? false : true;
  }

  public boolean setEntropyCodingMode(int in_index) {
    m_eEntropyCodingMode = m_eEntropyCodingMode.fromInt(in_index);
    return m_eEntropyCodingMode == EMvEntropyCodingMode.keMvEntropyCodingInvalid ? false : true;
  }

  @Override
  public String toString() {
    // Bit rates show as truncated whole megabits, so 2500000 gives "2Mb/s". The CPB line divides
    // buffer bits by the target rate to give seconds: 7500000 over 5000000 shows "1.5", and the
    // default 0 shows "0". Because the division is done in double, a zero target rate yields an
    // infinite or undefined value instead of throwing.
    return ("Generic settings:" + "\n\n" +
            "GOP size: " + Integer.toString(m_ui32GopPictureSize) + "\n" +
            "IDR frequency: " + Integer.toString(m_ui32IdrFrequency) + "\n" +
            "Distance between Refs: " + Integer.toString(m_ui32DistanceBetweenReferences) + "\n" +
            "Profile: " + m_eProfile.toString() + "\n" +
            "Level: " + m_eLevel.toString() + "\n" +
            "Entropy Coding Mode: " + m_eEntropyCodingMode.toString() + "\n" +
            "Bitrate model: " + m_eBitRateMode.toString() + "\n" +
            "Target bitrate: " + Integer.toString(m_ui32TargetBitRateInBitsPerSec / 1000000) + "Mb/s" + "\n" +
            "Max Bitrate: " + Integer.toString(m_ui32VbrMaxBitRateInBitsPerSec / 1000000) + "Mb/s" + "\n" +
            "QP: " + Integer.toString(m_i32QP) + "\n" +
            "Number of slices: " + Integer.toString(m_ui32NbSlices) + "\n" +
            "CPB size: " + new DecimalFormat("#.##").format(m_ui32CPBSizeInBits / (double) m_ui32TargetBitRateInBitsPerSec) + "second(s)");

  }
};
