/*
 * Plays the WRN_Interpol playlist when the menu is not Japanese and PLAY_INTERPOL is on. On
 * VAM-only discs the App value vamPieceName must also equal PLAY_WARNINGS_AFTER. Entering applies
 * the 3D setting without calling the base onEntry. Leaving records Interpol completion in
 * SettingsStore only if the state completed, and the base onExit is not called.
 */
package unnamed;

public class InterpolWarning extends AudioSubtitleSelector
{   
    public InterpolWarning(String name)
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
    
    public boolean isValid() { 
        // VAM-only discs check the extra vamPieceName condition and skip the logging done in the
        // other branch.
        if(AppConfig.IS_VAM_ONLY_DISC){            
            String forceWarning =  (String) App.getInstance().getValue("vamPieceName");//VAM
            // PLAY_WARNINGS_AFTER is the receiver of equals, so a null vamPieceName simply fails
            // the match.
            if(!"_jpn".equals(AppConfig.currentLoadedMenuLanguage) && AppConfig.PLAY_WARNINGS_AFTER.equals(forceWarning) && AppConfig.PLAY_INTERPOL)
            {
                return true;
            }
            else
            {
                return false;
            }        	
        }else{
        // Logs the two inputs of the decision just before checking them.
        Logger.log("currentLoadedMenuLanguage " + AppConfig.currentLoadedMenuLanguage);
        Logger.log("PLAY_INTERPOL " + AppConfig.PLAY_INTERPOL);
        if(!"_jpn".equals(AppConfig.currentLoadedMenuLanguage) && AppConfig.PLAY_INTERPOL)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
        }
    
    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("WRN_Interpol");
    }
    
    protected void onExit()
    {
        // Only a completed playback sets the Interpol flag; leaving early records nothing.
        if(isCompleted)
        {
            SettingsStore.setInterpolCompleted(true);
        }
    }
}
