package unnamed;

// Frees the decoded menu resources.
public class ResourceCleaner {
    public static void destroy() {
        ImageCache.clear();
        DiscFlags.resourceRepo = null;
    }
}
