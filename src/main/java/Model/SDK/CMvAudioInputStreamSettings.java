/*
 * Keeps a mute flag for each of eight capture pairs, all false at construction. An index outside 0
 * to 7 reads as false, and writing to one does nothing.
 */
package Model.SDK;

public class CMvAudioInputStreamSettings {

    boolean abCapturePairMute[] = new boolean[8];
    
    public boolean getCapturePairMute(int index){
        if(index >=0 && index < 8){
            return abCapturePairMute[index];
        }
        return false;
    }
    
    public void setCapturePairMute(int index, boolean muted){
        if(index >=0 && index < 8){
            abCapturePairMute[index] = muted;
        }
    }
    
    public CMvAudioInputStreamSettings(){
        for(int index=0; index<8; index++){
            abCapturePairMute[index] = false;
        }
    }
    
}
