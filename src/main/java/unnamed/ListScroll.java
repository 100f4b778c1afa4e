/*
 * Moves the focused control and has the layout manager rearrange the rest around it, all in one
 * step inside applyTransition.
 */
package unnamed;

import java.awt.Rectangle;

// Scrolls a list so that the newly focused item is centred, or else just in view.
public class ListScroll implements Transition {
    private float speed;
    private boolean center;

    public ListScroll(float speed, boolean center) {
        this.speed = speed;
        this.center = center;
    }

    public void applyTransition(Rectangle bounds, Control oldFocus, Control newFocus, LayoutManager layoutManager) {
        if(center) {
            layoutManager.centerItem(bounds, newFocus);
        } else if(newFocus.getX() < 0) {
            newFocus.setX(0);
            layoutManager.layoutItems(bounds, newFocus);
        } else if(newFocus.getX() + newFocus.getWidth() > bounds.width) {
            newFocus.setX(bounds.width - newFocus.getWidth());
            layoutManager.layoutItems(bounds, newFocus);
        }
    }

    public void endTransition() {
    }

    public void setTransitionSpeed(float newSpeed) {
        speed = newSpeed;
    }

    public float getTransitionSpeed() {
        return speed;
    }
}
