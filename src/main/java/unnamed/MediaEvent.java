/*
 * Event carrying one flag, started, set when it is built.
 */
package unnamed;

public class MediaEvent extends BaseEvent {
    public boolean started;

    public MediaEvent(boolean started) {
        this.started = started;
    }
}
