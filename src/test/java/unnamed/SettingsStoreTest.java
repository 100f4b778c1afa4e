/*
 * Round-trips values through SettingsStore's static setters and getters to check how each slot is
 * read back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class SettingsStoreTest {
    @Test
    void warningCompletedIsReadAsPosition() {
        SettingsStore.setWarningCompleted(false);
        assertEquals(0, SettingsStore.getPosition());
        SettingsStore.setWarningCompleted(true);
        assertNotEquals(0, SettingsStore.getPosition());
    }

    @Test
    void featureAndVamTimesKeepTheirOwnSlotsAtFullPrecision() {
        // 5400 seconds in nanoseconds plus 7 is 5,400,000,000,007, which needs more than 32 bits
        // and loses its last digits if rounded, so only a full long slot returns it unchanged.
        long featureTime = 5400L * 1000000000L + 7L;
        SettingsStore.setMediaTime(featureTime);
        // Written after the feature time so the next assertion fails if both share one slot.
        SettingsStore.setSavedMediaTime(12L * 1000000000L);
        assertEquals(featureTime, SettingsStore.getMediaTime());
        assertEquals(12L * 1000000000L, SettingsStore.getSavedMediaTime());
    }
}
