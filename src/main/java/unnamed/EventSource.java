/*
 * Anything whose events are identified by a string id.
 */
package unnamed;

public interface EventSource {
    public String getId();
}
