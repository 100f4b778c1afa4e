/*
 * Prints messages to standard output when their level reaches DiscFlags.minLogLevel; the variants
 * pick level 0 for debug and verbose, 50 for log and info, or the given level.
 */
package unnamed;

import java.io.File;

public class Logger {
    public static final int DEFAULT_LEVEL = 50;

    public static void log(String message) {
        log(message, DEFAULT_LEVEL);
    }

    public static void log(String message, int level) {
        // With a minimum of 40, level-50 messages print and debug messages at 0 do not.
        if(level >= DiscFlags.minLogLevel) {
            System.out.println(message);
        }
    }

    public static void debug(String message) {
        log(message, 0);
    }

    public static void info(String message) {
        log(message);
    }

    public static void logAtLevel(String message, int level) {
        log(message, level);
    }

    public static void logVerbose(String message) {
        debug(message);
    }

    public static void ensureDirectory(String path) {
        new File(path).mkdirs();
    }
}
