package unnamed;

// A state without a playlist where the application waits for a menu to go on (resources loading).
public class WaitState extends AudioSubtitleSelector {
    public WaitState(String stateName) {
        super(stateName);
        autoMoveToNextState = false;
    }

    protected boolean onEntry() {
        return false;
    }

    protected Playlist getPlaylist() {
        return null;
    }

    public boolean isValid() {
        return true;
    }
}
