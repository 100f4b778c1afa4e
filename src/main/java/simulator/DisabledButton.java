/*
 * A grayed, label-only button whose press does nothing; this constructor leaves x and y at 0.
 */
package simulator;

public class DisabledButton extends ControlButton {

   public DisabledButton(final Simulator simulator, String text, int width, int height) {
      super(simulator);
      this.label = text;
      this.width = width;
      this.height = height;
      this.grayed = true;
   }

   public void onPress() {
   }
}
