/*
 * Plays the "Logo" playlist as title 1 and is valid unless AppConfig.SKIP_LOGO is set. Entry only
 * refreshes the 3D display when it is supported. Previous-chapter rewinds both the stored time and
 * the player to zero.
 */
package unnamed;

public class LogoState extends AudioSubtitleSelector {

    public LogoState(String u) {
        super(u);
        requiredTitle = 1;
    }

    protected boolean onEntry() {
        if(AppConfig.CAN_PLAY_3D) {
            Display3D.getInstance().refresh();
        }
        return true;
    }

    public boolean isValid() {
        return !AppConfig.SKIP_LOGO;
    }

    protected Playlist getPlaylist() {
        return PlaylistManager.getInstance().getPlaylistByName("Logo");
    }

    protected void onExit() {
    }

    public void handleChapterPrevious() {
        mediaTime = 0L;
        MediaPlayer.getInstance().setMediaTime(0L);
    }
}
