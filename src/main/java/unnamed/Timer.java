/*
 * Each start runs a new daemon thread that sleeps one interval and then sends a tick to the
 * target. The thread field doubles as the stop signal, so stop or a later start makes an old
 * thread quit at its next check. A static list keeps the running timers for stopAll. In media-time
 * mode the interval is read as nanoseconds and each tick carries the player's media time.
 */
package unnamed;

import java.util.Vector;

// Sends "<name>_onTimerTick" to its target every interval (ms, or ns of media time), repeatCount times or,
// with -1, until stopped.
public class Timer implements EventSource, Runnable {
    private static Vector running = new Vector();
    private String name;
    private long interval;
    private int repeatCount;
    private boolean mediaTime;
    private EventDispatcher target;
    private volatile Thread thread;

    public Timer(String name, long interval, int repeatCount, boolean mediaTime) {
        this.name = name;
        this.interval = interval;
        this.repeatCount = repeatCount;
        this.mediaTime = mediaTime;
    }

    public String getId() {
        return name;
    }

    public synchronized void start(EventDispatcher target) {
        stop();
        this.target = target;
        thread = new Thread(this, name);
        thread.setDaemon(true);
        running.addElement(this);
        thread.start();
    }

    public void startOn(EventDispatcher target) {
        start(target);
    }

    public void addListener(EventDispatcher target) {
        start(target);
    }

    public synchronized void stop() {
        thread = null;
        running.removeElement(this);
    }

    public boolean isRunning() {
        return thread != null;
    }

    public static void stopAll() {
        Object[] timers = running.toArray();
        for(int i = 0; i < timers.length; i++) {
            ((Timer) timers[i]).stop();
        }
    }

    public void run() {
        Thread self = Thread.currentThread();
        // Example: a media-time interval of 500000000 sleeps 500 ms; the floor of 1 ms keeps a
        // tiny interval from sleeping zero.
        long sleepMs = mediaTime ? interval / 1000000L : interval;
        int ticks = 0;
        while(thread == self && (repeatCount < 0 || ticks < repeatCount)) {
            try {
                Thread.sleep(Math.max(1L, sleepMs));
            } catch (InterruptedException e) {
                break;
            }

            // A stop during the sleep suppresses this tick.
            if(thread != self) {
                return;
            }

            ticks++;
            target.sendEvent(this, mediaTime ? new Long(MediaPlayer.getInstance().getMediaTime()) : null, "onTimerTick");
        }

        // Only a thread that is still current removes the timer, so a timer restarted meanwhile
        // stays listed.
        synchronized(this) {
            if(thread == self) {
                stop();
            }
        }
    }
}
