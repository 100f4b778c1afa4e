/*
 * Singleton registry of SystemEventListeners; deliver checks each listener's id list and calls
 * receive once for each matching listener.
 */
package unnamed;

import java.util.Vector;

// Hands player and system events, by their numeric id, to the listeners that listen on that id.
public class ListenerHub {
    private static ListenerHub instance;
    private Vector listeners = new Vector();

    public static synchronized ListenerHub getInstance() {
        if(instance == null) {
            instance = new ListenerHub();
        }

        return instance;
    }

    public void register(SystemEventListener listener) {
        // Duplicates are ignored, so a listener is called at most once per delivery.
        if(!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void unregister(SystemEventListener listener) {
        listeners.removeElement(listener);
    }

    public void deliver(int eventId, Object event) {
        // Works on a snapshot, so listeners may register or unregister during delivery without
        // disturbing this loop.
        Object[] current = listeners.toArray();
        for(int i = 0; i < current.length; i++) {
            SystemEventListener listener = (SystemEventListener) current[i];
            int[] ids = listener.listeningOn();
            for(int j = 0; j < ids.length; j++) {
                if(ids[j] == eventId) {
                    listener.receive(eventId, event);
                    // Stops after the first match, so an id listed twice does not deliver twice.
                    break;
                }
            }
        }
    }

    public void stop() {
        listeners.removeAllElements();
    }
}
