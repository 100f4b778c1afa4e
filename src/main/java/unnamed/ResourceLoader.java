package unnamed;

import java.awt.Image;
import java.util.Vector;

// Hands out a new Bitmap over the cached image of a resource name; null when there is no such image.
public class ResourceLoader {
    public static Bitmap load(String name) {
        if(DiscFlags.resourceRepo == null) {
            return null;
        }

        Image image = DiscFlags.resourceRepo.getImage(name);
        return image == null ? null : new Bitmap(name, image);
    }

    public static Bitmap loadImage(String name) {
        return load(name);
    }

    public static Layer findLayer(String name) {
        return load(name);
    }

    // The images of a group in their order; null when there is no such group.
    public static Bitmap[] findLayers(String group) {
        ResourceTable.Entry entry = DiscFlags.resourceRepo == null ? null : DiscFlags.resourceRepo.getTable().get(group);
        if(entry == null || !entry.kind.equals(ResourceTable.GROUP)) {
            return null;
        }

        Vector members = entry.members;
        Bitmap[] bitmaps = new Bitmap[members.size()];
        for(int i = 0; i < bitmaps.length; i++) {
            bitmaps[i] = load((String) members.elementAt(i));
        }

        return bitmaps;
    }
}
