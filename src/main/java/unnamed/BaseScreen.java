package unnamed;

import java.awt.event.KeyEvent;

// The controller of a menu: it gets the menu's events and chooses where the arrow keys move the focus.
public abstract class BaseScreen implements EventController {
    public ControlPanel presentation;

    // Left and right move inside the focused container; up and down to the nearest focusable control above
    // or below. The control that has the focus when there is nowhere to go.
    public Control navigateToControl(Control from, int keyCode) {
        Control container = presentation.getFocusedContainer();
        if(keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT) {
            if(container instanceof BonusContainer) {
                Control next = ((BonusContainer) container).nextItem(keyCode == KeyEvent.VK_LEFT ? -1 : 1);
                return next == null ? from : next;
            }

            return from;
        }

        if(keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN || container == null) {
            return from;
        }

        Control best = null;
        for(int i = 0; i < presentation.controlList.size(); i++) {
            Control control = (Control) presentation.controlList.get(i);
            int distance = keyCode == KeyEvent.VK_UP ? container.getY() - control.getY() : control.getY() - container.getY();
            if(control != container && control.isSelectable() && distance > 0
                    && (best == null || distance < Math.abs(best.getY() - container.getY()))) {
                best = control;
            }
        }

        return best == null ? from : best;
    }
}
