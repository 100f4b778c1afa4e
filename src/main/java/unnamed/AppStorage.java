/*
 * Points FileStorage at the persistent storage root, in a folder named by the organisation id.
 */
package unnamed;

import org.bluray.storage.DataAreaInfo;

// The application's persistent storage: <dvb.persistent.root>/<organisation>/<application>.
public class AppStorage extends FileStorage {
    public AppStorage() {
        this.rootPath = System.getProperty("dvb.persistent.root");
        this.folderName = DiscFlags.ORG_ID;
    }

    public DataAreaInfo getDataAreaInfo() {
        // On a PC, FixedDataAreaInfo stands in for the storage manager's persistent area.
        return DiscFlags.isOnPC ? new FixedDataAreaInfo() : this.storageManager.getPersistentDataAreaInfo();
    }
}
