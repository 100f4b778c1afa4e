/*
 * Lays out and draws a two-column table of shortcut rows: labels, then values a fixed 50 pixels to
 * the right of the label start. The constructor makes a measuring pass on the given Graphics,
 * which records the width and height the table needs. Later calls draw without measuring.
 */
package simulator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class ShortcutTableLayout {
   private static final int PADDING = 10;
   private static final int VALUE_COLUMN = 50;
   private String[][] shortcuts;
   private int width;
   private int height;
   private int x;
   private int y;
   final Simulator simulator;

   public ShortcutTableLayout(final Simulator simulator, String[][] rows, int x, int y, Graphics graphics) {
      this.simulator = simulator;
      this.width = -1;
      this.height = -1;
      this.shortcuts = rows;
      this.x = x;
      this.y = y;
      this.drawContents(graphics, true);
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Rows start PADDING pixels in from x and y and advance one font line each; the font is set on
    * g itself, so g keeps the last row's font afterwards.
    */
   public void drawContents(Graphics g, boolean measure) {
      int startX = this.x + PADDING;
      int rowY = this.y + PADDING;
      int maxRight = 0;
      g.setColor(Color.black);
      int lineHeight = g.getFontMetrics().getHeight();
      int ascent = g.getFontMetrics().getMaxAscent();

      for(int rowIndex = 0; rowIndex < this.shortcuts.length; ++rowIndex) {
         int baseline = rowY + ascent;

         String label;
         String value;
         try {
            label = this.shortcuts[rowIndex][0];
            value = this.shortcuts[rowIndex][1];
         } catch (ArrayIndexOutOfBoundsException e) {
            continue;
         }

         boolean hasValue = value != null && !value.equals("");

         // Only rows with a value get a bold label, so a lone note or an empty spacer prints
         // plain.
         if (hasValue) {
            g.setFont(new Font(g.getFont().getName(), Font.BOLD, 12));
         } else {
            g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 12));
         }

         g.drawString(label, startX, baseline);

         if (measure) {
            int labelRight = startX + g.getFontMetrics().stringWidth(label);
            if (labelRight > maxRight) {
               maxRight = labelRight;
            }
         }

         if (hasValue) {
            g.setFont(new Font(g.getFont().getName(), Font.PLAIN, 12));
            // Values start 50 pixels after the label start, whatever the label's width.
            g.drawString(value, startX + VALUE_COLUMN, baseline);
            if (measure) {
               int valueRight = startX + VALUE_COLUMN + g.getFontMetrics().stringWidth(value);
               if (valueRight > maxRight) {
                  maxRight = valueRight;
               }
            }

         }

         rowY += lineHeight;
      }

      if (measure) {
         // maxRight and rowY are absolute, so the size includes x and y; e.g. y=0, line height 15
         // and 21 rows end rowY at 10+315=325, giving height 325+15+20=360.
         this.setSize(maxRight + 20, rowY + lineHeight + 20);
      }

   }
}
