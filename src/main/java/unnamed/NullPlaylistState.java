/*
 * Has no playlist of its own; it is valid only when AudioControl reports that playback can resume,
 * and its onEntry returns false.
 */
package unnamed;

public class NullPlaylistState extends AudioSubtitleSelector
{
    public NullPlaylistState(String stateName)
    {
        super(stateName);
        requiredTitle = 2;
    }

    protected boolean onEntry()
    {
        return(false);
    }

    protected Playlist getPlaylist()
    {
        return(null);
    }

    public boolean isValid()
    {
        return(AudioControl.canResume());
    }
}
