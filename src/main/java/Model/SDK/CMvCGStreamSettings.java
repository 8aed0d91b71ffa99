/*
 * Collects settings for a CG stream: its name and image name, node-related fields, a moving-bar
 * flag, and audio generation over a list of tracks. The constructor fills in placeholder names,
 * null IDs and sixteen default tracks. The indexed accessors read or change one track's amplitude,
 * frequency or phase by its position in that list.
 */
package Model.SDK;

import Util.CMvAudioTrack;
import Util.CMvID;

import java.util.ArrayList;
import java.util.Arrays;

public class CMvCGStreamSettings {
    
    public String m_strName;
    public String m_strImageName;
    public CMvID m_oOutputNodeID;
    public boolean m_bCreateNewNode;
    public int m_iTimecodeType;
    public String m_strNodeName;
    public long m_lNodeWriteToReadDelay;
    public long m_lNodeDepth;
    public boolean m_bHostNode;
    public CMvID m_oNodeCardID;
    
    public boolean m_bMovingBarGeneration;
    
    public boolean m_bAudioGeneration;
    public ArrayList<CMvAudioTrack> m_oAudioTracks;
    
    public CMvCGStreamSettings()
    {
        super();
        
        m_strName = "Undefined";
        m_strImageName = "Undefined";
        m_oOutputNodeID = null;
        
        m_bCreateNewNode = false;
        m_iTimecodeType = 0;
        m_strNodeName = "Undefined";
        m_lNodeWriteToReadDelay = 0;
        m_lNodeDepth = 0;
        m_bHostNode = false;
        m_oNodeCardID = null;
        
        m_bMovingBarGeneration = false;
        
        m_bAudioGeneration = false;
        // Wrapping Arrays.asList in a new ArrayList gives a list that can grow or shrink. All 16
        // tracks are built from the same numbers, -30, 1000 and 0, which the getters below also
        // return as fallbacks when the list is null.
        m_oAudioTracks = new ArrayList<>(Arrays.asList(new CMvAudioTrack("Track 1", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 2", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 3", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 4", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 5", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 6", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 7", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 8", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 9", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 10", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 11", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 12", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 13", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 14", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 15", -30, 1000, 0),
                                                     new CMvAudioTrack("Track 16", -30, 1000, 0))
                                                    );
    }
    
    /**
     * The index is a position in m_oAudioTracks, 0 to 15 with the default list. An index outside
     * the list throws IndexOutOfBoundsException from get, because only a null list falls back to
     * -30.
     */
    public int getAmplitude(int in_iIndex)
    {
        if(m_oAudioTracks != null)
        {
            // -30 default value
            return m_oAudioTracks.get(in_iIndex).getAmplitude();
        }
        else
            return -30;
    }
    
    /**
     * With a null list the value is dropped silently. Otherwise the index has the same bounds as
     * in the getter, and the other setters below behave the same way.
     */
    public void setAmplitude(int in_iIndex, int in_iValue)
    {
        if(m_oAudioTracks != null)
        {
            m_oAudioTracks.get(in_iIndex).setAmplitude(in_iValue);
        }
    }
       
    public int getFrequency(int in_iIndex)
    {
        if(m_oAudioTracks != null)
        {
            // 1000 default value
            return m_oAudioTracks.get(in_iIndex).getFrequency();
        }
        else
            return 1000;
    }
    
    public void setFrequency(int in_iIndex, int in_iValue)
    {               
        if(m_oAudioTracks != null)
        {
            m_oAudioTracks.get(in_iIndex).setFrequency(in_iValue);
        }
    }
  
    public int getPhase(int in_iIndex)
    {
        if(m_oAudioTracks != null)
        {
            // 0 default value
            return m_oAudioTracks.get(in_iIndex).getPhase();
        }
        else
            return 0;
    }
    
    public void setPhase(int in_iIndex, int in_iValue)
    {
        if(m_oAudioTracks != null)
        {
            m_oAudioTracks.get(in_iIndex).setPhase(in_iValue);
        }
    }
}
