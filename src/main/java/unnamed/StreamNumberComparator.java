/*
 * Orders streams by ascending number; streams with equal numbers compare as duplicates.
 */
package unnamed;

import java.util.Comparator;

public class StreamNumberComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        return ((Stream) o1).number - ((Stream) o2).number;
    }
}
