package unnamed;

// Marks an object whose "<source id>_<event name>" methods receive the events of an EventDispatcher.
public interface EventController {
}
