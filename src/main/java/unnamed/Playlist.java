/*
 * Wraps one PlayList from the disc data, taking its streams at construction and reading id, name,
 * duration, marks and status from it on each call.
 */
package unnamed;

// A playlist of the disc with its streams and marks, as the states and menus use it.
public class Playlist {
    public AudioStream[] audioStreams;
    public SubtitleStream[] subtitleStreams;
    public PlayList mainTitle;

    public Playlist(PlayList data) {
        this.mainTitle = data;
        // Only the first play item and its first angle give the streams; a PlayList with no items
        // or angles throws here.
        this.audioStreams = data.PlayItem[0].Angle[0].PrimaryAudioStream;
        this.subtitleStreams = data.PlayItem[0].Angle[0].PGtextSTStream;
    }

    public AudioStream[] getAudioStreams() {
        return audioStreams;
    }

    public SubtitleStream[] getSubtitleStreams() {
        return subtitleStreams;
    }

    public PlayList getPlayInfo() {
        return mainTitle;
    }

    public PlayList getPlaylistData() {
        return getPlayInfo();
    }

    public int getId() {
        return mainTitle.id;
    }

    public String getName() {
        return mainTitle.name;
    }

    public double getDurationSeconds() {
        return mainTitle.duration;
    }

    public long getDuration() {
        // Scaled by 1e9 and truncated, so 1.5 becomes 1500000000.
        return (long)(mainTitle.duration * 1e9);
    }

    public int getResolution() {
        return mainTitle.resolution;
    }

    public MarkInfo[] getMarkInfo() {
        return mainTitle.marks;
    }

    public long[] getMarkTimes() {
        // A new array on each call, in the same order as the marks.
        long[] times = new long[mainTitle.marks.length];
        for(int i = 0; i < times.length; i++) {
            times[i] = mainTitle.marks[i].time;
        }

        return times;
    }

    public int getStatus() {
        return mainTitle.status;
    }
}
