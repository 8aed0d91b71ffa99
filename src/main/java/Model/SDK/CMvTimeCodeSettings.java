/*
 * Wraps the choice of time code source. It is built from the exact name of an enum constant, and
 * toString shows it as a readable label.
 */
package Model.SDK;

public class CMvTimeCodeSettings {

    // Enum for time code source.
    public enum EMvTimeCodeSource {
        keMvTimeCodeSourceInvalid,
        keMvTimeCodeSourceLTC,
        keMvTimeCodeSourceBlackBurst,
        keMvTimeCodeSourceLast
    }

    // Time Code source
    public EMvTimeCodeSource m_eSource;

    /**
     * valueOf needs the exact constant name, such as "keMvTimeCodeSourceLTC"; any other text
     * throws IllegalArgumentException, and null throws NullPointerException.
     */
    public CMvTimeCodeSettings(String in_strSource) {
        m_eSource = EMvTimeCodeSource.valueOf(in_strSource);
    }

    @Override
    public String toString() {
        String timeCodeSourceStr;

        switch (m_eSource) {
            // keMvTimeCodeSourceLast has no case of its own, so it lands here.
            default:
                timeCodeSourceStr = "Error Invalid Source";
                break;

            case keMvTimeCodeSourceInvalid:
                timeCodeSourceStr = "Invalid";
                break;

            case keMvTimeCodeSourceLTC:
                timeCodeSourceStr = "LTC";
                break;

            case keMvTimeCodeSourceBlackBurst:
                timeCodeSourceStr = "Black Burst";
                break;
        }

        return timeCodeSourceStr;
    }


}
