/*
 * Runs each play on its own daemon thread, which about every 40 ms sets the target layer's alpha
 * from the keyframes and asks the Dispatcher to redraw. The thread field is the shared token: a
 * loop keeps going only while the field still holds its own thread, so cancel, or a new play that
 * replaces it, makes the old loop quit without its ending. A run that ends by itself sets the
 * final keyframe value, redraws once more, and then sends its end event if it has a name and a
 * dispatcher.
 */
package unnamed;

import java.util.Vector;

// Fades its target's alpha through keyframes over a number of seconds; a named animation tells the
// dispatcher it is attached to "<name>_onAnimationEnd" when it runs out.
public class Animation implements EventSource, Runnable {
    public class Keyframes {
        private Vector frames = new Vector();

        /**
         * Frames are scanned in the order added, so time fractions are to be added rising, from 0
         * to 1.
         */
        public void addKeyframe(float timeFraction, float alpha) {
            frames.addElement(new float[]{timeFraction, alpha});
        }

        // The alpha at that fraction of the time, from the start alpha through the keyframes.
        float valueAt(float fraction, float startAlpha) {
            float time = 0.0f;
            float value = startAlpha;
            for(int i = 0; i < frames.size(); i++) {
                float[] frame = (float[]) frames.elementAt(i);
                // Between the previous point and this frame the alpha follows a straight line:
                // start 1, frame (0.5, 0), fraction 0.25 gives 1 + (0 - 1) * 0.25 / 0.5 = 0.5; a
                // frame at the same time as the previous point gives its alpha directly rather
                // than divide by zero.
                if(fraction <= frame[0]) {
                    return frame[0] == time ? frame[1] : value + (frame[1] - value) * (fraction - time) / (frame[0] - time);
                }

                time = frame[0];
                value = frame[1];
            }

            // Past the last frame the last alpha holds; with no frames the start alpha does.
            return value;
        }
    }

    public static class Point {
        public float x;
        public float y;

        public void set(float newX, float newY) {
            x = newX;
            y = newY;
        }
    }

    public static class Motion {
        public Point vector = new Point();
    }

    public Keyframes keyframes = new Keyframes();
    public Motion motion = new Motion();
    private float seconds;
    private Layer target;
    private String name;
    private EventDispatcher dispatcher;
    private boolean repeat;
    /**
     * The running thread, or null when stopped; volatile so a loop sees a cancel made from another
     * thread.
     */
    private volatile Thread thread;

    public Animation(float seconds, Layer target) {
        this.seconds = seconds;
        this.target = target;
    }

    public Animation(float seconds) {
        this(seconds, null);
    }

    public float getSeconds() {
        return seconds;
    }

    public void setName(String animationName) {
        name = animationName;
    }

    public String getId() {
        return name;
    }

    public void attachTo(EventDispatcher target) {
        dispatcher = target;
    }

    public void setRepeat(boolean on) {
        repeat = on;
    }

    public synchronized void play(boolean repeatIt) {
        repeat = repeatIt;
        // Replacing the field makes any earlier thread of this animation stop at its next check.
        thread = new Thread(this, "Animation");
        thread.setDaemon(true);
        thread.start();
    }

    public void play(EventDispatcher target) {
        attachTo(target);
        play(repeat);
    }

    public boolean isRunning() {
        return thread != null;
    }

    public boolean isActive() {
        return isRunning();
    }

    // Stops where it is, without its end event.
    public synchronized void cancel() {
        thread = null;
    }

    public void release() {
        cancel();
    }

    public void finish() {
        cancel();
    }

    public void stop() {
        cancel();
    }

    public void run() {
        Thread self = Thread.currentThread();
        float startAlpha = target == null ? 1.0f : target.getAlpha();
        long start = System.currentTimeMillis();
        // At least 1 ms, so zero seconds still divides safely and reaches the end on the first
        // frame.
        long duration = Math.max(1L, (long)(seconds * 1000));
        while(thread == self) {
            float fraction = Math.min(1.0f, (System.currentTimeMillis() - start) / (float) duration);
            if(fraction >= 1.0f && !repeat) {
                break;
            }

            if(target != null) {
                target.setAlpha(keyframes.valueAt(fraction, startAlpha));
            }

            Dispatcher.getInstance().redraw();
            // A repeating run restarts its clock after showing the final frame.
            if(fraction >= 1.0f) {
                start = System.currentTimeMillis();
            }

            // About 25 frames a second.
            TimeUtil.pause(40L);
        }

        synchronized(this) {
            // A thread cancelled or replaced meanwhile returns here, so only the current one
            // clears the field and finishes the animation.
            if(thread != self) {
                return;
            }

            thread = null;
        }

        // The last frame once it has ended: a change of its target from then on is not undone.
        if(target != null) {
            target.setAlpha(keyframes.valueAt(1.0f, startAlpha));
        }

        Dispatcher.getInstance().redraw();

        if(name != null && dispatcher != null) {
            dispatcher.sendEvent(this, null, "onAnimationEnd");
        }
    }
}
