/*
 * Plays the WRN_GER_FSK playlist whenever the German menu is loaded or the disc has only a German
 * menu. Entering applies the 3D setting when available and does not call the base onEntry.
 */
package unnamed;

public class GermanFskWarning extends AudioSubtitleSelector {

    public GermanFskWarning(String name)
    {
        super(name);
        requiredTitle = 2;
    }

    protected boolean onEntry()
    {
        if(AppConfig.CAN_PLAY_3D)
        {
            Display3D.getInstance().apply();
        }
        return true;
    }

    public boolean isValid()
    {
        // Either condition alone makes the state valid.
        if("_deu".equals(AppConfig.currentLoadedMenuLanguage) || AppConfig.DISC_HAS_ONLY_GER_MENU) return true;
        else return false;
    }

    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("WRN_GER_FSK");
    }
}
