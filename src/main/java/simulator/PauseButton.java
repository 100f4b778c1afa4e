package simulator;

public class PauseButton extends ControlButton {
   final Simulator player;

   public PauseButton(final Simulator simulator, String text, int keyCode, int x, int y, int width, int height) {
      super(simulator, text, keyCode, x, y, width, height);
      this.player = simulator;
   }

   public void onPress() {
      if (Simulator.getPlayPauseButton(this.player) != null) {
         Simulator.getPlayPauseButton(this.player).showPause();
      }

      super.onPress();
   }
}
