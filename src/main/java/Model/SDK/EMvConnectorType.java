/*
 * Lists connector types: input and output variants for SDI video, embedded and AES/EBU audio
 * pairs, and the SdiIp kinds. toInt exposes int codes 0 to 11, and the static fromInt resolves a
 * code back to a constant.
 */
package Model.SDK;

public enum EMvConnectorType 
{
    keMvConnectorTypeIndalid(0),
    keMvConnectorTypeSdiVideoInput(1),
    keMvConnectorTypeSdiVideoOutput(2),
    keMvConnectorTypeEmbeddedAudioInputPair(3),
    keMvConnectorTypeEmbeddedAudioOutputPair(4),
    keMvConnectorTypeAesEbuAudioInputPair(5),
    keMvConnectorTypeAesEbuAudioOutputPair(6),
    keMvConnectorTypeSdiIpInput(7),
    keMvConnectorTypeSdiIpOutput(8),
    keMvConnectorTypeSdiIpAudioInputPair(9),
    keMvConnectorTypeSdiIpAudioOutputPair(10),
    keMvConnectorTypeLast(11);
    
    private final int m_intValue;
    
    EMvConnectorType(int in_value)
    {
        m_intValue = in_value;
    }
    
    public int toInt()
    {
        return m_intValue;
    }
    
    /**
     * Scans values() in order and returns the first constant whose code equals in_iValue; the
     * codes are unique, so 7 gives SdiIpInput. Any unmatched value, such as -1 or 12, falls back
     * to keMvConnectorTypeIndalid.
     */
    public static EMvConnectorType fromInt(int in_iValue)
    {
        for(EMvConnectorType eEnum : EMvConnectorType.values())
        {
            if(eEnum.toInt() == in_iValue)
            {
                return eEnum;
            }
        }
        return keMvConnectorTypeIndalid;
    }
}
