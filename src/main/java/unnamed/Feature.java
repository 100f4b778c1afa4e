/*
 * Presents a playlist as the feature: its title number, chapter times and duration. The title
 * number comes from the playlist's play info. getMarkTimes, getChapters and getChapterTimes all
 * return the playlist's mark times.
 */
package unnamed;

// The feature's title and its chapter times.
public class Feature {
    private Playlist playlist;

    public Feature(Playlist playlist) {
        this.playlist = playlist;
    }

    public int getTitleNumber() {
        return playlist.getPlayInfo().title;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public long[] getMarkTimes() {
        return playlist.getMarkTimes();
    }

    public long[] getChapters() {
        return playlist.getMarkTimes();
    }

    public long[] getChapterTimes() {
        return getChapters();
    }

    public long getDuration() {
        return playlist.getDuration();
    }
}
