package Util;

import java.io.Serializable;

public class CMvID implements Serializable
{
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
     * This overloads equals(Object) rather than overriding it, so collections compare by identity.
     * A null argument throws.
     */
    public boolean equals(CMvID in_ID)
    {
        return in_ID.getID() == m_Id;
    }
}
