package unnamed;

// A stream change a menu made ("audio", "subtitle", "commentary_extras"), for the confirmation OSI.
public class ActionEvent extends BaseEvent {
    private String action;
    private boolean automatic;

    public ActionEvent(String action) {
        this(action, false);
    }

    public ActionEvent(String action, boolean automatic) {
        this.action = action;
        this.automatic = automatic;
    }

    public String getActionName() {
        return action;
    }

    public String getAction() {
        return getActionName();
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public boolean isUserTriggered() {
        return isAutomatic();
    }
}
