/*
 * Shows the "NONE_4K_Environment" playlist as a warning on UHD discs unless the warning is skipped
 * or a Profile6 player reports an HDR-capable display.
 */
package unnamed;

import com.warnerbd.common.profile6.Profile6;

public class Uhd4kWarningState extends AudioSubtitleSelector
{
    public Uhd4kWarningState(String stateName)
    {

        super(stateName);
        requiredTitle = 65535;
    }

    protected boolean onEntry()
    {
        return(true);
    }

    public boolean isValid()
    {
        return(DiscFlags.IS_UHD_DISC && AppConfig.SKIP_NONE4K_WARNING == false ? !(AppConfig.IS_PROFILE_6 &&
            Profile6.getInstance().isDisplayHDRCapable()) :
            false);
    }

    protected Playlist getPlaylist()
    {
        return(PlaylistManager.getInstance().getPlaylistByName(
            "NONE_4K_Environment"));
    }

    /**
     * Empty override, so the inherited onExit is not run for this state.
     */
    protected void onExit()
    {
    }
}
