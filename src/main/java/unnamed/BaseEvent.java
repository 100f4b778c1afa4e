package unnamed;

// A user event that menus send to each other through MenuManager.sendEvent.
public class BaseEvent {
}
