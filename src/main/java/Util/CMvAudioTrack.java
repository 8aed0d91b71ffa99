/*
 * Describes one audio track by its name, amplitude, frequency and phase, each held as a JavaFX
 * property that a table can bind to. The setters clamp amplitude to -120..0, frequency to 1..24000
 * and phase to -180..180, but the constructor stores its arguments unchecked. The property
 * accessors hand out the live objects, so listeners see every later set.
 */
package Util;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class CMvAudioTrack
{
    private SimpleStringProperty       trackName;
    private SimpleIntegerProperty      amplitude;
    private SimpleIntegerProperty      frequency;
    private SimpleIntegerProperty      phase;
    
    public CMvAudioTrack(String in_strTrackName, int in_iAmplitude, int in_iFrequency, int in_iPhase)
    {
        trackName   = new SimpleStringProperty(in_strTrackName);
        amplitude   = new SimpleIntegerProperty(in_iAmplitude);
        frequency   = new SimpleIntegerProperty(in_iFrequency);
        phase       = new SimpleIntegerProperty(in_iPhase);
    }
    
    /**
     * Goes through the constructor instead of super.clone, so the copy gets new property objects
     * that share no bindings with the original, and no clamping is applied to the copied values.
     */
    @Override
    public CMvAudioTrack clone()
    {
        CMvAudioTrack oNewAudioTrack = new CMvAudioTrack(getTrackName(), getAmplitude(), getFrequency(), getPhase());
        return oNewAudioTrack;
    }

    public SimpleStringProperty trackNameProperty() {
        return trackName;
    }

    public SimpleIntegerProperty amplitudeProperty() {
        return amplitude;
    }

    public SimpleIntegerProperty frequencyProperty() {
        return frequency;
    }

    public SimpleIntegerProperty phaseProperty() {
        return phase;
    }

    public String getTrackName() {
        return trackName.get();
    }

    public void setTrackName(String in_strTrackName)
    {
        trackName.set(in_strTrackName);
    }

    public int getAmplitude()
    {
        return amplitude.get();
    }

    public int getFrequency()
    {
        return frequency.get();
    }

    public int getPhase() {
        return phase.get();
    }

    public void setAmplitude(int in_iAmplitude)
    {
        // Out-of-range amplitudes are pinned to the nearest limit, e.g. -150 becomes -120 and 5
        // becomes 0.
        if(in_iAmplitude<-120)
        {
            in_iAmplitude=-120;
        }
        if(in_iAmplitude>0)
        {
            in_iAmplitude=0;
        }
        amplitude.set(in_iAmplitude);
    }
    
    public void setFrequency(int in_iFrequency)
    {
        // Frequency 0 becomes 1, and 48000 becomes 24000.
        if(in_iFrequency<1)
        {
            in_iFrequency=1;
        }
        if(in_iFrequency> 24000)
        {
            in_iFrequency=24000;
        }
        frequency.set(in_iFrequency);
    }

    public void setPhase(int in_iPhase)
    {
        // Phase 200 becomes 180, and -270 becomes -180.
        if(in_iPhase<-180)
        {
            in_iPhase=-180;
        }
        if(in_iPhase>180)
        {
            in_iPhase=180;
        }
        phase.set(in_iPhase);
    }



}
