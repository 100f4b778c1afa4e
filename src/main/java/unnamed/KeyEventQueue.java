package unnamed;

import java.util.Vector;

// The player keys (track next/previous, play) the application asks for while it runs.
public class KeyEventQueue {
    private static KeyEventQueue instance;
    private Vector keys = new Vector();
    private boolean started;

    public static synchronized KeyEventQueue getInstance() {
        if(instance == null) {
            instance = new KeyEventQueue();
        }

        return instance;
    }

    public synchronized void addKey(int code) {
        Integer key = new Integer(code);
        if(!keys.contains(key)) {
            keys.addElement(key);
        }
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void stop() {
        started = false;
        keys.removeAllElements();
    }
}
