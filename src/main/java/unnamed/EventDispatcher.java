/*
 * Dispatches named events by reflection to a controller object. Each send builds a method name
 * from the source id and the event name, then invokes that public method with the sender and
 * payload as its two Object arguments. The controller is the shared target and can be replaced at
 * any time; while it is null, events are dropped.
 */
package unnamed;

public class EventDispatcher {
    protected EventController controller;

    public EventDispatcher() {
    }

    public void sendEvent(EventSource source, Object payload, String eventName) {
        // Passes the source as the sender as well.
        this.sendEvent(source, source, payload, eventName);
    }

    /**
     * Cached Class for Object, filled lazily on the first dispatch and shared by every dispatcher.
     */
    static Class objectClass;

    // Invokes the controller method named "<source id>_<event name>" with two Object arguments.
    public void sendEvent(EventSource source, Object sender, Object payload, String eventName) {
        if(this.controller != null) {
            try {
                Object[] args = new Object[]{sender, payload};
                Class controllerClass = this.controller.getClass();
                Class[] paramTypes = new Class[2];
                Class paramType = objectClass;
                if(paramType == null) {
                    try {
                        paramType = Class.forName("java.lang.Object");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }

                    objectClass = paramType;
                }

                paramTypes[0] = paramType;
                paramType = objectClass;
                if(paramType == null) {
                    try {
                        paramType = Class.forName("java.lang.Object");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }

                    objectClass = paramType;
                }

                paramTypes[1] = paramType;
                // For source id "app" and event "start" this calls app_start(Object, Object) on
                // the controller. Only public methods are found; a missing handler is silently
                // ignored by the first catch, while any other failure, including one thrown inside
                // the handler, is printed.
                controllerClass.getMethod(new StringBuffer(String.valueOf(source.getId())).append("_").append(eventName).toString(), paramTypes).invoke(this.controller, args);
            } catch (NoSuchMethodException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setController(EventController controller) {
        this.controller = controller;
    }

    public EventController getController() {
        return this.controller;
    }
}
