/*
 * Holds a fixed array of eight audio pair status objects, all created in the constructor, and
 * returns the same instance each time a given index is asked for.
 */
package Util;

import Model.SDK.CMvAudioPairStatus;

public class CMvAudioPairStatusContainer {
    private static int g_kAudioPairStatusCount = 8;
    private CMvAudioPairStatus[] m_audioPairStatusObjects = new CMvAudioPairStatus[g_kAudioPairStatusCount];

    //constructor of the class.
    public CMvAudioPairStatusContainer()
    {
        for(int i = 0; i < g_kAudioPairStatusCount; i++) {
            m_audioPairStatusObjects[i] = new CMvAudioPairStatus();
        }
    }

    public CMvAudioPairStatus getAudioPairStatus(int index) throws Exception
    {
        // Valid indices are 0 to 7; any other index, such as 8 or -1, throws a checked Exception
        // instead of an ArrayIndexOutOfBoundsException.
        if (index < g_kAudioPairStatusCount && index >= 0) {
            return m_audioPairStatusObjects[index];
        }
        throw new Exception("CMvAudioPairStatusContainer.getAudioPairStatus(invalid index)");
    }

}
