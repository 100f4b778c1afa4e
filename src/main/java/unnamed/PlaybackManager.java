/*
 * Keeps shared static state and helpers for a disc menu application: it moves menu selection and
 * the back-navigation trail, starts VAM and play-all playback from menu buttons, sets button focus
 * and selection flags, and chooses audio and subtitle streams. menuSelectionMap and menuPath form
 * the trail. rebuildMenuPath fills them from MenuManager's history, and navigateToItem builds them
 * ancestor by ancestor; callers set currentMenuId and currentItemId before asking for the trail to
 * end at that pair. Stream choices pass between these static fields, App's value store and
 * per-state overrides on the VAM, VAM_PLAY_ALL and MAIN_FEATURE states. Every member is static, so
 * all callers share one copy of this state.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Static helpers for menu navigation, playback states and audio/subtitle
 * stream selection.
 */
public class PlaybackManager {
	/**
	 * Command names are plain public, non-final strings, so any class can read them and also
	 * reassign them at run time.
	 */
	public static String selectCommand = "select";

	public static String activateCommand = "activate";

	public static String badMoveCommand = "badmove";

	public static String scrollThumbnailsCommand = "scrollthumbnails";

	public static String openPanelCommand = "openpanel";

	public static String closePanelCommand = "closepanel";

	public static String toolbarUpCommand = "toolbarup";

	public static String toolbarDownCommand = "toolbardown";

	public static boolean defaultOn = true;

	public static int thumbnailWidth = 140;

	/**
	 * Pause in milliseconds between selecting a button and acting on it, used by the play,
	 * enter-menu and VAM start methods so the selection is shown before the menu changes.
	 */
	public static int shortDelayMs = 500;

	/**
	 * Longer pause, used only by switchMenuNormal between showing the old button's activate skin
	 * and closing the menu.
	 */
	public static int longDelayMs = 1000;

	public static String pendingTitleId = null;

	public static final float normalScale = 1f;

	public static final float normalAlpha = 1f;

	public static final int maxZoom = 100;

	public static final float zoomScale = (float) 2.00;

	/**
	 * Set when a VAM piece or play-all group has been started from a menu.
	 */
	public static boolean suppressTransition = false;

	/**
	 * The name of the skin used for "activate".
	 */
	public static final String activateSkinName = "activateSkin";

	/**
	 * The name of the skin used by default.
	 */
	public static final String defaultSkinName = "default";

	/**
	 * Menu and item that the trail currently ends at; resetMenuPath sets both to empty strings,
	 * and rebuildMenuPath(true) appends this pair as the last step.
	 */
	public static String currentMenuId = "";

	public static String currentItemId = "";

	public static String currentTitle = "";

	// Menu id -> selected item id, filled by rebuildMenuPath()
	public static HashMap menuSelectionMap = new HashMap();

	/**
	 * Ordered menu ids from the featured menu outward, kept in step with menuSelectionMap;
	 * rebuildMenuPath appends, navigateToItem prepends ancestors with addFirst.
	 */
	public static LinkedList menuPath = new LinkedList();

	/**
	 * Set to true by applyLanguageSelection on every audio or subtitle choice; nothing in this
	 * class clears it.
	 */
	public static boolean commentaryPending = false;

	public static Properties settingsProps = null;

	/**
	 * Created on the first addToHistory call, so it stays null until a state name has been added.
	 */
	public static ArrayList history;

	public static boolean bingeFlag = false;

	/**
	 * When false, isMenuStateActive no longer counts the "VAMAutoPlay" state as a playback state.
	 */
	public static boolean allowVamAutoPlay = true;

	public static boolean subsOverrideFlag = true;

	/**
	 * Cached copy of App's audio and subtitle settings: loadSavedState fills it, storeSavedState
	 * writes it back, clearSavedState nulls it.
	 */
	public static String audioSetting;

	public static String audioLanguage;

	public static String audioRegion;

	public static String audioCodec;

	public static String subType;

	public static String subLanguage;

	public static String subRegion;

	public static String subSetting;

	public static String subFlag;

	/**
	 * When false, applyLanguageSelection changes streams without sending the "audio" or "subtitle"
	 * action to the current menu.
	 */
	public static boolean sendCommentaryEvents = true;

	/**
	 * When true, every applyLanguageSelection call first discards the saved VAM stream selection
	 * through clearSavedStreams.
	 */
	public static boolean resetSubsOnChange = true;

	/**
	 * Stream selection captured from a VAM piece by saveCurrentStreams; restoreSavedStreams writes
	 * it back only when all six strings are non-null.
	 */
	public static String savedAudioLanguage = null;

	public static String savedAudioType = null;

	public static String savedAudioRegion = null;

	public static String savedSubLanguage = null;

	public static String savedSubType = null;

	public static String savedSubRegion = null;

	public static boolean savedSubFlag = false;

	public static String pendingAudioCode = null;

	public static String pendingRegionCode = null;

	public static String pendingSubCode = null;

	public static String pendingSubSetting = null;

	public static String pendingSubType = null;

	public static String pendingSubFlag = null;

	private static long seekPosition = 0;

	/**
	 * Main feature playlist cached by getCurrentAudioStream and getCurrentSubsStream;
	 * setFeatureType clears it so the next lookup uses the new feature type's playlist name.
	 */
	private static Playlist currentPlaylist;

	private static boolean transitionPending = false;

	private static boolean commentaryFlag = false;

	public static boolean pendingShowOSI = false, pendingShowCommOSI = false, pendingScenePreview = false,
			skipTopMenuOpen = false;

	public static String lastStateName = null;

	public static boolean vamFlagE = false;

	/**
	 * Playlist name used to find the main feature playlist; resetFeatureType chooses between the
	 * extended and theatrical names.
	 */
	private static String featureType = AppConfig.Theatrical_Feature;

	private static boolean firstPlay = true;

	/**
	 * Results of advanceSelection and advanceToNext: the menu, and optionally the item, that
	 * navigateToItem should move to. navigateToItem sets both to null before each walk.
	 */
	static String nextMenuId = null;

	static String nextItemId = null;

	/**
	 * When false, saveCurrentStreams records nothing, which leaves the previously saved selection
	 * in place.
	 */
	public static boolean autoSaveEnabled = true;

	/**
	 * @param tag
	 *            the sound to play
	 */
	public static void playSound(String tag) {
		// The resource repository is reloaded before every sound play.
		DiscFlags.resourceRepo.reload();
		SoundPlayer.playSound(tag);
	}

	/**
	 * Behaves like playSound; target is only written to the log and has no effect on which sound
	 * plays.
	 */
	public static void playButtonSound(String tag, String target) {
		Logger.info("playButtonSound: " + target);
		DiscFlags.resourceRepo.reload();
		SoundPlayer.playSound(tag);
	}

	public static void clearSavedState() {
		audioSetting = null;
		audioLanguage = null;
		audioRegion = null;
		audioCodec = null;
		subType = null;
		subLanguage = null;
		subRegion = null;
		subSetting = null;
		subFlag = null;
	}

	public static void loadSavedState() {
		// Copies settings from App into the static cache; the subtitle type, region, setting and
		// flag are read as raw values under their keys ("subType", "SREG", "subSetting",
		// "subFlag").
		audioSetting = App.getInstance().getAudioSetting();
		audioLanguage = App.getInstance().getAudioLanguage();

		audioRegion = App.getInstance().getAudioRegion();
		audioCodec = App.getInstance().getAudioCodec();

		subType = (String) App.getInstance().getValue("subType");
		subLanguage = App.getInstance().getSubLanguage();
		subRegion = (String) App.getInstance().getValue("SREG");
		subSetting = (String) App.getInstance().getValue("subSetting");
		subFlag = (String) App.getInstance().getValue("subFlag");
	}

	public static void storeSavedState() {
		// Languages are stored under the key named by their type: with audioSetting "ADLG" and
		// audioLanguage "eng", App gets "audioSetting"="ADLG", "ADLG"="eng" and
		// "ADLG_AREG"=audioRegion. The subtitle language is stored the same way under the key held
		// in subType.
		App.getInstance().setValue("audioSetting", audioSetting);
		App.getInstance().setValue(audioSetting, audioLanguage);
		App.getInstance().setValue(audioSetting + "_" + "AREG", audioRegion);
		App.getInstance().setValue(audioSetting + "_" + "audioCodec", audioCodec);
		App.getInstance().setValue("subType", subType);
		App.getInstance().setValue(subType, subLanguage);
		App.getInstance().setValue("SREG", subRegion);
		App.getInstance().setValue("subSetting", subSetting);
		App.getInstance().setValue("subFlag", subFlag);
	}

	/**
	 * Activates the target and dispatches a menu event for it.
	 *
	 * @param name
	 *            The name of the event.
	 * @param context
	 *            The menu the event is dispatched to.
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playItem(String name, ControlPanel context,
			Object target, Object param) {
		// Delegates with showOverlay true, so the key listener is taken off for the short pause
		// before the menu opens.
		playItemWithOptions(name, context, target, param, true);
	}

	public static void playItemWithOptions(String name,
			ControlPanel context, Object target, Object param,
			boolean showOverlay) {
		// target must be a Button, or the cast throws ClassCastException before anything is
		// selected.
		Control menuComponent = (Button) target;

		// Activate the item, selecting it.
		if (name != MenuIds.NO_ACTION) {
			// Marks the button selected before the menu event is built, so the selection is
			// visible while the new menu opens.
			activateContainerItem(menuComponent, target, param, true);
		}

		if (showOverlay) {
			// MenuManager is removed as key listener for the pause, so key presses during the
			// delay do not reach it; it is then attached again.
			removeKeyListener();
			TimeUtil.pause(PlaybackManager.shortDelayMs);
			addKeyListener();
		}

		// The event carries the name, the value 1, the button id and param; openMenu then opens
		// the named menu in the given context with this event.
		MenuEvent event = new MenuEvent(name, 1, menuComponent.getId(),
				param);
		MenuManager.getInstance().openMenu(name, context, event);
	}

	public static void openPlayItem(String name, ControlPanel context,
			Object target, Object param, boolean showOverlay) {
		// Same as playItemWithOptions except that the button is never activated, so its focus and
		// selection flags are left as they are.
		Control menuComponent = (Button) target;

		if (showOverlay) {
			removeKeyListener();
			TimeUtil.pause(PlaybackManager.shortDelayMs);
			addKeyListener();
		}

		MenuEvent event = new MenuEvent(name, 1, menuComponent.getId(),
				param);
		MenuManager.getInstance().openMenu(name, context, event);
	}

	/**
	 * Not symmetric: ("eng","fra") and ("eng","spa") return true, while ("fra","eng") returns
	 * false. A null lang1 throws NullPointerException.
	 */
	public static boolean isLanguagePair(String lang1, String lang2) {
		// English pairs with French and Spanish
		if (lang1.equals("eng")
				&& (lang2.equals("fra") || lang2.equals("spa"))) {
			return true;
		}
		return false;
	}

	/**
	 * Enters the menu for the given target and switches to the named state.
	 *
	 * @param name
	 *            The state to switch to.
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playMenuItem(String name, Object target, Object param) {
		playMenuItemFlag(name, target, param, true);
	}

	public static void playMenuItemFlag(String name, Object target,
			Object param, boolean markSelected) {
		// The menu selection is recorded before the state changes, so saveMenuState in
		// enterMenuState still sees the state the user left.
		enterMenu(target, param, markSelected);
		setStateByName(name);
	}

	/**
	 * Records the selection for the target and deactivates it.
	 *
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void enterMenuState(Object target, Object param,
			boolean markSelected, boolean selectActiveItem) {
		// target must be a Control; param is passed on to activateContainerItem.
		Control menuComponent = (Control) target;

		// With markSelected false, the current ids and the trail are left untouched, and only the
		// button flags and the saved previous state change.
		if (markSelected) {
			if (selectActiveItem) {
				// The current menu and the activated target become the pair appended at the end of
				// the trail.
				currentMenuId = MenuManager.getInstance().getCurrentMenu().getId();
				currentItemId = menuComponent.getId();
			} else {
				// Take the active item from the last menu in the history.
				ControlPanel previousMenu = (ControlPanel) MenuManager
						.getInstance().getMenuHistory().get(
								MenuManager.getInstance()
										.getMenuHistory().size() - 1);
				// The previous menu is the last entry in MenuManager's history; when its main item
				// is a BonusContainer, the container's selected child is used as the active item.
				Control activeItem = previousMenu.getMainItem();
				if (activeItem instanceof BonusContainer) {
					BonusContainer list = (BonusContainer) activeItem;
					activeItem = list.getItemAt(list.getSelectedIndex());
				}

				if (previousMenu != null) {
					currentMenuId = previousMenu.getId();
				}
				if (activeItem != null) {
					currentItemId = activeItem.getId();
				}
			}

			// The current pair is appended only when selectActiveItem is true; the history branch
			// relies on the history walk alone.
			rebuildMenuPath(selectActiveItem);
		}

		// Set the state for the current menu component item
		activateContainerItem(menuComponent, target, param, false);

		// The button is deselected before the pause, so the change is shown before the state name
		// is read and saved.
		TimeUtil.pause(PlaybackManager.shortDelayMs);

		// Save the menu state in App
		saveMenuState(App.getInstance().getCurrentState().getStateName());
	}

	/**
	 * Only MAIN_FEATURE and MAIN_MENU are stored under "previousState"; any other state name
	 * leaves the stored value as it was.
	 */
	public static void saveMenuState(String currentStateName) {
		// Save the current state if it's either MAIN_FEATURE or MAIN_MENU
		if ("MAIN_FEATURE".equals(currentStateName)
				|| "MAIN_MENU".equals(currentStateName)) {
			App.getInstance().setValue("previousState", currentStateName);
		}
	}

	public static void enterMenu(Object target, Object param,
			boolean markSelected) {
		// Always takes the current menu and the target as the selection, never the history.
		enterMenuState(target, param, markSelected, true);
	}

	public static void setStateByName(String name) {
		// Set the App state
		App.getInstance().setState(name);
	}

	/**
	 * Rebuilds menuSelectionMap and menuPath from the menu history, starting
	 * at the featured menu. If markLast is true, the current menu and item are
	 * appended.
	 *
	 * @param markLast
	 */
	public static void rebuildMenuPath(boolean markLast) {
		// Works on a copy of the history, so removeFirst below empties the copy and leaves
		// MenuManager's list unchanged.
		LinkedList history = new LinkedList(MenuManager
				.getInstance().getMenuHistory());

		// Menus before FEATURED_MENU in the history are skipped. Example: history [main, featured,
		// bonusA] gives menuPath [featured, bonusA]; a history without the featured menu adds
		// nothing.
		boolean savingFeatured = false;

		menuSelectionMap.clear();
		menuPath.clear();
		while (history.size() > 0) {
			ControlPanel previousMenu = (ControlPanel) history
					.removeFirst();

			if (previousMenu.getId().equals(MenuIds.FEATURED_MENU)) {
				savingFeatured = true;
			}

			if (savingFeatured) {
				// A menu whose main item is a BonusContainer records the id of the container's
				// selected child, not the container's own id.
				Control activeItem = previousMenu.getMainItem();
				if (activeItem instanceof BonusContainer) {
					// Use the selected item of the container
					BonusContainer list = (BonusContainer) activeItem;
					activeItem = list.getItemAt(list
							.getSelectedIndex());
				}

				menuSelectionMap.put(previousMenu.getId(), activeItem
						.getId());
				menuPath.add(previousMenu.getId());
			}
		}

		// If currentMenuId is already in the history, it is added to menuPath a second time and
		// its map entry is overwritten with currentItemId.
		if (markLast) {
			menuSelectionMap.put(currentMenuId, currentItemId);
			menuPath.add(currentMenuId);
		}
	}

	/**
	 * Resets the menu path.
	 */
	public static void resetMenuPath() {
		// Empty strings rather than null, so the ids can be compared with equals without a null
		// check.
		currentMenuId = "";
		currentItemId = "";
		menuSelectionMap.clear();
		menuPath.clear();
	}

	/**
	 * Opens the top level Supplemental Features Menu
	 */
	public static void openSpecialFeatures() {
		// The trail is cleared before the completion check, so an unfinished main feature leaves
		// an empty trail and empty ids.
		resetMenuPath();

		if (!App.getInstance().getState("MAIN_FEATURE")
				.isCompleted()) {
			// Don't open SF menu if main feature is not done
			return;
		}

		Logger.debug("FEATURE COMPLETED!!!!!");

		String menuId = MenuIds.SPECIAL_FEATURES_MENU;
		ControlPanel startingMenu;
		startingMenu = MenuManager.getInstance()
				.getMenu(menuId);
		// Without a special features menu, the commentary menu is used only when its parent is the
		// featured menu; otherwise the method returns with the trail empty.
		if (startingMenu == null) {
			startingMenu = MenuManager.getInstance().getMenu(
					MenuIds.COMMENTARY_MENU);
			if (startingMenu == null || startingMenu.getParentMenu() == null
					|| !startingMenu.getParentMenu().getId().equals(MenuIds.FEATURED_MENU)) {
				return;
			} else {
				menuId = MenuIds.COMMENTARY_MENU;
			}
		}
		// The featured menu entry maps to the "extras" item; the special features menu itself is
		// added to the trail only when AppConfig.HAS_TRUE_SF_MENU is set.
		if (menuId.equals(MenuIds.SPECIAL_FEATURES_MENU)) {
			// Rebuild the menu history so back button works properly
			menuSelectionMap.put(MenuIds.FEATURED_MENU, "extras");
			menuPath.add(MenuIds.FEATURED_MENU);

			if (AppConfig.HAS_TRUE_SF_MENU) {
				menuSelectionMap.put(MenuIds.SPECIAL_FEATURES_MENU, null);
				menuPath.add(MenuIds.SPECIAL_FEATURES_MENU);
			}
		} else if (menuId.equals(MenuIds.COMMENTARY_MENU)) {
			// In the commentary case the method returns here, so currentMenuId and currentItemId
			// stay empty from resetMenuPath.
			menuSelectionMap.put(MenuIds.FEATURED_MENU, "commbutton");
			menuPath.add(MenuIds.FEATURED_MENU);
			menuSelectionMap.put(MenuIds.COMMENTARY_MENU, null);
			menuPath.add(MenuIds.COMMENTARY_MENU);
			return;
		}

		// Reload the menu to read its first item
		startingMenu.reset();
		startingMenu.init();
		Control activeItem = ((BaseControl) startingMenu
				.getController()).getMainContainer().getItemAt(0);
		// A first item that names a playlist is played from the special features menu, so no item
		// is selected. Any other first item is taken as a submenu id and becomes the last step of
		// the trail.
		if (PlaylistManager.getInstance().getPlaylistByName(
				activeItem.getId()) != null) {
			currentMenuId = MenuIds.SPECIAL_FEATURES_MENU;
			currentItemId = null;
		} else {
			// Rebuild the menu history so back button works properly
			menuSelectionMap.put(activeItem.getId(), null);
			menuPath.add(activeItem.getId());
			currentMenuId = activeItem.getId();
			currentItemId = null;
		}
		startingMenu.reset();
	}

	/**
	 * Opens the featured bonus menu at its first item.
	 */
	public static void openFeaturedBonus() {
		resetMenuPath();

		if (!App.getInstance().getState("MAIN_FEATURE")
				.isCompleted()) {
			// Don't open the menu if main feature is not done
			return;
		}

		Logger.debug("FEATURE COMPLETED!!!!!");

		String menuId = MenuIds.FEATURED_MENU;
		ControlPanel startingMenu;
		startingMenu = MenuManager.getInstance()
				.getMenu(menuId);
		// Load the menu to read its first item
		startingMenu.init();
		startingMenu.load();
		startingMenu.beginUpdate();
		Control activeItem = ((FeaturedController) startingMenu
				.getController()).getFeaturedBonusContainer().getItemAt(0);
		// Rebuild the menu history so back button works properly
		menuSelectionMap.put(MenuIds.FEATURED_MENU, activeItem.getId());
		menuPath.add(MenuIds.FEATURED_MENU);
		// If the first bonus item names a playlist, the trail ends in the featured menu on that
		// item. Otherwise the item id is treated as a submenu and appended with no selected item.
		if (PlaylistManager.getInstance().getPlaylistByName(
				activeItem.getId()) != null) {
			currentMenuId = MenuIds.FEATURED_MENU;
			currentItemId = activeItem.getId();
		} else {
			// Rebuild the menu history so back button works properly
			menuSelectionMap.put(activeItem.getId(), null);
			menuPath.add(activeItem.getId());
			currentMenuId = activeItem.getId();
			currentItemId = null;
		}
		startingMenu.endUpdate();
	}

	/**
	 * Adds the playback state name to the history.
	 *
	 * @param name
	 */
	public static void addToHistory(String name) {
		// Duplicates are kept, so the same state name can appear several times, in call order.
		if (history == null) {
			history = new ArrayList();
		}
		history.add(name);
	}

	/**
	 * Plays the VAM piece named by the target's id.
	 *
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playVideoItem(Object target, Object param,
			ControlPanel context) {
		// The Control's id doubles as the VAM piece name, so button ids must match playlist names.
		playVamPiece(((Control) target).getId(), target, param, context);
	}

	public static void setPlayAllGroup(Object target, PlaybackState2 state) {
		// The group is applied, and the playlist map refreshed, only when state is a PlayAllState;
		// any other state is left unchanged.
		String grp = getPlayAllGroupOf(target);
		if (state instanceof PlayAllState) {
			((PlayAllState) state).setPlayAllGroup(grp);
			((PlayAllState) state).updatePlaylistMap();
		}
	}

	/**
	 * Targets that are not Controls get the empty group "".
	 */
	private static String getPlayAllGroupOf(Object target) {
		String grp = "";
		if (target instanceof Control) {
			return getGroupPrefix(((Control) target).getId());
		}
		return grp;
	}

	public static String getGroupPrefix(String Id) {
		// The first marker found in the order _A, _B, _C, _D wins. Example: "vam_B_2" gives "B_",
		// and "x_A_B" gives "A_". Any id with none of them gives "". A null Id throws
		// NullPointerException.
		String grp = "";
		if (Id.indexOf("_A") >= 0) {
			grp = "A_";
		} else if (Id.indexOf("_B") >= 0) {
			grp = "B_";
		} else if (Id.indexOf("_C") >= 0) {
			grp = "C_";
		} else if (Id.indexOf("_D") >= 0) {
			grp = "D_";
		}
		return grp;
	}

	/**
	 * Asks for an episode of a multi-episode title to be played.
	 *
	 * @param name
	 *            The episode name.
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playEpisode(String name, Object target, Object param,
			ControlPanel context, boolean animate) {
		// Set the episode name property
		App.getInstance().setValue("episodeName", name);
		// The episode name is stored under "episodeName" before the state changes, and animate is
		// passed on as the markSelected flag.
		playMenuItemFlag("MAIN_FEATURE", target,
				param, animate);
	}

	/**
	 * Asks for a special "VAM" video to be played.
	 *
	 * @param name
	 *            The name of the VAM piece to play.
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playVamPiece(String name, Object target, Object param,
			ControlPanel context) {
		// Check if the VAM is already playing
		if ("VAM".equals(App.getInstance().getCurrentState()
				.getStateName())) {
			// The same piece is already playing, so it is not restarted: the button is shown
			// focused, and after the pause the current menu is closed with "no" while the
			// Dispatcher is locked.
			Object currentVamName = App.getInstance().getValue(
					"vamPieceName");
			if (name.equals(currentVamName)) {
				// Select the button
				activateContainerItem((Control) target, target, param, false);
				markVisibleSelected(((Control) target));

				TimeUtil.pause(shortDelayMs);

				// Show the menu
				Dispatcher.getInstance().lock();
				MenuManager.getInstance().closeMenu(
						MenuManager.getInstance().getCurrentMenu(),
						"no", true);
				Dispatcher.getInstance().unlock();
				return;
			}
		}

		// Store the vam name
		App.getInstance().setValue("vamPieceName", name);

		// Feature mode records whether the piece was started from MAIN_FEATURE; it is read before
		// any state change below.
		if ("MAIN_FEATURE".equals(App.getInstance()
				.getCurrentState().getStateName())) {
			SettingsStore.setFeatureMode(true);
		} else {
			SettingsStore.setFeatureMode(false);
		}

		// On a VAM disc the trail is set through enterMenuState and "FBI" is tried first; "VAM" is
		// set only when setState("FBI") does not return true.
		if (AppConfig.isVAMDisc) {
			enterMenuState(target, param, true, true);
			if (App.getInstance().setState("FBI") != true) {
				App.getInstance().setState("VAM");
			}
			return;
		} else {

			// Select the button
			activateContainerItem((Control) target, target, param, true);
			// delay for sound effect
			TimeUtil.pause(shortDelayMs);

			// Only controllers that are ButtonDescriptionControllers have their description
			// hidden; other controllers are left alone.
			BaseControl controller = (BaseControl) MenuManager
					.getInstance().getCurrentMenu().getController();
			if (controller instanceof ButtonDescriptionController) {
				((ButtonDescriptionController) controller)
						.hideButtonDescription(false);
			}

			// The trail ends at the current menu and the activated button, so back navigation
			// after the piece returns to it.
			currentMenuId = MenuManager.getInstance().getCurrentMenu().getId();
			currentItemId = ((Control) target).getId();
			rebuildMenuPath(true);

			// Set before any menu closes and left set; this class does not reset it.
			suppressTransition = true;
			if (AppConfig.IS_BINGE_MODE) {
				ControlPanel featuredMenu = MenuManager
						.getInstance().getMenu(MenuIds.FEATURED_MENU);
				FeaturedController fc = (FeaturedController) featuredMenu
						.getController();
				ControlPanel previousMenu = MenuManager.getInstance()
						.getCurrentMenu();
				// The target's parent must be a ListContainer. In the featured menu, selected
				// indexes 0 to 2 just close the menu, for example index 1 closes it at once. Index
				// 3 or above, or any other menu, goes through the binge layout below.
				if (((ListContainer) ((Control) target)
						.getParent()).getSelectedIndex() <= 2
						&& previousMenu.getId().equals(MenuIds.FEATURED_MENU)) {
					MenuManager.getInstance().closeMenu(
							MenuManager.getInstance()
									.getCurrentMenu(), null, true);
				} else {
					// wait for the top menu exit mark
					if (AppConfig.TOPMENU_HAS_SUB_VIDEOS
							&& !isMenuStateActive()) {
						// WAIT_FOR_MARK is set before the skip. The loop then polls ten times at
						// 100 ms, at most about one second, and stops early once something else
						// clears the flag. Keys are detached while it waits.
						AppConfig.WAIT_FOR_MARK = true;
						MediaPlayer.getInstance().skipToMark(
								TopMenuState.TopMenu_ExitMark);
						removeKeyListener();
						for (int i = 0; AppConfig.WAIT_FOR_MARK && i < 10; i++) {
							TimeUtil.pause(100L);
						}
						addKeyListener();
					}
					// Hides each ancestor between the previous menu and the featured menu; the
					// featured menu stays visible. Without a featured ancestor, every ancestor up
					// to the root is hidden.
					ControlPanel parent = previousMenu
							.getParentMenu();
					while (parent != null
							&& !parent.getId().equals(MenuIds.FEATURED_MENU)) {
						parent.setVisible(false);
						parent = parent.getParentMenu();
					}

					// From a submenu, all its controls stay and the featured bonus container is
					// hidden. From the featured menu, only its bonus items and "prev_arrow" stay.
					LinkedList itemsToLeave = new LinkedList(
							previousMenu.controls);
					if (!previousMenu.getId()
							.equals(MenuIds.FEATURED_MENU)) {
						fc.getFeaturedBonusContainer()
								.setVisible(false);
					} else {
						itemsToLeave = fc.getFeaturedBonusContainer()
								.getItems();
						if (featuredMenu.getControl("prev_arrow") != null) {
							itemsToLeave.add(featuredMenu.getControl("prev_arrow"));
						}
					}
					// During playback, the featured menu's two background controls, when present,
					// are also kept.
					if (isMenuStateActive()) {

						if (featuredMenu.getControl("fb_background") != null) {
							itemsToLeave.add(featuredMenu.getControl("fb_background"));
						}
						if (featuredMenu.getControl("sub_background") != null) {
							itemsToLeave.add(featuredMenu.getControl("sub_background"));
						}
					}
					// bingeOverlay is true only around the featured menu layout and the close, and
					// false again afterwards.
					DisplayUtil.applyBingeLayout(itemsToLeave,
							previousMenu);

					DisplayUtil.bingeOverlay = true;
					DisplayUtil.applyBingeLayout(
							featuredMenu.controls, featuredMenu);
					MenuManager.getInstance().closeMenu(previousMenu,
							previousMenu, "no", true);
					DisplayUtil.bingeOverlay = false;

				}
			} else {
				MenuManager.getInstance().closeMenu(
						MenuManager.getInstance().getCurrentMenu(), null, true);
			}

			// Save the menu state in App
			saveMenuState(App.getInstance().getCurrentState().getStateName());

			// Set the Vam state so we'll transition out of it later
			setStateByName("VAM");
		}
	}

	/**
	 * Plays all VAM pieces of the target's group.
	 *
	 * @param target
	 *            The target of this event.
	 * @param param
	 *            A parameter for this event.
	 */
	public static void playAllVam(Object target, Object param,
			ControlPanel context, boolean setPlayAll) {
		// Looked up before any check, because it is reset and given its group whether or not it
		// becomes the current state.
		PlaybackState2 playAllVamPlayer = App.getInstance().getState(
				"VAM_PLAY_ALL");
		String currentStateName = App.getInstance().getCurrentState()
				.getStateName();
		// Check if the VAM is already playing
		if ("VAM_PLAY_ALL".equals(currentStateName)) {
			// if the same group is clicked, just return.
			if (playAllVamPlayer instanceof PlayAllState) {
				// Clicking the group that is already playing does nothing; a different group
				// restarts play-all with that group.
				if (getPlayAllGroupOf(target).equals(
						((PlayAllState) playAllVamPlayer)
								.getPlayAllGroup())) {
					return;
				}
			}
		}

		if ("MAIN_FEATURE".equals(App.getInstance()
				.getCurrentState().getStateName())) {
			SettingsStore.setFeatureMode(true);
		} else {
			SettingsStore.setFeatureMode(false);
		}

		// The state is reset before the flags and group are set, so they are not lost to the
		// reset.
		playAllVamPlayer.resetState();
		// The exit increment stays blocked until the state switch below has happened.
		if (playAllVamPlayer instanceof PlayAllState) {
			((PlayAllState) playAllVamPlayer)
					.setPlayAllFromButton(setPlayAll);
			// block the piece increment until playback has started
			((PlayAllState) playAllVamPlayer)
					.setBlockExitIncrement(true);
		}
		setPlayAllGroup(target, playAllVamPlayer);

		// VAM disc path: the same FBI-first state change as playVamPiece, then the increment block
		// is lifted at once.
		if (AppConfig.isVAMDisc) {
			enterMenuState(target, param, true, true);
			if (App.getInstance().setState("FBI") != true) {
				App.getInstance().setState("VAM_PLAY_ALL");
			}
			((PlayAllState) playAllVamPlayer).setBlockExitIncrement(false);
			return;
		} else {

			// Select the button
			activateContainerItem((Control) target, target, param,
					true);
			// delay for sound effect
			TimeUtil.pause(shortDelayMs);

			BaseControl controller = (BaseControl) MenuManager
					.getInstance().getCurrentMenu().getController();
			if (controller instanceof ButtonDescriptionController) {
				((ButtonDescriptionController) controller)
						.hideButtonDescription(false);
			}

			// From here on the sequence matches playVamPiece: trail, binge layout or plain close,
			// saved state, then the state switch.
			currentMenuId = MenuManager.getInstance().getCurrentMenu().getId();
			currentItemId = ((Control) target).getId();
			rebuildMenuPath(true);

			suppressTransition = true;
			// Same binge close sequence as in playVamPiece, with the same index rule and wait for
			// the exit mark.
			if (AppConfig.IS_BINGE_MODE) {
				ControlPanel featuredMenu = MenuManager
						.getInstance().getMenu(MenuIds.FEATURED_MENU);
				FeaturedController fc = (FeaturedController) featuredMenu
						.getController();
				ControlPanel previousMenu = MenuManager.getInstance()
						.getCurrentMenu();
				if (((ListContainer) ((Control) target)
						.getParent()).getSelectedIndex() <= 2
						&& previousMenu.getId().equals(MenuIds.FEATURED_MENU)) {
					MenuManager.getInstance().closeMenu(
							MenuManager.getInstance()
									.getCurrentMenu(), null, true);
				} else {
					// wait for the top menu exit mark
					if (AppConfig.TOPMENU_HAS_SUB_VIDEOS
							&& !isMenuStateActive()) {
						AppConfig.WAIT_FOR_MARK = true;
						MediaPlayer.getInstance().skipToMark(
								TopMenuState.TopMenu_ExitMark);
						removeKeyListener();
						for (int i = 0; AppConfig.WAIT_FOR_MARK && i < 10; i++) {
							TimeUtil.pause(100L);
						}
						addKeyListener();
					}
					ControlPanel parent = previousMenu
							.getParentMenu();
					while (parent != null
							&& !parent.getId().equals(MenuIds.FEATURED_MENU)) {
						parent.setVisible(false);
						parent = parent.getParentMenu();
					}

					LinkedList itemsToLeave = new LinkedList(
							previousMenu.controls);
					if (!previousMenu.getId()
							.equals(MenuIds.FEATURED_MENU)) {
						fc.getFeaturedBonusContainer()
								.setVisible(false);
					} else {
						itemsToLeave = fc.getFeaturedBonusContainer()
								.getItems();
						if (featuredMenu.getControl("prev_arrow") != null) {
							itemsToLeave.add(featuredMenu.getControl("prev_arrow"));
						}
					}
					if (isMenuStateActive()) {

						if (featuredMenu.getControl("fb_background") != null) {
							itemsToLeave.add(featuredMenu.getControl("fb_background"));
						}
						if (featuredMenu.getControl("sub_background") != null) {
							itemsToLeave.add(featuredMenu.getControl("sub_background"));
						}
					}
					DisplayUtil.applyBingeLayout(itemsToLeave,
							previousMenu);

					DisplayUtil.bingeOverlay = true;
					DisplayUtil.applyBingeLayout(
							featuredMenu.controls, featuredMenu);
					MenuManager.getInstance().closeMenu(previousMenu,
							previousMenu, "no", true);
					DisplayUtil.bingeOverlay = false;

				}
			} else {
				MenuManager.getInstance().closeMenu(
						MenuManager.getInstance().getCurrentMenu(), null, true);
			}

			// Save the menu state in App
			saveMenuState(currentStateName);

			// Set the Vam state so we'll transition out of it later
			setStateByName("VAM_PLAY_ALL");
			// playback has started, allow the piece increment again
			if (playAllVamPlayer instanceof PlayAllState) {
				((PlayAllState) playAllVamPlayer)
						.setBlockExitIncrement(false);
			}
		}
	}

	/**
	 * @param target
	 *            the button that was activated
	 * @param param
	 *            a param for this command
	 */
	public static void activateItem(Button target, Object param,
			Object param2, ControlPanel context) {

		// Sets the button focused and not selected, then redraws through the Dispatcher.
		markVisibleSelected(target);

		Dispatcher.getInstance().refresh();
	}

	public static void activateContainerItem(Control target, Object param,
			Object param2, boolean select) {
		// In binge mode the item only gets the binge layout; select is ignored and no refresh is
		// done here.
		if (AppConfig.IS_BINGE_MODE) {

			DisplayUtil.applyBingeItem(target);

		} else {
			// select true sets focused and selected; false sets unfocused and selected. The flags
			// are set before the refresh.
			if (select == true) {
				markSelectedHidden(target);
			} else {
				markVisibleUnselected(target);
			}
			Dispatcher.getInstance().refresh();
		}
	}

	public static void activateOneItem(Control target, Object param,
			Object param2) {
		// Always selects, by passing select true.
		activateContainerItem(target, param, param2, true);
	}

	public static void switchMenu(Button oldButton, Button newButton) {
		if (AppConfig.IS_BINGE_MODE) {
			switchMenuBinge(oldButton, newButton);

		} else {
			switchMenuNormal(oldButton, newButton);
		}
	}

	public static void switchMenuBinge(Button oldButton, Button newButton) {
		// The old button takes the activate skin before any overlay is built.
		setItemState(oldButton, "activateSkin");
		if (oldButton != null) {

			// Overlay a copy of the button's last image
			Layer thumbnail = oldButton.getLayer();
			// For image layers, the last child bitmap is cloned with its owner cleared and wrapped
			// in an ImageControl "tempControl2" of the button's size, placed at the button's
			// position in its BonusContainer. If cloning throws, the trace is printed and the
			// overlay gets a null layer.
			if (thumbnail instanceof LayerImage) {
				Bitmap normalthumbnail = (Bitmap) ((LayerImage) thumbnail).getChildren()
						.getLast();
				Layer cloneLayer = null;

				try {
					cloneLayer = (Bitmap) normalthumbnail.clone();
					cloneLayer.setOwner(null);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}

				ImageControl overlayBitmap = new ImageControl(
						"tempControl2", oldButton.getSize().width,
						oldButton.getSize().height,
						cloneLayer);
				((BonusContainer) oldButton.getParent()).addItem(overlayBitmap);
				overlayBitmap.setPosition(oldButton.getX(),
						oldButton.getY());
				oldButton.setVisible(true);
				oldButton.setSelected(false);
				overlayBitmap.attach(Dispatcher.getInstance());

				DisplayUtil.applyBingeItem(oldButton);
			}
		}

		// Closes the current menu with false as the last argument, while switchMenuNormal waits
		// longDelayMs first.
		MenuManager.getInstance().closeMenu(
				MenuManager.getInstance().getCurrentMenu(), null, false);
	}

	public static void switchMenuNormal(Button oldButton, Button newButton) {
		// Show the old button in its activate skin
		setItemState(oldButton, "activateSkin");
		// Sets focused and selected, refreshes, then pauses longDelayMs so the activate skin is
		// shown before the menu closes.
		markSelectedHidden(oldButton);

		Dispatcher.getInstance().refresh();
		TimeUtil.pause(longDelayMs);
		// Inside the featured menu tree, menus are closed one by one until the featured menu is
		// current; otherwise only one menu is closed.
		if (isInFeaturedMenu()) {
			// show Featured Bonus Menu
			while (!MenuManager.getInstance().getCurrentMenu().getId().equals(MenuIds.FEATURED_MENU)) {
				MenuManager.getInstance().closeMenu(
						MenuManager.getInstance().getCurrentMenu(), null, false);
			}
		} else {
			MenuManager.getInstance().closeMenu(
					MenuManager.getInstance().getCurrentMenu(), null, false);
		}
	}

	private static boolean isInFeaturedMenu() {

		// Starts from the current menu's parent, so the current menu itself is never tested.
		// Example: the featured menu with no parent gives false. The result is true only when some
		// ancestor has the featured id.
		ControlPanel currentMenu = MenuManager
				.getInstance().getCurrentMenu();
		do {

			if (currentMenu.getParentMenu() == null) {
				return false;
			}
			currentMenu = currentMenu.getParentMenu();

		} while (!currentMenu.getId().equals(MenuIds.FEATURED_MENU));

		return true;
	}

	public static void sendAction(ControlPanel context, String payload) {
		// Wraps the payload in an ActionEvent and sends it to the context menu through
		// MenuManager.
		ActionEvent actionEvent = new ActionEvent(payload);
		MenuManager.getInstance().sendEvent(context, actionEvent);
	}

	public static void sendCommentaryAction(ControlPanel context,
			boolean state) {
		// Send a "commentary_extras" action event
		ActionEvent actionEvent = new ActionEvent("commentary_extras",
				state);
		// The boolean state travels with the event, so the menu learns whether commentary extras
		// are on or off.
		MenuManager.getInstance().sendEvent(context, actionEvent);
	}

	public static void sendEventFor(ControlPanel menu) {
		// Send an OpenEvent to the menu
		OpenEvent openEvent = new OpenEvent();
		// Sends a new OpenEvent to the given menu through MenuManager.
		MenuManager.getInstance().sendEvent(menu, openEvent);
	}

	public static void sendKeyEvent(ControlPanel menu, Object event) {
		// Send a KeyPressEvent so the menu can respond to the key pressed
		if (isMenuStateActive()) {
			// Sent only while a playback state is active; event must be a KeyEvent or the cast
			// throws.
			KeyPressEvent keyEvent = new KeyPressEvent((KeyEvent) event);
			MenuManager.getInstance().sendEvent(menu, keyEvent);
		}
	}

	/**
	 * Changes the skin state of a menu item.
	 *
	 * @param target
	 *            the button to change
	 * @param param
	 *            the skin (string) the button should take on
	 */
	public static void setItemState(Button target, String param) {
		// param names a skin, such as "activateSkin"; target must be non-null.
		target.setState(param);
	}

	/**
	 * The four helpers differ only in the flag pair: markVisibleSelected (focused, not selected),
	 * markHidden (neither), markVisibleUnselected (selected, not focused), markSelectedHidden
	 * (both). Go by these pairs, not by the names.
	 */
	public static void markVisibleSelected(Control target) {
		target.setFocused(true);
		target.setSelected(false);
	}

	public static void markHidden(Control target) {
		target.setFocused(false);
		target.setSelected(false);
	}

	public static void markVisibleUnselected(Control target) {
		target.setFocused(false);
		target.setSelected(true);
	}

	public static void markSelectedHidden(Control target) {
		target.setFocused(true);
		target.setSelected(true);
	}

	/**
	 * Returns true while one of the playback states is active.
	 */
	public static boolean isMenuStateActive() {
		// Without a current state nothing is playing, so the result is false.
		if (App.getInstance().getCurrentState() == null) {
			return false;
		}
		String stateName = App.getInstance().getCurrentState().getStateName();
		// True for MAIN_FEATURE, MAIN_FEATURE_INTRO, VAM, VAM_PLAY_ALL, FORCED_TRAILER and
		// INTL_FORCED_TRAILER, and for VAMAutoPlay only while allowVamAutoPlay is true.
		if (!"MAIN_FEATURE".equals(stateName)
				&& !"MAIN_FEATURE_INTRO".equals(stateName)
				&& !"VAM".equals(stateName)
				&& !"VAM_PLAY_ALL".equals(stateName)
				&& !"FORCED_TRAILER".equals(stateName)
				&& !"INTL_FORCED_TRAILER".equals(stateName)
				&& (!allowVamAutoPlay || !"VAMAutoPlay".equals(stateName))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns true during playback while the featured menu (or one of its
	 * menus) is open.
	 */
	public static boolean isFeaturedMenuInUse() {
		// Outside playback the result is false even when the featured menu is open.
		if (isMenuStateActive()) {
			// True when the featured menu is anywhere in the history, or when the current menu is
			// the featured menu, its detail menu or its overlay menu.
			if (MenuManager.getInstance().getMenuHistory().contains(
					MenuManager.getInstance().getMenu(MenuIds.FEATURED_MENU))
					|| MenuIds.FEATURED_MENU.equals(MenuManager.getInstance()
							.getCurrentMenu().getId())) {
				return true;
			}
			if (MenuIds.FEATURED_DETAIL_MENU.equals(MenuManager.getInstance()
					.getCurrentMenu().getId())) {
				return true;
			}
			if (MenuIds.FEATURED_OVERLAY_MENU.equals(MenuManager.getInstance()
					.getCurrentMenu().getId())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isVamState() {
		// Unlike isMenuStateActive, this does not check for a missing current state.
		if ("VAM".equals(App.getInstance().getCurrentState().getStateName())) {
			return true;
		}
		return false;
	}

	public static boolean isMainFeatureState() {
		if ("MAIN_FEATURE".equals(App.getInstance().getCurrentState().getStateName())) {
			return true;
		}
		return false;
	}

	public static boolean isPlaylistActive(Playlist playlist) {
		if (playlist == null) {
			return false;
		}
		// Any non-zero status counts as active; a null playlist counts as inactive.
		if (playlist.getStatus() != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the specified key event is a navigation key press on a
	 * visible menu.
	 */
	public static boolean isNavigationKey(ControlPanel menu, Object event) {
		// Only KeyEvents on a visible menu are checked; any other event gives false.
		if ((menu.isVisible()) && (event != null)
				&& (event instanceof KeyEvent)) {
			// Accepted keys: number pad 0 to 9, top-row 0 to 9, Enter, the four arrows and the
			// four colored keys.
			if (((KeyEvent) event).getKeyCode() >= KeyEvent.VK_NUMPAD0
					&& ((KeyEvent) event).getKeyCode() <= KeyEvent.VK_NUMPAD9) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() >= KeyEvent.VK_0
					&& ((KeyEvent) event).getKeyCode() <= KeyEvent.VK_9) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_ENTER) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_DOWN) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_UP) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_RIGHT) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_LEFT) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyCodes.VK_COLORED_KEY_0) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyCodes.VK_COLORED_KEY_3) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyCodes.VK_COLORED_KEY_2) {
				return true;
			} else if (((KeyEvent) event).getKeyCode() == KeyCodes.VK_COLORED_KEY_1) {
				return true;
			}
		}
		return false;
	}

	public static String buildAudioSettingKey() {
		String reg = App.getInstance().getAudioRegion();
		String type = (String) App.getInstance().getValue("audioSetting");
		String codec = App.getInstance().getAudioCodec();
		String key = "";
		// Nulls appear as the text "null". Example: type "ACOM", region "DM", codec "AC3" gives
		// "_ACOM_DM_AC3".
		key = "_" + type + "_" + reg + "_" + codec;
		return key;
	}

	/**
	 * Chooses an audio or subtitle setting.
	 *
	 * @param target
	 *            The button representing the setting, also the button to deactivate
	 * @param param2
	 *            The newly selected button
	 * @param isSubtitle
	 *            true for a subtitle setting, false for an audio setting
	 */
	public static void playItemPair(Control target, Control param2,
			boolean isSubtitle) {
		// The target's id is the chosen setting; target is the button to deselect and param2 the
		// newly selected one.
		applyLanguageSelection(target.getId(), target, param2, isSubtitle);
	}

	public static void applyLanguageSelection(String id, Control itemToDeselect,
			Control newItem, boolean subConfirmation) {
		if (resetSubsOnChange == true) {
			clearSavedStreams();
		}
		// Marked before any stream change, so it is set whichever branch runs below.
		commentaryPending = true;
		PlaybackState2 mainstate = App.getInstance().getState(
				"MAIN_FEATURE");

		String actionToSend;

		if (subConfirmation) {
			// For a subtitle choice, "none" also clears the "audioSet" and "subsSet" values.
			App.getInstance().selectSubtitle(id);
			actionToSend = "subtitle";
			// Clear the audio and subtitle set values if no subtitle is chosen
			if (id.equals("none")) {
				App.getInstance().setValue("audioSet", null);
				App.getInstance().setValue("subsSet", null);
			}
		} else {
			// The check uses the audio setting from before the change: leaving commentary resets
			// the overrides, and reapplies them at once when in MAIN_FEATURE.
			String audioKey = (String) App.getInstance().getValue("audioSetting");
			if (("ACOM").equals(audioKey)) {
				// Reset the overrides if commentary audio was selected
				App.getInstance().resetOverrides();
				if (App.getInstance().getCurrentState().getStateName()
						.equals("MAIN_FEATURE")) {
					App.getInstance().applyOverrides();
				}
			}

			// Choosing a commentary audio id copies the subtitle language into SCOM and SDLG, but
			// only when the main feature has an SCOM stream in that language and SREG region.
			if (id.indexOf("ACOM") > -1
					&& mainstate.hasSubtitleStream("SCOM",
							App.getInstance().getSubLanguage(),
							(String) App.getInstance().getValue("SREG"))) {
				App.getInstance().setValue("SCOM", App.getInstance().getSubLanguage());
				App.getInstance().setValue("SDLG", App.getInstance().getSubLanguage());
			}

			App.getInstance().selectAudio(id);
			actionToSend = "audio";
		}

		// Both branches apply the overrides in MAIN_FEATURE or else switch to MAIN_FEATURE; the
		// second branch also backs up the subtitle settings for a subtitle choice made while
		// commentary audio is selected.
		if (!subConfirmation && (id.indexOf("ACOM") == -1 && App.getInstance().getSubtitleFlag())) {
			if (App.getInstance().getCurrentState().getStateName()
					.equals("MAIN_FEATURE")) {
				App.getInstance().applyOverrides();
			} else {
				App.getInstance().setState("MAIN_FEATURE");
			}
		} else {
			if (App.getInstance().getCurrentState().getStateName()
					.equals("MAIN_FEATURE")) {
				App.getInstance().applyOverrides();
			} else {
				App.getInstance().setState("MAIN_FEATURE");
			}
			if (subConfirmation) {
				String currAudioSetting = buildAudioSettingKey();
				if (currAudioSetting != null
						&& currAudioSetting.indexOf("ACOM") != -1) {
					backupSubtitleSettings();
				}
			}
		}

		// Read after the state change, so the action goes to whichever menu is current now.
		ControlPanel menu = MenuManager.getInstance()
				.getCurrentMenu();

		// Switch active buttons
		if (itemToDeselect != null) {
			// Both controls must be Buttons; the old one takes the activate skin and its menu
			// closes.
			switchMenu((Button) itemToDeselect,
					(Button) newItem);
		}

		if (sendCommentaryEvents == true) {
			// Notify the menu of the changed setting
			sendAction(menu, actionToSend);
		}

		// VAM and VAM_PLAY_ALL copy the new subtitle flag as an override, so they follow the
		// choice when they play next.
		PlaybackState2 vam = App.getInstance().getState("VAM");
		if (vam != null) {
			vam.addStateSpecificStreamOverride("subFlag", (String) App
					.getInstance().getValue("subFlag"));
		}
		PlaybackState2 vamShuffle = App.getInstance().getState("VAM_PLAY_ALL");
		if (vamShuffle != null) {
			vamShuffle.addStateSpecificStreamOverride("subFlag", (String) App
					.getInstance().getValue("subFlag"));
		}
	}

	public static int centerOffset(int renderedSize, int scaledSize,
			int unscaledSize) {
		// Integer division truncates each half. Example: rendered 10, scaled 200, unscaled 100
		// gives 10 + 100 - 50 = 60; a scaled size of 101 gives the same half, 50.
		return renderedSize + scaledSize / 2 - unscaledSize / 2;
	}

	public static void toggleVamCommentary() {
		// Inverts what isCommentaryAudioOn reports and passes the result to setVamCommentary.
		setVamCommentary(!isCommentaryAudioOn());
	}

	public static void toggleDeletedScenes() {
		// Clear all previous Overrides, then set new ones
		PlaybackState2 vamState = App.getInstance().getState(
				"VAM");
		if (vamState != null) {
			// Overrides are removed first, so an unexpected stored value leaves the VAM state with
			// none.
			vamState.removeStateOverrides();
		}
		// null or "NO" becomes "YES" with an ACOM audio override; "YES" becomes "NO" with ADLG.
		// Any other value changes neither the flag nor the overrides.
		if (App.getInstance().getValue("deletedScenesCommentary") == null
				|| App.getInstance().getValue("deletedScenesCommentary").equals(
						"NO")) {
			App.getInstance().setValue("deletedScenesCommentary", "YES");
			if (vamState != null) {
				vamState.addStateSpecificStreamOverride(
						"audioSetting", "ACOM");
			}
		} else if (App.getInstance().getValue("deletedScenesCommentary").equals(
				"YES")) {
			App.getInstance().setValue("deletedScenesCommentary", "NO");
			if (vamState != null) {
				vamState.addStateSpecificStreamOverride(
						"audioSetting", "ADLG");
			}
		}

		// Restore state if in VAM
		if (App.getInstance().getCurrentState() == vamState) {
			String disc = (String) App.getInstance().getValue(
					"vamPieceName");
			if (disc != null && disc.indexOf("_DS_") > -1) {
				vamState.addStateOverrides();
				App.getInstance().applyOverrides();
			}
		}
	}

	public static boolean isCommentaryAudioOn() {
		boolean modeOn = false;
		PlaybackState2 vamState = App.getInstance().getState(
				"VAM");
		// First test: in VAM, with a current audio stream whose type contains "ACOM".
		if (App.getInstance().getCurrentState().getStateName().equals(
				"VAM")
				&& vamState != null
				&& vamState.getCurrentAudioStreamObject() != null
				&& vamState.getCurrentAudioStreamObject().streamType != null
				&& vamState.getCurrentAudioStreamObject().streamType.indexOf("ACOM") >= 0) {
			modeOn = true;
		}
		// Second test: with no VAM state, at most one audio stream, or outside VAM, the stored
		// "deletedScenesCommentary" = "YES" also counts. Example: in VAM with two streams, current
		// ADLG, flag YES gives false.
		if (vamState == null
				|| vamState.getNumberOfAudioStreams() <= 1
				|| !App.getInstance().getCurrentState().getStateName().equals(
						"VAM")) {
			if (App.getInstance().getValue("deletedScenesCommentary") != null
					&& App.getInstance().getValue("deletedScenesCommentary").equals(
							"YES")) {
				modeOn = true;
			}
		}

		return modeOn;
	}

	public static void setFeatureType(String value) {
		// The cached playlist is dropped, so stream lookups resolve the new feature playlist.
		featureType = value;
		clearCurrentPlaylist();
	}

	public static String getFeatureType() {
		return featureType;
	}

	public static void resetFeatureType() {
		// Rental discs use the extended feature playlist; all others use the theatrical one.
		if (DiscInfo.isRental()) {
			setFeatureType(AppConfig.Extended_Feature);
		} else {
			setFeatureType(AppConfig.Theatrical_Feature);
		}
	}

	public static String loadMenuLanguage() {
		// Caches the loading language in AppConfig and returns the same value.
		AppConfig.currentLoadedMenuLanguage = AppConfig.getInstance()
				.getLoadingResourcesLanguage();
		return AppConfig.currentLoadedMenuLanguage;
	}

	public static boolean isSupportedLanguage(String menuLang) {
		// Return false if it is null
		if (menuLang == null) {
			return false;
		}
		// Only these five codes count; "eng" and any unlisted code give false.
		if (menuLang.equals("por") || menuLang.equals("spa")
				|| menuLang.equals("fra") || menuLang.equals("zho")
				|| menuLang.equals("nld")) {
			return true;
		}

		return false;
	}

	public static boolean hasTwoLanguageTracks(String menuLang) {
		if (isSupportedLanguage(menuLang) == false) {
			return false;
		}

		int languageCounter = 0;
		Playlist mainPL = null;
		mainPL = PlaylistManager.getInstance().getPlaylistByName(getFeatureType());
		if (mainPL != null) {
			AudioStream[] sArray = mainPL.getAudioStreams();
			if (sArray != null) {
				for (int i = 0; i < sArray.length; i++) {
					// Counts tracks whose lower-cased name lacks "_acom", whose lower-cased
					// language equals menuLang and whose region is not "DM". Example: two regional
					// "spa" dialogue tracks give true.
					if (sArray[i].name.toLowerCase().indexOf("_acom") < 0
							&& sArray[i].language.toLowerCase().equals(
									menuLang)
							&& !sArray[i].streamLanguageRegion.equals("DM")) {
						languageCounter++;
					}
				}
				if (languageCounter >= 2) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public static boolean hasTwoResourceFiles(String menuLang) {
		if (isSupportedLanguage(menuLang) == false) {
			return false;
		}
		try {
			File tmppath = new File(DiscFlags.RESOURCES_PATH);
			File[] fileList = tmppath.listFiles();

			int languageCounter = 0;
			// Counts files whose lower-cased name starts with "resources_" and whose name contains
			// "_" + menuLang. listFiles returns null for a path that is not a directory; the
			// resulting exception is caught and gives false.
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isFile()) {
					String fName = fileList[i].getName();
					if (fName.toLowerCase().startsWith(
							"resources_") == true
							&& fName.indexOf("_" + menuLang) > -1) {
						languageCounter++;
					}
				}
			}
			if (languageCounter >= 2) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	public static void setFeaturedSelection(Control activeItem) {
		currentMenuId = MenuManager.getInstance().getCurrentMenu().getId();
		// A null activeItem keeps the previous currentItemId, which is then appended with the
		// current menu.
		if (activeItem != null) {
			currentItemId = activeItem.getId();
		}
		rebuildMenuPath(true);
	}

	public static String getFeatureSubtitleLanguage() {
		try {
			Playlist mainPlaylist = null;
			Set plSet = PlaylistStore.objFromBin.plMap.keySet();
			Iterator iter = plSet.iterator();
			while (iter.hasNext()) {
				String curPL = (String) iter.next();
				// Takes the first key starting with "FPL_MainFeature" in the key set's iteration
				// order.
				if (curPL.startsWith("FPL_MainFeature")) {
					Playlist tmpPl = PlaylistManager.getInstance()
							.getPlaylistByName(curPL);
					mainPlaylist = tmpPl;
					break;
				}
			}
			if (mainPlaylist != null) {
				// Uses the subtitle streams of the first play item's first angle. An empty array
				// yields a null stream, and the resulting exception is caught and gives "eng".
				SubtitleStream first = pickSubtitleStream(mainPlaylist
						.getPlaylistData().PlayItem[0].Angle[0].PGtextSTStream);
				return first.language;
			} else {
				return "eng";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "eng";
		}
	}

	public static String getFeatureAudioLanguage() {
		try {
			Playlist mainPlaylist = null;
			Set plSet = PlaylistStore.objFromBin.plMap.keySet();
			Iterator iter = plSet.iterator();
			while (iter.hasNext()) {
				String curPL = (String) iter.next();
				// Same lookup as getFeatureSubtitleLanguage, but for primary audio; any failure
				// also gives "eng".
				if (curPL.startsWith("FPL_MainFeature")) {
					Playlist tmpPl = PlaylistManager.getInstance()
							.getPlaylistByName(curPL);
					mainPlaylist = tmpPl;
					break;
				}
			}
			if (mainPlaylist != null) {
				AudioStream first = pickAudioStream(mainPlaylist
						.getPlaylistData().PlayItem[0].Angle[0].PrimaryAudioStream);
				return first.language;
			} else {
				return "eng";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "eng";
		}
	}

	public static void setFirstPlay(boolean first) {
		firstPlay = first;
	}

	public static boolean isFirstPlay() {
		return firstPlay;
	}

	public static void updateKeyListeners() {
		// On a PC the listener is attached whatever the state.
		if (DiscFlags.isOnPC) {
			addKeyListener();
			return;
		}
		String currentStateName = App.getInstance().getCurrentState()
				.getStateName();
		// Keys stay live in playback, menu, card, warning, disc-break and resume states; any other
		// state detaches MenuManager.
		if ("MAIN_MENU".equals(currentStateName)
				|| "MAIN_FEATURE".equals(currentStateName)
				|| "MAIN_FEATURE_INTRO".equals(currentStateName)
				|| "FORCED_TRAILER".equals(currentStateName)
				|| "VAM".equals(currentStateName)
				|| "VAM_PLAY_ALL".equals(currentStateName)
				|| "VAMAutoPlay".equals(currentStateName)
				|| "LANG_SELECT".equals(currentStateName)
				|| "THREE_D_ERROR_CARD".equals(currentStateName)
				|| "DUB_CARD".equals(currentStateName)
				|| "INTERPOL".equals(currentStateName)
				|| "WARNING_EUR".equals(currentStateName)
				|| "WARNING_LAM".equals(currentStateName)
				|| "WARNING_ASIA".equals(currentStateName)
				|| "PRE_FEATURE_DISC_BREAK".equals(currentStateName)
				|| "POST_FEATURE_DISC_BREAK".equals(currentStateName)
				|| "RESUME".equals(currentStateName)) {
			addKeyListener();
		} else {
			removeKeyListener();
		}
	}

	public static void addKeyListener() {
		// Removing before adding keeps repeated calls from leaving MenuManager registered more
		// than once.
		Xlet.getContainer().removeKeyListener(MenuManager.getInstance());
		Xlet.getContainer().addKeyListener(MenuManager.getInstance());
	}

	public static void removeKeyListener() {
		Xlet.getContainer().removeKeyListener(MenuManager.getInstance());
	}

	public static boolean useIconicMenus() {
		String lang = ConfigStore.getInstance().getDefaultLanguage(false);

		// Binge mode always uses text. With both styles, iconic is used unless the default
		// language is "eng"; with only one style, that style is used; with neither, text.
		if (AppConfig.IS_BINGE_MODE) {
			return false;
		} else if (AppConfig.Menus_TEXT && AppConfig.Menus_ICONIC) {
			if ("eng".equals(lang)) {
				return false;
			} else {
				return true;
			}
		} else if (AppConfig.Menus_TEXT) {
			return false;
		} else if (AppConfig.Menus_ICONIC) {
			return true;
		}
		return false;
	}

	public static boolean isSpecialState() {
		// FBI, MPAA and FRENCH_VISA count as special states.
		if (App.getInstance().isState("FBI")) {
			return true;
		}
		if (App.getInstance().isState("MPAA")) {
			return true;
		}
		if (App.getInstance().isState("FRENCH_VISA")) {
			return true;
		}
		return false;
	}

	public static boolean isStateOrSpecial(String state) {
		// A special state counts as a match whatever state name is asked for.
		if (isSpecialState() != true) {
			if (App.getInstance().isState(state)) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	public static void ensureMainFeatureState() {
		if (isSpecialState()) {
			return;
		}
		App.getInstance().setState("MAIN_FEATURE");
	}

	public static void ensureStateFor(String state) {
		// Whatever state name is passed, the fallback switches to MAIN_FEATURE.
		if (isStateOrSpecial(state)) {
			return;
		}
		App.getInstance().setState("MAIN_FEATURE");
	}

	public static boolean hasSpecialFeatures() {
		if (AppConfig.IS_BINGE_MODE) {
			ControlPanel featuredMenu = MenuManager
					.getInstance().getMenu(MenuIds.FEATURED_MENU);
			// The featured menu is loaded only to read its bonus container, then closed with
			// endUpdate; the result is true when that container exists.
			featuredMenu.init();
			featuredMenu.load();
			featuredMenu.beginUpdate();
			BonusContainer bc = ((FeaturedController) featuredMenu
					.getController()).getFeaturedBonusContainer();
			featuredMenu.endUpdate();
			if (bc != null ) {
				return true;
			} else {
				return false;
			}
		} else {

			// Outside binge mode, the result is true when a special features menu exists, or a
			// commentary menu whose parent is the featured menu.
			if (MenuManager.getInstance().getMenu(
					MenuIds.SPECIAL_FEATURES_MENU) != null) {
				return true;
			}

			ControlPanel commentaryMenu = MenuManager
					.getInstance().getMenu(MenuIds.COMMENTARY_MENU);

			if (commentaryMenu != null && commentaryMenu.getParentMenu() != null
					&& commentaryMenu.getParentMenu().getId().equals(MenuIds.FEATURED_MENU)) {
				return true;
			}
			return false;
		}
	}

	public static ControlPanel findMenuWithItemBinge(String id) {
		if (id == null || id.equals("")) {
			return null;
		}

		HashMap mMap = MenuManager.getInstance().getMenuMap();

		if (mMap == null) {
			return null;
		}

		Iterator menus = mMap.values().iterator();

		while (menus.hasNext()) {
			// Menus come from the map's values in iteration order, so when an id is in two menus
			// the one returned depends on that order.
			ControlPanel menu = (ControlPanel) menus.next();

			// skip exceptional menus
			if (menu == null
					|| menu.getId().equals(MenuIds.SPECIAL_FEATURES_MENU)
					|| menu.getId().equals(MenuIds.AUDIO_MENU)
					|| menu.getId().equals(MenuIds.LANGUAGE_MENU)
					|| menu.getId().equals(MenuIds.BACKGROUND_MENU)
					|| menu.getId().equals(MenuIds.BOOKMARK_MENU)
					|| menu.getId().equals(MenuIds.SUBTITLE_MENU)
					|| menu.getId().equals(MenuIds.SCENE_MENU)
					|| menu.getId().equals(MenuIds.FEATURED_OVERLAY_MENU)
					|| menu.getId().equals(MenuIds.SETUP_MENU)
					|| menu.getId().equals("loader")
					|| menu.getId().equals(MenuIds.POPUP_MENU)) {
				continue;
			}

			BaseControl baseControl = (BaseControl) menu
					.getController();
			// Each searched menu is reloaded so its controls exist; endUpdate closes the bracket
			// on every exit, including a match.
			menu.endUpdate();
			menu.reset();
			menu.init();
			menu.load();
			menu.beginUpdate();
			if (baseControl != null
					&& baseControl.getMainContainer() != null) {
				BonusContainer bc = null;
				// In binge mode the featured menu is searched through its bonus container and the
				// special features menu is skipped, while findMenuWithItem skips the featured menu
				// instead.
				if (menu.getId().equals(MenuIds.FEATURED_MENU)) {
					bc = ((FeaturedController) baseControl)
							.getFeaturedBonusContainer();
				} else {
					bc = baseControl.getMainContainer();
				}

				for (int i = 0; i < bc.getItems().size(); i++) {
					if (bc.getItemAt(i) instanceof Button) {
						Button button = (Button) bc.getItemAt(i);
						if (id.equals(button.getId())) {
							menu.endUpdate();
							return menu;
						}
					}
				}
			}
			menu.endUpdate();
		}

		return null;

	}

	public static ControlPanel findMenuWithItem(String id) {
		if (id == null || id.equals("")) {
			return null;
		}

		HashMap mMap = MenuManager.getInstance().getMenuMap();

		if (mMap == null) {
			return null;
		}

		Iterator menus = mMap.values().iterator();

		while (menus.hasNext()) {
			ControlPanel menu = (ControlPanel) menus.next();

			// skip exceptional menus
			if (menu == null
					|| menu.getId().equals(MenuIds.FEATURED_MENU)
					|| menu.getId().equals(MenuIds.AUDIO_MENU)
					|| menu.getId().equals(MenuIds.LANGUAGE_MENU)
					|| menu.getId().equals(MenuIds.BACKGROUND_MENU)
					|| menu.getId().equals(MenuIds.BOOKMARK_MENU)
					|| menu.getId().equals(MenuIds.SUBTITLE_MENU)
					|| menu.getId().equals(MenuIds.SCENE_MENU)
					|| menu.getId().equals(MenuIds.FEATURED_OVERLAY_MENU)
					|| menu.getId().equals(MenuIds.SETUP_MENU)
					|| menu.getId().equals("loader")
					|| menu.getId().equals(MenuIds.POPUP_MENU)) {
				continue;
			}

			BaseControl baseControl = (BaseControl) menu
					.getController();
			menu.endUpdate();
			menu.reset();
			menu.init();
			menu.load();
			menu.beginUpdate();
			// Only Buttons in the menu's main container are matched; menus without a controller or
			// container are reloaded but not searched.
			if (baseControl != null
					&& baseControl.getMainContainer() != null) {
				BonusContainer bc = baseControl.getMainContainer();

				for (int i = 0; i < bc.getItems().size(); i++) {
					if (bc.getItemAt(i) instanceof Button) {
						Button button = (Button) bc.getItemAt(i);
						if (id.equals(button.getId())) {
							menu.endUpdate();
							return menu;
						}
					}
				}
			}
			menu.endUpdate();
		}

		return null;

	}

	/**
	 * Sets up the menu path so that it points at the item that follows the
	 * given one.
	 *
	 * @param id
	 *            the id of the current item
	 */
	public static void navigateToItem(String id) {
		if (id == null || id.equals("")) {
			return;
		}

		// determine what menu this item belongs to

		ControlPanel menu = null;

		// The search differs by mode, so in binge mode an item can be found in the featured menu.
		if (AppConfig.IS_BINGE_MODE) {
			menu = findMenuWithItemBinge(id);
		} else {
			menu = findMenuWithItem(id);
		}

		if (menu == null) {
			return;
		}

		// The found pair becomes current before the walk; if no next menu is found, these ids
		// change but the trail is not rebuilt.
		currentMenuId = menu.getId();
		currentItemId = id;

		// keeps track of what menu the cursor should be moved to
		nextMenuId = null;
		// keeps track of what item the cursor should move to
		nextItemId = null;

		// Fills nextMenuId and nextItemId, or leaves them null when there is nowhere to move.
		advanceSelection(menu, currentItemId, currentMenuId);

		if (nextMenuId != null) {
			ControlPanel nextMenu = MenuManager.getInstance().getMenu(
					nextMenuId);
			if (nextMenu != null) {
				// With no item chosen, the next menu is loaded and its main container's first item
				// is used.
				if (nextItemId == null) {
					// use the first item of the next menu
					nextMenu.endUpdate();
					nextMenu.reset();
					nextMenu.init();
					nextMenu.load();
					nextMenu.beginUpdate();
					BaseControl baseControl = (BaseControl) nextMenu
							.getController();
					BonusContainer bc = baseControl.getMainContainer();
					if (bc != null) {
						nextItemId = bc.getItemAt(0).getId();
					}
					nextMenu.endUpdate();
				}

				if (nextItemId != null && (PlaylistManager.getInstance().getPlaylistByName(
						nextItemId) == null)) {
					// In binge mode a featured-menu item that is not a playlist ends the trail at
					// once: the trail holds only the featured menu, mapped to that item.
					if (AppConfig.IS_BINGE_MODE
							&& nextMenu.getId().equals(
									MenuIds.FEATURED_MENU)) {
						resetMenuPath();
						currentMenuId = nextMenuId;
						currentItemId = nextItemId;
						// Rebuild the menu history so the back button
						// works properly
						menuSelectionMap.put(currentMenuId, currentItemId);
						menuPath.add(currentMenuId);

						return;
					}

					// an item that opens a submenu: move into that menu
					if (nextItemId.toLowerCase().indexOf("comm_on") <= -1
							&& nextItemId.toLowerCase().indexOf("comm_off") <= -1
							&& nextItemId.toLowerCase().indexOf("commmenu") <= -1
							&& (MenuManager.getInstance().getMenu(
									nextItemId) != null)) {
						nextMenuId = nextItemId;
						nextItemId = null;
					}
				}
			}

			// Rebuilds the trail from the next menu back up to the featured menu. Example: M2
			// under M1 under featured gives menuPath [featured, M1, M2], featured mapped to
			// "tm_ExtrasButton" outside binge mode, M1 mapped to "M2", M2 mapped to nextItemId.
			resetMenuPath();
			currentMenuId = nextMenuId;
			currentItemId = nextItemId;
			// Rebuild the menu history so the back button works properly
			ControlPanel prevMenu = MenuManager.getInstance()
					.getMenu(nextMenuId);

			ControlPanel parent = prevMenu.getParentMenu();
			while (parent != null) {

				// In binge mode a special features parent is replaced by the featured menu, so the
				// walk jumps straight to it.
				if (AppConfig.IS_BINGE_MODE
						&& parent.getId().equals(
								MenuIds.SPECIAL_FEATURES_MENU)) {
					parent = MenuManager.getInstance().getMenu(
							MenuIds.FEATURED_MENU);
				}
				if (!parent.getId().equals(MenuIds.FEATURED_MENU)) {
					menuSelectionMap.put(parent.getId(), prevMenu.getId());
					menuPath.addFirst(parent.getId());
					prevMenu = parent;
					parent = prevMenu.getParentMenu();
				} else {
					// In binge mode the featured entry maps to the child menu's id; otherwise it
					// maps to the fixed "tm_ExtrasButton" item.
					if (AppConfig.IS_BINGE_MODE) {
						menuSelectionMap.put(parent.getId(), prevMenu.getId());
					} else {
						menuSelectionMap.put(parent.getId(), "tm_ExtrasButton");
					}
					menuPath.addFirst(parent.getId());
					break;
				}
			}

			menuSelectionMap.put(currentMenuId, currentItemId);
			menuPath.add(currentMenuId);
		}
	}

	private static void advanceSelection(ControlPanel nextMenu, String nextItem,
			String menuId) {

		// A play-all item moves past the whole menu rather than to a sibling item.
		if (nextItem != null && nextItem.toLowerCase().indexOf("playall") != -1) {
			advanceToNext(nextMenu);
			return;
		}

		// The menu is reloaded so getControl can find the item; a missing item or parent returns
		// with the next ids unset.
		ControlPanel currentMenu = MenuManager.getInstance().getMenu(menuId);
		currentMenu.endUpdate();
		currentMenu.reset();
		currentMenu.init();
		currentMenu.load();
		currentMenu.beginUpdate();
		Layer control = currentMenu.getControl(nextItem);

		if (control == null) {
			currentMenu.endUpdate();
			return;
		}
		Layer c = control.getParent();

		if (c == null) {
			currentMenu.endUpdate();
			return;
		}

		// Only BonusContainer parents are handled; any other parent leaves the next ids unset.
		if (c instanceof BonusContainer) {
			LinkedList items = ((BonusContainer) c).getItems();
			int next_index = items.indexOf(control);

			// last item: move on from this menu
			if (next_index == items.size() - 1) {
				if (AppConfig.IS_BINGE_MODE) {
					if (currentMenu.getId().equals(MenuIds.FEATURED_MENU)) {
						nextMenuId = currentMenu.getId();
						nextItemId = ((Control) ((BonusContainer) c).getItems().get(0)).getId();
					} else {
						advanceToNext(nextMenu);
					}
				} else {
					advanceToNext(nextMenu);
				}
				currentMenu.endUpdate();
				return;
			}

			// Steps forward with wrap-around, skipping hidden or unselectable items. Example:
			// items [a, b, c, d], current b, c hidden, gives d.
			next_index = (next_index + 1) % items.size();

			BonusContainer bc = (BonusContainer) c;
			Control next = bc.getItemAt(next_index);
			while (next != null && (!next.isVisible() || !next.isSelectable())) {
				next_index = (next_index + 1) % bc.getItems().size();
				next = bc.getItemAt(next_index);
			}
			next = (Control) items.get(next_index);

			// Set values for next menu item
			if (PlaybackManager.currentMenuId.equals(nextMenu.getId())) {
				nextMenuId = PlaybackManager.currentMenuId;
				nextItemId = next.getId();
				if (PlaylistManager.getInstance().getPlaylistByName(
						next.getId()) == null && !AppConfig.IS_BINGE_MODE) {
					nextMenuId = next.getId();
					nextItemId = null;
				} else {
					nextMenuId = nextMenu.getId();
					nextItemId = next.getId();
				}
			} else {
				if (PlaylistManager.getInstance().getPlaylistByName(
						next.getId()) == null) {
					nextMenuId = next.getId();
					nextItemId = null;
				} else {
					nextMenuId = nextMenu.getId();
					nextItemId = next.getId();
				}
			}
		}

		currentMenu.endUpdate();
	}

	private static void advanceToNext(ControlPanel menu) {
		// Moves to the sibling that follows this menu inside its parent; in binge mode a special
		// features parent is replaced by the featured menu.
		ControlPanel prevMenu = menu.getParentMenu();
		if (AppConfig.IS_BINGE_MODE
				&& prevMenu.getId().equals(
						MenuIds.SPECIAL_FEATURES_MENU)) {
			prevMenu = MenuManager.getInstance().getMenu(
					MenuIds.FEATURED_MENU);
		}

		// force menu to load
		prevMenu.endUpdate();
		prevMenu.reset();
		prevMenu.init();
		prevMenu.load();
		prevMenu.beginUpdate();
		// Outside binge mode with a featured parent, no sibling is chosen. The menu's own first
		// item is entered if it is not a playlist; otherwise the menu stays next and nextItemId is
		// left as it was.
		if (prevMenu.getId().equals(MenuIds.FEATURED_MENU)
				&& !AppConfig.IS_BINGE_MODE) {
			BaseControl baseControl = (BaseControl) menu.getController();
			BonusContainer bc = baseControl.getMainContainer();
			if (PlaylistManager.getInstance().getPlaylistByName(
					bc.getItemAt(0).getId()) == null) {
				nextMenuId = bc.getItemAt(0).getId();
				nextItemId = null;
			} else {
				nextMenuId = menu.getId();
			}
		} else {
			// The menu's entry in its parent is found by the menu's id. If it is last, the binge
			// featured menu wraps and other parents recurse upward; otherwise advanceSelection
			// steps past it in the parent.
			BaseControl baseControl = (BaseControl) prevMenu.getController();
			BonusContainer bc = baseControl.getMainContainer();
			if (prevMenu.getId().equals(MenuIds.FEATURED_MENU)
					&& AppConfig.IS_BINGE_MODE) {
				bc = ((FeaturedController) MenuManager.getInstance().getMenu(MenuIds.FEATURED_MENU).getController()).getFeaturedBonusContainer();
			}
			if (bc != null) {
				LinkedList items = bc.getItems();
				Control currentCtrl = prevMenu
						.getControl(menu.getId());
				int next_index = indexOfItem(bc, currentCtrl);
				if (next_index == items.size() - 1) {
					if (AppConfig.IS_BINGE_MODE) {

						if ((prevMenu.getId()).equals(MenuIds.FEATURED_MENU)) {
							nextMenuId = prevMenu.getId();
							nextItemId = bc.getItemAt(0).getId();
						} else {
							advanceToNext(prevMenu);
						}
					} else {
						advanceToNext(prevMenu);
					}
				} else {
					advanceSelection(prevMenu, currentCtrl.getId(), prevMenu
							.getId());
				}
			}
		}
		prevMenu.endUpdate();
	}

	public static int indexOfItem(BonusContainer bc, Control control) {
		// Matches by id rather than identity, so a different object with the same id counts; -1
		// when absent.
		for (int i = 0; i < bc.getItems().size(); i++) {
			if (bc.getItemAt(i).getId().equals(control.getId()))
				return i;
		}
		return -1;
	}

	public static void setSeekPosition(long pos) {
		seekPosition = pos;
	}

	public static AudioStream getCurrentAudioStream() {
		try {
			if (currentPlaylist == null) {
				Set plSet = PlaylistStore.objFromBin.plMap.keySet();
				Iterator iter = plSet.iterator();
				while (iter.hasNext()) {
					String curPL = (String) iter.next();
					// Resolves the playlist whose key equals the feature type, and loads it with
					// loadPlaylist(name, 0) if it is not already available.
					if (curPL.equals(getFeatureType())) {
						currentPlaylist = PlaylistManager
								.getInstance().getPlaylistByName(curPL);
						if (currentPlaylist == null) {
							currentPlaylist = PlaylistManager.getInstance().loadPlaylist(
									curPL, 0);
						}
						break;
					}
				}
			}
			if (currentPlaylist == null) {
				return null;
			}
			// Chooses among the primary audio streams of the first play item's first angle; any
			// exception gives null.
			AudioStream first = pickAudioStream(currentPlaylist
					.getPlaylistData().PlayItem[0].Angle[0].PrimaryAudioStream);
			return first;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static int getCurrentAudioNumber() {
		Stream curStream = getCurrentAudioStream();
		if (curStream != null) {
			// Stream number, or 1 when no stream could be found.
			return curStream.number;
		} else {
			return 1;
		}

	}

	public static SubtitleStream getCurrentSubsStream() {
		try {
			// Shares the cache with getCurrentAudioStream but has no loadPlaylist fallback, so the
			// first getter to find a playlist fixes it for both until setFeatureType clears it.
			if (currentPlaylist == null) {
				Set plSet = PlaylistStore.objFromBin.plMap.keySet();
				Iterator iter = plSet.iterator();
				while (iter.hasNext()) {
					String curPL = (String) iter.next();
					if (curPL.equals(getFeatureType())) {
						Playlist tmpPl = PlaylistManager
								.getInstance().getPlaylistByName(curPL);
						currentPlaylist = tmpPl;
						break;
					}
				}
			}
			if (currentPlaylist == null) {
				return null;
			}
			SubtitleStream first = pickSubtitleStream(currentPlaylist
					.getPlaylistData().PlayItem[0].Angle[0].PGtextSTStream);
			return first;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static int getCurrentSubsNumber() {
		Stream curStream = getCurrentSubsStream();
		// Stream number, or 1 when no subtitle stream could be found.
		if (curStream != null) {
			return curStream.number;
		} else {
			return 1;
		}

	}

	private static void clearCurrentPlaylist() {
		currentPlaylist = null;
	}

	public static boolean isAudioMatching(String code, String audioLang) {
		// Defaults are type ADLG, codec AC3 and the language's default region. A code without "_"
		// keeps all defaults.
		String streamType = "ADLG", codec = "AC3", region = App.getInstance()
				.getDefaultRegionCodeForLanguage(audioLang), streamLang = null;

		// if there is code for audio stream
		if (code.indexOf("_") >= 0) {
			// The first token is skipped; each later token replaces the type, codec or region when
			// StreamKit recognises it as one. Example: for "x_ACOM", "ACOM" becomes the type if
			// StreamKit accepts it as a stream type.
			StringTokenizer st = new StringTokenizer(code, "_", false);

			// skip the first token
			st.nextToken();

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (StreamKit.getInstance().isStreamType(token)) {
					streamType = token;
				} else if (StreamKit.getInstance().isAudioCodec(token)) {
					codec = token;
				} else if (StreamKit.getInstance().isRegionCode(token)) {
					region = token;
				} else if (StreamKit.getInstance().isLanguage(token)) {
					streamLang = token;
				}
			}
		}

		// True only when App's current audio language, region, setting and codec all equal the
		// parsed values.
		if (App.getInstance().getAudioLanguage().equals(audioLang)
				&& App.getInstance().getAudioRegion().equals(region)
				&& App.getInstance().getAudioSetting().equals(streamType)
				&& App.getInstance().getAudioCodec().equals(codec)) {
			return true;
		}

		return false;
	}

	public static AudioStream pickAudioStream(AudioStream[] streams) {
		// An empty array gives null; a null array throws.
		if (streams.length == 0) {
			return null;
		}

		AudioStream match = null;
		ArrayList aStreamMatches = new ArrayList();
		for (int i = 0; i < streams.length; i++) {
			aStreamMatches.add(streams[i]);
		}

		// App chooses from a list copy; without a choice the first stream is used.
		match = App.getInstance().chooseAudioStream(
				aStreamMatches);

		if (match == null) {
			match = streams[0];
		}

		return match;
	}

	public static SubtitleStream pickSubtitleStream(SubtitleStream[] streams) {
		if (streams.length == 0) {
			return null;
		}

		SubtitleStream match = null;
		ArrayList streamMatches = new ArrayList();
		for (int i = 0; i < streams.length; i++) {
			streamMatches.add(streams[i]);
		}

		// forSubtitle is true here, so the language filter runs whether or not subtitles are
		// switched on.
		match = pickSubtitleFromList(streamMatches, true);

		if (match == null) {
			match = streams[0];
		}

		return match;
	}

	private static SubtitleStream pickSubtitleFromList(ArrayList available,
			boolean forSubtitle) {
		String subSetting, subType, subLang;
		subSetting = (String) App.getInstance().getValue("subSetting");
		subType = (String) App.getInstance().getValue("subType");
		// The language is read under the key held in subType, for example "SDLG".
		subLang = (String) App.getInstance().getValue(subType);

		Iterator itr = available.iterator();

		if (App.getInstance().getSubtitleFlag() || forSubtitle) {
			// collect the streams matching language, type and setting
			LinkedList matches = new LinkedList();
			while (itr.hasNext()) {
				Object o = itr.next();
				// the object must be SubtitleStream
				if (!(o instanceof SubtitleStream)) {
					continue;
				}

				SubtitleStream sStream = (SubtitleStream) o;

				// Language and type must match; the setting must match too, except that a wanted
				// NOR setting also accepts TXT streams.
				if (sStream.language.equals(subLang)
						&& sStream.streamType.equals(subType)
						&& (sStream.subtitleStreamSetting.equals(subSetting)
						|| "NOR".equals(subSetting) && "TXT"
						.equals(sStream.subtitleStreamSetting))) {
					matches.add(sStream);
				}
			}

			// keep the matches for the selected region
			LinkedList regionMatches = new LinkedList();
			if (matches.size() > 0) {
				Iterator iStream = matches.iterator();
				String streamLanguageRegion = (String) App.getInstance()
						.getValue("SREG");
				while (iStream.hasNext()) {
					Stream sStream = (SubtitleStream) iStream.next();
					// A stream is kept when its region equals SREG, or either region is "DM".
					// Example: SREG "X" keeps a "DM" stream and drops a "Y" stream.
					if (!streamLanguageRegion.equals(sStream.streamLanguageRegion)
							&& !"DM".equals(sStream.streamLanguageRegion)
							&& !"DM".equals(streamLanguageRegion)) {
						continue;
					}
					regionMatches.add(sStream);
				}

				// With several region matches and subtitles off, the first TXT stream is
				// preferred; otherwise the first match is used.
				if (regionMatches.size() > 1 && !App.getInstance().getSubtitleFlag()) {
					// prefer a text subtitle
					Iterator iRegion = regionMatches.iterator();
					while (iRegion.hasNext()) {
						SubtitleStream sStream = (SubtitleStream) iRegion.next();
						if ("TXT".equals(sStream.subtitleStreamSetting)) {
							return sStream;
						}
					}
				}
				if (regionMatches.size() > 0) {
					return (SubtitleStream) regionMatches.getFirst();
				}
			}
		}

		// return none type subtitle
		for (Object o : available) {
			// the object must be SubtitleStream
			if (!(o instanceof SubtitleStream)) {
				continue;
			}

			SubtitleStream sStream = (SubtitleStream) o;
			// Fallback is the stream named "none"; with none of those, the result is null.
			if ((sStream.name).equals("none")) {
				return sStream;
			}
		}

		// return null if there is no subtitle stream
		return null;
	}

	public static boolean isSubtitleMatching(String code, String subLang) {
		// Defaults are type SDLG, setting NOR and the language's default region; tokens after the
		// first replace them as StreamKit classifies them.
		String type = "SDLG", setting = "NOR", region = App.getInstance()
				.getDefaultRegionCodeForLanguage(subLang);

		// if there is code for subtitle stream
		if (code.indexOf("_") >= 0) {
			StringTokenizer st = new StringTokenizer(code, "_", false);

			// skip the first token
			st.nextToken();

			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (StreamKit.getInstance().isStreamType(token)) {
					type = token;
				} else if (StreamKit.getInstance().isSubtitleSetting(token)) {
					setting = token;
				} else if (StreamKit.getInstance().isRegionCode(token)) {
					region = token;
				}
			}
		}

		// True only when App's subtitle language, SREG, subSetting and subType all equal the
		// parsed values.
		if (App.getInstance().getSubLanguage().equals(subLang)
				&& App.getInstance().getValue("SREG").equals(region)
				&& App.getInstance().getValue("subSetting").equals(
						setting)
				&& App.getInstance().getValue("subType").equals(type))

		{
			return true;
		}

		return false;
	}

	public static String parseForcedSubtitle(String code) {
		// Unlike the matchers, every token is read, the first included, and later tokens replace
		// earlier ones; the result is the language only for an ACOM code.
		StringTokenizer st = new StringTokenizer(code, "_", false);
		String type = "ADLG";
		String language = null;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (StreamKit.getInstance().isStreamType(token)) {
				type = token;
			} else if (StreamKit.getInstance().isLanguage(token)) {
				language = token;
			}
		}

		// Only a commentary code yields its language
		if (type.equals("ACOM")) {
			return language;
		} else {
			return null;
		}
	}

	/**
	 * Chooses the default commentary subtitle settings for the given
	 * playlist.
	 *
	 * @param Id
	 */
	public static void chooseDefaultLanguages(String Id) {
		// The branch that tests forced needs it true, and it is never set true here.
		boolean forced = false;
		String audioLang = (String) App.getInstance().getValue(
				"ADLG");
		String subLang = (String) App.getInstance().getValue(
				"SDLG");
		boolean flag = App.getInstance().getSubtitleFlag();
		SubtitleStream subStream = getCurrentSubsStream();
		boolean subStreamOnly = false;
		if (subStream == null) {
			subStreamOnly = false;
		} else {
			subStreamOnly = subStream.isForcedOnly;
		}
		String subSetting = (String) App.getInstance().getValue(
				"subSetting");
		String commManufacture = (String) App.getInstance().getValue(
				"COM_TYPE");
		// With a Japanese menu, subtitles look for Japanese commentary, and the flag is cleared
		// when the playlist has none.
		if (AppConfig.currentLoadedMenuLanguage.equals("_jpn")) {
			subLang = "jpn";

			if (hasCommentarySubtitle(subLang, Id) == false) {
				flag = false;
			}
		}
		// Non-English audio with a commentary subtitle in that language selects it and switches
		// subtitles on; with a Japanese menu this branch is skipped.
		if (!"eng".equals(audioLang)
				&& hasCommentarySubtitle(audioLang, Id)
				&& !AppConfig.currentLoadedMenuLanguage.equals("_jpn")) {
			App.getInstance().setValue("SCOM", audioLang);
			App.getInstance().setValue("subType", "SCOM");

			// pick a commentary manufacturer
			if (commManufacture != null) {
				App.getInstance().setValue("SCOM_TYPE",
						commManufacture);
			}
			App.getInstance().setValue("subFlag", "true");
		} else if (forced == true && "eng".equals(audioLang)
				&& "eng".equals(subLang) && flag == false
				&& !"TXT".equals(subSetting)
				&& !"DUB".equals(subSetting)) {
			App.getInstance().setValue("subFlag", "false");
		} else if (hasCommentarySubtitle(subLang, Id)) {
			if (AppConfig.currentLoadedMenuLanguage.equals("_jpn")) {
				flag = true;
			}

			App.getInstance().setValue("SCOM", subLang);
			App.getInstance().setValue("subType", "SCOM");

			// pick a commentary manufacturer
			if (commManufacture != null) {
				App.getInstance().setValue("SCOM_TYPE",
						commManufacture);
			}
			String flagValue = flag ? "true" : "false";
			App.getInstance().setValue("subFlag", flagValue);
		} else if (!flag || "TXT".equals(subSetting) && subStreamOnly
				|| "DUB".equals(subSetting)) {

			Playlist mainPL = PlaylistManager.getInstance().getPlaylistByName(
					Id);
			// Runs only for a known playlist and a TXT or DUB setting or a Japanese menu.
			// Preference order: commentary stream, English SDH in the first two streams, English
			// NOR in the first two, then the first NOR or SDH stream. Subtitles are then switched
			// off.
			if (mainPL != null
					&& ("TXT".equals(subSetting)
					|| "DUB".equals(subSetting) || AppConfig.currentLoadedMenuLanguage.equals("_jpn"))) {
				SubtitleStream tab[] = mainPL.getSubtitleStreams();
				if (tab != null && tab.length > 0) {
					Stream sStream = findCommentarySubtitle(
							tab, commManufacture);
					if (sStream != null) {
						// set the subType as SCOM
						App.getInstance().setValue("subType",
								"SCOM");
						App.getInstance().setValue("SCOM",
								sStream.language);
						if (commManufacture != null) {
							App.getInstance().setValue(
									"SCOM_TYPE", commManufacture);
						}
					} else if (("eng"
							.equals(tab[0].language) && "SDH"
							.equals(tab[0].subtitleStreamSetting))
							|| (tab.length > 1 && "eng"
									.equals(tab[1].language) && "SDH"
									.equals(tab[1].subtitleStreamSetting))) {
						App.getInstance().setValue("subSetting",
								"SDH");
						App.getInstance()
								.setValue("subType", "SDLG");
						App.getInstance().setValue("SDLG",
								"eng");
					} else if (("eng"
							.equals(tab[0].language) && "NOR"
							.equals(tab[0].subtitleStreamSetting))
							|| (tab.length > 1 && "eng"
									.equals(tab[1].language) && "NOR"
									.equals(tab[1].subtitleStreamSetting))) {
						App.getInstance().setValue("subSetting",
								"NOR");
						App.getInstance()
								.setValue("subType", "SDLG");
						App.getInstance().setValue("SDLG",
								"eng");
					} else {
						Stream s = findNormalSubtitle(tab);
						if (s != null) {
							App.getInstance().setValue(
									"subSetting", "NOR");
							App.getInstance().setValue(
									"subType", s.streamType);
							App.getInstance().setValue(s.streamType,
									s.language);
						}
					}

					// turn off subFlag
					App.getInstance().setValue("subFlag", "false");
				}
			}
		}
	}

	private static SubtitleStream findCommentarySubtitle(
			SubtitleStream[] sArray, String commManufacture) {
		// With a null manufacturer, the first SCOM stream of any type matches.
		for (int i = 0; i < sArray.length; i++) {
			if ("SCOM".equals(sArray[i].streamType)
					&& (commManufacture == null
							|| commManufacture
									.equals(sArray[i].commentaryType))) {
				return sArray[i];
			}
		}
		return null;
	}

	private static SubtitleStream findNormalSubtitle(SubtitleStream[] sArray) {
		for (int i = 0; i < sArray.length; i++) {
			// Returns the first NOR or SDH stream in array order, or null when there is none.
			if ("NOR".equals(sArray[i].subtitleStreamSetting)
					|| "SDH".equals(sArray[i].subtitleStreamSetting)) {
				return sArray[i];
			}
		}
		return null;
	}

	private static boolean hasCommentarySubtitle(String subLang, String Id) {
		// Id must name a playlist known to PlaylistManager, or this throws; only the first play
		// item's first angle is checked.
		SubtitleStream tab[] = PlaylistManager.getInstance().getPlaylistByName(
				Id).getPlaylistData().PlayItem[0].Angle[0].PGtextSTStream;
		for (int i = 0; i < tab.length; i++) {
			if (subLang.equals(tab[i].language)
					&& "SCOM".equals(tab[i].streamType)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isTransitionPending() {
		return transitionPending;
	}

	public static void setTransitionPending(boolean transitionPending) {
		PlaybackManager.transitionPending = transitionPending;
	}

	public static void markCommentaryFlag(boolean value) {
		commentaryFlag = value;
	}

	public static boolean isCommentaryFlag() {
		return commentaryFlag;
	}

	// Saves the current audio/subtitle stream selection of the VAM piece
	public static void saveCurrentStreams() {
		if (PlaybackManager.autoSaveEnabled != false) {
			// MediaPlayer numbers streams from 1, so 1 is subtracted to index the arrays: audio 2
			// gives index 1.
			int currentAudio = MediaPlayer.getInstance().getAudio() - 1;
			int currentSubtitle = MediaPlayer.getInstance().getSubtitle() - 1;
			// The subtitle flag is saved even when the piece's playlist cannot be found, in which
			// case the six strings keep their old values.
			PlaybackManager.savedSubFlag = MediaPlayer.getInstance()
					.getSubtitleFlag();
			String playlistName = (String) App.getInstance().getValue(
					"vamPieceName");
			if (playlistName != null) {
				Playlist pl = PlaylistManager.getInstance()
						.getPlaylistByName(playlistName);
				if (pl != null) {
					savedAudioLanguage = PlaybackManager.getLanguageAt(
							currentAudio, pl.getAudioStreams());
					savedAudioType = PlaybackManager.getStreamTypeAt(
							currentAudio, pl.getAudioStreams());
					savedAudioRegion = PlaybackManager.getRegionAt(
							currentAudio, pl.getAudioStreams());
					savedSubLanguage = PlaybackManager.getLanguageAt(
							currentSubtitle, pl.getSubtitleStreams());
					savedSubType = PlaybackManager.getStreamTypeAt(
							currentSubtitle, pl.getSubtitleStreams());
					savedSubRegion = PlaybackManager.getRegionAt(
							currentSubtitle, pl.getSubtitleStreams());
				}
			}
		}
	}

	// Applies the saved stream selection to the settings
	public static void restoreSavedStreams() {
		// Applies only on VAM-only discs, and only when all six strings are set.
		if (!AppConfig.IS_VAM_ONLY_DISC) {
			return;
		}
		if (savedAudioLanguage == null || savedAudioType == null
				|| savedAudioRegion == null || savedSubLanguage == null
				|| savedSubType == null || savedSubRegion == null) {
			return;
		}

		// Languages are stored under their type keys: type "ADLG" with "eng" sets
		// audioSetting=ADLG and ADLG=eng.
		App.getInstance().setValue("audioSetting", savedAudioType);
		App.getInstance().setValue(savedAudioType, savedAudioLanguage);
		App.getInstance().setValue("AREG", savedAudioRegion);
		App.getInstance().setValue("subType", savedSubType);
		App.getInstance().setValue(savedSubType, savedSubLanguage);
		App.getInstance().setValue("SREG", savedSubRegion);
		App.getInstance().setValue("subFlag", String.valueOf(savedSubFlag));
	}

	// Clears the saved stream selection
	public static void clearSavedStreams() {
		savedAudioLanguage = null;
		savedAudioType = null;
		savedAudioRegion = null;
		savedSubLanguage = null;
		savedSubType = null;
		savedSubRegion = null;
		savedSubFlag = false;
	}

	public static String getLanguageAt(int index, Stream[] streamArray) {
		// Null for a null array or an index past the end.
		if (streamArray != null && index < streamArray.length) {
			return streamArray[index].language;
		} else {
			return null;
		}
	}

	/**
	 * @param index
	 *            : The index of the desired stream
	 * @param streamArray
	 *            : The streams of a playlist
	 * @return the stream type, or null if the index is out of range
	 */
	public static String getStreamTypeAt(int index, Stream[] streamArray) {
		if (streamArray != null && index < streamArray.length) {
			return streamArray[index].streamType;
		} else {
			return null;
		}
	}

	/**
	 * @param index
	 *            : The index of the desired stream
	 * @param streamArray
	 *            : The streams of a playlist
	 * @return the stream region, or null if the index is out of range
	 */
	public static String getRegionAt(int index, Stream[] streamArray) {
		if (streamArray != null && index < streamArray.length) {
			return streamArray[index].streamLanguageRegion;
		} else {
			return null;
		}
	}

	private static void applyJapaneseDub(boolean subFlag) {

		// With Japanese audio, and a Japanese menu or subtitles off, and a DUB Japanese "DM"
		// stream in the main feature, the DUB setting is chosen with SDLG set to jpn and the flag
		// taken from subFlag.
		String currentAudioLang = App.getInstance().getAudioLanguage();
		PlaybackState2 mainstate = App.getInstance().getState(
				"MAIN_FEATURE");
		// if the current audio is japanese and either the menu language is
		// japanese or subtitles are off, use the dubbed japanese subtitles
		if (currentAudioLang.equals("jpn")
				&& ((AppConfig.currentLoadedMenuLanguage.equals("_jpn")
						|| App.getInstance().getSubtitleFlag() == false)
						&& mainstate != null && mainstate
						.hasSubtitleStreamWithSetting("DUB", "jpn", "DM"))) {

			App.getInstance().setValue("subSetting", "DUB");
			App.getInstance().setValue("subFlag",
					subFlag ? "true"
							: "false");
			App.getInstance().setValue("SDLG", "jpn");
		}
	}

	public static void setVamCommentary(boolean applyOverrides) {
		// Clear all previous Overrides, then set new ones
		PlaybackState2 vamState = App.getInstance().getState(
				"VAM");
		if (vamState != null) {
			// Old overrides are removed before new ones are added, so none carry over.
			vamState.removeStateOverrides();
		}
		if (applyOverrides) {
			App.getInstance().setValue("deletedScenesCommentary", "YES");
			applyCommentaryOverrides(vamState);
		} else {
			App.getInstance().setValue("deletedScenesCommentary", "NO");
			clearCommentaryOverrides(vamState);
		}

		// Restore state if in VAM
		if (App.getInstance().getCurrentState() == vamState) {
			String disc = (String) App.getInstance().getValue(
					"vamPieceName");
			if (disc != null && AppConfig.VamsWithComm.contains(disc)) {
				vamState.addStateOverrides();
				App.getInstance().applyOverrides();
			}
		}
	}

	public static void applyCommentaryOverrides(PlaybackState2 vamState) {
		if (vamState == null) {
			return;
		}

		// Commentary audio is always English; the subtitle language comes from
		// pickCommentaryLanguage.
		String commLanguage = pickCommentaryLanguage(vamState);

		vamState.addStateSpecificStreamOverride("audioSetting",
				"ACOM");
		vamState.addStateSpecificStreamOverride("ACOM",
				"eng");
		vamState.addStateSpecificStreamOverride("subType", "SCOM");
		vamState.addStateSpecificStreamOverride("SCOM",
				commLanguage);
		vamState.addStateSpecificStreamOverride("subSetting", "NOR");
		// Subtitles switch on when a non-English audio commentary subtitle exists, or a subtitle
		// commentary exists while "subFlag" is "true"; otherwise off.
		if (hasAudioCommentary(vamState)) {
			vamState.addStateSpecificStreamOverride("subFlag", "true");
		} else if (hasSubtitleCommentary(vamState)) {
			vamState.addStateSpecificStreamOverride("subFlag", "true");
		} else {
			// No Subs
			vamState.addStateSpecificStreamOverride("subFlag", "false");
		}
	}

	public static void clearCommentaryOverrides(PlaybackState2 vamState) {
		if (vamState == null) {
			return;
		}
		// Returns to dialogue audio and subtitles and drops the subSetting override; the SCOM and
		// subFlag overrides stay.
		vamState.addStateSpecificStreamOverride("audioSetting",
				"ADLG");
		vamState.addStateSpecificStreamOverride("subType", "SDLG");
		vamState.removeStateSpecificStreamOverride("subSetting");
	}

	private static String pickCommentaryLanguage(PlaybackState2 vamState) {
		// Preference order: non-English audio language, subtitle language, English at "DM", the
		// state's first commentary language, then "eng" even when no such stream exists.
		String audioCommentaryLang = pickAudioCommentaryLanguage(vamState);
		if (audioCommentaryLang != null) {
			return audioCommentaryLang;
		}

		String subCommentaryLang = pickSubtitleCommentaryLanguage(vamState,
				false);
		if (subCommentaryLang != null) {
			return subCommentaryLang;
		}

		// Default to English, but only if it exists
		if (vamState.hasSubtitleStream("SCOM",
				"eng", "DM")) {
			return "eng";
		}

		// Choose the first available
		if (vamState instanceof AudioSubtitleSelector) {
			String lang = ((AudioSubtitleSelector) vamState)
					.getFirstCommentarySubtitleStreamLanguage();
			if (lang != null) {
				return lang;
			}
		}

		return "eng";
	}

	public static boolean hasCommentarySubtitles() {
		PlaybackState2 mainPl = App.getInstance().getState(
				"MAIN_FEATURE");
		// The MAIN_FEATURE state must be an AudioSubtitleSelector, or the cast throws.
		if (((AudioSubtitleSelector) mainPl).hasSubtitleStreamType("SCOM")) {
			return true;
		}
		return false;
	}

	private static String pickAudioCommentaryLanguage(PlaybackState2 vamState) {
		String language = (String) App.getInstance().getValue("ADLG");
		String region = (String) App.getInstance().getValue("AREG");
		// Uses ADLG and AREG; English is excluded even when an English commentary stream exists.
		if ((vamState.hasSubtitleStream("SCOM", language, region))
				&& (!language.equals("eng"))) {
			return language;
		}
		return null;
	}

	private static String pickSubtitleCommentaryLanguage(
			PlaybackState2 vamState, boolean requireSubFlag) {
		String language = (String) App.getInstance().getValue("SDLG");
		String region = (String) App.getInstance().getValue("SREG");

		// With requireSubFlag, the stored "subFlag" must be "true" as well.
		if (vamState.hasSubtitleStream("SCOM", language, region)) {
			if (requireSubFlag) {
				if (((String) App.getInstance().getValue("subFlag")).equals("true")) {
					return language;
				}
				return null;
			} else {
				return language;
			}
		}
		return null;
	}

	private static boolean hasAudioCommentary(PlaybackState2 vamState) {
		String commLang = pickAudioCommentaryLanguage(vamState);
		if (commLang != null) {
			return true;
		}
		return false;
	}

	private static boolean hasSubtitleCommentary(PlaybackState2 vamState) {
		String commLang = pickSubtitleCommentaryLanguage(vamState, true);
		if (commLang != null) {
			return true;
		}
		return false;
	}

	public static boolean isDeletedScenesOn() {
		// True only for the exact value "YES"; null gives false.
		Object o = App.getInstance().getValue("deletedScenesCommentary");
		if (o != null) {
			return o.equals("YES");
		}
		return false;
	}

	public static boolean isAudioCommentaryActive() {
		boolean active = false;
		// The current state's original audioSetting takes priority; App's value is used only when
		// that is null.
		String commentaryTrack = App.getInstance().getCurrentState().getOriginalStateValue(
				"audioSetting");
		if (commentaryTrack == null) {
			commentaryTrack = (String) App.getInstance().getValue("audioSetting");
		}
		if (("ACOM").equals(commentaryTrack)) {
			active = true;
		}
		return active;
	}

	public static boolean hasJapaneseResources() {

		// RESOURCES_PATH is concatenated directly, so it must end with a path separator for the
		// file to be found.
		String curFile = DiscFlags.RESOURCES_PATH
				+ "resources_jpn.xml";
		File fTest = new File(curFile);
		if (fTest.exists()) {
			return true;
		}
		return false;
	}

	public static void backupAudioSettings() {
		PlaybackState2 ps = App.getInstance().getState(
				"MAIN_FEATURE");
		// Skipped while commentary audio plays, so a commentary choice never overwrites the
		// backup.
		if (!((AudioSubtitleSelector) ps).getCurrentAudioStreamObject().streamType.equals("ACOM")) {
			String audioType = (String) App.getInstance().getValue(
					"audioSetting");
			String audioLang = (String) App.getInstance().getValue(audioType);
			String audioReg = App.getInstance().getAudioRegion();
			String audioCodec = App.getInstance().getAudioCodec();
			App.getInstance().setValue("audioSetting_back", audioType);
			App.getInstance().setValue("lang_aud_back", audioLang);
			App.getInstance().setValue("AREG_back", audioReg);
			App.getInstance().setValue("audioCodec_back", audioCodec);
		}
	}

	public static void backupSubtitleSettings() {
		PlaybackState2 ps = App.getInstance().getState(
				"MAIN_FEATURE");
		// Written straight into the state map, and skipped while a commentary subtitle plays.
		if (!((AudioSubtitleSelector) ps).getCurrentSubtitleObject().streamType.equals("SCOM")) {
			HashMap stateMap = App.getInstance().getStateMap();
			String subType = (String) stateMap.get("subType");
			String subFlag = (String) stateMap.get("subFlag");
			String subLang = App.getInstance().getSubLanguage();
			String subLangReg = (String) stateMap.get("SREG");
			String subSetting = (String) stateMap.get("subSetting");

			stateMap.put("subType_back", subType);
			stateMap.put("subFlag_back", subFlag);
			stateMap.put("lang_back", subLang);
			stateMap.put("lang_reg_back", subLangReg);
			stateMap.put("subSetting_back", subSetting);
		}
	}

	public static void restoreSubtitleSettings() {
		PlaybackState2 ps = App.getInstance().getState(
				"MAIN_FEATURE");
		// Runs when a commentary subtitle plays or the main feature has commentary subtitles at
		// all.
		if (((AudioSubtitleSelector) ps).getCurrentSubtitleObject().streamType.equals("SCOM")
				|| hasCommentarySubtitles()) {
			HashMap stateMap = App.getInstance().getStateMap();
			// Backup keys are removed as they are read, so one backup can be restored only once.
			String subType = (String) stateMap.remove("subType_back");

			if (subType == null) {
				// No backup: turn subtitles off in the multi-disc offset case
				if (isMultiDiscOffsetCase()) {
					App.getInstance().setValue("subFlag", "false");
					stateMap.put("subFlag", "false");
				} else {
					Logger.info("*************Using Original Code******************");
				}
				return;
			}

			String subFlag = (String) stateMap.remove("subFlag_back");
			String subLang = (String) stateMap.remove("lang_back");
			String subLangReg = (String) stateMap.remove("lang_reg_back");
			String subSetting = (String) stateMap.remove("subSetting_back");

			stateMap.put("subType", subType);
			stateMap.put("subFlag", subFlag);
			stateMap.put(subType, subLang);
			stateMap.put("SREG", subLangReg);
			stateMap.put("subSetting", subSetting);
		}
	}

	private static boolean isMultiDiscOffsetCase() {
		// True only with a positive offset on a two-part disc that is neither UHD nor 3D.
		if ((AppConfig.MULTI_DISC_OFFSET > 0 && AppConfig.IS_PART1_AND_PART2)
				&& !DiscFlags.IS_UHD_DISC && !AppConfig.IS_3D_DISC) {
			Logger.info("******************LOTR EE DISC -IF IT IS NOT then you might need to Fix********************************");
			return true;
		}
		return false;
	}

	public static void restoreAudioSettings() {
		// Raw values are read and the backup keys stay, so the same audio backup can be restored
		// repeatedly.
		String audioType = (String) App.getInstance().getRawValue(
				"audioSetting_back");
		if (audioType == null) {
			return;
		}
		String audioLang = (String) App.getInstance().getRawValue(
				"lang_aud_back");
		String audioReg = (String) App.getInstance().getRawValue(
				"AREG_back");
		String audioCodec = (String) App.getInstance().getRawValue(
				"audioCodec_back");

		App.getInstance().setValue("audioSetting", audioType);
		App.getInstance().setValue(audioType, audioLang);
		App.getInstance().setValue("AREG", audioReg);
		App.getInstance().setValue("audioCodec", audioCodec);
	}

	public static void hideAllPresentations() {

		// Every menu in the history except the background menu is hidden, then the current menu;
		// one refresh follows.
		Iterator i = MenuManager.getInstance().getMenuHistory()
				.iterator();
		while (i.hasNext()) {
			Object currentMenu = i.next();
			if (currentMenu != null && currentMenu instanceof ControlPanel) {
				if (!((ControlPanel) currentMenu).getId().equals(
						MenuIds.BACKGROUND_MENU)) {
					Logger.debug("hideAllOpenPresentations() - Hiding: "
							+ ((ControlPanel) currentMenu).getId());
					((ControlPanel) currentMenu).setVisible(false);
				}
			}
		}

		ControlPanel currentMenu = MenuManager.getInstance()
				.getCurrentMenu();
		if (currentMenu != null) {
			if (!currentMenu.getId().equals(MenuIds.BACKGROUND_MENU)) {
				Logger.debug("hideAllOpenPresentations() - Hiding: "
						+ currentMenu.getId());
				currentMenu.setVisible(false);
			}
		}

		Dispatcher.getInstance().refresh();
	}

	public static boolean hasTextSubtitles() {
		boolean retVal = false;
		Playlist mainPL = PlaylistManager.getInstance().getPlaylistByName(
				getFeatureType());
		if (mainPL != null) {
			SubtitleStream[] sArray = mainPL.getSubtitleStreams();
			if (sArray != null && sArray.length > 0) {
				for (int i = 0; i < sArray.length; i++) {
					// A name counts when it contains "_TXT" but not "TXT_FOR": "S_TXT" counts,
					// "S_TXT_FOR" does not.
					if ((sArray[i].name.indexOf("_TXT") >= 0 && sArray[i].name
							.indexOf("TXT_FOR") < 0)) {
						return true;
					}
				}
			}
		}
		return retVal;
	}
}
