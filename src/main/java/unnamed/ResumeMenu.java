/*
 * Offers a yes/no prompt for resuming earlier playback. A playback listener opens the prompt when
 * media is presented; in the main menu state it first reopens the main menu. "Yes" closes the menu
 * and sends a media event, then restores saved settings into the session: audio regions, VAM
 * commentary, subtitle override and video scaling. It then returns to the saved state. "No" resets
 * the session, clears the saved data and moves to a placeholder state. currentMark and
 * isMediaPresented are shared between listener callbacks under this object's lock.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Properties;

import org.bluray.media.PlaybackMarkEvent;

public class ResumeMenu extends BaseControl
{
    /**
     * Replaced on each resume and released on unload. resumeLastPoint releases any previous
     * listener before attaching a new one.
     */
    PlaybackListener listener;

    /**
     * Set from the chapter number doubled when media is presented. Before that, it is set from
     * each mark event.
     */
    protected int currentMark = 0;

    protected boolean isMediaPresented = false;

    /**
     * Set only when resumeLastPoint resizes video. resume() clears it and restores the resolution
     * from lastWidth, lastHeight and lastIsWideScreen.
     */
    private boolean resetGraphicsOnExit;

    private int lastWidth;

    private int lastHeight;

    private boolean lastIsWideScreen;

    private boolean cameFromTitle = false;

    public void resumeMenu_onInit(Object arg0, Object arg1)
    {
        ((BonusContainer) presentation.getControl("resumeContainer")).setWrapAround(false);
    }

    public void resumeMenu_onLoad(Object arg0, Object arg1)
    {
        // Wrap-around is off, so LEFT on the first button or RIGHT on the last one does not jump
        // to the other end.
        getMainContainer().setWrapAround(false);
        presentation.setVisible(true);
    }

    public void resumeMenu_onMediaPresented(Object arg0, Object arg1)
    {

    }

    private void resumeLastPoint(boolean delLast)
    {
        Properties props = AudioControl.getSavedProperties();

        // The VAM piece name is copied into the session only when the saved properties hold one
        // and the VAM stop/resume feature is enabled.
        if (props.containsKey("vamPieceName") && AppConfig.VAM_HAS_STOP_RESUME_FUNCTIONALITY)
        {
            String vamPiece = (String) props.get("vamPieceName");
            App.getSession().put("vamPieceName", vamPiece);
        }

        // When enabled, every saved property is copied into the session before the region keys
        // below are overwritten.
        if (AppConfig.saveSettingsOnPressYES)
            for (Iterator i = props.keySet().iterator(); i.hasNext();)
            {
                String key = (String) i.next();
                App.getSession().put(key, props.get(key));
            }

        // apply the saved audio region to every region key
        String reg = props.getProperty("LSM_AREG");
        // If no LSM_AREG was saved, rAreg stays null and no region key is touched. Otherwise every
        // saved key ending in "AREG", including LSM_AREG itself, gets that one value. For example,
        // a saved "X_AREG" of "b" with LSM_AREG "a" becomes "a" in the session.
        String rAreg = null;
        if (reg != null)
            rAreg = reg;

        for (Iterator i = props.keySet().iterator(); i.hasNext();)
        {
            String key = (String) i.next();
            if (key.endsWith("AREG") && rAreg != null)
            {
                App.getSession().put(key, rAreg);
            }
        }

        if ("YES".equals(App.getSession().getValue("deletedScenesCommentary")))
        {
            PlaybackManager.setVamCommentary(true);
        }

        PlaybackState2 ps = App.getSession().getState("VAM");
        if (ps != null)
            ps.addStateSpecificStreamOverride("subFlag", (String) App.getSession().getValue("subFlag"));

        // Releasing first keeps only one listener attached to this presentation, even when resume
        // is chosen again.
        if (listener != null)
            listener.release();
        listener = new PlaybackListener("playbackListener");
        listener.attach(presentation);

        MediaPlayer.getInstance().setForceSDScaling(true);

        // The saved state's name is looked up in the current session, and that state's resolution
        // drives the resize below.
        PlaybackState2 current = App.getSession().getState(AudioControl.getSavedState().getStateName());
        int resolution = current.getResolution();

        // A resolution of 0, or fullscreen SD output, skips the resize, and resetGraphicsOnExit
        // keeps its earlier value.
        if ((!Xlet.fullscreenSD) && resolution != 0)
        {
            Dimension resDim = MediaPlayer.getInstance().getGraphicResolutionDimensions(resolution);
            boolean wide = MediaPlayer.getInstance().isResolutionWideScreen(resolution);

            lastWidth = resDim.width;
            lastHeight = resDim.height;
            lastIsWideScreen = wide;
            resetGraphicsOnExit = true;

            MediaPlayer.getInstance().resizeVideo(new Rectangle(resDim),
                    ResolutionManager.getInstance().computeRect(resDim.width,
                            resDim.height, wide));
        }

        // yesButton_onOK always passes true, so audio is reset and the session returns to the
        // saved state.
        if (delLast)
        {
            AudioControl.resetAudio();
            App.getSession().setState(current.getStateName());
        }
    }

    /**
     * UP and DOWN are refused. Returning the source control keeps focus where it is; all other
     * keys use the base navigation.
     */
    public Control navigateToControl(Control source, int keyCode)
    {

        // prohibit only down and up
        if (keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_UP)
            return super.navigateToControl(source, keyCode);

        // don't allow key navigation
        PlaybackManager.playSound(PlaybackManager.badMoveCommand);
        // When defaultOn is set, key input is detached for a pause of thumbnailWidth milliseconds,
        // which drops presses made during the sound.
        if (PlaybackManager.defaultOn)
        {
            PlaybackManager.removeKeyListener();
            TimeUtil.pause(PlaybackManager.thumbnailWidth);
            PlaybackManager.addKeyListener();
        }

        return source;
    }

    public void playbackListener_onMediaPresented(Object arg0, Object arg1)
    {

        Logger.log("playbackListener_onMediaPresented !!!!!!!!!!!");
        // Locked together with the mark and rate callbacks, so mark events stop overwriting
        // currentMark once isMediaPresented is set.
        synchronized (this)
        {
            currentMark = ConfigStore.getInstance().getChapterNumber(true) * 2;
            isMediaPresented = true;

        }

        if (cameFromTitle)
        {
            MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), null, false);
            MenuManager.getInstance().sendEvent(presentation, new MediaEvent(true));
            cameFromTitle = false;
            return;
        }
        else if ("MAIN_MENU".equals(App.getSession().getCurrentState().getStateName()))
        {
            // In the main menu state this prompt is closed and the main menu opened first, so the
            // prompt reopens on top of it.
            MenuManager.getInstance().closeMenu(presentation, null, null, false);

            MenuEvent me = new MenuEvent(5);
            MenuManager.getInstance().openMenu(MenuIds.mainMenu, null, me);
            presentation.setVisible(true);
            MenuManager.getInstance().openMenu(MenuIds.resumeMenu, null, false);
        }
        else
        {
            Logger.log("ACTIVATING RESUME MENU!!!!!!!!!");

            presentation.setVisible(true);
            MenuManager.getInstance().openMenu(MenuIds.resumeMenu, null, false);
        }
    }

    public void resumeMenu_onUnload(Object arg0, Object arg1)
    {
        if (listener != null)
        {
            listener.release();
            listener = null;
        }

        presentation.setVisible(false);
    }

    private void resume()
    {
        if (!presentation.isActive())
        {
            return;
        }

        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), null, false);

        //restore graphics
        if (resetGraphicsOnExit)
        {
            // The flag is cleared before restoring, so the resolution is reset at most once per
            // resize. In yesButton_onOK this runs before resumeLastPoint, so it uses the values
            // recorded by an earlier resize.
            resetGraphicsOnExit = false;
            ResolutionManager.getInstance().setResolution(lastWidth,
                    lastHeight,
                    lastIsWideScreen);
        }

        MenuManager.getInstance().sendEvent(presentation, new MediaEvent(true));
    }

    public void resumeToTopMenu()
    {
        MenuManager.getInstance().closeMenu(MenuManager.getInstance().getCurrentMenu(), null, false);
        App.getSession().setState("MAIN_MENU");
        MenuManager.getInstance().sendEvent(presentation, new MediaEvent(true));

    }

    public void playbackListener_onRateChangeEvent(Object source, Object arg1)
    {
        synchronized (this)
        {

            if (!isMediaPresented)
            {
                return;
            }

            ((Float) arg1).floatValue();
        }
    }

    /**
     * Marks are recorded only until media is presented; after that the value set at presentation
     * is kept.
     */
    public void playbackListener_onMarkReached(Object source, Object arg1)
    {
        synchronized (this)
        {

            int mark = ((PlaybackMarkEvent) arg1).getMark();
            if (!isMediaPresented)
            {
                currentMark = mark;
            }
        }
    }

    protected BonusContainer getMainContainer()
    {
        return (BonusContainer) presentation.getControl("resumeContainer");
    }

    public void yesButton_onOK(Object source, Object arg1)
    {

        boolean delLast = true;

        SettingsStore.setAutoResume(true);

        PlaybackManager.activateContainerItem((Control) source, source, arg1, false);

        TimeUtil.pause(PlaybackManager.shortDelayMs);

        // and go to resumed state
        resume();
        // Runs after resume(), so the menu is already closed and the media event already sent when
        // the saved settings and state are applied.
        resumeLastPoint(delLast);

    }

    public void noButton_onOK(Object source, Object arg1)
    {
        PlaybackManager.activateContainerItem((Control) source, source, arg1, false);

        // From the main menu, the main menu is closed as well, so no menu stays open after
        // declining.
        if (App.getSession().getCurrentState().getStateName().equals("MAIN_MENU"))
        {
            TimeUtil.pause(PlaybackManager.shortDelayMs);

            presentation.setVisible(false);
            MenuManager.getInstance().closeMenu(MenuManager.getInstance().getMenu(MenuIds.mainMenu), null, null, false);
        }

        MenuManager.getInstance().closeMenu(presentation, null, null, false);

        // The session is reset before the saved data is cleared and the placeholder state is set.
        App.getSession().reset();

        MenuManager.getInstance().sendEvent(presentation, new MediaEvent(false));

        // delete saved data
        AudioControl.clearSaved();

        // create dummy
        App.getSession().setState("POST_RESUME_DUMMY");

    }

    public void resumeContainer_onSelectionChange(Object source, Object arg1)
    {
        if (playButtonSounds)
            PlaybackManager.playSound(PlaybackManager.selectCommand);
    }

    public void resumeMenu_onKeyPressed(Object source, Object arg1)
    {

        if (!presentation.isActive())
        {
            return;
        }

        int kc = ((KeyEvent) arg1).getKeyCode();
        switch (kc)
        {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                // LEFT and RIGHT briefly detach key input only when defaultOn is set and the main
                // container is not a ListContainer.
                if (PlaybackManager.defaultOn && !(getMainContainer() instanceof ListContainer))
                {
                    PlaybackManager.removeKeyListener();
                    TimeUtil.pause(PlaybackManager.thumbnailWidth);
                    PlaybackManager.addKeyListener();
                }
                break;

            default:
                return;
        }
    }
}
