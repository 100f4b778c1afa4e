/*
 * An inactive label drawn as an outline, since outlined takes precedence over grayed in paint.
 */
package simulator;

public class PlainButton extends DisabledButton {

   public PlainButton(final Simulator simulator, String text, int width, int height) {
      super(simulator, text, width, height);
      this.outlined = true;
   }
}
