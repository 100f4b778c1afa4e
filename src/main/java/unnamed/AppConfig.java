/*
 * Holds the disc's authoring choices and runtime flags as public static fields that other classes
 * read and write directly. It also picks the menu resource language. getInstance creates a single
 * shared object on first use.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

// The sample disc's authoring values, and the few flags the application sets while it runs.
public class AppConfig {
    private static AppConfig instance;

    /**
     * Language values carry a leading underscore, the form used in resource file names such as
     * resources_eng.xml.
     */
    public static String currentLoadedMenuLanguage = "_eng";
    public static String defaultMenuLangIfEngNotExist = "";
    public static String currentAudioRegion;
    public static String selectedAudioButtonLanguageFromILSM;

    public static boolean CAN_PLAY_3D = false;
    public static boolean IS_PROFILE_5 = false;
    public static boolean IS_CONNECTED_TO3D_DISPLAY = false;
    public static boolean IS_PROFILE_6 = false;
    /**
     * Volatile, so a write on one thread is seen by other threads that poll these flags.
     */
    public static volatile boolean WAIT_FOR_MARK = false;
    public static volatile boolean resourceLoaded = false;

    public static boolean IS_BINGE_MODE = false;
    public static boolean HAS_SPLASH = true;
    public static boolean ALWAYS_PLAY_SPLASH = false;
    public static boolean TOPMENU_HAS_SUB_VIDEOS = false;
    public static boolean RESUME_PLAYS_MENU_INTRO_VIDEO = false;
    public static boolean Resume_Over_Black = false;
    public static boolean BDLiteMode = false;
    public static long SPLASH_DELAY = 500L;
    public static long BD_BLACK_DELAY = 500L;
    public static long UHD_BLACK_DELAY = 500L;

    public static boolean SKIP_LOGO = false;
    public static boolean SKIP_NONE4K_WARNING = true;
    public static boolean PLAY_MPAA = true;
    public static boolean PLAY_INTERPOL = true;
    public static boolean PLAY_FRENCH_VISA = false;
    public static boolean PLAY_INDIA_CERT = false;
    public static boolean PLAY_EURO_WRN = false;
    public static boolean PLAY_LAM_WRN = false;
    public static boolean PLAY_ASIA_WRN = false;
    public static String PLAY_WARNINGS_AFTER = "";
    public static boolean DISC_HAS_ONLY_GER_MENU = false;
    public static boolean JPN_DISC_ONLY = false;

    public static boolean IS_VAM_ONLY_DISC = false;
    public static boolean isVAMDisc = false;
    public static Vector VamsWithComm = new Vector();
    public static boolean VAM_HAS_STOP_RESUME_FUNCTIONALITY = false;
    public static boolean saveSettingsOnPressYES = false;

    /**
     * Names of the feature playlists, theatrical and extended.
     */
    public static String Theatrical_Feature = "FPL_MainFeature";
    public static String Extended_Feature = "FPL_MainFeature_Extended";
    public static String FEATRE_INTRO_PLAYLLIST_NAME = "";
    public static boolean HAS_TRUE_SF_MENU = false;
    public static boolean HAS_HIDDEN_CREDIT_CHAPTER = false;
    public static boolean IS_PART1_AND_PART2 = false;
    public static boolean IS_3D_DISC = false;
    public static int MULTI_DISC_OFFSET = 0;
    public static int TOTAL_CHAPTER_NUM = 17;
    public static boolean Menus_TEXT = true;
    public static boolean Menus_ICONIC = false;
    public static int OFFSET_SEQUENCEID_3D_FEATURE = 0;
    public static int OFFSET_SEQUENCEID_3D_TOPMENU = 0;
    public static int THREE_D_ERROR_EXIT_TITLE = 0;
    public static int TONE_MAPPING_TRANSITION_DURATION = 0;
    /**
     * An opacity between 0 and 1.
     */
    public static float SS_NOR_OPACITY_LEVEL = 0.6f;
    public static boolean USE_OSI_FOR_COMMOSI = false;
    public static boolean TNR_AutoPlay_Disclaimer = false;
    public static boolean Generic_AutoPlay_Disclaimer = false;

    /**
     * Created on first call; later calls return the same object.
     */
    public static AppConfig getInstance() {
        if(instance == null) {
            instance = new AppConfig();
        }

        return instance;
    }

    /**
     * This and alwaysPlaySplashOnUHD split ALWAYS_PLAY_SPLASH by disc type, so at most one of them
     * is true.
     */
    public static boolean alwaysPlaySplashOnBD() {
        return ALWAYS_PLAY_SPLASH && !DiscFlags.IS_UHD_DISC;
    }

    public static boolean alwaysPlaySplashOnUHD() {
        return ALWAYS_PLAY_SPLASH && DiscFlags.IS_UHD_DISC;
    }

    // The menu language of the player (PSR18) when the disc has resources for it.
    public String getLoadingResourcesLanguage() {
        // Builds "_" plus the three letters read from PSR18; with the default path and French, it
        // checks disc/resources_fra.xml.
        String language = "_" + ConfigStore.getInstance().getDefaultLanguage(true);
        if(new File(DiscFlags.RESOURCES_PATH + "resources" + language + ".xml").exists()) {
            return language;
        }

        // With no resource file for the player's language, Japanese-only discs fall back to _jpn
        // and all others to _eng.
        return JPN_DISC_ONLY ? "_jpn" : "_eng";
    }
}
