/*
 * A control that keeps a clamped progress value and paints its fill layer through a clip, so only
 * that fraction of the fill shows.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;

// Draws its fill over the part of its width that the progress (0 to 1) covers.
public class ProgressBar extends Control {
    private Layer fill;
    private float progress;

    public ProgressBar(String id, int width, int height, Layer fill) {
        super(id, width, height);
        this.fill = fill;
    }

    public void setProgress(float value) {
        progress = Math.max(0.0f, Math.min(1.0f, value));
    }

    public float getProgress() {
        return progress;
    }

    public int getBarWidth() {
        return getWidth();
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        if(fill != null) {
            Shape clip = g.getClip();
            // The clip width is rounded: a width of 300 at progress 0.5 shows 150 pixels, and at 0
            // none of the fill is drawn.
            g.clipRect(left, top, Math.round(width * progress), height);
            fill.paint(g, left, top, opacity);
            g.setClip(clip);
        }
    }
}
