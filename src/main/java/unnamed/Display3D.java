package unnamed;

// The stereoscopic graphics of 3D playback: whether they are on and the offset sequence they follow.
public class Display3D {
    private static Display3D instance;
    private boolean applied;
    private int offsetSequenceId;

    public static synchronized Display3D getInstance() {
        if(instance == null) {
            instance = new Display3D();
        }

        return instance;
    }

    public void apply() {
        applied = AppConfig.CAN_PLAY_3D;
    }

    public void refresh() {
        apply();
    }

    public void play3DSequence(int sequenceId) {
        offsetSequenceId = sequenceId;
    }

    public void setOffsetSequenceId(int sequenceId) {
        play3DSequence(sequenceId);
    }
}
