/*
 * Lazily created shared service that looks a playlist up by name and wraps a found one in a new
 * Feature on each call, so results are not shared.
 */
package unnamed;

public class TitleService {
    private static TitleService instance;

    public static synchronized TitleService getInstance() {
        if(instance == null) {
            instance = new TitleService();
        }

        return instance;
    }

    // null when the disc has no such feature playlist.
    public Feature getFeature(String playlistName) {
        Playlist playlist = PlaylistManager.getInstance().getPlaylistByName(playlistName);
        return playlist == null ? null : new Feature(playlist);
    }
}
