/*
 * Keeps two Hashtables in step, image to name and name to image. Hashtable refuses null, so put
 * with a null name or image throws NullPointerException.
 */
package unnamed;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Map;

// The decoded menu images: each image with its resource name, and each name with its image.
public class ImageCache {
    private static Hashtable cache = new Hashtable();
    private static Hashtable byName = new Hashtable();

    public static Map getCache() {
        return cache;
    }

    public static synchronized Image get(String name) {
        return (Image) byName.get(name);
    }

    public static synchronized void put(String name, Image image) {
        // A replaced image is dropped from the image table so it no longer counts in
        // getTotalBytes.
        Image old = (Image) byName.put(name, image);
        if(old != null) {
            cache.remove(old);
        }

        cache.put(image, name);
    }

    // Four bytes a pixel.
    public static synchronized long getTotalBytes() {
        long total = 0L;
        java.util.Enumeration images = cache.keys();
        while(images.hasMoreElements()) {
            Image image = (Image) images.nextElement();
            // Example: a 100 by 50 image counts 4 × 100 × 50 = 20000 bytes.
            total += 4L * image.getWidth(null) * image.getHeight(null);
        }

        return total;
    }

    public static synchronized void clear() {
        java.util.Enumeration images = cache.keys();
        while(images.hasMoreElements()) {
            ((Image) images.nextElement()).flush();
        }

        cache.clear();
        byName.clear();
    }
}
