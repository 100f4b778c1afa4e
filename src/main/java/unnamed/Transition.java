package unnamed;

import java.awt.Rectangle;

/**
 * Takes a focus change from oldFocus to newFocus within bounds, with endTransition and a settable
 * speed.
 */
public interface Transition {
    public void applyTransition(Rectangle bounds, Control oldFocus, Control newFocus, LayoutManager layoutManager);

    public void endTransition();

    public void setTransitionSpeed(float speed);

    public float getTransitionSpeed();
}
