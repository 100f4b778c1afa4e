/*
 * Registers one listener for event id 2007, then delivers 2008 followed by 2007, and checks that
 * only the matching event reaches receive. The listener is removed before the assertions, so it
 * does not stay in the shared hub.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

public class ListenerHubTest {
    @Test
    void deliversOnlyTheIdsAListenerNames() {
        final Vector received = new Vector();
        SystemEventListener listener = new SystemEventListener() {
            public int[] listeningOn() {
                return new int[]{2007};
            }

            public boolean receive(int eventId, Object event) {
                received.addElement(event);
                return true;
            }
        };
        ListenerHub.getInstance().register(listener);
        ListenerHub.getInstance().deliver(2008, "rate");
        ListenerHub.getInstance().deliver(2007, "mark");
        ListenerHub.getInstance().unregister(listener);
        assertEquals(1, received.size());
        assertEquals("mark", received.get(0));
    }
}
