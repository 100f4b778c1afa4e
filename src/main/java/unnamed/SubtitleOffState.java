/*
 * Switches subtitles off on entry, with false as the default subtitle flag.
 */
package unnamed;

public class SubtitleOffState extends DefaultStreamState
{
    public SubtitleOffState(String stateName)
    {
        super(stateName);
    }

    protected boolean onEntry()
    {
        AudioControl.resetAudio();
        // Resets audio and the registered state matching the current state's name before the
        // player's subtitle flag is cleared.
        App.getInstance().getState(
            App.getInstance().getCurrentState().getStateName())
            .resetState();

        MediaPlayer.getInstance().setSubtitleFlag(false);
        return(super.onEntry());
    }

    protected boolean getDefaultSubtitleFlag()
    {
        return(false);
    }
}
