/*
 * Before sending its key like any control button, sets the play/pause button's label to "Pause",
 * skipping that step when no such button exists.
 */
package simulator;

public class PauseButton extends ControlButton {

   public PauseButton(final Simulator simulator, String text, int keyCode, int x, int y, int width, int height) {
      super(simulator, text, keyCode, x, y, width, height);
   }

   public void onPress() {
      if (this.simulator.playPauseButton != null) {
         this.simulator.playPauseButton.showPause();
      }

      super.onPress();
   }
}
