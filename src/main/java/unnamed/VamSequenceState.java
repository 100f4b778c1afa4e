/*
 * Plays the VAM pieces listed in PlaybackManager.history one after another while bingeFlag is set,
 * reusing the parent's piece logic. currVAMIndex walks the history: onExit advances it, onEntry
 * ends the run at the last entry, and getPlaylist publishes the current name as vamPieceName
 * before looking it up.
 */
package unnamed;

public class VamSequenceState extends VamPieceState
{
	int currVAMIndex = -1;
	int VAMIndexToPlay = -1;
	public VamSequenceState(String name)
	{
		super(name);
		persistPlayerChanges = false;
		requiredTitle = 3;
		getAllPlaylists();
	}
	public boolean isValid()
	{
		getAllPlaylists();
		if (PlaybackManager.bingeFlag == true &&
			PlaybackManager.history != null &&
			PlaybackManager.history.size() > 0)
		{
			return true;
		}
		else
			return false;	
	}
	public String getPreferredNextState()
	{
		return ("VAMAutoPlay");
	}

	protected Playlist getPlaylist()
	{
		if (currVAMIndex < PlaybackManager.history.size())
		{
			// Publishing the name keeps the parent's lookups and commentary checks on the current
			// piece.
			App.getInstance().setValue("vamPieceName",(String)PlaybackManager.history.get(currVAMIndex));
			return PlaylistManager.getInstance().getPlaylistByName((String)PlaybackManager.history.get(currVAMIndex)) ;
		}
		else
			return null;
	}
	protected void getAllPlaylists()
	{
	}
	protected void onExit()
	{
		if (isLastVAM())
			vamExitPatching() ;
		// The index advances on every exit but is reset to -1 when binge mode is off; an
		// incomplete piece turns binge mode off.
		currVAMIndex++ ;

		if (PlaybackManager.bingeFlag == false)
			currVAMIndex = -1;
		if(!isCompleted)
			PlaybackManager.bingeFlag = false;
	}
	public void resetState()
	{
		currVAMIndex = -1;
	}
	protected boolean onEntry()
	{
		if(VAMIndexToPlay >=0)
		{
			currVAMIndex = VAMIndexToPlay ;
			VAMIndexToPlay = -1 ;
		}
		
		// Example: with three history entries, an index of 3 means all were played, so binge mode
		// ends and entry is refused.
		if(currVAMIndex == PlaybackManager.history.size())
		{
			PlaybackManager.bingeFlag = false;
			currVAMIndex  = -1 ;
			return false;
		}
		 if(AppConfig.CAN_PLAY_3D)
		 {
			 Display3D.getInstance().refresh(); 
		 }
		super.onEntry();
		// Each piece starts from the beginning, overriding any time the parent restored.
		App.getInstance().setValue("mediaTime", new Long(0)) ;
		SettingsStore.setSavedMediaTime(0);
		return true;
	}
	public void initVAMs()
	{
		PlaybackManager.history.clear();
		currVAMIndex = -1;
	}
	public void setStartVAMIndex(int VAMIndex)
	{
		VAMIndexToPlay = VAMIndex ;
	}
	public boolean isLastVAM()
	{
		if(PlaybackManager.history == null || PlaybackManager.history.size() == 0)
			return false ;
		
		if(currVAMIndex == PlaybackManager.history.size()-1)
			return true ;
		else
			return false ;
	}
	public int getCurrentVAMIndex()
	{
		return currVAMIndex;
	}
}
