/*
 * Event with no fields; its class alone carries the meaning.
 */
package unnamed;

public class OpenEvent extends BaseEvent {
}
