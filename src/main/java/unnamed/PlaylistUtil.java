package unnamed;

public class PlaylistUtil {
    // The presented playlist takes the map's audio and subtitles: before it started they may have been
    // outside the streams of the one that played.
    public static void applyPlaylist(Playlist playlist) {
        App app = App.getInstance();
        if(playlist != null && app.getCurrentState() != null) {
            app.getCurrentState().setAudio(app.getStateMap());
            app.getCurrentState().setSubtitle(app.getStateMap());
        }
    }
}
