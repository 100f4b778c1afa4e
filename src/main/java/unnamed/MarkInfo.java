/*
 * Pairs a mark number with its time; MediaPlayer starts playback from that time.
 */
package unnamed;

public class MarkInfo {
    public int number;
    public long time;

    public MarkInfo(int number, long time) {
        this.number = number;
        this.time = time;
    }
}
