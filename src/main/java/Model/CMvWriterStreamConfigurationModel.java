/*
 * Declares one static native call that fills a writer stream settings object using topology, card
 * and clock handles passed in the order shown.
 */
package Model;

import Model.SDK.CMvWriterStreamSettings;

import Util.CMvHresult;
import Util.CMvID;

public class CMvWriterStreamConfigurationModel {
    public static native CMvHresult configureSettings(CMvWriterStreamSettings vwritersettings, CMvID topology, CMvID card, CMvID clock);
}
