package simulator;

public class PlainButton extends DisabledButton {
   final Simulator player;

   public PlainButton(final Simulator simulator, String text, int width, int height) {
      super(simulator, text, width, height);
      this.player = simulator;
      this.outlined = true;
   }
}
