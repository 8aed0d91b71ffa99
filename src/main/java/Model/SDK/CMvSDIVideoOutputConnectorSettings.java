/*
 * Plain holder for SDI video output settings: horizontal and vertical delays, an alpha line delay
 * and three flags.
 */
package Model.SDK;

public class CMvSDIVideoOutputConnectorSettings {

    public double m_dLineBufferHorizontalDelay = 0;
    public double m_dHorizontalFrameDelay = 0;
    public int m_iVerticalFrameDelay;
    public boolean m_bEnable3GLevelB;
    public boolean m_bEnableSMPTE352;
    public boolean m_bInterleavePixels;
    public double m_dAlphaLineBufferHorizontalDelay;
}
