/*
 * Mirrors the disc data, with items, angles and streams as nested arrays that Playlist reads from
 * the first item and angle.
 */
package unnamed;

// One playlist of the disc, as the disc data describes it.
public class PlayList {
    public int id;
    public String name;
    public PlayItem[] PlayItem;
    /**
     * Stored as read; Playlist scales it by 1e9 for the player.
     */
    public double duration;
    public MarkInfo[] marks;
    public int resolution;
    public int status;
    public int title;

    public static class PlayItem {
        public Angle[] Angle;
    }

    public static class Angle {
        public AudioStream[] PrimaryAudioStream;
        public SubtitleStream[] PGtextSTStream;
        public VideoStream PrimaryVideoStream;
    }

    public static class VideoStream {
        public int application_type;
    }
}
