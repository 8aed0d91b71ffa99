package Util;

import java.io.Serializable;

public class CMvID implements Serializable
{
    // The UID the class had before equals(Object) and hashCode were added, so IDs already stored
    // in Preferences still load.
    private static final long serialVersionUID = -6821603107937703616L;

    private long m_Id;

    public CMvID(long in_Id)
    {
        m_Id = in_Id;
    }

    public void setID(long in_Id)
    {
        m_Id = in_Id;
    }

    public long getID()
    {
        return m_Id;
    }

    /**
     * Compares by ID value; equals(Object) delegates to this, so collections compare by ID value.
     * A null argument throws.
     */
    public boolean equals(CMvID in_ID)
    {
        return in_ID.getID() == m_Id;
    }

    @Override
    public boolean equals(Object in_Obj)
    {
        return in_Obj instanceof CMvID && equals((CMvID) in_Obj);
    }

    @Override
    public int hashCode()
    {
        return (int) (m_Id ^ (m_Id >>> 32));
    }
}
