package Util;

//
// Library item: image name and whether it is a user image
//
public class CMvLibraryItemInfo
{
    private String      m_strImageName;
    private boolean     m_bUserImage;


    /**
     * The name is what lists show through toString. A null name makes toString throw
     * NullPointerException.
     */
    public CMvLibraryItemInfo(String in_strImageName, boolean in_bUserImage)
    {
        m_strImageName = in_strImageName;
        m_bUserImage = in_bUserImage;
    }

    @Override
    public String toString()
    {
        return m_strImageName.toString();
    }

    public boolean isUserImage()
    {
        return m_bUserImage;
    }
}
