package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpWindowListener extends WindowAdapter {
   final Simulator player;

   HelpWindowListener(final Simulator simulator) {
      this.player = simulator;
   }

   public void windowClosing(WindowEvent event) {
      if (Simulator.getShortcutsFrame(this.player).isValid()) {
         Simulator.getShortcutsFrame(this.player).disposeFrame();
      }

      this.player.onShortcutsClosed();
   }

   public void windowActivated(WindowEvent event) {
      if (Simulator.getShortcutsFrame(this.player).isValid()) {
         Simulator.getShortcutsFrame(this.player).toFront();
      }

   }
}
