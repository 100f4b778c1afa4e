/*
 * Turns a resource name into an AWT font: the table's font entry gives face and size, and anything
 * else gets 28-point SansSerif.
 */
package unnamed;

import java.awt.Font;

public class FontLoader {
    public static Font getFont(String name) {
        ResourceTable.Entry entry = DiscFlags.resourceRepo == null ? null : DiscFlags.resourceRepo.getTable().get(name);
        if(entry == null || !entry.kind.equals(ResourceTable.FONT)) {
            return new Font("SansSerif", Font.PLAIN, 28);
        }

        return new Font(entry.face, Font.PLAIN, entry.size);
    }
}
