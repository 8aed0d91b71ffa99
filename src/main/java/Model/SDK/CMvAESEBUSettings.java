/*
 * Describes AES/EBU audio pairs and keeps a list of connector entries. The nested enum gives each
 * input or output pair a numeric code, converts codes back to constants, tells inputs from outputs
 * by one bit and supplies display labels. setConnectorList rebuilds the stored list from a
 * caller's list.
 */
package Model.SDK;

import Util.CMvConnectorInfo;

import java.util.ArrayList;

public class CMvAESEBUSettings {

    /**
     * Each code packs the pair: bit 0x1000 set means output, the next hex digit is the group (1
     * for A, 2 for B), and the low byte is the pair number. So 0x1203 is output pair B3. Inputs
     * run to pair 4 and outputs to pair 8.
     */
    public enum EMvAesEbuInfo {
        keAesEbuInvalid(0x0000), // Invalid Value
        keAesEbuInputA1(0x0101), // Input Pair A1
        keAesEbuInputA2(0x0102), // Input Pair A2
        keAesEbuInputA3(0x0103), // Input Pair A3
        keAesEbuInputA4(0x0104), // Input Pair A4
        keAesEbuInputB1(0x0201), // Input Pair B1
        keAesEbuInputB2(0x0202), // Input Pair B2
        keAesEbuInputB3(0x0203), // Input Pair B3
        keAesEbuInputB4(0x0204), // Input Pair B4
        keAesEbuOutputA1(0x1101), // Output Pair A1
        keAesEbuOutputA2(0x1102), // Output Pair A2
        keAesEbuOutputA3(0x1103), // Output Pair A3
        keAesEbuOutputA4(0x1104), // Output Pair A4
        keAesEbuOutputA5(0x1105), // Output Pair A5
        keAesEbuOutputA6(0x1106), // Output Pair A6
        keAesEbuOutputA7(0x1107), // Output Pair A7
        keAesEbuOutputA8(0x1108), // Output Pair A8
        keAesEbuOutputB1(0x1201), // Output Pair B1
        keAesEbuOutputB2(0x1202), // Output Pair B2
        keAesEbuOutputB3(0x1203), // Output Pair B3
        keAesEbuOutputB4(0x1204), // Output Pair B4
        keAesEbuOutputB5(0x1205), // Output Pair B5
        keAesEbuOutputB6(0x1206), // Output Pair B6
        keAesEbuOutputB7(0x1207), // Output Pair B7
        keAesEbuOutputB8(0x1208); // Output Pair B8

        private final int m_value;

        EMvAesEbuInfo(int value) {
            m_value = value;
        }

        /**
         * Scans every constant in turn. Any code without an exact match, such as 0x0105, returns
         * keAesEbuInvalid rather than null.
         */
        static public EMvAesEbuInfo fromIntValue(int ival) {
            for (EMvAesEbuInfo e : EMvAesEbuInfo.values()) {
                if (e.m_value == ival) return e;
            }
            return EMvAesEbuInfo.keAesEbuInvalid;
        }

        /**
         * Tests only bit 0x1000. 0x1104 & 0x1000 is nonzero, so OUT A4 is not an input, while
         * 0x0202 gives zero and counts as one. keAesEbuInvalid (0x0000) also reports as an input.
         */
        public boolean isInput() {
            if ((m_value & 0x1000) == 0) {
                return true;
            }
            return false;
        }

        public int getIntValue() {
            return m_value;
        }

        @Override
        public String toString() {
            // Switches on m_value rather than on the constant. The only code with no label case is
            // keAesEbuInvalid, which falls to "Invalid".
            switch (m_value) {
                case 0x0101:
                    return "AES/EBU IN A1";
                case 0x0102:
                    return "AES/EBU IN A2";
                case 0x0103:
                    return "AES/EBU IN A3";
                case 0x0104:
                    return "AES/EBU IN A4";
                case 0x0201:
                    return "AES/EBU IN B1";
                case 0x0202:
                    return "AES/EBU IN B2";
                case 0x0203:
                    return "AES/EBU IN B3";
                case 0x0204:
                    return "AES/EBU IN B4";
                case 0x1101:
                    return "AES/EBU OUT A1";
                case 0x1102:
                    return "AES/EBU OUT A2";
                case 0x1103:
                    return "AES/EBU OUT A3";
                case 0x1104:
                    return "AES/EBU OUT A4";
                case 0x1105:
                    return "AES/EBU OUT A5";
                case 0x1106:
                    return "AES/EBU OUT A6";
                case 0x1107:
                    return "AES/EBU OUT A7";
                case 0x1108:
                    return "AES/EBU OUT A8";
                case 0x1201:
                    return "AES/EBU OUT B1";
                case 0x1202:
                    return "AES/EBU OUT B2";
                case 0x1203:
                    return "AES/EBU OUT B3";
                case 0x1204:
                    return "AES/EBU OUT B4";
                case 0x1205:
                    return "AES/EBU OUT B5";
                case 0x1206:
                    return "AES/EBU OUT B6";
                case 0x1207:
                    return "AES/EBU OUT B7";
                case 0x1208:
                    return "AES/EBU OUT B8";
                default:
                    return "Invalid";
            }
        }
    }
    
    public ArrayList<CMvConnectorInfo> m_ConnectorList = new ArrayList<>();
    
    /**
     * Clears the list first, then adds a new CMvConnectorInfo built from each source entry's ID,
     * AES/EBU info and long name, so the stored entries are separate objects from the caller's. A
     * null argument empties the list before the loop throws NullPointerException.
     */
    public void setConnectorList(ArrayList<CMvConnectorInfo> connectorList) {
        m_ConnectorList.clear();
        for (CMvConnectorInfo connectorID : connectorList)
           m_ConnectorList.add(new CMvConnectorInfo(connectorID.getCMvID(), connectorID.getAesEbuInfo(), connectorID.getLongName()));
    }
}
