/*
 * Models a clickable rectangle for the simulator's on-screen remote. It holds bounds, a label and
 * a key code, answers hit tests and paints itself. When pressed, it turns its key code into a
 * synthetic key-press event for the menu manager. Subclasses override onPress or set the paint
 * flags to change behaviour.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import unnamed.MenuManager;

class ControlButton {
   public String label;
   public int keyCode;
   public int x;
   public int y;
   public int width;
   public int height;
   public Color background;
   /**
    * raised is passed to fill3DRect, so false draws the face sunken.
    */
   public boolean raised;
   public boolean grayed;
   public boolean outlined;
   final Simulator simulator;

   public ControlButton(Simulator simulator) {
      this.simulator = simulator;
      this.background = Color.lightGray;
      this.raised = true;
      this.grayed = false;
      this.outlined = false;
   }

   public ControlButton(Simulator simulator, String text, int keyCode, int x, int y, int width, int height) {
      this.simulator = simulator;
      this.background = Color.lightGray;
      this.raised = true;
      this.grayed = false;
      this.outlined = false;
      this.label = text;
      this.keyCode = keyCode;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   /**
    * Colour-swatch button: the label is empty, so paint shows only the rectangle, and the
    * lightGray default above is overwritten by the given colour.
    */
   public ControlButton(Simulator simulator, Color color, int keyCode, int x, int y, int width, int height) {
      this.simulator = simulator;
      this.background = Color.lightGray;
      this.raised = true;
      this.grayed = false;
      this.outlined = false;
      this.label = "";
      this.keyCode = keyCode;
      this.background = color;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public boolean contains(int px, int py) {
      // Both edges are inclusive, so a 100-wide button at x=10 accepts px from 10 to 110.
      if (px >= this.x && px <= this.x + this.width && py >= this.y && py <= this.y + this.height) {
         return true;
      } else {
         return false;
      }
   }

   public void onPress() {
      // The key char is the key code cast to char, and the timestamp and modifiers are zero.
      KeyEvent key = new KeyEvent(Simulator.getMainWindow(), KeyEvent.KEY_PRESSED, 0L, 0, this.keyCode, (char)this.keyCode);
      MenuManager.getInstance().keyPressed(key);
   }

   public void paint(Graphics g) {
      g.setFont(new Font(g.getFont().getName(), Font.BOLD, 14));
      g.setColor(this.background);
      // outlined wins over grayed, and the outline keeps the background colour; only a button with
      // neither flag gets a filled 3D face.
      if (this.outlined) {
         g.drawRect(this.x, this.y, this.width, this.height);
      } else if (this.grayed) {
         g.setColor(Color.gray);
         g.drawRect(this.x, this.y, this.width, this.height);
      } else {
         g.fill3DRect(this.x, this.y, this.width, this.height, this.raised);
      }

      g.setColor(Color.black);
      int textWidth = g.getFontMetrics().stringWidth(this.label);
      int textHeight = g.getFontMetrics().getHeight();
      // Centres the label: with width 100 and a text width of 40 it starts at x+30, and the max
      // ascent turns the centred line top into a baseline.
      g.drawString(this.label, this.x + (this.width - textWidth) / 2, this.y + (this.height - textHeight) / 2 + g.getFontMetrics().getMaxAscent());
   }
}
