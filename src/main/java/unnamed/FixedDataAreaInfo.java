/*
 * Reports constant sizes: 512 MiB (2^29 bytes) free out of 1 GiB total.
 */
package unnamed;

import org.bluray.storage.DataAreaInfo;

public class FixedDataAreaInfo implements DataAreaInfo {
  public long getFreeSpace() {
    return 536870912L;
  }

  public long getTotalSpace() {
    return 1073741824L;
  }
}
