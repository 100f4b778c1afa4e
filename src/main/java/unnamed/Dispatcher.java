package unnamed;

// Paints the open menus into Xlet's offscreen image and copies it to the scene.
public class Dispatcher {
    private static Dispatcher instance;
    private boolean closed;

    public static synchronized Dispatcher getInstance() {
        if(instance == null) {
            instance = new Dispatcher();
        }

        return instance;
    }

    public void close() {
        closed = true;
    }
}
