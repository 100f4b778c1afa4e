/*
 * Two-item subtitle list used while commentary plays. Item 0 is the commentary subtitle, and item
 * 1 is the off choice, whose id is checked against "none". The highlight follows the subtitle flag
 * and the "subType" value: item 0 only when the flag is set and subType is "SCOM". Remote change
 * events are acted on only in menu state. OK switches audio to commentary, updates the commentary
 * menu's buttons and then applies the chosen subtitle.
 */
package unnamed;

import java.util.HashMap;

public class CommentarySubtitlesMenu extends SubtitleMenu
{
	public void commSubsMenu_onInit(Object sender, Object data)
	{
		super.subtitleMenu_onInit(sender, data);
	}

	public void commSubsMenu_onLoad(Object sender, Object data)
	{
		initControls();
		initMenuParameters();
		initStreamProperties();
		subtitleList.setWrapAround(false);

		playButtonSounds = false;

		// The cursor starts on item 0 only when the MAIN_FEATURE state reports a JPN commentary
		// subtitle stream.
		AudioSubtitleSelector selector = (AudioSubtitleSelector)App.getInstance().getState("MAIN_FEATURE");

		if (selector.hasJPNCommentraySubtitleStream()) {
			subtitleList.select(subtitleList.getItem(0));
		} else {
			subtitleList.select(subtitleList.getItem(1));
		}

		// Must be non-null whenever the subtitle flag is set, because equals is called on it.
		String tt = (String)App.getInstance().getValue("subType");

		if (App.getInstance().getSubtitleFlag()) {
			if (tt.equals("SCOM")) {
				subtitleList.getItem(0).setHighlighted(true);
			} else {
				subtitleList.getItem(1).setHighlighted(true);
			}
		} else {
			subtitleList.getItem(1).setHighlighted(true);
		}

		playButtonSounds = true;

		openFromParent(sender, data);
	}

	public void commSubsMenu_onUnload(Object sender, Object data)
	{
		super.subtitleMenu_onUnload(sender, data);
	}

	public void commSubsMenu_onKeyPressed(Object sender, Object data)
	{
		super.subtitleMenu_onKeyPressed(sender, data);
	}

	public void commSubsMenu_onSubtitleChange(Object sender, Object data)
	{	
		if (!PlaybackManager.isMenuStateActive())
		    return;
		
		super.subtitleMenu_onSubtitleChange(sender, data);
	}

	public void commSubsMenu_onSubtitleFlagChange(Object sender, Object data)
	{
		if (!PlaybackManager.isMenuStateActive())
		    return;
		
		super.subtitleMenu_onSubtitleFlagChange(sender, data);
	}

	protected void onSubtitleChangeFromRemote()
	{
		// Uses the same rule as on load, but also clears the other item so that exactly one is
		// highlighted.
		String tt = (String)App.getInstance().getValue("subType");

		if (App.getInstance().getSubtitleFlag()) {
			if (tt.equals("SCOM")) {
				subtitleList.getItem(0).setHighlighted(true);
				subtitleList.getItem(1).setHighlighted(false);
			} else {
				subtitleList.getItem(0).setHighlighted(false);
				subtitleList.getItem(1).setHighlighted(true);
			}
		} else {
			subtitleList.getItem(0).setHighlighted(false);
			subtitleList.getItem(1).setHighlighted(true);
		}

		Dispatcher.getInstance().redraw();
	}

	public void subtitle_List_onOK(Object sender, Object data)
	{
		Control selected = subtitleList.getItem(subtitleList.getSelectedIndex());
		selected.setHighlighted(true);
		
		// Audio is switched to commentary before the subtitle choice is examined.
		App.getInstance().selectAudio("eng_ACOM_");
		
		ControlPanel audioMenu = MenuManager.getInstance().getMenu(MenuIds.commentaryMenu);
		Button comm_on_btn = (Button)audioMenu.getControl("comm_on_btn");
		Button comm_off_btn = (Button)audioMenu.getControl("comm_off_btn");
		comm_off_btn.setHighlighted(false);
		comm_on_btn.setHighlighted(true);

		// The off choice restores the backed-up subtitles, records "subtitle" as lastStream and
		// reapplies overrides in MAIN_FEATURE.
		if (selected.getId().equals("none")) {
			subtitleList.getItem(0).setHighlighted(false);

			PlaybackManager.restoreSubtitleSettings();
			App.getInstance().setValue("lastStream", "subtitle");

			if (App.getInstance().getPlaybackState().getStateName().equals("MAIN_FEATURE"))
				App.getInstance().applyOverrides();
			
			if (selected != null)
				PlaybackManager.switchMenu((Button)selected, null);
		} else {
			subtitleList.getItem(1).setHighlighted(false);
			
			// Turned off only for this playItemPair call.
			PlaybackManager.sendCommentaryEvents = false;
			PlaybackManager.playItemPair(selected, null, true);
			PlaybackManager.sendCommentaryEvents = true;
		}

		activatedButtonID = selected.getId();

		Dispatcher.getInstance().redraw();
		
		if(!PlaybackManager.isMenuStateActive())
		{
			PlaybackManager.pendingShowCommOSI = true;
			PlaybackManager.pendingShowOSI = false;
		}
		
		// Sent with true, whereas CommentaryDirectorMenu's off button sends false.
		PlaybackManager.sendCommentaryAction(presentation, true);
	}

	/**
	 * Moves each *_back entry back to its live key, removing the backup. The backed-up subType
	 * value doubles as the key for the language, so if it held "X" the language goes under "X". A
	 * missing backup writes null.
	 */
	protected void resetCommentarySubtitles()
	{
		HashMap map = App.getInstance().getStateMap();
		String subSetting = (String)map.remove("subSetting_back");
		String subFlag = (String)map.remove("subFlag_back");
		String subType = (String)map.remove("subType_back");
		String lang = (String)map.remove("lang_back");
		String langReg = (String)map.remove("lang_reg_back");

		map.put("subType", subType);
		map.put("subFlag", subFlag);
		map.put("subSetting", subSetting);
		map.put(subType, lang);
		map.put("SREG", langReg);
	}

	/**
	 * True when japaneseTitle is "YES" or the loaded menu language is "_jpn".
	 */
	protected boolean inJapaneseMenus(HashMap map)
	{
		return ("YES".equals(map.get("japaneseTitle"))) || 
				(AppConfig.currentLoadedMenuLanguage.equals("_jpn"));
	}
	
	/**
	 * Closes only when canCloseOnDown allows it and some control has focus. In VAM state it closes
	 * MenuManager's current menu; otherwise it closes this presentation.
	 */
	protected void onDownPressed()
	{
		if (!canCloseOnDown())
			return;

		Control focusedControl = presentation.getFocusedControl();

		if (focusedControl != null)
			if (PlaybackManager.isVamState())
				MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(),
						MenuManager.getInstance().getCurrentMenu(), null, false);
			else
				MenuManager.getInstance().closeMenu(presentation, presentation, null, false);
	}
}
