/*
 * Immutable holder for the same three values that sendEvent takes: source, payload and event name.
 */
package unnamed;

public class EventMessage {
  public final EventSource source;
  public final Object payload;
  public final String eventName;

  public EventMessage(EventSource source, Object payload, String eventName) {
    this.source = source;
    this.payload = payload;
    this.eventName = eventName;
  }
}
