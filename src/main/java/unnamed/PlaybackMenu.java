package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.bluray.media.PlaybackMarkEvent;
import org.dvb.event.UserEvent;

import com.warnerbd.common.profile6.ToneMappingManager;

public class PlaybackMenu extends BaseControl
{
	/**
	 * Layer ids looked up in the presentation: OSI is the audio/subtitle indicator container,
	 * OSI_COMM the commentary indicator container, and SCENE_PREVIEW the image control used for
	 * chapter thumbnails.
	 */
	private static final String OSI = "OSI";
	private static final String OSI_COMM = "OSI_COMM";
	private static final String SCENE_PREVIEW = "scenepreview";
	
	/**
	 * Created and attached to the presentation in playbackMenu_onLoad and released in
	 * playbackMenu_onUnload; its media events arrive in the playbackListener_on* handlers below.
	 */
	PlaybackListener listener;
	
	/**
	 * Popup countdown, recreated by initpop_Timer_Timer whenever its duration changes and set to
	 * null by closePUTimer; when it is null, startPUTimer and resetPUTimer do nothing.
	 */
	private Timer pop_Timer;
	
	/**
	 * Set when PRE_DUMMY ends before resources are loaded, so that
	 * playbackMenu_onResourceLoadingComplete performs the advance that was held back.
	 */
	private boolean startWhenLoad;
	
	/**
	 * True while MAIN_FEATURE, VAM, VAMAutoPlay or a non-rental trailer is presented; it gates
	 * popup opening and timer resets, and is cleared on every state end and on a media-stopped
	 * event.
	 */
	boolean isPopupMode = false;
	
	/**
	 * Reinitialised by initStreamsOSI; addAudioButton and addSubtitleButton append a stream object
	 * here and map it to its control id in streamPropertiesMap.
	 */
	private ArrayList streamProperties;
	private HashMap streamPropertiesMap;
	private BonusContainer streamsContainer;

	/**
	 * Fade-in and fade-out animations for the two indicator containers; hideOSI and the top-menu
	 * presentation release and null only the ones still running.
	 */
	private Animation startCommOSIani;
	private Animation startOSIani;
	private Animation endOSIani, endCommOSIani;

	/**
	 * Set when a popup press in VAM opens the warning menu instead of the top menu; closePUMenus
	 * reads it to choose how the current menu is closed.
	 */
	private boolean warningPopupMessageEnabled = false;

	/**
	 * Set just before the resume menu opens; while set, state start/end, popup and stream-change
	 * handlers return early, and any MediaEvent clears it.
	 */
	protected boolean isResumeMode = false;

	private Animation maxBookmarksAnimation;

	/**
	 * Fade animation for the chapter thumbnail, replaced by each showScenePreview call and
	 * released by hideScenePreview.
	 */
	private Animation scenePreview;
	/**
	 * Name of the state that last ended (MAIN_FEATURE, VAM or VAMAutoPlay), read when the top menu
	 * is next presented or the splash ends, and set back to null once acted on.
	 */
	String lastState; 

	/**
	 * One-shot 3000 ms timers restarted each time an indicator is shown; their ticks start the
	 * fade-out animations.
	 */
	private Timer osiTimer;

	private Timer osiCommTimer;

	/**
	 * Created with count -1 at 100 ms, unlike the count-1 timers; its tick handler calls stop
	 * itself once it has acted, so it keeps polling until then.
	 */
	private Timer splashTimer;
	
	/**
	 * Rebuilt on every top-menu presentation with the computed splash delay, so this reference is
	 * null until the top menu has been presented once.
	 */
	private Timer splashTimerDelay;
	
	private Timer resumeTimerDelay;

	/**
	 * Marks the splash as handled; each splash path tests it once without the lock and again
	 * inside syncObject before acting.
	 */
	private boolean splashEnd;
	
	/**
	 * Lock shared by both splash tick handlers, the resume tick and the chapter-next key, so only
	 * one of them runs the splash-ending block at a time.
	 */
	Object syncObject;
	
	protected boolean goToSFMenuAfterEachVAM = false;
	
	/**
	 * Countdown before VAMAutoPlay starts on its own after the feature's bonus menu is shown; any
	 * key press stops it.
	 */
	protected Timer startPlayVAMTimer;

	/**
	 * Keeps BD-Live loader open and close requests balanced, so repeated show or stop events open
	 * or close the loader menu only once.
	 */
	private boolean loaderShown;
	
	public PlaybackMenu ()
	{
		
	}
	
	/**
	 * Delegates to the inherited onInit with the same arguments.
	 */
	public void playbackMenu_onInit (Object sender, Object params) 
	{
		onInit(sender, params);
	}
	
	/**
	 * Started by restorePreviousSubtitleFlag; its tick turns autoSaveEnabled back on 1000 ms
	 * later.
	 */
	Timer listenOnChangeTimer = null;
	/**
	 * Start mark of the current feature or VAM piece, used as the chapter for a pending scene
	 * preview; VAM states store one less than the state's start mark.
	 */
	protected int lastMarkNumber = -1;
	/**
	 * Number field of the last MarkInfo of the playing feature or VAM playlist, written on state
	 * start.
	 */
	private int endChapterMarkNumber;
	protected Hashtable mControlGroupsMap = new Hashtable();
	protected Hashtable mControlInfoMap = new Hashtable();
		
	/**
	 * Creates the listener and every timer the handlers below use; several handlers dereference
	 * osiTimer, splashTimer and resumeTimerDelay without null checks, so this must run before any
	 * state or tick event.
	 */
	public void playbackMenu_onLoad (Object sender, Object params) 
	{
		listener = new PlaybackListener ("playbackListener");
		listener.attach (presentation);
		osiTimer = new Timer ("osiTimer", 3000, 1, false);				
		osiCommTimer = new Timer ("osiCommTimer", 3000, 1, false);
		splashTimer = new Timer ("splashTimer", 100, -1, false);
		resumeTimerDelay = new Timer("resumeSplashTimer", AppConfig.SPLASH_DELAY, 1, false);
		// On PC the VAM countdown is 3000 ms; on a player it is 2 * 60 * 1000 = 120000 ms.
		if(DiscFlags.isOnPC){
			startPlayVAMTimer = new Timer("startPlayVAMTimer", 3000, 1, false);
		}else{
			// 2 minutes, in millis
			startPlayVAMTimer = new Timer("startPlayVAMTimer", 2*60*1000, 1, false);
		}
		
		// A fresh load starts with the splash not yet handled and a new lock object.
		splashEnd = false;
		syncObject = new Object();
	}
	
	/**
	 * Polling tick that ends the splash once playback has reached a valid chapter, then decides
	 * which menu to show, using the same branch layout as splashTimerDelay_onTimerTick and
	 * onPlayerChapterNextPressed.
	 */
	public void splashTimer_onTimerTick(Object sender, Object data)
	{
		// While the top menu still needs its splash played (sub-videos or always-play configured),
		// splashEnd is cleared so a finished earlier splash does not block this one.
		if ((AppConfig.TOPMENU_HAS_SUB_VIDEOS || AppConfig.ALWAYS_PLAY_SPLASH) && ((TopMenuState) App.getApp().getState("MAIN_MENU")).isSplashPlayRequired())
		{
			splashEnd = false;
		}
		
		if (splashEnd) 
		{
			return;
		}
		
		// The flag is checked again under the lock because another splash path may have set it
		// between the first check and acquiring the lock.
		synchronized(syncObject)
		{
			if (splashEnd) 
			{
				return;
			}
			// With a black delay configured for the current disc type, polling stops here and
			// ending the splash is left to splashTimerDelay.
			if ((AppConfig.alwaysPlaySplashOnBD() && AppConfig.BD_BLACK_DELAY > 0) || (AppConfig.alwaysPlaySplashOnUHD() && AppConfig.UHD_BLACK_DELAY > 0)) {
				splashTimer.stop();
				return;
			}
			int chapterNumber = ConfigStore.getInstance().getChapterNumber(true);
			// Chapter 65534 or a chapter below 1 leaves the timer running, so the check repeats on
			// the next 100 ms tick.
			if (chapterNumber == 65534 || chapterNumber < 1)
			{
				return;
			}
			splashTimer.stop();
	
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
			
			// If the top menu is already current, the timer has been stopped but splashEnd stays
			// false, so a later path can still end the splash.
			if (!splashEnd && !currentControlPanel.getId().equals(MenuIds.TOP_MENU))
			{
				// Stopping the delay timer keeps its tick from repeating this block after
				// splashEnd is set.
				if (splashTimerDelay != null)
				{
					splashTimerDelay.stop();
				}
				splashEnd = true;
	
				// A non-empty currentMenuId means a menu path was saved before playback left the
				// menus, so that path is reopened instead of the top menu.
				if (!"".equals(PlaybackManager.currentMenuId))
				{
					Logger.info("SHOW MENUS");
					showMenus();
					PlaybackManager.addKeyListener();
				}
				else
				{
					if (lastState != null && lastState.equals("MAIN_FEATURE"))
					{		
						PlaybackState2 featureState = App.getApp().getState("MAIN_FEATURE");
						// After a completed feature on a disc with special features, the featured
						// bonus menu is shown, VAM autoplay is rewound to index 0 and the autoplay
						// countdown starts; lastState is cleared only on this path.
						if(PlaybackManager.hasSpecialFeatures() && featureState.isCompleted()){
							PlaybackManager.openFeaturedBonus();
							showMenus();
							PlaybackManager.bingeFlag = true;
							VamSequenceState vamStateObj = ((VamSequenceState)App.getApp().getState("VAMAutoPlay"));
							vamStateObj.setStartVAMIndex(0);
							start_startPlayVAMTimer();
							lastState = null;
						}
						else{
							MenuEvent me = new MenuEvent(1);
							MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
						}
					}
					else if (lastState != null && lastState.equals("VAMAutoPlay"))
					{
						showMenus();
						lastState = null;
						PlaybackManager.addKeyListener();
					}
					else
					{		
						// Any other case, including an incomplete feature, opens the top menu.
						MenuEvent me = new MenuEvent(1);
						MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
					}				
				}
	
			}
		}
	}
	
	/**
	 * One-shot tick started when the RESUME state starts; it opens the resume menu only when
	 * AudioControl reports a resumable position, and sets isResumeMode first so state handlers
	 * ignore events while that menu is up.
	 */
	public void resumeSplashTimer_onTimerTick(Object sender, Object data)
	{
		synchronized(syncObject)
		{
			resumeTimerDelay.stop();
			if(AudioControl.canResume()){
				isResumeMode = true;
				MenuManager.getInstance().openMenu(MenuIds.RESUME_MENU, (ControlPanel)null, (Object)null);
			}
		}
		
	}

	/**
	 * Stops the VAM countdown only when it exists and is running, so it can be called at any time.
	 */
	public void stop_stopVamTimer()
	{
		if(startPlayVAMTimer != null && startPlayVAMTimer.isRunning()){
			startPlayVAMTimer.stop();
		}
			
	}
	
	/**
	 * Stops any running countdown first, so each call restarts the full duration.
	 */
	public void start_startPlayVAMTimer()
	{
		stop_stopVamTimer();
		if(startPlayVAMTimer != null){
			startPlayVAMTimer.start(presentation);
		}
	}
	
	/**
	 * When the countdown expires, any menu shown over this presentation is closed if VAMAutoPlay
	 * is valid, then the application is moved to VAMAutoPlay.
	 */
	public void startPlayVAMTimer_onTimerTick(Object sender, Object data){	
		stop_stopVamTimer();
		PlaybackState2 state = App.getApp().getState("VAMAutoPlay");
		if ( state != null && state.isValid()) {
			if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId()))
			{
				MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), MenuManager.getInstance().getCurrentMenu(),null, true);
			}		
		}
		if (App.getApp().setState("VAMAutoPlay")) return;
	}
	
	/**
	 * Fixed-delay tick that ends the splash without waiting for a valid chapter; apart from the
	 * black-delay and chapter checks, it mirrors splashTimer_onTimerTick.
	 */
	public void splashTimerDelay_onTimerTick(Object sender, Object data)
	{
		if ((AppConfig.TOPMENU_HAS_SUB_VIDEOS || AppConfig.ALWAYS_PLAY_SPLASH) && ((TopMenuState) App.getApp().getState("MAIN_MENU")).isSplashPlayRequired())
		{
			splashEnd = false;
		}
		
		if (splashEnd) 
		{
			return;
		}
		
		synchronized(syncObject)
		{
			if (splashEnd) 
			{
				return;
			}
			// Stops the polling timer so it cannot run this block again once the delay has acted.
			splashTimer.stop();
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
			
			if (!splashEnd && !currentControlPanel.getId().equals(MenuIds.TOP_MENU))
			{
				splashEnd = true;
	
				if (!"".equals(PlaybackManager.currentMenuId))
				{
					Logger.info("SHOW MENUS");
					showMenus();
					PlaybackManager.addKeyListener();
				}
				else
				{
					if (lastState != null && lastState.equals("MAIN_FEATURE"))
					{		
						PlaybackState2 featureState = App.getApp().getState("MAIN_FEATURE");
						if(PlaybackManager.hasSpecialFeatures() && featureState.isCompleted()){
							PlaybackManager.openFeaturedBonus();
							showMenus();
							PlaybackManager.bingeFlag = true;
							VamSequenceState vamStateObj = ((VamSequenceState)App.getApp().getState("VAMAutoPlay"));
							vamStateObj.setStartVAMIndex(0);
							start_startPlayVAMTimer();
							lastState = null;
						}
						else{
							MenuEvent me = new MenuEvent(1);
							MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
						}
					}
					else if (lastState != null && lastState.equals("VAMAutoPlay"))
					{
						showMenus();
						lastState = null;
						PlaybackManager.addKeyListener();
					}
					else
					{					
						MenuEvent me = new MenuEvent(1);
						MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
					}				
				}
	
			}
		}
	}
	
	/**
	 * The listener is null if onLoad never ran, so it is released only when present.
	 */
	public void playbackMenu_onUnload (Object sender, Object params) 
	{
		if (listener != null)
		{
			listener.release ();
		}
	}

	/**
	 * Applies the 3D offset sequence for the state that started media; states other than the
	 * feature and the top-menu-like states (MAIN_MENU, RESUME, LANG_SELECT) leave the 3D offset
	 * unchanged.
	 */
	public void playbackListener_onMediaStart(Object sender, Object messageParams) {
		Logger.info("######### playbackListener_onMediaStart ###########");
		String currentState = App.getApp().getCurrentState().getStateName();
		
		if (AppConfig.CAN_PLAY_3D)
		{
			if ("MAIN_FEATURE".equals(currentState))
			{
				Display3D.getInstance().play3DSequence(AppConfig.OFFSET_SEQUENCEID_3D_FEATURE);
			}
			else if ("MAIN_MENU".equals(currentState) || "RESUME".equals(currentState) || "LANG_SELECT".equals(currentState))
			{
				Display3D.getInstance().play3DSequence(AppConfig.OFFSET_SEQUENCEID_3D_TOPMENU);
			}
		}
	}
	
	/**
	 * Prepares per-state data when a state starts; every branch is skipped while the resume menu
	 * is in charge.
	 */
	public void playbackMenu_onStateStart (Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		Logger.info("STATE Started " + params );
		
		if ("RESUME".equals (params))
		{
			// The resume menu opens only after resumeTimerDelay ticks, giving the resume state
			// AppConfig.SPLASH_DELAY milliseconds first.
			resumeTimerDelay.start(presentation);
		}
		else if ("MAIN_FEATURE".equals (params))
		{
			PlaybackManager.resetMenuPath();
			// The feature playlist is expected to have at least one mark; the last mark's number
			// becomes endChapterMarkNumber.
			MarkInfo[] featureMarkInfos = PlaylistManager.getInstance().getPlaylistByName(PlaybackManager.getFeatureType()).getMarkInfo();
			lastMarkNumber = App.getApp().getCurrentState().getStartMark();
			endChapterMarkNumber = featureMarkInfos[featureMarkInfos.length-1].number;
			
			// open the feature menu
			if(!AppConfig.BDLiteMode) MenuManager.getInstance().openMenu (MenuIds.FEATURE_MENU, null, params);
			if ("".equals(PlaybackManager.currentMenuId))
			{
				PlaybackManager.resetMenuPath();
			}
			Logger.info("MARK NUMBER: " + lastMarkNumber);
		}
		else if ("VAM".equals(params) || "VAMAutoPlay".equals (params))
		{
			// The VAM playlist is found by the vamPieceName variable; when it has no marks,
			// lastMarkNumber and endChapterMarkNumber keep their previous values.
			Playlist gPlayList = PlaylistManager.getInstance().getPlaylistByName((String)App.getApp().getVariable("vamPieceName"));
			MarkInfo[] featureMarkInfos = gPlayList.getMarkInfo();
			
			if (featureMarkInfos != null && featureMarkInfos.length > 0) {
				// Example: a VAM state whose start mark is 3 stores 2 here.
				lastMarkNumber = App.getApp().getCurrentState().getStartMark() - 1;
				endChapterMarkNumber = featureMarkInfos[featureMarkInfos.length-1].number;
			}
			
			// The VAM menu opens only for type-1 states whose playlist is not already active, or
			// when playing fullscreen SD.
			if (App.getApp().getCurrentState().getType() == 1 && (!PlaybackManager.isPlaylistActive(gPlayList) || Xlet.fullscreenSD))
			{
				MenuManager.getInstance().openMenu(MenuIds.VAM_MENU, null, params);
			}
		} else if ("FORCED_TRAILER".equals(params) || "INTL_FORCED_TRAILER".equals(params)) {
			// Queues key codes for replay; 415 and 425 are the same codes
			// playbackMenu_onPlayerKeyEvent matches for play toggling and chapter-next.
			KeyEventQueue.getInstance().addKey(424);
			KeyEventQueue.getInstance().addKey(415);
			KeyEventQueue.getInstance().start();
		} else if ("MAIN_MENU".equals(params)){
			KeyEventQueue.getInstance().addKey(425);
			KeyEventQueue.getInstance().start();
		} else if ("FSK_CARD".equals(params)) {
			KeyEventQueue.getInstance().addKey(415);
			KeyEventQueue.getInstance().start();
		}
	}

	/**
	 * Builds the shared resource repository once; later calls return at once because
	 * DiscFlags.resourceRepo is already set.
	 */
	private void loadResources() {
		if (DiscFlags.resourceRepo != null) return;
		ResourceTable table = new ResourceTable();
		try {

			// Example: with currentLoadedMenuLanguage "_fra" the first file tried is
			// RESOURCES_PATH + "resources_fra.xml".
			String resourceSuffix = AppConfig.currentLoadedMenuLanguage;
			// try the current menu language first, then the default menu language,
			// then fall back to plain resources.xml
			String resourcePath = DiscFlags.RESOURCES_PATH+"resources" + resourceSuffix +".xml";
			if(new File(resourcePath).exists()){
				InputStream in = new FileInputStream(resourcePath);
				ResourceParser.parse(new XmlReader(new InputStreamReader(in,"UTF-8")), table, "");
			}else if (AppConfig.defaultMenuLangIfEngNotExist != null && !AppConfig.defaultMenuLangIfEngNotExist.equals("")) {
				resourcePath = DiscFlags.RESOURCES_PATH+"resources"+"_" + AppConfig.defaultMenuLangIfEngNotExist + ".xml";
				if (new File(resourcePath).exists()) {
					AppConfig.currentLoadedMenuLanguage = "_" + AppConfig.defaultMenuLangIfEngNotExist;
					InputStream in = new FileInputStream(resourcePath);
					ResourceParser.parse(new XmlReader(new InputStreamReader(in,"UTF-8")), table, "");
				} else {
					resourcePath = DiscFlags.RESOURCES_PATH+"resources.xml";
					if (new File(resourcePath).exists()) {
						InputStream in = new FileInputStream(resourcePath);
						ResourceParser.parse(new XmlReader(new InputStreamReader(in,"UTF-8")), table, "");
					}
				}
			} else {
				// With no default language configured, the plain resources.xml is used and the
				// loaded language is recorded as "_eng", or "_jpn" for Japanese-only discs.
				resourcePath = DiscFlags.RESOURCES_PATH+"resources.xml";
				if (new File(resourcePath).exists()) {
					AppConfig.currentLoadedMenuLanguage = "_eng";
					if(AppConfig.JPN_DISC_ONLY)	{
						AppConfig.currentLoadedMenuLanguage = "_jpn";
					}
					InputStream in = new FileInputStream(resourcePath);
					ResourceParser.parse(new XmlReader(new InputStreamReader(in,"UTF-8")), table, "");
				}
			}
		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		Logger.debug("loaded Menu Language is> " + AppConfig.currentLoadedMenuLanguage);

		DiscFlags.resourceRepo = new ResourceRepository(table);

		// Without the extra flag, the loader menu is opened here and closed by the ASSET_LOADER
		// state-end branch after this method returns.
		if(Xlet.extraFlag)
		{
			DiscFlags.resourceRepo.load(true);
		}
		else
		{
			MenuManager.getInstance().openMenu("loader", (ControlPanel)null, (Object)null);
			DiscFlags.resourceRepo.load(false);
		}
	}	
	
	/**
	 * Tears down menus and records state data when a state ends; in resume mode nothing happens.
	 */
	public void playbackMenu_onStateEnd (Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		// pendingTitleId remembers the last played feature or VAM title; ending MAIN_MENU clears
		// it, and other states leave it unchanged.
		if ("MAIN_FEATURE".equals (params) || "VAM".equals(params) || "VAMAutoPlay".equals (params))
		{
			PlaybackManager.pendingTitleId = (String)params;
		}
		else if ("MAIN_MENU".equals (params))
		{
			PlaybackManager.pendingTitleId = null;
		}
		
		// Every ending state leaves popup mode; playbackMenu_onStatePresented turns it on again
		// for the next state if it allows popups.
		isPopupMode = false;
		Logger.info("STATED ENDED " + params);
		
		if ("ASSET_LOADER".equals (params))
		{
			// Loads resources synchronously, closes the loader only when it was opened here (no
			// extra flag), then moves to the next state.
			loadResources();
			if(!Xlet.extraFlag) MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
			App.getApp().advance();
		}
		else if ("PRE_DUMMY".equals (params))
		{
			// Locked on this, like playbackMenu_onResourceLoadingComplete, so that exactly one of
			// the two performs the advance: this branch if resources are already loaded, otherwise
			// the completion handler, through startWhenLoad.
			synchronized(this)
			{
				if(AppConfig.resourceLoaded)
				{
					if(Xlet.extraFlag) MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
					App.getApp().advance();
				}
				else
				{
					startWhenLoad = true;
					MenuManager.getInstance().openMenu("loader", (ControlPanel)null, (Object)null);
				}
			}
		}
		else if ("MAIN_FEATURE".equals (params))
		{
			// Recorded so that the next top-menu presentation or splash end can decide whether to
			// show the bonus menus.
			lastState = (String)params;
			
			hideOSI();
			
			// stop maximum bookmarks animation
			if( maxBookmarksAnimation != null)
			{
				maxBookmarksAnimation.stop();
				Layer max_Layer = presentation.findLayer( "maximum_Bookmarks" );
				max_Layer.setAlpha(0);
			}	
	
			// leave the main feature menu
			if(!AppConfig.BDLiteMode) MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu(MenuIds.FEATURE_MENU), null, null, false);
			
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
			
			// Any menu still shown over this presentation is closed while the Dispatcher is
			// locked, with "no" passed as the close argument.
			if (!currentControlPanel.getId().equals(presentation.getId()))
			{
				Dispatcher.getInstance().lock();
				if (!"".equals(PlaybackManager.currentMenuId))
				{
					MenuManager.getInstance().closeMenu(currentControlPanel, currentControlPanel,"no", true);
				}
				else
				{
					MenuManager.getInstance().closeMenu(currentControlPanel, currentControlPanel,"no", true);
				}
				Dispatcher.getInstance().unlock();
			}
			
			// The feature is over, so tone mapping returns to dynamic regardless of play speed.
			setToneMappingToDynamic(false);
		}
		else if ("VAM".equals (params) || "VAMAutoPlay".equals (params))
		{
			// Disable the menu manager key listener
			Xlet.getContainer().removeKeyListener(MenuManager.getInstance());
			
			lastState = (String)params;
			
			MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu(MenuIds.VAM_MENU), null, null, false);
			
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
			
			if (!currentControlPanel.getId().equals(presentation.getId()))
			{
				Dispatcher.getInstance().lock();
				MenuManager.getInstance().closeMenu(currentControlPanel, currentControlPanel,"no", true);
				Dispatcher.getInstance().unlock();
			}			
			
			setToneMappingToDynamic(false);
		}
		else if ("RESUME".equals (params))
		{
			// nothing to do when the resume state ends
		}
		else if ("MAIN_MENU".equals (params))
		{
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();			
			
			// If another menu is still shown on top with its first control not fully transparent,
			// it is left open, and skipTopMenuOpen tells the next top-menu presentation not to
			// open the top menu again.
			if (currentControlPanel != null && !currentControlPanel.getId().equals(presentation.getId()) && ((Control)currentControlPanel.getControls().get(0)).getAlpha() > 0.0F)
			{
				// a menu is still shown on top
				PlaybackManager.skipTopMenuOpen = true;
				return;
			}
			
			if (!"".equals(PlaybackManager.currentMenuId) )
			{	
				if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId()))
				{
					Dispatcher.getInstance().lock();
					MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), MenuManager.getInstance().getCurrentMenu(),"no", true);
					Dispatcher.getInstance().unlock();
				}	
			}
			else
			{
				if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId()))
				{
					Dispatcher.getInstance().lock();
					MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), MenuManager.getInstance().getCurrentMenu(),"no", true);
					Dispatcher.getInstance().unlock();
				}				
			}	
		} else if ("FORCED_TRAILER".equals(params) || "INTL_FORCED_TRAILER".equals(params)) {
			// Stops the key replay started on trailer start before closing any menu on top.
			KeyEventQueue.getInstance().stop();
			ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();			
			if (!currentControlPanel.getId().equals(presentation.getId())) {
				Dispatcher.getInstance().lock();
				MenuManager.getInstance().closeMenu(currentControlPanel, currentControlPanel, "no", true);
				Dispatcher.getInstance().unlock();
			}
			setToneMappingToDynamic(false);
		}
	}

	/**
	 * Decides what to show once a state's media is on screen; most of the logic is for the top
	 * menu, where lastState and the saved menu path choose between the splash, the bonus flow,
	 * restoring menus or opening the top menu.
	 */
	public void playbackListener_onMediaPresented(Object sender, Object params) 
	{
		// While the resume menu is up, only the key listeners are refreshed.
		if(isResumeMode){
			PlaybackManager.updateKeyListeners();
			return;
		}
		
		String currentState = App.getApp().getCurrentState().getStateName();
		
		if ("LANG_SELECT".equals (currentState))
		{
			MenuManager.getInstance().openMenu(MenuIds.LANGUAGE_MENU, (ControlPanel)null, (Object)null);
		}
		else if ("MAIN_MENU".equals(currentState))
		{
			TopMenuState state = (TopMenuState)App.getApp().getCurrentState();
			
			// The UHD black delay takes precedence over the BD one; with a motion intro on
			// non-iconic menus the splash delay is added. Example: UHD_BLACK_DELAY 2000 and
			// SPLASH_DELAY 5000 give 7000 ms.
			long splashDelay = AppConfig.SPLASH_DELAY;
			if (AppConfig.alwaysPlaySplashOnUHD()) {
				splashDelay = AppConfig.UHD_BLACK_DELAY;
				if (!PlaybackManager.useIconicMenus() && state.isPlayingWithMotionIntro()) {
					splashDelay += AppConfig.SPLASH_DELAY;
				}
			} else if (AppConfig.alwaysPlaySplashOnBD()) {
				splashDelay = AppConfig.BD_BLACK_DELAY;
				if (!PlaybackManager.useIconicMenus() && state.isPlayingWithMotionIntro()) {
					splashDelay += AppConfig.SPLASH_DELAY;
				}
			}
			
			Logger.info("Creating splash delay timer with duration: " + splashDelay);
			// A new delay timer replaces the previous reference on every presentation; it is
			// started only on the splash branches below.
			splashTimerDelay = new Timer ("splashTimerDelay", splashDelay, 1, false);
			
			if (lastState != null)
			{
				
				if (lastState.equals("MAIN_FEATURE"))
				{						
					PlaybackState2 featureState = App.getApp().getState("MAIN_FEATURE");
					
					// An incomplete feature falls through to the generic handling, where lastState
					// is cleared.
					if(PlaybackManager.hasSpecialFeatures() && featureState.isCompleted()){
						App.getApp().setVariable("vamPieceName", null);
						// With a splash, both timers are started and their tick handlers later run
						// the bonus flow using the still-set lastState; without a splash the bonus
						// flow runs here and playback jumps to the top-menu loop mark.
						if (AppConfig.HAS_SPLASH && state.isSplashPlayRequired())
						{
							Logger.info("SPLASH ANI");
							splashTimer.start(presentation);
							splashTimerDelay.start (presentation);
							
							PlaybackManager.skipTopMenuOpen = false;
							
							PlaybackManager.updateKeyListeners();
						}
						else
						{
							PlaybackManager.openFeaturedBonus();
							showMenus();
							MediaPlayer.getInstance().skipToMark(TopMenuState.TopMenu_LoopMark);
							PlaybackManager.bingeFlag = true;
							VamSequenceState vamStateObj = ((VamSequenceState)App.getApp().getState("VAMAutoPlay"));
							vamStateObj.setStartVAMIndex(0);
							start_startPlayVAMTimer();
							lastState = null;
							PlaybackManager.addKeyListener();
							PlaybackManager.skipTopMenuOpen = false;
						}
						
						// This return skips the skipTopMenuOpen and resetMenuPath calls at the end
						// of the top-menu branch.
						return;
					}
				}
				else if (lastState.equals("VAMAutoPlay"))
				{
					PlaybackManager.skipTopMenuOpen = false;
					VamSequenceState vamAutoPlay = (VamSequenceState)App.getApp().getState("VAMAutoPlay");
					// An index other than -1 means VAM autoplay stopped mid-sequence, so the saved
					// menus are restored; -1 sends the viewer to the featured bonus menu instead.
					if(vamAutoPlay.getCurrentVAMIndex() != -1){
						if (AppConfig.HAS_SPLASH && state.isSplashPlayRequired())
						{
							Logger.info("SPLASH ANI");
							splashTimer.start(presentation);
							splashTimerDelay.start (presentation);
							
							PlaybackManager.skipTopMenuOpen = false;
							
							PlaybackManager.updateKeyListeners();
						}
						else
						{
							showMenus();
							MediaPlayer.getInstance().skipToMark(TopMenuState.TopMenu_LoopMark);
							lastState = null;
							PlaybackManager.addKeyListener();
						}
						return;
					}else{
						App.getApp().setVariable("vamPieceName", null);
						if (AppConfig.HAS_SPLASH && state.isSplashPlayRequired())
						{
							Logger.info("SPLASH ANI");
							splashTimer.start(presentation);
							splashTimerDelay.start (presentation);
						}
						else
						{
							PlaybackManager.openFeaturedBonus();
							showMenus();
							MediaPlayer.getInstance().skipToMark(TopMenuState.TopMenu_LoopMark);
							lastState = null;
							PlaybackManager.addKeyListener();
						}
						
						
						return;
					}					
				}
				
				// Any other ended state, such as plain VAM, is simply forgotten.
				lastState = null;
			}			
			
			// A saved menu path is restored either through the splash timers or directly, followed
			// by a jump to the loop mark.
			if (!"".equals(PlaybackManager.currentMenuId) )
			{
				if (AppConfig.HAS_SPLASH && state.isSplashPlayRequired())
				{
					Logger.info("SPLASH ANI");

					splashTimer.start(presentation);
					splashTimerDelay.start (presentation);
					
					PlaybackManager.skipTopMenuOpen = false;
					
					PlaybackManager.updateKeyListeners();
					
					return;
				}
				Logger.info("SHOW MENUS");
				showMenus();
				MediaPlayer.getInstance().skipToMark(TopMenuState.TopMenu_LoopMark);
				PlaybackManager.addKeyListener();
			
			}
			else
			{
				// Indicator animations still running from the feature are released before the top
				// menu takes over.
				if (startOSIani != null && startOSIani.isRunning())
				{
					startOSIani.release();
					startOSIani = null;
				}
				
				if (startCommOSIani != null && startCommOSIani.isRunning())
				{
					startCommOSIani.release();
					startCommOSIani = null;
				}
				
				if (endOSIani != null && endOSIani.isRunning())
				{
					endOSIani.release();
					endOSIani = null;
				}
				
				if (endCommOSIani != null && endCommOSIani.isRunning())
				{
					endCommOSIani.release();
					endCommOSIani = null;
				}
				
		     	// The flag set when MAIN_MENU ended with a menu still showing is consumed here, so
		     	// the top menu is not opened a second time.
		     	if (PlaybackManager.skipTopMenuOpen)
				{
					PlaybackManager.skipTopMenuOpen = false;
				}		     	
		     	else if (AppConfig.HAS_SPLASH && state.isSplashPlayRequired())
				{
					Logger.info("SPLASH ANI");

					splashTimer.start(presentation);
					splashTimerDelay.start (presentation);
				}
		     	
				else
				{
					MenuEvent me = new MenuEvent(1);
					MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
				}
			}
			
			// Reached only by the paths that did not return early; clears the skip flag and the
			// saved menu path for the next visit.
			PlaybackManager.skipTopMenuOpen = false;
			PlaybackManager.resetMenuPath();
			
		}
		else if ("FORCED_TRAILER".equals(currentState) || "INTL_FORCED_TRAILER".equals(currentState))
		{			
		}
		else if ("MAIN_FEATURE".equals(currentState))
		{
			// The normal indicator takes priority over the commentary one when both are pending; a
			// pending scene preview uses the feature's start mark.
			if (PlaybackManager.pendingShowOSI)
			{
				PlaybackManager.pendingShowOSI = false;
				showOSI();
			}
			else if (PlaybackManager.pendingShowCommOSI)
			{
				PlaybackManager.pendingShowCommOSI = false;
				showCOMMOSI();
			}
			
			if (PlaybackManager.pendingScenePreview)
			{
				PlaybackManager.pendingScenePreview = false;
				showScenePreview(lastMarkNumber);
			}
		}
		else if ("THREE_D_ERROR_CARD".equals(currentState))
		{
			Logger.info("SHOW 3D ERROR CARD MENU");
			MenuManager theMenuManager = MenuManager.getInstance();
			// The 3D error menu is registered on first use only, then opened.
			if (!theMenuManager.hasMenu("threeDErrorMenu"))
			{
				MenuManager.getInstance().registerMenu(new ThreeDErrorMenu2(), new EmptyLayout(), new ThreeDErrorMenu());
			}
			
			theMenuManager.openMenu("threeDErrorMenu", null, null);
		}
		PlaybackManager.updateKeyListeners();
		
	}


	/**
	 * Reapplies the subtitle flag saved by the application; autosave stays off during the change
	 * and for one more second until listenOnChangeTimer ticks. Nothing happens while transitions
	 * are suppressed.
	 */
	private void restorePreviousSubtitleFlag()
	{
		if (PlaybackManager.suppressTransition)
			return;
			
		PlaybackManager.autoSaveEnabled = false;
		boolean prevState = App.getApp().getSubtitleFlag();
		MediaPlayer.getInstance().setSubtitleFlag(prevState);
		listenOnChangesStartTimer();
	}

	/**
	 * Closes the popup menu on top when a featured menu is in use: directly for the VAM case
	 * without the warning, with layer reordering for menus other than the top or trailer menu, and
	 * directly for the rest.
	 */
	private void closePUMenus()
	{
		disableExitSoundForParentMenu();
		
		ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
		if(PlaybackManager.isFeaturedMenuInUse() && currentControlPanel != null)
		{
			if(PlaybackManager.isVamState() && !warningPopupMessageEnabled)
			{
				MenuManager.getInstance().closeMenu(currentControlPanel,currentControlPanel,null, true);
			}
			else if (!currentControlPanel.getId().equals(MenuIds.TOP_MENU) && !currentControlPanel.getId().equals(MenuIds.TRAILER_MENU))
			{			
				ControlPanel topMenuControlPanel = MenuManager.getInstance().getMenu(MenuIds.TOP_MENU);
			
				
				FeaturedController controller = (FeaturedController)topMenuControlPanel.getController();
						
				//reorder layers
				LinkedList cpLayerList = new LinkedList(currentControlPanel.controlList);
				cpLayerList.add(controller.sub_background);
				DisplayUtil.reorderLayers(cpLayerList, currentControlPanel);
				DisplayUtil.reorderLayers(topMenuControlPanel.controlList, topMenuControlPanel);

				warningPopupMessageEnabled = false;
				MenuManager.getInstance().closeMenu(currentControlPanel,currentControlPanel,"no", true);			
			}
			else
			{
				warningPopupMessageEnabled = false;
				MenuManager.getInstance().closeMenu(currentControlPanel, currentControlPanel,null, true);
			}
			// Dynamic mode is requested as a popup close, so it is skipped in the feature at
			// non-normal speed.
			setToneMappingToDynamic(true);
			PlaybackManager.addKeyListener();
			Logger.log("closePUMenus", 50);
		}
	}
	
	/**
	 * Does nothing on non-profile-6 discs; otherwise switches to constant tone mapping over the
	 * configured transition time.
	 */
	private void setToneMappingToConstant() {
		if (!AppConfig.IS_PROFILE_6) {
			return;
		}
		ToneMappingManager profileSix = ToneMappingManager.getInstance();
		profileSix.setToneMappingMode(ToneMappingManager.CONSTANT_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
	}
	
	/**
	 * A popup closing (duringBDLShown true) in the feature keeps constant tone mapping unless
	 * playback runs at a normal speed.
	 */
	private void setToneMappingToDynamic(boolean duringBDLShown) {
		if (!AppConfig.IS_PROFILE_6) {
			return;
		}
		float rate = playbackController.getRate();
		// Normal speed is a non-zero rate within [-1.5, 1.5]: 1.0 qualifies, while 0 (paused) or
		// 2.0 does not.
		boolean onNormalPlaySpeed = rate != 0 && !(rate < -1.5) && !(rate > 1.5);
		if (duringBDLShown && PlaybackManager.isMainFeatureState() && !onNormalPlaySpeed) {
			return;
		}
		ToneMappingManager profileSix = ToneMappingManager.getInstance();
		profileSix.setToneMappingMode(ToneMappingManager.DYNAMIC_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
	}
	
	/**
	 * Rebuilds the presentation once resources exist; locked on this so a PRE_DUMMY state end
	 * cannot test resourceLoaded halfway through.
	 */
	public void playbackMenu_onResourceLoadingComplete(Object sender, Object params) {
		
		synchronized(this) {
			
			AppConfig.resourceLoaded = true;
			presentation.reset();
			presentation.init();
			presentation.loadControls();
			presentation.refresh();
			initOnScreenMessages();
			
			// The scene preview layer starts hidden until showScenePreview fills it.
			Layer scenePreview = presentation.findLayer(SCENE_PREVIEW);
			if(scenePreview != null){
				scenePreview.setVisible(false);
			}
				
			// Waits 2000 ms while still holding the lock, so a PRE_DUMMY end arriving meanwhile
			// waits as well.
			try { Thread.sleep(2000); } catch (Throwable t) { }
			
			// Performs the advance that PRE_DUMMY held back because resources were not yet loaded.
			if(startWhenLoad)
			{
				if(Xlet.extraFlag) MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
				App.getApp().advance();
			}
		}
	}

	public void playbackMenu_onBDLiveUpdaterShowLoader(Object sender, Object params) {
		if (loaderShown)
		{
			return;
		}
		
		MenuManager.getInstance().openMenu("loader", (ControlPanel)null, (Object)null);
		loaderShown = true;
	}
	
	public void playbackMenu_onBDLiveUpdaterStopLoader(Object sender, Object params) 
	{
		if (!loaderShown)
		{
			return;
		}
		
		MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
		loaderShown = false;		
	}
	
	/**
	 * Stops any current popup timer and replaces it with one of the given duration, without
	 * starting it.
	 */
	private void initpop_Timer_Timer(long time)
	{
		if(pop_Timer != null)
		{
			pop_Timer.stop();
		}
		
		pop_Timer = new Timer ("pop_Timer", time, 1, false);
	}
	
	private void startPUTimer()
	{
		if (pop_Timer != null)
		{
			pop_Timer.start(presentation);
		}
	}
	
	/**
	 * Stopping and nulling makes later resets and starts do nothing until initpop_Timer_Timer runs
	 * again.
	 */
	private void closePUTimer()
	{
		if (pop_Timer != null)
		{
			pop_Timer.stop();
			pop_Timer = null;
		}
	}
	
	/**
	 * Replacing the timer on each call means rapid subtitle restores re-enable autosave one second
	 * after the last call.
	 */
	private void listenOnChangesStartTimer() {
		closelistenOnChangeTimer();
		listenOnChangeTimer = new Timer ("listenOnChangeTimer", 1000, 1, false);
		listenOnChangeTimer.start(presentation);				
	}
	
	
	private void closelistenOnChangeTimer()
	{
		if (listenOnChangeTimer != null)
		{
			listenOnChangeTimer.stop();
			listenOnChangeTimer = null;
		}				
	}
	
	public void listenOnChangeTimer_onTimerTick(Object sender, Object data)
	{
		PlaybackManager.autoSaveEnabled = true;
	}
	
	
	/**
	 * Restarts the popup countdown when the presentation is visible and a countdown exists;
	 * trailer and VAM states get a fresh 29000 ms timer, replacing for example the 10000 ms
	 * warning timeout, while others restart at their current duration.
	 */
	private void resetPUTimer()
	{
		synchronized (this)
		{
			if (presentation.isVisible() && pop_Timer != null)
			{
				pop_Timer.stop();
				
				String currentState = App.getApp().getCurrentState().getStateName();
				if ("FORCED_TRAILER".equals(currentState) || "INTL_FORCED_TRAILER".equals(currentState) || "VAM".equals(currentState))
				{					
					initpop_Timer_Timer(29000L);
				}
				
				pop_Timer.start(presentation);
			}
		}		
	}

	/**
	 * Closes the popup only if popup mode and the featured menu are still active when the
	 * countdown expires.
	 */
	public void pop_Timer_onTimerTick(Object sender, Object params)
	{
		if (isPopupMode && PlaybackManager.isFeaturedMenuInUse ())
		{
			closePUMenus();	
			closePUTimer();
			restorePreviousSubtitleFlag();
		}
	}

	/**
	 * Every key press cancels the VAM autoplay countdown before normal key handling runs.
	 */
	public void playbackMenu_onKeyPressed (Object sender, Object params) {
		switch (((KeyEvent)params).getKeyCode()) {
		case KeyEvent.VK_ENTER:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			stop_stopVamTimer();
			break;
		}

		stop_stopVamTimer();
		onKeyPressed(sender, params);
		
		// In a menu state with no featured menu open, the up key acts like the popup key.
		if (((KeyEvent)params).getKeyCode() == KeyEvent.VK_UP && (PlaybackManager.isMenuStateActive () && !PlaybackManager.isFeaturedMenuInUse ()))
		{
			playbackMenu_onPopUpPressed(sender, params);
		}
		
		// Debug builds log the current playlist, subtitle and audio stream when the 3 key is
		// pressed.
		if (DiscFlags.DEBUG_BUILD){
			if (((KeyEvent)params).getKeyCode() == KeyEvent.VK_3){
				boolean isOn = ConfigStore.getInstance().isSubtitleFlagOn();
				Stream currentSubsStream = getCurrentSubsStream();
				Stream currentAudioStream = getCurrentAudioStream();
				String currentPLName = getCurrentPLName();
				if(currentPLName != null){
					Logger.log("Playlist: " + currentPLName, DiscFlags.minLogLevel + 1);
				}
				if(currentSubsStream != null){
					Logger.log("Subs: " + currentSubsStream.name + " , ID: " + currentSubsStream.number + " , Lang: " + currentSubsStream.language, DiscFlags.minLogLevel + 1);
					Logger.log("Subs Flag: " + isOn, DiscFlags.minLogLevel + 1);
				}
				if(currentAudioStream != null){
					Logger.log("Audio: " + currentAudioStream.name + " , ID: " + currentAudioStream.number + " , Lang: " + currentAudioStream.language, DiscFlags.minLogLevel + 1);
				}
			}
		}
		
	}
	
	
	/**
	 * Linear search of disc 0's playlist table by the player's current playlist id; returns null
	 * when none matches or any lookup throws.
	 */
	public String getCurrentPLName(){
		String name = null;
		try {
			//get current playlist
			int currentPlayListId = MediaPlayer.getInstance().getPlaylist();
			int discNo=0;
			PlayList playlist[] = PlaylistStore.objFromBin.Disc[discNo].PlayList;
			//search in all playlists
			for (int i=0; i<playlist.length; i++) {
				if (playlist[i].id == currentPlayListId) {
					//found requested playlist
					name = playlist[i].name;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * Looks only in the first play item's first angle of the matching playlist; playlists without
	 * play items are skipped, and null is returned when no stream number matches or a lookup
	 * throws.
	 */
	public AudioStream getCurrentAudioStream()
	{
		try
		{
			int currentAudioNumber = ConfigStore.getInstance().getAudioStreamNumber();

			//get current playlist
			int currentPlayListId = MediaPlayer.getInstance().getPlaylist();

			PlayList playlist[] = PlaylistStore.objFromBin.Disc[0].PlayList;
			
			//search in all playlists
			for (int i=0; i<playlist.length; i++) 
			{
				if (playlist[i].id == currentPlayListId && playlist[i].PlayItem.length > 0) 
				{
					//search all available tracks
					AudioStream[] audiostreams = playlist[i].PlayItem[0].Angle[0].PrimaryAudioStream;
					for (int j=0; j<audiostreams.length; j++) 
					{
						if (audiostreams[j].number == currentAudioNumber) 
						{
							//found requested track
							return audiostreams[j];
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Same lookup as getCurrentAudioStream, but over the PG/text subtitle streams and the
	 * configured subtitle stream number.
	 */
	public SubtitleStream getCurrentSubsStream() 
	{
		try {
			int currentSubsNumber = ConfigStore.getInstance().getSubtitleStreamNumber();

			//get current playlist
			int currentPlayListId = MediaPlayer.getInstance().getPlaylist();
			int discNo=0;
			PlayList playlist[] = PlaylistStore.objFromBin.Disc[discNo].PlayList;
			//search in all playlists
			for (int i=0; i<playlist.length; i++) {
				if (playlist[i].id == currentPlayListId && playlist[i].PlayItem.length > 0) {
					//search all available subs
					SubtitleStream[] subsStreams = playlist[i].PlayItem[0].Angle[0].PGtextSTStream;
					for (int j=0; j<subsStreams.length; j++) {
						if (subsStreams[j].number == currentSubsNumber) {
							//found requested subtitle stream
							return subsStreams[j];
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * The current chapter plus one is used as a mark index. Example: chapter 2 with 5 marks jumps
	 * to mark 3, while chapter 4 stays because 5 is not below 5.
	 */
	private void moveToNextSlide() {
		MarkInfo[] markList = App.getApp().getCurrentState().getMarkInfo();
		int nextSlide = getCurrentChapter()+1;
		int markLength = markList.length;
		if(nextSlide < markLength) jumpToMark(nextSlide);
	}
	
	/**
	 * Does nothing on chapter 0, since -1 fails the bound check.
	 */
	private void moveToPreviousSlide() {
		int prevSlide = getCurrentChapter()-1;
		if(prevSlide >= 0) jumpToMark(prevSlide);
	}
	
	private void jumpToMark(int index) {
		playbackController.skipToMark(index);
	}
	
	/**
	 * Chapter numbers above 255 are treated as 0, for example 300 becomes 0.
	 */
	private int getCurrentChapter() {
		int chapter = ConfigStore.getInstance().getChapterNumber(true);
		if(chapter > 255) chapter = 0;
		return chapter;
	}
	
	/**
	 * Navigation keys restart the popup countdown; Enter leaves the no-4K warning; in a gallery
	 * VAM piece (name containing "SF_Gallery" but not "Inst") left and right step between slide
	 * marks. vamPieceName must be set whenever a VAM state is current.
	 */
	protected void onKeyPressed(Object sender, Object params) {
		if (isPopupMode && PlaybackManager.isNavigationKey(presentation, params)){
			resetPUTimer();			
		}

		String currentState = App.getApp().getCurrentState().getStateName();
		String vamPieceName =(String)App.getApp().getVariable("vamPieceName");
		if ("NO4K_WARNING".equals(currentState) && KeyEvent.VK_ENTER == ((KeyEvent)params).getKeyCode()){
			App.getApp().advance();
		}
		
		if (("VAM".equals(currentState) || "VAMAutoPlay".equals(currentState)) && vamPieceName.indexOf("SF_Gallery") >= 0 && vamPieceName.indexOf("Inst") < 0) {
			if (KeyEvent.VK_RIGHT == ((KeyEvent)params).getKeyCode()){
				moveToNextSlide();
			} else if (KeyEvent.VK_LEFT == ((KeyEvent)params).getKeyCode()){
				moveToPreviousSlide();
			}
		} 	
	}
	
	/**
	 * A popup closed by other means gets the same cleanup as the timeout path, apart from closing
	 * the menus.
	 */
	public void playbackMenu_onPopUpClosed(Object sender, Object params) 
	{
		closePUTimer();
		restorePreviousSubtitleFlag();
		Logger.log("playbackMenu_onPopUpClosed", 50);
	}	
		
	/**
	 * Toggles the popup: warning states jump to the main menu, the dub card ignores the key, an
	 * open featured menu is closed, otherwise a popup is opened with a 29000 ms countdown and the
	 * subtitle flag stored in the "subFlag" variable for restorePreviousSubtitleFlag.
	 */
	public void playbackMenu_onPopUpPressed(Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		
		String currentState = App.getApp().getCurrentState().getStateName();
		
		if ("INTERPOL".equals(currentState) || "WARNING_EUR".equals(currentState) || "WARNING_LAM".equals(currentState) || "WARNING_ASIA".equals(currentState))
		{
			App.getApp().setState("MAIN_MENU");
			return;
		}
		
		if ("DUB_CARD".equals(currentState))
		{
			//Popup Disabled on DUB Card
			Logger.log("******************************", 100);	
			return;
		}
		
		// Outside popup mode the key does nothing.
		if (isPopupMode)
		{
			if( maxBookmarksAnimation != null)
			{
				maxBookmarksAnimation.stop();
				Layer max_Layer = presentation.findLayer( "maximum_Bookmarks" );
				max_Layer.setAlpha(0);
			}			
			
			// An already open featured menu makes the key close it, as if the countdown had
			// expired.
			if (PlaybackManager.isFeaturedMenuInUse ())
			{
				closePUMenus();
				closePUTimer();
				
				restorePreviousSubtitleFlag();
				
			}
			else
			{
				warningPopupMessageEnabled = false;
				
				initpop_Timer_Timer(29000L);
				startPUTimer();
				
				// A saved menu path exists: the indicators are hidden and the top menu reopens,
				// except for the VAM cases below.
				if (!"".equals(PlaybackManager.currentMenuId) )
				{		
					hideOSI();
					
					if ("VAM".equals(currentState)) {
						// While the VAM playlist is active (and not fullscreen SD), a warning menu
						// opens instead of the top menu, subtitles are turned off with their
						// previous state saved, and the countdown is shortened to 10000 ms.
						if(PlaybackManager.isPlaylistActive(PlaylistManager.getInstance().getPlaylistByName((String)App.getApp().getVariable("vamPieceName"))) && !Xlet.fullscreenSD) {
							PlaybackManager.autoSaveEnabled = false;
							
							boolean subFlag = MediaPlayer.getInstance().getSubtitleFlag();
							MediaPlayer.getInstance().setSubtitleFlag(false);
							
							MenuEvent me = new MenuEvent(1);
							MenuManager.getInstance().openMenu(MenuIds.VAM_WARNING_MENU, null, me);
													
							App.getApp().setVariable("subFlag", subFlag?"true":"false");
							
							PlaybackManager.autoSaveEnabled = true;
	
							warningPopupMessageEnabled = true;
	
							initpop_Timer_Timer(10000L);
							startPUTimer();
													
							return;
													
						}
						
					}else if("VAMAutoPlay".equals(currentState)) {
						// When VAM autoplay may not be interrupted, the key returns here, leaving
						// the 29000 ms countdown that was just started.
						if(!PlaybackManager.allowVamAutoPlay){
							return;
						}
					}
						
					setToneMappingToConstant();
					// Only plain VAM keeps the popup countdown; other states stop it before the
					// top menu opens.
					if(!"VAM".equals(currentState)) closePUTimer();						
					
					// Autosave is off while subtitles are switched off, so the change made for the
					// menu is not stored; the previous flag is saved as "true" or "false".
					PlaybackManager.autoSaveEnabled = false;
					boolean subFlag = MediaPlayer.getInstance().getSubtitleFlag();
					MediaPlayer.getInstance().setSubtitleFlag(false);
					
					MenuEvent me = new MenuEvent(1);
					MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
					
					App.getApp().setVariable("subFlag", subFlag?"true":"false");
					
					PlaybackManager.autoSaveEnabled = true;					
				}
				else
				{
					PlaybackManager.autoSaveEnabled = false;
					
					boolean subFlag = MediaPlayer.getInstance().getSubtitleFlag();
					MediaPlayer.getInstance().setSubtitleFlag(false);		
					
					hideOSI();
					
					hideScenePreview();				
					
					MenuEvent me = new MenuEvent(1);
					// Trailers open the trailer menu; other states register a PopupOpenEvent and
					// open the top menu. The countdown keeps running on this branch.
					if ("FORCED_TRAILER".equals(currentState) || "INTL_FORCED_TRAILER".equals(currentState))
					{		
						setToneMappingToConstant();
						
						MenuManager.getInstance().openMenu(MenuIds.TRAILER_MENU, (ControlPanel)null, (Object)null);
					}
					else 
					{		
						MenuEvent e = new PopupOpenEvent();
						MenuManager.getInstance().addPopup(presentation, e);
						
						setToneMappingToConstant();

						MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
					}
					
					App.getApp().setVariable("subFlag", subFlag?"true":"false");
					
					PlaybackManager.autoSaveEnabled = true;										
				}
			}
		}	
	}

	/**
	 * Missing layers are skipped.
	 */
	private void hide(String layer) {
		Layer l = presentation.findLayer(layer);				
		if (l != null) l.setVisible(false);
	}

	/**
	 * Hides both indicator layers, stops their timers and releases whichever start or end
	 * animations are still running.
	 */
	private void hideOSI()
	{
		hide(OSI_COMM);
		hide(OSI);
		
		if (osiTimer != null)
		{
			osiTimer.stop();
		}
		
		if (osiCommTimer != null)
		{
			osiCommTimer.stop();
		}
		
		if (startOSIani != null && startOSIani.isRunning())
		{
			startOSIani.release();
			startOSIani = null;
		}
		
		if (startCommOSIani != null && startCommOSIani.isRunning())
		{
			startCommOSIani.release();
			startCommOSIani = null;
		}
		
		if (endOSIani != null && endOSIani.isRunning())
		{
			endOSIani.release();
			endOSIani = null;
		}
		
		if (endCommOSIani != null && endCommOSIani.isRunning())
		{
			endCommOSIani.release();
			endCommOSIani = null;
		}		
	}

	/**
	 * Reopens the saved menu path in order after pointing the manager at the current VAM piece.
	 * The top menu and the last entry get event type 3, intermediate menus type 4; for example
	 * [TOP, A, B] gives 3, 4, 3. The path is cleared afterwards so it is not replayed.
	 */
	private void showMenus()
	{
		Logger.info("ShowMenus");
		
		Logger.info("lastMenuOpenedID: " + PlaybackManager.currentMenuId);
		Logger.info("lastVAMButtonID: " + PlaybackManager.currentItemId);
		PlaybackManager.navigateToItem((String)App.getApp().getVariable("vamPieceName"));

		int mlSize = PlaybackManager.menuPath.size();
		for (int i = 0; i < mlSize; i++)
		{
			String title = (String)PlaybackManager.menuPath.get(i);
			Logger.info("showMenus: " + title);

			if (title.equals(MenuIds.TOP_MENU) || i == mlSize - 1)
			{
				MenuEvent me = new MenuEvent(PlaybackManager.currentMenuId, 3, PlaybackManager.currentItemId, null);
				MenuManager.getInstance().openMenu(title, null, me);					
			}
			else
			{
				MenuEvent me = new MenuEvent(PlaybackManager.currentMenuId, 4, PlaybackManager.currentItemId, null);
				MenuManager.getInstance().openMenu(title, null, me);								
			}
		}
		
		PlaybackManager.resetMenuPath();
	}

	public void playbackMenu_onStatePresented (Object sender, Object data) 
	{
		if ("MAIN_FEATURE".equals (data))
		{
			isPopupMode = true;
		}
		else if ("VAM".equals (data) || "VAMAutoPlay".equals (data))
		{
			isPopupMode = true;
		}
		else if ("FORCED_TRAILER".equals (data) || "INTL_FORCED_TRAILER".equals (data))
		{
			// Rental discs get no popup during trailers.
			if (!DiscInfo.isRental())
			{
				isPopupMode = true;
			}
		}
		else
		{
			isPopupMode = false;
		}
	}
	
	private void hideScenePreview()
	{
		hide(SCENE_PREVIEW);
		
		if (scenePreview != null)
		{
			scenePreview.release();
		}		
	}
	
	/**
	 * Shows a centred thumbnail for the chapter after chapterNum, shifted by the multi-disc
	 * offset, and fades it in and out.
	 */
	private void showScenePreview(int chapterNum)
	{
		ImageControl scene_preview = (ImageControl)presentation.findLayer( SCENE_PREVIEW );
				
		Layer scene_preview_image = null;
		// Example: chapterNum 4 with offset 0 gives chapter 5, so the layer "ss_05" is tried
		// first; chapter 12 gives "ss_12".
		int chapter = chapterNum + 1 + AppConfig.MULTI_DISC_OFFSET;
		
		String si_name = "ss_";
		String si;
		
		if (chapter < 10) 
		{
			si_name += "0";
		}
		
		si_name += Integer.toString(chapter);
		
		scene_preview_image = ResourceLoader.findLayer(si_name);
		if(scene_preview_image == null) {
			// try "_nor" suffix for languages with no bold characters
			si = si_name + "_nor";
			scene_preview_image = ResourceLoader.findLayer(si);
		}
		
		// Fallbacks in order: the "_nor" variant, then the "ss_group" array indexed by chapterNum
		// without the offset, then a name built from the current image's name.
		if (scene_preview_image == null) 
		{
			Bitmap[] scene_preview_images = ResourceLoader.findLayers("ss_group");
							
			if (scene_preview_images == null) 
			{
				Layer texts = scene_preview.getCurrentLayer();
				if(texts instanceof Bitmap)
				{
					si = ((Bitmap) texts).getName();
					if(si.length() > 2)
					{
						// The last two characters of the current bitmap's name are replaced by the
						// padded chapter; for example "ssfra_03" with chapter 5 becomes
						// "ssfra_05".
						si = si.substring(0, si.length() - 2);
						if (chapter < 10) 
						{
							si = si + "0";
						}
						scene_preview_image = ResourceLoader.findLayer(si + Integer.toString(chapter));
						if(scene_preview_image == null)
						{
							Logger.log("SCENE PREVIEW: language specific layer is null!", 100);
							return;
						}
					}
				}
				if(scene_preview_image == null)
				{
					Logger.log("SCENE PREVIEW: ss_group is null!", 100);
					return;
				}
			}
			else scene_preview_image = scene_preview_images[chapterNum];
		}
		
		if (scene_preview_image == null) 
		{
			Logger.log("SCENE PREVIEW: layer is null!", 100);
			return;
		}
		
		// Centres the image on a 1920x1080 screen; a 400-pixel-wide image gets x = (1920 - 400) /
		// 2 = 760.
		int xPos = (1920-scene_preview_image.getWidth())/2;
		int yPos = (1080-scene_preview_image.getHeight())/2;
		int width = scene_preview_image.getWidth();
		int height = scene_preview_image.getHeight();
		
		scene_preview.setImage(scene_preview_image);
		scene_preview.setBounds(xPos, yPos, width, height);
		scene_preview.setVisible(true);
		
		// Starting at alpha 0, keyframes at 0.25, 0.75 and 1 with values 1, 1 and 0 fade the
		// thumbnail in, hold it and fade it out; scenePreview_onAnimationEnd runs at the end.
		scene_preview.setAlpha(0);
		scenePreview = new Animation(4, scene_preview);
		scenePreview.setName("scenePreview");
		scenePreview.keyframes.addKeyframe (0.25f, 1f);
		scenePreview.keyframes.addKeyframe (0.75f, 1f);
		scenePreview.keyframes.addKeyframe (1f, 0f);
		scenePreview.play (presentation);
		scenePreview.setRepeat (false);
	}
	
	/**
	 * A layer still visible means the animation ended on its own, so dynamic tone mapping and the
	 * key listener are restored; a hidden layer means a popup hid it first, and nothing is done.
	 */
	public void scenePreview_onAnimationEnd(Object sender, Object data)
	{
		Layer scene_preview_layer = (ImageControl)presentation.findLayer( SCENE_PREVIEW );
		if (scene_preview_layer != null && scene_preview_layer.isVisible())
		{
			Logger.debug("scenePreview_onAnimationEnd - from normal animation end");
			
			setToneMappingToDynamic(true);
			PlaybackManager.addKeyListener();
		}
		else
		{
			Logger.debug("scenePreview_onAnimationEnd - from popup open");
		}
	}
	
	/**
	 * Same rule as scenePreview_onAnimationEnd, applied to the main indicator's fade-out.
	 */
	public void endOSIani_onAnimationEnd(Object sender, Object data)
	{
		Layer osi_layer = (BonusContainer)presentation.findLayer( OSI );
		if (osi_layer != null && osi_layer.isVisible())
		{
			Logger.debug("endOSIani_onAnimationEnd - from normal animation end");
			
			setToneMappingToDynamic(true);
			PlaybackManager.addKeyListener();
		}
		else
		{
			Logger.debug("endOSIani_onAnimationEnd - from popup open");
		}
	}
	
	public void endCommOSIani_onAnimationEnd(Object sender, Object data)
	{
		Layer osi_layer = (BonusContainer)presentation.findLayer( OSI_COMM );
		if (osi_layer != null && osi_layer.isVisible())
		{
			Logger.debug("endCommOSIani_onAnimationEnd - from normal animation end");
			
			setToneMappingToDynamic(true);
			PlaybackManager.addKeyListener();
		}
		else
		{
			Logger.debug("endCommOSIani_onAnimationEnd - from popup open");
		}
	}

	/**
	 * Shows the main indicator with only the current audio and subtitle entries visible, then
	 * starts the fade-in and hide timers.
	 */
	private void showOSI()
	{
		if(AppConfig.BDLiteMode) return;
		BonusContainer liveStatus = (BonusContainer)presentation.findLayer (OSI);		
		liveStatus.setAlpha(0);
		liveStatus.setVisible(true);

		BonusContainer aOSI = (BonusContainer)presentation.findLayer ("audioOSIStreams");
		BonusContainer sOSI = (BonusContainer)presentation.findLayer ("subtitleOSIStreams");
		// Player stream numbers are 1-based; audio stream 2 selects item index 1.
		int aStreamNo = MediaPlayer.getInstance().getAudio() - 1;
		int sStreamNo = MediaPlayer.getInstance().getSubtitle() - 1;
		boolean subFlag = MediaPlayer.getInstance().getSubtitleFlag();
		Layer onAudio = null;
		Layer onSubtitle = null;
		
		// An audio number past the item list falls back to the first item; a subtitle number past
		// the list, or subtitles switched off, selects the last item.
		if (aStreamNo >= aOSI.getItems().size())
		{
			onAudio = aOSI.getItem(0);
		}
		else
		{
			onAudio = aOSI.getItem(aStreamNo);
		}
		
		if (sStreamNo >= sOSI.getItems().size()) 
		{
			onSubtitle = (Control)sOSI.getItems().getLast();
		}
		else
		{
			onSubtitle = sOSI.getItem(sStreamNo);
		}
		
		if (!subFlag)
		{
			onSubtitle = (Control)sOSI.getItems().getLast();
		}
		
		AudioSubtitleSelector state = (AudioSubtitleSelector)App.getApp().getState("MAIN_FEATURE");
		
		// The commentary indicator is hidden so that only the main indicator fades in.
		BonusContainer comm_status = (BonusContainer)presentation.findLayer (OSI_COMM);			
		if(comm_status != null)
		{
			comm_status.setVisible(false);
		}		
		
		aOSI.setAlpha(1);
		aOSI.setVisible(true);
		sOSI.setAlpha(1);
		sOSI.setVisible(true);
		
		Iterator aiterator = aOSI.getItems().iterator();
		
		while (aiterator.hasNext())
		{
			((Control)aiterator.next()).setVisible(false);
		}
		
		Iterator siterator = sOSI.getItems().iterator();
		
		while (siterator.hasNext())
		{
			((Control)siterator.next()).setVisible(false);
		}
		
		onAudio.setAlpha(1);
		onAudio.setVisible(true);
		
		onSubtitle.setAlpha(1);
		onSubtitle.setVisible(true);

		startOSIAnimation(liveStatus, comm_status);
	}

	/**
	 * Shows the commentary indicator in place of the main one, but only when the feature has an
	 * English ACOM audio stream and the OSI_COMM layer exists; the on or off confirmation follows
	 * whether audio commentary is active.
	 */
	private void showCOMMOSI()
	{
		if(AppConfig.BDLiteMode) return;
		boolean subFlag = MediaPlayer.getInstance().getSubtitleFlag();
		
		BonusContainer liveStatus = (BonusContainer)presentation.findLayer (OSI);		
		liveStatus.setAlpha(0);
		liveStatus.setVisible(false);
		
		boolean warningSoundEnabled = false;
		
		AudioSubtitleSelector state = (AudioSubtitleSelector)App.getApp().getState("MAIN_FEATURE");		
		if (state.hasAudioStream("eng","ACOM"))
		{
			warningSoundEnabled = true;
		}

		BonusContainer comm_status = (BonusContainer)presentation.findLayer (OSI_COMM);			
		if(comm_status != null)
		{
			comm_status.setVisible(false);
		}
		
		Layer onConfirmation = presentation.findLayer ("comm_confirmation_on");
		Layer offConfirmation = presentation.findLayer ("comm_confirmation_off");
		
		if(onConfirmation != null)
		{
			onConfirmation.setVisible(false);
		}
		if(offConfirmation != null)
		{
			offConfirmation.setVisible(false);
		}
		
		if (warningSoundEnabled && comm_status != null)
		{
			BonusContainer audio_status = (BonusContainer)presentation.findLayer ("audioOSIStreamsComm");
			audio_status.setAlpha(1);
			audio_status.setVisible(true);
			
			comm_status.setVisible(true);
			comm_status.setAlpha(0);					
			
			if (onConfirmation != null && offConfirmation != null)
			{
				if (PlaybackManager.isAudioCommentaryActive())
				{
					onConfirmation.setAlpha(1);
					onConfirmation.setVisible(true);
					offConfirmation.setAlpha(0);
					offConfirmation.setVisible(false);
				}
				else
				{
					offConfirmation.setAlpha(1);
					offConfirmation.setVisible(true);
					onConfirmation.setAlpha(0);
					onConfirmation.setVisible(false);
				}
			}
												

			if (PlaybackManager.hasCommentarySubtitles())
			{				
				BonusContainer sOSI_C = (BonusContainer)presentation.findLayer ("subtitleOSIStreamsComm");
				sOSI_C.setAlpha(1);
				sOSI_C.setVisible(true);

				Iterator siterator = sOSI_C.getItems().iterator();
				Control toEnable = null;
				
				while (siterator.hasNext())
				{
					((Control)siterator.next()).setVisible(false);
				}
			
				Stream currStream = state.getCurrentSubtitleObject();
				
				// Subtitles on with an SCOM stream shows the first item, or the last when the
				// first id lacks "_on"; otherwise the last item is shown, or the first when the
				// last id lacks "_off".
				if (subFlag && currStream.streamType.equals("SCOM")) 
				{
					toEnable = (Control)sOSI_C.getItems().getFirst();
					if(toEnable.getId().toLowerCase().indexOf("_on") <= -1)
					{
						toEnable = (Control)sOSI_C.getItems().getLast();
					}
					
					toEnable.setAlpha(1);
					toEnable.setVisible(true);
				}
				else 
				{
					toEnable = (Control)sOSI_C.getItems().getLast();
					
					if(toEnable.getId().toLowerCase().indexOf("_off") <= -1)
					{
						toEnable = (Control)sOSI_C.getItems().getFirst();
					}					
					toEnable.setAlpha(1);
					toEnable.setVisible(true);
				}								
			}
		}
		
		startOSIAnimation(liveStatus, comm_status);
	}
	
	/**
	 * In the feature, any audio setting other than ACOM clears disableFeatureCommentary; in VAM
	 * states with more than one audio stream, deleted scenes are toggled.
	 */
	private void onPrimaryAudioChange()
	{
		String currentState = App.getApp().getCurrentState().getStateName();
		
		if ("MAIN_FEATURE".equals(currentState))
		{
			if (!"ACOM".equals(App.getApp().getVariable("audioSetting")))
			{
				App.getApp().setVariable("disableFeatureCommentary", null);
			}
		}
		else if ("VAM".equals(currentState) || "VAMAutoPlay".equals(currentState))
		{
			if (App.getApp().getCurrentState().getNumberOfAudioStreams() > 1)
			{
				PlaybackManager.toggleDeletedScenes();
			}
		}
	}
	
	private void onSubtitleChange(boolean flagChange)
	{
		"MAIN_FEATURE".equals(App.getApp().getCurrentState().getStateName());
	}
	
	/**
	 * Starts a fade-in only when none is pending or the previous one has finished, so showing
	 * again while visible only restarts the 3000 ms hide timers; a running fade-out is stopped
	 * first.
	 */
	private void startOSIAnimation(BonusContainer liveStatus, BonusContainer comm_status)
	{
		PlaybackManager.addKeyListener();
		if (liveStatus != null)
		{
			if ((!osiTimer.isRunning() && startOSIani == null) || (startOSIani != null && !startOSIani.isRunning()))
			{
				if (endOSIani != null)
					{
					endOSIani.stop();
					}
				if (liveStatus != null)
				{
					startOSIani = new Animation (1, liveStatus);				
					startOSIani.keyframes.addKeyframe (1f, 1f);
					startOSIani.play (presentation);
					startOSIani.setRepeat (false);
				}
			}
			
			osiTimer.stop();
			osiTimer.start(presentation);
		}
		
		if (liveStatus != null)
		{			
			if ((!osiCommTimer.isRunning() && startCommOSIani == null) || (startCommOSIani != null && !startCommOSIani.isRunning()))
			{
				if (endCommOSIani != null)
					{
					endCommOSIani.stop();
					}
				// The commentary fade-in only applies when showCOMMOSI made that layer visible.
				if (comm_status != null && comm_status.isVisible())
				{
					startCommOSIani = new Animation (1, comm_status);				
					startCommOSIani.keyframes.addKeyframe (1f, 1f);
					startCommOSIani.play (presentation);
					startCommOSIani.setRepeat (false);
				}
			}
			
			osiCommTimer.stop();
			osiCommTimer.start(presentation);
		}
	}
	
	/**
	 * Starts the main indicator fade-out unless one is already running; the name endOSIani matches
	 * endOSIani_onAnimationEnd.
	 */
	public void osiTimer_onTimerTick(Object sender, Object params) 
	{
		BonusContainer liveStatus = (BonusContainer)presentation.findLayer (OSI);
		if (liveStatus != null && (endOSIani == null || !endOSIani.isRunning()))
		{	
			endOSIani = new Animation (1, liveStatus);
			endOSIani.setName("endOSIani");
			endOSIani.keyframes.addKeyframe (1f, 0f);			
			endOSIani.play (presentation);
			endOSIani.setRepeat (false);
		}
	}
	
	/**
	 * The commentary fade-out runs only if that layer is visible and no fade-out is already
	 * running.
	 */
	public void osiCommTimer_onTimerTick(Object sender, Object params) 
	{
		BonusContainer liveStatus_COMM = (BonusContainer)presentation.findLayer (OSI_COMM);
		if (liveStatus_COMM != null && liveStatus_COMM.isVisible() && (endCommOSIani == null || !endCommOSIani.isRunning()))
		{	
			endCommOSIani = new Animation (1, liveStatus_COMM);	
			endCommOSIani.setName("endCommOSIani");
			
			endCommOSIani.keyframes.addKeyframe (1f, 0f);
			endCommOSIani.play (presentation);			
			endCommOSIani.setRepeat (false);
		}
	}	
	
	public void playbackListener_onMarkReached(Object sender, Object messageParams) 
	{		
		// In the top menu, reaching the exit mark clears WAIT_FOR_MARK.
		if(App.getApp().getCurrentState().getStateName().equals ("MAIN_MENU") && AppConfig.WAIT_FOR_MARK)
		{
			PlaybackMarkEvent event = (PlaybackMarkEvent)messageParams;
			if(event.getMark() == TopMenuState.TopMenu_ExitMark)
			{
				AppConfig.WAIT_FOR_MARK = false;
				return;
			}
		}
		
		
		if(!isPopupMode)
		{
			return;
		}
	}

	/**
	 * Playback rate changes count as activity and restart the popup countdown.
	 */
	public void playbackListener_onRateChangeEvent(Object sender, Object data)
	{
		if (isPopupMode)
		{
			resetPUTimer();			
		}
	}
	
	/**
	 * Audio changes restart the popup countdown and update the commentary or deleted-scene
	 * settings; ignored in resume mode.
	 */
	public void playbackMenu_onPrimaryAudioChange(Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		
		if (isPopupMode)
		{
			resetPUTimer();
		}
		
		onPrimaryAudioChange();
	}

	public void playbackMenu_onSubtitleChange(Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		
		if (isPopupMode)
		{
			resetPUTimer();
		}
		
		onSubtitleChange(false);
	}

	

	public void playbackMenu_onSubtitleFlagChange(Object sender, Object params) 
	{
		if(isResumeMode){
			return;
		}
		
		if (isPopupMode)
		{
			resetPUTimer();
		}
		
		onSubtitleChange(true);
	}	

	protected BonusContainer getMainContainer() 
	{
		return null;
	}

	/**
	 * Errors while setting up the indicators are printed and swallowed, so resource loading
	 * completion still proceeds.
	 */
	private void initOnScreenMessages ()  
	{
		try
		{
			//Initialize main OSI layers
			initStreamsOSI ();
			hideOSI ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}
	}
	
	/**
	 * Clears the stream lists on each call; without an OSI layer, streamsContainer stays null.
	 */
	private void initStreamsOSI () 
	{
		streamProperties = new ArrayList();
		streamPropertiesMap = new HashMap();
		
		streamsContainer = (BonusContainer)presentation.findLayer (OSI);
		
		if (streamsContainer == null)
		{
			return;
		}
			
		streamsContainer.setWrapAround (true);
		streamsContainer.setAlpha (1);
		streamsContainer.setVisible (false);
	}
	
	/**
	 * The language is the first "_"-separated token of the control id, lowercased, so "ENG_subs"
	 * gives "eng"; streamsContainer must be set.
	 */
	private void addSubtitleButton(Control ctrl) {
		streamsContainer.addItem(ctrl);
		String id = ctrl.getId();
		StringTokenizer tokenizer = new StringTokenizer(id, "_", false);
		String lang = tokenizer.nextToken().toLowerCase();
		SubtitleStream sub = new SubtitleStream(id, lang);
		streamProperties.add(sub);
		streamPropertiesMap.put(sub, ctrl.getId());
	}

	/**
	 * A control with id "none" is added to the container but gets no stream entry.
	 */
	private void addAudioButton(Control ctrl) {
		streamsContainer.addItem(ctrl);
		String id = ctrl.getId();
		if (!id.equals("none")) {
			StringTokenizer tokenizer = new StringTokenizer(id, "_", false);
			String lang = tokenizer.nextToken().toLowerCase();
			AudioStream aud = new AudioStream(id, lang);
			streamProperties.add(aud);
			streamPropertiesMap.put(aud, id);
		}
	}
	
	
	/**
	 * Dispatches application events by type: chapter events trigger a pending preview, actions
	 * show an indicator during the presented feature, media events drive the presentation logic,
	 * timeouts restart the popup countdown, and popup ends restore subtitles and tone mapping.
	 */
	public void playbackMenu_onUserEvent(Object sender, Object params) 
	{
		if (params instanceof ChapterEvent)
		{
			ChapterEvent chEvent = (ChapterEvent)params;
			if (PlaybackManager.pendingScenePreview)
			{
				PlaybackManager.pendingScenePreview = false;
				showScenePreview(chEvent.chapterNumber);
			}
		}
		else if (params instanceof ActionEvent)
		{
			if (PlaybackManager.isMenuStateActive ())
			{
				AudioSubtitleSelector currentState = (AudioSubtitleSelector)App.getApp().getCurrentState();
				if (currentState.getStateName().equals("MAIN_FEATURE") && ((PlaybackState)currentState).isMediaPresented())
				{
					ActionEvent event = (ActionEvent)params;
					
					if ("commentary_extras".equals(event.getAction()))
					{
						// The commentary indicator is skipped only when commentary subtitles
						// exist, commentary is active and the action did not come from the user;
						// in every other case it is shown.
						if (!PlaybackManager.hasCommentarySubtitles() || !PlaybackManager.isAudioCommentaryActive() || event.isUserTriggered())
						{
							showCOMMOSI();
						}						
					}
					else
					{
						showOSI();					
					}
				}				
			}
		}
		else if (params instanceof MediaEvent)
		{
			MediaEvent e = (MediaEvent)params;

			// Media starting ends resume mode and, outside the top menu, reruns the
			// media-presented logic and reopens the feature or VAM menu; media stopping clears
			// both popup and resume mode.
			if (e.started)
			{
				isResumeMode = false;
				String currentState = App.getApp().getCurrentState().getStateName();
				
				if (!"MAIN_MENU".equals(currentState))
				{
					playbackListener_onMediaPresented(null, params);
					
					if ("MAIN_FEATURE".equals(currentState))
					{
						if(!AppConfig.BDLiteMode) MenuManager.getInstance().openMenu(MenuIds.FEATURE_MENU, null, params);
					}
					else if (("VAM".equals(currentState) || "VAMAutoPlay".equals(currentState)) && App.getApp().getCurrentState().getType() == 1 && (!PlaybackManager.isPlaylistActive(PlaylistManager.getInstance().getPlaylistByName((String)App.getApp().getVariable("vamPieceName"))) || Xlet.fullscreenSD))
					{
						MenuManager.getInstance().openMenu(MenuIds.VAM_MENU, null, params);
					}
				}											
			}
			else
			{
				isPopupMode = false;
				isResumeMode = false;
			}
		}
		else if (params instanceof TimeoutEvent)
		{
			initpop_Timer_Timer(((TimeoutEvent)params).getTimeout());
			startPUTimer();
		}
		else if (params instanceof MaximumBookmarksEvent)
		{
			if( maxBookmarksAnimation != null)
			{
				maxBookmarksAnimation.stop();
				Layer max_Layer = presentation.findLayer( "maximum_Bookmarks" );
				max_Layer.setAlpha(0);
			}			
		}
		else if (params instanceof PopupEndEvent)
		{
			restorePreviousSubtitleFlag();
			setToneMappingToDynamic(true);
			PlaybackManager.addKeyListener();
		}
	}
	
	/**
	 * Handles only user events of type 401: 425 runs the chapter-next splash skip, and 415 (play)
	 * toggles between rate 1.0 and 0.0 in pausable states and the FSK warning; any other rate,
	 * such as 2.0, is set to 1.0.
	 */
	public void playbackMenu_onPlayerKeyEvent(Object sender, Object params) {
		if (params instanceof UserEvent) {
			UserEvent ue = (UserEvent)params;
			if (ue.getType() == 401) {
				if(ue.getCode() == 424){
					PlaybackState2 currentState = App.getApp().getCurrentState();
				} else if(ue.getCode() == 425) {
					PlaybackState2 currentState = App.getApp().getCurrentState();
					onPlayerChapterNextPressed();
				} else if(ue.getCode() == 415){ // Play key
					PlaybackState2 currentState = App.getApp().getCurrentState();
					if (currentState instanceof PausableState || currentState instanceof GermanFskWarning) {
						if (MediaPlayer.getInstance().getRate() == 1.0F) {
							MediaPlayer.getInstance().setRate(0.0F);
						} else {
							MediaPlayer.getInstance().setRate(1.0F);
						}	
					}
				}	
			}
		}
	}
	
	/**
	 * Lets the chapter-next key cut the top-menu splash short: it jumps to the next entry mark,
	 * stops both splash timers, sets splashEnd and makes the same menu choice as the splash tick
	 * handlers.
	 */
	protected void onPlayerChapterNextPressed() {
		String currentState = App.getApp().getCurrentState().getStateName();

		if ("MAIN_MENU".equals(currentState)) {
			// Unlike the tick handlers, this reset checks only TOPMENU_HAS_SUB_VIDEOS, not
			// ALWAYS_PLAY_SPLASH.
			if (AppConfig.TOPMENU_HAS_SUB_VIDEOS && ((TopMenuState) App.getApp().getState("MAIN_MENU")).isSplashPlayRequired()) {
				splashEnd = false;
			}
			
			if (splashEnd) 
			{
				return;
			}
			
			synchronized(syncObject)
			{
				if (splashEnd)
				{
					return;
				}
				if ("MAIN_MENU".equals(App.getApp().getCurrentState().getStateName()))
				{
					TopMenuState state = (TopMenuState)App.getApp().getCurrentState();
					// Without a splash to skip, the key does nothing.
					if (!AppConfig.HAS_SPLASH || !state.isSplashPlayRequired())
					{
						return;
					}
	
					ControlPanel currentControlPanel = MenuManager.getInstance().getCurrentMenu();
					
					if (!splashEnd && !currentControlPanel.getId().equals(MenuIds.TOP_MENU))
					{
						//jump to next mark
						MediaPlayer.getInstance().nextEntryMark();
						splashTimer.stop();
						if (splashTimerDelay != null)
						{
							splashTimerDelay.stop();
						}
						splashEnd = true;
			
						if (!"".equals(PlaybackManager.currentMenuId))
						{
							Logger.info("SHOW MENUS");
							showMenus();
							PlaybackManager.addKeyListener();
						}
						else
						{
							if (lastState != null && lastState.equals("MAIN_FEATURE"))
							{		
								PlaybackState2 featureState = App.getApp().getState("MAIN_FEATURE");
						
								if(PlaybackManager.hasSpecialFeatures() && featureState.isCompleted()){
									PlaybackManager.openFeaturedBonus();
									showMenus();
									PlaybackManager.bingeFlag = true;
									VamSequenceState vamStateObj = ((VamSequenceState)App.getApp().getState("VAMAutoPlay"));
									vamStateObj.setStartVAMIndex(0);
									start_startPlayVAMTimer();
									lastState = null;
								}
								else{
									MenuEvent me = new MenuEvent(1);
									MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
								}
							}
							else if (lastState != null && lastState.equals("VAMAutoPlay"))
							{
								showMenus();
								lastState = null;
								PlaybackManager.addKeyListener();
							}
							else
							{		
								MenuEvent me = new MenuEvent(1);
								MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, me);
							}					
						}
					
					}
				}
			}
		}
	}

	protected void GenerateControlsInfo(){};	
}
