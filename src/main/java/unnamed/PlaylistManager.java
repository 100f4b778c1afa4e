/*
 * Singleton that builds Playlist wrappers on demand from the loaded disc data, loading that data
 * first if absent, and caches them by name.
 */
package unnamed;

import java.util.Hashtable;

public class PlaylistManager {
    private static PlaylistManager instance;
    private Hashtable playlists = new Hashtable();

    public static synchronized PlaylistManager getInstance() {
        if(instance == null) {
            instance = new PlaylistManager();
        }

        return instance;
    }

    private PlaylistManager() {
        if(PlaylistStore.objFromBin == null) {
            PlaylistStore.load();
        }
    }

    // null when the disc has no playlist of that name.
    public synchronized Playlist getPlaylistByName(String name) {
        return loadPlaylist(name, 0);
    }

    public synchronized Playlist loadPlaylist(String name, int discIndex) {
        // The cache is keyed by name alone, so a name found under one disc index is returned for
        // any later index.
        Playlist playlist = (Playlist) playlists.get(name);
        if(playlist == null) {
            PlayList[] data = PlaylistStore.objFromBin.Disc[discIndex].PlayList;
            for(int i = 0; i < data.length && playlist == null; i++) {
                // The first playlist with a matching name wins; with no match nothing is cached
                // and null comes back.
                if(data[i].name.equals(name)) {
                    playlist = new Playlist(data[i]);
                    playlists.put(name, playlist);
                }
            }
        }

        return playlist;
    }
}
