/*
 * Lists the numbered states, each tied to an integer code from 0 to 11 and a display label. toInt
 * returns the code, and fromInt scans values() for the constant with that code, falling back to
 * keMvSmpte2059StateInvalid when nothing matches.
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvSmpte2059State implements Serializable
{
    keMvSmpte2059StateInvalid (0),
    keMvSmpte2059StateInitializing(1), ///< Initializing
    keMvSmpte2059StateFaulty(2),      ///< Faulty state (disabled)
    keMvSmpte2059StateDisabled(3),    ///< Disabled
    keMvSmpte2059StateListening(4),  ///< Listening
    keMvSmpte2059StatePreMaster(5),  ///< PreMaster
    keMvSmpte2059StateMaster(6),  ///< Master
    keMvSmpte2059StatePassive(7),  ///< Passive
    keMvSmpte2059StateUncalibrated(8),  ///< Uncalibrated
    keMvSmpte2059StateSlaveUnlocked(9),   ///< Slave unlocked
    keMvSmpte2059StateSlaveLocked(10),         ///< Slave locked
    /**
     * Code 11 is matched by fromInt like any other code, so fromInt(11) returns this constant
     * rather than keMvSmpte2059StateInvalid, yet toString still labels it "Invalid".
     */
    keMvSmpte2059StateLast(11);   ///< Last (invalid)

    private int m_intValue;
    EMvSmpte2059State( int in_value) {
        m_intValue = in_value;
    }

    @Override
    public String toString() {
        switch (this) {
            case keMvSmpte2059StateInitializing: return "Initializing";
            case keMvSmpte2059StateFaulty: return "Faulty";
            case keMvSmpte2059StateDisabled: return "Disabled";
            case keMvSmpte2059StateListening: return "Listening";
            case keMvSmpte2059StatePreMaster: return "Pre Master";
            case keMvSmpte2059StateMaster: return "Master";
            case keMvSmpte2059StatePassive: return "Passive";
            case keMvSmpte2059StateUncalibrated: return "Uncalibrated";
            case keMvSmpte2059StateSlaveUnlocked: return "Slave Unlocked";
            case keMvSmpte2059StateSlaveLocked: return "Slave Locked";
        }

        // Reached for keMvSmpte2059StateInvalid and keMvSmpte2059StateLast, the two constants
        // without a case above.
        return "Invalid";
    }

    public int toInt() {
        return this.m_intValue;
    }

    /**
     * Linear scan over all twelve constants; because the codes are unique, the first match is the
     * only one. For example, fromInt(10) gives keMvSmpte2059StateSlaveLocked and fromInt(-1) gives
     * keMvSmpte2059StateInvalid.
     */
    public static EMvSmpte2059State fromInt( int in_iValue)
    {
        for( EMvSmpte2059State eEnum : EMvSmpte2059State.values())
        {
            if( eEnum.toInt() == in_iValue)
            {
                return eEnum;
            }
        }

        return EMvSmpte2059State.keMvSmpte2059StateInvalid;
    }
}
