/*
 * Resizes the simulator through Simulator.app to a stored target size instead of sending a key.
 */
package simulator;

import java.awt.Dimension;

public class ResizeButton extends ControlButton {
   private Dimension size;

   public ResizeButton(final Simulator simulator, String text, int width, int height, Dimension targetSize) {
      super(simulator);
      this.label = text;
      this.width = width;
      this.height = height;
      // The Dimension is held by reference, so later changes to it change the size applied on
      // press.
      this.size = targetSize;
   }

   public void onPress() {
      Simulator.app.resize(this.size.width, this.size.height);
   }
}
