/*
 * Drives the singleton media player through real playlists and checks the callbacks it raises,
 * which Recorder stores as strings, together with its time, rate, chapter and stream registers. A
 * Recorder is registered before each test under a listener named playlist, matching the playlist_
 * prefix of its handlers. After each test it is unregistered and the player stopped, so no
 * playback runs into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.bluray.media.PlaybackMarkEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MediaPlayerTest {
    static final long SECOND = 1000000000L;

    // Records the player's events as "<event>" or "<event>:<mark or rate>".
    public static class Recorder implements EventController {
        final Vector events = new Vector();

        public void playlist_onMediaStart(Object sender, Object payload) {
            events.addElement("start");
        }

        public void playlist_onMediaPresented(Object sender, Object payload) {
            events.addElement("presented");
        }

        public void playlist_onMarkReached(Object sender, Object payload) {
            // The mark payload is a PlaybackMarkEvent, and getMark supplies the number recorded
            // after the colon.
            events.addElement("mark:" + ((PlaybackMarkEvent) payload).getMark());
        }

        public void playlist_onRateChangeEvent(Object sender, Object payload) {
            events.addElement("rate:" + payload);
        }

        public void playlist_onSubtitleStatusChanged(Object sender, Object payload) {
            // A SubtitleNotSelectedEvent records subtitles off; any other payload records
            // subtitles on.
            events.addElement(payload instanceof SubtitleNotSelectedEvent ? "subtitles off" : "subtitles on");
        }

        public void playlist_onMediaEnd(Object sender, Object payload) {
            events.addElement("end");
        }

        /**
         * Polls every 25 ms up to 200 times, five seconds, and returns whether the event arrived,
         * so a timeout shows up as a failed assertion.
         */
        boolean waitFor(String event) throws InterruptedException {
            for (int i = 0; i < 200 && !events.contains(event); i++) {
                Thread.sleep(25);
            }
            return events.contains(event);
        }
    }

    Recorder recorder = new Recorder();
    PlaybackListener listener = new PlaybackListener("playlist");
    MediaPlayer player = MediaPlayer.getInstance();

    @BeforeEach
    void listen() {
        listener.register(recorder);
    }

    @AfterEach
    void release() {
        listener.unregister();
        player.stop();
    }

    static Playlist playlist(String name) {
        Playlist playlist = PlaylistManager.getInstance().getPlaylistByName(name);
        assertNotNull(playlist, name);
        return playlist;
    }

    @Test
    void playsTopMenuThroughItsMarksToTheEnd() throws Exception {
        player.startPlaylist(playlist("TMPL Main Menu"));
        // Rate 16 shortens the wait for the end; the expected order has the rate event after
        // start, presented and mark 0.
        player.setRate(16.0f);
        assertTrue(recorder.waitFor("end"));
        assertEquals("[start, presented, mark:0, rate:16.0, mark:1, mark:2, end]", recorder.events.toString());
        // The player still reports the menu's playlist id, 4, after the end.
        assertEquals(4, player.getPlaylist());
    }

    @Test
    void pauseFreezesTimeAndReportsTheRate() throws Exception {
        // Starts 30 seconds in, and rate 0 pauses.
        player.startPlaylistAtTime(playlist("FPL_MainFeature"), 30 * SECOND);
        player.setRate(0.0f);
        assertTrue(recorder.waitFor("rate:0.0"));
        assertTrue(player.isPaused());
        long time = player.getMediaTime();
        // The time is unchanged across 100 ms and no end event arrives.
        Thread.sleep(100);
        assertEquals(time, player.getMediaTime());
        assertFalse(recorder.events.contains("end"));
    }

    @Test
    void skipsToMarksAndTheNextEntryMark() throws Exception {
        player.startPlaylist(playlist("FPL_MainFeature"));
        player.setRate(0.0f);
        player.skipToMark(2);
        assertTrue(recorder.waitFor("mark:2"));
        // Mark 2 sits at 20 seconds and reads as zero-based chapter 2; the next entry mark after
        // it is mark 3, at 30 seconds.
        assertEquals(20 * SECOND, player.getMediaTime());
        assertEquals(2, ConfigStore.getInstance().getChapterNumber(true));
        player.nextEntryMark();
        assertTrue(recorder.waitFor("mark:3"));
        assertEquals(30 * SECOND, player.getMediaTime());
    }

    @Test
    void streamChangesShowInThePlayerRegisters() throws Exception {
        player.startPlaylist(playlist("FPL_MainFeature"));
        player.setAudio(3);
        player.setSubtitle(2);
        player.setSubtitleFlag(true);
        // The setters' values show at once in the registers that ConfigStore reads.
        assertEquals(3, ConfigStore.getInstance().getAudioStreamNumber());
        assertEquals(2, ConfigStore.getInstance().getSubtitleStreamNumber());
        assertTrue(ConfigStore.getInstance().isSubtitleFlagOn());
        player.setSubtitleFlag(false);
        // Turning the flag off also raises a subtitle status event.
        assertTrue(recorder.waitFor("subtitles off"));
        assertFalse(ConfigStore.getInstance().isSubtitleFlagOn());
        // the feature has five audio and four subtitle streams: other numbers are ignored
        player.setAudio(9);
        player.setSubtitle(0);
        assertEquals(3, player.getAudio());
        assertEquals(2, player.getSubtitle());
    }

    @Test
    void replacedPlaylistSendsNoEnd() throws Exception {
        Playlist logo = playlist("Logo");
        // The logo starts 1/50 second before its end and is replaced at once, so its end would
        // fall inside the 300 ms sleep unless replacing it suppresses the end event.
        player.startPlaylistAtTime(logo, logo.getDuration() - SECOND / 50);
        player.startPlaylist(playlist("TMPL Main Menu"));
        Thread.sleep(300);
        assertFalse(recorder.events.contains("end"));
        assertEquals(4, player.getPlaylist());
    }
}
