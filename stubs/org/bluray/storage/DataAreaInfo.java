// Stand-in for the BD-J platform interface org.bluray.storage.DataAreaInfo: the size of a storage area.
package org.bluray.storage;

public interface DataAreaInfo {
    public long getFreeSpace();

    public long getTotalSpace();
}
