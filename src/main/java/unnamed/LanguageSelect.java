/*
 * Shows a language picker. On load it hides every control, then reveals and focuses the one
 * container whose id equals the default language from ConfigStore. Pressing Enter in the focused
 * container passes its selected item to onOK. onOK takes the audio button language and audio
 * region from that item's id, saves the session, closes the menu and lets the session proceed.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class LanguageSelect extends BaseScreen {

	public void languageselect_onInit(Object arg0, Object arg1) {
		onInit(arg0, arg1);
	}

	protected void onInit(Object arg0, Object arg1) {
	};

	/**
	 * Hides every control, including the language containers, so that only the container chosen by
	 * showContainer is visible afterwards.
	 */
	protected void hideAllContainers() {
		for (int i = 0; i < presentation.controls.size(); i++) {

			Layer layer = (Control) presentation.controls.get(i);
			if (layer != null) {
				layer.setVisible(false);
			}
		}

	}

	protected void showContainer(String c_id) {

		Control c = presentation.getControl(c_id);
		if (c != null) {
			c.setVisible(true);
			presentation.setFocus(c);
		}
	}

	public void languageselect_onLoad(Object arg0, Object arg1) {

		onLoad(arg0, arg1);
	};

	void onLoad(Object arg0, Object arg1) {

		hideAllContainers();

		// The default language string is used directly as a control id. If no control has that id,
		// showContainer does nothing and every container stays hidden and unfocused.
		String current_language = ConfigStore.getInstance().getDefaultLanguage(
				true);
		showContainer(current_language);
		Logger.log("LANGUAGE SELECT ON LOAD..");
	}

	public void languageselect_onKeyPressed(Object arg0, Object arg1) {

		// if in some language container
		BonusContainer bc = (BonusContainer) presentation.getFocusedContainer();

		// raise key press event
		if (((KeyEvent) arg1).getKeyCode() == KeyEvent.VK_ENTER
				&& bc != null) {

			onOK(bc.getSelectedItem(), arg1);
		}

	}

	/**
	 * Plays the bad-move sound for LEFT on the first item, RIGHT on the last item, and any UP or
	 * DOWN. It only adds sound and always ends by delegating to the base navigation.
	 */
	@Override
	public Control navigateToControl(Control source, int keyCode) {
		BonusContainer bc = (BonusContainer) presentation.getFocusedContainer();
		if (bc == null)
			return super.navigateToControl(source, keyCode);

		if (keyCode == KeyEvent.VK_LEFT) {

			// if 0 elem
			if (bc.getSelectedIndex() == 0) {
				PlaybackManager.playSound(PlaybackManager.badMoveCommand);
			}
		} else if (keyCode == KeyEvent.VK_RIGHT) {

			// if last index
			if (bc.getSelectedIndex() == bc.getItems().size() - 1) {
				PlaybackManager.playSound(PlaybackManager.badMoveCommand);
			}
		} else if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
			PlaybackManager.playSound(PlaybackManager.badMoveCommand);
		}

		return super.navigateToControl(source, keyCode);
	}

	public void onOK(Object arg0, Object arg1) {

		Control control = (Control) arg0;

		Logger.log("LANGUAGE SELECTED: " + control.getId());
		PlaybackManager.playMenuItemFlag(control.getId(), control,
				control, false);

		// save selected lang
		AppConfig.selectedAudioButtonLanguageFromILSM = control.getId();
		// buttonLanguage has now changed, so..
		// reset commentaryPending
		PlaybackManager.commentaryPending = false;

		// The first "_" token is skipped. Each later token is tested as a region code, and the
		// first match wins. For example, with id "a_b_c", "b" is used if it is a region code,
		// otherwise "c". If neither is, the current audio region is kept.
		StringTokenizer st = new StringTokenizer(control.getId(), "_", false);
		st.nextToken(); // skip first token cause we know what it is
		String reg = null;
		reg = AppConfig.currentAudioRegion;
		while (st.hasMoreTokens()) {
			String tt = st.nextToken();
			if (StreamKit.getInstance().isRegionCode(tt)) {
				reg = tt;
				break;
			}
		}
		AppConfig.currentAudioRegion = reg;
		App.getSession().put("LSM_AREG", reg);
		presentation.setVisible(false);
		App.getSession().save();
		MenuManager.getInstance().closeMenu(presentation, null, false);
		App.getSession().proceed();

	}

}
