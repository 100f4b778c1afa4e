/*
 * Plays the "TMPL Main Menu" playlist as title 0, and isValid always returns false. Entry
 * refreshes the 3D display before the parent's entry runs. Presenting the state marks the main
 * menu active in SettingsStore.
 */
package unnamed;

public class MainMenuState extends AudioSubtitleSelector {

    public MainMenuState(String u) {
        super(u);
        requiredTitle = 0;
    }

    protected boolean onEntry() {
        if(AppConfig.CAN_PLAY_3D) {
            Display3D.getInstance().refresh();
        }
        return super.onEntry();
    }

    protected Playlist getPlaylist() {
        return PlaylistManager.getInstance().getPlaylistByName("TMPL Main Menu");
    }

    public boolean isValid() {
        return false;
    }

    protected void onPresented() {
        SettingsStore.setMainMenuActive(true);

    }
}
