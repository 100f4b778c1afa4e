/*
 * Points FileStorage at the binding unit root, in a folder named by the organisation id.
 */
package unnamed;

import org.bluray.storage.DataAreaInfo;

// The binding unit storage of this disc: <bluray.bindingunit.root>/<organisation>/<disc>.
public class DiscStorage extends FileStorage {
    public DiscStorage() {
        this.rootPath = System.getProperty("bluray.bindingunit.root");
        this.folderName = DiscFlags.ORG_ID;
    }

    public DataAreaInfo getDataAreaInfo() {
        // On a PC, FixedDataAreaInfo stands in for the storage manager's binding unit area.
        return DiscFlags.isOnPC ? new FixedDataAreaInfo() : this.storageManager.getBindingunitDataAreaInfo();
    }
}
