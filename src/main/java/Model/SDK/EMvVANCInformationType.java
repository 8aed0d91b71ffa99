/*
 * Declares kinds of VANC information as bit flags, so several kinds can be combined in one int.
 * Each kind from Unknown to Timecode owns one distinct bit, None has no bits, and All is the OR of
 * those six. toInt exposes the mask value and toString a label; there is no conversion back from
 * an int.
 */
package Model.SDK;

public enum EMvVANCInformationType
{
    keMvVANCInformationTypeNone                (0x00000000),
    keMvVANCInformationTypeUnknown             (0x00000001),
    keMvVANCInformationTypeAFD                 (0x00000002),
    keMvVANCInformationTypeBarData             (0x00000004),
    keMvVANCInformationTypeClosedCaption       (0x00000008),
    keMvVANCInformationTypeCaptionService      (0x00000010), //!< Decoded caption packets
    keMvVANCInformationTypeTimecode            (0x00000020), //!< Vitc timecode
    /**
     * Referencing the earlier constants here is legal because enum constants are created in
     * declaration order, so all six flags already exist. ORing 0x01 through 0x20 gives 0x3F, which
     * is 63.
     */
    keMvVANCInformationTypeAll                 ((keMvVANCInformationTypeUnknown.toInt() | keMvVANCInformationTypeAFD.toInt() | keMvVANCInformationTypeBarData.toInt() | keMvVANCInformationTypeClosedCaption.toInt() | keMvVANCInformationTypeCaptionService.toInt() | keMvVANCInformationTypeTimecode.toInt())),
    /**
     * All plus one is 0x40, or 64, the next bit above every flag. A new flag must be declared
     * before All and ORed into it.
     */
    keMvVANCInformationTypeLast                (keMvVANCInformationTypeAll.toInt() + 1); //!< end marker

    private final int m_intValue;
    private EMvVANCInformationType( int in_value)
    {
        m_intValue = in_value;
    }

    public int toInt()
    {
        return m_intValue;
    }

    @Override
    public String toString() {
        switch( this )
        {
            case keMvVANCInformationTypeNone          : return "None";
            case keMvVANCInformationTypeUnknown       : return "Unknown";
            case keMvVANCInformationTypeAFD           : return "AFD";
            case keMvVANCInformationTypeBarData       : return "Bar Data";
            case keMvVANCInformationTypeClosedCaption : return "Closed caption";
            case keMvVANCInformationTypeCaptionService: return "Caption service";
            case keMvVANCInformationTypeTimecode      : return "Timecode";
            case keMvVANCInformationTypeAll           : return "All";
            case keMvVANCInformationTypeLast          : return "Last";
        }

        // Every constant has a case above, so this line is reached only if a constant is added
        // without one. The compiler still requires it after the switch.
        return "Invalid";
    }

};
