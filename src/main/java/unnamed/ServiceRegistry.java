package unnamed;

public class ServiceRegistry {
    private static ServiceRegistry instance;

    public static synchronized ServiceRegistry instance() {
        if(instance == null) {
            instance = new ServiceRegistry();
        }

        return instance;
    }

    public void destroy() {
    }
}
