/*
 * An event carrying a delay fixed at construction; getTimeout returns that same delay.
 */
package unnamed;

public class TimeoutEvent extends BaseEvent {
    private long delay;

    public TimeoutEvent(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public long getTimeout() {
        return getDelay();
    }
}
