package unnamed;

public class SplashAnimator extends BaseScreen {

    private Timer timer;
    private Timer timer2;
    private int counter;
    
    public void loader_onLoad(Object arg0, Object arg1) {

        timer = new Timer("hide", 3000, 1, false);
        counter = 0;
        timer.start(presentation);

    }

    public void loader_onUnload(Object arg0, Object arg1) {

        /*
         * Stop all timers
         */

        if (timer != null)
            timer.stop();
        if (timer2 != null)
            timer2.stop();
    }

    public void hide_onTimerTick(Object arg0, Object arg1) {
        initAnimation();
    }

    private void initAnimation() {
        counter = 0;
        timer2 = new Timer("drawFrame", 250, 26, false);
        timer2.start(presentation);
    }

    public void drawFrame_onTimerTick(Object arg0, Object arg1) {
        counter++;
        if (counter == 26)
            initAnimation();
    }

}
