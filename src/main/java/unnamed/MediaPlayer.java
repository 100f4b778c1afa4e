/*
 * Singleton facade over bdplayer.Player. It starts playlists by passing the id, the duration
 * scaled by 1e9, the mark times, the stream counts and a start time, and it forwards control calls
 * straight through. As the player's listener, it turns each callback into a named event sent to
 * every registered PlaybackListener, and mark events also go to ListenerHub.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Vector;

import org.bluray.media.PlaybackMarkEvent;
import org.dvb.media.SubtitleNotSelectedEvent;
import org.dvb.media.SubtitleSelectedEvent;

import bdplayer.Player;

// Plays the disc's playlists on the player and hands its events to the PlaybackListeners.
public class MediaPlayer implements Player.Listener {
    public static final int MARK_REACHED_EVENT = 2007;
    private static MediaPlayer instance;
    /**
     * Built with this object as its listener, so the callbacks below run for this player's events.
     */
    private Player player = new Player(this);
    private Vector listeners = new Vector();
    private boolean forceSDScaling;
    private boolean stereoscopic = true;
    private Rectangle videoSource;
    private Rectangle videoTarget;

    public static synchronized MediaPlayer getInstance() {
        if(instance == null) {
            instance = new MediaPlayer();
        }

        return instance;
    }

    // A playing state hears the player before the menus: what they show follows from the streams it applied.
    public void addListener(PlaybackListener listener) {
        if(!listeners.contains(listener)) {
            // A PlaybackState2 goes to index 0 and everything else to the end, so states are
            // notified newest first, then the other listeners oldest first.
            listeners.insertElementAt(listener, listener.getController() instanceof PlaybackState2 ? 0 : listeners.size());
        }
    }

    public void removeListener(PlaybackListener listener) {
        listeners.removeElement(listener);
    }

    public void startPlaylist(Playlist playlist) {
        startPlaylistAtTime(playlist, 0L);
    }

    public void startPlaylistAtMark(Playlist playlist, int mark) {
        MarkInfo[] marks = playlist.getMarkInfo();
        // A negative or out-of-range mark starts from time 0: with 3 marks, mark 3 and mark -1
        // both give 0.
        startPlaylistAtTime(playlist, mark >= 0 && mark < marks.length ? marks[mark].time : 0L);
    }

    public void startPlaylistAtTime(Playlist playlist, long time) {
        Logger.log("MediaPlayer: play " + playlist.getName() + " at " + time, 40);
        // The player receives only the stream counts, not the stream objects.
        player.play(playlist.getId(), playlist.getDuration(), playlist.getMarkTimes(), playlist.getAudioStreams().length, playlist.getSubtitleStreams().length, time);
    }

    public void stop() {
        player.stop();
    }

    public int getPlaylist() {
        return player.getPlaylist();
    }

    public long getMediaTime() {
        return player.getMediaTime();
    }

    public void setMediaTime(long time) {
        player.setMediaTime(time);
    }

    public float getRate() {
        return player.getRate();
    }

    public void setRate(float rate) {
        player.setRate(rate);
    }

    public boolean isPaused() {
        // Paused means a rate of exactly 0; slow or reverse rates count as playing.
        return getRate() == 0.0f;
    }

    public void skipToMark(int mark) {
        player.skipToMark(mark);
    }

    // Skips to the first mark after the current time.
    public void nextEntryMark() {
        // Picks the first mark greater than now, which is the next one when the marks ascend; a
        // mark equal to the current time is passed over, and past the last mark nothing happens.
        long time = getMediaTime();
        long[] marks = player.getMarks();
        for(int i = 0; i < marks.length; i++) {
            if(marks[i] > time) {
                skipToMark(i);
                return;
            }
        }
    }

    public int getAudio() {
        return player.getAudio();
    }

    public void setAudio(int stream) {
        player.setAudio(stream);
    }

    public int getSubtitle() {
        return player.getSubtitle();
    }

    public void setSubtitle(int stream) {
        player.setSubtitle(stream);
    }

    public boolean getSubtitleFlag() {
        return player.getSubtitleFlag();
    }

    public void setSubtitleFlag(boolean on) {
        player.setSubtitleFlag(on);
    }

    public void nextAudio() {
        player.nextAudio();
    }

    public void nextSubtitle() {
        player.nextSubtitle();
    }

    public void toggleSubtitles() {
        player.toggleSubtitles();
    }

    public void setAngle(int angle) {
        player.setAngle(angle);
    }

    public void setNoneVideoPlane() {
        stereoscopic = false;
    }

    public void setForceSDScaling(boolean force) {
        forceSDScaling = force;
    }

    // The video size of a playlist's resolution code (the BD video formats 480i to 1080p).
    public Dimension getGraphicResolutionDimensions(int resolution) {
        // Codes 1 and 3 give 720x480, 2 and 7 give 720x576, and 5 gives 1280x720; every other
        // code, unknown ones included, falls to 1920x1080.
        switch(resolution) {
        case 1:
        case 3:
            return new Dimension(720, 480);
        case 2:
        case 7:
            return new Dimension(720, 576);
        case 5:
            return new Dimension(1280, 720);
        default:
            return new Dimension(1920, 1080);
        }
    }

    public boolean isResolutionWideScreen(int resolution) {
        // Wide means at least 1280 pixels across, so only codes 1, 2, 3 and 7 count as narrow.
        return getGraphicResolutionDimensions(resolution).width >= 1280;
    }

    public void resizeVideo(Rectangle source, Rectangle target) {
        videoSource = source;
        videoTarget = target;
    }

    private void fire(String eventName, Object payload) {
        // Snapshot of the listeners, so one may remove itself while being notified.
        Object[] current = listeners.toArray();
        for(int i = 0; i < current.length; i++) {
            PlaybackListener listener = (PlaybackListener) current[i];
            // Each listener is passed as its own sender, with the event name such as onMarkReached
            // and its payload.
            listener.sendEvent(listener, payload, eventName);
        }
    }

    public void started() {
        fire("onMediaStart", null);
    }

    public void presented() {
        fire("onMediaPresented", null);
    }

    public void markReached(int mark) {
        PlaybackMarkEvent event = new PlaybackMarkEvent(this, mark);
        fire("onMarkReached", event);
        // Sent to the menus first, then to ListenerHub under MARK_REACHED_EVENT for listeners
        // keyed by id.
        ListenerHub.getInstance().deliver(MARK_REACHED_EVENT, event);
    }

    public void rateChanged(float rate) {
        fire("onRateChangeEvent", new Float(rate));
    }

    public void subtitleChanged(boolean on) {
        // The flag picks the event: true sends a SubtitleSelectedEvent and false a
        // SubtitleNotSelectedEvent.
        fire("onSubtitleStatusChanged", on ? (Object) new SubtitleSelectedEvent(this) : new SubtitleNotSelectedEvent(this));
    }

    public void selectionComplete() {
        fire("onSelectionComplete", null);
    }

    public void endOfMedia() {
        fire("onMediaEnd", null);
    }
}
