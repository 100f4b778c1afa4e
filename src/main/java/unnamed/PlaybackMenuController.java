/*
 * Drives what appears over video during playback: it reacts to state start, end and presentation
 * events, media events, key presses and user events, and decides which menus, overlays, splash,
 * resume prompt and on-screen stream indicators to show. Timers created in playbackMenu_onLoad
 * defer that work, and each timer has a matching _onTimerTick handler here. The splash and resume
 * handlers compete through the splashEnd and resumeDelayEnd latches, checked under syncObject, so
 * only the first handler to get there acts. isPopupMode, set when a playable state is presented,
 * gates the popup toggle and its auto-close timer, while isResumeMode makes most handlers stand
 * down while the resume menu is up. lastState records which playback state last ended, so that
 * returning to the main menu can restore the saved menu path or start special features.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.dvb.event.UserEvent;

/**
 * Relies on BaseControl for onInit and for the presentation and playbackController fields used
 * throughout.
 */
public class PlaybackMenuController extends BaseControl {
  /**
   * Forwards the init event to the inherited onInit, with no other setup; timers and the listener
   * are only created later, in playbackMenu_onLoad.
   */
  public void playbackMenu_onInit(Object sender, Object arg) {
    onInit(sender, arg);
  }

  /**
   * Set true in playbackMenu_onStatePresented for feature, VAM-type and intro states, and for
   * trailers on non-rental discs. Cleared on every state end and when a MediaEvent reports that
   * media stopped. While true, the UP key toggles the popup, and rate, audio, subtitle and
   * navigation events restart the popup's auto-close timer.
   */
  boolean isPopupMode = false;
  private static final String OSI = "OSI";
  private static final String OSI_COMM = "OSI_COMM";
  private static final String SCENE_PREVIEW = "scenepreview";
  /**
   * Created under the id "playbackListener", which matches the playbackListener_on... handlers
   * below; it is attached to the presentation on load and released on unload.
   */
  PlaybackListener listener;
  /**
   * Single-shot auto-close timer for the popup. initpop_Timer_Timer replaces it whenever a new
   * delay is needed, and closePUTimer sets it to null, so every user checks for null first.
   */
  private Timer pop_Timer;

  /**
   * Rebuilt empty by initStreamsOSI on each resource load; addSubtitleButton and addAudioButton
   * append to it and to streamPropertiesMap, which maps each stream object back to its control id.
   */
  private ArrayList streamProperties;
  private HashMap streamPropertiesMap;
  private BonusContainer streamsContainer;

  /**
   * Fade-in and fade-out animations for the main and commentary on-screen indicators. They are
   * kept so that a later show or hide can finish or cancel one still running, and a field is set
   * to null only when it is cancelled while active.
   */
  private Animation startCommOSIani, startOSIani, endOSIani, endCommOSIani;

  /**
   * Set when the VAM popup menu opens, and cleared when a popup is closed through closePUMenus or
   * a new top-menu popup is opened.
   */
  private boolean warningPopupMessageEnabled = false;

  /**
   * Set just before the resume menu opens. While true, state start and end, popup and
   * stream-change handlers return at once, and playbackListener_onMediaPresented only refreshes
   * key listeners. A MediaEvent clears it.
   */
  protected boolean isResumeMode = false;
  /**
   * When non-null, it is finished and the maximum_Bookmarks control made transparent before a
   * popup opens, when the feature ends, and on a MaximumBookmarksEvent.
   */
  private Animation maxBookmarksAnimation;

  private Animation scenePreview;

  /**
   * Name of the feature or VAM-type state that last ended. It is read when the main menu's media
   * is presented, and by the splash handlers, to pick between restoring menus, starting special
   * features or opening the top menu. Each of these paths sets it back to null once it has been
   * used.
   */
  String lastState;

  private Timer osiTimer, osiCommTimer;
  private Timer splashTimer;
  private Timer splashTimerDelay;
  private Timer resumeMenuTimer;
  private Timer resumeMenuDelayTimer;
  /**
   * One-shot latches: once set, the splash (or resume) handlers return early, so the menu is
   * opened only once per load or per MAIN_MENU presentation.
   */
  private boolean splashEnd, resumeDelayEnd;
  /**
   * Set when PRE_DUMMY ends before resources have finished loading, so that
   * playbackMenu_onResourceLoadingComplete closes the loader and calls proceed instead.
   */
  private boolean startWhenLoad;
  /**
   * Lock shared by the splash and resume tick handlers and onPlayerChapterNextPressed, so that
   * reading and setting the latches happens as one step.
   */
  Object syncObject;
  
  protected boolean goToSFMenuAfterEachVAM = false;
  /**
   * Single-shot timer whose tick switches the app to the VAMAutoPlay state; it is started after a
   * finished feature opens special features, and any key press stops it.
   */
  protected Timer startPlayVAMTimer;

  /**
   * Stops the BD-Live loader from being opened twice, or closed when it is not open.
   */
  private boolean loaderShown;

  /**
   * Start mark of the current feature, or the start mark minus one for a VAM; it starts at -1 and
   * is passed to showScenePreview when a preview is pending.
   */
  protected int lastMarkNumber = -1;
  /**
   * Number of the last mark in the current feature or VAM playlist.
   */
  private int endChapterMarkNumber;
  protected Hashtable mControlGroupsMap = new Hashtable();
  protected Hashtable mControlInfoMap = new Hashtable();

  /**
   * Creates the listener and every fixed timer. The indicator timers get 3000, and the splash and
   * resume polling timers get 100; the polling timers are stopped by their own tick handlers once
   * a chapter is reported, so they keep polling until then.
   */
  public void playbackMenu_onLoad(Object sender, Object arg) {
    listener = new PlaybackListener("playbackListener");
    listener.attach(presentation);
    osiTimer = new Timer("osiTimer", 3000, 1, false);
    osiCommTimer = new Timer("osiCommTimer", 3000, 1, false);
    splashTimer = new Timer("splashTimer", 100, -1, false);
    resumeMenuTimer = new Timer("resumeMenuTimer", 100, -1, false);

    // The 1500 default only applies on UHD discs that lack a splash or resume over black; UHD
    // discs with a splash not resuming over black use UHD_BLACK_DELAY, and other discs always use
    // 500.
    long delay_ = 1500;
    if(DiscFlags.IS_UHD_DISC && AppConfig.HAS_SPLASH && !AppConfig.Resume_Over_Black){
    	delay_ = AppConfig.UHD_BLACK_DELAY;
    }
    
    if (DiscFlags.IS_UHD_DISC) {
      resumeMenuDelayTimer = new Timer("resumeMenuDelayTimer", delay_, 1, false);
    }else {
      resumeMenuDelayTimer = new Timer("resumeMenuDelayTimer", 500, 1, false);
    }

    // The latches are reset on every load so that a new presentation can show its resume menu or
    // splash again.
    resumeDelayEnd = false;

    // On a PC the auto-play countdown is 3000; otherwise it is 2 * 60 * 1000 = 120000.
    if (DiscFlags.isOnPC) {
      startPlayVAMTimer = new Timer("startPlayVAMTimer", 3000, 1, false);
    }else {
      startPlayVAMTimer = new Timer("startPlayVAMTimer", 2 * 60L * 1000L, 1, false);
    }


    splashEnd = false;
    syncObject = new Object();
  }



  /**
   * Polling handler for the splash. Once the player reports a usable chapter and the top menu is
   * not yet current, it latches splashEnd and decides what to show. splashTimerDelay_onTimerTick
   * makes the same decision without waiting for a chapter; whichever handler gets the lock first
   * does the work.
   */
  public void splashTimer_onTimerTick(Object sender, Object arg) {
    // When the splash must always play and the main menu state still requires it, the latch is
    // reopened, so a splash that already ended once can run again.
    if (AppConfig.ALWAYS_PLAY_SPLASH && ((TopMenuState) App.getInstance().getState("MAIN_MENU"))
        .isSplashPlayRequired()) {
      splashEnd = false;
    }

    // Cheap unlocked check first, then the same check again under the lock, because the other
    // handlers may set the latch in between.
    if (splashEnd) {
      return;
    }

    synchronized (syncObject) {
      if (splashEnd) {
        return;
      }

      // When a positive black delay applies to the always-played splash on BD or UHD, this polling
      // timer stops itself and leaves the decision to splashTimerDelay, whose delay includes that
      // black delay.
      if ((AppConfig.alwaysPlaySplashOnBD() && AppConfig.BD_BLACK_DELAY > 0)
          || (AppConfig.alwaysPlaySplashOnUHD() && AppConfig.UHD_BLACK_DELAY > 0)) {
        splashTimer.stop();
        return;
      }
      
      // Keeps polling while the chapter number equals 0xfffe or is below 1; only a value of 1 or
      // more lets the splash finish.
      int markIndex = ConfigStore.getInstance().getChapterNumber(true);
      
      if (markIndex == 0xfffe || markIndex < 1) {
        return;
      }
     
      // Stopping comes before the top-menu check, so polling also ends if
      // onPlayerChapterNextPressed or another path has already opened the top menu.
      splashTimer.stop();
      ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (splashEnd || currentMenu.getId().equals(MenuIds.TOP_MENU)) {
        return;
      }
      // The companion delay timer is stopped so that it cannot repeat the menu decision.
      if (splashTimerDelay != null) {
        splashTimerDelay.stop();
      }
      splashEnd = true;
      // A non-empty currentMenuId means a menu path was saved before playback; showMenus reopens
      // it and the key listener is re-added.
      if (!"".equals(PlaybackManager.currentMenuId)) {
        Logger.log("SHOW MENUS");
        showMenus();
        PlaybackManager.addKeyListener();
      } else {
        // After a finished main feature on a disc with special features, the special features menu
        // opens, the binge flag is set, VAM auto-play is reset to index 0 and the countdown to
        // play the first title starts. Any other ending returns to the top menu.
        if (lastState != null && lastState.equals("MAIN_FEATURE")) {
          PlaybackState2 mainFeature = App.getInstance().getState("MAIN_FEATURE");
          if (PlaybackManager.hasSpecialFeatures() && mainFeature.isCompleted()) {
            PlaybackManager.openSpecialFeatures();
            showMenus();

            PlaybackManager.bingeFlag = true;
            ((VamSequenceState) App.getInstance().getState("VAMAutoPlay")).setStartVAMIndex(0);
            /* start timer to play to first SF title */
            this.start_startPlayVAMTimer();
            lastState = null;
          } else {
            MenuEvent menuEvent = new MenuEvent(1);
            MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
          }
        } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
          showMenus();
          lastState = null;
          PlaybackManager.addKeyListener();
        } else {
          MenuEvent menuEvent = new MenuEvent(1);
          MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
        }
      }
    }

  }

  /**
   * Polls until the player reports a usable chapter, then opens the resume menu if AudioControl
   * allows resuming. It competes with resumeMenuDelayTimer_onTimerTick through the resumeDelayEnd
   * latch.
   */
  public void resumeMenuTimer_onTimerTick(Object sender, Object arg) {

    if (resumeDelayEnd) {
      return;
    }
    synchronized (syncObject) {

      if (resumeDelayEnd) {
        return;
      }
      // Same rule as the splash poll: 0xfffe or values below 1 mean try again on the next tick.
      int markIndex = ConfigStore.getInstance().getChapterNumber(true);

      if (markIndex == 0xfffe || markIndex < 1) {
        return;
      }
      resumeMenuTimer.stop();
      ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (resumeDelayEnd || currentMenu.getId().equals(MenuIds.TOP_MENU)) {
        return;
      }

      resumeMenuTimer.stop();
      // The latch is set before the menu opens, so the delay timer's handler returns without
      // acting.
      resumeDelayEnd = true;

      if (AudioControl.canResume()) {
        Logger.log(".....STARTING RESUME MENU.....");
        // Setting resume mode before opening the menu makes the state and stream handlers ignore
        // events while the resume menu is up.
        isResumeMode = true;
        MenuManager.getInstance().openMenu(MenuIds.RESUME_MENU, (ControlPanel) null,
            (Object) null);
      }
    }

  }

  /**
   * Single-shot fallback for the resume menu. After 500, or the UHD delay on UHD discs, it opens
   * the resume menu without waiting for a chapter number, unless the polling handler or the top
   * menu got there first.
   */
  public void resumeMenuDelayTimer_onTimerTick(Object sender, Object arg) {


    if (resumeDelayEnd) {
      return;
    }
    synchronized (syncObject) {

      if (resumeDelayEnd) {
        return;
      }
      // Stops the polling timer so it cannot open the resume menu a second time.
      resumeMenuTimer.stop();
      ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (resumeDelayEnd || currentMenu.getId().equals(MenuIds.TOP_MENU)) {
        return;
      }

      resumeDelayEnd = true;

      if (AudioControl.canResume()) {
        Logger.log(".....STARTING RESUME MENU.....");
        isResumeMode = true;
        MenuManager.getInstance().openMenu(MenuIds.RESUME_MENU, (ControlPanel) null,
            (Object) null);
      }
    }

  }


  /**
   * Only stops a timer that exists and is running, so it can be called freely from key handlers.
   */
  public void stop_stopVamTimer() {
    if (startPlayVAMTimer != null && startPlayVAMTimer.isRunning()) {
      startPlayVAMTimer.stop();
    }
  }

  /**
   * Stops the timer first, so that starting it again restarts the full countdown rather than
   * continuing an old one.
   */
  public void start_startPlayVAMTimer() {
    stop_stopVamTimer();
    if (startPlayVAMTimer != null) {
      startPlayVAMTimer.startOn(presentation);
    }

  }

  /**
   * When the auto-play state is valid, any menu open above the presentation is closed before
   * switching to VAMAutoPlay, so the titles play without a menu over them.
   */
  public void startPlayVAMTimer_onTimerTick(Object sender, Object arg) {
    stop_stopVamTimer();
    PlaybackState2 vamAutoPlay = App.getInstance().getState("VAMAutoPlay");

    if (vamAutoPlay != null && vamAutoPlay.isValid()) {
      if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), MenuManager.getInstance().getCurrentMenu(), null, true);
      }
    }
    
    if (App.getInstance().setState("VAMAutoPlay")) {
      return;
    }
  }

  /**
   * Single-shot splash handler, created fresh on each MAIN_MENU presentation with the delay
   * computed there. It makes the same decision as splashTimer_onTimerTick but does not wait for a
   * chapter number and does not check the black-delay rule.
   */
  public void splashTimerDelay_onTimerTick(Object sender, Object arg) {
    if (AppConfig.ALWAYS_PLAY_SPLASH && ((TopMenuState) App.getInstance().getState("MAIN_MENU"))
        .isSplashPlayRequired()) {
      splashEnd = false;
    }

    if (splashEnd) {
      return;
    }

    synchronized (syncObject) {
      if (splashEnd) {
        return;
      }
      // Stops the polling timer so the two splash handlers cannot both act.
      splashTimer.stop();
      ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (splashEnd || currentMenu.getId().equals(MenuIds.TOP_MENU)) {
        return;
      }
      splashEnd = true;
      // With a saved menu path, the menus are restored; otherwise lastState selects special
      // features, restored VAM menus, or the top menu, in the same way as in
      // splashTimer_onTimerTick.
      if (!"".equals(PlaybackManager.currentMenuId)) {
        Logger.log("SHOW MENUS");
        showMenus();
        PlaybackManager.addKeyListener();
      } else {
        if (lastState != null && lastState.equals("MAIN_FEATURE")) {
          PlaybackState2 mainFeature = App.getInstance().getState("MAIN_FEATURE");
          if (PlaybackManager.hasSpecialFeatures() && mainFeature.isCompleted()) {
            PlaybackManager.openSpecialFeatures();
            showMenus();

            PlaybackManager.bingeFlag = true;
            ((VamSequenceState) App.getInstance().getState("VAMAutoPlay")).setStartVAMIndex(0);
            /* start timer to play to first SF title */
            this.start_startPlayVAMTimer();
            lastState = null;
          } else {
            MenuEvent menuEvent = new MenuEvent(1);
            MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
          }
        } else if (lastState != null && lastState.equals("VAMAutoPlay")) {
          showMenus();
          lastState = null;
          PlaybackManager.addKeyListener();
        } else {
          MenuEvent menuEvent = new MenuEvent(1);
          MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
        }
      }

    }

  }

  /**
   * Releases the listener attached on load; a null listener, meaning load never ran, is skipped.
   */
  public void playbackMenu_onUnload(Object sender, Object arg) {
    if (listener != null) {
      listener.release();
    }
  }

  /**
   * On 3D-capable discs, selects the 3D offset sequence: the feature value during MAIN_FEATURE,
   * and the top-menu value in the menu, resume and language states. Other states keep whatever
   * offset was set last.
   */
  public void playbackListener_onMediaStart(Object sender, Object arg) {
    Logger.log("######### playbackListener_onMediaStart ###########");
    String stateName = App.getInstance().getCurrentState().getStateName();
    if (AppConfig.CAN_PLAY_3D) {
      if ("MAIN_FEATURE".equals(stateName)) {
        Display3D.getInstance().setOffsetSequenceId(AppConfig.OFFSET_SEQUENCEID_3D_FEATURE);
      } else if ("MAIN_MENU".equals(stateName) || "RESUME".equals(stateName) || "LANG_SELECT".equals(stateName)) {
        Display3D.getInstance().setOffsetSequenceId(AppConfig.OFFSET_SEQUENCEID_3D_TOPMENU);
      }
    }
  }

  /**
   * Prepares overlays and key automation as each state starts. Resume mode skips all of it, so
   * states started under the resume menu get no overlay.
   */
  public void playbackMenu_onStateStart(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    Logger.log("STATE Started " + arg);
    if ("MAIN_FEATURE".equals(arg)) {

    	PlaybackManager.resetMenuPath();
    	
    	// The end mark is the number of the last mark in the feature playlist chosen by
    	// PlaybackManager.getFeatureType; lastMarkNumber keeps the state's own start mark.
    	MarkInfo[] mainFeatures = PlaylistManager.getInstance().getPlaylistByName(PlaybackManager.getFeatureType()).getMarkInfo();
        lastMarkNumber = App.getInstance().getCurrentState().getStartMark();
        endChapterMarkNumber = mainFeatures[mainFeatures.length - 1].number;
        
        // BD-Lite mode has no feature overlay, and the same check guards closing it on state end.
        if(!AppConfig.BDLiteMode){
        	MenuManager.getInstance().openMenu(MenuIds.FEATURE_OVERLAY, null, arg);
        }
        
         if ("".equals(PlaybackManager.currentMenuId)) {
            PlaybackManager.resetMenuPath();
          }

        Logger.log("MARK NUMBER: " + lastMarkNumber);
      
    }else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg)) {
      // The VAM playlist is looked up through the vamPieceName variable, which therefore must be
      // set before a VAM state starts.
      Playlist currentVam = PlaylistManager.getInstance().getPlaylistByName((String) App.getInstance().getVariable("vamPieceName"));

      MarkInfo[] marks = currentVam.getMarkInfo();

      if (marks != null && marks.length > 0) {
        // VAM marks are stored one lower than the start mark; for example, a start mark of 1 gives
        // lastMarkNumber 0. Playlists with no marks leave both mark fields unchanged.
        lastMarkNumber = App.getInstance().getCurrentState().getStartMark() - 1;
        endChapterMarkNumber = marks[marks.length - 1].number;
      }

      // Only states of type 1 get the VAM overlay, and only when the VAM's playlist is not active
      // or the app is in full-screen SD.
      if(App.getInstance().getCurrentState().getType() == 1) {
	      if(!PlaybackManager.isPlaylistActive(currentVam) || Xlet.fullscreenSD){
	  		MenuManager.getInstance().openMenu(MenuIds.VAM_OVERLAY,null,arg);
	  	}
      }
     
    } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {
      // Queues key codes for the key queue to replay: 424 then 415 for trailers, 425 for the main
      // menu, and 415 for the FSK card. These are the same codes that
      // playbackMenu_onPlayerKeyEvent acts on.
      KeyEventQueue.getInstance().addKey(424);
      KeyEventQueue.getInstance().addKey(415);
      KeyEventQueue.getInstance().start();
    } else if ("MAIN_MENU".equals(arg)) {
      KeyEventQueue.getInstance().addKey(425);
      KeyEventQueue.getInstance().start();
    } else if ("FSK_CARD".equals(arg)) {
      KeyEventQueue.getInstance().addKey(415);
      KeyEventQueue.getInstance().start();
    }
  }

  /**
   * Builds the resource repository once; later calls do nothing while DiscFlags.resourceRepo is
   * set. It first tries RESOURCES_PATH + "resources" + the loaded language + ".xml"; for example,
   * "_fra" gives resources_fra.xml. If that file is missing, it tries the configured fallback
   * language, and then the generic resources.xml.
   */
  private void loadResources() {
    if (DiscFlags.resourceRepo == null) {
      ResourceTable table = new ResourceTable();
      try {

        String streamname = AppConfig.currentLoadedMenuLanguage;
        String _streamname = DiscFlags.RESOURCES_PATH + "resources" + streamname + ".xml";
        File filehandle = new File(_streamname);
        if (filehandle.exists()) {
          ResourceParser.parse(new XmlReader(new InputStreamReader(
              new FileInputStream(_streamname), "UTF-8")), table, "");
        } else if(AppConfig.defaultMenuLangIfEngNotExist != null && !AppConfig.defaultMenuLangIfEngNotExist.equals("")) {
          _streamname = DiscFlags.RESOURCES_PATH + "resources" + "_"+ AppConfig.defaultMenuLangIfEngNotExist + ".xml";
          File testLang = new File(_streamname);
          if (testLang.exists()) {
            AppConfig.currentLoadedMenuLanguage = "_"+AppConfig.defaultMenuLangIfEngNotExist ;
            ResourceParser.parse(new XmlReader(new InputStreamReader(
                new FileInputStream(_streamname), "UTF-8")), table, "");
          } else {
            _streamname = DiscFlags.RESOURCES_PATH + "resources.xml";
            File _gen_resourceFile = new File(_streamname);
            if (_gen_resourceFile.exists()) {
              ResourceParser.parse(new XmlReader(new InputStreamReader(
                  new FileInputStream(_streamname), "UTF-8")), table, "");
            }
          }
        }
        else {
          // Without a fallback language, the generic file is used and the language is recorded as
          // "_eng", or "_jpn" on Japan-only discs, but only when that generic file exists.
          _streamname = DiscFlags.RESOURCES_PATH + "resources.xml";
          File _gen_resourceFile = new File(_streamname);
          if (_gen_resourceFile.exists()) {
            AppConfig.currentLoadedMenuLanguage  = "_eng";
            if(AppConfig.JPN_DISC_ONLY) {
              AppConfig.currentLoadedMenuLanguage = "_jpn";
            }
            ResourceParser.parse(new XmlReader(new InputStreamReader(
                new FileInputStream(_streamname), "UTF-8")), table, "");
          }

        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (ParseException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
      Logger.logVerbose("loaded Menu Language is> "+AppConfig.currentLoadedMenuLanguage );
      // The repository is still created if parsing failed or no file existed, and it then holds
      // whatever the table gathered. Parse and I/O errors are only printed.
      DiscFlags.resourceRepo = new ResourceRepository(table);
      // With extraFlag, the repository loads without the loader menu; otherwise the loader menu is
      // opened first and closed later by the ASSET_LOADER branch or by the resource-complete
      // handler.
      if (Xlet.extraFlag) {
        DiscFlags.resourceRepo.load(true);
      } else {
        MenuManager.getInstance().openMenu("loader", (ControlPanel) null, (Object) null);
        DiscFlags.resourceRepo.load(false);
      }
    }
  }

  /**
   * Tears down overlays and menus as each state ends, and drives the asset-loading handshake.
   * Every ending clears isPopupMode, unless resume mode makes the method return first.
   */
  public void playbackMenu_onStateEnd(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    ControlPanel currentMenu;
    isPopupMode = false;
    Logger.log("STATED ENDED " + arg);
    // ASSET_LOADER loads resources synchronously, closes the loader only when it was opened (when
    // extraFlag is off), and then lets the state machine go on.
    if ("ASSET_LOADER".equals(arg)) {
      loadResources();
      if (!Xlet.extraFlag) {
        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
      }
      App.getInstance().proceed();
    } else if ("PRE_DUMMY".equals(arg)) {
      // Locks on this, like playbackMenu_onResourceLoadingComplete, so that resourceLoaded and
      // startWhenLoad are read and written consistently. If loading has finished, the app proceeds
      // now; otherwise the loader is shown and the completion handler proceeds later.
      synchronized (this) {

        if (AppConfig.resourceLoaded) {
          if (Xlet.extraFlag) {
            MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
          }
          App.getInstance().proceed();
        } else {
          startWhenLoad = true;
          MenuManager.getInstance().openMenu("loader", (ControlPanel) null, (Object) null);
        }

      }
    } else if ("MAIN_FEATURE".equals(arg)) {
      // Recording the feature as lastState lets the next main-menu presentation choose between
      // special features and the top menu.
      lastState = (String) arg;
      hideOSI();
      if (maxBookmarksAnimation != null) {

        maxBookmarksAnimation.finish();
        presentation.findControl("maximum_Bookmarks").setAlpha(0);
      }

      if(!AppConfig.BDLiteMode){
        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu(MenuIds.FEATURE_OVERLAY), null, null, false);
      }

      currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (!currentMenu.getId().equals(presentation.getId())) {
        if (!"".equals(PlaybackManager.currentMenuId)) {
          // The dispatcher is locked while closing whatever menu sits above the presentation, and
          // unlocked once the close call returns.
          Dispatcher.getInstance().lock();
          MenuManager.getInstance().closeMenu(currentMenu, currentMenu, "no", true);
          Dispatcher.getInstance().unlock();
        }else {
          Dispatcher.getInstance().lock();
          MenuManager.getInstance().closeMenu(currentMenu, currentMenu, "no", true);
          Dispatcher.getInstance().unlock();
        }
      }
     
      // The false argument makes the switch to dynamic tone mapping unconditional, whatever the
      // playback rate.
      setToneMappingToDynamic(false);
    } else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg) || "MAIN_FEATURE_INTRO".equals(arg)) {

      // Takes MenuManager off the container's key listeners when a VAM, auto-play or intro state
      // ends.
      Xlet.getContainer().removeKeyListener(MenuManager.getInstance());
      lastState = (String) arg;
      MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu(MenuIds.VAM_OVERLAY),null,null,false);
      currentMenu = MenuManager.getInstance().getCurrentMenu();

      if (!currentMenu.getId().equals(presentation.getId())) {
        Dispatcher.getInstance().lock();
        MenuManager.getInstance().closeMenu(currentMenu, currentMenu, "no", true);
        Dispatcher.getInstance().unlock();
      }
      
      setToneMappingToDynamic(false);
    } else if ("RESUME".equals(arg)) {
      // Nothing to do when the resume state ends.
    } else if ("MAIN_MENU".equals(arg)) {
    	 // If a menu other than the presentation is open and its first control sits at a Y below
    	 // 1080, the height showScenePreview centres against, the method sets skipTopMenuOpen and
    	 // returns. The next MAIN_MENU presentation then clears the flag instead of opening the
    	 // top menu.
    	 currentMenu = MenuManager.getInstance().getCurrentMenu();
    	 if(currentMenu != null && !currentMenu.getId().equals(presentation.getId())) {
    		 if(((Control) currentMenu.getControls().get(0)).getY() < 1080)
    		  {
    			  PlaybackManager.skipTopMenuOpen = true;
  				  return;
    		  }
    	 }
        
        if (!"".equals(PlaybackManager.currentMenuId)) {
          if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
            Dispatcher.getInstance().lock();
            MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(),
                MenuManager.getInstance().getCurrentMenu(), "no", true);
            Dispatcher.getInstance().unlock();
          }
        } else {
          if (!MenuManager.getInstance().getCurrentMenu().getId().equals(presentation.getId())) {
            Dispatcher.getInstance().lock();
            MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(),
                MenuManager.getInstance().getCurrentMenu(), "no", true);
            Dispatcher.getInstance().unlock();
          }
        }
    } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {
      // Stops the key queue that was started when the trailer state began.
      KeyEventQueue.getInstance().stop();

      currentMenu = MenuManager.getInstance().getCurrentMenu();
      if (!currentMenu.getId().equals(presentation.getId())) {
        Dispatcher.getInstance().lock();
        MenuManager.getInstance().closeMenu(currentMenu, currentMenu, "no", true);
        Dispatcher.getInstance().unlock();
      }
      
      setToneMappingToDynamic(false);
    }

  }

  /**
   * Acts once a state's media is presented: it starts the resume timers, opens the language menu,
   * chooses between splash, restored menus, special features and the top menu for the main menu,
   * or shows pending indicators during the feature. It is also called from
   * playbackMenu_onUserEvent when a MediaEvent starts media outside the main menu.
   */
  public void playbackListener_onMediaPresented(Object sender, Object arg) {
    if(isResumeMode){
      PlaybackManager.updateKeyListeners();
      return;
    }

    String stateName = App.getInstance().getCurrentState().getStateName();
    // The resume menu has two timers: the polling one waits for a chapter, and the delay one acts
    // after a fixed time, whichever comes first.
    if ("RESUME".equals(stateName)) {
      resumeMenuDelayTimer.startOn(presentation);
      resumeMenuTimer.startOn(presentation);
    } else if ("LANG_SELECT".equals(stateName)) {
      MenuManager.getInstance().openMenu(MenuIds.LANGUAGE_MENU, (ControlPanel) null,(Object) null);
    } else if ("MAIN_MENU".equals(stateName)) {

      TopMenuState mobj = (TopMenuState) App.getInstance().getCurrentState();
      // Splash delay: for an always-played splash, the black delay for the disc type is used, plus
      // SPLASH_DELAY when a motion intro plays without iconic menus. For example, a UHD black
      // delay of 2000 and a splash delay of 3000 give 5000; otherwise SPLASH_DELAY alone is used.
      long delay = AppConfig.SPLASH_DELAY;
      if (AppConfig.alwaysPlaySplashOnUHD()) {
        delay = AppConfig.UHD_BLACK_DELAY;
        if(!PlaybackManager.useIconicMenus() && mobj.isPlayingWithMotionIntro()){
          delay += AppConfig.SPLASH_DELAY;
        }
      } else if (AppConfig.alwaysPlaySplashOnBD()) {
        delay = AppConfig.BD_BLACK_DELAY;
        if(!PlaybackManager.useIconicMenus() && mobj.isPlayingWithMotionIntro()){
          delay += AppConfig.SPLASH_DELAY;
        }
      }
      Logger.log("Creating splash delay timer with duration: " + delay);
      // A new single-shot timer is created on each presentation so that it carries this
      // presentation's delay.
      splashTimerDelay = new Timer("splashTimerDelay", delay, 1, false);

      if (lastState != null) {
          if (lastState.equals("MAIN_FEATURE")) {
            PlaybackState2 mainFeature = App.getInstance().getState("MAIN_FEATURE");
            // Feature completed with special features present: the VAM piece is cleared. With a
            // splash, both splash timers start and their handlers later open special features,
            // because lastState stays MAIN_FEATURE; without one, special features open at once.
            if (PlaybackManager.hasSpecialFeatures() && mainFeature.isCompleted()) {
            	App.getInstance().setVariable("vamPieceName",null);
                if(AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
                    Logger.log("SPLASH ANI");
                    splashTimer.startOn(presentation);
                    splashTimerDelay.startOn(presentation);
                    PlaybackManager.skipTopMenuOpen = false;
                    PlaybackManager.updateKeyListeners();
                }
                else {
            	  	PlaybackManager.openSpecialFeatures();
                  showMenus();

                  PlaybackManager.bingeFlag = true;
                  ((VamSequenceState) App.getInstance().getState("VAMAutoPlay")).setStartVAMIndex(0);
                  /* start timer to play to first SF title */
                  this.start_startPlayVAMTimer();
                  lastState = null;
                  PlaybackManager.addKeyListener();
                  PlaybackManager.skipTopMenuOpen = false;
                }
                // Returning here skips the shared tail, including the skipTopMenuOpen reset and
                // resetMenuPath at the end of this branch.
                return;
            }
          } else if (lastState.equals("VAMAutoPlay")) {
                	PlaybackManager.skipTopMenuOpen = false;
                	// Index -1 from the auto-play state means no VAM is current, so vamPieceName
                	// is cleared. Both paths open special features; a splash defers showing menus
                	// to the splash handlers, where lastState still reads VAMAutoPlay.
                	if(((VamSequenceState) App.getInstance().getState("VAMAutoPlay")).getCurrentVAMIndex() == -1) {
                		
                		App.getInstance().setVariable("vamPieceName",null);
                		if(AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
                			Logger.log("SPLASH ANI");
                			PlaybackManager.openSpecialFeatures();
                			splashTimer.startOn(presentation);
                	    	splashTimerDelay.startOn(presentation);
                		}
                		else {
                			PlaybackManager.openSpecialFeatures();
                			showMenus();
                			lastState = null;
                			PlaybackManager.addKeyListener();
                		}
                		
                	}
                	else {
                		
                		if(AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
                			PlaybackManager.openSpecialFeatures();
                			Logger.log("SPLASH ANI");
                			splashTimer.startOn(presentation);
                	    	splashTimerDelay.startOn(presentation);
                			PlaybackManager.skipTopMenuOpen = false;
                		    PlaybackManager.updateKeyListeners();
                		}
                		else {
                			PlaybackManager.openSpecialFeatures();
                			showMenus();
                			lastState = null;
                			PlaybackManager.addKeyListener();
                		}
                	}
                return;
          }
        // Any other last state, or a feature not completed, is dropped here, and the method falls
        // through to the normal menu decision.
        lastState = null;
      }

      // With a saved menu path and a required splash, the method returns before resetMenuPath so
      // the path survives until the splash handler's showMenus uses it.
      if (!"".equals(PlaybackManager.currentMenuId)) {
        if(AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
          Logger.log("SPLASH ANI");
          splashTimer.startOn(presentation);
          splashTimerDelay.startOn(presentation);
          PlaybackManager.skipTopMenuOpen = false;
          PlaybackManager.updateKeyListeners();
          return;
        } else {
          Logger.log("SHOW MENUS");
          showMenus();
          PlaybackManager.addKeyListener();
        }

      } else {
        // Only animations still active are cancelled and released; finished ones stay referenced
        // until hideOSI or a new show replaces them.
        if (startOSIani != null) {
          if (startOSIani.isActive()) {
            startOSIani.cancel();
            startOSIani = null;
          }
        }
        if (startCommOSIani != null) {
          if (startCommOSIani.isActive()) {
            startCommOSIani.cancel();
            startCommOSIani = null;
          }
        }
        if (endOSIani != null) {
          if (endOSIani.isActive()) {
            endOSIani.cancel();
            endOSIani = null;
          }
        }
        if (endCommOSIani != null) {
          if (endCommOSIani.isActive()) {
            endCommOSIani.cancel();
            endCommOSIani = null;
          }
        }
        
        if (AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
					// A skipTopMenuOpen set by the MAIN_MENU state-end branch is consumed here
					// once, in place of starting the splash or opening the top menu.
					if (PlaybackManager.skipTopMenuOpen == true) {
							PlaybackManager.skipTopMenuOpen =false;
					} else {
						Logger.log("SPLASH ANI");
						splashTimer.startOn(presentation);
						splashTimerDelay.startOn(presentation);
					}
        }
        else {
        		if (PlaybackManager.skipTopMenuOpen == true) {
        				PlaybackManager.skipTopMenuOpen = false;
        		} else {
        				MenuEvent menuEvent = new MenuEvent(1);
        				MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
        		}
        }
      }
      // The skip flag and menu path are reset on every route that reaches this point, so neither
      // carries over to the next return to the menu.
      PlaybackManager.skipTopMenuOpen = false;
      PlaybackManager.resetMenuPath();
    } else if ("FORCED_TRAILER".equals(stateName) || "INTL_FORCED_TRAILER".equals(stateName)) {

    } else if ("MAIN_FEATURE".equals(stateName)) {

      // Pending requests raised while the feature was not yet presented are served now; the main
      // indicator takes priority over the commentary indicator, and each flag is cleared before
      // use.
      if (PlaybackManager.pendingShowOSI) {
        PlaybackManager.pendingShowOSI = false;
        showOSI();
      } else if (PlaybackManager.pendingShowCommOSI) {
        PlaybackManager.pendingShowCommOSI = false;
        showCOMMOSI();
      }
      if (PlaybackManager.pendingScenePreview) {
        PlaybackManager.pendingScenePreview = false;
        showScenePreview(this.lastMarkNumber);
      }
    } else if ( "THREE_D_ERROR_CARD".equals(stateName)) {
        Logger.log("SHOW 3D ERROR CARD MENU");
        MenuManager menuManager = MenuManager.getInstance();

        // The 3D error menu is registered on first use only, then opened on every presentation of
        // that state.
        if (!menuManager.hasMenu("threeDErrorMenu")) {
          menuManager.registerMenu(new ThreeDErrorMenu2(), new EmptyLayout(), new ThreeDErrorMenu());
        }
        menuManager.openMenu("threeDErrorMenu", null, null);

      }
    // Reached by every branch that does not return early; the splash and special-feature returns
    // above make their own key-listener calls.
    PlaybackManager.updateKeyListeners();
  }

  /**
   * Puts the player's subtitle flag back to the app's saved value after a popup closes. Autosave
   * stays off across the change and until listenOnChangeTimer ticks about 1000 later, and nothing
   * happens while PlaybackManager.suppressTransition is set.
   */
  private void restorePreviousSubtitleFlag() {
	if (PlaybackManager.suppressTransition) {
		return;
	}
	PlaybackManager.autoSaveEnabled = false;
    boolean prev = App.getInstance().getSubtitleFlag();
    MediaPlayer.getInstance().setSubtitleFlag(prev);
    
    listenOnChangesStartTimer();
  }

  /**
   * Closes the current menu only when a featured menu is in use; both branches close it, and the
   * non-VAM branch also clears the warning flag. Tone mapping goes back to dynamic under the
   * popup-close rate rule.
   */
  private void closePUMenus() {

    ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

    if (PlaybackManager.isFeaturedMenuInUse() && currentMenu != null) {
      if (PlaybackManager.isVamState() && !warningPopupMessageEnabled) {
        MenuManager.getInstance().closeMenu(currentMenu, currentMenu, null, true);
      } else {
        warningPopupMessageEnabled = false;
        MenuManager.getInstance().closeMenu(currentMenu, currentMenu, null, true);
      }
      setToneMappingToDynamic(true);
    }
  }

  /**
   * Only on profile 6 discs; it sets constant tone mapping while a popup covers the video.
   */
  private void setToneMappingToConstant(){
	  if (!AppConfig.IS_PROFILE_6) {
		  return;
	  }	  
	  com.warnerbd.common.profile6.ToneMappingManager.getInstance().setToneMappingMode(com.warnerbd.common.profile6.ToneMappingManager.CONSTANT_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
  }
  
  /**
   * Returns to dynamic tone mapping on profile 6 discs. A rate counts as normal when it is
   * non-zero and between -1.5 and 1.5, so 1.0 is normal while 0 (paused) and 2.0 are not.
   * Popup-close calls during the main feature at an abnormal rate keep the current mode; state-end
   * calls pass false and always switch.
   */
  private void setToneMappingToDynamic(boolean isCalledOnPopupOpen) {
	  if (!AppConfig.IS_PROFILE_6) {
		  return;
	  }
	  
	  final float rate = playbackController.getRate();
	  final boolean rateIsNormal = ((rate == 0.0) || (rate < -1.5) || (rate > 1.5)) ? false : true;
	  
	  if (isCalledOnPopupOpen && PlaybackManager.isMainFeatureState() && !rateIsNormal) {
		  return;
	  }

	  com.warnerbd.common.profile6.ToneMappingManager.getInstance().setToneMappingMode(com.warnerbd.common.profile6.ToneMappingManager.DYNAMIC_TONE_MAPPING_MODE, AppConfig.TONE_MAPPING_TRANSITION_DURATION);
  }
  
  /**
   * Runs when resource loading ends. Under the same lock as the PRE_DUMMY branch, it rebuilds the
   * presentation with the new resources, sets up the indicators, hides the scene preview, waits
   * about 2000 while holding the lock, and then, if PRE_DUMMY already ended, closes the loader and
   * proceeds.
   */
  public void playbackMenu_onResourceLoadingComplete(Object sender, Object arg) {
    synchronized (this) {
      {
        AppConfig.resourceLoaded = true;
        presentation.reset();
        presentation.init();
        presentation.applyLayout();
        presentation.prepare();
        initOnScreenMessages();
        Layer scenePreviewLayer = presentation.findControl(SCENE_PREVIEW);
        if(scenePreviewLayer != null){
          scenePreviewLayer.setVisible(false);
        }

        try {
          Thread.sleep(2000);
        } catch (Throwable e) {
        }
        if (startWhenLoad) {
          MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
          App.getInstance().proceed();
        }
      }
    }
  }

  /**
   * The BD-Live loader is shown at most once until the matching stop event arrives.
   */
  public void playbackMenu_onBDLiveUpdaterShowLoader(Object sender, Object arg) {
    if (!loaderShown) {
      MenuManager.getInstance().openMenu("loader", (ControlPanel) null, (Object) null);
      loaderShown = true;
    }

  }

  public void playbackMenu_onBDLiveUpdaterStopLoader(Object sender, Object arg) {
    if (loaderShown) {
      MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu("loader"), null, null, false);
      loaderShown = false;
    }

  }

  /**
   * Stops any previous auto-close timer and replaces it with one for the given delay; it does not
   * start the new timer, so callers follow it with startPUTimer.
   */
  private void initpop_Timer_Timer(long delay) {

    if (pop_Timer != null) {
      pop_Timer.stop();
    }

    pop_Timer = new Timer("pop_Timer", delay, 1, false);


  }

  private void startPUTimer() {
    if (pop_Timer != null) {
      pop_Timer.startOn(presentation);
    }
  }

  /**
   * Stops and drops the timer, so a later tick cannot close a popup that was reopened.
   */
  private void closePUTimer() {
    if (pop_Timer != null) {
      pop_Timer.stop();
      pop_Timer = null;
    }

  }

	Timer listenOnChangeTimer = null;
  /**
   * Restarts the single-shot timer that turns autosave back on, so repeated subtitle restores only
   * re-enable autosave one tick after the last one.
   */
  private void listenOnChangesStartTimer() {
	  closelistenOnChangeTimer();
	  listenOnChangeTimer = new Timer("listenOnChangeTimer", 1000, 1, false);
	  listenOnChangeTimer.startOn(presentation);
  }

  private void closelistenOnChangeTimer() {
    if (listenOnChangeTimer != null) {
    	listenOnChangeTimer.stop();
    	listenOnChangeTimer = null;
    }
  }
  
  public void listenOnChangeTimer_onTimerTick(Object sender, Object arg) {
	  PlaybackManager.autoSaveEnabled = true;
  }

  /**
   * Restarts the popup countdown on user activity, but only while the presentation is visible and
   * a countdown exists. Trailer states swap in a fresh 30000 timer first; other states restart the
   * existing one with its original delay.
   */
  private void resetPUTimer() {
    synchronized (this) {
      if (presentation.isVisible()) {
        if (pop_Timer != null) {
          pop_Timer.stop();

          String stateName = App.getInstance().getCurrentState().getStateName();

          if ("FORCED_TRAILER".equals(stateName) || "INTL_FORCED_TRAILER".equals(stateName)) {
            initpop_Timer_Timer(30000);
          }

          pop_Timer.startOn(presentation);
        }
      }
    }

  }

  /**
   * Closes the popup when the countdown runs out, provided popup mode is still on and a featured
   * menu is still in use; it then drops the timer and restores subtitles.
   */
  public void pop_Timer_onTimerTick(Object sender, Object arg) {
	  
	  if (isPopupMode && PlaybackManager.isFeaturedMenuInUse()) {
		  closePUMenus();
		  closePUTimer();
		  restorePreviousSubtitleFlag();
	  }
  }

  /**
   * Every key press stops the VAM auto-play countdown, and the switch only repeats that for arrows
   * and ENTER. After the shared key handling, UP opens the popup when a menu state is active and
   * no featured menu is in use. In debug builds, key 3 logs the current playlist, subtitle and
   * audio streams.
   */
  public void playbackMenu_onKeyPressed(Object sender, Object arg) {
    switch (((KeyEvent) arg).getKeyCode()) {
      case KeyEvent.VK_UP:
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_ENTER:
        stop_stopVamTimer();
        break;
      default:
        break;
    }
	stop_stopVamTimer();
    onKeyPressed(sender, arg);
    if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_UP) {
      if (PlaybackManager.isMenuStateActive() && !PlaybackManager.isFeaturedMenuInUse()) {
        playbackMenu_onPopUpPressed(sender, arg);
      }
    }

    if (DiscFlags.DEBUG_BUILD && ((KeyEvent) arg).getKeyCode() == KeyEvent.VK_3) {
      boolean flag = ConfigStore.getInstance().isSubtitleFlagOn();
      SubtitleStream subs = getCurrentSubsStream();
      AudioStream audio = getCurrentAudioStream();
      String playList = getCurrentPLName();
      if (playList != null) {
	      Logger.logAtLevel("Playlist: "+ playList  , DiscFlags.minLogLevel + 1);
      }
      if (subs != null) {
        Logger.logAtLevel("Subs: " + subs.name + " , ID: " + subs.number + " , Lang: " + subs.language  , DiscFlags.minLogLevel + 1);
	      Logger.logAtLevel("Subs Flag: " + flag, DiscFlags.minLogLevel + 1);
      }
      if (audio != null) {
        Logger.logAtLevel("Audio: " + audio.name + " , ID: " + audio.number + " , Lang: " + audio.language , DiscFlags.minLogLevel + 1);
      }

    }

  }


  /**
   * Looks up the playing playlist's id in disc 0's playlist table with a linear scan; it returns
   * null when no entry matches or when any exception occurs.
   */
  public String getCurrentPLName() {
    try {
      String plName = null;
      int currentPLNum = MediaPlayer.getInstance().getPlaylist();

      PlayList playlistObjFromBin[] = PlaylistStore.objFromBin.Disc[0].PlayList;
      for (int i = 0; i < playlistObjFromBin.length; i++) {
        if (playlistObjFromBin[i].id == currentPLNum) {
          plName = playlistObjFromBin[i].name;
          break;
        }
      }
      return plName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Uses only the first play item and angle 0 of the matching playlist, and returns the primary
   * audio stream whose number equals the stream number from ConfigStore. It returns null when
   * nothing matches or on any exception.
   */
  public AudioStream getCurrentAudioStream() {
    try {
      AudioStream audio = null;
      int itemNum = 0;
      int currentPLNum = MediaPlayer.getInstance().getPlaylist();
      int currentAudioNum = ConfigStore.getInstance().getAudioStreamNumber();


      PlayList playlistObjFromBin[] = PlaylistStore.objFromBin.Disc[0].PlayList;
      for (int i = 0; i < playlistObjFromBin.length; i++) {
        if (playlistObjFromBin[i].id == currentPLNum) {

          if (playlistObjFromBin[i].PlayItem.length > 0) {
            AudioStream[] a_stream = playlistObjFromBin[i].PlayItem[itemNum].Angle[0].PrimaryAudioStream;
            for (int j = 0; j < a_stream.length; j++) {
              if (a_stream[j].number == currentAudioNum) {
                audio = a_stream[j];
                return audio;
              }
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
   * Same lookup as getCurrentAudioStream, but over the PGtextST subtitle streams, matched against
   * the subtitle stream number from ConfigStore.
   */
  public SubtitleStream getCurrentSubsStream() {
    try {
      SubtitleStream subs = null;
      int itemNum = 0;
      int currentPLNum = MediaPlayer.getInstance().getPlaylist();
      int currentSubsNum = ConfigStore.getInstance().getSubtitleStreamNumber();


      PlayList playlistObjFromBin[] = PlaylistStore.objFromBin.Disc[0].PlayList;
      for (int i = 0; i < playlistObjFromBin.length; i++) {
        if (playlistObjFromBin[i].id == currentPLNum) {

          if (playlistObjFromBin[i].PlayItem.length > 0) {
            SubtitleStream[] c_stream = playlistObjFromBin[i].PlayItem[itemNum].Angle[0].PGtextSTStream;
            for (int j = 0; j < c_stream.length; j++) {
              if (c_stream[j].number == currentSubsNum) {
                subs = c_stream[j];
                return subs;
              }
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
   * Jumps forward one mark unless already on the last; for example, with 5 marks, index 3 jumps to
   * 4 while index 4 stays.
   */
  private void moveToNextSlide() {

    int maxChapters = App.getInstance().getCurrentState().getMarkInfo().length;
    int currentMark = getCurrentChapter();

    if (currentMark < (maxChapters - 1)) {
      jumpToMark(currentMark + 1);
    }
  }

  /**
   * Jumps back one mark unless already at index 0.
   */
  private void moveToPreviousSlide() {
    int currentMark = getCurrentChapter();
    if (currentMark > 0) {
      jumpToMark(currentMark - 1);
    }
  }

  private void jumpToMark(int chapterIndex) {
    playbackController.skipToMark(chapterIndex);
  }

  /**
   * Chapter numbers above 0xff, such as 0xfffe, are reported as index 0.
   */
  private int getCurrentChapter() {
    int markIndex = ConfigStore.getInstance().getChapterNumber(true);
    if (markIndex > 0xff) {
      return 0;
    } else {
      return markIndex;
    }
  }

  /**
   * Shared key handling: navigation keys restart the popup countdown, and ENTER in NO4K_WARNING
   * proceeds. Outside VAM, VAM_PLAY_ALL and VAMAutoPlay it stops there; inside them, LEFT and
   * RIGHT step between marks for gallery pieces, whose name contains SF_Gallery but not Inst.
   */
  protected void onKeyPressed(Object sender, Object arg) {
    if (isPopupMode && PlaybackManager.isNavigationKey(presentation, arg)) {
      resetPUTimer();
    }

    String stateName = App.getInstance().getCurrentState().getStateName();
    String pieceName = (String) App.getInstance().getVariable("vamPieceName");

    if ("NO4K_WARNING".equals(stateName)
        && ((KeyEvent) arg).getKeyCode() == KeyEvent.VK_ENTER) {
      App.getInstance().proceed();
    }

    if (!("VAM".equals(stateName) || "VAM_PLAY_ALL".equals(stateName) || "VAMAutoPlay".equals(stateName))) {
      return;
    }

    if (pieceName.indexOf("SF_Gallery") >= 0 && pieceName.indexOf("Inst") < 0) {
      if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_RIGHT) {
        moveToNextSlide();
      } else if (((KeyEvent) arg).getKeyCode() == KeyEvent.VK_LEFT) {
        moveToPreviousSlide();
      }
    }
  }

  /**
   * Drops the auto-close timer and restores the subtitle flag saved when the popup opened.
   */
  public void playbackMenu_onPopUpClosed(Object sender, Object arg) {
	closePUTimer();
    restorePreviousSubtitleFlag();
  }

  /**
   * Toggles the popup. In the warning and interpol states it returns to the main menu, in DUB_CARD
   * it does nothing, and elsewhere it works only in popup mode: if a featured menu is open it
   * closes it, otherwise it opens a popup with an auto-close countdown (30000 by default).
   */
  public void playbackMenu_onPopUpPressed(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    final String stateName = App.getInstance().getCurrentState().getStateName();

    if ("INTERPOL".equals(stateName) || "WARNING_EUR".equals(stateName) || "WARNING_LAM".equals(stateName)  || "WARNING_ASIA".equals(stateName)) {
      //This allows up arrow press to allow returning to the Main Menu.
      App.getInstance().setState("MAIN_MENU");
    } else if ("DUB_CARD".equals(stateName)) {
      // Up arrow does nothing in this state.
    } else if (isPopupMode) {
      if (maxBookmarksAnimation != null) {

        maxBookmarksAnimation.finish();
        presentation.findControl("maximum_Bookmarks").setAlpha(0);
      }

      // A featured menu already in use means this press closes the popup rather than opening
      // another.
      if (PlaybackManager.isFeaturedMenuInUse()) {
        closePUMenus();
        closePUTimer();
        restorePreviousSubtitleFlag();

      } else {
    	  long time = 30000;
        warningPopupMessageEnabled = false;
        // With a saved menu path, VAM and intro states whose playlist is active, outside
        // full-screen SD, get the VAM popup with a 10000 countdown. VAMAutoPlay without permission
        // gets nothing, and everything else gets the top menu.
        if (!"".equals(PlaybackManager.currentMenuId)) {
          hideOSI();

          if ("VAM".equals(stateName) || stateName.equals("MAIN_FEATURE_INTRO")) {
        	  if(PlaybackManager.isPlaylistActive(PlaylistManager.getInstance().getPlaylistByName((String) App.getInstance().getVariable("vamPieceName"))) && !Xlet.fullscreenSD){
              time= 10000;
              PlaybackManager.autoSaveEnabled = false;
              // The player's subtitle flag is turned off while the popup shows, and its previous
              // value is stored as "true" or "false" in the subFlag variable, with autosave off
              // around the change.
              boolean subs = MediaPlayer.getInstance().getSubtitleFlag();
              MediaPlayer.getInstance().setSubtitleFlag(false);
              MenuEvent menuEvent = new MenuEvent(1);
              MenuManager.getInstance().openMenu(MenuIds.VAM_POPUP_MENU, null, menuEvent);
              App.getInstance().setVariable("subFlag", subs ? "true" : "false");
              PlaybackManager.autoSaveEnabled = true;
              warningPopupMessageEnabled = true;
              
              initpop_Timer_Timer(time);

              startPUTimer();
              return;
            }
          } else if ("VAMAutoPlay".equals(stateName) && !PlaybackManager.allowVamAutoPlay) {
            return;
          }
          
          setToneMappingToConstant();
          closePUTimer();
          PlaybackManager.autoSaveEnabled = false;
          boolean subs = MediaPlayer.getInstance().getSubtitleFlag();
          MediaPlayer.getInstance().setSubtitleFlag(false);
          MenuEvent menuEvent = new MenuEvent(1);
          MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
          App.getInstance().setVariable("subFlag", subs ? "true" : "false");
          PlaybackManager.autoSaveEnabled = true;
          
        } else {
          // Without a saved path, the indicators and scene preview are hidden; trailers get the
          // trailer popup, and other states register a popup on the presentation before opening
          // the top menu.
          PlaybackManager.autoSaveEnabled = false;
          boolean subs = MediaPlayer.getInstance().getSubtitleFlag();
          MediaPlayer.getInstance().setSubtitleFlag(false);
          hideOSI();
          hideScenePreview();
          MenuEvent menuEvent = new MenuEvent(1);
          if ("FORCED_TRAILER".equals(stateName) || "INTL_FORCED_TRAILER".equals(stateName)) {
        	time = 30000;
            setToneMappingToConstant();
        	MenuManager.getInstance().openMenu(MenuIds.TRAILER_POPUP_MENU, (ControlPanel) null, (Object) null);
          } else {
        	  MenuManager.getInstance().addPopup(this.presentation, new PopupOpenEvent());
              
        	  setToneMappingToConstant();
        	  MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);
          }
          App.getInstance().setVariable("subFlag", subs ? "true" : "false");
          PlaybackManager.autoSaveEnabled = true;
        }

        // Both no-popup-yet routes that did not return end here, creating and starting the
        // countdown with the delay chosen above.
        initpop_Timer_Timer(time);
        startPUTimer();
      }
    }
  }

  private void hide(String controlId) {
    Layer control = presentation.findControl(controlId);
    if (control != null) {
      control.setVisible(false);
    }
  }

  /**
   * Hides both indicator containers, stops their fade-out timers and cancels any animation still
   * active, so that a popup never has an indicator fading over it.
   */
  private void hideOSI() {
    hide(OSI_COMM);
    hide(OSI);

    if (osiTimer != null) {
      osiTimer.stop();
    }
    if (osiCommTimer != null) {
      osiCommTimer.stop();
    }

    if (startOSIani != null) {
      if (startOSIani.isActive()) {
        startOSIani.cancel();
        startOSIani = null;
      }
    }

    if (startCommOSIani != null) {
      if (startCommOSIani.isActive()) {
        startCommOSIani.cancel();
        startCommOSIani = null;
      }
    }

    if (endOSIani != null) {
      if (endOSIani.isActive()) {
        endOSIani.cancel();
        endOSIani = null;
      }
    }
    if (endCommOSIani != null) {
      if (endCommOSIani.isActive()) {
        endCommOSIani.cancel();
        endCommOSIani = null;
      }
    }
  }

  /**
   * Reopens the saved menu path in order, passing each menu the same event that carries the
   * remembered menu and item ids. Any piece name containing SF_PlayAll, for example
   * "SF_PlayAll_2", is reduced to "SF_PlayAll" before PlaybackManager.navigateToItem. The path is
   * reset afterwards so it is not replayed.
   */
  protected void showMenus() {
    Logger.log("ShowMenus");
    Logger.log("lastMenuOpenedID: " + PlaybackManager.currentMenuId);
    Logger.log("lastVAMButtonID: " + PlaybackManager.currentItemId);
    String pieceName = (String) App.getInstance().getVariable("vamPieceName");
    if(pieceName != null && pieceName.indexOf("SF_PlayAll")>-1){
      pieceName = "SF_PlayAll";
    }
    PlaybackManager.navigateToItem(pieceName);
    MenuEvent event = new MenuEvent(PlaybackManager.currentMenuId, 3, PlaybackManager.currentItemId, (Object) null);

    int menuCount = PlaybackManager.menuPath.size();
    for (int i = 0; i < menuCount; i++) {
      String menu = (String) PlaybackManager.menuPath.get(i);
      Logger.log("showMenus: " + menu);
      MenuManager.getInstance().openMenu(menu, null, event);
    }
    PlaybackManager.resetMenuPath();
  }

  /**
   * Turns popup mode on for feature, VAM-type and intro states, and for trailers only on
   * non-rental discs; any other state turns it off.
   */
  public void playbackMenu_onStatePresented(Object sender, Object arg) {

    if ("MAIN_FEATURE".equals(arg)) {
      isPopupMode = true;
    } else if ("VAM".equals(arg) || "VAM_PLAY_ALL".equals(arg) || "VAMAutoPlay".equals(arg) || "MAIN_FEATURE_INTRO".equals(arg)) {
      isPopupMode = true;
    } else if ("FORCED_TRAILER".equals(arg) || "INTL_FORCED_TRAILER".equals(arg)) {

      if (!DiscInfo.isRental()) {
        isPopupMode = true;
      }

    } else {
      isPopupMode = false;
    }
  }

  private void hideScenePreview() {
    hide(SCENE_PREVIEW);
    if (scenePreview != null) {
      scenePreview.cancel();
    }
  }

  /**
   * Shows a fading thumbnail for a scene, centred in a 1920 by 1080 frame. The layer id is "ss_"
   * plus the two-digit value of index + 1 + MULTI_DISC_OFFSET; for example, index 2 with offset 0
   * gives "ss_03", and index 12 gives "ss_13". If that is missing it tries the id with "_nor",
   * then entry index of the "ss_group" layers, then the default bitmap's name with its last two
   * characters replaced by the same number.
   */
  private void showScenePreview(int sceneNumber) {
    if (AppConfig.BDLiteMode) {
    	return;
    }

    ImageControl scenepreview;
    int index = sceneNumber;
    scenepreview = ((ImageControl) presentation.findControl(SCENE_PREVIEW));

    String layerId = "ss_";

    int layerIndex = (1 + index) + AppConfig.MULTI_DISC_OFFSET;
    if (layerIndex < 10) {
      layerId += "0";
    }
    layerId += Integer.toString(layerIndex);

    Layer layerObj = ResourceLoader.findLayer(layerId);
    
    if (layerObj == null) {
    	layerObj = ResourceLoader.findLayer(layerId+"_nor");
    }

    if (layerObj == null) {
    	Bitmap[] layers = ResourceLoader.findLayers("ss_group");
    	if (layers == null) {
    		//Is the default thumbnail a language-specific layer?
    		Layer defaultLayerObj = scenepreview.getLayer();
    		if (defaultLayerObj instanceof Bitmap) {
    			Bitmap defaultLayerBitmap = (Bitmap) defaultLayerObj;
    			String layerName = defaultLayerBitmap.getName();
    			// For example, a default bitmap named "thumb_07" with layerIndex 3 becomes
    			// "thumb_03"; names of two characters or fewer are not rewritten.
    			if (layerName.length() > 2) {
    				layerName = layerName.substring(0, layerName.length() - 2);
    				if (layerIndex < 10) {
        				layerName += "0";
        			}
    				layerName += Integer.toString(layerIndex);
    				
    				layerObj = ResourceLoader.findLayer(layerName);
    				
    				if (layerObj == null) {
    					Logger.logAtLevel("SCENE PREVIEW: language specific layer is null!", 100);
    					return;
    				}
    			}
    		}

    		if (layerObj == null) {
    			Logger.logAtLevel("SCENE PREVIEW: ss_group is null!", 100);
    			return;
    		}
    	} else {
    		layerObj = layers[index];
    	}
    }

    if (layerObj == null) {
      Logger.logAtLevel("SCENE PREVIEW: layer is null!", 100);
      return;
    }

    // Centring example: a 400 by 224 layer gets x = (1920 - 400) / 2 = 760 and y = (1080 - 224) /
    // 2 = 428.
    int layerX = (1920 - layerObj.getWidth()) / 2;
    int layerY = (1080 - layerObj.getHeight()) / 2;
    int layoutWidth = layerObj.getWidth();
    int layoutHeight = layerObj.getHeight();
    scenepreview.setLayer(layerObj);
    scenepreview.setBounds(layerX, layerY, layoutWidth, layoutHeight);
    scenepreview.setVisible(true);
    scenepreview.setAlpha(0);

    // Starting from alpha 0, the keyframes raise the alpha to 1 by 0.25, hold it until 0.75 and
    // fade back to 0 at 1.0; the name matches scenePreview_onAnimationEnd.
    scenePreview = new Animation(4.0f, scenepreview);
    scenePreview.setName("scenePreview");
    scenePreview.keyframes.addKeyframe(0.25f, 1.0f);
    scenePreview.keyframes.addKeyframe(0.75f, 1.0f);
    scenePreview.keyframes.addKeyframe(1.0f, 0.0f);
    scenePreview.attachTo(presentation);
    scenePreview.play(false);
  }

  /**
   * If the preview was already hidden, for instance by a popup opening, tone mapping is left
   * alone; only a preview that ended while visible switches back to dynamic, under the popup-close
   * rate rule.
   */
  public void scenePreview_onAnimationEnd(Object sender, Object arg) {
    ImageControl scenepreview = ((ImageControl) presentation.findControl(SCENE_PREVIEW));
    
    if (scenepreview == null || !scenepreview.isVisible()) {
      Logger.logVerbose("scenePreview_onAnimationEnd - from popup open");
      return;
    }

    Logger.logVerbose("scenePreview_onAnimationEnd - from normal animation end");
    
    setToneMappingToDynamic(true);
  }

  /**
   * Same rule as the scene preview: dynamic tone mapping only returns when the main indicator
   * faded out while still visible.
   */
  public void endOSIani_onAnimationEnd(Object sender, Object arg) {
    BonusContainer osi = ((BonusContainer) presentation.findControl(OSI));
    
    if (osi == null || !osi.isVisible()) {
      Logger.logVerbose("endOSIani_onAnimationEnd - from popup open");
      return;
    }
    
    Logger.logVerbose("endOSIani_onAnimationEnd - from normal animation end");
    
    setToneMappingToDynamic(true);
  }

  public void endCommOSIani_onAnimationEnd(Object sender, Object arg) {
    BonusContainer comm = ((BonusContainer) presentation.findControl(OSI_COMM));
    
    if (comm == null || !comm.isVisible()) {
      Logger.logVerbose("endCommOSIani_onAnimationEnd - from popup open");
      return;
    }
    
    Logger.logVerbose("endCommOSIani_onAnimationEnd - from normal animation end");
    
    setToneMappingToDynamic(true);
  }

  /**
   * Shows the main indicator with only the current audio and subtitle entries visible. The player
   * numbers are 1-based, so 1 is subtracted to get a child index. An audio index past the end
   * falls back to the first child; a subtitle index past the end, or subtitles turned off, picks
   * the last child. For example, audio 3 with two children gives index 2, so child 0 is shown.
   */
  private void showOSI() {
  
    if (AppConfig.BDLiteMode) {
      return;
    }


    BonusContainer osiCon = ((BonusContainer) presentation.findControl(OSI));
    osiCon.setAlpha(0);
    osiCon.setVisible(true);

    BonusContainer audioStreams = ((BonusContainer) presentation.findControl("audioOSIStreams"));
    BonusContainer subtitleStreams = ((BonusContainer) presentation.findControl("subtitleOSIStreams"));
    int audioNumber = MediaPlayer.getInstance().getAudio() - 1;
    int subtitleNumber = MediaPlayer.getInstance().getSubtitle() - 1;
    boolean subtitleFlag = MediaPlayer.getInstance().getSubtitleFlag();
    Layer audioTrack = null, subtitleTrack = null;

    if (audioNumber >= audioStreams.getChildren().size()) {
      audioTrack = audioStreams.getChild(0);
    } else {
      audioTrack = audioStreams.getChild(audioNumber);
    }
    if (subtitleNumber >= subtitleStreams.getChildren().size()) {
      subtitleTrack = (Control )subtitleStreams.getChildren().getLast();
    } else {
      subtitleTrack = subtitleStreams.getChild(subtitleNumber);
    }


    if (!subtitleFlag) {
      subtitleTrack = (Control )subtitleStreams.getChildren().getLast();
    }

    AudioSubtitleSelector mainFeatureState = ((AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE"));

    BonusContainer COMM_Container = (BonusContainer) presentation.findControl(OSI_COMM);
    // The commentary indicator is hidden so that only the main one fades in.
    if (COMM_Container != null) {
      COMM_Container.setVisible(false);
    }

    audioStreams.setAlpha(1);
    audioStreams.setVisible(true);
    subtitleStreams.setAlpha(1);
    subtitleStreams.setVisible(true);

    for (Iterator iterator = audioStreams.getChildren().iterator(); iterator.hasNext(); ) {
      Control control = (Control) iterator.next();
      control.setVisible(false);
    }

    for (Iterator iterator_sub = subtitleStreams.getChildren().iterator(); iterator_sub.hasNext(); ) {
      Control control_sub = (Control) iterator_sub.next();
      control_sub.setVisible(false);
    }

    if (audioTrack != null) {
      audioTrack.setAlpha(1);
      audioTrack.setVisible(true);
    }

    if (subtitleTrack != null) {
      subtitleTrack.setAlpha(1);
      subtitleTrack.setVisible(true);
    }


    startOSIAnimation(osiCon, COMM_Container);

  }

  /**
   * True for a list of one or two children whose first and last ids contain "on" and "off" in
   * either order, ignoring case. A single child counts only if its own id contains both; longer
   * lists always return false.
   */
  private boolean isOnOffPair(LinkedList oList) {
    boolean flag = false;
    if (oList.size() > 2) {
      flag = false;
    } else {
      Control f = (Control) oList.getFirst();
      Control l = (Control) oList.getLast();
      flag = ((f.getId().toLowerCase().indexOf("on") >= 0)
          && (l.getId().toLowerCase().indexOf("off") >= 0));
      flag = flag || ((f.getId().toLowerCase().indexOf("off") >= 0)
          && (l.getId().toLowerCase().indexOf("on") >= 0));
    }
    return flag;
  }


  /**
   * Shows the commentary indicator, or the main one when USE_OSI_FOR_COMMOSI is set. The main
   * container is hidden, and the commentary container only appears when the feature has an English
   * ACOM audio stream. The on or off confirmation follows whether commentary audio is active.
   */
  private void showCOMMOSI() {

    if (AppConfig.BDLiteMode) {
      return;
    }

    if (AppConfig.USE_OSI_FOR_COMMOSI) {
      showOSI();
      return;
    }
   
    boolean subtitleFlag = MediaPlayer.getInstance().getSubtitleFlag();

    BonusContainer osiCon = ((BonusContainer) presentation.findControl(OSI));
    osiCon.setAlpha(0);
    osiCon.setVisible(false);


    boolean hasCommentary = false;
    AudioSubtitleSelector mainFeatureState = ((AudioSubtitleSelector) App.getInstance().getState("MAIN_FEATURE"));

    hasCommentary = mainFeatureState.hasAudioStream("eng","ACOM");

    BonusContainer COMM_Container = (BonusContainer) presentation.findControl(OSI_COMM);
    if (COMM_Container != null) {
      COMM_Container.setVisible(false);
    }
    Layer commentary_on = presentation.findControl("comm_confirmation_on");
    Layer commentary_off = presentation.findControl("comm_confirmation_off");

    if (commentary_on != null) {
      commentary_on.setVisible(false);
    }
    if (commentary_off != null) {
      commentary_off.setVisible(false);
    }

    if (hasCommentary && COMM_Container != null) {
      BonusContainer audioStreams_comm = ((BonusContainer) presentation.findControl("audioOSIStreamsComm"));
      audioStreams_comm.setAlpha(1);
      audioStreams_comm.setVisible(true);
      COMM_Container.setVisible(true);
      COMM_Container.setAlpha(0);

      if (PlaybackManager.isAudioCommentaryActive()) {
        commentary_on.setAlpha(1);
        commentary_on.setVisible(true);
        commentary_off.setAlpha(0);
        commentary_off.setVisible(false);
      } else {
        commentary_off.setAlpha(1);
        commentary_off.setVisible(true);
        commentary_on.setAlpha(0);
        commentary_on.setVisible(false);

      }
      BonusContainer subtitleStreams_Comm = ((BonusContainer) presentation.findControl("subtitleOSIStreamsComm"));
      if (PlaybackManager.hasCommentarySubtitles() && subtitleStreams_Comm != null) {
    	  
    	  BonusContainer subtitleStreams_comm = ((BonusContainer) presentation.findControl("subtitleOSIStreamsComm"));
          subtitleStreams_comm.setAlpha(1);
          subtitleStreams_comm.setVisible(true);	  
	      
      	  Iterator it = subtitleStreams_comm.getChildren().iterator();
      	  while (it.hasNext()) {
      		 ((Control) it.next()).setVisible(false);
      	  }
      	  
      	  Control chld = null;
      	  Stream current = mainFeatureState.getCurrentSubtitleObject();
          // With subtitles on and an SCOM stream current, a list that is not an on/off pair shows
          // the child whose id ends with the stream's language (for example "..._eng" for "ENG"),
          // or nothing if none matches. An on/off pair shows its "_on" child.
          if(subtitleFlag && ( current.streamType.equals("SCOM")) ){
        	  if (!isOnOffPair(subtitleStreams_comm.getChildren())) {
        		  for (int i = 0; i < subtitleStreams_comm.getChildren().size(); i++) {
        			  chld = subtitleStreams_comm.getChild(i);
        			  if (chld.getId().toLowerCase().endsWith(current.language.toLowerCase())) {
        				  break;
        			  }
        			  chld = null;
        		  }
        	  }
        	  else {
        		  chld = (Control) subtitleStreams_comm.getChildren().getFirst();
        		  if (chld.getId().toLowerCase().indexOf("_on") <= -1) {
        			  chld = (Control) subtitleStreams_comm.getChildren().getLast();
        		  }
        	  }
          }
         else {
        	 // Otherwise the "_off" child is shown: the last child if its id has "_off", else the
        	 // first.
        	 chld = (Control )subtitleStreams_comm.getChildren().getLast();         
          if(chld.getId().toLowerCase().indexOf("_off") <= -1){
        	  chld = (Control )subtitleStreams_comm.getChildren().getFirst();
          }
         }
          
          if(chld != null){
        	  chld.setAlpha(1);
              chld.setVisible(true);	              
          }
          
          
      }
    }
    startOSIAnimation(osiCon, COMM_Container);
  }

  /**
   * In the feature, choosing any audio other than ACOM clears disableFeatureCommentary. In VAM
   * states with more than one audio stream, a change toggles the deleted-scenes mode.
   */
  private void onPrimaryAudioChange() {
    if ("MAIN_FEATURE".equals(App.getInstance().getCurrentState().getStateName())) {
      Object currentTrack = App.getInstance().getVariable("audioSetting");
      if (!"ACOM".equals(currentTrack)) {
        App.getInstance().setVariable("disableFeatureCommentary", null);
      }
    } else if ("VAM".equals(App.getInstance().getCurrentState().getStateName()) || "VAM_PLAY_ALL".equals(
        App.getInstance().getCurrentState().getStateName()) || "VAMAutoPlay".equals(
        App.getInstance().getCurrentState().getStateName())) {
      if (App.getInstance().getCurrentState().getNumberOfAudioStreams() > 1) {
        PlaybackManager.toggleDeletedScenes();
      }
    }
  }

  private void onSubtitleChange(boolean flagChanged) {
    if ("MAIN_FEATURE".equals(App.getInstance().getCurrentState().getStateName())) {
    }
  }

  /**
   * Starts a one-unit fade-in only when no fade-in is running and none is pending, and finishes
   * any fade-out first. The fade-out timer is restarted each time, so repeated calls keep the
   * indicator up for a full 3000 after the last one. The second block is gated on osi too, but
   * only animates comm when comm exists and is visible.
   */
  private void startOSIAnimation(BonusContainer osi, BonusContainer comm) {

    if (osi != null) {
      if (!osiTimer.isRunning() && startOSIani == null || startOSIani != null && !startOSIani.isActive()) {
        if (endOSIani != null) {
          endOSIani.finish();
        }
        if (osi != null) {
          startOSIani = new Animation(1f, osi);
          startOSIani.keyframes.addKeyframe(1f, 1.0f);

          startOSIani.play(false);
        }
      }
      osiTimer.stop();
      osiTimer.startOn(presentation);
    }

    if (osi != null) {
      if (!osiCommTimer.isRunning() && startCommOSIani == null || startCommOSIani != null && !startCommOSIani.isActive()) {
        if (endCommOSIani != null) {
          endCommOSIani.finish();
        }
        if (comm != null && comm.isVisible()) {
          startCommOSIani = new Animation(1f, comm);
          startCommOSIani.keyframes.addKeyframe(1f, 1.0f);

          startCommOSIani.play(false);
        }
      }
      osiCommTimer.stop();
      osiCommTimer.startOn(presentation);
    }
  }

  /**
   * Fades the main indicator to alpha 0 unless a fade-out is already running; the animation name
   * matches endOSIani_onAnimationEnd, which restores tone mapping afterwards.
   */
  public void osiTimer_onTimerTick(Object sender, Object arg) {
    BonusContainer osi = ((BonusContainer) presentation.findControl(OSI));
    if (osi == null) {
      return;
    }

    if (endOSIani != null && endOSIani.isActive()) {
      return;
    }
    endOSIani = new Animation(1f, osi);
    endOSIani.setName("endOSIani");
    endOSIani.keyframes.addKeyframe(1f, 0.0f);
    endOSIani.attachTo(presentation);
    endOSIani.play(false);

  }

  /**
   * Commentary counterpart of osiTimer_onTimerTick; a hidden container is left alone.
   */
  public void osiCommTimer_onTimerTick(Object sender, Object arg) {
    BonusContainer comm = ((BonusContainer) presentation.findControl(OSI_COMM));
    if (comm == null) {
      return;
    }
    if (!comm.isVisible()) {
      return;
    }

    if (endCommOSIani != null && endCommOSIani.isActive()) {
      return;
    }

    endCommOSIani = new Animation(1f, comm);
    endCommOSIani.setName("endCommOSIani");
    endCommOSIani.keyframes.addKeyframe(1f, 0.0f);
    endCommOSIani.attachTo(presentation);
    endCommOSIani.play(false);
  }

  public void playbackListener_onMarkReached(Object sender, Object arg) {

    if (!isPopupMode) {
      return;
    }



  }

  /**
   * A rate change counts as activity and restarts the popup countdown.
   */
  public void playbackListener_onRateChangeEvent(Object sender, Object arg) {
    if (isPopupMode) {
      resetPUTimer();
    }

  }

  /**
   * In popup mode a stream change restarts the countdown before the audio-specific handling.
   */
  public void playbackMenu_onPrimaryAudioChange(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    if (isPopupMode) {
      resetPUTimer();
    }

    onPrimaryAudioChange();
  }

  public void playbackMenu_onSubtitleChange(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    if (isPopupMode) {
      resetPUTimer();
    }

    onSubtitleChange(false);
  }

  public void playbackMenu_onSubtitleFlagChange(Object sender, Object arg) {
    if(isResumeMode){
      return;
    }
    if (isPopupMode) {
      resetPUTimer();
    }

    onSubtitleChange(true);
  }

  protected void GenerateControlsInfo() {
  }

  protected BonusContainer getMainContainer() {
    return null;
  }


  /**
   * Exceptions while setting up the indicators are only printed, so resource loading still
   * completes.
   */
  private void initOnScreenMessages() {
    try {
      initStreamsOSI();
      hideOSI();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets the stream lists and hides the main indicator container, with wrap-around enabled;
   * without an OSI control the lists stay empty.
   */
  private void initStreamsOSI() {
    streamProperties = new ArrayList();
    streamPropertiesMap = new HashMap();

    streamsContainer = (BonusContainer) presentation.findControl(OSI);
    if (streamsContainer == null) {
      return;
    }

    streamsContainer.setWrapAround(true);
    streamsContainer.setAlpha(1.0f);
    streamsContainer.setVisible(false);
  }

  /**
   * The language is the part of the id before the first underscore, in lower case; for example,
   * "ENG_sub" gives "eng". The control is added to the container and mapped back to its id.
   */
  private void addSubtitleButton(Control streams) {
    streamsContainer.addItem(streams);
    String id = streams.getId();
    StringTokenizer tokenizer = new StringTokenizer(id, "_", false);
    SubtitleStream subtitleStream = new SubtitleStream(id, tokenizer.nextToken().toLowerCase());
    streamProperties.add(subtitleStream);
    streamPropertiesMap.put(subtitleStream, streams.getId());
  }

  /**
   * A control with id "none" is added to the container but gets no stream entry.
   */
  private void addAudioButton(Control streams) {
    streamsContainer.addItem(streams);
    String id = streams.getId();
    if (!id.equals("none")) {
      StringTokenizer tokenizer = new StringTokenizer(id, "_", false);
      AudioStream audioStream = new AudioStream(id, tokenizer.nextToken().toLowerCase());
      streamProperties.add(audioStream);
      streamPropertiesMap.put(audioStream, id);
    }
  }

  /**
   * Routes app user events. A chapter event serves a pending scene preview, and an action during a
   * presented feature in a menu state shows an indicator. A media event re-runs media-presented
   * handling and overlays outside the main menu, or clears the modes when media stops. Timeout
   * events set a custom popup delay, and popup-end restores subtitles and tone mapping.
   */
  public void playbackMenu_onUserEvent(Object sender, Object arg) {

    if (arg instanceof ChapterEvent) {
      ChapterEvent chapterEvent = ((ChapterEvent) arg);

      if (PlaybackManager.pendingScenePreview) {
        PlaybackManager.pendingScenePreview = false;


        showScenePreview(chapterEvent.chapterNumber);
      }

    } else if (arg instanceof ActionEvent) {

      if (PlaybackManager.isMenuStateActive()) {
        AudioSubtitleSelector audioSubtitleSelector = (AudioSubtitleSelector) App.getInstance().getCurrentState();
        if (audioSubtitleSelector.getStateName().equals("MAIN_FEATURE") && ((PlaybackState) audioSubtitleSelector).isMediaPresented()) {

          ActionEvent actionEvent = (ActionEvent) arg;

          if (!"commentary_extras".equals(actionEvent.getActionName())) {
            showOSI();
          } else {
            // For commentary_extras, a manual action while commentary audio with commentary
            // subtitles is active shows nothing; automatic actions still show the commentary
            // indicator.
            if (PlaybackManager.hasCommentarySubtitles() && PlaybackManager.isAudioCommentaryActive() &&
                !actionEvent.isAutomatic()) {
              return;
            } else {
              showCOMMOSI();
            }
          }
        }
      }
    } else if (arg instanceof MediaEvent) {

      if (((MediaEvent) arg).started) {
        // Media starting always ends resume mode, which lets the skipped media-presented handling
        // run now for non-menu states.
        isResumeMode = false;

        String stateName = App.getInstance().getCurrentState().getStateName();
        if (!"MAIN_MENU".equals(stateName)) {
          this.playbackListener_onMediaPresented(null, arg);

          if ("MAIN_FEATURE".equals(stateName)) {

            if (!AppConfig.BDLiteMode) {
              MenuManager.getInstance().openMenu(MenuIds.FEATURE_OVERLAY, null, arg);
            }
          } else if ("VAM".equals(stateName) || "VAM_PLAY_ALL".equals(stateName) ||
              "VAMAutoPlay".equals(stateName)) {
            if(App.getInstance().getCurrentState().getType() == 1) {
	            Playlist currentVAMPlaylist = PlaylistManager.getInstance().getPlaylistByName(
	                (String) App.getInstance().getVariable("vamPieceName"));
	    	  	if(!PlaybackManager.isPlaylistActive(currentVAMPlaylist) || Xlet.fullscreenSD) {
	    	  		MenuManager.getInstance().openMenu(MenuIds.VAM_OVERLAY,null,arg);
	    	  	}
            }
          }
        }
      } else {
        isPopupMode = false;
        isResumeMode = false;
      }
    } else if (arg instanceof TimeoutEvent) {
      // The event's delay replaces the popup countdown, and the new countdown starts at once.
      initpop_Timer_Timer(((TimeoutEvent) arg).getDelay());
      startPUTimer();
    } else if (arg instanceof MaximumBookmarksEvent) {
      if (maxBookmarksAnimation != null) {

        maxBookmarksAnimation.finish();
        presentation.findControl("maximum_Bookmarks").setAlpha(0);
      }
    } else if (arg instanceof PopupEndEvent) {
    	restorePreviousSubtitleFlag();
    	setToneMappingToDynamic(true);
    }
  }

  /**
   * Handles player keys of type 401. Code 425 goes to onPlayerChapterNextPressed, and code 415
   * toggles the rate between 0 and 1 in pausable or FSK warning states, so any rate other than
   * 1.0, such as 2.0, goes to 1.0. Code 424 only reads the current state.
   */
  public void playbackMenu_onPlayerKeyEvent(Object sender, Object arg) {

    if (arg instanceof UserEvent) {
      UserEvent ue = (UserEvent) arg;
      if (ue.getType() == 401) {
        if (ue.getCode() == 424) {
          PlaybackState2 currentState = App.getInstance().getCurrentState();

        } else if (ue.getCode() == 425) {
          final PlaybackState2 playbackState2 = App.getInstance().getCurrentState();
          onPlayerChapterNextPressed();
        } else if (ue.getCode() == 415) {
          PlaybackState2 currentState = App.getInstance().getCurrentState();
          if (currentState instanceof PausableState ||
              currentState instanceof GermanFskWarning) {
            if (MediaPlayer.getInstance().getRate() == 1.0f) {
              MediaPlayer.getInstance().setRate(0.0f);
            } else {
              MediaPlayer.getInstance().setRate(1.0f);
            }
          }
        }
      }
    }
  }

  /* Skips the splash on the main menu when the chapter-next key is pressed. */
  protected void onPlayerChapterNextPressed() {
    if ("MAIN_MENU".equals(App.getInstance().getCurrentState().getStateName())) {
      if (splashEnd) {
        return;
      }

      // Same double-checked latch as the splash timers, so a key press and a timer tick cannot
      // both open the top menu.
      synchronized (syncObject) {
        if (splashEnd) {
          return;
        }
        if ("MAIN_MENU".equals(App.getInstance().getCurrentState().getStateName())) {
          TopMenuState mobj = (TopMenuState) App.getInstance().getCurrentState();

          if (AppConfig.HAS_SPLASH && mobj.isSplashPlayRequired()) {
            ControlPanel currentMenu = MenuManager.getInstance().getCurrentMenu();

            if (splashEnd || currentMenu.getId().equals(MenuIds.TOP_MENU)) {
              return;
            }

            // Moves playback to the next entry mark and stops both splash timers before latching,
            // so that neither handler reopens menus after the top menu opens here.
            MediaPlayer.getInstance().nextEntryMark();
            splashTimer.stop();
            if (splashTimerDelay != null) {
              splashTimerDelay.stop();
            }
            splashEnd = true;

            MenuEvent menuEvent = new MenuEvent(1);
            MenuManager.getInstance().openMenu(MenuIds.TOP_MENU, null, menuEvent);

          }
        }


      }
    }
  }
}
