/*
 * Mutable description of one file or folder entry: name, path, size, a type code and a directory
 * flag.
 */
package unnamed;

public class FileEntry {
    /**
     * TYPE_FILE and TYPE_FOLDER are values for the type field; the class does not keep type and
     * the directory flag in agreement, so each must be set on its own.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_FOLDER = 1;
    private String name;
    private long size;
    private String path;
    private int type;
    private boolean directory;

    /**
     * Size is not taken here and stays 0 until setSize is called.
     */
    public FileEntry(String name, String path, int type, boolean directory) {
        this.name = name;
        this.path = path;
        this.type = type;
        this.directory = directory;
    }

    public boolean isDirectory() {
        return this.directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
