/*
 * Static disc-wide settings: PC mode, the resource path, the repository, logging, the UHD flag,
 * region values and identifiers.
 */
package unnamed;

import java.io.File;

public class DiscFlags {
    public static boolean isOnPC = false;
    public static boolean USE_NEW_DRAWER = false;
    /**
     * Relative path, so resources resolve against the working directory.
     */
    public static String RESOURCES_PATH = "disc" + File.separator;
    public static ResourceRepository resourceRepo;
    public static boolean DEBUG_BUILD = true;
    public static int minLogLevel = 50;
    public static boolean IS_UHD_DISC = false;
    /**
     * Region values are single bits (1, 2, 4), so they can be combined with OR.
     */
    public static final int REGION_A = 1;
    public static final int REGION_B = 2;
    public static final int REGION_C = 4;
    /**
     * AppStorage and DiscStorage both use this as their folder name.
     */
    public static String ORG_ID = "7fff0001";
    public static String APP_ID = "4000";
    public static String DISC_ID = "0A1B2C3D4E5F60718293A4B5C6D7E8F9";
}
