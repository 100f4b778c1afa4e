/*
 * Plays the feature intro playlist and names no preferred next state.
 */
package unnamed;

public class FeatureIntroState extends VamPieceState
{
    public FeatureIntroState(String stateName)
    {
        super(stateName);
        requiredTitle = 3;
    }

    protected Playlist getPlaylist()
    {
        // Recording the piece name lets TopMenuState.onEntry navigate back to it when a VAM title
        // is pending.
        App.getInstance().setAttribute("vamPieceName",
            AppConfig.FEATRE_INTRO_PLAYLLIST_NAME);
        return(PlaylistManager.getInstance().getPlaylistByName(AppConfig.FEATRE_INTRO_PLAYLLIST_NAME));
    }

    public String getPreferredNextState()
    {
        return(null);
    }
}
