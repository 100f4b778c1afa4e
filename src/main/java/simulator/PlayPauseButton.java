/*
 * Sends the P key like any control button, but first sets its label from the player's current
 * state.
 */
package simulator;

import java.awt.event.KeyEvent;

import unnamed.MediaPlayer;

public class PlayPauseButton extends ControlButton {
   MediaPlayer mediaPlayer;

   public PlayPauseButton(Simulator simulator, int x, int y, int width, int height) {
      super(simulator, "Pause", KeyEvent.VK_P, x, y, width, height);
      this.mediaPlayer = MediaPlayer.getInstance();
   }

   public void showPlay() {
      this.label = "Play";
   }

   public void showPause() {
      this.label = "Pause";
   }

   public void onPress() {
      // If playback is paused now, this press should resume it, so the label shows "Pause";
      // otherwise, including when no player instance exists, it shows "Play".
      if (this.mediaPlayer != null && this.mediaPlayer.isPaused()) {
         this.showPause();
      } else {
         this.showPlay();
      }

      super.onPress();
   }
}
