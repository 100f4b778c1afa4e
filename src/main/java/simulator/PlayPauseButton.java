package simulator;

import unnamed.MediaPlayer;

public class PlayPauseButton extends ControlButton {
   MediaPlayer player2;
   final Simulator player;

   public PlayPauseButton(Simulator simulator, int x, int y, int width, int height) {
      super(simulator, "Pause", 80, x, y, width, height);
      this.player = simulator;
      this.player2 = null;
      this.player2 = MediaPlayer.getInstance();
   }

   public void showPlay() {
      this.label = "Play";
   }

   public void showPause() {
      this.label = "Pause";
   }

   public void onPress() {
      if (this.player2 != null && this.player2.isPaused()) {
         this.showPause();
      } else {
         this.showPlay();
      }

      super.onPress();
   }
}
