package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Model.SDK.CMvNodeSettingsAudio;
import Model.SDK.CMvNodeSettingsVideo;
import Model.SDK.CMvPCMOptions;
import Model.SDK.CMvResolution;

import org.junit.jupiter.api.Test;

/**
 * Codec options that a codec saves as its defaults come back the next time it is asked.
 */
public class CMvCodecInfoPCMTest {

    @Test
    public void savedOptionsAreTheNextDefaults() {
        CMvPCMOptions options = new CMvPCMOptions();
        options.m_iBitsPerSample = 32;
        options.m_iValidBitsPerSample = 24;
        new CMvCodecInfoPCM().saveDefaultCodecOptions(new CMvResolution(), options);

        CMvPCMOptions read = (CMvPCMOptions) new CMvCodecInfoPCM().getDefaultCodecOptions(new CMvNodeSettingsVideo(), new CMvNodeSettingsAudio());
        assertEquals(32, read.m_iBitsPerSample);
        assertEquals(24, read.m_iValidBitsPerSample);
    }
}
