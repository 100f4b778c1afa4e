/*
 * Takes system events by id; listeningOn gives the ids it wants.
 */
package unnamed;

public interface SystemEventListener {
    public int[] listeningOn();

    public boolean receive(int eventId, Object event);
}
