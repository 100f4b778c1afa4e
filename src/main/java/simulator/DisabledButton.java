package simulator;

public class DisabledButton extends ControlButton {
   final Simulator player;

   public DisabledButton(final Simulator simulator, String text, int width, int height) {
      super(simulator);
      this.player = simulator;
      this.label = text;
      this.width = width;
      this.height = height;
      this.grayed = true;
   }

   public void onPress() {
   }
}
