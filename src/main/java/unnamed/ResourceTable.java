/*
 * Stores named resource entries in a hash table and lists the names of one kind by scanning every
 * entry; kinds are compared with equals, so an entry must carry exactly one of these strings.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

// The disc's menu resources by name: images, groups of images, fonts and sounds.
public class ResourceTable {
    public static final String IMAGE = "image";
    public static final String GROUP = "images";
    public static final String FONT = "font";
    public static final String SOUND = "sound";

    public static class Entry {
        public String kind;
        public String file;
        public String face;
        public int size;
        public Vector members = new Vector();
    }

    private Hashtable entries = new Hashtable();

    public void put(String name, Entry entry) {
        entries.put(name, entry);
    }

    public Entry get(String name) {
        // A null name yields null here instead of reaching Hashtable.get, which would throw.
        return name == null ? null : (Entry) entries.get(name);
    }

    public Vector names(String kind) {
        Vector names = new Vector();
        java.util.Enumeration keys = entries.keys();
        while(keys.hasMoreElements()) {
            String name = (String) keys.nextElement();
            // Every stored entry needs a non-null kind, or this comparison throws; the result's
            // order follows the hash table's enumeration, not insertion.
            if(get(name).kind.equals(kind)) {
                names.addElement(name);
            }
        }

        return names;
    }
}
