/*
 * Reads player status registers through bdplayer.Registers and unpacks their bits into language
 * codes, country codes and stream, title and chapter numbers. One instance is created lazily and
 * shared.
 */
package unnamed;

import bdplayer.Registers;

// Reads the player status registers.
public class ConfigStore {
    private static ConfigStore instance;

    public static ConfigStore getInstance() {
        if(instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    // A packed three-letter code: one character a byte.
    public String getStringValue(int value) {
        // Bits 16-23, 8-15 and 0-7 become three characters; 0x616263 gives "abc".
        return "" + (char)(value >> 16 & 0xFF) + (char)(value >> 8 & 0xFF) + (char)(value & 0xFF);
    }

    public String getAudioLanguage(boolean preferred) {
        return getStringValue(Registers.getPSR(16));
    }

    public String getSubtitleLanguage(boolean preferred) {
        return getStringValue(Registers.getPSR(17));
    }

    public String getDefaultLanguage(boolean preferred) {
        return getStringValue(Registers.getPSR(18));
    }

    public int getAudioStreamNumber() {
        // Only the low 8 bits hold the stream number.
        return Registers.getPSR(1) & 0xFF;
    }

    public int getSubtitleStreamNumber() {
        // The low 12 bits hold the stream number, and bit 31 holds the on flag read below.
        return Registers.getPSR(2) & 0xFFF;
    }

    public boolean isSubtitleFlagOn() {
        return (Registers.getPSR(2) & 0x80000000) != 0;
    }

    public int getTitle() {
        return Registers.getPSR(4);
    }

    // PSR5, 0xFFFF when no chapter; zeroBased gives the mark index.
    public int getChapterNumber(boolean zeroBased) {
        // With no chapter, PSR5 reads 0xFFFF, so zeroBased returns 65534, not -1.
        int chapter = Registers.getPSR(5) & 0xFFFF;
        return zeroBased ? chapter - 1 : chapter;
    }

    public int getRegion() {
        return Registers.getPSR(20);
    }

    public String getCountryCode() {
        int country = getCountryId();
        // The low 16 bits give two characters, high byte first.
        return "" + (char)(country >> 8 & 0xFF) + (char)(country & 0xFF);
    }

    public int getCountryId() {
        return Registers.getPSR(19);
    }
}
