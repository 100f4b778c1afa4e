/*
 * Shows a fixed-size frame listing keyboard shortcuts, painted through an offscreen image.
 * showFrame displays the window, measures the table with the window's own Graphics, sizes itself
 * to the table and only then creates the buffer. paint and disposeFrame rely on showFrame having
 * run first.
 */
package simulator;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class ShortcutsFrame extends Frame {
   private static final long serialVersionUID = 1L;
   private final String[][] shortcuts;
   private Image buffer;
   private Graphics bufferGraphics;
   private ShortcutTableLayout layout;
   final Simulator simulator;

   public ShortcutsFrame(final Simulator simulator) {
      this.simulator = simulator;
      // The empty pair draws as a blank line, and the note, having no value, prints in a plain
      // font.
      this.shortcuts = new String[][]{{"T", "Top Menu"}, {",", "End playlist"}, {"PgUp", "FF"}, {"PgDn", "RW"}, {"N", "Next mark"}, {"B", "Previous mark"}, {"F", "Frame skip forward"}, {"D", "Frame skip backward"}, {"O", "Popup"}, {"P", "Pause/Play"}, {"I", "Green"}, {"J", "Blue"}, {"K", "Yellow"}, {"L", "Red"}, {"A", "Audio change"}, {"S", "Subtitle change"}, {"X", "Subtitle flag toggle on/off"}, {"C", "Capture screen and save to BMP file"}, {"R", "Show/Hide remote control"}, {"", ""}, {"NOTE: Angle change isn't supported", ""}};
      this.setResizable(false);
      this.setTitle("Keyboard Shortcuts");
      this.setBackground(Color.lightGray);
      this.addWindowListener(new ShortcutsFrameListener(this));
   }

   private void initLayout() {
      Insets insets = this.getInsets();
      Graphics graphics = this.getGraphics();
      this.layout = new ShortcutTableLayout(this.simulator, this.shortcuts, insets.left, insets.top, graphics);
      // The Graphics from getGraphics belongs to this caller, so it is disposed right after
      // measuring.
      graphics.dispose();
   }

   public void showFrame() {
      this.setLocation(Simulator.getMainWindow().getX() + 20, Simulator.getMainWindow().getY() + 20);
      // Shown before measuring because getGraphics returns null, and insets are not known, until
      // the frame is displayable.
      this.show();
      this.initLayout();
      this.setSize(this.layout.getWidth(), this.layout.getHeight());
      this.buffer = this.createImage(this.getWidth(), this.getHeight());
      this.bufferGraphics = this.buffer.getGraphics();
   }

   public void disposeFrame() {
      this.bufferGraphics.dispose();
      this.buffer.flush();
      this.dispose();
   }

   public void paint(Graphics graphics) {
      super.paint(graphics);

      try {
         this.layout.drawContents(this.bufferGraphics, false);
         graphics.drawImage(this.buffer, 0, 0, null);
      } catch (Exception e) {
      }

   }
}
