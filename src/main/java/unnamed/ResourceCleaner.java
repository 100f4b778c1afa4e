package unnamed;

public class ResourceCleaner {
    public static void destroy() {
    }
}
