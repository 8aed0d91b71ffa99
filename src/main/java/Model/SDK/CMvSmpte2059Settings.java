/*
 * Carries the SMPTE 2059 best-master selection algorithm chosen for the clock.
 */
package Model.SDK;

public class CMvSmpte2059Settings {
    public EMvSmpte2059BestMasterSelection m_eBestMasterSelectionAlgorithm;
}
