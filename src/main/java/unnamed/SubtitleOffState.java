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
        App.getInstance().getState(
            StateSelector.getCurrentState().getStateName())
            .resetState();

        SubtitleController.getInstance().setSubtitleFlag(false);
        return(super.onEntry());
    }

    protected boolean getDefaultSubtitleFlag()
    {
        return(false);
    }
}
