/*
 * Passes the window-closing event on to the shortcuts frame by calling its disposeFrame method.
 */
package simulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ShortcutsFrameListener extends WindowAdapter {
   final ShortcutsFrame frame;

   ShortcutsFrameListener(ShortcutsFrame shortcutsFrame) {
      this.frame = shortcutsFrame;
   }

   public void windowClosing(WindowEvent event) {
      this.frame.disposeFrame();
   }
}
