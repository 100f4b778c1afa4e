/*
 * Base of the menu drawing tree: each layer keeps a position, size, visibility, alpha and parent,
 * and paint turns these into a call to the subclass's draw with absolute coordinates and combined
 * opacity.
 */
package unnamed;

import java.awt.Graphics2D;

// Anything drawn in a menu, placed relative to its parent.
public abstract class Layer implements Cloneable {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean visible = true;
    protected float alpha = 1.0f;
    protected Layer parent;

    public void setPosition(int newX, int newY) {
        x = newX;
        y = newY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int newX) {
        x = newX;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAlpha(float newAlpha) {
        // Clamped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        alpha = Math.max(0.0f, Math.min(1.0f, newAlpha));
    }

    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }

    public float getAlpha() {
        return alpha;
    }

    public Layer getParent() {
        return parent;
    }

    public Layer getContainer() {
        return getParent();
    }

    public void setOwner(Layer owner) {
        parent = owner;
    }

    /**
     * Shallow copy from Object.clone, so the copy keeps the same parent reference.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Draws this layer, when shown, at its place relative to (originX, originY).
    public void paint(Graphics2D g, int originX, int originY, float parentAlpha) {
        // Opacity multiplies down the tree: a parent at 0.5 and this layer at 0.5 draw at 0.25,
        // and at zero draw is skipped.
        float opacity = parentAlpha * alpha;
        if(visible && opacity > 0.0f) {
            draw(g, originX + x, originY + y, opacity);
        }
    }

    protected abstract void draw(Graphics2D g, int left, int top, float opacity);
}
