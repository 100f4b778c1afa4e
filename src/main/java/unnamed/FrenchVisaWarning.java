/*
 * Plays the WRN_FrenchVisa playlist when the French menu is loaded, SettingsStore is at position
 * 0, and PLAY_FRENCH_VISA is on. Entering applies the 3D setting but skips the base entry; leaving
 * runs the base exit, then records the warning as completed.
 */
package unnamed;

public class FrenchVisaWarning extends AudioSubtitleSelector {
	public FrenchVisaWarning(String name) {
		super(name);
		requiredTitle = 2;
	}

	public boolean onEntry() {
        if(AppConfig.CAN_PLAY_3D)
        {
            Display3D.getInstance().apply();
        }
        return true;
	}

	public boolean isValid() {
		// All three conditions must hold at once.
		if ("_fra".equals(AppConfig.currentLoadedMenuLanguage)
				&& SettingsStore.getPosition() == 0
				&& AppConfig.PLAY_FRENCH_VISA)
			return true;
		else
			return false;
	}

	protected Playlist getPlaylist() {
		return PlaylistManager.getInstance().getPlaylistByName("WRN_FrenchVisa");
	}

	protected void onExit() {
		super.onExit();
		// Completion is recorded only after the base exit has run and only when isCompleted is
		// set.
		if (isCompleted)
			SettingsStore.setWarningCompleted(true);
	}
}
