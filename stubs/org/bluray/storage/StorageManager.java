// Stand-in for the BD-J platform class org.bluray.storage.StorageManager: reports the persistent and
// binding unit storage areas from the folders their system properties name.
package org.bluray.storage;

import java.io.File;

public class StorageManager {
    private static StorageManager instance;

    public static synchronized StorageManager getInstance() {
        if(instance == null) {
            instance = new StorageManager();
        }

        return instance;
    }

    private DataAreaInfo areaOf(String property) {
        final File root = new File(System.getProperty(property, "."));
        return new DataAreaInfo() {
            public long getFreeSpace() {
                return root.getUsableSpace();
            }

            public long getTotalSpace() {
                return root.getTotalSpace();
            }
        };
    }

    public DataAreaInfo getPersistentDataAreaInfo() {
        return areaOf("dvb.persistent.root");
    }

    public DataAreaInfo getBindingunitDataAreaInfo() {
        return areaOf("bluray.bindingunit.root");
    }
}
