/*
 * Event wrapping one AWT KeyEvent, given at construction and handed back unchanged.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class KeyPressEvent extends BaseEvent {
    private KeyEvent keyEvent;

    public KeyPressEvent(KeyEvent keyEvent) {
        this.keyEvent = keyEvent;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }
}
