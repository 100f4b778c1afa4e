/*
 * Plays the VAM Disclaimer playlist, refreshing the 3D display on entry when 3D is enabled, while
 * isValid decides whether it is shown at all.
 */
package unnamed;

public class VamDisclaimerState extends AudioSubtitleSelector
{
    public VamDisclaimerState(String name)
    {
        super(name);
        requiredTitle = 1;
    }
	protected boolean onEntry()
	{
		if(AppConfig.CAN_PLAY_3D)
		{
			Display3D.getInstance().refresh(); 
		} 
		return super.onEntry();
	}
    protected Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylistByName("VAM Disclaimer");
    }
    public boolean isValid()
    {
		boolean filterCheck = true;
		
		// a rental disc without the forced trailers playlist shows no disclaimer
		if(DiscInfo.isRental() && PlaylistManager.getInstance().getPlaylistByName("SF_ForcedTrailers_FR_0") == null)
			filterCheck = false;
		
		// Passing the rental check is not enough: only region A players with country code US or
		// CA, or country id 0xFFFF, see the disclaimer.
		if(filterCheck && ConfigStore.getInstance().getRegion() == DiscFlags.REGION_A && 
				("US".equalsIgnoreCase(ConfigStore.getInstance().getCountryCode()) ||
						"CA".equalsIgnoreCase(ConfigStore.getInstance().getCountryCode()) ||
						ConfigStore.getInstance().getCountryId() == 0xFFFF)) {
			filterCheck = true;
		}
		else
			filterCheck = false;
		
		return filterCheck;
	}
}
