/*
 * Warning state for the WRN_LAM playlist: entry refreshes the 3D display when 3D playback is
 * enabled and returns true, and isValid decides from the LAM warning flag whether it plays.
 */
package unnamed;

public class LamWarningState extends AudioSubtitleSelector 
{

	public LamWarningState(String name) 
	{
		super(name);
	    if(AppConfig.IS_BINGE_MODE)
	    	requiredTitle = 1;
	    else
	    	requiredTitle = 1;
	}

	protected boolean onEntry() 
	{
	    if(AppConfig.CAN_PLAY_3D)
	    {
		    	Display3D display3d = Display3D.getInstance();
		    	display3d.refresh();
	    }
	    return true;
	}

	public boolean isValid() 
	{
		if(AppConfig.IS_VAM_ONLY_DISC)
	    {
	    	String currentPos = (String)App.getInstance().getProperty("vamPieceName");
	    	// Both branches reject a _jpn menu. The VAM-only branch adds the position check, so
	    	// even with PLAY_LAM_WRN set the warning plays only at the VAM piece named by
	    	// PLAY_WARNINGS_AFTER.
	    	if("_jpn".equals(AppConfig.currentLoadedMenuLanguage)==false && AppConfig.PLAY_WARNINGS_AFTER.equals(currentPos) &&
	    			AppConfig.PLAY_LAM_WRN)
	    	{
	    		return true;
	    	}
	    	else
	    		return false;
	    }
	    else
	    {
	    	if("_jpn".equals(AppConfig.currentLoadedMenuLanguage)==false && AppConfig.PLAY_LAM_WRN)
	    		return true;
	    	else
	    		return false;
	    }	
	}

	protected Playlist getPlaylist() 
	{
		return PlaylistManager.getInstance().getPlaylistByName(
				"WRN_LAM");
	}

	protected void onExit() 
	{
	}

}
