/*
 * Pausing and clock text for nanosecond times.
 */
package unnamed;

public class TimeUtil {
    public static void pause(long ms) {
        try {
            // An interruption ends the sleep early and is swallowed, so the caller cannot tell.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    // "HH:MM:SS" of a time in ns, "MM:SS" in short form.
    public static String formatTime(long time, boolean shortForm) {
        // Example: 3 723 000 000 000 ns is 3723 s, giving "01:02:03" or "02:03"; hours are not
        // wrapped.
        long seconds = time / 1000000000L;
        StringBuffer text = new StringBuffer();
        if(!shortForm) {
            text.append(twoDigits(seconds / 3600)).append(':');
        }

        return text.append(twoDigits(seconds / 60 % 60)).append(':').append(twoDigits(seconds % 60)).toString();
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
