/*
 * Holds the surface format used for a node's ancillary data and its component bit count, which
 * starts at 10. The format defaults to YUYV 422 and is set from display text.
 */
package Model.SDK;

public class CMvNodeSettingsVanc {

    public enum EMvVANCLocation {
        keMvVancLocationDefault,
        keMvVancLocationEssence,
        keMvVancLocationWrapper,
        keMvVancLocationEssenceWrapper
    }

    public CMvNodeSettingsVideo.EMvSurfaceFormat m_eVancFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatYUYV422;
    public int m_iComponentBitCount ;

    public void setVANCFormat(String in_VANCFormat) {
        // Each of the two formats accepts two spellings, one of them its toString label; any other
        // text keeps the current format.
        if(in_VANCFormat.equals("YUYV422(Legacy)") || in_VANCFormat.equals("YUYV 422"))
            m_eVancFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatYUYV422;
        else if(in_VANCFormat.equals("Matrox Ancillary Data")|| in_VANCFormat.equals("Ancillary data"))
            m_eVancFormat = CMvNodeSettingsVideo.EMvSurfaceFormat.keMvSurfaceFormatMatroxAncillaryData;
    }

    public CMvNodeSettingsVanc(){
        m_iComponentBitCount=10;
    }
}
