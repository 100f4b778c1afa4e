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

    // Hears the player for the menu while it is open; a closed menu's listener stays off.
    public void attach(ControlPanel panel) {
        if(MenuManager.getInstance().getOpenMenus().contains(panel)) {
            register(panel.getController());
        }
    }

    public void release() {
        unregister();
    }
}
