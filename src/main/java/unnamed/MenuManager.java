package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MenuManager implements KeyListener {
    private static MenuManager instance;

    public static synchronized MenuManager getInstance() {
        if(instance == null) {
            instance = new MenuManager();
        }

        return instance;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
