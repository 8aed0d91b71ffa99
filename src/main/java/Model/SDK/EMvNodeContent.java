package Model.SDK;

import java.io.Serializable;

/**
 * Types of node content for selection/storage on disk
 *
 */
public enum EMvNodeContent implements Serializable {

    /*! Invalid/unknown parameter value */
    keMvNodeContentInvalid(0x00),

	/*! Store video only */
    keMvNodeContentVideo(0x01),

	/*! Store audio only */
    keMvNodeContentAudio(0x02),

	/*! Store video and audio */
    keMvNodeContentVideoAudio(0x03),

	/*! Store ANC only*/
    keMvNodeContentVanc(0x04),

	/*! Store video and ANC */
    keMvNodeContentVideoVanc(0x05),

	/*! Store audio and ANC */
    keMvNodeContentAudioVanc(0x06),

	/*! Store video, audio and ANC */
    keMvNodeContentVideoAudioVanc(0x07),

	/*! MPEG2-TS stream content */
    keMvNodeContentMPEG2_TS(0x08),

	/*! Internal: keeps track of the number of elements. Do not use. */
    keMvNodeContentLast(0x09)
    ;

    /**
     * The value of the enumeration constant
     */
    private int m_intValue;

    /**
     * Enumeration constructor gets the value of the enumeration constant
     * @param in_value The value of the enumeration constant
     */
    EMvNodeContent(int in_value) {
        this.m_intValue = in_value;
    }

    /**
     * toString overriding of the enumeration, prints more exact string
     * @return String for the enumeration value
     */
    @Override
    public String toString() {
        // keMvNodeContentInvalid and keMvNodeContentLast have no case of their own, so both print
        // "Invalid".
        switch(this) {
            case keMvNodeContentVideo:
                return "Video";
            case keMvNodeContentAudio:
                return "Audio";
            case keMvNodeContentVideoAudio:
                return "Video and Audio";
            case keMvNodeContentVanc:
                return "Vanc";
            case keMvNodeContentVideoVanc:
                return "Video and Vanc";
            case keMvNodeContentAudioVanc:
                return "Audio and Vanc";
            case keMvNodeContentVideoAudioVanc:
                return "Video, Audio and Vanc";
            case keMvNodeContentMPEG2_TS:
                return "MPEG2 TS";
            default:
                return "Invalid";
        }
    }

    /**
     * A getter method
     * @return The value of the enumeration constant
     */
    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Values 0x01 to 0x07 combine as bits: video 0x1, audio 0x2, ANC 0x4. For example, 0x1|0x4 =
     * 0x5 is video and ANC. MPEG2-TS (0x08) stands apart. The search covers every constant, so
     * 0x09 returns keMvNodeContentLast; anything unmatched gives keMvNodeContentInvalid.
     */
    public static EMvNodeContent fromInt(int in_iValue) {
        for (EMvNodeContent eEnum : EMvNodeContent.values()) {
            if( eEnum.toInt() == in_iValue ) {
                return eEnum;
            }
        }
        return keMvNodeContentInvalid;
    }
}
