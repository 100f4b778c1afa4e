/*
 * Plays the WRN_India_Cert playlist whenever the menu is not Japanese and PLAY_INDIA_CERT is on.
 * Entering applies the 3D setting without calling the base onEntry, and the empty onExit replaces
 * the base exit entirely.
 */
package unnamed;

public class IndiaCertWarning extends AudioSubtitleSelector {

    public IndiaCertWarning(String name)
    {
        super(name);
        requiredTitle = 1;
    }

    protected boolean onEntry()
    {
        if(AppConfig.CAN_PLAY_3D)
        {
            Display3D.getInstance().apply();
        }
        return true;
    }

    public boolean isValid() {
        // A menu language of null also counts as not Japanese, because the comparison is called on
        // the literal.
        if(!"_jpn".equals(AppConfig.currentLoadedMenuLanguage) && AppConfig.PLAY_INDIA_CERT)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    protected Playlist getPlaylist() {
        return PlaylistManager.getInstance().getPlaylistByName("WRN_India_Cert");
    }

    /**
     * The base onExit is not called, so nothing runs when this state is left.
     */
    protected void onExit() {

    }
}
