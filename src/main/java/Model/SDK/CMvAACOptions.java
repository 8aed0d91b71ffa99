/*
 * Holds the settings for an AAC audio encode: the input PCM format, a target bitrate, and enum
 * choices for bitrate mode, profile, noise shaping, stereo mode, output format and channel
 * encoding. The constructor fills in defaults. Each index setter turns an integer choice into the
 * matching enum value and uses its boolean result to report whether it recognised the index.
 * Callers read the public fields directly, and toString renders a short text summary of part of
 * the state.
 */
package Model.SDK;

import java.io.Serializable;

public class CMvAACOptions implements Serializable {

    // Audio Input

    public int m_iInputPCMSampleFrequency;
    public int m_iInputPCMNbChannels;

    // Common Options

    public int m_iTargetBitrate;
    public EMvAACBitrateMode m_eAACBitrateMode;
    public EMvAACProfile m_eAACProfile;
    public EMvAACNoiseShapingModel m_eAACNoiseShapingModel;
    public EMvAACStereoMode m_eAACStereoMode;
    public EMvAACOutputFormat m_eAACOutputFormat;
    public EMvAACChannelEncodingMode m_eAACChannelEncodingMode;

    /* CONSTRUCTOR */
    public CMvAACOptions()
    {
        // Defaults are 48000 Hz, two input channels, a 32000 bit/s target (32 kbps in toString),
        // ABR, LC profile, simple noise shaping, mono stereo mode, ADTS output and the default
        // channel encoding.
        m_iInputPCMSampleFrequency = 48000;
        m_iInputPCMNbChannels = 2;
        m_iTargetBitrate = 32000;
        m_eAACBitrateMode = EMvAACBitrateMode.keMvAACBitrateModeABR;
        m_eAACProfile = EMvAACProfile.keMvAACProfileLC;
        m_eAACNoiseShapingModel = EMvAACNoiseShapingModel.keMvAACNoiseShapingModelSimple;
        m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeMono;
        m_eAACOutputFormat = EMvAACOutputFormat.keMvAACOutputFormatADTS;
        m_eAACChannelEncodingMode = EMvAACChannelEncodingMode.keMvAACChannelEncodingModeDefault;
    }

    /**
     * Index 0 stores the Invalid model but still returns true. Any index other than 0, 1 or 2 also
     * stores Invalid, and returns false.
     */
    public boolean setNoiseShapingModel(int in_index) {
        switch(in_index){
            case 0:
                m_eAACNoiseShapingModel = EMvAACNoiseShapingModel.keMvAACNoiseShapingModelInvalid;
                return true;
            case 1:
                m_eAACNoiseShapingModel = EMvAACNoiseShapingModel.keMvAACNoiseShapingModelSimple;
                return true;
            case 2:
                m_eAACNoiseShapingModel = EMvAACNoiseShapingModel.keMvAACNoiseShapingModelAdvanced;
                return true;
            default:
                m_eAACNoiseShapingModel = EMvAACNoiseShapingModel.keMvAACNoiseShapingModelInvalid;
                return false;
        }
    }

    /**
     * Indices 0 to 4 follow the order Invalid, Mono, LeftRight, MidSide, JointStereo and return
     * true, so 0 is accepted even though it stores Invalid. Anything else stores Invalid and
     * returns false.
     */
    public boolean setStereoMode(int in_index) {
        switch(in_index){
            case 0:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeInvalid;
                return true;
            case 1:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeMono;
                return true;
            case 2:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeLeftRight;
                return true;
            case 3:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeMidSide;
                return true;
            case 4:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeJointStereo;
                return true;
            default:
                m_eAACStereoMode = EMvAACStereoMode.keMvAACStereoModeInvalid;
                return false;
        }
    }

    /**
     * An unknown index returns false but stores ADTS, the constructor default, rather than
     * Invalid. Index 0 stores Invalid and returns true.
     */
    public boolean setOutputFormat(int in_index) {
        switch(in_index){
            case 0:
                m_eAACOutputFormat = EMvAACOutputFormat.keMvAACOutputFormatInvalid;
                return true;
            case 1:
                m_eAACOutputFormat = EMvAACOutputFormat.keMvAACOutputFormatRaw;
                return true;
            case 2:
                m_eAACOutputFormat = EMvAACOutputFormat.keMvAACOutputFormatADIF;
                return true;
            default:
                m_eAACOutputFormat = EMvAACOutputFormat.keMvAACOutputFormatADTS;
                return false;
        }
    }

    /**
     * Index 0 is the default mode, and 1 and 2 pick the 7.1 and 8-channel modes. Any other index
     * stores the Last marker and returns false.
     */
    public boolean setChannelEncodingMode(int in_index) {
        switch(in_index){
            case 0:
                m_eAACChannelEncodingMode = EMvAACChannelEncodingMode.keMvAACChannelEncodingModeDefault;
                return true;
            case 1:
                m_eAACChannelEncodingMode = EMvAACChannelEncodingMode.keMvAACChannelEncodingMode7_1Channels;
                return true;
            case 2:
                m_eAACChannelEncodingMode = EMvAACChannelEncodingMode.keMvAACChannelEncodingMode8Channels;
                return true;
            default:
                m_eAACChannelEncodingMode = EMvAACChannelEncodingMode.keMvAACChannelEncodingModeLast;
                return false;
        }
    }

    /**
     * Only two indices are known: 0 stores Invalid and returns true, and 1 stores ABR. Everything
     * else stores Invalid and returns false. setAACProfile below follows the same pattern, with LC
     * at index 1.
     */
    public boolean setBitRateMode(int in_index) {
        switch(in_index){
            case 0:
                m_eAACBitrateMode = EMvAACBitrateMode.keMvAACBitrateModeInvalid;
                return true;
            case 1:
                m_eAACBitrateMode = EMvAACBitrateMode.keMvAACBitrateModeABR;
                return true;
            default:
                m_eAACBitrateMode = EMvAACBitrateMode.keMvAACBitrateModeInvalid;
                return false;
        }
    }

    public boolean setAACProfile(int in_index) {
        switch(in_index){
            case 0:
                m_eAACProfile = EMvAACProfile.keMvAACProfileInvalid;
                return true;
            case 1:
                m_eAACProfile = EMvAACProfile.keMvAACProfileLC;
                return true;
            default:
                m_eAACProfile = EMvAACProfile.keMvAACProfileInvalid;
                return false;
        }
    }

    /* TO STRING */

    @Override
    public String toString(){
        // The bitrate is shown after integer division by 1000, so both 32000 and 32999 print as 32
        // kbps. Profile, bitrate mode, channel encoding and the input PCM fields are left out.
        // Because toString is called on each enum field, a null field throws NullPointerException.
        return  "AAC Settings: \n\n" +
                "Stereo Encoding Mode: " + m_eAACStereoMode.toString() +
                "\nShaping Model: " + m_eAACNoiseShapingModel.toString() +
                "\nOutput format: " + m_eAACOutputFormat.toString() +
                "\nTarget bitrate: " + Integer.toString(m_iTargetBitrate/1000) + " kbps";
    }
}
