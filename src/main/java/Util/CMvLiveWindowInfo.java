/*
 * Mutable holder of one live window's stream and input node IDs, stream name, window bounds and
 * node coordinates; every field is public, with zero or placeholder defaults.
 */
package Util;

//
// Used to store the information for the live window view
//
public class CMvLiveWindowInfo
{
	public CMvID    m_StreamID    = new CMvID(0);
	public CMvID    m_InputNodeID = new CMvID(0);

    public String   m_StreamName = "DefaultName";

    public double   m_dWindowx      = 0.0;
    public double   m_dWindowy      = 0.0;
    public double   m_dWindowRight  = 0.0;
    public double   m_dWindowBottom = 0.0;

    public double   m_dNodeX        = 0.0;
    public double   m_dNodeY        = 0.0;

    public int      m_iProcessedContent = 0;

    /**
     * Sets all four bounds together; no ordering between left and right, or top and bottom, is
     * checked.
     */
    public void setWindowPosition(double in_dx, double in_dy, double in_dRight, double in_dBottom)
    {
        m_dWindowx      = in_dx;
        m_dWindowy      = in_dy;
        m_dWindowRight  = in_dRight;
        m_dWindowBottom = in_dBottom;
    }

}
