/*
 * Event with no fields of its own; its class alone carries the meaning.
 */
package unnamed;

public class PopupEndEvent extends BaseEvent {
}
