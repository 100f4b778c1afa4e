package unnamed;

// Passes the player's events to a controller as "<id>_onMediaStart", "<id>_onMarkReached", ...
public class PlaybackListener extends EventDispatcher implements EventSource {
    private String id;

    public PlaybackListener(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void register(EventController target) {
        setController(target);
        MediaPlayer.getInstance().addListener(this);
    }

    public void unregister() {
        MediaPlayer.getInstance().removeListener(this);
    }

    public void attach(EventDispatcher panel) {
        register(panel.getController());
    }

    public void release() {
        unregister();
    }
}
