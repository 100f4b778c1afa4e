/*
 * Shows the shortcuts frame, or disposes it when it is currently valid, using the frame's validity
 * as the open flag instead of sending a key.
 */
package simulator;

public class WindowToggleButton extends ControlButton {

   public WindowToggleButton(final Simulator simulator, String text, int width, int height) {
      super(simulator);
      this.label = text;
      this.width = width;
      this.height = height;
   }

   public void onPress() {
      if (this.simulator.shortcutsFrame.isValid()) {
         this.simulator.shortcutsFrame.disposeFrame();
      } else {
         this.simulator.shortcutsFrame.showFrame();
      }

   }
}
