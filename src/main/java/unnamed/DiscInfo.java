/*
 * Gives fixed answers: the disc is neither a rental nor exclusive.
 */
package unnamed;

public class DiscInfo {
    private static final boolean RENTAL = false;
    private static final boolean EXCLUSIVE = false;

    public static boolean isRental() {
        return RENTAL;
    }

    public static boolean isExclusive() {
        return EXCLUSIVE;
    }
}
