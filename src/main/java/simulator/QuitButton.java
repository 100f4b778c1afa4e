/*
 * Exits through the static Simulator.app instead of sending a key; x and y stay 0 here.
 */
package simulator;

public class QuitButton extends ControlButton {

   public QuitButton(final Simulator simulator, String text, int width, int height) {
      super(simulator);
      this.label = text;
      this.width = width;
      this.height = height;
   }

   public void onPress() {
     Simulator.app.exit();
   }
}
