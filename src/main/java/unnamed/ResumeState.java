/*
 * Shows a menu background for resuming and is valid only when AudioControl reports that playback
 * can resume; autoMoveToNextState is set false. onEntry picks the start mark and getPlaylist the
 * playlist, and both test the same binge-mode flags and the "RMPL_ResumeMenu" playlist so that
 * mark and playlist match.
 */
package unnamed;

public class ResumeState extends AudioSubtitleSelector
{
    public ResumeState(String stateName)
    {
        super(stateName);
        requiredTitle = 2;
        autoMoveToNextState = false;
    }

    protected boolean onEntry()
    {

        if (AppConfig.CAN_PLAY_3D)
        {
            MediaPlayer.getInstance().setNoneVideoPlane();
        }

        if (AppConfig.IS_BINGE_MODE && AppConfig.TOPMENU_HAS_SUB_VIDEOS && AppConfig.HAS_SPLASH
            && PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu") != null)
        {
            // A dedicated resume playlist starts from its beginning; without it the top menu
            // playlist is used and starts at TopMenu_ExitMark, which TopMenuState.setExitMark last
            // set (2 until it has run).
            startMark = 0;
        }
        else if (AppConfig.IS_BINGE_MODE
            && AppConfig.TOPMENU_HAS_SUB_VIDEOS
            && AppConfig.HAS_SPLASH)
        {
            startMark = TopMenuState.TopMenu_ExitMark;
        }
        else
        {
            startMark = 0;
        }
        if (AppConfig.RESUME_PLAYS_MENU_INTRO_VIDEO)
        {
            // Clearing the flag makes TopMenuState.getPlaylistName choose an intro playlist again.
            SettingsStore.setMenuIntroPlayed(false);
        }
        System.err.println("Resume start at Mark> " + startMark);
        return(true);
    }

    protected Playlist getPlaylist()
    {
        TopMenuState menu = (TopMenuState)App.getInstance().getState("MAIN_MENU");
        // Resume_Menu_BG takes priority outside binge mode; otherwise a MAIN_MENU state is needed,
        // and without it the result is null.
        if ((AppConfig.Resume_Over_Black)
            && !(AppConfig.IS_BINGE_MODE)
            && PlaylistManager.getInstance().getPlaylistByName("Resume_Menu_BG") != null)
        {
            return(PlaylistManager.getInstance().getPlaylistByName("Resume_Menu_BG"));
        }

        if (menu != null)
        {
            if (AppConfig.IS_BINGE_MODE
                && AppConfig.TOPMENU_HAS_SUB_VIDEOS
                && AppConfig.HAS_SPLASH
                && PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu") != null)
            {
                return(PlaylistManager.getInstance().getPlaylistByName("RMPL_ResumeMenu"));
            }
            return(PlaylistManager.getInstance().getPlaylistByName(
                menu.getPlaylistName()));
        }
        return(null);
    }

    public boolean isValid()
    {
        return(AudioControl.canResume());
    }
}
