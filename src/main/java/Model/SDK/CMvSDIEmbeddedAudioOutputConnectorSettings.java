/*
 * Holds the embedded audio output settings for an SDI connector: an enable flag, a DBN flag, and
 * eight slots that each carry a bit depth and a PCM flag. The bit-depth enum covers 16 to 32 bits
 * and prints as "N bits", and setBitsPerSample sets one slot from such text. Both arrays have
 * eight entries, indexed 0 to 7.
 */
package Model.SDK;

public class CMvSDIEmbeddedAudioOutputConnectorSettings 
{
    public boolean m_bEnableEmbeddedAudio;
    public boolean m_bActivateDBN;
    
    public enum EMvAudioBitsPerSample
    {
        keAudioBitsPerSampleInvalid,
    
        keAudioBitsPerSample16,
        keAudioBitsPerSample17,
        keAudioBitsPerSample18,
        keAudioBitsPerSample19,
        keAudioBitsPerSample20,
        keAudioBitsPerSample21,
        keAudioBitsPerSample22,
        keAudioBitsPerSample23,
        keAudioBitsPerSample24,
        keAudioBitsPerSample25,
        keAudioBitsPerSample26,
        keAudioBitsPerSample27,
        keAudioBitsPerSample28,
        keAudioBitsPerSample29,
        keAudioBitsPerSample30,
        keAudioBitsPerSample31,
        keAudioBitsPerSample32,
    
        keAudioBitsPerSampleLast;

        @Override
        public String toString()
        {
            // Each sized constant prints its bit count followed by " bits", such as "24 bits". The
            // invalid and last constants print "Invalid".
            switch (this)
            {
                case keAudioBitsPerSampleInvalid:
                    return "Invalid";
                case keAudioBitsPerSample16:
                    return "16 bits";
                case keAudioBitsPerSample17:
                    return "17 bits";
                case keAudioBitsPerSample18:
                    return "18 bits";
                case keAudioBitsPerSample19:
                    return "19 bits";
                case keAudioBitsPerSample20:
                    return "20 bits";
                case keAudioBitsPerSample21:
                    return "21 bits";
                case keAudioBitsPerSample22:
                    return "22 bits";
                case keAudioBitsPerSample23:
                    return "23 bits";
                case keAudioBitsPerSample24:
                    return "24 bits";
                case keAudioBitsPerSample25:
                    return "25 bits";
                case keAudioBitsPerSample26:
                    return "26 bits";
                case keAudioBitsPerSample27:
                    return "27 bits";
                case keAudioBitsPerSample28:
                    return "28 bits";
                case keAudioBitsPerSample29:
                    return "29 bits";
                case keAudioBitsPerSample30:
                    return "30 bits";
                case keAudioBitsPerSample31:
                    return "31 bits";
                case keAudioBitsPerSample32:
                    return "32 bits";
                default:
                    return "Invalid";
            }
        }
    };
    
    /**
     * Eight slots, all 24 bits by default. The count matches m_abIsPcm, which starts with every
     * slot marked as PCM.
     */
    public EMvAudioBitsPerSample m_aeBitsPerSample[] = {EMvAudioBitsPerSample.keAudioBitsPerSample24,
            EMvAudioBitsPerSample.keAudioBitsPerSample24, EMvAudioBitsPerSample.keAudioBitsPerSample24,
            EMvAudioBitsPerSample.keAudioBitsPerSample24, EMvAudioBitsPerSample.keAudioBitsPerSample24,
            EMvAudioBitsPerSample.keAudioBitsPerSample24, EMvAudioBitsPerSample.keAudioBitsPerSample24,
            EMvAudioBitsPerSample.keAudioBitsPerSample24};
    public boolean m_abIsPcm[] = {true, true, true, true, true, true, true, true};
    
      /**
       * Recognizes only "16 bits", "20 bits" and "24 bits". Any other text, such as "17 bits",
       * leaves the slot as it was. A recognized text with an index outside 0 to 7 throws
       * ArrayIndexOutOfBoundsException, and a null text throws NullPointerException.
       */
      public void setBitsPerSample(int in_iIndex, String in_strBitsPerSample)
      {
          if(in_strBitsPerSample.equals("16 bits"))
              m_aeBitsPerSample[in_iIndex] = EMvAudioBitsPerSample.keAudioBitsPerSample16;
          else if(in_strBitsPerSample.equals("20 bits"))
              m_aeBitsPerSample[in_iIndex] = EMvAudioBitsPerSample.keAudioBitsPerSample20;
          else if(in_strBitsPerSample.equals("24 bits"))
              m_aeBitsPerSample[in_iIndex] = EMvAudioBitsPerSample.keAudioBitsPerSample24;
      }
    
   
  
   
}
