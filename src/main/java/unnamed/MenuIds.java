/*
 * Maps many caller-facing menu names onto the few screen ids in ScreenIds, so several names open
 * the same screen; the remaining names are plain strings with no ScreenIds counterpart.
 */
package unnamed;

// The menus by the names their callers use; those without a screen on this disc open nothing.
public class MenuIds {
    /**
     * The top, featured, main and VAM pop-up names all resolve to the main menu screen.
     */
    public static final String TOP_MENU = ScreenIds.MAIN_MENU;
    public static final String FEATURED_MENU = ScreenIds.MAIN_MENU;
    public static final String mainMenu = ScreenIds.MAIN_MENU;
    public static final String VAM_POPUP_MENU = ScreenIds.MAIN_MENU;
    /**
     * Both trailer names share the pop-up screen with POPUP_MENU.
     */
    public static final String POPUP_MENU = ScreenIds.POPUP_MENU;
    public static final String TRAILER_MENU = ScreenIds.POPUP_MENU;
    public static final String TRAILER_POPUP_MENU = ScreenIds.POPUP_MENU;
    public static final String RESUME_MENU = ScreenIds.RESUME_DIALOG;
    public static final String resumeMenu = ScreenIds.RESUME_DIALOG;
    /**
     * The feature menu and its overlay both open the timeline screen.
     */
    public static final String FEATURE_MENU = ScreenIds.TIMELINE;
    public static final String FEATURE_OVERLAY = ScreenIds.TIMELINE;
    public static final String SCENE_MENU = ScreenIds.SCENE_SELECT;
    public static final String chapterTimeline = ScreenIds.SCENE_SELECT;
    public static final String LANGUAGE_MENU = ScreenIds.LANGUAGE_MENU;
    public static final String AUDIO_MENU = ScreenIds.AUDIO_LANGUAGE_MENU;
    public static final String SUBTITLE_MENU = ScreenIds.SUBTITLE;
    public static final String COMMENTARY_MENU = ScreenIds.COMMENTARY_MENU;
    public static final String commentaryMenu = ScreenIds.COMMENTARY_MENU;
    /**
     * Resolves to the commentary screen, while commentarySubtitlesMenu below is a separate string.
     */
    public static final String COMMENTARY_SUBS = ScreenIds.COMMENTARY_MENU;
    public static final String commentarySubtitlesMenu = "commSubsMenu";
    public static final String VAM_MENU = "vamMenu";
    public static final String VAM_OVERLAY = "vamOverlay";
    public static final String VAM_WARNING_MENU = "vamWarning";
    public static final String SPECIAL_FEATURES_MENU = "specialFeatures";
    public static final String BACKGROUND_MENU = "background";
    public static final String BOOKMARK_MENU = "bookmarks";
    public static final String SETUP_MENU = "setup";
    public static final String FEATURED_OVERLAY_MENU = "featuredOverlay";
    public static final String FEATURED_DETAIL_MENU = "featuredDetail";
    public static final String RETURN_MENU = "return";
    public static final String RETURN_MENU_ALT = "returnAlt";
    /**
     * Built with new String, so it is an object distinct from the interned literal: a reference
     * comparison with another "noAction" literal is false, while equals is true.
     */
    public static final String NO_ACTION = new String("noAction");
}
