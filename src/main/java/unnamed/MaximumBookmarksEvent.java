/*
 * Event with no data of its own; only its class carries meaning.
 */
package unnamed;

public class MaximumBookmarksEvent extends BaseEvent {
}
