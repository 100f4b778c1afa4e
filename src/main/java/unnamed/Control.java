/*
 * Base for menu controls: a layer with an id, a size, and flags for focus, activation, fade time
 * and animation. setHighlighted, setSelected, setActive and setState all set the activated flag
 * that drawing subclasses read. attach and attachTo forward to setDrawer, which does nothing here.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

// A menu element with an id: events of a control go to "<id>_<event>" handlers.
public abstract class Control extends AbstractLayer implements EventSource {
    protected String id;
    protected boolean focusable;
    protected boolean focused;
    protected boolean activated;
    protected int fadeTime;
    protected boolean animated;

    public Control(String id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public Rectangle getBounds() {
        // Built from the layer's x and y, so changes made through setPosition show up here.
        return new Rectangle(x, y, width, height);
    }

    public void setBounds(int newX, int newY, int newWidth, int newHeight) {
        setPosition(newX, newY);
        width = newWidth;
        height = newHeight;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public void translate(int dx, int dy) {
        // Relative move: at (10, 20), translate(5, -5) goes to (15, 15).
        setPosition(x + dx, y + dy);
    }

    public int getRelativeX() {
        return getX();
    }

    public void setRelativeX(int newX) {
        setX(newX);
    }

    public void setFadeTime(int ms) {
        fadeTime = ms;
    }

    public void setAnimated(boolean on) {
        animated = on;
    }

    public void setFocusable(boolean on) {
        focusable = on;
    }

    public boolean isSelectable() {
        // A hidden control is never selectable, even when focusable.
        return focusable && visible;
    }

    public void setFocused(boolean on) {
        focused = on;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setActivated(boolean on) {
        activated = on;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setHighlighted(boolean on) {
        setActivated(on);
    }

    public void setSelected(boolean on) {
        setActivated(on);
    }

    public void setActive(boolean on) {
        setActivated(on);
    }

    public void setState(String skin) {
        // Only the exact string activateSkin activates; any other value, null included,
        // deactivates.
        setActivated("activateSkin".equals(skin));
    }

    // Every control of an open menu is drawn by the Dispatcher.
    public void setDrawer(Dispatcher drawer) {
    }

    public void attach(Dispatcher drawer) {
        setDrawer(drawer);
    }

    public void attachTo(Dispatcher drawer) {
        setDrawer(drawer);
    }
}
