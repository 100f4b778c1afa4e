package unnamed;

/************************************************************************************************
 * Class to play MPAA Warning.
 ************************************************************************************************/
public class MpaaWarning extends AudioSubtitleSelector 
{
    /**
     * Constructor for the class
     * @param name - The name of the state
     */
    public MpaaWarning(String name)
    {
        super(name);
        requiredTitle = 2;
    }

    /**
     * Method associated with the state entery. Performs all relevant operations
     * @return true
     */
    protected boolean onEntry()
    {
        if(AppConfig.CAN_PLAY_3D)
        {
            Display3D.getInstance().apply();
        }
        return true;
    }

    /**
     * Method which checks whether the state is valid to play current warning
     * @return true if it is valid to play else false
     */
    public boolean isValid() { 
        // Requires a menu name containing "_eng", SettingsStore position 0, region A and
        // PLAY_MPAA. Unlike the equals checks elsewhere, currentLoadedMenuLanguage must be
        // non-null here.
        if(AppConfig.currentLoadedMenuLanguage.indexOf("_eng") > -1  && SettingsStore.getPosition() == 0 && ConfigStore.getInstance().getRegion() == DiscFlags.REGION_A && AppConfig.PLAY_MPAA)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Method to return the Playlist
     * @return Playlist
     */
    protected Playlist getPlaylist() {
        return PlaylistManager.getInstance().getPlaylistByName("MPAA");
    }

    /**
     * Method to perform relevant functionality on exiting the state
     */
    protected void onExit()
    {
        // The inherited exit runs first. The completed mark follows only when the playlist
        // finished.
        super.onExit();
        if(isCompleted) SettingsStore.setWarningCompleted(true);
    }
}
