/*
 * Holds one flag for an SDI video input connector's 3G level B.
 */
package Model.SDK;

public class CMvSdiVideoInputConnectorSettings {
    public boolean bEnable3GLevelB;
}
