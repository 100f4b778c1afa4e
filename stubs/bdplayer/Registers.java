// Stand-in for the Blu-ray player device: its register file. The player status registers (PSR) and the
// general purpose registers (GPR) of a disc player, as plain arrays.
package bdplayer;

import java.util.Enumeration;
import java.util.Hashtable;

public class Registers {
    private static final int[] psr = new int[128];
    private static final int[] gpr = new int[4096];

    // Sets the PSRs named in the table (Integer number -> Integer value).
    public static synchronized void seed(Hashtable values) {
        Enumeration keys = values.keys();
        while(keys.hasMoreElements()) {
            Integer key = (Integer) keys.nextElement();
            psr[key.intValue()] = ((Integer) values.get(key)).intValue();
        }
    }

    public static synchronized int getPSR(int number) {
        return psr[number];
    }

    public static synchronized void setPSR(int number, int value) {
        psr[number] = value;
    }

    public static synchronized int getGPR(int number) {
        return gpr[number];
    }

    public static synchronized void setGPR(int number, int value) {
        gpr[number] = value;
    }
}
