/*
 * Queues animations, each paired with the layers it moves, and plays them in order on the caller's
 * thread or on a new one. For each step, the layers' starting positions are read once. Each frame
 * places a layer at its start plus the motion vector scaled by the elapsed fraction. When a step
 * has no layers, it moves every control of the target panel instead.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Vector;

// Moves groups of layers, one animation after the other, by each animation's motion vector over its time.
public class AnimationSequence {
    private Vector steps = new Vector();
    private ControlPanel target;

    public void add(Animation animation, LinkedList layers) {
        // A null list becomes an empty one, which move later treats as every control of the target
        // panel.
        steps.addElement(new Object[]{animation, layers == null ? new LinkedList() : layers});
    }

    public void setTarget(ControlPanel panel) {
        target = panel;
    }

    /**
     * With blocking true the steps run on the calling thread and this returns only when they end;
     * otherwise a thread named AnimationSequence runs them.
     */
    public void run(boolean blocking) {
        Runnable runner = new Runnable() {
            public void run() {
                for(int i = 0; i < steps.size(); i++) {
                    Object[] step = (Object[]) steps.elementAt(i);
                    move((Animation) step[0], (LinkedList) step[1]);
                }
            }
        };
        if(blocking) {
            runner.run();
        } else {
            new Thread(runner, "AnimationSequence").start();
        }
    }

    private void move(Animation animation, LinkedList layers) {
        // Copies the list so that adding the panel's controls never changes the list stored for
        // this step.
        LinkedList moved = new LinkedList(layers);
        if(moved.isEmpty() && target != null) {
            moved.addAll(target.getControls());
        }

        // Positions are taken from the start of the step, so each frame is an offset from them and
        // rounding never accumulates.
        int[][] origins = new int[moved.size()][];
        for(int i = 0; i < origins.length; i++) {
            Layer layer = (Layer) moved.get(i);
            origins[i] = new int[]{layer.getX(), layer.getY()};
        }

        // Duration is at least 1 ms, so a zero-second animation still divides safely and finishes
        // in a single frame.
        long duration = Math.max(1L, (long)(animation.getSeconds() * 1000));
        long start = System.currentTimeMillis();
        float fraction = 0.0f;
        // The loop ends only after drawing a frame at fraction 1, so layers land exactly on start
        // plus the vector; for example, x 100 at half time gives +50.
        while(fraction < 1.0f) {
            fraction = Math.min(1.0f, (System.currentTimeMillis() - start) / (float) duration);
            for(int i = 0; i < origins.length; i++) {
                ((Layer) moved.get(i)).setPosition(origins[i][0] + Math.round(animation.motion.vector.x * fraction), origins[i][1] + Math.round(animation.motion.vector.y * fraction));
            }

            Dispatcher.getInstance().redraw();
            TimeUtil.pause(40L);
        }
    }
}
