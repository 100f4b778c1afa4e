package unnamed;

public class MediaPlayer {
    private static MediaPlayer instance;
    private float rate = 1.0f;

    public static synchronized MediaPlayer getInstance() {
        if(instance == null) {
            instance = new MediaPlayer();
        }

        return instance;
    }

    public boolean isPaused() {
        return rate == 0.0f;
    }

    public void stop() {
    }
}
