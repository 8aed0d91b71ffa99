/*
 * Serializable node description: the content type defaults to video, the name starts as null and
 * the resolution is built from "NTSC".
 */
package Model.SDK;

import java.io.Serializable;

public class CMvCompressedHostNodeSettings implements Serializable
{
	public EMvNodeContent m_eNodeContent = EMvNodeContent.keMvNodeContentVideo;
	
	public String m_strName;
	public CMvResolution m_oResInfo = new CMvResolution("NTSC");

}
