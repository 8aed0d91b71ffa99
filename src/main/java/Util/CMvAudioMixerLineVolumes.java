package Util;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Table row model that holds a track number and an input name as JavaFX properties; the track has
 * only a getter and is 0 until it is set through the public property.
 */
public class CMvAudioMixerLineVolumes {
    public SimpleIntegerProperty itemTrack    = new SimpleIntegerProperty();
    public SimpleStringProperty  itemInput    = new SimpleStringProperty();

    public CMvAudioMixerLineVolumes() 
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
}
