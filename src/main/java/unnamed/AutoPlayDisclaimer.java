/*
 * Plays a disclaimer playlist when either disclaimer option in AppConfig is on, with the TNR
 * option taking precedence in choosing the playlist. The constructor fixes requiredTitle at 1 in
 * binge mode and at 2 otherwise, and clears persistPlayerChanges. Entering the state applies the
 * 3D display setting when 3D playback is possible, then runs the inherited entry logic.
 */
package unnamed;

public class AutoPlayDisclaimer extends AudioSubtitleSelector
{
    
    public AutoPlayDisclaimer(String name)
    {
        super(name);
        persistPlayerChanges = false;
        // Binge mode is checked first; the rental, exclusive and fallback branches all set 2, so
        // only binge mode changes the value.
        if(AppConfig.IS_BINGE_MODE)
        {
            requiredTitle = 1;
        }
        else if(DiscInfo.isRental())
        {
            requiredTitle = 2;
        }
        else if(DiscInfo.isExclusive())
        {
            requiredTitle = 2;
        }
        else
        {
            requiredTitle = 2;
        }
    }
    
    protected boolean onEntry()
    {
        if(AppConfig.CAN_PLAY_3D)
        {
            // The 3D setting is applied before the base entry runs, so it is already in place when
            // that logic starts.
            Display3D.getInstance().apply();
        }
        return super.onEntry();
    }

    public boolean isValid() 
    {
        // Either option alone makes the state valid, which matches the two non-null cases in
        // getPlaylist.
        if(AppConfig.TNR_AutoPlay_Disclaimer || AppConfig.Generic_AutoPlay_Disclaimer)
        {
            return true;
        }
        else return false;
    }
	
    protected Playlist getPlaylist() 
    {
        // With both options on, this branch wins and the TNR playlist is used; with neither, null
        // is returned.
        if(AppConfig.TNR_AutoPlay_Disclaimer)
        {
            return PlaylistManager.getInstance().getPlaylistByName("WRN_TNR_US_BD_TRL_Disclaimer");
        }
        else if(AppConfig.Generic_AutoPlay_Disclaimer)
        {
            return PlaylistManager.getInstance().getPlaylistByName("WRN_Generic_BD_TRL_Disclaimer");
        }
        else return null;
	}
}
