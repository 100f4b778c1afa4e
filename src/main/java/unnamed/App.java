package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

// The disc application: its playback states, the order it plays them in, and one map of stream settings
// and variables that every state and menu reads and writes.
public class App extends ApplicationBase {
    private static App instance;
    private HashMap map = new HashMap();
    private Vector states = new Vector();
    private Hashtable initialized = new Hashtable();
    private PlaybackState2 current;
    private StreamPreferences prefs = new SubtitleAudioSelector();

    public static synchronized App getInstance() {
        // Created lazily under the class lock, so there is only one instance.
        if(instance == null) {
            instance = new App();
            // the sample disc's stream option: commentary off brings back the subtitles from before it
            instance.setValue(PlaybackState2.SP_KEEP_PRE_COM_ONCHANGE, "YES");
        }

        return instance;
    }

    public static App getApp() {
        return getInstance();
    }

    public static App getSession() {
        return getInstance();
    }

    // States play in the order they are added, up to MAIN_MENU; those after it only by name.
    public void addState(PlaybackState2 state) {
        states.addElement(state);
    }

    public PlaybackState2 getState(String name) {
        for(int i = 0; i < states.size(); i++) {
            PlaybackState2 state = (PlaybackState2) states.elementAt(i);
            if(state.getStateName().equals(name)) {
                return state;
            }
        }

        return null;
    }

    public PlaybackState2 getCurrentState() {
        return current;
    }

    public PlaybackState2 getPlaybackState() {
        return getCurrentState();
    }

    public PlaybackState2 getPlayer() {
        return getCurrentState();
    }

    public boolean isState(String name) {
        return current != null && current.getStateName().equals(name);
    }

    // Leaves the current state and starts the named one when it is valid.
    public boolean setState(String name) {
        PlaybackState2 state = getState(name);
        if(state == null || !state.isValid()) {
            return false;
        }

        enter(state);
        return true;
    }

    // The current state's preferred next state if it is valid, else the next valid state of the first-play
    // order; after MAIN_MENU, or from a state outside that order, MAIN_MENU. The play-all state names none
    // while it has pieces left: it plays on.
    public void proceed() {
        PlaybackState2 next = null;
        synchronized(PlaybackState2.lock) {
            String preferred = current == null ? null : current.getPreferredNextState();
            if(preferred != null && getState(preferred) != null && getState(preferred).isValid()) {
                next = getState(preferred);
            } else if(preferred == null && current instanceof PlayAllState && current.isValid()) {
                next = current;
            } else {
                // Needs a state named MAIN_MENU. With no current state the index is -1, so the
                // search starts at the first state. The bound is inclusive, so MAIN_MENU itself
                // can be found by the search.
                int last = states.indexOf(getState("MAIN_MENU"));
                int index = current == null ? -1 : states.indexOf(current);
                // A state at MAIN_MENU or after it, or one outside the list, skips the search and
                // goes to MAIN_MENU.
                if(current == null || index < last) {
                    for(int i = index + 1; i <= last && next == null; i++) {
                        PlaybackState2 state = (PlaybackState2) states.elementAt(i);
                        if(state.isValid()) {
                            next = state;
                        }
                    }
                }

                if(next == null) {
                    next = getState("MAIN_MENU");
                }
            }
        }

        enter(next);
    }

    public void advance() {
        proceed();
    }

    public void start() {
        current = null;
        proceed();
    }

    private void enter(PlaybackState2 next) {
        synchronized(PlaybackState2.lock) {
            if(current != null) {
                current.exitState();
            }

            current = next;
            // -1 means no required title; otherwise it jumps when the player is on another title.
            int title = next.getRequiredTitle();
            if(title != -1 && title != ConfigStore.getInstance().getTitle()) {
                next.jumpToRequiredState();
            }

            next.updateState(map);
        }

        // Runs outside PlaybackState2.lock.
        next.start();
    }

    // Applies the map to the state that starts: start time, rate, angle, and the audio and subtitle streams it
    // plays. The player takes those when the playlist is presented (PlaylistUtil), as it takes only the streams
    // of the playlist it plays.
    public void prepareForStart() {
        current.setMediaTime(map);
        current.setRate(map);
        current.setAngle(map);
        current.setAudioOnly(map, false);
        current.setSubtitleOnly(map, getSubLanguage(), false);
    }

    public void setStateInitialized(String name, boolean done) {
        // A Hashtable: a null name throws.
        initialized.put(name, Boolean.valueOf(done));
    }

    public void resetSubtitleSelection() {
        current.saveCurrentSubtitlesSettings(map);
    }

    public void markSubtitleFlagChanged() {
        current.saveSubtitlesFlag(map);
    }

    /**
     * Accepted keeps what the player now plays in the map. Rejected puts the map's audio and
     * subtitles back on the player.
     */
    public void onSelectionAccepted() {
        current.saveCurrentAudioSettings(map);
        current.saveCurrentSubtitlesSettings(map);
    }

    public void onSelectionRejected() {
        current.setAudio(map);
        current.setSubtitle(map);
    }

    public void refreshStreamInfo() {
        current.saveCurrentAudioSettings(map);
    }

    public void refreshSubtitleInfo() {
        current.saveCurrentSubtitlesSettings(map);
        current.saveSubtitlesFlag(map);
    }

    // "No" to resume: where the feature and the added-value pieces would have started again.
    public void reset() {
        map.remove("mediaTime");
        map.remove("startMark");
        map.remove("vamPieceName");
    }

    public void save() {
        AudioControl.save();
    }

    public HashMap getStateMap() {
        return map;
    }

    // Plain "AREG" and "audioCodec" are those of the current audio setting.
    private String key(String name) {
        // With audioSetting "X", "AREG" becomes "X_AREG". With no audio setting it becomes
        // "null_AREG". setAudioRegionForType and setAudioCodecForType write the same keys for a
        // named type.
        if("AREG".equals(name) || "audioCodec".equals(name)) {
            return getAudioSetting() + "_" + name;
        }

        return name;
    }

    public Object getValue(String name) {
        return map.get(key(name));
    }

    // A start point is used once: read and taken out of the map, as the start time is.
    public Object lookupAttribute(String name) {
        return map.remove(key(name));
    }

    public Object getAttribute(String name) {
        return getValue(name);
    }

    public Object getVariable(String name) {
        return getValue(name);
    }

    public Object getPersistedValue(String name) {
        return getValue(name);
    }

    public Object get(String name) {
        return getValue(name);
    }

    public Object getProperty(String name) {
        return getValue(name);
    }

    public Object getRawValue(String name) {
        return getValue(name);
    }

    public void setValue(String name, Object value) {
        map.put(key(name), value);
    }

    public void setAttribute(String name, Object value) {
        setValue(name, value);
    }

    public void setVariable(String name, Object value) {
        setValue(name, value);
    }

    public void putValue(String name, Object value) {
        setValue(name, value);
    }

    public void put(String name, Object value) {
        setValue(name, value);
    }

    public void setOverride(String name, Object value) {
        setValue(name, value);
    }

    // After a stream change: the feature takes the map's audio and subtitles again.
    public void applyOverrides() {
        if(isState("MAIN_FEATURE")) {
            current.setAudio(map);
            current.setSubtitle(map);
        }
    }

    public void resetOverrides() {
        current.removeStateOverrides();
    }

    public boolean getSubtitleFlag() {
        // Only the string "true" counts as on.
        return "true".equals(map.get("subFlag"));
    }

    public String getAudioSetting() {
        return (String) map.get("audioSetting");
    }

    public String getCurrentAudioLanguage() {
        // Two lookups: audioSetting names the key that holds the language. getSubLanguage does the
        // same with subType.
        return (String) map.get(getAudioSetting());
    }

    public String getAudioLanguage() {
        return getCurrentAudioLanguage();
    }

    // The audio language before the current state's overrides.
    public String getOriginalAudioLanguage() {
        String original = current == null ? null : current.getOriginalStateValue(getAudioSetting());
        return original != null ? original : getCurrentAudioLanguage();
    }

    public String getSubLanguage() {
        return (String) map.get(map.get("subType"));
    }

    public String getSubtitleLanguage() {
        return getSubLanguage();
    }

    public String getAudioRegion() {
        return (String) getValue("AREG");
    }

    public String getCurrentRegion() {
        return getAudioRegion();
    }

    public String getRegion() {
        return getAudioRegion();
    }

    public String getStreamLanguageRegion() {
        return getAudioRegion();
    }

    public String getAudioCodec() {
        return (String) getValue("audioCodec");
    }

    public String getAudioCommentaryType() {
        return (String) map.get("COM_TYPE");
    }

    public String getSubtitleCommentaryType() {
        return (String) map.get("SCOM_TYPE");
    }

    public void setAudioRegion(String region) {
        setValue("AREG", region);
    }

    public void setAudioCodec(String codec) {
        setValue("audioCodec", codec);
    }

    public void setAudioRegionForType(String type, String region) {
        map.put(type + "_AREG", region);
    }

    public void setRegion(String type, String region) {
        setAudioRegionForType(type, region);
    }

    public void setAudioTypeRegion(String type, String region) {
        setAudioRegionForType(type, region);
    }

    public void setAudioCodecForType(String type, String codec) {
        map.put(type + "_audioCodec", codec);
    }

    public void setCodec(String type, String codec) {
        setAudioCodecForType(type, codec);
    }

    public void selectAudio(String id) {
        prefs.applyAudioSetting(map, id);
    }

    public void selectSubtitle(String id) {
        prefs.applySubtitleSetting(map, id);
    }

    public AudioStream chooseAudioStream(ArrayList streams) {
        return prefs.findAudioStream(streams, map);
    }

    public Object findActiveStream(ArrayList streams) {
        return prefs.findSubtitleStream(streams, false, map);
    }

    public String getDefaultRegionCodeForLanguage(String language) {
        return prefs.getDefaultRegionCodeForLanguage(language);
    }

    // The feature has audio in that language and region.
    public boolean matchesLanguageRegion(String language, String region) {
        // Needs a MAIN_FEATURE state.
        return getState("MAIN_FEATURE").hasAudioStreamWithRegion(language, region);
    }

    public boolean matchesRegion(String language, String region) {
        return getState("MAIN_FEATURE").hasSubtitleStreamWithRegion(language, region);
    }
}
