package unnamed;

import java.awt.event.KeyEvent;
import java.util.Vector;

import org.dvb.event.UserEvent;

// The player keys (track next/previous, play) the application takes for itself while it runs: each press
// of one of them reaches the open menus as "<menu>_onPlayerKeyEvent" with a UserEvent.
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

    public synchronized boolean isTaken(int code) {
        return started && keys.contains(new Integer(code));
    }

    // Hands the key to the menus when the application takes it; false when it doesn't.
    public boolean offer(int code) {
        if(!isTaken(code)) {
            return false;
        }

        MenuManager.getInstance().recordEvent(new UserEvent(this, UserEvent.UEF_KEY_EVENT, KeyEvent.KEY_PRESSED, code, 0, System.currentTimeMillis()), "onPlayerKeyEvent");
        return true;
    }
}
