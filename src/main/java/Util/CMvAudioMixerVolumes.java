/*
 * Table row model that holds a track number together with both an input name and a stream name as
 * JavaFX properties, plus shared constants for the mixer's volume range and size; the track is set
 * only through the public itemTrack property.
 */
package Util;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class CMvAudioMixerVolumes {
    /**
     * Volumes run from 0 to 3 with 1 as the default; nothing in this class clamps to that range,
     * so users of the constants apply it themselves.
     */
    public final static int MAX_AUDIO_VOLUME          = 3;
    public final static int MIN_AUDIO_VOLUME          = 0;
    public final static int DEFAULT_AUDIO_VOLUME      = 1;
    /**
     * Number of mixer volume entries, e.g. rows to build, kept here so every user shares one
     * count.
     */
    public final static int NUM_AUDIO_MIXER_VOLUMES   = 16;

    public SimpleIntegerProperty itemTrack    = new SimpleIntegerProperty();
    public SimpleStringProperty itemInput     = new SimpleStringProperty();
    public SimpleStringProperty itemStream    = new SimpleStringProperty();

    public CMvAudioMixerVolumes() 
    {
    }
    
    public Integer getItemTrack()
    {
        return itemTrack.get();
    }

    public String getItemInput()
    {
        return itemInput.get();
    }

    public void setItemInput(String in_Input)
    {
        itemInput.set(in_Input);
    }

    public String getItemStream()
    {
        return itemStream.get();
    }

    public void setItemStream(String in_Stream)
    {
        itemStream.set(in_Stream);
    }
}
