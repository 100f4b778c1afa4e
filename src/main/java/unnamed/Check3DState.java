/*
 * Picks a 3D error playlist when the player or the connected display cannot play 3D, and otherwise
 * marks the app as able to play 3D. The constructor snapshots the profile, display and menu
 * language values from AppConfig, so isValid and getPlaylist both answer from those captured
 * values rather than later changes.
 */
package unnamed;

public class Check3DState extends AudioSubtitleSelector
{

    private static final String ERROR_PLAYER_PREFIX = "Error_Player_3D";
    private static final String ERROR_DISPLAY_PREFIX = "Error_Display_3D";
    private boolean playerNot3D;
    private boolean displayNot3D;
    private String loadedMenuLang;

    public Check3DState(String stateName)
    {
        super(stateName);
        requiredTitle = 2;


        playerNot3D = AppConfig.IS_PROFILE_5 ? false : true;
        displayNot3D = AppConfig.IS_CONNECTED_TO3D_DISPLAY ? false : true;
        loadedMenuLang = AppConfig.currentLoadedMenuLanguage;
    }

    protected Playlist getPlaylist()
    {

        String playlistName = null;
        // Only French and German keep their own suffix; any other language, e.g. "_spa", falls
        // back to "_eng". loadedMenuLang must be non-null, since equals is called on it.
        if (loadedMenuLang.equals("_fra") || (loadedMenuLang.equals("_deu")))
        {
            playlistName = loadedMenuLang;
        }
        else
        {
            playlistName = "_eng";
        }


        if (playerNot3D)
        {
            playlistName = ERROR_PLAYER_PREFIX + playlistName;

        }
        else
        {
            if (displayNot3D)
            {
                // Example: a 3D player with a non-3D display and "_deu" loaded gives
                // "Error_Display_3D_deu".
                playlistName = ERROR_DISPLAY_PREFIX + playlistName;

            }
            else
            {
                playlistName = ERROR_PLAYER_PREFIX + playlistName;
            }

        }

        return(PlaylistManager.getInstance().getPlaylistByName(playlistName));
    }

    public boolean isValid()
    {
        Logger.log("Checking 3D...", 50);

        if (playerNot3D)
        {
            return(true);
        }
        else
        {
            if (displayNot3D)
            {
                return(true);
            }
            else
            {
                // Reached only when both player and display support 3D; the state then reports
                // itself invalid.
                AppConfig.CAN_PLAY_3D = true;
            }
        }
        return(false);
    }

    public boolean onEntry()
    {
        return(true);
    }
}
