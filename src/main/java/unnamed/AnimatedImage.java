/*
 * Plays frames as a control, choosing each frame from the wall-clock time since it was first drawn
 * after being shown.
 */
package unnamed;

import java.awt.Graphics2D;

// Shows its frames one after the other, delay/60 s each, repeatCount times through (0: without end).
public class AnimatedImage extends Control {
    private Bitmap[] frames;
    private int delay = 1;
    private int repeatCount;
    private long start = -1L;

    public AnimatedImage(String id, int width, int height, Bitmap[] frames) {
        super(id, width, height);
        this.frames = frames;
    }

    public void setDelay(int ticks) {
        // Clamped to at least one tick, so the frame formula in draw never divides by zero.
        delay = Math.max(1, ticks);
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void setVisible(boolean show) {
        super.setVisible(show);
        // Clearing start makes the animation restart from its first frame the next time it is
        // drawn.
        start = -1L;
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        long now = System.currentTimeMillis();
        if(start < 0L) {
            start = now;
        }

        // Frames advance at 60 ticks a second divided by delay: with delay 2, 500 ms elapsed gives
        // 500*60/2000 = 15.
        long frame = (now - start) * 60L / (1000L * delay);
        // Once all repeats have played, the last frame stays on screen; with repeatCount 0, the
        // modulo below loops forever.
        if(repeatCount > 0 && frame >= (long) frames.length * repeatCount) {
            frame = frames.length - 1;
        }

        Bitmap image = frames[(int)(frame % frames.length)];
        if(image != null) {
            image.paint(g, left, top, opacity);
        }
    }
}
