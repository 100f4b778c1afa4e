/*
 * Closing the watched window disposes the shortcuts frame, if valid, before the simulator exits;
 * activating it brings a valid shortcuts frame to the front.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpWindowListener extends WindowAdapter {
   final Simulator simulator;

   HelpWindowListener(final Simulator simulator) {
      this.simulator = simulator;
   }

   public void windowClosing(WindowEvent event) {
      if (this.simulator.shortcutsFrame.isValid()) {
         this.simulator.shortcutsFrame.disposeFrame();
      }

      this.simulator.exit();
   }

   public void windowActivated(WindowEvent event) {
      if (this.simulator.shortcutsFrame.isValid()) {
         this.simulator.shortcutsFrame.toFront();
      }

   }
}
