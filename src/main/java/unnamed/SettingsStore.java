/*
 * Maps each setting to a fixed general purpose register of the player and reads or writes it
 * through Registers with no copy kept here. Flags are stored as 1 or 0, ids and stream numbers as
 * plain ints, and nanosecond times are split across two consecutive registers by setTime and
 * joined again by getTime.
 */
package unnamed;

import bdplayer.Registers;

// Keeps the application's settings in the player's general purpose registers, one slot a value.
public class SettingsStore {
    /**
     * Slots must not overlap: each time takes its slot and the next one, so MEDIA_TIME uses 102
     * and 103 and SAVED_MEDIA_TIME uses 104 and 105, which is why 103 and 105 have no constant.
     */
    private static final int LAST_TITLE = 100;
    private static final int PLAYLIST_ID = 101;
    private static final int MEDIA_TIME = 102;
    private static final int SAVED_MEDIA_TIME = 104;
    private static final int VAM_INDEX = 106;
    private static final int MENU_INTRO_PLAYED = 107;
    private static final int WARNING_COMPLETED = 108;
    private static final int SUBTITLE_STREAM = 109;
    private static final int VAM_SUBTITLE_SET = 110;
    private static final int AUDIO_STREAM = 111;
    private static final int VAM_AUDIO_SET = 112;
    private static final int SUBTITLE_FLAG = 113;
    private static final int VAM_SUBTITLE_FLAG = 114;
    private static final int ACOM_SUBTITLE_FLAG = 115;
    private static final int ACOM_STREAM = 116;
    private static final int FEATURE_FLAG = 117;
    private static final int MEDIA_PRESENTED = 118;
    private static final int INTERPOL_COMPLETED = 119;
    private static final int AUTO_RESUME = 120;
    private static final int MAIN_MENU_ACTIVE = 121;
    private static final int FEATURE_MODE = 122;

    private static void setFlag(int slot, boolean value) {
        // Readers test != 0, so any nonzero value in the register also counts as set.
        Registers.setGPR(slot, value ? 1 : 0);
    }

    // A time in ns takes two registers, the high word first.
    private static void setTime(int slot, long time) {
        // Example: 5 000 000 000 ns is 0x12A05F200, so the high register gets 1 and the low
        // register 0x2A05F200; the unsigned shift and the int cast keep just the 32 bits of each
        // half.
        Registers.setGPR(slot, (int)(time >>> 32));
        Registers.setGPR(slot + 1, (int) time);
    }

    private static long getTime(int slot) {
        // Shift binds tighter than & and & tighter than |, so this is (high << 32) | (low &
        // 0xFFFFFFFF); the mask stops a low word with its top bit set from sign-extending into the
        // high half, e.g. low 0x80000000 would otherwise turn the whole result negative.
        return (long) Registers.getGPR(slot) << 32 | Registers.getGPR(slot + 1) & 0xFFFFFFFFL;
    }

    public static void setLastTitle(int title) {
        Registers.setGPR(LAST_TITLE, title);
    }

    public static int getLastTitle() {
        return Registers.getGPR(LAST_TITLE);
    }

    public static void setPlaylistId(short id) {
        // The short is sign-extended into the register, so a negative id comes back negative from
        // getPlaylistId.
        Registers.setGPR(PLAYLIST_ID, id);
    }

    public static int getPlaylistId() {
        return Registers.getGPR(PLAYLIST_ID);
    }

    public static void setMediaTime(long time) {
        setTime(MEDIA_TIME, time);
    }

    public static long getMediaTime() {
        return getTime(MEDIA_TIME);
    }

    public static void setSavedMediaTime(long time) {
        setTime(SAVED_MEDIA_TIME, time);
    }

    public static long getSavedMediaTime() {
        return getTime(SAVED_MEDIA_TIME);
    }

    public static void saveVamIndex(int index) {
        Registers.setGPR(VAM_INDEX, index);
    }

    public static int getSavedVamIndex() {
        return Registers.getGPR(VAM_INDEX);
    }

    public static void setMenuIntroPlayed(boolean played) {
        setFlag(MENU_INTRO_PLAYED, played);
    }

    public static boolean isMenuIntroPlayed() {
        return Registers.getGPR(MENU_INTRO_PLAYED) != 0;
    }

    public static void setWarningCompleted(boolean completed) {
        setFlag(WARNING_COMPLETED, completed);
    }

    // 0 while the warning has not been played through.
    public static int getPosition() {
        // Returns the raw register of the warning flag: 1 after setWarningCompleted(true), 0 after
        // false.
        return Registers.getGPR(WARNING_COMPLETED);
    }

    public static void setSubtitleStream(int stream) {
        Registers.setGPR(SUBTITLE_STREAM, stream);
    }

    public static void setVamSubtitleSet(int stream) {
        Registers.setGPR(VAM_SUBTITLE_SET, stream);
    }

    public static void setAudioStream(byte stream) {
        // The byte is sign-extended, so a stream value of -1 is stored as -1, not 255.
        Registers.setGPR(AUDIO_STREAM, stream);
    }

    public static void setVamAudioSet(byte stream) {
        Registers.setGPR(VAM_AUDIO_SET, stream);
    }

    public static void setSubtitleFlag(boolean on) {
        setFlag(SUBTITLE_FLAG, on);
    }

    public static void setVamSubtitleFlag(boolean on) {
        setFlag(VAM_SUBTITLE_FLAG, on);
    }

    public static void setAcomSubtitleFlag(boolean on) {
        setFlag(ACOM_SUBTITLE_FLAG, on);
    }

    public static void setAcomStream(int stream) {
        Registers.setGPR(ACOM_STREAM, stream);
    }

    public static void setFeatureFlag(boolean completed) {
        setFlag(FEATURE_FLAG, completed);
    }

    public static void setMediaPresented(boolean presented) {
        setFlag(MEDIA_PRESENTED, presented);
    }

    public static void setInterpolCompleted(boolean completed) {
        setFlag(INTERPOL_COMPLETED, completed);
    }

    public static void setAutoResume(boolean on) {
        setFlag(AUTO_RESUME, on);
    }

    public static void setMainMenuActive(boolean active) {
        setFlag(MAIN_MENU_ACTIVE, active);
    }

    public static void setFeatureMode(boolean on) {
        setFlag(FEATURE_MODE, on);
    }
}
