/*
 * Writes player registers directly and reads them back through ConfigStore to pin down the
 * decoding. Register 16 holds the audio language packed as three bytes, register 5 the chapter,
 * and register 2 the subtitle stream together with its flag.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import bdplayer.Registers;

public class ConfigStoreTest {
    @Test
    void languageRegistersDecodeToCodes() {
        // Three letters packed one byte each decode to the string fra.
        Registers.setPSR(16, 'f' << 16 | 'r' << 8 | 'a');
        Registers.setPSR(17, Features.DEFAULT_VALUE);
        assertEquals("fra", ConfigStore.getInstance().getAudioLanguage(true));
        // the unset register reads as the value the states compare with
        assertEquals(ConfigStore.getInstance().getStringValue(16777215), ConfigStore.getInstance().getSubtitleLanguage(true));
        assertNotEquals("eng", ConfigStore.getInstance().getSubtitleLanguage(true));
    }

    @Test
    void chapterIsZeroBasedOnRequestAndNoneReadsFFFE() {
        Registers.setPSR(5, 3);
        assertEquals(3, ConfigStore.getInstance().getChapterNumber(false));
        // Passing true asks for the zero-based chapter, so a register value of 3 reads as 2.
        assertEquals(2, ConfigStore.getInstance().getChapterNumber(true));
        Registers.setPSR(5, 0xFFFF);
        // The no-chapter value 0xFFFF is reduced by one like 3 was, giving 0xFFFE.
        assertEquals(0xFFFE, ConfigStore.getInstance().getChapterNumber(true));
    }

    @Test
    void subtitleRegisterHoldsStreamAndFlag() {
        // The top bit is the flag and the low bits hold the stream number; writing 3 without the
        // bit turns the flag off.
        Registers.setPSR(2, 0x80000000 | 3);
        assertEquals(3, ConfigStore.getInstance().getSubtitleStreamNumber());
        assertTrue(ConfigStore.getInstance().isSubtitleFlagOn());
        Registers.setPSR(2, 3);
        assertFalse(ConfigStore.getInstance().isSubtitleFlagOn());
    }
}
