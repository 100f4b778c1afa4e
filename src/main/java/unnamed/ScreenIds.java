/*
 * String constants compared by value; several hold values unlike their constant names, such as
 * CONFIRMATION holding "playbackMenu" and SUBTITLE holding "subtitleMenu", so look up the value,
 * not the name.
 */
package unnamed;

// The ids of the menu screens: the prefix of their controllers' handlers.
public class ScreenIds {
    public static final String CONFIRMATION = "playbackMenu";
    public static final String MAIN_MENU = "topMenu";
    public static final String POPUP_MENU = "popupMenu";
    public static final String RESUME_DIALOG = "resumeMenu";
    public static final String TIMELINE = "timeline";
    public static final String SCENE_SELECT = "scenesTimeline";
    public static final String LANGUAGE_MENU = "languageselect";
    public static final String AUDIO_LANGUAGE_MENU = "audioMenu";
    public static final String SUBTITLE = "subtitleMenu";
    public static final String COMMENTARY_MENU = "commMenu";
}
