/*
 * Shows the background playlist for the language selection, but only when PlaybackManager reports
 * two language tracks for the configured audio language. autoMoveToNextState is false, so the
 * state does not move on by itself when this runs.
 */
package unnamed;

public class BackgroundLanguageSelect extends AudioSubtitleSelector
{
    public BackgroundLanguageSelect(String name)
    {
        super(name);
        requiredTitle = 2;
        autoMoveToNextState = false;
    }

    protected boolean onEntry()
    {
        if(AppConfig.CAN_PLAY_3D) Display3D.getInstance().apply();
        
        // Returns true straight away and skips the base onEntry, unlike AutoPlayDisclaimer.
        return true;
    }

    protected Playlist getPlaylist() 
    {
        return PlaylistManager.getInstance().getPlaylistByName("LANG_SELECT_BG");
    }

    public boolean isValid() {
        if(PlaybackManager.hasTwoLanguageTracks(ConfigStore.getInstance().getAudioLanguage(true)))
            return true;
        else
            return false;
    }
}
