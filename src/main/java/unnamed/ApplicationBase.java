/*
 * Application base that receives its own events through handler methods named app_<event>.
 */
package unnamed;

public abstract class ApplicationBase extends EventDispatcher implements EventController, EventSource {
    public ApplicationBase() {
        this.controller = this;
    }

    public String getId() {
        return "app";
    }
}
