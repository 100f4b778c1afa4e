/*
 * Draws one string in a fixed box at a given offset and opacity; the alignment values 0 and 1 act
 * as multipliers of half the free space.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

// A line of text aligned in its box.
public class TextLabel extends AbstractLayer {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_H_CENTER = 1;
    public static final int ALIGN_CENTER = ALIGN_H_CENTER;
    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_V_CENTER = 1;
    public static final int ALIGN_MIDDLE = ALIGN_V_CENTER;
    private String text;
    private Font font;
    private Color color = Color.white;
    private int horizontalAlignment = ALIGN_LEFT;
    private int verticalAlignment = ALIGN_TOP;

    public TextLabel(String text, Font font, int width, int height) {
        this.text = text;
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public void setText(String newText) {
        text = newText;
    }

    public String getText() {
        return text;
    }

    public void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(int alignment) {
        verticalAlignment = alignment;
    }

    protected void draw(Graphics2D g, int left, int top, float opacity) {
        if(text == null) {
            return;
        }

        Composite old = g.getComposite();
        // Opacity must lie in 0 to 1 for AlphaComposite; only the composite is restored
        // afterwards, font and colour stay set on g.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
        g.setFont(font);
        g.setColor(color);
        FontMetrics metrics = g.getFontMetrics();
        // Example: width 200, text 80 wide, centred (1) gives left + 60, left (0) gives left; text
        // wider than the box shifts left of it.
        int textX = left + (width - metrics.stringWidth(text)) * horizontalAlignment / 2;
        // drawString wants the baseline, hence + ascent after centring the font's full height.
        int textY = top + (height - metrics.getHeight()) * verticalAlignment / 2 + metrics.getAscent();
        g.drawString(text, textX, textY);
        g.setComposite(old);
    }
}
