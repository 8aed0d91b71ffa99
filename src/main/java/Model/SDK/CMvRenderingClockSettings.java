/*
 * Holds a rendering clock's name and speed, defaulting to "Undefined" and 0.
 */
package Model.SDK;

public class CMvRenderingClockSettings 
{
	public String      m_strName;
	public int		  m_iSpeed;


	public CMvRenderingClockSettings()
	{
		super();
		
		m_strName				= "Undefined";	
		m_iSpeed				= 0;
	}
		
		
}
