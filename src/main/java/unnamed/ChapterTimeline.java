package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * UI for displaying the scenes of the feature and allowing their selection.
 */
public class ChapterTimeline extends BaseControl
{

    /**
     * Positioned on load by the chapter's share of the feature duration times the bar width,
     * offset from progressMarkInitialRelativeX.
     */
    private ProgressBar progressBar;
    private Timer timer;
    private TextControl currentTimeControl;
    private Control progressMark;

    /**
     * One second in media-time units. It is used as the refresh period of the progress timer.
     */
    protected static final long MEDIA_SECOND = 1000000000;

    /**
     * Stays -1 until the first load. Until then updateChapterMark ignores every index.
     */
    private int chapterCount = -1;

    private long progressMarkTime;

    private int currentChapter = 0;
    protected ListContainer sceneThumbnail;

    protected ListContainer scene_list;
    protected Dispatcher drawer = Dispatcher.getInstance();
    private Timer keysAccelerationTimer;

    /**
     * X of the mark at its chapter-0 position, captured before the first move. Every later
     * position is added to it, so it must not be re-read after the mark has moved.
     */
    private int progressMarkInitialRelativeX = 0;

    /**
     * Listens for the play back events
     */
    PlaybackListener listener;

    double stepFactor;

    /* Control that displays the number of the currently selected scene. */
    protected Control sceneNumber;

    protected int thumbnailBGWidth;
    
    /**
     * When true, the UI is redrawn when the selection changes.
     */
    protected boolean updateScreenOnSelection;

    protected ImageControl activationFrame;

    protected Feature feature;

    protected ImageControl ss_timeline;

    /**
     * Maps control groups to controls.
     */
    protected Hashtable mControlGroupsMap = new Hashtable();

    /**
     * Maps controls to their information objects.
     */
    protected Hashtable mControlInfoMap = new Hashtable();

    /**
     * Shifts all controls so that the timeline lines up with the parent menu.
     */
    public void scenesTimeline_onInit(Object source, Object arg1)
    {
        // Made visible before measuring, so getMinimumY reflects the laid-out controls.
        presentation.setVisible(true);
        int curYB = getMinimumY();
        // Fallback when the parent menu has no BaseControl controller. The timeline's top is then
        // moved to y=1080.
        int refYB = 1080;

        EventDispatcher ch = presentation.getParentMenu();

        if (ch != null && ch.getController() instanceof BaseControl)
        {
            refYB = ((BaseControl) ch.getController()).getMinimumY();
        }

        // Distance that puts this timeline's top edge on the parent's top edge. Example: own top
        // 900, parent top 700 gives -200. Kept in shiftY so getClipRectangle can undo it.
        shiftY = refYB - curYB;

        // need to shift all objects
        for (int i = 0; i < presentation.controls.size(); i++)
        {
            ((Control) presentation.controls.get(i)).translate(0, shiftY);
        }
    }

    /**
     * Scenes timeline on load event.
     */
    public void scenesTimeline_onLoad(Object source, Object arg1)
    {
        // Drawing is locked while controls and selection are rebuilt and unlocked just before
        // openFromParent. Every return path must reach the unlock.
        Dispatcher.getInstance().lock();

        feature = TitleService.getInstance().getFeature(
                PlaybackManager.getFeatureType());

        // init chapter counted from 0
        currentChapter = 0;

        // initialize controls for this particular presentation
        initControls();
        /* During animation we need the initial X of the progressMark for relative calculations. */
        if (!AppConfig.BDLiteMode)
        {
            // Read before updateProgressIndicator moves the mark further down this method. In
            // BDLite mode the mark is hidden and never moved, so the value stays 0.
            progressMarkInitialRelativeX = progressMark.getRelativeX();
        }

        if (listener == null)
        {
            listener = new PlaybackListener("playbackListener");
        }
        listener.attach(presentation);

        presentation.setKeyEnabled(false);

        if (timer == null)
        {
            // Created only once and reused on reloads; onClose stops it and clears it.
            timer = new Timer("timer1", MEDIA_SECOND, -1, true);
        }

        // sync media progress bar
        progressMarkTime = 0;
        // Only during the main feature does media time advance, so only then is the per-second
        // timer started at the end of loading.
        boolean running = false;

        /*
         * During the main feature the playlist media time is used, otherwise the stored media time.
         */
        if ("MAIN_FEATURE".equals(App.getSession().getCurrentState().getStateName()))
        {
            running = true;// resume timer on exit of ssTimeline
            progressMarkTime = App.getSession().getCurrentState().getPlaylistMediaTime();
        }
        else
        {
            progressMarkTime = SettingsStore.getMediaTime();
        }

        // Chapter indices are valid from 0 to chapterCount - 1.
        chapterCount = feature.getChapters().length;

        Logger.log("CHAPTER COUNT: " + chapterCount);

        if (!presentation.isVisible())
        {
            presentation.setVisible(true);
        }

        // This call also overwrites currentChapter from progressMarkTime, so the reset to 0 above
        // does not survive it.
        updateUI(progressMarkTime);

        // update scenetimeline position
        int ci = getCurrentChapter();

        Logger.log("CHAPTER INDEX : " + ci);

        scene_list.setWrapAround(false);

        // Muted so the programmatic select below does not play the scroll sound in
        // scene_list_onSelectionChange.
        playButtonSounds = false;

        // set selected index to be equal to the selection from main
        if (ci >= scene_list.getItems().size() - 1)
        {
            scene_list.select(scene_list.getItem(scene_list.getItems().size() - 1));
        }
        else
        {
            scene_list.select(scene_list.getItem(ci));
        }

        scene_list.refresh();

        // mark the scene to the prefered state
        if ("MAIN_FEATURE".equals(App.getSession().getCurrentState().getStateName()))
        {
            if (ci >= scene_list.getItems().size() - 1)
            {
                PlaybackManager.markSelectedHidden(scene_list.getItem(scene_list.getItems().size() - 1));
            }
            else
            {
                PlaybackManager.markSelectedHidden(scene_list.getItem(ci));
            }
            Dispatcher.getInstance().redraw();
        }
        else
        {
            if (progressMarkTime == 0)
            {
                PlaybackManager.markVisibleSelected(scene_list.getItem(ci));
            }
            else
            {
                if (ci >= scene_list.getItems().size() - 1)
                {
                    PlaybackManager.markSelectedHidden(scene_list.getItem(scene_list.getItems().size() - 1));
                }
                else
                {
                    PlaybackManager.markSelectedHidden(scene_list.getItem(ci));
                }
            }

            Dispatcher.getInstance().redraw();
        }

        // Sounds are restored only after the initial selection and marking are done.
        playButtonSounds = true;

        // update state flag
        if (ci == currentChapter)
        {
            updateProgressIndicator(ci);
        }
        else
        {
            updateChapterMark(ci);
        }

        Dispatcher.getInstance().unlock();
        openFromParent(source, arg1);

        // The timer starts only after openFromParent, so ticks never arrive before the menu is
        // open.
        if (running)
        {
            timer.start(presentation);
        }
    }

    /**
     * @param offsetClipY  whether to undo the vertical shift of the controls
     */
    protected Rectangle getClipRectangle(boolean offsetClipY)
    {

        Rectangle clip = new Rectangle(((Control) presentation.controls.get(0)).getBounds()); // background

        if (!AppConfig.BDLiteMode)
        {
            clip = clip.union(ss_timeline.getBounds()).
                union(progressMark.getBounds());
        }

        if (offsetClipY)
        {
            // Converts back to the coordinates the controls had before scenesTimeline_onInit
            // shifted them.
            clip.y -= shiftY;
        }

        if (DiscFlags.isOnPC && DiscFlags.USE_NEW_DRAWER)
        {
            return getSimulatorScaledClipRectangle(clip);
        }
        else
        {
            return clip;
        }
    }

    /**
     * Slides the timeline out of the screen.
     */
    public void animateOut(LinkedList onEndAnimationListener)
    {

        if (DiscFlags.isOnPC)
        {
            System.err.println("animateOut for> " + presentation.getId());
        }

        // The clip and draw mode are set only while the sequence runs and are reset afterwards.
        // Both must be restored on this path, or later drawing stays clipped.
        DisplayUtil.drawMode = 2;
        Xlet.screenGraphics.setClip(getClipRectangle(false));

        AnimationSequence out_s = new AnimationSequence();

        // move down below the bottom of the screen
        Animation a3 = new Animation(0.5f);
        int height = 1080;
        int yc = ((Control) presentation.getControls().get(0)).getY();

        // Moves the background's top edge down to y=1080. Example: top at 780 gives a vertical
        // travel of 300.
        a3.motion.vector.set(1.0f, height - yc);
        out_s.add(a3, onEndAnimationListener);

        out_s.setTarget(MenuManager.getInstance().getMenu(MenuIds.chapterTimeline));
        out_s.run(true);

        DisplayUtil.drawMode = -1;

        Xlet.screenGraphics.setClip(null);

    }

    /**
     * Scenes list on selection changed method
     */
    public void scene_list_onSelectionChange(Object source, Object arg1)
    {
        // Key input is detached while the selection is processed. It is reattached on both exits,
        // including before the null-source throw.
        PlaybackManager.removeKeyListener();
        ListContainer exit = (ListContainer) source;

        if (exit == null)
        {
            PlaybackManager.addKeyListener();
            throw new NullPointerException();
        }

        int index = ((ListContainer) source).getSelectedIndex();

        Logger.log("SELECTED CHANGED: " + index);
        // The selected list index is used directly as the chapter index.
        currentChapter = index;

        updateProgressIndicator(index);

        if (playButtonSounds)
        {
            PlaybackManager.playSound(PlaybackManager.scrollThumbnailsCommand);
        }

        PlaybackManager.addKeyListener();
    }

    /**
     * Scenes list on OK event
     */
    public void scene_list_onOK(Object source, Object arg1)
    {
        TimeUtil.pause(PlaybackManager.shortDelayMs);
        BonusContainer source_list = (ListContainer) source;

        App session = App.getSession();

        int index = source_list.getSelectedIndex();
        Logger.log("selected item: " + index);

        // Set before the menus close so the preview state is in place when playback resumes.
        PlaybackManager.pendingScenePreview = true;
        animateOut(presentation.controls);
        presentation.setVisible(false);

        ((BaseControl) presentation.getParentMenu().getController()).exitMenuAnimation();

        // Within the main feature, playback jumps in place. From anywhere else, the feature is
        // started at the chosen mark with media time reset to 0.
        if (session.getCurrentState().getStateName().equals("MAIN_FEATURE"))
        {
            playbackController.skipToMark(index);
            onCloseTimeline(index);
        }
        else
        {
            /** redirect to the main feature with new mark */
            App.getSession().put("mediaTime", new Long(0));
            SettingsStore.setMediaTime(0L);

            session.put("startMark", new Integer(index));
            session.setState("MAIN_FEATURE");
        }

        ControlPanel mainMenu = MenuManager.getInstance().getMenu(MenuIds.mainMenu);

        // The "no" argument makes onUnload skip its timeout reset and second slide-out, because
        // this method has already animated the timeline out.
        MenuManager.getInstance().closeMenu(presentation,
                mainMenu,
                "no",
                false);

        MenuManager.getInstance().closeMenu(mainMenu, null, "no", false);
    }

    public void scene_list_onKeyPressed(Object source, Object param2)
    {
        // Keys are ignored unless this menu is the active one.
        if (!presentation.isActive())
        {
            return;
        }

        int kc = ((KeyEvent) param2).getKeyCode();
        switch (kc)
        {
            case KeyEvent.VK_DOWN:
                MenuManager.getInstance().closeMenu(presentation, presentation, null, false);
                break;

            default:
                break;
        }
    }

    protected void initScenes()
    {
        Bitmap[] bi = ResourceLoader.findLayers("ss_group");

        // Assumes the "ss_group" layers hold at least one bitmap per chapter. Fewer bitmaps throw
        // an index error.
        for (int i = 0; i < feature.getChapters().length; i++)
        {
            Control control = new ImageControl("scene_thumbnail_" + i,
                    bi[i].getWidth(),
                    bi[i].getHeight(),
                    bi[i]);

            sceneThumbnail.addItem(control);
            control.setDrawer(drawer);
        }
    }

    /**
     * Stops the timer and releases the playback listener.
     */
    private void onClose(Object s, Object p)
    {

        // Both fields are cleared so a later load creates a fresh timer and listener, and a
        // repeated close does nothing.
        if (timer != null)
        {
            timer.stop();
            timer = null;
        }

        if (listener != null)
        {
            listener.release();
            listener = null;
        }
    }

    /**
     * Scenes timeline on unload method.
     */
    public void scenesTimeline_onUnload(Object source, Object param2)
    {
        "no".equals(param2);
        onClose(source, param2);
        // Resources are released before the conditional slide-out in onUnload.
        onUnload(source, param2);
    }

    /**
     * Scenes timeline on deactivate method.
     */
    public void scenesTimeline_onDeactivate(Object source, Object param2)
    {
        onClose(source, param2);
    }

    private void updateChapterMark(int newChapter)
    {
        // Ignores repeated or out-of-range indices, so the mark moves only to an existing chapter.
        if (newChapter != currentChapter && newChapter < chapterCount && newChapter >= 0)
        {
            Logger.log("CURRENT CHAPTER UPDATED: " + newChapter);
            currentChapter = newChapter;
            updateProgressIndicator(currentChapter);
        }

    }

    private int getCurrentChapter()
    {
        if ("MAIN_FEATURE".equals(App.getSession().getCurrentState().getStateName()))
        {
            // The player chapter number is not consulted here; the chapter comes from the playlist
            // media time.
            if (DiscFlags.isOnPC)
            {
                return getChapterFromMediaTime(App.getSession().getCurrentState().getPlaylistMediaTime());
            }

            int currentMarkIndex = ConfigStore.getInstance().getChapterNumber(true);

            // Clamps an out-of-range chapter number to the last chapter.
            if (currentMarkIndex >= feature.getChapters().length)
            {
                currentMarkIndex = feature.getChapters().length - 1;
            }

            return currentMarkIndex;
        }

        // Outside the main feature, the stored media time decides the chapter.
        return getChapterFromMediaTime(progressMarkTime);
    }

    /**
     * Function to format and set the content duration component on the timeline. It is currently expected to be in a
     * negative time format.
     */
    private void updateContentDuration(long mediaTime)
    {
        TextControl cont = (TextControl) presentation.getControl("content_duration");

        long mt = mediaTime;

        // Clamped so the remaining time is never negative. Example: duration 7200 s and a media
        // time of 7300 s gives 0.
        if (mt > feature.getDuration())
        {
            mt = feature.getDuration();
        }

        long diff = feature.getDuration() - mt;

        String value = "-" + TimeUtil.formatTime(new Long(diff), false);

        cont.setText(value);

        // at the end of the program the elapsed time shows the full duration
        if (value.equals("-00:00:00"))
        {
            currentTimeControl.setText(TimeUtil.formatTime(new Long(feature.getDuration()),
                    false));
        }
    }

    /**
     * Function to format and set the current timeline time component on the timeline.
     */
    public void updateCurrentMediaTime(long chapterTime)
    {
        // Re-fetched on every call. updateContentDuration reads this field, so this method must
        // run first in updateUI.
        currentTimeControl = (TextControl) presentation.getControl("current_media_time");

        currentTimeControl.setText(TimeUtil.formatTime(new Long(chapterTime), false));

    }

    /*
     * This function initializes controls to be manipulated on the timeline and hides the timeline
     * controls in BDLite mode.
     */
    protected void initControls()
    {
        progressBar = (ProgressBar) presentation.getControl("progress");

        progressMark = presentation.getControl("timeline_arrow");

        sceneThumbnail = (ListContainer) presentation.getControl("scene_thumbnail");

        sceneNumber = presentation.getControl("timeline_arrow");

        ss_timeline = (ImageControl) presentation.getControl("ss_timeline");

        //gather content duration / current time controls so they can be toggled based on a BDLite flag
        Layer layerContentDuration = presentation.getControl("content_duration");
        Layer layerCurrentMediaTime = presentation.getControl("current_media_time");
        // Hidden layers are both made invisible and fully transparent. The null checks allow
        // presentations that lack any of them.
        if (AppConfig.BDLiteMode)
        {
            //hide BDLite layers
            if (progressBar != null)
            {
                progressBar.setVisible(false);
                progressBar.setOpacity(0.0f);
            }

            if (progressMark != null)
            {
                progressMark.setVisible(false);
                progressMark.setOpacity(0.0f);
            }

            if (sceneThumbnail != null)
            {
                sceneThumbnail.setVisible(false);
                sceneThumbnail.setOpacity(0.0f);
            }

            if (sceneNumber != null)
            {
                sceneNumber.setVisible(false);
                sceneNumber.setOpacity(0.0f);
            }

            if (ss_timeline != null)
            {
                ss_timeline.setVisible(false);
                ss_timeline.setOpacity(0.0f);
            }

            if (layerContentDuration != null)
            {
                layerContentDuration.setVisible(false);
                layerContentDuration.setOpacity(0.0f);
            }

            if (layerCurrentMediaTime != null)
            {
                layerCurrentMediaTime.setVisible(false);
                layerCurrentMediaTime.setOpacity(0.0f);
            }
        }
        // Looked up in both modes, because the list stays usable in BDLite mode.
        scene_list = (ListContainer) presentation.getControl("scene_list");
        rightArrow = presentation.getControl("right_arrow");
        leftArrow = presentation.getControl("left_arrow");
    }

    /**
     * This function handles the invocation of the unloading of the timeline.
     */
    protected void onUnload(Object source, Object param2)
    {

        // "no" comes from closes that have already animated the timeline out. In that case neither
        // the timeout reset nor a second slide-out is wanted.
        if (!"no".equals(param2))
        {
            if (PlaybackManager.isMenuStateActive())
            {
                Logger.log("TIMER TIMEOUT UPDATE: 30 SEC");
                
                /*
                 * Reset the timeout timer if in the menu
                 */
                MenuManager.getInstance().sendEvent(presentation, new TimeoutEvent(30000));
            }

            animateOut(presentation.controls);
            presentation.setVisible(false);

        }

    }

    /**
     * To be called when closing the timeline
     */
    private void onCloseTimeline(int chapter)
    {
        Dispatcher.getInstance().lock();

        // The chapter event is sent before closing, while the presentation can still dispatch it.
        // Drawing stays locked across both steps.
        MenuManager.getInstance().sendEvent(presentation, new ChapterEvent(chapter));
        MenuManager.getInstance().closeMenu(presentation, "no", true);
        Dispatcher.getInstance().unlock();
    }

    /**
     * Closes the timeline when DOWN is pressed on the timeline arrow.
     */
    public void timeline_arrow_onKeyPressed(Object source, Object param2)
    {
        if (param2 != null && param2 instanceof KeyEvent)
        {
            KeyEvent kp = (KeyEvent) param2;
            switch (kp.getKeyCode())
            {
                case KeyEvent.VK_DOWN:
                    close();
                    break;
            }
        }
    }

    /**
     * This function closes the timeline.
     */
    private void close()
    {
        animateOut(presentation.controls);
        presentation.setVisible(false);
        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), null, false);
    }

    /**
     * Function to determine which chapter is currently being viewed based on the current time position.
     *
     * @param mediaTime  the current time of the feature
     * @return  the chapter at the current timeline position
     */
    private int getChapterFromMediaTime(long mediaTime)
    {
        // Scans from the last chapter downward and returns the first index that passes. Index 0 is
        // never tested and is the result when none passes.
        for (int ii = feature.getChapters().length - 1; ii > 0; ii--)
        {
            long dt = mediaTime - feature.getChapters()[ii];

            if (dt >= 1001000064L || dt >= -1001000064L)
            {
                return ii;
            }
        }
        return 0;
    }

    /**
     * This function is invoked by the timer to update the current time and content duration and position of the
     * progress bar.
     */
    public void timer1_onTimerTick(Object source, Object param2)
    {
        // Ticks that arrive while the timeline is hidden are dropped without a redraw.
        if (!presentation.isVisible())
        {
            return;
        }

        updateUI((Long) param2);
        Dispatcher.getInstance().redraw();
    }

    /**
     * Function to update the various UI components based on the media time.
     * 
     * @param time  the current media time
     */
    private void updateUI(long time)
    {
        if (!AppConfig.BDLiteMode)
        {
            // A ratio above 0.9999 snaps the bar full. Example: 7199.5 s of 7200 s gives 0.99993,
            // so the bar shows 1.0.
            if ((float) ((double) time / feature.getDuration()) > 0.9999)
            {
                progressBar.setProgress(1.0f);

            }
            else
            {
                progressBar.setProgress((float) ((double) time / feature.getDuration()));
            }

            updateCurrentMediaTime(time);
            updateContentDuration(time);
        }

        // The list is re-marked from media time on every call, overriding any selection made since
        // the last tick.
        currentChapter = getChapterFromMediaTime(time);

        for (int i = 0; i < scene_list.getItems().size(); i++)
        {
            scene_list.getItem(i).setSelected(false);
        }

        // mark the scene to the prefered state
        if ("MAIN_FEATURE".equals(App.getSession().getCurrentState().getStateName()))
        {
            // An index past the list end marks the last item instead.
            if (currentChapter >= scene_list.getItems().size())
            {
                scene_list.getItem(scene_list.getItems().size() - 1).setSelected(true);
            }
            else
            {
                scene_list.getItem(currentChapter).setSelected(true);
            }
        }
        else
        {
            if (currentChapter >= scene_list.getItems().size())
            {
                scene_list.getItem(scene_list.getItems().size() - 1).setSelected(true);
            }
            else
            {
                scene_list.getItem(currentChapter).setSelected(true);
            }
        }

    }

    /**
     * Function to update the sceneNumber textual component and the progressMark position on the progressBar.
     *
     * @param ci  the chapter to which the progress mark should be moved and the chapter label should be updated to
     */
    protected void updateProgressIndicator(int ci)
    {
        // ci must be a valid index into the chapter array. Unlike updateChapterMark, this method
        // does no range check.
        progressMarkTime = feature.getChapters()[ci];

        float curProd = (float) ((double) progressMarkTime / feature.getDuration());

        if (!AppConfig.BDLiteMode)
        {
            // Example: a chapter at 1800 s of 7200 s on an 800-pixel bar places the mark 200
            // pixels right of its chapter-0 position.
            progressMark.setRelativeX(progressMarkInitialRelativeX +
                    (int) (curProd * progressBar.getBarWidth()));

            ((ImageControl) sceneNumber).setText(TimeUtil.formatTime((progressMarkTime), false));
        }

    }

    protected BonusContainer getMainContainer()
    {
        return scene_list;
    }

    protected void GenerateControlsInfo()
    {

    }
}
