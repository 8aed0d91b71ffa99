/*
 * Maps each video connector label to a fixed integer code and back, and renders labels as long or
 * short display text. Codes fall into ranges: SDI inputs 1 to 12, SDI outputs 1000 to 1011, SDI IP
 * inputs 2000 to 2016, SDI IP outputs 3000 to 3016, with 0 for invalid and 5000 for multiple.
 * toInt and fromInt convert between a constant and its code, and fromInt falls back to the invalid
 * constant for any number no constant carries. toString gives a name with direction, while
 * toShortString keeps only the letter, with an IP prefix for the IP groups.
 */
package Model.SDK;

public enum EMvVideoConnectorLabel
{
	/**
	 * Code 0 is also what fromInt returns for any unmatched number, so after a round trip a stored
	 * 0 and an unknown code such as 13 look the same.
	 */
	keMvVideoConnectorLabelInvalid( 0 ),
	keMvVideoConnectorLabelSdiInA( 1 ),
	keMvVideoConnectorLabelSdiInB( 2 ),
	keMvVideoConnectorLabelSdiInC( 3 ),
	keMvVideoConnectorLabelSdiInD( 4 ),
	keMvVideoConnectorLabelSdiInE( 5 ),
	keMvVideoConnectorLabelSdiInF( 6 ),
	keMvVideoConnectorLabelSdiInG( 7 ),
	keMvVideoConnectorLabelSdiInH( 8 ),
	keMvVideoConnectorLabelSdiInI( 9 ),
	keMvVideoConnectorLabelSdiInJ( 10 ),
	keMvVideoConnectorLabelSdiInK( 11 ),
	keMvVideoConnectorLabelSdiInL( 12 ),

	/**
	 * The thousands part of each code marks its group: 0 for SDI inputs and invalid, 1 for SDI
	 * outputs, 2 for IP inputs, 3 for IP outputs and 5 for multiple; for example 1011 / 1000 = 1
	 * places SdiOutL among the outputs.
	 */
	keMvVideoConnectorLabelSdiOutA( 1000 ),
	keMvVideoConnectorLabelSdiOutB( 1001 ),
	keMvVideoConnectorLabelSdiOutC( 1002 ),
	keMvVideoConnectorLabelSdiOutD( 1003 ),
	keMvVideoConnectorLabelSdiOutE( 1004 ),
	keMvVideoConnectorLabelSdiOutF( 1005 ),
	keMvVideoConnectorLabelSdiOutG( 1006 ),
	keMvVideoConnectorLabelSdiOutH( 1007 ),
	keMvVideoConnectorLabelSdiOutI( 1008 ),
	keMvVideoConnectorLabelSdiOutJ( 1009 ),
	keMvVideoConnectorLabelSdiOutK( 1010 ),
	keMvVideoConnectorLabelSdiOutL( 1011 ),

	keMvVideoConnectorLabelSdiIpInA( 2000 ),
	keMvVideoConnectorLabelSdiIpInB( 2001 ),
	keMvVideoConnectorLabelSdiIpInC( 2002 ),
	keMvVideoConnectorLabelSdiIpInD( 2003 ),
	keMvVideoConnectorLabelSdiIpInE( 2004 ),
	keMvVideoConnectorLabelSdiIpInF( 2005 ),
	keMvVideoConnectorLabelSdiIpInG( 2006 ),
	keMvVideoConnectorLabelSdiIpInH( 2007 ),
	keMvVideoConnectorLabelSdiIpInI( 2008 ),
	keMvVideoConnectorLabelSdiIpInJ( 2009 ),
	keMvVideoConnectorLabelSdiIpInK( 2010 ),
	keMvVideoConnectorLabelSdiIpInL( 2011 ),
	keMvVideoConnectorLabelSdiIpInM( 2012 ),
	keMvVideoConnectorLabelSdiIpInN( 2013 ),
	keMvVideoConnectorLabelSdiIpInO( 2014 ),
	keMvVideoConnectorLabelSdiIpInP( 2015 ),
	/**
	 * Each Last constant takes the code right after its P entry, 2016 here and 3016 for the
	 * outputs below.
	 */
	keMvVideoConnectorLabelSdiIpInLast( 2016 ),

	keMvVideoConnectorLabelSdiIpOutA( 3000 ),
	keMvVideoConnectorLabelSdiIpOutB( 3001 ),
	keMvVideoConnectorLabelSdiIpOutC( 3002 ),
	keMvVideoConnectorLabelSdiIpOutD( 3003 ),
	keMvVideoConnectorLabelSdiIpOutE( 3004 ),
	keMvVideoConnectorLabelSdiIpOutF( 3005 ),
	keMvVideoConnectorLabelSdiIpOutG( 3006 ),
	keMvVideoConnectorLabelSdiIpOutH( 3007 ),
	keMvVideoConnectorLabelSdiIpOutI( 3008 ),
	keMvVideoConnectorLabelSdiIpOutJ( 3009 ),
	keMvVideoConnectorLabelSdiIpOutK( 3010 ),
	keMvVideoConnectorLabelSdiIpOutL( 3011 ),
	keMvVideoConnectorLabelSdiIpOutM( 3012 ),
	keMvVideoConnectorLabelSdiIpOutN( 3013 ),
	keMvVideoConnectorLabelSdiIpOutO( 3014 ),
	keMvVideoConnectorLabelSdiIpOutP( 3015 ),
	keMvVideoConnectorLabelSdiIpOutLast( 3016 ),

	keMvVideoConnectorLabelMultiple( 5000 );

    /**
     * Holds the code given in the constant's declaration; toInt returns it and fromInt matches
     * against it, so codes must stay distinct for each number to map back to a single constant.
     */
    private final int m_intValue;

    //constructor
    EMvVideoConnectorLabel( int in_value )
    {
        m_intValue = in_value;
    }

    public int toInt()
    {
        return m_intValue;
    }

    public static EMvVideoConnectorLabel fromInt( int in_iValue )
    {
        // Scans every constant in declaration order on each call and returns the first whose code
        // equals the argument; for example fromInt(1003) yields keMvVideoConnectorLabelSdiOutD,
        // while fromInt(13) matches nothing and reaches the Invalid return.
        for( EMvVideoConnectorLabel eEnum : EMvVideoConnectorLabel.values() )
        {
            if( eEnum.toInt() == in_iValue )
            {
                return eEnum;
            }
        }
        return keMvVideoConnectorLabelInvalid;
    }

	public String toString()
	{
		// Covers Invalid, Multiple, the twelve SDI inputs and outputs, and the IP inputs and
		// outputs A to L; any other constant falls through to the default.
		switch( this )
		{
			case keMvVideoConnectorLabelInvalid:  return "Invalid";
			case keMvVideoConnectorLabelSdiInA:  return "SDI IN A";
			case keMvVideoConnectorLabelSdiInB:  return "SDI IN B";
			case keMvVideoConnectorLabelSdiInC:  return "SDI IN C";
			case keMvVideoConnectorLabelSdiInD:  return "SDI IN D";
			case keMvVideoConnectorLabelSdiInE:  return "SDI IN E";
			case keMvVideoConnectorLabelSdiInF:  return "SDI IN F";
			case keMvVideoConnectorLabelSdiInG:  return "SDI IN G";
			case keMvVideoConnectorLabelSdiInH:  return "SDI IN H";
			case keMvVideoConnectorLabelSdiInI:  return "SDI IN I";
			case keMvVideoConnectorLabelSdiInJ:  return "SDI IN J";
			case keMvVideoConnectorLabelSdiInK:  return "SDI IN K";
			case keMvVideoConnectorLabelSdiInL:  return "SDI IN L";
			case keMvVideoConnectorLabelSdiOutA:  return "SDI OUT A";
			case keMvVideoConnectorLabelSdiOutB:  return "SDI OUT B";
			case keMvVideoConnectorLabelSdiOutC:  return "SDI OUT C";
			case keMvVideoConnectorLabelSdiOutD:  return "SDI OUT D";
			case keMvVideoConnectorLabelSdiOutE:  return "SDI OUT E";
			case keMvVideoConnectorLabelSdiOutF:  return "SDI OUT F";
			case keMvVideoConnectorLabelSdiOutG:  return "SDI OUT G";
			case keMvVideoConnectorLabelSdiOutH:  return "SDI OUT H";
			case keMvVideoConnectorLabelSdiOutI:  return "SDI OUT I";
			case keMvVideoConnectorLabelSdiOutJ:  return "SDI OUT J";
			case keMvVideoConnectorLabelSdiOutK:  return "SDI OUT K";
			case keMvVideoConnectorLabelSdiOutL:  return "SDI OUT L";

			case keMvVideoConnectorLabelSdiIpInA:  return "SDI IP IN A";
			case keMvVideoConnectorLabelSdiIpInB:  return "SDI IP IN B";
			case keMvVideoConnectorLabelSdiIpInC:  return "SDI IP IN C";
			case keMvVideoConnectorLabelSdiIpInD:  return "SDI IP IN D";
			case keMvVideoConnectorLabelSdiIpInE:  return "SDI IP IN E";
			case keMvVideoConnectorLabelSdiIpInF:  return "SDI IP IN F";
			case keMvVideoConnectorLabelSdiIpInG:  return "SDI IP IN G";
			case keMvVideoConnectorLabelSdiIpInH:  return "SDI IP IN H";
			case keMvVideoConnectorLabelSdiIpInI:  return "SDI IP IN I";
			case keMvVideoConnectorLabelSdiIpInJ:  return "SDI IP IN J";
			case keMvVideoConnectorLabelSdiIpInK:  return "SDI IP IN K";
			case keMvVideoConnectorLabelSdiIpInL:  return "SDI IP IN L";

			case keMvVideoConnectorLabelSdiIpOutA:  return "SDI IP OUT A";
			case keMvVideoConnectorLabelSdiIpOutB:  return "SDI IP OUT B";
			case keMvVideoConnectorLabelSdiIpOutC:  return "SDI IP OUT C";
			case keMvVideoConnectorLabelSdiIpOutD:  return "SDI IP OUT D";
			case keMvVideoConnectorLabelSdiIpOutE:  return "SDI IP OUT E";
			case keMvVideoConnectorLabelSdiIpOutF:  return "SDI IP OUT F";
			case keMvVideoConnectorLabelSdiIpOutG:  return "SDI IP OUT G";
			case keMvVideoConnectorLabelSdiIpOutH:  return "SDI IP OUT H";
			case keMvVideoConnectorLabelSdiIpOutI:  return "SDI IP OUT I";
			case keMvVideoConnectorLabelSdiIpOutJ:  return "SDI IP OUT J";
			case keMvVideoConnectorLabelSdiIpOutK:  return "SDI IP OUT K";
			case keMvVideoConnectorLabelSdiIpOutL:  return "SDI IP OUT L";

			case keMvVideoConnectorLabelMultiple: return "Multiple";
			// Reached by the IP input and output constants M to P and both Last constants, since
			// none of them has a case above.
			default:                       return "Unknown";
		}
	}

	public String toShortString()
	{
		// Drops the direction: keMvVideoConnectorLabelSdiInA and keMvVideoConnectorLabelSdiOutA
		// both give A, and the IP input and output A both give IP A, so the short text alone
		// cannot be turned back into one constant.
		switch( this )
		{
			case keMvVideoConnectorLabelInvalid:  return "";
			case keMvVideoConnectorLabelSdiInA:  return "A";
			case keMvVideoConnectorLabelSdiInB:  return "B";
			case keMvVideoConnectorLabelSdiInC:  return "C";
			case keMvVideoConnectorLabelSdiInD:  return "D";
			case keMvVideoConnectorLabelSdiInE:  return "E";
			case keMvVideoConnectorLabelSdiInF:  return "F";
			case keMvVideoConnectorLabelSdiInG:  return "G";
			case keMvVideoConnectorLabelSdiInH:  return "H";
			case keMvVideoConnectorLabelSdiInI:  return "I";
			case keMvVideoConnectorLabelSdiInJ:  return "J";
			case keMvVideoConnectorLabelSdiInK:  return "K";
			case keMvVideoConnectorLabelSdiInL:  return "L";
			case keMvVideoConnectorLabelSdiOutA:  return "A";
			case keMvVideoConnectorLabelSdiOutB:  return "B";
			case keMvVideoConnectorLabelSdiOutC:  return "C";
			case keMvVideoConnectorLabelSdiOutD:  return "D";
			case keMvVideoConnectorLabelSdiOutE:  return "E";
			case keMvVideoConnectorLabelSdiOutF:  return "F";
			case keMvVideoConnectorLabelSdiOutG:  return "G";
			case keMvVideoConnectorLabelSdiOutH:  return "H";
			case keMvVideoConnectorLabelSdiOutI:  return "I";
			case keMvVideoConnectorLabelSdiOutJ:  return "J";
			case keMvVideoConnectorLabelSdiOutK:  return "K";
			case keMvVideoConnectorLabelSdiOutL:  return "L";

			case keMvVideoConnectorLabelSdiIpInA:  return "IP A";
			case keMvVideoConnectorLabelSdiIpInB:  return "IP B";
			case keMvVideoConnectorLabelSdiIpInC:  return "IP C";
			case keMvVideoConnectorLabelSdiIpInD:  return "IP D";
			case keMvVideoConnectorLabelSdiIpInE:  return "IP E";
			case keMvVideoConnectorLabelSdiIpInF:  return "IP F";
			case keMvVideoConnectorLabelSdiIpInG:  return "IP G";
			case keMvVideoConnectorLabelSdiIpInH:  return "IP H";
			case keMvVideoConnectorLabelSdiIpInI:  return "IP I";
			case keMvVideoConnectorLabelSdiIpInJ:  return "IP J";
			case keMvVideoConnectorLabelSdiIpInK:  return "IP K";
			case keMvVideoConnectorLabelSdiIpInL:  return "IP L";

			case keMvVideoConnectorLabelSdiIpOutA:  return "IP A";
			case keMvVideoConnectorLabelSdiIpOutB:  return "IP B";
			case keMvVideoConnectorLabelSdiIpOutC:  return "IP C";
			case keMvVideoConnectorLabelSdiIpOutD:  return "IP D";
			case keMvVideoConnectorLabelSdiIpOutE:  return "IP E";
			case keMvVideoConnectorLabelSdiIpOutF:  return "IP F";
			case keMvVideoConnectorLabelSdiIpOutG:  return "IP G";
			case keMvVideoConnectorLabelSdiIpOutH:  return "IP H";
			case keMvVideoConnectorLabelSdiIpOutI:  return "IP I";
			case keMvVideoConnectorLabelSdiIpOutJ:  return "IP J";
			case keMvVideoConnectorLabelSdiIpOutK:  return "IP K";
			case keMvVideoConnectorLabelSdiIpOutL:  return "IP L";

			// Multiple, Invalid and every constant without a case, such as the IP M to P and Last
			// constants, yield an empty string rather than a placeholder, so short displays show
			// nothing for them.
			case keMvVideoConnectorLabelMultiple: return "";
			default:                       return "";
		}
	};


}
