/*
 * Plays the SF_DS_Copyright playlist and then returns to the state saved as previousState. Entry
 * is accepted only when vamPieceName starts with the play-all base name, so a null or other piece
 * name skips it.
 */
package unnamed;

public class CopyrightPlaylistState extends AudioSubtitleSelector
{
	Playlist playlist;
	public CopyrightPlaylistState(String name)
	{
		super(name);
		requiredTitle = 3;
	}
	protected Playlist getPlaylist()
	{
		playlist=PlaylistManager.getInstance().getPlaylistByName("SF_DS_Copyright") ; 
		return playlist;
	}
	protected boolean onEntry()
	{
		if(AppConfig.CAN_PLAY_3D)
		{
			Display3D.getInstance().refresh(); 
		} 
		
		String piece = (String)App.getInstance().getValue("vamPieceName");
		if(piece != null && piece.startsWith(PlayAllState.SF_PLAY_ALL_BASE_NAME)) 
		{
			return true ;
		}
		else 
		{
			return false ;
		}
	}
    public boolean isValid()
    {
        return true ;
    }
    public String getPreferredNextState()
	{
		return (String) App.getInstance().getValue("previousState"); 

	}
}
