package Model.SDK;

import java.io.Serializable;

/**
 * Serializable holder of SDI SFP module state; the three strings start null, not empty, until
 * filled in.
 */
public class CMvSfpSdiStatus implements Serializable {
    public boolean m_bModulePresent;        	//	Flag indicating detection of a master module
    public boolean m_bSupportedModule;      	//	Flag indicating support for the module
    public boolean m_bCorrectModuleDirection;   //	Flag indicating whether the module is used in the correct direction (i.e. not a master module used on slave port, or slave used on master port)
    public String m_strVendor;		            //	Name of the module manufacturer
    public String m_strPart;                    //	Part number of the module
    public String m_strSerialNumber;            //	Serial number of the module
}
