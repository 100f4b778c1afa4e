package simulator;

public class WindowToggleButton extends ControlButton {
   final Simulator player;

   public WindowToggleButton(final Simulator simulator, String text, int width, int height) {
      super(simulator);
      this.player = simulator;
      this.label = text;
      this.width = width;
      this.height = height;
   }

   public void onPress() {
      if (Simulator.getShortcutsFrame(this.player).isValid()) {
         Simulator.getShortcutsFrame(this.player).disposeFrame();
      } else {
         Simulator.getShortcutsFrame(this.player).showFrame();
      }

   }
}
