package unnamed;

/**
 * Shows a splash screen. After the "hide" timer fires, it starts a "drawFrame" timer and counts
 * its ticks. On unload both timers are stopped.
 */
public class SplashAnimator extends BaseScreen {

    private Timer hideTimer;
    private Timer drawFrameTimer;
    private int counter;
    
    public void loader_onLoad(Object arg0, Object arg1) {

        hideTimer = new Timer("hide", 3000, 1, false);
        counter = 0;
        hideTimer.start(presentation);

    }

    public void loader_onUnload(Object arg0, Object arg1) {

        /*
         * Stop all timers
         */

        if (hideTimer != null)
            hideTimer.stop();
        if (drawFrameTimer != null)
            drawFrameTimer.stop();
    }

    public void hide_onTimerTick(Object arg0, Object arg1) {
        initAnimation();
    }

    private void initAnimation() {
        counter = 0;
        // Each new drawFrame timer resets the count. On the 26th tick, drawFrame_onTimerTick calls
        // this again, so the cycle repeats until unload. Only the newest timer is kept in
        // drawFrameTimer.
        drawFrameTimer = new Timer("drawFrame", 250, 26, false);
        drawFrameTimer.start(presentation);
    }

    public void drawFrame_onTimerTick(Object arg0, Object arg1) {
        counter++;
        if (counter == 26)
            initAnimation();
    }

}
