package unnamed;

// The remote control's keys beyond the arrows, Enter and the digits (HAVi and BD-J codes).
public class KeyCodes {
    /**
     * The codes 403 to 406 are the red, green, yellow and blue keys.
     */
    public static final int VK_COLORED_KEY_0 = 403;
    public static final int VK_COLORED_KEY_1 = 404;
    public static final int VK_COLORED_KEY_2 = 405;
    public static final int VK_COLORED_KEY_3 = 406;
    public static final int VK_POPUP_MENU = 461;
}
