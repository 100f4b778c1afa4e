package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;

// Decodes the resources of a table: every image and sound at load, or an image on demand before that.
public class ResourceRepository {
    private ResourceTable table;
    private Hashtable sounds = new Hashtable();

    public ResourceRepository(ResourceTable table) {
        this.table = table;
    }

    public ResourceTable getTable() {
        return table;
    }

    // Decodes everything, in this thread when blocking, else in the background, then tells the open menus.
    public void load(boolean blocking) {
        Runnable loader = new Runnable() {
            public void run() {
                Vector images = table.names(ResourceTable.IMAGE);
                for(int i = 0; i < images.size(); i++) {
                    getImage((String) images.elementAt(i));
                }

                reload();
                MenuManager.getInstance().recordEvent(null, "onResourceLoadingComplete");
            }
        };
        if(blocking) {
            loader.run();
        } else {
            Thread thread = new Thread(loader, "ResourceLoader");
            thread.setDaemon(true);
            thread.start();
        }
    }

    // Reads the sounds that are not read yet.
    public synchronized void reload() {
        Vector names = table.names(ResourceTable.SOUND);
        for(int i = 0; i < names.size(); i++) {
            String name = (String) names.elementAt(i);
            if(sounds.get(name) == null) {
                try {
                    File file = new File(table.get(name).file);
                    byte[] data = new byte[(int) file.length()];
                    FileInputStream in = new FileInputStream(file);
                    try {
                        int read = 0;
                        while(read < data.length) {
                            read += in.read(data, read, data.length - read);
                        }
                    } finally {
                        in.close();
                    }

                    sounds.put(name, data);
                } catch (IOException e) {
                    Logger.log("Sound " + name + " not read: " + e, 100);
                }
            }
        }
    }

    public synchronized byte[] getSound(String name) {
        return (byte[]) sounds.get(name);
    }

    // null when the table has no image of that name or its file can't be decoded.
    public synchronized Image getImage(String name) {
        Image image = ImageCache.get(name);
        ResourceTable.Entry entry = table.get(name);
        if(image == null && entry != null && entry.kind.equals(ResourceTable.IMAGE)) {
            try {
                image = ImageIO.read(new File(entry.file));
                if(image != null) {
                    ImageCache.put(name, image);
                }
            } catch (IOException e) {
                Logger.log("Image " + name + " not read: " + e, 100);
            }
        }

        return image;
    }
}
