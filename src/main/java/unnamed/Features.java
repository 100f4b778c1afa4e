package unnamed;

public class Features {
    // Packed language code "not specified", the player's default for PSR16/17/18.
    public static final int DEFAULT_VALUE = 0xFFFFFF;
    private static final boolean CATALAN_AS_SPANISH = false;

    public static boolean mapCatalanToSpanish() {
        return CATALAN_AS_SPANISH;
    }
}
