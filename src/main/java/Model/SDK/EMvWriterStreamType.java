/*
 * Lists four writer stream types, each carrying a fixed integer code from 0 to 3 that toInt
 * returns, with toString giving a display name.
 */
package Model.SDK;

import java.io.Serializable;

public enum EMvWriterStreamType implements Serializable
{
	keMvWriterStreamType264( 0 ),
	keMvWriterStreamTypeMPG( 1 ),
	keMvWriterStreamTypeTS( 2 ),
	keMvWriterStreamType264_AAC_MOV( 3 );

    private final int m_intValue;

    //constructor
    EMvWriterStreamType( int in_value )
    {
        m_intValue = in_value;
    }

    public String toString()
	{
		switch( this )
		{
			// Every constant has a case here, so the Invalid text is reached only by a constant
			// added without one.
			case keMvWriterStreamType264:          return "264";
			case keMvWriterStreamTypeMPG:          return "MPG";
			case keMvWriterStreamTypeTS:          return "TS";
			case keMvWriterStreamType264_AAC_MOV: return "MOV/MP4";
			default:                       return "Invalid";
		}
	}

	public int toInt()
	{
		return m_intValue;
	}
}
