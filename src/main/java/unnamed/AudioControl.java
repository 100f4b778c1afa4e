/*
 * Writes and reads a resume record as a properties file in application storage. save copies the
 * string entries of App's state map, the media time and the current state's name.
 * getSavedProperties reads the file back. getSavedState looks the stored name up in App.
 * resetAudio returns the rest of the record to the state map. canResume and hasPendingSettings
 * both depend on the stored state name resolving to a state, and clearSaved deletes the file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

// The resume record: the application's settings, the state that played and its media time, kept in the
// application storage when the program stops during the feature or an added-value piece.
public class AudioControl {
    private static final String RECORD = "resume.properties";
    private static final String STATE_KEY = "resumeState";

    /**
     * A fresh AppStorage resolves the path each time it is needed.
     */
    private static File recordFile() throws IOException {
        return new AppStorage().resolveScopedFile(RECORD);
    }

    public static void save() {
        PlaybackState2 state = App.getInstance().getCurrentState();
        // Only the MAIN_FEATURE and VAM states are recorded; in any other state the earlier file
        // stays as it was.
        if(state == null || !("MAIN_FEATURE".equals(state.getStateName()) || "VAM".equals(state.getStateName()))) {
            return;
        }

        Properties record = new Properties();
        Iterator entries = App.getInstance().getStateMap().entrySet().iterator();
        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            // Only String values are copied, since Properties.store requires string keys and
            // values.
            if(entry.getValue() instanceof String) {
                record.put(entry.getKey(), entry.getValue());
            }
        }

        record.put("mediaTime", String.valueOf(MediaPlayer.getInstance().getMediaTime()));
        // Written after the map entries, so the state name replaces any map entry with the same
        // key.
        record.put(STATE_KEY, state.getStateName());
        try {
            File file = recordFile();
            // Creates any missing folders so the output stream can be opened.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                record.store(out, "resume point");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Failures are logged, not thrown, so the caller carries on without a resume point.
            Logger.log("Resume point not saved: " + e, 100);
        }
    }

    // The record, empty when there is none.
    public static Properties getSavedProperties() {
        Properties record = new Properties();
        try {
            File file = recordFile();
            // A missing file leaves the record empty, which makes canResume false.
            if(file.exists()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    record.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            Logger.log("Resume point not read: " + e, 100);
        }

        return record;
    }

    public static PlaybackState2 getSavedState() {
        return App.getInstance().getState(getSavedProperties().getProperty(STATE_KEY));
    }

    public static boolean canResume() {
        return getSavedState() != null;
    }

    // The record's settings and media time, without the name of its state.
    private static Properties getSavedSettings() {
        Properties record = getSavedProperties();
        // Removed from a fresh copy loaded from the file, so the saved file keeps its state name.
        record.remove(STATE_KEY);
        return record;
    }

    // Puts the recorded settings and media time back into the application's map.
    public static void resetAudio() {
        // The map gets mediaTime back too, as a string.
        App.getInstance().getStateMap().putAll(getSavedSettings());
    }

    public static void clearSaved() {
        try {
            // The result of delete is not checked, so clearing works even when there is no file.
            recordFile().delete();
        } catch (IOException e) {
            Logger.log("Resume point not cleared: " + e, 100);
        }
    }

    public static boolean hasPendingSettings() {
        return canResume();
    }

    public static Hashtable getSettingsTable() {
        return new Hashtable(getSavedSettings());
    }
}
