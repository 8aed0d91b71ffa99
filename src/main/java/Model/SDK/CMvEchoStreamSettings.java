/*
 * Holds the settings for an echo stream, whose direction is either host-to-compressed or
 * compressed-to-host. The enum's toString gives display text, and StringtoEchoDirection turns that
 * text back into a direction.
 */
package Model.SDK;

public class CMvEchoStreamSettings
{
	public enum EMvEchoDirection
	{
		keMvEchoDirectionInvalid,
		keMvEchoDirectionHostToCompressed,
		keMvEchoDirectionCompressedToHost,
		keMvEchoDirectionLast;
		
		/**
		 * Invalid and Last both display "Not Supported Direction", and that string converts back
		 * to Invalid.
		 */
		public String toString()
		{
			switch(this)
			{
			case keMvEchoDirectionHostToCompressed:
				return "Host To Compressed Echo";
			case keMvEchoDirectionCompressedToHost:
				return "Compressed To Host Echo";
			default:
				return "Not Supported Direction";
			}
		}
	};
	
	/**
	 * Uses exact, case-sensitive matching against the two supported display strings; any other
	 * text returns Invalid. A null argument throws NullPointerException because equals is called
	 * on it.
	 */
	public static EMvEchoDirection StringtoEchoDirection(String in_EchoDirection)
	{
		EMvEchoDirection eEchoDir = EMvEchoDirection.keMvEchoDirectionInvalid;
		
		if(in_EchoDirection.equals("Compressed To Host Echo"))
		{
			eEchoDir = EMvEchoDirection.keMvEchoDirectionCompressedToHost;
		}
		else if(in_EchoDirection.equals("Host To Compressed Echo"))
		{
			eEchoDir = EMvEchoDirection.keMvEchoDirectionHostToCompressed;
		}

		return eEchoDir;
	}
	
	public String m_strName = "Undefined";
	public EMvEchoDirection m_eEchoDirection = EMvEchoDirection.keMvEchoDirectionHostToCompressed;
}
