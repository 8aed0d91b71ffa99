/*
 * Holds the settings for a video output stream as public fields, with defaults set in the
 * constructor, plus two setters that turn text labels into the nested mixer-source enums. The
 * setters accept exactly the labels that the enums' toString methods give for their usable
 * constants, so a label read back from toString maps to the same constant. Any other text,
 * including "Invalid" and "Last", selects the Invalid constant. Callers read and write every field
 * directly.
 */
package Model.SDK;

public class CMvVideoOutputStreamSettings
{
    //Common Members - Provide Data From Base Class SDK API
    public boolean m_bAllowSuperBlack;
    public boolean m_bAllowSuperWhite;
    public boolean m_bEnableChromaClipping;
    public boolean m_bEnableARGBChromaFiltering;
    public boolean m_bDownscaleKeyLuma;
    public boolean m_bInvertKeyLuma;
    public boolean m_bApplyKeyLumaOffset;
    public boolean m_bEnableEdgeSharpeningFilter;

    //VideoMixer members
    public boolean m_bEnableVideoMixer;
    public boolean m_bIsVideoShaped;
    public EMvVideoMixerVancSource m_eVideoMixerVancSource;
    public EMvVideoMixerAudioAndHancSource m_eVideoMixerAudioAndHancSource;
    public double m_dVideoMixerNodeTransparency;

    /**
     * Matching is exact and case-sensitive, so "input" or "Input " falls to the default and stores
     * Invalid. A null argument makes the String switch throw NullPointerException.
     */
    public void setVideoMixerVancSource(String in_Content)
    {
        switch(in_Content)
        {
            case "Input":
                m_eVideoMixerVancSource = EMvVideoMixerVancSource.keVideoMixerVancSourceInput;;
                break;
            case "Node":
                m_eVideoMixerVancSource = EMvVideoMixerVancSource.keVideoMixerVancSourceNode;;
                break;
            default:
                m_eVideoMixerVancSource = EMvVideoMixerVancSource.keVideoMixerVancSourceInvalid;;
        }
    }

    /**
     * Follows the same rule as the VANC setter: "Input" and "MixerOrNode" select their constants
     * and any other label stores Invalid. The method returns nothing, so a caller cannot tell from
     * the call alone whether the text was recognised.
     */
    public void setVideoMixerAudioAndHancSource(String in_Content)
    {
        switch(in_Content)
        {
            case "Input":
                m_eVideoMixerAudioAndHancSource = EMvVideoMixerAudioAndHancSource.keVideoMixerAudioAndHancSourceInput;;
                break;
            case "MixerOrNode":
                m_eVideoMixerAudioAndHancSource = EMvVideoMixerAudioAndHancSource.keVideoMixerAudioAndHancSourceMixerOrNode;;
                break;
            default:
                m_eVideoMixerAudioAndHancSource = EMvVideoMixerAudioAndHancSource.keVideoMixerAudioAndHancSourceInvalid;;
        }
    }

    //Video Mixer VANC Source
    public enum EMvVideoMixerVancSource{


        keVideoMixerVancSourceInvalid,
        keVideoMixerVancSourceInput,
        keVideoMixerVancSourceNode,
        keVideoMixerVancSourceLast;

        /**
         * Input and Node print the labels that setVideoMixerVancSource accepts, so they round-trip
         * through text. Invalid and Last print "Invalid" and "Last", and the setter maps both back
         * to Invalid.
         */
        @Override
        public String toString()
        {
            switch (this)
            {
                case keVideoMixerVancSourceInvalid:
                    return "Invalid";
                case keVideoMixerVancSourceInput:
                    return "Input";
                case keVideoMixerVancSourceNode:
                    return "Node";
                case keVideoMixerVancSourceLast:
                    return "Last";
                default:
                    return "Invalid";
            }
        }
    }

    //Video Mixer Audio And HANC Source
    public enum EMvVideoMixerAudioAndHancSource
    {
        keVideoMixerAudioAndHancSourceInvalid,
        keVideoMixerAudioAndHancSourceInput,
        keVideoMixerAudioAndHancSourceMixerOrNode,
        keVideoMixerAudioAndHancSourceLast;

        /**
         * MixerOrNode and Input print labels that setVideoMixerAudioAndHancSource maps back to the
         * same constants. "Last" is not accepted by that setter and comes back as Invalid.
         */
        @Override
        public String toString()
        {
            switch (this)
            {
                case keVideoMixerAudioAndHancSourceInvalid:
                    return "Invalid";
                case keVideoMixerAudioAndHancSourceInput:
                    return "Input";
                case keVideoMixerAudioAndHancSourceMixerOrNode:
                    return "MixerOrNode";
                case keVideoMixerAudioAndHancSourceLast:
                    return "Last";
                default:
                    return "Invalid";
            }
        }
    }

    public long m_ui64AdvancedDelayInNanoTime;
    public boolean m_bEnableMechanicalBypass;


    //--------------------//
    //Constructor
    //--------------------//
    public CMvVideoOutputStreamSettings()
    {
        //Set Default Values
        m_bAllowSuperBlack = true;
        // Together with the line above, super-black and super-white are the only flags that start
        // enabled; every other boolean starts false.
        m_bAllowSuperWhite = true;
        m_bEnableChromaClipping = false;
        m_bEnableARGBChromaFiltering = false;
        m_bDownscaleKeyLuma = false;
        m_bInvertKeyLuma = false;
        m_bApplyKeyLumaOffset = false;
        m_bEnableEdgeSharpeningFilter = false;
        m_bEnableVideoMixer = false;
        m_bIsVideoShaped = false;
        m_ui64AdvancedDelayInNanoTime = 0;
        m_bEnableMechanicalBypass = false;
        // The mixer sources default to Node and MixerOrNode rather than Invalid, so a fresh object
        // already holds values the string setters can produce. Node transparency starts at 1.0.
        m_eVideoMixerVancSource = EMvVideoMixerVancSource.keVideoMixerVancSourceNode;
        m_eVideoMixerAudioAndHancSource = EMvVideoMixerAudioAndHancSource.keVideoMixerAudioAndHancSourceMixerOrNode;
        m_dVideoMixerNodeTransparency = 1.0;
    }
}
