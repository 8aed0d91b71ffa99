/*
 * Table row model that holds a track number and a stream name as JavaFX properties a table can
 * bind to; the track has no setter here, so it stays 0 unless it is set through the public
 * itemTrack property.
 */
package Util;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class CMvAudioMixerAuxVolumes {
    public SimpleIntegerProperty        itemTrack            = new SimpleIntegerProperty();
    public SimpleStringProperty         itemStream            = new SimpleStringProperty();

    public CMvAudioMixerAuxVolumes() {
    }
    
    public Integer getItemTrack() {
        return itemTrack.get();
    }

    public String getItemStream() {
        return itemStream.get();
    }

    public void setItemStream(String in_Stream) {
        itemStream.set(in_Stream);
    }
}
