/*
 * Collects the settings of one mixer stream: the node content to process, audio and VANC
 * selection, compositing mode, background colour and handling, and the background and output node
 * IDs. Each enum has a setter that takes an integer index and a getter that returns that same
 * index. Most also have a setter that takes the label produced by toString, so a list position or
 * saved text can be turned into an enum value and back. Every setter here stores the Invalid
 * constant for unrecognised input rather than leaving the field unchanged.
 */
package Model.SDK;

import Util.CMvID;

public class CMvMixerStreamSettings 
{            
    /**
     * The constructor body runs after the field initialisers, so its values win.
     * m_eNodeContentToProcess ends up as VideoAudioVanc, not the Invalid given at its declaration,
     * and both node IDs become new CMvID(0L) objects rather than null.
     */
    public CMvMixerStreamSettings()
    {
        m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentVideoAudioVanc;
        m_bProcessAudio = false;
        m_iAudioSelect = 0;
        m_bProcessVanc = false;
        m_iVancSelect = 0;
        m_eCompositingMode = EMvCompositingMode.keMvCompositingModeDownStream;
        m_eBackgroundColor = EMvColor.keMvColorBlack;
        m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingColor;
        m_bIsOutputVideoShaped = false;
        m_bBackgroundChromaFilterARGB = false;                    
        m_ui64BackgroundNodeAdvancedDelayInNanoTime = 0;

        m_oBackgroundNodeID = new CMvID(0L); 
        m_oOutputNodeID = new CMvID(0L);
    }
    
    /**
     * The constructor does not touch this field, so every instance starts named "Undefined".
     */
    public String m_strName = "Undefined";
    public EMvNodeContent m_eNodeContentToProcess = EMvNodeContent.keMvNodeContentInvalid;
    
    public CMvID m_oBackgroundNodeID = null;
    public CMvID m_oOutputNodeID = null;
    /**
     * Audio and VANC processing are both off after construction, and both selectors below start at
     * 0.
     */
    public boolean m_bProcessAudio,m_bProcessVanc;
    public int m_iAudioSelect,m_iVancSelect;
    public EMvCompositingMode m_eCompositingMode;
    public EMvColor m_eBackgroundColor;
    public EMvBackgroundHandling m_eBackgroundHandling;
    public boolean m_bIsOutputVideoShaped;
    public boolean m_bBackgroundChromaFilterARGB;                    
    /**
     * A long, like the per-node delay in CMvMixerStreamNodeSettings; it is zero after
     * construction.
     */
    public long m_ui64BackgroundNodeAdvancedDelayInNanoTime;

    /**
     * The labels returned by toString are exactly the strings the String overload of
     * setCompositingMode accepts. Last has no label of its own and prints "Invalid".
     */
    public enum EMvCompositingMode
    {
        keMvCompositingModeInvalid,
        keMvCompositingModeUpStream, 
        keMvCompositingModeDownStream, 
        keMvCompositingModeLast;

        @Override public String toString()
        { switch (this) 
        {                        
            case keMvCompositingModeInvalid:
                return "Invalid";
            case keMvCompositingModeUpStream:
                return "Upstream";
            case keMvCompositingModeDownStream:
                return "Downstream";
            default: 
                return "Invalid";
        } 
            
        }        
    }
        
    /**
     * The index equals the declaration position: 0 is Invalid, 1 is Upstream, 2 is Downstream. Any
     * other index, for example 3, which would be the Last marker, stores Invalid and returns
     * false.
     */
    public boolean setCompositingMode(int in_index){ switch (in_index) { case 0:  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeInvalid; return true; case 1:  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeUpStream; return true; case 2:  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeDownStream; return true; default:     m_eCompositingMode = EMvCompositingMode.keMvCompositingModeInvalid; return false; } }
    /**
     * Matches the exact, case-sensitive labels from toString: "Downstream" selects DownStream and
     * returns true, while "downstream" reaches the default, stores Invalid and returns false. A
     * null argument throws NullPointerException, as any switch on a null String does.
     */
    public boolean setCompositingMode(String in_Content){ switch (in_Content) { case "Invalid":  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeInvalid; return true; case "Upstream":  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeUpStream; return true; case "Downstream":  m_eCompositingMode = EMvCompositingMode.keMvCompositingModeDownStream; return true; default:     m_eCompositingMode = EMvCompositingMode.keMvCompositingModeInvalid; return false; } }                
    /**
     * Inverse of the int setter, so setCompositingMode(2) followed by getCompositingMode() gives
     * 2. Invalid and Last both read back as 0.
     */
    public int getCompositingMode(){ switch (m_eCompositingMode) { case keMvCompositingModeInvalid:  return 0; case keMvCompositingModeUpStream:  return 1; case keMvCompositingModeDownStream:  return 2; default:    return 0; } }
        
    /**
     * The index that setBackgroundColor(int) and getBackgroundColor use for each constant equals
     * its declaration position, from 0 for Invalid to 6 for Blue. Last has no index.
     */
    public enum EMvColor
    {
        keMvColorInvalid,
        keMvColorBlack,
        keMvColorSuperBlack, 
        keMvColorWhite, 
        keMvColorRed, 
        keMvColorGreen, 
        keMvColorBlue, 
        keMvColorLast;
        
        @Override public String toString()
        { switch (this) 
        {                        
            case keMvColorInvalid:
                return "Invalid";
            case keMvColorBlack:
                return "Black";
            case keMvColorSuperBlack:
                return "Super Black";
            case keMvColorWhite:
                return "White";                
            case keMvColorRed:
                return "Red";
            case keMvColorGreen:
                return "Green";
            case keMvColorBlue:
                return "Blue";
            default: 
                return "Invalid";
        } 
            
        }        
    }
    
    /**
     * Handling indexes likewise run from 0 for Invalid to 3 for Color. Last has no index.
     */
    public enum EMvBackgroundHandling
    {
        keMvBackgroundHandlingInvalid,
        keMvBackgroundHandlingWait,
        keMvBackgroundHandlingWaitAndCopy, 
        keMvBackgroundHandlingColor, 
        keMvBackgroundHandlingLast;
        
        @Override public String toString()
        { switch (this) 
        {                        
            case keMvBackgroundHandlingInvalid:
                return "Invalid";
            case keMvBackgroundHandlingWait:
                return "Wait";
            case keMvBackgroundHandlingWaitAndCopy:
                return "Wait and Copy";
            case keMvBackgroundHandlingColor:
                return "Color";
            default: 
                return "Invalid";
        } 
            
        }        
    }            
        
    /**
     * Indexes 0 to 3 select Invalid, Wait, Wait and Copy, or Color and return true. Any other
     * index stores Invalid and returns false.
     */
    public boolean setBackgroundHandling(int in_index){ switch (in_index) { case 0:  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingInvalid; return true; case 1:  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingWait; return true; case 2:  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingWaitAndCopy; return true; case 3:  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingColor; return true; default:     m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingInvalid; return false; } }
    /**
     * Unlike the compositing overload, this returns nothing and has no case for "Invalid". That
     * text, like any unknown label, reaches the default, which stores Invalid. A caller can only
     * tell a rejected label from an accepted one by reading the field back.
     */
    public void setBackgroundHandling(String in_Content){ switch (in_Content) { case "Wait":  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingWait; break; case "Wait and Copy":  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingWaitAndCopy; break; case "Color":  m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingColor; break; default:     m_eBackgroundHandling = EMvBackgroundHandling.keMvBackgroundHandlingInvalid; break; } }                
    /**
     * Returns 0 for both Invalid and Last, so a result of 0 does not tell them apart.
     */
    public int getBackgroundHandling(){ switch (m_eBackgroundHandling) { case keMvBackgroundHandlingInvalid:  return 0; case keMvBackgroundHandlingWait:  return 1; case keMvBackgroundHandlingWaitAndCopy:  return 2; case keMvBackgroundHandlingColor:  return 3; default:    return 0; } }                       
    /**
     * For example, 2 selects Super Black and returns true, while 7 or a negative index stores
     * Invalid and returns false.
     */
    public boolean setBackgroundColor(int in_index){ switch (in_index) { case 0:  m_eBackgroundColor = EMvColor.keMvColorInvalid; return true; case 1:  m_eBackgroundColor = EMvColor.keMvColorBlack; return true; case 2:  m_eBackgroundColor = EMvColor.keMvColorSuperBlack; return true; case 3:  m_eBackgroundColor = EMvColor.keMvColorWhite; return true; case 4:  m_eBackgroundColor = EMvColor.keMvColorRed; return true; case 5:  m_eBackgroundColor = EMvColor.keMvColorGreen; return true; case 6:  m_eBackgroundColor = EMvColor.keMvColorBlue; return true; default:     m_eBackgroundColor = EMvColor.keMvColorInvalid; return false; } }
    /**
     * Needs the toString spelling exactly, including the space in "Super Black"; "SuperBlack"
     * stores Invalid. Returns nothing, and a null argument throws NullPointerException.
     */
    public void setBackgroundColor(String in_Content){ switch (in_Content) { case "Black":  m_eBackgroundColor = EMvColor.keMvColorBlack; break; case "Super Black":  m_eBackgroundColor = EMvColor.keMvColorSuperBlack; break; case "White":  m_eBackgroundColor = EMvColor.keMvColorWhite; break; case "Red":  m_eBackgroundColor = EMvColor.keMvColorRed; break; case "Green":  m_eBackgroundColor = EMvColor.keMvColorGreen; break; case "Blue":  m_eBackgroundColor = EMvColor.keMvColorBlue; break; default:     m_eBackgroundColor = EMvColor.keMvColorInvalid; break; } }                
    /**
     * Round trip with the int setter: after setBackgroundColor(4) this returns 4, for Red.
     */
    public int getBackgroundColor(){ switch (m_eBackgroundColor) { case keMvColorInvalid:  return 0; case keMvColorBlack:  return 1; case keMvColorSuperBlack:  return 2; case keMvColorWhite:  return 3; case keMvColorRed:  return 4; case keMvColorGreen:  return 5; case keMvColorBlue:  return 6; default:    return 0; } }       
}
