package Model.SDK;

import java.io.Serializable;

public enum EMvSfpLabel implements Serializable {

	/*! Invalid/unknown parameter value */
	keMvSfpLabelInvalid(0x00),
	/*! SFP A */
	keMvSfpLabelA(0x01),
	/*! SFP B */
	keMvSfpLabelB(0x02),
	/*! SFP C */
	keMvSfpLabelC(0x03),
	/*! SFP D */
	keMvSfpLabelD(0x04),
	/*! SFP E */
	keMvSfpLabelE(0x05),
	/*! SFP F */
	keMvSfpLabelF(0x06),
	/*! SFP G */
	keMvSfpLabelG(0x07),
	/*! SFP H */
	keMvSfpLabelH(0x08),
	/*! SFP I */
	keMvSfpLabelI(0x09),
	/*! SFP J */
	keMvSfpLabelJ(0x0a),
	/*! SFP K */
	keMvSfpLabelK(0x0b),
	/*! SFP L */
	keMvSfpLabelL(0x0c),
	/*! SFP M */
	keMvSfpLabelM(0x0d),
	/*! SFP N */
	keMvSfpLabelN(0x0e),
	/*! SFP O */
	keMvSfpLabelO(0x0f),
	/*! SFP P */
	keMvSfpLabelP(0x10),
	/*! Internal: keeps track of the number of labels. Do not use. */
	keMvSfpLabelLast(0x11);

	/**
	 * The value of the enumeration constant
	 */
	private int m_intValue;

	/**
	 * Enumeration constructor gets the value of the enumeration constant
	 * @param in_value The value of the enumeration constant
	 */
	EMvSfpLabel(int in_value) {
		// The labels run from A = 0x01 to P = 0x10, so each value is the letter's position in the
		// alphabet. P = 16 is the last label.
		this.m_intValue = in_value;
	}

	/**
	 * toString overriding of the enumeration, prints more exact string
	 * @return String for the enumeration value
	 */
	@Override
	public String toString() {
		// keMvSfpLabelInvalid and keMvSfpLabelLast both fall to the default and print "Invalid".
		switch(this) {
			case keMvSfpLabelA: return "SFP A";
			case keMvSfpLabelB: return "SFP B";
			case keMvSfpLabelC: return "SFP C";
			case keMvSfpLabelD: return "SFP D";
			case keMvSfpLabelE: return "SFP E";
			case keMvSfpLabelF: return "SFP F";
			case keMvSfpLabelG: return "SFP G";
			case keMvSfpLabelH: return "SFP H";
			case keMvSfpLabelI: return "SFP I";
			case keMvSfpLabelJ: return "SFP J";
			case keMvSfpLabelK: return "SFP K";
			case keMvSfpLabelL: return "SFP L";
			case keMvSfpLabelM: return "SFP M";
			case keMvSfpLabelN: return "SFP N";
			case keMvSfpLabelO: return "SFP O";
			case keMvSfpLabelP: return "SFP P";
			default: return "Invalid";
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
	 * Exact match over all constants, including Last. 0x11 therefore returns keMvSfpLabelLast,
	 * which still prints as "Invalid". 0x00 and any value above 0x11 give keMvSfpLabelInvalid.
	 */
	public static EMvSfpLabel  fromInt(int in_iValue) {
		for (EMvSfpLabel eEnum : EMvSfpLabel.values()) {
			if( eEnum.toInt() == in_iValue ) {
				return eEnum;
			}
		}
		return keMvSfpLabelInvalid;
	}

}
