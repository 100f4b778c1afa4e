package unnamed;

/************************************************************************************************
 * Class to play Japan Warning.
 ************************************************************************************************/
public class JapanWarning extends AudioSubtitleSelector 
{
    /**
     * Constructor for the class
     * @param name - The name of the state
     */
    public JapanWarning(String name){
        super(name);
        // Uses title 1, like IndiaCertWarning. Most other warnings use title 2.
        requiredTitle = 1;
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
    public boolean isValid(){
        // The counterpart of the India and Interpol warnings, which skip the Japanese menu. No
        // config flag is checked.
        if("_jpn".equals(AppConfig.currentLoadedMenuLanguage))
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
    protected Playlist getPlaylist(){
        return PlaylistManager.getInstance().getPlaylistByName("WRN_JPN");
    }
    
    /**
     * Method to perform relevant functionality on exiting the state
     */
    protected void onExit()
    {
         
    }
    
    /**
     * Resets both the state's mediaTime and the player's time, so the state's record matches
     * playback.
     */
    public void handleChapterPrevious() 
    {
        // Previous restarts the warning from the beginning.
        mediaTime = 0;
        MediaPlayer.getInstance().setMediaTime(0);
    }
}
